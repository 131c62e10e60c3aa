// Stand-in for the XM SDK demo's base screen (com.xm.kotlin, not in the tree): toast, translation, wait
// dialog and screen changes for the XM screens and their fragments.
package com.xm.kotlin.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lib.FunSDK;
import com.xm.ui.widget.dialog.LoadingDialog;

import demo.xm.com.libxmfunsdk.R;

public abstract class XMBaseActivity<T> extends FragmentActivity {
    private LoadingDialog waitDialog;

    public void showToast(String content, int duration) {
        Toast.makeText(this, content, duration).show();
    }

    public String translation(String content) {
        return FunSDK.TS(content);
    }

    public void turnToActivity(Class<?> cls, String key, Bundle data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, data);
        intent.putExtra("devId", getIntent().getStringExtra("devId"));
        startActivity(intent);
    }

    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = LoadingDialog.getInstance(this);
        }
        waitDialog.show(getString(R.string.libfunsdk_waiting));
    }

    public void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
