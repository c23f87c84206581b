/*
 * Listens for a broadcast carrying WifiManager's network info, and when that info is present and
 * reports a connected network, starts the match notification check through Methods with the flag
 * false.
 */
package com.mellalia.yalla.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.mellalia.yalla.utility.Methods;

public class WifiReciver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Broadcasts without the network info extra are ignored.
        if (info != null) {
            if (info.isConnected()) {
                Methods.runCheckMatchesForNotificatoin(context, false);

            }
        }
    }
}
