/*
 * Shows the card step of binding a lock: a tip tells the user to swipe the card on the lock, and
 * the finish button returns to MainNewActivity. The layout and the flow match the face step; only
 * the title and tip differ.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.fragment.MainLockListFragment;

/**
 * 绑定门锁时添加门卡：AddManagerPassSuccessActivity、BindAddFaceSuccessActivity、
 * BindDeviceAddManagerFingerActivity 打开它，带 authId、lockId、mac、bleKey、fingerStatus、cardStatus。
 * 门卡在门锁上录入；完成后回到首页。
 */
public class BindDeviceAddCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_add_step);
        initView(this, "添加门卡");
        TextView tvTip = findViewById(R.id.tv_bind_add_step_tip);
        tvTip.setText("请在门锁上按提示刷卡录入");
        Button btnFinish = findViewById(R.id.btn_bind_add_step_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same return path as the face step: firstGetData becomes 1, the home screen
                // starts, and finish() keeps this page off the back stack.
                MainLockListFragment.firstGetData = 1;
                startActivity(new Intent(BindDeviceAddCardActivity.this, MainNewActivity.class));
                finish();
            }
        });
    }
}
