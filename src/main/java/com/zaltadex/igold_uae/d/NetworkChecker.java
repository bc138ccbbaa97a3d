/*
 * Reports whether the device's active network is currently connected, using ConnectivityManager.
 */
package com.zaltadex.igold_uae.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private Context context;


    public NetworkChecker(Context context) {
        this.context=context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;

        // If the system service is not available, the method reports no network.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is only CONNECTING or DISCONNECTED counts as unavailable. Being
            // connected does not prove that any server can be reached.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                isAvailable = true;
            }
        }

        return isAvailable;
    }

}
