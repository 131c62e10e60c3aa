/*
 * A lazily created singleton that maps server result codes to string resources. getResId returns
 * the mapped resource, or request_fail for any code not in the table; 200 is not listed, so
 * getResId(200) gives request_fail.
 */
package com.bririvio.intelligent.http;

import android.util.SparseIntArray;

import com.bririvio.intelligent.R;

/**
 * 服务器返回码对应的提示文字；未知的返回码提示请求失败
 */
public class ErrorCode {
    private static ErrorCode instance;
    private final SparseIntArray codes = new SparseIntArray();

    private ErrorCode() {
        codes.put(500, R.string.error_server);
        codes.put(40001, R.string.error_param);
        codes.put(40002, R.string.token_fail);
        codes.put(40003, R.string.error_user_not_exist);
        codes.put(40004, R.string.error_password);
        codes.put(40005, R.string.error_verification_code);
        codes.put(40006, R.string.error_user_exist);
        codes.put(40007, R.string.error_no_right);
        codes.put(40008, R.string.error_member_exist);
        codes.put(40100, R.string.error_device_bound);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ErrorCode getInstance() {
        if (instance == null) {
            instance = new ErrorCode();
        }
        return instance;
    }

    public int getResId(int code) {
        return codes.get(code, R.string.request_fail);
    }
}
