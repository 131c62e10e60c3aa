/*
 * Lists cloud storage packages for the device named by the "devId" intent extra, lets the user
 * pick one, and buys it through Alipay, or records it directly when its price is the string
 * "0.00". onCreate fetches the package catalogue into cloudPackageTypeInfos, which two nested
 * adapters render; every onResume fetches the device's current package into packageName and
 * expireStamp and redraws the status panel. Tapping a package in an inner grid copies its id,
 * price, duration and deductions into activity fields that the buy button, the pay-type popup and
 * the order upload later read. A paid purchase runs showSelectPayType, getAliPayOrderStr,
 * jumpToAliPay on a worker thread, mHandler on the main thread, uploadPayResult, and finally
 * getDevCloudState to refresh the status.
 */
package com.bririvio.intelligent.activity.xm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.alipay.AuthResult;
import com.bririvio.intelligent.alipay.PayResult;
import com.bririvio.intelligent.bean.cloud.CloudPackageBean;
import com.bririvio.intelligent.bean.cloud.CloudPackageInfo;
import com.bririvio.intelligent.bean.cloud.CloudPackageTypeInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyGridView;
import com.bririvio.intelligent.view.MyListView;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.manager.sysability.OnSysAbilityResultListener;
import com.manager.sysability.SysAbilityManager;
import com.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener so each top-level clickable view wired in init is handled in onClick
 * by view id, while popup and list-item clicks use their own anonymous listeners.
 */
