/*
 * Holds only a mutable static status string, empty by default, that other activities set; it has
 * no screen logic.
 */
package com.bririvio.intelligent.activity.brivaro;

import com.bririvio.intelligent.activity.BaseActivity;

/**
 * 门铃扫码配网页。SelectSetNetModeActivity、SelectSetNetModeVL0Activity 只用它的 addDeviceSuccess
 * （开始配网前置为 "0"）；没有界面打开它。
 */
public class AddDeviceScanQrcodeActivity extends BaseActivity {
    public static String addDeviceSuccess = "";
}
