/*
 * Enrolls a member's fingerprint on a Bluetooth lock and then registers it with the server. A
 * button press connects to the lock through the bound BluetoothLeService, either directly or after
 * a scan. Each lock reply arrives as a broadcast, and its handler decrypts it with the shared BLE
 * key and writes the next command: token request, add command, several enrollment replies, server
 * registration, and finally an optional validity-time command before the screen closes. If the
 * server step fails, the new slot is deleted from the lock. All commands share static state in
 * AppConstant (the key, the session token whose bytes 3–6 go into every command, the action tag
 * set before each write, and command templates patched in place); the receiver is registered only
 * while resumed, and 15-second timeouts report a lock that is out of range.
 */
package com.bririvio.intelligent.activity.member;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员添加指纹
 */
public class MemberAddFingerprintActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = MemberAddFingerprintActivity.class
			.getName();

	/**
	 * Lock identifier from the launching intent, sent to the server as lockId when the enrolled
	 * fingerprint is registered.
	 */
	private String lockId = "";
	/**
	 * Authorization id from the intent, sent unchanged as authId in the server registration.
	 */
	private int authId = 0;
	/**
	 * Only read by downloadFinger: 0 selects type byte 1 in that command, any other value selects
	 * 2.
	 */
	private int parentId = 0;
	private String bleKey = "";
	/**
	 * Lock MAC address; it is matched against scan results with both sides upper-cased and passed
	 * upper-cased to connect.
	 */
	private String mDeviceAddress = "";
	private LockDetailInfo lockDetailInfo;
	/**
	 * Start and end times on this member decide whether the new fingerprint gets a validity
	 * window; with a null member the screen closes right after the server call.
	 */
	private MemberDetailInfo member;
	/**
	 * Set only by the GATT connected and disconnected broadcasts. It decides whether a button
	 * press connects first or writes the add command at once, whether setMemberFingerTime writes
	 * anything, and whether onDestroy disconnects.
	 */
	private boolean mConnected = false;
	/**
	 * Set when the lock reports a completed enrollment; a later disconnect then only shows the
	 * button again instead of the failure text.
	 */
	private boolean isAddFingerSuccess = false;

	private PopupWindow windowAddFinger;
	private ImageView ivFinger;
	private Button btnAdd;

	private LinearLayout llFingerName;
	private EditText etFingerName;
	private TextView tvState;
	private TextView tvDescription;
	/**
	 * Decimal string of the slot index the lock returned on success, used by the delete and
	 * validity-time commands. It stays empty until then, in which case Integer.parseInt in those
	 * methods throws and the write is skipped with only a log line.
	 */
	private String fingerIndexNew = "";
	private String forceType = "";
	/**
	 * A value of 1 makes addFingerprintNew write 1 into byte 7 and the server request send
	 * fingerType 1. Every assignment in this class sets 2, including the fallback after a full
	 * admin space.
	 */
	private int userType = 2; // 用户类型，1 表示 admin;2 表示普通成员（包含普通和游客）

	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	/**
	 * Main-thread handler that runs the 15-second connect and scan timeouts.
	 */
	private Handler mHandler;
	private static final int REQUEST_ENABLE_BT = 1;

	/**
	 * Reads the lock, member and BLE parameters from the intent, builds the views, checks for BLE
	 * hardware, then binds BluetoothLeService. Nothing is sent to the lock until the service is
	 * connected and the user presses the add button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_fingerprint);
		mHandler = new Handler();
		Intent intent = getIntent();
		lockId = intent.getStringExtra("lockId");
		authId = intent.getIntExtra("authId", 0);
		parentId = intent.getIntExtra("parentId", 0);
		mDeviceAddress = intent.getStringExtra("mac");
		bleKey = intent.getStringExtra("bleKey");
		member = (MemberDetailInfo) intent.getSerializableExtra("member");

		// The key is copied into the shared AppConstant.bleKey only when non-empty. With an empty
		// extra, every encrypt and decrypt below uses whatever key is already stored there.
		if (!TextUtils.isEmpty(bleKey)) {
			AppConstant.bleKey = bleKey;
		}

		// The lock detail is optional and only used for the firmware log line.
		if (intent.hasExtra("lockDetail")) {
			lockDetailInfo = (LockDetailInfo) intent
					.getSerializableExtra("lockDetail");
		}
		if (lockDetailInfo != null) {
			Log.d(TAG,
					"myResponse: onCreate: 蓝牙锁，固件版本："
							+ lockDetailInfo.getFirmware());
		}
		// init looks up views in the layout set above, so it must run after setContentView.
		initView(MemberAddFingerprintActivity.this, "添加指纹");
		init();

		// Use this check to determine whether BLE is supported on the device.
		// Then you can selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
		}

		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to
		// BluetoothAdapter through BluetoothManager.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// mBluetoothLeService stays null until onServiceConnected runs, and every write path below
		// dereferences it.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * The receiver is live only between onResume and onPause, so lock replies that arrive while
	 * the screen is in the background are not handled. From API 33 the not-exported flag limits
	 * this runtime receiver to broadcasts sent from within the app.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onPause from crashing in that case.
		try {
			unregisterReceiver(mGattUpdateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		userType = 2;
		// Disconnects only when a GATT connection was reported, then unbinds and drops the
		// reference so no later code writes through the old service.
		if (mConnected) {
			if (mBluetoothLeService != null) {
				Log.d(TAG, "iot: onPause 断开蓝牙测试");
				mBluetoothLeService.disconnect();
			}
		}
		unbindService(mServiceConnection);
		mBluetoothLeService = null;
	}

	private BluetoothLeService mBluetoothLeService;

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	/**
	 * Marks the device as found for both outcomes, so the 15-second timeouts in connecting and
	 * scanLeDevice treat any state change as the lock being in range. A connect only records the
	 * app-wide flag; the token exchange begins when ACTION_TO_GET_TOKEN arrives.
	 */
	private void updateConnectionState(final boolean isConnected,
			final int resourceId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isDiscoverDevice = true;
				if (isConnected) {
					MyApplication.getInstance().setDeviceConnected(true);
				} else {
					// The image is a GifDrawable only after Glide has loaded the animated image
					// into it, so a still image is left as it is.
					GifDrawable drawable = ivFinger.getDrawable() instanceof GifDrawable
							? (GifDrawable) ivFinger.getDrawable() : null;
					if (drawable != null && drawable.isRunning()) {
						drawable.stop();
						ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
					}
					// Before a completed enrollment, a dropped link shows the retry prompt; after
					// one, only the button is shown again.
					if (!isAddFingerSuccess){
						btnAdd.setVisibility(View.VISIBLE);
						btnAdd.setText("重试");
						tvState.setText("连接断开");
						tvDescription.setText("录入失败，点击重试");
					} else {
						btnAdd.setVisibility(View.VISIBLE);
					}


				}
			}
		});
	}

	/**
	 * Routes each lock event to one handler. The TO_ actions trigger a write; the other actions
	 * carry the encrypted reply hex in EXTRA_DATA, which the handler decrypts with
	 * AppConstant.bleKey. The usual chain is TO_GET_TOKEN, GET_TOKEN, ADD_FINGERPRINT (several
	 * replies), the server call, then SET_FINGER_TIME, with DELETE_FINGERPRINT when the server
	 * call fails.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
				mConnected = true;
				updateConnectionState(mConnected, R.string.connected);

			} else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				mConnected = false;
				updateConnectionState(mConnected, R.string.disconnected);
			} else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				Log.d(TAG, "onReceive: 发现服务");
			} else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
				getToken();
			} else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
				String result = intent
						.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
				getToken(result);
			} else if ("com.bririvio.intelligent.ACTION_ADD_FINGERPRINT".equals(action)) {
				String result = intent
						.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
				addFingerprint(result);
			} else if ("com.bririvio.intelligent.ACTION_TO_DOWNLOAD_FINGER"
					.equals(action)) {
				downloadFinger();
			} else if ("com.bririvio.intelligent.ACTION_DOWNLOAD_FINGER"
					.equals(action)) {
				String result = intent
						.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
				downloadFinger(result);
			} else if ("com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT"
					.equals(action)) {
				String result = intent
						.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
				deleteFingerprint(result);
			} else if ("com.bririvio.intelligent.ACTION_SET_FINGER_TIME".equals(action)) {
				String result = intent
						.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
				setFingerTimeResult(result);
			} else if ("com.bririvio.intelligent.ACTION_SELECT_FINGER_TIMES".equals(action)) {
				String result = intent
						.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
				selectFingerTimesResult(result);
			} else if ("com.bririvio.intelligent.ACTION_ADD_FINGERPRINT_NEW_BLE".equals(action)) {
				String result = intent
						.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
				addFingerprintNewV2Result(result);
			}
		}
	};

	/**
	 * Binds the enrollment views and shows the name field, whose text is sent as the fingerprint
	 * name once enrollment succeeds.
	 */
	private void init() {
		llFingerName = (LinearLayout) findViewById(R.id.ll_finger_name);
		etFingerName = (EditText) findViewById(R.id.et_finger_name);
		tvState = (TextView) findViewById(R.id.tv_add_finger_state);
		tvDescription = (TextView) findViewById(R.id.tv_add_finger_description);
		ivFinger = (ImageView) findViewById(R.id.iv_gif_fingerprint);
		btnAdd = (Button) findViewById(R.id.btn_add_finger);
		llFingerName.setVisibility(View.VISIBLE);
		btnAdd.setOnClickListener(this);
	}

	/**
	 * True once the lock is seen in a scan or any connection state change arrives; the 15-second
	 * timeouts read it to decide whether to report the lock as out of range.
	 */
	private boolean isDiscoverDevice = false;

	/**
	 * Used when the app already reports a connected device. It arms the 15-second timeout, closes
	 * the service's current connection and requests a connection to this lock's address. It does
	 * nothing when the service is not bound yet or no address was passed.
	 */
	private void toConnectBle() {
		// 连接蓝牙
		if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
			// Reset so that a true value from an earlier attempt does not make the new timeout
			// report the lock as found.
			isDiscoverDevice = false;
			connecting(true);
			Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
			if (mBluetoothLeService != null) {
				Log.d(TAG, "iot:  执行close");
				mBluetoothLeService.close();
			}
			Log.d("iot",  "Connect request result="
							+ mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
		}
	}

	@Override
	public void onClick(View v) {
		// Each press starts over with the normal-member slot type (userType 2) and force type "0".
		switch (v.getId()) {
		case R.id.btn_add_finger:
			forceType = "0";
			userType = 2;
			// 录入指纹前，首先判断蓝牙是否打开。
			toAddFinger();
			break;
		default:
			break;
		}
	}

	/**
	 * If Bluetooth is off, only the system enable prompt is shown, and the user must press again
	 * afterwards. With a live connection the add command is sent at once, using the token already
	 * in AppConstant.lockToken. Otherwise the method connects (directly when the app reports a
	 * connected device, by scanning otherwise), and enrollment continues from the broadcasts that
	 * follow.
	 */
	private void toAddFinger() {
		// 判断蓝牙是否打开。
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			MyProgressDialog.showProgressDialog(this, "设置中...");
			if (!mConnected) {
				if (MyApplication.getInstance().isDeviceConnected()){
					toConnectBle();
				} else {
					scanLeDevice(true);
				}
				// Hidden while connecting; the timeouts, a disconnect or a failed reply bring it
				// back as a retry button.
				btnAdd.setVisibility(View.GONE);
			} else {
				addFingerprintNew("0");
			}
		}
	}

	/**
	 * Registers the slot index the lock assigned with the server. Any outcome other than code 200
	 * (another code, an unparsable body or a network error) sends the delete command for that
	 * slot, so the lock does not keep a fingerprint the server has not recorded. On 200 the flow
	 * continues to the validity-time step.
	 */
	private void addFingerprintInfo(final int fingerIndex) {
		String nameFinger = etFingerName.getText().toString().trim();
		String url = HttpConstant.MAIN_URL
				+ "smartlock/api/auth/v3/bleAddMemberFinger";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode",
				String.valueOf(AppUtils.getVersionCode(MemberAddFingerprintActivity.this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone",
				SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token",
				SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("fingerInfo", "1");
		map.put("fingerIndex", String.valueOf(fingerIndex));
		if (userType == 1) {
			// 用户类型，1 表示 admin;2 表示普通成员（包含普通和游客）
			map.put("fingerType", "1");
		} else {
			map.put("fingerType", "0");
		}
		map.put("authId", String.valueOf(authId));
		map.put("lockId", lockId);
		map.put("forceType", "0");
		// A blank name falls back to "指纹" plus the index; for example, index 3 gives "指纹3".
		map.put("fingerName",
				TextUtils.isEmpty(nameFinger) ? ("指纹" + fingerIndex)
						: nameFinger);
		HttpRequest.postCommon(MemberAddFingerprintActivity.this, url, map, true,
				R.string.loading, new MyStringCallback() {
					@Override
					public void myResponse(String myResponse) {
						Log.d(TAG, "myResponse:" + myResponse);
						try {
							JSONObject json = new JSONObject(myResponse);
							if (json.getInt("code") == 200) {
								setMemberFingerTime();
							} else if (json.getInt("code") == 40002) {
								// token失效
								deleteFingerprint();
								showTipTokenFail();
							} else {
								deleteFingerprint();
								showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG, "myResponse:" + "myOnError:" + myResponse);
							deleteFingerprint();
						}
					}

					@Override
					public void myOnError(String myResponse) {
						Log.d(TAG, "myResponse:myOnError:" + myResponse);
						deleteFingerprint();
						showToast(context.getResources().getString(R.string.request_fail));
					}
				});
	}

	/**
	 * 添加会员指纹的时间时效
	 */
	private void setMemberFingerTime(){
		// A missing member, an empty start time or the literal string "null" means no time window,
		// and the screen closes at once. Otherwise the time command is written only if the lock is
		// still connected; when disconnected nothing is sent and the screen stays open.
		if (member != null) {
			if (TextUtils.isEmpty(member.getStartTime())) {
				Log.d(TAG,"myResponse: setData: startTime为空");
				finish();
			} else if (member.getStartTime().equals("null")) {
				Log.d(TAG,"myResponse: setData: startTime is null");
				finish();
			} else {
				if (mConnected) {
					setFingerTime();
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * 发送设置指纹时间
	 */
	private void setFingerTime() {
		// 设置指纹时间
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_FINGER_TIME";
		// Fills the shared template in place: bytes 3–6 from the session token, byte 7 the slot
		// index, bytes 8–11 the start time and bytes 12–15 the end time. Each time is four bytes
		// from MyTools.intToByte4, and the whole array is then encrypted with bleKey.
		try {
			Log.d(TAG, "iot: 写设置指纹时间命令");
			// 当前指纹序号
			byte index = (byte) Integer.parseInt(
					resultHex(Integer.toHexString(Integer.parseInt(fingerIndexNew))),
					16);
			// 开始时间
			long timeStart = Long.parseLong(String.valueOf(TimeUtils
					.getTimeStampSecond(member.getStartTime(),
							"yyyy-MM-dd HH:mm:ss")));
			// 结束时间
			long timeEnd = Long.parseLong(String.valueOf(TimeUtils
					.getTimeStampSecond(member.getEndTime(), "yyyy-MM-dd HH:mm:ss")));
			// The seconds value from TimeUtils goes through String and Long.parseLong before being
			// packed into four bytes.
			byte[] startTime = MyTools.intToByte4(timeStart);
			byte[] endTime = MyTools.intToByte4(timeEnd);
			AppConstant.commandSetFingerTime[3] = AppConstant.lockToken[3];
			AppConstant.commandSetFingerTime[4] = AppConstant.lockToken[4];
			AppConstant.commandSetFingerTime[5] = AppConstant.lockToken[5];
			AppConstant.commandSetFingerTime[6] = AppConstant.lockToken[6];
			// The index came from fingerIndexNew through hex and back: "5" gives "5", then "05",
			// then 5; "200" gives "c8", then 200, which the byte cast stores as -56, the same bits
			// as 0xC8.
			AppConstant.commandSetFingerTime[7] = index;
			AppConstant.commandSetFingerTime[8] = startTime[0];
			AppConstant.commandSetFingerTime[9] = startTime[1];
			AppConstant.commandSetFingerTime[10] = startTime[2];
			AppConstant.commandSetFingerTime[11] = startTime[3];
			AppConstant.commandSetFingerTime[12] = endTime[0];
			AppConstant.commandSetFingerTime[13] = endTime[1];
			AppConstant.commandSetFingerTime[14] = endTime[2];
			AppConstant.commandSetFingerTime[15] = endTime[3];
			// This is a reference to the shared static array, not a copy; the next call that fills
			// this template overwrites these bytes.
			final byte[] commandSetFingerTime = AppConstant.commandSetFingerTime;
			byte[] proBytes = AESUtil.Encrypt(
					ByteUtil.bytesToHexString(commandSetFingerTime),
					AppConstant.bleKey);
			Log.d(TAG,
					"wyc1: 设置指纹时间:" + ByteUtil.bytesToHexString(commandSetFingerTime));
			Log.d(TAG, "wyc2: 设置指纹时间:" + ByteUtil.bytesToHexString(proBytes));
			// A failed write only dismisses the dialog and shows a toast, and the screen stays
			// open. Success is decided later in setFingerTimeResult.
			if (mBluetoothLeService.write(proBytes)){
				Log.d(TAG, "wyc: 写设置指纹时间成功");
			} else {
				Log.d(TAG, "wyc: 写设置指纹时间失败");
				MyProgressDialog.dismissProgressDialog(context);
				showToast("发送设置指纹时间命令失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
		}
	}

	/**
	 * 删除指纹
	 */
	private void deleteFingerprint() {
		// Builds the delete command as hex text: a fixed three-byte header, the four token bytes,
		// the two-digit slot index and eight zero bytes. That is 6 + 8 + 2 + 16 = 32 hex digits,
		// or 16 bytes before encryption.
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT";
		try {
			Log.d(TAG, "iot: 写删除指纹命令");
			String pass = resultHex(Integer.toHexString(Integer
					.parseInt(fingerIndexNew)));// 指纹序号
			String result = "140405"
					+ ByteUtil.bytesToHexString(new byte[] {
							AppConstant.lockToken[3], AppConstant.lockToken[4],
							AppConstant.lockToken[5], AppConstant.lockToken[6] })
					+ pass + "0000000000000000";
			byte[] proBytes = AESUtil.toByteArray(result);
			Log.d(TAG, "iot4: 写删除指纹还原" + ByteUtil.bytesToHexString(proBytes));
			byte[] encryptResult = AESUtil.Encrypt(
					ByteUtil.bytesToHexString(proBytes), AppConstant.bleKey);
			Log.d(TAG, "iot1: 删除指纹:" + ByteUtil.bytesToHexString(proBytes));
			Log.d(TAG, "iot2: 删除指纹:" + ByteUtil.bytesToHexString(encryptResult));
			Thread.sleep(100);
			if (mBluetoothLeService.write(encryptResult)) {
				Log.d(TAG, "iot: 写删除指纹成功");
			} else {
				Log.d(TAG, "iot: 写删除指纹失败");
				MyProgressDialog.dismissProgressDialog(context);
				showToast("删除指纹失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
		}
	}

	/**
	 * 获取token
	 */
	private void getToken() {
		// Encrypts the request array from AppConstant.commondToken unchanged, unlike the other
		// writers, which first patch token bytes into their templates. The reply comes back as
		// ACTION_GET_TOKEN.
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
		byte[] getTok = AppConstant.commondToken;
		try {
			Log.d(TAG, "iot: 写获取token命令");
			byte[] proBytes = AESUtil.Encrypt(
					ByteUtil.bytesToHexString(getTok), AppConstant.bleKey);
			Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(getTok));
			Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(proBytes));
			Thread.sleep(100);
			if (mBluetoothLeService.write(proBytes)) {
				Log.d(TAG, "iot: 写获取token成功");
			} else {
				// A failed write dismisses the dialog but leaves the button as toAddFinger set it.
				Log.d(TAG, "iot: 写获取token失败");
				MyProgressDialog.dismissProgressDialog(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
		}
	}

	/**
	 * 查询指纹录入次数
	 */
	private void selectFingerTimes(){
		// 查询锁里指纹录入次数
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_SELECT_FINGER_TIMES";
		// Patches the token bytes into the count-query template; selectFingerTimesResult answers
		// the reply by starting addFingerprintNewV2.
		try {
			Log.d(TAG, "iot: 写查询指纹录入次数命令");
			AppConstant.commandSelectFingerTimes[3] = AppConstant.lockToken[3];
			AppConstant.commandSelectFingerTimes[4] = AppConstant.lockToken[4];
			AppConstant.commandSelectFingerTimes[5] = AppConstant.lockToken[5];
			AppConstant.commandSelectFingerTimes[6] = AppConstant.lockToken[6];
			byte[] commd = AppConstant.commandSelectFingerTimes;
			byte[] proBytes = AESUtil.Encrypt(ByteUtil.bytesToHexString(commd), AppConstant.bleKey);
			Log.d(TAG, "iot1: 查询指纹录入次数:" + ByteUtil.bytesToHexString(commd));
			Log.d(TAG, "iot2: 查询指纹录入次数:" + ByteUtil.bytesToHexString(proBytes));
			Thread.sleep(100);
			if (mBluetoothLeService.write(proBytes)) {
				Log.d(TAG, "iot: 写查询指纹录入次数成功");
			} else {
				Log.d(TAG, "iot: 写查询指纹录入次数失败");
				MyProgressDialog.dismissProgressDialog(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
			// In this writer only, an exception also dismisses the progress dialog.
			MyProgressDialog.dismissProgressDialog(context);
		}
	}

	/**
	 * 新增指纹 - 新对接
	 */
	private void addFingerprintNewV2(String force) {
		// Builds the command as hex text instead of patching a template: fixed bytes 50, 04 and
		// 0d, then the start and end times (8 hex digits each), the four token bytes and a
		// precision byte 02. That is 2 + 2 + 2 + 16 + 8 + 2 = 32 hex digits, or 16 bytes.
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_FINGERPRINT_NEW_BLE";
		try {
			Log.d(TAG, "iot: 写添加指纹命令");
			String command = "";

			String tStart = "00000000";
			String tEnd = "00000000";
			// Both times stay 00000000 when the member is null or has no start time; the log calls
			// that case a permanent term.
			if (member != null) {
				if (TextUtils.isEmpty(member.getStartTime())) {
					tStart = "00000000";
					tEnd = "00000000";
					Log.d(TAG,"myResponse: setData: startTime为空，永久期限");
				} else if (member.getStartTime().equals("null")) {
					tStart = "00000000";
					tEnd = "00000000";
					Log.d(TAG,"myResponse: setData: startTime is null，永久期限");
				} else {
					long timeStart = Long.parseLong(String.valueOf(TimeUtils
							.getTimeStampSecond(member.getStartTime(),
									"yyyy-MM-dd HH:mm:ss")));
					long timeEnd = Long.parseLong(String.valueOf(TimeUtils
							.getTimeStampSecond(member.getEndTime(),
									"yyyy-MM-dd HH:mm:ss")));
					byte[] bTimeStart = MyTools.intToByte4(timeStart);
					byte[] bTimeEnd = MyTools.intToByte4(timeEnd);
					tStart = ByteUtil.bytesToHexString(bTimeStart);
					tEnd = ByteUtil.bytesToHexString(bTimeEnd);
				}
			}

			// 开头：5004
			String accTime = "0d";
			String start = "50";
			String end = "04";
			String time = tStart + tEnd;
			String token = ByteUtil.bytesToHexString(new byte[] {
					AppConstant.lockToken[3], AppConstant.lockToken[4],
					AppConstant.lockToken[5], AppConstant.lockToken[6] });
			String accuracy = "02"; // 录入精度
			command = start + end + accTime + time + token + accuracy;

			Log.d(TAG, "iot3: 写新增指纹命令：" + command);
			Log.d(TAG, "iot3: 写新增指纹命令长度：" + command.length());
			byte[] sedCommand = AESUtil.toByteArray(command);
			byte[] proBytes = AESUtil.Encrypt(
					ByteUtil.bytesToHexString(sedCommand), AppConstant.bleKey);
			Log.d(TAG, "iot1: 添加指纹:"
					+ ByteUtil.bytesToHexString(sedCommand));
			Log.d(TAG, "iot2: 添加指纹:" + ByteUtil.bytesToHexString(proBytes));
			Thread.sleep(100);
			if (mBluetoothLeService.write(proBytes)) {
				Log.d(TAG, "iot: 写添加指纹成功");
			} else {
				Log.d(TAG, "iot: 写添加指纹失败");
				MyProgressDialog.dismissProgressDialog(context);
				GifDrawable drawable = (GifDrawable) ivFinger.getDrawable();
				if (drawable.isRunning()) {
					drawable.stop();
					ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
				}
				showToast("添加指纹失败");
				btnAdd.setVisibility(View.VISIBLE);
				btnAdd.setText("重试");
				tvState.setText("录入失败");
				tvDescription.setText("点击重试");
			}
		} catch (Exception e) {
			// Any exception, including one from a null mBluetoothLeService, ends in the retry
			// state.
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
			MyProgressDialog.dismissProgressDialog(context);
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setText("重试");
			tvState.setText("录入失败");
			tvDescription.setText("点击重试");
		}
	}

	/**
	 * 新增指纹
	 */
	private void addFingerprintNew(String force) {
		// Patches the shared add template: bytes 3–6 from the token, and byte 7 the slot type (1
		// when userType is 1, otherwise 2), then encrypts it. The lock answers with a series of
		// ACTION_ADD_FINGERPRINT replies, which addFingerprint handles.
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_ADD_FINGERPRINT";
		try {
			Log.d(TAG, "iot: 写添加指纹命令");
			AppConstant.commondAddFinger[3] = AppConstant.lockToken[3];
			AppConstant.commondAddFinger[4] = AppConstant.lockToken[4];
			AppConstant.commondAddFinger[5] = AppConstant.lockToken[5];
			AppConstant.commondAddFinger[6] = AppConstant.lockToken[6];
			if (userType == 1){
				AppConstant.commondAddFinger[7] = 1;
			} else {
				AppConstant.commondAddFinger[7] = 2;
			}
			final byte[] commondAddFinger = AppConstant.commondAddFinger;
			byte[] proBytes = AESUtil.Encrypt(
					ByteUtil.bytesToHexString(commondAddFinger),
					AppConstant.bleKey);
			Log.d(TAG,
					"iot1: 添加指纹:" + ByteUtil.bytesToHexString(commondAddFinger));
			Log.d(TAG, "iot2: 添加指纹:" + ByteUtil.bytesToHexString(proBytes));
			Thread.sleep(100);
			if (mBluetoothLeService.write(proBytes)) {
				Log.d(TAG, "iot: 写添加指纹成功");
			} else {
				Log.d(TAG, "iot: 写添加指纹失败");
				MyProgressDialog.dismissProgressDialog(context);
				GifDrawable drawable = (GifDrawable) ivFinger.getDrawable();
				if (drawable.isRunning()) {
					drawable.stop();
					ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
				}
				showToast("添加指纹失败");
				btnAdd.setVisibility(View.VISIBLE);
				btnAdd.setText("重试");
				tvState.setText("录入失败");
				tvDescription.setText("点击重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
			MyProgressDialog.dismissProgressDialog(context);
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setText("重试");
			tvState.setText("录入失败");
			tvDescription.setText("点击重试");
		}
	}

	/**
	 * 下载指纹
	 */
	private void downloadFinger() {
		// Uses the same template pattern, with byte 7 set to 1 when parentId is 0 and 2 otherwise.
		// Replies go to downloadFinger(String), which only reports them.
		AppConstant.curAction = "com.bririvio.intelligent.ACTION_DOWNLOAD_FINGER";
		try {
			Log.d(TAG, "iot: 写添下载指纹模板命令");
			AppConstant.commondDownloadFinger[3] = AppConstant.lockToken[3];
			AppConstant.commondDownloadFinger[4] = AppConstant.lockToken[4];
			AppConstant.commondDownloadFinger[5] = AppConstant.lockToken[5];
			AppConstant.commondDownloadFinger[6] = AppConstant.lockToken[6];
			if (parentId == 0){
				AppConstant.commondDownloadFinger[7] = 1;
			} else {
				AppConstant.commondDownloadFinger[7] = 2;
			}
			final byte[] command = AppConstant.commondDownloadFinger;
			byte[] proBytes = AESUtil.Encrypt(
					ByteUtil.bytesToHexString(command), AppConstant.bleKey);
			Log.d(TAG, "iot1: 下载指纹模板:" + ByteUtil.bytesToHexString(command));
			Log.d(TAG, "iot2: 下载指纹模板:" + ByteUtil.bytesToHexString(proBytes));
			if (mBluetoothLeService.write(proBytes)) {
				Log.d(TAG, "iot: 写下载指纹模板成功");
			} else {
				Log.d(TAG, "iot: 写下载指纹模板失败");
				MyProgressDialog.dismissProgressDialog(context);
				showToast("下载指纹模板失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "iot: " + e.getMessage());
		}
	}

	/**
	 * 设置指纹时间回调
	 * @param val
	 */
	private void setFingerTimeResult(String val){
		// Every decrypted reply, matched or not, ends with finish(). Only an exception keeps the
		// screen open, and a null reply does nothing at all.
		if (val != null) {
			try {
				MyProgressDialog.dismissProgressDialog(context);
				String result = AESUtil.Decrypt(val, AppConstant.bleKey);

				Log.d(TAG, "wyc: 解密后指纹：" + result);
				if (result.startsWith("14100100")) {
					Log.d(TAG, "wyc: 设置指纹时间成功");
				} else if (result.startsWith("14100101")) {
					Log.d(TAG, "wyc: 设置指纹时间失败");
				} else if (result.startsWith("01030101")) {
					Log.d(TAG, "wyc: token无效，重新获取token");
					showToast("token无效");
					MyProgressDialog.dismissProgressDialog(context);
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除指纹回调
	 * @param val
	 */
	private void deleteFingerprint(String val){
		// Only reports the result. Nothing here retries the delete or resets the views, so the
		// screen keeps whatever state the server step left.
		if (val != null) {
			try {
				MyProgressDialog.dismissProgressDialog(context);
				String result = AESUtil.Decrypt(val, AppConstant.bleKey);

				Log.d(TAG, "iot: 解密后delete finger：" + result);
				if (result.startsWith("14050100")) {
					Log.d(TAG, "iot: 删除指纹成功");
				} else if (result.startsWith("14050101")) {
					Log.d(TAG, "iot: " + result + " 删除指纹失败");
					showToast("删除指纹失败");
				} else if (result.startsWith("01030101")) {
					Log.d(TAG, "iot: 获取token无效，重新获取");
					showToast("token无效");
				} else {
					Log.d(TAG, "iot: " + result + " 删除指纹，其他问题");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showToast("删除指纹失败");
		}
	}

	/**
	 * 下载指纹模板回调
	 * @param val
	 */
	private void downloadFinger(String val){
		// Maps each reply prefix to a toast; for a non-null reply this handler never dismisses the
		// progress dialog.
		if (val != null) {
			try {
				String result = AESUtil.Decrypt(val, AppConstant.bleKey);

				Log.d(TAG, "iot: 解密后finger model：" + result);
				if (result.startsWith("140b0200")) {
					Log.d(TAG, "iot: 蓝牙下载模板启动");
					Toast.makeText(this, "蓝牙下载模板启动", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("140b0201")) {
					Log.d(TAG, "iot: 该类型指纹空间已满");
					Toast.makeText(this, "该类型指纹空间已满", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("140b0203")) {
					Log.d(TAG, "iot: 未录入管理员");
					Toast.makeText(this, "未录入管理员", Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("140c0101")) {
					Log.d(TAG, "iot: 下载成功！");
					Toast.makeText(this, "下载成功！", Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("140c0102")) {
					Log.d(TAG, "iot: 下载失败！");
					Toast.makeText(this, "下载失败！", Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("140c0103")) {
					Log.d(TAG, "iot: 写入指纹成功！");
					Toast.makeText(this, "写入指纹成功！", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("140c0104")) {
					Log.d(TAG, "iot: 写入指纹失败！");
					Toast.makeText(this, "写入指纹失败！", Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("01030101")) {
					Log.d(TAG, "iot: 获取token无效，重新获取");
					showToast("token无效");
				} else {
					Log.d(TAG, "iot: " + result + " 下载指纹模板失败！");
					Toast.makeText(this, "下载指纹模板失败！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyProgressDialog.dismissProgressDialog(context);
			showToast("下载指纹模板失败！");
		}
	}

	/**
	 * 添加指纹回调
	 * @param val
	 */
	private void addFingerprint(String val) {
		// Handles every reply of one enrollment: the start, each finger press and the final
		// result. Only the final-success prefix moves on, reading the slot index and passing it to
		// addFingerprintInfo.
		if (val != null) {
			try {
				MyProgressDialog.dismissProgressDialog(MemberAddFingerprintActivity.this);
				String result = AESUtil.Decrypt(val, AppConstant.bleKey);
				Log.d(TAG, "myResponse: iot: 解密后finger：" + result);
				if (result.startsWith("14020200")) {
					Log.d(TAG, "iot: 录入过程启动");
					Toast.makeText(this, "录入过程启动", Toast.LENGTH_SHORT).show();
					// The animation is loaded only after the lock confirms the start, which is why
					// other paths check for a GifDrawable before stopping it.
					RequestOptions options = new RequestOptions()
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
					Glide.with(context)
							.load(R.mipmap.ic_gif_finger_1)
							.apply(options)
							.into(ivFinger);
				} else if (result.startsWith("14020201")) {
					// A full admin space falls back once to a normal-member slot by sending the
					// add command again with userType 2; a full normal space ends in the retry
					// state.
					if (userType == 1){
						Log.d(TAG, "iot: 管理员指纹空间已满");
						userType = 2;
						addFingerprintNew("0");
					} else {
						Toast.makeText(this, "指纹空间已满", Toast.LENGTH_SHORT)
								.show();
						GifDrawable drawable = (GifDrawable) ivFinger
								.getDrawable();
						if (drawable.isRunning()) {
							drawable.stop();
							ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
						}
						btnAdd.setVisibility(View.VISIBLE);
						btnAdd.setText("重试");
						tvState.setText("录入失败");
						tvDescription.setText("点击重试");
					}
				} else if (result.startsWith("14020202")) {
					Log.d(TAG, "iot: 未录入管理员");
					Toast.makeText(this, "未录入管理员", Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("14020203")) {
					Log.d(TAG, "iot: 录入过程启动失败");
					Toast.makeText(this, "录入过程启动失败", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("14030201")) {
					Log.d(TAG, "iot: 本次录入成功，请再次录入");
					Toast.makeText(this, "本次录入成功，请再次录入！", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("14030202")) {
					Log.d(TAG, "iot: 本次录入失败，请重新录入");
					Toast.makeText(this, "本次录入失败，请重新录入！", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("14030203")) {
					Log.d(TAG, "iot: 指纹录入成功！");
					isAddFingerSuccess = true;
					GifDrawable drawable = (GifDrawable) ivFinger
							.getDrawable();
					if (drawable.isRunning()) {
						drawable.stop();
						ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
					}
					// Characters 8–9 are the byte right after the four-byte prefix; for example,
					// "0a" there gives index 10, stored as "10" for the delete and time commands.
					String indexResult = result.substring(8, 10);
					int fingerIndex = Integer.parseInt(indexResult, 16); // 指纹录入成功后获取指纹序号，添加时传输给后台。
					fingerIndexNew = String.valueOf(fingerIndex);
					addFingerprintInfo(fingerIndex);
				} else if (result.startsWith("14030204")) {
					Log.d(TAG, "iot: 指纹录入失败！");
					GifDrawable drawable = (GifDrawable) ivFinger
							.getDrawable();
					if (drawable.isRunning()) {
						drawable.stop();
						ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
					}
					Toast.makeText(this, "指纹录入失败！", Toast.LENGTH_SHORT)
							.show();
					btnAdd.setVisibility(View.VISIBLE);
					btnAdd.setText("重试");
					tvState.setText("录入失败");
					tvDescription.setText("点击重试");
				} else if (result.startsWith("01030101")) {
					Log.d(TAG, "iot: 获取token无效，重新获取");
					GifDrawable drawable = (GifDrawable) ivFinger
							.getDrawable();
					if (drawable.isRunning()) {
						drawable.stop();
						ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
					}
					showToast("token无效");
					btnAdd.setVisibility(View.VISIBLE);
					btnAdd.setText("重试");
					tvState.setText("录入失败");
					tvDescription.setText("点击重试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyProgressDialog.dismissProgressDialog(context);
			showToast("添加指纹失败");
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setText("重试");
			tvState.setText("录入失败");
			tvDescription.setText("点击重试");
		}
	}

	/**
	 * 添加指纹回调 - 新对接
	 * @param val
	 */
	private void addFingerprintNewV2Result(String val) {
		// Follows the same flow as addFingerprint, for the replies to addFingerprintNewV2, matched
		// against that command's prefixes. The full-admin fallback sends the template command
		// through addFingerprintNew.
		if (val != null) {
			try {
				MyProgressDialog.dismissProgressDialog(MemberAddFingerprintActivity.this);
				String result = AESUtil.Decrypt(val, AppConstant.bleKey);
				Log.d(TAG, "myResponse: iot: 解密后finger：" + result);
				if (result.startsWith("50050200")) {
					Log.d(TAG, "iot: 录入过程启动");
					Toast.makeText(this, "录入过程启动", Toast.LENGTH_SHORT).show();
					RequestOptions options = new RequestOptions()
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
					Glide.with(context)
							.load(R.mipmap.ic_gif_finger_1)
							.apply(options)
							.into(ivFinger);
				} else if (result.startsWith("50050201")) {
					if (userType == 1){
						Log.d(TAG, "iot: 管理员指纹空间已满");
						userType = 2;
						addFingerprintNew("0");
					} else {
						Toast.makeText(this, "指纹空间已满", Toast.LENGTH_SHORT)
								.show();
						GifDrawable drawable = (GifDrawable) ivFinger
								.getDrawable();
						if (drawable.isRunning()) {
							drawable.stop();
							ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
						}
						btnAdd.setVisibility(View.VISIBLE);
						btnAdd.setText("重试");
						tvState.setText("录入失败");
						tvDescription.setText("点击重试");
					}
				} else if (result.startsWith("50050202")) {
					Log.d(TAG, "iot: 未录入管理员");
					Toast.makeText(this, "未录入管理员", Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("50050203")) {
					Log.d(TAG, "iot: 录入过程启动失败");
					Toast.makeText(this, "录入过程启动失败", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("500603fc")) {
					Log.d(TAG, "iot: 本次录入成功，请再次录入");
					Toast.makeText(this, "本次录入成功，请再次录入！", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("14030202")) {
					Log.d(TAG, "iot: 本次录入失败，请重新录入");
					Toast.makeText(this, "本次录入失败，请重新录入！", Toast.LENGTH_SHORT)
							.show();
				} else if (result.startsWith("500603ff")) {
					Log.d(TAG, "iot: 指纹录入成功！");
					isAddFingerSuccess = true;
					GifDrawable drawable = (GifDrawable) ivFinger
							.getDrawable();
					if (drawable.isRunning()) {
						drawable.stop();
						ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
					}
					// The index is read the same way, from characters 8–9 after the four-byte
					// prefix.
					String indexResult = result.substring(8, 10);
					int fingerIndex = Integer.parseInt(indexResult, 16); // 指纹录入成功后获取指纹序号，添加时传输给后台。
					fingerIndexNew = String.valueOf(fingerIndex);
					addFingerprintInfo(fingerIndex);
				} else if (result.startsWith("500603fd")) {
					Log.d(TAG, "iot: 指纹录入失败！");
					GifDrawable drawable = (GifDrawable) ivFinger
							.getDrawable();
					if (drawable.isRunning()) {
						drawable.stop();
						ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
					}
					Toast.makeText(this, "指纹录入失败！", Toast.LENGTH_SHORT)
							.show();
					btnAdd.setVisibility(View.VISIBLE);
					btnAdd.setText("重试");
					tvState.setText("录入失败");
					tvDescription.setText("点击重试");
				} else if (result.startsWith("01030101")) {
					Log.d(TAG, "iot: 获取token无效，重新获取");
					GifDrawable drawable = (GifDrawable) ivFinger
							.getDrawable();
					if (drawable.isRunning()) {
						drawable.stop();
						ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
					}
					showToast("token无效");
					btnAdd.setVisibility(View.VISIBLE);
					btnAdd.setText("重试");
					tvState.setText("录入失败");
					tvDescription.setText("点击重试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyProgressDialog.dismissProgressDialog(context);
			showToast("添加指纹失败");
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setText("重试");
			tvState.setText("录入失败");
			tvDescription.setText("点击重试");
		}
	}

	/**
	 * 查询指纹录入次数回调
	 * @param val
	 */
	private void selectFingerTimesResult(String val){
		// After the three-byte prefix, characters 6–7 hold the count (for example "0a" gives 10).
		// The count is only logged, and this reply is what sends addFingerprintNewV2. A
		// token-invalid reply shows a toast and sends nothing.
		if (val != null) {
			try {
				MyProgressDialog.dismissProgressDialog(MemberAddFingerprintActivity.this);
				String result = AESUtil.Decrypt(val, AppConstant.bleKey);
				Log.d(TAG, "myResponse: iot: 解密后查询录入指纹次数：" + result);
				if (result.startsWith("500101")) {
					String indexResult = result.substring(6, 8);
					int timesFinger = Integer.parseInt(indexResult, 16); // 查询指纹录入次数
					Log.d(TAG, "iot: " + "指纹录入总次数：" + timesFinger);
					addFingerprintNewV2("0");
				} else if (result.startsWith("01030101")) {
					Log.d(TAG, "iot: 获取token无效，重新获取");
					showToast("token无效");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyProgressDialog.dismissProgressDialog(context);
		}
	}

	/**
	 * 获取token回调
	 * @param val
	 */
	private void getToken(String val) {
		// On success, stores the decrypted reply as the session token, resets userType to 2 and
		// starts enrollment at once, so a press made while disconnected runs from token to add
		// without a second press. A token-invalid reply sends the request again each time it
		// arrives.
		if (val != null) {
			try {
				String result = AESUtil.Decrypt(val, AppConstant.bleKey);

				Log.d(TAG, "iot: 获取token返回解密后：" + result);
				if (result.startsWith("010204")) {
					Log.d(TAG, "iot: 获取到token");
					// The whole reply becomes lockToken, and later commands copy its bytes 3–6,
					// the four bytes after the three-byte prefix; for a reply "010204aabbccdd…"
					// those are aa bb cc dd.
					AppConstant.lockToken = AESUtil.toByteArray(result);
					userType = 2;
					addFingerprintNew("0");
				} else if (result.startsWith("01030101")) {
					Log.d(TAG, "iot: 获取token无效，重新获取");
					getToken();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyProgressDialog.dismissProgressDialog(context);
			}
		} else {
			MyProgressDialog.dismissProgressDialog(context);
			GifDrawable drawable = ivFinger.getDrawable() instanceof GifDrawable
					? (GifDrawable) ivFinger.getDrawable() : null;
			if (drawable != null && drawable.isRunning()) {
				drawable.stop();
				ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
			}
			showToast("获取token失败");
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setText("重试");
			tvState.setText("录入失败");
			tvDescription.setText("点击重试");
		}
	}

	/**
	 * 连接蓝牙15秒后提示
	 */
	private void connecting(final boolean enable) {
		// After 15 s the dialog is dismissed in either case. If neither a scan match nor a
		// connection state change set isDiscoverDevice, the animation stops and an out-of-range
		// toast is shown. The posted runnable is not cancelled, so it still runs if the connection
		// succeeded sooner. With enable false the method only dismisses the dialog.
		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isDiscoverDevice){
						MyProgressDialog.dismissProgressDialog(context);
						Log.d(TAG, "iot: 锁在范围内");
					} else {
						MyProgressDialog.dismissProgressDialog(context);
						GifDrawable drawable = ivFinger.getDrawable() instanceof GifDrawable
								? (GifDrawable) ivFinger.getDrawable() : null;
						if (drawable != null && drawable.isRunning()) {
							drawable.stop();
							ivFinger.setImageResource(R.mipmap.ic_gif_finger_1);
						}
						showToast("锁可能不在范围内");
						Log.d(TAG, "iot: 锁可能不在范围内");
					}

				}
			}, 15 * 1000);
		} else {
			MyProgressDialog.dismissProgressDialog(context);
		}
	}

	/**
	 * Scans for at most 15 s. The scan callback stops early when it sees the lock's address, and
	 * the delayed runnable stops the scan in any case. The runnable shows the retry button when
	 * the lock was not found, or was found but is still not connected.
	 */
	private void scanLeDevice(final boolean enable) {

		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isDiscoverDevice) {
						Log.d(TAG, "iot: 锁在范围内");
						if (!mConnected) {
							MyProgressDialog.dismissProgressDialog(context);
							btnAdd.setVisibility(View.VISIBLE);
							btnAdd.setText("重试");
						}

					} else {
						MyProgressDialog.dismissProgressDialog(context);
						showToast("锁可能不在范围内");
						Log.d(TAG, "iot: 锁可能不在范围内");
						btnAdd.setVisibility(View.VISIBLE);
						btnAdd.setText("重试");
					}
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, 15 * 1000);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * Matching is posted to the UI thread. On a result whose address equals mDeviceAddress,
	 * ignoring case, the callback stops the scan and asks the service to connect; the outcome
	 * arrives later as a GATT broadcast.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (device != null) {
						Log.d("iot", "扫描中: " + device.getAddress());
						String addressMy = device.getAddress();
						if (addressMy.toUpperCase().equals(
								mDeviceAddress.toUpperCase())) {
							isDiscoverDevice = true;
							scanLeDevice(false);
							if (mBluetoothLeService != null
									&& !TextUtils.isEmpty(mDeviceAddress)) {
								Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
								Log.d("iot",
										"Connect request result="
												+ mBluetoothLeService
														.connect(mDeviceAddress.toUpperCase()));
							}
						}
					}
				}
			});
		}

	};

	/**
	 * Lists the actions the service may broadcast to this screen; the filter is registered in
	 * onResume and removed in onPause.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_FINGERPRINT");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_BATTERY_INFO");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_DOWNLOAD_FINGER");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_DOWNLOAD_FINGER");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_DELETE_FINGERPRINT");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_FINGER_TIME");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_SELECT_FINGER_TIMES");
		intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_FINGERPRINT_NEW_BLE");
		return intentFilter;
	}

	private DiagAlertDialog dialogTip;
	/**
	 * token失败提示
	 */
	private void showTipTokenFail() {
		// Shown when the server rejects the login token (code 40002), after the slot has been
		// deleted from the lock; confirming leads to tokenFail.
		dialogTip = new DiagAlertDialog(this);
		dialogTip.setTitle(R.string.tip);
		dialogTip.setMessageNew(this,getResources().getString(R.string.token_fail));
		dialogTip.setPositiveButton(R.string.ok,
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogTip.dismiss();
						tokenFail();
					}
				});
		dialogTip.show();
	}

	/**
	 * token无效。重新登录
	 */
	private void tokenFail(){
		// Flags a forced logout in preferences, clears the scanned lock id, opens FirstActivity
		// and closes this screen.
		SharedPreference.getInstance().saveBoolean(context,"isQuitLogin", true);
		MyApplication.getInstance().setLockIdScan("");
		startActivity(new Intent(MemberAddFingerprintActivity.this, FirstActivity.class));
		finish();
	}

	/**
	 * Left-pads a hex string to two digits, so "5" becomes "05"; strings of two or more digits,
	 * such as "c8", are returned unchanged.
	 */
	private String resultHex(String pass) {
		if (pass.length() < 2) {
			pass = "0" + pass;
		}
		return pass;
	}
}
