/*
 * Reports whether ConnectivityManager has an active NetworkInfo, treating null as offline.
 * isNetworkConnected also shows the no_net toast through THToast, while isNetworkConnectedNew
 * returns without one.
 */
package com.bririvio.intelligent.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bririvio.intelligent.R;

public class NetworkConnected {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only null is checked; any non-null NetworkInfo returns true without its connected state
        // being consulted.
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            // Showing a Toast needs a thread with a Looper, so call this variant from the main
            // thread.
            THToast.showText(context, context.getResources().getString(R.string.no_net));
            return false;
        } else {
            return true;
        }
    }

    public static boolean isNetworkConnectedNew(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
