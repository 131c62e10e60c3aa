/*
 * Reads a device's System.Sleep config (command 1042), shows which of three LightSleep modes is
 * selected and, for mode 0, its delay; the user can pick a mode, edit the delay and save. onCreate
 * calls getPowerSavingMode. Gson parses the reply into sleepModeInfo, and setData draws the
 * selection from it. A mode click changes only the mode field and the icons. The save click writes
 * mode, and for mode 0 also Delay and Value, into the same nested map, then saveConfig sends the
 * whole map back with the same command and name. The save path edits the loaded map in place, so
 * the load must have succeeded first.
 */
package com.bririvio.intelligent.activity.xm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;

import java.util.HashMap;
import java.util.List;

public class XMWorkModeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = XMWorkModeActivity.class.getName();
    private ImageView ivBack,ivWorkMode0,ivWorkMode1,ivWorkMode2;
    private RelativeLayout rlWorkMode0,rlWorkMode1,rlWorkMode2;
    private TextView tvSave;
    private LinearLayout llLightSleepTime;
    private EditText etLightSleepTime;

    /**
     * A Double because Gson parses JSON numbers into an untyped map as Double. It stays null until
     * the load succeeds or a mode row is clicked.
     */
    Double mode;
    /**
     * 设备ID
     */
    private String devId = "";
    /**
     * 配置管理器
     */
    private DevConfigManager devConfigManager;

    /**
     * Replaced by the parsed reply. The code expects
     * {"System.Sleep":{"LightSleep":{"Mode":n,"Param":[{"Delay":n}]}}}; until a load succeeds the
     * map is empty.
     */
    private HashMap<Object,Object> sleepModeInfo = new HashMap<>();
    /**
     * Default light-sleep delay. It is used when the field is left empty on a mode-0 save, and it
     * is overwritten by a loaded Delay.
     */
    int delay = 300;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_work_mode);
        devId = getIntent().getStringExtra("devId");
        // Fetched once here, because both the read and the write go through this manager.
        devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);
        initView();

        getPowerSavingMode();
    }


    /**
     * 初始化视图控件
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvSave = (TextView) findViewById(R.id.tv_save);
        rlWorkMode0 = (RelativeLayout) findViewById(R.id.rl_work_mode_0);
        rlWorkMode1 = (RelativeLayout) findViewById(R.id.rl_work_mode_1);
        rlWorkMode2 = (RelativeLayout) findViewById(R.id.rl_work_mode_2);
        ivWorkMode0 = (ImageView) findViewById(R.id.iv_work_mode_0);
        ivWorkMode1 = (ImageView) findViewById(R.id.iv_work_mode_1);
        ivWorkMode2 = (ImageView) findViewById(R.id.iv_work_mode_2);
        llLightSleepTime = (LinearLayout) findViewById(R.id.ll_light_sleep_time);
        etLightSleepTime = (EditText) findViewById(R.id.et_light_sleep_time);

        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        rlWorkMode0.setOnClickListener(this);
        rlWorkMode1.setOnClickListener(this);
        rlWorkMode2.setOnClickListener(this);
    }

    private void setData(int errorId){
        // A negative error code leaves the screen untouched. A missing key or wrong type throws
        // inside the try block, is printed, and drawing stops at that point.
        if (errorId >= 0){
            try {
                if (sleepModeInfo != null) {
                    LinkedTreeMap<String, Object> sleepInfo = (LinkedTreeMap<String, Object>) sleepModeInfo.get("System.Sleep");
                    LinkedTreeMap<String, Object> powerSavingMode =(LinkedTreeMap<String, Object>)sleepInfo.get("LightSleep");
                    mode = (Double)powerSavingMode.get("Mode");

                    // Unboxes the Double and compares it numerically, so a loaded 0.0 matches; a
                    // null mode throws and is caught.
                    if (mode==0){
                        ivWorkMode0.setImageResource(R.mipmap.ic_chose_ok);
                        ivWorkMode1.setImageResource(R.mipmap.ic_chose_no);
                        ivWorkMode2.setImageResource(R.mipmap.ic_chose_no);

                        llLightSleepTime.setVisibility(View.VISIBLE);

                        // Only the first Param entry is read. For Delay 120.0 the field shows
                        // "120" and delay becomes 120; intValue truncates any fraction.
                        List<LinkedTreeMap> params = (List<LinkedTreeMap>) powerSavingMode.get("Param");
                        LinkedTreeMap param = null;
                        if (params != null) {
                            param = (LinkedTreeMap) params.get(0);
                        }else {
                            param = null;
                        }
                        if (param != null) {
                            Double delay = (Double) param.get("Delay");
                            etLightSleepTime.setText(delay.intValue()+"");
                            this.delay = delay.intValue();
                        }

                    }else if (mode==1){
                        ivWorkMode0.setImageResource(R.mipmap.ic_chose_no);
                        ivWorkMode1.setImageResource(R.mipmap.ic_chose_ok);
                        ivWorkMode2.setImageResource(R.mipmap.ic_chose_no);
                        llLightSleepTime.setVisibility(View.GONE);
                    }else if (mode == 2){
                        ivWorkMode0.setImageResource(R.mipmap.ic_chose_no);
                        ivWorkMode1.setImageResource(R.mipmap.ic_chose_no);
                        ivWorkMode2.setImageResource(R.mipmap.ic_chose_ok);
                        llLightSleepTime.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询睡眠模式配置信息
     */
    private void getPowerSavingMode() {
        MyProgressDialog.showProgressDialog(XMWorkModeActivity.this, "加载中..");
        DevConfigInfo configInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @Override
            public void onSuccess(String devId, int msgId, String result) {
                try {
                    // The dialog is closed before parsing, so a reply that fails to parse still
                    // closes it.
                    MyProgressDialog.dismissProgressDialog(XMWorkModeActivity.this);
                    Log.d(TAG, "xiongmai: getPowerSavingMode: onSuccess: result:" + result);
                    Gson gson = new Gson();
                    // Objects are parsed into LinkedTreeMap and arrays into lists, which is what
                    // the casts in setData and onClick rely on; an empty reply parses to null,
                    // which the save guard checks for.
                    sleepModeInfo = gson.fromJson(result,HashMap.class);
                    // Passing 0 meets setData's nonnegative test, so the screen is drawn from the
                    // new map.
                    setData(0);
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String devId, int msgId, String jsonName, int flag) {
                MyProgressDialog.dismissProgressDialog(XMWorkModeActivity.this);
                Log.e(TAG, "xiongmai: getPowerSavingMode: onFailed: devId: "+devId+" msgId: "+msgId+" jsonName: "+jsonName+" errorId: "+flag);
                // A negative code makes setData do nothing. A nonnegative one redraws from the
                // current map; before any load that map is empty, so the lookup throws and is
                // caught.
                setData(flag);
                // Only these two codes give a toast; any other code is only logged.
                switch (flag) {
                    // 无法建立连接
                    case -11307:
                        Log.d(TAG, "xiongmai: getPowerSavingMode: onFailed: 获取配置失败，无法建立连接");
                        showToast("获取配置失败，无法建立连接，请先唤醒设备");
                        break;
                    // 等待超时
                    case -10005:
                        Log.d(TAG, "xiongmai: getPowerSavingMode: onFailed: 等待超时");
                        showToast("等待超时");
                        break;
                }

            }
        });
        // saveConfig uses the same command id and name, so the write goes to the section that was
        // read here.
        configInfo.setCmdId(1042);
        configInfo.setJsonName("System.Sleep");
        configInfo.setChnId(-1);
        devConfigManager.getDevConfig(configInfo);

    }


    /**
     * 设置睡眠模式
     */
    private void saveConfig() {
        MyProgressDialog.showProgressDialog(XMWorkModeActivity.this, "设置中..");
        DevConfigInfo configInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @Override
            public void onSuccess(String devId, int msgId, String result) {
                MyProgressDialog.dismissProgressDialog(XMWorkModeActivity.this);
                Log.d(TAG, "xiongmai: saveConfig: onSuccess: result:" + result);
                // The screen closes only on success; on failure it stays open so the user can save
                // again.
                finish();
            }

            @Override
            public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                MyProgressDialog.dismissProgressDialog(XMWorkModeActivity.this);
                Log.e(TAG, "xiongmai: saveConfig: onFailed: devId: "+devId+" msgId: "+msgId+" jsonName: "+jsonName+" errorId: "+errorId);
                showToast("设置失败");
            }
        });
        configInfo.setCmdId(1042);
        configInfo.setJsonName("System.Sleep");
        // The whole loaded map is serialized, so every field received on load is sent back along
        // with the edits.
        String jsonData = new Gson().toJson(sleepModeInfo);
        configInfo.setJsonData(jsonData);
        configInfo.setChnId(-1);
        devConfigManager.setDevConfig(configInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_save:
                // This catches a reply that parsed to null. An empty map from a failed load passes
                // this check, but the casts below then throw, are caught, and nothing is sent.
                if (sleepModeInfo == null){
                    showToast("配置信息空");
                    return;
                }
                try {
                    LinkedTreeMap<String, Object> sleepInfo = (LinkedTreeMap<String, Object>) sleepModeInfo.get("System.Sleep");
                    LinkedTreeMap<String, Object> powerSavingMode =(LinkedTreeMap<String, Object>)sleepInfo.get("LightSleep");
                    // If no mode was loaded or clicked, this stores null, and the mode==0 test
                    // below throws and is caught before anything is saved.
                    powerSavingMode.put("Mode",mode);
                    String time = etLightSleepTime.getText().toString().trim();
                    if (mode ==0){
                        if (!TextUtils.isEmpty(time)) {
                            // A leading zero is rejected ("0", "05"), then values under 10 ("9"),
                            // so "45" is saved as 45. Text that parseInt cannot read throws, is
                            // caught, and nothing is saved.
                            if (time.startsWith("0")){
                                showToast("浅睡时间太短");
                                return;
                            }
                            if (Integer.parseInt(etLightSleepTime.getText().toString().trim()) < 10) {
                                showToast("浅睡时间太短");
                                return;
                            }
                            delay = Integer.parseInt(etLightSleepTime.getText().toString().trim());
                        }else {
                            // An empty field falls back to 300.
                            delay = 300;
                        }
                        ((LinkedTreeMap<String, Object>)((List<LinkedTreeMap<String, Object>>)((LinkedTreeMap<String, Object>)((LinkedTreeMap<String, Object>)this.sleepModeInfo.get("System.Sleep")).get("LightSleep")).get("Param")).get(0)).put("Delay", delay);
                        ((LinkedTreeMap<String, Object>)((List<LinkedTreeMap<String, Object>>)((LinkedTreeMap<String, Object>)((LinkedTreeMap<String, Object>)this.sleepModeInfo.get("System.Sleep")).get("LightSleep")).get("Param")).get(0)).put("Value", 0);

                    }
                    saveConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_work_mode_0:
                // Stored as a Double to match the loaded type; nothing is sent to the device until
                // the save click.
                mode = Double.parseDouble("0");
                ivWorkMode0.setImageResource(R.mipmap.ic_chose_ok);
                ivWorkMode1.setImageResource(R.mipmap.ic_chose_no);
                ivWorkMode2.setImageResource(R.mipmap.ic_chose_no);
                llLightSleepTime.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_work_mode_1:
                mode = Double.parseDouble("1");
                ivWorkMode0.setImageResource(R.mipmap.ic_chose_no);
                ivWorkMode1.setImageResource(R.mipmap.ic_chose_ok);
                ivWorkMode2.setImageResource(R.mipmap.ic_chose_no);
                llLightSleepTime.setVisibility(View.GONE);
                break;
            case R.id.rl_work_mode_2:
                mode = Double.parseDouble("2");
                ivWorkMode0.setImageResource(R.mipmap.ic_chose_no);
                ivWorkMode1.setImageResource(R.mipmap.ic_chose_no);
                ivWorkMode2.setImageResource(R.mipmap.ic_chose_ok);
                llLightSleepTime.setVisibility(View.GONE);
                break;
        }
    }
}
