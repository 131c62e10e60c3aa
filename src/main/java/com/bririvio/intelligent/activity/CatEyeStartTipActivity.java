/*
 * Tells the user how to switch on the lock's video, and on the next tap forwards the lock and
 * device extras, including videoType, to the next pairing step chosen by the "from" extra.
 * "BindLockNewActivity" and "AddDeviceHandAddFragment" go to CatEyeSetNetTipActivity for the
 * QR-code instructions. "AddDeviceAutoFindFragment", or an empty or missing from, goes straight to
 * AddCatEyeWifiNewActivity. Any other non-empty value makes the tap do nothing. The screen stays
 * on the back stack and finishes itself on resume once MyApplication.isBindCatEye is set.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;

/**
 * 开启视频
 */
public class CatEyeStartTipActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvInstruction;
    private Button btnNext;
    private String bleMac = "";
    private String bleKey = "";
    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private String from = "";
    private String videoType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_start_tip);

        Intent intent = getIntent();
        bleMac = intent.getStringExtra("bleMac");
        bleKey = intent.getStringExtra("bleKey");
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        from = intent.getStringExtra("from");
        videoType = intent.getStringExtra("videoType");

        initView(this,"开启视频");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application-wide flag set after binding makes every screen in this flow close as it
        // comes back to the front.
        if (MyApplication.isBindCatEye) {
            finish();
        }
    }

    /**
     * 初始化
     */
    private void init(){
        tvInstruction = (TextView) findViewById(R.id.tv_cat_eye_start_instruction);
        btnNext = (Button) findViewById(R.id.btn_cat_eye_start_tip);

        // The instruction text is fixed here rather than taken from resources: hold the M-I/O key
        // for 3 seconds, then allow about 30 seconds for start-up.
        tvInstruction.setText("锁设备通电后，在锁后面板上按“M-I/O”键3秒开启视频，开启大概需要30秒钟");

        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cat_eye_start_tip) {
            if (!TextUtils.isEmpty(from)) {
                // These two origins need the QR-code instruction step before Wi-Fi setup, so
                // videoType is passed on for CatEyeSetNetTipActivity to choose the setup screen.
                if (from.equals("BindLockNewActivity") || from.equals("AddDeviceHandAddFragment")) {
                    Intent nextIntent = new Intent(this, CatEyeSetNetTipActivity.class);
                    nextIntent.putExtra("bleMac", bleMac);
                    nextIntent.putExtra("bleKey", bleKey);
                    nextIntent.putExtra("lockId", lockId);
                    nextIntent.putExtra("lockName", lockName);
                    nextIntent.putExtra("userName", userName);
                    nextIntent.putExtra("from", from);
                    nextIntent.putExtra("videoType", videoType);
                    startActivity(nextIntent);
                } else if (from.equals("AddDeviceAutoFindFragment")){
                    Intent nextIntent = new Intent(this, AddCatEyeWifiNewActivity.class);
                    nextIntent.putExtra("bleMac", bleMac);
                    nextIntent.putExtra("bleKey", bleKey);
                    nextIntent.putExtra("lockId", lockId);
                    nextIntent.putExtra("lockName", lockName);
                    nextIntent.putExtra("userName", userName);
                    nextIntent.putExtra("from", from);
                    nextIntent.putExtra("videoType", videoType);
                    startActivity(nextIntent);
                }
            } else {
                // With no origin, the flow behaves like the auto-find case and skips the
                // instruction screen.
                Intent nextIntent = new Intent(this, AddCatEyeWifiNewActivity.class);
                nextIntent.putExtra("bleMac", bleMac);
                nextIntent.putExtra("bleKey", bleKey);
                nextIntent.putExtra("lockId", lockId);
                nextIntent.putExtra("lockName", lockName);
                nextIntent.putExtra("userName", userName);
                nextIntent.putExtra("from", from);
                nextIntent.putExtra("videoType", videoType);
                startActivity(nextIntent);
            }
        }
    }
}
