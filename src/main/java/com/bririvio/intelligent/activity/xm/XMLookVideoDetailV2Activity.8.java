package com.bririvio.intelligent.activity.xm;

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
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.config.DevReportManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {
	String TAG = XMLookVideoDetailV2Activity.class.getName();

	private ImageView ivBack;
	private ImageView ivBackTenant;
	private ImageView ivSetting;
	private TextView tvTitle;
	private TextView tvTitleTenant;
	private ImageView ivPlay;
	private TextView tvAlarmRecord;
	private TextView tvMemberManage;
	private TextView tvLockRecord;
	private ImageView ivBattery;//电量
	private ImageView ivWifiState;//wifi信号
	private RelativeLayout rlMemberManager;
	private RelativeLayout rlOperateInstruction;
	private RelativeLayout rlTemporaryPassword;
	private RelativeLayout rlMoreFunction;
	private RelativeLayout rlCloudPlayBack;
	private RelativeLayout rlXmLockState;
	private RelativeLayout llLockManager270All;
	private LinearLayout llLockManager270Header;
	private LinearLayout llCloudPlayBack;
	private LinearLayout llBleState;
	private RelativeLayout rlTenant;
	private RelativeLayout rlMoreLockRecord;
	private LockInfo lockInfo;//选中的门锁
	private ArrayList<EventInfo> events;//门锁记录
	private LockRecordAdapter adapter;
	private MyListView mlvLockRecord;
	private TextView tvNoRecord;
	private TextView tvLockState;
	private TextView tvLockStateTime;//门锁开关时间
	private ImageView ivLockState;
	private ImageView ivLockImgTenant;
	private ImageView ivMoreLockInfo;//门锁信息

	private RelativeLayout rlTopToast;//信息展示
	private TextView tvToast;//信息

	public static OpenBleLockSlipButton olsbOpenLock;//蓝牙开锁滑块
	private RelativeLayout rlOpenLockNew;//蓝牙开锁
	private Button btnClickConnectBle;//点击连接蓝牙
	private LinearLayout llCommonUserArea;//普通用户使用区域
	private TextView tvBleState;//蓝牙当前状态
	private ImageView ivBleState;//蓝牙当前状态
	private ImageView ivBleStateTenant;//租客蓝牙当前状态
	private TextView tvBleStateTenant;//租客蓝牙当前状态
	private RelativeLayout rlTenantArea;//租客使用区域
	private int wifiSignalLevel;//wifi信号等级
	private String videoBattery;//猫眼电量
	private String lockName;
	private String devId;
	private int role;//用户角色
	private int checkDevStateFlag = 0;
	private XMDevInfo xmDevInfo;
	private BaseAccountManager.OnDevStateListener ls;

	private void init() {

		ivBack = (ImageView) this.findViewById(R.id.iv_title_bar_left);
		ivBackTenant = (ImageView) this.findViewById(R.id.iv_title_bar_left_xm_tenant);
		tvTitle = (TextView) this.findViewById(R.id.tv_title_bar_title);
		tvTitleTenant = (TextView) this.findViewById(R.id.tv_title_bar_title_xm_tenant);
		ivMoreLockInfo = (ImageView) this.findViewById(R.id.iv_more_lock_info);
		ivSetting = (ImageView) this.findViewById(R.id.iv_title_bar_right);
		ivPlay = (ImageView) this.findViewById(R.id.iv_play_video);
		tvAlarmRecord = (TextView) this.findViewById(R.id.tv_video_alarm_record);
		tvMemberManage = (TextView) this.findViewById(R.id.tv_video_member_manage);
		tvLockRecord = (TextView) this.findViewById(R.id.tv_video_lock_record);
		ivWifiState = (ImageView) this.findViewById(R.id.iv_cat_eye_wifi_state);
		ivBattery = (ImageView) this.findViewById(R.id.iv_video_battery);
		llCloudPlayBack = (LinearLayout) this.findViewById(R.id.ll_cloud_play_back);

		rlMemberManager = (RelativeLayout) this.findViewById(R.id.rl_member_manager);
		rlOperateInstruction = (RelativeLayout) this.findViewById(R.id.rl_operation_instruction);
		rlTemporaryPassword = (RelativeLayout) this.findViewById(R.id.rl_temporary_password);
		rlMoreFunction = (RelativeLayout) this.findViewById(R.id.rl_more_function);
		rlMoreLockRecord = (RelativeLayout) this.findViewById(R.id.rl_more_lock_record);
		rlCloudPlayBack = (RelativeLayout) this.findViewById(R.id.rl_cloud_play_back);
		mlvLockRecord = (MyListView) this.findViewById(R.id.mlv_lock_record);
		tvLockState = (TextView) this.findViewById(R.id.tv_lock_state);
		tvLockStateTime = (TextView) this.findViewById(R.id.tv_lock_state_time);
		tvNoRecord = (TextView) this.findViewById(R.id.tv_no_record);
		ivLockState = (ImageView)this.findViewById(R.id.iv_lock_state);
		ivLockImgTenant = (ImageView)this.findViewById(R.id.iv_lock_state_xm_tenant);
        llCommonUserArea = (LinearLayout) this.findViewById(R.id.ll_xm_common_user_area);
        rlTenantArea = (RelativeLayout) this.findViewById(R.id.rl_ble_open_lock);
        llLockManager270All = (RelativeLayout) this.findViewById(R.id.ll_xm_lock_manager_all);
        llLockManager270Header = (LinearLayout) this.findViewById(R.id.ll_xm_lock_manager_header);
		rlXmLockState = (RelativeLayout)this.findViewById(R.id.rl_xm_lock_state);
		rlTenant = (RelativeLayout)this.findViewById(R.id.rl_xm_tenant);
        // olsbOpenLock is static, so it points at the view of the most recently created instance
        // of this screen.
        olsbOpenLock = (OpenBleLockSlipButton) this.findViewById(R.id.olsb_switch_open_lock);
        rlOpenLockNew = (RelativeLayout) this.findViewById(R.id.rl_open_lock_new);
        btnClickConnectBle = (Button)this.findViewById(R.id.btn_click_connect_ble);
		llBleState = (LinearLayout) this.findViewById(R.id.ll_ble_state);
        ivBleState = (ImageView) this.findViewById(R.id.iv_ble_state);
        tvBleState = (TextView) this.findViewById(R.id.tv_ble_state);
        ivBleStateTenant = (ImageView) this.findViewById(R.id.iv_ble_state_xm_tenant);
        tvBleStateTenant = (TextView) this.findViewById(R.id.tv_ble_state_xm_tenant);
        rlTopToast = (RelativeLayout)this.findViewById(R.id.rl_top_toast);
		tvToast = (TextView)this.findViewById(R.id.message);
		rlTopToast.setVisibility(View.GONE);
		// Role 3 shows the tenant header and the tenant open-lock area; other roles only hide the
		// header and leave the tenant area's visibility as the layout sets it.
		if (role == 3) {
			rlTenant.setVisibility(View.VISIBLE);
			rlTenantArea.setVisibility(View.VISIBLE);
		} else {
			rlTenant.setVisibility(View.GONE);
		}
		// The title is only set when a name exists; otherwise both titles keep their layout text
		// and lockName stays null.
		if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getLockName())) {
			lockName = lockInfo.getLockName();
			tvTitle.setText(lockName);
			tvTitleTenant.setText(lockName);
		}
		if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getProductModel())) {
			// Branch order matters: a model string is tested against each group in turn and only
			// the first match sets the image, so a model that contains codes from several groups
			// gets the earliest group's picture.
			if (lockInfo.getProductModel().toUpperCase().contains("D9")) {
				ivLockState.setImageResource(R.mipmap.ic_d9_lock_close);
				ivLockImgTenant.setImageResource(R.mipmap.ic_d9_lock_close);
			} else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[4])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[5])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[1])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[1])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[2])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[3])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[0])
					|| LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)) {
				ivLockState.setImageResource(R.mipmap.ic_q91_lock_open);
				ivLockImgTenant.setImageResource(R.mipmap.ic_q91_lock_open);
			}else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])) { //90601
				ivLockState.setImageResource(R.mipmap.xm_90601);
				ivLockImgTenant.setImageResource(R.mipmap.xm_90601);
			}else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[6])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[9])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[12])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[13])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[15])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) { //71010
				ivLockState.setImageResource(R.mipmap.xw_71010);
				ivLockImgTenant.setImageResource(R.mipmap.xw_71010);
			}else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[0])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[2])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[3])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[8])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[1])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[10])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[11])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[14])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[0])) { //90505
				ivLockState.setImageResource(R.mipmap.xw_90505);
				ivLockImgTenant.setImageResource(R.mipmap.xw_90505);
			} else if (lockInfo.getProductModel().toUpperCase().contains("P9")) {
                ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
                ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
            }
		} else {
			//默认设置
			if (lockInfo != null && lockInfo.getProductModel() != null
					&& lockInfo.getProductModel().toUpperCase().contains("P9")) {
				// Only P9 models get a picture here; otherwise the layout's default images stay in
				// place.
				ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
				ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
			}
		}

		// events may still be null or empty here; the adapter is built on the same list reference,
		// so later changes to that list need a notify call to show.
		adapter = new LockRecordAdapter(this, events);
		mlvLockRecord.setAdapter(adapter);

		// The state images are drawn before any server query, so a device first stored as offline
		// shows offline images until a fresh state arrives.
		updateDevStatePic();

		// 查看设备的状态
		if (xmDevInfo != null && xmDevInfo.getDevState() == 0) {
			checkDevStateFlag = 0;
			XMAccountManager.getInstance().updateDevStateFromServer(ls, devId);
		}

		ivBack.setOnClickListener(this);
		ivBackTenant.setOnClickListener(this);
		ivMoreLockInfo.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		ivPlay.setOnClickListener(this);
		tvAlarmRecord.setOnClickListener(this);
		tvMemberManage.setOnClickListener(this);
		tvLockRecord.setOnClickListener(this);
		rlMemberManager.setOnClickListener(this);
		rlOperateInstruction.setOnClickListener(this);
		rlTemporaryPassword.setOnClickListener(this);
		rlMoreFunction.setOnClickListener(this);
		rlMoreLockRecord.setOnClickListener(this);
		rlCloudPlayBack.setOnClickListener(this);
		llBleState.setOnClickListener(this);
		btnClickConnectBle.setOnClickListener(this);
		rlTenant.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		// The slide listener is attached after the click listeners, once olsbOpenLock has been
		// looked up.
		setListener();
	}

	/**
	 * 设置滑动开锁监听
	 */
	private void setListener() {
		// 监听蓝牙开锁的滑动
		olsbOpenLock.SetOnChangedListener(new OpenBleLockSlipButton.OnChangedListener() {
			// The analytics event is recorded before openLock is called, so it counts slide
			// gestures that reach the checked state, not locks that actually opened.
			@Override
			public void OnChanged(boolean CheckState) {
				Log.e(TAG, "myResponse: OnChanged: 滑动开锁 " + CheckState);
				// Sliding back to the unchecked state does nothing.
				if (CheckState){
					// 滑动开锁统计
					Map<String, Object> m = new HashMap<>();
					m.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
					MobclickAgent.onEventObject(XMLookVideoDetailV2Activity.this, "event_slidebluetoothopenlock", m);
					openLock();
				}
			}
		});
	}

	/**
	 * 更新设备状态图显示
	 */
	private void updateDevStatePic() {
		if (xmDevInfo != null) {
			// Any non-zero state counts as online.
			if (xmDevInfo.getDevState() != 0) {
				ivPlay.setImageResource(R.mipmap.ic_play_video_p9);
				//如果电量为空
				if (TextUtils.isEmpty(videoBattery)) {
					ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_4);
				} else {
					// A signal level of 0 is treated as not yet reported and also shows level 4,
					// so a real level 0 is never drawn while online.
					if (wifiSignalLevel != 0) {
						setWifiRssiIcon(wifiSignalLevel);
					} else {
						ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_4);
					}
				}
			}else {
				// When offline, the Wi-Fi, battery and play images are all switched to their
				// offline forms; the battery image is only changed on this path.
				ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_0);
				ivBattery.setImageResource(R.mipmap.ic_cat_eye_battery);
				ivPlay.setImageResource(R.mipmap.ic_play_video_p9_offline);
			}
		}
	}
}
