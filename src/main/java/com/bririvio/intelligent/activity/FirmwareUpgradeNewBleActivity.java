/*
 * Runs an over-the-air firmware upgrade of a Bluetooth LE lock. It downloads the image to external
 * storage, connects to the lock whose MAC arrives in the launching intent (directly or after a
 * scan), obtains an AES-encrypted token, and then sends the firmware packet by packet. Control
 * moves through one broadcast receiver: the token reply leads to startBleUpgrade, which polls a
 * handler until the static firmware data is prepared and then writes the start command; later
 * replies ask for the info packet or for numbered data packets, or report success or failure.
 * State is shared through static fields of AppConstant, MyApplication and YModem, so each tap on
 * the upgrade button resets the YModem statics before anything is sent. A reported success posts
 * the lock's details to the server and closes the screen.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.myymodem.YModem;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.BytesGet;
import com.bririvio.intelligent.utils.FileSizeUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.PermissionUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.ymodem.CRC16;
import com.bririvio.intelligent.ymodem.YModemListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity for the upgrade screen. It listens for clicks only on the upgrade button and holds the
 * whole connect, token, start and transfer state as instance fields, plus two public statics that
 * other code can read.
 */
public class FirmwareUpgradeNewBleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FirmwareUpgradeNewBleActivity.class.getName();

    private Button btnUpgrade;
    private TextView tvInstruction, tvCurVersion, tvNewVersion;
    /**
     * Copied from firmwareUrl in init. It is still read after the first download, when the storage
     * permission result arrives.
     */
    private String downloadUrl = "";
    /**
     * Static so the scan callback can compare discovered devices against it. It is always
     * upper-cased before comparing or connecting, so the case of the "mac" extra does not matter.
     */
    public static String mDeviceAddress = "";
    private BluetoothLeService mBluetoothLeService;

    /**
     * Gates onDataReady in the legacy transfer. It is set after the device sends 'C' or ACK and
     * cleared on CAN, NAK or a write that still fails after retries.
     */
    private boolean sendData;
    /**
     * Legacy transfer engine from the ymodem package. It is rebuilt on every upgradeFirmware call,
     * unlike myyModem, which belongs to the myymodem package.
     */
    private com.bririvio.intelligent.ymodem.YModem yModem;
    private String mCurrentFilePath, mCurrentFileName;

    private String lastFirmware = "";//最新固件
    private String firmwareUrl = "";//最新固件下载地址
    private String lockId, battery, hardVer;
    /**
     * Static upgrade-mode marker. The upgrade button sets it to 1 on every tap.
     */
    public static int updateFirmwareWay = 0;

    /**
     * Message code used only by handlerTime to poll for prepared firmware data.
     */
    private final int PrepareFirmwareData = 114;
    /**
     * Polls every 100 ms until the static YModem.isPrepareFirmwareDataFinish flag turns true, then
     * sends the start-upgrade command. The flag is reset to false on each upgrade tap, so a fresh
     * tap always waits for fresh preparation. This Handler is built on the thread that creates the
     * activity, so startBleUpgradeNew runs there too.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == PrepareFirmwareData) {
                if (!YModem.isPrepareFirmwareDataFinish) {
                    handlerTime.sendEmptyMessageDelayed(PrepareFirmwareData, 100);
                } else {
                    // Clears any queued duplicate poll so the start command is written only once
                    // per preparation.
                    handlerTime.removeMessages(PrepareFirmwareData);
                    startBleUpgradeNew();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Current firmware version shown on screen. It stays "" when the extra is missing.
     */
    private String firmware = "";//当前固件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent extras before init. init fills the version labels and starts the
        // download from firmware, lastFirmware and firmwareUrl, so it must come after them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_upgrade_new);
        // Main-thread handler that carries the 15-second connect and scan timeouts.
        mHandler = new Handler();

        // Shared BLE service singleton. All writes to the lock, and close/connect, go through it.
        mBluetoothLeService = BluetoothLeService.getInstance();
        MyApplication.isUpgradeFirmware = true;

        // Optional extras keep their defaults when absent: "" for the firmware fields, null for
        // lockId, battery and hardVer. The null values are later posted as they are in
        // reportDeviceBleInfo.
        Intent in = getIntent();
        mDeviceAddress = in.getStringExtra("mac");
        if (in.hasExtra("lockId")) {
            lockId = in.getStringExtra("lockId");
        }
        if (in.hasExtra("battery")) {
            battery = in.getStringExtra("battery");
        }
        if (in.hasExtra("hardVer")) {
            hardVer = in.getStringExtra("hardVer");
        }
        if (in.hasExtra("firmware")) {
            firmware = in.getStringExtra("firmware");
        }
        if (in.hasExtra("lastFirmware")) {
            lastFirmware = in.getStringExtra("lastFirmware");
        }
        if (in.hasExtra("firmwareUrl")) {
            firmwareUrl = in.getStringExtra("firmwareUrl");
        }

        Log.d(TAG, "myResponse: onCreate: 门锁编号：" + lockId
                + " 电量：" + battery
                + " 硬件版本：" + hardVer
                + " 最新固件版本：" + lastFirmware
                + " url: " + firmwareUrl);

        initView(this, "固件升级");

        init();

        // 如果手机不支持Ble功能，那么关闭此应用
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("BLE is not supported");
            finish();
        }
        //获取BLE蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        //检查设备蓝牙是否可用
        if (mBluetoothAdapter == null) {
            showToast("Bluetooth not supported.");
            finish();
            return;
        }

        // Registered only when an adapter exists. From then on, every lock reply reaches this
        // activity through mGattUpdateReceiver until onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 0 disables both getToken variants until the upgrade button sets the flag to
        // 1 again. Token broadcasts that arrive while the screen is in the background are
        // therefore ignored.
        MyApplication.isUpgradeLockFirmware = 0;
        // A cached token counts only when it is non-null and non-empty. An empty array leaves
        // isGetToken false, so the next tap fetches a new token.
        if (AppConstant.lockToken != null) {
            if (AppConstant.lockToken.length > 0) {
                isGetToken = true;
            } else {
                isGetToken = false;
            }
        } else {
            isGetToken = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the same flag on leaving the screen so token replies are ignored while paused.
        MyApplication.isUpgradeLockFirmware = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the success marker first, so a disconnect broadcast that is still in flight
        // cannot finish the activity twice. An exception from unregistering is logged instead of
        // propagating.
        try {
            isUpdateSuccess = false;
            MyApplication.isUpgradeLockFirmware = 0;
            unregisterReceiver(mGattUpdateReceiver);
            mBluetoothLeService = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: onDestroy: " + e.getMessage());
        }
    }

    /**
     * 发现搜索设备后，连接设备
     */
    private void connectDevice() {

        // When Bluetooth is off, only the system enable prompt is shown. onActivityResult does not
        // handle REQUEST_ENABLE_BT, so the connect happens on a later call.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            MyProgressDialog.showProgressDialog(context, "请稍后...");
            // When not connected, any old GATT session is closed before connecting again, and the
            // 15-second timeout is armed. When already connected, it goes straight to the upgrade
            // if a token is cached, otherwise it asks for one.
            if (!MyApplication.mConnected) {
                if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
                    isDiscoverDevice = false;
                    connecting(true);
                    Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                    if (mBluetoothLeService != null) {
                        Log.d(TAG, "iot:  执行close");
                        mBluetoothLeService.close();
                    }
                    Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
                }
            } else {
                if (isGetToken) {
                    Log.d("iot", "升级固件");
                    startBleUpgrade();
                } else {
                    getToken();
                }
            }
        }
    }

    /**
     * Stage counter for the filename handshake in upgradeFirmwareLoading. 1 waits for ACK, 2 waits
     * for 'C'. It is never reset in this class.
     */
    int receiveData = 1;

    /**
     * 按设备返回的包号，发送对应的固件数据包
     */
    private void sendFirmwareDataToDevice(String fileBinData) {
        // The device asks for a packet by number, in hex characters 4 to 8 of its reply. The two
        // bytes come low byte first, so they are swapped before parsing: characters "3200" become
        // 0x0032 = 50, and packet 50 of YModem.ymodemDatas is written back.
        try {
            //4-8为包号
            String receivePackageNo = fileBinData.substring(4, 8);
            byte[] receivePack = ByteUtil.hexStringToByteArray(fileBinData.substring(4, 8));
            //低位前高位后要倒序
            byte packetSN[] = MyTools.changeBytes(receivePack);
            Log.d(TAG, "pcltest: sendFirmwareDataToDevice: 获取发送固件包号：" + ByteUtil.bytesToHexString(packetSN));
            int packetSNInt = Integer.parseInt(ByteUtil.bytesToHexString(packetSN), 16);
            Log.d(TAG, "pcltest: sendFirmwareDataToDevice: 获取发送固件包号：" + packetSNInt);

            // Nothing is sent while disconnected or before the packet list has been prepared.
            if (MyApplication.mConnected && YModem.ymodemDatas != null
                    && YModem.ymodemDatas.size() > 0) {
                // A requested number at or past the list size is ignored with no reply, so the
                // device gets no data for it.
                if (packetSNInt < YModem.ymodemDatas.size()) {

                    // Progress is the requested index over the packet count. Packet 50 of 200
                    // shows "25%". The branch below caps the text at "100%".
                    int progress = (int) ((float) packetSNInt / YModem.ymodemDatas.size() * 100);
                    if (progress < 100) {
                        MyProgressDialog.setProgress(progress + "%");
                    } else {
                        MyProgressDialog.setProgress("100%");
                    }

                    // Characters 2 to 6 of the packet's hex are the packet-number bytes as stored
                    // in the prepared data, kept for comparing with the request.
                    String packetHex = ByteUtil.bytesToHexString(YModem.ymodemDatas.get(packetSNInt))
                            .substring(2, 6);

                    // The packet goes out as one writeFinger call. There is no chunking here,
                    // unlike the legacy onDataReady path.
                    if (mBluetoothLeService.writeFinger(YModem.ymodemDatas.get(packetSNInt))) {
                        Log.d(TAG, "pcltest: getFirmwareInfo: 发送固件升级数据成功 " + packetSNInt);
                        Log.d(TAG, "pcltest: getFirmwareInfo: 发送固件升级数据成功: " + ByteUtil.bytesToHexString(YModem.ymodemDatas.get(packetSNInt)));

                        packetHex.equals(receivePackageNo);
                    } else {
                        Log.e(TAG, "pcltest: getFirmwareInfo: 发送固件升级数据失败 " + packetSNInt);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 固件升级最终结果
     *
     * @param result
     */
    private void newBleUpgradeResult(String result) {
        // Dismisses the progress dialog and shows the result text in every case. Only the exact
        // string "升级成功" triggers the server report, which then finishes the activity. A failure
        // keeps the screen open.
        MyProgressDialog.dismissProgressDialog(FirmwareUpgradeNewBleActivity.this);
        showToast(result);
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("升级成功")) {
                reportDeviceBleInfo();
            }
        }
    }

    /**
     * 获取固件信息、升级固件
     */
    String commandGetFirmwareInfo = "";
    String firmwareInfoHeader = "";//一个字节
    String firmwareInfoPackageNum = "";//两个字节
    String firmwareInfoFileCrc = "";//两个字节
    String firmwareInfoHardVer = "";//三十二个字节
    String firmwareInfoSoftVer = "";//三十二个字节
    String firmwareInfoFileLength = "";//四个字节
    /**
     * Firmware-type byte. getFirmwareInfo never resets it, so it stays "01" across calls while the
     * other fields are rebuilt.
     */
    String firmwareInfoFirmwareType = "01";//一个字节
    String firmwareInfoEmpty = "";//空
    String firmwareInfoPackageCrc = "";//表示包的CRC检验，发送方发送时，接收方需对收到的包进行校验，两个字节
    /**
     * One CRC16 instance, used both for the whole-file CRC and for the CRC of the info packet.
     */
    private CRC16 crc16 = new CRC16();

    /**
     * Builds and writes the info packet the device asks for after "02aa55". Its layout is: header
     * 02 (1 byte), packet number 0001 (2), file CRC (2), hardware and software version fields of
     * 32 zero bytes each, file length (4), type 01 (1), 185 zero bytes, then a 2-byte CRC of
     * everything before it. That is 259 bytes plus 2, which is 261 bytes or 522 hex characters.
     */
    private void getFirmwareInfo() {
        MyProgressDialog.showProgressDialog(context, "固件正在升级...", true);
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_UPGRADE_FIRMWARE";
        Log.e(TAG, "wyc: upgradeFirmware: 设置 action = " + AppConstant.curAction);

        Log.d(TAG, "pcltest: getFirmwareInfo: 升级固件路径：" + mCurrentFilePath);
        // Every field except the type is reset, so a repeated request rebuilds the packet from
        // scratch instead of appending to the previous text.
        firmwareInfoHeader = "02";
        firmwareInfoPackageNum = "0001";
        firmwareInfoFileCrc = "";
        firmwareInfoHardVer = "";
        firmwareInfoSoftVer = "";
        firmwareInfoFileLength = "";
        firmwareInfoEmpty = "";
        firmwareInfoPackageCrc = "";

        try {
            // The file CRC is computed over the static hex image held in YModem.firmwareOldData,
            // not over the file on disk. The image must therefore be prepared, which
            // startBleUpgrade's polling ensures, before this runs.
            String firmwareOldData = YModem.firmwareOldData;

            Log.d(TAG, "zgptest: pcltest: getFirmwareInfo: 固件文件长度：" + ByteUtil.hexStringToByteArray(firmwareOldData).length + "byte");
            Log.e(TAG, "zgptest: pcltest: getFirmwareInfo: 文件crc校验值：" + crc16.calcCRC(ByteUtil.hexStringToByteArray(firmwareOldData)));
            // The CRC is cast to short and encoded into two bytes by intToByte2Small before
            // conversion to hex.
            firmwareInfoFileCrc = ByteUtil.bytesToHexString(MyTools.intToByte2Small((short) crc16.calcCRC(ByteUtil.hexStringToByteArray(firmwareOldData))));
            Log.e(TAG, "zgptest: pcltest: getFirmwareInfo: 文件crc校验：" + firmwareInfoFileCrc);

            for (int i = 0; i < 32; i++) {
                firmwareInfoHardVer = firmwareInfoHardVer + "00";
            }

            for (int i = 0; i < 32; i++) {
                firmwareInfoSoftVer = firmwareInfoSoftVer + "00";
            }

            // The length field is the local file's byte count from available(), encoded into four
            // bytes by intToByte4Small. The stream is closed right after reading the count.
            File f = new File(mCurrentFilePath);
            if (f.exists()) {
                //获取文件大小
                long size;
                try {
                    //获取文件
                    FileInputStream in = new FileInputStream(f);

                    // size  为字节数，in 为读到内存的文件
                    size = in.available();

                    //使用 in.close() 避免文件读取被占用
                    in.close();
                    firmwareInfoFileLength = ByteUtil.bytesToHexString(MyTools.intToByte4Small(size));//固件字节大小
                    Log.d(TAG, "zgptest: pcltest: getFirmwareInfo: 文件长度0：" + size);
                    Log.d(TAG, "zgptest: pcltest: getFirmwareInfo: 文件长度1：" + firmwareInfoFileLength);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "zgptest: pcltest: getFirmwareInfo: 文件长度：" + e.getMessage());
                }
            }
            // When the file is missing or unreadable, the length field falls back to
            // FileSizeUtil's size in unit 1, written as text by Double.toString.
            if (TextUtils.isEmpty(firmwareInfoFileLength)) {
                firmwareInfoFileLength = Double.toString(FileSizeUtil.getFileOrFilesSize(mCurrentFilePath, 1));
                Log.d(TAG, "zgptest: pcltest: getFirmwareInfo: 文件长度：" + firmwareInfoFileLength);
            }

            for (int i = 0; i < 185; i++) {
                firmwareInfoEmpty = firmwareInfoEmpty + "00";
            }

            // The packet CRC covers every field except itself, so it is computed before the CRC is
            // appended to form the command.
            String firmwareInfo = firmwareInfoHeader
                    + firmwareInfoPackageNum
                    + firmwareInfoFileCrc
                    + firmwareInfoHardVer
                    + firmwareInfoSoftVer
                    + firmwareInfoFileLength
                    + firmwareInfoFirmwareType
                    + firmwareInfoEmpty;

            firmwareInfoPackageCrc = ByteUtil.bytesToHexString(MyTools.intToByte2Small((short) crc16.calcCRC(ByteUtil.hexStringToByteArray(firmwareInfo))));
            Log.d(TAG, "zgptest: pcltest: getFirmwareInfo: 包crc校验：" + firmwareInfoPackageCrc);

            commandGetFirmwareInfo = firmwareInfoHeader
                    + firmwareInfoPackageNum
                    + firmwareInfoFileCrc
                    + firmwareInfoHardVer
                    + firmwareInfoSoftVer
                    + firmwareInfoFileLength
                    + firmwareInfoFirmwareType
                    + firmwareInfoEmpty
                    + firmwareInfoPackageCrc;
            Log.d(TAG, "zgptest: pcltest: getFirmwareInfo: ：" + commandGetFirmwareInfo.length());
            Log.d(TAG, "zgptest: pcltest: getFirmwareInfo: 获取固件信息命令：" + commandGetFirmwareInfo);

            // The write happens only while connected. Failure is just logged and the progress
            // dialog stays open.
            if (MyApplication.mConnected) {
                if (mBluetoothLeService.writeFinger(ByteUtil.hexStringToByteArray(commandGetFirmwareInfo))) {
                    Log.d(TAG, "pcltest: pcltest: getFirmwareInfo: 发送固件信息命令成功");
                } else {
                    Log.d(TAG, "pcltest: pcltest: getFirmwareInfo: 发送固件信息命令失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "pcltest: getFirmwareInfo: " + e.getMessage());
            showToast("getFirmwareInfo: " + e.getMessage());
        }
    }

    /**
     * Encodes with the platform default charset. Null input returns null instead of throwing.
     */
    public static byte[] strToByteArray(String str) {
        if (str == null) {
            return null;
        }
        byte[] byteArray = str.getBytes();
        return byteArray;
    }

    /**
     * sendTime is stamped after a successful full-packet write, and upgradeFirmwareLoading
     * subtracts it from the reply time to log the round trip. sendTimes counts packets handed out
     * by onDataReady, and the reply handler branches on it.
     */
    Long sendTime = 0L, receiveTime = 0L, waitTime = 0L;
    int sendTimes = 0;
    boolean isReceiveData = false;
    boolean isFinishSendCurPagData = false;
    boolean isUpdatingFirmware = true;

    /**
     * State machine for single-byte YModem replies in the legacy transfer. With sendTimes 0 a 'C'
     * (0x43) starts sending. With sendTimes 1 an ACK (06) and then a 'C' complete the filename
     * stage. Later, each ACK releases the next packet. CAN (0x18) at any stage resets the counters
     * and stops sending.
     */
    private void upgradeFirmwareLoading(byte[] Data) {

        Log.d(TAG, "zhiot: 接收到固件升级返回数据：" + Arrays.toString(Data));

        // The timing is measured before the null check, so even an empty reply logs a wait time.
        receiveTime = System.currentTimeMillis();
        waitTime = receiveTime - sendTime;
        Log.d(TAG, "waitTime: " + waitTime + "ms");

        if (Data != null) {
            if (Data.length > 0) {

                try {
                    // NAK stops sending but does not return. The value "15" then matches none of
                    // the checks below, so nothing else happens for it.
                    if (ByteUtil.bytesToHexString(Data).equals("15")) {
                        Log.d(TAG, "wyc: 返回：NAK");
                        MyProgressDialog.dismissProgressDialogNew(context, "NAK，设备取消接收，升级中断");
                        sendTimes = 0;
                        sendData = false;

                        showToast("固件升级终止");
                    }

                    // Cleared after a write fails five times, and set again when the device
                    // answers 'C' to the start command. While it is false, replies are only
                    // logged.
                    if (isUpdatingFirmware) {//标识是否允许固件升级
                        //升级固件处理
                        if (sendTimes == 0) {
                            if (ByteUtil.bytesToHexString(Data).equals("43")) {
                                Log.d(TAG, "wyc: 开始发数据");
                                yModem.onReceiveData(Data);
                                sendData = true;
                            } else if (ByteUtil.bytesToHexString(Data).equals("18")) {
                                Log.d(TAG, "wyc: CAN，设备取消接收，升级中断");
                                MyProgressDialog.dismissProgressDialogNew(context, "CAN，设备取消接收，升级中断");
                                sendTimes = 0;
                                sendData = false;
                                showToast("固件升级失败");
                            }
                        } else if (sendTimes == 1) {
                            //等待返回C
                            if (receiveData == 1) {
                                // A reply that starts with 06 may carry extra bytes after the ACK.
                                // Only the prefix is checked here, while the other stages need
                                // exact matches.
                                if (ByteUtil.bytesToHexString(Data).startsWith("06")) {
                                    Log.d(TAG, "wyc: 发送filename后返回 ACK");
                                    receiveData = 2;
                                } else if (ByteUtil.bytesToHexString(Data).equals("18")) {
                                    Log.d(TAG, "wyc: CAN，设备取消接收，升级中断");
                                    MyProgressDialog.dismissProgressDialogNew(context, "CAN，设备取消接收，升级中断");
                                    sendTimes = 0;
                                    sendData = false;
                                    showToast("固件升级失败");
                                }
                            } else if (receiveData == 2) {
                                if (ByteUtil.bytesToHexString(Data).equals("43")) {
                                    Log.d(TAG, "wyc: 发送filename后返回 C");
                                    // After the filename ACK, the device's lone 'C' is handed to
                                    // the engine as ACK plus 'C', the pair a YModem sender expects
                                    // before the first data block.
                                    byte enqData[] = {0x06, 0x43};
                                    yModem.onReceiveData(enqData);
                                    sendData = true;
                                } else if (ByteUtil.bytesToHexString(Data).equals("18")) {
                                    Log.d(TAG, "wyc: CAN，设备取消接收，升级中断");
                                    MyProgressDialog.dismissProgressDialog(context);
                                    sendTimes = 0;
                                    sendData = false;
                                    showToast("固件升级失败");
                                }
                            }
                        } else if (sendTimes > 1) {
                            if (ByteUtil.bytesToHexString(Data).equals("06")) {
                                Log.d(TAG, "wyc: 发送正式数据");
                                yModem.onReceiveData(Data);
                                sendData = true;
                            } else if (ByteUtil.bytesToHexString(Data).equals("18")) {
                                Log.d(TAG, "wyc: CAN，设备取消接收，升级中断");
                                MyProgressDialog.dismissProgressDialogNew(context, "CAN，设备取消接收，升级中断");
                                sendTimes = 0;
                                sendData = false;
                                showToast("固件升级失败");
                            }
                        }
                    } else {
                        Log.d(TAG, "wyc: 升级已中断");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "wyc: " + e.getMessage());
                    MyProgressDialog.dismissProgressDialog(context);
                }

            }
        }
    }

    /**
     * Lower-case, two digits per byte. Masking with 0xff removes the sign: the byte -1 becomes 255
     * and prints "ff", so {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHexFun(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            buf.append(String.format("%02x", new Integer(b & 0xff)));
        }
        return buf.toString();
    }

    //蓝牙升级固件
    private void startTransmission() {
        // Builds a fresh legacy YModem sender over the downloaded file. Its callback writes each
        // block to the lock, and its progress callback sets isUpdateSuccess, which a later
        // disconnect uses to close the screen.
        Log.d(TAG, "upgradeFirmware: startTransmission: " + mCurrentFilePath);
        Log.d(TAG, "upgradeFirmware: startTransmission: " + mCurrentFileName);
        yModem = new com.bririvio.intelligent.ymodem.YModem.Builder()
                .with(this)
                .filePath(mCurrentFilePath)
                .fileName(mCurrentFileName)
                .checkMd5("")
                .callback(new YModemListener() {
                    @Override
                    public void onDataReady(byte[] datas) {
                        try {
                            // Blocks prepared while sendData is false are dropped, not queued. The
                            // engine only moves on when upgradeFirmwareLoading feeds it another
                            // reply.
                            if (sendData) {
                                sendTimes++;

                                Log.d(TAG, "wyc：MTU = " + BluetoothLeService.MTU_MAX);
                                Log.d(TAG, "zhiot：发送包号 :" + sendTimes);
                                // With an MTU of 20 or less, each block is cut into 20-byte
                                // writes. A 133-byte block gives six full chunks (offsets 0 to
                                // 100) and a final 13-byte chunk from offset 120. Because the test
                                // is strict, a 40-byte block sends one 20-byte chunk and then
                                // treats the second 20 bytes as the final chunk.
                                if (BluetoothLeService.MTU_MAX <= 20) {
                                    for (int i = 0; i < datas.length; i = i + 20) {
                                        if (i + 20 < datas.length) {
                                            isFinishSendCurPagData = false;

                                            byte[] bb = BytesGet.get(datas, i, i + 20);
                                            // Each chunk waits 15 ms before its write. A failed
                                            // write is retried after 20, 30, 40 and 50 ms, five
                                            // attempts in all, before the transfer is abandoned.
                                            Thread.sleep(15);
                                            boolean success = mBluetoothLeService.writeFinger(bb);
                                            if (success) {
                                                Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                            } else {
                                                Log.d(TAG, "wyc: 发送固件升级文件第一次失败");
                                                Thread.sleep(20);
                                                success = mBluetoothLeService.writeFinger(bb);
                                                if (success) {
                                                    Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                } else {
                                                    Log.d(TAG, "wyc: 发送固件升级文件第二次失败");
                                                    Thread.sleep(30);
                                                    success = mBluetoothLeService.writeFinger(bb);
                                                    if (success) {
                                                        Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                    } else {
                                                        Log.d(TAG, "wyc: 发送固件升级文件第三次失败");
                                                        Thread.sleep(40);
                                                        success = mBluetoothLeService.writeFinger(bb);
                                                        if (success) {
                                                            Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                        } else {
                                                            Log.d(TAG, "wyc: 发送固件升级文件第四次失败");
                                                            Thread.sleep(50);
                                                            success = mBluetoothLeService.writeFinger(bb);
                                                            if (success) {
                                                                Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                            } else {
                                                                // The fifth failure stops later blocks by clearing
                                                                // sendData and isUpdatingFirmware and resets the
                                                                // packet count. It does not break out of this chunk
                                                                // loop.
                                                                Log.d(TAG, "wyc: 发送固件升级文件第五次失败");
                                                                MyProgressDialog.dismissProgressDialog(context);
                                                                sendTimes = 0;
                                                                sendData = false;
                                                                isUpdatingFirmware = false;
                                                                showToast("固件升级失败");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Only a successful write of the final chunk marks the
                                            // whole block as sent.
                                            byte[] bb = BytesGet.get(datas, i, datas.length);
                                            Thread.sleep(15);
                                            boolean success = mBluetoothLeService.writeFinger(bb);
                                            if (success) {
                                                isFinishSendCurPagData = true;
                                                Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                            } else {
                                                Log.d(TAG, "wyc: 发送固件升级文件第一次失败");
                                                Thread.sleep(20);
                                                success = mBluetoothLeService.writeFinger(bb);
                                                if (success) {
                                                    isFinishSendCurPagData = true;
                                                    Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                } else {
                                                    Log.d(TAG, "wyc: 发送固件升级文件第二次失败");
                                                    Thread.sleep(30);
                                                    success = mBluetoothLeService.writeFinger(bb);
                                                    if (success) {
                                                        isFinishSendCurPagData = true;
                                                        Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                    } else {
                                                        Log.d(TAG, "wyc: 发送固件升级文件第三次失败");
                                                        Thread.sleep(40);
                                                        success = mBluetoothLeService.writeFinger(bb);
                                                        if (success) {
                                                            isFinishSendCurPagData = true;
                                                            Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                        } else {
                                                            Log.d(TAG, "wyc: 发送固件升级文件第四次失败");
                                                            Thread.sleep(50);
                                                            success = mBluetoothLeService.writeFinger(bb);
                                                            if (success) {
                                                                isFinishSendCurPagData = true;
                                                                Log.d(TAG, "wyc：==Send Data is:" + bytesToHexFun(bb));
                                                            } else {
                                                                Log.d(TAG, "wyc: 发送固件升级文件第五次失败");
                                                                MyProgressDialog.dismissProgressDialog(context);
                                                                sendTimes = 0;
                                                                sendData = false;
                                                                isUpdatingFirmware = false;
                                                                showToast("固件升级失败");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (BluetoothLeService.MTU_MAX >= 133) {
                                    // With an MTU of 133 or more, the whole block goes in one
                                    // write. A single failure ends the transfer with no retry, and
                                    // success stamps sendTime for the round-trip log.
                                    boolean success = mBluetoothLeService.writeFinger(datas);
                                    if (success) {
                                        isFinishSendCurPagData = true;
                                        sendTime = System.currentTimeMillis();
                                        Log.d(TAG, "zhiot: 发送成功");
                                    } else {
                                        Log.d(TAG, "zhiot：升级发送失败");

                                        MyProgressDialog.dismissProgressDialog(context);
                                        sendTimes = 0;
                                        sendData = false;
                                        isUpdatingFirmware = false;
                                        showToast("固件升级失败");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "wyc: " + e.getMessage());
                        }

                    }

                    @Override
                    public void onProgress(int currentSent, int total) {
                        // Integer truncation keeps 199 of 200 (99.5) at 99, so isUpdateSuccess
                        // turns true only when currentSent reaches total. That flag later lets a
                        // disconnect finish the activity.
                        int progress = (int) (((float) currentSent / total) * 100);
                        if (progress <= 99) {
                            isUpdateSuccess = false;
                            Log.d(TAG, "lockUpgrade: 固件升级：" + progress + "%");
                            MyProgressDialog.setProgress(progress + "%");
                        } else {
                            isUpdateSuccess = true;
                            Log.d(TAG, "lockUpgrade: iot: 固件升级：100%");
                            MyProgressDialog.setProgress("100%");
                            MyProgressDialog.dismissProgressDialogNew(context, "固件升级成功");
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "lockUpgrade: 固件升级：100%");
                        Log.d(TAG, "wyc: 固件升级完成");
                        MyProgressDialog.setProgress("100%");
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("固件升级完成");
                    }

                    @Override
                    public void onFailed(String reason) {
                        Log.d(TAG, "iot: onFailed：" + reason);
                        showToast(reason);
                        MyProgressDialog.dismissProgressDialog(context);
                    }
                })
                .build();
        yModem.start();
    }

    private DiagAlertDialog dialogTipManageAllFiles;
    /**
     * Stored answer for the all-files permission: "1" granted, "0" refused, "" never asked. Only
     * "" opens the explanation dialog.
     */
    private String isAuthManageAllFiles = "";
    /**
     * Request code that ties the all-files settings screen to onActivityResult.
     */
    private final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Whether a usable lock token is cached in AppConstant.lockToken. It is recomputed in
     * onResume, set on a good token reply and cleared when the lock rejects the token.
     */
    private boolean isGetToken = false;

    /**
     * Binds the views, shows the versions, and starts the download when a URL was supplied.
     * Without a URL, mCurrentFilePath stays null and the upgrade button only reports a download
     * failure.
     */
    private void init() {
        tvInstruction = findViewById(R.id.tv_firmware_upgrade_instruction);
        tvCurVersion = findViewById(R.id.tv_current_version);
        tvNewVersion = findViewById(R.id.tv_new_version);
        btnUpgrade = findViewById(R.id.btn_upgrade);

        tvInstruction.setText("1.请打开您的手机蓝牙；\n2.相距门锁2米以内的距离");
        tvCurVersion.setText(firmware);
        tvNewVersion.setText(lastFirmware);

        downloadUrl = firmwareUrl;
        // The download-complete handler looks up the saved file by this exact name. It must match
        // the "firmware.bin" used in saveFilePath.
        mCurrentFileName = "firmware" + ".bin";//下载到本地的文件名

        if (!TextUtils.isEmpty(downloadUrl)) {//下载升级固件
            //Android 11 及以上需要 MANAGE_ALL_FILES_ACCESS_PERMISSION 权限
            checkAndroid11FilePermission(1);
            //6.0动态获取权限用于在SD卡创建文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without storage permission, the download waits for onRequestPermissionsResult,
                // which builds the same path and downloads. With permission it downloads at once.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showToastTop("文件存储权限使用说明：\n用于固件存储与升级");

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);

                } else {
                    // The file goes to a "firmware" folder named after MyApplication.pageName at
                    // the root of external storage. The download handler searches that same
                    // folder.
                    saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/firmware/" + "firmware" + ".bin";
                    Log.d(TAG, "iot: 下载路径：" + downloadUrl);
                    downloadFile(downloadUrl, saveFilePath);
                }
            } else {
                saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/firmware/" + "firmware" + ".bin";
                Log.d(TAG, "iot: 下载路径：" + downloadUrl);
                downloadFile(downloadUrl, saveFilePath);
            }
        }

        Log.d(TAG, "upgradeFirmware: init: 新固件版本：" + lastFirmware);
        Log.d(TAG, "upgradeFirmware: init: 新固件地址：" + firmwareUrl);
        Log.d(TAG, "upgradeFirmware: init: 新固件名：" + MyTools.getFileName(downloadUrl));
        Log.d(TAG, "upgradeFirmware: init: 本地固件名：" + mCurrentFileName);

        btnUpgrade.setOnClickListener(this);
    }

    /**
     * Only on Android 11 and later. Holding the all-files permission stores "1". Without it, a
     * stored answer is only logged and saved again; FromWhere 2 (returning from settings) toasts a
     * refusal. With no stored answer, the explanation dialog opens.
     */
    private void checkAndroid11FilePermission(int FromWhere) {
        //Android 11 及以上需要 MANAGE_ALL_FILES_ACCESS_PERMISSION 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {//没有全部文件权限
                //判断没有权限后，是否历史已授权过
                isAuthManageAllFiles = SharedPreference.getInstance().getString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "");
                if (!TextUtils.isEmpty(isAuthManageAllFiles)) {
                    if (isAuthManageAllFiles.equals("1")) {
                        Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
                    } else if (isAuthManageAllFiles.equals("0")) {
                        Log.e(TAG, "myResponse: onCreate: 已拒绝访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
                        if (FromWhere == 2) {
                            showToast("已拒绝");
                        }
                    }
                } else {
                    //跳转授权页面
                    showTipManageAllFiles("升级固件需要文件操作权限，请给予此权限，否则将影响固件升级", 1);
                }
            } else {//有全部文件权限
                Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件2");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            }
        }
    }

    /**
     * Only from == 1 opens the system settings page for this package. The result returns to
     * onActivityResult under REQUEST_CODE_PERMISSION.
     */
    private void showTipManageAllFiles(String tip, int from) {
        dialogTipManageAllFiles = new DiagAlertDialog(this);
        dialogTipManageAllFiles.setTitle(R.string.tip);
        dialogTipManageAllFiles.setMessageNew(this, tip);
        dialogTipManageAllFiles.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipManageAllFiles.dismiss();

                if (from == 1) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION);
                }
            }
        });
        dialogTipManageAllFiles.show();
    }

    /**
     * 升级固件，发送命令
     */
    private void upgradeFirmware() {
        // Entry point of the legacy transfer, reached when the start command is answered with "C".
        // Any earlier sender is discarded so its callback cannot act on the new transfer.
        MyProgressDialog.showProgressDialog(context, "固件正在升级...", true);
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_UPGRADE_FIRMWARE";
        try {
            isReceiveData = true;
            if (yModem != null) {
                yModem = null;
            }

            startTransmission();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * 固件升级:ymodem自定义测试
     */
    private com.bririvio.intelligent.myymodem.YModem myyModem;

    /**
     * Builds and starts the myymodem sender with empty callbacks, then calls onReceiveData() once.
     * The firmware data it prepares in YModem's statics is what handlerTime waits for and what
     * getFirmwareInfo and sendFirmwareDataToDevice read.
     */
    private void ymodemTest() {
        // 文件路径
        Log.d(TAG, "pcltest: ymodemTest: 固件目录：" + mCurrentFilePath);
        // 文件名称
        Log.d(TAG, "pcltest: ymodemTest: 固件名：" + mCurrentFileName);

        // Built through the imported myymodem YModem.Builder. This is the same class whose static
        // fields the click handler resets and the handler polls.
        myyModem = new YModem.Builder()
                .with(this)
                .filePath(mCurrentFilePath)
                .fileName(mCurrentFileName)
                .checkMd5("")
                .callback(new com.bririvio.intelligent.myymodem.YModemListener() {
                    @Override
                    public void onDataReady(byte[] datas) {

                    }

                    @Override
                    public void onProgress(int currentSent, int total) {

                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "lockUpgrade: 固件升级：100%");
                        Log.d(TAG, "wyc: 固件升级完成");
                    }

                    @Override
                    public void onFailed(String reason) {
                        Log.d(TAG, "wyc: onFailed：" + reason);
                    }
                })
                .build();
        myyModem.start();

        myyModem.onReceiveData();
    }

    /**
     * 启动升级
     */
    private void startBleUpgrade() {

        // The poll is queued first and runs on a later turn of the looper. ymodemTest therefore
        // starts preparing the data before the first check of the finished flag.
        handlerTime.sendEmptyMessage(PrepareFirmwareData);
        ymodemTest();
    }

    /**
     * 启动升级
     */
    private void startBleUpgradeNew() {
        // Writes the encrypted start-upgrade command. The lock's reply comes back as an
        // ACTION_START_BLE_UPGRADE broadcast and is handled by startBleUpgrade(String).
        MyProgressDialog.showProgressDialog(context, "启动蓝牙升级...");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_START_BLE_UPGRADE";
        try {
            // Token bytes 3 to 6 are copied into the shared static command array in place, so the
            // array keeps the latest token for any later sender. A token shorter than 7 bytes
            // throws here and only closes the dialog.
            AppConstant.commandStartBleUpgrade[3] = AppConstant.lockToken[3];
            AppConstant.commandStartBleUpgrade[4] = AppConstant.lockToken[4];
            AppConstant.commandStartBleUpgrade[5] = AppConstant.lockToken[5];
            AppConstant.commandStartBleUpgrade[6] = AppConstant.lockToken[6];
            byte[] bytes_command = AppConstant.commandStartBleUpgrade;
            byte[] command_send = AESUtil.Encrypt(ByteUtil.bytesToHexString(bytes_command), AppConstant.bleKey);

            Log.d(TAG, "iot2: 启动蓝牙升级:" + ByteUtil.bytesToHexString(command_send));

            // Pauses the calling thread 100 ms before the write.
            Thread.sleep(100);
            if (mBluetoothLeService.write(command_send)) {
                Log.d(TAG, "iot: 写启动蓝牙升级成功");
            } else {
                Log.d(TAG, "iot: 写启动蓝牙升级失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("写启动蓝牙升级失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * 获token,发送命令
     */
    private void getToken() {
        // Returns early unless an upgrade tap set the flag to 1. Token requests triggered
        // elsewhere through ACTION_TO_GET_TOKEN do nothing otherwise.
        if (MyApplication.isUpgradeLockFirmware != 1) {
            Log.d(TAG, "iot: getToken: 非升级固件操作，return");
            return;
        }
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] bytes_command = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");

            byte[] command_send = AESUtil.Encrypt(ByteUtil.bytesToHexString(bytes_command), AppConstant.bleKey);

            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(bytes_command));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(command_send));

            Thread.sleep(100);
            // When the write fails but the link is up and a token is already cached, the upgrade
            // goes ahead with that token instead of failing.
            if (mBluetoothLeService.write(command_send)) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                if (MyApplication.mConnected) {
                    if (isGetToken) {
                        startBleUpgrade();
                    } else {
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("写获取token失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * 启动蓝牙升级命令-返回
     */
    private void startBleUpgrade(String data) {
        // Reply to the start command. The raw text "C" starts the transfer, while the other cases
        // test prefixes of the AES-decrypted hex. Decryption runs first, so it must succeed even
        // for the "C" reply.
        Log.d(TAG, "iot: 启动蓝牙升级返回数据：" + data);
        if (data != null) {
            try {
                String data_hex = AESUtil.Decrypt(data, AppConstant.bleKey);
                Log.d(TAG, "iot: 启动蓝牙升级：" + data_hex);

                if (data.toUpperCase().equals("C")) {
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "iot: 接收到 C，可以升级");

                    isUpdatingFirmware = true;
                    upgradeFirmware();
                } else if (data_hex.startsWith("12020100")) {
                    Log.d(TAG, "iot: 蓝牙升级启动成功");
                    showToast("蓝牙升级启动成功");
                } else if (data_hex.startsWith("12020101")) {
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "iot: 蓝牙升级启动失败");
                    showToast("蓝牙升级启动失败");
                } else if (data_hex.startsWith("01030101")) {
                    MyProgressDialog.dismissProgressDialog(context);
                    isGetToken = false;
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    showToast("获取token无效");
                } else {
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "iot: 蓝牙升级启动失败");
                    showToast("蓝牙升级启动失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * 获token,发送命令-返回
     */
    private void getToken(String data) {

        // Same guard as the sending variant: token replies are acted on only during an upgrade
        // tap.
        if (MyApplication.isUpgradeLockFirmware != 1) {
            Log.d(TAG, "iot: getToken: 非升级固件操作，return");
            return;
        }

        MyProgressDialog.dismissProgressDialog(context);
        if (data != null) {
            try {
                String data_hex = AESUtil.Decrypt(data, AppConstant.bleKey);

                // The whole decrypted reply becomes the new AppConstant.lockToken.
                // startBleUpgradeNew later copies its bytes 3 to 6 into the start command. The
                // read notification is enabled before the upgrade starts, matching the click path
                // for a cached token.
                if (data_hex.startsWith("010204")) {
                    //提取token
                    Log.d(TAG, "iot: 获取到token");

                    isGetToken = true;
                    AppConstant.lockToken = AESUtil.toByteArray(data_hex);
                    mBluetoothLeService.enableNotificationFinger(BluetoothLeService.characteristicLockReadFinger);
                    startBleUpgrade();
                } else if (data_hex.startsWith("01030101")) {
                    isGetToken = false;
                    showToast("获取token无效");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A reply without data counts as failure and clears any cached token state.
            isGetToken = false;
            MyProgressDialog.dismissProgressDialog(context);
            showToast("获取token失败");
        }
    }

    /**
     * Set by a matching scan result or by any connect or disconnect broadcast. The 15-second
     * timeouts read it to decide whether to warn that the lock is out of range.
     */
    private boolean isDiscoverDevice = false;

    /**
     * Used when the lock is cached as previously connected. It closes any old session and connects
     * by MAC without scanning, arming the 15-second timeout.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null) {
            if (!TextUtils.isEmpty(mDeviceAddress)) {
                isDiscoverDevice = false;
                connecting(true);
                Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                if (mBluetoothLeService != null) {
                    Log.d(TAG, "iot:  执行close");
                    mBluetoothLeService.close();
                }
                Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
            }
        } else {
            Log.d("iot", "mBluetoothLeService is null");
        }
    }

    /**
     * With enable true, the dialog is closed and a warning shown after SCAN_PERIOD only if no scan
     * result or connection broadcast has arrived by then. With false, the dialog is closed at
     * once.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }
                }
            }, SCAN_PERIOD);
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    private Handler mHandler;
    /**
     * Shared by the connect timeout and the scan timeout.
     */
    private static final long SCAN_PERIOD = 15000;//Stops scanning after 15 seconds.
    private boolean mScanning;
    private static final int REQUEST_ENABLE_BT = 1;//Request code for enabling Bluetooth
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 扫描蓝牙设备
     *
     * @param enable 是否开始扫描
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyProgressDialog.dismissProgressDialog(context);
                    if (isDiscoverDevice) {
                        Log.d(TAG, "iot: 锁在范围内");
                    } else {
                        showToast("锁可能不在范围内");
                        Log.d(TAG, "iot: 锁可能不在范围内");
                    }

                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 蓝牙扫描
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Scan results are posted to the UI thread so the fields and the service are touched from
        // one thread.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    // Only the lock whose MAC matches, ignoring case, is used. It marks the device
                    // found, stops scanning and connects.
                    if (device != null && device.getAddress().toUpperCase().equals(FirmwareUpgradeNewBleActivity.mDeviceAddress.toUpperCase())) {
                        isDiscoverDevice = true;
                        scanLeDevice(false);
                        //Call the connect function to connect to Ble devices.
                        if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
                            Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                            Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(FirmwareUpgradeNewBleActivity.mDeviceAddress.toUpperCase()));
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upgrade:
                if (TextUtils.isEmpty(mCurrentFilePath)) {
                    showToast("固件下载失败，请重试！");
                    return;
                }

                updateFirmwareWay = 1;
                YModem.lastDataLength = 0;
                YModem.firmwareOldData = "";
                YModem.isPrepareFirmwareDataFinish = false;
                // When Bluetooth is off, the enable prompt is shown and the tap ends.
                // onActivityResult ignores REQUEST_ENABLE_BT, so the upgrade needs another tap.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    // Set before any token call, because both getToken variants return early
                    // unless it is 1.
                    MyApplication.isUpgradeLockFirmware = 1;
                    MyProgressDialog.showProgressDialog(context, "");
                    if (!MyApplication.mConnected) {
                        if (MyApplication.cacheDeviceConnected != null) {
                            if (MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                                // The cache maps upper-case MACs to a connected flag. A true value
                                // skips scanning, and a false or missing entry scans first.
                                boolean b = MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase());
                                if (b) {
                                    toConnectBle();
                                } else {
                                    scanLeDevice(true);
                                }
                            } else {
                                scanLeDevice(true);
                            }
                        } else {
                            scanLeDevice(true);
                        }
                    } else {
                        if (isGetToken) {
                            Log.d("iot", "升级固件");
                            mBluetoothLeService.enableNotificationFinger(BluetoothLeService.characteristicLockReadFinger);
                            startBleUpgrade();
                        } else {
                            getToken();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults)) {
            //同意权限
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", true);
            Log.i(TAG, "onRequestPermissionsResult: 权限被全部允许");

            saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/firmware/" + "firmware" + ".bin";
            Log.d(TAG, "iot: 下载路径：" + downloadUrl);
            downloadFile(downloadUrl, saveFilePath);
        } else {
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", false);
            Log.i(TAG, "onRequestPermissionsResult: 权限不足");
            Toast.makeText(this, getResources().getString(R.string.permissions_lack), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Target path for the download, set just before each downloadFile call.
     */
    String saveFilePath = "";

    /**
     * Downloads the image with the FileDownloader library, overwriting any earlier copy. On
     * completion it sets mCurrentFilePath by looking up mCurrentFileName in the firmware folder.
     * Paused, error and warn only close the dialog, and error and warn also show a toast.
     */
    private void downloadFile(String url, String Path) {
        // 初始化Downloader下载器
        FileDownloader.setup(context);
        try {
            FileDownloader.getImpl().create(url)
                    .setPath(Path)
                    .setForceReDownload(true)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Progress is only logged. A total of 0 gives a float division whose
                            // cast to int does not throw.
                            int progress = (int) ((float) soFarBytes / totalBytes * 100);
                            Log.d(TAG, "progress: download:" + progress + "%");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            Log.d(TAG, "completed: " + "100%");
                            MyProgressDialog.dismissProgressDialog(context);

                            //在固件目录中查找下载好的文件路径
                            String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/firmware/";
                            List<String> names = new ArrayList<>();
                            List<String> paths = new ArrayList<>();
                            names.addAll(MyTools.getFilesAllName(filePath));
                            paths.addAll(MyTools.getFilesAllPathName(filePath));

                            // The names and paths lists are read by matching index, so the first
                            // file named mCurrentFileName supplies the path. If none matches, the
                            // path stays unset and the button keeps refusing.
                            for (int i = 0; i < names.size(); i++) {
                                if (names.get(i).equals(mCurrentFileName)) {
                                    mCurrentFilePath = paths.get(i);
                                    break;
                                }
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            MyProgressDialog.dismissProgressDialog(context);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            Log.d(TAG, "error: " + e.getMessage());
                            MyProgressDialog.dismissProgressDialog(context);
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            MyProgressDialog.dismissProgressDialog(context);
                            Toast.makeText(context, "已存在相同下载", Toast.LENGTH_SHORT).show();
                        }
                    }).start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "iot:downloadFile: " + e.getMessage());
        }
    }

    /**
     * Becomes true only when the legacy sender's progress reaches 100%. It is cleared in
     * onDestroy.
     */
    private boolean isUpdateSuccess = false;

    /**
     * Any connection change marks the device as found, which silences the out-of-range timeout. A
     * disconnect after a completed transfer clears the file fields and closes the screen.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    showToast("蓝牙连接");
                } else {
                    showToast("蓝牙未连接");
                    if (isUpdateSuccess) {
                        showToast("固件升级完成");
                        mCurrentFileName = "";
                        mCurrentFilePath = "";
                        firmwareUrl = "";
                        FirmwareUpgradeNewBleActivity.this.finish();
                    }
                }
            }
        });
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_BATTERY_INFO");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_ADD_OPEN_LOCK_PASSWORD");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_SYSTEM_VERSION");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_START_BLE_UPGRADE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_UPGRADE_FIRMWARE");
        return intentFilter;
    }

    /**
     * Routes the lock's broadcasts. Connection changes update the UI. Token requests and replies
     * go to the two getToken methods. Upgrade replies are sorted by payload: "02aa55" means the
     * info packet is wanted, "f1" and "f2" are the final result, other start replies go to
     * startBleUpgrade(String), and anything else is treated as a packet request.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                MyProgressDialog.dismissProgressDialog(FirmwareUpgradeNewBleActivity.this);
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "onReceive: " + "发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                getToken(data);
            } else if ("com.bririvio.intelligent.ACTION_START_BLE_UPGRADE".equals(action)
                    || "com.bririvio.intelligent.ACTION_UPGRADE_FIRMWARE".equals(action)) {
                String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
                Log.d(TAG, "pcltest: wyc: onReceive: 固件升级返回：" + data);
                // The payload checks come before the action check, so "02aa55", "f1" and "f2" are
                // handled the same whichever of the two upgrade actions carries them.
                if ("02aa55".equals(data)) {//发送获取固件信息命令后返回的数据
                    Log.d(TAG, "pcltest: wyc: onReceive: 固件升级返回：获取固件信息");
                    getFirmwareInfo();
                } else if ("f1".equals(data)) {//固件升级成功
                    Log.d(TAG, "pcltest: wyc: onReceive: 固件升级返回：升级成功");
                    newBleUpgradeResult("升级成功");
                } else if ("f2".equals(data)) {//固件升级失败
                    Log.d(TAG, "pcltest: wyc: onReceive: 固件升级返回：升级失败");
                    newBleUpgradeResult("升级失败");
                } else if ("com.bririvio.intelligent.ACTION_START_BLE_UPGRADE".equals(action)) {//启动蓝牙升级命令返回
                    startBleUpgrade(data);
                } else {
                    // Any other ACTION_UPGRADE_FIRMWARE payload is taken as a packet-number
                    // request. The text must be at least 8 characters, or the exception is caught
                    // silently inside sendFirmwareDataToDevice.
                    sendFirmwareDataToDevice(data);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saves the user's choice from the all-files settings screen, then rechecks with FromWhere
        // 2. Because an answer is now stored, the recheck does not open the dialog again.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: 已授权访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            } else {
                Log.d(TAG, "onActivityResult: 拒绝访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
            }

            checkAndroid11FilePermission(2);
        }
    }

    /**
     * Posts the lock's id, battery, hardware version and the new firmware version (lastFirmware)
     * with the user's stored phone and token. Every outcome, including no network, a parse error
     * or a request error, ends by finishing the activity.
     */
    private void reportDeviceBleInfo() {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            toFinish();
            return;
        }

        Log.e(TAG, "myResponse: reportDeviceBleInfo: 上报设备信息");
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/bleUpdateLockInfo";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());

        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        params.put("lockId", lockId);
        params.put("batteryPercent", battery);
        params.put("firmwareVer", lastFirmware);
        params.put("hdwareVer", hardVer);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:reportDeviceBleInfo: " + responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // All response codes lead to the same finish. The code is read only to fall
                    // into one of the branches.
                    if (json.getInt("code") == 200) {
                        toFinish();
                    } else if (json.getInt("code") == 40002) {
                        toFinish();
                    } else {
                        toFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toFinish();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:reportDeviceBleInfo: " + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
                toFinish();
            }
        });
    }

    /**
     * Closes the screen. It is the single exit used by every path of the server report.
     */
    private void toFinish() {
        FirmwareUpgradeNewBleActivity.this.finish();
    }
}
