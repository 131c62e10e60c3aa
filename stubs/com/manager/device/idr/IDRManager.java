// Stand-in for the XM FunSDK (not served by any registry): the low-power camera helper the screens call when they leave a camera.
package com.manager.device.idr;

import android.content.Context;

public class IDRManager {
    /** Puts the camera to sleep now, through the sleep service and its queue. */
    public static void sleepNow(Context context, String devId) {
        IDRSleepService.start(context, devId, IDRSleepService.SLEEP_NOW);
    }
}
