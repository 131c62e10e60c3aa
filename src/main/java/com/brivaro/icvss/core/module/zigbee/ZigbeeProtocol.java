/*
 * Sends requests and replies about Zigbee locks as JSON messages over a shared server connection,
 * and passes incoming messages on to a listener. Each public send method builds its JSON object on
 * the caller's thread, reading any arguments and the connection's uid at that moment. It then
 * hands the engine a named task whose run step writes the serialized text to the connection. Reply
 * methods mirror request methods by using a method name ending in "_result" and swapping the
 * from/to roles. Building and sending failures are printed and dropped, so callers never learn
 * whether a message went out.
 */
package com.brivaro.icvss.core.module.zigbee;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.ProtocolModule;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.impl.ProtocolMessage;
import com.brivaro.icvss.core.impl.ServerConnection;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outgoing messages fall into two shapes: peer-addressed ones carry "from" (this connection's uid)
 * and "to", while server-side ones such as lock lists, lock messages and alarms carry only lock or
 * device ids.
 */
public class ZigbeeProtocol implements ProtocolModule {

    /**
     * Module type string this class is registered under; nothing in this class reads it.
     */
    protected static final String MODULE_TYPE = "zigbee";
    /**
     * Role assigned by setRole.
     */
    private ICVSSRoleType role;
    private ICVSSListener listener = null;
    /**
     * Single connection shared by every send task this object schedules, so all outgoing traffic
     * goes through it.
     */
    private ServerConnection connection = null;
    private ICVSSEngineImpl engine;
    /**
     * The connection, engine and listener are kept as given; handleMethod dereferences the
     * listener, so it must be non-null before any message arrives.
     */
    public ZigbeeProtocol(final ServerConnection connection, ICVSSEngineImpl engine, ICVSSListener l){
        this.connection = connection;
        this.engine = engine;
        this.listener = l;
    }

    /**
     * Asks to bind a lock, sending its id, nickname and type read from devInfo at call time, so
     * later changes to devInfo do not affect this message.
     */
    public void bindLock(ZigbeeDevInfo devInfo){
        // The object is final so the anonymous task below can capture it; it is fully built before
        // scheduling, and the task only serializes it.
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "bindlock");
            json.put("lid", devInfo.getLid());
            json.put("locknick", devInfo.getLockNick());
            json.put("type", devInfo.getType());
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Sending is deferred to the engine rather than done here, so this method returns without
        // touching the connection's output.
        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                // Label the engine can use to identify the task; it matches the Java method name
                // here, but not in every method below.
                return "bindLock";
            }
        });
    }

    /**
     * Asks to unbind the lock with the given id; only the method name and lid are sent.
     */
    public void unbindLock(String lid){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "unbindlock");
            json.put("lid", lid);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "unBindLock";
            }
        });
    }

    /**
     * Requests the locks attached to the device id devid.
     */
    public void getLockList(String devid){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "locklist");
            json.put("devid", devid);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getLockList";
            }
        });
    }

    /**
     * Asks the peer named by to for its Zigbee device list; the answer is expected to arrive
     * through handleMethod.
     */
    public void getZigbeeDevList(String to){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_devlist");
            // The uid is read now, on the caller's thread, so the sender id is fixed when the
            // method is called, not when the task runs.
            json.put("from", connection.getUid());
            json.put("to", to);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getZigbeeDevList";
            }
        });
    }

    /**
     * Answers a device-list request from the peer named by to; count is sent as given and is never
     * checked against devInfos.size().
     */
    public void replyZigbeeDevList(String to, int count, ArrayList<ZigbeeDevInfo> devInfos){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_devlist_result");
            json.put("from", connection.getUid());
            json.put("to", to);
            json.put("count", count);
            // A null list still sends count, but devlist carries null instead of an array; with
            // org.json, putting null removes the key, so receivers see no devlist field.
            if(devInfos == null){
                json.put("devlist", null);
            }else{
                JSONArray devList = new JSONArray();
                // Each device becomes one object with nine fields; for two devices the array gets
                // entries at index 0 and 1, in list order.
                for(int i=0; i<devInfos.size(); i++) {
                    JSONObject object = new JSONObject();
                    ZigbeeDevInfo devInfo = devInfos.get(i);
                    object.put("lid", devInfo.getLid());
                    object.put("locknick", devInfo.getLockNick());
                    object.put("online", devInfo.getOnline());
                    object.put("bind", devInfo.getBind());
                    object.put("lock_state", devInfo.getLockState());
                    object.put("battery", devInfo.getBattery());
                    object.put("function", devInfo.getFunction());
                    object.put("time", devInfo.getTime());
                    object.put("work_mode", devInfo.getWorkMode());
                    // Writing by index instead of appending gives the same result here because i
                    // rises from 0 without gaps.
                    devList.put(i, object);
                }
                json.put("devlist", devList);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                // Task label ends in Result although the Java method is named replyZigbeeDevList.
                return "getZigbeeDevListResult";
            }
        });
    }

    /**
     * Sends a new nickname for the lock lid; a null nickName follows org.json's null rule and
     * leaves the locknick key out.
     */
    public void setLockNick(String lid, String nickName){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "setlocknick");
            json.put("lid", lid);
            json.put("locknick", nickName);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setLockNick";
            }
        });
    }

    /**
     * Sends an open command for lock lid to the peer named by to, with pwd1 placed in the JSON as
     * given.
     */
    public void openZigbeeLock(String to, String lid, String pwd1){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_open_lock");
            json.put("from", connection.getUid());
            json.put("to", to);
            json.put("lid", lid);
            // The open flag is always 1; this method has no way to send any other value.
            json.put("open_lock", 1);
            json.put("pwd1", pwd1);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "openZigbeeLock";
            }
        });
    }

    /**
     * Reports the outcome of an open request back to the peer to; ret is passed through unchanged
     * and its meaning is set by the peer.
     */
    public void replyOpenZigbeeLock(String to, String lid, int ret){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_open_lock_result");
            json.put("from", connection.getUid());
            json.put("to", to);
            json.put("lid", lid);
            json.put("ret", ret);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "openZigbeeLockResult";
            }
        });
    }

    /**
     * Asks the peer to for the details of the single lock lid; replyZigbeeDevInfo sends the
     * matching answer.
     */
    public void getZigbeeDevInfo(String to, String lid){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_get_devinfo");
            json.put("from", connection.getUid());
            json.put("to", to);
            json.put("lid", lid);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getZigbeeDevInfo";
            }
        });
    }

    /**
     * devInfo must be non-null: the getter calls throw NullPointerException, which the
     * JSONException handler does not catch, so it reaches the caller and nothing is scheduled.
     */
    public void replyZigbeeDevInfo(String to, ZigbeeDevInfo devInfo){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_get_devinfo_result");
            json.put("from", connection.getUid());
            json.put("to", to);
            // The same nine device fields as one devlist entry, but placed at the top level of the
            // message.
            json.put("lid", devInfo.getLid());
            json.put("locknick", devInfo.getLockNick());
            json.put("online", devInfo.getOnline());
            json.put("bind", devInfo.getBind());
            json.put("lock_state", devInfo.getLockState());
            json.put("battery", devInfo.getBattery());
            json.put("function", devInfo.getFunction());
            json.put("time", devInfo.getTime());
            json.put("work_mode", devInfo.getWorkMode());
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getZigbeeDevInfoResult";
            }
        });
    }

    /**
     * Pushes a lock event; the lid field comes from the lid argument, not from lockInfo, and
     * lockInfo's devid, oid and create values are not sent.
     */
    public void newLockMsg(String lid, ZigbeeLockInfo lockInfo){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "lockmsg");
            json.put("lid", lid);
            json.put("state", lockInfo.getState());
            json.put("p1_type", lockInfo.getP1Type());
            json.put("p1_num", lockInfo.getP1Num());
            json.put("p2_type", lockInfo.getP2Type());
            json.put("p2_num", lockInfo.getP2Num());
            json.put("time", lockInfo.getTime());
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "newLockMsg";
            }
        });
    }

    /**
     * Pages through stored lock messages for one lock between start and end; with offset 20 and
     * limit 10 the request asks for the third page of ten.
     */
    public void getLockMsgList(String devid, String lid, long start, long end, int offset, int limit){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "lockmsglist");
            json.put("devid", devid);
            json.put("lid", lid);
            // start and end are sent as longs, in whatever time unit the receiver uses for the
            // time field.
            json.put("start", start);
            json.put("end", end);
            json.put("offset", offset);
            json.put("limit", limit);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getLockMsgList";
            }
        });
    }

    /**
     * Deletes lock messages; delAll is sent as an int flag, and oids names single records.
     */
    public void delLockMsg(String devid, String lid, int delAll, String[] oids){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "dellockmsg");
            json.put("devid", devid);
            json.put("lid", lid);
            json.put("delall", delAll);
            // A null oids omits the oid key entirely, while an empty array sends an empty oid
            // array; receivers can tell the two apart.
            if(oids != null){
                JSONArray array = new JSONArray();
                for(int i = 0; i < oids.length; i++){
                    array.put(oids[i]);
                }
                json.put("oid", array);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "delLockMsg";
            }
        });
    }

    /**
     * Pushes an alarm for lock lid; only the alarm code and time are taken from alarmInfo.
     */
    public void newLockAlarm(String lid, ZigbeeAlarmInfo alarmInfo){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "lockalarm");
            json.put("lid", lid);
            json.put("alarm", alarmInfo.getAlarm());
            json.put("time", alarmInfo.getTime());
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "newLockAlarm";
            }
        });
    }

    /**
     * Same paging fields as getLockMsgList, applied to the lock's alarm records.
     */
    public void getLockAlarmList(String devid, String lid, long start, long end, int offset, int limit){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "lockalarmlist");
            json.put("devid", devid);
            json.put("lid", lid);
            json.put("start", start);
            json.put("end", end);
            json.put("offset", offset);
            json.put("limit", limit);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getLockAlarmList";
            }
        });
    }

    /**
     * Alarm counterpart of delLockMsg; ids go under the key aid, and a null aids leaves that key
     * out.
     */
    public void delLockAlarm(String devid, String lid, int delAll, String[] aids){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "dellockalarm");
            json.put("devid", devid);
            json.put("lid", lid);
            json.put("delall", delAll);
            if(aids != null){
                JSONArray array = new JSONArray();
                for(int i = 0; i < aids.length; i++){
                    array.put(aids[i]);
                }
                json.put("aid", array);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "delLockAlarm";
            }
        });
    }

    /**
     * Asks the peer to to reset lock lid; replyZigbeeReset carries the result back.
     */
    public void setZigbeeReset(String to, String lid){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_reset");
            json.put("from", connection.getUid());
            json.put("to", to);
            json.put("lid", lid);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setZigbeeReset";
            }
        });
    }

    /**
     * Returns the reset outcome for lid to the peer to, with ret passed through as given.
     */
    public void replyZigbeeReset(String to, String lid, int ret){
        final JSONObject json = new JSONObject();
        try{
            json.put("method", "zigbee_reset_result");
            json.put("from", connection.getUid());
            json.put("to", to);
            json.put("lid", lid);
            json.put("ret", ret);
        }catch (JSONException e){
            e.printStackTrace();
        }

        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try{
                    connection.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                // Task label starts with set although this method sends the reply.
                return "setZigbeeResetResult";
            }
        });
    }

    /**
     * Every incoming message is passed on in the same way, with no routing by method name and no
     * parsing in this class.
     */
    @Override
    public void handleMethod(ProtocolMessage msg) {
        // Incoming messages are forwarded to the listener unchanged
        listener.onMessageResponse(msg.params);
    }

    /**
     * Only stores the role.
     */
    @Override
    public void setRole(ICVSSRoleType roleType) {
        this.role = roleType;
    }

    /**
     * Maps one lock-message JSON object to a ZigbeeLockInfo; the opt getters fill missing keys
     * with "" for strings and 0 for numbers, so a partial record still parses without throwing.
     */
    private ZigbeeLockInfo parseLockInfo(JSONObject result){
        String lid = result.optString("lid");
        String devid = result.optString("devid");
        String oid = result.optString("oid");
        long time = result.optLong("time");
        long create = result.optLong("create");
        int p1_type = result.optInt("p1_type");
        int p2_type = result.optInt("p2_type");
        int p1_num = result.optInt("p1_num");
        int p2_num = result.optInt("p2_num");
        int state = result.optInt("state");

        ZigbeeLockInfo lockInfo = new ZigbeeLockInfo();
        lockInfo.setP1Num(p1_num);
        lockInfo.setP2Num(p2_num);
        lockInfo.setP1Type(p1_type);
        lockInfo.setP2Type(p2_type);
        lockInfo.setState(state);
        lockInfo.setTime(time);
        lockInfo.setCreate(create);
        lockInfo.setDevId(devid);
        lockInfo.setOid(oid);
        lockInfo.setLid(lid);

        return lockInfo;
    }

    /**
     * Maps one alarm JSON object to a ZigbeeAlarmInfo, with the same empty-string and zero
     * defaults for missing keys.
     */
    private ZigbeeAlarmInfo parseAlarmInfo(JSONObject result){

        ZigbeeAlarmInfo zigbeeAlarmInfo = new ZigbeeAlarmInfo();
        zigbeeAlarmInfo.setAid(result.optString("aid"));
        zigbeeAlarmInfo.setAlarm(result.optInt("alarm"));
        zigbeeAlarmInfo.setTime(result.optLong("time"));
        zigbeeAlarmInfo.setCreate(result.optLong("create"));

        return zigbeeAlarmInfo;
    }

    public void handleLockList(String lid, String devid, ArrayList<ZigbeeLockInfo> lockInfos){

    }

    @Override
    public void close() {

    }
}
