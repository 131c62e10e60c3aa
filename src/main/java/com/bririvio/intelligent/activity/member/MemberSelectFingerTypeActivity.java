/*
 * Lets the user pick one of two fingerprint types and then opens the next enrolment screen.
 * onCreate copies the lock, device and member extras from the launching Intent into fields, and
 * init binds the views, preselects type "1" and attaches one click listener to all three views.
 * onClick keeps selectFingerType in step with the check marks. The start button reads the from
 * extra to choose the target screen, forwards the stored fields with the chosen type, and finishes
 * this activity.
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
import com.bririvio.intelligent.activity.AddMemberFingerActivity;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;

public class MemberSelectFingerTypeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = MemberSelectFingerTypeActivity.class.getName();

    /**
     * Holds "1" or "2". init writes "1" before any listener is attached, so it is never empty when
     * the start button is tapped.
     */
    String selectFingerType = null;
    /**
     * Route selector from the Intent: "1" and "2" each pick a target screen, and any other value
     * makes the start button do nothing.
     */
    String from = null;

    private String authId = "";
    private String lockId = "";
    /**
     * Optional extras keep their empty-string defaults when the Intent lacks the key, so later
     * string calls such as lockType.toUpperCase() get "" rather than null for a missing key.
     */
    private String mDeviceAddress = "";
    private String bleKey = "";
    private String lockType = "";
    private int role = 0;
    private int parentId = 0;

    private RelativeLayout rlSelectNormalFinger;
    private RelativeLayout rlSelectDangerFinger;
    private ImageView ivSelectNormalFinger;
    private ImageView ivSelectDangerFinger;
    private TextView tvBeginAddFinger;
    private MemberDetailInfo member;
    private LockDetailInfo lockDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select_finger_type);
        initView(this, "添加指纹");
        Intent intent = this.getIntent();
        from = intent.getStringExtra("from");
        // authId arrives as a String but is forwarded as an int, so it must hold a decimal
        // integer. Integer.parseInt throws NumberFormatException for null or for text such as
        // "abc".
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
        // parentId is read only when a role extra is present, and it falls back to 1 if the
        // parentId key itself is absent.
        if(intent.hasExtra("role")){
            parentId = intent.getIntExtra("parentId", 1);
        }
        if(intent.hasExtra("lockType")){
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: onCreate: lockType: " + lockType);
        // init must run after the extras are read because it branches on lockType.
        init();
    }

    private void init() {
        rlSelectNormalFinger = findViewById(R.id.rl_select_normal_finger);
        rlSelectDangerFinger = findViewById(R.id.rl_select_danger_finger);
        ivSelectNormalFinger = findViewById(R.id.iv_select_normal_finger);
        ivSelectDangerFinger = findViewById(R.id.iv_select_danger_finger);
        tvBeginAddFinger = findViewById(R.id.tv_begin_add_finger);

        // For a lock type whose upper-cased name contains this marker, the second row is hidden.
        // For example, "ab-yw-v8" becomes "AB-YW-V8", the danger row is hidden, and only type "1"
        // can be chosen.
        if(lockType.toUpperCase().contains("-YW-V8")){
            rlSelectDangerFinger.setVisibility(View.GONE);
        }else{
            rlSelectDangerFinger.setVisibility(View.VISIBLE);
        }

        // Default selection, so the start button works without a tap on either row.
        selectFingerType = "1";
        ivSelectNormalFinger.setImageResource(R.mipmap.ic_chose_ok);
        ivSelectDangerFinger.setImageResource(R.mipmap.ic_chose_no);

        rlSelectNormalFinger.setOnClickListener(this);
        rlSelectDangerFinger.setOnClickListener(this);
        tvBeginAddFinger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the branch. Each row branch sets the type value and both check marks
        // together, so the icons always match the stored value.
        switch (v.getId()) {
            case R.id.rl_select_normal_finger: {
                selectFingerType = "1";
                ivSelectNormalFinger.setImageResource(R.mipmap.ic_chose_ok);
                ivSelectDangerFinger.setImageResource(R.mipmap.ic_chose_no);
                break;
            }
            case R.id.rl_select_danger_finger: {
                selectFingerType = "2";
                ivSelectNormalFinger.setImageResource(R.mipmap.ic_chose_no);
                ivSelectDangerFinger.setImageResource(R.mipmap.ic_chose_ok);
                break;
            }
            case R.id.tv_begin_add_finger: {
                if (!TextUtils.isEmpty(selectFingerType)) {
                    if (!TextUtils.isEmpty(from)) {
                        // Route "1" goes to MemberAddFingerprintActivity and carries the full
                        // device and member context: mac, bleKey, member and lockDetail.
                        if (from.equals("1")) {
                            Intent intent = new Intent(MemberSelectFingerTypeActivity.this,
                                    MemberAddFingerprintActivity.class);
                            intent.putExtra("authId", Integer.parseInt(authId));
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("mac", mDeviceAddress);
                            intent.putExtra("bleKey", bleKey);
                            intent.putExtra("member", member);
                            intent.putExtra("lockDetail", lockDetailInfo);
                            intent.putExtra("selectFingerType", selectFingerType);
                            startActivity(intent);
                            // finish removes this screen, so going back from enrolment skips it.
                            finish();
                        } else if (from.equals("2")) {
                            Intent intent = new Intent(MemberSelectFingerTypeActivity.this,
                                    AddMemberFingerActivity.class);
                            intent.putExtra("authId", Integer.parseInt(authId));
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("selectFingerType", selectFingerType);
                            intent.putExtra("lockType", lockType);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // When from is missing or empty, the button only logs and the user stays
                        // on this screen.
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
