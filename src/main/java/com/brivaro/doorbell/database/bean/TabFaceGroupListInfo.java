/*
 * Holds one face entry tied to a user and a device: a nullable Long id, two owner keys, the face's
 * name and uid, and an int trust level. Values go in through the six-argument constructor, or
 * through the no-argument one plus setters, and come out through getters. toString prints every
 * field and quotes the four strings.
 */
package com.brivaro.doorbell.database.bean;

public class TabFaceGroupListInfo {
	private Long id;
	private String userName;//	用户名
	private String devId;//	设备ID
	private String faceName;//	姓名
	private String faceUid;//	人脸标识
	private int faceTrustLevel;//  人脸的可信的等级
	
	/**
	 * The last parameter is spelled FaceTrustLevel but feeds the faceTrustLevel field. Passing
	 * null for id leaves it null rather than zero.
	 */
	public TabFaceGroupListInfo(Long id, String userName, String devId,
			String faceName, String faceUid,int FaceTrustLevel) {
		super();
		this.id = id;
		this.userName = userName;
		this.devId = devId;
		this.faceName = faceName;
		this.faceUid = faceUid;
		this.faceTrustLevel = FaceTrustLevel;
	}
	public TabFaceGroupListInfo() {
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
	public String getFaceName() {
		return faceName;
	}
	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
	public String getFaceUid() {
		return faceUid;
	}
	public void setFaceUid(String faceUid) {
		this.faceUid = faceUid;
	}
	public int getFaceTrustLevel() {
		return faceTrustLevel;
	}
	public void setFaceTrustLevel(int faceTrustLevel) {
		this.faceTrustLevel = faceTrustLevel;
	}
	
	@Override
	public String toString() {
		return "TabFaceGroupListInfo{" +
				"id=" + id +
				", userName='" + userName + '\'' +
				", devId='" + devId + '\'' +
				", faceName='" + faceName + '\'' +
				", faceUid='" + faceUid + '\'' +
				", faceTrustLevel=" + faceTrustLevel +
				'}';
	}
}
