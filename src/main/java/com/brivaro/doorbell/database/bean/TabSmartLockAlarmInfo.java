/*
 * Holds one lock alarm: an alarm id and int code, raw time and create strings, a converted
 * alarmDateTime, the lock and gateway ids, the user it came in for and a service context string.
 * It also holds paging fields (start, end, offset, limit) and a selection flag. The alarm fields
 * come in through two constructors, while the paging fields and isSelected are reachable only
 * through setters. toString prints all fifteen fields, including those that no constructor sets.
 */
package com.brivaro.doorbell.database.bean;

public class TabSmartLockAlarmInfo {
    private Long     id;
    private String   aid;//告警ID
    private int      alarm;//告警码
    private String   time;//告警时间
    private String   create;//创建时间
    /**
     * The conversion the note describes happens outside this class. The setter and constructors
     * store the string exactly as passed.
     */
    private String  alarmDateTime;  //将服务器原生数字格式的告警时间转化为日期时间
    private String   lid;//锁设备ID
    private String   devid;//网关ID
    private String   userName;  //SmartLock 是哪个用户当前登录通知进来的
    private String   serviceContext;


    /**
     * start, end, offset and limit are Strings, so any numeric paging use needs parsing. They
     * default to null, and no constructor assigns them.
     */
    private String start;//起始编号

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    private String end;//结束编号
    private String offset;//分页偏移量
    private String limit;//分页大小

    /**
     * isSelected is false in every new instance because no constructor sets it. Only setSelected
     * changes it.
     */
    private boolean isSelected; //是否选中

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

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

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceContext() {
        return serviceContext;
    }

    public void setServiceContext(String serviceContext) {
        this.serviceContext = serviceContext;
    }

    /**
     * This ten-argument form sets every alarm field in declaration order, including id. The paging
     * fields and isSelected keep their defaults.
     */
    public TabSmartLockAlarmInfo(Long id, String aid, int alarm, String time, String create, String alarmDateTime, String lid, String devid, String userName, String serviceContext) {
        this.id = id;
        this.aid = aid;
        this.alarm = alarm;
        this.time = time;
        this.create = create;
        this.alarmDateTime = alarmDateTime;
        this.lid = lid;
        this.devid = devid;
        this.userName = userName;
        this.serviceContext = serviceContext;
    }

    public TabSmartLockAlarmInfo() {
        super();
    }

    /**
     * This form takes lid first and puts userName before create, devid and alarmDateTime, so its
     * order differs from the ten-argument one, and it leaves id null. Two String arguments swapped
     * by position still compile, so match each argument by name when calling.
     */
    public TabSmartLockAlarmInfo(String lid,String aid, int alarm, String time, String userName, String create, String devid, String alarmDateTime, String serviceContext) {
        this.lid = lid;
        this.aid = aid;
        this.alarm = alarm;
        this.time = time;
        this.userName = userName;
        this.create = create;
        this.devid = devid;
        this.alarmDateTime = alarmDateTime;
        this.serviceContext = serviceContext;
    }

    /**
     * The paging fields and isSelected appear even though no constructor sets them. For an
     * instance from either constructor they print as null and false.
     */
    @Override
    public String toString() {
        return "TabSmartLockAlarmInfo{" +
                "id=" + id +
                ", aid='" + aid + '\'' +
                ", alarm=" + alarm +
                ", time='" + time + '\'' +
                ", create='" + create + '\'' +
                ", alarmDateTime='" + alarmDateTime + '\'' +
                ", lid='" + lid + '\'' +
                ", devid='" + devid + '\'' +
                ", userName='" + userName + '\'' +
                ", serviceContext='" + serviceContext + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", offset='" + offset + '\'' +
                ", limit='" + limit + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
