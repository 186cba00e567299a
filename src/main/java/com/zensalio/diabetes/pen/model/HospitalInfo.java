/*
 * Pairs a hospital id with its name, both annotated for ORMLite; it does no validation and, unlike
 * StoreInfo, is not Serializable.
 */
package com.zensalio.diabetes.pen.model;

import com.j256.ormlite.field.DatabaseField;

public class HospitalInfo {
    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    @DatabaseField
    private String hospitalId;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    @DatabaseField
    private String hospitalName;
}
