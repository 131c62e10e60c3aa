/*
 * Shows the result screen after a password credential has been added to a lock, lets the user
 * rename it, and routes them to the next enrollment step or back to the main screen. onCreate
 * copies the lock and credential data from the launching Intent into fields. init labels the two
 * "continue" buttons by testing the upper-cased lock name against model constants and the global
 * isNewWay flag. onClick either posts a rename to the server and continues from the response
 * callback, or navigates at once. toAddFinger and toAddCard repeat init's tests so each button
 * opens the screen its label promised, passing the same extras on and finishing this activity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the quit and both continue buttons, dispatching on view id in
 * onClick.
 */
public class AddManagerPassSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    String TAG = AddManagerPassSuccessActivity.class.getName();
    private TextView tvQuit;
    private TextView tvToAddFinger;
    private TextView tvToAddCard;
    /**
     * Fields read with an unconditional getStringExtra (lockId, authId, bleKey, mac, passIndex,
     * passName, userName) are overwritten with null when the extra is absent. The empty-string
     * default only survives for lockName, fingerStatus and cardStatus, which are read behind
     * hasExtra checks.
     */
    private String lockId = "";
    private String authId = "";
    private String bleKey = "";
    private String mDeviceAddress = "";
    private String passIndex = "";
    private String passName = "";
    private String lockName = "";
    private String userName = "";
    /**
     * Both status strings are only ever tested against "1". Some checks use equals("1"), so "1"
     * alone counts. Others use contains("1"), so a value such as "10" also counts there.
     */
    private String fingerStatus = "";
    private String cardStatus = "";
    /**
     * The editable credential name, prefilled from passName; its trimmed text is compared against
     * passName to decide whether a rename request is needed.
     */
    private EditText etPassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pass_success);
        // Sets a static flag on the application class as soon as this screen is created, before
        // any Intent data is read.
        MyApplication.isBindBleDeviceFinish = true;
        Intent intent = getIntent();
        // These extras are read without a hasExtra check, so a missing key leaves the field null
        // rather than the "" it was initialised with.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        passIndex = intent.getStringExtra("passIndex");
        passName = intent.getStringExtra("passName");
        userName = intent.getStringExtra("userName");
        // Guarded reads keep the "" default when the key is missing, which lets later calls such
        // as fingerStatus.contains("1") in init run on an empty string instead of null.
        if (intent.hasExtra("lockName")) {
            lockName = intent.getStringExtra("lockName");
        }
        if (intent.hasExtra("fingerStatus")) {
            fingerStatus = intent.getStringExtra("fingerStatus");
        }
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: passIndex: " + passIndex);
        Log.d(TAG, "myResponse: onCreate: passName: " + passName);
        Log.d(TAG, "myResponse: onCreate: fingerStatus: " + fingerStatus);
        Log.d(TAG, "myResponse: onCreate: cardStatus: " + cardStatus);

        // These two checks only log whether the lock reports fingerprint and card support; they
        // set no state and change no behaviour.
        if (!TextUtils.isEmpty(fingerStatus) && fingerStatus.equals("1")) {
            Log.d(TAG, "myResponse: onCreate: 有指纹功能");
        } else {
            Log.e(TAG, "myResponse: onCreate: 没有指纹功能");
        }
        if (!TextUtils.isEmpty(cardStatus) && cardStatus.equals("1")) {
            Log.d(TAG, "myResponse: onCreate: 有卡片功能");
        } else {
            Log.e(TAG, "myResponse: onCreate: 没有卡片功能");
        }
        initView(this, "添加成功");
        // init must run after setContentView, because it looks up views with findViewById; called
        // earlier, those lookups would return null and the setText calls would fail.
        init();

    }

    /**
     * Binds the views, prefills the name and picks button texts and visibility. Lock names
     * matching the outer model list get face or fingerprint wording. Otherwise the isNewWay flag
     * and the two status strings decide. toAddFinger and toAddCard must follow the same decisions
     * so each label matches where its button leads.
     */
    private void init() {
        etPassName = (EditText) findViewById(R.id.et_pass_name);

        tvQuit = (TextView) findViewById(R.id.tv_quit);
        tvToAddFinger = (TextView) findViewById(R.id.tv_to_add_finger);
        tvToAddCard = (TextView) findViewById(R.id.tv_to_add_card);

        // Prefills the edit field with the name passed in, so an untouched field trims to passName
        // and onClick skips the rename request.
        etPassName.setText(passName);


        // Outer model test on the upper-cased name: plain substring checks on constants plus
        // LockUtil.isMatch on the code returned by LockUtil.extractCoreCode. The empty-name check
        // comes first, so a missing lockName goes straight to the isNewWay branch.
        if(!TextUtils.isEmpty(lockName) && (lockName.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || lockName.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q95)
                || lockName.toUpperCase().contains(MyApplication.VIDEO_9050)
                ||lockName.toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                ||LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[5])
                ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                || lockName.toUpperCase().contains(MyApplication.VIDEO_D301_KW_02_CH)
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST1,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST2,LockUtil.extractCoreCode(lockName.toUpperCase()))
                || lockName.toUpperCase().contains("-YW-V8"))) {
            // Inner test, reached only when the outer test matched, picks face wording. A name
            // matching the outer list but none of these entries, such as one containing only
            // VIDEO_D301_KW_02_CH, falls to the fingerprint wording below.
            if(lockName.toUpperCase().contains(MyApplication.VIDEO_XW_P9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_P9M)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_D9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                    || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q95)
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                    ||LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8,LockUtil.extractCoreCode(lockName.toUpperCase()))
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_9050)
                    || lockName.toUpperCase().contains("-YW-V8")
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[5])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[3])
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[4])
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[7])
                    ||LockUtil.isMatch(MyApplication.VIDEO_LIST1,LockUtil.extractCoreCode(lockName.toUpperCase()))
                    ||LockUtil.isMatch(MyApplication.VIDEO_LIST,LockUtil.extractCoreCode(lockName.toUpperCase())))  {
                // Face-capable locks: the first button reads "continue adding face". The second
                // button offers a fallback when there is no face, worded by fingerStatus.
                tvToAddFinger.setText("继续添加人脸");
                // contains rather than equals: with fingerStatus "1" the fallback label reads "no
                // face, add fingerprint", with "" or "0" it reads "no face, add card". toAddCard
                // uses the same contains test to choose its destination.
                if(fingerStatus.contains("1")) {
                    tvToAddCard.setText("无人脸，添加指纹");
                }else {
                    tvToAddCard.setText("无人脸，添加卡片");
                }
            }else {
                tvToAddFinger.setText("继续添加指纹");
                tvToAddCard.setText("无指纹，添加卡片");
            }

        }else {
            // 是否新方案 1:是 其他:否
            if (!TextUtils.isEmpty(MyApplication.isNewWay) && MyApplication.isNewWay.equals("1")) {
                // New scheme: the card button is hidden, and the first button carries whichever
                // single credential the lock supports, fingerprint first, then card.
                tvToAddCard.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fingerStatus) && fingerStatus.equals("1")) {
                    tvToAddFinger.setVisibility(View.VISIBLE);
                    tvToAddFinger.setText("继续添加指纹");
                } else if (!TextUtils.isEmpty(cardStatus) && cardStatus.equals("1")) {
                    tvToAddFinger.setVisibility(View.VISIBLE);
                    tvToAddFinger.setText("继续添加卡片");
                } else {
                    // Neither fingerprint nor card is reported, so both continue buttons end up
                    // hidden and the quit button is restyled as a white-on-blue "done" button,
                    // leaving it as the only way forward.
                    tvQuit.setText("完成");
                    tvQuit.setTextColor(getResources().getColor(R.color.white));
                    tvQuit.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_gray_circle_bg_blue));
                    tvToAddFinger.setVisibility(View.GONE);
                }

            } else {
                // Old scheme, or isNewWay empty: fixed fingerprint wording with a card fallback,
                // regardless of the status strings.
                tvToAddFinger.setText("继续添加指纹");
                tvToAddCard.setText("无指纹，添加卡片");
            }

        }
        // Listeners are attached to all three buttons even when a button is GONE; a hidden view
        // receives no clicks, so this is harmless.
        tvQuit.setOnClickListener(this);
        tvToAddFinger.setOnClickListener(this);
        tvToAddCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_quit:
                // The static value on the list fragment is assigned before startActivity, so it is
                // already set when the main screen starts.
                MainLockListFragment.firstGetData = 1;
                intent = new Intent(this, MainNewActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.tv_to_add_finger:
                // Example: passName "Front", field text " Front " trims to "Front" and equals
                // passName, so no request is sent. An empty field also skips the request, so the
                // name cannot be cleared from here.
                String passNameNew = etPassName.getText().toString().trim();
                if (!TextUtils.isEmpty(passNameNew) && !passNameNew.equals(passName)) {
                    // Type "1" tells the rename callback to continue with toAddFinger once the
                    // server accepts the new name.
                    updatePassName(passNameNew, passIndex, "1");
                } else {
                    toAddFinger();
                }

                break;
            case R.id.tv_to_add_card:
                String passNameNew2 = etPassName.getText().toString().trim();
                if (!TextUtils.isEmpty(passNameNew2) && !passNameNew2.equals(passName)) {
                    // Type "2" routes the rename callback to toAddCard instead.
                    updatePassName(passNameNew2, passIndex, "2");
                } else {
                    toAddCard();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens the next enrollment screen for the first button using the same model tests as init:
     * face setup for face-capable models, fingerprint setup for other listed models or the old
     * scheme. On the new scheme it opens fingerprint or card setup by the status strings. Every
     * branch that starts an activity also finishes this one, so back does not return to this
     * screen.
     */
    private void toAddFinger() {
        Intent intent;
        // Outer test matches init's outer list entry for entry, so a lock labelled with face or
        // fingerprint wording there lands in the matching branch here.
        if(!TextUtils.isEmpty(lockName) && (lockName.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || lockName.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q95)
                || lockName.toUpperCase().contains(MyApplication.VIDEO_9050)
                ||lockName.toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                ||LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[5])
                ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                || lockName.toUpperCase().contains(MyApplication.VIDEO_D301_KW_02_CH)
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST1,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST2,LockUtil.extractCoreCode(lockName.toUpperCase()))
                || lockName.toUpperCase().contains("-YW-V8"))) {
            // Face-capable test. Besides init's inner entries it also checks VIDEO_LIST2[3] and
            // VIDEO_9050 a second time, which does not change the result, since OR-ing a condition
            // already present adds nothing.
            if(lockName.toUpperCase().contains(MyApplication.VIDEO_XW_P9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_P9M)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_D9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                    || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q95)
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                    ||LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8,LockUtil.extractCoreCode(lockName.toUpperCase()))
                    || lockName.toUpperCase().contains("-YW-V8")
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[3])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[5])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[4])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[7])
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_9050)   //  9050 添加人脸
                    ||LockUtil.isMatch(MyApplication.VIDEO_LIST1,LockUtil.extractCoreCode(lockName.toUpperCase()))
                    ||LockUtil.isMatch(MyApplication.VIDEO_LIST,LockUtil.extractCoreCode(lockName.toUpperCase())))  {
                // The face setup screen receives no lockName or userName extras, unlike the
                // fingerprint screen.
                intent = new Intent(this, BindAddFaceInstructionActivity.class);
                // authId goes to the face screen as an int extra, while the other screens receive
                // it as a String. Integer.parseInt throws NumberFormatException if authId is null
                // or not a plain decimal number.
                intent.putExtra("authId", Integer.parseInt(authId));
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("fingerStatus", fingerStatus);
                intent.putExtra("cardStatus", cardStatus);
                startActivity(intent);
                finish();
            }else {
                // Models in the outer list but not the face list take the fingerprint setup
                // screen, with the full set of extras including lockName and userName.
                intent = new Intent(this, AddFingerInstructionActivity.class);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("fingerStatus", fingerStatus);
                intent.putExtra("cardStatus", cardStatus);
                startActivity(intent);
                finish();
            }

        }else {
            // 是否新方案 1:是 其他:否
            if (!TextUtils.isEmpty(MyApplication.isNewWay) && MyApplication.isNewWay.equals("1")) {
                // New scheme: fingerprint takes precedence over card, mirroring the label chosen
                // in init. When neither status is "1" nothing happens here, but init has already
                // hidden this button in that case.
                if (!TextUtils.isEmpty(fingerStatus) && fingerStatus.equals("1")) {
                    intent = new Intent(this, AddFingerInstructionActivity.class);
                    intent.putExtra("lockName", lockName);
                    intent.putExtra("userName", userName);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", mDeviceAddress);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("fingerStatus", fingerStatus);
                    intent.putExtra("cardStatus", cardStatus);
                    startActivity(intent);
                    finish();
                } else if (!TextUtils.isEmpty(cardStatus) && cardStatus.equals("1")) {
                    // The card screen gets the lock and credential extras but not lockName or
                    // userName.
                    intent = new Intent(this, BindDeviceAddCardActivity.class);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", mDeviceAddress);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("fingerStatus", fingerStatus);
                    intent.putExtra("cardStatus", cardStatus);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Old scheme or unset flag: always opens fingerprint setup, matching the fixed
                // label from init.
                intent = new Intent(this, AddFingerInstructionActivity.class);
                intent.putExtra("lockName", lockName);
                intent.putExtra("userName", userName);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("fingerStatus", fingerStatus);
                intent.putExtra("cardStatus", cardStatus);
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * Handles the second button. Face-capable models go to fingerprint setup when fingerStatus
     * contains "1", otherwise to card setup. Every other path goes straight to card setup. Each
     * branch finishes this activity after starting the next one.
     */
    private void toAddCard() {
        Intent intent;

        // This outer list differs from the copies in init() and toAddFinger(). It omits
        // VIDEO_D301_KW_02_CH and the VIDEO_LIST2 index checks, and it repeats BLE_TW_Q95. A lock
        // that matches only the omitted entries falls through to direct card enrollment.
        if(!TextUtils.isEmpty(lockName) && (lockName.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || lockName.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q95)
                || lockName.toUpperCase().contains(MyApplication.VIDEO_9050)
                ||lockName.toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                ||LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST1,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST,LockUtil.extractCoreCode(lockName.toUpperCase()))
                ||LockUtil.isMatch(MyApplication.VIDEO_LIST2,LockUtil.extractCoreCode(lockName.toUpperCase()))
                || lockName.toUpperCase().contains("-YW-V8")
                || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q95))) {
            // Face-capable test for the card button; it includes VIDEO_D301_KW_02_CH, which init's
            // inner list does not.
            if(lockName.toUpperCase().contains(MyApplication.VIDEO_XW_P9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_P9M)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_D9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_D301_KW_02_CH)
                    || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                    || lockName.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                    || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                    || lockName.toUpperCase().contains(MyApplication.VIDEO_9050)
                    || lockName.toUpperCase().contains("-YW-V8")
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                    ||LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8,LockUtil.extractCoreCode(lockName.toUpperCase()))
                    ||LockUtil.isMatch(MyApplication.VIDEO_LIST1,LockUtil.extractCoreCode(lockName.toUpperCase()))
                    ||LockUtil.isMatch(MyApplication.VIDEO_LIST,LockUtil.extractCoreCode(lockName.toUpperCase()))
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[3])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[4])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[5])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                    ||lockName.toUpperCase().contains(MyApplication.VIDEO_LIST2[7])
                    || lockName.toUpperCase().contains(MyApplication.BLE_TW_Q95)) {
                // Same contains("1") test init uses to word this button. Example: fingerStatus "1"
                // with a face-capable model opens fingerprint setup, matching the "no face, add
                // fingerprint" label.
                if(fingerStatus.contains("1")){
                    intent = new Intent(this, AddFingerInstructionActivity.class);
                    intent.putExtra("lockName", lockName);
                    intent.putExtra("userName", userName);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", mDeviceAddress);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("fingerStatus", fingerStatus);
                    intent.putExtra("cardStatus", cardStatus);
                    startActivity(intent);
                    finish();
                }else {
                    // Face-capable lock without fingerprint support: the fallback is card
                    // enrollment.
                    intent = new Intent(this, BindDeviceAddCardActivity.class);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", mDeviceAddress);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("fingerStatus", fingerStatus);
                    intent.putExtra("cardStatus", cardStatus);
                    startActivity(intent);
                    finish();
                }

            }else {
                // Listed model that is not face-capable: the button read "no fingerprint, add
                // card", so card setup opens directly.
                intent = new Intent(this, BindDeviceAddCardActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("fingerStatus", fingerStatus);
                intent.putExtra("cardStatus", cardStatus);
                startActivity(intent);
                finish();

            }

        }else {
            // Unlisted or unnamed lock: card setup regardless of isNewWay. On the new scheme this
            // button is hidden, so this path is reached only on the old scheme.
            intent = new Intent(this, BindDeviceAddCardActivity.class);
            intent.putExtra("authId", authId);
            intent.putExtra("lockId", lockId);
            intent.putExtra("mac", mDeviceAddress);
            intent.putExtra("bleKey", bleKey);
            intent.putExtra("fingerStatus", fingerStatus);
            intent.putExtra("cardStatus", cardStatus);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Posts the new credential name and, on success, continues with the navigation chosen by type.
     * "1" or an empty type runs toAddFinger, "2" runs toAddCard, and any other non-empty type does
     * nothing. The passIndex parameter shadows the field of the same name; onClick always passes
     * the field, so they match.
     */
    private void updatePassName(String passNameNew, final String passIndex, final String type) {
        // Endpoint path appended to the shared base URL constant.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";
        Map<String, String> map = new HashMap<String, String>();
        // Common request fields: app version code, phoneType fixed at "3", the current timestamp,
        // and the stored phone number and token. A missing stored value is sent as "".
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(
                context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        // Credential-specific fields: authType is always "pass" here, and index identifies which
        // password slot on the lock is renamed.
        map.put("authId", authId);
        map.put("authName", passNameNew);
        map.put("authType", "pass");
        map.put("index", passIndex);


        // The callback runs after the request returns and reads the activity's fields at that
        // time, so toAddFinger and toAddCard see the lockName and status values loaded in
        // onCreate.
        HttpRequest.postCommon(this, url, map, false, R.string.loading,
                new MyStringCallback() {

                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" + responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseString);
                            // getInt throws when the code key is missing or not numeric; the catch
                            // below only prints the trace, so the user stays on this screen with
                            // no message.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // Success path. The local passName field is not updated, but every
                                // navigation it triggers finishes this activity.
                                if (!TextUtils.isEmpty(type)) {
                                    if (type.equals("1")) {
                                        toAddFinger();
                                    } else if (type.equals("2")) {
                                        toAddCard();
                                    }
                                } else {
                                    toAddFinger();
                                }


                            } else if (code == 40002) {
                                // Code 40002 means the token was rejected; the user is shown a
                                // dialog that leads back to the entry screen.
                                showTipTokenFail();
                            } else {
                                // Any other code is shown as a toast whose text is looked up from
                                // the code by ErrorCode.
                                showToast(ErrorCode.getInstance().getResId(code));
                            }

                        } catch (Exception e) {
                            // Malformed JSON or a missing key ends here: no navigation and no
                            // user-visible message.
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
     * Kept in a field so the anonymous click listener can dismiss the same dialog instance it
     * belongs to.
     */
    private DiagAlertDialog dialogTip;

    /**
     * Builds a dialog with a title, the token-expired message and one OK button; tapping OK
     * dismisses it and then runs tokenFail.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(AddManagerPassSuccessActivity.this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(AddManagerPassSuccessActivity.this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before tokenFail lets the dialog close while this activity is still
                // alive, since tokenFail finishes it.
                dialogTip.dismiss();
                tokenFail();

            }
        });
        dialogTip.show();
    }

    /**
     * Marks the user as logged out in shared preferences, clears the scanned lock id held by the
     * application object, then opens FirstActivity and finishes this screen.
     */
    private void tokenFail() {
        // Token失效，退回到首页
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        // 登退后处理
        MyApplication.getInstance().setLockIdScan("");
        // Started with a plain Intent and no flags, so this code only finishes the current
        // activity.
        Intent intent = new Intent(AddManagerPassSuccessActivity.this,
                FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
