/*
 * Reads the lock, member and key extras in onCreate and shows the face-data consent text. On Next
 * it starts BindAddFaceActivity with those values and then finishes, so Back from enrollment skips
 * this screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;

/**
 * Consent screen shown before enrolling a face. It passes the lock and member data on to
 * BindAddFaceActivity.
 */
public class AddFaceInstructionActivity extends BaseActivity implements View.OnClickListener {
    private String lockId = "";
    private int authId;
    private String bleKey = "";
    private String mDeviceAddress = "";
    private String selectCardType = "";

    private TextView tvInstruction;
    private Button btnNext;

    private MemberDetailInfo member;
    private LockDetailInfo lockDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_face_instruction);

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        // authId is an int extra here and defaults to 0 when absent; AddFingerInstructionActivity
        // handles its authId as a String instead.
        authId = intent.getIntExtra("authId", 0);
        bleKey = intent.getStringExtra("bleKey");
        // The mac extra is required: getStringExtra returns null when it is missing, and
        // toUpperCase would then throw. The address is upper-cased, so aa:bb is forwarded as
        // AA:BB.
        mDeviceAddress = intent.getStringExtra("mac").toUpperCase();
        // member is read unconditionally and is null when absent. lockDetail and selectCardType
        // are read only when present and otherwise stay null and the empty string.
        member = (MemberDetailInfo) intent.getSerializableExtra("member");
        if (intent.hasExtra("selectCardType")) {
            selectCardType = intent.getStringExtra("selectCardType");
        }
        if (intent.hasExtra("lockDetail")) {
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        }

        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: bleKey: " + bleKey);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);

        initView(this, "添加人脸");
        init();
    }

    private void init() {
        tvInstruction = findViewById(R.id.tv_add_finger_instruction);
        btnNext = findViewById(R.id.btn_add_finger_instruction_next);

        tvInstruction.setText("1.设备将通过人脸识别模组采集人脸图像信息，人脸图像" +
                "信息仅用于人脸验证以解锁设备，并区分验证人员的身份。\n" +
                "2.该信息仅存储在设备内部存储中，当对用户进行删除操" +
                "作或重置设备时，将会彻底删除相关信息。\n" +
                "3.如您不同意“人体生物信息采集”，可点击左上角“返" +
                "回”退出此流程，退出流程后，将无法使用人脸开锁功能。");

        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_finger_instruction_next:
                Intent intent = new Intent(AddFaceInstructionActivity.this,
                        BindAddFaceActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("member", member);
                intent.putExtra("lockDetail", lockDetailInfo);
                // The outgoing selectCardType is always the literal "1", whatever value was read
                // in onCreate.
                intent.putExtra("selectCardType", "1");
                startActivity(intent);
                // Finishing here removes the consent screen from the back stack.
                finish();
                break;
        }
    }
}
