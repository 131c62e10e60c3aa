/*
 * Shows the first step of adding a lock of this family, where the user says whether the lock still
 * has a default manager password and is sent on to the next screen. onCreate copies the lock's
 * identity extras (bleMac, bleKey, lockId, lockName, userName) from the incoming intent into
 * fields, and init wires both buttons to onClick. onClick builds an intent for either the
 * manager-password screen or the network-setup tip screen and copies those five fields into it
 * unchanged, so the values only pass through this screen.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;

public class AddVL2FirstInstructionActivity extends BaseActivity implements View.OnClickListener {
    String TAG = AddVL2FirstInstructionActivity.class.getName();
    private String bleMac="";//蓝牙地址
    private String bleKey="";
    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private String from = "";//是哪个页面过来的
    private String videoType = "";//类型

    private Button btnNoManagerPass;
    private Button btnHasManagerPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vl2_first_instruction);
        Intent intent1 = getIntent();
        bleMac = intent1.getStringExtra("bleMac");
        bleKey = intent1.getStringExtra("bleKey");
        lockId = intent1.getStringExtra("lockId");
        lockName = intent1.getStringExtra("lockName");
        userName = intent1.getStringExtra("userName");
        from = intent1.getStringExtra("from");
        videoType = intent1.getStringExtra("videoType");
        // videoType only picks a debug log line here. Any other value, or a missing extra, just
        // skips logging, and onClick sends "2" onward whatever arrived.
        if (!(TextUtils.isEmpty(videoType))){//如果 videoType 不为空
            if (videoType.equals("1")){
                Log.d(TAG, "onCreate: 控慧 视频锁");
            }else if (videoType.equals("2")){//移康
                Log.d(TAG, "onCreate: 移康 视频锁");
                //videotype 1控慧 2移康 videolock
            }
        }
        // init has to run after setContentView, because the two buttons are looked up in that
        // layout.
        initView(this, "添加设备");
        init();
    }

    private void init() {
        btnNoManagerPass = (Button) findViewById(R.id.btn_no_manager_pass);
        btnHasManagerPass = (Button) findViewById(R.id.btn_has_manager_pass);
        btnNoManagerPass.setOnClickListener(this);
        btnHasManagerPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no_manager_pass:
                //跳到 没有管理员密码到引导页面
                Intent intentNoPass=new Intent(AddVL2FirstInstructionActivity.this,AddVL2ManagerPassActivity.class);
                // Fields are forwarded as they were read, so a missing incoming extra is passed on
                // as null.
                intentNoPass.putExtra("bleMac",bleMac);
                intentNoPass.putExtra("bleKey",bleKey);
                intentNoPass.putExtra("lockId", lockId);
                intentNoPass.putExtra("lockName", lockName);
                intentNoPass.putExtra("userName", userName);
                // The incoming "from" value is never forwarded. Both branches send the same fixed
                // origin and video type, so both next screens receive identical extras.
                intentNoPass.putExtra("from","AddDeviceHandAddFragment");
                intentNoPass.putExtra("videoType","2");//视频类型
                startActivity(intentNoPass);
                break;
            case R.id.btn_has_manager_pass:
                //有默认管理员密码，跳到配网提示页面
                Intent intent=new Intent(AddVL2FirstInstructionActivity.this,CatEyeVL2SetNetTipActivity.class);
                intent.putExtra("bleMac",bleMac);
                intent.putExtra("bleKey",bleKey);
                intent.putExtra("lockId", lockId);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("from","AddDeviceHandAddFragment");
                intent.putExtra("videoType","2");//视频类型
                startActivity(intent);
                break;
        }
    }
}
