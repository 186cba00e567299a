/*
 * Names the keys of JSON objects exchanged with the service, grouped by record, plus a few fixed
 * values. Keys are case-sensitive, so "Name" and "name" are different keys. Several constants
 * share one value, so the object being read decides which record a key belongs to.
 */
package com.zensalio.diabetes.pen.constant;

public class JsonConst {

    // 注册UUID
    public static final String JSON_UUID = "AppId";

    // 医院
    public static final String JSON_HOSPITAL_NAME = "Name";
    /**
     * Holds the same text as JSON_PROFILE_HOSPITAL_ID.
     */
    public static final String JSON_HOSPITAAL_ID = "HospitalId";
    public static final String JSON_HOSPITAL_ADDRESS = "Address";
    public static final String JSON_HOSPITAL_TEL = "Tel";
    public static final String JSON_HOSPITAL_CITY = "City";
    public static final String JSON_HOSPITAL_PROVINCE = "Province";
    public static final String JSON_HOSPITAL_SEARCH_KEY = "SearchKey";
    /**
     * A Chinese place name, a value rather than a key like the constants around it.
     */
    public static final String JSON_HOSPITAL_CHONG_QING = "重庆市";

    // 门店信息
    public static final String JSON_STORE_ID = "StoreId";
    /**
     * "Name" is also the value of JSON_HOSPITAL_NAME, JSON_PROFILE_RECEIVE_NAME and
     * JSON_PROFILE_NAME, so these constants are interchangeable in any lookup.
     */
    public static final String JSON_STORE_NAME = "Name";
    public static final String JSON_STORE_PROVINCE = "Province";
    public static final String JSON_STORE_CITY = "City";
    public static final String JSON_STORE_ADDRESS = "Address";
    public static final String JSON_STORE_TEL = "Tel";

    // 语音验证
    public static final String JSON_VOICE_PROCESS_ID = "processId";

    // 配送信息
    public static final String JSON_PROFILE_DELIVERY_CODE = "DeliveryTypeCode";
    public static final String JSON_PROFILE_DELIVERY_TYPE = "DeliveryType";
    public static final String JSON_PROFILE_SELF_GET = "Selfget";
    public static final String JSON_PROFILE_RECEIVE_NAME = "Name";
    /**
     * "Phonenum" differs in case from JSON_PROFILE_PHONE_NUM's "PhoneNum"; a lookup with one
     * spelling does not find a key written with the other.
     */
    public static final String JSON_PROFILE_RECEIVE_TEL = "Phonenum";
    // 快递信息
    public static final String JSON_PROFILE_EXPRESS = "Express";
    public static final String JSON_PROFILE_ADDRESS = "Address";
    public static final String JSON_PROFILE_PROVINCE = "Province";
    public static final String JSON_PROFILE_CITY = "City";
    public static final String JSON_PROFILE_DRUG_ID = "Pharmacy";

    // 个人信息
    public static final String JSON_PROFILE_AGREE = "Agreed";
    public static final String JSON_PROFILE_NAME = "Name";
    public static final String JSON_PROFILE_BIRTHDAY = "Birthday";
    public static final String JSON_PROFILE_GENDER = "Gender";
    public static final String JSON_PROFILE_WEIGHT = "Weight";
    public static final String JSON_PROFILE_HEIGHT = "Height";
    public static final String JSON_PROFILE_HOSPITAL_ID = "HospitalId";
    public static final String JSON_PROFILE_PHONE_NUM = "PhoneNum";
    public static final String JSON_PROFILE_SECURITY_CODE = "verifycode";

    // 药房取药
    public static final String JSON_PROFILE_DRUG_INFO = "Pharmacyinfo";
    /**
     * Same text as Const.NET_RESPONSE_CODE.
     */
    public static final String JSON_PROFILE_CODE = "Code";
    /**
     * Kept as the three-character string "000", so matches must be on text; the number 0 or the
     * string "0" does not equal it.
     */
    public static final String JSON_PROFILE_ZERO = "000";

    // 其他
    public static final String JSON_PROFILE_APP_INFO = "AppInfo";
    public static final String JSON_PROFILE_PATIENT_INFO = "patientinfo";
    public static final String JSON_PROFILE_DELIVERY_INFO = "deliveryinfo";
    public static final String JSON_PROFILE_NO_CARD_ANSWER = "noCardAnswer";
    public static final String JSON_PROFILE_HAS_PEN = "hasPen";
    public static final String JSON_PROFILE_CARD_COLOR = "cardColor";
    public static final String JSON_PROFILE_ID = "id";
    public static final String JSON_PROFILE_REMARK = "remark";
    /**
     * Of the four reserved keys, only reserved1 has a field of that name in ProfileEntity.
     */
    public static final String JSON_PROFILE_RESERVED1 = "reserved1";
    public static final String JSON_PROFILE_RESERVED2 = "reserved2";
    public static final String JSON_PROFILE_RESERVED3 = "reserved3";
    public static final String JSON_PROFILE_RESERVED4 = "reserved4";
    /**
     * Same text as Const.NET_RESPONSE_RESPONSE_CODE.
     */
    public static final String JSON_PROFILE_RESPONSE_CODE = "responseCode";
    /**
     * Equals JSON_JPUSH_TOKEN, while Const.SP_JPUSH_TOKEN reads "JPushToken" and URL_GET_UUID uses
     * "JpushToken": three spellings that differ only in case.
     */
    public static final String JSON_PROFILE_JPUSH_TOKEN = "jpushToken";

    public static final String JSON_PROFILE_STATUS = "status";
    public static final String JSON_PROFILE_STATUS_ID = "statusId";

    public static final String JSON_DATA = "Data";
    /**
     * Lower-case "name", shared with JSON_USER_NAME and distinct from the "Name" keys above.
     */
    public static final String JSON_NAME = "name";
    public static final String JSON_USER_NAME = "name";
    public static final String FILE = "file";
    public static final String JSON_LIST = "List";
    public static final String JSON_JPUSH_TOKEN = "jpushToken";
    public static final String JSON_MSG_ORDER_ID = "orderId";    //唯一标识该订单
    public static final String JSON_MSG_ORDER_TIME = "orderTime";     //处理时间
    public static final String JSON_MSG_DELIVERY_MODE = "deliveryMode";      //配送方式
    public static final String JSON_MSG_TEL = "tel";
    public static final String JSON_MSG_PROVINCE = "province";
    public static final String JSON_MSG_CITY = "city";
    public static final String JSON_MSG_ADDRESS = "address";
    public static final String JSON_MSG_PROCESS_TIME = "processTime";
    public static final String JSON_MSG_PROCESS_STATUS_NAME = "processStatusName";
    public static final String JSON_MSG_HISTORY = "history";
    /**
     * Same text as JSON_PROFILE_REMARK.
     */
    public static final String JSON_REMARK = "remark";

}
