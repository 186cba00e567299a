/*
 * Holds one profile together with its delivery choice, order details and processing state, each
 * behind a getter or setter. It is Serializable, so every non-transient field travels in a
 * serialized copy. ORMLite stores only the fields marked @DatabaseField, so the order fields,
 * pharmacy fields, expressNo, createTime and processTime live only in memory and in serialized
 * copies. Several accessors do not match their field names, as noted below.
 */
package com.zensalio.diabetes.pen.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java computes one from the class's members; adding, removing
 * or retyping a field makes copies serialized before the change fail to deserialize.
 */
public class ProfileEntity implements Serializable {

    /**
     * Getter for the persisted hospitalName field, which is written by setHospitalName at the end
     * of the class.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    /*配送信息*/
    @DatabaseField
    private String deliveryType; //配送方式
    @DatabaseField
    private long orderTimeMs;    //接单时间，毫秒格式
    @DatabaseField
    private String receiverTel;
    private Date createTime;
    @DatabaseField
    private long processTimeMs;
    private String processTime;  //加工时间
    /**
     * Set through setOrderDeliveryMode.
     */
    private String pharmacyName;  //药房名
    private String pharmacyAddress; //药房地址
    /**
     * Kept only in memory; orderNo further down is a separate, persisted field.
     */
    private String expressNo;
    /*订单信息*/
    private String orderId;
    private String orderTime;
    /**
     * Separate from the persisted deliveryType above; setDeliveryMode changes only this in-memory
     * field.
     */
    private String deliveryMode;

    /*个人信息*/
    @DatabaseField
    private String profileId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String hospitalId;
    @DatabaseField
    private String hospitalName;
    @DatabaseField
    private String remark;
    @DatabaseField
    private String address;
    @DatabaseField
    private String gender;
    @DatabaseField
    private String city;
    @DatabaseField
    private String province;
    @DatabaseField
    private String tel;
    @DatabaseField
    private String verifyCode;   //验证码
    /**
     * An int, while weight is a String, so an unset height is 0 and an unset weight is null; a
     * check for a missing value must test each one differently.
     */
    @DatabaseField
    private int height;          //身高
    @DatabaseField
    private String weight;          //体重
    @DatabaseField
    private String reserved1;
    @DatabaseField
    private String deliveryTime;//配送时间
    @DatabaseField
    private String orderNo;      //快递单号
    /*装饰信息*/
    @DatabaseField
    private String jpushToken;
    @DatabaseField
    private String hasPen;
    @DatabaseField
    private String noCardAnswer;      //无卡时的回答
    @DatabaseField
    private String cardColor;
    /*状态信息*/
    @DatabaseField
    private String statusName; //处理状态
    /**
     * Written by setProcessStatus and read by getStatus; statusName beside it is a separate field
     * with its own accessors.
     */
    @DatabaseField
    private String status;
    @DatabaseField
    private String processId;

    /******** Setter and getter *****************/
    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public long getOrderTimeMs() {
        return orderTimeMs;
    }

    public void setOrderTimeMs(long orderTimeMs) {
        // Nothing links this to the orderTime String; setting one leaves the other unchanged, so
        // the two can disagree.
        this.orderTimeMs = orderTimeMs;
    }


    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
    }

    public String getReceiverTel() {
        return this.receiverTel;
    }


    public long getProcessTimeMs() {
        return processTimeMs;
    }

    public void setProcessTimeMs(long processTimeMs) {
        this.processTimeMs = processTimeMs;
    }


    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getPharmacyAddress() {
        return pharmacyAddress;
    }

    public void setPharmacyAddress(String pharmacyAddress) {
        this.pharmacyAddress = pharmacyAddress;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    /**
     * The order's delivery mode from the history reply; "0" is express.
     */
    public void setOrderDeliveryMode(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    /**
     * Independent of processTimeMs; updating this text does not change the persisted millisecond
     * value.
     */
    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getProcessTime() {
        return processTime;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public Date getCreateTime() {
        return createTime;
    }


    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAddress() {
        return address;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getWeight() {
        return weight;
    }


    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }


    public String getOrderNo() {
        return orderNo;

    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setJpushToken(String jpushToken) {
        this.jpushToken = jpushToken;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getCardColor() {
        return cardColor;
    }

    public void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }

    public String getHasPen() {
        return hasPen;
    }

    public void setHasPen(String hasPen) {
        this.hasPen = hasPen;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Accepts any int, including 0 or negative values, and stores it unchecked.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }


    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }


    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setNoCardAnswer(String noCardAnswer) {
        this.noCardAnswer = noCardAnswer;
    }

    public String getNoCardAnswer() {
        return noCardAnswer;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;

    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setProcessStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }


}
