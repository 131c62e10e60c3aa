/*
 * Keeps one user's login record: the account keys (openId, tinyId, email, userName, bid, uid), the
 * stored and display passwords, the last login time as text, and three int flags for logged-in
 * state, third-party login and whether the password is MD5. Two constructors fill it differently.
 * The nine-argument one leaves id, userIsLogined, bid and uid unset, while the thirteen-argument
 * one sets every field. Setters and getters pass values through unchanged, and toString prints all
 * thirteen fields.
 */
package com.brivaro.doorbell.database.bean;

/**
 * 用户登录的列表
 */

public class TabLoginUserInfo {
	
	private Long   id;                 // Long 类型的ID
	private String openId;             // 用户登录OpenID
	private String tinyId;             // 用户OpenID转换后的ID号
	private String passWord;           // 用户登录密码
	private String passWdForDisplay;   // 需要在客户端显示的登录密码
	private String loginTime;          // 上一次登录成功的时间
	private int userIsLogined;         // 表示该用户是否在登录状态(1表示登录中，0表示退出登录状态)
	private int userIsThirdPartyLogined;  // 表示该用户是否是第三方登录(1是第三方登录，0是正常登录，正常登录包括了第三方登录成功后直接获取到用户信息并自动注册了本企业的用户的情况)
	/**
	 * passIsMd5 is an int flag with no note of its own. Nothing in the class hashes passWord or
	 * checks it against this flag, so the two stay consistent only if whoever sets them keeps them
	 * so.
	 */
	private int passIsMd5;

	private String email;              //用户注册or登录的邮箱地址

	/**
	 * userName, bid and uid are stored as given with no checks. bid and uid are assigned only by
	 * the thirteen-argument constructor or their setters.
	 */
	private String userName;
    private String bid;
    private String uid;

	/**
	 * Argument order differs from field order: userName comes first and email follows loginTime.
	 * With this constructor id stays null, userIsLogined is 0 and bid and uid stay null. A record
	 * built here therefore reads as logged out until setUserIsLogined(1) is called.
	 */
	public TabLoginUserInfo(String userName, String openId, String tinyId, String passWord, String passWdForDisplay, String loginTime, String email,int userIsThirdPartyLogined, int passIsMd5) {
        this.userName = userName;
        this.openId = openId;
        this.tinyId = tinyId;
        this.passWord = passWord;
        this.passWdForDisplay = passWdForDisplay;
        this.loginTime = loginTime;
        this.email = email;
        this.userIsThirdPartyLogined = userIsThirdPartyLogined;
        this.passIsMd5 = passIsMd5;
    }

    /**
     * Sets all thirteen fields in declaration order. Unlike the nine-argument form, it takes
     * userIsLogined directly and puts userName, bid and uid last.
     */
    public TabLoginUserInfo(Long id, String openId, String tinyId, String passWord, String passWdForDisplay,
                            String loginTime, int userIsLogined, int userIsThirdPartyLogined, int passIsMd5,
                            String email, String userName, String bid, String uid) {
		super();
		this.id = id;
		this.openId = openId;
		this.tinyId = tinyId;
		this.passWord = passWord;
		this.passWdForDisplay = passWdForDisplay;
		this.loginTime = loginTime;
		this.userIsLogined = userIsLogined;
		this.userIsThirdPartyLogined = userIsThirdPartyLogined;
		this.passIsMd5 = passIsMd5;
		this.email = email;
        this.userName = userName;
        this.bid = bid;
        this.uid = uid;
	}
	public TabLoginUserInfo() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getTinyId() {
		return tinyId;
	}
	public void setTinyId(String tinyId) {
		this.tinyId = tinyId;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getPassWdForDisplay() {
		return passWdForDisplay;
	}
	public void setPassWdForDisplay(String passWdForDisplay) {
		this.passWdForDisplay = passWdForDisplay;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public int getUserIsLogined() {
		return userIsLogined;
	}
	public void setUserIsLogined(int userIsLogined) {
		this.userIsLogined = userIsLogined;
	}
	public int getUserIsThirdPartyLogined() {
		return userIsThirdPartyLogined;
	}
	public void setUserIsThirdPartyLogined(int userIsThirdPartyLogined) {
		this.userIsThirdPartyLogined = userIsThirdPartyLogined;
	}
	public int getPassIsMd5() {
		return passIsMd5;
	}
	public void setPassIsMd5(int passIsMd5) {
		this.passIsMd5 = passIsMd5;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
    public String getUserName() {
        return userName;
    }
	
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public String getBid() {
        return bid;
    }
    public void setBid(String bid) {
        this.bid = bid;
    }
    
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    
    @Override
    public String toString() {
        return "TabLoginUserInfo{" +
                "id=" + id +
                ", openId='" + openId + '\'' +
                ", tinyId='" + tinyId + '\'' +
                ", passWord='" + passWord + '\'' +
                ", passWdForDisplay='" + passWdForDisplay + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", userIsLogined=" + userIsLogined +
                ", userIsThirdPartyLogined=" + userIsThirdPartyLogined +
                ", passIsMd5=" + passIsMd5 +
                ", email='" + email + '\'' +
                ", userName='" + userName + '\'' +
                ", bid='" + bid + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

}
