package com.dalvatec.psncodes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
Vérifie la connexion internet.
 */

public class ConnectionDetector {
    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is there and connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so null counts as offline
        // before isConnected is asked.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
