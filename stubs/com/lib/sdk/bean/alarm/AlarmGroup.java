// Stand-in for the XM FunSDK (not served by any registry): the alarms of one day.
package com.lib.sdk.bean.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmGroup {
    private String date;
    private final List<AlarmInfo> infoList = new ArrayList<>();

    public AlarmGroup(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<AlarmInfo> getInfoList() {
        return infoList;
    }
}
