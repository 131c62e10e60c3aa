/*
 * Keeps one progress dialog for the whole app in static fields that every public method reads and
 * changes under the class lock. A show call builds the dialog lazily, reuses it while the caller's
 * context owns it, and swaps it for a fresh one when another context asks. setProgress only writes
 * into whatever dialog is currently held. Every dismiss path ends in dismissQuietly, which drops
 * the dialog and both text views together, so the next show always rebuilds from the layout.
 */
package com.bririvio.intelligent.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.intelligent.R;

/**
 * One app-wide progress dialog: a spinner with a message and, for uploads, a percent line.
 * Dismissing is safe when nothing is shown or the Activity is finishing.
 */
public class MyProgressDialog {
    private static final String TAG = "MyProgressDialog";

    /**
     * The dialog and its two text views are set together when the dialog is built and cleared
     * together in dismissQuietly, so a null dialog means nothing is held.
     */
    private static Dialog dialog;
    private static TextView tvMessage;
    private static TextView tvPercent;

    public static void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, false);
    }

    public static synchronized void showProgressDialog(Context context, String msg, boolean showPercent) {
        // A null context or a finishing Activity returns at once: nothing is built or shown, and
        // any dialog already held is left as it is.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            // A dialog built for another context is dismissed first; for example, a show from
            // Activity A and then one from Activity B drops A's dialog and builds a new one for B.
            if (dialog != null && !isOwnedBy(context)) {
                dismissQuietly();
            }
            if (dialog == null) {
                dialog = new Dialog(context, R.style.MyProgressDialogStyle);
                dialog.setContentView(R.layout.dialog_my_progress);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                tvMessage = (TextView) dialog.findViewById(R.id.tv_progress_dialog_message);
                tvPercent = (TextView) dialog.findViewById(R.id.tv_progress_dialog_percent);
            }
            tvMessage.setText(msg);
            // A null or empty message hides the message line, so the spinner appears alone.
            tvMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
            // The percent text is cleared on every show so that a value from an earlier upload
            // does not carry over.
            tvPercent.setText("");
            tvPercent.setVisibility(showPercent ? View.VISIBLE : View.GONE);
            // A second show while the dialog is already up only updates the texts.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller carries on without a dialog.
            Log.e(TAG, "showProgressDialog: " + e.getMessage());
        }
    }

    /**
     * Shows a progress text such as "45%" under the message.
     */
    public static synchronized void setProgress(String text) {
        // Before any show, or after a dismiss, this does nothing; otherwise it makes the percent
        // line visible even when the dialog was shown with showPercent false.
        if (dialog != null && tvPercent != null) {
            tvPercent.setVisibility(View.VISIBLE);
            tvPercent.setText(text);
        }
    }

    public static synchronized void dismissProgressDialog(Context context) {
        dismissQuietly();
    }

    /**
     * Dismisses the dialog and tells the user how the work ended.
     */
    public static synchronized void dismissProgressDialogNew(Context context, String msg) {
        dismissQuietly();
        // The dialog is dismissed in every case; the toast appears only when there is both a
        // context and a non-empty message.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the chain of base contexts, starting from the dialog's own context, which may be a
     * wrapper around the one the dialog was built with. The walk stops at the first context that
     * is not a ContextWrapper, and that last context is not compared.
     */
    private static boolean isOwnedBy(Context context) {
        Context own = dialog.getContext();
        while (own instanceof ContextWrapper) {
            if (own == context) {
                return true;
            }
            own = ((ContextWrapper) own).getBaseContext();
        }
        return false;
    }

    private static void dismissQuietly() {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss: " + e.getMessage());
        }
        // The fields are cleared even when dismiss threw, so a broken dialog is never reused.
        dialog = null;
        tvMessage = null;
        tvPercent = null;
    }
}
