/*
 * Confirms a fingerprint just added while binding a lock, and lets the user rename it on the
 * server before moving on. onCreate reads the lock, auth and BLE values from the intent and fills
 * the name field. The finish button sends updateAuthName only when the name really changed, and
 * its success callback continues through the same toFinish step as an unchanged name. toFinish
 * goes on to adding a door card when cardStatus is "1" and to the main screen otherwise. A 40002
 * reply shows a dialog whose button logs the user out.
 */
package com.bririvio.intelligent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加指纹成功（绑定门锁时）：BindDeviceAddManagerFingerActivity、SelectFingerActivity 打开它，带 authId、lockId、mac、
 * bleKey、fingerIndex、fingerName、cardStatus。可修改指纹名称；门锁支持门卡（cardStatus 为 "1"）时接着添加门卡，否则回到首页。
 * 与 AddCardSuccessActivity 同一写法。
 */
public class AddFingerSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * An instance field holding the fully qualified class name, used only as the log tag.
     */
    String TAG = AddFingerSuccessActivity.class.getName();

    private Button btnQuit; //退出
    private Button btnFinish; //完成
    private EditText etFingerName;
    private String lockId = "";
    private String authId = "";
    private String bleKey = "";
    private String mDeviceAddress = "";
    private String fingerIndex = "";
    private String fingerName = "";
    /**
     * Stays an empty string when the caller sends no cardStatus extra, which makes toFinish go
     * straight to the main screen.
     */
    private String cardStatus = "";
    private DiagAlertDialog dialogTip;//提示框token异常

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_add_finger_success);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        fingerIndex = intent.getStringExtra("fingerIndex");
        fingerName = intent.getStringExtra("fingerName");
        // Guarded by hasExtra so the field keeps its empty default rather than null when the extra
        // is absent.
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }
        Log.d(TAG, "myResponse: onCreate: lockId: "+lockId);
        Log.d(TAG, "myResponse: onCreate: authId: "+authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: "+mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: fingerIndex: "+fingerIndex);
        Log.d(TAG, "myResponse: onCreate: fingerName: "+fingerName);
        Log.d(TAG, "myResponse: onCreate: cardStatus: "+cardStatus);
        initView(this, "添加成功");
        init();
    }

    private void init() {
        etFingerName = (EditText) findViewById(R.id.et_pass_name);
        btnQuit = (Button) findViewById(R.id.btn_quit);
        btnFinish = (Button) findViewById(R.id.btn_to_add_finger);
        etFingerName.setText(fingerName);
        btnQuit.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves without saving a changed name; it still sets firstGetData to 1 before opening
            // MainNewActivity, as toFinish does.
            case R.id.btn_quit://返回锁界面
                MainLockListFragment.firstGetData = 1;
                startActivity(new Intent(this, MainNewActivity.class));
                finish();
                break;
            case R.id.btn_to_add_finger://完成
                // The name is trimmed first, so " Finger 1 " counts as equal to an original
                // "Finger 1" and no request is sent.
                String name = etFingerName.getText().toString().trim();
                // An empty or unchanged name skips the server and continues at once; a new name
                // continues only after the server replies 200.
                if (!TextUtils.isEmpty(name) && !name.equals(fingerName)) {
                    updateFingerName(name, fingerIndex);
                } else {
                    toFinish();
                }
                break;
        }
    }

    private void toFinish(){
        // TextUtils.isEmpty also covers null, so the equals call below never runs on a null
        // cardStatus.
        if (!TextUtils.isEmpty(cardStatus) && cardStatus.equals("1")) {
            //门锁支持门卡：接着添加门卡
            Intent intent = new Intent(this, BindDeviceAddCardActivity.class);
            // authId, lockId, mac, bleKey and cardStatus are passed to the card step; fingerIndex
            // and the finger name are not.
            intent.putExtra("authId", authId);
            intent.putExtra("lockId", lockId);
            intent.putExtra("mac", mDeviceAddress);
            intent.putExtra("bleKey", bleKey);
            intent.putExtra("cardStatus", cardStatus);
            startActivity(intent);
            finish();
            return;
        }
        MainLockListFragment.firstGetData = 1;
        startActivity(new Intent(this, MainNewActivity.class));
        finish(); //返回锁界面
    }

    //更新指纹别名
    private void updateFingerName(final String fingerNameNew, String fingerIndex) {
        // Sends the common fields (versionCode, phoneType "3", timestamp, stored phone and token)
        // plus authId, the new name, authType "finger" and the slot index.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone",
                SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token",
                SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("authId", authId);
        map.put("authName", fingerNameNew);
        map.put("authType", "finger");
        map.put("index", fingerIndex);
        HttpRequest.postCommon(this, url, map, false,
                R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" + responseString);
                        try {
                            JSONObject js = new JSONObject(responseString);
                            // Only 200 moves the flow on; on 40002 or any other code the user
                            // stays on this page and can press finish again.
                            if (js.getInt("code") == 200) {
                                toFinish();
                            } else if (js.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance()
                                        .getResId(
                                                js.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" + responseString);
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    /**
     * Each call builds a new dialog and keeps it in dialogTip so the button listener can dismiss
     * that same dialog.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources()
                .getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTip.dismiss();
                        tokenFail();
                    }
                });
        dialogTip.show();
    }

    /**
     * Sets isQuitLogin in shared preferences, clears the scanned lock id on the application
     * singleton, opens FirstActivity and closes this page.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context,
                "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
