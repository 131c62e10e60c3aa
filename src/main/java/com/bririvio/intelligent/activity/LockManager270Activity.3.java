package com.bririvio.intelligent.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.ServerTimeBean;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for one lock: fetches its detail, BLE address and key, and server time over HTTP, then
 * drives the BLE connection and reports device state back to the server.
 */
public class LockManager270Activity extends BaseActivity implements View.OnClickListener,
        LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
	private static final String TAG;


	private long serverTimestamp;

	private String lockId = "";
	private int authId = 0;
	private String fingerStatus = ""; //指纹状态
	private String cardStatus = ""; //卡片状态

	private String lockBodyBleMac = "";
	private String lockBodyBleKey = "";

	private String mDeviceAddress = "";
	private String bleKey = "";
	String hardVer="";
	String softwareVer="";
	String permissionAccessCoarseLocation="";
	String permissionAccessFineLocation="";
	public String permissionBluScan = "";
	public String permissionBluConnect = "";
	private BluetoothLeService mBluetoothLeService;
	private boolean isGetData;
	private Handler myHandler;


	private int battery;
	private LockDetailInfo lock;
	/**
	 * 获取服务器时间
	 */
	private void getServerTime(){
		// With no network this returns without a message, unlike getLockDetail, which shows a
		// toast.
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/lock/getServerTimestamp";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		// Every request sends the same base fields: version code, phone type "3", current
		// timestamp, and the stored phone number and user token.
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));


		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:getServerTime:"+result);
				try {
					ServerTimeBean serverTimeBean = new Gson().fromJson(result, ServerTimeBean.class);
					// Only code 200 with non-null data updates serverTimestamp; otherwise it keeps
					// its previous value, 0 at first.
					if (serverTimeBean.getCode() == 200) {
						if (serverTimeBean.getData() != null) {
							serverTimestamp = serverTimeBean.getData().getTimestamp();
							Log.d(TAG, "myResponse:getServerTime:服务器时间："+serverTimestamp);
						}
					} else if (serverTimeBean.getCode() == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(serverTimeBean.getCode()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyProgressDialog.dismissProgressDialog(context);
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				MyProgressDialog.dismissProgressDialog(context);
				// A failed time request also sets isGetData, the same flag getLockDetail uses.
				isGetData = true;
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}
	/**
	 * 获取设备mac和key
	 */
	private void getDeviceBle(){
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/getkey";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockId);
		map.put("authId", String.valueOf(authId));

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				// the response carries the BLE key, so it is not logged
				Log.d(TAG, "myResponse:getDeviceBle");
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == 200) {
						JSONObject objectData = object.getJSONObject("data");
						// The key is read only when "mac" is present, and getString throws if
						// "key" is missing, which lands in the catch and leaves bleOperate
						// uncalled.
						if (objectData.has("mac")){
							mDeviceAddress = objectData.getString("mac");
							// The key is kept both in the shared AppConstant field, which getToken
							// encrypts with, and in this screen's own field.
							AppConstant.bleKey = objectData.getString("key");
							bleKey = objectData.getString("key");

							if (objectData.has("fingerStatus")){
								fingerStatus = objectData.getString("fingerStatus");
							}
							if (objectData.has("cardStatus")){
								cardStatus = objectData.getString("cardStatus");
							}
							// The BLE connection is started only from here, after a successful key
							// lookup.
							bleOperate();
						} else {
							Log.d(TAG, "myResponse:mac未获取到");
						}
					} else if (object.getInt("code") == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
					}
				} catch (Exception e) {
					MyProgressDialog.dismissProgressDialog(context);
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myOnError:"+result);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}
	/**
	 * 获取锁体设备mac和key
	 */
	private void getLockBodyDeviceBle(String lockBodyId){
		Log.d(TAG, "myResponse:getLockBodyDeviceBle:");
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/getkey";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockBodyId);
		map.put("authId", String.valueOf(authId));

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				// the response carries the BLE key, so it is not logged
				Log.d(TAG, "myResponse:getLockBodyDeviceBle");
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == 200) {
						JSONObject objectData = object.getJSONObject("data");
						if (objectData.has("mac")){
							lockBodyBleMac = objectData.getString("mac");
							AppConstant.lockBodyBleKey = objectData.getString("key");
							lockBodyBleKey = objectData.getString("key");
						} else {
							Log.d(TAG, "myResponse:mac未获取到");
						}
					} else if (object.getInt("code") == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyProgressDialog.dismissProgressDialog(context);
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				MyProgressDialog.dismissProgressDialog(context);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

	/**
	 * Runs after the lock's MAC and key arrive, so it must not be called before getDeviceBle has
	 * filled mDeviceAddress and bleKey.
	 */
	private void bleOperate(){
		permissionAccessCoarseLocation =  SharedPreference.getInstance().getString(this,"PERMISSION_REQ_ACCESS_COARSE_LOCATION","");
		permissionAccessFineLocation = SharedPreference.getInstance().getString(this,"PERMISSION_REQ_ACCESS_FINE_LOCATION","");
		permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
		permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");
		// BLE work starts only when fine location, scan and connect were all recorded as "1"; the
		// coarse location value is read but does not gate anything.
		if (permissionAccessFineLocation.equals("1")
				&& permissionBluScan.equals("1") && permissionBluConnect.equals("1")) {
			if (!MyApplication.mConnected) {
				autoConnect();
			} else {
				Log.d(TAG, "myResponse: 已连接");
				updateConnectionState(true);
				// A token is requested only when the link is already up and no token is held; a
				// fresh connection via autoConnect is left to obtain it elsewhere.
				if (AppConstant.lockToken == null || AppConstant.lockToken.length <= 0) {
					//主动获取密钥
					getToken();
				}
			}
		}
	}

	private void getLockDetail(){
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			showToast("网络错误");
			return;
		}
		// isGetData stays false until a response or error arrives; message 900 is posted 500 ms
		// later, presumably to check it, though its handling is elsewhere.
		isGetData = false;
		myHandler.sendEmptyMessageDelayed(900, 500);

		String url = HttpConstant.MAIN_URL+"smartlock/api/lock/lockDetail";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockId);
		map.put("authId", String.valueOf(authId));

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myResponse:getLockDetail:"+result);
				isGetData = true;
				try {
					LockDetailBean lockDetailBean = new Gson().fromJson(result, LockDetailBean.class);
					if (lockDetailBean.getCode() == 200) {
						// A non-empty MyApplication.VIDEO_LIST_all1 overrides the lock type the
						// server returned.
						if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)){
							lockDetailBean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
						}
						lock = lockDetailBean.getData();
						setData();
					} else if (lockDetailBean.getCode() == 40002){ //token失效
						showTipTokenFail();
					} else {
						showToast(ErrorCode.getInstance().getResId(lockDetailBean.getCode()));
						// setData also runs on a non-200 code other than token expiry, so it must
						// cope with lock still being null or holding older data.
						setData();
					}
				} catch (Exception e) {
					MyProgressDialog.dismissProgressDialog(context);
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				MyProgressDialog.dismissProgressDialog(context);
				Log.d(TAG, "myOnError:"+result);
				isGetData = true;
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}


	/** 初始化/恢复出厂设置 上报服务端**/
	private void toNotifyService(final int from){
		String url = HttpConstant.MAIN_URL+"smartlock/api/lock/initLock";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
		map.put("userId", SharedPreference.getInstance().getString(this, "userId", ""));
		map.put("lockId", lockId);
		// The security key is sent along with the init report; unlike the other requests here,
		// this one does not check the network first.
		map.put("securityKey", MyApplication.SecurityKey);

		// Unlike the other requests, this call passes true as the fourth argument.
		HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:"+result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == 200) {
						Log.d(TAG, "myResponse:上报初始化成功");
                        if (from == 1) {
                            showTipRestore();
                        } else if (from == 2) {
                            restoreFactory();
                        } else if (from == 3){
                        	finish();
						}
					} else {
						if (object.getInt("code") == 40002){ //token失效
							showTipTokenFail();
						} else {
							showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				try {
					showToast(getResources().getString(R.string.request_fail));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void addBleOpenLockRecord(final String lockId, final String authId){
		if (!NetworkConnected.isNetworkConnectedNew(context)){
			showToast("网络错误");
			return;
		}
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/insertBleOpenDoor";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
		map.put("authId", authId);
		map.put("lockId", lockId);

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:"+result);
				try {
					JSONObject object = new JSONObject(result);
					// Success is silent; only failures are shown, with token expiry handled
					// separately.
					if (object.getInt("code") != 200) {
						if (object.getInt("code") == 40002){ //token失效
							showTipTokenFail();
						} else {
							showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
						}
					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:"+result);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}
	/** 上报电池电量，硬件版本等 **/
	private void reportDeviceBleInfo(){
		if (!NetworkConnected.isNetworkConnectedNew(context)) {
			showToast("网络错误");
			return;
		}
		Log.e(TAG, "myResponse: reportDeviceBleInfo: 上报设备信息");
		String url = HttpConstant.MAIN_URL+"smartlock/api/ble/bleUpdateLockInfo";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("lockId", lockId);
		map.put("batteryPercent", String.valueOf(battery));
		map.put("firmwareVer", softwareVer);
		map.put("hdwareVer", hardVer);

		HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

			@Override
			public void myResponse(String result) {
				Log.d(TAG, "myResponse:reportDeviceBleInfo: "+result);
				try {
					JSONObject object = new JSONObject(result);
					// Failure codes other than token expiry are ignored here, so background
					// reports do not show error toasts.
					if (object.getInt("code") != 200) {
						if (object.getInt("code") == 40002){ //token失效
							showTipTokenFail();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String result) {
				Log.d(TAG, "myOnError:reportDeviceBleInfo: "+result);
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}

    private void getToken(){
        Log.e(TAG, "myResponse: getToken: 开始获取token");
        // curAction marks the pending BLE request as a token fetch, so replies arriving later are
        // read in that context.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] commondToken = AppConstant.commondToken;
        try {
            Log.e(TAG, "dev: myResponse: getToken: AppConstant.bleKey set: " + (AppConstant.bleKey != null));
			// The token request is the fixed command bytes as a hex string, encrypted with the
			// lock's BLE key; if bleKey has not been fetched yet the exception is only logged and
			// no write is scheduled.
			final byte[] encryptResult = AESUtil.Encrypt(ByteUtil.bytesToHexString(commondToken), AppConstant.bleKey);
			// The write runs 100 ms later on handlerGetToken, so that handler must be created
			// before getToken is first called.
			handlerGetToken.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 获取token
					if (mBluetoothLeService != null) {
						// A failed write only dismisses the progress dialog; nothing retries, and
						// when mBluetoothLeService is null the request is silently dropped.
						if (!mBluetoothLeService.write(encryptResult)) {
							Log.d(TAG, "iot: 写获取token失败");
							MyProgressDialog.dismissProgressDialog(context);
						}
					}
				}
			}, 100);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: getToken: " + e.getMessage());
        }
    }

	Handler handlerGetToken;

}
