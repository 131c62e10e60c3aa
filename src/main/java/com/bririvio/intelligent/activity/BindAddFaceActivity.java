/*
 * Shows the face step of binding a lock: a tip tells the user to enrol the face on the lock
 * itself, and the finish button returns to MainNewActivity. The code here reads none of the extras
 * it is opened with.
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
 * 绑定门锁时添加人脸：BindAddFaceInstructionActivity 打开它，带 authId（int）、lockId、mac、bleKey、
 * fingerStatus、cardStatus。人脸在门锁上录入；完成后回到首页。
 */
public class BindAddFaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_add_step);
        initView(this, "添加人脸");
        TextView tvTip = findViewById(R.id.tv_bind_add_step_tip);
        tvTip.setText("请在门锁上按提示录入人脸");
        Button btnFinish = findViewById(R.id.btn_bind_add_step_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets MainLockListFragment.firstGetData to 1 before the home screen starts.
                // finish() then removes this step from the back stack, so Back from home does not
                // return to it.
                MainLockListFragment.firstGetData = 1;
                startActivity(new Intent(BindAddFaceActivity.this, MainNewActivity.class));
                finish();
            }
        });
    }
}
