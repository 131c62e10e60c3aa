/*
 * Shows the consent text for collecting face data and, when the user taps next, passes the lock
 * details it was launched with on to BindAddFaceActivity. Values read from the launching intent in
 * onCreate are held in fields and copied unchanged into the next intent, and this screen then
 * finishes.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.R;

public class BindAddFaceInstructionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvInstruction;
    private Button btnNext;
    private int authId;
    private String lockId = "";
    //蓝牙相关
    private String bleKey = "";
    private String mDeviceAddress = "";
    /**
     * Stays an empty string when the launcher omits the extra, which is also what gets forwarded.
     */
    private String fingerStatus = "";
    private String cardStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_face_instruction);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        // authId defaults to 0 when the extra is absent.
        authId = intent.getIntExtra("authId", 0);
        bleKey = intent.getStringExtra("bleKey");
        // The mac extra is required: toUpperCase is called on it directly, so launching without it
        // throws NullPointerException here.
        mDeviceAddress = intent.getStringExtra("mac").toUpperCase();
        if (intent.hasExtra("fingerStatus")) {
            fingerStatus = intent.getStringExtra("fingerStatus");
        }
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        // Logs only whether a key was supplied, never its value.
        Log.d(TAG, "myResponse: onCreate: bleKey present: " + (bleKey != null && !bleKey.isEmpty()));
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        // Title-only initView: the back arrow finishes the screen and there is no right button.
        initView(this, "添加人脸");
        init();
    }

    private void init() {
        tvInstruction = findViewById(R.id.tv_add_finger_instruction);
        btnNext = findViewById(R.id.btn_add_finger_instruction_next);

        tvInstruction.setText("1.设备将通过人脸识别模组采集人脸图像信息，人脸图像信息仅用于人脸验证以解锁设备，并区分验证人员的身份。\n" +
                "2.该信息仅存储在设备内部存储中，当对用户进行删除操作或重置设备时，将会彻底删除相关信息。\n" +
                "3.如您不同意“人体生物信息采集”，可点击左上角“返回”退出此流程，退出流程后，将无法使用人脸开锁功能。");

        btnNext.setOnClickListener(this);
    }

    /**
     * Takes a View, so it is a separate overload from BaseActivity's dialog onClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_finger_instruction_next){
            Intent intent = new Intent(this, BindAddFaceActivity.class);
            intent.putExtra("authId", authId);
            intent.putExtra("lockId", lockId);
            intent.putExtra("mac", mDeviceAddress);
            intent.putExtra("bleKey", bleKey);
            intent.putExtra("fingerStatus", fingerStatus);
            intent.putExtra("cardStatus", cardStatus);
            startActivity(intent);
            // Finishing after the launch means back from the capture screen does not return here.
            finish();
        }
    }
}
