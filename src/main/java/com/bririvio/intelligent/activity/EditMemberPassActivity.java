/*
 * Screen for editing one lock member's password entry: it shows the password's number and whether
 * it is a duress password, and lets the user save, delete or switch the duress setting. onCreate
 * copies intent extras into fields, initView renders them, and onClick sends each button to a
 * confirmation dialog, a request or another screen. The save, delete and duress requests all post
 * the same base parameters (version code, phone type "3", timestamp, stored phone number and
 * token) plus their own fields through HttpRequest.postCommon. Each then reacts to the server code
 * the same way: 200 succeeds, 40002 leads through showTipTokenFail to tokenFail, and any other
 * code shows a mapped error. Turning duress on hands off to SetDangerContactActivity and closes
 * this screen, while turning it off is done here by updateEmergencyContact.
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

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.member.MemberPassInfo;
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

/**
 * Acts as the click listener for all six interactive views, so every tap is dispatched by view id
 * in onClick.
 */
public class EditMemberPassActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = EditMemberPassActivity.class.getName();
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private Button btnSave;
    private RelativeLayout rlSelectPassNumber;
    private TextView tvPassName;
    private TextView tvPassNumber;
    private ImageView ivIsDanger;
    private TextView tvPass;
    private TextView tvToAddContact;
    /**
     * These five fields are static, so they are shared by every instance and keep their values
     * after the activity finishes; each onCreate overwrites them from the new intent.
     */
    public static String lockId = "";
    public static int authId;
    public static int role;
    public static int parentId;
    public static String mDeviceAddress = "";
    /**
     * Starts empty and is set only by onActivityResult with request code 100; changeLocalPassUser
     * sends whatever it holds at the time of the save.
     */
    private String password = "";
    /**
     * Zero-based index string. getPassNo shows it plus one, so "4" is displayed as "5", but
     * requests send the raw value as passIndex or indexId.
     */
    private String passIndex = "";
    /**
     * Record id used only by deletePassIndex, sent as "id"; it is distinct from passIndex.
     */
    private String passId = "";
    private String pass = "";
    private String passName = "";
    /**
     * Empty is handled the same as "0" in initView, onClick and showSetDangerTip, meaning the
     * switch is off.
     */
    private String forceType = ""; //是否关联紧急联系人 0 不关联 1关联
    private DiagAlertDialog dialogTip;
    private MyDialogNew dialogTipSetDanger;
    private MyDialogNew dialogTipDelete;
    /**
     * Read only for its emergency contact id; stays null when the intent has no "memberPass"
     * extra.
     */
    private MemberPassInfo passInfo;
    /**
     * When non-empty, this label is shown instead of the number computed from passIndex.
     */
    private String numberName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member_pass);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        parentId = intent.getIntExtra("role", 1);
        mDeviceAddress = intent.getStringExtra("mac");
        passIndex = intent.getStringExtra("passIndex");
        passId = intent.getStringExtra("passId");
        pass = intent.getStringExtra("pass");
        passName = intent.getStringExtra("passName");
        // The hasExtra guards keep the "" defaults when an extra is absent, instead of taking the
        // null that getStringExtra returns for a missing key.
        if (intent.hasExtra("forceType")) {
            forceType = intent.getStringExtra("forceType");
            Log.d(TAG, "iot: forceType：" + forceType);
        }
        if (intent.hasExtra("memberPass")) {
            passInfo = (MemberPassInfo) intent.getSerializableExtra("memberPass");
        }
        if (intent.hasExtra("numberName")) {
            numberName = intent.getStringExtra("numberName");
        }
        // Must run last, because initView reads numberName, passIndex, forceType and passInfo,
        // which are set above.
        initView();
    }

    private void initView() {
        ivBack =  findViewById(R.id.iv_title_bar_left);
        tvTitle = findViewById(R.id.tv_title_bar_title);
        tvRight = findViewById(R.id.tv_title_bar_right);
        btnSave = findViewById(R.id.btn_edit_member_pass);
        rlSelectPassNumber = findViewById(R.id.rl_select_member_pass_number);
        tvPassName = findViewById(R.id.tv_pass_name);
        tvPassNumber = findViewById(R.id.tv_pass_number);
        ivIsDanger = findViewById(R.id.iv_is_danger);
        tvToAddContact = findViewById(R.id.tv_pass_to_add_contact);
        tvPass = findViewById(R.id.tv_pass);

        tvTitle.setText("密码编号");
        tvRight.setText("删除");
        tvRight.setTextColor(getResources().getColor(R.color.red));
        // Label priority: a non-empty numberName wins. Otherwise passIndex "0" shows "1", and an
        // empty passIndex leaves the label blank.
        if (!TextUtils.isEmpty(numberName)) {
            tvPassNumber.setText(numberName);
        } else {
            tvPassNumber.setText(getPassNo(passIndex));
        }
        // Three outcomes. With "1" and a linked contact (non-zero id), the switch is on and the
        // add-contact link is hidden. With "1" and no contact, passInfo null or id 0, the switch
        // is on and the link is shown so a contact can be attached. Any other value turns the
        // switch off and hides the link.
        if (!TextUtils.isEmpty(forceType)) {
            if (forceType.equals("1")) {
                ivIsDanger.setImageResource(R.mipmap.ic_switch_on);
                if (passInfo != null && passInfo.getEmergencyContactId() != 0) {
                    tvToAddContact.setVisibility(View.GONE);
                } else {
                    tvToAddContact.setVisibility(View.VISIBLE);
                }
            } else {
                ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                tvToAddContact.setVisibility(View.GONE);
            }
        } else {
            ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
            tvToAddContact.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlSelectPassNumber.setOnClickListener(this);
        ivIsDanger.setOnClickListener(this);
        tvToAddContact.setOnClickListener(this);
        btnSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                showDeleteTip("确定删除当前密码");
                break;
            case R.id.btn_edit_member_pass:
                // The label is empty only when both numberName and passIndex were empty, so an
                // entry with no number cannot be saved.
                if (TextUtils.isEmpty(tvPassNumber.getText().toString().trim())) {
                    showToast("请先选择密码编号");
                } else {
                    changeLocalPassUser(passIndex, password);
                }
                break;
            case R.id.iv_is_danger:
                // The current forceType decides the dialog text: "1" offers a switch to a normal
                // password, and anything else offers a switch to a duress password that needs a
                // contact.
                if (!TextUtils.isEmpty(forceType)) {
                    if (forceType.equals("1")) {
                        showSetDangerTip("切换为普通密码", "将密码" + tvPassNumber.getText().toString() +
                                "切换为普通密码，将不再关联紧急联系人", forceType);
                    } else {
                        showSetDangerTip("切换为胁迫密码", "将密码" + tvPassNumber.getText().toString() +
                                "切换为胁迫密码，需要关联紧急联系人", forceType);
                    }
                } else {
                    showSetDangerTip("切换为胁迫密码", "将密码" + tvPassNumber.getText().toString() +
                            "切换为胁迫密码，需要关联紧急联系人", forceType);
                }
                break;
            case R.id.tv_pass_to_add_contact:
                // Opens the contact screen with authId as a string and the raw passIndex as
                // "index", then closes this screen.
                Intent intent = new Intent(EditMemberPassActivity.this, SetDangerContactActivity.class);
                intent.putExtra("fromType", "pass");
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", String.valueOf(authId));
                intent.putExtra("index", passIndex);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码用户
     */
    private void changeLocalPassUser(String passIndex, String pass) {
        // The parameters shadow the fields of the same name; onClick passes the fields passIndex
        // and password. On code 200 the screen closes after a toast.
        final String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updatePassUser";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(EditMemberPassActivity.this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        params.put("passIndex", passIndex);
        params.put("password", pass);
        HttpRequest.postCommon(EditMemberPassActivity.this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    // Only the code of the parsed LocalCardBean is used. Any parse or access
                    // failure is caught and printed, so no toast appears in that case.
                    LocalCardBean bean = new Gson().fromJson(response, LocalCardBean.class);
                    if (bean.getCode() == 200) {
                        showToast("提交成功");
                        finish();
                    }  else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 删除密码
     */
    private void deletePassIndex() {
        // Deletion is keyed only by passId with type "3"; lockId and authId are not sent. It runs
        // only after showDeleteTip is confirmed.
        final String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUserIndex";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(EditMemberPassActivity.this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        params.put("id", passId);
        params.put("type", "3");

        HttpRequest.postCommon(EditMemberPassActivity.this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    // getInt throws when "code" is missing or not numeric, and the catch below
                    // swallows that, leaving the screen unchanged.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        showToast("删除成功");
                        finish();
                    }  else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
     * 取消胁迫密码及其紧急联系人关联
     */
    private void updateEmergencyContact() {
        // Clears duress mode by sending forceType "0" and emergencyContactId "0" for this password
        // index. It is reached only from the confirm button of showSetDangerTip when forceType is
        // "1".
        final String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(EditMemberPassActivity.this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        params.put("authId", String.valueOf(authId));
        params.put("authType", "pass");
        params.put("indexId", passIndex);
        params.put("forceType", "0");
        params.put("emergencyContactId", "0");

        HttpRequest.postCommon(EditMemberPassActivity.this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: updateEmergencyContact: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // Local state changes only on code 200, so after any failure the switch
                        // stays on and forceType stays "1". After success a later tap on the
                        // switch offers turning duress on.
                        forceType = "0";
                        ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                        tvToAddContact.setVisibility(View.GONE);
                    }  else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
     * The parameter shadows the field and is final, so the confirm listener uses the value passed
     * at call time. The dialog is created once and reused, and every call resets its title,
     * message, buttons and both listeners.
     */
    private void showSetDangerTip(String tip, String msg, final String forceType) {
        if (dialogTipSetDanger == null) {
            dialogTipSetDanger = new MyDialogNew(this, false, true);
        }
        dialogTipSetDanger.setTitle(tip);
        dialogTipSetDanger.setMessage(msg);
        dialogTipSetDanger.setCancelButton(R.string.cancel);
        // The submit label follows the same rule as the action: "1" shows OK and clears duress
        // here, and anything else shows a link button that leaves for the contact screen.
        if (!TextUtils.isEmpty(forceType)) {
            if (forceType.equals("1")) {
                dialogTipSetDanger.setSubmitButton(R.string.ok);
            } else {
                dialogTipSetDanger.setSubmitButton("去关联");
            }
        } else {
            dialogTipSetDanger.setSubmitButton("去关联");
        }
        dialogTipSetDanger.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipSetDanger.dismiss();
                // Confirming with "1" stays on this screen and waits for the request. Any other
                // value, including empty, navigates away with the same extras as the add-contact
                // link.
                if (!TextUtils.isEmpty(forceType)) {
                    if (forceType.equals("1")) {
                        updateEmergencyContact();
                    } else {
                        Intent intent = new Intent(EditMemberPassActivity.this, SetDangerContactActivity.class);
                        intent.putExtra("fromType", "pass");
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("authId", String.valueOf(authId));
                        intent.putExtra("index", passIndex);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(EditMemberPassActivity.this, SetDangerContactActivity.class);
                    intent.putExtra("fromType", "pass");
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("authId", String.valueOf(authId));
                    intent.putExtra("index", passIndex);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialogTipSetDanger.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShow check avoids dismissing a dialog that is already closed.
                if (dialogTipSetDanger.isShow()) {
                    dialogTipSetDanger.dismiss();
                }
            }
        });
        dialogTipSetDanger.show();
    }

    /**
     * Reuses one lazily created dialog, and the delete request is sent only from its confirm
     * button.
     */
    private void showDeleteTip(String msg) {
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
                deletePassIndex();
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

    /**
     * 退出登录提示
     */
    private void showTipTokenFail() {
        // A new dialog is built on each call. Dismissing it through OK is the only path to
        // tokenFail shown here.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(EditMemberPassActivity.this, getResources().getString(R.string.token_fail));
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
     * token失效
     */
    private void tokenFail() {
        // Marks the user as logged out and clears the scanned lock id in the application before
        // opening FirstActivity and closing this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin",true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(EditMemberPassActivity.this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 100 with non-null data. It stores the returned password and
        // index and shows the index text as returned, without the plus-one applied by getPassNo.
        if (requestCode == 100 && data != null) {
            try {
                password = data.getStringExtra("password");
                passIndex = data.getStringExtra("passIndex");
                tvPassNumber.setText(passIndex);
            } catch (Exception ex) {ex.printStackTrace();}
        }
    }

    /**
     * Converts the zero-based index to the number shown, for example "0" gives "1" and "9" gives
     * "10". Empty or null input gives "", and text that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String getPassNo(String passIndex) {
        if (TextUtils.isEmpty(passIndex)) {
            return "";
        }
        return String.valueOf(Integer.parseInt(passIndex) + 1);
    }
}
