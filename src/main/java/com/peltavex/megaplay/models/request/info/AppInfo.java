/*
 * Gson request body that describes the app install: its identifiers, version, push id, network
 * location and device details. Each field marked @Expose is written under its snake_case JSON
 * name. Values are filled through setters before serialization, and any field left unset stays
 * null.
 */
package com.peltavex.megaplay.models.request.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {

    /**
     * Field names differ from JSON keys, e.g. appPackage is written as "package", which is a Java
     * keyword.
     */
    @Expose
    @SerializedName("app_id")
    private String appId;

    @Expose
    @SerializedName("uid")
    private String uid;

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
    @SerializedName("push_id")
    private String pushId;

    @Expose
    @SerializedName("ip_info")
    private IpInfo ipInfo;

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

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Gives callers the nested object so they can read or change it after setDeviceInfo.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
