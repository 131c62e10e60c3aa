/*
 * A test screen for a slide switch and a password check. init binds the views, attaches a change
 * listener to the slip button that only logs, starts a spinning progress image and routes three
 * buttons to onClick. The open and close buttons set the switch state directly. btn1 runs the
 * typed password through an ordered chain of checks and toasts the first failure, or a valid
 * message.
 */
package com.bririvio.intelligent.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.view.OpenLockNewSlipButton;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "TestActivity";
    private OpenLockNewSlipButton olsbTest;
    private Button btnOpen;
    private Button btnClose;
    private ImageView ivProcess;
    private EditText etPass;
    private Button btn1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView(this, "测试");
        init();
    }

    private void init() {
        olsbTest = (OpenLockNewSlipButton) findViewById(R.id.olsb_test);
        btnOpen = (Button) findViewById(R.id.btn_open);
        btnClose = (Button) findViewById(R.id.btn_close);
        ivProcess = (ImageView) findViewById(R.id.iv_process_test);
        etPass = (EditText) findViewById(R.id.et_test_pass);
        btn1 = (Button) findViewById(R.id.btn1);

        // The slip-button listener does nothing but log each reported state, so the switch has no
        // other effect on this screen.
        setListener();
        //旋转进度条图片资源
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.process_loading);
        // Overrides any interpolator from the animation resource, so the rotation runs at a
        // constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ivProcess.startAnimation(animation);
        //点击事件
        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btn1.setOnClickListener(this);
    }

    private void setListener() {
        olsbTest.SetOnChangedListener(new OpenLockNewSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                Log.e(TAG, "myResponse: OnChanged: 滑动 "+CheckState );
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // The open and close buttons force the switch state from code rather than by
                // sliding it.
                olsbTest.setCheck(true);
                break;
            case R.id.btn_close:
                olsbTest.setCheck(false);
                break;
            case R.id.btn1:
                // Trimmed first, so input made only of spaces counts as empty.
                String pass = etPass.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one message appears;
                // for example "7" passes the empty check but fails the length check with "too few
                // digits".
                if (TextUtils.isEmpty(pass)) {
                    showToast("密码不能为空");
                } else if (pass.length() <= 1) {
                    showToast("密码位数太少");
                } else if (!MyUtils.checkWeakPassV1(pass)) {
                    showToast("密码无效，密码递增或递减");
                } else if (!MyUtils.checkWeakPassV2(pass)) {
                    showToast("密码无效，密码连续相同数字");
                } else if (pass.length() % 2 == 0) {
                    //偶数位密码再做镜像和对半检查
                    if (!MyUtils.checkWeakPassV3(pass)) {
                        showToast("密码无效，密码镜像相同");
                    } else if (!MyUtils.checkWeakPassV4(pass)) {
                        showToast("密码无效，双数密码对半前后相同");
                    } else {
                        showToast("密码有效");
                    }
                } else {
                    showToast("密码有效");
                }
                break;
        }
    }
}
