/*
 * Holds one smart lock message: two peripheral type/value pairs, a state code, raw create and
 * alarm times as text, a converted alarmDateTime, the lock, operator and gateway ids, the user it
 * arrived for, a service context, and a selection flag. Instances come from four constructors or
 * from createSmartLockMessageInfo. That method reads a ZigbeeLockInfo, turns its long times into
 * text and builds a new instance through the thirteen-argument constructor. It does not touch the
 * instance it is called on, so any instance, even an empty one, can serve as the receiver.
 */
package com.brivaro.doorbell.database.bean;

import com.brivaro.doorbell.tools.file.DateTimeUtil;
import com.brivaro.icvss.core.module.zigbee.ZigbeeLockInfo;
import com.brivaro.icvss.utils.ELog;

import java.util.Date;

/**
 *   智能设备消息信息
 */
public class TabSmartLockMessageInfo {

	private Long     id;
	private int      p1_type;//外设1类型
	private int      p1_num;//外设1数值
	private int      p2_type;//外设2类型
	private int      p2_num;//外设2数值
	/**
	 * state and the p1/p2 values are raw ints copied straight from their source. No code here maps
	 * them to meanings.
	 */
	private int      state; //状态
    private String   create;//创建时间
    private String   time;//告警时间	
    private String  alarmDateTime;  //将服务器原生数字格式的时间转化为日期时间
	private String   lid; //锁设备ID
	private String   oid;//	操作员ID
	private String   devid;//网关ID
	private String   userName;  //SmartMessageInfo 是哪个用户当前登录通知进来的
	private String   serviceContext;
	
	//***************get & set ******************//
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getAlarmDateTime() {
		return alarmDateTime;
	}

	public void setAlarmDateTime(String alarmDateTime) {
		this.alarmDateTime = alarmDateTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCreate() {
		return create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getP2_num() {
		return p2_num;
	}

	public void setP2_num(int p2_num) {
		this.p2_num = p2_num;
	}

	public int getP2_type() {
		return p2_type;
	}

	public void setP2_type(int p2_type) {
		this.p2_type = p2_type;
	}

	public int getP1_num() {
		return p1_num;
	}

	public void setP1_num(int p1_num) {
		this.p1_num = p1_num;
	}

	public int getP1_type() {
		return p1_type;
	}

	public void setP1_type(int p1_type) {
		this.p1_type = p1_type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
    
	/**
	 * isSelected is set by no constructor, so it is false on every new instance, including those
	 * returned by createSmartLockMessageInfo.
	 */
	private boolean isSelected; //是否选中
    
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * This fourteen-argument form sets every field except isSelected, in declaration order
	 * starting with id.
	 */
	public TabSmartLockMessageInfo(Long id, int p1_type, int p1_num, int p2_type, int p2_num, int state, String create,
			String time, String alarmDateTime, String lid, String oid, String devid, String userName,
			String serviceContext) {
		super();
		this.id = id;
		this.p1_type = p1_type;
		this.p1_num = p1_num;
		this.p2_type = p2_type;
		this.p2_num = p2_num;
		this.state = state;
		this.create = create;
		this.time = time;
		this.alarmDateTime = alarmDateTime;
		this.lid = lid;
		this.oid = oid;
		this.devid = devid;
		this.userName = userName;
		this.serviceContext = serviceContext;
	}

	public TabSmartLockMessageInfo() {
		super();
	}  
	
	//jsonObj数据
	public TabSmartLockMessageInfo(String lid, String oid, int state, int p1_type, int p1_num, int p2_type, int p2_num,
			String time, String devid, String userName, String create) {
		super();
		this.lid = lid;
		this.oid = oid;
		this.state = state;
		this.p1_type = p1_type;
		this.p1_num = p1_num;
		this.p2_type = p2_type;
		this.p2_num = p2_num;
		this.time = time;
		this.devid = devid;
		this.userName = userName;
		this.create = create;
	}

	//jsonObj数据
	public TabSmartLockMessageInfo(String lid, String oid, int state, int p1_type, int p1_num, int p2_type, int p2_num,
			String time, String devid, String userName, String create, String alarmDateTime, String serviceContext) {
		super();
		this.lid = lid;
		this.oid = oid;
		this.state = state;
		this.p1_type = p1_type;
		this.p1_num = p1_num;
		this.p2_type = p2_type;
		this.p2_num = p2_num;
		this.time = time;
		this.devid = devid;
		this.userName = userName;
		this.create = create;
		this.alarmDateTime = alarmDateTime;
		this.serviceContext = serviceContext;
	}
	
	//ZigbeeLockInfo数据
	public TabSmartLockMessageInfo createSmartLockMessageInfo(ZigbeeLockInfo zigbeeLockInfo, String userName) {
		// A null source is logged under the greenDAO tag and yields null instead of an exception,
		// so the caller must check the result.
		if (zigbeeLockInfo == null) {
			ELog.e("greenDAO", " createSmartLockMessageInfo ZigbeeLockInfo is Null ");
			return null;
		}
		String w_devid = zigbeeLockInfo.getDevId();
		String w_oid = zigbeeLockInfo.getOid();
		int w_p1_type = zigbeeLockInfo.getP1Type(); //外设1类型
		int w_p1_num = zigbeeLockInfo.getP1Num(); //外设1数值
		int w_p2_type = zigbeeLockInfo.getP2Type(); //外设2类型
		int w_p2_num = zigbeeLockInfo.getP2Num(); //外设2数值
		int w_state = zigbeeLockInfo.getState(); //状态
		long w_time = zigbeeLockInfo.getTime(); //告警时间	
		long w_create = zigbeeLockInfo.getCreate(); //创建时间
		// Both long times become decimal text without formatting: a time of 1500 is stored as
		// "1500".
		String w_str_time = String.valueOf(w_time);
		String w_str_create = String.valueOf(w_create);
		String w_lid = zigbeeLockInfo.getLid();
		String w_context = zigbeeLockInfo.getContext();
		// new Date(w_time) reads the long as milliseconds since the epoch. The Date returned by
		// DateTimeUtil.getFormatDateToDate is then turned back into its millisecond count and
		// stored as text, so alarmDateTime holds a number string, not a formatted date.
		Date sDate = DateTimeUtil.getFormatDateToDate(new Date(w_time));
		String alarmDateTime = String.valueOf(sDate.getTime());
		// userName comes from the argument, not from zigbeeLockInfo, and id stays null in the
		// result.
		return new TabSmartLockMessageInfo(w_lid, w_oid, w_state, w_p1_type, w_p1_num, w_p2_type, w_p2_num, w_str_time, w_devid, userName, w_str_create, alarmDateTime, w_context);
	}

	public String getServiceContext() {
		return serviceContext;
	}

	public void setServiceContext(String serviceContext) {
		this.serviceContext = serviceContext;
	}

	@Override
	public String toString() {
		return "TabSmartLockMessageInfo{" +
				"id=" + id +
				", p1_type=" + p1_type +
				", p1_num=" + p1_num +
				", p2_type=" + p2_type +
				", p2_num=" + p2_num +
				", state=" + state +
				", create='" + create + '\'' +
				", time='" + time + '\'' +
				", alarmDateTime='" + alarmDateTime + '\'' +
				", lid='" + lid + '\'' +
				", oid='" + oid + '\'' +
				", devid='" + devid + '\'' +
				", userName='" + userName + '\'' +
				", serviceContext='" + serviceContext + '\'' +
				", isSelected=" + isSelected +
				'}';
	}
}
