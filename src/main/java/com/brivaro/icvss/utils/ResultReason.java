/*
 * Turns a result code into a short English reason. It subtracts 4000 and splits the rest into a
 * hundreds digit, which picks a table, and a remainder, which picks the entry. Any code whose
 * group or entry lies outside the tables gives unknown.
 */
package com.brivaro.icvss.utils;

/**
 * 系统错误码对应的原因
 */
public class ResultReason {
    private final static String UNKNOWN = "unknown";
    /**
     * An entry's position equals the code's last two digits, so the order must track ResultCode:
     * 4003 reads network error.
     */
    private final static String[] err40xx = { "success", UNKNOWN, "timeout",
            "network error", "failed", "error" };

    private final static String[] err41xx = { "unauthorized", "wrong passwd",
            "not found user", "miss usename", "wrong nc", "miss nc",
            "wrong uri", "miss uri", "miss response", "wrong cnonce",
            "miss cnonce", "user locked", "invalid role", "invalid name",
            "invalid password" };

    private final static String[] err42xx = { "username too short",
            "username too long", "username can't be all nubmer",
            "password too short", "password too long", "password too simple",
            "malformed email", "malformed cell phone numb", "malformed username" };

    private final static String[] err43xx = { "miss username", "miss passwd",
            "miss eamil", "miss phone number", "miss auth code", "miss method",
            "miss to", "miss from", "miss checkcode", "miss uid", "miss token",
            "miss type", "", "miss role", "" };

    private final static String[] err44xx = { "peer offline", "not found the user",
            "not found the device", "not found the pic",
            "username already exist", "email already exist",
            "mobile numb already exist", "duplicate opera",
            "not found the email", "not found the authimg",
            "not found the task id", "other login", "not found the name",
            "invalid buddy" };

    private final static String[] err45xx = { "server internal error",
            "semd email failed", "database insert failed",
            "database select failed", "database update failed",
            "login email server failed", "databases delete failed" };

    private final static String[] err46xx = { "undefined method", "unlogined",
            "unauthorized method", "wrong auth code", "wrong check code",
            "expired check code", "expired authcode", "expired token",
            "unsupported", "invalid token", "expired session", "bind rejeck" };

    /**
     * The row index is the hundreds digit after subtracting 4000, so a new group must be appended
     * in order.
     */
    private final static String[][] errs = { err40xx, err41xx, err42xx, err43xx,
            err44xx, err45xx, err46xx };

    /**
     * Example: 4609 becomes 609, hundreds 6 and index 9, giving invalid token. Integer division
     * truncates toward zero, so 3999 gives hundreds 0 but index -1, which the index check turns
     * into unknown. 4614 has index 14, past the 12-entry 46xx table, and also yields unknown.
     */
    public static String getReason(long code) {
        String result = UNKNOWN;
        code = code - 4000;
        int hundreds = (int) code;
        hundreds = hundreds / 100;
        int index = (int) code;
        index = index % 100;
        
        // The empty branches leave result at its unknown default.
        if (hundreds < 0 || hundreds >= errs.length) {
            
        } else {
            if (index < 0 || index >= errs[hundreds].length) {
                
            } else {
                result = errs[hundreds][index];
            }
        }
        return result;
    }
}
