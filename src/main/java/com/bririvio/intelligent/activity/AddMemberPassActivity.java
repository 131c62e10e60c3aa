/*
 * Lets a user bind one of a lock's on-device passwords to a member and optionally mark it for
 * emergency use. Each resume fetches the lock's local passwords from the server and filters them
 * into passList, and a full-screen popup lists them through LocalPassAdapter. A tap on a row
 * stores the chosen index and password in activity fields. The add button posts that pair to bind
 * it to authId; on success the screen either finishes or, for emergency cases, posts a second
 * request and then opens SetDangerContactActivity. Every request sends the same version, phone
 * type, timestamp, phone number and token fields, and server code 40002 leads through the
 * token-expired dialog back to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.LocalPassBean;
import com.bririvio.intelligent.bean.LocalPassInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MySingleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：添加用户密码
 */
public class AddMemberPassActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddMemberPassActivity.class.getName();
    private boolean isSelectDanger = false;
    /**
     * These are static, so they belong to the class rather than to one screen: each onCreate
     * overwrites them with its intent's extras, and any code reading them sees the values of the
     * most recently created instance.
     */
    public static String lockId = "", mDeviceAddress = "";
    /**
     * authId and role default to 0 when the intent lacks them; role 1 is the only value that lets
     * getPasswordList show the password with index "0".
     */
    public static int authId, role;
    private RelativeLayout rlSelectPassNumber;
    private TextView tvPassNumber;
    private ImageView ivIsDanger;
    private Button btnAddMemberPass;
    private View view_add_member_pass;
    private PopupWindow windowSelectLocalPass;
    /**
     * Stays "" unless the intent passes selectPassType; changeLocalPassUser compares it to "2" to
     * decide whether to send the emergency request.
     */
    private String selectPassType = "";	// 1：普通，2：紧急
    /**
     * Stays "" unless passed in; getPassNo uses it to decide whether a displayed number is the raw
     * index or the index plus one.
     */
    private String lockType = "";
    /**
     * password and passIndex hold the current choice; a row tap in LocalPassAdapter or
     * onActivityResult fills them, and they are read only when the add button is pressed.
     */
    private String password = "";
    private String passIndex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_pass);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        mDeviceAddress = intent.getStringExtra("mac");
        // Optional extras are read only when present, so the fields keep their "" defaults instead
        // of becoming null.
        if (intent.hasExtra("selectPassType")) {
            selectPassType = intent.getStringExtra("selectPassType");
        }
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: onCreate: lockType: " + lockType);
        Log.d(TAG, "onCreate: myResponse: role：" + role);
        initView(this, "添加密码");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list every time the screen returns
        // to the foreground, so passwords added on the lock in the meantime appear.
        getPasswordList();
    }

    private void getPasswordList() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalPass";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        paramsMap.put("phoneType", "3");
        paramsMap.put("timestamp", TimeUtils.getCurTimestamp());
        paramsMap.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        paramsMap.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        paramsMap.put("lockId", lockId);
        HttpRequest.postCommon(AddMemberPassActivity.this, url, paramsMap, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String myResponse) {
                // 响应中含有门锁密码，不写入日志
                Log.d(TAG, "myResponse: getPasswordList received");
                Gson gson = new Gson();
                try {
                    LocalPassBean localPassBean = gson.fromJson(myResponse, LocalPassBean.class);
                    // Code 200 rebuilds both lists from scratch: passListAll takes every returned
                    // entry, then passList is emptied and refilled with the entries whose
                    // passStatus is "1".
                    if (localPassBean.getCode() == 200) {
                        if (passListAll != null) {
                            passListAll.clear();
                        }
                        if (localPassBean.getData() != null) {
                            passListAll.addAll(localPassBean.getData());
                        }
                        // Emptying passList and notifying at once keeps an open adapter from
                        // showing stale rows while the list is refilled.
                        if (passList != null) {
                            passList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        Log.d(TAG, "myResponse: getPasswordList: role：" + role);
                        if (passListAll != null) {
                            for (int i = 0; i < passListAll.size(); i++) {

                                if (passListAll.get(i).getPassStatus().equals("1")) {
                                    // Role 1 gets every active password; any other role skips the
                                    // entry with passIndex "0". Each kept entry has its selection
                                    // cleared, so no earlier tick survives a refresh. Example:
                                    // active indexes 0, 2 and 5 give three rows for role 1, but
                                    // only 2 and 5 otherwise.
                                    if (role == 1) {
                                        passListAll.get(i).setSelected(false);
                                        passList.add(passListAll.get(i));
                                    } else {
                                        if (!passListAll.get(i).getPassIndex().equals("0")) {
                                            passListAll.get(i).setSelected(false);
                                            passList.add(passListAll.get(i));
                                        }
                                    }
                                }
                            }
                        }
                        // An empty result is only logged here; the user is told about it when
                        // tapping the selector in onClick.
                        if (passList != null & passList.size() > 0) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "myResponse: 请先在门锁上添加密码");
                        }
                    } else if (localPassBean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(localPassBean.getCode()));
                    }
                } catch (Exception e) {
                    // A parse or field-access exception is only printed: no message is shown, and
                    // the lists keep whatever state they had reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init() {
        // Looks up the views once after setContentView and routes the three clickable views to
        // onClick.
        rlSelectPassNumber = (RelativeLayout) findViewById(R.id.rl_select_member_pass_number);
        tvPassNumber = (TextView) findViewById(R.id.tv_pass_number);
        ivIsDanger = (ImageView) findViewById(R.id.iv_is_danger);
        btnAddMemberPass = (Button) findViewById(R.id.btn_add_member_pass);
        view_add_member_pass = findViewById(R.id.view_add_member_pass);
        rlSelectPassNumber.setOnClickListener(this);
        ivIsDanger.setOnClickListener(this);
        btnAddMemberPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_member_pass_number:
                // The popup is shown only when getPasswordList has produced at least one active
                // password; otherwise a dialog tells the user to add a password on the lock first.
                // view_add_member_pass is made visible here and hidden again by the popup's
                // dismiss listener.
                if (passList != null & passList.size() > 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    view_add_member_pass.setVisibility(View.VISIBLE);
                    showSelectLocalPassWindow();
                } else {

                    Log.d(TAG, "myResponse: 请先在门锁上添加密码");
                    showTipNoPass("请先在门锁上添加密码");
                }
                break;
            case R.id.iv_is_danger:
                // Toggles the emergency flag that changeLocalPassUser checks after a successful
                // bind; the icon mirrors the flag.
                if (isSelectDanger) {
                    isSelectDanger = false;
                    ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                } else {
                    isSelectDanger = true;
                    ivIsDanger.setImageResource(R.mipmap.ic_switch_on);
                }
                break;
            case R.id.btn_add_member_pass:
                // The displayed number, not passIndex, gates the request; getPassNo yields "" for
                // an empty index or a result longer than three digits, so such a choice cannot be
                // submitted.
                if (TextUtils.isEmpty(tvPassNumber.getText().toString().trim())) {
                    showToast("请先选择密码编号");
                } else {
                    changeLocalPassUser(passIndex, password);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将选中的门锁本地密码绑定到当前用户
     */
    private void changeLocalPassUser(String passIndex, String password) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updatePassUser";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        paramsMap.put("phoneType", "3");
        paramsMap.put("timestamp", TimeUtils.getCurTimestamp());
        paramsMap.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        paramsMap.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        // Sends authId, lockId and the chosen passIndex so the server can attach that lock
        // password to the member.
        paramsMap.put("authId", String.valueOf(authId));
        paramsMap.put("lockId", lockId);
        paramsMap.put("passIndex", passIndex);
        // A null or empty password is sent as "", so the key is always present in the form.
        if (TextUtils.isEmpty(password)) {
            paramsMap.put("password", "");
        } else {
            paramsMap.put("password", password);
        }
        HttpRequest.postCommon(AddMemberPassActivity.this, url, paramsMap, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String myResponse) {
                Log.d(TAG, "myResponse:" + myResponse);
                Gson gson = new Gson();
                try {
                    LocalCardBean localCardBean = gson.fromJson(myResponse, LocalCardBean.class);
                    if (localCardBean.getCode() == 200) {
                        // After a successful bind, an emergency-type password ("2") or one added with
                        // the emergency switch on needs a second request that marks it as an
                        // emergency contact. Every other case ends the screen here.
                        if (isSelectDanger || (!TextUtils.isEmpty(selectPassType) && selectPassType.equals("2"))) {
                            updateEmergencyContact(passIndex);
                        } else {
                            finish();
                        }
                    } else if (localCardBean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(localCardBean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    // iot：紧急联系人使用 indexId 用密码流水号 index
    private void updateEmergencyContact(String passIndex) {
        // Second step for emergency passwords: identifies the password by authType "pass" and its
        // index, and sends emergencyContactId "0". The contact screen is opened only after this
        // request succeeds.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("versionCode", String.valueOf(AppUtils.getVersionCode(AddMemberPassActivity.this)));
        paramsMap.put("phoneType", "3");
        paramsMap.put("timestamp", TimeUtils.getCurTimestamp());
        paramsMap.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        paramsMap.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        paramsMap.put("lockId", lockId);
        paramsMap.put("authId", String.valueOf(authId));
        paramsMap.put("authType", "pass");
        paramsMap.put("indexId", passIndex);
        paramsMap.put("forceType", "1");	// 设置绑定用户紧急联系人传1
        paramsMap.put("emergencyContactId", "0");
        HttpRequest.postCommon(AddMemberPassActivity.this, url, paramsMap, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String myResponse) {
                Log.d(TAG, "myResponse: updateEmergencyContact: " + myResponse);
                try {
                    JSONObject object = new JSONObject(myResponse);
                    // On success the contact screen receives the same lock, member and index.
                    // authId is passed there as a String, unlike the int this activity receives.
                    // This screen then finishes, so going back skips it.
                    if (object.getInt("code") == 200) {
                        Intent intent = new Intent(AddMemberPassActivity.this, SetDangerContactActivity.class);
                        intent.putExtra("fromType", "pass");
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("authId", String.valueOf(authId));
                        intent.putExtra("index", passIndex);
                        startActivity(intent);
                        finish();
                    } else if (object.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * passListAll holds every entry from the last fetch; passList is the filtered subset the popup
     * shows. The adapter keeps a reference to passList itself, so changes to it appear after
     * notifyDataSetChanged without rebinding.
     */
    private ArrayList<LocalPassInfo> passListAll = new ArrayList<LocalPassInfo>();
    private ArrayList<LocalPassInfo> passList = new ArrayList<LocalPassInfo>();
    private LocalPassAdapter adapter;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void showSelectLocalPassWindow() {
        View view = null;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.pop_window_select_local_finger_list, null);
        // Each call inflates a new layout and builds a new PopupWindow; the old reference is
        // simply dropped, not dismissed.
        if (windowSelectLocalPass != null) {
            windowSelectLocalPass = null;
        }
        if (windowSelectLocalPass == null) {
            windowSelectLocalPass = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Focus, a non-null transparent background and outside touchability together let a back
        // press or an outside touch close the window.
        windowSelectLocalPass.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        windowSelectLocalPass.setBackgroundDrawable(cd);
        windowSelectLocalPass.setOutsideTouchable(true);
        windowSelectLocalPass.setAnimationStyle(R.style.popwin_anim_style);
        // showAtLocation takes the window token from the selector row; Gravity.RIGHT with zero
        // offsets places the full-screen window against the right edge.
        windowSelectLocalPass.showAtLocation((View) findViewById(R.id.rl_select_member_pass_number), Gravity.RIGHT, 0, 0);

        // A touch that reaches the popup's root view closes it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击弹框区域时关闭弹框
                if (windowSelectLocalPass.isShowing()) {
                    windowSelectLocalPass.dismiss();
                }

                return false;
            }
        });

        // Dismissal by any route (row tap, outside touch, back) hides the overlay view shown in
        // onClick.
        windowSelectLocalPass.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 选择密码编号弹框消失");
                view_add_member_pass.setVisibility(View.GONE);
            }
        });
        ListView lv_location_house = (ListView) view.findViewById(R.id.lv_local_finger);

        // A fresh adapter over the shared passList is bound on every opening and replaces the
        // field, so row taps and later refreshes notify this one.
        adapter = new LocalPassAdapter(AddMemberPassActivity.this, passList);
        lv_location_house.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private MySingleDialog dialogTipNoPass;

    private void showTipNoPass(String tips) {
        // The dialog is created once and reused; its text and both listeners are reset on each
        // call, and both buttons only dismiss it.
        if (dialogTipNoPass == null) {
            dialogTipNoPass = new MySingleDialog(AddMemberPassActivity.this, false);
        }
        dialogTipNoPass.setTitle("提示");
        dialogTipNoPass.setMessage(tips);
        dialogTipNoPass.setCancelButton(R.string.cancel);
        dialogTipNoPass.setSubmitButton(R.string.ok);
        dialogTipNoPass.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTipNoPass.isShow()) {
                    dialogTipNoPass.dismiss();
                }
            }
        });
        dialogTipNoPass.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTipNoPass.isShow()) {
                    dialogTipNoPass.dismiss();
                }
            }
        });
        dialogTipNoPass.show();
    }

    /**
     * Renders passList rows with a tick on the selected entry. A row tap writes the choice into
     * the activity's password, passIndex and tvPassNumber, so the adapter works only as an inner
     * class of this activity.
     */
    class LocalPassAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<LocalPassInfo> lists;
        LayoutInflater inflater;

        public LocalPassAdapter(Context context, ArrayList<LocalPassInfo> passs) {
            this.mContext = context;
            this.lists = passs;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no row ever shows
            // state left over from another position.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_local_finger_list_new, parent, false);
            holder.rl_pass_list = (RelativeLayout) convertView.findViewById(R.id.rl_finger_list);
            holder.tv_pass_num = (TextView) convertView.findViewById(R.id.tv_finger_name);
            holder.iv_is_selected = (ImageView) convertView.findViewById(R.id.iv_finger_manager_right);
            convertView.setTag(holder);

            final LocalPassInfo pass = lists.get(position);
            // Row text is "密码" followed by the number from getPassNo, e.g. "密码1" for index 0 on a
            // lock type that adds one.
            holder.tv_pass_num.setText("密码" + getPassNo(pass.getPassIndex()));
            if (pass.isSelected()) {
                holder.iv_is_selected.setImageResource(R.mipmap.ic_chose_ok);
            } else {
                holder.iv_is_selected.setImageResource(R.mipmap.ic_chose_no);
            }

            holder.rl_pass_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    password = pass.getPass();
                    passIndex = pass.getPassIndex();
                    tvPassNumber.setText(getPassNo(pass.getPassIndex()));
                    // Selection goes by passIndex rather than position: every entry whose index
                    // equals the tapped one is ticked and all others are cleared, then the popup
                    // closes.
                    for (int i = 0; i < passList.size(); i++) {
                        if (passList.get(i).getPassIndex().equals(pass.getPassIndex())) {
                            passList.get(i).setSelected(true);
                        } else {
                            passList.get(i).setSelected(false);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (windowSelectLocalPass != null) {
                        windowSelectLocalPass.dismiss();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_pass_list;
            TextView tv_pass_num;
            ImageView iv_is_selected;
        }
    }

    private DiagAlertDialog dialogTip;

    private void showTipTokenFail() {
        // A new dialog is built on each call, so a second 40002 arriving before the first is
        // confirmed opens another dialog.
        dialogTip = new DiagAlertDialog(AddMemberPassActivity.this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(AddMemberPassActivity.this, getResources().getString(R.string.token_fail));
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
        // Confirming logs the user out locally: the quit flag is saved, the scanned lock id is
        // cleared, and FirstActivity is opened while this screen finishes.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(AddMemberPassActivity.this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 delivers a chosen password the same way a row tap does: password and
        // passIndex come from the result extras, and the display number is recomputed. A null data
        // intent leaves the previous choice in place.
        if (requestCode == 100) {
            try {
                if (data != null) {
                    password = data.getStringExtra("password");
                    passIndex = data.getStringExtra("passIndex");
                    Log.d(TAG, "iot: passIndex：" + passIndex);
                    tvPassNumber.setText(getPassNo(passIndex));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a stored password index into the number shown to the user; an empty or null index
     * gives "". Lock types whose upper-cased name contains any of the listed markers already
     * number from 1 and show the index as is, and every other type adds one. Example: index "4"
     * shows "4" on a "-YW-V2" lock and "5" on any other. parseInt throws on non-numeric input, and
     * this method does not catch it.
     */
    private String getPassNo(String passNo) {
        if (TextUtils.isEmpty(passNo)) {
            return "";
        }
        String str = "";
        int pass = Integer.parseInt(passNo);
        String strPassNo;
        // 这些锁型的密码编号从1开始，不需要加1
        if (!TextUtils.isEmpty(AddMemberPassActivity.this.lockType) && (AddMemberPassActivity.this.lockType.toUpperCase().contains("-YW-V2") || AddMemberPassActivity.this.lockType.toUpperCase().contains("-YW-V0")
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeE) || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTE)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTZ) || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockType) || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeKG)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeLG) || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeYG)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDN)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW2)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || AddMemberPassActivity.this.lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
            strPassNo = pass + "";
        } else {
            int privacy = pass + 1;
            strPassNo = privacy + "";
        }
        // Only results of one to three characters are returned, and anything longer gives "". For
        // example, index "999" on an adding lock becomes 1000, shows nothing, and so also blocks
        // the add button.
        if (strPassNo.length() == 1 || strPassNo.length() == 2 || strPassNo.length() == 3) {
            str = strPassNo;
        }
        return str;
    }

}
