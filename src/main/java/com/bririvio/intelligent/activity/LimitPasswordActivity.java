/*
 * Lets the user send a temporary password for one lock to a phone number, with a recipient name
 * and a start hour. The start time begins as the current hour from initData, and the date picker
 * can replace it through onDateSet. The phone number is typed in or filled from the system contact
 * picker after READ_CONTACTS is granted. The send button checks the inputs and posts them with
 * lockId and authId to the sendPass endpoint. A 40002 reply opens a dialog whose OK button marks
 * the user as logged out and returns to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the contact icon, the use-time row and the send button, and receives the
 * chosen time from the picker built in onClick.
 */
public class LimitPasswordActivity extends BaseActivity implements View.OnClickListener,
        OnDateSetListener {
    private static final String TAG = LimitPasswordActivity.class.getName();

    private EditText etTel, etUserName;
    private ImageView ivCommunicationTel;
    private RelativeLayout rlUseTime;
    private TextView tvUseTime;
    private Button btnSend;
    private TimePickerDialog dialogAll;//时间选择
    private DiagAlertDialog dialogTip;

    /**
     * lockId and authId come from the launching intent and are sent unchanged; getStringExtra
     * yields null when an extra is missing, which replaces the "" default.
     */
    private String lockId = "";//智能锁id
    private String authId = "";//授权id
    /**
     * tel and name are read again from the input fields on every send tap, so they always match
     * what was last submitted.
     */
    private String tel = "";//电话号码
    private String name = "";//姓名
    /**
     * Holds the start time in "yyyy-MM-dd HH:mm:ss" form; initData sets it and each picker
     * selection overwrites it.
     */
    private String startTime = "";//开始时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_password);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");

        // init must run before initData, because initData writes to tvUseTime, which init looks
        // up.
        initView(this, "临时密码");
        init();
        initData();
    }

    private void initData() {
        //将当前时间取整到小时，如 12:41:12 转为 12:00:00
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH");
        String time = format.format(date);
        String time2 = format2.format(date);
        Log.d(TAG, "SelectTime：初始化 startTime: " + time);
        Log.d(TAG, "SelectTime：初始化 startTime: " + time.substring(0, 13) + ":00:00");
        // The first 13 characters are "yyyy-MM-dd HH", so appending ":00:00" drops minutes and
        // seconds from the value that is sent; time2 is the same 13 characters and is what the
        // label shows.
        startTime = time.substring(0, 13) + ":00:00";
        tvUseTime.setText(time2);
    }

    private void init() {
        etTel = (EditText) findViewById(R.id.et_limit_pass_tel);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        ivCommunicationTel = (ImageView) findViewById(R.id.iv_communication_tel);
        rlUseTime = (RelativeLayout) findViewById(R.id.rl_use_time);
        tvUseTime = (TextView) findViewById(R.id.tv_use_time);
        btnSend = (Button) findViewById(R.id.btn_limit_pass_send);

        ivCommunicationTel.setOnClickListener(this);
        rlUseTime.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * 发送临时密码
     *
     * @param tel       电话号码
     * @param name      姓名
     * @param startTime 开始时间
     */
    private void sendPassword(String tel, String name, String startTime) {
        Log.d(TAG, "myResponse: 开始时间：" + startTime);
        // Besides the password fields, every request carries versionCode, phoneType "3", a
        // timestamp, and the stored phone and token, which fall back to "" when nothing is saved.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/sendPass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));//添加版本号
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance()
                .getString(context, "userToken", ""));
        params.put("authId", authId);
        params.put("lockId", lockId);
        params.put("receivephone", tel);
        params.put("name", name);
        params.put("startTime", startTime);
        HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Code 200 closes the screen after the toast; 40002 means the token was
                    // rejected; any other code is mapped to a message resource by ErrorCode.
                    if (object.getInt("code") == 200) {
                        showToast("发送密码成功");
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
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_communication_tel:
                // Texts for the explanation dialog that PermissionsUtil may show before asking for
                // READ_CONTACTS.
                PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("注意:",
                        "需要本地通讯录权限，才能获取联系人信息", "取消", "打开权限");
                PermissionsUtil
                        .requestPermission(
                                this,
                                new PermissionListener() {
                                    @Override
                                    public void permissionGranted(
                                            String[] permissions) {
                                        try {
                                            // The contact list is built only to check that it is
                                            // not empty; its contents are not used afterwards.
                                            if (getContactInfo(LimitPasswordActivity.this)
                                                    .length() == 0) {
                                                Toast.makeText(LimitPasswordActivity.this, "请确认通讯录不为空且有访问权限",
                                                        Toast.LENGTH_LONG).show();
                                            } else {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_PICK,
                                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                                // Request code 1000 is the one onActivityResult
                                                // checks before reading the picked number.
                                                startActivityForResult(intent,
                                                        1000);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void permissionDenied(
                                            String[] permissions) {
                                        Toast.makeText(LimitPasswordActivity.this, "用户拒绝了读取通讯录权限",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }, new String[]{Manifest.permission.READ_CONTACTS}, true, info);
                break;
            case R.id.rl_use_time:
                // A new picker is built on every tap; the minimum is the current moment, so
                // earlier times cannot be picked, and the result comes back through onDateSet.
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
            case R.id.btn_limit_pass_send:
                // The checks run in order and only the first failure is shown; for example, a
                // valid number with a 7-character name stops at the "too long" check, because
                // names may have at most 6 characters.
                tel = etTel.getText().toString().trim();
                name = etUserName.getText().toString().trim();
                if (!MyUtils.checkTelNo(tel)) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(name)) {
                    showToast("请输入用户名称");
                } else if (name.length() > 6) {
                    showToast("输入用户名称过长");
                } else if (TextUtils.isEmpty(startTime)) {
                    showToast("请选择使用时间");
                } else {
                    sendPassword(tel, name, startTime);
                }
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // 将long类型转换为Date类型
        Date date = new Date(millseconds);
        // 定义日期格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH");
        String time = format.format(date);
        String time2 = format2.format(date);
        Log.d(TAG, "SelectTime：startTime: " + time);
        startTime = time;
        tvUseTime.setText(time2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the picker launch, the user must have confirmed a choice,
        // and the result must carry a URI.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK
                && data != null) {
            String[] contacts = getPhoneContacts(data.getData());
            if (contacts != null) {
                String contactsName = contacts[0];
                String contactsUsername = contacts[1];
                // contacts[1] is the phone number; only that fills the phone field, and the
                // display name in contacts[0] is not put into the name field.
                etTel.setText(contactsUsername);
            }
        }
    }

    /**
     * Reads the first row behind the picked URI and returns {display name, number}, or null when
     * the query gives no cursor or no rows.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            Log.i("contacts", contact[0]);
            //取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);
            Log.i("contactsUsername", contact[1]);
            cursor.close();
            return contact;
        } else {
            return null;
        }
    }

    /**
     * Shows a one-button dialog, and its OK handler runs tokenFail, so leaving the screen waits
     * for the user to acknowledge.
     */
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

    private void tokenFail() {
        // Saving true here marks the user as logged out.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);//免登录--未登录
        // Clears the lock id stored in MyApplication by the QR scan, so it does not carry over
        // after the logout.
        MyApplication.getInstance().setLockIdScan("");//二维码id清空
        // Opens FirstActivity and finishes this one; any other screens stay on the back stack.
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled, and only the first grant result is looked at; on a grant
        // it opens the same phone picker as the permission callback in onClick.
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1000);
            } else {
                Toast.makeText(this, "授权被禁止", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Scans every contact data row and groups rows into one ContactInfo per raw contact id,
     * filling name, phones, email, company and address. It returns one string per contact, or null
     * when the raw_contact_id column is absent.
     */
    private JSONArray getContactInfo(Activity activity) throws JSONException {
        ArrayList<ContactInfo> arrayList = new ArrayList();
        //1.获得ContentResolver
        ContentResolver resolver = activity.getContentResolver();
        //2.利用ContentResolver的query方法查询数据，用一个Cursor接收返回的结果
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, "raw_contact_id");
        if (cursor != null) {
            //创建一个保存联系人信息的ContactInfo对象，在这是对象为引用指向的地址是不变的，所以当他在循环时改变（实例化）时候，
            //他同时改变了这个对象引用的地址，所以他在ContactsList里面的值也就相应的改变了
            ContactInfo baseInfo = null;

            int rawIndex = -1;
            int rawContactsId = -1;
            int lastRawContactsId = -1;

            int phoneIndex = 0;

            int mimetypeindex = 0;
            String mimetype = "";
            //3.通过Cursor对象获得联系人姓名和电话号码
            while (cursor.moveToNext()) {
                //偏移到raw_contact_id的位置
                rawIndex = cursor.getColumnIndex("raw_contact_id");
                // Without this column no grouping is possible, so the cursor is closed and null is
                // returned.
                if (rawIndex < 0) {
                    cursor.close();
                    return null;
                }
                //获取联系人id
                rawContactsId = cursor.getInt(rawIndex);
                // A new ContactInfo starts only when the id changes; rows with ids 5, 5, 7 give
                // two entries, and the second row with id 5 adds to the first entry.
                if (lastRawContactsId != rawContactsId) {
                    //记住上一次的id
                    lastRawContactsId = rawContactsId;
                    //实例化一个ContactInfo，当同一个人的时候是不实例化的，只有不同一个人才实例化
                    baseInfo = new ContactInfo();
                    //存到ContactsList里面
                    arrayList.add(baseInfo);
                }

                //获取数据类型
                mimetypeindex = cursor.getColumnIndex("mimetype");
                mimetype = cursor.getString(mimetypeindex);

                // Name parts are joined with no separator in the order data3, data5, data2
                // (family, middle, given), and parts that are empty are skipped.
                if ("vnd.android.cursor.item/name".equals(mimetype)) {
                    StringBuilder builder = new StringBuilder();
                    //获取联系人姓
                    int familyNameIndex = cursor.getColumnIndex("data3");
                    String familyName = cursor.getString(familyNameIndex);
                    if (!TextUtils.isEmpty(familyName)) {
                        builder.append(familyName);
                    }
                    //获取联系人中间名
                    int middleNameIndex = cursor.getColumnIndex("data5");
                    String middleName = cursor.getString(middleNameIndex);
                    if (!TextUtils.isEmpty(middleName)) {
                        builder.append(middleName);
                    }
                    //获取联系人名字
                    int givenNameIndex = cursor.getColumnIndex("data2");
                    String givenName = cursor.getString(givenNameIndex);
                    if (!TextUtils.isEmpty(givenName)) {
                        builder.append(givenName);
                    }
                    baseInfo.n = builder.toString();

                }

                //获取联系人手机号码
                if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
                    //没有实例化的话，会报空指针
                    if (baseInfo.p == null) {
                        // The phone list is created only when the first phone row arrives, so a
                        // contact with no phone rows keeps p as null.
                        baseInfo.p = new ArrayList<String>();
                    }
                    phoneIndex = cursor.getColumnIndex("data1");
                    String phone = cursor.getString(phoneIndex);
                    //手机有可能是无，有可能同时有移动和联系
                    if (!TextUtils.isEmpty(phone)) {
                        baseInfo.p.add(phone);
                    }
                }

                //获取点子邮箱
                if ("vnd.android.cursor.item/email_v2".equals(mimetype)) {
                    // Only the first non-empty email is kept; a null value is stored as "", so a
                    // later email row can still fill it.
                    if (TextUtils.isEmpty(baseInfo.m)) {
                        baseInfo.m = cursor.getString(cursor
                                .getColumnIndex("data1")) == null ? "" : cursor.getString(cursor
                                .getColumnIndex("data1"));
                    }
                }

                //获取公司名
                if ("vnd.android.cursor.item/organization".equals(mimetype)) {
                    //获取公司名
                    int type = cursor.getInt(cursor.getColumnIndex("data2"));
                    // Only an organization row whose data2 type is TYPE_CUSTOM sets the company;
                    // for such rows a null data1 becomes "".
                    if (type == ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM) {
                        String office = cursor.getString(cursor.getColumnIndex("data1"));
                        baseInfo.o = office == null ? "" : office;
                    }
                }

                //获取地址信息
                if ("vnd.android.cursor.item/postal-address_v2".equals(mimetype)) {
                    // The first address of type home, work or other fills a; addresses of other
                    // types are ignored, and once a is non-empty later address rows are skipped.
                    if (TextUtils.isEmpty(baseInfo.a)) {
                        //获取地址类型因为home work other是公用的所以得进行分类
                        int type = cursor.getInt(cursor.getColumnIndex("data2"));

                        if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                            String address = cursor.getString(cursor.getColumnIndex("data4"));
                            baseInfo.a = address == null ? "" : address;
                        }
                        if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                            String address = cursor.getString(cursor.getColumnIndex("data4"));
                            baseInfo.a = address == null ? "" : address;
                        }
                        if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {
                            String address = cursor.getString(cursor.getColumnIndex("data4"));
                            baseInfo.a = address == null ? "" : address;
                        }
                    }
                }
            }
        }
        cursor.close();
        //转成JSONArray
        JSONArray array = new JSONArray();
        // Each entry is the name followed directly by the first phone, if there is one.
        // StringBuilder appends a null name as the text "null", so every grouped contact still
        // gives one entry.
        for (ContactInfo info : arrayList) {
            StringBuilder builder = new StringBuilder();
            builder.append(info.n);
            if (info.p != null && info.p.size() > 0) {
                builder.append(info.p.get(0));
            }
            array.put(builder.toString());
        }
        // The array length equals the number of distinct raw contact ids, which is the only thing
        // the caller checks.
        return array;
    }
}
