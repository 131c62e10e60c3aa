package com.bririvio.intelligent.activity;

import com.bririvio.intelligent.activity.xm.XMSetWifiNetActivity;

/**
 * 门锁无线配置：门锁设置打开它，带 bleKey、lockId、bleMac，与 XMSetWifiNetActivity 同一界面。
 */
public class SetWifiNetActivity extends XMSetWifiNetActivity {
}
