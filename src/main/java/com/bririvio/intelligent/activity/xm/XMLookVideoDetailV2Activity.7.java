package com.bririvio.intelligent.activity.xm;

import android.app.Service;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;
import com.manager.device.config.DevReportManager;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {

    String TAG = XMLookVideoDetailV2Activity.class.getName();

    //蓝牙key
    private String bleKey;
    private BluetoothLeService mBluetoothLeService;
    private LockDetailInfo lock;
    private int battery;
    byte[] dataTime;
    private long serverTimestamp;
    public static OpenBleLockSlipButton olsbOpenLock;
    private String lockId;
    private Handler handlerTime;


    /**
     * 开锁结果
     */

    private void openLock(String auth) {
        if (auth != null) {
            try {
                String result = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "iot: 解密后lock：" + result);
                MyProgressDialog.dismissProgressDialog(context);
                if (result.startsWith("02020100")) {//命令返回是开锁成功
                    Log.d(TAG, "iot: 开锁成功");
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_success);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_unlock_success);
                    olsbOpenLock.invalidateNew();
                    SharedPreference.getInstance().saveLong(XMLookVideoDetailV2Activity.this, "bleOpenLockTime", System.currentTimeMillis() / 1000);
                    showToast("开锁成功");
                    ((Vibrator) getSystemService(Service.VIBRATOR_SERVICE)).vibrate(1000);
                    handlerTime.sendEmptyMessageDelayed(100, 5000);
                    //添加开锁记录
                    addBleOpenLockRecord(lock.getLockId(), lock.getAuthId());
                } else if (result.startsWith("01030101")) {//token无效
                    Log.d(TAG, "iot: token无效");
                    showToast("token无效");
                } else {
                    Log.d(TAG, "iot: 开锁失败");
                    showToast("开锁失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("开锁失败");
        }

    }

    /**
     * 获取锁电池信息
     */

    private void getLockBatteryInfo() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_BATTERY_INFO";
        try {
            AppConstant.commandBatteryInfo[3] = AppConstant.lockToken[3];
            AppConstant.commandBatteryInfo[4] = AppConstant.lockToken[4];
            AppConstant.commandBatteryInfo[5] = AppConstant.lockToken[5];
            AppConstant.commandBatteryInfo[6] = AppConstant.lockToken[6];

            byte[] default_str = AppConstant.commandBatteryInfo;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "iot1: 电量:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "iot2: 电量:" + ByteUtil.bytesToHexString(encrypt));
            if (!mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "iot: 写查询电池信息失败");
            } else {
                Log.d(TAG, "iot: 写查询电池信息成功");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "iot: getLockBatteryInfo: " + ex.getMessage());
        }
    }


    /**
     * 获取系统版本
     */
    private void getSysVersion() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_SYS_VERSION";
        try {
            Log.d(TAG, "wyc: 写获取系统版本命令");
            AppConstant.commandGetSysVersion[3] = AppConstant.lockToken[3];
            AppConstant.commandGetSysVersion[4] = AppConstant.lockToken[4];
            AppConstant.commandGetSysVersion[5] = AppConstant.lockToken[5];
            AppConstant.commandGetSysVersion[6] = AppConstant.lockToken[6];

            byte[] default_str = AppConstant.commandGetSysVersion;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 获取系统版本:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "wyc2: 获取系统版本:" + ByteUtil.bytesToHexString(encrypt));
            Thread.sleep(100);
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "wyc: 写获取系统版本成功");
            } else {
                Log.d(TAG, "wyc: 写获取系统版本失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "wyc: " + ex.getMessage());
        }
    }

    /**
     * 恢复出厂设置结果
     */
    private void restoreFactory(String auth) {
        if (auth != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String lock = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "wyc: 解密后恢复出厂设置：" + lock);
                if (lock.startsWith("0d020100")) {
                    Log.d(TAG, "wyc: 恢复出厂设置成功");
                    finish();
                } else if (lock.startsWith("0d020101")) {
                    Log.d(TAG, "wyc: 恢复出厂设置失败");
                    finish();
                } else if (lock.startsWith("01030101")) {//token无效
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
     * 恢复出厂设置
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

            byte[] default_str = AppConstant.commandRestoreFactory;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 恢复出厂设置:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "wyc2: 恢复出厂设置:" + ByteUtil.bytesToHexString(encrypt));
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "wyc: 写 恢复出厂设置 成功");
            } else {
                Log.d(TAG, "wyc: 写 恢复出厂设置 失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "wyc: " + ex.getMessage());
        }
    }

    /**
     * 设置蓝牙锁时间
     */
    private void setBleTime() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME";
        try {
            if (serverTimestamp != 0) {
                dataTime = MyTools.intToByte4(serverTimestamp);
                Log.d(TAG, "当前时间戳：" + serverTimestamp);
            } else {
                dataTime = MyTools.intToByte4(System.currentTimeMillis() / 1000);
                Log.d(TAG, "当前时间戳：" + System.currentTimeMillis() / 1000);
            }
            //秒时间戳换成对应的byte数组，也就是4个byte，分别赋值给时间对应的4字节
            Log.d(TAG, "当前时间：" + ByteUtil.bytesToHexString(dataTime));

            AppConstant.commondSetTime[4] = dataTime[0];
            AppConstant.commondSetTime[5] = dataTime[1];
            AppConstant.commondSetTime[6] = dataTime[2];
            AppConstant.commondSetTime[7] = dataTime[3];
            AppConstant.commondSetTime[8] = AppConstant.lockToken[3];
            AppConstant.commondSetTime[9] = AppConstant.lockToken[4];
            AppConstant.commondSetTime[10] = AppConstant.lockToken[5];
            AppConstant.commondSetTime[11] = AppConstant.lockToken[6];
            byte[] default_str = AppConstant.commondSetTime;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "设置时间:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "设置时间:" + ByteUtil.bytesToHexString(encrypt));
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "写设置时间成功");
            } else {
                Log.d(TAG, "写设置时间失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "setBleTime: " + ex.getMessage());
        }

    }

    /**
     * 重新设置蓝牙时间结果
     */

    private void setBleTime(String auth) {
        if (auth != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String lock = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "解密后time：" + lock);
                if (lock.startsWith("09040100")) {//返回命令是 设置时间成功指令
                    Log.d(TAG, "时间修改成功");
                } else if (lock.startsWith("09040101")) {//返回命令是 设置时间失败指令
                    Log.d(TAG, "时间修改失败");
                } else if (lock.startsWith("01030101")) {//token无效
                    Log.d(TAG, "获取token无效，重新获取");
                } else {
                    Log.d(TAG, "时间修改失败 其他问题");
                }
                //查询锁电量信息
                getLockBatteryInfo();
            } catch (Exception ex) {
                ex.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * 获取电池信息结果
     */
    private void getLockBatteryInfoResult(String auth) {
        if (auth != null) {
            try {
                String lock = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "iot: 解密后电池信息：" + lock);
                if (lock.startsWith("040203")) {
                    Log.d(TAG, "iot: 查询电池信息成功");
                    battery = Integer.parseInt(lock.substring(10, 12), 16);
                    Log.d(TAG, "myResponse: getLockBatteryInfoResult: 电量：" + battery);
                    setBatteryInfo(battery);
                } else if (lock.startsWith("01030101")) {//token无效
                    Log.d(TAG, "iot: token无效");
                } else {
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "iot: 查询电池信息失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 处理锁电量数据
     */
    private void setBatteryInfo(int battery) {
        Log.d(TAG, "myResponse: setBatteryInfo: 电池电量：" + battery);
        //获取系统版本
        getSysVersion();
    }


    Handler handlerGetToken;

    /**
     * 获取token
     */
    private void getToken() {
        Log.e(TAG, "getToken: 开始获取token");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] default_str = AppConstant.commondToken;
        try {
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            handlerGetToken.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mBluetoothLeService.write(encrypt)) {
                        Log.d(TAG, "iot: 写获取token失败");
                        MyProgressDialog.dismissProgressDialog(context);
                    }
                }
            }, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "iot: getToken: " + ex.getMessage());
        }
    }

    private void openLock() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_OPEN_LOCK";
        try {
            AppConstant.commondOpenLock[4] = AppConstant.lockToken[3];//4,5,6,7
            AppConstant.commondOpenLock[5] = AppConstant.lockToken[4];
            AppConstant.commondOpenLock[6] = AppConstant.lockToken[5];
            AppConstant.commondOpenLock[7] = AppConstant.lockToken[6];
            byte[] default_str = AppConstant.commondOpenLock;
            Log.e(TAG, lockId + " myResponse: wyc: 写开锁命令token：" + ByteUtil.bytesToHexString(AppConstant.lockToken));
            Log.d(TAG, "myResponse: wyc: 写开锁命令：" + ByteUtil.bytesToHexString(default_str));
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "myResponse: wyc: 写开锁加密命令：" + ByteUtil.bytesToHexString(encrypt));
            if (!mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "写开锁失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("开锁失败");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "iot: openLock: " + ex.getMessage());

        }
    }

    /**
     * 初始化锁
     */
    private void selectInit() {
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SELECT_INIT";
        try {
            Log.d(TAG, "写selectInit命令");
            AppConstant.commandSelectInit[3] = AppConstant.lockToken[3];
            AppConstant.commandSelectInit[4] = AppConstant.lockToken[4];
            AppConstant.commandSelectInit[5] = AppConstant.lockToken[5];
            AppConstant.commandSelectInit[6] = AppConstant.lockToken[6];
            byte[] default_str = AppConstant.commandSelectInit;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "selectInit:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "selectInit:" + ByteUtil.bytesToHexString(encrypt));
            Thread.sleep(100);
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "写selectInit成功");
            } else {
                Log.d(TAG, "写selectInit失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "selectInit: " + ex.getMessage());
        }
    }
}
