/*
 * Shows the add-lock tip page, whose button starts ScanActivity with request code 100. When a
 * result with data comes back for that code, the device code it carries is logged and the page
 * finishes, returning to the screen below it.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.R;

public class AddNewLockScanActivity extends BaseActivity {
    private static final String TAG = AddNewLockScanActivity.class.getName();
    private Button btnScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_lock_tip);
        initView(this, "新增门锁");
        init();
    }

    private void init() {
        btnScan = (Button) findViewById(R.id.btn_add_lock_submit);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentScan = new Intent(AddNewLockScanActivity.this, ScanActivity.class);
                startActivityForResult(intentScan, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent for request 100 closes the page; a
        // null Intent leaves it open.
        if (requestCode == 100 && data != null) {
            String deviceCode = data.getStringExtra("deviceCode");
            Log.d(TAG, "iot: deviceCode:" + deviceCode);
            finish();
        }
    }
}