public class XMCloudPackageActivity extends BaseActivity implements
		OnClickListener {

	private ImageView ivBack, ivMyCloudStorage, ivAgreeProtocol, ivCloseNowBuy;
	String TAG = XMCloudPackageActivity.class.getName();
	private RelativeLayout rlUseCloudStorage;
	private LinearLayout llNotUseCloudStorage, llLoading, llBuyCloudPackage;
	private TextView tvCurCloudPackageName, tvCurCloudPackageEndDate,
			tvCurCloudPackageStatus, tvBuyProtocol, tvBuyPrice, tvBuyMonths,
			tvBuyCloudPackage;
	private MyListView mlvCloudPackage;
	CloudPackageTypeAdapter cloudPackageTypeAdapter;
	/**
	 * devId comes from the launching intent and may be null; payType is sent with the order upload
	 * and is reset to "1" whenever the pay-type popup opens.
	 */
	private String devId, payType = "1";
	/**
	 * The outer adapter holds this same list object, so setData appends to it and the selection
	 * loop flips flags on its nested items; swapping in a new list would leave the adapter showing
	 * the old one.
	 */
	private ArrayList<CloudPackageTypeInfo> cloudPackageTypeInfos = new ArrayList<>();
	private ArrayList<CloudPackageInfo> cloudPackageInfos = new ArrayList<>();
	private SysAbilityManager sysAbilityManager;
	/**
	 * Set by dealWithStorageInfo and dealWithStorageState: 0 when the support key is absent, 1
	 * when enabled, normal and unexpired, 2 when enabled but abnormal or expired, 3 when not
	 * enabled.
	 */
	private int storageState;

	/**
	 * The buy button requires this to be true; the checkbox toggles it and picking a package
	 * forces it to true.
	 */
	private boolean isAgreeProtocol = false;

	/**
	 * packageName is filled by getDevCloudState, and an empty value is what updateCloudState
	 * treats as "no package". buyPrice and buyPackageId stay empty until a package item is tapped.
	 */
	private String packageName = "", buyPrice = "", buyPackageId = "";
	private int buyPackageType, buyTime;
	private String deductions = "", platformDeductions = "";
	/**
	 * Compared against System.currentTimeMillis, so it is handled as epoch milliseconds; it stays
	 * 0 until the server returns an expireTime.
	 */
	long expireStamp;
	private DiagAlertDialog dialogTipPayFail;
	/**
	 * 1 means Alipay is ticked in the pay-type popup and 0 means nothing is ticked;
	 * showSelectPayType resets it to 1.
	 */
	int selectPayType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// devId is read before init and the catalogue request, and init binds the adapter to the
		// shared list first, so items appended by setData show up when it calls
		// notifyDataSetChanged.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_storage_package);
		sysAbilityManager = SysAbilityManager.getInstance();
		devId = getIntent().getStringExtra("devId");
		init();
		getCloudPackageInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the first, so the status panel refreshes after returning
		// from XMMyCloudStorageActivity or from the payment flow.
		getDevCloudState();

	}

	private void init() {
		ivBack = findViewById(R.id.iv_title_bar_left);
		ivMyCloudStorage = findViewById(R.id.iv_my_cloud_storage);
		rlUseCloudStorage = findViewById(R.id.rl_dev_use_cloud_storage);
		llNotUseCloudStorage = findViewById(R.id.ll_dev_not_use_cloud_storage);
		llLoading = findViewById(R.id.ll_loading);
		ivAgreeProtocol = findViewById(R.id.iv_agree_protocol);
		ivCloseNowBuy = findViewById(R.id.iv_close_now_buy);
		tvBuyProtocol = findViewById(R.id.tv_cloud_storage_pay_protocol);
		llBuyCloudPackage = findViewById(R.id.ll_buy_cloud_package);
		tvBuyPrice = findViewById(R.id.tv_buy_price);
		tvBuyMonths = findViewById(R.id.tv_buy_months);
		tvBuyCloudPackage = findViewById(R.id.tv_buy_cloud_package);

		tvCurCloudPackageName = findViewById(R.id.tv_status_cloud_package_name);
		tvCurCloudPackageEndDate = findViewById(R.id.tv_status_cloud_package_end_date);
		tvCurCloudPackageStatus = findViewById(R.id.tv_status_cloud_package_status);

		mlvCloudPackage = findViewById(R.id.mlv_cloud_package);
		cloudPackageTypeAdapter = new CloudPackageTypeAdapter(XMCloudPackageActivity.this, cloudPackageTypeInfos);
		mlvCloudPackage.setAdapter(cloudPackageTypeAdapter);


		// The agreement box starts unticked every time init runs; a later package pick ticks it
		// again.
		isAgreeProtocol = false;
		ivAgreeProtocol.setImageResource(R.mipmap.ic_chose_no);
		ivBack.setOnClickListener(this);
		ivMyCloudStorage.setOnClickListener(this);
		ivAgreeProtocol.setOnClickListener(this);
		tvBuyProtocol.setOnClickListener(this);
		tvBuyCloudPackage.setOnClickListener(this);
		ivCloseNowBuy.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key returns result code 101 with an empty intent, the same result as the
			// title-bar back button.
			XMCloudPackageActivity.this.setResult(101, new Intent());
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_bar_left:
				XMCloudPackageActivity.this.setResult(101, new Intent());
				finish();
				break;
			case R.id.iv_my_cloud_storage:
				Intent intent1 = new Intent(XMCloudPackageActivity.this, XMMyCloudStorageActivity.class);
				intent1.putExtra("devId", devId);
				startActivity(intent1);
				break;
			case R.id.iv_agree_protocol:
				if (!isAgreeProtocol) {
					isAgreeProtocol = true;
					ivAgreeProtocol.setImageResource(R.mipmap.ic_chose_ok);
				} else {
					isAgreeProtocol = false;
					ivAgreeProtocol.setImageResource(R.mipmap.ic_chose_no);
				}
				break;
			case R.id.tv_cloud_storage_pay_protocol:
				showBuyTip();
				break;
			case R.id.tv_buy_cloud_package:
				// Blocks a new purchase while a package is still running. For example, with a
				// non-empty packageName and an expireStamp later than now, it shows a toast and
				// returns; an empty packageName or a past expireStamp lets the purchase continue.
				if (!TextUtils.isEmpty(packageName) && System.currentTimeMillis() < expireStamp) {
					showToast("您有已开通的套餐正在使用中");
					return;
				}
				// The agreement check comes after the active-package check, so an active package
				// is reported first even when the box is unticked.
				if (!isAgreeProtocol) {
					showToast("接受购买须知才可购买");
					return;
				}
				// A price of exactly "0.00" skips the pay-type popup and Alipay. It uploads the
				// order with empty status, trade number, amount and pay type, which
				// uploadPayResult sends as null, and it shows the loading indicator. If no package
				// was picked, buyPrice is empty and the flow continues to showSelectPayType with
				// an empty package id.
				if (!TextUtils.isEmpty(buyPrice) && buyPrice.equals("0.00")){
					uploadPayResult("","","","",true);
					return;
				}
				showSelectPayType();
				break;
			case R.id.iv_close_now_buy:
				llBuyCloudPackage.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the payV2 result map, and SDK_AUTH_FLAG
	 * carries an auth result map.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * 处理支付宝支付与授权结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// The Handler is built on the main thread with the default looper, so handleMessage runs
		// there. This lets the worker thread in jumpToAliPay post its result and have the toasts
		// and network calls that follow run on the UI thread.
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					Log.d(TAG, "myResponse: handleMessage: 支付结果：" +payResult);
					// resultInfo is a JSON string; below, the trade number and amount are read
					// from its nested alipay_trade_app_pay_response object.
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						showToast("支付成功");
						// Both values stay empty if resultInfo is not JSON or lacks the keys; the
						// exception is only printed and the upload still goes ahead.
						String out_trade_no = "", total_amount = "";
						try {

							JSONObject jsonResultInfo = new JSONObject(resultInfo);
							if (jsonResultInfo.has("alipay_trade_app_pay_response")) {
								JSONObject jsonResult = jsonResultInfo.getJSONObject("alipay_trade_app_pay_response");
								if (jsonResult.has("out_trade_no"))
									out_trade_no = jsonResult.getString("out_trade_no");
								if (jsonResult.has("total_amount"))
									total_amount = jsonResult.getString("total_amount");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Even on status 9000 the order is reported to the server. Only a server
						// code 200 shows the opened toast and refreshes the package state.
						uploadPayResult(resultStatus,out_trade_no,total_amount,payType,false);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						String out_trade_no = "", total_amount = "";
						try {

							JSONObject jsonResultInfo = new JSONObject(resultInfo);
							if (jsonResultInfo.has("alipay_trade_app_pay_response")) {
								JSONObject jsonResult = jsonResultInfo.getJSONObject("alipay_trade_app_pay_response");
								if (jsonResult.has("out_trade_no"))
									out_trade_no = jsonResult.getString("out_trade_no");
								if (jsonResult.has("total_amount"))
									total_amount = jsonResult.getString("total_amount");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Failed, cancelled and pending statuses are uploaded too, before the
						// matching toast, so the server receives every outcome the SDK returns.
						uploadPayResult(resultStatus,out_trade_no,total_amount,payType,false);
						String tipMessage = "";
						// Maps each SDK status string to a toast text; any status not listed falls
						// to the generic unknown-error message.
						if (TextUtils.equals(resultStatus, "8000")) {
							tipMessage = "正在处理中，支付结果未知";
						} else if (TextUtils.equals(resultStatus, "4000")) {
							tipMessage = "支付失败";
						} else if (TextUtils.equals(resultStatus, "5000")) {
							tipMessage = "重复请求";
						} else if (TextUtils.equals(resultStatus, "6001")) {
							tipMessage = "用户取消支付";
						} else if (TextUtils.equals(resultStatus, "6002")) {
							tipMessage = "网络连接出错";
						} else if (TextUtils.equals(resultStatus, "6004")) {
							tipMessage = "支付结果未知";
						} else {
							tipMessage = "支付失败，未知错误";
						}
						showToast(tipMessage);
					}
					break;
				}
				case SDK_AUTH_FLAG: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();

					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					} else {
						// 其他状态值则为授权失败
					}
					break;
				}
				default:
					break;
			}
		}

	};

	private void jumpToAliPay(final String orderInfo) {
		// An empty or null order string from the server stops here with a toast, so PayTask is
		// never started without order data.
		if (TextUtils.isEmpty(orderInfo)){
			showToast("订单信息无效");
			return;
		}
		Log.d(TAG, "myResponse: jumpToAliPay: 支付宝支付订单信息 orderInfo：" + orderInfo);

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(XMCloudPackageActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// Each call starts a new thread, which ends after one payment attempt.
		payThread.start();
	}

	private void getXMCloudState() {
		// Asks SysAbilityManager for the device's ability info and hands the callback result to
		// dealWithStorageInfo; when devId is empty nothing is requested.
		if (!TextUtils.isEmpty(devId)) {
			sysAbilityManager.getSysDevAbilityInfos(context, devId, true, new OnSysAbilityResultListener<SysDevAbilityInfoBean>() {

				@Override
				public void onSupportResult(SysDevAbilityInfoBean sysAbilityBean, boolean isDevConnectTo) {
					dealWithStorageInfo(sysAbilityBean);
				}
			});
		}
	}

	/**
	 * Reads the cloud-video config keys from the ability bean. Only when the support key is set
	 * does it work out enabled, normal and expired flags and pass them on; otherwise it just sets
	 * storageState to 0.
	 */
	private void dealWithStorageInfo(SysDevAbilityInfoBean systemAbility) {
		//是否支持云存储
		if (systemAbility.isConfigSupport("xmc.css.vid.support")) {
			//云存是否启用
			boolean storageEnable = systemAbility.isConfigSupport("xmc.css.vid.enable");
			//云存状态是否正常
			boolean storageNormal = systemAbility.isConfigSupport("xmc.css.vid.normal");
			String expirationTime = "";
			boolean storageExpire = true;
			try {
				// The config value is seconds since epoch. Any exception from reading or parsing
				// it is caught and leaves expirationTime empty and storageExpire true. Example: a
				// value of 2000 formats 2000000 ms, and since the current seconds exceed 2000 it
				// counts as expired.
				long expireTime = Long.parseLong(systemAbility.getConfig("xmc.css.vid.expirationtime", false).toString());
				// A value of zero or less keeps the defaults, so the storage counts as expired and
				// shows an empty date.
				if (expireTime > 0L) {
					expirationTime = TimeUtils.showNormalFormat(expireTime*1000L);
					storageExpire = expireTime > (System.currentTimeMillis()/1000L) ? false : true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dealWithStorageState(storageEnable, storageNormal, storageExpire, expirationTime);

		} else {
			storageState = 0;
		}
	}

	private void dealWithStorageState(boolean storageEnable, boolean storageNormal, boolean storageExpire, String expirationTime) {
		// The name text is set before any branch, so it is written even when storage is not
		// enabled; none of these branches change panel visibility.
		tvCurCloudPackageName.setText("3天报警服务");
		if (storageEnable) {
			// An abnormal state and an expired state are treated alike, as expired, and both show
			// the expiry date.
			if (!storageNormal || storageExpire) {
				storageState = 2;
				tvCurCloudPackageStatus.setText("已到期");
				tvCurCloudPackageEndDate.setText("到期时间："+expirationTime);
			} else {
				storageState = 1;
				tvCurCloudPackageStatus.setText("使用中");
				tvCurCloudPackageEndDate.setText("到期时间："+expirationTime);
			}
		} else {
			storageState = 3;
		}
	}
	private void updateCloudState(){
		// An empty packageName shows the "not in use" panel. Otherwise the "in use" panel shows
		// the name, the formatted expiry and a status based on expireStamp. Both branches hide the
		// loading view.
		if (TextUtils.isEmpty(packageName)) {
			llLoading.setVisibility(View.GONE);
			rlUseCloudStorage.setVisibility(View.GONE);
			llNotUseCloudStorage.setVisibility(View.VISIBLE);
		} else {
			rlUseCloudStorage.setVisibility(View.VISIBLE);
			llNotUseCloudStorage.setVisibility(View.GONE);
			llLoading.setVisibility(View.GONE);
			tvCurCloudPackageName.setText(packageName);
			// expireStamp is passed as a decimal string to the app's own TimeUtils, not the
			// com.utils one used in dealWithStorageInfo.
			tvCurCloudPackageEndDate.setText("到期时间："+ com.bririvio.intelligent.utils.TimeUtils.getStrTimeNewM(String.valueOf(expireStamp)));
			if (System.currentTimeMillis() < expireStamp) {
				tvCurCloudPackageStatus.setText("使用中");
			} else {
				tvCurCloudPackageStatus.setText("已到期");
			}
		}
	}
	private void uploadPayResult(String resultStatus,String outTradeNo, String totalAmount, String payType, boolean hasNetLoading) {
		// Saves the order on the server, using the same common fields as the other requests plus
		// device, package and payment data; buyPackageId is whatever was picked last.
		String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/saveOrder";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(XMCloudPackageActivity.this)));
		map.put("phoneType", "3");
		map.put("timestamp", com.bririvio.intelligent.utils.TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context,
				"mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context,
				"userToken", ""));
		map.put("videoId", devId);
		// userId is filled from the same stored "mobilePhone" value as mobilephone.
		map.put("userId", SharedPreference.getInstance().getString(context,
				"mobilePhone", ""));
		map.put("packageId", buyPackageId);
		// Empty strings become null values, so every key is still present in the map when the
		// result fields are missing, as on the free-package path.
		map.put("outTradeNo", TextUtils.isEmpty(outTradeNo) ? null : outTradeNo);
		map.put("resultStatus", TextUtils.isEmpty(resultStatus) ? null : resultStatus);
		map.put("totalAmount", TextUtils.isEmpty(totalAmount) ? null : totalAmount);
		map.put("payType", TextUtils.isEmpty(payType) ? null : payType);
		HttpRequest.postCommon(XMCloudPackageActivity.this, url, map, hasNetLoading, R.string.loading, new MyStringCallback() {
			@Override
			public void myResponse(String userToken) {
				Log.d(TAG, "uploadPayResult: myResponse:" + userToken);
				try {
					JSONObject jsonObject = new JSONObject(userToken);
					// Code 200 shows a toast and refetches the package state. Any other code shows
					// the server's msg in a dialog. A reply without code, or a non-200 reply
					// without msg, throws and is only printed.
					if (jsonObject.getInt("code") == 200) {
						showToastLong("已开通");
						getDevCloudState();
					}else{
						showTipPayFail(jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String error) {
				Log.d(TAG, "uploadPayResult: myOnError:" + error);
				showToast(getResources().getString(R.string.request_fail));
			}
		});


	}
	private void getAliPayOrderStr(String payPackageId) {
		// Needs the picked package id; if none was picked the user is told to choose again and no
		// request is sent.
		if (TextUtils.isEmpty(payPackageId)){
			showToast("选择套餐无效，请重新选择");
			return;
		}
		String url = HttpConstant.MAIN_URL + "smartlock/api/pay/getOrderStrFromAli";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(XMCloudPackageActivity.this)));
		map.put("phoneType", "3");
		map.put("timestamp", com.bririvio.intelligent.utils.TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context,
				"mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context,
				"userToken", ""));
		map.put("packageId", payPackageId);
		HttpRequest.postCommon(XMCloudPackageActivity.this, url, map, false, R.string.loading, new MyStringCallback() {
			@Override
			public void myResponse(String userToken) {
				Log.d(TAG, "getAliPayOrderStr: myResponse:" + userToken);
				try {
					JSONObject jsonObject = new JSONObject(userToken);
					if (jsonObject.getInt("code") == 200) {
						// On success data holds the order string that is handed straight to
						// jumpToAliPay.
						String orderInfo = jsonObject.getString("data");
						jumpToAliPay(orderInfo);
					} else if (jsonObject.getInt("code") == 1002) {
						showToast(jsonObject.getString("msg"));
					} else {
						int code = jsonObject.getInt("code");
						showToast(ErrorCode.getInstance().getResId(code));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void myOnError(String error) {
				Log.d(TAG, "getAliPayOrderStr: myOnError:" + error);
				showToast(getResources().getString(R.string.request_fail));
			}
		});

	}

	private void getDevCloudState() {
		// Fetches the device's current package for devId and stores its name and expiry in the
		// shared fields that updateCloudState and the buy-button checks read.
		String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/getPackageUseInfo";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(XMCloudPackageActivity.this)));
		map.put("phoneType", "3");
		map.put("timestamp", com.bririvio.intelligent.utils.TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context,
				"mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context,
				"userToken", ""));
		map.put("videoId", devId);
		map.put("userId", SharedPreference.getInstance().getString(context,
				"mobilePhone", ""));

		HttpRequest.postCommon(XMCloudPackageActivity.this, url, map, false, R.string.loading, new MyStringCallback() {
			@Override
			public void myResponse(String userToken) {
				Log.d(TAG, "getDevCloudState: myResponse:" + userToken);
				try {
					JSONObject jsonObject = new JSONObject(userToken);
					if (jsonObject.getInt("code") == 200) {
						// Fields are overwritten only when present, so a reply without data, or
						// data without a key, keeps the previous packageName or expireStamp.
						if (jsonObject.has("data")) {
							JSONObject jsonObject1 = jsonObject.getJSONObject("data");
							if (jsonObject1.has("packageName"))
								packageName = jsonObject1.getString("packageName");
							if (jsonObject1.has("expireTime"))
								expireStamp = jsonObject1.getLong("expireTime");
						}

					} else {
						int code = jsonObject.getInt("code");
						showToast(ErrorCode.getInstance().getResId(code));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "myResponse: getDevCloudState: " + e.getMessage());
				}finally {
					// finally redraws the panel even when parsing fails, so the loading view is
					// hidden; myOnError does not call updateCloudState.
					updateCloudState();
				}
			}

			@Override
			public void myOnError(String error) {
				Log.d(TAG, "getDevCloudState: myOnError:" + error);
				showToast(getResources().getString(R.string.request_fail));
			}
		});

	}

	private void getCloudPackageInfo() {

		String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/getPackageInfo";
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(XMCloudPackageActivity.this)));
		map.put("phoneType", "3");
		map.put("timestamp", com.bririvio.intelligent.utils.TimeUtils.getCurTimestamp());
		map.put("mobilephone", SharedPreference.getInstance().getString(context,
				"mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context,
				"userToken", ""));

		HttpRequest.postCommon(XMCloudPackageActivity.this, url, map, false, R.string.loading, new MyStringCallback() {
			@Override
			public void myResponse(String userToken) {
				Log.d(TAG, "getCloudPackageInfo: myResponse:" + userToken);

				setData(userToken);
			}

			@Override
			public void myOnError(String error) {
				Log.d(TAG, "getCloudPackageInfo: myOnError:" + error);
				showToast(getResources().getString(R.string.request_fail));
			}
		});
	}

	private void setData(String userToken) {
		try {
			Gson gson = new Gson();
			// Gson maps the reply onto CloudPackageBean. Any exception, such as malformed JSON or
			// a null data list reaching addAll, is caught and logged, and the list is left as it
			// was.
			CloudPackageBean cloudStoragePackageBean = gson.fromJson(userToken, CloudPackageBean.class);
			if (cloudStoragePackageBean.getCode() == 200) {
				// Appends rather than replaces, so the list holds exactly one catalogue only
				// because this runs once per activity.
				cloudPackageTypeInfos.addAll(cloudStoragePackageBean.getData());
				if (cloudPackageTypeAdapter != null)
					cloudPackageTypeAdapter.notifyDataSetChanged();

			} else {
				// Code 40002 is skipped silently; other non-200 codes show the mapped error
				// resource.
				if (cloudStoragePackageBean.getCode() != 40002)
					showToast(ErrorCode.getInstance().getResId(cloudStoragePackageBean.getCode()));
			}


		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "myResponsesetData: " + e.getMessage());
		}


	}

	/**
	 * Outer list adapter: one row per package type, each holding a grid driven by a
	 * CloudPackageAdapter.
	 */
	class CloudPackageTypeAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater inflater;
		ArrayList<CloudPackageTypeInfo> lists;

		public CloudPackageTypeAdapter(Context mContext, ArrayList<CloudPackageTypeInfo> lists) {
			this.mContext = mContext;
			this.lists = lists;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return lists == null ? 0 : lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view and holder are inflated on every call, so each row and its grid adapter
			// are rebuilt on every notifyDataSetChanged.
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cloud_package_type, parent, false);
			holder.tvPackageName = convertView.findViewById(R.id.tv_cloud_package_name);
			holder.tvPackageIntroduce = convertView.findViewById(R.id.tv_cloud_package_introduce);
			holder.mgvCloudPackage = convertView.findViewById(R.id.mgv_cloud_package);
			convertView.setTag(holder);
			CloudPackageTypeInfo bean = lists.get(position);
			holder.tvPackageName.setText(bean.getPackageName());
			holder.tvPackageIntroduce.setText(bean.getIntroduce());
			// ArrayList.addAll copies references, so the grid holds the same CloudPackageInfo
			// objects as cloudPackageTypeInfos, and the selection flags set by the click loop
			// appear once rows are rebuilt.
			ArrayList<CloudPackageInfo> lists1 = new ArrayList<>();
			lists1.addAll(bean.getPackageInfo());
			CloudPackageAdapter cloudPackageInfoAdapter = new CloudPackageAdapter(XMCloudPackageActivity.this, lists1);
			holder.mgvCloudPackage.setAdapter(cloudPackageInfoAdapter);
			return convertView;
		}

		class ViewHolder {
			TextView tvPackageName, tvPackageIntroduce;
			MyGridView mgvCloudPackage;

		}
	}


	/**
	 * Grid adapter for one package type's items. Each cell shows months, pay amount, an optional
	 * original price and tag, and a highlight when selected; a tap makes that package the purchase
	 * target.
	 */
	class CloudPackageAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater inflater;
		ArrayList<CloudPackageInfo> lists;

		public CloudPackageAdapter(Context mContext, ArrayList<CloudPackageInfo> lists) {
			this.mContext = mContext;
			this.lists = lists;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return lists == null ? 0 : lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cloud_package_info, parent, false);
			holder.llCloudPackage = convertView.findViewById(R.id.ll_cloud_package);
			holder.tvExpirationDate = convertView.findViewById(R.id.tv_expiration_date);
			holder.tvPayAmount = convertView.findViewById(R.id.tv_pay_amount);
			holder.tvPrice = convertView.findViewById(R.id.tv_price);
			holder.tvTag = convertView.findViewById(R.id.tv_cloud_package_tag);
			convertView.setTag(holder);
			CloudPackageInfo bean = lists.get(position);
			holder.tvTag.setVisibility(View.GONE);
			// expirationDate is shown as a count of months, the same value later shown as the
			// purchase duration.
			holder.tvExpirationDate.setText(bean.getExpirationDate() + "个月");
			holder.tvPayAmount.setText(bean.getPayAmount());
			// The original price is shown only when it differs from the pay amount. INVISIBLE, not
			// GONE, keeps its space so the cells line up.
			if (!TextUtils.isEmpty(bean.getPrice())) {
				if (bean.getPrice().equals(bean.getPayAmount())) {
					holder.tvPrice.setVisibility(View.INVISIBLE);
				} else {
					holder.tvPrice.setVisibility(View.VISIBLE);
					holder.tvPrice.setText("原价¥" + bean.getPrice());
				}
			} else {
				holder.tvPrice.setVisibility(View.INVISIBLE);

			}
			if (!TextUtils.isEmpty(bean.getTag())) {
				holder.tvTag.setVisibility(View.VISIBLE);
				holder.tvTag.setText(bean.getTag());
			} else {
				holder.tvTag.setVisibility(View.GONE);
			}
			if (bean.isSelected()) {
				holder.llCloudPackage.setBackground(getResources().getDrawable(R.drawable.shape_xm_button_ground_white_green_line));
			} else {
				holder.llCloudPackage.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_white_gray_line));
			}
			holder.llCloudPackage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Copies the tapped package into the activity fields that the buy button,
					// showSelectPayType and uploadPayResult read later.
					buyPrice = bean.getPayAmount();
					buyPackageType = bean.getPackageType();
					buyTime = bean.getExpirationDate();
					buyPackageId = bean.getPackageId();
					deductions = bean.getDeductions();
					platformDeductions = bean.getPlatformDeductions();
                    // Keeps one selection across all types. Each item whose packageId equals the
                    // tapped one is set true and every other item false; for example, tapping id
                    // "b" in the second type clears "a" in the first and "c" in the second.
                    if (cloudPackageTypeInfos !=null&&cloudPackageTypeInfos.size()>0){
                        for (int i = 0; i <cloudPackageTypeInfos.size(); i++) {
                            if (cloudPackageTypeInfos.get(i).getPackageInfo() != null && cloudPackageTypeInfos.get(i).getPackageInfo().size() > 0) {
                                for (int j = 0; j < cloudPackageTypeInfos.get(i).getPackageInfo().size(); j++) {
                                    if (cloudPackageTypeInfos.get(i).getPackageInfo().get(j).getPackageId().equals(bean.getPackageId())) {
                                        cloudPackageTypeInfos.get(i).getPackageInfo().get(j).setSelected(true);
                                    } else {
                                        cloudPackageTypeInfos.get(i).getPackageInfo().get(j).setSelected(false);
                                    }
                                }
                            }
                        }
                    }


					// Rebuilds the outer list so every grid redraws its highlight, then opens the
					// buy bar with price and months, ticks the agreement box and shows the
					// purchase notes popup.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (cloudPackageTypeAdapter != null)
								cloudPackageTypeAdapter.notifyDataSetChanged();
							llBuyCloudPackage.setVisibility(View.VISIBLE);
							isAgreeProtocol = true;
							ivAgreeProtocol.setImageResource(R.mipmap.ic_chose_ok);
							tvBuyPrice.setText("¥" + bean.getPayAmount());
							tvBuyMonths.setText("/" + bean.getExpirationDate() + "个月");

							showBuyTip();

						}
					});


				}
			});


			return convertView;
		}

		class ViewHolder {
			LinearLayout llCloudPackage;
			TextView tvExpirationDate, tvPayAmount, tvPrice, tvTag;

		}
	}

	/**
	 * Each field points to the latest instance of its popup, so that popup's own close handlers
	 * can dismiss it.
	 */
	private PopupWindow windowCloudPackageBuyTip, windowSelectPayTypeTip;

	private void showBuyTip() {
		// A new view and PopupWindow are built on every call; the old reference is dropped, and a
		// new full-screen focusable window is shown over the activity.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mLayoutInflater
				.inflate(R.layout.pop_window_cloud_package_buy_tip, null);
		if (windowCloudPackageBuyTip != null) {
			windowCloudPackageBuyTip = null;
		}
		windowCloudPackageBuyTip = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		windowCloudPackageBuyTip.setFocusable(true);
		// The ARGB value has alpha 0xb0, a partly see-through black that dims the screen behind
		// the full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		windowCloudPackageBuyTip.setBackgroundDrawable(dw);
		windowCloudPackageBuyTip.setOutsideTouchable(true);//设置点击外部消失
		// The agreement checkbox is only the anchor for the window token; Gravity.CENTER with zero
		// offsets places the popup at screen center.
		windowCloudPackageBuyTip.showAtLocation((View) findViewById(R.id.iv_agree_protocol), Gravity.CENTER, 0, 0);

		ImageView ivCloseBuyTip = popupView.findViewById(R.id.iv_close_buy_tip);
		TextView tvBuyTipContent = popupView.findViewById(R.id.tv_cloud_package_buy_tip);
		TextView tvIKnow = popupView.findViewById(R.id.tv_i_know);
		tvBuyTipContent.setText(".购买时请仔细确认所购买的套餐，因错误购买产生的损失，用户需自己承担。\n.若购买服务与实际服务生效服务不一致请及时反馈客服。\n.4G设备购买云存储，会消耗额外的4G流量(此流量用于设备上传报警录像到云端保存，预估4GB/月，具体以实际使用情况为)。\n.我司拥有最终解释权。");
		ivCloseBuyTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				windowCloudPackageBuyTip.dismiss();
			}
		});
		tvIKnow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				windowCloudPackageBuyTip.dismiss();
			}
		});
	}

	private void showSelectPayType() {
		// Builds the order summary popup from the fields set by the last package tap. The old and
		// final amount lines both show buyPrice, while the deductions are shown as separate "-¥"
		// lines.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mLayoutInflater
				.inflate(R.layout.pop_window_cloud_package_select_pay_type, null);
		if (windowSelectPayTypeTip != null) {
			windowSelectPayTypeTip = null;
		}
		windowSelectPayTypeTip = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		windowSelectPayTypeTip.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		windowSelectPayTypeTip.setBackgroundDrawable(dw);
		windowSelectPayTypeTip.setOutsideTouchable(true);//设置点击外部消失
		windowSelectPayTypeTip.showAtLocation((View) findViewById(R.id.tv_buy_cloud_package), Gravity.CENTER, 0, 0);

		TextView tvOldPrice = popupView.findViewById(R.id.tv_old_price);
		ImageView ivCloseBuy = popupView.findViewById(R.id.iv_close_buy);
		TextView tvBuyPackageType = popupView.findViewById(R.id.tv_buy_package_type);
		TextView tvBuyTime = popupView.findViewById(R.id.tv_buy_time);
		TextView tvDeductions = popupView.findViewById(R.id.tv_deductions);
		TextView tvPlatformDeductions = popupView.findViewById(R.id.tv_platform_deductions);
		TextView tvFinalPayAmount = popupView.findViewById(R.id.tv_final_pay_amount);
		RelativeLayout rlSelectPayAlipay = popupView.findViewById(R.id.rl_select_pay_alipay);
		ImageView ivSelectPAyAlipay = popupView.findViewById(R.id.iv_select_pay_alipay);
		TextView tvToPay = popupView.findViewById(R.id.tv_to_pay);

		tvOldPrice.setText("¥" + buyPrice);
		tvBuyPackageType.setText(buyPackageType + "天报警服务");
		tvBuyTime.setText("购买时长 " + buyTime + "个月");
		tvDeductions.setText("-¥" + deductions);
		tvPlatformDeductions.setText("-¥" + platformDeductions);
		tvFinalPayAmount.setText("¥" + buyPrice);
		// Every opening resets the choice to Alipay ticked and payType "1", so a selection made in
		// an earlier popup does not carry over.
		selectPayType = 1;
		payType = "1";
		ivSelectPAyAlipay.setImageResource(R.mipmap.ic_chose_ok);



		ivCloseBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				windowSelectPayTypeTip.dismiss();
			}
		});
		rlSelectPayAlipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Alipay is the only method, so a tap toggles between none (0) and Alipay (1);
				// payType is set back to "1" only on re-ticking.
				if (selectPayType == 1) {
					selectPayType = 0;
					ivSelectPAyAlipay.setImageResource(R.mipmap.ic_chose_no);
				} else {
					selectPayType = 1;
					payType = "1";
					ivSelectPAyAlipay.setImageResource(R.mipmap.ic_chose_ok);
				}
			}
		});
		tvToPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing ticked it shows a toast and stays open; with Alipay ticked it
				// closes and requests the order string for buyPackageId.
				if (selectPayType == 0) {
					showToast("请选择支付方式");
				} else if (selectPayType == 1) {
					windowSelectPayTypeTip.dismiss();
					getAliPayOrderStr(buyPackageId);
				}
			}
		});
	}

	/**
	 * Static helpers that show a system AlertDialog with a confirm button that only closes it;
	 * onDismiss may be null, in which case no dismiss callback runs.
	 */
	private static void showAlert(Context ctx, String info) {
		showAlert(ctx, info, null);
	}

	private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
		new AlertDialog.Builder(ctx)
				.setMessage(info)
				.setPositiveButton(R.string.confirm, null)
				.setOnDismissListener(onDismiss)
				.show();
	}

	private void showTipPayFail(String tipMsg) {
		// A new dialog is made on each call and kept in the field so the button's handler can
		// dismiss that same instance.
		dialogTipPayFail = new DiagAlertDialog(this);
		dialogTipPayFail.setTitle(R.string.tip);
		dialogTipPayFail.setMessageNew(this, tipMsg);
		dialogTipPayFail.setPositiveButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogTipPayFail.dismiss();
			}
		});
		dialogTipPayFail.show();
	}


}
