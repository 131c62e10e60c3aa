/*
 * Shows a fixed consent notice about fingerprint collection, then forwards the lock and member
 * data to the next enrollment step. It reads the lock, member and connection details from the
 * launching intent, using defaults for optional extras. On Next it branches on netType: "1" leads
 * to the fingerprint-type selection screen, and any other value goes straight to fingerprint
 * enrollment with type "1". Both branches close this screen after starting the next one.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;

public class MemberAddFingerInstructionActivity extends BaseActivity implements View.OnClickListener {
    String TAG = MemberAddFingerInstructionActivity.class.getName();
    private TextView tvInstruction;
    private Button btnNext;
    /**
     * lockId and authId are read without a presence check, so they become null if the caller omits
     * them; the others keep "".
     */
    private String lockId = "", authId = "", bleKey = "", mDeviceAddress = "";
    private String selectFingerType = "";

    private MemberDetailInfo member;
    private LockDetailInfo lockDetailInfo;
    private String netType = "";
    private String lockType = "";
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger_instruction);

        Intent intent = getIntent();

        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
        }
        if (intent.hasExtra("mac")) {
            mDeviceAddress = intent.getStringExtra("mac");
        }
        // Read after "mac", so this key wins when a caller supplies both.
        if (intent.hasExtra("mDeviceAddress")) {
            mDeviceAddress = intent.getStringExtra("mDeviceAddress");
        }
        if (intent.hasExtra("netType")) {
            netType = intent.getStringExtra("netType");
        }
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
        }
        if (intent.hasExtra("selectFingerType")) {
            selectFingerType = intent.getStringExtra("selectFingerType");
        }
        // The member and lock detail objects stay null when absent and are forwarded as null.
        if (intent.hasExtra("member")) {
            member = (MemberDetailInfo) intent.getSerializableExtra("member");
        }
        if (intent.hasExtra("lockDetail")) {
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        }
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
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
                //netType为1时先选择指纹类型，否则直接进入添加指纹
                if (!TextUtils.isEmpty(netType) && netType.equals("1")) {
                    Intent intent1 = new Intent(this, MemberSelectFingerTypeActivity.class);
                    // In this branch authId stays a String; String.valueOf turns a null into
                    // "null".
                    intent1.putExtra("authId", String.valueOf(authId));
                    intent1.putExtra("lockId", lockId);
                    intent1.putExtra("mac", mDeviceAddress);
                    intent1.putExtra("bleKey", bleKey);
                    intent1.putExtra("member", member);
                    intent1.putExtra("lockDetail", lockDetailInfo);
                    intent1.putExtra("from", from);
                    // Only this branch forwards from and lockType.
                    intent1.putExtra("lockType", lockType);
                    startActivity(intent1);
                    // Closing now means Back from the next screen skips this notice.
                    finish();

                } else {
                    Intent intent = new Intent(this, MemberAddFingerprintActivity.class);
                    // The enrollment screen takes authId as an int. Example: "12" becomes 12,
                    // while a null or non-numeric authId makes parseInt throw.
                    intent.putExtra("authId", Integer.parseInt(String.valueOf(authId)));
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", mDeviceAddress);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("member", member);
                    intent.putExtra("lockDetail", lockDetailInfo);
                    // The type is fixed to "1" here because no selection step was shown.
                    intent.putExtra("selectFingerType", "1");
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
