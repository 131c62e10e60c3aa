// Stand-in for the XM FunSDK (not served by any registry): one alarm of a camera (id, event, start time, picture), parsed from the push's {"AlarmInfo":{...}}.
package com.lib.sdk.bean.alarm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AlarmInfo implements Serializable {
    private String id;
    private String event;
    private String startTime;
    private String pic;
    private String devName;

    /** Reads {"AlarmInfo":{"ID","Event","StartTime","Pic","DevName"|"DevMac"}}; false when it is no alarm. */
    public boolean onParse(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            JSONObject a = root == null ? null : root.getJSONObject("AlarmInfo");
            if (a == null) {
                return false;
            }
            id = a.getString("ID");
            event = a.getString("Event");
            startTime = a.getString("StartTime");
            pic = a.getString("Pic");
            devName = a.containsKey("DevName") ? a.getString("DevName") : a.getString("DevMac");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDevName() {
        return devName;
    }

    @Override
    public String toString() {
        return "AlarmInfo{id=" + id + ", event=" + event + ", startTime=" + startTime + ", pic=" + pic + "}";
    }
}
