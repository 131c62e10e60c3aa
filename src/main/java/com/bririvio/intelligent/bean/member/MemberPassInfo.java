/*
 * Describes one member password: its id, slot index, name and the password value itself, plus a
 * force type string and an optional emergency contact id with a phone. It is a Serializable holder
 * with getters and setters only.
 */
package com.bririvio.intelligent.bean.member;

import java.io.Serializable;

/**
 * 成员的一个密码：forceType 1 为胁迫密码，emergencyContactId 为 0 时没有紧急联系人。
 */
public class MemberPassInfo implements Serializable {
    private String id;
    /**
     * Stored as a String, so duress is tested by comparing with the text "1".
     */
    private String forceType;
    /**
     * A primitive long defaults to 0, which reads as no emergency contact.
     */
    private long emergencyContactId;
    private String contactPhone;
    private String passIndex;
    /**
     * Holds the password text itself, not only its slot index.
     */
    private String pass;
    private String passName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForceType() {
        return forceType;
    }

    public void setForceType(String forceType) {
        this.forceType = forceType;
    }

    public long getEmergencyContactId() {
        return emergencyContactId;
    }

    public void setEmergencyContactId(long emergencyContactId) {
        this.emergencyContactId = emergencyContactId;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getPassIndex() {
        return passIndex;
    }

    public void setPassIndex(String passIndex) {
        this.passIndex = passIndex;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPassName() {
        return passName;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }
}
