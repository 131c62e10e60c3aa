/*
 * Lets the user choose between hotspot and Bluetooth network setup for a device. In Bluetooth
 * mode, the next button forwards the Wi-Fi and lock details from this screen's own intent to
 * AddDeviceBleSetNetActivity. onCreate reads the extras, builds the screen through init, which
 * selects Bluetooth mode by default, and then looks up the Bluetooth adapter, closing the screen
 * if there is none. The two mode methods share currentMethodType, 1 for Bluetooth and 2 for
 * hotspot, which onClick checks. They also restyle both tabs and swap the hint texts and image. In
 * hotspot mode the next button does nothing.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.brivaro.AddDeviceScanQrcodeActivity;

public class SelectSetNetModeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "SelectSetNetModeActivity";
    /**
     * back
     */
    private ImageView ivBack;
    /**
     * Their text and gravity are replaced every time the mode changes.
     */
    private TextView tvHint1, tvHint2;

    private ImageView ivMode;

    /**
     * The two tabs; the selected one is shown in black and underlined, the other in grey.
     */
    private TextView tvHotMode, tvBleMode;
    /**
     * 下一步
     */
    private Button btnNext;

    /**
     * 针对不同的设置方式
     */
    private int currentMethodType = 1;

    /**
     * Wi-Fi名称
     */
    private String wifiName = "";
    /**
     * Wi-Fi密码
     */
    private String wifiPass = "";

    /**
     * 连接的锁id
     */
    private String lockId = "";
    /**
     * 连接的锁名称
     */
    private String lockName = "";
    /**
     * 锁绑定用户的用户名
     */
    private String userName = "";

    /**
     * Not read here; it is passed through unchanged to the next screen.
     */
    private String from = "";
    /**
     * 蓝牙开关请求标记
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Null on a device without Bluetooth; onCreate closes the screen in that case.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_vl2_set_net_mode);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, replacing the empty default; such nulls
        // are forwarded unchanged by the next button.
        wifiName = intent.getStringExtra("wifiName");
        wifiPass = intent.getStringExtra("wifiPass");
        lockId = intent.getStringExtra("lockId");
        lockName = intent.getStringExtra("lockName");
        userName = intent.getStringExtra("userName");
        from = intent.getStringExtra("from");
        init();
        /**
         * 初始化蓝牙适配器
         */
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null when the device has no Bluetooth hardware.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 检查设备是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            // finish only schedules the close; onCreate still runs to its end, which here is
            // nothing more.
            finish();
        }
    }

    private void init() {
        ivBack = findViewById(R.id.iv_lock_manager_back);

        tvHotMode = findViewById(R.id.tv_chose_hot_mode);
        tvBleMode = findViewById(R.id.tv_chose_ble_mode);
        tvHint1 = findViewById(R.id.tv_bind_e1_hint);
        tvHint2 = findViewById(R.id.tv_bind_e1_one_hint);
        ivMode = findViewById(R.id.iv_hint);
        btnNext = findViewById(R.id.btn_next);
        //默认就是蓝牙模式
        setVl0Wifi();
        // Listeners are registered after the default mode is applied; setVl0Wifi touches both
        // tabs, both hints and the image, so all of them must be found above first.
        ivBack.setOnClickListener(this);
        tvHotMode.setOnClickListener(this);
        tvBleMode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all four views, so the view id picks the action.
        switch (view.getId()) {
            case R.id.iv_lock_manager_back:
                this.finish();
                break;
            case R.id.tv_chose_hot_mode:
                // 热点配网
                setVl0HostAp();
                break;
            case R.id.tv_chose_ble_mode:
                // 蓝牙配网
                setVl0Wifi();
                break;
            case R.id.btn_next:
                // 蓝牙配网 下一步
                if (currentMethodType == 1) {
                    // This null check repeats the one in onCreate, which has already closed the
                    // screen when there is no adapter.
                    if (mBluetoothAdapter != null) {
                        //当前蓝牙是否打开
                        if (!mBluetoothAdapter.isEnabled()) {
                            // Asks the system to show its turn-on-Bluetooth dialog; this branch
                            // goes no further, so the user must tap next again once Bluetooth is
                            // on.
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        } else {
                            Log.d(TAG, "myResponse: " + "setWifiNet: 移康 VL2 猫眼配网");
                            // Resets the shared static flag on AddDeviceScanQrcodeActivity to "0"
                            // before the setup screen opens.
                            AddDeviceScanQrcodeActivity.addDeviceSuccess = "0";
                            Intent intent = new Intent(SelectSetNetModeActivity.this, AddDeviceBleSetNetActivity.class);
                            intent.putExtra("wifiName", wifiName);
                            intent.putExtra("wifiPass", wifiPass);
                            intent.putExtra("lockId", lockId);
                            intent.putExtra("lockName", lockName);
                            intent.putExtra("userName", userName);
                            intent.putExtra("from", from);
                            startActivity(intent);
                            // Closed so that going back from the setup screen skips this picker.
                            this.finish();
                        }
                    } else {
                        // Only reached when the adapter is null.
                        showToast("设备不支持蓝牙功能");
                    }
                }
                break;
            default:
                break;
        }
    }

    /***
     * 选择热点模式
     * **/
    private void setVl0HostAp() {
        // Makes the next button inactive, since onClick acts only when the type is 1.
        currentMethodType = 2;
        tvHotMode.setTextColor(getResources().getColor(R.color.black));
        tvBleMode.setTextColor(getResources().getColor(R.color.color_717171));
        // setFlags replaces every paint flag with the underline alone, so setAntiAlias must follow
        // to turn smoothing back on. setFlags(0) on the other tab clears both underline and
        // smoothing.
        tvHotMode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHotMode.getPaint().setAntiAlias(true);
        tvBleMode.getPaint().setFlags(0);
        // Html.fromHtml parses the string resource so any markup in it is shown as formatting.
        tvHint1.setText(Html.fromHtml(getResources().getString(R.string.vl0_hot_set_hint1)));
        tvHint1.setGravity(Gravity.CENTER);
        tvHint2.setText(Html.fromHtml(getResources().getString(R.string.vl0_hot_set_hint2)));
        tvHint2.setGravity(Gravity.CENTER);
        ivMode.setImageResource(R.drawable.img_hotspot);
    }

    /***
     * 选择蓝牙模式
     * **/
    private void setVl0Wifi() {
        // Type 1 lets the next button start Bluetooth setup; init calls this, so it is also the
        // starting mode.
        currentMethodType = 1;
        tvHotMode.setTextColor(getResources().getColor(R.color.color_717171));
        tvBleMode.setTextColor(getResources().getColor(R.color.black));
        tvBleMode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBleMode.getPaint().setAntiAlias(true);
        tvHotMode.getPaint().setFlags(0);
        tvHint1.setGravity(Gravity.CENTER);
        // Both modes set gravity and text on each hint, only in a different order, so the visible
        // result is the same.
        tvHint1.setText(Html.fromHtml(getResources().getString(R.string.vl0_hot_set_hint_bulfi)));
        tvHint2.setText(Html.fromHtml(getResources().getString(R.string.vl0_wifi_set_hint2)));
        tvHint2.setGravity(Gravity.CENTER);
        ivMode.setImageResource(R.drawable.img_ble);
    }
}
