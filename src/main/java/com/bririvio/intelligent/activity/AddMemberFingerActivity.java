/*
 * Lets the user pick one of a lock's enabled local fingerprint slots and attach it to a member
 * authorisation, optionally marking it as an emergency contact. Each onResume reloads the slot
 * list from the server into fingersAll and copies only entries with status "1" into fingers; the
 * popup list adapter holds that same list instance. Choosing a row stores its raw index in
 * fingerIndex and shows a display number; the save button posts updateFingerUser, and on success
 * either finishes or chains to updateEmergencyContact, which opens SetDangerContactActivity. A
 * response code of 40002 from any of these requests shows a dialog that marks the user as logged
 * out and returns to FirstActivity.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.LocalFingerBean;
import com.bririvio.intelligent.bean.LocalFingerInfo;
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

public class AddMemberFingerActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = AddMemberFingerActivity.class.getName();
    private View view_add_member_finger; //选择指纹列表的蒙板
    private RelativeLayout rlSelectFingerNumber;//选择指纹编号
    private TextView tvFingerNumber; //指纹编号
    private ImageView  ivIsDanger;//是否设为紧急联系人 true开启 false关闭
    private boolean isSelectDanger = false;//是否勾选了紧急联系人 true开启 false关闭
    private Button btnAddMemberFinger;//保存

    /**
     * Static and public, so it is shared across instances; it is read from the intent with a
     * default of 0 when the extra is missing, and both save requests send it as a string.
     */
    public static int authId;
    /**
     * Overwritten in onCreate with the intent extra, which is null if the caller did not supply
     * one.
     */
    public static String lockId = "";//门锁编号
    /**
     * When this is "2", the emergency-contact step runs after saving even if the switch is off.
     */
    private String selectFingerType = ""; //添加指纹类型 2紧急联系人，其他为普通成员
    /**
     * Only read by getFingerNo, where it decides whether slot numbers are shown zero-based or
     * one-based.
     */
    private String lockType = "";

    // 查询门锁本地密码指纹卡列表
    private ArrayList<LocalFingerInfo> fingersAll = new ArrayList<>();
    /**
     * Filtered view of fingersAll holding only enabled slots; because the adapter keeps a
     * reference to this same list, clearing and refilling it and then calling notifyDataSetChanged
     * updates an open popup.
     */
    private ArrayList<LocalFingerInfo> fingers = new ArrayList<>();
    private LocalFingerAdapter adapter;
    private PopupWindow windowSelectLocalFinger; // 选择指纹弹窗
    private MySingleDialog dialogTipNoFinger; //无指纹数据
    /**
     * Raw slot index as the server reports it; empty means nothing is chosen yet, and the save
     * button refuses to proceed while it is empty. It is set by a row click or by
     * onActivityResult.
     */
    private String fingerIndex = "";

    private DiagAlertDialog dialogTip; //token 失效

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init() runs, because init() looks up its views with
        // findViewById.
        setContentView(R.layout.activity_add_member_finger);

        Intent intent =getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId",0);
        if(intent.hasExtra("selectFingerType")){
            selectFingerType = intent.getStringExtra("selectFingerType");
        }
        if(intent.hasExtra("lockType")){
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: onCreate: lockType: " +lockType);
        initView(this,"添加指纹");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refreshes the list; the reloaded
        // entries are all unselected, while fingerIndex and the shown number keep the previous
        // choice.
        getFingerprintList();
    }

    //查询门锁本地密码指纹卡列表
    private void getFingerprintList() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalFinger";
        Map<String, String> parm = new HashMap<String, String>();
        // versionCode, phoneType "3", timestamp, mobilephone and token are the common fields sent
        // by all three requests here; the phone and token come from shared preferences and are
        // empty strings if absent.
        parm.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        parm.put("phoneType", "3");
        parm.put("timestamp", TimeUtils.getCurTimestamp());
        parm.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        parm.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        parm.put("lockId", lockId);

        HttpRequest.postCommon(this, url, parm, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    LocalFingerBean bean = gson.fromJson(response, LocalFingerBean.class);

                    // Code 200 means success, 40002 leads to the token dialog, and any other code
                    // is shown as a toast using the message resource that ErrorCode maps it to.
                    if (bean.getCode() == 200) {

                        // Clearing before adding keeps repeated resumes from stacking duplicate
                        // entries.
                        if (fingersAll != null) fingersAll.clear();
                        if(bean.getData()!=null)fingersAll.addAll(bean.getData());

                        //指纹列表清空刷新
                        if(fingers!=null){
                            // The visible list is emptied and refreshed at once so the popup never
                            // shows slots from an earlier response while the new ones are
                            // filtered.
                            fingers.clear();
                            if(adapter!=null)adapter.notifyDataSetChanged();
                        }

                        if (fingersAll != null) {
                            // 只加载已开启数据
                            for (int i = 0; i < fingersAll.size(); i++) {
                                // Only slots whose status is "1" are offered, each reset to
                                // unselected; for example, statuses "1","0","1" give two rows.
                                if (fingersAll.get(i).getFingerStatus().equals("1")) {
                                    fingersAll.get(i).setSelected(false);
                                  fingers.add(fingersAll.get(i));
                                }
                            }
                        }
                        if (fingers != null & fingers.size() > 0) {
                            // 刷新指纹选择列表
                            if(adapter!=null)adapter.notifyDataSetChanged();
                        } else {
                            Log.d(TAG, "myResponse: 请先在门锁上添加指纹");
                        }

                    } else if (bean.getCode() == 40002) {
                        //token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }

                } catch (Exception e) {
                    // Parse failures are only printed, leaving the lists in whatever state they
                    // reached before the exception.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init(){
        rlSelectFingerNumber = (RelativeLayout) findViewById(R.id.rl_select_member_finger_number);
        tvFingerNumber = (TextView) findViewById(R.id.tv_finger_number);
        //是否设置为紧急联系人
        ivIsDanger = (ImageView) findViewById(R.id.iv_is_danger);
        //保存
        btnAddMemberFinger = (Button) findViewById(R.id.btn_add_member_finger);
        view_add_member_finger=findViewById(R.id.view_add_member_finger);//蒙板

        // All three views share this activity's onClick, which dispatches on the view id.
        rlSelectFingerNumber.setOnClickListener(this);
        ivIsDanger.setOnClickListener(this);
        btnAddMemberFinger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_member_finger:
                // Saving needs a chosen slot; with none chosen the user only gets a toast and no
                // request is sent.
                if(TextUtils.isEmpty(fingerIndex)){
                    showToast("请先选择指纹编号");
                }
                else{
                    changeLocalFingerUser(fingerIndex);
                }
                break;
            case R.id.rl_select_member_finger_number:
                // The picker opens only when at least one enabled slot was loaded; otherwise a
                // dialog asks the user to enrol a fingerprint on the lock first.
                if (fingers != null & fingers.size() > 0) {
                    if(adapter!=null)adapter.notifyDataSetChanged();
                    // The mask is shown before the popup, and the popup's dismiss listener hides
                    // it again, however the popup is closed.
                    view_add_member_finger.setVisibility(View.VISIBLE);
                    showSelectLocalFingerWindow();
                }
                else{
                    //弹出提示框：
                    Log.d(TAG, "myResponse: 请先在门锁上添加指纹");
                    showTipNoFinger("请先在门锁上添加指纹");
                }

                break;
            case R.id.iv_is_danger:
                // Flips the flag and its switch icon; the flag is only read after updateFingerUser
                // succeeds.
                if (isSelectDanger == true) {
                    isSelectDanger = false;
                    ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                } else {
                    isSelectDanger = true;
                    ivIsDanger.setImageResource(R.mipmap.ic_switch_on);
                }
                break;


        }
    }

    //保存添加指纹
    private void changeLocalFingerUser(final String fingerIndex) {
        // Binds the chosen slot to authId on lockId; success either finishes the screen or hands
        // off to updateEmergencyContact.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateFingerUser";
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        parm.put("phoneType", "3");
        parm.put("timestamp", TimeUtils.getCurTimestamp());
        parm.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        parm.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        parm.put("authId", String.valueOf(authId));
        parm.put("lockId", lockId);
        // fingerIndex is left out of the request entirely when empty, rather than being sent as an
        // empty value.
        if (!TextUtils.isEmpty(fingerIndex)){
            parm.put("fingerIndex", fingerIndex);
        }
        HttpRequest.postCommon(this, url, parm, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    LocalCardBean bean = gson.fromJson(response, LocalCardBean.class);
                    if (bean.getCode() == 200) {
                        // The emergency step runs if either the switch is on or the caller passed
                        // type "2"; for example, switch off with selectFingerType "2" still goes
                        // to updateEmergencyContact.
                        if(isSelectDanger || (!TextUtils.isEmpty(selectFingerType)&&selectFingerType.equals("2"))){//添加紧急联系人
                            updateEmergencyContact(fingerIndex);

                        }
                        else{//普通成员
                            // The ordinary-member path ends here, and the returning screen's own
                            // onResume can reload its data.
                            finish();
                        }

                    } else if (bean.getCode() == 40002) {
                        //token失效
                        showTipTokenFail();
                    } else {
                        Toast.makeText(AddMemberFingerActivity.this, ErrorCode.getInstance().getResId(bean.getCode()), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                Toast.makeText(AddMemberFingerActivity.this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 修改紧急联系人属性
     * uri /smartlock/api/auth/updateCardFingerPassForceType
     * param token,mobilephone,phoneType,timestamp,lockId,authId,authType,indexId,forceType(1是紧急联系人),emergencyContactId
     */
    private void updateEmergencyContact(final String fingerIndex) {
        // Marks the same finger slot as an emergency-contact credential, and only after the server
        // accepts this does it move on to the contact setup screen.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";

        Map<String, String> parm = new HashMap<String, String>();
        parm.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        parm.put("phoneType", "3");
        parm.put("timestamp", TimeUtils.getCurTimestamp());
        parm.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        parm.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        parm.put("lockId",lockId);
        parm.put("authId", String.valueOf(authId));
        // authType "finger" with indexId names the slot, forceType "1" selects the emergency type,
        // and emergencyContactId is sent as "0".
        parm.put("authType", "finger");
        parm.put("indexId", fingerIndex);
        parm.put("forceType","1");//紧急联系人类型 1紧急
        parm.put("emergencyContactId","0");
        HttpRequest.postCommon(this, url, parm, false, R.string.loading,  new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: updateEmergencyContact: "+response);
                try {
                    // Parsed as a plain JSONObject; getInt throws if the code field is missing,
                    // and the catch below only prints the exception.
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        // SetDangerContactActivity receives authId as a string, even though this
                        // activity reads it as an int, and receives the raw slot index, not the
                        // display number.
                        Intent intent = new Intent(AddMemberFingerActivity.this, SetDangerContactActivity.class);
                        intent.putExtra("fromType", "finger");
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("authId", String.valueOf(authId));
                        intent.putExtra("index", fingerIndex);
                        startActivity(intent);
                        // Finishing here means that pressing back from the contact screen skips
                        // this one.
                        finish();
                    } else if (json.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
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

    // 弹出选择指纹弹框
    private void showSelectLocalFingerWindow() {
        // A fresh layout, popup and adapter are built on each open, so each showing starts from
        // the current fingers list.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_window_select_local_finger_list, null);

        // Dropping any earlier reference makes the following check always create a new full-screen
        // window.
        if(windowSelectLocalFinger!=null) windowSelectLocalFinger =null;
        if (windowSelectLocalFinger == null) {
            // 新建对象
            windowSelectLocalFinger = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowSelectLocalFinger.setFocusable(true);
        // A transparent background together with outside touchability and focus lets touches
        // outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        windowSelectLocalFinger.setBackgroundDrawable(dw);
        windowSelectLocalFinger.setOutsideTouchable(true);
        windowSelectLocalFinger.setAnimationStyle(R.style.popwin_anim_style);
        // Shown over the window of the number row, with Gravity.RIGHT and no offset, so the slide
        // animation style applies from that side.
        windowSelectLocalFinger.showAtLocation((View) findViewById(R.id.rl_select_member_finger_number), Gravity.RIGHT, 0, 0);

        // A touch on the popup's root layout closes it; returning false leaves the event
        // unconsumed.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSelectLocalFinger.isShowing()) {
                    Log.d(TAG, "myResponse: onTouch: 点击外部区域");
                    windowSelectLocalFinger.dismiss();
                }
                return false;
            }
        });

        // Hiding the mask in the dismiss listener covers every way of closing: an outside touch, a
        // root-layout touch and a row click.
        windowSelectLocalFinger.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "myResponse: onDismiss: 选择指纹编号弹框消失111");
                try {
                    view_add_member_finger.setVisibility(View.GONE);
                    Log.d(TAG, "myResponse: onDismiss: 选择指纹编号弹框消失222");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ListView lvDevice = (ListView) layout.findViewById(R.id.lv_local_finger);
        // The adapter field is replaced by this newest adapter, so later notifyDataSetChanged
        // calls in the response callback refresh the list that is on screen.
        adapter = new LocalFingerAdapter(this,fingers);
        lvDevice.setAdapter(adapter);
        if(adapter!=null)adapter.notifyDataSetChanged();
    }

    /**
     * Shows the enabled slots as rows with a check icon and handles the selection click itself,
     * writing straight into the activity's fields.
     */
    class LocalFingerAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<LocalFingerInfo> lists;
        LayoutInflater inflater;

        public LocalFingerAdapter(Context context, ArrayList<LocalFingerInfo> adminInfos) {
            this.mContext = context;
            this.lists = adminInfos;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, because the entries carry no separate stable id
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused; the holder is
            // stored as the tag but never read back.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_local_finger_list_new, parent, false);

            holder.rl_finger_list = (RelativeLayout) convertView.findViewById(R.id.rl_finger_list);
            holder.tv_finger_num = (TextView) convertView.findViewById(R.id.tv_finger_name);
            holder.iv_finger_manager_right = (ImageView) convertView.findViewById(R.id.iv_finger_manager_right);
            convertView.setTag(holder);

            final LocalFingerInfo bean = lists.get(position);

            // The label is "指纹" followed by the display number from getFingerNo, which depends on
            // lockType.
            holder.tv_finger_num.setText("指纹" + getFingerNo(bean.getFingerIndex()));
            if (bean.isSelected() == true) {
                holder.iv_finger_manager_right.setImageResource(R.mipmap.ic_chose_ok);
            } else {
                holder.iv_finger_manager_right.setImageResource(R.mipmap.ic_chose_no);
            }

            holder.rl_finger_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw index is kept for the request, while the text field shows the
                    // converted display number.
                    fingerIndex  = bean.getFingerIndex();
                    //根据选中的指纹编号 设置textView 显示的指纹编号
                    tvFingerNumber.setText(getFingerNo(bean.getFingerIndex()));

                    //修改被选中数据的选中属性的状态
                    for(int i =0;i<fingers.size();i++){
                        if(fingers.get(i).getFingerIndex().equals(bean.getFingerIndex())){
                            fingers.get(i).setSelected(true);
                        }else{
                            fingers.get(i).setSelected(false);
                        }
                    }
                    //刷新指纹列表
                    if(adapter!=null)adapter.notifyDataSetChanged();
                    //关闭选择窗口
                    if (windowSelectLocalFinger != null) {
                        Log.d(TAG, "myResponse: onDismiss: 点击列表");
                        windowSelectLocalFinger.dismiss();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_finger_list;
            TextView tv_finger_num;
            ImageView iv_finger_manager_right;
        }
    }

    private void showTipNoFinger(String msg) {
        // Created once and reused, so later calls only reset its title, message and buttons before
        // showing it.
        if(dialogTipNoFinger == null){
            dialogTipNoFinger = new MySingleDialog(AddMemberFingerActivity.this, false);
        }
        dialogTipNoFinger.setTitle("提示");
        dialogTipNoFinger.setMessage(msg);
        dialogTipNoFinger.setCancelButton(R.string.cancel);
        dialogTipNoFinger.setSubmitButton(R.string.ok);
        // Both buttons only close the dialog; neither one starts any other action.
        dialogTipNoFinger.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipNoFinger.isShow()) {
                    dialogTipNoFinger.dismiss();
                }
            }
        });
        dialogTipNoFinger.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipNoFinger.isShow()) {
                    dialogTipNoFinger.dismiss();
                }
            }
        });
        dialogTipNoFinger.show();
    }

    //token失效
    private void showTipTokenFail() {
        // A new dialog is built on every call, so repeated 40002 responses can stack dialogs.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        // The OK button dismisses the dialog and then runs tokenFail, which leaves this screen.
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail(){
        // Sets isQuitLogin, clears the scanned lock id, opens FirstActivity and finishes this
        // activity.
        SharedPreference.getInstance().saveBoolean(this,"isQuitLogin",true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 100 and non-null data is used; its fingerIndex extra
        // replaces the current choice and the shown number.
        if (requestCode == 100 && data!= null){
            try {
                fingerIndex = data.getStringExtra("fingerIndex");
                Log.d(TAG, "iot: fingerIndex："+fingerIndex);
                tvFingerNumber.setText(getFingerNo(fingerIndex));
            }
            catch (Exception e){
                // This catch also covers a NumberFormatException from getFingerNo when the
                // returned index is not numeric.
                e.printStackTrace();
            }
        }
    }
    /**
     * Turns a raw slot index into the number shown to the user. An empty index gives "", and a
     * non-numeric one makes parseInt throw. For lock types matching the list below the index is
     * shown as is; for all others it is shifted by one, so "5" becomes "5" or "6".
     */
    private String getFingerNo(String fingerNo) {
        if (TextUtils.isEmpty(fingerNo))
            return "";
        int index = 0;

        //从0开始的门锁型号
        if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2")
                || lockType.toUpperCase().contains("-YW-V0")
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeE)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTE)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTZ)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockType)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeKG)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeLG)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeYG)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDN)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
                || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW2)
                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
        )) {

            // Zero-based models show the stored index unchanged, for example "0" is shown as "0".
            index = Integer.parseInt(fingerNo);
        } else {
            // Other models add one, for example "0" is shown as "1" and "99" as "100".
            index = Integer.parseInt(fingerNo) + 1;
        }

        String tempStr = String.valueOf(index);
        // Only results of one to three characters are returned; for example "999" on a one-based
        // lock becomes 1000 and is shown as "", while "-5" on a zero-based lock passes as "-5".
        if (tempStr.length() == 1 || tempStr.length() == 2 || tempStr.length() == 3) {
            return tempStr;
        }
        return "";
    }
}
