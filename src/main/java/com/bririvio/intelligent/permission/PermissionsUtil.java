/*
 * Requests Android runtime permissions and reports the outcome to a PermissionListener. If all are
 * already held, the listener is told at once. Otherwise a headless RequestFragment is added to the
 * FragmentActivity; it asks for the permissions and receives the system result. The fragment then
 * removes itself and does one of three things: reports success, reports the denied subset, or,
 * when showTip is set and a TipInfo is given, shows a non-cancelable dialog that offers the app's
 * settings page before reporting denial. Activities that are not a FragmentActivity are reported
 * as denied without asking.
 */
package com.bririvio.intelligent.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请运行时权限；被拒绝且 showTip 为 true 时用 TipInfo 提示去设置中打开
 */
public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    private static final String FRAGMENT_TAG = "PermissionsUtil";
    /**
     * Matched in onRequestPermissionsResult, so results carrying any other request code are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x5A1;

    public static void requestPermission(Activity activity, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tipInfo) {
        // Short-circuit: nothing is shown and the full array is passed as granted.
        if (hasPermission(activity, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        // The fragment approach needs a support FragmentManager, so other activities get an
        // immediate denial of the whole array.
        if (!(activity instanceof FragmentActivity)) {
            Log.e(TAG, "requestPermission: not a FragmentActivity: " + activity);
            listener.permissionDenied(permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // State is set before the fragment is attached; it lives only in fields and is read back
        // when the result arrives.
        fragment.setRequest(listener, permissions, showTip, tipInfo);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        // commitNow above attaches the fragment synchronously, so requestPermissions can be called
        // on it straight away.
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Returns true only if every entry is granted, so an empty array counts as granted.
     */
    private static boolean hasPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 拒绝后的提示文字
     */
    public static class TipInfo {
        /**
         * Dialog title, message and the two button labels, all read by showTipDialog.
         */
        String title;
        String content;
        String cancel;
        String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    /**
     * 接收申请结果的无界面 Fragment
     */
    public static class RequestFragment extends Fragment {
        /**
         * These fields are not saved with instance state. A RequestFragment whose setRequest was
         * never called has a null listener and drops its result.
         */
        private PermissionListener listener;
        private String[] permissions;
        private boolean showTip;
        private TipInfo tipInfo;

        void setRequest(PermissionListener listener, String[] permissions, boolean showTip, TipInfo tipInfo) {
            this.listener = listener;
            this.permissions = permissions;
            this.showTip = showTip;
            this.tipInfo = tipInfo;
        }

        /**
         * Results for another request code, or arriving with no listener, are ignored, and the
         * fragment then stays attached.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                // A permission with no matching grant entry counts as denied. For example, perms
                // of length 2 with grantResults of length 1 denies the second permission.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perms[i]);
                }
            }
            // The hosting activity is read before scheduling removal; it is needed for the dialog
            // and the settings intent.
            final Activity activity = getActivity();
            if (getFragmentManager() != null) {
                // The fragment removes itself after each handled result. commitAllowingStateLoss
                // lets this run even after the activity state is saved.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (denied.isEmpty()) {
                // Success passes the originally requested array, not the perms array from the
                // system.
                listener.permissionGranted(permissions);
            } else if (showTip && tipInfo != null && activity != null) {
                showTipDialog(activity, denied.toArray(new String[0]));
            } else {
                listener.permissionDenied(denied.toArray(new String[0]));
            }
        }

        /**
         * Both buttons end in permissionDenied with the denied subset. The dialog is not
         * cancelable, so back or outside taps cannot close it, and the listener hears exactly one
         * result. The handlers use a local copy of the listener.
         */
        private void showTipDialog(final Activity activity, final String[] denied) {
            final PermissionListener l = listener;
            new AlertDialog.Builder(activity)
                    .setTitle(tipInfo.title)
                    .setMessage(tipInfo.content)
                    .setCancelable(false)
                    .setNegativeButton(tipInfo.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            l.permissionDenied(denied);
                        }
                    })
                    .setPositiveButton(tipInfo.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            // Nothing is re-checked after opening settings; denial is reported
                            // right away, and the caller must ask again later.
                            activity.startActivity(intent);
                            l.permissionDenied(denied);
                        }
                    })
                    .show();
        }
    }
}
