/*
 * One key on the lock joined to its member's name, each field with getter and setter.
 */
package com.bririvio.intelligent.bean;

/**
 * 门锁上的一把钥匙及其成员：type 为 pass、finger、card 或 face，indexId 为锁内编号，forceType 1 为胁迫。
 */
public class LockMemberInfo {
    /**
     * Type as lowercase text, so compare with "pass", "finger", "card" or "face" using equals.
     */
    private String type;
    /**
     * An int here, while the local pass and card records keep their index as text, so convert
     * before matching the two.
     */
    private int indexId;
    private String memberName;
    private String name;
    private int forceType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getForceType() {
        return forceType;
    }

    public void setForceType(int forceType) {
        this.forceType = forceType;
    }
}
