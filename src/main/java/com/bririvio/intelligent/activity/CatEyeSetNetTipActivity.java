/*
 * Shows the QR-code pairing instructions. When the yes button is tapped, it forwards the lock and
 * device extras it received to a Wi-Fi setup screen chosen by videoType. "1" opens
 * AddCatEyeWifiNewActivity and keeps this screen on the back stack, while "2" opens
 * AddDeviceSetWifiActivity and finishes this screen. In either case, the screen closes on resume
 * once MyApplication.isBindCatEye has been set.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.brivaro.AddDeviceSetWifiActivity;

public class CatEyeSetNetTipActivity extends BaseActivity implements View.OnClickListener{

    private Button btnNoSound;
    private Button btnYesSound; // 配网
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
        setContentView(R.layout.activity_cat_eye_set_net_instruction);

        Intent intent = getIntent();
        bleMac = intent.getStringExtra("bleMac");
        bleKey = intent.getStringExtra("bleKey");
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        from = intent.getStringExtra("from");
        videoType = intent.getStringExtra("videoType");
        // videoType is only logged here. An empty or unrecognized value logs nothing and leaves
        // the yes button with no effect.
        if (!TextUtils.isEmpty(videoType)) {
            if (videoType.equals("1")) { // 控慧 视频锁
                Log.d(TAG, "onCreate: 控慧 视频锁");
            } else if (videoType.equals("2")){
                Log.d(TAG, "onCreate: 移康 视频锁");
            }
        }

        initView(this,"二维码配网模式");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once binding has set the application-wide flag, returning to this screen closes it,
        // unwinding the pairing flow.
        if (MyApplication.isBindCatEye) {
            finish();
        }
    }

    /**
     * 初始化
     */
    private void init(){

        btnNoSound = (Button) findViewById(R.id.btn_no_sound);
        btnYesSound = (Button) findViewById(R.id.btn_yes_sound);

        btnNoSound.setOnClickListener(this);
        btnYesSound.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes_sound) {
            // Only the yes button is handled. Without a videoType of "1" or "2", the tap does
            // nothing.
            if (!TextUtils.isEmpty(videoType)) {
                if (videoType.equals("1")) { // 控慧 视频锁
                    // videoType is not forwarded on either branch; only the lock, device and
                    // origin extras are passed.
                    Intent intent = new Intent(this, AddCatEyeWifiNewActivity.class);
                    intent.putExtra("bleMac", bleMac);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("lockName", lockName);
                    intent.putExtra("userName", userName);
                    intent.putExtra("from", from);
                    startActivity(intent);
                } else if (videoType.equals("2")){ // 移康 视频锁
                    Log.d(TAG, "onCreate: 移康 视频锁");
                    Intent intent = new Intent(this, AddDeviceSetWifiActivity.class);
                    intent.putExtra("bleMac", bleMac);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("lockName", lockName);
                    intent.putExtra("userName", userName);
                    intent.putExtra("from", from);
                    startActivity(intent);
                    // Only this branch removes the instruction screen, so back from
                    // AddDeviceSetWifiActivity skips it.
                    finish();
                }
            }

        }
    }
}
