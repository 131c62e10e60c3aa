/*
 * Records, per user and device, a date flag and two int flags: one for whether a dialog was popped
 * up and one for low battery. The six-argument constructor sets every field; the no-argument one
 * plus setters builds the record step by step.
 */
package com.brivaro.doorbell.database.bean;

/*
 *  低电量设备类
 */
public class TabLowBatDevInfo {
	private Long id;
	private String userName;
	private String devId;  //设备ID
	/**
	 * dateFlag is held as text and never parsed here. isPopUpDialog and isLowBattery are ints with
	 * no enforced range and are 0 by default.
	 */
	private String dateFlag;
	private int isPopUpDialog; 
	private int isLowBattery;  //是否是低电量设备
	
	public TabLowBatDevInfo(Long id, String userName, String devId,
			String dateFlag, int isPopUpDialog, int isLowBattery) {
		super();
		this.id = id;
		this.userName = userName;
		this.devId = devId;
		this.dateFlag = dateFlag;
		this.isPopUpDialog = isPopUpDialog;
		this.isLowBattery = isLowBattery;
	}
	public TabLowBatDevInfo() {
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
	public String getDevId() {
		return devId;
	}
	public void setDevId(String devId) {
		this.devId = devId;
	}
	public String getDateFlag() {
		return dateFlag;
	}
	public void setDateFlag(String dateFlag) {
		this.dateFlag = dateFlag;
	}
	public int getIsPopUpDialog() {
		return isPopUpDialog;
	}
	public void setIsPopUpDialog(int isPopUpDialog) {
		this.isPopUpDialog = isPopUpDialog;
	}
	public int getIsLowBattery() {
		return isLowBattery;
	}
	public void setIsLowBattery(int isLowBattery) {
		this.isLowBattery = isLowBattery;
	}
	
	/**
	 * No equals is overridden, so two records for the same device are distinct objects even when
	 * toString prints identical text.
	 */
	@Override
	public String toString() {
		return "TabLowBatDevInfo{" +
				"id=" + id +
				", userName='" + userName + '\'' +
				", devId='" + devId + '\'' +
				", dateFlag='" + dateFlag + '\'' +
				", isPopUpDialog=" + isPopUpDialog +
				", isLowBattery=" + isLowBattery +
				'}';
	}
}
