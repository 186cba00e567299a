/*
 * Carries a delivery choice, or a hospital choice, as plain string fields. Only the six annotated
 * fields are mapped by ORMLite. Two pairs of accessors write the same field, so whichever setter
 * runs last decides what the getters return.
 */
package com.zensalio.diabetes.pen.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Not Serializable, unlike StoreInfo and ProfileEntity. Also holds a free-pen hospital: the
 * hospital id is kept as receiverName and the text the picker shows as receiverTel, which is how
 * the profile screen reads them back.
 */
public class DeliveryInfo {
    @DatabaseField
    private String deliveryType;
    @DatabaseField
    private String receiverName;
    @DatabaseField
    private String receiverAddress;
    @DatabaseField
    private String receiverTel;
    @DatabaseField
    private String pickupStore;
    @DatabaseField
    private String expressCompany;
    private String name;
    private String province;
    private String city;
    private String tel;

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setPickupStore(String pickupStore) {
        this.pickupStore = pickupStore;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    /**
     * Writes receiverName, so this and setReceiverName overwrite each other, and getReceiverName
     * returns whichever ran last.
     */
    public void setHospitalId(String hospitalId) {
        this.receiverName = hospitalId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Writes receiverTel, so getAddress and getReceiverTel return the same value, and a later
     * setReceiverTel replaces the address.
     */
    public void setAddress(String address) {
        this.receiverTel = address;
    }

    public String getAddress() {
        return receiverTel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
