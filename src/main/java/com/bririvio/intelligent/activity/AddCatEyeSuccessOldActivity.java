/*
 * Cat-eye confirmation screen that reads no Intent extras. It reuses the AddCatEyeSuccessActivity
 * layout, sets MyApplication.isBindCatEye to true when created and closes when its button is
 * pressed.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.view.DiagAlertDialog;

public class AddCatEyeSuccessOldActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "com.bririvio.intelligent.activity.AddCatEyeSuccessOldActivity";

    private DiagAlertDialog dialogTip;//提示框token异常

    private Button btnFinish; //完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cat_eye_success);
        initView(this, "添加猫眼");
        // The flag is set on creation rather than on the button press, so leaving by the back key
        // still leaves it true.
        MyApplication.isBindCatEye = true;
        init();
    }

    private void init() {
        btnFinish = findViewById(R.id.btn_add_cat_eye_success);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_cat_eye_success) {
            finish();
        }
    }
}
