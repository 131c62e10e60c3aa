/*
 * Lets the user send a remote door-open command for one lock, after a confirmation dialog.
 * onCreate reads authId, lockId and name from the launching Intent, and init binds the views,
 * starts the animated GIF and attaches the click listener. Tapping the open button shows a confirm
 * dialog, and confirming calls openLock. openLock posts the session fields plus lockId and routes
 * the JSON reply to a success dialog, the token-expired dialog or an error toast. An expired token
 * leads to tokenFail, which sets the logged-out flag and returns to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FarOpenLockActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = FarOpenLockActivity.class.getName();
    private TextView tvInstruction;
    private GifImageView giv1301;
    private Button btnOpenLock;
    private DiagAlertDialog dialogTip;
    private int authId;
    private String lockId = "";
    private String name = "";
    private MyDialogNew dialogFarUnlockTip;
    private DiagAlertDialog dialogTipFarControl;

    /**
     * Assigned in init from the GifImageView's drawable and stopped in onDestroy. It stays null if
     * the cast in init throws, which is why onDestroy checks for null first.
     */
    GifDrawable gif;//声明一个GifDrawable对象用来操作Gif图
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_far_open_lock);
        Intent intent = getIntent();
        authId = intent.getIntExtra("authId", 0);
        // getStringExtra returns null when the extra is absent, so lockId can be null here even
        // though it starts as an empty string; openLock sends it as it is.
        lockId = intent.getStringExtra("lockId");
        name = intent.getStringExtra("name");
        initView(this, "远程开锁");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the GIF when the screen is destroyed; any failure is only logged, so teardown
        // continues.
        try {
            if (gif != null) {
                gif.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "myResponse: onDestroy: "+e.getMessage());
        }
    }

    private void init() {
        tvInstruction = findViewById(R.id.tv_far_open_lock_instruction);
        giv1301 = findViewById(R.id.giv_far_open_lock_1301);
        btnOpenLock = findViewById(R.id.btn_open_lock);
        tvInstruction.setText("1.点击下方“开锁”按钮；\n" +
                "2.点击后通知客人于120秒内在门锁上输入“1301#”实现开门；");
        try {
            // The cast throws if the layout's drawable is not a GifDrawable; the catch keeps the
            // screen usable without the animation. setLoopCount then limits playback to 100 loops.
            gif = (GifDrawable)giv1301.getDrawable(); // 获取了GifDrawable的实例
            gif.start();
            gif.setLoopCount(100);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "myResponse: init: "+e.getMessage());
        }
        btnOpenLock.setOnClickListener(this);
    }

    private void openLock() {
        // Sends the same session fields as the other requests here (version code, phone type 3,
        // current timestamp, and the stored phone number and token) together with the target lock
        // id.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/openDoor";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        params.put("name", "管理员");
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Code 200 shows the success dialog, and 40002 is treated as an expired token
                    // that forces re-login. Any other code is mapped to a string resource through
                    // ErrorCode and shown as a toast. A body that is not JSON, or has no code,
                    // ends in the catch and the user sees nothing.
                    if (jsonObject.getInt("code") == 200) {
                        showTipFarControl();
                    } else if(jsonObject.getInt("code") == 40002){
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                // A transport-level failure only shows the generic request-failed toast; no retry
                // is attempted.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the open button is handled. It never calls openLock directly, so the command goes
        // out only after the user confirms.
        switch (v.getId()) {
            case R.id.btn_open_lock:
                showFarUnlockTip("确定要远程开锁？");
                break;
        }
    }

    /**
     * A new dialog is built on every call, and the field points to the latest one. Its OK handler
     * dismisses the dialog before tokenFail leaves the screen.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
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

    private void tokenFail() {
        // Saves isQuitLogin as true and clears the application's scanned lock id. It then opens
        // FirstActivity and finishes this screen so that Back does not return here.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    private void showFarUnlockTip(String msg) {
        // Created once and reused on later taps. Its title, buttons and both listeners are set
        // again on every show.
        if (dialogFarUnlockTip == null) {
            dialogFarUnlockTip = new MyDialogNew(this, false, true);
        }
        dialogFarUnlockTip.setTitle("提示");
        dialogFarUnlockTip.setMessage(msg);
        dialogFarUnlockTip.setCancelButton(R.string.cancel);
        dialogFarUnlockTip.setSubmitButton(R.string.ok);
        dialogFarUnlockTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then sends the request.
                dialogFarUnlockTip.dismiss();
                openLock();
            }
        });
        dialogFarUnlockTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only if the dialog is currently showing.
                if (dialogFarUnlockTip.isShow()) {
                    dialogFarUnlockTip.dismiss();
                }
            }
        });
        dialogFarUnlockTip.show();
    }

    private void showTipFarControl() {
        // Success dialog that repeats the on-screen instruction with the 120-second window. Like
        // the token dialog, it is rebuilt on each success.
        dialogTipFarControl = new DiagAlertDialog(this);
        dialogTipFarControl.setTitle(R.string.tip);
        dialogTipFarControl.setMessageNew(this, "开锁命令发送成功，请通知客人于120秒内在门锁上输入“1301＃”" +
                "实现开门");
        dialogTipFarControl.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTipFarControl.dismiss();
                    }
                });
        dialogTipFarControl.show();
    }
}
