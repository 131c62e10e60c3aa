/*
 * Defines no behaviour of its own, only two mutable static fields shared across the process.
 */
package com.bririvio.intelligent.activity;

/**
 * 分享权限：限时密码页（LimitPasswordFragment、PermissionPasswordFragment）读它的门锁与授权编号。
 */
public class SharePermissionActivity extends BaseActivity {
    public static String lockId = "";
    public static int authId;
}
