/*
 * Shows the screen after a face credential has been added to a lock. From here the user can rename
 * the face, go on to add a fingerprint or card, return to the main screen, or just close. onCreate
 * reads the lock, auth, key, MAC, face index and name extras, then init binds the views and routes
 * their clicks to onClick. If the edited name is non-empty and differs from the received one, the
 * rename is posted through updateFaceName first, and navigation continues only after a 200 reply;
 * otherwise onClick navigates at once.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
 *  名称: BindAddFaceSuccessActivity
 *  描述: 添加面部识别成功
 */
public class BindAddFaceSuccessActivity extends BaseActivity implements View.OnClickListener {

    String TAG = BindAddFaceSuccessActivity.class.getName();
    private EditText etCardName;
    private Button btnQuit;
    private Button btnFinish;
    private TextView tvQuit;
    private TextView tvToAddFinger;
    private TextView tvToAddCard;
    private String lockId = "";
    private String authId = "";
    private String bleKey = "";
    private String mDeviceAddress = "";
    private String faceIndex = "";
    private String faceName = "";

    /**
     * These stay empty strings unless the intent carries the matching extras, so the next screen
     * receives "" rather than null for a status that was never sent.
     */
    private String fingerStatus = "";
    private String cardStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_add_face_success);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        faceIndex = intent.getStringExtra("faceIndex");
        faceName = intent.getStringExtra("faceName");

        tvQuit = findViewById(R.id.tv_quit);
        tvToAddFinger = findViewById(R.id.tv_to_add_finger);
        tvToAddCard = findViewById(R.id.tv_to_add_card);

        // The hasExtra check keeps the "" default, since getStringExtra returns null for a missing
        // key.
        if (intent.hasExtra("fingerStatus")) {
            fingerStatus = intent.getStringExtra("fingerStatus");
        }

        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }

        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: faceIndex: " + faceIndex);
        Log.d(TAG, "myResponse: onCreate: faceName: " + faceName);

        initView(this, "添加成功");
        init();
    }

    private void init() {
        etCardName = (EditText) findViewById(R.id.et_pass_name);
        btnQuit = (Button) findViewById(R.id.btn_quit);
        btnFinish = (Button) findViewById(R.id.btn_to_add_finger);

        // onClick compares the trimmed field text against this starting value to decide whether a
        // rename request is needed.
        etCardName.setText(faceName);

        btnQuit.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        tvToAddFinger.setOnClickListener(this);
        tvToAddCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = "";
        switch (v.getId()) {
            // btn_quit only closes this screen, while tv_quit also sets the static firstGetData
            // flag to 1 and opens MainNewActivity before closing.
            case R.id.btn_quit:
                finish();
                break;

            case R.id.tv_quit:
                MainLockListFragment.firstGetData = 1;
                startActivity(new Intent(this, MainNewActivity.class));
                finish();
                break;
            case R.id.tv_to_add_finger:
                name = etCardName.getText().toString().trim();

                // For example, if faceName is "Face 1" and the field reads " Dad ", the trimmed
                // "Dad" differs, so the rename is sent with type "1" and the fingerprint screen
                // opens only after the server accepts it. If the field is blank or unchanged, no
                // request is made.
                if (!TextUtils.isEmpty(name) && !name.equals(faceName)) {
                    updateFaceName(name, faceIndex, "1");
                } else {
                    toAddFinger();
                }

                break;

            case R.id.tv_to_add_card:
                name = etCardName.getText().toString().trim();

                // Same rule as the fingerprint branch, but type "2" makes a successful rename
                // continue to the card screen.
                if (!TextUtils.isEmpty(name) && !name.equals(faceName)) {
                    updateFaceName(name, faceIndex, "2");
                } else {
                    toAddCard();
                }

                break;

            default:
                break;
        }
    }

    private void toFinish() {
        finish();
    }


    /**
     * Forwards the lock, auth, MAC and key extras plus both status values. The face index and name
     * are not passed on, and this screen finishes so back does not return here.
     */
    private void toAddFinger() {
        Intent intentAdd = new Intent(this, AddFingerInstructionActivity.class);
        intentAdd.putExtra("authId", authId);
        intentAdd.putExtra("lockId", lockId);
        intentAdd.putExtra("mac", mDeviceAddress);
        intentAdd.putExtra("bleKey", bleKey);
        intentAdd.putExtra("fingerStatus", fingerStatus);
        intentAdd.putExtra("cardStatus", cardStatus);
        startActivity(intentAdd);
        finish();
    }

    private void toAddCard() {
        Intent intent = new Intent(this, BindDeviceAddCardActivity.class);
        intent.putExtra("authId", authId);
        intent.putExtra("lockId", lockId);
        intent.putExtra("mac", mDeviceAddress);
        intent.putExtra("bleKey", bleKey);
        intent.putExtra("fingerStatus", fingerStatus);
        intent.putExtra("cardStatus", cardStatus);
        startActivity(intent);
        finish();
    }

    /**
     * Posts form fields: the app version code, phoneType "3", a timestamp, the stored phone number
     * and token ("" when absent), the auth id, the new name, authType "face" and the face index.
     * The type tag only chooses which screen follows a successful update.
     */
    private void updateFaceName(String faceNameNew, String faceIndex, final String type) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("authId", authId);
        map.put("authName", faceNameNew);
        map.put("authType", "face");
        map.put("index", faceIndex);
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "updateFaceName: myResponse:" + response);
                JSONObject mainObject;

                try {
                    mainObject = new JSONObject(response);

                    // A 200 code runs the follow-up: an empty type falls back to the fingerprint
                    // screen, and any type other than "1" or "2" does nothing. Code 40002 opens
                    // the login-expired dialog, and any other code shows the message ErrorCode
                    // maps it to.
                    if (mainObject.getInt("code") == 200) {
                        if (!TextUtils.isEmpty(type)) {
                            if (type.equals("1")) {
                                toAddFinger();
                            } else if (type.equals("2")) {
                                toAddCard();
                            }
                        } else {
                            toAddFinger();
                        }

                    } else if (mainObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(mainObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Kept as a field so the dialog's own button listener can dismiss it.
     */
    private DiagAlertDialog dialogTip;

    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * Sets the stored isQuitLogin flag to true and clears the scanned lock id on the application.
     * It then opens FirstActivity and closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
