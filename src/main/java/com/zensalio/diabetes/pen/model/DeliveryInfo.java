package com.zensalio.diabetes.pen.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Not Serializable, unlike StoreInfo and ProfileEntity. Only receiverName and receiverTel have
 * getters; the other fields can be set but not read in this class.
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
}
