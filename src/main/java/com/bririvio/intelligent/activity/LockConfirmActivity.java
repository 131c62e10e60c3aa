/*
 * Reuses the parent screen's confirm flow and replaces only its next step: it forwards every extra
 * of the opening intent to the manager-password screen and closes itself.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;

/**
 * 确认门锁（单蓝牙门锁）：与 LockStartTipActivity 同一流程（连接、按 SET 键确认），确认后去设置管理员密码
 * （AddManagerPassActivity），转交 bleMac、bleKey、lockId、lockName、userName、from、addType、videoId、
 * fingerStatus、cardStatus。AddDeviceAutoFindFragment、AddDeviceHandAddFragment 打开它。
 */
public class LockConfirmActivity extends LockStartTipActivity {

    @Override
    protected void next() {
        Intent intent = new Intent(this, AddManagerPassActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing here removes the confirm step from the back stack, so going back from the
        // password screen does not return to it.
        finish();
    }
}
