package com.bririvio.intelligent.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;

/**
 * Screen for a single lock: shows its details and, by role and time window, whether the tenant may
 * unlock it over Bluetooth. Also takes Bluetooth record and log callbacks from LockBleRecordUtils.
 */
public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
    private static final String TAG;
    /**
     * Static, so it holds the index of the lock most recently shown by any instance; setData
     * overwrites it each time.
     */
    public static String index;
    private RelativeLayout rlTenant;
    private RelativeLayout rlTenantArea;
    private RelativeLayout rlTenantBleUnlock;
    private LinearLayout llTenantBleState;
    private LockDetailInfo lock;
    private ImageView ivLockImg;
    private ImageView ivTenantBleUnlock;
    private ImageView ivBleStateTenant;
    private TextView tvBleStateTenant;
    private TextView tvBatteryState;
    private ImageView ivBatteryState;
    private TextView tvLockName;
    private TextView tvLockNameTenant;
    private BluetoothLeService mBluetoothLeService;
    private int authId = 0;
    private String lockName = "";

    /**
     * Static, so it holds the button of the instance that assigned it last.
     */
    public static OpenBleLockSlipButton olsbOpenLock;

    private String lockBodyBleMac = "";
    private String lockBodyBleKey = "";
    private String mDeviceAddress = "";
    private String bleKey = "";
    String childType = "";//子型号
    int isGetToken;
    String lockBindFlag;

    /**
     * Handles the lock's reply to a token request. The reply is decrypted with AppConstant.bleKey
     * and told apart by its hex prefix: "010204" carries a token and "01030101" means the token is
     * invalid. A null reply ends the wait with a failure toast.
     */
    private void getToken(String json) {
        if (json != null) {
            try {
                String myResponse = AESUtil.Decrypt(json, AppConstant.bleKey);
                Log.d(TAG, "dev: iot: 获取token返回解密后：" + myResponse);
                // Only a reply with this prefix stores the token. Any other prefix, apart from the
                // invalid-token case below, is dropped without a message, and the progress dialog
                // stays up.
                if (myResponse.startsWith("010204")) {
                    Log.d(TAG, "dev: iot: 获取到token");
                    // The whole decrypted reply is stored as the token bytes, not just the part
                    // after the prefix.
                    AppConstant.lockToken = AESUtil.toByteArray(myResponse);
                    Log.d(TAG, "dev: isGetToken: " + isGetToken);
                    // isGetToken picks what follows a fresh token: 0 is the first fetch (set the
                    // lock clock, check binding), 1 reads the unlock log.
                    if (isGetToken == 0) {//首次获取
                        // Hex characters 16 and 17 are the binding flag byte. A reply shorter than
                        // 18 characters throws here and ends up in the catch, which only hides the
                        // dialog.
                        lockBindFlag = myResponse.toLowerCase().substring(16, 18);
                        // The clock is set before the binding check, so it is sent even to a lock
                        // that is about to be unbound.
                        setBleTime();
                        // "ff" means the lock is not bound to this app, so it is unbound
                        // automatically.
                        if (!TextUtils.isEmpty(lockBindFlag) && lockBindFlag.toLowerCase().equals("ff")) {//ff：门锁没有绑定到APP
                            showToast("设备与APP未关联，将被自动解绑。");
                            toNotifyService(3);//自动解绑
                        }
                    } else if (isGetToken == 1) {//更新操作记录
                        //开始获取蓝牙开锁日志
                        LockBleRecordUtils.lookLockLogNew(mBluetoothLeService, this, this);
                    }
                } else if (myResponse.startsWith("01030101")) {//token失效
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    // Asks again with no retry limit. A lock that keeps answering "invalid" keeps
                    // this loop going.
                    getToken();
                }
            } catch (Exception e) {
                MyProgressDialog.dismissProgressDialog(this);
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("获取token失败");
        }
    }

    /**
     * Shows the battery level from a live reading, using the same bands as setData: above 70 high,
     * 21 to 70 middle, 20 or less low. For example, 70 shows middle and 20 shows low. It then goes
     * on to read the system version.
     */
    private void setBatteryInfo(int battery) {
        Log.d(TAG, "myResponse: setBatteryInfo: 电池电量：" + battery);
        tvBatteryState.setText("剩余电量" + battery + "%");
        if (battery > 70) {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_high);
        } else if (battery <= 70 && battery > 20) {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_middle);
        } else {
            ivBatteryState.setImageResource(R.mipmap.ic_battery_low);
        }
        getSysVersion();
    }

    /**
     * Fills the screen from lock. Role 3 is the tenant: the unlock controls depend on the
     * "openLock" permission and on the start and end times. It then sets the name, battery,
     * picture and upgrade prompt.
     */
    private void setData() {
        Log.e(TAG, new Gson().toJson(lock));
        if (lock != null) {
            // For any role other than 3, the tenant panel is hidden and no Bluetooth work starts
            // from this method.
            if (lock.getRole() == 3) {
                //如果身份是房客身份
                ivTenantBleUnlock.setVisibility(View.GONE);
                rlTenant.setVisibility(View.VISIBLE);
                llTenantBleState.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {
                    // A missing start or end time, or "0", counts as no time limit. Bluetooth work
                    // starts, but olsbOpenLock visibility is not changed on this path.
                    if (TextUtils.isEmpty(lock.getStartTime()) || lock.getStartTime().equals("0")
                            || TextUtils.isEmpty(lock.getEndTime()) || lock.getEndTime().equals("0")) {
                        ivLockImg.setVisibility(View.VISIBLE);
                        rlTenantArea.setVisibility(View.VISIBLE);
                        rlTenantBleUnlock.setVisibility(View.VISIBLE);
                        ivBleStateTenant.setVisibility(View.VISIBLE);
                        tvBleStateTenant.setVisibility(View.VISIBLE);
                        // With the lock's MAC and key already known, Bluetooth work starts at
                        // once. Otherwise they are fetched first through getDeviceBle.
                        if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                            bleOperate();
                        } else {
                            getDeviceBle();
                        }
                    } else {
                        ivLockImg.setVisibility(View.VISIBLE);
                        rlTenantArea.setVisibility(View.VISIBLE);
                        rlTenantBleUnlock.setVisibility(View.VISIBLE);
                        // Both times are parsed as "yyyy-MM-dd HH:mm:ss" and compared in whole
                        // seconds.
                        long startTimeSecond = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        long endTimeSecond = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                        long nowTimeSecond = System.currentTimeMillis() / 1000;
                        // Both bounds are exclusive. At exactly the start or end second the tenant
                        // is outside the window and the unlock controls are hidden.
                        if (nowTimeSecond > startTimeSecond && nowTimeSecond < endTimeSecond) {//开锁时间段内
                            olsbOpenLock.setVisibility(View.VISIBLE);
                            ivBleStateTenant.setVisibility(View.VISIBLE);
                            tvBleStateTenant.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                                bleOperate();
                            } else {
                                getDeviceBle();
                            }
                        } else {
                            olsbOpenLock.setVisibility(View.GONE);
                            ivBleStateTenant.setVisibility(View.GONE);
                            tvBleStateTenant.setVisibility(View.GONE);
                            llTenantBleState.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without the openLock permission, the lock shows but the slide-to-unlock
                    // button and the Bluetooth state panel are hidden.
                    ivLockImg.setVisibility(View.VISIBLE);
                    rlTenantArea.setVisibility(View.VISIBLE);
                    olsbOpenLock.setVisibility(View.GONE);
                    rlTenantBleUnlock.setVisibility(View.VISIBLE);
                    ivBleStateTenant.setVisibility(View.VISIBLE);
                    tvBleStateTenant.setVisibility(View.VISIBLE);
                    llTenantBleState.setVisibility(View.GONE);
                }
            } else {
                ivTenantBleUnlock.setVisibility(View.GONE);
                rlTenant.setVisibility(View.GONE);
            }

            index = lock.getIndex();
            // Throws NumberFormatException if authId is empty or not a number. Nothing here
            // catches it.
            authId = Integer.parseInt(lock.getAuthId());
            if (!TextUtils.isEmpty(lock.getLockName())) {
                lockName = lock.getLockName();
                tvLockName.setText(lockName);
                tvLockNameTenant.setText(lockName);
            }
            if (lock.getBattery() > 70) {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_high);
            } else if (lock.getBattery() <= 70 && lock.getBattery() > 20) {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_middle);
            } else {
                ivBatteryState.setImageResource(R.mipmap.ic_battery_low);
            }
            tvBatteryState.setText("剩余电量" + lock.getBattery() + "%");

            // Picks the picture from lockType. It needs a "-" and a non-empty first segment,
            // otherwise the d217 default is used. Order matters: the first matching branch wins,
            // and the tests mix exact equality on the first segment with contains() on the whole
            // upper-cased string.
            if (!TextUtils.isEmpty(lock.getLockType())) {
                if (lock.getLockType().contains("-")) {
                    String[] lockTypes = lock.getLockType().split("-");
                    if (lockTypes.length > 1) {
                        if (!TextUtils.isEmpty(lockTypes[0])) {
                            childType = lockTypes[0];
                            if (lockTypes[0].equals("D77")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d77);
                            } else if (lockTypes[0].equals("D6")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d6);
                            } else if (lockTypes[0].equals("D220") && !lock.getLockType().toUpperCase().contains("D220-LG")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d220);
                            } else if (lockTypes[0].equals("Y300")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_y300);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)) {
                                ivLockImg.setImageResource(R.mipmap.ke_91102);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K2701) || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1201)) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_k1201);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K2701)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1202)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1203)) {
                                ivLockImg.setImageResource(R.mipmap.k2701_ke);
                            } else if (lockTypes[0].equals("P9F")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_p9f);
                            } else if (lockTypes[0].equals("W80")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_ty_w80);
                            } else if (lockTypes[0].equals("P9")) {
                                ivLockImg.setImageResource(R.mipmap.ic_p9_lock_close);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TZ_Q95)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8S)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8F)) {
                                ivLockImg.setImageResource(R.mipmap.ic_q91_lock_open_no_cat);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q92)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q95)
                                    || LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[6]) || lock.getLockType().toUpperCase().contains("Q71-TW-")) {
                                ivLockImg.setImageResource(R.mipmap.ic_q91_lock_open);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[0])
                                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[1])) {
                                ivLockImg.setImageResource(R.mipmap.kw_90404);
                            } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)
                                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_q9_0402);
                            } else if (lock.getLockType().toUpperCase().contains("D220-LG")) {
                                ivLockImg.setImageResource(R.mipmap.ic_lock_show_d220_lg);
                            } else if (lock.getLockType().toUpperCase().contains("90202-KE") || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[4])) {
                                ivLockImg.setImageResource(R.mipmap.xw_931c);
                            } else if (lock.getLockType().toUpperCase().contains("90505-") || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[7])) {
                                ivLockImg.setImageResource(R.mipmap.xw_90505);
                            } else {
                                if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) {
                                    ivLockImg.setImageResource(R.mipmap.xw_71010);
                                } else {
                                    ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                                }
                            }
                        } else {
                            ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                        }
                    } else {
                        ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                    }
                } else {
                    ivLockImg.setImageResource(R.mipmap.ic_lock_show_d217_big);
                }

                // The upgrade prompt is only considered when lockType is non-empty, because it
                // sits inside that check. It needs parentId 0, the upgrade flag and a firmware
                // URL.
                if (lock.getParentId() == 0 && lock.isUpgrade() && !TextUtils.isEmpty(lock.getUrl())) {//门锁可升级固件
                    Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                    // The map is keyed by lockId. Only the value "1" stops the prompt, so an
                    // absent key, an empty value or any other value shows it again.
                    if (MyApplication.isShowLockUpgradeTip.containsKey(lock.getLockId())) {
                        if (!TextUtils.isEmpty(MyApplication.isShowLockUpgradeTip.get(lock.getLockId()))
                                && MyApplication.isShowLockUpgradeTip.get(lock.getLockId()).equals("1")) {
                            Log.d(TAG, "myResponse: setData: 已提示过升级");
                        } else {
                            showUpgradeTip("发现新固件，是否前往升级");
                        }
                    } else {
                        showUpgradeTip("发现新固件，是否前往升级");
                    }
                }
            }
            Log.d(TAG, "iot: 数据 parentId: " + lock.getParentId());
            Log.d(TAG, "iot: 数据 authId: " + lock.getAuthId());
            // For these lock models with a lock body serial, the lock body's own Bluetooth MAC and
            // key are fetched, but only while either one is still empty, so it happens once.
            if (!TextUtils.isEmpty(lock.getLockType())
                    && (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q95S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TZ_Q95)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8S)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q92)
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_TW_Q95)
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_9050)
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90903_KE_01_F8)
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)
                    || LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                    || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)
                    || LockUtil.isMatch(MyApplication.VIDEO_LIST2, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                    || lock.getLockType().toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8))
                    && !TextUtils.isEmpty(lock.getLockBodySn())
                    && (TextUtils.isEmpty(lockBodyBleMac) || TextUtils.isEmpty(lockBodyBleKey))) {
                getLockBodyDeviceBle(lock.getLockBodySn());
            }
        } else {
            // Without lock data, only the text fields are filled with "(null)". The views and the
            // Bluetooth state are left as they were.
            tvLockName.setText("(null)");
            tvLockNameTenant.setText("(null)");
            tvBatteryState.setText("剩余电量(null)%");
        }
    }
}
