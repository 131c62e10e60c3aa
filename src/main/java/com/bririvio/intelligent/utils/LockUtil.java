/*
 * Provides small device helpers. A lazily created singleton gives camera rotation angles and a
 * device-type check. Static methods trim dash-separated codes and match strings by containment in
 * either direction, and a private helper rotates bitmaps.
 */
package com.bririvio.intelligent.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

public class LockUtil {

    private static LockUtil mInstance;

    private LockUtil() {

    }

    public static LockUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (mInstance == null) {
            synchronized (LockUtil.class) {
                if (mInstance == null) {
                    mInstance = new LockUtil();
                }
            }
        }
        return mInstance;
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Bitmap mBitmap = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(degree);
            // Builds a new bitmap from the whole source, rotated by the matrix, with filtering on.
            // A null source returns null.
            mBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        }
        return mBitmap;
    }

    public static String extractCoreCode(String inputStr) {
        if (inputStr == null || inputStr.isEmpty()) {
            return inputStr;
        }
        // split drops trailing empty parts, so "AB-" gives one part and is returned unchanged,
        // while "AB-12-X" becomes "AB-12".
        String[] ss = inputStr.split("-");
        if (ss.length < 2) {
            return inputStr;
        }
        return ss[0] + "-" + ss[1];
    }

    public static boolean isMatch(String[] st, String stName) {
        boolean res = false;
        if(!TextUtils.isEmpty(stName)){
            for(int i = 0; i < st.length; i++){
                // Tests whether the shorter string lies inside the longer one, and at equal length
                // this means the strings are equal. The loop keeps going after a hit. A null or
                // empty stName returns false.
                if(stName.length() > st[i].length()){
                    if(stName.contains(st[i])){
                        res = true;
                    }
                }else{
                    if(st[i].contains(stName)){
                        res = true;
                    }
                }
            }
        }
        return res;
    }

    public int getDegree(int cameraId){
        // The default -90 applies to ids 1 and 2 and to ids above 5. Zero, negative ids and id 3
        // give 90, id 4 gives 180, and id 5 gives 0.
        int degree = -90;
        if(cameraId <= 0){
            degree = 90;
        }else if(cameraId == 4){
            degree = 180;
        }else if(cameraId == 3){
            degree = 90;
        }else if(cameraId == 5){
            degree = 0;
        }
        return degree;
    }

    public boolean isLock(int devType){
        boolean isLock = false;
        // Returns true only for these seven device type codes.
        if(devType == 1010 ||
                devType == 1017 ||
                devType == 1015 ||
                devType == 1018 ||
                devType == 1024 ||
                devType == 1014 ||
                devType == 1016
        ){
            isLock = true;
        }
        return isLock;
    }
}
