// Stand-in for the XM FunSDK (not served by any registry): searches a camera's cloud alarms (the alarms
// XMCloud's camera holds), grouped by day, newest first.
package com.manager.device.alarm;

import android.os.Message;

import com.lib.MsgContent;
import com.lib.XMCloud;
import com.lib.sdk.bean.alarm.AlarmGroup;
import com.lib.sdk.bean.alarm.AlarmInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Both searchAlarmInfo overloads ignore channel, type and their trailing arguments; alarms sorted
 * newest first are grouped per day within the days ending at date (today if null) and posted once
 * to onSearchResult, while onDeleteResult is never called here.
 */
public class DevAlarmInfoManager {

    public interface OnAlarmInfoListener {
        void onSearchResult(List<AlarmGroup> groups);

        void onDeleteResult(boolean isSuccess, Message msg, MsgContent content, List<AlarmInfo> deleted);
    }

    private final OnAlarmInfoListener listener;

    public DevAlarmInfoManager(OnAlarmInfoListener listener) {
        this.listener = listener;
    }

    public void searchAlarmInfo(String devId, int chn, int type, Date date, int days, boolean allTypes) {
        search(devId, date, days);
    }

    public void searchAlarmInfo(String devId, int chn, int type, Date date, int days, int width, int height) {
        search(devId, date, days);
    }

    /** The alarms of the days [date - days + 1, date]. */
    private void search(String devId, Date date, int days) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date == null ? new Date() : date);
        String last = day.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, -(Math.max(days, 1) - 1));
        String first = day.format(cal.getTime());
        Map<String, AlarmGroup> groups = new LinkedHashMap<>();
        List<String[]> alarms = new ArrayList<>(XMCloud.camera(devId).alarms);
        alarms.sort((a, b) -> b[2].compareTo(a[2]));
        for (String[] a : alarms) {
            String d = a[2].substring(0, 10);
            if (d.compareTo(first) < 0 || d.compareTo(last) > 0) {
                continue;
            }
            AlarmGroup g = groups.get(d);
            if (g == null) {
                g = new AlarmGroup(d);
                groups.put(d, g);
            }
            AlarmInfo info = new AlarmInfo();
            info.setId(a[0]);
            info.setEvent(a[1]);
            info.setStartTime(a[2]);
            info.setPic(a[3]);
            g.getInfoList().add(info);
        }
        final List<AlarmGroup> result = new ArrayList<>(groups.values());
        XMCloud.post(() -> listener.onSearchResult(result));
    }
}
