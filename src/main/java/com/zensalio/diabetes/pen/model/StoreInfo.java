/*
 * Holds one store's id, name, address, city, province and phone as six ORMLite-annotated strings,
 * each with a getter and setter. The six fields line up with the six JSON_STORE_* keys in
 * JsonConst.
 */
package com.zensalio.diabetes.pen.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the id is derived from the class's members;
 * changing a field breaks reading copies serialized earlier.
 */
public class StoreInfo implements Serializable {
    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @DatabaseField
    private String storeId;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    @DatabaseField
    private String storeName;

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    @DatabaseField
    private String storeAddress;


    public String getStoreCity() {
        return storeCity;
    }

    public void setStoreCity(String storeCity) {
        this.storeCity = storeCity;
    }

    @DatabaseField
    private String storeCity;


    public String getStoreProvince() {
        return storeProvince;
    }

    public void setStoreProvince(String storeProvince) {
        this.storeProvince = storeProvince;
    }

    @DatabaseField
    private String storeProvince;

    public String getStoreTel() {
        return storeTel;
    }

    public void setStoreTel(String storeTel) {
        this.storeTel = storeTel;
    }

    @DatabaseField
    private String storeTel;



}
