/*
 * Holds an access token together with the minutes it stays valid and the epoch millisecond it was
 * obtained, and judges whether the token should be treated as expired.
 */
package com.peltavex.megaplay.models.entities;

import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

public class AuthToken {
    private String deviceId;
    private String accessToken;
    private String firebaseToken;

    /**
     * The lifetime in minutes, compared with elapsed whole minutes in isTokenExpired.
     */
    private int timeExpire;
    /**
     * Epoch milliseconds when the token was fetched, on the same clock as
     * System.currentTimeMillis.
     */
    private long timeGetToken;

    public AuthToken(String accessToken, int timeExpire, long timeGetToken, String deviceId, String firebaseToken) {
        this.accessToken = accessToken;
        this.timeExpire = timeExpire;
        this.timeGetToken = timeGetToken;
        this.deviceId = deviceId;
        this.firebaseToken = firebaseToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isTokenExpired() {

        // A lifetime or fetch time of 0 or below always counts as expired.
        if (timeExpire > 0 && timeGetToken > 0) {
            final long currentInMilli = System.currentTimeMillis();
            AppUtils.logDebug("TAG_CCCCC", "--------------------------------------------------");
            AppUtils.logDebug("TAG_CCCCC", "timeExpire: " + timeExpire);
            AppUtils.logDebug("TAG_CCCCC", "timeGetToken: " + timeGetToken);
            AppUtils.logDebug("TAG_CCCCC", "currentInMilli - timeGetToken: " + (currentInMilli - timeGetToken));
            // Elapsed time is truncated to whole minutes. With timeExpire 60 and 1,830,000 ms
            // elapsed, 1830000 / 60000 is 30, which leaves 30 minutes. The token counts as expired
            // once that remainder falls to AppConstants.pageSize or below.
            int remainInMinute = (timeExpire - (int) ((currentInMilli - timeGetToken) / 60000));
            AppUtils.logDebug("TAG_CCCCC", "remainInMinute: " + remainInMinute);
            AppUtils.logDebug("TAG_CCCCC", "--------------------------------------------------");
            return (remainInMinute <= AppConstants.pageSize);
        }
        return true;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTimeExpire(int timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setTimeGetToken(long timeGetToken) {
        this.timeGetToken = timeGetToken;
    }
}
