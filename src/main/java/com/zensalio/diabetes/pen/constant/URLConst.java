/*
 * Holds the service base address and the relative endpoint paths appended to it.
 */
package com.zensalio.diabetes.pen.constant;

public class URLConst {

    /**
     * Read once when the class loads, so setting the property later has no effect; a custom base
     * must end in / like the default.
     */
    public static final String URL_BASE = System.getProperty("diabetes.pen.base", "https://service.example/");
    public static final String URL_GET_UUID = "freepen/app/CheckAppID?JpushToken="; // JPush token
    public static final String URL_HOSPITAL = "freepen/app/GetHospital";
    public static final String URL_DRUG_STORE = "freepen/app/GetStore";
    public static final String URL_REGISTER = "freepen/app/SendRegister";
    public static final String URL_PROFILE = "freepen/app/SendProfile";
    public static final String URL_PROFILE_LIST = "freepen/app/GetProcesslist?appid=";
    public static final String URL_HISTORY_MSG = "freepen/app/GetProcess?processId=";

}
