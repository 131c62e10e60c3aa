/*
 * Screen helpers. Each instance owns at most one progress dialog at a time; static methods wake
 * the screen over the keyguard, build the capture folder path, provide a no-op frame stop, and
 * show the keyboard. createProgressDialog dismisses the previous dialog first, so repeated calls
 * replace rather than stack dialogs. stopProgressDialog clears the field, so it can be called any
 * number of times.
 */
package com.bririvio.intelligent.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;

import java.io.File;

/**
 * 门铃界面的工具：加载框、亮屏、抓图目录、输入法
 */
public class BrivaroMytool {
    private static final String TAG = "BrivaroMytool";

    private final Context context;
    /**
     * The only reference to the dialog this instance shows. It is replaced by each
     * createProgressDialog and nulled by stopProgressDialog.
     */
    private Dialog progressDialog;

    public BrivaroMytool(Context context) {
        this.context = context;
    }

    /**
     * 显示加载框；textId 不是字符串资源（如 -1）时只显示转圈
     */
    public Dialog createProgressDialog(Context mContext, int textId, boolean cancel) {
        // Keeps at most one dialog per instance by dismissing any earlier one.
        stopProgressDialog();
        progressDialog = new Dialog(mContext, R.style.MyDialogTheme);
        progressDialog.setContentView(R.layout.dialog_brivaro_progress);
        progressDialog.setCancelable(cancel);
        progressDialog.setCanceledOnTouchOutside(false);
        TextView tvMessage = progressDialog.findViewById(R.id.tv_brivaro_progress_message);
        String text = null;
        // Only positive ids are looked up. Zero, -1 or an id that is not a string resource leaves
        // text null and hides the message view.
        if (textId > 0) {
            try {
                text = mContext.getString(textId);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "createProgressDialog: no string " + textId);
            }
        }
        if (text == null) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(text);
        }
        // show() is skipped on a finishing activity. The dialog is still returned, unshown, so
        // callers cannot assume it is visible.
        if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public void stopProgressDialog() {
        // Any exception from dismiss is logged, and the field is still cleared afterwards.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "stopProgressDialog: " + e.getMessage());
        }
        progressDialog = null;
    }

    /** 锁屏时也显示并点亮屏幕 */
    public static void unLockScreen(Activity activity) {
        // These are window flags for this activity only, with no separate unlock call.
        // FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON are deprecated from API 27 in favour of
        // Activity methods.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 抓图保存目录：应用外部文件目录/pageName/capture/userName/devName/folderName/
     */
    public static String captureLocalPath(Context context, String devName, String folderName, String userName) {
        // Falls back to internal storage when external storage is unavailable, so a path is always
        // returned.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // Nothing is created on disk; callers make the directories. For example, userName u,
        // devName d and folderName f give base/pageName/capture/u/d/f, and a null part appears as
        // the text null.
        File dir = new File(base, MyApplication.pageName + File.separator + "capture" + File.separator
                + userName + File.separator + devName + File.separator + folderName);
        // Always ends with a separator, so callers can append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 结束帧音频。本类不播放帧音频，没有要结束的，只记下调用。
     */
    public static void stopFrame() {
        Log.d(TAG, "stopFrame");
    }

    /** 让输入框获得焦点并弹出输入法 */
    public static void showInputMethod(final EditText editText) {
        // Making the field focusable in touch mode first lets requestFocus succeed when the device
        // is in touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 200 ms delay lets focus settle before the keyboard is requested.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT is a soft request that the system may decline.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }
}
