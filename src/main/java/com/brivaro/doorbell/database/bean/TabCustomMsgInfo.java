/*
 * Holds one message entry as mutable fields: string ids, a title, button label and url strings, an
 * icon, an int msgType taken from the codes at the top, and a group of boolean flags with two Long
 * times. Instances are built empty and filled through setters, or filled at once by the full
 * constructor, then read back through getters. No method derives one field from another or
 * validates input. Unlike TabBuddyInfo, it does not implement Serializable.
 */
package com.brivaro.doorbell.database.bean;

public class TabCustomMsgInfo {
    /**
     * Codes for msgType, numbered 1 to 5. The field is a plain int and nothing here restricts it
     * to these values, so an unknown code is stored and returned unchanged.
     */
    public static final int MSG_CUSTOM_INFO_TYPE = 1;
    public static final int MSG_LOAD_NETWORK_TYPE = 2;
    public static final int MSG_DEV_STATUS_TYPE = 3;
    public static final int MSG_LOW_BATTERY_TYPE = 4;
    public static final int MSG_LOW_MEMORY_TYPE = 5;

    /**
     * A boxed Long, null after the no-argument constructor, so callers that unbox getId() must
     * handle null.
     */
    private Long id;
    private String msg_id;
    private String title;
    private String userName;
    private String bid;
    private int dev_type;
    private String btn_label_des;
    private String btn_url;
    private String titleUrl;
    private int isHelpGuide;
    private String icon;
    private int msgType; //MSG_CUSTOM_INFO_TYPE 1; MSG_LOAD_NETWORK_TYPE 2; MSG_DEV_STATUS_TYPE 3

    /**
     * After the no-argument constructor the booleans start false and batteryTime and spaceTime
     * start null. Those two are boxed, so unboxing them before they are set throws
     * NullPointerException.
     */
    private boolean networkFlag;
    private boolean batteryFlag;
    private Long batteryTime;
    private boolean devSpaceFlag;
    private Long spaceTime;
    private boolean devStatusFlag;
    private boolean unReadFlag;
    private boolean isClickFlag;

    public TabCustomMsgInfo() {
    }

    /**
     * Copies each argument into the same-named field without checks. The tail mixes several
     * booleans with two Longs (networkFlag, batteryFlag, batteryTime, devSpaceFlag, spaceTime,
     * devStatusFlag, unReadFlag, isClickFlag). Swapping two adjacent booleans still compiles and
     * silently stores the wrong flag, so match positions carefully.
     */
    public TabCustomMsgInfo(Long id, String msg_id, String title, String userName,
                            String bid, int dev_type, String btn_label_des, String btn_url,
                            String titleUrl, int isHelpGuide, String icon, int msgType, boolean networkFlag,
                            boolean batteryFlag, Long batteryTime, boolean devSpaceFlag, Long spaceTime,
                            boolean devStatusFlag, boolean unReadFlag, boolean isClickFlag) {
        this.id = id;
        this.msg_id = msg_id;
        this.title = title;
        this.userName = userName;
        this.bid = bid;
        this.dev_type = dev_type;
        this.btn_label_des = btn_label_des;
        this.btn_url = btn_url;
        this.titleUrl = titleUrl;
        this.isHelpGuide = isHelpGuide;
        this.icon = icon;
        this.msgType = msgType;
        this.networkFlag = networkFlag;
        this.batteryFlag = batteryFlag;
        this.batteryTime = batteryTime;
        this.devSpaceFlag = devSpaceFlag;
        this.spaceTime = spaceTime;
        this.devStatusFlag = devStatusFlag;
        this.unReadFlag = unReadFlag;
        this.isClickFlag = isClickFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public String getBtn_label_des() {
        return btn_label_des;
    }

    public void setBtn_label_des(String btn_label_des) {
        this.btn_label_des = btn_label_des;
    }

    public String getBtn_url() {
        return btn_url;
    }

    public void setBtn_url(String btn_url) {
        this.btn_url = btn_url;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public int getIsHelpGuide() {
        return isHelpGuide;
    }

    public void setIsHelpGuide(int isHelpGuide) {
        this.isHelpGuide = isHelpGuide;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * The boolean accessors use the get prefix rather than is, for example getNetworkFlag and
     * getIsClickFlag, so callers must use these exact names.
     */
    public boolean getNetworkFlag() {
        return networkFlag;
    }

    public void setNetworkFlag(boolean networkFlag) {
        this.networkFlag = networkFlag;
    }

    public boolean getBatteryFlag() {
        return batteryFlag;
    }

    public void setBatteryFlag(boolean batteryFlag) {
        this.batteryFlag = batteryFlag;
    }

    public Long getBatteryTime() {
        return batteryTime;
    }

    public void setBatteryTime(Long batteryTime) {
        this.batteryTime = batteryTime;
    }

    public boolean getDevSpaceFlag() {
        return devSpaceFlag;
    }

    public void setDevSpaceFlag(boolean devSpaceFlag) {
        this.devSpaceFlag = devSpaceFlag;
    }

    public Long getSpaceTime() {
        return spaceTime;
    }

    public void setSpaceTime(Long spaceTime) {
        this.spaceTime = spaceTime;
    }

    public boolean getDevStatusFlag() {
        return devStatusFlag;
    }

    public void setDevStatusFlag(boolean devStatusFlag) {
        this.devStatusFlag = devStatusFlag;
    }

    public boolean getUnReadFlag() {
        return unReadFlag;
    }

    public void setUnReadFlag(boolean unReadFlag) {
        this.unReadFlag = unReadFlag;
    }

    public boolean getIsClickFlag() {
        return isClickFlag;
    }

    public void setIsClickFlag(boolean isClickFlag) {
        this.isClickFlag = isClickFlag;
    }

    /**
     * Renders the fields in declaration order. Strings are quoted with single quotes, while ints,
     * booleans and Longs are left bare, and a null Long prints as null. For example, an entry with
     * msgType 2 and networkFlag set shows ", msgType=2, networkFlag=true" in the output.
     */
    @Override
    public String toString() {
        return "TabCustomMsgInfo{" +
                "id=" + id +
                ", msg_id='" + msg_id + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", bid='" + bid + '\'' +
                ", dev_type=" + dev_type +
                ", btn_label_des='" + btn_label_des + '\'' +
                ", btn_url='" + btn_url + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", isHelpGuide=" + isHelpGuide +
                ", icon='" + icon + '\'' +
                ", msgType=" + msgType +
                ", networkFlag=" + networkFlag +
                ", batteryFlag=" + batteryFlag +
                ", batteryTime=" + batteryTime +
                ", devSpaceFlag=" + devSpaceFlag +
                ", spaceTime=" + spaceTime +
                ", devStatusFlag=" + devStatusFlag +
                ", unReadFlag=" + unReadFlag +
                ", isClickFlag=" + isClickFlag +
                '}';
    }
}
