/*
 * Edits one lock member's card. The screen shows the card's number and duress state from the
 * launching Intent, and lets the user pick another card from the lock's card list, save the
 * change, delete the card, or toggle duress. Each server call posts a form map with app version,
 * phone type, timestamp, the stored phone number and token, then reads the JSON "code": 200
 * succeeds, 40002 opens a token-failure dialog that leads back to the first screen, and any other
 * code shows a mapped error toast. Switching to duress hands off to SetDangerContactActivity and
 * closes this screen, while switching back to normal is done here.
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
import com.bririvio.intelligent.bean.member.MemberCardInfo;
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

import org.json.JSONObject;

public class EditMemberCardActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = EditMemberCardActivity.class.getName();

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private Button btnSave;

    private RelativeLayout rlSelectCardNumber; // 卡片编号布局
    private TextView tvCardNumber;  // 卡片编号
    private ImageView ivIsDanger;   // 是否是胁迫卡片
    private TextView tvToAddContact;    // 去关联紧急联系人


    /**
     * Public static, so the value is overwritten on every onCreate and stays readable after this
     * activity instance is gone; mDeviceAddress, authId and role behave the same way.
     */
    public static String lockId = ""; // 门锁Id
    /**
     * Defaults to 0 when the Intent has no "authId" extra; requests send it as a decimal string.
     */
    public static int authId;       // 授权Id
    /**
     * Only forwarded to the card picker, never sent to the server from this screen.
     */
    public static int role = 0;
    /**
     * Sent as the "cardId" parameter of the update request and replaced by the picker's "cardId"
     * extra, so it is not the same value as cardId below.
     */
    private String cardNo = "";     // cardId
    /**
     * Kept as a string; initView parses it with Integer.valueOf when no numberName is given, so it
     * must then be numeric.
     */
    private String cardIndex = "";  // cardIndex
    /**
     * The record id sent as "id" to the delete endpoint; nothing on this screen changes it after
     * onCreate.
     */
    private String cardId = "";     // 用于删除卡片
    /**
     * "1" means duress; any other value, including the empty default, is treated as a normal card.
     * It becomes "0" after a successful switch to normal.
     */
    private String forceType = "";  // 是否是胁迫卡片
    private String numberName = ""; // 卡片编号名称
    /**
     * Only read to check whether an emergency contact is already linked.
     */
    private MemberCardInfo cardInfo;    // 卡片信息

    public static String mDeviceAddress = "";   // 设备地址

    private DiagAlertDialog dialogTip;  // 用于提示token验证失败的Dialog
    private MyDialogNew dialogTipSetDanger;
    private MyDialogNew dialogTipDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member_card);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        mDeviceAddress = intent.getStringExtra("mac");
        // getStringExtra returns null for a missing extra, so these lines can replace the ""
        // defaults with null.
        cardNo = intent.getStringExtra("cardNo");
        cardIndex = intent.getStringExtra("cardIndex");
        cardId = intent.getStringExtra("cardId");

        // Guarded by hasExtra so that an absent extra leaves the empty default and the card reads
        // as normal.
        if (intent.hasExtra("forceType")) {
            forceType = intent.getStringExtra("forceType");
            Log.d(TAG, "iot: forceType：" + forceType);
        }

        if (intent.hasExtra("memberCard")) {
            cardInfo = (MemberCardInfo) intent.getSerializableExtra("memberCard");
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
        btnSave = findViewById(R.id.btn_edit_member_card);
        rlSelectCardNumber = findViewById(R.id.rl_select_member_card_number);
        tvCardNumber = findViewById(R.id.tv_card_number);
        ivIsDanger = findViewById(R.id.iv_is_danger);
        tvToAddContact = findViewById(R.id.tv_card_to_add_contact);

        tvTitle.setText("编辑卡片");
        tvRight.setText("删除");
        tvRight.setTextColor(getResources().getColor(R.color.red));
        // A supplied name wins; otherwise the zero-based index is shown one-based, e.g. cardIndex
        // "0" is displayed as "1".
        if (!TextUtils.isEmpty(numberName)) {
            tvCardNumber.setText(numberName);
        } else {
            tvCardNumber.setText(getCardNo(Integer.valueOf(cardIndex)));
        }
        // For a duress card the "add contact" link is shown only when no contact is linked, that
        // is when cardInfo is absent or its emergencyContactId is 0.
        if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
            ivIsDanger.setImageResource(R.mipmap.ic_switch_on);

            if (cardInfo != null && cardInfo.getEmergencyContactId() != 0) {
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
        rlSelectCardNumber.setOnClickListener(this);
        ivIsDanger.setOnClickListener(this);
        tvToAddContact.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_member_card:
                // cardIndex comes from the Intent or from the picker result; saving is blocked
                // until one is present.
                if (TextUtils.isEmpty(cardIndex)) {
                    showToast("请先选择卡片编号");
                } else {
                    changeLocalCardUser(cardNo, cardIndex);
                }
                break;
            case R.id.rl_select_member_card_number:
                // 选择卡片编号: the lock's card list returns the chosen card to onActivityResult
                Intent intentSelectCard = new Intent(this, DeviceLocalCardListActivity.class);
                intentSelectCard.putExtra("lockId", lockId);
                intentSelectCard.putExtra("authId", authId);
                intentSelectCard.putExtra("role", role);
                intentSelectCard.putExtra("mac", mDeviceAddress);
                // Request code 100 is the one onActivityResult matches to read the picked card.
                startActivityForResult(intentSelectCard, 100);
                break;
            case R.id.iv_is_danger:
                // The dialog text describes the opposite of the current state, and the current
                // forceType is passed on so the dialog's confirm action knows which way to switch.
                if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
                    showSetDangerTip("切换为普通卡片",
                            "将卡片"+tvCardNumber.getText().toString()+"切换为普通卡片，将不再关联紧急联系人", forceType);
                } else {
                    showSetDangerTip("切换为胁迫卡片",
                            "将卡片"+tvCardNumber.getText().toString()+"切换为胁迫卡片，需要关联紧急联系人", forceType);
                }

                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_card_to_add_contact:
                // Unlike the picker, this screen receives authId as a String; this activity closes
                // so the contact screen takes over the duress setup.
                Intent intent = new Intent(this, SetDangerContactActivity.class);
                intent.putExtra("fromType", "card");
                intent.putExtra("lockId",lockId);
                intent.putExtra("authId",String.valueOf(authId));
                intent.putExtra("index", cardIndex);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_title_bar_right:
                showDeleteTip("确定删除当前卡片");
                break;
        }
    }

    /**
     * update 修改本地卡片用户
     * @param cardNo
     */
    private void changeLocalCardUser(String cardNo, String cardIndex) {
        // Posts the chosen card id and index for this authorization; on code 200 it toasts and
        // closes, so the caller sees the change only when it refreshes itself.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateCardUser";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context,
                "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        params.put("cardId", cardNo);
        params.put("cardIndex", cardIndex);
        HttpRequest.postCommon(this, url, params, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            // Any exception while parsing or reading the bean, such as malformed
                            // JSON, is only printed, and the user gets no message.
                            LocalCardBean bean = new Gson().fromJson(response, LocalCardBean.class);
                            if (bean.getCode() == 200) {
                                // 提示成功
                                showToast("提交成功");
                                finish();
                            } else if (bean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                // ErrorCode maps the server code to a string resource id for the
                                // toast.
                                Toast.makeText(EditMemberCardActivity.this,
                                        ErrorCode.getInstance().getResId(bean.getCode()),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        Log.d(TAG, "myOnError:" + response);
                        Toast.makeText(EditMemberCardActivity.this,
                                getResources().getString(R.string.request_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 删除卡片
     * 传cardId
     * URL：smartlock/api/userManagement/deleteUserIndex
     */
    private void deleteCardIndex() {
        // Deletes by the card record id (cardId), not by cardNo or cardIndex; success toasts and
        // closes the screen.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUserIndex";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context,
                "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        params.put("id", cardId);
        params.put("type", "2");   // 2: 卡片
        HttpRequest.postCommon(this, url, params, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException if "code" is missing; the catch below
                            // only prints it.
                            if (jsonObject.getInt("code") == 200) {
                                showToast("删除成功");
                                finish();
                            } else if (jsonObject.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().
                                        getResId(jsonObject.getInt("code")));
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
     * 切换为普通卡片，取消关联紧急联系人
     * URL：smartlock/api/auth/updateCardFingerPassForceType
     */
    private void updateEmergencyContact() {
        // Reached only from the duress dialog when the card is currently duress. It sends
        // forceType "0" and emergencyContactId "0", which turns the card normal and drops its
        // contact in one request.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context,
                "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        params.put("lockId", lockId);
        params.put("authId", String.valueOf(authId));
        params.put("authType", "card");
        params.put("indexId", cardIndex);
        params.put("forceType", "0");    // 0: 普通卡片 1： 胁迫卡片
        params.put("emergencyContactId", "0");
        HttpRequest.postCommon(this, url, params, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse: updateEmergencyContact: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                // The field and UI are updated locally on success without
                                // reloading, and the activity stays open, so a second tap on the
                                // switch now offers the switch to duress.
                                forceType = "0";
                                ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                                tvToAddContact.setVisibility(View.GONE);
                            } else if (jsonObject.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().
                                        getResId(jsonObject.getInt("code")));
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
     * The dialog is created once and reused; title, message, buttons and both listeners are set
     * again on every call. The forceType parameter shadows the field, so the confirm action
     * follows the state at the moment the dialog was shown.
     */
    private void showSetDangerTip(String tip, String msg, String forceType) {
        if (dialogTipSetDanger == null) {
            dialogTipSetDanger = new MyDialogNew(this, false, true);
        }
        dialogTipSetDanger.setTitle(tip);
        dialogTipSetDanger.setMessage(msg);
        dialogTipSetDanger.setCancelButton(R.string.cancel);
        // A duress card gets a plain confirm button because the switch to normal happens here; a
        // normal card gets a "go link" button because becoming duress needs a contact chosen on
        // the next screen.
        if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
            dialogTipSetDanger.setSubmitButton(R.string.ok);
        } else {
            dialogTipSetDanger.setSubmitButton("去关联");
        }
        dialogTipSetDanger.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before acting so the dialog is not left open over the network call or
                // the next screen.
                dialogTipSetDanger.dismiss();
                // 切换胁迫状态
                if (!TextUtils.isEmpty(forceType) && forceType.equals("1")) {
                    updateEmergencyContact();
                } else {
                    Intent intent = new Intent(EditMemberCardActivity.this, SetDangerContactActivity.class);
                    intent.putExtra("fromType", "card");
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("authId",String.valueOf(authId));
                    intent.putExtra("index", cardIndex);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialogTipSetDanger.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow guards against dismissing a dialog that is already closed.
                if (dialogTipSetDanger.isShow()) {
                    dialogTipSetDanger.dismiss();
                }
            }
        });
        dialogTipSetDanger.show();
    }

    private void showDeleteTip(String msg) {
        // Created once and reused like the duress dialog; confirming dismisses it and then runs
        // the delete request.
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
                deleteCardIndex();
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
        // A new dialog is built on every token failure rather than reused.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this,getResources().getString(R.string.token_fail));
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
     * Sets the "isQuitLogin" flag, clears the application's scanned lock id, opens FirstActivity
     * and finishes only this activity.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the card-number picker, DeviceLocalCardListActivity, which returns
        // the chosen card's "cardId" and "cardIndex" extras.
        if (requestCode == 100) {
            // data is null when the picker closes without setting a result, for example on back,
            // and the current card is then kept.
            if (data == null) {
                return;
            }
            try {
                // resultCode is not checked, so any non-null result data replaces the card number
                // and index.
                cardNo = data.getStringExtra("cardId");
                cardIndex = data.getStringExtra("cardIndex");
                // Shows the returned index as it is, without the one-based shift that getCardNo
                // applies in initView.
                tvCardNumber.setText(cardIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a zero-based card index into the one-based label, e.g. 0 gives "1" and 4 gives "5".
     */
    private String getCardNo(int index) {
        return String.valueOf(index + 1);
    }
}
