/*
 * Shows and edits one camera image setting, a level from 1 to 6 that is read from and written to a
 * device's "Camera.Param" configuration. On create, the device id from the intent selects a
 * DevConfigManager, the views are bound and a read request is sent. Its reply is parsed into the
 * shared DevCameraConfig, whose aeSensitivity decides which row is ticked. Tapping a row only
 * changes the local setDefinition and the ticks. Save copies setDefinition into the config,
 * serializes it and sends it back, closing the screen on success. A progress dialog covers each
 * request and is dismissed on the UI thread from either callback.
 */
package com.bririvio.intelligent.activity.xm;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.xm.entity.DevCameraConfig;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;

/**
 * Handles every click on this screen itself, so each clickable view registered in initView must
 * have a matching case in onClick.
 */
public class XMImageConfigActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSave;
    private RelativeLayout rlDefinition;
    private TextView tvDefinitionValue;
    private LinearLayout llSelectDefinition;
    /**
     * Rows 6 down to 1 of the choice panel, level 6 being the best and level 1 the worst; each row
     * pairs with the tick icon of the same number below.
     */
    private RelativeLayout rlDefinition6;
    private RelativeLayout rlDefinition4;
    private RelativeLayout rlDefinition5;
    private RelativeLayout rlDefinition3;
    private RelativeLayout rlDefinition2;
    private RelativeLayout rlDefinition1;
    /**
     * Tick icons for the six rows; exactly one shows ic_chose_ok after any selection, whether it
     * came from the device or from a tap.
     */
    private ImageView ivDefinition6;
    private ImageView ivDefinition5;
    private ImageView ivDefinition4;
    private ImageView ivDefinition3;
    private ImageView ivDefinition2;
    private ImageView ivDefinition1;
    String TAG = XMImageConfigActivity.class.getName();
    /**
     * Bound to devId in onCreate and used for both the read and the write request, so both go to
     * the same device.
     */
    private DevConfigManager devConfigManager;
    /**
     * Shared between the read and write paths: the read parses the device reply into it, and Save
     * serializes it back out after setting the chosen level.
     */
    private DevCameraConfig mCamera;
    /**
     * Labels run from level 6 down to level 1, so level n sits at index 6 - n; for example, level
     * 4 is at index 2, "好".
     */
    private String[] definitionArray = {"最好", "很好", "好", "一般", "较差", "很差"};
    String devId;
    /**
     * The level that Save will write. It starts at 1 and is overwritten both by the device's
     * reported value and by row taps, so the last of the two wins.
     */
    private int setDefinition = 1; //1很差到6最好

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_image_config);
        // The extra must be read before the manager lookup, since the manager is chosen by this
        // id.
        devId = getIntent().getStringExtra("devId");
        devConfigManager = DeviceManager.getInstance().getDevConfigManager(
                devId);

        // initView must run before initData, because the read callback uses mCamera and the views
        // that initView creates.
        initView();
        initData();
    }


    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvSave = findViewById(R.id.tv_title_bar_right);
        rlDefinition = findViewById(R.id.rl_definition);
        tvDefinitionValue = findViewById(R.id.tv_definition_value);

        llSelectDefinition = findViewById(R.id.ll_xm_select_definition);
        rlDefinition6 = findViewById(R.id.rl_xm_definition_6);
        rlDefinition5 = findViewById(R.id.rl_xm_definition_5);
        rlDefinition4 = findViewById(R.id.rl_xm_definition_4);
        rlDefinition3 = findViewById(R.id.rl_xm_definition_3);
        rlDefinition2 = findViewById(R.id.rl_xm_definition_2);
        rlDefinition1 = findViewById(R.id.rl_xm_definition_1);
        ivDefinition6 = findViewById(R.id.iv_xm_definition_6);
        ivDefinition5 = findViewById(R.id.iv_xm_definition_5);
        ivDefinition4 = findViewById(R.id.iv_xm_definition_4);
        ivDefinition3 = findViewById(R.id.iv_xm_definition_3);
        ivDefinition2 = findViewById(R.id.iv_xm_definition_2);
        ivDefinition1 = findViewById(R.id.iv_xm_definition_1);
        // Uses the same JSON name as the get and set requests, so the parsed reply and the sent
        // message refer to one config block.
        mCamera = new DevCameraConfig("Camera.Param");
        mCamera.setState(3);


        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        rlDefinition.setOnClickListener(this);
        rlDefinition6.setOnClickListener(this);
        rlDefinition5.setOnClickListener(this);
        rlDefinition4.setOnClickListener(this);
        rlDefinition3.setOnClickListener(this);
        rlDefinition2.setOnClickListener(this);
        rlDefinition1.setOnClickListener(this);
    }


    private void initData() {
        // The request is asynchronous, so the dialog stays up until one of the two callbacks
        // dismisses it.
        MyProgressDialog.showProgressDialog(this, "获取中...");
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String devId, int msgId, Object result) {
                // Posted with runOnUiThread so the dismiss runs on the main thread, whatever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyProgressDialog.dismissProgressDialog(XMImageConfigActivity.this);
                    }
                });

                // The result may already arrive as text; otherwise fastjson serializes it, so
                // onUpdateView always receives a String to parse.
                if (result instanceof String) {
                    Log.d(TAG, "xiongmai: onSuccess: 数据获取成功1：" + result);
                    onUpdateView((String) result);
                } else {
                    Log.d(TAG, "xiongmai: onSuccess: 数据获取成功2：" + JSON.toJSONString(result));
                    onUpdateView(JSON.toJSONString(result));
                }
            }

            @Override
            public void onFailed(String devId, int msgId, String errorMsg, int errorId) {
                Log.d(TAG, "xiongmai: onFailed: 数据获取失败：" + errorId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyProgressDialog.dismissProgressDialog(XMImageConfigActivity.this);
                    }
                });
                // The failure message goes through the same parse path as a real reply, and the
                // outcome is decided by onParse.
                onUpdateView("数据获取失败：" + errorId);

            }
        });
        devConfigInfo.setJsonName("Camera.Param");
        // The read asks for channel -1, while setCameraInfo writes to channel 0.
        devConfigInfo.setChnId(-1);
        devConfigManager.getDevConfig((devConfigInfo));
    }

    private void onUpdateView(String jsonData) {
        try {
            // On a successful parse, the state is set to 2 and the screen is updated from the
            // parsed aeSensitivity; otherwise the state is set to -1 and the screen is left as it
            // was.
            if (mCamera.onParse(jsonData) == true) {
                mCamera.setState(2);
                Log.d(TAG, "xiongmai: onUpdateView: 当前画质：" + mCamera.getmAeSensitivity());
                updateDefinitionUI(mCamera.getmAeSensitivity());
            } else {
                Log.d(TAG, "xiongmai: onUpdateView: 当前画质：解析失败");
                mCamera.setState(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "xiongmai: onUpdateView: 异常：" + e.getMessage());
        }
    }

    /**
     * Turns a device level into the label, the tick and setDefinition. For example, 4 sets
     * setDefinition to 4, shows "好" and ticks row 4 only. Values outside 1 to 6 match no case and
     * change nothing, so a later Save would send whatever setDefinition already held.
     */
    private void updateDefinitionUI(int aeSensitivity) {
        switch (aeSensitivity) {
            case 1:
                setDefinition = 1;
                tvDefinitionValue.setText("很差");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_ok);
                break;
            case 2:
                setDefinition = 2;
                tvDefinitionValue.setText("较差");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case 3:
                setDefinition = 3;
                tvDefinitionValue.setText("一般");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case 4:
                setDefinition = 4;
                tvDefinitionValue.setText("好");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case 5:
                setDefinition = 5;
                tvDefinitionValue.setText("很好");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case 6:
                setDefinition = 6;
                tvDefinitionValue.setText("最好");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
        }
    }


    /**
     * 保存设置信息
     *
     * @param jsonData json数据
     */
    private void setCameraInfo(String jsonData) {
        // Returns before the dialog is shown, so a null message leaves no dialog open and sends
        // nothing.
        if (jsonData == null) {
            return;
        }
        MyProgressDialog.showProgressDialog(this, "设置中...");
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String devId, int msgId, Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyProgressDialog.dismissProgressDialog(XMImageConfigActivity.this);
                        showToast("设置成功");
                        // The screen closes only after a confirmed write; on failure it stays open
                        // so the user can try again.
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(String devId, int msgId, String errorMsg, int errorId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyProgressDialog.dismissProgressDialog(XMImageConfigActivity.this);
                        showToast("设置失败");
                    }
                });

            }
        });
        devConfigInfo.setJsonName("Camera.Param");
        devConfigInfo.setChnId(0);
        // The body written is the text built by getSendMsg from mCamera, not a value assembled
        // here.
        devConfigInfo.setJsonData(jsonData);
        devConfigManager.setDevConfig(devConfigInfo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // The chosen level has to be copied into mCamera before getSendMsg, since the
                // message is built from mCamera's fields rather than from setDefinition.
                mCamera.setmAeSensitivity(setDefinition);
                setCameraInfo(mCamera.getSendMsg());
                break;
            case R.id.rl_definition:
                // Toggles the choice panel between GONE and VISIBLE; any other visibility state is
                // treated like VISIBLE and hides the panel.
                if (llSelectDefinition.getVisibility() == View.GONE) {
                    llSelectDefinition.setVisibility(View.VISIBLE);
                } else {
                    llSelectDefinition.setVisibility(View.GONE);
                }
                break;
            // Each row case repeats the matching case in updateDefinitionUI for the same level, so
            // a change to a label or icon has to be made in both places.
            case R.id.rl_xm_definition_6:
                setDefinition = 6;
                tvDefinitionValue.setText("最好");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case R.id.rl_xm_definition_5:
                setDefinition = 5;
                tvDefinitionValue.setText("很好");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case R.id.rl_xm_definition_4:
                setDefinition = 4;
                tvDefinitionValue.setText("好");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case R.id.rl_xm_definition_3:
                setDefinition = 3;
                tvDefinitionValue.setText("一般");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            case R.id.rl_xm_definition_2:
                setDefinition = 2;
                tvDefinitionValue.setText("较差");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_ok);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_no);
                break;
            // Picking level 1 restores the same value setDefinition starts with, so saving without
            // any reply or tap would also send 1.
            case R.id.rl_xm_definition_1:
                setDefinition = 1;
                tvDefinitionValue.setText("很差");
                ivDefinition6.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition5.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition4.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition3.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition2.setImageResource(R.mipmap.ic_chose_no);
                ivDefinition1.setImageResource(R.mipmap.ic_chose_ok);
                break;


        }
    }
}
