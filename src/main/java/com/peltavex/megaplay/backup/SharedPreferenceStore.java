/*
 * Keeps the app's saved settings and session data in one private SharedPreferences file, with
 * plain keys for simple values and Gson JSON strings for config objects. saveConfig writes four
 * JSON blobs taken from a Session, and the typed getters parse them back on each call with a new
 * Gson. Missing or unparsable data never throws to the caller: string getters fall back to "" (or
 * a default URL), object getters to null, and numeric getters to -1 or 0. Every write goes through
 * an editor and apply(), so readers on this same preferences object see new values at once while
 * the disk write finishes later. Paired values, such as a token and its time stamp, share one
 * apply.
 */
package com.peltavex.megaplay.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.peltavex.megaplay.config.AppConfig;
import com.peltavex.megaplay.config.ContactInfo;
import com.peltavex.megaplay.config.DomainConfig;
import com.peltavex.megaplay.config.PlayerConfig;
import com.peltavex.megaplay.config.Session;
import com.peltavex.megaplay.config.SocialLinks;
import com.peltavex.megaplay.utilities.AppUtils;

public class SharedPreferenceStore implements Storable {
    private static final String CLIENT_LOCATION = "location";
    private static final String APP_CONFIG_CONTACT = "CONTACT";
    private static final String APP_CONFIG_SETTINGS = "SETTINGS";
    private static final String PRE_NAME = "MOVIE_STORE_PREF";
    private static final String APP_CONFIG_MOVIE_VIDEO_DOMAIN = "MOVIE_VIDEO_DOMAIN";
    private static final String APP_CONFIG_ADS_AND_PLAYER = "ADS_AND_PLAYER";
    private static final String APP_CONFIG_URL = "app_config_url";
    private static final String POPUP_ID = "id";
    private static final String IP_INFO_AP_ADDRESS = "ip_address";
    private static final String LAST_GENRES = "LAST_GENRES";
    private static final String ACTIVATED_CODE = "activated_code";
    private static final String LAST_RETRIEVED_GENRES = "LAST_RETRIEVED_GENRES";

    private SharedPreferences pref;


    public SharedPreferenceStore(Context context) {
        // Every instance opens the same named file, so values written by one instance are visible
        // to all the others.
        pref = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void saveConfig(Session session) {
        // All four blobs go into one editor and one apply(), so they are stored together.
        // session.getConfig() must not be null, because its contact and settings are read from it.
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // The whole config object is stored under this key, not just the player part;
        // getAdsAndPlayer parses it back as AppConfig and returns only its player.
        String ads_and_player = gson.toJson(session.getConfig());
        // Gson writes a null domain as the text "null", which later parses back to null, so
        // getPrimaryVideoDomain and getSecondaryVideoDomain then return "".
        String videoDomain = gson.toJson(session.getDomain());
        String contact = gson.toJson(session.getConfig().getContact());
        String settings = gson.toJson(session.getConfig().getSettings());
        editor.putString(APP_CONFIG_ADS_AND_PLAYER, ads_and_player);
        editor.putString(APP_CONFIG_MOVIE_VIDEO_DOMAIN, videoDomain);
        editor.putString(APP_CONFIG_CONTACT, contact);
        editor.putString(APP_CONFIG_SETTINGS, settings);
        editor.apply();
    }

    @Override
    public void saveRegId(String regId) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("reg_id", regId);
        editor.apply();
    }

