package com.bririvio.intelligent.bean;

/**
 * 门锁列表中分享给我的雄迈设备（MainLockListFragment 只保存其列表）。
 */
public class LockXMDeviceInfo {
}
