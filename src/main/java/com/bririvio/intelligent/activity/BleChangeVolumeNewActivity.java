/*
 * Drives a screen that reads and changes a door lock's speaker volume over Bluetooth Low Energy.
 * On resume it connects to the device whose address came in the launching intent, fetches a token,
 * or goes straight to querying the volume switch, depending on what is already in place. Each
 * request copies token bytes into a shared command array in AppConstant, encrypts its hex form
 * with AppConstant.bleKey and writes it through BluetoothLeService. Replies arrive as broadcasts
 * that mGattUpdateReceiver routes to the one-argument handler of the same name, which decrypts the
 * reply, branches on its hex prefix and may chain the next request. The state shared across these
 * steps lives in lockVolume, volumeSwitchState, isDiscoverDevice and the static fields of
 * MyApplication and AppConstant.
 */
package com.bririvio.intelligent.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.VolumeView;

/**
 * 蓝牙设置门锁音量页面
 */
public class BleChangeVolumeNewActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = BleChangeVolumeNewActivity.class.getCanonicalName();

	private VolumeView viewVolume;
	private ImageView ivHorn;

	private LinearLayout llVolume0;
	private LinearLayout llVolume1;
	private LinearLayout llVolume2;
	private LinearLayout llVolume3;
	private View line0;
	private View line1;
	private View line2;
	private View line3;
	private TextView tvVolume0;
	private TextView tvVolume1;
	private TextView tvVolume2;
	private TextView tvVolume3;
	private TextView tvInstruction;
	private ImageView ivPointVolume0Left;
	private ImageView ivPointVolume0Right;
	private ImageView ivPointVolume1Right;
	private ImageView ivPointVolume2Right;
	private ImageView ivPointVolume3Right;
	private Button btnSetLockVolume;
	private DiagAlertDialog dialogTip;

	/**
	 * Last known state of the lock's volume switch: empty until a reply has been read, "0" once a
	 * reply shows it off, "1" once a reply shows it on. onClick uses it to decide whether the
	 * switch must be turned on before a level is sent.
	 */
	private String volumeSwitchState = "";
	/**
	 * Selected level from 0 (mute) to 3 (loud). The tabs set it, and so does updateVolume when a
	 * reply reports the lock's level. It starts at 1, so pressing the set button before any tab or
	 * reply sends level 1.
	 */
	private int lockVolume = 1;//当前选择的音量等级


	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Set true when scanLeDevice starts a scan and false when it stops one.
	 */
	private boolean mScanning;
	private Handler mHandler;

	private static final int REQUEST_ENABLE_BT = 1;
	/**
	 * Static, so the address taken from the "mac" extra is shared by every instance of this
	 * screen. The scan callback compares it without regard to case, and every connect call
	 * upper-cases it first.
	 */
	public static String mDeviceAddress = "";
	private BluetoothLeService mBluetoothLeService;

	/**
	 * The what code that myHandler turns into a toast of msg.obj.
	 */
	private final int NoticeMsg = 100;

	/**
	 * Read by the 15-second timeouts in connecting and scanLeDevice to decide whether to report
	 * the lock as out of range. The scan callback sets it, and so does updateConnectionState on
	 * both connect and disconnect.
	 */
	private boolean isDiscoverDevice;
	/**
	 * Inflates the layout, binds the shared BluetoothLeService instance and reads the target
	 * address before any view or Bluetooth work starts. It registers the receiver only after a
	 * Bluetooth adapter is confirmed to exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_change_lock_volume_new);
		// Created on the main thread, so the delayed timeouts and the scan-stop runnable posted to
		// it also run there.
		mHandler = new Handler();
		mBluetoothLeService = BluetoothLeService.getInstance();
		mDeviceAddress = getIntent().getStringExtra("mac");
		initView(this, "门锁音量");
		init();

		// Use this check to determine whether BLE is supported on the device.  Then you can
		// selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			showToast("BLE is not supported");
			finish();
		}

		// Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
		// BluetoothAdapter through BluetoothManager.
		final BluetoothManager bluetoothManager =
				(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// On a device with no Bluetooth hardware getAdapter returns null, and the early return
		// below skips the receiver registration.
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter == null) {
			showToast("Bluetooth not supported.");
			finish();
			return;
		}

		// From Android 13 on, a runtime-registered receiver must declare whether it is exported.
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every path here shows a progress dialog. It is dismissed by a reply handler, a failed
		// write, a disconnect, or the 15-second connect timeout.
		if(MyApplication.mConnected){
			// The token is taken as present only when the array is non-null and non-empty. Every
			// command builder reads its bytes 3 to 6, so the volume query is sent only in that
			// case, and otherwise the token is fetched first.
			if(AppConstant.lockToken!=null&&AppConstant.lockToken.length>0){
				MyProgressDialog.showProgressDialog(context, "获取中...");
				selectVolumeSwitchState();

			}else {
				MyProgressDialog.showProgressDialog(this, "获取中...");
			 	getToken();
			}
		}else {
			MyProgressDialog.showProgressDialog(context, "获取中...");
			toConnectBle();
		}




	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The receiver stays registered from onCreate until here, so replies that arrive while the
	 * screen is paused or stopped are still handled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// If onCreate returned early because there was no adapter, the receiver was never
		// registered. unregisterReceiver then throws IllegalArgumentException, which this catch
		// absorbs.
		try {
			unregisterReceiver(mGattUpdateReceiver);
            mBluetoothLeService = null;
		}catch (Exception e){

			e.printStackTrace();
			Log.d(TAG, "iot: onDestroy: "+e.getMessage());
		}
	}

	/**
	 * 初始化view
	 */
	private void init() {
		tvInstruction = findViewById(R.id.tv_calibration_time_instruction);
		viewVolume = findViewById(R.id.view_volume);
		ivHorn = findViewById(R.id.iv_volume_horn_pic);
		llVolume0 = findViewById(R.id.ll_volume_0);
		llVolume1 = findViewById(R.id.ll_volume_1);
		llVolume2 = findViewById(R.id.ll_volume_2);
		llVolume3 = findViewById(R.id.ll_volume_3);
		line0 = findViewById(R.id.line_volume_0);
		line1 = findViewById(R.id.line_volume_1);
		line2 = findViewById(R.id.line_volume_2);
		line3 = findViewById(R.id.line_volume_3);
		tvVolume0 = findViewById(R.id.tv_volume_0);
		tvVolume1 = findViewById(R.id.tv_volume_1);
		tvVolume2 = findViewById(R.id.tv_volume_2);
		tvVolume3 = findViewById(R.id.tv_volume_3);
		btnSetLockVolume = findViewById(R.id.btn_set_lock_volume);

		ivPointVolume0Left = findViewById(R.id.iv_volume0_left);
		ivPointVolume0Right = findViewById(R.id.iv_volume0_right);
		ivPointVolume1Right = findViewById(R.id.iv_volume1_right);
		ivPointVolume2Right = findViewById(R.id.iv_volume2_right);
		ivPointVolume3Right = findViewById(R.id.iv_volume3_right);

		tvInstruction.setText("1.请打开您的手机蓝牙；\n2.相距门锁2米以内的距离；");

		tvVolume0.setText("|\n 静音 ");
		tvVolume1.setText("|\n小音量");
		tvVolume2.setText("|\n中音量\n(推荐)");
		tvVolume3.setText("|\n大音量");

		tvVolume0.setTextColor(getResources().getColor(R.color.color_333333));
		tvVolume1.setTextColor(getResources().getColor(R.color.color_c3c3c9));
		tvVolume2.setTextColor(getResources().getColor(R.color.color_c3c3c9));
		tvVolume3.setTextColor(getResources().getColor(R.color.color_c3c3c9));
		ivPointVolume0Left.setVisibility(View.VISIBLE);
		ivPointVolume0Right.setVisibility(View.GONE);
		ivPointVolume1Right.setVisibility(View.GONE);
		ivPointVolume2Right.setVisibility(View.GONE);
		ivPointVolume3Right.setVisibility(View.GONE);

		// Returning false leaves each touch unconsumed, so the volume view neither handles nor
		// blocks the event.
		viewVolume.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		llVolume0.setOnClickListener(this);
		llVolume1.setOnClickListener(this);
		llVolume2.setOnClickListener(this);
		llVolume3.setOnClickListener(this);
		btnSetLockVolume.setOnClickListener(this);

	}



	/**
	 * Sends the command that turns the lock's volume switch on (1) or off (0). Its reply goes to
	 * setVolumeSwitch(String). Any other argument leaves byte 4 as the previous call set it,
	 * because the command array is a shared static that is changed in place.
	 */
	private void setVolumeSwitch(int switchStatus) {
		if (!MyApplication.mConnected) {
			showToast("蓝牙未连接，请连接！");
			return;
		}
		MyProgressDialog.showProgressDialog(context, "设置中...");
		// Uses the same action string that mGattUpdateReceiver checks before it calls
		// setVolumeSwitch(String), so the request and its reply handler share one name.
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_VOLUME_SWITCH";
		try {
			Log.d(TAG, "wyc: 写设置音量开关命令");
			if(switchStatus == 0){
				//关音量
				AppConstant.commandSetVolumeSwitch[4] = (byte) 0x00;
			}else if(switchStatus == 1){
				//开音量
				AppConstant.commandSetVolumeSwitch[4] = (byte) 0x01;
			}
			// Bytes 5 to 8 of the command always carry bytes 3 to 6 of the stored token. For
			// example, token bytes [.., .., .., a, b, c, d] end up as command[5..8] = a, b, c, d.
			AppConstant.commandSetVolumeSwitch[5] = AppConstant.lockToken[3];
			AppConstant.commandSetVolumeSwitch[6] = AppConstant.lockToken[4];
			AppConstant.commandSetVolumeSwitch[7] = AppConstant.lockToken[5];
			AppConstant.commandSetVolumeSwitch[8] = AppConstant.lockToken[6];
			// This is the AppConstant array itself, not a copy, so the encrypted payload reflects
			// every byte written above.
			byte[] commandSetVolume = AppConstant.commandSetVolumeSwitch;
			byte[] bleKey = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandSetVolume), AppConstant.bleKey);
			Log.d(TAG, "wyc2: 设置音量开关:" + ByteUtil.bytesToHexString(bleKey));
			// A false return means nothing was sent, so no reply broadcast will come. The dialog
			// is dismissed here, because otherwise only a disconnect would close it.
			if (mBluetoothLeService.write(bleKey)) {
				Log.d(TAG, "wyc: 写设置音量开关成功");
			} else {
				Log.d(TAG, "wyc: 写设置音量开关失败");
				MyProgressDialog.dismissProgressDialog(context);
				showToast("设置音量开关失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "wyc: " + e.getMessage());
		}
	}

	/**
	 * Asks the lock whether its volume switch is on. The reply goes to
	 * selectVolumeSwitchState(String), which reads the level with getVolume when the switch is on
	 * and shows mute when it is off.
	 */
	private void selectVolumeSwitchState() {
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_SELECT_VOLUME_SWITCH_STATE";
		try {
			Log.d(TAG, "wyc: 写获取音量开关命令");
			// Byte 4 is cleared to 0 on every call, so this query never carries over a value left
			// in the shared array.
			AppConstant.commandSelectVolumeSwitchState[4] = 0;
			AppConstant.commandSelectVolumeSwitchState[5] = AppConstant.lockToken[3];
			AppConstant.commandSelectVolumeSwitchState[6] = AppConstant.lockToken[4];
			AppConstant.commandSelectVolumeSwitchState[7] = AppConstant.lockToken[5];
			AppConstant.commandSelectVolumeSwitchState[8] = AppConstant.lockToken[6];
			byte[] commandSelectVolumeSwitchState = AppConstant.commandSelectVolumeSwitchState;
			byte[] bleKey = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandSelectVolumeSwitchState), AppConstant.bleKey);
			Log.d(TAG, "wyc2: 获取音量开关:" + ByteUtil.bytesToHexString(bleKey));
			if (mBluetoothLeService.write(bleKey)) {
				Log.d(TAG, "wyc: 写获取音量开关成功");
			} else {
				Log.d(TAG, "wyc: 写获取音量开关失败");
				MyProgressDialog.dismissProgressDialog(context);
				showToast("获取音量开关失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "wyc: " + e.getMessage());
		}
	}

	/**
	 * Asks the lock for its current level. It is sent only after the switch is reported on. The
	 * reply goes to getVolume(String), which moves the tabs to the reported level.
	 */
	private void getVolume() {
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_VOLUME";
		try {
			Log.d(TAG, "wyc: 写获取音量命令");
			AppConstant.commandGetVolume[4] = 0;
			AppConstant.commandGetVolume[5] = AppConstant.lockToken[3];
			AppConstant.commandGetVolume[6] = AppConstant.lockToken[4];
			AppConstant.commandGetVolume[7] = AppConstant.lockToken[5];
			AppConstant.commandGetVolume[8] = AppConstant.lockToken[6];
			byte[] commandGetVolume = AppConstant.commandGetVolume;
			byte[] bleKey = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandGetVolume), AppConstant.bleKey);
			Log.d(TAG, "wyc2: 获取音量:" + ByteUtil.bytesToHexString(bleKey));
			if (mBluetoothLeService.write(bleKey)) {
				Log.d(TAG, "wyc: 写获取音量成功");
			} else {
				Log.d(TAG, "wyc: 写获取音量失败");
				MyProgressDialog.dismissProgressDialog(context);
				showToast("获取音量失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "wyc: " + e.getMessage());
		}
	}

	/**
	 * Sends the chosen level from 0 to 3. It opens its own progress dialog because it can be
	 * chained from the switch-on reply, after that handler has already dismissed the previous
	 * dialog.
	 */
	private void setVolume(int volume) {
		MyProgressDialog.showProgressDialog(context, "设置中...");
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_VOLUME";
		try {
			Log.d(TAG, "wyc: 写设置音量命令");
			// Level 0 to 3 maps one to one onto byte 4. Any other value leaves the byte from the
			// previous call in place.
			if(volume == 0){
				//静音
				AppConstant.commandSetVolume[4] = (byte) 0x00;
			}else if(volume == 1){
				//小音量
				AppConstant.commandSetVolume[4] = (byte) 0x01;
			}else if(volume == 2){
				//中音量
				AppConstant.commandSetVolume[4] = (byte) 0x02;
			}else if(volume == 3){
				//最大音量
				AppConstant.commandSetVolume[4] = (byte) 0x03;
			}
			AppConstant.commandSetVolume[5] = AppConstant.lockToken[3];
			AppConstant.commandSetVolume[6] = AppConstant.lockToken[4];
			AppConstant.commandSetVolume[7] = AppConstant.lockToken[5];
			AppConstant.commandSetVolume[8] = AppConstant.lockToken[6];
			byte[] commandSetVolume = AppConstant.commandSetVolume;
			byte[] bleKey = AESUtil.Encrypt(ByteUtil.bytesToHexString(commandSetVolume), AppConstant.bleKey);
			Log.d(TAG, "wyc2: 设置音量:" + ByteUtil.bytesToHexString(bleKey));
			if (mBluetoothLeService.write(bleKey)) {
				Log.d(TAG, "wyc: 写设置音量成功");
			} else {
				Log.d(TAG, "wyc: 写设置音量失败");
				MyProgressDialog.dismissProgressDialog(context);
				showToast("设置音量失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "wyc: " + e.getMessage());
		}
	}


	/**
	 * Requests a token with the fixed command array. Unlike the other requests it copies no token
	 * bytes in, since it is the step that obtains them. The reply goes to getToken(String).
	 */
	private void getToken() {
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
		// Again the shared array itself, sent as it stands with no bytes overwritten.
		byte[] command = AppConstant.commondToken;
		try {
			Log.d(TAG, "iot: 写获取token命令");
			byte[] bleKey = AESUtil.Encrypt(ByteUtil.bytesToHexString(command), AppConstant.bleKey);
			Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(command));
			Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(bleKey));
			// Blocks the calling thread for 100 ms before the write. When this runs from the
			// receiver, that thread is the main thread.
			Thread.sleep(100);
			if (mBluetoothLeService.write(bleKey)) {
				Log.d(TAG, "iot: 写获取token成功");
			} else {
				Log.d(TAG, "iot: 写获取token失败");
				MyProgressDialog.dismissProgressDialog(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
			MyProgressDialog.dismissProgressDialog(context);
		}
	}

	/**
	 * Handles the reply to a switch command. The prefix ending 01 is treated as switch on and
	 * chains setVolume with the current lockVolume. The prefix ending 00 is treated as off and
	 * shows the muted toast. The prefix beginning 0103 fetches a new token, and nothing resends
	 * the switch command after that. A null message is ignored, and the dialog stays open.
	 */
	private void setVolumeSwitch(String message){
		if (message != null) {
			try {
				// The dialog is dismissed before decrypting, so any branch that sends another
				// request must open a new one, as setVolume does.
				MyProgressDialog.dismissProgressDialog(context);
				String decodeStr = AESUtil.Decrypt(message, AppConstant.bleKey);
				Log.d(TAG, "wyc: 解密后 设置音量开关：" + decodeStr);
				if (decodeStr.startsWith("11040100")) {
					//language switch off
					Log.d(TAG, "wyc: 语音已关闭");
					volumeSwitchState = "0";
					showToast("已静音");

				} else if (decodeStr.startsWith("11040101")) {
					//language switch on
					Log.d(TAG, "wyc: 语音已打开");
					volumeSwitchState = "1";
					// Completes the press of the set button when the switch was off or unknown and
					// a non-zero level is chosen: the switch is turned on first, and only then is
					// the level written.
					setVolume(lockVolume);
				} else if (decodeStr.startsWith("110401ff")) {
					Log.d(TAG, "wyc: 语音开关设置失败");
					showToast("音量设置失败");
				} else if (decodeStr.startsWith("01030101")) {
					//token无效，重新获取token
					Log.d(TAG, "wyc: token无效，重新获取token");
					getToken();
				} else {
					Log.d(TAG, "wyc: 语音开关设置失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyProgressDialog.dismissProgressDialog(context);
			}
		}
	}

	/**
	 * Handles the reply to the switch query. Off shows level 0 without asking the lock for a
	 * level. On goes on to getVolume. The failure prefix queues a toast, and the prefix beginning
	 * 0103 fetches a new token.
	 */
	private void selectVolumeSwitchState(String message) {
		if (message != null) {
			try {
				MyProgressDialog.dismissProgressDialog(context);
				String decodeStr = AESUtil.Decrypt(message, AppConstant.bleKey);
				Log.d(TAG, "wyc: 解密后 获取音量开关状态：" + decodeStr);
				if (decodeStr.startsWith("11040100")) {
					//language switch off
					Log.d(TAG, "wyc: 语音已关闭，静音");
					volumeSwitchState = "0";
					// A switched-off lock is shown as level 0, which also sets lockVolume to 0.
					updateVolume(0);

				} else if (decodeStr.startsWith("11040101")) {
					//language switch on
					Log.d(TAG, "wyc: 语音已打开");
					volumeSwitchState = "1";
					getVolume();
				} else if (decodeStr.startsWith("110401ff")) {
					Log.d(TAG, "wyc: 音量开关状态获取失败");
					// Posted through myHandler rather than shown directly, so the toast runs on a
					// later pass of the main looper.
					Message msg = Message.obtain();
					msg.what = NoticeMsg;
					msg.obj = "查询失败";
					myHandler.sendMessage(msg);
				} else if (decodeStr.startsWith("01030101")) {
					//token无效，重新获取token
					Log.d(TAG, "wyc: token无效，重新获取token");
					getToken();
				} else {
					Log.d(TAG, "wyc: 查询失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyProgressDialog.dismissProgressDialog(context);
			}
		}
	}

	/**
	 * Handles the reply to the level query. Exactly four success prefixes are accepted, one per
	 * level from 0 to 3. The failure prefix queues a toast, and the prefix beginning 0103 fetches
	 * a new token.
	 */
	private void getVolume(String message) {
		if (message != null) {
			try {
				MyProgressDialog.dismissProgressDialog(context);
				String decodeStr = AESUtil.Decrypt(message, AppConstant.bleKey);
				Log.d(TAG, "wyc: 解密后 获取音量：" + decodeStr);
				// The four accepted prefixes differ only in the last two hex digits, so the value
				// parsed below is always in the range 0 to 3.
				if (decodeStr.startsWith("11020100") || decodeStr.startsWith("11020101")
						|| decodeStr.startsWith("11020102") || decodeStr.startsWith("11020103")) {
					Log.d(TAG, "wyc: 音量获取成功");
					// Characters 6 and 7 of the decrypted hex hold the level. For example,
					// "11020102..." gives substring(6, 8) = "02", which parses to 2 and calls
					// updateVolume(2), selecting the medium tab.
					updateVolume(Integer.parseInt(decodeStr.substring(6, 8), 16));

				} else if (decodeStr.startsWith("110201ff")) {
					Log.d(TAG, "wyc: 音量获取失败");
					Message msg = Message.obtain();
					msg.what = NoticeMsg;
					msg.obj = "音量获取失败";
					myHandler.sendMessage(msg);
				} else if (decodeStr.startsWith("01030101")) {
					//token无效，重新获取token
					Log.d(TAG, "wyc: token无效，重新获取token");
					getToken();
				} else {
					Log.d(TAG, "wyc: 音量获取失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyProgressDialog.dismissProgressDialog(context);
			}
		}
	}

	/**
	 * Handles the reply to a level write. The same four success prefixes as getVolume(String)
	 * count as success, but here they only queue a toast and leave the tabs unchanged.
	 */
	private void setVolume(String message) {
		if (message != null) {
			try {
				MyProgressDialog.dismissProgressDialog(context);
				String decodeStr = AESUtil.Decrypt(message, AppConstant.bleKey);
				Log.d(TAG, "wyc: 解密后 设置音量：" + decodeStr);
				if (decodeStr.startsWith("11020100") || decodeStr.startsWith("11020101")
						|| decodeStr.startsWith("11020102") || decodeStr.startsWith("11020103")) {
					Log.d(TAG, "wyc: 音量设置成功");
					Message msg = Message.obtain();
					msg.what = NoticeMsg;
					msg.obj = "音量设置成功10秒后生效";
					myHandler.sendMessage(msg);
				} else if (decodeStr.startsWith("110201ff")) {
					Log.d(TAG, "wyc: 音量设置失败");
					Message msg = Message.obtain();
					msg.what = NoticeMsg;
					msg.obj = "音量设置失败";
					myHandler.sendMessage(msg);
				} else if (decodeStr.startsWith("01030101")) {
					//token无效，重新获取token
					Log.d(TAG, "wyc: token无效，重新获取token");
					getToken();
				} else {
					Log.d(TAG, "wyc: 音量设置失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyProgressDialog.dismissProgressDialog(context);
			}
		}
	}

	/**
	 * Handles the token reply. On success it stores the whole decoded reply as the new token and
	 * goes straight on to the switch query. It does not dismiss the dialog first, so the query
	 * runs under the dialog that is already showing.
	 */
	private void getToken(String message) {
		if (message != null) {
			try {
				String decodeStr = AESUtil.Decrypt(message, AppConstant.bleKey);
				Log.d(TAG, "iot: 获取token返回已解密");
				// When the reply has neither this prefix nor the one beginning 0103, nothing
				// happens and the progress dialog stays open.
				if (decodeStr.startsWith("010204")) {//获取到token
					Log.d(TAG, "iot: 获取到token");
					// The array converted from the decoded reply becomes the token, and its bytes
					// 3 to 6 are what every later command copies into bytes 5 to 8.
					AppConstant.lockToken = AESUtil.toByteArray(decodeStr);
					// Because this always continues to the switch query, a token refresh started
					// by any other handler restarts the read sequence and does not resend the
					// command that failed.
					selectVolumeSwitchState();
				} else if (decodeStr.startsWith("01030101")) {
					Log.d(TAG, "iot: 获取token无效，重新获取");
					getToken();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyProgressDialog.dismissProgressDialog(context);
			showToast("获取token失败");
		}
	}

	/**
	 * 连接蓝牙
	 */
	private void toConnectBle() {
		// Does nothing, not even close the dialog, when the service is missing or no address was
		// passed in. The dialog then stays until a disconnect broadcast.
		if (mBluetoothLeService != null) {
			if (!TextUtils.isEmpty(mDeviceAddress)) {
				Log.d(TAG, "iot:  执行close");
				// Closes any existing GATT connection before a new connect attempt, and clears
				// isDiscoverDevice so the timeout below reflects only this attempt.
				mBluetoothLeService.close();
				isDiscoverDevice = false;
				connecting(true);
				Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
				Log.d("iot", "Connect request result=" +  mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
			}
		} else {
			Log.d("iot", "mBluetoothLeService is null");
		}
	}

	/**
	 * With true, it arms a 15-second check that reports the lock as out of range unless
	 * isDiscoverDevice was set in the meantime. With false, it only dismisses the progress dialog.
	 */
	private void connecting(final boolean enable) {
		if (enable) {
			// The posted runnable is never removed, so it fires 15 s later even if the screen has
			// moved on or another attempt has started.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A connect broadcast and a disconnect broadcast both set this flag through
					// updateConnectionState, so either one before the deadline suppresses the
					// toast.
					if(isDiscoverDevice){
						Log.d(TAG, "iot: 锁在范围内");
					}else{
						MyProgressDialog.dismissProgressDialog(context);
						showToast("锁可能不在范围内");
						Log.d(TAG, "wyc: connecting: 锁可能不在范围内");
					}
				}
			}, 1000 * 15);
		} else {
			MyProgressDialog.dismissProgressDialog(context);
		}
	}

	/**
	 * With true, it starts a legacy LE scan and posts a runnable that ends it 15 s later. With
	 * false, it stops the scan at once. Stopping early does not remove the posted runnable, so
	 * that runnable still fires and calls stopLeScan again.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				// When the target was found but no connection was made within 15 s, the dialog is
				// closed without a toast. When it was never found, the out-of-range toast is
				// shown.
				@Override
				public void run() {
					if(isDiscoverDevice){
						Log.d(TAG, "iot: 锁在范围内");
						if(!MyApplication.mConnected){
							MyProgressDialog.dismissProgressDialog(context);
						}
					}else{
						MyProgressDialog.dismissProgressDialog(context);
						showToast("锁可能不在范围内");
						Log.d(TAG, "wyc: scanLeDevice: 锁可能不在范围内");
					}
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, 1000 * 15);

			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * Scan results can arrive off the main thread, so each one is handed to runOnUiThread before
	 * the shared fields are touched.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {

				@Override
				public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Matches addresses without regard to case. Only the device passed in
							// through the "mac" extra triggers a connect, and every other result
							// is ignored.
							if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
								isDiscoverDevice = true;
								// Scanning is stopped before connecting. The same device can still
								// be reported more than once before the stop takes effect, and
								// each such report would repeat the connect.
								scanLeDevice(false);
								if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
									Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
									Log.d("iot", "Connect request result=" +  mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
								}
							}
						}
					});
				}
			};

	/**
	 * The set button either brings the link up or sends commands, depending on the adapter and
	 * connection state. The four tabs only change lockVolume and the highlight, and send nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_set_lock_volume:
				// Without a target address, the button only shows the out-of-range toast.
				if (!TextUtils.isEmpty(mDeviceAddress)) {
					// If Bluetooth is off, the system prompt is shown, and onActivityResult picks
					// up the connect-or-scan step when it returns.
					if (!mBluetoothAdapter.isEnabled()) {
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
					} else {
						// When no connection is up, the button only starts connecting and opens no
						// progress dialog. The user must press again once connected to actually
						// send the volume.
						if (!MyApplication.mConnected) {
							// 根据缓存的连接状态决定直接连接还是先扫描
							if(MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())){
								if(MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())){
									toConnectBle();
								}else {
									scanLeDevice(true);
								}
							}else{
								scanLeDevice(true);
							}
						} else {
							// Level 0 always turns the switch off. A non-zero level goes straight
							// to setVolume only when the switch is known to be on; otherwise it
							// turns the switch on first, and the switch-on reply then sends the
							// level.
							if (!TextUtils.isEmpty(volumeSwitchState)) {
								if (volumeSwitchState.equals("0")) {
									//此时音量开关状态为off，要先打开音量开关才能设置音量
									if(lockVolume == 1 || lockVolume == 2 || lockVolume == 3){
										//此时设置音量，并且是非静音，所以要打开音量开关
										setVolumeSwitch(1);
									}else if(lockVolume == 0){
										//此时设置音量为0，即静音，关闭音量开关
										setVolumeSwitch(0);
									}
								} else if (volumeSwitchState.equals("1")) {
									//此时音量开关状态为on，可以正常设置音量
									if(lockVolume == 1 || lockVolume == 2 || lockVolume == 3){
										//非静音，直接设置音量
										setVolume(lockVolume);
									}else if(lockVolume == 0){
										//此时设置音量为0，即静音，关闭音量开关
										setVolumeSwitch(0);
									}
								}
							}else{
								//此时音量开关状态为unknown
								if(lockVolume == 1 || lockVolume == 2 || lockVolume == 3){
									//此时设置音量，并且是非静音，所以要打开音量开关
									setVolumeSwitch(1);
								}else if(lockVolume == 0){
									//此时设置音量为0，即静音，关闭音量开关
									setVolumeSwitch(0);
								}
							}


						}
					}
				} else {
					Log.d(TAG, "wyc: onClick: mDeviceAddress is null");
					showToast("锁可能不在范围内");
				}
				break;
			// Each tab case shows the same highlight that updateVolume shows for that level. The
			// two switches must be kept in step when the layout changes.
			case R.id.ll_volume_0:
				lockVolume = 0;
				ivHorn.setImageResource(R.mipmap.ic_volume_close);
				line0.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line1.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line2.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line3.setBackgroundColor(getResources().getColor(R.color.colorLine));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_333333));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				ivPointVolume0Left.setVisibility(View.VISIBLE);
				ivPointVolume0Right.setVisibility(View.GONE);
				ivPointVolume1Right.setVisibility(View.GONE);
				ivPointVolume2Right.setVisibility(View.GONE);
				ivPointVolume3Right.setVisibility(View.GONE);
				break;
			case R.id.ll_volume_1:
				lockVolume = 1;
				ivHorn.setImageResource(R.mipmap.ic_volume_small);
				line0.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line1.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line2.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line3.setBackgroundColor(getResources().getColor(R.color.colorLine));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_333333));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				ivPointVolume0Left.setVisibility(View.GONE);
				ivPointVolume0Right.setVisibility(View.VISIBLE);
				ivPointVolume1Right.setVisibility(View.GONE);
				ivPointVolume2Right.setVisibility(View.GONE);
				ivPointVolume3Right.setVisibility(View.GONE);
				break;
			case R.id.ll_volume_2:
				lockVolume = 2;
				ivHorn.setImageResource(R.mipmap.ic_volume_middle);
				line0.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line1.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line2.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line3.setBackgroundColor(getResources().getColor(R.color.colorLine));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_333333));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				ivPointVolume0Left.setVisibility(View.GONE);
				ivPointVolume0Right.setVisibility(View.GONE);
				ivPointVolume1Right.setVisibility(View.VISIBLE);
				ivPointVolume2Right.setVisibility(View.GONE);
				ivPointVolume3Right.setVisibility(View.GONE);
				break;
			// Level 3 colors all four lines and shows both of the last two pointer images.
			case R.id.ll_volume_3:
				lockVolume = 3;
				ivHorn.setImageResource(R.mipmap.ic_volume_big);
				line0.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line1.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line2.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line3.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_333333));
				ivPointVolume0Left.setVisibility(View.GONE);
				ivPointVolume0Right.setVisibility(View.GONE);
				ivPointVolume1Right.setVisibility(View.GONE);
				ivPointVolume2Right.setVisibility(View.VISIBLE);
				ivPointVolume3Right.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 更新选中的volume的ui显示
	 */
	private void updateVolume(int volume) {
		// Moves the highlight to a level reported by the lock and writes it back into lockVolume,
		// so the next press of the set button resends that level unless a tab is tapped. A value
		// outside 0 to 3 changes nothing.
		switch (volume) {
			case 0:
				lockVolume = 0;
				ivHorn.setImageResource(R.mipmap.ic_volume_close);
				line0.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line1.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line2.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line3.setBackgroundColor(getResources().getColor(R.color.colorLine));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_333333));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				ivPointVolume0Left.setVisibility(View.VISIBLE);
				ivPointVolume0Right.setVisibility(View.GONE);
				ivPointVolume1Right.setVisibility(View.GONE);
				ivPointVolume2Right.setVisibility(View.GONE);
				ivPointVolume3Right.setVisibility(View.GONE);
				break;
			case 1:
				lockVolume = 1;
				ivHorn.setImageResource(R.mipmap.ic_volume_small);
				line0.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line1.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line2.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line3.setBackgroundColor(getResources().getColor(R.color.colorLine));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_333333));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				ivPointVolume0Left.setVisibility(View.GONE);
				ivPointVolume0Right.setVisibility(View.VISIBLE);
				ivPointVolume1Right.setVisibility(View.GONE);
				ivPointVolume2Right.setVisibility(View.GONE);
				ivPointVolume3Right.setVisibility(View.GONE);
				break;
			case 2:
				lockVolume = 2;
				ivHorn.setImageResource(R.mipmap.ic_volume_middle);
				line0.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line1.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line2.setBackgroundColor(getResources().getColor(R.color.colorLine));
				line3.setBackgroundColor(getResources().getColor(R.color.colorLine));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_333333));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				ivPointVolume0Left.setVisibility(View.GONE);
				ivPointVolume0Right.setVisibility(View.GONE);
				ivPointVolume1Right.setVisibility(View.VISIBLE);
				ivPointVolume2Right.setVisibility(View.GONE);
				ivPointVolume3Right.setVisibility(View.GONE);
				break;
			case 3:
				lockVolume = 3;
				ivHorn.setImageResource(R.mipmap.ic_volume_big);
				line0.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line1.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line2.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				line3.setBackgroundColor(getResources().getColor(R.color.color_52c0e6));
				tvVolume0.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume1.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume2.setTextColor(getResources().getColor(R.color.color_c3c3c9));
				tvVolume3.setTextColor(getResources().getColor(R.color.color_333333));
				ivPointVolume0Left.setVisibility(View.GONE);
				ivPointVolume0Right.setVisibility(View.GONE);
				ivPointVolume1Right.setVisibility(View.GONE);
				ivPointVolume2Right.setVisibility(View.VISIBLE);
				ivPointVolume3Right.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Runs on the main thread. isDiscoverDevice is set on both connect and disconnect, which stops
	 * the 15-second timeouts from reporting the lock as out of range. Only a connect marks the app
	 * connected and caches this address as once connected, so later presses of the set button
	 * connect directly instead of scanning first.
	 */
	private void updateConnectionState(final boolean isConnected) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isDiscoverDevice = true;
				if (isConnected) {
					//置连接状态为true
					MyApplication.getInstance().setDeviceConnected(true);
					MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
				}
			}
		});
	}


	/**
	 * Dispatches app-internal broadcasts by action. The five reply actions pass their data extra
	 * to the handler of the same name, and a null extra is handled inside each handler.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
				//连接到设备
				//更新连接状态
				updateConnectionState(true);
			} else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
				//从设备断开
				//更新连接状态 connectState
				MyProgressDialog.dismissProgressDialog(BleChangeVolumeNewActivity.this);
				// A disconnect never clears the connected flag here, because the method only acts
				// when its argument is true.
				updateConnectionState(false);
			} else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				//发现GATT服务
				Log.d(TAG, "onReceive: 发现服务");
			} else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
				// This action carries no reply to read. It only starts a token request on the
				// current connection.
				getToken();
			} else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
				getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
			} else if("com.bririvio.intelligent.ACTION_SET_VOLUME".equals(action)) {
				setVolume(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
			} else if("com.bririvio.intelligent.ACTION_GET_VOLUME".equals(action)) {
				getVolume(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
			} else if("com.bririvio.intelligent.ACTION_SELECT_VOLUME_SWITCH_STATE".equals(action)) {
				selectVolumeSwitchState(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));

			} else if("com.bririvio.intelligent.ACTION_SET_VOLUME_SWITCH".equals(action)) {
				setVolumeSwitch(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
			}
		}
	};

	/**
	 * Registers ten actions. ACTION_DATA_AVAILABLE is listened for, but the receiver has no branch
	 * for it, so it does nothing on this screen.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_VOLUME");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_VOLUME");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_SELECT_VOLUME_SWITCH_STATE");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_VOLUME_SWITCH");
		return intentFilter;
	}

	/**
	 * Created during construction on the main thread, so messages queued by the reply handlers are
	 * shown as toasts on that thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NoticeMsg) {
				showToast(msg.obj.toString());
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled enable request is ignored. Any other result, including other request
		// codes, goes on to connect or scan.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			Log.d(TAG, "wyc: onActivityResult: 蓝牙被拒绝");
		} else {
			Log.d(TAG, "wyc: onActivityResult: 蓝牙已打开");
			// Opens the progress dialog itself here, while the set button's own connect path opens
			// none. The same cache rule picks a direct connect for a device connected before, and
			// a scan otherwise.
			if (!MyApplication.mConnected) {
				MyProgressDialog.showProgressDialog(context, "获取中...");
				// 根据缓存的连接状态决定直接连接还是先扫描
				if(MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())){
					if(MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())){
						toConnectBle();
					}else {
						scanLeDevice(true);
					}
				}else{
					scanLeDevice(true);
				}

			}
		}
	}
}
