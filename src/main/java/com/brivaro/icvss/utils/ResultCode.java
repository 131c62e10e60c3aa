/*
 * Defines integer result codes, most in a 4xxx scheme grouped by hundreds, and a small value
 * object that collects up to four codes. Only the first code added decides getCode and isSuccess;
 * later codes show up only in toString, which packs them all into one hex number. With no code,
 * getCode falls back to UNKNOWN and isSuccess is false.
 */
package com.brivaro.icvss.utils;

public class ResultCode {

    // special defines
    public static final int BEGIN = -1;

    /**
     * isSuccess accepts both this value and SUCCESS.
     */
    public static final int SUCCESS_NEW = 0;

    // 4[XXX][CC]
    public static final int SUCCESS = 4000;
    public static final int NETWORK_ERROR = 4003; // error in network

    public static final int TIMEOUT = 4002; // operate timeout
    public static final int FAILED = 4004; // operation failed
    public static final int UNKNOWN = 4001; // unknown error (default result)
    public static final int ERROR = 4005;

    public static final int UNAUTHORIZED = 4100;
    public static final int WRONG_PASSWD = 4101;
    public static final int NOTFOUND_LOGINNAME = 4102; // request but not found
    public static final int MISS_LOGINNAME = 4103;
    public static final int WRONG_NC = 4104;
    public static final int MISS_NC = 4105;
    public static final int WRONG_URI = 4106;
    public static final int MISS_URI = 4107;
    public static final int MISS_RESP = 4108; // response not found;
    public static final int WRONG_CNONCE = 4109;
    public static final int MISS_CNONCE = 4110; // cnonce not found;
    public static final int USER_LOCKED = 4111;
    public static final int INVALID_ROLE = 4112;
    public static final int INVALID_NAME = 4113;
    public static final int INVALID_PASSWD = 4114;

    public static final int TOOSHORT_USERNAME = 4200;
    public static final int TOOLONG_USERNAME = 4201;
    public static final int ALLDIGITAL_USERNAME = 4202;
    public static final int TOOSHORT_PASSWD = 4203;
    public static final int TOOLONG_PASSWD = 4204;
    public static final int TOOSIMPLE_PASSWD = 4205;
    public static final int MALF_EMAIL = 4206;
    public static final int MALF_MOBILE = 4207;
    public static final int MALF_USERNAME = 4208;

    public static final int MISS_USRNAME = 4300;
    public static final int MISS_PASSWD = 4301;
    public static final int MISS_EMAIL = 4302;
    public static final int MISS_MOBILE = 4303;
    public static final int MISS_AUTHCODE = 4304;
    public static final int MISS_METHOD = 4305; // message lack some important
                                                // field.
    public static final int MISS_TO = 4306;
    public static final int MISS_FROM = 4307;
    public static final int MISS_CHECKCODE = 4308;
    public static final int MISS_UID = 4309;
    public static final int MISS_TOKEN = 4310;
    public static final int MISS_TYPE = 4311;
    public static final int MISS_FID = 4312;
    public static final int MISS_ROLE = 4313;
    public static final int MISS_BID = 4314;

    public static final int PEER_OFFLINE = 4400; // server refuse ever
                                                // because peer offline.
    public static final int NOTFOUND_USR = 4401;
    public static final int NOTFOUND_DEVICE = 4402;
    public static final int NOTFOUND_PIC = 4403;
    public static final int EXIST_USER = 4404;
    public static final int EXIST_EMAIL = 4405;
    public static final int EXIST_MOBILE = 4406;
    public static final int DUPLICATE_OPERA = 4407;
    public static final int NOTFOUND_EMAIL = 4408;
    public static final int NOTFOUND_AUTHIMG = 4409;
    public static final int NOTFOUND_TASKID = 4410;
    public static final int OTHER_LOGIN = 4411;
    public static final int NOTFOUND_NAME = 4412;
    public static final int INVALID_BUDDY = 4413;
    public static final int NOTFOUND_PHONE_NUM = 4414;
    public static final int INTERNAL_ERROR = 4500;
    public static final int SENDEMAIL_FAILED = 4501;// to send email failed....
    public static final int DB_INSERT_FAILED = 4502;
    public static final int DB_SELECT_FAILED = 4503;
    public static final int DB_UPDATE_FAILED = 4504;
    public static final int LOGIN_EMAIL_FAILED = 4505;
    public static final int DB_DELETE_FAILED = 4506;
    public static final int UNDEFINED_METHOD = 4600; // user send an
                                                    // undifined
                                                    // method.
    public static final int UNLOGIN = 4601;
    public static final int UNAUTHORIZED_METHOD = 4602;

    public static final int WRONG_AUTHCODE = 4603;
    public static final int WRONG_CHECKCODE = 4604;

    public static final int EXPIRED_CHECKCODE = 4605;
    public static final int EXPIRED_AUTHCODE = 4606;
    public static final int EXPIRED_TOKEN = 4607;

    public static final int UNSUPPORTED = 4608;
    public static final int INVALID_TOKEN = 4609;
    public static final int EXPIRED_SESSION = 4610;
    public static final int BIND_REJECK = 4611;

    public static final int ACCOUNT_BOUND_WARNING = 0x1F5;

    //新增错误码
    public static final int USERNAME_PWD_ERROR = 0x157C;
    public static final int SERVER_ERROR_TWO = 0x157F;
    public static final int SID_CONFLICT = 0x1389;
    public static final int TOOMANY_CALLS = 0x138A;
    public static final int CODE_UNKNOWN = 0x1387;


    /**
     * Like the 2000-range codes below, it falls outside ResultReason's tables, so getReason yields
     * unknown for it.
     */
    public static final int SERVER_ERROR = -4000;

    // extend error group
    public static final int JERR_UNKNOWN = 2000;
    public static final int JERR_UNREADY = 2001;//client and server data not ready

    /**
     * Allocated with four slots on first use; count is how many are filled and is also the index
     * of the next free slot.
     */
    private Integer[] codes = null;
    private int count = 0;

    /**
     * Leaves the object empty: codes null and count zero.
     */
    public ResultCode() {

    }

    /**
     * Starts with one code already in slot 0 and count 1.
     */
    public ResultCode(int code) {
        this.codes = new Integer[4];
        codes[count++] = code;
    }

    /**
     * Appends in order; once four codes are stored, further calls are dropped without notice, so
     * the first code never changes.
     */
    public void add(int code) {
        if (this.codes == null) {
            this.codes = new Integer[4];
        }
        if (count >= this.codes.length) {
            return;
        }
        codes[count++] = code;
    }

    /**
     * Returns the first code added, or UNKNOWN for an empty object.
     */
    public int getCode() {
        if (count <= 0)
            return UNKNOWN;

        if (codes != null && codes[0] != null)
            return codes[0];
        else
            return UNKNOWN;

    }

    /**
     * Looks only at the first code: new ResultCode(SUCCESS) followed by add(FAILED) still counts
     * as success. The Integer is unboxed, so the comparison is by value.
     */
    public boolean isSuccess() {
        return count > 0 && codes != null && codes[0] != null
                && (codes[0] == SUCCESS || codes[0] == SUCCESS_NEW);
    }

    @Override
    public String toString() {
        long code = 0;
        for (int i = 0; i < this.count; i++) {
            code <<= 16;
            code |= codes[i];
        }
        return Long.toHexString(code);
    }

    /**
     * Fixed top of the 4xxx range.
     */
    public static int getMaxCode() {
        return 4999;
    }
    
    public String getReason(){
        String msg = "TODO";
        return msg;
    }
};
