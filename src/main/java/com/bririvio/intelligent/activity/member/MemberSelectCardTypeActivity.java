/*
 * Lets the user choose a normal ("1") or danger ("2") card before adding a card to a lock, then
 * opens AddMemberCardActivity. onCreate reads required and optional extras from the Intent, and
 * init hides the danger option for some lock types and preselects normal. onClick switches
 * selectCardType and the two check images together. The start button forwards the choice, with a
 * set of extras chosen by the "from" value.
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
import com.bririvio.intelligent.activity.AddMemberCardActivity;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;

/**
 * 功能：选择要添加的卡片的类型【正常卡片、危险卡片】
 */
public class MemberSelectCardTypeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = MemberSelectCardTypeActivity.class.getName();
    /**
     * Null until init sets it to "1"; after that, clicks only ever set "1" or "2".
     */
    String selectCardType = null;
    /**
     * Only "1" and "2" lead anywhere; any other value makes the start button do nothing.
     */
    String from = null;// 从哪里来的
    private RelativeLayout rlSelectNormalCard;
    private RelativeLayout rlSelectDangerCard;
    private ImageView ivSelectNormalCard;
    private ImageView ivSelectDangerCard;
    private TextView tvBeginAddCard;
    private String authId = "";
    private String lockId = "";
    private String mDeviceAddress = "";
    private String bleKey = "";
    // 锁类型
    private String lockType = "";
    /**
     * Stays 0 unless a "role" extra is sent; it is forwarded only when from is "2".
     */
    private int role = 0;// 角色
    private MemberDetailInfo member;
    private LockDetailInfo lockDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select_card_type);
        initView(this, "添加卡片");
        Intent intent = getIntent();
        // These three extras are read without a hasExtra check, so they are null when absent.
        from = intent.getStringExtra("from");
        authId = intent.getStringExtra("authId");
        lockId = intent.getStringExtra("lockId");
        // Optional extras are read only when present, so the "" and null defaults survive
        // otherwise.
        if (intent.hasExtra("mac")) {
            mDeviceAddress = intent.getStringExtra("mac");
        }
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
        }
        if (intent.hasExtra("member")) {
            member = (MemberDetailInfo) intent.getSerializableExtra("member");
        }
        if (intent.hasExtra("lockDetail")) {
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        }
        if (intent.hasExtra("role")) {
            role = intent.getIntExtra("role", 0);
        }
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: onCreate: lockType: " + lockType);
        init();
    }

    private void init() {
        rlSelectNormalCard = (RelativeLayout) findViewById(R.id.rl_select_normal_card);
        rlSelectDangerCard = (RelativeLayout) findViewById(R.id.rl_select_danger_card);
        ivSelectNormalCard = (ImageView) findViewById(R.id.iv_select_normal_card);
        ivSelectDangerCard = (ImageView) findViewById(R.id.iv_select_danger_card);
        tvBeginAddCard = (TextView) findViewById(R.id.tv_begin_add_card);
        // Uppercasing makes the match case-insensitive. For example, "ab-yw-v8c" becomes
        // "AB-YW-V8C", which contains "-YW-V8", so the danger option is hidden. lockType keeps ""
        // when the extra is absent, so toUpperCase has a value to work on.
        if (lockType.toUpperCase().contains("-YW-V8")) {
            rlSelectDangerCard.setVisibility(View.GONE);
        } else {
            rlSelectDangerCard.setVisibility(View.VISIBLE);
        }
        //默认选择正常卡片
        selectCardType = "1";
        // The images must match selectCardType, so every place that changes the type also swaps
        // both check marks.
        ivSelectNormalCard.setImageResource(R.mipmap.ic_chose_ok);
        ivSelectDangerCard.setImageResource(R.mipmap.ic_chose_no);
        rlSelectNormalCard.setOnClickListener(this);
        rlSelectDangerCard.setOnClickListener(this);
        tvBeginAddCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_normal_card:
                selectCardType = "1";
                ivSelectNormalCard.setImageResource(R.mipmap.ic_chose_ok);
                ivSelectDangerCard.setImageResource(R.mipmap.ic_chose_no);
                break;
            case R.id.rl_select_danger_card:
                selectCardType = "2";
                ivSelectNormalCard.setImageResource(R.mipmap.ic_chose_no);
                ivSelectDangerCard.setImageResource(R.mipmap.ic_chose_ok);
                break;
            case R.id.tv_begin_add_card:
                if (!TextUtils.isEmpty(selectCardType)) {
                    // With no from value, only a log line is written and the screen stays open.
                    if (!TextUtils.isEmpty(from)) {
                        // "1" opens AddMemberCardActivity with the lock's BLE details and member
                        // data.
                        if (from.equals("1")) {
                            Intent intent = new Intent(this, AddMemberCardActivity.class);
                            // authId arrives as a string but is forwarded as an int.
                            // Integer.parseInt throws NumberFormatException if it is null or not
                            // numeric.
                            intent.putExtra("authId", Integer.parseInt(authId));
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("mac", mDeviceAddress);
                            intent.putExtra("bleKey", bleKey);
                            intent.putExtra("member", member);
                            intent.putExtra("lockDetail", lockDetailInfo);
                            intent.putExtra("selectCardType", selectCardType);
                            startActivity(intent);
                            // Finishing means going back from AddMemberCardActivity skips this
                            // selection screen.
                            finish();
                        } else if (from.equals("2")) {
                            Intent intent = new Intent(this, AddMemberCardActivity.class);
                            intent.putExtra("role", role);
                            intent.putExtra("authId", Integer.parseInt(authId));
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("selectCardType", selectCardType);
                            intent.putExtra("lockType", lockType);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        Log.d(TAG, "onClick: from is null");
                    }
                } else {
                    showToast("请先选择指纹类型");
                }
                break;
        }
    }
}
