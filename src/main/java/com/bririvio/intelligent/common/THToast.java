/*
 * Shows a short-duration Toast at once, from either a character sequence or a string resource id.
 */
package com.bririvio.intelligent.common;

import android.content.Context;
import android.widget.Toast;

public class THToast {
    public static void showText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
