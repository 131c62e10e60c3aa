/*
 * Input checks for phone numbers, passwords, codes, names and lock fields, each returning true
 * when the input is acceptable and false for null, plus an EditText filter for other characters.
 * The regular expressions are compiled once and must match the whole string. The Chinese check and
 * the filter only search for a single matching character.
 */
package com.bririvio.intelligent.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入校验：返回 true 表示输入有效
 */
public class MyUtils {
    /**
     * The number is a 1, then a digit from 3 to 9, then nine more digits, eleven digits in all.
     */
    private static final Pattern TEL = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Only printable ASCII from '!' to '~' is allowed, so spaces and non-ASCII characters fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{8,18}$");
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,18}$");
    private static final Pattern VERIFICATION_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");
    private static final Pattern LOCK_PASSWORD = Pattern.compile("^\\d{6,12}$");
    private static final Pattern LOCK_ID = Pattern.compile("^[A-Za-z0-9\\-]{6,32}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^\\u4e00-\\u9fa5A-Za-z0-9]");

    /** 手机号码：1 开头的 11 位数字 */
    public static boolean checkTelNo(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }

    /** 注册/重置密码：8~18 位 */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 登录密码：6~18 位 */
    public static boolean checkLoginPassword(String password) {
        return password != null && LOGIN_PASSWORD.matcher(password).matches();
    }

    /** 验证码：4~6 位数字 */
    public static boolean checkVerificationCode(String code) {
        return code != null && VERIFICATION_CODE.matcher(code).matches();
    }

    /** 名称：只含汉字、字母、数字 */
    public static boolean checkUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }

    /** 门锁密码：6~12 位数字 */
    public static boolean checkLockPassword(String password) {
        return password != null && LOCK_PASSWORD.matcher(password).matches();
    }

    /** 门锁编号：6~32 位字母、数字或 - */
    public static boolean checkLockId(String lockId) {
        return lockId != null && LOCK_ID.matcher(lockId).matches();
    }

    /** 弱密码：各位依次递增或递减 1 时无效 */
    public static boolean checkWeakPassV1(String pass) {
        // Strings shorter than two characters are accepted. Differences are taken between char
        // codes, so letters count too: "123456" and "fedcba" are rejected, while "1357" and "1243"
        // pass.
        if (pass == null || pass.length() < 2) {
            return true;
        }
        // Both flags start true, and each step clears the flag it contradicts; the input is weak
        // only if one flag survives every step.
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < pass.length(); i++) {
            int diff = pass.charAt(i) - pass.charAt(i - 1);
            if (diff != 1) {
                up = false;
            }
            if (diff != -1) {
                down = false;
            }
        }
        return !up && !down;
    }

    /** 弱密码：全部是同一个数字时无效 */
    public static boolean checkWeakPassV2(String pass) {
        if (pass == null || pass.length() < 2) {
            return true;
        }
        for (int i = 1; i < pass.length(); i++) {
            if (pass.charAt(i) != pass.charAt(0)) {
                // Any character that differs from the first makes the input acceptable: "111111"
                // fails and "111112" passes.
                return true;
            }
        }
        return false;
    }

    /** 弱密码：偶数位，后一半是前一半的镜像时无效（如 123321） */
    public static boolean checkWeakPassV3(String pass) {
        // Odd lengths are always accepted.
        if (pass == null || pass.length() < 2 || pass.length() % 2 != 0) {
            return true;
        }
        int half = pass.length() / 2;
        String first = pass.substring(0, half);
        // For example, in "123321" the first half is "123" and the second half "321" reversed is
        // "123"; they are equal, so the input is rejected.
        String second = new StringBuilder(pass.substring(half)).reverse().toString();
        return !first.equals(second);
    }

    /** 弱密码：偶数位，前后两半相同时无效（如 123123） */
    public static boolean checkWeakPassV4(String pass) {
        if (pass == null || pass.length() < 2 || pass.length() % 2 != 0) {
            return true;
        }
        int half = pass.length() / 2;
        // For example, "123123" splits into "123" and "123" and is rejected, while "123124"
        // passes.
        return !pass.substring(0, half).equals(pass.substring(half));
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** 禁止输入特殊字符 */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // setFilters replaces any filters already set on the view, including a length limit set in
        // the layout.
        editText.setFilters(new InputFilter[]{SPECIAL_CHAR_FILTER});
    }

    /** 禁止输入特殊字符，最多 16 个字符 */
    public static void setEditTextInhibitInputSpeChat16(EditText editText) {
        editText.setFilters(new InputFilter[]{SPECIAL_CHAR_FILTER, new InputFilter.LengthFilter(16)});
    }

    private static final InputFilter SPECIAL_CHAR_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted range is checked at once, so pasting "ab#" drops all three
            // characters, not just '#'. Returning null keeps the input unchanged.
            if (SPECIAL_CHAR.matcher(source.subSequence(start, end)).find()) {
                return "";
            }
            return null;
        }
    };
}
