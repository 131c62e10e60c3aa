package com.bririvio.intelligent.activity.xm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.tools.file.DateHelper;
import com.brivaro.doorbell.tools.file.FileHelper;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.activity.VideoOfflineHelpActivity;
import com.bririvio.intelligent.activity.brivaro.VideoCallE6Activity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.GPSUtil;
import com.manager.db.XMDevInfo;
import com.manager.device.config.DevReportManager;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.Map;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener,
		DevReportManager.OnDevReportListener {
	/*母设备*/
	private String lockId;    //门锁ID
	private BluetoothAdapter mBluetoothAdapter;
	private PopupWindow windowHelp;
	private LockDetailInfo lock;
	private LockInfo lockInfo;
	private int role;    //设备类型
	private int camera_width;
	private int camera_height;
	String TAG = XMLookVideoDetailV2Activity.class.getName();
	private String capturePath; //抓拍截图存储路径目录

	private String devId; //设备Id
	/*防挟持信息*/
	private int work_mode; //设备防挟持工作模式
	private int authId;    //防挟持模式 authId
	private String lastLockStatus;  //门锁上一次的状态
	private XMDevInfo xmDevInfo;  //摄像头信息
	private String videoBattery; //摄像头电量
	private int wifiSignalLevel;//wifi信号强度
	private boolean isGetXMInfo; //是否获取到摄像头信息信息

	/**
	 * Code to manage Service lifecycle.
	 */
	private final ServiceConnection mServiceConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_xm_video_detail_v2);
		lastLockStatus = "";

		Intent intent = getIntent();
		devId = intent.getStringExtra("devId");
		Log.d(TAG, "xiongmai 点击: devId==" + devId);
		// The device list is shared static state; only the first lock whose video ID equals devId
		// is used, and without a match lockInfo stays null and lockId stays null.
		if (!TextUtils.isEmpty(devId) && MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
			for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
				if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())
						&& MainLockListFragment.locks.get(i).getVideoId().equals(devId)) {
					lockInfo = MainLockListFragment.locks.get(i);
					Log.d(TAG, "myResponse：" + " lockInfo: " + new Gson().toJson(lockInfo));
					// Always true here because the element was already dereferenced above; the
					// branch only copies lock fields into this screen.
					if (lockInfo != null) {
						lockId = lockInfo.getLockId();    //门锁编号
						MyApplication.CurLockId = lockId;
						authId = lockInfo.getAuthId(); //门锁防挟持授权码
						role = lockInfo.getRole(); //门锁类型
						videoBattery = lockInfo.getXmDeviceBattery();
						wifiSignalLevel = lockInfo.getXmDeviceWifiLevel();
						Log.d(TAG, "myResponse：" + " xiongmai: onCreate: 门锁编号：" + lockId);
					}
					if (MainLockListFragment.locks.get(i).getXmDevInfo() != null) {
						xmDevInfo = MainLockListFragment.locks.get(i).getXmDevInfo();
					}

					// An intent-supplied buddy info is written back into the shared list only when
					// the list entry has none, so an existing value is never overwritten.
					if (MainLockListFragment.locks.get(i).getTabBuddyInfo() == null) {
						if (intent.hasExtra("tabBuddyInfo")) {
							TabBuddyInfo tabBuddyInfo = (TabBuddyInfo) intent.getSerializableExtra("tabBuddyInfo");
							MainLockListFragment.locks.get(i).setTabBuddyInfo(tabBuddyInfo);
						}
					}
					break;
				}
			}
		}

		// Runs even when no lock matched, so CurLockId is reset to null rather than keeping the
		// previous screen's lock.
		MyApplication.CurLockId = lockId;

		init();
		getDevDetails();    //获取门锁详情信息
		// Set before the delayed task runs, not after the camera info has actually been fetched.
		isGetXMInfo = true;

		if (!GPSUtil.isOpenGps(this)) {
			showGpsDialog();
		}

		// The camera setup runs 500 ms after onCreate on the main looper; it is not cancelled if
		// the activity finishes earlier.
		new Handler(Looper.myLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				getXMDevInfo();
				initDataNew();
				// Models whose name contains "-YW-V8" (case-insensitive) only prepare the capture
				// folder and skip registering the device callback; other devices need a non-empty
				// devId for the callback.
				if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getProductModel())
						&& lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) {
					checkCapturePathIsExist();
				} else if (!TextUtils.isEmpty(devId)) {
					xmSetCallBack(devId);
				}
			}
		}, 500);

		Map<String, Object> values = new HashMap<>();
		values.put("slide_open_lock_success_key", "slideLockDetail");
		MobclickAgent.onEventObject(this, "event_slidelockdetail", values);
	}

	/**
	 * 蓝牙相关的初始化
	 */
	private void starBluetoot() {
		// 蓝牙相关初始化
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// A null adapter means the device has no Bluetooth, so the screen closes immediately.
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(XMLookVideoDetailV2Activity.this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			Intent gattServiceIntent = new Intent(XMLookVideoDetailV2Activity.this, BluetoothLeService.class);
			// The service is bound before the enable check, so binding happens even while
			// Bluetooth is still off.
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

			if (!mBluetoothAdapter.isEnabled()) {
				//如果没打开蓝牙，弹出对话框提示用户是否打开
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 1 identifies the enable-Bluetooth result in onActivityResult.
				startActivityForResult(enableBtIntent, 1);
			}
		}
	}

	private void showDeviceOfflineHelp() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = mLayoutInflater.inflate(R.layout.pop_window_device_offline_tip, null);
		// Any previous popup reference is dropped, so each call builds a fresh full-screen window
		// from a newly inflated view.
		if (windowHelp != null) {
			windowHelp = null;
		}
		if (windowHelp == null) {
			windowHelp = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}

		windowHelp.setFocusable(true);
		// Translucent black backdrop; a background drawable is also what lets outside touches
		// dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);// 背景颜色
		windowHelp.setBackgroundDrawable(dw);
		windowHelp.setOutsideTouchable(true);
		// Anchored to the play view only to supply a window token; the popup is centred on screen.
		windowHelp.showAtLocation(findViewById(R.id.iv_cat_eye_play), Gravity.CENTER, 0, 0);
		TextView tv_to_look = (TextView) view.findViewById(R.id.tv_to_look);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		Button btn_to_look = (Button) view.findViewById(R.id.btn_to_look);
		tv_to_look.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_to_look.getPaint().setAntiAlias(true);
		tv_to_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (windowHelp != null) {
					windowHelp.dismiss();
				}
				Intent intent_video_offline_help = new Intent(XMLookVideoDetailV2Activity.this, VideoOfflineHelpActivity.class);
				startActivity(intent_video_offline_help);
			}
		});
		btn_to_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (windowHelp != null) {
					windowHelp.dismiss();
				}
				Intent intent_video_offline_help = new Intent(XMLookVideoDetailV2Activity.this, VideoOfflineHelpActivity.class);
				startActivity(intent_video_offline_help);
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (windowHelp != null) {
					windowHelp.dismiss();
				}
			}
		});
	}

	/**
	 * 点击直接播放摄像头
	 */
	private void jumpYK() {
		// 设备不在线时先弹出离线帮助
		if (work_mode == 0 && lockInfo.getStat() != 1) {
			showDeviceOfflineHelp();
			return;
		}

		brivaroPreference.putBoolean("ring_call", false);

		Map<String, Object> values = new HashMap<>();
		values.put("click_play_video_key", "clickYKPlayVideo");
		MobclickAgent.onEventObject(getApplicationContext(), "event_play", values);
		Intent intent = new Intent(getApplicationContext(), VideoCallE6Activity.class);
		// Requires lockInfo and its buddy info to be non-null; both are dereferenced without
		// checks.
		intent.putExtra("bid", lockInfo.getTabBuddyInfo().getBid());
		intent.putExtra("inComingFlag", false);
		// Stat 1 means online, so the call screen connects directly; any other stat asks it to
		// wake the device first.
		if (lockInfo.getStat() == 1) {
			intent.putExtra("isWakeUp", false);
			intent.putExtra("online", true);

		} else {
			intent.putExtra("isWakeUp", true);
			intent.putExtra("online", false);
		}
		intent.putExtra("role", lockInfo.getTabBuddyInfo().getRole());
		intent.putExtra("op_type", 0);
		intent.putExtra("buddyInfo", lockInfo.getTabBuddyInfo());
		intent.putExtra("camera_width", camera_width);
		intent.putExtra("camera_height", camera_height);
		intent.putExtra("devStat", lockInfo.getStat());
		intent.putExtra("lockInfo", lock);

		intent.putExtra("devType", lockInfo.getTabBuddyInfo().getRole());
		intent.putExtra("from", "LookBrivaroVideoDetailActivity");
		startActivity(intent);
	}

	/**
	 * 校验摄像头拍照截屏文件存储路径
	 */
	private boolean checkCapturePathIsExist() {
		boolean status = true;
		// Without a buddy name no folder is made and true is still returned, so true does not
		// guarantee capturePath is set.
		if (lockInfo.getTabBuddyInfo() != null && !TextUtils.isEmpty(lockInfo.getTabBuddyInfo().getName())) {
			capturePath = BrivaroMytool.captureLocalPath(this, lockInfo.getTabBuddyInfo().getName().toLowerCase(),
					DateHelper.createCaptureFolderName(), lockInfo.getTabBuddyInfo().getUserName());
			if (!FileHelper.fileIsExist(capturePath)) {
				// False only when the missing directory could not be created.
				status = FileHelper.createDirectory(capturePath);
			}
		}
		return status;
	}

}
