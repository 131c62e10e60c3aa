/*
 * Builds JSON requests that list or delete alarm and doorbell ring records. Each request is queued
 * on the engine as a named task, which writes it to the connection, so the caller's thread never
 * does the network send. Incoming messages routed to this handler go unchanged to the listener
 * from setListener, so setListener must be called before any message arrives. Two private helpers
 * turn one alarm or ring JSON record into an AlarmInfo and reject records that lack required
 * fields.
 */
package com.brivaro.icvss.core.module.alarm;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警Module
 */
public class AlarmModule implements MessageHandler {
    /**
     * Log tag used by the parsing helpers' error messages.
     */
    private final static String TAG = "alarm";

    /**
     * Stays null until setListener is called; handleMethod hands it every response.
     */
    private ICVSSListener listener = null;
    /**
     * Connection the queued tasks write to, fixed in the constructor.
     */
    private ICVSSInstanceImpl connection = null;
    private ICVSSEngineImpl engine;

    public AlarmModule(ICVSSInstanceImpl user, ICVSSEngineImpl engine) {
        connection = user;
        this.engine = engine;
    }

    public void setListener(ICVSSListener listener) {
        this.listener = listener;
    }

    //获取门铃/报警信息列表
    public void getAlarmList(final String deviceId, final long start, final long end, final int offset, final int limit, final int type) {
        // The request is built on the calling thread and captured by the task. type 1 selects
        // "ringlist", and any other value, such as 0 or 2, selects "almlist". A JSONException is
        // only printed, so the task is still scheduled with whatever fields were added before it.
        final JSONObject object = new JSONObject();
        try {
            object.put("method", (type == 1 ? "ringlist" : "almlist"));
            object.put("start", start);
            object.put("end", end);
            object.put("offset", offset);
            object.put("limit", limit);
            object.put("devid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sending is deferred to the engine. An IOException during the send is printed and not
        // retried, so the caller gets no result or error from this method.
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    connection.sendMessage(object.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getAlarmList";
            }
        });
    }

    /**
     * delAll is sent as given, and bid and the fid array are added only when non-null. An empty
     * array is still sent as an empty "fid" list. For example, deleteRings(0, new
     * String[]{"a","b"}, null) sends method "delring", delall 0 and fid ["a","b"] with no bid.
     */
    public void deleteRings(int delAll, final String[] ringFids, final String bid) {
        final JSONObject object = new JSONObject();
        try {
            object.put("method", "delring");
            object.put("delall", delAll);
            if (bid != null) object.put("bid", bid);
            if (ringFids != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < ringFids.length; i++) {
                    array.put(ringFids[i]);
                }
                object.put("fid", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    connection.sendMessage(object.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "delring";
            }
        });
    }

    /**
     * Same shape as deleteRings, but with method "delalm" and the ids under "aid"; a null
     * alarmFids leaves "aid" out entirely.
     */
    public void deleteAlarms(int delAll, final String[] alarmFids, final String bid) {
        final JSONObject object = new JSONObject();
        try {
            object.put("method", "delalm");
            object.put("delall", delAll);
            if (bid != null) object.put("bid", bid);
            if (alarmFids != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < alarmFids.length; i++) {
                    array.put(alarmFids[i]);
                }
                object.put("aid", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    connection.sendMessage(object.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "delalm";
            }
        });
    }

    @Override
    public void handleMethod(EngineMessage message) {
        // The response is not parsed here, so the listener receives the raw params JSON and must
        // tell the response types apart itself.
        JSONObject param = message.params;
        listener.onMessageResponse(param);
    }

    /**
     * Returns null when "aid" or "bid" is missing, or "time" is missing or 0, and logs which one.
     * A missing or 0 "create" falls back to the time value, and a missing "mute" becomes 1. "type"
     * goes through AlarmType.code, so a missing or unrecognised code yields UNKNOWN.
     */
    private AlarmInfo parseAlarmInfo(JSONObject o) {
        AlarmInfo alarm = new AlarmInfo();
        alarm.setAlarmId(o.optString("aid", null));
        if (alarm.getAlarmId() == null) {
            ELog.e(TAG, "get alarm info error, not found aid");
            return null;
        }
        
        alarm.setDeviceId(o.optString("bid", null));
        if (alarm.getDeviceId() == null) {
        	ELog.e(TAG, "get alarm info error, not found deviceId");
        	return null;
        }
        
        alarm.setTime(o.optLong("time", 0));
        if (alarm.getTime() == 0) {
        	ELog.e(TAG, "get alarm info error, not found time");
        	return null;
        }

        alarm.setCreate(o.optLong("create", 0));
        if (alarm.getCreate() == 0) {
            alarm.setCreate(alarm.getTime());
            ELog.e(TAG, "get alarm info error, not found create");
        }

        int mute = o.optInt("mute", -1);
        if(mute == -1) {
            mute = 1;
            ELog.v(TAG, "get alarm info error, not found mute");
        }
        alarm.setMute(mute);
        alarm.setType(AlarmType.code(o.optInt("type", AlarmType.UNKNOWN.code)));

        // The list stays null, not empty, when "fid" is absent or has no entries; an entry whose
        // read throws is printed and skipped.
        JSONArray array = o.optJSONArray("fid");
        List<String> fids = null;
        if (array != null && array.length() > 0) {
            fids = new ArrayList<String>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    alarm.getFileIds().add(array.getString(i));
                    fids.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        alarm.setFileIds(fids);

        // Same rule for "pvid": the list is null unless the array has entries.
        array = o.optJSONArray("pvid");
        List<String> pvids = null;
        if (array != null && array.length() > 0) {
            pvids = new ArrayList<String>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    alarm.getFileIds().add(array.getString(i));
                    pvids.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        alarm.setPvidIds(pvids);
        return alarm;
    }
    
    /**
     * Ring records use "ringtime" in place of "time" and carry no alarm id. The method returns
     * null without "bid" or with a missing or 0 "ringtime". "fid" is a single string here, wrapped
     * in a one-element list, and the list stays null when that string is blank or absent.
     */
    private AlarmInfo parseRingInfo(JSONObject o) {
        AlarmInfo alarm = new AlarmInfo();
        
        alarm.setDeviceId(o.optString("bid", null));
        if (alarm.getDeviceId() == null) {
        	ELog.e(TAG, "get alarm info error, not found deviceId");
        	return null;
        }
        
        alarm.setTime(o.optLong("ringtime", 0));
        if (alarm.getTime() == 0) {
        	ELog.e(TAG, "get alarm info error, not found time");
        	return null;
        }

        String fid = o.optString("fid");
        List<String> fids = null;
        if (StringUtils.isNotBlank(fid)) {
            fids = new ArrayList<>();
            fids.add(fid);
        }
        alarm.setFileIds(fids);

        return alarm;
    }

	public void notifyAlarm(AlarmType type, String... ids) {
		
	}

	@Override
	public void close() {
		
	}

	@Override
	public void setRole(ICVSSRoleType role) {
		
	}

}
