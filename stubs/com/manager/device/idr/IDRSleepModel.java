// Stand-in for the XM FunSDK (not served by any registry): puts low-power cameras to sleep, at once or after a wait (through the tree's Sleep request).
// When no camera waits in the queue it tells IDRSleepService so (SLEEP_QUEUE_EMPTY on EventBus), which then stops.
package com.manager.device.idr;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class IDRSleepModel {
    /** How long a queued camera stays awake before it is put to sleep. */
    private static final long SLEEP_DELAY_MS = 10000;
    private static final Map<String, Runnable> queued = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void sleep(String sn) {
        new Sleep(sn).sleep(null);
        reportIfEmpty();
    }

    private static void reportIfEmpty() {
        if (queued.isEmpty()) {
            EventBus.getDefault().post(IDRSleepService.SLEEP_QUEUE_EMPTY);
        }
    }

    public void addSleepIDR(final String sn) {
        Runnable old = queued.remove(sn);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                queued.remove(sn);
                sleep(sn);
            }
        };
        queued.put(sn, r);
        handler.postDelayed(r, SLEEP_DELAY_MS);
    }

    public void removeSleepIDR(String sn) {
        Runnable r = queued.remove(sn);
        if (r != null) {
            handler.removeCallbacks(r);
            reportIfEmpty();
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        queued.clear();
    }
}
