/*
 * Holds one row of per-user limit data: a nullable Long id, the user name, uid and token, an int
 * type, a time kept as text, an int islimit flag and three reserved slots of String, int and
 * boolean. The ten-argument constructor fills every field in declaration order. The no-argument
 * one leaves the strings and id null, the ints 0 and the boolean false. Getters and setters pass
 * values through unchanged, and toString lists all ten fields.
 */
package com.brivaro.doorbell.database.bean;

public class TabIntegralLimitInfo {
	private Long id;
	private String userName;
	private String userUid;
	private String userToken;
	/**
	 * type is an unchecked int. No equals or hashCode is overridden, so two instances with
	 * identical field values are still unequal objects.
	 */
	private int type;
	/**
	 * time is plain text. No method here parses or validates it, so its format is whatever the
	 * caller stores.
	 */
	private String time;
	/**
	 * islimit is an int, not a boolean, and the class puts no range on it.
	 */
	private int islimit;
	private String reservedStr;
	private int reservedInt;
	private boolean reservedBoolean;
	
	public TabIntegralLimitInfo(Long id, String userName, String userUid,
			String userToken, int type, String time, int islimit,
			String reservedStr, int reservedInt, boolean reservedBoolean) {
		super();
		this.id = id;
		this.userName = userName;
		this.userUid = userUid;
		this.userToken = userToken;
		this.type = type;
		this.time = time;
		this.islimit = islimit;
		this.reservedStr = reservedStr;
		this.reservedInt = reservedInt;
		this.reservedBoolean = reservedBoolean;
	}
	public TabIntegralLimitInfo() {
		super();
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserUid() {
		return userUid;
	}
	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getIslimit() {
		return islimit;
	}
	public void setIslimit(int islimit) {
		this.islimit = islimit;
	}
	public String getReservedStr() {
		return reservedStr;
	}
	public void setReservedStr(String reservedStr) {
		this.reservedStr = reservedStr;
	}
	public int getReservedInt() {
		return reservedInt;
	}
	public void setReservedInt(int reservedInt) {
		this.reservedInt = reservedInt;
	}
	public boolean getReservedBoolean() {
		return reservedBoolean;
	}
	public void setReservedBoolean(boolean reservedBoolean) {
		this.reservedBoolean = reservedBoolean;
	}
	
	@Override
	public String toString() {
		return "TabIntegralLimitInfo{" +
				"id=" + id +
				", userName='" + userName + '\'' +
				", userUid='" + userUid + '\'' +
				", userToken='" + userToken + '\'' +
				", type=" + type +
				", time='" + time + '\'' +
				", islimit=" + islimit +
				", reservedStr='" + reservedStr + '\'' +
				", reservedInt=" + reservedInt +
				", reservedBoolean=" + reservedBoolean +
				'}';
	}
}
