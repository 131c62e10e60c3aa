package com.bririvio.intelligent.activity;

/**
 * NC192 型号的门锁管理（单蓝牙锁）：与 LockManager270Activity 同一界面，门锁列表按型号打开。
 */
public class LockManagerMtsActivity extends LockManager270Activity {
}
