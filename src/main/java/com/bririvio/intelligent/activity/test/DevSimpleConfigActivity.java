/*
 * Lets a user pick a device configuration by name on another screen, then fetch it from the device
 * and show the result as text. onCreate binds a DevConfigManager to the device id passed in the
 * intent. The chosen name, command id and sample JSON come back through onActivityResult into
 * fields. The get button then runs getConfig, checkFunSupport and dealWithCheckFunSupport, and the
 * listener in that last step writes the reply into etConfigData and stores a parsed copy in
 * configs. A config must be picked before the get button does anything.
 */
package com.bririvio.intelligent.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.lib.MsgContent;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.StringUtils;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;

import java.util.HashMap;

public class DevSimpleConfigActivity extends BaseActivity implements View.OnClickListener {

    String TAG = DevSimpleConfigActivity.class.getName();

    private String devId;
    private DevConfigManager devConfigManager;
    /**
     * Results keyed by config name: typed beans for "NetWork.PMS" and "FbExtraStateCtrl", the raw
     * JSON string for any other name.
     */
    private HashMap<String, Object> configs;


    private RelativeLayout rlSelectConfigName;
    private Button btnGetConfig;
    private Button btnSaveConfig;
    private EditText etSendData;
    private EditText etConfigData;
    private TextView tvSelectConfigName;
    private TextView tvChnId;
    private TextView tvConfigName;

    private String jsonName;
    private String configName;
    private String jsonData;
    private String jsonExample;



