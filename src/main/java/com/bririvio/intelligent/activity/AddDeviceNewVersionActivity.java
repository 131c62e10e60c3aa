/*
 * Hosts the add-device screen: a ViewPager with a manual-add tab and an auto-find tab, driven by a
 * custom title indicator, plus a top banner that hides itself after a delay. On creation it starts
 * a runtime-permission chain in which curPermission names the current step; checkSelfPermissions
 * and checkSelfPermission call each other, and onRequestPermissionsResult resumes them, moving
 * from fine location to camera to Bluetooth scan to Bluetooth connect. When the chain reaches its
 * end it gets the Bluetooth adapter, registers a Bluetooth state receiver and starts a scan in the
 * auto-find fragment. Separately, a background thread turns the phone's IP into a province and
 * city stored in MyApplication. SharedPreference flags record per permission whether it was ever
 * requested, which decides between showing the system dialog and only showing a toast.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.AttendencePagerAdapter;
import com.bririvio.intelligent.fragment.AddDeviceAutoFindFragment;
import com.bririvio.intelligent.fragment.AddDeviceHandAddFragment;
import com.bririvio.intelligent.utils.NetIPUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.pager_indicator.BadgePagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.ColorTransitionPagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.CommonNavigator;
import com.bririvio.intelligent.view.pager_indicator.CommonNavigatorAdapter;
import com.bririvio.intelligent.view.pager_indicator.IPagerIndicator;
import com.bririvio.intelligent.view.pager_indicator.IPagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.LinePagerIndicator;
import com.bririvio.intelligent.view.pager_indicator.MagicIndicator;
import com.bririvio.intelligent.view.pager_indicator.SimplePagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.UIUtil;
import com.bririvio.intelligent.view.pager_indicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description：添加设备
 */
