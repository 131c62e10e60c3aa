/*
 * Queries a Bluetooth lock for its operation log and decodes the replies. The two senders copy
 * token bytes 3 to 6 from AppConstant.lockToken into a shared command array in AppConstant and
 * record the pending action in AppConstant.curAction. They then AES-encrypt the command's hex form
 * with AppConstant.bleKey and write it through BluetoothLeService. The two result handlers take
 * the lock's reply string: one checks the total record count, and the other parses a page of
 * 8-byte records into LockLogInfo objects. A missing token, or a reply starting with 01030101,
 * sends the ACTION_TO_GET_TOKEN broadcast instead, and outcomes reach the caller through the two
 * callback interfaces.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.ble.AppConstant;

import java.util.ArrayList;

public class LockBleRecordUtils {

    /**
     * Shared by every page result. It is cleared at the start of each lookLockLogByPageResult
     * call, and the same list object is handed to the callback, so a caller that keeps it sees it
     * emptied by the next page.
     */
    static ArrayList<LockLogInfo> lockLogs = new ArrayList<>();  //存放锁操作日志的集合
    private static final String TAG = LockBleRecordUtils.class.getName();

    /**
     * Sends the query for the total log count; the reply goes to lookLockLogNewResult. A failed
     * write calls lockLogfail, but an exception is only logged and no callback fires.
     */
    public static void lookLockLogNew(final BluetoothLeService mBluetoothLeService, CallBackLockLog callBackLockLog, Context mContext) {
        try {
            // The token is needed because its bytes 3 to 6 go into the command. Without one, the
            // method asks for a token by broadcast and sends nothing, with no callback. A token
            // shorter than seven bytes throws below and is only logged.
            if (AppConstant.lockToken == null || AppConstant.lockToken.length == 0) {
                Intent intent = new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
                mContext.sendBroadcast(intent);
                return;
            }
            Log.d(TAG, "bleSelect: wyc: iot: myResponse: lookLockLogNew: 写查询门锁日志命令");
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_TOTAL";
            Log.d(TAG, "wyc: 写查询门锁日志命令");
            // The command array is static and reused, so these writes overwrite the previous token
            // bytes in place.
            AppConstant.commandLookLockLogTotal[3] = AppConstant.lockToken[3];
            AppConstant.commandLookLockLogTotal[4] = AppConstant.lockToken[4];
            AppConstant.commandLookLockLogTotal[5] = AppConstant.lockToken[5];
            AppConstant.commandLookLockLogTotal[6] = AppConstant.lockToken[6];
            byte[] data = AppConstant.commandLookLockLogTotal;
            // The command is encrypted from its hex string form, not from the raw bytes.
            byte[] data2 = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
            Log.d(TAG, "bleSelect: wyc1: 查询门锁日志:" + ByteUtil.bytesToHexString(data));
            Log.d(TAG, "bleSelect: wyc2: 查询门锁日志:" + ByteUtil.bytesToHexString(data2));
            if (mBluetoothLeService.write(data2)) {
                Log.d(TAG, "wyc: 写查询门锁日志成功");
            } else {
                Log.d(TAG, "wyc: 写查询门锁日志失败");
                callBackLockLog.lockLogfail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * Unlike lookLockLogByPageResult, this handler decrypts the reply itself with
     * AppConstant.bleKey. A null result, a reply matching none of the three prefixes, or an
     * exception ends without any callback.
     */
    public static void lookLockLogNewResult(String result, Context mContext, CallBackLockLog callBackLockLog) {
        if (result != null) {
            try {
                String data3 = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "bleSelect: wyc: pcltest: 解密后查询门锁日志：" + data3);
                // Prefix 170202 marks the count reply. It and 17020000 differ at the sixth
                // character, so the order of these checks does not matter.
                if (data3.startsWith("170202")) {  //记录总条数
                    //17 02 02 0a 00 01fe(512) df(223) 9a e6 a9 6f 00 00 00 00 00 00 00 00 00 00 00 00
                    byte[] bytes = ByteUtil.hexStringToByteArray(data3);
                    // Bytes 3 and 4 hold the count, and after MyTools.changeBytes they are read as
                    // one hex number. Only zero versus non-zero decides the callback; the number
                    // itself is just logged.
                    byte[] total = new byte[]{bytes[3], bytes[4]};
                    int logTotal = MyTools.hexToInt(ByteUtil.bytesToHexString(MyTools.changeBytes(total)));
                    Log.d(TAG, "bleSelect: wyc: pcltest: lookLockLogNewResult: 新蓝牙查询门锁日志记录总数量大小：" + logTotal);
                    if (logTotal != 0) {
                        callBackLockLog.lockLogsuccess();
                    } else {
                        callBackLockLog.lockLogfail();
                    }
                } else if (data3.startsWith("17020000")) {
                    callBackLockLog.lockLogfail();
                } else if (data3.startsWith("01030101")) {
                    Intent intent = new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
                    mContext.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the numeric source code of a record, taken from its byte 4: MyTools.getHeight4 for
     * types 1 and 6, MyTools.getLow4 for types 3 and 4, and 0 for every other type. That includes
     * types 2 and 20, which getEventFromV2 does describe.
     */
    private static int getEventFromNum(int logTypeNum, byte pcTimerBytes6) {
        int eventFrom = 0;
        if (logTypeNum == 1) {//6-7远程、 0-1协议用户
            eventFrom = MyTools.getHeight4(pcTimerBytes6);
        } else if (logTypeNum == 3 || logTypeNum == 4) {//1/0卡
            eventFrom = MyTools.getLow4(pcTimerBytes6);
        } else if (logTypeNum == 6) {//6-7多次试错
            eventFrom = MyTools.getHeight4(pcTimerBytes6);
        }
        return eventFrom;
    }

    /**
     * Returns the text form of the record source, looked up in LockUnlockMethodEnum. Type 2 joins
     * the getHeight4 and getLow4 descriptions of byte 4 with a slash, type 20 is read like types 3
     * and 4, and any unlisted type gets the description for code 0.
     */
    private static String getEventFromV2(int logTypeNum, byte pcTimerBytes6) {
        String eventFrom;
        if (logTypeNum == 1) {//6-7远程、 0-1协议用户
            eventFrom = LockUnlockMethodEnum.getDescByCode(MyTools.getHeight4(pcTimerBytes6));
        } else if (logTypeNum == 2) {
            Log.e(TAG, "type==2===" + MyTools.getHeight4(pcTimerBytes6));
            //指纹开锁
            eventFrom = LockUnlockMethodEnum.getDescByCode(MyTools.getHeight4(pcTimerBytes6)) + "/" + LockUnlockMethodEnum.getDescByCode(MyTools.getLow4(pcTimerBytes6));
        } else if (logTypeNum == 3 || logTypeNum == 4 || logTypeNum == 20) {//1/0卡
            eventFrom = LockUnlockMethodEnum.getDescByCode(MyTools.getLow4(pcTimerBytes6));
        } else if (logTypeNum == 6) {//6-7多次试错
            Log.e(TAG, "type==4===" + MyTools.getHeight4(pcTimerBytes6));
            Log.e(TAG, "pcltest: getEventFromV2: 多次试错报警，用户类型：" + MyTools.getHeight4(pcTimerBytes6));
            eventFrom = LockUnlockMethodEnum.getDescByCode(MyTools.getHeight4(pcTimerBytes6));
        } else {
            eventFrom = LockUnlockMethodEnum.getDescByCode(0);
        }
        return eventFrom;
    }

    /**
     * Requests log_count records starting at startNum; the reply goes to lookLockLogByPageResult.
     * As in lookLockLogNew, a missing token means a broadcast and no callback, a failed write
     * calls fail, and an exception is only logged.
     */
    public static void lookLockLogByPage(final int startNum, final int log_count, final BluetoothLeService mBluetoothLeService, CallBackData callBackData, Context mContext) {
        try {
            // The FEE8 notification is enabled before anything else, even when the token check
            // below then returns early.
            if (!MyApplication.isDingyueFee8) {
                Log.d(TAG, "bleSelect: onResume: fee8未订阅，订阅FEE8");
                mBluetoothLeService.enableNotificationFinger(BluetoothLeService.characteristicLockReadFinger);
            }
            if (AppConstant.lockToken == null || AppConstant.lockToken.length == 0) {
                Intent intent = new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
                mContext.sendBroadcast(intent);
                return;
            }
            Log.d(TAG, "bleSelect: wyc: 写查询门锁日志分页命令1");
            // Only the first page waits one second, and the wait blocks the calling thread; later
            // pages are written at once.
            if (startNum == 0) {
                Thread.sleep(1000);
            }
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_PAGE";
            Log.d(TAG, "bleSelect: wyc: 写查询门锁日志分页命令");
            AppConstant.commandLookLockLogPage[3] = AppConstant.lockToken[3];
            AppConstant.commandLookLockLogPage[4] = AppConstant.lockToken[4];
            AppConstant.commandLookLockLogPage[5] = AppConstant.lockToken[5];
            AppConstant.commandLookLockLogPage[6] = AppConstant.lockToken[6];
            // startNum goes into bytes 7 and 8, and log_count into bytes 9 and 10, each as the two
            // bytes returned by MyTools.intToByte2Small.
            byte[] seq = MyTools.intToByte2Small(startNum);
            AppConstant.commandLookLockLogPage[7] = seq[0];
            AppConstant.commandLookLockLogPage[8] = seq[1];
            byte[] count = MyTools.intToByte2Small(log_count);
            AppConstant.commandLookLockLogPage[9] = count[0];
            AppConstant.commandLookLockLogPage[10] = count[1];
            byte[] data = AppConstant.commandLookLockLogPage;
            byte[] data2 = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
            Log.d(TAG, "bleSelect: wyc1: 查询门锁日志分页:" + ByteUtil.bytesToHexString(data));
            Log.d(TAG, "bleSelect: wyc2: 查询门锁日志分页:" + ByteUtil.bytesToHexString(data2));
            if (mBluetoothLeService.write(data2)) {
                Log.d(TAG, "wyc: 写查询门锁日志分页成功");
            } else {
                Log.d(TAG, "wyc: 写查询门锁日志分页失败");
                callBackData.fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: " + e.getMessage());
        }
    }

    /**
     * Expects the reply already decrypted to hex, since this handler does no decryption. A 1704
     * page reply always ends in successData, even when no records remain after skipping. A
     * 17020000 reply or any exception ends in fail, while other prefixes and null produce no
     * callback.
     */
    public static void lookLockLogByPageResult(String result, Context mContext, CallBackData callBackData) {
        if (result != null) {
            try {
                if (lockLogs != null) {
                    lockLogs.clear();
                }
                Log.d(TAG, "bleSelect: wyc: pcltest: 解密后查询门锁日志分页：" + result);
                // A page reply starts with 1704. Its first 16 hex characters, which make up eight
                // bytes, are dropped before the records are read.
                if (result.startsWith("1704")) {
                    /*1704 0000 5701 579f1943 01 f4 01 ef ffff
                        1704 0000 5601 579f1942 02 32 32 02 ffff
                        1704 0000 5501 579f1a86 03 8f 01 ef ffff
                        1704 0000 5401 579f18bf 04 9a 00 ee ffff
                        1704 0000 5301 579f1f86 06 8f 02 8b ffff
                        1704 0000 5201 579f1944 40 ee ee ee ffff
                        1704 0000 5101 576b0b1f 41 32 00 ef ffff
                        1704 0000 3101 5784846f 15 01 01 01 ffff
                        ...
                        1704 0300 0100 5789cc4f 07 14 00 ef ffff*/
                    String resultData = result.substring(16);
                    Log.d(TAG, "bleSelect: wyc: pcltest: parseLockLogData: 原数据 logResult.length：" +
                            resultData.length());
                    Log.d(TAG, "bleSelect: wyc: pcltest: parseLockLogData: 门锁日志新蓝牙数据：" +
                            resultData);
                    byte[] resultDataByte = ByteUtil.hexStringToByteArray(resultData);
                    Log.d(TAG, "bleSelect: wyc: pcltest: parseLockLogData: 门锁日志新蓝牙数据 logResultData.length：" +
                            resultDataByte.length);
                    int from = 0;
                    // 每条记录 8 字节，最后一段取剩余全部字节
                    while (from < resultDataByte.length) {
                        // Each pass takes one 8-byte record. When from + 8 is not below the
                        // length, the else branch takes everything from from to the end, so it
                        // always handles the last record, whole or partial. For example, 24 bytes
                        // give records at 0 and 8 here and the one at 16 in the else branch.
                        if ((from + 8) < resultDataByte.length) {
                            byte[] eleData = BytesGet.get(resultDataByte, from, from + 8);
                            Log.d(TAG, "wyc: pcltest: parseLockLogData: " + from + " 门锁日志新蓝牙数据：" +
                                    ByteUtil.bytesToHexString(eleData));
                            // Records whose hex starts with ffffffff, meaning four 0xff bytes in
                            // the timestamp field, are skipped and not added.
                            if (!ByteUtil.bytesToHexString(eleData).startsWith("ffffffff")) {
                                //                                        0-3时间，4类型/模式，5-7内容
                                byte[] pcTimerByte = BytesGet.get(eleData, 0, 4);
                                // Timestamp bytes 0 to 3 pass through MyTools.changeBytes and are
                                // parsed as hex seconds. The decimal string is stored, while the
                                // formatted date, built from the value times 1000 for
                                // milliseconds, is only logged. Eight hex digits always fit in a
                                // long.
                                String pcTimerStr = ByteUtil.bytesToHexString(MyTools.changeBytes(pcTimerByte));
                                String pcTimerStrDec = String.valueOf(Long.parseLong(pcTimerStr.trim(), 16));
                                String pcTimerDate = TimeUtils.getTime(String.valueOf(Long.parseLong(pcTimerStr.trim(), 16) * 1000));
                                // The type comes from byte 6 and selects both the enum text and
                                // the source rules; the source value itself is read from byte 4.
                                int logTypeNum = MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6]));//类型 6 -第 6 字节，1 个字节，分组存放
                                String logType = LockOperationEnum.getDescByCode(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])));
                                //来源码
                                int eventFromNum = getEventFromNum(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])), eleData[4]);
                                String eventFromV2 = getEventFromV2(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])), eleData[4]);
                                //操作者ID
                                String functionID = "";
                                // The operator ID depends on the type: byte 5 for type 1, bytes 5
                                // and 7 joined by a slash for type 2, byte 7 for types 3, 4 and
                                // 20, and an empty string for any other type.
                                if (MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 1) {//1远程开门-1个字节
                                    functionID = String.valueOf(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[5])));
                                } else if (MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 2) {//2指纹上报门锁日志-2个字节
                                    functionID = MyTools.hexToInt(ByteUtil.byteToHexString(eleData[5])) + "/" + MyTools.hexToInt(ByteUtil.byteToHexString(eleData[7]));
                                } else if (MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 3
                                        || MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 4
                                        || MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 20) {
                                    //卡-1个字节,获取后显示为0时表示该次未记录卡号
                                    //20密码
                                    functionID = String.valueOf(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[7])));
                                }
                                Log.d(TAG, "wyc: pcltest: parseLockLogData: 时间戳：" + pcTimerStr + " 门锁记录时间：" + pcTimerDate + " " + eventFromV2 + functionID + " " + logType);
                                // 门锁操作日志信息
                                LockLogInfo lockLogInfo = new LockLogInfo();
                                lockLogInfo.setTimestamp(pcTimerStrDec);
                                lockLogInfo.setLogFrom(eventFromV2);
                                lockLogInfo.setLogType(logType);
                                lockLogInfo.setLogTypeNum(logTypeNum);
                                lockLogInfo.setLogFromNum(eventFromNum);
                                lockLogInfo.setLogId(functionID);
                                lockLogs.add(lockLogInfo);
                            }
                        } else {
                            // Applies the same decoding as the branch above to the final record. A
                            // tail too short to hold byte 6 throws, and the whole page then goes
                            // to fail without delivering the records already parsed.
                            byte[] eleData = BytesGet.get(resultDataByte, from);
                            if (!ByteUtil.bytesToHexString(eleData).startsWith("ffffffff")) {
                                //                                        0-3时间，4类型/模式，5-7内容
                                byte[] pcTimerByte = BytesGet.get(eleData, 0, 4);
                                String pcTimerStr = ByteUtil.bytesToHexString(MyTools.changeBytes(pcTimerByte));
                                String pcTimerStrDec = String.valueOf(Long.parseLong(pcTimerStr.trim(), 16));
                                String pcTimerDate = TimeUtils.getTime(String.valueOf(Long.parseLong(pcTimerStr.trim(), 16) * 1000));
                                int logTypeNum = MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6]));//类型 6 -第 6 字节，1 个字节，分组存放
                                String logType = LockOperationEnum.getDescByCode(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])));
                                //来源码
                                int eventFromNum = getEventFromNum(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])), eleData[4]);
                                String eventFromV2 = getEventFromV2(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])), eleData[4]);
                                //操作者ID
                                String functionID = "";
                                if (MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 1) {//1远程开门-1个字节
                                    functionID = String.valueOf(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[5])));
                                } else if (MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 2) {//2指纹上报门锁日志-2个字节
                                    functionID = MyTools.hexToInt(ByteUtil.byteToHexString(eleData[5])) + "/" + MyTools.hexToInt(ByteUtil.byteToHexString(eleData[7]));
                                } else if (MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 3
                                        || MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 4
                                        || MyTools.hexToInt(ByteUtil.byteToHexString(eleData[6])) == 20) {
                                    //卡-1个字节,获取后显示为0时表示该次未记录卡号
                                    //20密码
                                    functionID = String.valueOf(MyTools.hexToInt(ByteUtil.byteToHexString(eleData[7])));
                                }
                                Log.d(TAG, "wyc: pcltest: parseLockLogData: 时间戳：" + pcTimerStr + " 门锁记录时间：" + pcTimerDate + " " + eventFromV2 + functionID + " " + logType);
                                // 门锁操作日志信息
                                LockLogInfo lockLogInfo = new LockLogInfo();
                                lockLogInfo.setTimestamp(pcTimerStrDec);
                                lockLogInfo.setLogFrom(eventFromV2);
                                lockLogInfo.setLogType(logType);
                                lockLogInfo.setLogTypeNum(logTypeNum);
                                lockLogInfo.setLogFromNum(eventFromNum);
                                lockLogInfo.setLogId(functionID);
                                lockLogs.add(lockLogInfo);
                            }
                        }
                        from += 8;

                    }

                    Log.d(TAG, "bleSelect: pcltest: lockLogs: " + new Gson().toJson(lockLogs));
                    callBackData.successData(lockLogs);

                } else if (result.startsWith("17020000")) {
                    Log.d(TAG, "bleSelect: pcltest: lookLockLogNewResult: 新蓝牙查询门锁日志分页，无记录");
                    callBackData.fail();
                } else if (result.startsWith("01030101")) {
                    Intent intent = new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
                    mContext.sendBroadcast(intent);
                }
            } catch (Exception e) {
                // Any parsing failure reports fail. Records added to lockLogs before the failure
                // stay in the list until the next call clears it.
                Log.e(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
                callBackData.fail();
            }
        }
    }

    /**
     * lockLogsuccess fires only for a count reply with a non-zero total. lockLogfail fires for a
     * zero count, the 17020000 reply, or a failed write.
     */
    public interface CallBackLockLog {
        public void lockLogsuccess();

        public void lockLogfail();
    }

    /**
     * successData receives the shared lockLogs list itself. fail covers a failed write, the
     * 17020000 reply and any parsing exception.
     */
    public interface CallBackData {
        public void successData(ArrayList<LockLogInfo> lockLogList);

        public void fail();
    }

}
