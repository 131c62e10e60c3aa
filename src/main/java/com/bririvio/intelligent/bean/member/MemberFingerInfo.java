/*
 * Describes one member fingerprint: its id, slot index and name, a force type string, and an
 * optional emergency contact id with a phone. Its only behaviour is getters and setters, and it is
 * Serializable so it can be stored or passed as one value.
 */
package com.bririvio.intelligent.bean.member;

import java.io.Serializable;

/**
 * 成员的一个指纹：forceType 1 为胁迫指纹，emergencyContactId 为 0 时没有紧急联系人。
 */
public class MemberFingerInfo implements Serializable {
    private String id;
    /**
     * Stored as a String, so a duress check compares against the text "1".
     */
    private String forceType;
    /**
     * Defaults to 0 when never set, which reads as no emergency contact.
     */
    private long emergencyContactId;
    private String contactPhone;
    private String fingerIndex;
    private String fingerName;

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

    public String getFingerIndex() {
        return fingerIndex;
    }

    public void setFingerIndex(String fingerIndex) {
        this.fingerIndex = fingerIndex;
    }

    public String getFingerName() {
        return fingerName;
    }

    public void setFingerName(String fingerName) {
        this.fingerName = fingerName;
    }
}
