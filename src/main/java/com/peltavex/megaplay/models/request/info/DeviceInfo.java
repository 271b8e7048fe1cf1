/*
 * Device details nested under device_info in both AppInfo and RequestPayload and written by Gson
 * under snake_case keys. Setters fill it, and only the device id can be read back.
 */
package com.peltavex.megaplay.models.request.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("device_name")
    private String deviceName;

    @Expose
    @SerializedName("os_version")
    private String osVersion;

    @Expose
    @SerializedName("country")
    private String country;

    /**
     * Maps to the JSON key mac and, like the other fields here, stays null unless its setter runs.
     */
    @Expose
    @SerializedName("mac")
    private String mac;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * The only getter, used to read the device id back once the object is filled.
     */
    public String getDeviceId() {
        return deviceId;
    }
}
