/*
 * Wraps the androidx LocalBroadcastManager in a process-wide singleton that exposes only register
 * and unregister. Receivers hear in-process broadcasts sent through that same androidx instance.
 */
package com.bririvio.intelligent.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 应用内广播：交给 androidx 的 LocalBroadcastManager，与 MyReceiver 发出的广播是同一条通道
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context fixes the wrapped instance; contexts given by
            // later callers are ignored.
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
