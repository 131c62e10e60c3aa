/*
 * Asks which hand a fingerprint is on and passes that choice to MemberSelectFingerActivity.
 * onCreate copies the lock, BLE and finger extras into fields, and init binds the views and
 * disables the next button. A tap on either palm sets selectPalm, swaps the highlight images and
 * text colours, and enables the button. The button then forwards every stored extra plus
 * selectPalm and finishes this screen.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;

public class MemberSelectPalmActivity extends BaseActivity implements View.OnClickListener {
    String TAG = MemberSelectPalmActivity.class.getName();

    private String lockId = "";
    private String authId = "";
    private String bleKey = "";
    private String mDeviceAddress = "";
    private String fingerIndex = "";
    private String fingerName = "";
    private String selectFingerType = "";

    // 1 = left palm, 2 = right palm
    private int selectPalm = 0;

    private LinearLayout llLeftPalm;
    private LinearLayout llRightPalm;
    private Button btnNext;
    private ImageView ivLeftPalm;
    private ImageView ivRightPalm;
    private TextView tvLeftPalm;
    private TextView tvRightPalm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger_select_palm);
        Intent intent = this.getIntent();
        // Unlike the type pickers, every extra here is read without a hasExtra check, so a missing
        // key leaves its field null rather than "". authId stays a String and is forwarded
        // unchanged, not parsed.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        fingerIndex = intent.getStringExtra("fingerIndex");
        fingerName = intent.getStringExtra("fingerName");
        selectFingerType = intent.getStringExtra("selectFingerType");
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: fingerIndex: " + fingerIndex);
        Log.d(TAG, "myResponse: onCreate: fingerName: " + fingerName);
        initView(this, "添加指纹");
        // init looks up views in the layout set above, so it must follow setContentView.
        init();
    }

    private void init() {
        llLeftPalm = findViewById(R.id.ll_select_left_palm);
        llRightPalm = findViewById(R.id.ll_select_right_palm);
        ivLeftPalm = findViewById(R.id.iv_left_palm);
        ivRightPalm = findViewById(R.id.iv_right_palm);
        tvLeftPalm = findViewById(R.id.tv_left_palm);
        tvRightPalm = findViewById(R.id.tv_right_palm);
        btnNext = findViewById(R.id.btn_select_palm_next);

        // A grey background, tip-coloured text and setEnabled(false) together mark the button as
        // unavailable until a palm is chosen.
        btnNext.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
        btnNext.setTextColor(getResources().getColor(R.color.colorTextTip));
        btnNext.setEnabled(false);

        llLeftPalm.setOnClickListener(this);
        llRightPalm.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each palm branch highlights its own side and resets the other side's image and text
        // colour. A tap on the other palm therefore fully replaces the first choice.
        switch (v.getId()) {
            case R.id.ll_select_left_palm: {
                selectPalm = 1;
                ivLeftPalm.setImageResource(R.mipmap.ic_palm_left_selected);
                ivRightPalm.setImageResource(R.mipmap.ic_palm_right);

                tvLeftPalm.setTextColor(getResources().getColor(R.color.colorTextBlue));
                tvRightPalm.setTextColor(getResources().getColor(R.color.color_333333));

                //改变按钮的状态
                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                // This is one of the only two places the button is enabled, which is what keeps
                // the next step from running with selectPalm at 0.
                btnNext.setEnabled(true);
                break;
            }
            case R.id.ll_select_right_palm: {
                selectPalm = 2;
                ivLeftPalm.setImageResource(R.mipmap.ic_palm_left);
                ivRightPalm.setImageResource(R.mipmap.ic_palm_right_selected);

                tvLeftPalm.setTextColor(getResources().getColor(R.color.color_333333));
                tvRightPalm.setTextColor(getResources().getColor(R.color.colorTextBlue));

                //改变按钮的状态
                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);
                break;
            }
            case R.id.btn_select_palm_next: {
                // Forwards every extra that was received, plus selectPalm as an int. finish means
                // going back from the finger screen skips this one.
                Intent intent = new Intent(MemberSelectPalmActivity.this, MemberSelectFingerActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("selectPalm", selectPalm);
                intent.putExtra("fingerIndex", fingerIndex);
                intent.putExtra("fingerName", fingerName);
                intent.putExtra("selectFingerType", selectFingerType);
                startActivity(intent);
                finish();
                break;
            }
        }
    }
}
