package com.bririvio.intelligent.activity;

/**
 * 270 锁的设置：LockManager270Activity 打开它，带与 LockSettingActivity 相同的参数，同一界面。
 */
public class LockSetting270NewActivity extends LockSettingActivity {
}
