/*
 * Gson request body that carries app identity, version, free-form data, a location string, a list
 * of id and name pairs, a category and the shared device details. Callers fill it through setters,
 * and Gson writes each exposed field under its JSON name. Object fields that are never set stay
 * null.
 */
package com.peltavex.megaplay.models.request.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavex.megaplay.models.request.info.DeviceInfo;

import java.util.List;

public class RequestPayload {

    @Expose
    @SerializedName("app_id")
    private String appId;
    @Expose
    @SerializedName("package")
    private String appPackage;
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("version_id")
    private String versionId;
    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("ipchecker")
    private String ipChecker;

    /**
     * Written as a JSON array of objects, e.g. [{"id":"7","name":"Drama"}].
     */
    @Expose
    @SerializedName("key")
    private List<IdName> key;

    /**
     * A primitive int, so an unset category is written as 0; Gson leaves out null object fields by
     * default, but this one can never be null.
     */
    @Expose
    @SerializedName("category_id")
    private int categoryId;

    @Expose
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setKey(List<IdName> key) {
        this.key = key;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
