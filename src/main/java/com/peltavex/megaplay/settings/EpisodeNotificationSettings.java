/*
 * Mutable holder for one flag telling whether new-episode notifications are on; it reads false
 * until setNewEpsNotificationOn changes it.
 */
package com.peltavex.megaplay.settings;

public class EpisodeNotificationSettings {
    private boolean isNewEpsNotificationOn;

    public boolean isNewEpsNotificationOn() {
        return isNewEpsNotificationOn;
    }

    public void setNewEpsNotificationOn(boolean newEpsNotificationOn) {
        isNewEpsNotificationOn = newEpsNotificationOn;
    }
}
