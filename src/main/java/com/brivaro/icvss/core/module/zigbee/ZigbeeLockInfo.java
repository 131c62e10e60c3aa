/*
 * Models one lock operation record: a state, two passkey slots each given as a type and a number,
 * two timestamps, device id, lock id, free text and a deprecated oid. getJsonZigbeeLockInfo reads
 * an org.json object into a new instance and leaves the receiver untouched. The oid is still
 * parsed, stored and printed despite the deprecation.
 */
package com.brivaro.icvss.core.module.zigbee;

import org.json.JSONObject;

public class ZigbeeLockInfo {
    @Deprecated
    private String oid;
    private int state;
    /**
     * p1 and p2 are each a type/number pair and are read from the separate keys p1_type/p1_num and
     * p2_type/p2_num.
     */
    private int p1Type;
    private int p1Num;
    private int p2Type;
    private int p2Num;
    private long time;
    private long create;
    private String devId;
    private String lid;
    private String context;

    @Deprecated
    public String getOid() {
        return oid;
    }

    @Deprecated
    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getP1Type() {
        return p1Type;
    }

    public void setP1Type(int p1Type) {
        this.p1Type = p1Type;
    }

    public int getP1Num() {
        return p1Num;
    }

    public void setP1Num(int p1Num) {
        this.p1Num = p1Num;
    }

    public int getP2Type() {
        return p2Type;
    }

    public void setP2Type(int p2Type) {
        this.p2Type = p2Type;
    }

    public int getP2Num() {
        return p2Num;
    }

    public void setP2Num(int p2Num) {
        this.p2Num = p2Num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "ZigbeeLockInfo [oid=" + oid + ", state=" + state + ", p1Type="
                + p1Type + ", p1Num=" + p1Num + ", p2Type=" + p2Type
                + ", p2Num=" + p2Num + ", time=" + time + ", create=" + create
                + ", devId=" + devId + ", lid=" + lid + ", context=" + context
                + "]";
    }

    /**
     * Every value is first read into a local with the org.json opt defaults, an empty string or 0,
     * and then a new object is filled. For example, {"p1_type":1,"p1_num":3,"state":1} yields
     * p1Type 1, p1Num 3, state 1, p2Type 0, p2Num 0 and oid "". context is not read, so it stays
     * null.
     */
    public ZigbeeLockInfo getJsonZigbeeLockInfo(JSONObject json) {
        String lid = json.optString("lid");
        String devId = json.optString("devid");
        String oid = json.optString("oid");
        long time = json.optLong("time");
        long create = json.optLong("create");
        int p1Type = json.optInt("p1_type");
        int p2Type = json.optInt("p2_type");
        int p1Num = json.optInt("p1_num");
        int p2Num = json.optInt("p2_num");
        int state = json.optInt("state");
        ZigbeeLockInfo info = new ZigbeeLockInfo();
        info.setP1Num(p1Num);
        info.setP2Num(p2Num);
        info.setP1Type(p1Type);
        info.setP2Type(p2Type);
        info.setState(state);
        info.setTime(time);
        info.setCreate(create);
        info.setDevId(devId);
        // setOid is deprecated but still stores the parsed oid, which toString then prints.
        info.setOid(oid);
        info.setLid(lid);
        return info;
    }
}
