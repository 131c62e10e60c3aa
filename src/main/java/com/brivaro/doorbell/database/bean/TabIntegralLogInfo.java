/*
 * Stores one credits log entry for a user: a nullable Long id, the user name, a Long creditsTime,
 * the credits value and memo as text, and a day string. All six fields are set by the full
 * constructor or one at a time by setters. Nothing is derived or validated.
 */
package com.brivaro.doorbell.database.bean;

public class TabIntegralLogInfo {
	private Long id;
	private String userName;
	/**
	 * creditsTime is a boxed Long, so it can be null, and toString then prints null for it.
	 * creditsValue is text, so any arithmetic on it needs parsing by the caller.
	 */
	private Long creditsTime;
	private String creditsValue;
	private String creditsMemo;
	private String dayTimeStr;
	
	public TabIntegralLogInfo(Long id, String userName, Long creditsTime,
			String creditsValue, String creditsMemo, String dayTimeStr) {
		super();
		this.id = id;
		this.userName = userName;
		this.creditsTime = creditsTime;
		this.creditsValue = creditsValue;
		this.creditsMemo = creditsMemo;
		this.dayTimeStr = dayTimeStr;
	}
	public TabIntegralLogInfo() {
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
	public Long getCreditsTime() {
		return creditsTime;
	}
	public void setCreditsTime(Long creditsTime) {
		this.creditsTime = creditsTime;
	}
	public String getCreditsValue() {
		return creditsValue;
	}
	public void setCreditsValue(String creditsValue) {
		this.creditsValue = creditsValue;
	}
	public String getCreditsMemo() {
		return creditsMemo;
	}
	public void setCreditsMemo(String creditsMemo) {
		this.creditsMemo = creditsMemo;
	}
	public String getDayTimeStr() {
		return dayTimeStr;
	}
	public void setDayTimeStr(String dayTimeStr) {
		this.dayTimeStr = dayTimeStr;
	}
	
	@Override
	public String toString() {
		return "TabIntegralLogInfo{" +
				"id=" + id +
				", userName='" + userName + '\'' +
				", creditsTime=" + creditsTime +
				", creditsValue='" + creditsValue + '\'' +
				", creditsMemo='" + creditsMemo + '\'' +
				", dayTimeStr='" + dayTimeStr + '\'' +
				'}';
	}
}
