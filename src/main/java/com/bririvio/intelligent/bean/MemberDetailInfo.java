/*
 * Holds one member's detail from the reply: identity, role, permission text, validity bounds and
 * three key lists from the member package. Every field has a getter and setter, and as
 * Serializable it can pass between screens in an Intent. The elements of the three lists must then
 * be serializable too, or writing the object fails with NotSerializableException.
 */
package com.bririvio.intelligent.bean;

import com.bririvio.intelligent.bean.member.MemberCardInfo;
import com.bririvio.intelligent.bean.member.MemberFingerInfo;
import com.bririvio.intelligent.bean.member.MemberPassInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 成员详情：名字、电话、有效期、权限与其指纹、密码、门卡。
 */
public class MemberDetailInfo implements Serializable {
    /**
     * Member id as int; MemberInfo.id holds the same number, per its class comment.
     */
    private int authId;
    private String name;
    private String mobilephone;
    /**
     * Role as int, using the 1, 2 and 3 codes listed on MemberInfo.
     */
    private int role;
    /**
     * Permission as free text; this class does not parse it.
     */
    private String permission;
    /**
     * Validity bounds as text; parse before comparing, since text order need not match numeric
     * order when lengths differ, e.g. "99" sorts after "100".
     */
    private String startTime;
    private String endTime;
    /**
     * Each of the three lists is null until set; guard before iterating.
     */
    private List<MemberFingerInfo> fingerList;
    private List<MemberPassInfo> passList;
    private List<MemberCardInfo> cardList;

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<MemberFingerInfo> getFingerList() {
        return fingerList;
    }

    public void setFingerList(List<MemberFingerInfo> fingerList) {
        this.fingerList = fingerList;
    }

    public List<MemberPassInfo> getPassList() {
        return passList;
    }

    public void setPassList(List<MemberPassInfo> passList) {
        this.passList = passList;
    }

    public List<MemberCardInfo> getCardList() {
        return cardList;
    }

    public void setCardList(List<MemberCardInfo> cardList) {
        this.cardList = cardList;
    }
}
