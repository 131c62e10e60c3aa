// Stand-in for the XM FunSDK (not served by any registry): turns a screen to portrait or landscape.
package com.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenOrientationManager {
    private static final ScreenOrientationManager instance = new ScreenOrientationManager();

    public static ScreenOrientationManager getInstance() {
        return instance;
    }

    public void portraitScreen(Activity activity, boolean portrait) {
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void release(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
