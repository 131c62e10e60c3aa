/*
 * Collects a new member's phone number, name, validity window and role for one lock, then posts
 * them to the server's addMember endpoint. onCreate takes lockId and authId from the launching
 * Intent, binds the views in init and sets both times to the current hour in initData. Each click
 * goes through onClick. The contact icon asks for READ_CONTACTS, checks the address book with
 * getContactInfo, then opens a phone picker whose result onActivityResult writes into the phone
 * field. The time rows open a picker whose onDateSet fills the start or end time, chosen by
 * timeTemp. The switch flips role, and the OK button validates the input and calls addMember.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.ContactInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.permission.PermissionListener;
import com.bririvio.intelligent.permission.PermissionsUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener{

    private static final String TAG = AddMemberActivity.class.getCanonicalName();

    /**
     * Both ids come from the launching Intent and are sent to the server unchanged in addMember; a
     * missing extra leaves them null.
     */
    private String lockId = "";
    private String authId = "";
    //控件
    private EditText etMemberTel;//成员电话
    private EditText etMemberName;//成员名称
    private ImageView ivCommunicationTel;//选中通讯录电话
    private RelativeLayout rlStartTime;//开始时间
    private RelativeLayout rlEndTime;//结束时间
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivPermissionSwich;
    private Button btnOk;

    /**
     * tel and name are refreshed from the inputs on each OK click; startTime and endTime are
     * "yyyy-MM-dd HH:mm:ss" strings that go to the server as-is.
     */
    private String tel = "";
    private String name = "";
    private String startTime = "";
    private String endTime = "";

    private TimePickerDialog dialogAll;
    /**
     * Seconds since the epoch, kept beside the string times; they are used only for the one-hour
     * window check on submit.
     */
    private Long startTimestamp = 0L;
    private Long endTimestamp = 0L;
    private int timeTemp = 1;//区分点击的是开始时间还是结束时间 1:开始时间，2：结束时间
    //管理员权限相关
    private boolean isManager = false;
    private String role = "2";//1管理员 2普通成员

    private DiagAlertDialog dialogTip;  //token失效时弹出的提示框

    /**
     * Raw contacts table, queried by getSysAllState for contact ids and versions.
     */
    private static final Uri raw_uri = ContactsContract.RawContacts.CONTENT_URI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        initView(this,"新增成员");

        init();
        initData();
    }

    /**
     * Sets the starting values for both time fields so the form can be submitted without opening a
     * picker.
     */
    private void initData() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH");
        // The first 13 characters of the full format are the date plus hour, so minutes and
        // seconds are replaced by ":00:00" to give a whole-hour string.
        String nowHour = format.format(nowTime).substring(0, 13) + ":00:00";
        String nowHourText = format2.format(nowTime);

        Log.d(TAG, "SelectTime：初始化 startTime: " + nowHour);
        Log.d(TAG, "SelectTime：初始化 endTime: " + nowHour);

        // The timestamps hold the exact current second, not the rounded hour, so if neither picker
        // is used the end minus the start is 0 and the one-hour check on submit fails.
        startTimestamp = System.currentTimeMillis() / 1000;
        endTimestamp = System.currentTimeMillis() / 1000;

        startTime = nowHour;
        endTime = nowHour;

        tvStartTime.setText(nowHourText);
        tvEndTime.setText(nowHourText);
    }

    /**
     * Must run before initData, which writes into tvStartTime and tvEndTime.
     */
    private void init() {
        etMemberTel = (EditText)findViewById(R.id.et_member_tel);
        etMemberName = (EditText)findViewById(R.id.et_member_name);
        ivCommunicationTel = (ImageView) findViewById(R.id.iv_communication_tel);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_add_member_start_time);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_add_member_end_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        ivPermissionSwich = (ImageView) findViewById(R.id.iv_share_permission_switch);
        btnOk = (Button)findViewById(R.id.btn_add_member);

        ivCommunicationTel.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        ivPermissionSwich.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_communication_tel://从通讯录选号码
                PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("注意:", "需要本地通讯录权限，才能获取联系人信息", "取消", "打开权限");
                // Granting the permission first scans the whole contact data table through
                // getContactInfo only to test that it is not empty; the picker opens only when at
                // least one entry comes back. A JSONException is printed and nothing opens.
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        try {
                            //联系人权限通过做的操作
                            if (getContactInfo(AddMemberActivity.this).length() == 0) {
                                Toast.makeText(AddMemberActivity.this, "请确认通讯录不为空且有访问权限", Toast.LENGTH_LONG).show();
                            } else {
                                intentToContact();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        Toast.makeText(AddMemberActivity.this, "用户拒绝了读取通讯录权限", Toast.LENGTH_LONG).show();
                    }
                }, new String[]{Manifest.permission.READ_CONTACTS}, true, tipInfo);
                break;
            case R.id.rl_add_member_start_time://开始时间
                // timeTemp is set before the dialog is shown, because onDateSet has no other way
                // to tell which row opened the picker.
                timeTemp = 1;
                // A new dialog is built on each click; the minimum of the current time stops a
                // past moment being picked, and the wheels go down to the hour only.
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("开始时间")
                        .setType(Type.YEAR_MONTH_DAY_HOUR)
                        .setCallBack(this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "所有");
                break;
            case R.id.rl_add_member_end_time://结束时间
                timeTemp = 2;
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("结束时间")
                        .setType(Type.YEAR_MONTH_DAY_HOUR)
                        .setCallBack(this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "所有");
                break;
            case R.id.iv_share_permission_switch://是否为管理员
                // Each tap flips between manager (role "1", switch on) and ordinary member (role
                // "2", switch off).
                if (isManager){
                    isManager = false;
                    role = "2";
                    ivPermissionSwich.setImageResource(R.mipmap.ic_switch_off);
                }else{
                    isManager = true;
                    role = "1";
                    ivPermissionSwich.setImageResource(R.mipmap.ic_switch_on);
                }
                break;
            case R.id.btn_add_member:
                //获取成员信息并添加
                tel = etMemberTel.getText().toString().trim();
                name = etMemberName.getText().toString().trim();
                if (!MyUtils.checkTelNo(tel)) {
                    showToast("请输入正确的手机号");
                }else if (endTimestamp - startTimestamp < 3600){
                    showToast("结束时间要大于开始时间1小时");
                } else{
                    if (TextUtils.isEmpty(name)){
                        showToast("请输入成员名称");
                    } else if (name.length()>6){
                        showToast("输入成员名称过长");
                    }else{
                        addMember(tel, name, startTime, endTime, role);
                    }
                }
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Log.d(TAG, "SelectTime: " + millseconds);
        Date nowTime = new Date(millseconds);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH");
        String  nowMin = format.format(nowTime);
        String nowMinText = format2.format(nowTime);
        // Any timeTemp other than 1 or 2 leaves both times unchanged.
        if (timeTemp == 1){
            Log.d(TAG, "SelectTime：startTime: " + nowMin);
            // Dividing by 1000 keeps the same seconds unit as initData, so the difference in
            // onClick compares like with like.
            startTimestamp = millseconds / 1000;
            startTime = nowMin;
            tvStartTime.setText(nowMinText);
        }else if(timeTemp == 2){
            Log.d(TAG, "SelectTime：endTime: " + nowMin);
            endTimestamp = millseconds / 1000;
            endTime = nowMin;
            tvEndTime.setText(nowMinText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 48 is the same request code as 0x30 in intentToContact; resultCode is not consulted, and
        // a result with no data Intent is skipped.
        if (requestCode == 48 && data != null) {
            Uri uri = data.getData();
            Log.d(TAG, "onActivityResult: " + uri);
            String name = null;

            ContentResolver contentResolver = getContentResolver();

            Cursor cursor = null;
            if (uri != null) {
                // The picker returns a Uri for a phone data row, so only the display name and
                // number columns are asked for.
                cursor = contentResolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            }

            // cursor stays null when the result carries no Uri, and the result is then ignored.
            if (cursor == null) {
                return;
            }
            Log.d(TAG, "onActivityResult: cursor size：" + cursor.getCount());
            // Each row overwrites name twice, so after the loop it holds the NUMBER column of the
            // last row, not the display name.
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();

            if(name!=null){
                // Hyphens are turned into spaces and then all spaces are removed, so "12-34 56"
                // becomes "123456".
                name = name.replaceAll("-", " ").replaceAll(" ", "");
            }

            etMemberTel.setText(name);

        }
    }

    /**
     * 获取第一条联系人的姓名和电话
     */
    private String[] getPhoneContacts(Uri urls) {
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = this.getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(urls, null, null, null, null);
        Log.d(TAG, "getPhoneContacts: cursor size：" + cursor.getCount());
        if (cursor != null && cursor.moveToFirst()) {
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);

            // 取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);

            Log.i("contacts", contact[0]);
            Log.i("contactsUsername", contact[1]);
            cursor.close();
            return contact;
        } else {
            return null;
        }
    }

    /**
     * 获取所有联系人的ID及其版本号
     */
    public static Map<String, String> getSysAllState(Context cx) {
        Map<String, String> map = new HashMap<String, String>();
        // 获取内容提供者，获取用户数据
        ContentResolver resolver = cx.getContentResolver();
        // 使用内容提供者查询raw_contacts，获取ID存入游标中
        Cursor cursor = resolver.query(raw_uri, new String[]{"contact_id", "version"}, null, null, null);
        if (cursor != null) { // 判空
            if (cursor.moveToFirst()) { // 判空
                do {
                    String contactId = cursor.getString(0);
                    if (contactId != null) {
                        map.put(contactId, cursor.getString(1));
                    }
                    // 判断cursor是否有下一条数据
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return map;
    }

    /**
     * 添加成员
     */
    private void addMember(String tel,String name,String startTime,String endTime,String role) {
        Log.d(TAG, "myResponse: 开始时间：" + startTime);
        Log.d(TAG, "myResponse: 结束时间：" + endTime);
        String TAG_ADD_MEMBER  = HttpConstant.MAIN_URL + "smartlock/api/auth/addMember";

        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone",""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken",""));

        map.put("userPhone", tel);
        map.put("username", name);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("role", role);
        map.put("authId", authId);
        map.put("lockId", lockId);

        // The callback decides the outcome; this method returns before the response arrives.
        HttpRequest.postCommon(this, TAG_ADD_MEMBER, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // 200 shows success and closes the screen, 40002 opens the token dialog, and
                    // any other code is turned into a message resource by ErrorCode.
                    if (jsonObject.getInt("code") == 200) {
                        showToast("添加成员成功");
                        finish();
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
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 显示Token过期对话框
     */
    private void showTipTokenFail() {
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
     * 处理token失效操作
     */
    private void tokenFail() {
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(AddMemberActivity.this, FirstActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentToContact();
            } else {
                Toast.makeText(this, "授权被禁止", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取通讯录电话号码
     */
    private void intentToContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 0x30);
    }

    /**
     * 获取联系人信息，每项为联系人姓名加第一个电话号码
     *
     * @param activity activity
     * @return JSONArray
     */
    private JSONArray getContactInfo(Activity activity) throws JSONException {
        JSONArray array;
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                null, null, null, "raw_contact_id");
        List<ContactInfo> list = new ArrayList<>();
        ContactInfo info = null;
        if (cursor != null) {
            int id = -1;
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("raw_contact_id");
                if (index < 0) {
                    cursor.close();
                    return null;
                }
                if (id != cursor.getInt(index)) {
                    info = new ContactInfo();
                    list.add(info);
                    id = cursor.getInt(index);
                }
                String fieldName = cursor.getString(cursor.getColumnIndex("mimetype"));
                // The name is family name (data3), then middle name (data5), then given name
                // (data2), joined with no separator, with empty parts skipped.
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(fieldName)) {
                    StringBuilder nameBuilder = new StringBuilder();
                    String data = "";

                    // 姓（Family Name）
                    data = cursor.getString(cursor.getColumnIndex("data3"));
                    if (!TextUtils.isEmpty(data)) nameBuilder.append(data);

                    // 中间名（Middle Name）
                    data = cursor.getString(cursor.getColumnIndex("data5"));
                    if (!TextUtils.isEmpty(data)) nameBuilder.append(data);

                    // 名（Given Name）
                    data = cursor.getString(cursor.getColumnIndex("data2"));
                    if (!TextUtils.isEmpty(data)) nameBuilder.append(data);

                    info.n = nameBuilder.toString();
                }
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(fieldName)) {
                    // The phone list is created on the first phone row of each contact, and
                    // numbers are added in the order the rows arrive.
                    if (info.p == null) info.p = new ArrayList<>();
                    String phone = cursor.getString(cursor.getColumnIndex("data1"));
                    if (!TextUtils.isEmpty(phone)) info.p.add(phone);
                }
                if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(fieldName)) {
                    // Only the first non-empty email is kept; continue skips the remaining
                    // mimetype checks for this row, which cannot match anyway.
                    if (!TextUtils.isEmpty(info.m)) {
                        continue;
                    }
                    info.m = cursor.getString(cursor.getColumnIndex("data1"));
                    if (info.m == null) {
                        info.m = "";
                    }
                }
                if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(fieldName)) {
                    int type = cursor.getInt(cursor.getColumnIndex("data2"));
                    // Type 0 is TYPE_CUSTOM in ContactsContract, so only custom-typed organization
                    // rows fill info.o.
                    if (type == 0) {
                        info.o = cursor.getString(cursor.getColumnIndex("data1"));
                        if (info.o == null) {
                            info.o = "";
                        }
                    }
                }
                if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(fieldName)) {
                    // The street field (data4) of the first home, work or other address is kept;
                    // once info.a is non-empty, later postal rows are skipped.
                    if (!TextUtils.isEmpty(info.a)) {
                        continue;
                    }
                    int type = cursor.getInt(cursor.getColumnIndex("data2"));
                    if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                        info.a = cursor.getString(cursor.getColumnIndex("data4"));
                        if (info.a == null) {
                            info.a = "";
                        }
                    }
                    if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                        info.a = cursor.getString(cursor.getColumnIndex("data4"));
                        if (info.a == null) {
                            info.a = "";
                        }
                    }
                    if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {
                        info.a = cursor.getString(cursor.getColumnIndex("data4"));
                        if (info.a == null) {
                            info.a = "";
                        }
                    }
                }
            }
        }
        cursor.close();
        array = new JSONArray();
        // Each output string is the name followed directly by the first phone number, with no
        // separator. A contact with no phone gives only its name, and one with no name row starts
        // with the text "null", because StringBuilder appends a null String that way.
        for (ContactInfo ci : list) {
            StringBuilder builder = new StringBuilder();
            builder.append(ci.n);
            if (ci.p != null && ci.p.size() > 0) builder.append(ci.p.get(0));
            array.put(builder.toString());
        }
        return array;
    }

}
