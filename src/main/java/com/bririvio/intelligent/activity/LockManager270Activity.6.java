package com.bririvio.intelligent.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lock management screen. It works out which record hint and password or calibration entry to show
 * from the lock model, and also receives record and log data from LockBleRecordUtils.
 */
public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog{

    /**
     * Static, so the slide button can be reached without an activity instance. It is reassigned
     * each time initView runs, so it always points at the button of the latest activity to run it.
     */
    public static OpenBleLockSlipButton olsbOpenLock;
    private RelativeLayout rlTenant;
    private TextView tvToast;
    private RelativeLayout rlTopToast;
    private ImageView ivBleState;
    private TextView tvBleState;
    private LinearLayout llBleState;
    private TextView tvNoRecord;
    private ImageView ivUnlock;
    private LinearLayout llCommonUserArea;
    private RelativeLayout rlTenantArea;
    private LinearLayout ll_lock_manager_battery_state;
    private LinearLayout llTenantBleState;
    private ImageView ivBleStateTenant;
    private TextView tvBleStateTenant;
    private TextView tvRecord;
    private TextView tvSharePermission;
    private TextView tvTemporaryPassNew;
    private TextView tvLockSetting;
    private TextView tvOpenDoorRecord;
    private ImageView ivBatteryState;
    private TextView tvBatteryState;
    private ImageView ivBack;
    private ImageView ivBackTenant;
    private ImageView ivMoreLockInfo;
    private ImageView ivLockSet;
    private TextView tvLockName;
    private TextView tvLockNameTenant;
    private ImageView ivBluetoothState;
    private RelativeLayout rlTenantBleUnlock;
    private ImageView ivTenantBleUnlock;
    private RelativeLayout rlConnectBle;
    private Button btnClickConnectBle;
    private RelativeLayout rlMemberManager;
    private RelativeLayout rlOperateInstruction;
    private RelativeLayout rlTemporaryPassword;
    private RelativeLayout rlCalibrationTime;

    private RelativeLayout rlMoreFunction;
    private RelativeLayout rlMoreLockRecord;

    private RelativeLayout rlOpenLockNew;

    private MyListView mlvLockRecord;
    private LockRecordAdapter adapter;

    private RelativeLayout rlLockManager270All;

    private static final String TAG;

    private LockInfo lockInfo;
    private int role = 3;

    private ImageView ivLockImg;

    private ArrayList<EventInfo> events = new ArrayList<>();

    /**
     * Looks up every view, applies role- and model-dependent visibility, binds the record list and
     * registers this activity as the click handler. role and lockInfo must be set before this
     * runs, since both are read here.
     */
    private void initView() {
        rlTenant = (RelativeLayout) findViewById(R.id.rl_tenant);
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        ivBackTenant = (ImageView) findViewById(R.id.iv_title_bar_left_tenant);
        ivMoreLockInfo = (ImageView) findViewById(R.id.iv_more_lock_info);
        ivLockSet = (ImageView) findViewById(R.id.iv_title_bar_right);
        tvLockName = (TextView) findViewById(R.id.tv_title_bar_title);
        tvLockNameTenant = (TextView) findViewById(R.id.tv_title_bar_title_tenant);

        tvBatteryState = (TextView) findViewById(R.id.tv_lock_manager_battery_state);
        ivBluetoothState = (ImageView) findViewById(R.id.iv_lock_manager_bluetooth_state);
        ivBatteryState = (ImageView) findViewById(R.id.iv_lock_manager_battery_state);
        tvRecord = (TextView) findViewById(R.id.tv_lock_manager_record);
        tvSharePermission = (TextView) findViewById(R.id.tv_lock_manager_share_permission);
        tvTemporaryPassNew = (TextView) findViewById(R.id.tv_lock_manager_temporary_password);
        tvLockSetting = (TextView) findViewById(R.id.tv_lock_manager_lock_setting);
        tvOpenDoorRecord = (TextView) findViewById(R.id.tv_lock_manager_open_door_record);

        ll_lock_manager_battery_state = (LinearLayout) findViewById(R.id.ll_lock_manager_battery_state);

        llCommonUserArea = (LinearLayout) findViewById(R.id.ll_common_user_area);
        rlTenantArea = (RelativeLayout) findViewById(R.id.rl_ble_open_lock);
        rlLockManager270All = (RelativeLayout) findViewById(R.id.rl_lock_manager_270_all);
        rlTenantBleUnlock = (RelativeLayout) findViewById(R.id.rl_ble_unlock_tenant);
        ivTenantBleUnlock = (ImageView) findViewById(R.id.iv_unlock_tenant);
        llTenantBleState = (LinearLayout) findViewById(R.id.ll_ble_state_tanant);
        // This listener is set here rather than in the block below; both go to the same onClick
        // handler.
        ivTenantBleUnlock.setOnClickListener(this);
        rlConnectBle = (RelativeLayout) findViewById(R.id.rl_connect_ble);
        ivLockImg = (ImageView) findViewById(R.id.iv_lock_state);
        // Must be assigned before setListener runs at the end of initView, which attaches the
        // slide listener to this button.
        olsbOpenLock = (OpenBleLockSlipButton)findViewById(R.id.olsb_switch_open_lock);
        rlOpenLockNew = (RelativeLayout) findViewById(R.id.rl_open_lock_new);
        btnClickConnectBle = (Button) findViewById(R.id.btn_click_connect_ble);
        rlMemberManager = (RelativeLayout) findViewById(R.id.rl_member_manager);
        rlOperateInstruction = (RelativeLayout) findViewById(R.id.rl_operation_instruction);
        rlTemporaryPassword = (RelativeLayout) findViewById(R.id.rl_temporary_password);
        rlMoreFunction = (RelativeLayout) findViewById(R.id.rl_more_function);
        rlMoreLockRecord = (RelativeLayout) findViewById(R.id.rl_more_lock_record);
        rlCalibrationTime = (RelativeLayout) findViewById(R.id.rl_calibration_time);
        mlvLockRecord = (MyListView) findViewById(R.id.mlv_lock_record);
        tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
        llBleState = (LinearLayout) findViewById(R.id.ll_ble_state);
        ivBleState = (ImageView) findViewById(R.id.iv_ble_state);
        tvBleState = (TextView) findViewById(R.id.tv_ble_state);
        ivBleStateTenant = (ImageView) findViewById(R.id.iv_ble_state_tenant);
        tvBleStateTenant = (TextView) findViewById(R.id.tv_ble_state_tenant);
        ivUnlock = (ImageView) findViewById(R.id.iv_unlock);
        rlTopToast = (RelativeLayout) findViewById(R.id.rl_top_toast);
        tvToast = (TextView) findViewById(R.id.message);
        // The top toast bar starts hidden and is shown only when there is a message to display.
        rlTopToast.setVisibility(View.GONE);

        // Role 3 is the default, so the tenant area shows unless role is changed before initView
        // runs. The tenant BLE unlock row is hidden in both branches.
        if (role == 3) {//租客
            rlTenant.setVisibility(View.VISIBLE);
            rlTenantBleUnlock.setVisibility(View.GONE);
        } else {
            rlTenant.setVisibility(View.GONE);
            rlTenantBleUnlock.setVisibility(View.GONE);
        }

        // When lockInfo is null, the no-record text and the visibility of the two entries stay as
        // the layout defines them.
        if (lockInfo != null) {
            // A model matches when its upper-cased product model contains any of these type
            // markers as a substring, or when the lock id contains "KE"; such locks get a hint
            // pointing to the More page instead of the plain "no records" text.
            if (!TextUtils.isEmpty(lockInfo.getProductModel()) &&
                    (lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockType) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeKG) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeLG) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeYG) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDN) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeD) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeE) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTE) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTZ) ||
                    lockInfo.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTW) ||
                    lockInfo.getLockId().contains("KE"))) {//单蓝牙锁的记录在更多中查看
                tvNoRecord.setText("请在更多中查看记录");
            } else {
                tvNoRecord.setText("没有记录");
            }

            // Models containing this marker show the calibrate-time entry in place of the
            // temporary-password entry; every other model gets the reverse, so exactly one of the
            // two is visible.
            if (!TextUtils.isEmpty(lockInfo.getProductModel()) && lockInfo.getProductModel().toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)) {
                rlTemporaryPassword.setVisibility(View.GONE);
                rlCalibrationTime.setVisibility(View.VISIBLE);
            } else {
                rlTemporaryPassword.setVisibility(View.VISIBLE);
                rlCalibrationTime.setVisibility(View.GONE);
            }
        }

        // The adapter holds this same events list. Anything that changes the list must go through
        // this instance and then tell the adapter, or the list view will not refresh.
        adapter = new LockRecordAdapter(this, events);
        mlvLockRecord.setAdapter(adapter);

        ivBack.setOnClickListener(this);
        ivBackTenant.setOnClickListener(this);
        ivLockSet.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvSharePermission.setOnClickListener(this);
        tvTemporaryPassNew.setOnClickListener(this);
        tvLockSetting.setOnClickListener(this);
        tvOpenDoorRecord.setOnClickListener(this);
        rlTenant.setOnClickListener(this);
        rlConnectBle.setOnClickListener(this);
        btnClickConnectBle.setOnClickListener(this);
        ll_lock_manager_battery_state.setOnClickListener(this);
        rlMemberManager.setOnClickListener(this);
        rlOperateInstruction.setOnClickListener(this);
        rlTemporaryPassword.setOnClickListener(this);
        rlMoreFunction.setOnClickListener(this);
        rlMoreLockRecord.setOnClickListener(this);
        ivMoreLockInfo.setOnClickListener(this);
        rlCalibrationTime.setOnClickListener(this);
        llBleState.setOnClickListener(this);
        ivUnlock.setOnClickListener(this);

        // Runs last, after olsbOpenLock has been looked up. Calling it earlier would hit a null
        // button.
        setListener();
    }

    /**
     * Wires the slide-to-unlock gesture. Only a change to the checked state starts an unlock;
     * sliding back does nothing.
     */
    private void setListener() {
        olsbOpenLock.SetOnChangedListener(new OpenBleLockSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                Log.e(TAG, "myResponse: OnChanged: 滑动开锁 " + CheckState);
                // The analytics event is sent before openLock, so it is counted even when the
                // unlock itself later fails.
                if (CheckState) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
                    MobclickAgent.onEventObject(LockManager270Activity.this, "event_slidebluetoothopenlock", map);
                    openLock();
                }
            }
        });
    }

    /**
     * Only calls the superclass; no extra focus handling happens here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
