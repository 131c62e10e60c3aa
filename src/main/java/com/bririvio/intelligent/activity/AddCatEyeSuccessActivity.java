/*
 * Confirmation screen shown after a cat eye has been added. Creating it sets the app-wide
 * MyApplication.isBindCatEye flag to true, and its only button closes the screen. Lock id, lock
 * name and user name are read from the Intent extras when it opens.
 */
package com.bririvio.intelligent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;

public class AddCatEyeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "com.bririvio.intelligent.activity.AddCatEyeSuccessActivity";

    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private DiagAlertDialog dialogTip;//提示框token异常

    private Button btnFinish; //完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cat_eye_success);
        Intent intent = getIntent();
        // Extras missing from the Intent come back as null and replace the empty-string defaults.
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        initView(this, "添加猫眼");
        // The flag is set in onCreate, so it is already true when the screen opens, before the
        // user presses any button.
        MyApplication.isBindCatEye = true;
        init();
    }

    private void init() {
        btnFinish = findViewById(R.id.btn_add_cat_eye_success);
        btnFinish.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_cat_eye_success:
                // finish closes this screen and starts no other, so the user returns to whichever
                // screen started it.
                finish();
                break;
        }
    }

    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources()
                .getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTip.dismiss();
                        tokenFail();
                    }
                });
        dialogTip.show();
    }

    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context,
                "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