public class AddDeviceNewVersionActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = AddDeviceNewVersionActivity.class.getCanonicalName();
    private ImageView ivBack;
    private ViewPager mViewPager;

    //蓝牙管理类
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code for the system "enable Bluetooth" screen; onActivityResult matches it, and only
     * a cancelled result is acted on (logged).
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Screen width in pixels, read in initView; each tab title is one third of it, e.g. 1080 px
     * gives 360 px titles.
     */
    private int widthWindow;

    private AttendencePagerAdapter mExamplePagerAdapter;
    /**
     * Tab titles, in the same order as fragments: index 0 is manual add, index 1 is auto-find, and
     * onPageSelected relies on that order.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept as a field so that the permission chain and the Bluetooth receiver can start and stop
     * its BLE scan; it is null until initFragment runs.
     */
    AddDeviceAutoFindFragment addDeviceAutoFindFragment;

    private RelativeLayout rlTopToast;
    private TextView tvToast;

    private MyDialogNew dialogGps;//定位弹窗

    /*******************Android6.0 危险权限处理*********************/
    public String permissionAccessCoarseLocation = "";
    /**
     * Stored markers per permission, reloaded from SharedPreference on every checkSelfPermissions
     * call: empty means never requested, "1" means granted and "0" means denied, as saved by
     * onRequestPermissionsResult. Any non-empty value makes checkSelfPermission show a toast
     * instead of the system dialog.
     */
    public String permissionAccessFineLocation = "";
    public String permissionCamera = "";
    public String permissionBluScan = "";
    public String permissionBluConnect = "";

    private final int BASE_VALUE_PERMISSION = 0;
    /**
     * 用于Request 权限，标识不同的Request请求。
     */
    private final int PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION = 1;
    /**
     * Request codes passed to requestPermissions; each must be distinct because
     * onRequestPermissionsResult picks the next step by this code alone.
     */
    private final int PERMISSION_REQ_ID_ACCESS_FINE_LOCATION = 2;
    private final int PERMISSION_REQ_ID_CAMERA = 3;
    private final int PERMISSION_BLUETOOTH_SCAN = 4;
    private final int PERMISSION_BLUETOOTH_CONNECT = 5;

    /**
     * Current step of the permission chain; checkSelfPermissions dispatches on it and every step
     * sets it to the next permission before recursing.
     */
    private String curPermission = "";

    /*******************Android6.0 危险权限处理*********************/

    private final int TimerShowToast = 100;//提示方框

    public boolean isPermission = false;//是否申请了权限
    /**
     * Filled by the background thread in getCurCity and copied to MyApplication.province and
     * MyApplication.city once parsing succeeds.
     */
    String province = "";
    String city = "";
    String curArea = "";

    /**
     * Order matters: initView must run before setData, which uses mViewPager. initFragment, inside
     * setData, must run before checkSelfPermissions, because when every permission is already
     * granted the whole chain runs synchronously and ends by calling scanLeDevice on
     * addDeviceAutoFindFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_new_version);
        // Cleared on each entry so that a new binding starts from a not-finished state.
        MyApplication.isBindBleDeviceFinish = false;
        initView();
        setData();
        // The chain starts at fine location; coarse location is handled only if curPermission is
        // set to it.
        curPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
        checkSelfPermissions();
        getCurCity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Coming back to this screen after a device was bound (isBindCatEye set) closes it, unless
     * isAgainAddBrivaroDevice asks to add again; in that case both flags are cleared and the
     * screen stays open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.isAgainAddBrivaroDevice) {
            MyApplication.isBindCatEye = false;
            MyApplication.isAgainAddBrivaroDevice = false;
        } else {
            if (MyApplication.isBindCatEye) {
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // All cleanup sits in one try so that a failure in one step, such as unregistering, is
        // only logged and onDestroy still completes.
        super.onDestroy();
        try {
            if (rlTopToast != null && rlTopToast.getVisibility() == View.VISIBLE) {
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            // Drops pending banner-hide messages so that the handler does not touch views after
            // the activity is gone.
            if (handlerTime != null) handlerTime.removeCallbacksAndMessages(null);
            // The receiver exists only if the permission chain reached its end, so it is
            // unregistered only when non-null, and then nulled so it is not unregistered twice.
            if (bluetoothStateReceiver != null) {
                unregisterReceiver(bluetoothStateReceiver);
                bluetoothStateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * @Description: 根据手机IP获取当前区域-城市
     */
    private String getCurCity() {
        // The lookup runs on a new thread and onCreate ignores the return value. The parsed result
        // is delivered through province, city, curArea and MyApplication, not through what this
        // method returns.
        curArea = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String myIp = NetIPUtils.initNetWorkIpAddress2();
                    Log.d(TAG, "myResponse: onResume: 手机IP：" + myIp);
                    String myResponse = NetIPUtils.getCityByIp(myIp);
                    Log.d(TAG, "myResponse: onResume: 原始手机IP 区域：" + myResponse);
                    // The response is split on spaces and its first token is taken as the area;
                    // split drops trailing empty strings, so "X " yields one element and is
                    // skipped.
                    if (!TextUtils.isEmpty(myResponse) && myResponse.contains(" ")) {
                        String[] myList = myResponse.split(" ");
                        if (myList != null && myList.length > 1) {
                            String area = myList[0];
                            Log.e(TAG, "myResponse: onResume: 手机IP 区域：" + area);
                            // Example: area "广东省深圳市" splits on 省 into province "广东" and city
                            // "深圳市", giving curArea "广东-深圳市". If nothing follows 省, areaList has
                            // one element, indexing [1] throws, and the catch only logs it,
                            // leaving MyApplication unchanged.
                            if (area.contains("省")) {
                                String[] areaList = area.split("省");
                                province = areaList[0];
                                city = areaList[1];
                                curArea = province + "-" + city;
                            } else if (area.contains("西藏") || area.contains("新疆")
                                    || area.contains("宁夏") || area.contains("广西")) {
                                // These regions have no 省 in their name, so the name is cut by
                                // length: a two-character prefix, e.g. "广西南宁市" gives "广西" and
                                // "南宁市".
                                province = area.substring(0, 2);
                                city = area.substring(2);
                                curArea = province + "-" + city;
                            } else if (area.contains("内蒙古")) {
                                // Three-character region name: "内蒙古呼和浩特市" gives "内蒙古" and "呼和浩特市".
                                province = area.substring(0, 3);
                                city = area.substring(3);
                                curArea = province + "-" + city;
                            } else if (area.contains("香港")) {
                                province = "香港";//香港既是地区也是城市
                                city = "";
                                curArea = province;
                            } else if (area.contains("澳门")) {
                                province = "澳门";//澳门既是地区也是城市
                                city = "";
                                curArea = province;
                            } else if (area.contains("市")) {
                                String[] areaList = area.split("市");
                                province = areaList[0];
                                city = areaList[1];
                                curArea = province + "-" + city;
                            } else {
                                // The fallback stores the whole response, not just the first
                                // token, as the province.
                                province = myResponse;
                                city = "";
                                curArea = province;
                            }
                            Log.d(TAG, "myResponse: onResume: 解析后当前区域：" + curArea);
                            // Written only when the response had at least two space-separated
                            // tokens; otherwise MyApplication keeps its previous values.
                            MyApplication.province = province;
                            MyApplication.city = city;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "myResponse: getCurCity: " + e.getMessage());
                }
            }
        }).start();
        return curArea;
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        // Measured here because initMagicIndicator, which runs later from setData, sizes the tab
        // titles from widthWindow.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthWindow = dm.widthPixels;//获取屏幕的宽度


        ivBack = findViewById(R.id.iv_back);
        mViewPager = findViewById(R.id.view_pager_add_device_main);

        rlTopToast = findViewById(R.id.rl_top_toast);
        tvToast = findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);

    }

    /**
     * 注册蓝牙监听广播
     */
    private void registerBluetoothReceiver() {
        // Each call creates a new receiver instance and stores it in bluetoothStateReceiver, which
        // onDestroy unregisters. The receiver only acts on ACTION_STATE_CHANGED.
        bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
        registerReceiver(bluetoothStateReceiver, filter);
    }

    /**
     * Non-null only between registration at the end of the permission chain and onDestroy.
     */
    private BluetoothStateReceiver bluetoothStateReceiver;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 添加数据
     */
    private void setData() {
        // The adapter must exist before it is set on the pager, and the pager must have its
        // adapter before initMagicIndicator binds the indicator to it.
        initFragment();

        mViewPager.setAdapter(mExamplePagerAdapter);
        initMagicIndicator();
    }

    /**
     * 添加Fragmet
     */
    private void initFragment() {
        // Titles and fragments are added as parallel lists, so position i of one matches position
        // i of the other.
        mDataList.add("手动添加");
        mDataList.add("自动发现");

        AddDeviceHandAddFragment addDeviceHandAddFragment = new AddDeviceHandAddFragment();
        addDeviceHandAddFragment.setAddDeviceNewVersionActivity(this);
        addDeviceAutoFindFragment = new AddDeviceAutoFindFragment();
        addDeviceAutoFindFragment.setAddDeviceNewVersionActivity(this);
        fragments.add(addDeviceHandAddFragment);
        fragments.add(addDeviceAutoFindFragment);

        // The adapter gets both lists and the support fragment manager, so the fragments are
        // attached through this activity.
        mExamplePagerAdapter = new AttendencePagerAdapter(getSupportFragmentManager(), mDataList, fragments);
    }

    /**
     * ViewPage页面滑动 下方标题滑动效果
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.tab_add_device_main);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per entry in mDataList, so the tab count follows the list.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#676767"));
                simplePagerTitleView.setTextSize(16);
                // Every title is one third of the screen wide, so the two tabs do not fill the
                // full width.
                simplePagerTitleView.setWidth(widthWindow / 3);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTextBlue));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick: " + index);
                        // Tapping a title switches the pager; ViewPagerHelper.bind keeps the
                        // indicator in step with the pager.
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(6);
                indicator.setColors(getResources().getColor(R.color.colorTextBlue));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//在标题之间显示分隔
        // The divider is a blank drawable whose only role is its intrinsic width, giving a 15 dp
        // gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(AddDeviceNewVersionActivity.this, 15);
            }
        });
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        //监听viewpage滑动事件
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only logs; the actual checks for the auto-find tab happen in onPageSelected.
                if (position == 1) {
                    Log.d(TAG, "addOnPageChangeListener: onPageScrolled: 自动发现1111");
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the auto-find tab (position 1) asks to enable Bluetooth if it is off,
                // and offers the GPS dialog if the GPS provider is off. mBluetoothAdapter stays
                // null until starBluetoot runs at the end of the permission chain, so before that
                // only the GPS check applies.
                if (position == 0) {
                    Log.d(TAG, "myResponse: onPageSelected: 手动添加");
                } else if (position == 1) {
                    Log.e(TAG, "myResponse: onPageSelected: 自动发现");
                    Log.d(TAG, "addOnPageChangeListener: onPageSelected: 自动发现222");
                    if (mBluetoothAdapter != null) {
                        if (!mBluetoothAdapter.isEnabled()) {
                            Log.d(TAG, "openBluetooth: 请求打开蓝牙");
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        }
                    }
                    // Only the GPS provider is checked, so the dialog appears whenever GPS is off,
                    // whatever the state of other providers.
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean isGpsActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!isGpsActive) {
                        showGpsDialog();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /***
     * description 打开GPS弹框
     */
    private void showGpsDialog() {
        // The dialog is created once and reused; its title, texts and listeners are set again on
        // each call before show.
        if (dialogGps == null) {
            dialogGps = new MyDialogNew(AddDeviceNewVersionActivity.this, false, true);
        }
        dialogGps.setTitle(R.string.tip_text);
        dialogGps.setMessage("请打开GPS定位!");
        dialogGps.setCancelButton(R.string.cancel);
        dialogGps.setSubmitButton(R.string.ok);
        dialogGps.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings; onActivityResult does nothing with this
                // request code, so the next GPS check happens only when the tab is selected again.
                startActivityForResult(intent, 100);//forResult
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

    /**
     * 打开蓝牙返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled Bluetooth-enable request is handled, and only by logging; no new
        // request is made.
        super.onActivityResult(requestCode, resultCode, data);
        //选择蓝牙被拒绝
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            Log.d(TAG, "openBluetooth: 蓝牙被拒绝");
        }
    }

    /**
     * @Description: 检查所有权限
     */
    public void checkSelfPermissions() {
        // The flags are reloaded on every call, so a value saved by the previous step of the chain
        // is seen by the next one.
        permissionAccessCoarseLocation = SharedPreference.getInstance().getString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "");
        permissionAccessFineLocation = SharedPreference.getInstance().getString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "");
        permissionCamera = SharedPreference.getInstance().getString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_CAMERA", "");
        permissionBluScan = SharedPreference.getInstance().getString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_SCAN", "");
        permissionBluConnect = SharedPreference.getInstance().getString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_CONNECT", "");
        // Below Android 6 nothing is checked and the chain does nothing. The location and camera
        // steps are mutually exclusive, while the Bluetooth checks below run in the same call for
        // a scan or connect step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(curPermission)) {
            if (curPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION);
            } else if (curPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQ_ID_ACCESS_FINE_LOCATION);
            } else if (curPermission.equals(Manifest.permission.CAMERA)) {
                checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
            }
            // Bluetooth scan and connect permissions exist only from Android 12. On older versions
            // the chain ends after camera: the scan step needs no permission there, so Bluetooth
            // starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (curPermission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN, PERMISSION_BLUETOOTH_SCAN);
                } else if (curPermission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT, PERMISSION_BLUETOOTH_CONNECT);
                }
            } else if (curPermission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                // The auto-find fragment scans only with this flag set.
                permissionBluConnect = "1";
                starBluetoot();
                registerBluetoothReceiver();//注册蓝牙监听广播

                if (addDeviceAutoFindFragment != null) {
                    addDeviceAutoFindFragment.scanLeDevice(true);
                }
            }
        }
    }

    /**
     * @Description: 检查定位权限，定位权限申请成功后，申请蓝牙权限
     */
    public void checkSelfPermission(String permission, int requestCode) {
        // Either requests the permission, or, if it is already granted, records it and moves
        // curPermission to the next step. When not granted, the stored flag decides whether the
        // system dialog is shown or, if the permission was requested before, only a toast.
        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);
        //ContextCompat.checkSelfPermission 判断是否有这权限
        if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            //无权限，请求权限
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // A non-empty flag means the permission was requested before, so no dialog is
                // shown and the chain moves on to fine location as if the step were done.
                if (!TextUtils.isEmpty(permissionAccessCoarseLocation)) {//获取过权限，之后是否禁止提示，就只Toast提示
                    showToast("请在应用设置中打开模糊位置权限");
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                } else {//没获取过权限，弹窗申请
                    showToastTopNew("位置权限使用说明：\n用于蓝牙发现附近设备，进行蓝牙连接设备");
                    ActivityCompat.requestPermissions(AddDeviceNewVersionActivity.this,
                            new String[]{permission},
                            requestCode);
                }
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Requested before, so only a toast is shown and the chain moves on to camera.
                if (!TextUtils.isEmpty(permissionAccessFineLocation)) {//获取过权限，之后是否禁止提示，就只Toast提示
                    showToast("请在应用设置中打开精确位置权限");
                    curPermission = Manifest.permission.CAMERA;
                    checkSelfPermissions();
                } else {//没获取过权限，弹窗申请
                    showToastTopNew("音频权限使用说明：\n用于查看视频，进行视频对讲");
                    ActivityCompat.requestPermissions(AddDeviceNewVersionActivity.this,
                            new String[]{permission},
                            requestCode);
                }
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                // Requested before, so only a toast is shown and the chain moves on to Bluetooth
                // scan.
                if (!TextUtils.isEmpty(permissionCamera)) {//获取过权限，之后是否禁止提示，就只Toast提示
                    showToast("请在应用设置中打开相机权限");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // HONEYCOMB is below every version that reaches this point, so this always
                        // advances to Bluetooth scan; before Android 12 checkSelfPermissions starts
                        // Bluetooth at that step.
                        curPermission = Manifest.permission.BLUETOOTH_SCAN;
                        checkSelfPermissions();
                    }
                } else {//没获取过权限，弹窗申请
                    showToastTopNew("相机权限使用说明：\n用于视频对讲");
                    ActivityCompat.requestPermissions(AddDeviceNewVersionActivity.this,
                            new String[]{permission},
                            requestCode);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        // Requested before, so only a toast is shown and the chain moves on to
                        // Bluetooth connect.
                        if (!TextUtils.isEmpty(permissionBluScan)) {//获取过权限，之后是否禁止提示，就只Toast提示
                            showToast("请在应用设置中打开“附近设备”权限");
                            curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                            checkSelfPermissions();
                        } else {
                            ActivityCompat.requestPermissions(AddDeviceNewVersionActivity.this,
                                    new String[]{permission},
                                    requestCode);
                            showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                        }
                    } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        // Requested before, so only a toast is shown; no next step is set, so the
                        // chain stops here and Bluetooth is not started.
                        if (!TextUtils.isEmpty(permissionBluConnect)) {//获取过权限，之后是否禁止提示，就只Toast提示
                            showToast("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                        } else {
                            ActivityCompat.requestPermissions(AddDeviceNewVersionActivity.this,
                                    new String[]{permission},
                                    requestCode);
                            showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                        }
                    }
                }
            }
            // After a system dialog the chain resumes in onRequestPermissionsResult; after a toast
            // it has already moved on recursively.
            return;
        } else {
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");
            // Permission Granted
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {//模糊定位
                // Granted steps save "1" and recurse at once, so with every permission already
                // granted the chain runs from fine location to the Bluetooth start within the
                // onCreate call.
                SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {//精准定位
                SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
                curPermission = Manifest.permission.CAMERA;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.CAMERA)) {//相机
                SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_CAMERA", "1");
                curPermission = Manifest.permission.BLUETOOTH_SCAN;
                checkSelfPermissions();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    // The scan flag is saved only after the recursive call returns, which by then
                    // may already have run the connect step and started Bluetooth.
                    curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                    checkSelfPermissions();
                    SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_SCAN", "1");
                } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {//蓝牙
                    SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                    // End of the chain on Android 12 and later: the connect grant is recorded, the
                    // adapter is obtained, the state receiver is registered and the fragment
                    // starts scanning.
                    permissionBluConnect = "1";
                    starBluetoot();
                    registerBluetoothReceiver();//注册蓝牙监听广播

                    if (addDeviceAutoFindFragment != null) {
                        addDeviceAutoFindFragment.scanLeDevice(true);
                    }
                }
            } else {
                // On versions before Android 12, any other granted permission reaching this branch
                // ends the chain in the same way.
                starBluetoot();
                registerBluetoothReceiver();//注册蓝牙监听广播

                if (addDeviceAutoFindFragment != null) {
                    addDeviceAutoFindFragment.scanLeDevice(true);
                }
            }
        }
    }

    /**
     * @Description: 打开蓝牙
     */
    private void starBluetoot() {
        //1.确保设备具有蓝牙功能以及启用它,如果没有启用蓝牙，请求用户许可打开蓝牙

        // 通过获取BluetoothManger蓝牙管理类，从而获取BluetoothAadapter适配器对象（所有蓝牙设备都要通过该BluetoothAdapter来完成搜索，管理功能）
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Also stores the adapter in the field that onPageSelected checks before prompting to
        // enable Bluetooth.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (mBluetoothAdapter == null) {
            // Without an adapter the device has no Bluetooth, so the screen shows a message and
            // closes.
            Toast.makeText(AddDeviceNewVersionActivity.this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // If Bluetooth is off, the system enable prompt is shown. The scan started right after
        // this call may find nothing until Bluetooth turns on, when the state receiver starts the
        // scan again.
        if (!mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    //隐藏顶部提示方框的handler
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hides and clears the top banner. The message is sent 3 s after each showToastTopNew
            // call, or at once after a Bluetooth-connect result.
            if (msg.what == TimerShowToast) {
                if (rlTopToast != null) {
                    tvToast.setText("");
                    rlTopToast.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    /***
     * description 显示顶部提示toast方框
     * @param content 提示内容
     **/
    private void showToastTopNew(String content) {
        // Earlier hide messages are not removed, so a second banner shown within 3 s of the first
        // is hidden when the first call's timer fires.
        try {
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(content);
                // Shows the banner and schedules the TimerShowToast message that handlerTime uses
                // to hide it after 3000 ms.
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);//提示显示3秒
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    /**
     * Every result saves "1" or "0" for the requested permission and advances the chain, whether
     * it was granted or denied. The one exception is a denied Bluetooth connect, which ends the
     * chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        try {
            // An empty result, as from an interrupted request, returns without advancing, so the
            // chain stops until checkSelfPermissions is called again.
            if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
                return;
            }
            Log.d(TAG, "tester: onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
            switch (requestCode) {
                case PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "tester: onRequestPermissionsResult: ACCESS_COARSE_LOCATION 定位权限已申请");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                    } else {
                        Log.d(TAG, "tester: onRequestPermissionsResult: ACCESS_COARSE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "0");
                    }
                    // A denied location permission does not stop the chain; the next step still
                    // runs, and its flag is now non-empty, so later visits show only a toast.
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                    break;
                }
                case PERMISSION_REQ_ID_ACCESS_FINE_LOCATION: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "tester: onRequestPermissionsResult: ACCESS_FINE_LOCATION 定位权限已申请");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
                    } else {
                        Log.d(TAG, "tester: onRequestPermissionsResult: ACCESS_FINE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "0");
                    }
                    curPermission = Manifest.permission.CAMERA;
                    checkSelfPermissions();
                    break;
                }
                case PERMISSION_REQ_ID_CAMERA: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "tester: onRequestPermissionsResult: CAMERA 相机权限已申请");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_CAMERA", "1");
                    } else {
                        Log.d(TAG, "tester: onRequestPermissionsResult: CAMERA 无相机权限");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_REQ_CAMERA", "0");
                    }
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                    break;
                }
                case PERMISSION_BLUETOOTH_SCAN: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "tester: onRequestPermissionsResult: CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else {
                        Log.d(TAG, "tester: onRequestPermissionsResult: 无蓝牙权限");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_SCAN", "0");
                    }
                    curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                    checkSelfPermissions();
                    break;
                }
                case PERMISSION_BLUETOOTH_CONNECT: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "tester: onRequestPermissionsResult: CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                        // curPermission still names Bluetooth connect, so this call re-checks it,
                        // finds it granted and starts Bluetooth and scanning.
                        checkSelfPermissions();
                    } else {
                        Log.d(TAG, "tester: onRequestPermissionsResult: 无蓝牙权限");
                        SharedPreference.getInstance().saveString(AddDeviceNewVersionActivity.this, "PERMISSION_BLUETOOTH_CONNECT", "0");
                    }
                    // The banner explaining the request is hidden at once instead of after its 3 s
                    // delay, whether connect was granted or denied.
                    handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);//立即隐藏顶部提示
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }

    /**
     * 监听蓝牙开关广播
     */
    class BluetoothStateReceiver extends BroadcastReceiver {
        /**
         * Keeps the auto-find scan in step with the Bluetooth switch while this screen is open.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra falls back to ERROR and matches no case. The turning-on and
                // turning-off states are also ignored, so the scan only reacts to the final on or
                // off state.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        //蓝牙关闭
                        if (addDeviceAutoFindFragment != null) {
                            addDeviceAutoFindFragment.scanLeDevice(false);
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙打开
                        if (addDeviceAutoFindFragment != null) {
                            addDeviceAutoFindFragment.scanLeDevice(true);
                        }
                        break;
                }

            }
        }
    }

}
