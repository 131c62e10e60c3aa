/*
 * Offers two ways forward, switching user or adding a lock, and each one finishes this activity
 * after starting the next screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.SharedPreference;

public class AddOneLockActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddOneLockActivity.class.getName();
    private Button btnAddLock;
    private LinearLayout llReplaceUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lock);
        initView();
    }

    private void initView() {
        btnAddLock = (Button) findViewById(R.id.btn_add_lock);
        llReplaceUser = (LinearLayout) findViewById(R.id.ll_replace_user);

        btnAddLock.setOnClickListener(this);
        llReplaceUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_replace_user:
                // Switching user turns off the saved auto-login flag and clears the shared lock
                // id, so no earlier lock number carries over into the next session.
                SharedPreference.getInstance().saveBoolean(context, "isAutoLogin", false);
                MyApplication.getInstance().setLockIdScan("");
                Intent intent = new Intent(this, FirstActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_add_lock:
                // Adding a lock goes to BindLockNewActivity, and this screen finishes so that back
                // does not return to it.
                Intent intentScan = new Intent(this, BindLockNewActivity.class);
                startActivity(intentScan);
                finish();
                break;
        }
    }
}
