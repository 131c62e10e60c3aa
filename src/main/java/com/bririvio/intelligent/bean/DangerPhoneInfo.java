/*
 * One duress alarm number: id names the entry and phone holds the number as text, both with getter
 * and setter.
 */
package com.bririvio.intelligent.bean;

/**
 * 一个胁迫报警号码。
 */
public class DangerPhoneInfo {
    private String id;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
