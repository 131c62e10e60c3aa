/*
 * Edits one member's fingerprint entry on a lock. onCreate reads the lock, authorization and
 * fingerprint identifiers from the launching Intent, initView shows the fingerprint number and the
 * duress switch, and onClick routes each tap. Saving posts the chosen index to the update
 * endpoint, the title-bar action deletes the fingerprint after a confirm dialog, and the switch
 * either clears the duress flag through the server or hands off to SetDangerContactActivity. The
 * index picked in DeviceLocalFingerprintListActivity comes back through onActivityResult under
 * request code 100 and replaces fingerIndex, which the save, duress and contact actions read. Each
 * network callback treats code 200 as success, 40002 as a token failure that sends the user back
 * to FirstActivity, and any other code as a message looked up in ErrorCode.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.member.MemberFingerInfo;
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

public class EditMemberFingerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight; // 删除
    private Button btnSave; // 保存
    private RelativeLayout rlSelectFingerNumber; // 选择指纹编号
    private TextView tvFingerNumber; // 指纹编号
    private ImageView ivIsDanger; // 是否胁迫指纹
    private TextView tvToAddContact; // 设置联系人

    private DiagAlertDialog dialogTip;
    private MyDialogNew dialogTipDelete;

    private static final String TAG = EditMemberFingerActivity.class.getName();

    /**
     * These fields are static, so every instance of this activity shares them, each onCreate
     * overwrites them, and their values outlive the activity after it finishes.
     */
    public static String lockId = "";
    public static int authId; // 授权id
    public static String mDeviceAddress = "";

    /**
     * Holds the lock-side index as text; getFingerNo displays it plus one, so "0" is shown as "1".
     */
    private String fingerIndex = "";
    private String fingerId = "";
    /**
     * After a successful switch back to normal, updateEmergencyContact sets this to "0", so the
     * next tap on the switch offers the duress path.
     */
    private String forceType = ""; // 1-胁迫指纹，其他-普通指纹

    private MyDialogNew dialogTipSetDanger;

    public static int role;
    public static int parentId;

    /**
     * Stays null when the Intent carries no "memberFinger" extra; initView then treats the
     * fingerprint as having no emergency contact.
     */
    private MemberFingerInfo fingerInfo;
    /**
     * When non-empty, this label is shown instead of the number computed from fingerIndex.
     */
    private String numberName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member_finger);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so lockId, mDeviceAddress, fingerIndex
        // and fingerId can end up null rather than keeping their empty defaults.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId",0);
        role = intent.getIntExtra("role",0);
        parentId = intent.getIntExtra("role", 1);
        mDeviceAddress = intent.getStringExtra("mac");

        fingerIndex = intent.getStringExtra("fingerIndex");
        fingerId = intent.getStringExtra("fingerId");

        // Without this extra, forceType keeps "", which initView and onClick both handle as a
        // normal fingerprint.
        if (intent.hasExtra("forceType")) {
            forceType = intent.getStringExtra("forceType");
            Log.d(TAG, "iot: forceType：" + forceType);
        }

        if (intent.hasExtra("memberFinger")) {
            fingerInfo = (MemberFingerInfo) intent.getSerializableExtra("memberFinger");
        }

        if (intent.hasExtra("numberName")) {
            numberName = intent.getStringExtra("numberName");
        }

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_title_bar_left);
        tvTitle = findViewById(R.id.tv_title_bar_title);
        tvRight = findViewById(R.id.tv_title_bar_right);
        btnSave = findViewById(R.id.btn_edit_member_finger);
        rlSelectFingerNumber = findViewById(R.id.rl_select_member_finger_number);
        tvFingerNumber = findViewById(R.id.tv_finger_number);
        ivIsDanger = findViewById(R.id.iv_is_danger);
        tvToAddContact = findViewById(R.id.tv_finger_to_add_contact);

        tvTitle.setText("编辑指纹");
        tvRight.setText("删除");
        tvRight.setTextColor(getResources().getColor(R.color.red));
        // For example, with no numberName and fingerIndex "4", the label reads "5".
        if (!TextUtils.isEmpty(numberName)) {
            tvFingerNumber.setText(numberName);
        } else {
            tvFingerNumber.setText(getFingerNo(fingerIndex));
        }

        // A duress fingerprint shows the switch on and offers the add-contact link only when no
        // contact is linked, meaning fingerInfo is missing or its contact id is 0.
        if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
            ivIsDanger.setImageResource(R.mipmap.ic_switch_on);
            if (fingerInfo != null && fingerInfo.getEmergencyContactId() != 0) {
                tvToAddContact.setVisibility(View.GONE);
            } else {
                tvToAddContact.setVisibility(View.VISIBLE);
            }
        } else {
            ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
            tvToAddContact.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlSelectFingerNumber.setOnClickListener(this);
        ivIsDanger.setOnClickListener(this);
        tvToAddContact.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // 弹框提示是否删除指纹
                showDeleteTip("确定删除当前指纹");
                break;
            case R.id.btn_edit_member_finger:
                // An empty index here comes from a missing extra or from a picker result that
                // lacked one; no request is sent in that case.
                if (TextUtils.isEmpty(fingerIndex)) {
                    showToast("请先选择指纹编号");
                } else {
                    changeLocalFingerUser(fingerIndex);
                }
                break;
            case R.id.rl_select_member_finger_number:
                // 选择指纹编号: the lock's fingerprint list returns the chosen index to onActivityResult
                Intent intentSelectFinger = new Intent(this, DeviceLocalFingerprintListActivity.class);
                intentSelectFinger.putExtra("lockId", lockId);
                intentSelectFinger.putExtra("authId", authId);
                intentSelectFinger.putExtra("role", role);
                intentSelectFinger.putExtra("parentId", parentId);
                intentSelectFinger.putExtra("mac", mDeviceAddress);
                // Request code 100 must match the check in onActivityResult, or the chosen index
                // is ignored.
                startActivityForResult(intentSelectFinger, 100);
                break;
            case R.id.iv_is_danger:
                // The current forceType picks the dialog text and is passed on, so the dialog's
                // button label and its action follow the same state.
                if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
                    // 去切换为普通指纹
                    showSetDangerTip("切换为普通指纹", "将指纹" + tvFingerNumber.getText().toString() + "切换为普通指纹，将不再关联紧急联系人", forceType);
                } else {
                    // 去切换为胁迫指纹
                    showSetDangerTip("切换为胁迫指纹", "将指纹" + tvFingerNumber.getText().toString() + "切换为胁迫指纹，需要关联紧急联系人", forceType);
                }
                break;
            case R.id.tv_finger_to_add_contact:
                // 去设置联系人
                Intent intentAddContact = new Intent(this, SetDangerContactActivity.class);
                intentAddContact.putExtra("fromType", "finger");
                intentAddContact.putExtra("lockId", lockId);
                intentAddContact.putExtra("authId", String.valueOf(authId));
                intentAddContact.putExtra("index", fingerIndex);
                startActivity(intentAddContact);
                finish();
                break;
        }
    }

    /**
     * 编辑用户
     */
    private void changeLocalFingerUser(String fingerIndex) {
        // Sends the shared request fields (version code, phone type, timestamp, stored phone
        // number and token) plus authId, lockId and the chosen index, and parses the reply with
        // Gson into LocalCardBean.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateFingerUser";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("authId", String.valueOf(authId));
        map.put("lockId", lockId);
        map.put("fingerIndex", fingerIndex);

        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    // Parse failures, including a null bean from an empty reply, land in the catch
                    // below and are only logged, so the user sees no message.
                    LocalCardBean responseBean = new Gson().fromJson(response, LocalCardBean.class);
                    // On success the screen closes, so the caller sees the change only after it
                    // reloads its own data.
                    if (responseBean.getCode() == 200) {
                        showToast("提交成功");
                        finish();
                    } else if (responseBean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        // Any other code is turned into a string resource id through ErrorCode
                        // before it is shown.
                        Toast.makeText(EditMemberFingerActivity.this, ErrorCode.getInstance().getResId(responseBean.getCode()), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                Toast.makeText(EditMemberFingerActivity.this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除指纹
     */
    private void deleteFingerIndex() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUserIndex";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        // Deletion targets fingerId from the Intent rather than fingerIndex, so a different index
        // picked on this screen does not change which entry is deleted.
        map.put("id", fingerId); // 指纹id
        map.put("type", "1");
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    // The reply is read with JSONObject; a missing "code" key throws
                    // JSONException, which the catch below logs.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        showToast("删除成功");
                        finish();
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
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
     * 设置为普通指纹，即解除关联的联系人
     */
    private void updateEmergencyContact() {
        // Only the duress-to-normal direction is sent from this screen; the forceType and
        // emergencyContactId values of "0" together drop the contact link.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        map.put("authId", String.valueOf(authId));
        map.put("authType", "finger");
        map.put("indexId", fingerIndex); // 指纹编号
        map.put("forceType", "0"); // 设置普通指纹
        map.put("emergencyContactId", "0");

        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: addEmergencyContact: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // On success, state and views are updated in place instead of finishing,
                        // so the user stays here with the switch shown off and the contact link
                        // hidden.
                        forceType = "0";
                        ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                        tvToAddContact.setVisibility(View.GONE);
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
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
     * 切换胁迫指纹/普通指纹
     * 弹框提示
     */
    private void showSetDangerTip(String tip, String msg, String forceType) {
        // The dialog is built once and reused; title, message, buttons and both listeners are set
        // again on every call so the reused dialog matches the latest state.
        if (dialogTipSetDanger == null) {
            dialogTipSetDanger = new MyDialogNew(this, false, true);
        }
        dialogTipSetDanger.setTitle(tip);
        dialogTipSetDanger.setMessage(msg);
        dialogTipSetDanger.setCancelButton(R.string.cancel);
        // A duress fingerprint gets a plain confirm button, while a normal one gets a button that
        // leads to contact linking.
        if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
            dialogTipSetDanger.setSubmitButton(R.string.ok);
        } else {
            dialogTipSetDanger.setSubmitButton("去关联");
        }

        dialogTipSetDanger.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipSetDanger.dismiss();

                // This reads the forceType parameter captured when the dialog was shown, not the
                // field, so the action always matches the text the user saw.
                if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
                    // 去设置为普通指纹
                    updateEmergencyContact();
                } else {
                    // 去关联联系人
                    Intent intentAddContact = new Intent(EditMemberFingerActivity.this, SetDangerContactActivity.class);
                    intentAddContact.putExtra("fromType", "finger");
                    intentAddContact.putExtra("lockId", lockId);
                    intentAddContact.putExtra("authId", String.valueOf(authId));
                    intentAddContact.putExtra("index", fingerIndex);
                    startActivity(intentAddContact);
                    finish();
                }
            }
        });
        dialogTipSetDanger.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShow check keeps cancel from dismissing a dialog that is already closed.
                if (dialogTipSetDanger.isShow()) {
                    dialogTipSetDanger.dismiss();
                }
            }
        });
        dialogTipSetDanger.show();
    }

    /**
     * 删除指纹的二次确认
     * 弹框提示
     */
    private void showDeleteTip(String msg) {
        // Same lazy reuse as the duress dialog: built once, with text and listeners reset before
        // each show.
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false, true);
        }
        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(msg);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipDelete.dismiss();
                // The dialog is dismissed before the request starts, so only the loading indicator
                // remains on screen during the delete.
                deleteFingerIndex();
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipDelete.isShow()) {
                    dialogTipDelete.dismiss();
                }
            }
        });
        dialogTipDelete.show();
    }

    private void showTipTokenFail() {
        // Unlike the other two dialogs, this one is created anew on every token failure rather
        // than reused.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // Logout runs only when the user confirms; until then this activity stays open
                // behind the dialog.
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * token失败，退出重新登陆
     */
    private void tokenFail() {
        // The saved isQuitLogin flag and the cleared scanned lock id are state the next screen can
        // read after FirstActivity starts and this one closes.
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any Intent returned for request 100 is applied regardless of resultCode; if it lacks a
        // "fingerIndex" extra, fingerIndex becomes null, and the save button then rejects it as
        // empty.
        if (requestCode == 100 && data != null) {
            try {
                fingerIndex = data.getStringExtra("fingerIndex");
                tvFingerNumber.setText(fingerIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the zero-based lock index into the number shown to the user: "0" gives "1", null or
     * "" gives "", and non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private String getFingerNo(String fingerIndex) {
        if (TextUtils.isEmpty(fingerIndex)) {
            return "";
        } else {
            return String.valueOf(Integer.parseInt(fingerIndex) + 1);
        }
    }
}
