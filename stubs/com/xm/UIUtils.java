// Stand-in for the XM UI library (not served by any registry): small UI helpers.
package com.xm;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

public class UIUtils {
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** Whether a dialog may be shown on this context: an Activity that is not finishing. */
    public static boolean isTopActivity(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    public static boolean contrast(String a, String b) {
        return a != null && a.equals(b);
    }
}
