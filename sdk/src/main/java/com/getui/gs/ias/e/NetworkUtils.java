/*
 * Reports connectivity from the ConnectivityManager's active network. Each method reads it afresh,
 * and a missing manager or network counts as offline.
 */
package com.getui.gs.ias.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return "WIFI".equals(getNetworkType(context));
    }

    /**
     * "WIFI", "MOBILE", "OTHER" for any other connected network, or "NONE" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected also gives "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, give "OTHER", so
        // isWifiConnected is false for them.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
