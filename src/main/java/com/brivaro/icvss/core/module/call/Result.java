/*
 * Carries up to four integer result codes, and the first one decides the outcome: getCode returns
 * it, isSuccess tests it, and toString packs all stored codes into one hexadecimal number. The
 * constants group codes by hundreds so that ReasonTable can turn the 4000 range into text, while
 * codes such as 2000, 2001, 5001 and 5002 fall outside that range and map to unknown there.
 */
package com.brivaro.icvss.core.module.call;

import java.io.Serializable;

/**
 * 应答结果,代表操作成功或失败,成功则表示拨打成功,
 * 失败则包括未应答,超时,网络异常等错误类型
 */
public class Result implements Serializable {
	private static final long serialVersionUID = (long) 8271489357608820770l;

 	/**
 	 * Both SUCCESS_CODE 0 and SUCCESS 4000 count as success in isSuccess.
 	 */
 	public static final int SUCCESS_CODE = 0;
	public static final int SUCCESS = 4000;
	public static final int BEGIN = -1;
	
	//错误码
	public static final int UNKNOWN = 4001;  // TODO unknown error
	/**
	 * TIMEOUT and NETWORK_ERROR are the codes CallSession reports for a timed-out session and for
	 * a transport with no channel.
	 */
	public static final int TIMEOUT = 4002;
	public static final int NETWORK_ERROR = 4003;//网络不可用

	public static final int JERR_UNKNOWN = 2000;
	public static final int JERR_UNREADY = 2001;
	public static final int SID_CONFLICT = 5001;
	public static final int TOOMANY_CALLS = 5002;

    
    public static final int UNAUTHORIZED = 4100; //用户未认证
    public static final int WRONG_PASSWD = 4101 ; // 用户密码错
    public static final int NOTFOUND_USR = 4401; //   未找到用户
    public static final int MISS_USRNAME = 4300; //   参数缺少用户名
    public static final int WRONG_NC = 4104;
    public static final int MISS_NC = 4105;
    public static final int WRONG_URI = 4106;
    public static final int MISS_URI = 4107;
    public static final int MISS_RESP = 4108;
    public static final int WRONG_CNONCE = 4109;
    public static final int MISS_CNONCE = 4110;
    public static final int USER_LOCKED = 4111;
    
    
	public static final int    TOOSHORT_USERNAME =4200;    //  用户名太短
	public static final int	   TOOLONG_USERNAME =4201;     //用户名太长
	public static final int	   ALLDIGITAL_USERNAME =4202;  // 用户名不能全为数字 
	public static final int	   TOOSHORT_PASSWD =4203;      //  密码不能太短
	public static final int	   TOOLONG_PASSWD =4204;       // 密码太长
	public static final int	   TOOSIMPLE_PASSWD =4205;     //  密码太简单
	public static final int	   MALF_EMAIL =4206;           //  邮箱格式错误
	public static final int	   MALF_MOBILE =4207;           //手机号格式错误
	
	public static final int    MISS_PASSWD = 4301;//   参数缺少密码
	public static final int    MISS_EMAIL = 4302;//   参数缺少email
	public static final int    MISS_MOBILE = 4303;//   参数缺少mobile 
	public static final int    MISS_AUTHCODE = 4304;//   参数缺少authcode  
	public static final int    MISS_METHOD = 4305; //   参数缺少method
	public static final int    MISS_TO = 4306;//   参数缺少to
	public static final int    MISS_FROM = 4307;//   参数缺少from
	public static final int    MISS_CHECKCODE = 4308;//   参数缺少checkcode
	public static final int    MISS_UID = 4309;//   参数缺少uid
	public static final int    MISS_TOKEN = 4310;//   参数缺少token
	public static final int    MISS_TYPE = 4311;//   参数缺少type
	public static final int    MISS_FID = 4312;//   参数缺少fid
	
	public static final int    NOTFOUND_LOGINNAME = 4102; // 未找到登录名  
	public static final int    MISS_LOGINNAME = 4103; // 参数缺少登录名    
	public static final int    NOTFOUND_DEVICE = 4402;//   未找到设备
	public static final int    NOTFOUND_PIC = 4403;//   未找到头像图片   
	public static final int    EXIST_USER = 4404;//   用户名已存在 
	public static final int    EXIST_EMAIL = 4405;//   邮箱已存在 
	public static final int    EXIST_MOBILE = 4406;//   手机号已存在
	public static final int    DUPLICATE_OPERA = 4407;//   重复操作
	public static final int    PEER_OFFLINE = 4400;//   对端不在线
	
	
	public static final int    INTERNAL_ERROR = 4500;//   内部错误  
	public static final int    SENDEMAIL_FAILED = 4501;// 向此邮箱中发送邮件失败
	public static final int    DB_INSERT_FAILED = 4502;// 数据库去插入失败
	public static final int    DB_SELECT_FAILED = 4503;//数据库查找失败
	public static final int    DB_UPDATE_FAILED = 4504;//数据库更新失败
	public static final int    LOGIN_EMAIL_FAILED = 4505;//邮箱登录服务器失败失败
	
	public static final int    UNDEFINED_METHOD = 4600;//未定义的函数  
	public static final int    UNLOGIN = 4601;//未登录
	public static final int    UNAUTHORIZED_METHOD = 4602;// 未被批准的函数
	public static final int    WRONG_AUTHCODE = 4603;// 错误的验证码  
	public static final int    WRONG_CHECKCODE = 4604;// 错误的校验码
	public static final int    WRONG_TOKEN = 4605;// 错误的token
	public static final int    EXPIRED_AUTHCODE = 4606;//过期的验证码
	public static final int    EXPIRED_TOKEN = 4607;//过期的token
	public static final int    UNSUPPORTED = 4608;// 请求暂不被支持 
	
 
    /**
     * Storage is created lazily with four slots; count is how many are filled and never goes above
     * four.
     */
    private Integer []codes = null;
    private int count = 0;
    
    public Result() {
	}

    /**
     * Stores the given code as the first, deciding code.
     */
    public Result(int code) {
        if (codes == null) {
            // Four slots match the cap that add enforces.
            codes = new Integer[4];
        }
        codes[count++] = code;
    }

    /**
     * Appends a code while fewer than four are held; a fifth or later code is dropped without
     * notice, so the first code still decides.
     */
    public void add(int code) {
        if (codes == null)
            codes = new Integer[4];

        if (count >= 4)
            return;

        codes[count++] = code;
    }

    /**
     * An empty Result reports UNKNOWN, 4001, rather than success.
     */
    public long getCode() {
    	long result = UNKNOWN;
        if (count > 0 && codes[0] != null) {
            result = codes[0];
        }

        return result;
    }
    
    /**
     * Only the first code is checked, so a Result whose later codes are errors still counts as
     * success; an empty Result does not.
     */
    public boolean isSuccess() {
        if (count > 0 && codes[0] != null
                && (codes[0] == SUCCESS || codes[0] == 0)) {
            return true;
        }
        return false;
    }
    
	//TODO
	public String getReason(){
		return "TODO";
	}
	
    /**
     * Each code takes 16 bits, with the first code highest: codes 4002 and 4003 are 0xFA2 and
     * 0xFA3, giving fa20fa3. Four codes fill the 64-bit long, and an empty Result prints 0.
     */
    @Override
    public  String toString() {
    	long result = 0;
    	for(int i = 0; i < count; i++){
    		result = (result << 16) | codes[i];
    	}
        return Long.toHexString(result);
    }
}
