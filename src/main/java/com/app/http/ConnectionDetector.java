/*
 * Treats every connectivity type other than NetworkUtil.TYPE_NOT_CONNECTED as connected.
 * internetCheck also shows a short toast when the check fails.
 */
package com.app.http;

import android.content.Context;
import android.widget.Toast;

import com.app.utility.NetworkUtil;

public class ConnectionDetector {

    public static boolean isConnectingToInternet(Context context) {
        return NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED;
    }

    /** Same as isConnectingToInternet, and tells the user when there is no connection. */
    public static boolean internetCheck(Context context) {
        boolean connected = isConnectingToInternet(context);
        if (!connected) {
            Toast.makeText(context, "No internet connection. Please check your network settings.", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
