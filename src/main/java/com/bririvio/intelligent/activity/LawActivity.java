/*
 * Legal information menu with three rows, each opening its own screen: the personal-information
 * collection list, the user agreement, and the privacy policy. init attaches this activity as the
 * click listener to all three rows, and onClick dispatches on the clicked row's id.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririvio.intelligent.R;

public class LawActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlSecrecyPolicy;
    private RelativeLayout rlUserProtocol;

    private static final String TAG = LawActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_info);
        initView(this, "法律信息");
        init();
    }

    private void init() {
        rlSecrecyPolicy = findViewById(R.id.rl_user_center_secrecy_policy);
        rlUserProtocol = findViewById(R.id.rl_user_center_user_protocol);
        // The collection row is only needed for its listener, so it is not held in a field.
        findViewById(R.id.rl_user_center_collection).setOnClickListener(this);
        rlSecrecyPolicy.setOnClickListener(this);
        rlUserProtocol.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case starts a new screen without finishing this one, so going back returns to the
        // menu; other ids do nothing.
        switch (v.getId()) {
            case R.id.rl_user_center_collection://收集个人信息清单
                Intent intentInfoCollection = new Intent(this, InfoCollectionActivity.class);
                startActivity(intentInfoCollection);
                break;
            case R.id.rl_user_center_user_protocol://用户协议
                Intent intentProtocol = new Intent(this, UserProtocolActivity.class);
                startActivity(intentProtocol);
                break;
            case R.id.rl_user_center_secrecy_policy://隐私政策
                Intent intent = new Intent(this, SecrecyPolicyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
