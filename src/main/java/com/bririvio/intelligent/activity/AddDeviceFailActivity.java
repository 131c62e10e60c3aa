/*
 * Result screen for a failed device add. Showing it sets MyApplication.isBindCatEye, and its
 * button sets MainLockListFragment.firstGetData to 2, opens MainNewActivity and finishes.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.fragment.MainLockListFragment;

public class AddDeviceFailActivity extends BaseActivity {
    private static final String TAG = AddDeviceFailActivity.class.getName();

    private Button btnAddAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_fail);

        initView(this, "添加设备");

        // Set even on failure, so AddCatEyeWifiActivity, if it is still on the back stack,
        // finishes itself in onResume.
        MyApplication.isBindCatEye = true;

        btnAddAgain = findViewById(R.id.btn_add_device_again);

        btnAddAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set to 2 where the success screen sets 1, and assigned before startActivity.
                MainLockListFragment.firstGetData = 2;

                Intent intent = new Intent(AddDeviceFailActivity.this, MainNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
