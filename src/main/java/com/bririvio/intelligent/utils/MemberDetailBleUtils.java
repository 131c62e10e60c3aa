/*
 * Builds encrypted BLE commands that set a start and end time for one face, card, fingerprint or
 * password entry, writes them through BluetoothLeService, and reads the decrypted reply to report
 * the outcome through a per-type callback. Each set method fills fixed slots of a shared static
 * command array in AppConstant: four bytes of AppConstant.lockToken, the entry index and two
 * four-byte times. It then hex-encodes the array, encrypts it with AESUtil and AppConstant.bleKey,
 * and writes it. Each set call also records its action string in AppConstant.curAction. The
 * matching *Result method checks the decrypted reply against fixed hex prefixes. If no token is
 * held, or a reply starts with 01030101, a broadcast asks for a token instead.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.ble.AppConstant;

public class MemberDetailBleUtils {
    private static final String TAG = MemberDetailBleUtils.class.getName();

    /**
     * If lockToken is null or empty, this only broadcasts the token request: no command is built,
     * curAction is untouched and no callback fires. faceIndex must be a decimal integer string. A
     * parse failure, or a token shorter than seven bytes, throws inside the try; the catch logs it
     * and fires no callback.
     */
    public static void setFaceTime(String faceIndex, BluetoothLeService mBluetoothLeService, String startTime, String endTime, CallBackFace callBackFace, Context context){
        if (AppConstant.lockToken== null || AppConstant.lockToken.length == 0){
            context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
        } else {
            // Set before any building step, so it stays set even when a later step throws or the
            // write fails.
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_FACE_TIME";
            try {
                Log.d(TAG, "iot: 写设置人脸时间命令");

                // Decimal text goes to hex, is padded to two digits, then is parsed back, so only
                // the low eight bits survive. "5" gives "5", then "05", then byte 5. "255" gives
                // "ff", which is 255 and casts to byte -1. "300" gives "12c", which is 300 and
                // casts to byte 0x2c.
                byte byteIndex = (byte) Integer.parseInt(resultHex(Integer.toHexString(Integer.parseInt(faceIndex))), 16);
                // Token bytes 3 to 6 go into command bytes 3 to 6. Bytes 0 to 2 of the command
                // keep whatever the array in AppConstant already holds.
                AppConstant.commandSetFaceTime[3]  = AppConstant.lockToken[3];
                AppConstant.commandSetFaceTime[4]  = AppConstant.lockToken[4];
                AppConstant.commandSetFaceTime[5]  = AppConstant.lockToken[5];
                AppConstant.commandSetFaceTime[6]  = AppConstant.lockToken[6];
                AppConstant.commandSetFaceTime[7]  = byteIndex;
                // A null or empty start time writes 0xFF into all four slots instead of a
                // timestamp. Otherwise TimeUtils.getTimeStampSecond converts the text using the
                // pattern "yyyy-MM-dd HH:mm:ss".
                if (!TextUtils.isEmpty(startTime)){
                    // The timestamp goes to text and back to a long, and MyTools.intToByte4 then
                    // splits it into the four bytes copied in order to slots 8 to 11.
                    byte[] startBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(startTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetFaceTime[8]  = startBytes[0];
                    AppConstant.commandSetFaceTime[9]  = startBytes[1];
                    AppConstant.commandSetFaceTime[10]  = startBytes[2];
                    AppConstant.commandSetFaceTime[11]  = startBytes[3];
                }else {
                    AppConstant.commandSetFaceTime[8]  = (byte) 0xFF;
                    AppConstant.commandSetFaceTime[9]  = (byte) 0xFF;
                    AppConstant.commandSetFaceTime[10]  = (byte) 0xFF;
                    AppConstant.commandSetFaceTime[11]  = (byte) 0xFF;
                }
                // Same rule as the start time: an empty end time gives four 0xFF bytes in slots 12
                // to 15.
                if (!TextUtils.isEmpty(endTime)){
                    byte[] endBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(endTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetFaceTime[12]  = endBytes[0];
                    AppConstant.commandSetFaceTime[13]  = endBytes[1];
                    AppConstant.commandSetFaceTime[14]  = endBytes[2];
                    AppConstant.commandSetFaceTime[15]  = endBytes[3];
                }else {
                    AppConstant.commandSetFaceTime[12]  = (byte) 0xFF;
                    AppConstant.commandSetFaceTime[13]  = (byte) 0xFF;
                    AppConstant.commandSetFaceTime[14]  = (byte) 0xFF;
                    AppConstant.commandSetFaceTime[15]  = (byte) 0xFF;
                }

                // data refers to the shared static array itself, so the bytes written above stay
                // in AppConstant and are overwritten by the next call.
                byte[] data = AppConstant.commandSetFaceTime;
                Log.d(TAG, "data写人脸: " + ByteUtil.bytesToHexString(data));
                // What goes out is the command's hex text encrypted with bleKey, not the raw
                // bytes.
                byte[] sendStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
                // A false return calls faceFail at once. A true return reports nothing here;
                // success or failure comes from the reply handed to setFaceTimeResult.
                boolean flag = mBluetoothLeService.write(sendStr);
                if (flag) {
                    Log.d(TAG, "dev: 写设置人脸时间成功");
                } else {
                    Log.d(TAG, "dev: 写设置人脸时间失败");
                    callBackFace.faceFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iot: " + e.getMessage());
            }
        }
    }

    /**
     * text is the encrypted reply. A null text is ignored, a reply matching none of the three
     * prefixes calls no callback, and a decryption exception is printed and swallowed.
     */
    public static void setFaceTimeResult(String text, CallBackFace callBackFace, Context context){
        if (text != null) {
            try {
                String result = AESUtil.Decrypt(text, AppConstant.bleKey);
                Log.d(TAG, "dev: 解密后人脸时间：" + result);
                // Matching is by prefix of the decrypted text. The first prefix calls faceSuccess,
                // the second calls faceFail, and 01030101 broadcasts the token request without
                // calling back.
                if (result.startsWith("18100100")) {
                    Log.d(TAG, "dev: 设置人脸时间成功");
                    callBackFace.faceSuccess();
                } else if (result.startsWith("18100101")) {
                    Log.d(TAG, "dev: 设置人脸时间失败");
                    callBackFace.faceFail();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "dev: token无效，重新获取token");
                    context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like setFaceTime, with the same slot layout: token in 3 to 6, index in 7, start in 8
     * to 11, end in 12 to 15. It uses commandSetCardTime and reports a failed write through
     * carderFail.
     */
    public static void setCardTime(String cardIndex, BluetoothLeService mBluetoothLeService, String startTime, String endTime, CallBackCarder callBackCarder, Context context){
        if (AppConstant.lockToken== null || AppConstant.lockToken.length == 0){
            context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
        } else {
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_CARD_TIME";
            try {
                Log.d(TAG, "iot: 写设置卡片时间命令");

                // Same conversion as for faces: "12" gives "c", then "0c", then byte 12.
                byte byteIndex = (byte) Integer.parseInt(resultHex(Integer.toHexString(Integer.parseInt(cardIndex))), 16);
                AppConstant.commandSetCardTime[3]  = AppConstant.lockToken[3];
                AppConstant.commandSetCardTime[4]  = AppConstant.lockToken[4];
                AppConstant.commandSetCardTime[5]  = AppConstant.lockToken[5];
                AppConstant.commandSetCardTime[6]  = AppConstant.lockToken[6];
                AppConstant.commandSetCardTime[7]  = byteIndex;
                // An empty start or end time writes four 0xFF bytes in its slots instead of a
                // timestamp.
                if (!TextUtils.isEmpty(startTime)){
                    byte[] startBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(startTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetCardTime[8]  = startBytes[0];
                    AppConstant.commandSetCardTime[9]  = startBytes[1];
                    AppConstant.commandSetCardTime[10]  = startBytes[2];
                    AppConstant.commandSetCardTime[11]  = startBytes[3];
                }else {
                    AppConstant.commandSetCardTime[8]  = (byte) 0xFF;
                    AppConstant.commandSetCardTime[9]  = (byte) 0xFF;
                    AppConstant.commandSetCardTime[10]  = (byte) 0xFF;
                    AppConstant.commandSetCardTime[11]  = (byte) 0xFF;
                }
                if (!TextUtils.isEmpty(endTime)){
                    byte[] endBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(endTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetCardTime[12]  = endBytes[0];
                    AppConstant.commandSetCardTime[13]  = endBytes[1];
                    AppConstant.commandSetCardTime[14]  = endBytes[2];
                    AppConstant.commandSetCardTime[15]  = endBytes[3];
                }else {
                    AppConstant.commandSetCardTime[12]  = (byte) 0xFF;
                    AppConstant.commandSetCardTime[13]  = (byte) 0xFF;
                    AppConstant.commandSetCardTime[14]  = (byte) 0xFF;
                    AppConstant.commandSetCardTime[15]  = (byte) 0xFF;
                }

                byte[] data = AppConstant.commandSetCardTime;
                Log.d(TAG, "data写卡片: " + ByteUtil.bytesToHexString(data));
                byte[] sendStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
                // Only a false write calls back here; success arrives later through
                // setCardTimeResult.
                boolean flag = mBluetoothLeService.write(sendStr);
                if (flag) {
                    Log.d(TAG, "dev: 写设置卡片时间成功");
                } else {
                    Log.d(TAG, "dev: 写设置卡片时间失败");
                    callBackCarder.carderFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iot: " + e.getMessage());
            }
        }
    }

    /**
     * Same handling as setFaceTimeResult, with card prefixes. A null text, an unmatched reply or a
     * decryption exception calls no callback.
     */
    public static void setCardTimeResult(String text, CallBackCarder callBackCarder, Context context){
        if (text != null) {
            try {
                String result = AESUtil.Decrypt(text, AppConstant.bleKey);
                Log.d(TAG, "dev: 解密后卡片：" + result);
                if (result.startsWith("130d0100")) {
                    Log.d(TAG, "dev: 设置卡片时间成功");
                    callBackCarder.carderSuccess();
                } else if (result.startsWith("130d0101")) {
                    Log.d(TAG, "dev: 设置卡片时间失败");
                    callBackCarder.carderFail();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "dev: token无效，重新获取token");
                    context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like setFaceTime on commandSetFingerTime, with the same slot layout. A missing token
     * only broadcasts the token request.
     */
    public static void setFingerTime(String fingerIndexNew, BluetoothLeService mBluetoothLeService, String startTime, String endTime, CallBackFinger callBackFinger, Context context){
        if (AppConstant.lockToken== null || AppConstant.lockToken.length == 0){
            context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
        } else {
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_FINGER_TIME";
            try {
                Log.d(TAG, "iot: 写设置指纹时间命令");

                // Only the low byte of fingerIndexNew is kept: "256" gives "100", which is 256 and
                // casts to byte 0.
                byte userIndex = (byte) Integer.parseInt(resultHex(Integer.toHexString(Integer.parseInt(fingerIndexNew))), 16);
                AppConstant.commandSetFingerTime[3]  = AppConstant.lockToken[3];
                AppConstant.commandSetFingerTime[4]  = AppConstant.lockToken[4];
                AppConstant.commandSetFingerTime[5]  = AppConstant.lockToken[5];
                AppConstant.commandSetFingerTime[6]  = AppConstant.lockToken[6];
                AppConstant.commandSetFingerTime[7]  = userIndex;
                // Empty times become four 0xFF bytes, as in the other set methods.
                if (!TextUtils.isEmpty(startTime)){
                    byte[] startBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(startTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetFingerTime[8]  = startBytes[0];
                    AppConstant.commandSetFingerTime[9]  = startBytes[1];
                    AppConstant.commandSetFingerTime[10]  = startBytes[2];
                    AppConstant.commandSetFingerTime[11]  = startBytes[3];
                }else {
                    AppConstant.commandSetFingerTime[8]  = (byte) 0xFF;
                    AppConstant.commandSetFingerTime[9]  = (byte) 0xFF;
                    AppConstant.commandSetFingerTime[10]  = (byte) 0xFF;
                    AppConstant.commandSetFingerTime[11]  = (byte) 0xFF;
                }
                if (!TextUtils.isEmpty(endTime)){
                    byte[] endBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(endTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetFingerTime[12]  = endBytes[0];
                    AppConstant.commandSetFingerTime[13]  = endBytes[1];
                    AppConstant.commandSetFingerTime[14]  = endBytes[2];
                    AppConstant.commandSetFingerTime[15]  = endBytes[3];
                }else {
                    AppConstant.commandSetFingerTime[12]  = (byte) 0xFF;
                    AppConstant.commandSetFingerTime[13]  = (byte) 0xFF;
                    AppConstant.commandSetFingerTime[14]  = (byte) 0xFF;
                    AppConstant.commandSetFingerTime[15]  = (byte) 0xFF;
                }

                byte[] data = AppConstant.commandSetFingerTime;
                Log.d(TAG, "data写指纹: " + ByteUtil.bytesToHexString(data));
                byte[] sendStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
                // A false return calls fingerFail at once; a true return waits for
                // setFingerTimeResult.
                boolean flag = mBluetoothLeService.write(sendStr);
                if (flag) {
                    Log.d(TAG, "dev: 写设置指纹时间成功");
                } else {
                    Log.d(TAG, "dev: 写设置指纹时间失败");
                    callBackFinger.fingerFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iot: " + e.getMessage());
            }
        }
    }

    /**
     * Same prefix matching as the other result methods, with fingerprint prefixes. An unmatched
     * reply is ignored without a callback.
     */
    public static void setFingerTimeResult(String text, CallBackFinger callBackFinger, Context context) {
        if (text != null) {
            try {
                String result = AESUtil.Decrypt(text, AppConstant.bleKey);
                Log.d(TAG, "dev: 解密后指纹：" + result);
                if (result.startsWith("14100100")) {
                    Log.d(TAG, "dev: 设置指纹时间成功");
                    callBackFinger.fingerSuccess();
                } else if (result.startsWith("14100101")) {
                    Log.d(TAG, "dev: 设置指纹时间失败");
                    callBackFinger.fingerFail();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "dev: token无效，重新获取token");
                    context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds commandSetPassTime with its own layout: index in slot 3, start in 4 to 7, end in 8 to
     * 11, and token bytes 3 to 6 last in 12 to 15. No log line is written before building.
     */
    public static void setPasswordTime(String passIndexNew, BluetoothLeService mBluetoothLeService, String startTime, String endTime, CallBackPass callBackPass, Context context){
        if (AppConstant.lockToken== null || AppConstant.lockToken.length == 0){
            context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
        } else {
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_PASSWORD_TIME";
            try {
                // Same eight-bit index conversion as the other commands, but it goes into slot 3
                // here.
                byte userIndex = (byte) Integer.parseInt(resultHex(Integer.toHexString(Integer.parseInt(passIndexNew))), 16);
                AppConstant.commandSetPassTime[3]  = userIndex;
                // An empty start time writes 0xFF into slots 4 to 7.
                if (!TextUtils.isEmpty(startTime)){
                    byte[] startBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(startTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetPassTime[4]  = startBytes[0];
                    AppConstant.commandSetPassTime[5]  = startBytes[1];
                    AppConstant.commandSetPassTime[6]  = startBytes[2];
                    AppConstant.commandSetPassTime[7]  = startBytes[3];
                }else {
                    AppConstant.commandSetPassTime[4]  = (byte) 0xFF;
                    AppConstant.commandSetPassTime[5]  = (byte) 0xFF;
                    AppConstant.commandSetPassTime[6]  = (byte) 0xFF;
                    AppConstant.commandSetPassTime[7]  = (byte) 0xFF;
                }
                // An empty end time writes 0xFF into slots 8 to 11.
                if (!TextUtils.isEmpty(endTime)){
                    byte[] endBytes = MyTools.intToByte4(Long.parseLong(String.valueOf(TimeUtils.getTimeStampSecond(endTime, "yyyy-MM-dd HH:mm:ss"))));
                    AppConstant.commandSetPassTime[8]  = endBytes[0];
                    AppConstant.commandSetPassTime[9]  = endBytes[1];
                    AppConstant.commandSetPassTime[10]  = endBytes[2];
                    AppConstant.commandSetPassTime[11]  = endBytes[3];
                }else {
                    AppConstant.commandSetPassTime[8]  = (byte) 0xFF;
                    AppConstant.commandSetPassTime[9]  = (byte) 0xFF;
                    AppConstant.commandSetPassTime[10]  = (byte) 0xFF;
                    AppConstant.commandSetPassTime[11]  = (byte) 0xFF;
                }
                // The token comes after the times in this command. Because the array is shared and
                // static, slots 12 to 15 keep the last token copied in.
                AppConstant.commandSetPassTime[12]  = AppConstant.lockToken[3];
                AppConstant.commandSetPassTime[13]  = AppConstant.lockToken[4];
                AppConstant.commandSetPassTime[14]  = AppConstant.lockToken[5];
                AppConstant.commandSetPassTime[15]  = AppConstant.lockToken[6];

                byte[] data = AppConstant.commandSetPassTime;
                Log.d(TAG, "data写密码: " + ByteUtil.bytesToHexString(data));
                byte[] sendStr = AESUtil.Encrypt(ByteUtil.bytesToHexString(data), AppConstant.bleKey);
                // A false return calls passFail now; a true return waits for
                // setPasswordTimeResult.
                boolean flag = mBluetoothLeService.write(sendStr);
                if (flag) {
                    Log.d(TAG, "dev: 写设置密码时间成功");
                } else {
                    Log.d(TAG, "dev: 写设置密码时间失败");
                    callBackPass.passFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iot: " + e.getMessage());
            }
        }
    }

    /**
     * Same handling as the other result methods, with password prefixes. null text is ignored and
     * exceptions are swallowed.
     */
    public static void setPasswordTimeResult(String text, CallBackPass callBackPass,Context context){
        if (text != null) {
            try {
                String result = AESUtil.Decrypt(text, AppConstant.bleKey);
                Log.d(TAG, "dev: 解密后pass：" + result);
                if (result.startsWith("0f080100")) {
                    Log.d(TAG, "dev: 设置密码时间成功");
                    callBackPass.passSuccess();
                } else if (result.startsWith("0f080101")) {
                    Log.d(TAG, "dev: 设置密码时间失败");
                    callBackPass.passFail();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "dev: token无效，重新获取token");
                    context.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_TO_GET_TOKEN"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left-pads a one-character hex string to two characters; longer strings pass unchanged.
     * Callers parse the result straight back, so the padding never changes the number: "5" and
     * "05" both parse to 5.
     */
    private static String resultHex(String hex) {
        if (hex.length() < 2) hex = "0" + hex;
        return hex;
    }

    // 回调接口
    public interface CallBackFace {
        /**
         * Called by setFaceTimeResult when the reply starts with 18100100.
         */
        void faceSuccess();
        /**
         * Called on a failed face write, or on a reply starting with 18100101.
         */
        void faceFail();
    }

    public interface CallBackCarder {
        /**
         * Called when the decrypted card reply starts with 130d0100.
         */
        void carderSuccess();
        /**
         * Called on a failed card write, or on a reply starting with 130d0101.
         */
        void carderFail();
    }

    public interface CallBackFinger {
        /**
         * Called when the decrypted fingerprint reply starts with 14100100.
         */
        void fingerSuccess();
        /**
         * Called on a failed fingerprint write, or on a reply starting with 14100101.
         */
        void fingerFail();
    }

    public interface CallBackPass {
        /**
         * Called when the decrypted password reply starts with 0f080100.
         */
        void passSuccess();
        /**
         * Called on a failed password write, or on a reply starting with 0f080101.
         */
        void passFail();
    }
}
