package com.bririvio.intelligent.activity;

import com.bririvio.intelligent.activity.xm.XMSetWifiNetActivity;

/**
 * 添加门锁时的无线配置：LockStartTipActivity 打开它，带 bleMac、bleKey、lockId、lockName、userName、from；
 * 与 XMSetWifiNetActivity 同一界面（下一步 XMScanQrCodeActivity）。
 */
public class AddLockSetWifiNetActivity extends XMSetWifiNetActivity {
}
