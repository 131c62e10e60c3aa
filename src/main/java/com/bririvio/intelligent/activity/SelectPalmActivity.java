/*
 * Lets the user pick a left or right palm before a fingerprint is added, then passes that choice
 * on to SelectFingerActivity. onCreate copies the lock, auth, key, device and finger extras into
 * fields, and init wires up the views with the Next button disabled. onClick records the chosen
 * palm in selectPalm, restyles both sides and enables Next. Pressing Next forwards every received
 * extra plus the palm, then finishes this screen so that Back does not return here.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;

public class SelectPalmActivity extends BaseActivity implements View.OnClickListener {
    String TAG = SelectPalmActivity.class.getName();

    private LinearLayout llLeftPalm;
    private LinearLayout llRightPalm;
    private ImageView ivLeftPalm;
    private ImageView ivRightPalm;
    private TextView tvLeftPalm;
    private TextView tvRightPalm;
    private Button btnNext;
    /**
     * Each of these is overwritten in onCreate by getStringExtra, which gives null when the caller
     * left that extra out.
     */
    private String lockId = "";
    private String authId = "";
    private String bleKey = "";
    private String mDeviceAddress = "";
    private String fingerIndex = "";
    private String fingerName = "";
    private String cardStatus = "";
    /**
     * Holds 0 until a palm is tapped, then 1 for left and 2 for right; because Next stays disabled
     * until one of those taps, the value sent onward from this screen is 1 or 2.
     */
    private int selectPalm = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger_select_palm);

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        fingerIndex = intent.getStringExtra("fingerIndex");
        fingerName = intent.getStringExtra("fingerName");
        // cardStatus is optional for callers, and the hasExtra check keeps its "" default instead
        // of letting getStringExtra overwrite it with null.
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }

        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        // Only log whether a key is present, never the key itself
        Log.d(TAG, "myResponse: onCreate: bleKey present: " + (bleKey != null && !bleKey.isEmpty()));
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: fingerIndex: " + fingerIndex);
        Log.d(TAG, "myResponse: onCreate: fingerName: " + fingerName);

        initView(SelectPalmActivity.this, "添加指纹");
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
        // A gray background and tip-colored text mark Next as inactive; the palm cases in onClick
        // switch it to blue with white text and enable it.
        btnNext.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
        btnNext.setTextColor(getResources().getColor(R.color.colorTextTip));
        btnNext.setEnabled(false);

        llLeftPalm.setOnClickListener(this);
        llRightPalm.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_left_palm:
                // Each palm case also resets the other side's image and text color, so only one
                // palm is highlighted at a time; tapping the same side again just reapplies the
                // same state.
                selectPalm = 1;

                ivLeftPalm.setImageResource(R.mipmap.ic_palm_left_selected);
                ivRightPalm.setImageResource(R.mipmap.ic_palm_right);
                tvLeftPalm.setTextColor(getResources().getColor(R.color.colorTextBlue));
                tvRightPalm.setTextColor(getResources().getColor(R.color.color_333333));

                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);

                break;
            case R.id.ll_select_right_palm:
                selectPalm = 2;

                ivLeftPalm.setImageResource(R.mipmap.ic_palm_left);
                ivRightPalm.setImageResource(R.mipmap.ic_palm_right_selected);
                tvLeftPalm.setTextColor(getResources().getColor(R.color.color_333333));
                tvRightPalm.setTextColor(getResources().getColor(R.color.colorTextBlue));

                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);

                break;
            case R.id.btn_select_palm_next:
                // The values read in onCreate are passed on under the same keys, with selectPalm
                // added as an int.
                Intent intent = new Intent(SelectPalmActivity.this, SelectFingerActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("selectPalm", selectPalm);
                intent.putExtra("fingerIndex", fingerIndex);
                intent.putExtra("fingerName", fingerName);
                intent.putExtra("cardStatus", cardStatus);

                startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack.
                finish();

                break;
            default:
                break;
        }
    }
}
