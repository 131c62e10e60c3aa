/*
 * Models one bound 433 alarm device record and builds it from JSON. The string constants name the
 * record's columns and the fields hold one row. get433DeviceForJson reads sn, enable and nick from
 * a JSON object and fills a new instance with them, together with the bid and username passed in.
 */
package com.brivaro.icvss.core.module.settings;

import com.brivaro.icvss.utils.ELog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AlarmDeviceFor433 {

	/**
	 * 绑定433数据库表列常量定义
	 */
	public static final String ID = "_id";
	public static final String SN = "sn";
	public static final String NICKNAME = "nickname";
	public static final String ENABLEMD = "enablemd";
	public static final String NID = "nid";
	public static final String BID = "bid";
	public static final String USERNAME = "username";
	
	
	
	private int _id;
	private String sn;
	private String nickName;
	private int enablemd;
	private String bid;
	private String username;
	
	
	
	
	public AlarmDeviceFor433() {
		super();
	}
	
	
	
	public AlarmDeviceFor433(int _id, String sn, String nickName,
			int enablemd, String nid, String bid,String username) {
		super();
		this._id = _id;
		this.sn = sn;
		this.nickName = nickName;
		this.enablemd = enablemd;
		this.bid = bid;
		this.username = username;
	}


	/**
	 * _id is not assigned here and stays 0.
	 */
	public AlarmDeviceFor433(String sn, String nickName,
			int enablemd, String nid, String bid, String username) {
		super();
		this.nickName = nickName;
		this.enablemd = enablemd;
		this.sn = sn;
		this.bid = bid;
		this.username = username;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getEnablemd() {
		return enablemd;
	}

	public void setEnablemd(int enablemd) {
		this.enablemd = enablemd;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}







	@Override
	public String toString() {
		return "AlarmDeviceFor433 [_id=" + _id + ", sn=" + sn + ", nickName="
				+ nickName + ", enablemd=" + enablemd + ", bid=" + bid
				+ ", username=" + username + "]";
	}




	/**
	 * 
	 * @Title: get433DeviceForJson
	 * @Description:通过433 json 数据填充433对象模型
	 *
	 * @return AlarmDeviceFor433
	 */
	public AlarmDeviceFor433 get433DeviceForJson(JSONObject jsonObjectDeleteDevice,String bid,String username){
		// Works on a new instance and never reads or changes the receiver's fields. optString
		// yields an empty string for a missing key, so a JSON object without sn gives an empty sn.
		String sn = jsonObjectDeleteDevice.optString("sn");
		int enable = jsonObjectDeleteDevice.optInt("enable",-1);
		String nick = jsonObjectDeleteDevice.optString("nick");
		AlarmDeviceFor433 item433 = new AlarmDeviceFor433();
		// The nickname falls back to the serial when nick is missing, empty or whitespace only;
		// for example {"sn":"A1","nick":"  "} gives nickName "A1".
		String nickName = sn;
		if(StringUtils.isNotBlank(nick)){
			nickName = nick;
		}
		item433.setBid(bid);
		item433.setSn(sn);
		item433.setNickName(nickName);
		item433.setUsername(username);
		// optInt returns the -1 default when enable is missing or not a number; that case is
		// logged and stored as 0, so the stored flag is never -1.
		if(enable == -1){
			ELog.e("", " get433DeviceForJson enable == -1 !! ");
			enable = 0;
		}
		item433.setEnablemd(enable);
		return item433;
	}
	
	
}
