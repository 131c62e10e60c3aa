/*
 * Lets the user type or scan a lock number, looks that lock up on the server, and then sends the
 * user into the binding flow that fits the lock model. The text field copies its trimmed content
 * into the application's shared scan id. onResume reads that id back and onDestroy clears it, so a
 * value set on another screen shows up here. Tapping the add button calls getLockDetail, whose
 * callback stores bleMac, bleKey, mpn, videoId, isbind and the other lock fields, then picks a
 * route from mpn, deviceType and networkType. Routes end in jumpBindVideoLock, toBindNewBleLock
 * (through submit), LockStartTipActivity, or the server chain initLock then submitNew, and a 40002
 * reply at any step shows the token dialog that logs the user out.
 */
package com.bririvio.intelligent.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AddDeviceNewVersionActivity;
import com.bririvio.intelligent.activity.CatEyeSetNetTipActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockConfirmActivity;
import com.bririvio.intelligent.activity.LockConfirmFaceOrFingerActivity;
import com.bririvio.intelligent.activity.LockStartTipActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.activity.ScanActivity;
import com.bririvio.intelligent.activity.UseOldAppActivity;
import com.bririvio.intelligent.activity.equesvl2.AddVL2ManagerPassActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddDeviceHandAddFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag for every Log call in this class, taken from the class's canonical name.
     */
    final static String TAG = AddDeviceHandAddFragment.class.getCanonicalName();

    // 定义一个请求码常量
    private final static int REQUEST_ENABLE_BT = 1;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;
    AddDeviceNewVersionActivity maAddDeviceNewVersionActivity;
    private EditText etLockNum;
    private Button btnAddLock;
    private DiagAlertDialog dialogTip;
    private Toast result;
    /**
     * bleMac, bleKey, mpn, isbind, videoId, fingerStatus and cardStatus are filled by the
     * getLockDetail callback and read by the routing methods. Each one is overwritten only when
     * the reply carries that key, so a value from an earlier lookup stays in place when a later
     * reply leaves the key out.
     */
    private String bleMac = "";
    private String bleKey = "";
    private String mpn = "";
    /**
     * Server bind flag, where "1" means already bound. getLockDetail rewrites it to "0" for model
     * groups whose bind state is not checked, and an empty value sends routing into a separate
     * branch that skips the bound check.
     */
    private String isbind = "";
    private String videoId = "";
    private String fingerStatus = "", cardStatus = "";
    /**
     * Together with networkType this picks the LockStartTipActivity route: deviceType 1 with
     * networkType 2 or 6. Both stay 0 until a reply sets them, and 0 never matches that route.
     */
    private int deviceType;//设备类型
    private int networkType;//网络类型
    private LinearLayout llScan;
    /**
     * The what value myHandler reacts to; a message with this value has its obj shown as a toast.
     */
    private final int RequestFail = 101; // 提示消息的标识
    /**
     * Built on first use by showGpsDialog and reused afterwards; its texts and listeners are set
     * again on every show.
     */
    private MyDialogNew dialogGps;

    public void setAddDeviceNewVersionActivity(AddDeviceNewVersionActivity addDeviceNewVersionActivity) {
        this.maAddDeviceNewVersionActivity = addDeviceNewVersionActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hand_add_device, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the shared scan id, so a lock number left from an earlier visit does not fill the
        // field when onResume runs right after.
        MyApplication.getInstance().setLockIdScan("");
        // The adapter is read once here. isOpenBle treats a null adapter as Bluetooth being off
        // and shows no prompt in that case.
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        initView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the visibility change; no state depends on it.
        Log.d(TAG, "myResponse: setUserVisibleHint: 手动添加 " + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing; onPause ends it under the same page name.
        MobclickAgent.onPageStart("AddDeviceHandAddFragment");
        // Puts the shared scan id back into the field. Setting the text fires the watcher, which
        // writes the same trimmed value back and turns the add button on.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getLockIdScan())) {
            etLockNum.setText(MyApplication.getInstance().getLockIdScan());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddDeviceHandAddFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field fires the watcher, which already sets the shared id to "". The next
        // line sets it again directly.
        etLockNum.setText("");
        MyApplication.getInstance().setLockIdScan("");
    }

    private void initView(View view) {
        llScan = (LinearLayout) view.findViewById(R.id.ll_scan_hand_add_device);

        etLockNum = (EditText) view.findViewById(R.id.et_hand_add_device_lock_num);
        btnAddLock = (Button) view.findViewById(R.id.btn_hand_add_device);
        // Moves the cursor to the end of whatever text the field holds when the view is built.
        Editable etableEnd = etLockNum.getText();
        Selection.setSelection(etableEnd, etableEnd.length());
        // The button starts gray and disabled. Only the text watcher below turns it on.
        btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
        btnAddLock.setTextColor(getResources().getColor(R.color.colorTextTip));
        btnAddLock.setEnabled(false);
        etLockNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text so onResume can restore it. The length test uses the raw
                // text, so input of only spaces is stored as "".
                if (s.length() > 0) {
                    MyApplication.getInstance().setLockIdScan(s.toString().trim());
                } else {
                    MyApplication.getInstance().setLockIdScan("");
                }

                // The button is enabled on raw length, not trimmed length. Typing three spaces
                // enables it; onClick then trims that to "" and shows the fill-in prompt instead
                // of sending a request.
                if (s.length() > 0) {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_blue);
                    btnAddLock.setTextColor(getResources().getColor(R.color.colorTextWhite));
                    btnAddLock.setEnabled(true);
                } else {
                    btnAddLock.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
                    // Here the disabled text color is color_888888, while initView starts the
                    // button with colorTextTip.
                    btnAddLock.setTextColor(getResources().getColor(R.color.color_888888));
                    btnAddLock.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The scan row and the add button share onClick, which tells them apart by view id.
        llScan.setOnClickListener(this);
        btnAddLock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hand_add_device:
                // The field is trimmed again on each check. An empty result stops here with a
                // prompt before any request is sent.
                if (TextUtils.isEmpty(etLockNum.getText().toString().trim())) {
                    showToast("请填写门锁编号");
                    return;
                }

                // MyUtils.checkLockId decides whether the format is accepted. A false result stops
                // here with a mismatch toast.
                if (!MyUtils.checkLockId(etLockNum.getText().toString().trim())) {
                    showToast("门锁编号不匹配");
                    return;
                }

                // The same trimmed id is passed for all three parameters, but getLockDetail only
                // sends lockNum. Later steps read the field again rather than using these values.
                getLockDetail(etLockNum.getText().toString().trim(), etLockNum.getText().toString().trim(), etLockNum.getText().toString().trim());
                break;
            case R.id.ll_scan_hand_add_device:
                // The scanner is started with request code 100. onActivityResult reads its
                // "deviceCode" extra.
                Intent intent = new Intent(getActivity(), ScanActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. The GPS settings screen in showGpsDialog uses the same
        // code, so its return also comes here, and anything without data is skipped.
        if(requestCode == 100){
            if(data!=null){
                String deviceCode = data.getStringExtra("deviceCode");
                Log.d(TAG, "iot: 扫码结果 deviceCode:" + deviceCode + " 长度：" + deviceCode.length());
                // Setting the text fires the watcher, which enables the button and updates the
                // shared scan id. No lookup starts until the user taps add.
                if (!TextUtils.isEmpty(deviceCode)) {
                    etLockNum.setText(deviceCode.trim());
                }
            }
        }
    }

    /**
     * 判断蓝牙是否开启
     */
    private boolean isOpenBle() {//判断蓝牙是否开启
        // Returns true only when an adapter exists and is enabled. When Bluetooth is off it opens
        // the system enable prompt and still returns false, so the caller stops and the user must
        // tap add again after turning Bluetooth on. The prompt uses REQUEST_ENABLE_BT, which
        // onActivityResult does not handle.
        boolean enabled = false;
        if (mBluetoothAdapter != null) {
            // 判断蓝牙是否开启
            if (!mBluetoothAdapter.isEnabled()) {
                // 获取打开蓝牙的请求
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // 重新弹出打开蓝牙框
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * 判断gps是否开启
     *
     * @return true 表示开启
     */
    private boolean isOpenGps() {
        // Only the GPS provider is checked, so network-based location alone does not count as
        // enabled. Every caller checks this right after isOpenBle succeeds.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    private void showGpsDialog() {
        // Created once and reused. Title, message, buttons and both listeners are set again on
        // every call, so repeated calls show the same dialog.
        if (dialogGps == null) {
            dialogGps = new MyDialogNew(getActivity(), false, true);
        }
        dialogGps.setTitle(R.string.tip_text);
        dialogGps.setMessage("请打开GPS定位!");
        dialogGps.setCancelButton(R.string.cancel);
        dialogGps.setSubmitButton(R.string.ok);
        dialogGps.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system location settings with request code 100, the same code the
                // scanner uses. The user has to tap add again after enabling GPS.
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(settingsIntent, 100);
                dialogGps.dismiss();
            }
        });

        dialogGps.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGps.dismiss();
            }
        });
        dialogGps.show();
    }

    private void toBindNewBleLock(String lockNum) {
        // Both switches must be on. With Bluetooth off, isOpenBle shows its prompt and nothing
        // else happens here. With GPS off, the GPS dialog is shown instead of the next page.
        if (isOpenBle()) {
            //扫描蓝牙之前判断是否开启GPS定位
            if (isOpenGps()) {
                Intent intent = null;

                // Locks whose upper-cased mpn contains BLE_Q9_0402_00_F8 or BLE_CONFIRM_FACE go to
                // the face or fingerprint confirmation page; every other model goes to
                // LockConfirmActivity. Only mpn is upper-cased; the constants are used as they
                // stand.
                if (!TextUtils.isEmpty(mpn) && (mpn.toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8) || mpn.toUpperCase().contains(MyApplication.BLE_CONFIRM_FACE))) {
                    intent = new Intent(getActivity(), LockConfirmFaceOrFingerActivity.class);
                    Log.e(TAG, "toBindNewBleLock1");
                } else {
                    intent = new Intent(getActivity(), LockConfirmActivity.class);
                    Log.e(TAG, "toBindNewBleLock2");
                }
                // bleMac is upper-cased for this page, while jumpBindVideoLock passes it
                // unchanged.
                intent.putExtra("bleMac", bleMac.toUpperCase());
                intent.putExtra("bleKey", bleKey);
                intent.putExtra("lockId", lockNum);
                intent.putExtra("lockName", mpn);
                intent.putExtra("userName", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                // "from" is "AddDeviceAutoFindFragment" here and in the LockStartTipActivity
                // intents, while jumpBindVideoLock sends "AddDeviceHandAddFragment". addType
                // "HandAdd" marks the manual entry path.
                intent.putExtra("from", "AddDeviceAutoFindFragment");
                intent.putExtra("addType", "HandAdd");
                intent.putExtra("videoId", videoId);
                intent.putExtra("fingerStatus", fingerStatus);
                intent.putExtra("cardStatus", cardStatus);
                startActivity(intent);
                // The host activity is finished after the confirm page starts, so Back does not
                // return to this screen.
                getActivity().finish();
            } else {
                showGpsDialog();
            }
        }
    }

    private void jumpBindVideoLock() {
        // There are three outcomes. A videoId of 1 to 12 characters opens a video-lock setup page.
        // A longer one opens UseOldAppActivity; for example, a 12-character id passes and a
        // 13-character id does not. An empty one either goes on to submit or shows the "视频ID错误"
        // toast.
        if (!TextUtils.isEmpty(videoId)) {
            if (videoId.length() <= 12) {
                Intent intent = null;
                //YW-V2/YW-V0直接进入管理员密码页面
                if (!TextUtils.isEmpty(mpn) && (mpn.contains("-YW-V2") || mpn.contains("-YW-V0"))) {
                    // This mpn check is case-sensitive, unlike the upper-cased checks in
                    // getLockDetail. An mpn holding "-yw-v2" in lower case therefore opens
                    // CatEyeSetNetTipActivity.
                    Log.d(TAG, "jumpBindVideoLock: AddVL2ManagerPassActivity");
                    intent = new Intent(getActivity(), AddVL2ManagerPassActivity.class);

                } else {
                    Log.d(TAG, "jumpBindVideoLock: CatEyeSetNetTipActivity");
                    intent = new Intent(getActivity(), CatEyeSetNetTipActivity.class);
                }
                intent.putExtra("bleMac", bleMac);
                intent.putExtra("bleKey", bleKey);
                // The lock id is read from the field again, not passed in as a parameter.
                intent.putExtra("lockId", etLockNum.getText().toString().trim());
                intent.putExtra("lockName", mpn);
                intent.putExtra("userName", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                intent.putExtra("from", "AddDeviceHandAddFragment");
                intent.putExtra("videoType", "2");
                // Unlike toBindNewBleLock, this path does not finish the host activity, so Back
                // returns here.
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), UseOldAppActivity.class);
                Log.d(TAG, "jumpBindVideoLock: UseOldAppActivity");
                startActivity(intent);
            }
        } else {

            // An empty videoId is accepted only when the upper-cased mpn contains BLE_TW_W80.
            // submit then chooses between the Bluetooth route and the server route.
            if (!TextUtils.isEmpty(mpn) && mpn.toUpperCase().contains(MyApplication.BLE_TW_W80)) {
                submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
            } else {
                showToast("视频ID错误");
            }
        }
    }

    private void getLockDetail(String lockNum, String lockName, String userName) {
        // Disabled while the request runs, so a second tap cannot start a second lookup. Both
        // callbacks turn it back on.
        btnAddLock.setEnabled(false);
        // Besides lockId, the request carries the parameters every request here sends: app version
        // code, phoneType "3", a timestamp, and the stored phone number and token.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/lockInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        params.put("lockId", lockNum);
        HttpRequest.postCommon(getActivity(), url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse:" + "getLockDetail: " + s);
                // Re-enabled before parsing, so a reply that fails to parse still leaves the
                // button usable.
                btnAddLock.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(s);
                    // Any code other than 200 goes to the error branch at the end. 40002 opens the
                    // token dialog, and other codes show their ErrorCode text.
                    if (object.getInt("code") == 200) {
                        JSONObject dataObject = object.getJSONObject("data");
                        if (dataObject != null) {
                            if (dataObject.has("bleMac")) {
                                bleMac = dataObject.getString("bleMac");
                            }
                            if (dataObject.has("bleKey")) {
                                bleKey = dataObject.getString("bleKey");
                            }
                            if (dataObject.has("mpn")) {
                                // When MyApplication.VIDEO_LIST_all1 is non-empty it replaces the
                                // server's mpn. This only happens when the reply contains an mpn
                                // key at all.
                                if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                                    mpn = MyApplication.VIDEO_LIST_all1;
                                    dataObject.put("mpn", MyApplication.VIDEO_LIST_all1);
                                } else {
                                    mpn = dataObject.getString("mpn");
                                }
                            }
                            if (dataObject.has("deviceType")) {
                                // getInt throws when the value is not numeric. The catch at the
                                // end then logs it, and the lookup ends with the button re-enabled
                                // and no route taken.
                                deviceType = dataObject.getInt("deviceType");
                                Log.d(TAG, "myResponse:设备类型：" + deviceType);
                            }
                            if (dataObject.has("networkType")) {
                                networkType = dataObject.getInt("networkType");
                                Log.d(TAG, "myResponse:网络类型：" + networkType);
                            }
                            if (dataObject.has("videoId")) {
                                videoId = dataObject.getString("videoId");
                            }
                            if (dataObject.has("isbind")) {
                                isbind = dataObject.getString("isbind");
                            }
                            if (dataObject.has("fingerStatus")) {
                                fingerStatus = dataObject.getString("fingerStatus");
                            }
                            if (dataObject.has("cardStatus")) {
                                cardStatus = dataObject.getString("cardStatus");
                            }

                            // This first pass only rewrites isbind. Video-list models, locks with
                            // deviceType 1 and networkType 2 or 6, and Bluetooth lock types all
                            // get "0", so their server bind state is ignored; an empty mpn also
                            // gets "0". Bluetooth types that also contain BLE_KE_NC192 are the
                            // exception: they bind at once or show a toast, and the method
                            // returns.
                            Log.e(TAG, "mpn===" + mpn);
                            if (!TextUtils.isEmpty(mpn)) {
                                if (mpn.contains("-")) {
                                    // split("-") drops trailing empty parts but keeps a leading
                                    // one. "W70-ABC" gives ["W70","ABC"], while "-YW-V2" gives
                                    // ["","YW","V2"], so split[0] is empty and none of the checks
                                    // below run.
                                    String[] split = mpn.split("-");
                                    if (split.length > 0) {
                                        if (!TextUtils.isEmpty(split[0])) {
                                            // The model prefix must equal split[0] exactly, while
                                            // the YW checks search the whole mpn. "D8-X1" matches
                                            // on "D8", but "D8X-1" does not.
                                            if (split[0].toUpperCase().equals("W70") || split[0].toUpperCase().equals("D7") || split[0].toUpperCase().equals("D8") || split[0].toUpperCase().equals("W80") || split[0].toUpperCase().equals("K8") || split[0].toUpperCase().equals("D8M") || split[0].toUpperCase().equals("P8") || mpn.toUpperCase().contains("-YW-V2") || mpn.toUpperCase().contains("-YW-V8") || mpn.toUpperCase().contains("-YW-V0")) {
                                                isbind = "0";

                                            } else if (deviceType == 1 && (networkType == 2 || networkType == 6)) {
                                                isbind = "0";

                                            } else if (mpn.contains(MyApplication.SingleBleLockType) || mpn.contains(MyApplication.SingleBleLockTypeKG) || mpn.contains(MyApplication.SingleBleLockTypeLG) || mpn.contains(MyApplication.SingleBleLockTypeYG) || mpn.contains(MyApplication.SingleBleLockTypeDN) || mpn.contains(MyApplication.SingleBleLockTypeE) || mpn.contains(MyApplication.SingleBleLockTypeTE) || mpn.contains(MyApplication.SingleBleLockTypeTZ) || mpn.contains(MyApplication.SingleBleLockTypeTW) || mpn.contains(MyApplication.BLE_Q9_0402_00_F8) || mpn.contains(MyApplication.BLE_CONFIRM_FACE) || mpn.contains(MyApplication.SingleBleLockTypeW) || mpn.contains(MyApplication.SingleBleLockTypeDW2) || mpn.contains(MyApplication.SingleBleLockTypeD) || mpn.contains(MyApplication.SingleBleLockTypeDW) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                                // Inside the Bluetooth group, an mpn that also
                                                // contains BLE_KE_NC192 skips all later routing. A
                                                // lock marked "1" gets a toast; any other goes
                                                // straight to submitNew, with no initLock call and
                                                // no Bluetooth page.
                                                if (mpn.contains(MyApplication.BLE_KE_NC192)) {
                                                    if (isbind.equals("1")) {//设备已被绑定
                                                        showToast("设备已被绑定");
                                                    } else {
                                                        submitNew(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                    }
                                                    return;
                                                } else {
                                                    isbind = "0";
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Without a dash, the whole upper-cased mpn must equal a model
                                    // name. "w80" matches, but "W80X" does not.
                                    if (mpn.toUpperCase().equals("W70") || mpn.toUpperCase().equals("D7") || mpn.toUpperCase().equals("D8") || mpn.toUpperCase().equals("W80") || mpn.toUpperCase().equals("D8M") || mpn.toUpperCase().equals("P8") || mpn.toUpperCase().equals("K8") || mpn.toUpperCase().contains("-YW-V2") || mpn.toUpperCase().contains("-YW-V0") || mpn.toUpperCase().contains("-YW-V8")) {
                                        isbind = "0";
                                    } else if (deviceType == 1 && (networkType == 2 || networkType == 6)) {
                                        isbind = "0";

                                    } else if (mpn.contains(MyApplication.SingleBleLockType) || mpn.contains(MyApplication.SingleBleLockTypeKG) || mpn.contains(MyApplication.SingleBleLockTypeLG) || mpn.contains(MyApplication.SingleBleLockTypeYG) || mpn.contains(MyApplication.SingleBleLockTypeDN) || mpn.contains(MyApplication.SingleBleLockTypeE) || mpn.contains(MyApplication.SingleBleLockTypeTE) || mpn.contains(MyApplication.SingleBleLockTypeTZ) || mpn.contains(MyApplication.SingleBleLockTypeTW) || mpn.contains(MyApplication.BLE_Q9_0402_00_F8) || mpn.contains(MyApplication.BLE_CONFIRM_FACE) || mpn.contains(MyApplication.SingleBleLockTypeW) || mpn.contains(MyApplication.SingleBleLockTypeDW2) || mpn.contains(MyApplication.SingleBleLockTypeD) || mpn.contains(MyApplication.SingleBleLockTypeDW) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                        if (mpn.contains(MyApplication.BLE_KE_NC192)) {
                                            if (isbind.equals("1")) {//设备已被绑定
                                                showToast("设备已被绑定");
                                            } else {
                                                submitNew(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                            }
                                            return;
                                        } else {
                                            isbind = "0";
                                        }
                                    }
                                }
                            } else {
                                // An empty mpn is treated as unbound and later goes to submit.
                                isbind = "0";
                            }

                            // The second pass picks the route. isbind is still empty only when the
                            // reply had no isbind key and mpn matched none of the groups in the
                            // first pass.
                            if (!TextUtils.isEmpty(isbind)) {
                                //蓝牙锁型号不判断绑定状态
                                if (!TextUtils.isEmpty(mpn) && (mpn.contains(MyApplication.SingleBleLockType) || mpn.contains(MyApplication.SingleBleLockTypeKG) || mpn.contains(MyApplication.SingleBleLockTypeLG) || mpn.contains(MyApplication.SingleBleLockTypeYG) || mpn.contains(MyApplication.SingleBleLockTypeDN) || mpn.contains(MyApplication.SingleBleLockTypeE) || mpn.contains(MyApplication.SingleBleLockTypeTE) || mpn.contains(MyApplication.SingleBleLockTypeTZ) || mpn.contains(MyApplication.SingleBleLockTypeTW) || mpn.contains(MyApplication.BLE_Q9_0402_00_F8) || mpn.contains(MyApplication.BLE_CONFIRM_FACE) || mpn.contains(MyApplication.SingleBleLockTypeW) || mpn.contains(MyApplication.SingleBleLockTypeDW2) || mpn.contains(MyApplication.SingleBleLockTypeD) || mpn.contains(MyApplication.SingleBleLockTypeDW) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                                    // Repeats the Bluetooth-type reset, so those types never stop
                                    // at the bound check below.
                                    isbind = "0";
                                }

                                if (isbind.equals("1")) {//设备已被绑定
                                    // The bound message goes through myHandler, which shows
                                    // msg.obj as a toast on the handler's thread.
                                    Message msg = Message.obtain();
                                    msg.what = RequestFail; //消息(一个int值，区别消息代码)
                                    msg.obj = "设备已绑定";
                                    myHandler.sendMessage(msg);
                                } else {
                                    if (!TextUtils.isEmpty(mpn)) {
                                        if (mpn.contains("-")) {
                                            String[] split = mpn.split("-");
                                            if (split.length > 0) {
                                                if (!TextUtils.isEmpty(split[0])) {
                                                    // Video routing here differs from the first pass. D7
                                                    // now needs "D7-WNAY" in mpn, and "-YW-V8" is not
                                                    // listed, so such locks fall through to submit,
                                                    // which sends them to the Bluetooth flow.
                                                    if (split[0].toUpperCase().equals("W70") || mpn.toUpperCase().contains("D7-WNAY") || split[0].toUpperCase().equals("D8") || split[0].toUpperCase().equals("W80") || split[0].toUpperCase().equals("K8") || split[0].toUpperCase().equals("D8M") || split[0].toUpperCase().equals("P8") || mpn.toUpperCase().contains("-YW-V2") || mpn.toUpperCase().contains("-YW-V0")) {
                                                        jumpBindVideoLock();
                                                    } else if (deviceType == 1 && (networkType == 2 || networkType == 6)) {
                                                        // Same Bluetooth and GPS gate as toBindNewBleLock.
                                                        // LockStartTipActivity gets no videoId or status
                                                        // extras, and the host is not finished.
                                                        if (isOpenBle()) {
                                                            //扫描蓝牙之前判断是否开启GPS定位
                                                            if (isOpenGps()) {
                                                                Log.d(TAG, "getLockDetail: LockStartTipActivity");
                                                                Intent intent = new Intent(getActivity(), LockStartTipActivity.class);
                                                                intent.putExtra("bleMac", bleMac.toUpperCase());
                                                                intent.putExtra("bleKey", bleKey);
                                                                intent.putExtra("lockId", lockNum);
                                                                intent.putExtra("lockName", mpn);
                                                                intent.putExtra("userName", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                                intent.putExtra("from", "AddDeviceAutoFindFragment");
                                                                intent.putExtra("addType", "HandAdd");
                                                                startActivity(intent);
                                                            } else {
                                                                showGpsDialog();
                                                            }
                                                        }

                                                    } else {
                                                        // Both branches on split[1] call submit the same
                                                        // way. An empty split[1], as with "X--Y" which
                                                        // splits into ["X","","Y"], makes no call at all and
                                                        // leaves the screen as it is.
                                                        if (split.length > 1) {
                                                            if (!TextUtils.isEmpty(split[1])) {
                                                                if (split[1].toUpperCase().startsWith("W")) {
                                                                    submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                                } else {
                                                                    submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                                }
                                                            }
                                                        } else {
                                                            // Reached for an mpn such as "P9-". Its trailing
                                                            // empty part is dropped, so split has length 1 and
                                                            // the lock goes to submit.
                                                            Log.d(TAG, "myResponse: mpn不符合要求，执行不到000");
                                                            submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                        }
                                                    }
                                                } else {
                                                    // Reached when mpn starts with a dash, such as
                                                    // "-ABC". The lock still goes to submit.
                                                    Log.d(TAG, "myResponse: 门锁类型为空，执行不到111");
                                                    submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                }
                                            } else {
                                                // Reached when mpn has only dashes, such as "-" or
                                                // "--". split then returns an empty array.
                                                Log.d(TAG, "myResponse: mpn不符合要求，执行不到222");
                                                submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                            }
                                        } else {
                                            Log.d(TAG, "myResponse: mpn不含-，执行不到333");
                                            //W70、D8、W80、D8M、P8、K8、D7-WNAY、YW-V2、YW-V0走视频锁绑定
                                            if (mpn.toUpperCase().equals("W70") || mpn.toUpperCase().contains("D7-WNAY") || mpn.toUpperCase().equals("D8") || mpn.toUpperCase().equals("W80") || mpn.toUpperCase().equals("D8M") || mpn.toUpperCase().equals("P8") || mpn.toUpperCase().equals("K8") || mpn.toUpperCase().contains("-YW-V2") || mpn.toUpperCase().contains("-YW-V0")) {
                                                // Without a dash only the exact-name models can
                                                // match, and those open the video binding flow.
                                                jumpBindVideoLock();
                                            } else {
                                                submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                            }
                                        }
                                    } else {
                                        Log.d(TAG, "myResponse: mpn为空，执行不到444");
                                        // An empty mpn matches no Bluetooth type in submit, so it
                                        // goes to initLock and then submitNew.
                                        submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                    }
                                }
                            } else {
                                // Same routing as the branch above, but without the bound check,
                                // since isbind carries no value here.
                                Log.d(TAG, "myResponse: 执行不到555，isbind为空");
                                if (!TextUtils.isEmpty(mpn)) {
                                    if (mpn.contains("-")) {
                                        // The same split rules apply: a leading dash empties
                                        // split[0], and trailing empty parts are dropped.
                                        String[] split = mpn.split("-");
                                        if (split.length > 0) {
                                            if (!TextUtils.isEmpty(split[0])) {
                                                if (split[0].toUpperCase().equals("W70") || mpn.toUpperCase().contains("D7-WNAY") || split[0].toUpperCase().equals("D8") || split[0].toUpperCase().equals("W80") || split[0].toUpperCase().equals("K8") || split[0].toUpperCase().equals("D8M") || split[0].toUpperCase().equals("P8") || mpn.toUpperCase().contains("-YW-V2") || mpn.toUpperCase().contains("-YW-V0")) {
                                                    jumpBindVideoLock();
                                                } else if (deviceType == 1 && (networkType == 2 || networkType == 6)) {
                                                    if (isOpenBle()) {
                                                        //扫描蓝牙之前判断是否开启GPS定位
                                                        if (isOpenGps()) {
                                                            Log.d(TAG, "getLockDetail: LockStartTipActivity1");
                                                            Intent intent = new Intent(getActivity(), LockStartTipActivity.class);
                                                            intent.putExtra("bleMac", bleMac.toUpperCase());
                                                            intent.putExtra("bleKey", bleKey);
                                                            intent.putExtra("lockId", lockNum);
                                                            intent.putExtra("lockName", mpn);
                                                            intent.putExtra("userName", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                            intent.putExtra("from", "AddDeviceAutoFindFragment");
                                                            intent.putExtra("addType", "HandAdd");
                                                            startActivity(intent);
                                                        } else {
                                                            showGpsDialog();
                                                        }
                                                    }
                                                } else {
                                                    // As above, an empty split[1] leads to no call.
                                                    if (split.length > 1) {
                                                        if (!TextUtils.isEmpty(split[1])) {
                                                            if (split[1].toUpperCase().startsWith("W")) {
                                                                submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                            } else {
                                                                submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                            }
                                                        }
                                                    } else {
                                                        Log.d(TAG, "myResponse: mpn不符合要求，执行不到1000");
                                                        submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                                    }
                                                }
                                            } else {
                                                Log.d(TAG, "myResponse: 门锁类型为空，执行不到666");
                                                submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                            }
                                        } else {
                                            Log.d(TAG, "myResponse: mpn不符合要求，执行不到777");
                                            submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                        }
                                    } else {
                                        Log.d(TAG, "myResponse: mpn不含-，执行不到888");
                                        //W70、D8、W80、K8、D8M、P8、D7-WNAY、YW-V2、YW-V0走视频锁绑定
                                        if (mpn.toUpperCase().equals("W70") || mpn.toUpperCase().contains("D7-WNAY") || mpn.toUpperCase().equals("D8") || mpn.toUpperCase().equals("W80") || mpn.toUpperCase().equals("K8") || mpn.toUpperCase().equals("D8M") || mpn.toUpperCase().equals("P8") || mpn.toUpperCase().contains("-YW-V2") || mpn.toUpperCase().contains("-YW-V0")) {
                                            jumpBindVideoLock();
                                        } else {
                                            submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                        }
                                    }
                                } else {
                                    Log.d(TAG, "myResponse: mpn为空，执行不到999");
                                    submit(etLockNum.getText().toString().trim(), mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                }
                            }
                        }
                    } else {
                        // 40002 leads to the token dialog and a logout. Any other code is turned
                        // into a string resource through ErrorCode.
                        if (object.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    // Any parse or type error ends here with only a log. That includes a 200 reply
                    // without a "data" object, since getJSONObject throws in that case.
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }

            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                // On a network failure the button comes back on and a generic failure toast is
                // shown. The try keeps a detached fragment, where getActivity() is null, from
                // crashing.
                btnAddLock.setEnabled(true);
                try {
                    showToast(getActivity().getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /***
     * 初始化门锁
     * ***/
    private void initLock(String lockNum, String lockName, String userName) {
        // Resets the lock on the server before binding. Only a 200 reply chains into submitNew
        // with the same three values, so binding waits for a successful reset.
        Log.e(TAG, "initLock");
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/initLock";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        // Besides the common fields, this request sends the stored userId and the app-wide
        // MyApplication.SecurityKey.
        params.put("userId", SharedPreference.getInstance().getString(getActivity(), "userId", ""));
        params.put("lockId", lockNum);
        params.put("securityKey", MyApplication.SecurityKey);
        HttpRequest.postCommon(getActivity(), url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse:wyc: " + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:解绑用户成功");
                        submitNew(lockNum, lockName, userName);
                    } else {
                        if (object.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                try {
                    // getResources throws once the fragment is detached; the catch stops that from
                    // crashing the app.
                    showToast(getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the lock to the user on the server. A 200 reply sets MainLockListFragment.firstGetData
     * to 1, opens MainNewActivity and finishes the host; other codes are handled as in the other
     * requests.
     */
    private void submitNew(String lockNum, String lockName, String userName) {
        Log.d(TAG, "myResponse:" + "submitNew: ");

        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(getActivity(), "userId", ""));
        params.put("lockId", lockNum);
        // For ClientId "2" the lock name sent is rewritten. Names starting with "D211" become
        // "HSL02", and names containing any of five Bluetooth types become "HSL06"; for example,
        // "d211-x" upper-cases to "D211-X" and is sent as "HSL02". Every other client sends
        // lockName unchanged.
        if (MyApplication.ClientId.equals("2")) {
            if (lockName.toUpperCase().startsWith("D211")) {
                params.put("lockName", "HSL02");
            } else if (lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeW) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeDW) || lockName.toUpperCase().contains(MyApplication.SingleBleLockType) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeD) || lockName.toUpperCase().contains(MyApplication.SingleBleLockTypeE)) {
                params.put("lockName", "HSL06");
            } else {
                params.put("lockName", lockName);
            }
        } else {
            params.put("lockName", lockName);
        }
        // Every caller passes the stored mobile phone number as userName.
        params.put("userName", userName);


        HttpRequest.postCommon(getActivity(), url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:" + "绑定门锁成功");
                        // Set to 1 before the main screen opens, so MainLockListFragment can read
                        // it.
                        MainLockListFragment.firstGetData = 1;
                        Intent intent = new Intent(getActivity(), MainNewActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        if (object.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                try {
                    showToast(getActivity().getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bluetooth lock types and "-YW-V8" go to toBindNewBleLock. Any other mpn, including an empty
     * one, goes to initLock and then submitNew. The check reads the mpn field, not the lockName
     * parameter.
     */
    private void submit(String lockNum, String lockName, String userName) {
        //蓝牙锁走本地蓝牙绑定流程，其余先初始化门锁再绑定
        if (!TextUtils.isEmpty(mpn) && (mpn.contains(MyApplication.SingleBleLockType) || mpn.contains(MyApplication.SingleBleLockTypeKG) || mpn.contains(MyApplication.SingleBleLockTypeLG) || mpn.contains(MyApplication.SingleBleLockTypeYG) || mpn.contains(MyApplication.SingleBleLockTypeDN) || mpn.contains(MyApplication.SingleBleLockTypeE) || mpn.contains(MyApplication.SingleBleLockTypeTE) || mpn.contains(MyApplication.SingleBleLockTypeTZ) || mpn.contains(MyApplication.SingleBleLockTypeTW) || mpn.contains(MyApplication.BLE_Q9_0402_00_F8) || mpn.contains(MyApplication.BLE_CONFIRM_FACE) || mpn.contains(MyApplication.SingleBleLockTypeW) || mpn.contains(MyApplication.SingleBleLockTypeDW2) || mpn.contains(MyApplication.SingleBleLockTypeD) || mpn.contains(MyApplication.SingleBleLockTypeDW) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M2) || mpn.contains("-YW-V8"))) {
            // lockNum is not used on this path; the field is read again instead.
            toBindNewBleLock(etLockNum.getText().toString().trim());
        } else {
            initLock(lockNum, lockName, userName);
        }
    }

    final void showTipTokenFail() {
        // Each call builds a new dialog and replaces dialogTip. Its OK button dismisses the dialog
        // and then runs tokenFail.
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.token_fail));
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
        // Marks the user as logged out, clears the shared scan id, returns to FirstActivity and
        // finishes the host activity.
        SharedPreference.getInstance().saveBoolean(getActivity(), "isQuitLogin", true);

        //清空扫码结果
        MyApplication.getInstance().setLockIdScan("");

        Intent intent = new Intent(getActivity(), FirstActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void showToast(String message) {
        // Shows one toast at a time: the previous toast is cancelled, then a new one with the
        // rounded layout is shown centered. The null check gives cancel an object to act on during
        // the first call.
        if (result == null) {
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(message);
        // Cancelling hides any toast still on screen, so quick messages replace each other instead
        // of queuing.
        result.cancel();
        result = new Toast(getActivity());
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * Works like the string version but resolves a string resource first. ErrorCode results reach
     * the user through this method.
     */
    public void showToast(int res) {
        if (result == null) {
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.message);

        // The resource is read through getActivity(), so a call after detach throws here.
        String message = getActivity().getResources().getString(res);
        textView.setText(message);
        result.cancel();
        result = new Toast(getActivity());
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Only
     * RequestFail messages are turned into toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        // 处理提示消息
        @Override
        public void handleMessage(Message msg) {
            // 判断发送的消息
            if (msg.what == RequestFail) {
                // msg.obj must not be null, or toString throws here.
                showToast(msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据mac获取锁体标识
     */
    private void getLockBodyNoByMac(String mac) {
        // Asks the server for lock Bluetooth data by MAC address with a GET request, sending the
        // same common parameters as the other requests. A non-200 reply is handled the same way:
        // 40002 opens the token dialog, and other codes show their ErrorCode text.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/getLockBleInfoByMac";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        params.put("mac", mac);
        HttpRequest.getCommon(getActivity(), url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse: getLockBodyNoByMac: " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject != null) {
                                if (dataObject.has("key")) {

                                }
                                if (dataObject.has("lockId")) {

                                }

                            }
                        }
                    } else {
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                // The failure toast reads resources through getActivity().
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }
}
