/*
 * Provisions Wi-Fi settings onto nearby BLE devices whose names start with BLUFI: it sends a JSON
 * payload through the Espressif BluFi client and reports the outcome through Callback. A caller
 * first runs getIpDetails, which stores the context, credentials and user name and resolves two
 * server hosts on a background thread, then calls scanLeDevice to start an LE scan. A Handler
 * polls the scan results, sorts them by signal strength and connects to each device in turn,
 * moving on when no reply arrives within a time budget. Once GATT is ready, BlufiCallbackMain
 * posts the payload, and the device's custom-data reply ends the attempt with onComplete or error.
 * The scan callback, the Handler and the BluFi callbacks all share the counters, the device list
 * and isData.
 */
package com.bririvio.intelligent.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

import com.brivaro.icvss.utils.ELog;
import com.google.gson.Gson;
import com.bririvio.intelligent.bean.BluetoothDeviceBean;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Equesvl2Utils {
    BluetoothAdapter mBluetoothAdapter;
    Context mContext;

    private final static String TAG = Equesvl2Utils.class.getName();
    BlufiClient mBlufiClient;
    Callback mCallback;
    String mWifiAccount;
    String mWifiPass;

    String mUserName;

    /**
     * Message codes for handlerTime: 102 polls the scan results and 103 is the periodic tick that
     * waits for a reply from the device currently connected.
     */
    private final int TimerScanDevice = 102;
    private final int sendWifiDevice = 103;
    private final int sendDevice = 104;

    /**
     * scanAttempts counts polls that found no device, sendWifiDataTime counts 8-second ticks spent
     * on the current device, queriesNum is the index of the next device to try, and isData turns
     * true once any custom-data reply arrives, which stops the retry ticks.
     */
    int scanAttempts = 0;
    int sendWifiDataTime = 0;
    int queriesNum = 0;
    boolean isData = false;

    /**
     * Devices found by the scan, kept unique by MAC address, sorted in place by signal strength
     * and then walked in order through queriesNum.
     */
    List<BluetoothDeviceBean> list = new ArrayList<BluetoothDeviceBean>() {
    };
    /**
     * Literal IP strings resolved in getIpDetails, or empty when resolution failed; they go out as
     * main_ip and sub_ip in the payload.
     */
    String mainIp;
    String subIp;

    /**
     * error receives a message to show, either a fixed failure text or the device's describe
     * field; onComplete receives the device's raw reply string.
     */
    public interface Callback {
        void error(String result);

        void onComplete(String result);
    }

    public Equesvl2Utils(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Closes any previous client first so only one BluFi connection is open; mContext must already
     * be set by getIpDetails, since it is passed to the new client.
     */
    public void connectBlufi(BluetoothDeviceBean bluetoothDeviceBean) {
        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }
        Log.d(TAG, "connectBlufigetDevice" + bluetoothDeviceBean.getDevice());
        mBlufiClient = new BlufiClient(mContext, bluetoothDeviceBean.getDevice());
        mBlufiClient.setGattCallback(new GattCallback());
        mBlufiClient.setBlufiCallback(new BlufiCallbackMain());
        // GATT write timeout in milliseconds, so a stalled write fails after 10 seconds.
        mBlufiClient.setGattWriteTimeout(10000);
        mBlufiClient.setSupportCustom(1);
        mBlufiClient.connect();

    }

    /**
     * Resets every counter and the device list so a new run starts clean; the first poll is posted
     * with no delay, and on an empty list it just schedules the next poll.
     */
    public void scanLeDevice(BluetoothAdapter bluetoothAdapter) {
        isData = false;
        queriesNum = 0;
        scanAttempts = 0;
        sendWifiDataTime = 0;
        Log.d(TAG, "scanLeDevice");
        list.clear();
        this.mBluetoothAdapter = bluetoothAdapter;
        bluetoothAdapter.startLeScan(this.mLeScanCallback);
        handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 0);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so every
     * poll and tick runs on that thread, normally the main one.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerScanDevice:
                    // With nothing found, polls at 0, 6, 12, 18, 24 and 30 seconds raise
                    // scanAttempts to 6, and the poll at 36 seconds stops the scan and reports
                    // failure.
                    if (scanAttempts <= 5) {
                        if (list != null && list.size() > 0) {
                            handlerTime.removeMessages(TimerScanDevice);
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            // Sorts by descending RSSI: for -40 and -70 the comparator yields -30
                            // when the first is -40, so the strongest device is tried first.
                            Collections.sort(list, new Comparator<BluetoothDeviceBean>() {
                                @Override
                                public int compare(BluetoothDeviceBean info1, BluetoothDeviceBean info2) {
                                    return info2.getRssi() - info1.getRssi();
                                }
                            });
                            if (queriesNum < list.size()) {
                                connectBlufi(list.get(queriesNum));
                                // Counting the first tick already here gives the first device
                                // about 24 seconds (ticks at 8, 16 and 24) before moving on, while
                                // later devices get about 32.
                                sendWifiDataTime++;
                                queriesNum++;
                                handlerTime.sendEmptyMessageDelayed(sendWifiDevice, 8000);
                            }

                        } else {
                            scanAttempts++;
                            handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 6000);
                        }
                    } else {
                        // Reached once the empty-poll budget is spent; it only reports failure
                        // when the list is still empty.
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        if (list == null || list.size() == 0) {
                            mCallback.error("蓝牙配网失败，请重新配网！");
                            MyProgressDialog.dismissProgressDialog(mContext);
                        }

                    }
                    break;
                case sendWifiDevice:
                    if (!isData) {
                        // Each tick without a reply advances the counter; when it reaches 3, the
                        // counter resets and the next device in RSSI order is connected.
                        if (sendWifiDataTime < 3) {
                            sendWifiDataTime++;
                        } else {
                            sendWifiDataTime = 0;
                            if (list != null && list.size() > 0) {
                                if (queriesNum < list.size()) {
                                    connectBlufi(list.get(queriesNum));
                                    queriesNum++;
                                } else {
                                    mCallback.error("蓝牙配网失败，请重新配网！");
                                    MyProgressDialog.dismissProgressDialog(mContext);
                                    // Leaving without rescheduling ends the tick loop after the
                                    // last device has had its turn.
                                    break;
                                }
                            }
                        }
                        // Rescheduled only while no reply has arrived; a reply sets isData, so the
                        // next tick neither acts nor reschedules.
                        handlerTime.sendEmptyMessageDelayed(sendWifiDevice, 8000);
                    }
                    break;
            }
        }
    };

    /**
     * Logs connection events and closes the GATT handle on disconnect or on any non-success
     * status, releasing that connection's resources.
     */
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        ELog.e(TAG, "蓝牙连接成功");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        ELog.e(TAG, "蓝牙连接失败");
                        gatt.close();
                        break;
                    default:
                        break;
                }

            } else {
                gatt.close();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            ELog.e(TAG, "onMtuChanged");

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            ELog.e(TAG, "onServicesDiscovered");

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            ELog.e(TAG, "onDescriptorWrite");

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            ELog.e(TAG, "onCharacteristicWrite");

        }
    }

    /**
     * Keeps only devices whose advertised name starts with BLUFI; devices with no name are
     * ignored, and a device seen again is not re-added, so its first RSSI reading is the one kept.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                String name = device.getName();
                String deviceMac = device.getAddress();
                if (StringUtils.isNotEmpty(name)) {
                    Log.e("String name", name);
                    if (name.startsWith("BLUFI") && !list.contains(name)) {
                        Log.d(TAG, "mLeScanCallback" + name);
                        Log.d(TAG, "deviceMac" + deviceMac);
                        Log.d(TAG, "rssi" + rssi);
                        if (!containsAddress(deviceMac)) {
                            BluetoothDeviceBean bluetoothDeviceBean = new BluetoothDeviceBean();
                            bluetoothDeviceBean.setDevice(device);
                            bluetoothDeviceBean.setRssi(rssi);
                            bluetoothDeviceBean.setAddress(deviceMac);
                            list.add(bluetoothDeviceBean);
                        }
                    }
                }
            }
        }
    };
    /**
     * Linear search of the device list by MAC address; entries with no device are skipped.
     */
    private boolean containsAddress(String address) {
        for (BluetoothDeviceBean bean : list) {
            if (bean.getDevice() != null && bean.getDevice().getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    String vid = "";

    /**
     * Stores the context, credentials and user name and resolves both server hosts on a new
     * single-thread executor, because name lookup blocks; any exception is only printed, so fields
     * may remain unset.
     */
    public void getIpDetails(final BrivaroPreference brivaroPreference, Context context, String ssid,
                             String password, String userName) {
        Executors.newSingleThreadExecutor().submit(() -> {
            try {
                // The stored values look like host:port, and splitting on ':' keeps the host, e.g.
                // "host:8080" becomes "host".
                String vhostcore = brivaroPreference.getDistributeCoreIp().split(":")[0];
                String vhostbackup_ = brivaroPreference.getDistributeNoCoreIp().split(":")[0];
                mContext = context;
                mWifiAccount = ssid;
                mWifiPass = password;
                mainIp = getInetAddress(vhostcore);
                subIp = getInetAddress(vhostbackup_);
                mUserName = userName;
                Log.d(TAG, "getIpDetails: main_ip: " + mainIp);
                Log.d(TAG, "getIpDetails: sub_ip: " + subIp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Resolves a host name or literal address to its IP text; on UnknownHostException it returns
     * an empty string instead of throwing.
     */
    public String getInetAddress(String ip) {
        String inetAddress = "";
        try {
            inetAddress = InetAddress.getByName(ip).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * 获取当前时区夏令时时差小时数
     *
     * @return timeZoneDSTHour
     */
    private String getTimeZoneDSTHour() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone(cal.getTimeZone().getID());
        // Offset is read at the current instant, so daylight saving is included; a zone at
        // UTC+5:30 gives 330 minutes, hour 5, min 30 and "+5:30", while UTC gives "+0".
        int offset = timeZone.getOffset(cal.getTimeInMillis()) / 60000;
        int hour = offset / 60;
        int min = offset % 60;
        String timeZoneDSTHour;
        String timeZoneDSTHourMin = "";
        if (hour >= 0) {
            timeZoneDSTHourMin = "+";
            timeZoneDSTHour = timeZoneDSTHourMin + hour;
        } else {
            timeZoneDSTHourMin = "-";
            timeZoneDSTHour = timeZoneDSTHourMin + (-hour);
        }
        if (min > 0) {
            timeZoneDSTHour = timeZoneDSTHour + ":" + min;
        }
        return timeZoneDSTHour;
    }

    /**
     * Receives BluFi protocol events: it sends the payload when GATT is ready, and the device's
     * custom-data reply decides success or failure.
     */
    private class BlufiCallbackMain extends BlufiCallback {

        @Override
        public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                   BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
            ELog.e(TAG, "蓝牙 onGattPrepared");
            // Payload fields come from getIpDetails and the current time zone; server_type is
            // always 2.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ssid", mWifiAccount);
                jsonObject.put("pwd", mWifiPass);
                jsonObject.put("user_name", mUserName);
                jsonObject.put("server_type", 2);
                jsonObject.put("time_zone", getTimeZoneDSTHour());
                jsonObject.put("main_ip", mainIp);
                jsonObject.put("sub_ip", subIp);
                ELog.e(TAG, "蓝牙 jsonObject" + new Gson().toJson(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON text is converted with the platform default charset and posted as BluFi
            // custom data; the answer arrives in onReceiveCustomData.
            client.postCustomData(jsonObject.toString().getBytes());
        }

        @Override
        public void onNegotiateSecurityResult(BlufiClient client, int status) {
            ELog.e(TAG, "蓝牙 onNegotiateSecurityResult");
        }

        @Override
        public void onPostConfigureParams(BlufiClient client, int status) {
            ELog.e(TAG, "蓝牙 onPostConfigureParams");
        }

        @Override
        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
            ELog.e(TAG, "蓝牙 onDeviceStatusResponse");
        }

        @Override
        public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
            ELog.e(TAG, "蓝牙 onDeviceScanResult");
        }

        @Override
        public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
            ELog.e(TAG, "蓝牙 onDeviceVersionResponse");
        }

        @Override
        public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
            String customStr = new String(data);
            ELog.e(TAG, "蓝牙发送数据", customStr);
        }

        @Override
        public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
            // Any reply, valid or not, marks data as received, which halts the device-retry ticks.
            isData = true;
            String customStr = new String(data);
            ELog.e(TAG, "蓝牙 onReceiveCustomData 接收数据回调:---" + customStr);
            // Expects an object under the key brivaro_wifi_config carrying an integer status;
            // replies without that key fall through to the generic failure.
            if (customStr.contains("brivaro_wifi_config")) {
                try {
                    JSONObject jsonObject = new JSONObject(customStr).getJSONObject("brivaro_wifi_config");
                    if (jsonObject.has("status")) {
                        // Status 0 means success: the pending retry tick is removed and the full
                        // reply string goes to onComplete.
                        if (jsonObject.getInt("status") == 0) {
                            handlerTime.removeMessages(sendWifiDevice);
                            mCallback.onComplete(customStr);
                        } else {
                            MyProgressDialog.dismissProgressDialog(mContext);
                            Log.e(TAG, "stopLeScan===2");
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            // A non-zero status reports the device's describe text; getString
                            // throws JSONException when describe is absent, which leads to the
                            // generic failure below.
                            mCallback.error(jsonObject.getString("describe"));
                        }
                    } else {
                        mCallback.error("蓝牙配网失败，请重新配网！");
                        Log.e(TAG, "stopLeScan===3");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        MyProgressDialog.dismissProgressDialog(mContext);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MyProgressDialog.dismissProgressDialog(mContext);
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mCallback.error("蓝牙配网失败，请重新配网！");
                }
            } else {
                mCallback.error("蓝牙配网失败，请重新配网！");
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                MyProgressDialog.dismissProgressDialog(mContext);
            }

        }

        /**
         * Any BluFi error ends the run: the dialog is dismissed, failure is reported and scanning
         * stops, though pending retry ticks are not removed.
         */
        @Override
        public void onError(BlufiClient client, int errCode) {
            ELog.e(TAG, "蓝牙 onError" + errCode);
            MyProgressDialog.dismissProgressDialog(mContext);
            mCallback.error("蓝牙配网失败，请重新配网！");
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

}
