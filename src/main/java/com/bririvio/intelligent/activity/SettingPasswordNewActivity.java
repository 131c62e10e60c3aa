/*
 * Hosts the remote add-password page. onCreate copies the lock id, auth id, device address and
 * parent id from the intent into public static fields, then adds FarAddPassFragment. Because the
 * fields are set before the fragment is added, the fragment reads this launch's values.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.fragment.FarAddPassFragment;

/**
 * 添加密码：门锁密码列表的“添加”打开它，页面为 FarAddPassFragment（远程添加，永久或限时）。
 * 与 SettingPasswordActivity 一样，参数存在静态字段里，页面从这里读。
 */
public class SettingPasswordNewActivity extends BaseActivity {
    private static final String TAG = SettingPasswordNewActivity.class.getName();

    public static String lockId = "";
    public static String mDeviceAddress = "";
    public static int authId;
    public static int parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password_new);
        Intent intent = getIntent();
        // Static fields outlive the activity and are overwritten on each onCreate. A missing
        // string extra stores null, replacing the "" default, and a missing int extra stores 0.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        mDeviceAddress = intent.getStringExtra("mac");
        parentId = intent.getIntExtra("parentId", 0);
        initView(this, "添加密码");
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_setting_password_new, new FarAddPassFragment())
                    .commit();
        }
    }
}
