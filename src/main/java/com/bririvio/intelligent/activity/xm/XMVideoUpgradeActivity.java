/*
 * Shows a device's system info and firmware upgrade state, and runs the upgrade when the user asks
 * for it. onCreate reads the devId extra and binds the views, then fires two requests: the
 * SystemInfo config and an upgrade check. Their listener callbacks post view changes through
 * runOnUiThread. The field curOperation is shared by the check listener and the upgrade listener,
 * so each one ignores callbacks once the other phase has begun. The upgradeType saved by the check
 * is passed on to startDevUpgrade, and isNeedUpgrade decides what the button does.
 */
package com.bririvio.intelligent.activity.xm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.idr.IDRManager;

import org.json.JSONObject;

/**
 * 支持固件版本检查和固件升级。
 */
public class  XMVideoUpgradeActivity extends BaseActivity implements View.OnClickListener {
	String TAG=XMVideoUpgradeActivity.class.getName();
	private TextView tvDevInfo,tvDevUpgradeState;
	private Button btnVideoUpgrade;
	/**
	 * Stays false until a check result of type 1 or 2 arrives, so a click before that only shows
	 * the toast.
	 */
	private boolean isNeedUpgrade=false;
	//设备ID
	private String devId;
	private DiagAlertDialog dialogSetDevSuccessTip;
	/**
	 * 当前正在做什么操作：0检查更新，1升级中
	 */
	private int curOperation;
	/**
	 * 升级类型
	 */
	private int upgradeType;
	/**
	 * 设备配置管理器
	 */
	private DevConfigManager devConfigManager;
	
	/**
	 * These are filled from the SystemInfo reply; a key missing from the reply leaves its field
	 * null, and the label then prints "null" for it.
	 */
	private String serialNo;
	private String hardWare;
	private String hardWareVersion;
	private String softWareVersion;





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// devId must be read before initData, since both requests use it, and init must bind the
		// views before any callback writes to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xm_video_upgrade);

		devId = getIntent().getStringExtra("devId");

