/*
 * Relays connectivity broadcasts to an OnNetworkChangedListener, but only when a network is
 * connected at the moment the broadcast arrives. On each broadcast the receiver asks
 * ConnectivityManager for the active network. It skips the sticky broadcast replayed at
 * registration and then calls the listener given to the one-argument constructor.
 */
package com.peltavex.megaplay.services.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private OnNetworkChangedListener onNetworkChanged;
    public NetworkChangeReceiver(OnNetworkChangedListener onNetworkChanged) {
        this.onNetworkChanged = onNetworkChanged;
    }

    public NetworkChangeReceiver(){
    }
    /**
     * Check for network connected
     *
     * @param context: context used to get the connectivity service
     * @return: true if network connected
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline, so no callback is made.
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registering for a sticky broadcast delivers the last one at once. Returning here keeps
        // that replay from firing the listener.
        if (isInitialStickyBroadcast()) return;
        // Broadcasts that leave the device disconnected are ignored, so the listener hears only
        // about reaching a connected state.
        if (isNetworkConnected(context)) {
            onNetworkChanged.onNetworkChange();
        }
    }

    public interface OnNetworkChangedListener {
        void onNetworkChange();
    }
}
