/*
 * Collects lock, user and fingerprint-state extras, each only when present, and shows the
 * fingerprint consent text. When Next is tapped it starts BindDeviceAddManagerFingerActivity with
 * those values and then finishes. The fields are written once in onCreate and read in onClick;
 * they are the only state shared between the two.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.R;

/**
 * Consent screen shown before enrolling a fingerprint. It forwards every extra it received to
 * BindDeviceAddManagerFingerActivity.
 */
public class AddFingerInstructionActivity extends BaseActivity implements View.OnClickListener {
    String TAG = AddFingerInstructionActivity.class.getName();

    /**
     * lockName, userName and lockBodyNo have no default, so an absent extra is forwarded as null.
     * The String fields below it instead default to the empty string.
     */
    private String lockName;
    private String userName;
    private String lockId = "";
    /**
     * authId is kept as a String, so the next screen must read it with getStringExtra; getIntExtra
     * on a String value returns its default.
     */
    private String authId = "";
    private String bleKey = "";
    private String mDeviceAddress = "";
    private String cardStatus = "";
    private String fingerStatus = "";
    /**
     * False unless the extra is present and true.
     */
    private boolean isHasManagerFinger;
    private String lockBodyNo;//门锁序列号
    private TextView tvInstruction;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger_instruction);

        Intent intent = getIntent();
        // Each hasExtra guard keeps the field's default when the key is missing; without it,
        // getStringExtra would replace the empty string with null.
        if (intent.hasExtra("lockId")) {
            lockId = intent.getStringExtra("lockId");
        }
        if (intent.hasExtra("authId")) {
            authId = intent.getStringExtra("authId");
        }
        if (intent.hasExtra("mac")) {
            mDeviceAddress = intent.getStringExtra("mac");
        }
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
        }
        // Checked after mac, so bleMac wins when both are sent: mac=A with bleMac=B leaves
        // mDeviceAddress as B.
        if (intent.hasExtra("bleMac")) {
            mDeviceAddress = intent.getStringExtra("bleMac");
        }
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }
        if (intent.hasExtra("lockName")) {
            lockName = intent.getStringExtra("lockName");
        }
        if (intent.hasExtra("userName")) {
            userName = intent.getStringExtra("userName");
        }
        if (intent.hasExtra("isHasManagerFinger")) {
            isHasManagerFinger = intent.getBooleanExtra("isHasManagerFinger", false);
        }
        if (intent.hasExtra("lockBodyNo")) {
            lockBodyNo = intent.getStringExtra("lockBodyNo");
        }
        if (intent.hasExtra("fingerStatus")) {
            fingerStatus = intent.getStringExtra("fingerStatus");
        }

        Log.d(TAG, "myResponse: onCreate: lockName: " + lockName);
        Log.d(TAG, "myResponse: onCreate: userName: " + userName);
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: bleKey: " + bleKey);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);

        initView(this, "添加指纹");

        init();
    }

    private void init() {
        tvInstruction = findViewById(R.id.tv_add_finger_instruction);
        btnNext = findViewById(R.id.btn_add_finger_instruction_next);

        tvInstruction.setText("1.设备将通过指纹识别模组采集指纹图像信息，指纹图像信息仅用于指纹验证以解锁设备，并区分验证人员的身份。\n" +
                "2.该信息仅存储在设备内部存储中，当对用户进行删除操作或重置设备时，将会彻底删除相关信息。\n" +
                "3.如您不同意“人体生物信息采集”，可点击左上角“返回”退出此流程，退出流程后，将无法使用指纹开锁功能。");

        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_finger_instruction_next:
                Intent intent = new Intent(AddFingerInstructionActivity.this,
                        BindDeviceAddManagerFingerActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                // The address is sent under the key mac whichever key it arrived under, and unlike
                // AddFaceInstructionActivity it is not upper-cased.
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("cardStatus", cardStatus);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("isHasManagerFinger", isHasManagerFinger);
                intent.putExtra("lockBodyNo", lockBodyNo);
                intent.putExtra("fingerStatus", fingerStatus);
                startActivity(intent);
                // finish removes the consent screen, so Back from the fingerprint screen skips it.
                finish();
                break;
        }
    }
}
