/*
 * Success screen for a device add. It sets MyApplication.isBindCatEye, then moves on by itself
 * after one second: a delayed Handler message sets MainLockListFragment.firstGetData to 1, opens
 * MainNewActivity and finishes. onDestroy drops any pending message.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.fragment.MainLockListFragment;

public class AddDeviceSuccessActivity extends BaseActivity {
    private static final String TAG = AddDeviceSuccessActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_success);

        MyApplication.isBindCatEye = true;

        initView(this, "添加设备");

        // WaiteTime (900) is only the message code; the delay is the separate 1000 ms argument.
        myHandler.sendEmptyMessageDelayed(WaiteTime, 1000);
    }

    private final int WaiteTime = 900;
    /**
     * Field initializers run when the activity is constructed, so this handler already exists when
     * onCreate posts to it, even though it is declared below onCreate.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WaiteTime:

                    MainLockListFragment.firstGetData = 1;
                    Intent intent = new Intent(AddDeviceSuccessActivity.this, MainNewActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the queue stops a message that is still pending, for example after a quick Back
        // press, from starting MainNewActivity out of a destroyed screen.
        try {
            if (myHandler != null) {
                myHandler.removeMessages(WaiteTime);
                myHandler.removeCallbacksAndMessages(null);
                myHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onDestroy: " + e.getMessage());
        }
    }
}
