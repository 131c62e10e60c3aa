/*
 * Describes one member door card: its id, slot index and name, a force type string, and an
 * optional emergency contact id with a phone. Plain getters and setters are its only behaviour,
 * and Serializable lets the whole object be stored or passed as one value.
 */
package com.bririvio.intelligent.bean.member;

import java.io.Serializable;

/**
 * 成员的一张门卡：forceType 1 为胁迫卡，emergencyContactId 为 0 时没有紧急联系人。
 */
public class MemberCardInfo implements Serializable {
    private String id;
    /**
     * Stored as a String, so a duress check must compare against the text "1", not the number 1.
     */
    private String forceType;
    /**
     * A primitive long defaults to 0, the no-contact value, so a card whose contact was never set
     * reads as having none.
     */
    private long emergencyContactId;
    private String contactPhone;
    private String cardIndex;
    private String cardName;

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

    public String getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
