/*
 * Runs QR-code Wi-Fi provisioning for a device. The Wi-Fi settings and lock details arrive as
 * intent extras, DeviceManager turns the Wi-Fi settings into a QR bitmap and reports progress
 * through a listener, and one Handler drives two timers on the main thread. The first timer waits
 * up to about 31 seconds for the bitmap, then shows it and starts a 90-second countdown.
 * isOpenLocking marks that countdown as live, and while it is live both the back icon and the Back
 * key ask before leaving. When the device reports a result it is added to the account, and next()
 * stops provisioning and forwards the lock extras to AddManagerPassActivity.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AddManagerPassActivity;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;

/**
 * 熊迈配网
 */
public class XMScanQrCodeActivity extends BaseActivity implements View.OnClickListener {

    String TAG = XMScanQrCodeActivity.class.getName();

    private ImageView ivBack; //返回
    private ImageView ivQrCode; //二维码
    private TextView tvTimeCount; //计时器

    private MyDialogNew dialogQuitTip; //退出提示框

    private String ssid; //wifi名
    private String wifiPwd; //wifi密码
    private int pwdType; //wifi加密类型
    private String macAddress; //路由器地址
    private String ipAddress; //路由器ip地址

    private String mDeviceAddress = ""; // 蓝牙Mac

    private String bleKey; //key
    private String lockId; //锁Id
    private String lockName; //锁名称
    private String userName; //用户名

    private int width = 0;
    private int height = 0;
    Bitmap bitmap;  //配网二维码图片

