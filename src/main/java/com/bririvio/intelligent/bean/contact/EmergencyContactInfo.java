/*
 * Holds one emergency contact (id, name, phone) and a chose flag that marks it as selected in a
 * list.
 */
package com.bririvio.intelligent.bean.contact;

/**
 * 一个紧急联系人；chose 只在客户端用（列表里选中）。
 */
public class EmergencyContactInfo {
    private long id;
    private String contactName;
    private String contactPhone;
    /**
     * Marked transient, so Java serialization and JSON mappers that honour the modifier leave it
     * out. The flag therefore stays local state and resets to false whenever the object is
     * rebuilt.
     */
    private transient boolean chose;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
