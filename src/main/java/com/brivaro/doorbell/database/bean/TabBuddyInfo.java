/*
 * Holds one record of buddy data as plain mutable fields: an id, name and nick strings, role,
 * share and status codes, the cloudstorage and facedetect strings with their face_ and cloud_
 * status, method and origin strings, and favorite, rollover and length settings. Callers fill it
 * in one step through the full constructor, or field by field through the no-argument constructor
 * and the setters. They then read it back through the matching getters. No method checks, converts
 * or combines values, so whatever a setter receives is exactly what its getter returns. The class
 * is Serializable, and toString renders its whole state on one line for logging.
 */
package com.brivaro.doorbell.database.bean;

import java.io.Serializable;

public class TabBuddyInfo implements Serializable {
	/**
	 * Fixed version stamp that Java serialization compares when reading an instance back. While it
	 * stays 1L, streams written before a compatible change such as an added field still
	 * deserialize, and the absent fields are left at their defaults. Changing it makes every older
	 * stream fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A boxed Long rather than long, so it can be null, which is its value after the no-argument
	 * constructor. Code that unboxes getId() must handle that case or it throws
	 * NullPointerException.
	 */
	private  Long id;
	private  String name; 
	private  String nick;
	private  int role;  
	private  String bid;
	/**
	 * isShare and share are two independent ints. Nothing here keeps them consistent, so setting
	 * one never changes the other.
	 */
	private  int isShare;
	private  int share;
	private  String m1_bid;
	private  String uid;
	private  int buddyStatus;
	private  int devUpgradeStatus;
	private  String cloudstorage;
	private  String facedetect;

	private  String userName;

	/**
	 * Kept as an int rather than a boolean, so any int value is accepted and returned as given,
	 * not just 0 or 1.
	 */
	private  int is_standalone;

	private  int default_rollover_day;
	private  String faceapi;
	private  String face_status;
	private  String face_method;
	private  String face_origin;
	private  String cloud_status;
	private  String cloud_method;
	private  String cloud_origin;

	private  String voiceScenario;

	private int favoriteLimit;
	private int payRolloverDay;
	/**
	 * length is a bare number, and its unit is stored separately in lengthUnit. Nothing here
	 * converts between them or checks the pair, so updating one leaves the other as it was.
	 */
	private int length;

	private String lengthUnit;
	private String favoriteSize;
	private int show_pir_warn;
	
	/**
	 * Copies its arguments straight into the fields of the same names, in declaration order, with
	 * no validation, so null strings and a null id are stored as null. The list has runs of
	 * same-typed parameters, for example role, isShare and share, or the face_ and cloud_ strings.
	 * Swapping two neighbours compiles without error, so check positions against the field order
	 * when calling or editing it.
	 */
	public TabBuddyInfo(Long id, String name, String nick, int role, String bid,
						int isShare, int share, String m1_bid, String uid, int buddyStatus,
						int devUpgradeStatus, String cloudstorage, String facedetect, String userName,
						int is_standalone, int default_rollover_day, String faceapi, String face_status,
						String face_method, String face_origin, String cloud_status, String cloud_method,
						String cloud_origin, String voiceScenario, int favoriteLimit, int payRolloverDay,
						int length, String lengthUnit, String favoriteSize, int show_pir_warn) {
		this.id = id;
		this.name = name;
		this.nick = nick;
		this.role = role;
		this.bid = bid;
		this.isShare = isShare;
		this.share = share;
		this.m1_bid = m1_bid;
		this.uid = uid;
		this.buddyStatus = buddyStatus;
		this.devUpgradeStatus = devUpgradeStatus;
		this.cloudstorage = cloudstorage;
		this.facedetect = facedetect;
		this.userName = userName;
		this.is_standalone = is_standalone;
		this.default_rollover_day = default_rollover_day;
		this.faceapi = faceapi;
		this.face_status = face_status;
		this.face_method = face_method;
		this.face_origin = face_origin;
		this.cloud_status = cloud_status;
		this.cloud_method = cloud_method;
		this.cloud_origin = cloud_origin;
		this.voiceScenario = voiceScenario;
		this.favoriteLimit = favoriteLimit;
		this.payRolloverDay = payRolloverDay;
		this.length = length;
		this.lengthUnit = lengthUnit;
		this.favoriteSize = favoriteSize;
		this.show_pir_warn = show_pir_warn;
	}

