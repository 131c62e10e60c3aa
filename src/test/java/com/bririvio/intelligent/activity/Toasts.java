/*
 * Reads the latest toast's text for tests, preferring the message view of a custom toast layout.
 */
package com.bririvio.intelligent.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.intelligent.R;

import org.robolectric.shadows.ShadowToast;

final class Toasts {
    private Toasts() {
    }

    /** BaseActivity shows its messages in a rounded toast view */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView message = view == null ? null : view.findViewById(R.id.message);
        if (message != null) {
            return message.getText().toString();
        }
        // Reached when no toast was shown or its view has no message view.
        return ShadowToast.getTextOfLatestToast();
    }
}
