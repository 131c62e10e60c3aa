package com.bririvio.intelligent.activity;

/**
 * 猫眼配网：输入 WiFi 名称和密码。CatEyeSetNetTipActivity、CatEyeStartTipActivity、LockStartTipActivity、
 * CatEyeVL2SetNetTipActivity 打开它，带 bleMac、bleKey、lockId、lockName、userName、from；与
 * AddCatEyeWifiActivity 同一界面。
 */
public class AddCatEyeWifiNewActivity extends AddCatEyeWifiActivity {
}
