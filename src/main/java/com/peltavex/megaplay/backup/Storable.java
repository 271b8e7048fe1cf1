/*
 * Declares behaviour only, and implementations decide where values live. Some values pair a save
 * with a getter: registration id, anonymous token, last genres, popup id and config URL. The video
 * domains, player config, social links, contact and location have getters only; saveConfig takes a
 * whole Session, and saveFirebaseUid has no matching getter.
 */
package com.peltavex.megaplay.backup;

import com.peltavex.megaplay.config.ContactInfo;
import com.peltavex.megaplay.config.PlayerConfig;
import com.peltavex.megaplay.config.Session;
import com.peltavex.megaplay.config.SocialLinks;

/**
 * The app state kept by a store: config parts, tokens, ids, genres and the config URL.
 */
public interface Storable {
    void saveConfig(Session session);

    void saveRegId(String regId);

    void saveAnonymousToken(String token);

    String getRegId();

    String getAnonymousToken();

    long getAnonymousTokenLastAccess();

    String getLastGenres();

    int getPopupId();

    long getLastRetrievedGenres();

    String getPrimaryVideoDomain();

    PlayerConfig getAdsAndPlayer();

    SocialLinks getSettings();

    String getSecondaryVideoDomain();

    void saveFirebaseUid(String uid);

    void saveLastGenres(String genres);

    String getLocation();

    ContactInfo getContact();

    void savePopupId(int popUpId);

    void saveAppConfigUrl(String appConfigUrl);

    String getAppConfigUrl();
}
