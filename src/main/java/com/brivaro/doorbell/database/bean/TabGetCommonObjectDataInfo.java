/*
 * Carries one object record for a user: a nullable Long id, the user name, an object id, a control
 * link, the content's MD5 text, an int message type, an ad display status and two reserve slots.
 * The nine-argument constructor builds an instance all at once; the no-argument one builds it
 * empty for setters to fill. No method checks or converts any value, so the int fields read 0
 * until they are set.
 */
package com.brivaro.doorbell.database.bean;

public class TabGetCommonObjectDataInfo {
    private Long id;
    private String userName;

    private String fid;//对象ID
    private String controlLink;//控制链接
    private String md5;//内容的MD5值
    /**
     * Although the note quotes the codes as strings, the field is an int, so the codes are held as
     * the numbers 1, 2 and 3. An instance from the no-argument constructor holds 0 until
     * setMesType is called.
     */
    private int mesType;//消息类型： "1"表示普通消息，"2"表示含有对象检测功能的消息, "3"表示广告推送消息
    private int adDisplayStatus;//广告显示状态：0表示未读；1表示已读
    /**
     * reserveStr and reserveInt are read and written only through their getters and setters here.
     * Nothing in this class gives them a meaning.
     */
    private String reserveStr;
    private int reserveInt;

    public TabGetCommonObjectDataInfo(Long id, String userName, String fid, String controlLink, String md5, int mesType, int adDisplayStatus, String reserveStr, int reserveInt) {
        this.id = id;
        this.userName = userName;
        this.fid = fid;
        this.controlLink = controlLink;
        this.md5 = md5;
        this.mesType = mesType;
        this.adDisplayStatus = adDisplayStatus;
        this.reserveStr = reserveStr;
        this.reserveInt = reserveInt;
    }

    public TabGetCommonObjectDataInfo() {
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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getControlLink() {
        return controlLink;
    }

    public void setControlLink(String controlLink) {
        this.controlLink = controlLink;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getMesType() {
        return mesType;
    }

    public void setMesType(int mesType) {
        this.mesType = mesType;
    }

    public int getAdDisplayStatus() {
        return adDisplayStatus;
    }

    public void setAdDisplayStatus(int adDisplayStatus) {
        this.adDisplayStatus = adDisplayStatus;
    }

    public String getReserveStr() {
        return reserveStr;
    }

    public void setReserveStr(String reserveStr) {
        this.reserveStr = reserveStr;
    }

    public int getReserveInt() {
        return reserveInt;
    }

    public void setReserveInt(int reserveInt) {
        this.reserveInt = reserveInt;
    }

    @Override
    public String toString() {
        return "TabGetCommonObjectDataInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", fid='" + fid + '\'' +
                ", controlLink='" + controlLink + '\'' +
                ", md5='" + md5 + '\'' +
                ", mesType=" + mesType +
                ", adDisplayStatus=" + adDisplayStatus +
                ", reserveStr='" + reserveStr + '\'' +
                ", reserveInt=" + reserveInt +
                '}';
    }
}
