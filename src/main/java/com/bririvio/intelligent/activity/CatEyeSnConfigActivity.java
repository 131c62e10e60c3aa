/*
 * Lets the user view and edit a cat-eye SN kept in shared preferences under "cat_eye_sn_config".
 * The stored value pre-fills the field, and the config button saves the text and closes the
 * screen.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.SharedPreference;

/**
 * sn配置
 */
public class CatEyeSnConfigActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = CatEyeSnConfigActivity.class.getName();

    private EditText etSn;
    private Button btnConfig;
    private String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_sn_config);

        sn = SharedPreference.getInstance().getString(this, "cat_eye_sn_config", "");

        initView(this,"猫眼SN配置");

        init();
    }

    /**
     * 初始化
     */
    private void init(){
        etSn = (EditText) findViewById(R.id.et_cat_eye_sn);
        btnConfig = (Button) findViewById(R.id.btn_cat_eye_sn_config);

        // With no stored SN, the field keeps whatever the layout sets.
        if (!TextUtils.isEmpty(sn)) {
            etSn.setText(sn);
        }

        btnConfig.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cat_eye_sn_config) {
            // Only a completely empty field is rejected. The text is not trimmed, so a value of "
            // " is saved as entered.
            if (TextUtils.isEmpty(etSn.getText().toString())) {
                showToast("猫眼SN不能为空");
            } else {
                SharedPreference.getInstance().saveString(this, "cat_eye_sn_config", etSn.getText().toString());
                finish();
            }
        }
    }
}
