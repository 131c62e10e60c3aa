/*
 * Mutable holder for one fingerprint record. All four values are kept as strings, including the
 * index and type, so callers parse them if they need numbers. The field names use snake case, so
 * the accessors are getFinger_index, setFinger_name and so on.
 */
package com.bririvio.intelligent.bean;

public class FingerInfo {

    /**
     * finger_name : 指纹名称
     * finger_index : 指纹序号
     * finger_type : 指纹类型
     */

    private String force_type;
    private String finger_name;
    private String finger_index;
    private String finger_type;

    public String getFinger_index() {
        return finger_index;
    }

    public void setFinger_index(String finger_index) {
        this.finger_index = finger_index;
    }

    public String getFinger_name() {
        return finger_name;
    }

    public void setFinger_name(String finger_name) {
        this.finger_name = finger_name;
    }

    public String getFinger_type() {
        return finger_type;
    }

    public void setFinger_type(String finger_type) {
        this.finger_type = finger_type;
    }

    /**
     * force_type has no entry in the class comment above; it is stored and returned as given.
     */
    public String getForce_type() {
        return force_type;
    }

    public void setForce_type(String force_type) {
        this.force_type = force_type;
    }
}