    /**
     * Counts one-second ticks spent waiting for the QR bitmap; it starts at 0, and if the bitmap
     * never appears the wait ends on the tick where it has reached 31.
     */
    int timerSetWifiNet = 0;
    /**
     * TimerSetWifiNet and TimerLoadOpenLock are the two message codes handled by handlerTime; the
     * first polls for the bitmap and the second runs the countdown.
     */
    private final int TimerSetWifiNet = 101;
    private boolean isOpenLocking = false; //是否开启配网超时倒计时
    private final int TimerLoadOpenLock = 102;
    /**
     * Seconds left in the countdown shown under the QR code; it is reset to 90 each time the code
     * is displayed.
     */
    int timerOpenLock = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_scan_qrcode);
        Intent intent = getIntent();
        ssid = intent.getStringExtra("ssid");
        wifiPwd = intent.getStringExtra("wifiPwd");
        // The encryption type defaults to 0 when the extra is absent.
        pwdType = intent.getIntExtra("pwdType", 0);
        macAddress = intent.getStringExtra("macAddress");
        ipAddress = intent.getStringExtra("ipAddress");
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
            // The key is also written to the static AppConstant.bleKey, so it can be reached
            // outside this activity.
            AppConstant.bleKey = bleKey;
        }
        if (intent.hasExtra("bleMac")) {
            mDeviceAddress = intent.getStringExtra("bleMac");
        }
        if (intent.hasExtra("lockId")) {
            lockId = intent.getStringExtra("lockId");
        }
        if (intent.hasExtra("lockName")) {
            lockName = intent.getStringExtra("lockName");
        }
        if (intent.hasExtra("userName")) {
            userName = intent.getStringExtra("userName");
        }

        // init() must run before getQrCode(), because getQrCode() writes to tvTimeCount, which
        // init() looks up.
        init();
        getQrCode(); //获取二维码
    }


    /**
     * 初始化和页面数据
     */
    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        ivQrCode = (ImageView) findViewById(R.id.iv_add_cat_eye_qr_code);
        tvTimeCount = (TextView) findViewById(R.id.tv_add_cat_eye_scan_timer);
        //获取二维码的大小
        width = ivQrCode.getWidth();
        height = ivQrCode.getHeight();
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left: //返回
                // This follows the same rule as onKeyDown: leaving needs confirmation only while
                // the countdown is running.
                if (isOpenLocking) {
                    showQuitTip("配网中，退出将导致添加设备失败，确定退出吗？");
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the countdown runs; otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isOpenLocking) {
            showQuitTip("配网中，退出将导致添加设备失败，确定退出吗？");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping provisioning and clearing every queued message, including pending 2-second
        // restarts and timer ticks, keeps them from reaching views or restarting provisioning
        // after the activity is gone.
        try {
            DeviceManager.getInstance().stopDevToRouterByQrCode(); // 停止配网
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取二维码
     */
    private void getQrCode() {
        tvTimeCount.setText("获取配网二维码...");
        MyProgressDialog.showProgressDialog(this, "加载中...");
        // Stops any session still running before a new one is set up with the current Wi-Fi
        // settings.
        DeviceManager.getInstance().stopDevToRouterByQrCode();// 停止配网
        // 二维码配网,开启配网超时监听
        bitmap = DeviceManager.getInstance().initDevToRouterByQrCode(ssid, wifiPwd, pwdType, macAddress, ipAddress, new DeviceManager.OnDevWiFiSetListener() {
            @Override
            public void onDevWiFiSetState(int result) {
                System.out.println("result:" + result);
                Log.d(TAG, "xiongmai: onDevWiFiSetState: result:" + result);
                // A negative state restarts provisioning after 2 seconds through handlerTime, so
                // the restart is dropped if onDestroy or next() clears the handler first.
                if (result < 0) {
                    handlerTime.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.getInstance().startDevToRouterByQrCode();//失败后2秒重新开始配网
                        }
                    }, 2000);
                }
            }

            @Override
            public void onDevWiFiSetResult(XMDevInfo xmDevInfo) {
                // Only a successful add moves on via next(); onFailed just logs, and the countdown
                // keeps running until it expires.
                XMAccountManager.getInstance().addDev(xmDevInfo, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int msgId) {
                        Log.d(TAG, "xiongmai: setWifiNet: onSuccess: 设备id：" + xmDevInfo.getDevId());
                        next();
                    }

                    @Override
                    public void onFailed(int msgId, int errorId) {
                        Log.d(TAG, "xiongmai: setWifiNet: onFailed: errorId: " + errorId);
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {

                    }
                });
            }
        });
        DeviceManager.getInstance().startDevToRouterByQrCode();
        // The first tick is posted with no delay, so the "fetching" count starts at once. The QR
        // code is shown after timerSetWifiNet climbs past 30, about 31 seconds after this
        // call, unless the bitmap is already available, in which case it is shown on the first tick.
        handlerTime.sendEmptyMessageDelayed(TimerSetWifiNet,0);
    }

    private Handler handlerTime = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerSetWifiNet: //配网倒计时
                    // Keeps polling once a second while the bitmap is missing and fewer than 31
                    // ticks have passed. For example, with bitmap null, ticks at counts 0 through
                    // 30 reschedule, and the tick at 31 falls into the timeout branch.
                    if (timerSetWifiNet <= 30 && bitmap == null) {
                        timerSetWifiNet++;
                        handlerTime.sendEmptyMessageDelayed(TimerSetWifiNet, 1000);
                    } else {
                        Log.d(TAG, "myResponse: wyc: iot: handleMessage: 配网超时");
                        // Passing null closes the progress dialog without a message when the
                        // bitmap exists; otherwise the timeout text is shown.
                        MyProgressDialog.dismissProgressDialogNew(XMScanQrCodeActivity.this.context, bitmap != null ? null : "获取二维码超时");
                        if (bitmap != null) {
                            ivQrCode.setImageBitmap(bitmap);
                            handlerTime.removeMessages(TimerSetWifiNet);
                            //开启绑定码倒计时触发
                            isOpenLocking = true;
                            timerOpenLock = 90;
                            handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 1000); //1秒钟单位
                        } else {
                            Log.e(TAG, "xiongmai: handleMessage: bitmap is null");
                        }
                    }
                    break;
                case TimerLoadOpenLock: //绑定时间倒计时
                    if (isOpenLocking) {
                        // Example: starting from 90, the first tick shows 89 after one second, 0
                        // is shown at second 90, and the tick at second 91 finds 0 and marks
                        // provisioning as failed.
                        if (timerOpenLock > 0) {
                            timerOpenLock--;
                            if (timerOpenLock >= 0) {
                                tvTimeCount.setText(timerOpenLock + "秒");
                            }
                            handlerTime.sendEmptyMessageDelayed(TimerLoadOpenLock, 1000); //1秒钟单位
                        } else {
                            Log.d(TAG, "wyc: handleMessage: 绑定超时");
                            // Clearing the flag stops the countdown and lets Back leave without
                            // the prompt.
                            isOpenLocking = false;
                            tvTimeCount.setText("配网失败");
                            tvTimeCount.setTextColor(getResources().getColor(R.color.settings_restart_btn_bg));
                        }
                    } else {
                        // Reached when a countdown tick arrives after isOpenLocking was cleared;
                        // the tick is then dropped without being rescheduled.
                        Log.d(TAG, "wyc: handleMessage: 绑定成功或超时");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 设备添加成功，下一步输入管理员密码
     */
    private void next() {
        // Clearing the flag and every queued message first keeps a late countdown tick or delayed
        // restart from touching this screen after success.
        isOpenLocking = false;
        handlerTime.removeCallbacksAndMessages(null);
        tvTimeCount.setText("配网成功");
        DeviceManager.getInstance().stopDevToRouterByQrCode();
        Intent intent = new Intent(this, AddManagerPassActivity.class);
        intent.putExtra("bleMac", mDeviceAddress);
        intent.putExtra("bleKey", bleKey);
        intent.putExtra("lockId", lockId);
        intent.putExtra("lockName", lockName);
        intent.putExtra("userName", userName);
        // The from and addType extras are fixed strings; the lock fields forward what this
        // activity received, which is null for any absent extra, while mDeviceAddress stays empty.
        intent.putExtra("from", "AddDeviceAutoFindFragment");
        intent.putExtra("addType", "HandAdd");
        startActivity(intent);
        finish();
    }

    /**
     * 退出添加
     */
    private void showQuitTip(String msg) {
        // One dialog instance is reused across calls, but its text and both click handlers are set
        // again each time it is shown.
        if (dialogQuitTip == null) {
            dialogQuitTip = new MyDialogNew(this, false);
        }
        dialogQuitTip.setTitle("提示");
        dialogQuitTip.setMessage(msg);
        dialogQuitTip.setCancelButton(R.string.cancel);
        dialogQuitTip.setSubmitButton(R.string.ok);
        dialogQuitTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogQuitTip.dismiss();
                // Confirming sets the application-wide isBindCatEye flag to true before finishing,
                // and onDestroy then stops provisioning.
                MyApplication.isBindCatEye = true;
                finish();
            }
        });
        dialogQuitTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogQuitTip.isShow()) {
                    dialogQuitTip.dismiss();
                }
            }
        });
        dialogQuitTip.show();
    }
}
