/*
 * Shows the entry screen with login and register buttons. Until the user has agreed to the user
 * agreement, a dialog shows on each launch. Agreeing stores a flag in SharedPreference so the
 * dialog is skipped on later launches, and declining closes the screen. The dialog's links open
 * the agreement and privacy pages on top of it without closing it.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.MyDialogUserProtocol;

/**
 * 登录入口：选择登录或注册；第一次进入时先同意用户协议与隐私政策
 */
public class FirstActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FirstActivity.class.getName();

    private Button btnLogin;
    private Button btnRegister;
    private MyDialogUserProtocol protocolDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        btnLogin = findViewById(R.id.btn_first_login);
        btnRegister = findViewById(R.id.btn_first_register);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // A missing key reads as "", so the dialog shows on a first install and on any launch
        // before the user agrees.
        if (!SharedPreference.getInstance().getString(this, "is_first_run_app_new", "").equals("1")) {
            showUserProtocol();
        }
    }

    /**
     * 第一次运行：同意后记下 is_first_run_app_new = "1"，不同意则退出
     */
    private void showUserProtocol() {
        protocolDialog = new MyDialogUserProtocol(this, false);
        protocolDialog.setTitle(R.string.user_protocol_title);
        protocolDialog.setMessage(R.string.user_protocol_content);
        protocolDialog.setSubmitButton(R.string.agree);
        protocolDialog.setCancelButton(R.string.disagree);
        // These links start another page over the dialog, and the dialog is still showing when the
        // user returns.
        protocolDialog.setUserProtocol(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, UserProtocolActivity.class));
            }
        });
        protocolDialog.setSecrecyPolicy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, SecrecyPolicyActivity.class));
            }
        });
        protocolDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "showUserProtocol: 同意用户协议");
                // The flag is written before the dialog closes, so the next launch skips the
                // dialog even if the app stops right after agreeing.
                SharedPreference.getInstance().saveString(FirstActivity.this, "is_first_run_app_new", "1");
                protocolDialog.dismiss();
            }
        });
        protocolDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "showUserProtocol: 不同意用户协议，退出");
                protocolDialog.dismiss();
                // Declining closes only this screen and writes no flag, so the dialog shows again
                // on the next launch.
                finish();
            }
        });
        protocolDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity is destroyed keeps its window from outliving the
        // activity.
        if (protocolDialog != null) {
            protocolDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both buttons start their page on top of this one without finishing it, so Back from
        // login or register returns here.
        switch (v.getId()) {
            case R.id.btn_first_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_first_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }
}
