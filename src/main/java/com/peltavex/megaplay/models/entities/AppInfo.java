/*
 * Holds identifiers that describe the installed app and the device it runs on, as plain mutable
 * fields with no validation. Every field starts null, or 0 for versionCode, until a setter fills
 * it. Most fields have both a getter and a setter. versionName and firmware can be written but are
 * read back only through toString, and forceUpdate has no setter or getter in this class.
 */
package com.peltavex.megaplay.models.entities;

public class AppInfo {
    private String packageName;
    private String versionName;
    /**
     * The numeric build code, kept as an int, unlike the string-valued versionName.
     */
    private int versionCode;
    private String deviceId;
    private String deviceName;
    private String firmware;
    private String osVersion;
    private String verifyToken;
    private String pushId;
    private String uid;
    /**
     * No method of this class assigns this field, so from this class alone it stays null.
     */
    private String forceUpdate;
    private String macAddress;
    private String country;

    public String getCountry() {
        return country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPushId() {
        return pushId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Prints every field, including the verify token, push id and MAC address, with string
        // values in single quotes. A null field prints as the word null, for example
        // deviceName='null'.
        return "AppInfo{" +
                "packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", firmware='" + firmware + '\'' +
                ", verifyToken='" + verifyToken + '\'' +
                ", pushId='" + pushId + '\'' +
                ", uid='" + uid + '\'' +
                ", forceUpdate='" + forceUpdate + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", country='" + country + '\'' +
                ", osVersion='" + osVersion + '\'' +
                '}';
    }
}