    /**
     * -1 means no channel, so the request name shown gets no channel suffix.
     */
    private Integer configChn = -1;
    /**
     * Stays null until the first selection comes back, and from then on holds the returned "cmdId"
     * extra.
     */
    private Integer cmdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_xm_dev_config);

        // The config manager is bound once to this device id, so every fetch on this screen
        // targets the same device.
        devId = getIntent().getStringExtra("devId");
        devConfigManager = DevConfigManager.create(devId);
        configs = new HashMap<>();

        initView(this, "设备配置JSON数据简单交互");
        init();

    }

    private void init() {

        rlSelectConfigName = findViewById(R.id.rl_select_config_name);
        tvSelectConfigName = findViewById(R.id.tv_select_config_name);
        tvChnId = findViewById(R.id.tv_chn_id);
        tvConfigName = findViewById(R.id.tv_config_name);

        etSendData = findViewById(R.id.et_send_data);
        etConfigData = findViewById(R.id.et_config_data);
        btnGetConfig = findViewById(R.id.btn_get_config);
        btnSaveConfig = findViewById(R.id.btn_save_config);


        rlSelectConfigName.setOnClickListener(this);
        btnGetConfig.setOnClickListener(this);
        btnSaveConfig.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_config_name:
                //配置项选择从新走这里
                Intent intent = new Intent(this, ConfigNameSelActivity.class);
                // Request code 0 is not checked on return; any OK result with data is treated as a
                // selection.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_get_config:
                // jsonName is set only by dealWithSearchData, so the button does nothing useful
                // until a selection has returned a name.
                if (StringUtils.isStringNULL(jsonName)) {
                    showToast("请选择配置名称");
                    return;
                }
                // Only a missing cmdId or 1042 triggers a fetch; any other cmdId makes the button
                // do nothing.
                if (cmdId == null || cmdId == 1042) {
                    getConfig(jsonName, configChn);
                    // This preview is written at once, and the asynchronous listener later
                    // overwrites it. With jsonName "NetWork.PMS" and chn -1 it reads
                    // {"Name":"NetWork.PMS","SessionID":"0x08"}, and with chn 2 the Name becomes
                    // "NetWork.PMS.[2]".
                    JSONObject jsonObject = new JSONObject();
                    if (configChn == -1)
                        jsonObject.put("Name", jsonName);
                    else
                        jsonObject.put("Name", jsonName + ".[" + configChn + "]");
                    jsonObject.put("SessionID", "0x08");
                    etConfigData.setText(jsonObject.toJSONString());
                }
                break;
        }
    }

    private void getConfig(String jsonName, int chn) {
        checkFunSupport(jsonName, chn);
    }

    private void checkFunSupport(final String jsonName, final int chn) {
        // Only "FbExtraStateCtrl" waits for an ability query ("OtherFunction", "SupportStatusLed")
        // before fetching. Every other name is fetched directly.
        switch (jsonName) {
            case "FbExtraStateCtrl":
                DeviceManager.getInstance().getDevAbility(devId, new DeviceManager.OnDevManagerListener<Boolean>() {
                    @Override
                    public void onSuccess(String s, int mSeq, Boolean bean) {
                        //当前设备是否支持
                        if (!bean) {
                            Log.d(TAG, "xiongmai: onSuccess: 该配置不支持");
                            showToast("该配置不支持");
                        } else {
                            dealWithCheckFunSupport(jsonName, chn);
                        }
                    }

                    @Override
                    public void onFailed(String errId, int mSeq, String msg, int code) {

                    }
                }, "OtherFunction", "SupportStatusLed");
                break;

            default:
                dealWithCheckFunSupport(jsonName, chn);
                break;
        }
    }

    /**
     * The listener, name and channel must all be set on the DevConfigInfo before getDevConfig
     * submits it.
     */
    private void dealWithCheckFunSupport(String jsonName, int chn) {
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DevConfigManager.OnDevConfigResultListener() {

            @Override
            public void onSuccess(String devId, int msgId, Object bean) {

                // A String result is shown as-is, and any other bean is serialised to JSON for
                // display.
                if (bean instanceof String) {
                    Log.d(TAG, "xiongmai: onSuccess: " + ((String) bean));
                    etConfigData.setText(((String) bean));

                } else {
                    Log.d(TAG, "xiongmai: onSuccess: " + JSON.toJSONString(bean));
                    etConfigData.setText(JSON.toJSONString(bean));
                }

            }

            @Override
            public void onFailed(String devId, int msgId, String jsonName, int errId) {

                // -11406 gets its own message; any other error shows the generic failure text with
                // the code appended.
                if (errId == -11406) {
                    Log.d(TAG, "xiongmai: onFailed: 该配置设备不支持或者不是配置类型");
                    etConfigData.setText("该配置设备不支持或者不是配置类型");
                } else {
                    Log.d(TAG, "xiongmai: onFailed: 数据获取失败：" + errId);
                    etConfigData.setText("数据获取失败：" + errId);
                }
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent msgContent) {

                // Negative arg1 results are dropped here; the parse below uses msgContent.str as
                // the config name.
                if (msg.arg1 < 0) {
                    return;
                } else {
                    HandleConfigData<Object> devData = new HandleConfigData<>();
                    String mJsonResult = G.ToStringJson(msgContent.pData);
                    switch (msgContent.str) {
                        case "NetWork.PMS":
                            if (devData.getDataObj(mJsonResult, NetworkPmsBean.class)) {
                                configs.put(msgContent.str, devData.getObj());
                            }
                            break;

                        case "FbExtraStateCtrl":
                            if (devData.getDataObj(mJsonResult, FbExtraStateCtrlBean.class)) {
                                configs.put(msgContent.str, devData.getObj());
                            }
                            break;

                        default:
                            // Names without a bean class are stored as the raw JSON string.
                            configs.put(msgContent.str, mJsonResult);
                            break;
                    }

                }

            }
        });
        devConfigInfo.setJsonName(jsonName);
        devConfigInfo.setChnId(chn);
        devConfigManager.getDevConfig(devConfigInfo);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or one without data leaves the current selection untouched.
        if (resultCode == RESULT_OK && data != null) {
            dealWithSearchData(data);
        }
    }

    private void dealWithSearchData(Intent data) {
        jsonName = data.getStringExtra("jsonName");
        configName = data.getStringExtra("configName");
        jsonData = data.getStringExtra("jsonData");
        // A result without "cmdId" counts as 1042, which the get button accepts.
        cmdId = data.getIntExtra("cmdId", 1042);

        tvSelectConfigName.setText(configName);
        tvConfigName.setText(configName);

        // A missing name still updates the labels, but jsonName is now null, so the next get press
        // only shows the toast.
        if (jsonName == null) {
            return;
        }
        // jsonExample keeps the last non-empty sample. If the new jsonData is empty, the previous
        // selection's sample is copied back into jsonData and stays in the send box.
        if (!StringUtils.isStringNULL(jsonData)) {
            jsonExample = jsonData;
        }
        if (!StringUtils.isStringNULL(jsonExample)) {
            jsonData = jsonExample;
        }
        etSendData.setText(jsonExample);

    }
}