		initView(this, "视频固件升级");
		init();
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With no devId no device was used, so there is nothing to log out or put to sleep.
		if(!TextUtils.isEmpty(devId)){
			DeviceManager.getInstance().logoutDev(devId);//登出,释放资源
			IDRManager.sleepNow(this,devId);
		}
	}

	/**
	 * The two requests are not ordered against each other; each callback updates only its own
	 * label.
	 */
	private void initData() {
		//获取设备基础信息
		getXMDevInfo();
		//检查设备更新包
		checkDevUpgrade();
	}

	/**
	 * 获取设备基础信息
	 */
	private void getXMDevInfo() {
		Log.d(TAG, "getXMDevInfo: xiongmai: devId: "+devId);
		MyProgressDialog.showProgressDialog(this,"");
		devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);
		DevConfigInfo configInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
			@Override
			public void onSuccess(String devId, int msgId, Object obj) {
				// The listener can deliver a JSON string or another object; a non-string is
				// serialized with fastjson and shown raw.
				if(obj instanceof String){
					/**配置信息，JSON格式*/
					Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: "+obj);
					try {
						if(!TextUtils.isEmpty(obj.toString())){
							// For {"SystemInfo":{"SerialNo":"A1","HardWare":"H"}} serialNo becomes
							// "A1" and hardWare "H", while both version fields keep their earlier
							// values (null at first).
							JSONObject jsonObj = new JSONObject(obj.toString());
							if(jsonObj.has("SystemInfo")){
								JSONObject jsonObject =jsonObj.getJSONObject("SystemInfo");
								if(jsonObject.has("SerialNo")){
									serialNo=jsonObject.getString("SerialNo");
								}
								if(jsonObject.has("HardWare")){
									hardWare=jsonObject.getString("HardWare");
								}
								if(jsonObject.has("HardWareVersion")){
									hardWareVersion=jsonObject.getString("HardWareVersion");
								}
								if(jsonObject.has("SoftWareVersion")){
									softWareVersion=jsonObject.getString("SoftWareVersion");
								}
							}
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyProgressDialog.dismissProgressDialog(XMVideoUpgradeActivity.this);
								tvDevInfo.setText("序列号："+serialNo+"\n硬件："+hardWare+"\n硬件版本："+hardWareVersion+"\n软件版本："+softWareVersion);
							}
						});

					}catch (Exception e){
						e.printStackTrace();
						Log.e(TAG, "xiongmai: getXMDevInfo: onSuccess: "+e.getMessage());
					}


				}else{
					Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: "+JSON.toJSONString(obj));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyProgressDialog.dismissProgressDialog(XMVideoUpgradeActivity.this);
							tvDevInfo.setText(JSON.toJSONString(obj));
						}
					});
				}
			}
			@Override
			public void onFailed(String devId, int msgId, String jsonName, int errorId) {
				Log.d(TAG, "xiongmai: getXMDevInfo: onFailed: "+"数据获取失败：" + errorId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyProgressDialog.dismissProgressDialog(XMVideoUpgradeActivity.this);
						tvDevInfo.setText("数据获取失败：" + errorId);
					}
				});
			}
		});
		// The name "SystemInfo" is the same key that onSuccess looks up in the reply.
		configInfo.setJsonName("SystemInfo");
		//通道号设为-1
		configInfo.setChnId(-1);
		// 请求数据
		devConfigManager.getDevConfig(configInfo);
	}




	/**
	 * 检查设备更新包
	 */
	private void checkDevUpgrade() {
		// An empty devId returns before the dialog is shown, so no dialog is left open.
		if(TextUtils.isEmpty(devId)){
			Log.e(TAG, "xiongmai: checkDevUpgrade: devId is null");
			return;
		}
		// Phase 0 means this listener's callbacks act until startUpgradeDev sets phase 1.
		curOperation=0;
		MyProgressDialog.showProgressDialog(this,"检查新版本...");
		DeviceManager.getInstance().checkDevUpgrade(devId, new DeviceManager.OnDevUpgradeListener() {
			@Override
			public void onCheckUpgradeResult(int upgradeType, String verInfo,int errorId) {
				//不在升级中才执行
				if(curOperation!=1){
					//关闭dialog
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyProgressDialog.dismissProgressDialog(XMVideoUpgradeActivity.this);
						}
					});
					Log.d(TAG, "xiongmai: checkDevUpgrade: onCheckUpgradeResult: 更新类型：" + upgradeType+" verInfo："+verInfo+" errorId: "+errorId);
					// Saved for startDevUpgrade. Types 1 and 2 both count as "upgrade available";
					// any other type leaves isNeedUpgrade and the labels unchanged.
					XMVideoUpgradeActivity.this.upgradeType=upgradeType;
					switch (upgradeType){
						case 0:
							//无需升级
							onCheckDevUpgradeResult(true,false);
							break;
						case 1:
						case 2:
							//需要升级
							onCheckDevUpgradeResult(true,true);
							break;
					}
				}

			}

			@Override
			public void onUpgradeProgress(int state, int progress, int error, String msg) {
				//不在升级中才执行
				if(curOperation!=1){
					//关闭dialog
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyProgressDialog.dismissProgressDialog(XMVideoUpgradeActivity.this);
						}
					});
					Log.d(TAG, "xiongmai: checkDevUpgrade: onUpgradeProgress: 升级状态："+state+" 升级进度："+progress+" error: "+error+" msg: "+msg);
					// Progress that arrives during the check phase goes to the same state display
					// that the upgrade phase uses.
					onDevUpgradeProgressResult(state,progress);
				}
			}
		});
	}

	/**
	 * 开始升级设备
	 */
	private void startUpgradeDev() {
		if(TextUtils.isEmpty(devId)){
			Log.e(TAG, "xiongmai: startUpgradeDev: devId is null");
			return;
		}
		// Phase 1 mutes the check listener and turns on this listener's handling.
		curOperation=1;
		MyProgressDialog.showProgressDialog(this,"升级中...");
		DeviceManager.getInstance().startDevUpgrade(devId, upgradeType, new DeviceManager.OnDevUpgradeListener() {
			@Override
			public void onCheckUpgradeResult(int upgradeType, String verInfo, int errorId) {
				if(curOperation==1){
					Log.d(TAG, "xiongmai: startUpgradeDev: onCheckUpgradeResult: 更新类型：" + upgradeType+" verInfo："+verInfo+" errorId: "+errorId);
				}
			}

			@Override
			public void onUpgradeProgress(int state, int progress, int error, String msg) {
				if(curOperation==1){
					Log.d(TAG, "xiongmai: startUpgradeDev: onUpgradeProgress: 升级状态："+state+" 升级进度："+progress+" error: "+error+" msg: "+msg);
					// A nonzero error ends handling of that callback with "升级失败" and the code, so
					// its state is never passed to onDevUpgradeProgressResult.
					if(error!=0){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyProgressDialog.dismissProgressDialog(XMVideoUpgradeActivity.this);
								tvDevUpgradeState.setText("升级失败：" + error);
							}
						});
						return;
					}
					onDevUpgradeProgressResult(state,progress);
				}
			}
		});
	}

	/**
	 * 检查升级结果回调
	 * @param result 是否成功
	 * @param isNeedUpgrade 是否需要升级
	 */
	private void onCheckDevUpgradeResult(boolean result ,boolean isNeedUpgrade){
		this.isNeedUpgrade=isNeedUpgrade;
		if(isNeedUpgrade){
			tvDevUpgradeState.setText("有新版本，可点击按钮升级");
			btnVideoUpgrade.setText("有新版本，点击升级");
		}else{
			tvDevUpgradeState.setText("没有最新版本可升级");
			btnVideoUpgrade.setText("已是最新版本");
		}
	}


	/**
	 * State 1 is download, 2 is upload to the device and 3 is the device upgrading; progress is a
	 * percentage. State 10 ends the flow with the success dialog. Other states are ignored here;
	 * a nonzero error code is handled by the caller in startUpgradeDev.
	 */
	private void onDevUpgradeProgressResult(int upgradeState, int upgradeProgress){
		// Example: state 2 with progress 45 shows "正在上传升级包：45%".
		switch (upgradeState){
			case 1:
				tvDevUpgradeState.setText("下载升级包："+ upgradeProgress+"%");
				break;
			case 2:
				tvDevUpgradeState.setText("正在上传升级包："+upgradeProgress+"%");
				break;
			case 3:
				tvDevUpgradeState.setText("升级中："+upgradeProgress+"%");
				break;
			case 10:
				// Closes the "升级中..." dialog that startUpgradeDev opened.
				MyProgressDialog.dismissProgressDialog(this);
				tvDevUpgradeState.setText("升级完成");
				showUpgradeSuccess();
				break;
		}

	}


	private void init() {
		tvDevInfo=findViewById(R.id.tv_xm_dev_info);
		tvDevUpgradeState=findViewById(R.id.tv_xm_dev_upgrade_state);
		btnVideoUpgrade=findViewById(R.id.btn_xm_video_upgrade);
		// The activity is the single click handler; onClick switches on the view id.
		btnVideoUpgrade.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_xm_video_upgrade:
				// The upgrade starts only after a check has reported a new version.
				if (isNeedUpgrade) {
					startUpgradeDev();
				} else {
					showToast("已是最新固件");
				}
				break;
			default:
				break;
		}
	}


	private void showUpgradeSuccess() {
		// A new dialog is built for each success. Its button closes the dialog and finishes the
		// activity, which leads to onDestroy logging the device out.
		dialogSetDevSuccessTip = new DiagAlertDialog(XMVideoUpgradeActivity.this);
		dialogSetDevSuccessTip.setTitle(R.string.tip);
		dialogSetDevSuccessTip.setMessageNew(XMVideoUpgradeActivity.this,"升级成功");
		dialogSetDevSuccessTip.setPositiveButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSetDevSuccessTip.dismiss();
				finish();
			}
		});
		dialogSetDevSuccessTip.show();
	}
}
