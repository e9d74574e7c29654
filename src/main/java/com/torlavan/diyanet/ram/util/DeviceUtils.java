/*
 * Reports whether an active network exists and is connected, which is false when there is none.
 * Also converts dp to pixels by screen density, rounding to nearest; for example, 3 dp at density
 * 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.torlavan.diyanet.ram.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int convertDipToPixels(Context context, float dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