	/**
	 * Leaves every int field at 0 and every String field and id at null until setters run. A 0
	 * read back later therefore cannot be told apart from a value that was never set.
	 */
	public TabBuddyInfo() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getNick() {
		return this.nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
	
	public int getRole() {
		return this.role;
	}

	public void setRole(int role) {
		this.role = role;
	}
	
	public String getBid() {
		return this.bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}
	
	public int getIsShare() {
		return this.isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	
	public int getShare() {
		return this.share;
	}

	public void setShare(int share) {
		this.share = share;
	}
	
	public String getM1_bid() {
		return this.m1_bid;
	}

	public void setM1_bid(String m1_bid) {
		this.m1_bid = m1_bid;
	}
	
	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public int getBuddyStatus() {
		return this.buddyStatus;
	}

	public void setBuddyStatus(int buddyStatus) {
		this.buddyStatus = buddyStatus;
	}
	
	public int getDevUpgradeStatus() {
		return this.devUpgradeStatus;
	}

	public void setDevUpgradeStatus(int devUpgradeStatus) {
		this.devUpgradeStatus = devUpgradeStatus;
	}
	
	public String getCloudstorage() {
		return this.cloudstorage;
	}

	public void setCloudstorage(String cloudstorage) {
		this.cloudstorage = cloudstorage;
	}

	public String getFacedetect() {
		return this.facedetect;
	}

	public void setFacedetect(String facedetect) {
		this.facedetect = facedetect;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getIs_standalone() {
		return this.is_standalone;
	}

	public void setIs_standalone(int is_standalone) {
		this.is_standalone = is_standalone;
	}

	public int getDefault_rollover_day() {
		return this.default_rollover_day;
	}

	public void setDefault_rollover_day(int default_rollover_day) {
		this.default_rollover_day = default_rollover_day;
	}

	public String getFaceapi() {
		return this.faceapi;
	}

	public void setFaceapi(String faceapi) {
		this.faceapi = faceapi;
	}

	public String getFace_status() {
		return this.face_status;
	}

	public void setFace_status(String face_status) {
		this.face_status = face_status;
	}

	public String getFace_method() {
		return this.face_method;
	}

	public void setFace_method(String face_method) {
		this.face_method = face_method;
	}

	public String getFace_origin() {
		return this.face_origin;
	}

	public void setFace_origin(String face_origin) {
		this.face_origin = face_origin;
	}

	public String getCloud_status() {
		return this.cloud_status;
	}

	public void setCloud_status(String cloud_status) {
		this.cloud_status = cloud_status;
	}

	public String getCloud_method() {
		return this.cloud_method;
	}

	public void setCloud_method(String cloud_method) {
		this.cloud_method = cloud_method;
	}

	public String getCloud_origin() {
		return this.cloud_origin;
	}

	public void setCloud_origin(String cloud_origin) {
		this.cloud_origin = cloud_origin;
	}

	public String getVoiceScenario() {
		return voiceScenario;
	}

	public void setVoiceScenario(String voiceScenario) {
		this.voiceScenario = voiceScenario;
	}

	public int getFavoriteLimit() {
		return favoriteLimit;
	}

	public void setFavoriteLimit(int favoriteLimit) {
		this.favoriteLimit = favoriteLimit;
	}

	public int getPayRolloverDay() {
		return payRolloverDay;
	}

	public void setPayRolloverDay(int payRolloverDay) {
		this.payRolloverDay = payRolloverDay;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getLengthUnit() {
		return lengthUnit;
	}

	public void setLengthUnit(String lengthUnit) {
		this.lengthUnit = lengthUnit;
	}

	public String getFavoriteSize() {
		return favoriteSize;
	}

	public void setFavoriteSize(String favoriteSize) {
		this.favoriteSize = favoriteSize;
	}

	public int getShow_pir_warn() {
		return show_pir_warn;
	}

	public void setShow_pir_warn(int show_pir_warn) {
		this.show_pir_warn = show_pir_warn;
	}

	/**
	 * Builds a one-line dump of the fields in declaration order. String values are wrapped in
	 * single quotes and numbers are left bare. A null String prints as 'null', because string
	 * concatenation turns null into the text null. For example, a fresh instance from the
	 * no-argument constructor yields TabBuddyInfo{id=null, name='null', nick='null', role=0, ...
	 * show_pir_warn=0}.
	 */
	@Override
	public String toString() {
		return "TabBuddyInfo{" +
				"id=" + id +
				", name='" + name + '\'' +
				", nick='" + nick + '\'' +
				", role=" + role +
				", bid='" + bid + '\'' +
				", isShare=" + isShare +
				", share=" + share +
				", m1_bid='" + m1_bid + '\'' +
				", uid='" + uid + '\'' +
				", buddyStatus=" + buddyStatus +
				", devUpgradeStatus=" + devUpgradeStatus +
				", cloudstorage='" + cloudstorage + '\'' +
				", facedetect='" + facedetect + '\'' +
				", userName='" + userName + '\'' +
				", is_standalone=" + is_standalone +
				", default_rollover_day=" + default_rollover_day +
				", faceapi='" + faceapi + '\'' +
				", face_status='" + face_status + '\'' +
				", face_method='" + face_method + '\'' +
				", face_origin='" + face_origin + '\'' +
				", cloud_status='" + cloud_status + '\'' +
				", cloud_method='" + cloud_method + '\'' +
				", cloud_origin='" + cloud_origin + '\'' +
				", voiceScenario='" + voiceScenario + '\'' +
				", favoriteLimit=" + favoriteLimit +
				", payRolloverDay=" + payRolloverDay +
				", length=" + length +
				", lengthUnit='" + lengthUnit + '\'' +
				", favoriteSize='" + favoriteSize + '\'' +
				", show_pir_warn=" + show_pir_warn +
				'}';
	}
}
