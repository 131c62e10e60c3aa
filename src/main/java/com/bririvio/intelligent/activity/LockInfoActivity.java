/*
 * Shows and edits the details of one lock. onCreate reads identifiers and per-source video data
 * from the launching intent, then init binds the views and applies layout choices based on that
 * intent data. On every resume a lockDetail request runs, and its reply replaces the lock field
 * and drives setData, which can override visibility that init chose earlier. The from extra
 * selects the branch taken in onCreate, init, setData and the version click. The owner account can
 * rename the lock, returning the new name to the caller with result code 100, and for BLE_KE_NC192
 * types can also store a signal value and delete the lock.
 */
package com.bririvio.intelligent.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusVL2Info;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LockInfoActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = LockInfoActivity.class.getName();

	private String lockName;
	private String lockId;
	/**
	 * authId and lockId identify the lock in every request. authId defaults to 0 when the extra is
	 * missing.
	 */
	private int authId;
	/**
	 * Name of the launching screen, used to choose branches in onCreate, init, setData and the
	 * version-click handler. When it is empty or null, the video section is hidden.
	 */
	private String from;

	private TextView tvLockNo;
	private TextView tvLockType;
	private TextView tvLockHardwareVer;
	private TextView tvFirmwareVer;
	private EditText etLockName;
	private TextView tvLockBattery;
	private ImageView ivLockBattery;
	private ImageView imLockBattery;
	private RelativeLayout rlUpdateTime;
	private TextView tvUpdateTime;
	private RelativeLayout rlLockWifi;
	private TextView tvWifi;
	private TextView tvWarrantyEndTime;
	private TextView tvWarrantyStartTime;

	private TextView tvNbCsq;
	private TextView tvNbSnr;
	private LinearLayout llNBInfo;
	private RelativeLayout rlLockBleRssi;
	private EditText etLockBleRssi;

	private RelativeLayout rlDeleteLockMts;
	private ImageView ivDeleteLock;

	private RelativeLayout rlVideoVersion;
	private TextView tvVideoVersion;

	private RelativeLayout rlVideoBattery;
	private TextView tvVideoBattery;

	private LinearLayout llVideoInfo;
	private TextView tvVideoSn;
	/**
	 * Video-side values come from the intent, the shared caches or preferences. An empty string
	 * means unknown, and init then hides or blanks the matching row.
	 */
	private String videoBattery = "";
	private String lockBattery = "";
	/**
	 * Numeric level from the shared device status, filled only in the buddy-info branch. setData
	 * maps it to an icon: 1 or less is low, 2 to 3 is middle, 4 or more is high, so the default 0
	 * shows the low icon.
	 */
	private int lockIntBattery = 0;
	private String videoVersion = "";
	private String videoSn = "";
	private String videoBuildTime = "";

	private Button btnFinish;
	private DiagAlertDialog dialogTip;
	private MyDialogNew dialogDeleteLockTip;
	private int devType = 0;
	/**
	 * Lock type from the intent. init, the save check and setLockInfo use it to detect
	 * BLE_KE_NC192 locks, while setData uses the server's type instead.
	 */
	private String lockType;

	private RelativeLayout rlLockHardwareVer;
	private RelativeLayout rlLockFirmwareVer;
	private RelativeLayout rlLockBattery;
	private RelativeLayout rlWarrantyDateEndTime;
	private TextView tvLockBatteryText;
	private TextView tvVideoBatteryText;

	/**
	 * Signal value for BLE_KE_NC192 locks. 65 matches the default read when LOCK_BLE_RSSI has not
	 * yet been saved.
	 */
	private int bleRssi = 65;

	/**
	 * Current lock details: first the optional intent extra, then replaced by each successful
	 * lockDetail reply. While it is null, setData does nothing and saving the name is refused.
	 */
	private LockDetailInfo lock;
	/**
	 * Owner marker from the intent. A value of 0 enables name editing in init, before the server's
	 * own parentId is known.
	 */
	private int parentId;

	TabBuddyInfo buddyInfo;
	private BrivaroDeviceStatusVL2Info deviceStatusInfo;

	ClipboardManager mClipboardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_info);
		// Any exception while reading the extras is only logged, and the screen continues with
		// whatever fields were already set.
		try {
			Intent intent = getIntent();
			authId = intent.getIntExtra("authId", 0);
			lockId = intent.getStringExtra("lockId");
			lockName = intent.getStringExtra("lockName");
			parentId = intent.getIntExtra("parentId", 0);
			from = intent.getStringExtra("from");
			if (!TextUtils.isEmpty(from)) {
				if (from.equals("CatEyeLockSettingActivity")) {
					// 猫眼门锁
					videoVersion = intent.getStringExtra("videoVersion");
					videoSn = intent.getStringExtra("videoSn");
					// Battery comes from the application-wide cache keyed by the serial. An empty
					// cached value leaves videoBattery as an empty string.
					if (!TextUtils.isEmpty(videoSn) && MyApplication.cacheVideoPower.containsKey(videoSn)) {
						if (!TextUtils.isEmpty(MyApplication.cacheVideoPower.get(videoSn))) {
							videoBattery = MyApplication.cacheVideoPower.get(videoSn);
							Log.e(TAG, "myResponse: onCreate: 视频电量: " + videoBattery);
						}
					}
				} else if (from.equals("BrivaroLockSettingActivity") || from.equals("BrivaroVideoLock")) {
					// For these sources the battery text and serial come from the intent, while
					// the numeric level and the version need the buddy extra and its cached
					// status.
					videoBattery = intent.getStringExtra("videoBattery");
					videoSn = intent.getStringExtra("videoSn");
					if (intent.hasExtra("buddyInfo")) {
						buddyInfo = (TabBuddyInfo) intent.getSerializableExtra("buddyInfo");
						// The Brivaro battery level and version come from the shared status map,
						// keyed by buddy id. They are only set when the buddy and its state exist.
						if (buddyInfo != null && MyApplication.brivaroDeviceStatusVL2.containsKey(buddyInfo.getBid())) {
							deviceStatusInfo = MyApplication.brivaroDeviceStatusVL2.get(buddyInfo.getBid()).getState();
							if (deviceStatusInfo != null) {
								lockIntBattery = deviceStatusInfo.getBat_lvl();
								videoVersion = deviceStatusInfo.getVnum();
							}
						}
					}
				} else if (from.equals("XMLockSettingActivity") || from.equals("XMVideoLock")) {
					// 雄迈
					videoBattery = intent.getStringExtra("videoBattery");
					videoVersion = intent.getStringExtra("videoVersion");
					videoSn = intent.getStringExtra("videoSn");
					if(intent.hasExtra("videoBuildTime")) {
						videoBuildTime = intent.getStringExtra("videoBuildTime");
					}

					// When the intent lacks the version or build time, values cached in
					// preferences are used, keyed by the lower-cased serial plus a suffix. For
					// example, serial AB12 reads ab12xmDevVersion.
					if (TextUtils.isEmpty(videoVersion) && !TextUtils.isEmpty(videoSn)) {
						videoVersion = SharedPreference.getInstance().getString(LockInfoActivity.this, videoSn.toLowerCase() + "xmDevVersion", "");
					}
					if (TextUtils.isEmpty(videoBuildTime) && !TextUtils.isEmpty(videoSn)) {
						videoBuildTime = SharedPreference.getInstance().getString(LockInfoActivity.this, videoSn.toLowerCase() + "xmDevFirmwareBuildTime" , "");
					}

					Log.d(TAG, "onCreate: myResponse: xiongmai: 雄迈视频固件发布日期：" + videoBuildTime);
				}
			}
			if (intent.hasExtra("devType")) {
				devType = intent.getIntExtra("devType", 0);
			}
			if (intent.hasExtra("lockType")) {
				lockType = intent.getStringExtra("lockType");
			}
			// Gives lock a value before any reply. setData uses it when a request returns an error
			// code, and the save check relies on it.
			if (intent.hasExtra("lock")) {
				lock = (LockDetailInfo) intent.getSerializableExtra("lock");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "onCreate: " + e.getMessage());
		}
		//获取系统剪贴板
		mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// These calls must come after the extras are read, because init uses lockId, lockName,
		// lockType, parentId and from.
		initView(LockInfoActivity.this, "门锁信息");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including after returning from the warranty screen, so setData
		// redraws each time with fresh server data.
		getLockDetail();
	}

	/**
	 * Applies the current lock to the views. It runs after init, so its choices for battery rows,
	 * owner controls and signal rows win over init's intent-based ones.
	 */
	@SuppressLint("SetTextI18n")
	private void setData() {
		if (lock != null) {
			Log.d(TAG, "myResponse: 设备型号：" + lock.getLockType()
					+ " 电量：" + lock.getBattery() + "%"
					+ " 固件：" + lock.getFirmware()
					+ " 硬件：" + lock.getHdwareVer());
			tvLockType.setText(lock.getLockType());
			tvLockHardwareVer.setText(lock.getHdwareVer());
			tvFirmwareVer.setText(lock.getFirmware());

			// For types starting with Q, the video battery is preferred over the lock battery. For
			// example, video 0 and battery 80 shows 80%. The branch below may set this text again.
			if (!TextUtils.isEmpty(lock.getLockType()) && lock.getLockType().toUpperCase().startsWith("Q")) {
				if (lock.getVideoBattery() > 0) {
					tvLockBattery.setText(lock.getVideoBattery() + "%");
				} else if (lock.getBattery() > 0){
					tvLockBattery.setText(lock.getBattery() + "%");
				} else {
					tvLockBattery.setText("");
				}
			}

			Log.e(TAG, new Gson().toJson(MyApplication.functAndProcess));
			// When the shared list contains "51", both battery rows are hidden. Otherwise each row
			// stays visible only if its value is above 0.
			if (MyApplication.functAndProcess.size() > 0 && MyApplication.functAndProcess.contains("51")) {
				rlVideoBattery.setVisibility(View.GONE);
				rlLockBattery.setVisibility(View.GONE);
			} else  {
				rlLockBattery.setVisibility(View.VISIBLE);
				rlVideoBattery.setVisibility(View.VISIBLE);
				if (lock.getVideoBattery() > 0) {
					tvVideoBattery.setText(lock.getVideoBattery() + "%");
				} else {
					rlVideoBattery.setVisibility(View.GONE);
				}
				if (lock.getBattery() > 0) {
					tvLockBattery.setText(lock.getBattery() + "%");
				} else {
					rlLockBattery.setVisibility(View.GONE);
				}

				// For these type markers, the lock battery row is hidden and the video battery row
				// shows an icon instead of a percentage. The icon is chosen from lockIntBattery.
				if (!TextUtils.isEmpty(lock.getLockType())
						&& (lock.getLockType().toUpperCase().contains("-YW-V8")
						|| lock.getLockType().toUpperCase().contains("-YW-V0")
						|| lock.getLockType().toUpperCase().contains("-YW-V2"))) {
					rlLockBattery.setVisibility(View.GONE);

					tvVideoBattery.setVisibility(View.GONE);
					rlVideoBattery.setVisibility(View.VISIBLE);
					imLockBattery.setVisibility(View.VISIBLE);
					if (lockIntBattery <= 1) {
						ivLockBattery.setImageResource(R.mipmap.ic_video_power_low);
						imLockBattery.setImageResource(R.mipmap.ic_video_power_low);
					} else if (lockIntBattery >= 2 && lockIntBattery <= 3) {
						ivLockBattery.setImageResource(R.mipmap.ic_video_power_middle);
						imLockBattery.setImageResource(R.mipmap.ic_video_power_middle);
					} else if (lockIntBattery >= 4) {
						ivLockBattery.setImageResource(R.mipmap.ic_video_power_high);
						imLockBattery.setImageResource(R.mipmap.ic_video_power_high);
					}
				} else {
					tvVideoBattery.setVisibility(View.VISIBLE);
					imLockBattery.setVisibility(View.GONE);
				}

			}
			if (!TextUtils.isEmpty(lock.getUpdateTime())) {
				tvUpdateTime.setText(TimeUtils.getStrTimeNewM(lock.getUpdateTime()));
			}
			// Visibility of the update-time row depends on the type marker. The first group shows
			// it unless the lock id contains KE, the second group hides it, and any other or empty
			// type shows it.
			if (!TextUtils.isEmpty(lock.getLockType())) {
				if (lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeKG)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeLG)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeW)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeDW2)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
						|| lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
						|| lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
					if (!lockId.contains("KE")) {
						rlUpdateTime.setVisibility(View.VISIBLE);
					} else {
						rlUpdateTime.setVisibility(View.GONE);
					}
				} else if (lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockType)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeD)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeE)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeTE)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeTZ)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeYG)
						|| lock.getLockType().toUpperCase().contains(MyApplication.SingleBleLockTypeDN)) {
					rlUpdateTime.setVisibility(View.GONE);
				} else {
					rlUpdateTime.setVisibility(View.VISIBLE);
				}
			} else {
				rlUpdateTime.setVisibility(View.VISIBLE);
			}

			// The literal text null is treated like a missing date, so the layout's text is kept.
			if (!TextUtils.isEmpty(lock.getWarrantyStartTime()) && !lock.getWarrantyStartTime().equals("null")) {
				tvWarrantyStartTime.setText(lock.getWarrantyStartTime());
			}
			if(!TextUtils.isEmpty(lock.getWarrantyEndTime()) && !lock.getWarrantyEndTime().equals("null")) {
				tvWarrantyEndTime.setText(lock.getWarrantyEndTime());
			}
			// Owner status from the server overrides the one init took from the intent.
			if (lock.getParentId() == 0) {//主账号
				btnFinish.setVisibility(View.VISIBLE);
				etLockName.setEnabled(true);
				etLockName.setTextColor(getResources().getColor(R.color.color_555555));
			} else {
				btnFinish.setVisibility(View.GONE);
				etLockName.setEnabled(false);
				etLockName.setTextColor(getResources().getColor(R.color.color_b2b2b2));
			}
			if (!TextUtils.isEmpty(from)) {
				if (from.equals("LockSettingActivity")) {
					// 普通门锁
					if (!TextUtils.isEmpty(lock.getLockType()) && lock.getLockType().contains("-")) {
						// The second dash-separated part of the type encodes the network: a first
						// character W selects the Wi-Fi row, and B selects the CSQ and SNR rows.
						// For example, type X-WAB1 gives part WAB1 and wBType W. A part of 3
						// characters or fewer changes nothing.
						String[] array = lock.getLockType().split("-");
						if (array.length > 1 && array[1].length() > 3) {
							String settingType = array[1].substring(2, 3);
							String wBType = array[1].substring(0, 1);
							Log.d(TAG, "settingType: " + settingType);
							if (wBType.equals("W")) {
								llNBInfo.setVisibility(View.GONE);
								rlLockWifi.setVisibility(View.VISIBLE);
								if (!TextUtils.isEmpty(lock.getWifiSignal())) {
									Log.d(TAG, "myResponse: setData: wifi原始信号：" + lock.getWifiSignal());
									if (!lock.getWifiSignal().equals("0")) {
										// The raw signal is divided by 10 using integer division,
										// so -655 gives -65dBm. A raw 0 is shown as -100dBm.
										tvWifi.setText(Integer.parseInt(lock.getWifiSignal()) / 10 + "dBm");
									} else {
										tvWifi.setText("-100dBm");
									}
								} else {
									tvWifi.setText("");
								}
							} else if (wBType.equals("B")) {
								llNBInfo.setVisibility(View.VISIBLE);
								rlLockWifi.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(lock.getCsq())) {
									tvNbCsq.setText(lock.getCsq());
								} else {
									tvNbCsq.setText("");
								}
								if (!TextUtils.isEmpty(lock.getSnr())) {
									tvNbSnr.setText(lock.getSnr() + "dB");
								} else {
									tvNbSnr.setText("");
								}
							} else {
								llNBInfo.setVisibility(View.GONE);
								rlLockWifi.setVisibility(View.GONE);
							}
						}
					}
				} else if (from.equals("CatEyeLockSettingActivity")) {
					// 猫眼门锁
					llNBInfo.setVisibility(View.GONE);
					rlLockWifi.setVisibility(View.GONE);
				} else if (from.equals("BrivaroLockSettingActivity")) {
					llNBInfo.setVisibility(View.GONE);
					rlLockWifi.setVisibility(View.GONE);
				}
			} else {
				// With no source, the video section stays hidden.
				llVideoInfo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts the lock identifiers together with the common session fields: version code, phone type
	 * 3, timestamp, saved phone and token. The reply is handled on the callback.
	 */
	private void getLockDetail() {
		String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";

		Map<String, String> params = new HashMap<>();
		params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		params.put("phoneType", "3");
		params.put("timestamp", TimeUtils.getCurTimestamp());
		params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		params.put("lockId", lockId);
		params.put("authId", String.valueOf(authId));

		HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
			@Override
			public void myResponse(String response) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myResponse:getLockDetail:" + response);
				try {
					LockDetailBean bean = new Gson().fromJson(response, LockDetailBean.class);
					// On code 200, a non-empty VIDEO_LIST_all1 replaces the server's lock type
					// before the data is stored, so setData sees that value.
					if (bean.getCode() == 200) {
						if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
							bean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
						}
						lock = bean.getData();
						setData();
					} else if (bean.getCode() == 40002) {
						showTipTokenFail();
					} else {
						// Other codes show the mapped error and still redraw from the previous
						// lock, which may be the intent extra or an earlier reply.
						showToast(ErrorCode.getInstance().getResId(bean.getCode()));
						setData();
					}
				} catch (Exception e) {
					// Parse or view exceptions are only printed, and the screen keeps its current
					// state.
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String response) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myOnError:" + response);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

	/**
	 * Sends the new name. On code 200 it stores bleRssi for BLE_KE_NC192 types, returns the name
	 * to the caller with result code 100 and closes.
	 */
	private void setLockInfo(final String lockName) {
		String url = HttpConstant.MAIN_URL + "smartlock/api/lock/updateLockName";

		Map<String, String> params = new HashMap<>();
		params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		params.put("phoneType", "3");
		params.put("timestamp", TimeUtils.getCurTimestamp());
		params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		params.put("authId", String.valueOf(authId));
		params.put("lockName", lockName);
		params.put("lockId", lockId);

		HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
			@Override
			public void myResponse(String response) {
				Log.d(TAG, "myResponse:" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						if (!TextUtils.isEmpty(lockType) && lockType.toUpperCase().contains(MyApplication.BLE_KE_NC192)) {
							// bleRssi was parsed from the field in onClick just before this
							// request was sent.
							SharedPreference.getInstance().saveInt(context, "LOCK_BLE_RSSI", bleRssi);
						}
						Intent intent = new Intent();
						intent.putExtra("lockName", lockName);
						LockInfoActivity.this.setResult(100, intent);
						finish();
					} else if (json.getInt("code") == 40002) {
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String response) {
				Log.d(TAG, "myOnError:" + response);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});

	}

	/**
	 * Deletes the lock on the server. On success it sets the list fragment's firstGetData to 1 and
	 * the application's delete flag, then opens MainNewActivity and closes this screen.
	 */
	private void deleteLock() {
		String url = HttpConstant.MAIN_URL + "smartlock/api/lock/v2/deleteLock";

		Map<String, String> params = new HashMap<>();
		params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		params.put("phoneType", "3");
		params.put("timestamp", TimeUtils.getCurTimestamp());
		params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		params.put("lockId", lockId);

		HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
			@Override
			public void myResponse(String response) {
				Log.d(TAG, "myResponse:" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						MainLockListFragment.firstGetData = 1;
						MyApplication.getInstance().setDeleteLock(true);

						Intent intent = new Intent(LockInfoActivity.this, MainNewActivity.class);
						startActivity(intent);
						finish();

					} else if (json.getInt("code") == 40002) {
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String response) {
				Log.d(TAG, "myOnError:" + response);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

	/**
	 * Binds the views and fills them from intent data only. setData later overrides parts of this
	 * once the server replies.
	 */
	@SuppressLint("SetTextI18n")
    private void init() {
		tvLockNo = findViewById(R.id.tv_lock_number);
		tvLockType = findViewById(R.id.tv_lock_type);
		tvLockHardwareVer = findViewById(R.id.tv_lock_hardware_ver);
		tvFirmwareVer = findViewById(R.id.tv_lock_firmware_ver);
		tvLockBattery = findViewById(R.id.tv_lock_battery);
		ivLockBattery = findViewById(R.id.iv_lock_battery);
		imLockBattery = findViewById(R.id.im_lock_battery);
		rlUpdateTime = findViewById(R.id.rl_update_time);
		tvUpdateTime = findViewById(R.id.tv_update_time);
		etLockName = findViewById(R.id.et_lock_name);
		rlLockBleRssi = findViewById(R.id.rl_lock_ble_rssi);
		etLockBleRssi = findViewById(R.id.et_lock_ble_rssi);
		rlDeleteLockMts = findViewById(R.id.rl_delete_lock_mts);
		ivDeleteLock = findViewById(R.id.iv_delete_lock_mts);

		llNBInfo = findViewById(R.id.ll_lock_nb);
		tvNbCsq = findViewById(R.id.tv_lock_csq);
		tvNbSnr = findViewById(R.id.tv_lock_snr);
		rlLockWifi = findViewById(R.id.rl_lock_wifi);
		tvWifi = findViewById(R.id.tv_lock_wifi);
		llVideoInfo = findViewById(R.id.ll_video_info);
		tvVideoBattery = findViewById(R.id.tv_video_battery);
		tvVideoVersion = findViewById(R.id.tv_video_version);
		tvVideoSn = findViewById(R.id.tv_video_sn);
		rlVideoBattery = findViewById(R.id.rl_video_battery);
		rlVideoVersion = findViewById(R.id.rl_video_version);

		rlLockHardwareVer  = findViewById(R.id.rl_lock_hardware_ver);
		rlLockFirmwareVer = findViewById(R.id.rl_lock_firmware_ver);
		rlLockBattery = findViewById(R.id.rl_lock_battery);
		rlWarrantyDateEndTime = findViewById(R.id.rl_warranty_end_time);
		tvWarrantyStartTime = findViewById(R.id.tv_warranty_start_time);
		tvWarrantyEndTime = findViewById(R.id.tv_warranty_end_time);

		btnFinish = findViewById(R.id.btn_lock_info_finish);
		tvLockBatteryText = findViewById(R.id.tv_lock_battery_text);
		tvVideoBatteryText = findViewById(R.id.tv_video_battery_text);

		MyUtils.setEditTextInhibitInputSpeChat16(etLockName);

		tvLockNo.setText(lockId);

		etLockName.setText(lockName);
		// Places the cursor after the name. The lockName extra is required here, because its
		// length is read.
		etLockName.setSelection(lockName.length());
		// The signal entry and the delete button exist only for BLE_KE_NC192 types, and delete is
		// offered only when parentId is 0.
		if (!TextUtils.isEmpty(lockType) && lockType.toUpperCase().contains(MyApplication.BLE_KE_NC192)) {
			rlLockBleRssi.setVisibility(View.VISIBLE);
			bleRssi = SharedPreference.getInstance().getInt(context, "LOCK_BLE_RSSI", 65);
			etLockBleRssi.setText("" + bleRssi);

			if(parentId == 0) {
				rlDeleteLockMts.setVisibility(View.VISIBLE);
			} else {
				rlDeleteLockMts.setVisibility(View.GONE);
			}

		} else {
			rlLockBleRssi.setVisibility(View.GONE);
			rlDeleteLockMts.setVisibility(View.GONE);
		}

		etLockBleRssi.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Each edit of the signal field saves the value at once. Empty text and text
				// starting with 0 are ignored, so 065 is not saved while 65 is.
				if (charSequence.length() > 0) {
					if(!TextUtils.isEmpty(lockType) && lockType.toUpperCase().contains(MyApplication.BLE_KE_NC192)) {
						String rssiStr = etLockBleRssi.getText().toString().trim();
						if (!TextUtils.isEmpty(rssiStr) && !rssiStr.startsWith("0")) {
							bleRssi = Integer.parseInt(rssiStr);
							SharedPreference.getInstance().saveInt(context, "LOCK_BLE_RSSI", bleRssi);
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		if (parentId == 0) {
			btnFinish.setVisibility(View.VISIBLE);
			etLockName.setEnabled(true);
			etLockName.setTextColor(getResources().getColor(R.color.color_555555));
		} else {
			btnFinish.setVisibility(View.GONE);
			etLockName.setEnabled(false);
			etLockName.setTextColor(getResources().getColor(R.color.color_b2b2b2));
		}

		// Any non-empty source hides both battery rows here, and setData may show them again from
		// server data.
		if (!TextUtils.isEmpty(from)) {
			if (from.equals("LockSettingActivity")) {
				// 普通门锁
				llVideoInfo.setVisibility(View.GONE);
			} else if (from.equals("CatEyeLockSettingActivity") || from.equals("BrivaroLockSettingActivity") || from.equals("XMLockSettingActivity") || from.equals("XMVideoLock") || from.equals("BrivaroVideoLock")) {
				llVideoInfo.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(videoBattery)) {
					// A battery of 0 blanks the text.
					if (!videoBattery.equals("0")) {
						// Only the cat-eye and Brivaro sources show the percentage. For Xiongmai
						// sources the text is left as the layout set it.
						if (from.equals("CatEyeLockSettingActivity") || from.equals("BrivaroLockSettingActivity") || from.equals("BrivaroVideoLock")) {
							Log.d(TAG, "videoBattery==" + videoBattery);
							tvVideoBattery.setText(videoBattery + "%");
						}
					} else {
						tvVideoBattery.setText("");
					}
				} else {
					tvVideoBattery.setText("");
				}
				// The version row is shown only when a version is known.
				if (!TextUtils.isEmpty(videoVersion)) {
					rlVideoVersion.setVisibility(View.VISIBLE);
					tvVideoVersion.setText(!TextUtils.isEmpty(videoVersion) ? videoVersion : "");
				} else {
					rlVideoVersion.setVisibility(View.GONE);
				}
				tvVideoSn.setText(!TextUtils.isEmpty(videoSn) ? videoSn.toUpperCase() : "");
			}
			rlLockBattery.setVisibility(View.GONE);
			rlVideoBattery.setVisibility(View.GONE);
		} else {
			llVideoInfo.setVisibility(View.GONE);
		}

		// For these types, a "51" entry hides the video section. Otherwise, types starting with Q
		// keep the device and video labels, and all others get the dry-cell and lithium labels.
		if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
				|| lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
				|| lockType.toUpperCase().contains("-YW-V8"))) {
			if (MyApplication.functAndProcess.contains("51")) {
				llVideoInfo.setVisibility(View.GONE);
			} else {
				if (lockType.toUpperCase().startsWith("Q")) {
					tvLockBatteryText.setText("设备电量");
					tvVideoBatteryText.setText("视频电量");
				} else {
					tvLockBatteryText.setText("干电池电量");
					tvVideoBatteryText.setText("锂电池电量");
				}
			}
		} else {
			tvLockBatteryText.setText("设备电量");
			tvVideoBatteryText.setText("视频电量");
		}

		tvLockNo.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (!TextUtils.isEmpty(tvLockNo.getText().toString().trim())) {
					copyText(tvLockNo.getText().toString().trim());
				}
				// Returning false leaves the long press unconsumed, so other handling of the event
				// still runs.
				return false;
			}
		});

		rlWarrantyDateEndTime.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		tvVideoVersion.setOnClickListener(this);
		ivDeleteLock.setOnClickListener(this);
	}

	/**
	 * 复制文案
	 */
	private void copyText(String str) {
		//创建ClipData对象
		ClipData clipData = ClipData.newPlainText("copy from demo", str);
		//添加ClipData对象到剪切板中
		mClipboardManager.setPrimaryClip(clipData);
		Toast.makeText(LockInfoActivity.this, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_warranty_end_time:
				//质保结束时间
				Intent intent = new Intent(this, WarrantyDateActivity.class);
				startActivity(intent);
				break;
			// Saving requires a loaded lock owned by this account (parentId 0) and a non-empty
			// trimmed name. BLE_KE_NC192 types also need a non-empty signal that does not start
			// with 0. Each failed check shows its own toast.
			case R.id.btn_lock_info_finish:
				if (lock != null) {
					if (lock.getParentId() == 0) {
						if (!TextUtils.isEmpty(etLockName.getText().toString().trim())) {
							String lockNameStr = etLockName.getText().toString().trim();
							// A length under 17 allows at most 16 characters, so a 17-character
							// name is refused.
							if (lockNameStr.length() < 17) {
								if(!TextUtils.isEmpty(lockType) && lockType.toUpperCase().contains(MyApplication.BLE_KE_NC192)) {
									String rssiStr = etLockBleRssi.getText().toString().trim();
									if (!TextUtils.isEmpty(rssiStr)) {
										if(!rssiStr.startsWith("0")) {
											bleRssi = Integer.parseInt(rssiStr);
											setLockInfo(lockNameStr);
										} else {
											showToast("信号值不符合规范");
										}
									} else {
										showToast("请设置信号值");
									}
								} else {
									setLockInfo(lockNameStr);
								}
							} else {
								showToast("请输入门锁名称超过16个字符");
							}
						} else {
							showToast("请输入门锁名称");
						}
					} else {
						showToast("无权限");
					}
				} else {
					showToast("无权限");
				}
				break;
			case R.id.tv_video_version:
				// Only the XM settings source shows the build date, and only when it is known.
				if (!TextUtils.isEmpty(from) && from.equals("XMLockSettingActivity")) {
					if (!TextUtils.isEmpty(videoBuildTime)) {
						showToast("发布日期：" + videoBuildTime);
					}
				}
				break;
			case R.id.iv_delete_lock_mts:
				showDeleteLockTip( "确定要删除设备？");
				break;
		}
	}

	/**
	 * The dialog is created once and reused, but its texts and listeners are set again on every
	 * call. Confirming dismisses it before deleteLock runs.
	 */
	private void showDeleteLockTip(String msg) {
		if (dialogDeleteLockTip == null) {
			dialogDeleteLockTip = new MyDialogNew(LockInfoActivity.this, false,true);
		}
		dialogDeleteLockTip.setTitle("提示");
		dialogDeleteLockTip.setMessage(msg);
		dialogDeleteLockTip.setCancelButton(R.string.cancel);
		dialogDeleteLockTip.setSubmitButton(R.string.ok);
		dialogDeleteLockTip.setOk(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDeleteLockTip.dismiss();
				deleteLock();
			}
		});
		dialogDeleteLockTip.setCancel(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialogDeleteLockTip.isShow())
					dialogDeleteLockTip.dismiss();
			}
		});
		dialogDeleteLockTip.show();
	}

	private void showTipTokenFail() {
		// A new dialog is built on each call, and confirming it logs the user out through
		// tokenFail.
		dialogTip = new DiagAlertDialog(LockInfoActivity.this);
		dialogTip.setTitle(R.string.tip);
		dialogTip.setMessageNew(LockInfoActivity.this, getResources().getString(R.string.token_fail));
		dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogTip.dismiss();
				tokenFail();
			}
		});
		dialogTip.show();
	}

	/**
	 * Marks the user as logged out, clears the scanned lock id, opens the first screen and closes
	 * this one.
	 */
	private void tokenFail() {
		SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
		MyApplication.getInstance().setLockIdScan("");

		Intent newActivity = new Intent(LockInfoActivity.this, FirstActivity.class);
		startActivity(newActivity);
		finish();
	}
}
