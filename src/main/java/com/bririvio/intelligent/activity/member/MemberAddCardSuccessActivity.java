/*
 * Final step after a card is added to a lock: shows the card's name in an editable field and
 * finishes the add flow. On Finish, a changed, non-empty name is first sent to the updateAuthName
 * endpoint, and toFinish runs only when the server answers with code 200. An unchanged or blank
 * name skips the request and calls toFinish directly. toFinish opens the emergency-contact screen
 * when selectCardType is "2" and otherwise just closes. A token-failure code shows a dialog that
 * marks the user logged out and returns to FirstActivity.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.SetDangerContactActivity;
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
 * 添加卡成功
 */
public class MemberAddCardSuccessActivity extends BaseActivity implements View.OnClickListener{

    private Button btnQuit,btnFinish;
    private EditText etCardName;
    String TAG = MemberAddCardSuccessActivity.class.getName();
    private DiagAlertDialog dialogTip;

    /**
     * getStringExtra returns null for a missing extra, so these "" defaults are overwritten with
     * null when the caller omits a key.
     */
    private String lockId = "",authId="",bleKey="",mDeviceAddress="",cardIndex="",cardName="";
    /**
     * Stays "" unless the caller passes the extra, which makes toFinish simply close.
     */
    private String selectCardType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_success);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        cardIndex = intent.getStringExtra("cardIndex");
        cardName = intent.getStringExtra("cardName");
        if(intent.hasExtra("selectCardType")){
            selectCardType = intent.getStringExtra("selectCardType");
        }
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: cardIndex: " + cardIndex);
        Log.d(TAG, "myResponse: onCreate: cardName: " + cardName);
        initView(this,"添加成功");
        init();
    }

    private void init() {
        etCardName = findViewById(R.id.et_pass_name);
        btnQuit = findViewById(R.id.btn_quit);
        btnFinish = findViewById(R.id.btn_to_add_finger);
        // The original name is kept in cardName so onClick can detect an edit.
        etCardName.setText(cardName);
        btnQuit.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_quit:
                finish();
                break;
            case R.id.btn_to_add_finger:
                String cardNameNew = etCardName.getText().toString().trim();
                // Example: original "Card 1" with input " Card 1 " trims to an equal string, so no
                // request is sent; blank input also keeps the old name instead of clearing it.
                if (!TextUtils.isEmpty(cardNameNew) && !cardNameNew.equals(cardName)) {
                    updateCardName(cardNameNew, cardIndex);
                } else {
                    //如果名字没有修改，点击完成直接退出添加流程
                    toFinish();
                }
                break;
            default:
                break;
        }
    }

    private void toFinish() {
        // The isEmpty check also covers a null selectCardType, which would otherwise throw on
        // equals.
        if (!TextUtils.isEmpty(selectCardType) && selectCardType.equals("2")) {
            //紧急卡上传成员信息
            Intent intent = new Intent(this, SetDangerContactActivity.class);
            // The card's index is passed under the key "index"; these are the keys read on the
            // contact screen.
            intent.putExtra("fromType", "card");
            intent.putExtra("lockId", lockId);
            intent.putExtra("authId", authId);
            intent.putExtra("index", cardIndex);
            startActivity(intent);
            // Closing this screen means Back from the contact screen does not land here again.
            finish();
        } else {
            finish();
        }
    }

    /**
     * 更新卡名称，通过updateAuthName接口
     *
     * @param cardNameNew 卡名称
     * @param cardIndex   卡序号
     */
    private void updateCardName(String cardNameNew, String cardIndex) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(MemberAddCardSuccessActivity.this)));
        // The login phone and token come from stored preferences and fall back to "" when absent.
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", authId);
        params.put("authName", cardNameNew);
        params.put("authType", "card");
        // Uses the index argument, which onClick fills from cardIndex.
        params.put("index", cardIndex);
        HttpRequest.postCommon(MemberAddCardSuccessActivity.this,url, params,false, R.string.loading,new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 moves on. 40002 triggers the token dialog, and any other code
                    // shows its mapped message while the user stays here to retry.
                    if (jsonObject.getInt("code") == 200) {
                        toFinish();
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    // A non-JSON body or missing "code" is only printed, and the user gets no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError( String response) {
                Log.d(TAG, "myOnError:" + response);
                // A transport failure shows a generic toast and leaves the screen open so Finish
                // can be pressed again.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    private void showTipTokenFail() {
        // A new dialog is built on every call and stored so the button handler can dismiss it.
        dialogTip = new DiagAlertDialog(MemberAddCardSuccessActivity.this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(MemberAddCardSuccessActivity.this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Sets the logged-out flag and clears the scanned lock id before opening the entry screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
