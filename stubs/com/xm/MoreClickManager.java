// Stand-in for the XM UI library (not served by any registry): drops a second click on the same view within 500 ms.
package com.xm;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class MoreClickManager {
    private static final MoreClickManager instance = new MoreClickManager();
    private static final long INTERVAL_MS = 500;
    private final Map<Integer, Long> lastClick = new HashMap<>();

    public static MoreClickManager getInstance() {
        return instance;
    }

    public synchronized boolean isMoreClick(int key) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClick.put(key, now);
        return last != null && now - last < INTERVAL_MS;
    }
}