    @Override
    public void saveAnonymousToken(String token) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("anonymous_token", token);
        // The access time is stored in the same apply() as the token, so
        // getAnonymousTokenLastAccess matches the last saved token.
        editor.putLong("anonymous_token_last_access", System.currentTimeMillis());
        editor.apply();
    }


    @Override
    public String getRegId() {
        String regId = pref.getString("reg_id", null);
        AppUtils.logDebug("TAG_CCCCC", "Firebase reg id: " + regId);
        return regId;
    }

    @Override
    public String getAnonymousToken() {
        String token = pref.getString("anonymous_token", "");
        // The token itself is a credential, so only its presence is logged
        AppUtils.logDebug("TAG_CCCCC", "Authentication Anonymous Id Token: " + (TextUtils.isEmpty(token) ? "<empty>" : "<hidden>"));
        return token;
    }

    @Override
    public long getAnonymousTokenLastAccess() {
        // -1 means saveAnonymousToken has not run yet.
        return pref.getLong("anonymous_token_last_access", -1);
    }


    @Override
    public String getLastGenres() {
        return pref.getString(LAST_GENRES, "");
    }

    @Override
    public int getPopupId() {
        // -1 means no popup id has been saved.
        return pref.getInt(POPUP_ID, -1);
    }

    @Override
    public long getLastRetrievedGenres() {
        // 0 means saveLastGenres has not run yet, because that method is the only writer of this
        // time stamp here.
        return pref.getLong(LAST_RETRIEVED_GENRES, 0);
    }

    @Override
    public String getPrimaryVideoDomain() {
        String domain = pref.getString(APP_CONFIG_MOVIE_VIDEO_DOMAIN, "");
        if (TextUtils.isEmpty(domain)) {
            return "";
        }

        // A JsonSyntaxException is printed and ends in "", the same as a missing value, so
        // callers check for empty instead of catching.
        try {
            Gson gson = new Gson();
            DomainConfig domainConfig = gson.fromJson(domain, DomainConfig.class);
            // The primary domain is the movie entry of the stored DomainConfig; an entry with an
            // empty domain counts as missing.
            if (domainConfig != null && domainConfig.getMovie() != null && !TextUtils.isEmpty(domainConfig.getMovie().getDomain())) {
                return domainConfig.getMovie().getDomain();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public PlayerConfig getAdsAndPlayer() {
        String config = pref.getString(APP_CONFIG_ADS_AND_PLAYER, "");
        // Null when nothing is stored, when parsing throws JsonSyntaxException, or when the config has no player.
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            AppConfig appConfig = gson.fromJson(config, AppConfig.class);
            if (appConfig != null && appConfig.getPlayer() != null) {
                return appConfig.getPlayer();
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public SocialLinks getSettings() {
        String config = pref.getString(APP_CONFIG_SETTINGS, "");
        // Null when nothing is stored or when parsing throws JsonSyntaxException.
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            SocialLinks links = gson.fromJson(config, SocialLinks.class);
            if (links != null) {
                return links;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getSecondaryVideoDomain() {
        // Reads the same stored JSON as getPrimaryVideoDomain, but returns the video entry's
        // domain instead of the movie entry's.
        String domain = pref.getString(APP_CONFIG_MOVIE_VIDEO_DOMAIN, "");
        if (TextUtils.isEmpty(domain)) {
            return "";
        }

        try {
            Gson gson = new Gson();
            DomainConfig domainConfig = gson.fromJson(domain, DomainConfig.class);
            if (domainConfig != null && domainConfig.getVideo() != null && !TextUtils.isEmpty(domainConfig.getVideo().getDomain())) {
                return domainConfig.getVideo().getDomain();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void saveFirebaseUid(String uid) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("firebase_uid", uid);
        editor.apply();
    }

    @Override
    public void saveLastGenres(String genres) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LAST_GENRES, genres);
        // The genres and their retrieval time are written together, so getLastRetrievedGenres
        // dates the value that getLastGenres returns.
        editor.putLong(LAST_RETRIEVED_GENRES, System.currentTimeMillis());
        editor.apply();
    }

    @Override
    public String getLocation() {
        return pref.getString(CLIENT_LOCATION, "");
    }

    @Override
    public ContactInfo getContact() {
        String contactInfoJson = pref.getString(APP_CONFIG_CONTACT, "");
        // Null when nothing is stored, when the JSON parses to null, or when parsing throws
        // JsonSyntaxException.
        if (!TextUtils.isEmpty(contactInfoJson)) {
            try {
                Gson gson = new Gson();
                ContactInfo contactInfo = gson.fromJson(contactInfoJson, ContactInfo.class);
                if (contactInfo != null) {
                    return contactInfo;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void savePopupId(int popUpId) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(POPUP_ID, popUpId);
        editor.apply();
    }

    @Override
    public void saveAppConfigUrl(String appConfigUrl) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(APP_CONFIG_URL, appConfigUrl);
        editor.apply();
    }

    @Override
    public String getAppConfigUrl() {
        // The given URL is returned until saveAppConfigUrl stores another one.
        return pref.getString(APP_CONFIG_URL, "http://config.example/");
    }

}
