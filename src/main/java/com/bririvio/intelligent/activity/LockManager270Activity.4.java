package com.bririvio.intelligent.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;

/**
 * Screen for one BLE lock. Each command copies bytes 3..6 of AppConstant.lockToken into a shared
 * AppConstant command array, AES-encrypts it with AppConstant.bleKey and writes it. The reply is
 * matched by the hex prefix of the decrypted string.
 */
public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
    private static final String TAG = LockManager270Activity.class.getSimpleName();
    private String lockId = "";
    private LockDetailInfo lock;
    private long serverTimestamp;
    byte[] dataTime;
    private BluetoothLeService mBluetoothLeService;
    private DiagAlertDialog dialogRestoreTip;

    /**
     * Static, so the slide control outlives this instance. openLock(String) draws on whatever
     * instance set it last.
     */
    public static OpenBleLockSlipButton olsbOpenLock;

    private ImageView ivUnlock;
    private ImageView ivTenantBleUnlock;
    private Handler handlerTime;
    private int timerCountPicUpdate;

    private int picBleUnlockSuccessState;

    private boolean canAgainUnlock;

    private int battery;
    String hardVer = "";
    String softwareVer = "";

    /**
     * Set once a selectInit reply arrives, whatever its content.
     */
    boolean isBleOver;

    /**
     * Writes the time-set command. The server timestamp is used when known (non-zero), otherwise
     * device time in seconds. The reply is handled by setBleTime(String).
     */
    private void setBleTime() {
        // curAction records which command is in flight. It must be set before the write so the
        // reply goes to the matching handler.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME";
        try {
            if (serverTimestamp != 0) {
                dataTime = MyTools.intToByte4(serverTimestamp);
                Log.d(TAG, "iot: 当前时间戳：" + serverTimestamp);
            } else {
                dataTime = MyTools.intToByte4(System.currentTimeMillis() / 1000);
                Log.d(TAG, "iot: 当前时间戳：" + System.currentTimeMillis() / 1000);
            }
            Log.d(TAG, "iot: 当前时间：" + ByteUtil.bytesToHexString(dataTime));
            // Bytes 4..7 carry the 4-byte time and 8..11 the token. For a 13-byte time-set command
            // the token starts one byte later than in the battery, version, init and restore
            // commands.
            AppConstant.commondSetTime[4] = dataTime[0];
            AppConstant.commondSetTime[5] = dataTime[1];
            AppConstant.commondSetTime[6] = dataTime[2];
            AppConstant.commondSetTime[7] = dataTime[3];
            AppConstant.commondSetTime[8] = AppConstant.lockToken[3];
            AppConstant.commondSetTime[9] = AppConstant.lockToken[4];
            AppConstant.commondSetTime[10] = AppConstant.lockToken[5];
            AppConstant.commondSetTime[11] = AppConstant.lockToken[6];
            // This aliases the shared static array and does not copy it, so the token bytes
            // written above stay in AppConstant.commondSetTime for later use.
            byte[] send = AppConstant.commondSetTime;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "iot1: 设置时间:" + ByteUtil.bytesToHexString(AppConstant.commondSetTime));
            Log.d(TAG, "iot2: 设置时间:" + ByteUtil.bytesToHexString(send));
            // A failed write closes the progress dialog. On success the dialog stays up until the
            // reply arrives.
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "iot: 写设置时间成功");
            } else {
                Log.d(TAG, "iot: 写设置时间失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    // 开锁命令
    private void openLock() {
        // The token goes at offsets 4..7 here, the same as in the time command. It is not at 3..6.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_OPEN_LOCK";
        try {
            AppConstant.commondOpenLock[4] = AppConstant.lockToken[3];
            AppConstant.commondOpenLock[5] = AppConstant.lockToken[4];
            AppConstant.commondOpenLock[6] = AppConstant.lockToken[5];
            AppConstant.commondOpenLock[7] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commondOpenLock;
            //加密过程
            Log.e(TAG, lockId + " myResponse: wyc: 写开锁命令token：" + ByteUtil.bytesToHexString(AppConstant.lockToken));
            Log.d(TAG, "myResponse: wyc: 写开锁命令：" + ByteUtil.bytesToHexString(send));
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "myResponse: wyc: 写开锁加密命令：" + ByteUtil.bytesToHexString(send));
            // Only a failed write gets user feedback here, with advice to restart Bluetooth.
            // Success is only known once the reply comes.
            if (!mBluetoothLeService.write(send)) {
                Log.d(TAG, "写开锁失败");
                MyProgressDialog.dismissProgressDialog(context);
                showTipRestore("建议关闭蓝牙再开启，然后重新尝试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: openLock: " + e.getMessage());
        }
    }

    private void showTipRestore(String msg) {
        dialogRestoreTip = new DiagAlertDialog(context);
        dialogRestoreTip.setTitle(R.string.tip);
        dialogRestoreTip.setMessageNew(context, msg);
        dialogRestoreTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRestoreTip.dismiss();
            }
        });
        dialogRestoreTip.show();
    }

    // 获取锁的电量信息
    private void getLockBatteryInfo() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_BATTERY_INFO";
        try {
            // Offsets 3..6 for this command. They differ from the open and time commands, so keep
            // them per command.
            AppConstant.commandBatteryInfo[3] = AppConstant.lockToken[3];
            AppConstant.commandBatteryInfo[4] = AppConstant.lockToken[4];
            AppConstant.commandBatteryInfo[5] = AppConstant.lockToken[5];
            AppConstant.commandBatteryInfo[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandBatteryInfo;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "iot1: 电量:" + ByteUtil.bytesToHexString(AppConstant.commandBatteryInfo));
            Log.d(TAG, "iot2: 电量:" + ByteUtil.bytesToHexString(send));
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "iot: 写查询电池信息成功");
                // The dialog is closed as soon as the write succeeds, without waiting for the
                // battery reply.
                MyProgressDialog.dismissProgressDialog(this);
            } else {
                Log.d(TAG, "iot: 写查询电池信息失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: getLockBatteryInfo: " + e.getMessage());
        }
    }

    private void getSysVersion() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_SYS_VERSION";
        try {
            Log.d(TAG, "wyc: 写获取系统版本命令");
            AppConstant.commandGetSysVersion[3] = AppConstant.lockToken[3];
            AppConstant.commandGetSysVersion[4] = AppConstant.lockToken[4];
            AppConstant.commandGetSysVersion[5] = AppConstant.lockToken[5];
            AppConstant.commandGetSysVersion[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandGetSysVersion;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 获取系统版本:" + ByteUtil.bytesToHexString(AppConstant.commandGetSysVersion));
            Log.d(TAG, "wyc2: 获取系统版本:" + ByteUtil.bytesToHexString(send));
            // A short pause before writing, on the calling thread. The version query follows other
            // traffic.
            Thread.sleep(100);
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "wyc: 写获取系统版本成功");
            } else {
                Log.d(TAG, "wyc: 写获取系统版本失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    private void selectInit() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SELECT_INIT";
        try {
            Log.d(TAG, "wyc: 写selectInit命令");
            AppConstant.commandSelectInit[3] = AppConstant.lockToken[3];
            AppConstant.commandSelectInit[4] = AppConstant.lockToken[4];
            AppConstant.commandSelectInit[5] = AppConstant.lockToken[5];
            AppConstant.commandSelectInit[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandSelectInit;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "wyc1: selectInit:" + ByteUtil.bytesToHexString(AppConstant.commandSelectInit));
            Log.d(TAG, "wyc2: selectInit:" + ByteUtil.bytesToHexString(send));
            // The same 100 ms pause as in getSysVersion, which calls this one directly after
            // parsing its reply.
            Thread.sleep(100);
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "wyc: 写selectInit成功");
            } else {
                Log.d(TAG, "wyc: 写selectInit失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: selectInit: " + e.getMessage());
        }
    }

    /**
     * Checks the connection first so no command is built or encrypted while disconnected.
     */
    private void restoreFactory() {
        if (!MyApplication.mConnected) {
            showToast("蓝牙未连接，请连接！");
            return;
        }
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING";
        try {
            AppConstant.commandRestoreFactory[3] = AppConstant.lockToken[3];
            AppConstant.commandRestoreFactory[4] = AppConstant.lockToken[4];
            AppConstant.commandRestoreFactory[5] = AppConstant.lockToken[5];
            AppConstant.commandRestoreFactory[6] = AppConstant.lockToken[6];
            byte[] send = AppConstant.commandRestoreFactory;
            //加密过程
            send = AESUtil.Encrypt(ByteUtil.bytesToHexString(send), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 恢复出厂设置:" + ByteUtil.bytesToHexString(AppConstant.commandRestoreFactory));
            Log.d(TAG, "wyc2: 恢复出厂设置:" + ByteUtil.bytesToHexString(send));
            if (mBluetoothLeService.write(send)) {
                Log.d(TAG, "wyc: 写 恢复出厂设置 成功");
            } else {
                Log.d(TAG, "wyc: 写 恢复出厂设置 失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * Handles the restore reply. Both success (0d020100) and failure (0d020101) close the screen.
     * An invalid token only shows a toast and leaves the screen open.
     */
    private void restoreFactory(String response) {
        if (response != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后恢复出厂设置：" + response);
                if (response.startsWith("0d020100")) {
                    Log.d(TAG, "wyc: 恢复出厂设置成功");
                    finish();
                } else if (response.startsWith("0d020101")) {
                    Log.d(TAG, "wyc: 恢复出厂设置失败");
                    finish();
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Handles the selectInit reply. Only 11120100, which means the lock is in its initial state,
     * triggers toNotifyService(1). Every other outcome just closes the dialog.
     */
    private void selectInitResult(String response) {
        if (response != null) {
            try {
                isBleOver = true;
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "wyc: 解密后selectInitResult：" + response);
                if (response.startsWith("11120100")) {
                    Log.d(TAG, "wyc: 初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                    toNotifyService(1);
                } else if (response.startsWith("11120101")) {
                    Log.d(TAG, "wyc: 不是初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    MyProgressDialog.dismissProgressDialog(context);
                } else {
                    Log.d(TAG, "wyc: 查询失败");
                    MyProgressDialog.dismissProgressDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * Parses the version reply. Hex characters 6..7 are the hardware version, with one leading
     * zero dropped. Characters 10..13 are the software version, with a dot put after its first two
     * digits.
     */
    private void getSysVersion(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "myResponse: wyc: 解密后系统版本：" + response);
                if (response.startsWith("0e0206")) {
                    String hardVerTemp = response.substring(6, 8);
                    // The reply must have at least 14 hex characters. A shorter one throws, which
                    // the catch turns into closing the dialog.
                    String softVerTemp = response.substring(10, 14);
                    if (hardVerTemp.startsWith("0")) {
                        hardVer = hardVerTemp.substring(1);
                    } else {
                        hardVer = hardVerTemp;
                    }
                    if (softVerTemp.startsWith("0")) {
                        // Worked number: softVerTemp "0105" gives "1.05", and "1203" gives
                        // "12.03".
                        softwareVer = softVerTemp.substring(1, 2) + "." + softVerTemp.substring(2);
                    } else {
                        softwareVer = softVerTemp.substring(0, 2) + "." + softVerTemp.substring(2);
                    }
                    Log.d(TAG, "myResponse: wyc: 系统版本：硬件：" + hardVer + " 软件：" + softwareVer);
                    // 上传版本信息到服务器
                    reportDeviceBleInfo();
                    selectInit();
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    private void getLockBatteryInfoResult(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后电池信息：" + response);
                if (response.startsWith("040203")) {
                    Log.d(TAG, "iot: 查询电池信息成功");
                    // Hex characters 10..11 are the battery level. For example "64" gives 100.
                    battery = Integer.parseInt(response.substring(10, 12), 16);
                    Log.d(TAG, "myResponse: getLockBatteryInfoResult: 电量：" + battery);
                    setBatteryInfo(battery);
                } else if (response.startsWith("01030101")) {
                    // The token-invalid case leaves the progress dialog as it is.
                    Log.d(TAG, "iot: token无效");
                } else {
                    MyProgressDialog.dismissProgressDialog(this);
                    Log.d(TAG, "iot: 查询电池信息失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the unlock reply. A null response counts as failure.
     */
    private void openLock(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后lock：" + response);
                if (response.startsWith("02020100")) {
                    Log.d(TAG, "iot: 开锁成功");
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_success);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_unlock_success);
                    olsbOpenLock.invalidateNew();
                    ivUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                    ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock_success_1);
                    picBleUnlockSuccessState = 1;
                    timerCountPicUpdate = 0;
                    // Message 105 starts the unlock-success picture updates, counted from
                    // timerCountPicUpdate = 0.
                    handlerTime.sendEmptyMessageDelayed(105,250);
                    // The time of the last BLE unlock is stored in epoch seconds.
                    SharedPreference.getInstance().saveLong(this,"bleOpenLockTime",System.currentTimeMillis()/1000);

                    showToast("开锁成功");
                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    // Another unlock is blocked until message 100, sent 5 s later, is handled.
                    canAgainUnlock = false;
                    handlerTime.sendEmptyMessageDelayed(100,5000);


                    // 上传服务器开锁记录
                    addBleOpenLockRecord(lock.getLockId(),lock.getAuthId());
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "iot: token无效");
                    showToast("token无效");
                    getToken();
                } else if (response.startsWith("02020101")) {
                    Log.d(TAG, "iot: 开锁失败");
                    showToast("开锁失败");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("开锁失败");
        }
    }

    /**
     * Handles the time-set reply. Whatever the result, the next step is the battery query, and it
     * only runs while still connected.
     */
    private void setBleTime(String response) {
        if (response != null) {
            try {
                response = AESUtil.Decrypt(response, AppConstant.bleKey);
                Log.d(TAG, "iot: 解密后time：" + response);
                if (response.startsWith("09040100")) {
                    Log.d(TAG, "iot: 时间修改成功");
                } else if (response.startsWith("09040101")) {
                    Log.d(TAG, "iot: 时间修改失败");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (response.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    MyProgressDialog.dismissProgressDialog(context);
                } else {
                    Log.d(TAG, "iot: 时间修改失败 其他问题");
                }
                Log.d(TAG, "myResponse: setBleTime: 校准时间" );
                if (MyApplication.mConnected){
                    getLockBatteryInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }

    }

}
