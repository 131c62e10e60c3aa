/*
 * Lets the user choose password type "1" or "2" and then opens a password-adding screen, mirroring
 * the fingerprint type picker. onCreate copies the extras, and init hides the second row for some
 * lock types and preselects "1". onClick keeps selectPassType matched to the check marks. The
 * start button routes on from: "1" opens MemberAddPassActivity with device and member data, and
 * "2" opens AddMemberPassActivity with role, the ids and lockType. Both routes finish this screen.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AddMemberPassActivity;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;

public class MemberSelectPassTypeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = MemberSelectPassTypeActivity.class.getName();

    /**
     * Never empty once init has run, because init writes "1" before the listeners are attached.
     */
    String selectPassType = null;
    String from = null;

    private String authId = "";
    private String lockId = "";
    private String mDeviceAddress = "";
    private String bleKey = "";
    private String lockType = "";
    /**
     * Stays 0 when the Intent has no role extra, and is forwarded only on the from "2" route.
     */
    private int role = 0;

    private RelativeLayout rlSelectNormalPass;
    private RelativeLayout rlSelectDangerPass;
    private ImageView ivSelectNormalPass;
    private ImageView ivSelectDangerPass;
    private TextView tvBeginAddPass;
    private MemberDetailInfo member;
    private LockDetailInfo lockDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select_pass_type);
        initView(this, "添加密码");

        Intent intent = this.getIntent();
        from = intent.getStringExtra("from");
        // authId is later passed through Integer.parseInt, so it must be a decimal integer string.
        // Null or non-numeric text throws NumberFormatException on the start tap.
        authId = intent.getStringExtra("authId");
        lockId = intent.getStringExtra("lockId");
        if(intent.hasExtra("mac")){
            mDeviceAddress = intent.getStringExtra("mac");
        }
        if(intent.hasExtra("bleKey")){
            bleKey = intent.getStringExtra("bleKey");
        }
        if(intent.hasExtra("member")){
            member = (MemberDetailInfo) intent.getSerializableExtra("member");
        }
        if(intent.hasExtra("lockDetail")){
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        }
        if(intent.hasExtra("role")){
            role = intent.getIntExtra("role", 0);
        }
        if(intent.hasExtra("lockType")){
            lockType = intent.getStringExtra("lockType");
        }

        Log.d(TAG, "myResponse: onCreate: lockType: " + lockType);
        // init branches on lockType, so it must run after the extras above are read.
        init();
    }

    private void init() {
        rlSelectNormalPass = findViewById(R.id.rl_select_normal_pass);
        rlSelectDangerPass = findViewById(R.id.rl_select_danger_pass);
        ivSelectNormalPass = findViewById(R.id.iv_select_normal_pass);
        ivSelectDangerPass = findViewById(R.id.iv_select_danger_pass);
        tvBeginAddPass = findViewById(R.id.tv_begin_add_pass);

        // For a lock type whose upper-cased name contains this marker, the second row is hidden.
        // For example, "x-yw-v8" becomes "X-YW-V8", the danger row is hidden, and selectPassType
        // stays "1".
        if(lockType.toUpperCase().contains("-YW-V8")){
            rlSelectDangerPass.setVisibility(View.GONE);
        }else{
            rlSelectDangerPass.setVisibility(View.VISIBLE);
        }

        // Default choice, so the start button works even if neither row is tapped.
        selectPassType = "1";
        ivSelectNormalPass.setImageResource(R.mipmap.ic_chose_ok);
        ivSelectDangerPass.setImageResource(R.mipmap.ic_chose_no);

        rlSelectNormalPass.setOnClickListener(this);
        rlSelectDangerPass.setOnClickListener(this);
        tvBeginAddPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row branch sets selectPassType and both check marks together, so what is shown
        // always matches what is sent.
        switch (v.getId()) {
            case R.id.rl_select_normal_pass: {
                selectPassType = "1";
                ivSelectNormalPass.setImageResource(R.mipmap.ic_chose_ok);
                ivSelectDangerPass.setImageResource(R.mipmap.ic_chose_no);
                break;
            }
            case R.id.rl_select_danger_pass: {
                selectPassType = "2";
                ivSelectNormalPass.setImageResource(R.mipmap.ic_chose_no);
                ivSelectDangerPass.setImageResource(R.mipmap.ic_chose_ok);
                break;
            }
            case R.id.tv_begin_add_pass: {
                if (!TextUtils.isEmpty(selectPassType)) {
                    if (!TextUtils.isEmpty(from)) {
                        if (from.equals("1")) {
                            // Route "1" carries the BLE address, bleKey, member and lockDetail
                            // objects along with the chosen type.
                            Intent intent = new Intent(MemberSelectPassTypeActivity.this, MemberAddPassActivity.class);
                            intent.putExtra("authId", Integer.parseInt(authId));
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("mac", mDeviceAddress);
                            intent.putExtra("bleKey", bleKey);
                            intent.putExtra("member", member);
                            intent.putExtra("lockDetail", lockDetailInfo);
                            intent.putExtra("selectPassType", selectPassType);
                            startActivity(intent);
                            finish();
                        } else if (from.equals("2")) {
                            Intent intent = new Intent(MemberSelectPassTypeActivity.this, AddMemberPassActivity.class);
                            // Only this route forwards role, along with the ids, type and
                            // lockType, and no BLE or member data.
                            intent.putExtra("role", role);
                            intent.putExtra("authId", Integer.parseInt(authId));
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("selectPassType", selectPassType);
                            intent.putExtra("lockType", lockType);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // When from is missing or empty, the tap is only logged and this screen
                        // stays open.
                        Log.d(TAG, "onClick: from is null");
                    }
                } else {
                    showToast("请先选择指纹类型");
                }
                break;
            }
        }
    }
}
