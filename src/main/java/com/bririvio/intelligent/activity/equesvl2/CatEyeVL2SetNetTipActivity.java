/*
 * Shows the network-setup instruction screen for a video lock. When its next button is pressed, it
 * passes the lock's Bluetooth MAC, key, lock id, name, user name and origin to one of two Wi-Fi
 * setup screens; all of these come from the launching Intent, and the `videoType` extra picks the
 * screen. `onResume` closes the page once `MyApplication.isBindCatEye` is set, so coming back here
 * after a binding has finished skips this page.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AddCatEyeWifiNewActivity;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.brivaro.AddDeviceSetWifiActivity;

public class CatEyeVL2SetNetTipActivity extends BaseActivity implements View.OnClickListener{

    String TAG = "CatEyeVL2SetNetTipActivity";


    private String bleMac = "";
    private String bleKey = "";
    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private String from = "";


    /**
     * Read from the "videoType" extra. Only "1" and "2" lead anywhere; null, empty or any other
     * value leaves the next button doing nothing.
     */
    private String videoType = "";  // 视频锁类型，决定进入哪个配网页面

    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vl2_lock_instruction);

        // Each field is overwritten from its extra, so a missing extra replaces the "" default
        // with null. The values are only passed on to the next screen and are never checked here.
        Intent intent = getIntent();
        bleMac = intent.getStringExtra("bleMac");
        bleKey = intent.getStringExtra("bleKey");
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        from = intent.getStringExtra("from");
        videoType = intent.getStringExtra("videoType");

        if (!TextUtils.isEmpty(videoType)){
            if (videoType.equals("1")){
                Log.d(TAG, "onCreate: Acme 视频锁");
            }else if (videoType.equals("2")){
                Log.d(TAG, "onCreate: 移康 视频锁");
            }
        }

        initView(this, "配网模式");
        init();
    }

    /**
     * Also runs when a setup screen started from this page returns, so the application-wide flag
     * lets a completed binding close this page too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.isBindCatEye){
            finish();
        }
    }

    private void init() {
        btnNext = findViewById(R.id.btn_yes_sound);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btn_yes_sound:

                // Type "1" leaves this screen on the stack so that `onResume` can close it later.
                // Type "2" finishes it right after starting the next screen.
                if (!TextUtils.isEmpty(videoType)){
                    if (videoType.equals("1")){
                        Intent intent = new Intent(CatEyeVL2SetNetTipActivity.this, AddCatEyeWifiNewActivity.class);
                        intent.putExtra("bleMac", bleMac);
                        intent.putExtra("bleKey", bleKey);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("lockName", lockName);
                        intent.putExtra("userName", userName);
                        intent.putExtra("from", from);
                        startActivity(intent);
                    }else if (videoType.equals("2")){
                        Log.d(TAG, "onCreate: 移康 视频锁");
                        Intent intent = new Intent(CatEyeVL2SetNetTipActivity.this, AddDeviceSetWifiActivity.class);
                        intent.putExtra("bleMac", bleMac);
                        intent.putExtra("bleKey", bleKey);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("lockName", lockName);
                        intent.putExtra("userName", userName);
                        intent.putExtra("from", from);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }

    }
}
