/*
 * Shows the emergency contacts for one lock authorization on a duress-alarm screen. It lets the
 * user add a contact (verified by an SMS code), delete one, pick one, and then bind the picked
 * contact to the authorization. onResume fetches the server list into the contacts list, which the
 * inner adapter also reads. Row taps in the adapter set contactId, and the finish button reads it
 * to send the binding request. Every request posts the same session fields, and the same
 * response-code branches decide between success, silence, a token-expiry dialog that logs the user
 * out, and an error toast.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.contact.EmergencyContactBean;
import com.bririvio.intelligent.bean.contact.EmergencyContactInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.utils.TimerUtil;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetDangerContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by every request callback.
     */
    String TAG = SetDangerContactActivity.class.getName();

    private TextView tvTip;
    private ListView lvContact;
    private LinearLayout llContactEmpty;
    private LinearLayout llContinueAddContact;
    private TextView tvAddContact;
    private TextView tvContinueAddContact;
    private TextView tvSetFinish;

    private PopupWindow windowAddContact;

    private ContactAdapter adapter;
    private DiagAlertDialog dialogTip;
    private MyDialogNew dialogTipDelete;

    /**
     * The same list instance is handed to ContactAdapter, so it must be changed in place
     * (clear/addAll) rather than replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<EmergencyContactInfo> contacts = new ArrayList<>();

    /**
     * Values for fromType, lockId, authId and index come from the launching Intent in onCreate.
     * They stay null if the extra is missing, because getStringExtra overwrites the empty default.
     */
    private String fromType = "";
    private String lockId = "";
    private String authId = "";
    private String index = "";
    /**
     * Derived from fromType in init: only "pass", "card" and "finger" set it, so any other or
     * missing fromType leaves it "" when it is sent in updateEmergencyContact.
     */
    private String authType = "";

    /**
     * Id of the contact chosen in the list; 0 means nothing has been chosen yet, and the finish
     * button refuses to submit in that case.
     */
    long contactId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_danger_contact);
        // Extras must be read before init runs, because init chooses the tip text and authType
        // from fromType.
        Intent intent = getIntent();
        fromType = intent.getStringExtra("fromType");
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        index = intent.getStringExtra("index");
        initView(SetDangerContactActivity.this, "关联紧急联系人");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once in onCreate means the list is refreshed every time the
        // screen comes back to the foreground.
        getEmergencyContacts();
    }

    private void init(){
        tvTip = (TextView) findViewById(R.id.tv_tip);
        lvContact = (ListView) findViewById(R.id.lv_danger_contact);
        llContactEmpty = (LinearLayout) findViewById(R.id.ll_danger_contact_empty);
        llContinueAddContact = (LinearLayout) findViewById(R.id.ll_continue_add_danger_contact);
        tvAddContact = (TextView) findViewById(R.id.tv_add_danger_contact);
        tvContinueAddContact = (TextView) findViewById(R.id.tv_continue_add_danger_contact);
        tvSetFinish = (TextView) findViewById(R.id.tv_finish);

        // The tip text names the kind of duress credential. For example, fromType "card" sets
        // authType "card" and the card-specific sentence, while null or an unknown value gets the
        // generic sentence and no authType.
        if (!TextUtils.isEmpty(fromType)) {
            if (fromType.equals("pass")) {
                authType = "pass";
                tvTip.setText("当使用胁迫密码开锁时，系统将给紧急联系人发送短信。");
            } else if (fromType.equals("card")) {
                authType = "card";
                tvTip.setText("当使用胁迫卡片开锁时，系统将给紧急联系人发送短信。");
            } else if (fromType.equals("finger")) {
                authType = "finger";
                tvTip.setText("当使用胁迫指纹开锁时，系统将给紧急联系人发送短信。");
            }else {
                tvTip.setText("当使用胁迫信息开锁时，系统将给紧急联系人发送短信。");
            }
        } else {
            tvTip.setText("当使用胁迫信息开锁时，系统将给紧急联系人发送短信。");
        }

        // The adapter is built over the (still empty) shared list; later loads only need
        // notifyDataSetChanged.
        adapter = new ContactAdapter(this, contacts);
        lvContact.setAdapter(adapter);

        tvAddContact.setOnClickListener(this);
        tvContinueAddContact.setOnClickListener(this);
        tvSetFinish.setOnClickListener(this);
    }

    /**
     * Caps the list at three contacts. With 2 contacts the continue-add button is blue and
     * enabled; with 3 it turns grey and is disabled. A null list is treated like an empty one.
     */
    private void updateView() {
        if (contacts != null) {
            if (contacts.size() < 3) {
                tvContinueAddContact.setTextColor(getResources().getColor(R.color.colorTextBlue));
                tvContinueAddContact.setEnabled(true);
            } else {
                tvContinueAddContact.setTextColor(getResources().getColor(R.color.color_555555));
                tvContinueAddContact.setEnabled(false);
            }
        } else {
            tvContinueAddContact.setTextColor(getResources().getColor(R.color.colorTextBlue));
            tvContinueAddContact.setEnabled(true);
        }
    }

    /**
     * 查询绑定的全部紧急联系人
     */
    private void getEmergencyContacts() {
        // Every request in this class sends the same five base fields: app version code, phoneType
        // "3", a fresh timestamp, and the stored mobile phone and token from SharedPreference.
        // Missing preferences fall back to "".
        String url = HttpConstant.MAIN_URL + "smartlock/api/emergencyContact/getList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));

        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: addContact: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code 200 means success; 50000 is ignored silently; 40002 opens the
                    // token-expiry dialog; any other code is mapped to a string resource by
                    // ErrorCode and toasted. The same branching is repeated in each request
                    // method.
                    if (jsonObject.getInt("code") == 200) {
                        // The whole response is parsed a second time with Gson into the bean whose
                        // data field holds the contact list.
                        EmergencyContactBean contactsInfo = new Gson().fromJson(response, EmergencyContactBean.class);
                        // The old rows are dropped before the new ones are added, so a reload
                        // never duplicates entries. Because the items are freshly parsed objects,
                        // earlier selection marks are not carried over, while contactId keeps its
                        // last value.
                        if (contacts != null) {
                            contacts.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        contacts.addAll(contactsInfo.getData());

                        if (contacts != null) {
                            // Switches between the empty placeholder and the list: for example, 0
                            // contacts shows the placeholder, and 1 or more shows the list.
                            if (contacts.size() > 0) {
                                llContactEmpty.setVisibility(View.GONE);
                                lvContact.setVisibility(View.VISIBLE);
                            } else {
                                llContactEmpty.setVisibility(View.VISIBLE);
                                lvContact.setVisibility(View.GONE);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            llContactEmpty.setVisibility(View.VISIBLE);
                            lvContact.setVisibility(View.GONE);
                        }
                    } else if (jsonObject.getInt("code") == 50000) {
                        // no message is shown for this code
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Transport-level failures (no usable HTTP response) show a generic request-failed
            // toast in every request method.
            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both add buttons share one path, so the three-contact limit is enforced here even if the
        // continue button is still enabled.
        switch (view.getId()) {
            case R.id.tv_add_danger_contact:
            case R.id.tv_continue_add_danger_contact:
                if (contacts != null) {
                    // With 3 contacts already loaded the popup is not opened and a toast explains
                    // the limit; with 0 to 2 the add popup appears.
                    if (contacts.size() >= 3) {
                        showToast("最多可添加三个紧急联系人");
                    } else {
                        showAddContactWindow(0);
                    }
                } else {
                    showAddContactWindow(0);
                }
                break;
            case R.id.tv_finish:
                // Binding is only sent once a row has been tapped and set contactId to a non-zero
                // id.
                if (contactId != 0) {
                    updateEmergencyContact(contactId);
                } else {
                    showToast("请先选择紧急联系人");
                }
                break;
        }
    }

    /**
     * Builds a new full-screen add-contact popup on each call; any earlier PopupWindow reference
     * is simply replaced. The popup holds its own name, phone and code fields and wires three
     * buttons: get code, confirm and cancel.
     */
    private void showAddContactWindow(int contactsSize) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_window_add_danger_contact, null);
        if (windowAddContact != null) {
            windowAddContact = null;
        }
        windowAddContact = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Focusable lets the EditTexts inside the popup take keyboard input. The background
        // drawable together with outside-touchable allows touches outside the content to dismiss
        // it.
        windowAddContact.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        windowAddContact.setBackgroundDrawable(colorDrawable);
        windowAddContact.setOutsideTouchable(true);
        // The add button only supplies a window token here; Gravity.CENTER with zero offsets
        // places the popup in the middle of the screen.
        windowAddContact.showAtLocation((View) findViewById(R.id.tv_add_danger_contact), Gravity.CENTER, 0, 0);

        EditText etContactName = (EditText) view.findViewById(R.id.et_danger_contact_name);
        EditText etContactTel = (EditText) view.findViewById(R.id.et_danger_contact_tel);
        EditText etCode = (EditText) view.findViewById(R.id.et_verification_code);
        TextView tvGetCode = (TextView) view.findViewById(R.id.tv_get_tel_verification_code);
        LinearLayout llSetContact = (LinearLayout) view.findViewById(R.id.ll_set_danger_contact);
        LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone field is validated before a code is requested: empty input and numbers
                // rejected by MyUtils.checkTelNo each get their own toast and send nothing.
                if (TextUtils.isEmpty(etContactTel.getText().toString().trim())) {
                    showToast("手机号不能为空");
                } else if (!MyUtils.checkTelNo(etContactTel.getText().toString().trim())) {
                    showToast("请输入有效的手机号码");
                } else {
                    // The code request and a TimerUtil with 60000 and 1000 are started together,
                    // without waiting for the server to confirm the SMS was sent.
                    getVerificationCode(etContactTel.getText().toString().trim());
                    new TimerUtil(60000, 1000, etContactTel, tvGetCode, context.getResources().getString(R.string.get_verification_code),
                            context.getResources().getString(R.string.get_verification_code)).start();
                }
            }
        });

        llSetContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strName = etContactName.getText().toString().trim();
                String strTel = etContactTel.getText().toString().trim();
                String strCode = etCode.getText().toString().trim();

                // Fields are checked in order (name, then phone, then code), so only the first
                // missing one is reported. The phone format itself is not rechecked here.
                if (TextUtils.isEmpty(strName)) {
                    showToast("请输入联系人名称");
                } else if (TextUtils.isEmpty(strTel)) {
                    showToast("请输入联系人手机号");
                } else if (TextUtils.isEmpty(strCode)) {
                    showToast("请输入手机验证码");
                } else {
                    // The popup closes as soon as the add request is sent; on success
                    // addEmergencyContact reloads the list, and on failure only a toast or dialog
                    // follows.
                    addEmergencyContact(strName, strTel, strCode);
                    if (windowAddContact != null) {
                        windowAddContact.dismiss();
                    }
                }
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowAddContact != null) {
                    windowAddContact.dismiss();
                }
            }
        });
    }

    /**
     * 发送紧急联系人绑定验证码
     */
    private void getVerificationCode(String tel) {
        // Asks the server to send a verification SMS to the contact's phone; the code the user
        // types is later sent as verCode in addEmergencyContact.
        String url = HttpConstant.MAIN_URL + "smartlock/api/emergencyContact/getCode";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        //添加参数
        map.put("contactPhone", tel);
        // Success only shows a toast; nothing is stored locally, since the server checks the code
        // when the contact is added.
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: getVerificationCode: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        showToast("验证码已发送到手机，请注意查收");
                    } else if (jsonObject.getInt("code") == 50000) {
                        // no message is shown for this code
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
     * 添加紧急联系人
     */
    private void addEmergencyContact(String name, String tel, String code) {
        // Sends the name, phone and SMS code as contactName, contactPhone and verCode on top of
        // the base fields.
        String url = HttpConstant.MAIN_URL + "smartlock/api/emergencyContact/add";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        //添加参数
        map.put("contactName", name);
        map.put("contactPhone", tel);
        map.put("verCode", code);
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: addEmergencyContact: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // On success the whole list is fetched again instead of appending locally,
                        // so the shown rows always match the server's.
                        getEmergencyContacts();
                    } else if (jsonObject.getInt("code") == 50000) {
                        // no message is shown for this code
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
     * delete紧急联系人
     */
    private void deleteContact(long contactId) {
        // Called only from the delete confirmation dialog, with the id of the row whose delete
        // icon was tapped.
        String url = HttpConstant.MAIN_URL + "smartlock/api/emergencyContact/delete";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        //添加参数
        map.put("contactId", String.valueOf(contactId));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: deleteContact: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // A successful delete reloads the list from the server.
                        getEmergencyContacts();
                    } else if (jsonObject.getInt("code") == 50000) {
                        // no message is shown for this code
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
     * 将授权设为胁迫类型并关联所选紧急联系人
     */
    private void updateEmergencyContact(long contactId) {
        // Marks the authorization given by lockId, authId, authType and indexId with forceType "1"
        // and links it to the chosen contact id.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        map.put("lockId", lockId);
        map.put("authId", authId);
        map.put("authType", authType);
        map.put("indexId", index);
        //添加参数
        map.put("forceType", "1");
        map.put("emergencyContactId", String.valueOf(contactId));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: addEmergencyContact: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // Closing the screen on success returns the user to the caller; failures
                        // keep the screen open so the user can retry.
                        finish();
                    } else if (jsonObject.getInt("code") == 50000) {
                        // no message is shown for this code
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
     * The dialog object is created once and reused, but its OK and cancel listeners are replaced
     * on every call. This way OK always deletes the contact from the latest tap rather than an
     * earlier one.
     */
    private void showDeleteTip(String tips, long contactId) {
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(SetDangerContactActivity.this, false, true);
        }
        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(tips);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete request is sent; the request's own
                // loading indicator follows.
                dialogTipDelete.dismiss();
                deleteContact(contactId);
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses only when isShow reports the dialog is showing.
                if (dialogTipDelete.isShow()) {
                    dialogTipDelete.dismiss();
                }
            }
        });

        dialogTipDelete.show();
    }

    /**
     * A new dialog is created on each token failure; its single OK button is the only path to
     * tokenFail from here.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(SetDangerContactActivity.this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    public void onClick(View d) {
                        dialogTip.dismiss();
                        tokenFail();
                    }
                });
        dialogTip.show();
    }

    /**
     * Marks the user as logged out in preferences and clears the scanned lock id held by
     * MyApplication. It then opens FirstActivity and finishes this screen, in that order, so the
     * new screen starts before this one closes.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Renders each EmergencyContactInfo as a row with name, phone, a chosen/not-chosen icon and a
     * delete icon. It reads the activity's contacts list directly, so it sees clear/addAll after
     * notifyDataSetChanged.
     */
    class ContactAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context mContext;
        ArrayList<EmergencyContactInfo> lists;

        public ContactAdapter(Context context, ArrayList<EmergencyContactInfo> contacts) {
            mContext = context;
            lists = contacts;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return (Object) lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, which is enough because the adapter never reports stable
            // ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.item_emergency_contact, parent, false);
            holder.rlSelectContact = view.findViewById(R.id.rl_select_contact);
            holder.tvContactName = view.findViewById(R.id.tv_contact_name);
            holder.tvContactTel = view.findViewById(R.id.tv_contact_tel);
            holder.ivChose = view.findViewById(R.id.iv_chose_contact);
            holder.ivDelete = view.findViewById(R.id.iv_delete_contact);
            view.setTag(holder);

            final EmergencyContactInfo bean = lists.get(position);
            holder.tvContactName.setText(bean.getContactName());
            holder.tvContactTel.setText(bean.getContactPhone());

            if (bean.isChose()) {
                holder.ivChose.setImageResource(R.mipmap.ic_chose_ok);
            } else {
                holder.ivChose.setImageResource(R.mipmap.ic_chose_no);
            }

            holder.rlSelectContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection is single-choice and matched by phone number. For example, with A
                    // (phone 111) and B (222), tapping B clears A's flag, sets B's, and stores B's
                    // id in contactId. Any two entries sharing a phone would both be marked, with
                    // contactId set to the tapped row's id.
                    for (int i = 0; i < contacts.size(); i++) {
                        if (contacts.get(i).getContactPhone().equals(bean.getContactPhone())) {
                            contacts.get(i).setChose(true);
                            contactId = bean.getId();
                        } else {
                            contacts.get(i).setChose(false);
                        }
                    }
                    // Redraws all rows so the icon moves from the previously chosen contact to the
                    // new one.
                    adapter.notifyDataSetChanged();
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmation message names the contact, and the row's server id is
                    // carried through to deleteContact.
                    showDeleteTip("确定删除" + bean.getContactName() + "联系人，删除后将不再向联系人发送短信通知", bean.getId());
                }
            });
            return view;
        }

        /**
         * Plain holder for one row's views; getView fills it from the freshly inflated row.
         */
        class ViewHolder {
            RelativeLayout rlSelectContact;
            TextView tvContactName;
            TextView tvContactTel;
            ImageView ivChose;
            ImageView ivDelete;
        }
    }
}
