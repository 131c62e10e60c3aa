/*
 * Lets the user skip the manager-information step of adding a lock and continue to the
 * network-setup tip screen. onCreate copies the lock's identity extras from the incoming intent
 * into fields, and init attaches the skip button to onClick. onClick copies the same fields into a
 * new intent, replacing "from" and "videoType" with fixed values.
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

/**
 * 移康的视频锁,添加管理员信息
 *
 * */
public class AddVL2ManagerPassActivity extends BaseActivity implements View.OnClickListener {
    String TAG = AddVL2ManagerPassActivity.class.getName();
    private String bleMac="";//蓝牙地址
    private String bleKey="";
    private String lockId = "";
    private String lockName = "";
    private String userName = "";
    private String from = "";
    private String videoType = "";
    private Button btnSkip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vl2_manager_pass);
        Intent intent = getIntent();
        bleMac = intent.getStringExtra("bleMac");
        bleKey = intent.getStringExtra("bleKey");
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        from = intent.getStringExtra("from");
        videoType = intent.getStringExtra("videoType");
        // videoType only picks which debug line is logged. Any other value, or null or empty, logs
        // nothing.
        if (!(TextUtils.isEmpty(videoType))){//如果 videoType 不为空
            if (videoType.equals("1")){
                Log.d(TAG, "onCreate: 控慧 视频锁");
            }else if (videoType.equals("2")){
                Log.d(TAG, "onCreate: 移康 视频锁");
            }
        }
        initView(this, "添加管理员信息");
        // This is called after setContentView, because init looks up the skip button in this
        // layout.
        init();
    }

    private void init() {
        btnSkip = (Button) findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_skip://跳过（添加管理员）
                Intent intent=new Intent(AddVL2ManagerPassActivity.this,CatEyeVL2SetNetTipActivity.class);
                // Each forwarded field keeps whatever the incoming intent held, including null for
                // a missing extra. The incoming "from" value is read but not passed on.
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
