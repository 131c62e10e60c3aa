package com.bririvio.intelligent.activity;

/**
 * 确认门锁（人脸或指纹型号，mpn 含 BLE_Q9_0402_00_F8）：与 LockConfirmActivity 同一流程。
 */
public class LockConfirmFaceOrFingerActivity extends LockConfirmActivity {
}
