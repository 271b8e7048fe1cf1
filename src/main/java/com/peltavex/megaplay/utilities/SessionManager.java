/*
 * Gives the whole process access to session data through a lazily created singleton. It wraps a
 * SharedPreferenceStore for persisted values and keeps the current AuthToken in memory. Callers
 * first pass the login Session to saveAppConfig, which persists it and builds tokenInfo; saveToken
 * later updates that in-memory token. Most getters read straight from the store. The pairs
 * setAccessToken/getIdToken and saveFcmToken/getPushId each share one stored entry.
 */
package com.peltavex.megaplay.utilities;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.config.ContactInfo;
import com.peltavex.megaplay.config.PlayerConfig;
import com.peltavex.megaplay.config.Session;
import com.peltavex.megaplay.config.SocialLinks;
import com.peltavex.megaplay.backup.SharedPreferenceStore;
import com.peltavex.megaplay.models.entities.AuthToken;

public class SessionManager {
    private static SessionManager sInstance;
    private AuthToken tokenInfo;
    private SharedPreferenceStore preferencesUtils;

    private SessionManager() {
        // Needs MovieApplication.getInstance() to be available, because the store is built from
        // the application context.
        preferencesUtils = new SharedPreferenceStore(MovieApplication.getInstance().getApplicationContext());
    }

    public static SessionManager getInstance() {
        if (sInstance == null) {
            // Created on the first call; later calls return the same instance.
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    private SharedPreferenceStore getPreferencesUtils() {
        // Rebuilds the store only if the field is null. The constructor already sets it, so this
        // normally just returns it.
        if (preferencesUtils == null) {
            preferencesUtils = new SharedPreferenceStore(MovieApplication.getInstance().getApplicationContext());
        }
        return preferencesUtils;
    }

    public void saveAppConfig(Session loginData, String deviceId, String firebaseToken){
        // A null Session is ignored, and neither tokenInfo nor the stored config changes.
        if (loginData != null){
            String accessToken = loginData.getAccessToken();
            int timeExpire = loginData.getTimeExpire();
            // Records when the token was received, in epoch milliseconds, next to the expiry value
            // from the session.
            long currentTime = System.currentTimeMillis();
            tokenInfo = new AuthToken(accessToken, timeExpire, currentTime, deviceId, firebaseToken);
            this.getPreferencesUtils().saveConfig(loginData);
        }
    }

    public void setAccessToken(String accessToken) {
        this.getPreferencesUtils().saveAnonymousToken(accessToken);
    }

    public String getPushId() {
        return this.getPreferencesUtils().getRegId();
    }

    public void saveUid(String uid) {
        this.getPreferencesUtils().saveFirebaseUid(uid);
    }

    public String getLocation() {
        return preferencesUtils.getLocation();
    }

    public ContactInfo getContactInfo() {
        return preferencesUtils.getContact();
    }

    public String getIdToken() {
        return this.getPreferencesUtils().getAnonymousToken();
    }

    public long getIdTokenSaveTime() {
        // Reads the last-access time the store keeps for the anonymous token written by
        // setAccessToken.
        return this.getPreferencesUtils().getAnonymousTokenLastAccess();
    }

    public String getBaseUrl() {
        return this.getPreferencesUtils().getPrimaryVideoDomain();
    }

    public PlayerConfig getPlayerConfig() {
        return this.getPreferencesUtils().getAdsAndPlayer();
    }

    public SocialLinks getUserSettings() {
        return preferencesUtils.getSettings();
    }

    /**
     * Null until saveAppConfig has run with non-null data in this process. It is not restored from
     * preferences.
     */
    public AuthToken getTokenInfo(){
        return tokenInfo;
    }

    public String getSecondaryBaseUrl(){
        return this.getPreferencesUtils().getSecondaryVideoDomain();
    }

    public void saveFcmToken(String token) {
        this.getPreferencesUtils().saveRegId(token);
    }

    /**
     * tokenInfo is updated in place, so saveAppConfig must have set it first or this throws
     * NullPointerException. The fetch time is reset to now.
     */
    public void saveToken(String accessToken,  int expireTime){
        tokenInfo.setAccessToken(accessToken);
        tokenInfo.setTimeExpire(expireTime);
        tokenInfo.setTimeGetToken(System.currentTimeMillis());
    }
}
