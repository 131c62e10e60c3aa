/*
 * Builds JSON control and status messages for devices named by a target address and queues each
 * one on the engine, to be written through the session. Most public methods follow one path:
 * reject a blank address, fill a JSONObject with a method string, the local uid as from and the
 * address as to, then schedule an EngineTask whose run serialises the object and passes the text
 * to session.sendMessage. None of these methods returns a value. JSON and I/O failures are caught
 * and printed rather than passed to the caller, so outcomes reach the app only as replies. Inbound
 * replies come through handleMethod, which hands each params object to the listener. The session,
 * engine and listener are set once in the constructor and shared by every method.
 */
package com.brivaro.icvss.core.module.settings;

import android.text.TextUtils;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.SenderInfo;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing MessageHandler lets this object receive inbound messages through handleMethod;
 * close and setRole are that interface's remaining hooks and do nothing here. Outgoing requests go
 * the other way, through the public send methods, so one instance serves both directions for a
 * single session.
 */
public class DeviceSettings implements MessageHandler {
    /**
     * Tag for the ELog warnings written by getDeviceInfoResult, handleMethod and the 433 device
     * methods; being protected and static, it is also reachable from subclasses and from other
     * classes in this package.
     */
    protected static final String SETTING_TAG = "setting";

    /**
     * Task queue for every outgoing message: each send method passes an EngineTask to
     * engine.scheduleTask instead of calling session.sendMessage itself, so the write happens
     * inside the task's run and not inside the public method.
     */
    private ICVSSEngineImpl engine;
    /**
     * Receiver of every inbound settings message; handleMethod calls it unconditionally, so it has
     * to be non-null by the time any message is handled.
     */
    private ICVSSListener listener = null;
    /**
     * Supplies the local uid written as from in most messages and the sendMessage channel that
     * every task writes to; getDeviceInfoResult also uses it to resolve a Buddy and that buddy's
     * sender addresses.
     */
    private ICVSSInstanceImpl session = null;

    /**
     * Keeps the session, engine and listener for the lifetime of the handler. Nothing is scheduled
     * or sent here, so building the object has no effect on the connection.
     */
    public DeviceSettings(ICVSSInstanceImpl session, ICVSSEngineImpl engine, UserManager sessionManager, ICVSSListener l) {
        this.session = session;
        this.engine = engine;
        listener = l;
    }

    /**
     * Queues a wake-up request for the device at addr. The outer id and the nested value {id: 2,
     * val: 1} are fixed, so apart from from and to every call sends the same payload.
     */
    public void sendWakeUp(String addr) {
        // A null, empty or whitespace-only address ends the call before any JSON is built or any
        // task is queued. isBlank treats all three alike, so an address of two spaces is dropped
        // silently with no log line. Most send methods below start with this same guard.
        if (StringUtils.isBlank( addr))
            return;
        // Built on the caller's thread, so session.getUid() is read at call time; the finished
        // object is then captured by the task and not changed again.
        JSONObject json = new JSONObject();

        try {
            json.put("method", "wake_up_t1_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            // The outer id is a constant for this message type; each method carries its own and
            // the caller cannot change it.
            json.put("id", 100006071);
            // The nested value object pairs a small id with the setting in val. Most setters below
            // use this {id, val} shape, with the id fixed per method.
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", 1);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The anonymous task captures json, which is effectively final. Its run serialises the
        // object with toString and hands the text to session.sendMessage. An IOException there is
        // printed and dropped, so there is no retry and the caller never learns that the send
        // failed. Each method below repeats this block.
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Name reported for this task; it is separate from the JSON method string and has no
            // effect on the message sent.
            @Override
            public String getName() {
                return "brivaroWakeUp";
            }
        });
    }

    /**
     * Queues an alarm enable request. enable goes unchanged into value.val, so enable 1 gives
     * value {id: 1, val: 1} and enable 0 gives {id: 1, val: 0}; no range check is done.
     * setR700AlarmEnable builds the same method string, outer id and nested value, so both have to
     * change together if this message format changes.
     */
    public void sendPirEnable(String addr, int enable) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_enable_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003055);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", enable);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setPirEnable";
            }
        });
    }

    /**
     * Queues a ringtone choice: toneId becomes value.val beside nested id 1. The message equals
     * what setR700DoorBellRing sends for type 1, which uses the same method string and outer id,
     * so the two calls are interchangeable for that case.
     */
    public void sendDoorRingTone(String addr, int toneId) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "set_ringtone_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003065);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", toneId);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorRingTone";
            }
        });
    }

    /**
     * Queues a ring volume change. volValue is passed through with no range check, so any int,
     * negative ones included, reaches the device as value.val. setR700DoorbellRingVol with type 1
     * produces the same message.
     */
    public void sendBellVolume(String addr, int volValue) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "set_ringvol_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003066);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", volValue);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setBellVol";
            }
        });
    }

    /**
     * Queues the automatic alarm time. secs is sent as given with no unit conversion, so 30 is
     * written as val 30. setR700AutoAlarmTime sends the same payload under a different task name.
     */
    public void sendAutoAlarmTime(String addr, int secs) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "automatic_alarm_time_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003057);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", secs);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAutoAlarmTime";
            }
        });
    }

    /**
     * Queues an alarm sensitivity level as value.val under nested id 1; the level is not checked
     * here. setR700AlarmSensitivity builds the same message, so a format change must be made in
     * both places.
     */
    public void sendAlarmSensitivity(String addr, int sensitivity) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_sensitivity_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003059);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", sensitivity);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmSensitivity";
            }
        });
    }

    /**
     * Queues an alarm mode as value.val under nested id 1 with a fixed outer id. setR700AlarmMode
     * builds the same message, and the two stay interchangeable only while they are kept
     * identical.
     */
    public void sendAlarmMode(String addr, int mode) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_mode_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003060);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", mode);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmMode";
            }
        });
    }

    /**
     * Queues the ringtone for the stay warning; warnId fills value.val. The method string and
     * outer id match setR700AlarmRingtone, so either call sends the same text for the same
     * arguments.
     */
    public void sendStayWarningTone(String addr, int warnId) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_ringtone_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003061);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", warnId);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setStayWarningTone";
            }
        });
    }

    /**
     * Queues the volume of the stay warning tone; toneVol fills value.val without a range check.
     * setR700AlarmRingvol produces the same message.
     */
    public void sendStayWarningToneVol(String addr, int toneVol) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_ringvol_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003062);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", toneVol);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setStayWarningToneVol";
            }
        });
    }

    /**
     * Queues the stay warning time in secs. Unlike the alarm setters above, the nested id is 2,
     * not 1. setT1LingerAlarmTime sends the same method string, outer id and nested id.
     */
    public void sendStayWarningTime(String addr, int secs) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "linger_alm_time_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006069);
            JSONObject value = new JSONObject();
            // The 2 here matches setT1LingerAlarmTime; the 1 used by the alarm setters above would
            // make the two messages differ.
            value.put("id", 2);
            value.put("val", secs);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setStayWarningTime";
            }
        });
    }

    /**
     * Queues a camera resolution value under nested id 1. setR700CameraResol builds exactly the
     * same message and differs only in its task name.
     */
    public void sendCameraResol(String addr, int resol) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "camera_resolution_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100004738);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", resol);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setCameraResol";
            }
        });
    }

    /**
     * Queues a screen timeout in secs with nested id 2. setT1ScreenTimeout is a different message:
     * it uses another method string and outer id and lets the caller choose the nested id, so the
     * two are not interchangeable.
     */
    public void sendScreenTimeout(String addr, int secs) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "lcd_timeout_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006072);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", secs);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setScreenTimeout";
            }
        });
    }

    /**
     * Queues a temporary password for a lock with a use count fixed at 1. Only addr is checked,
     * not pwd, so an empty password is still sent.
     */
    public void sendE1ProTempPassword(String addr, String pwd) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "set_smart_lock_temp_passwd");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("pwd", pwd);
            // With a count of 1 this matches setE1ProTempPassword(addr, pwd, 1), because 1 is
            // below that method's threshold of 15 and so also goes out as count.
            json.put("count", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setE1ProTemPass";
            }
        });
    }

    /**
     * Queues an unlock request with pwd as given and the local uid written both as from and as
     * userBid. It adds none of the derived key, time or empty-password handling that openE1ProLock
     * applies to the same method string.
     */
    public void openEDevLock(String addr, String pwd) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "open_smart_lock");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("pwd", pwd);
            json.put("userBid", session.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "brivaroOpenEDevLock";
            }
        });
    }

    /**
     * Queues an update confirmation with val fixed at 1. setR700UpdateConfirm(addr, 1) produces
     * the same message; that method is the one to use for other values.
     */
    public void notifyDevUpgrade(String addr) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "update_confirm_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003069);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", 1);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "brivaroNotifyDevUpgrade";
            }
        });
    }

    /**
     * Queues a restore request with value 1. setR700Restore(addr, 1) produces the same keys and
     * values.
     */
    public void notifyDevRestore(String addr) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "restore_devices_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003070);
            // value is a plain integer here, not the {id, val} object most neighbouring requests
            // send; putting it in nested form would change what the device receives.
            json.put("value", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "brivaroNotifyDevRestore";
            }
        });
    }

    /**
     * Queues a remote restart. The nested value holds only id 1 and no val key. setT1RemoteRestart
     * sends the same message under another task name.
     */
    public void remoteRestartDev(String addr) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "remote_restart_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006073);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "brivaroRemoteRestartDev";
            }
        });
    }

    /**
     * Queues removal of the device at addr with a plain value of 1. rmSmartDev with type 0 writes
     * the same method string, outer id, from, to and value, only putting the keys in a different
     * order.
     */
    public void delDev(String addr) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "rm_device_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003214);
            json.put("value", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "brivaroDelDev";
            }
        });
    }

    /**
     * Queues playback of an answer tone: val goes into a top-level toneid key, and this message
     * has neither an outer id nor a nested value object.
     */
    public void sendVoiceReply(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "play_answer_tone");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("toneid", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setVoiceReply";
            }
        });
    }

    /**
     * Queues a full alarm configuration. The nine getters of alarmSettingInfo are read here,
     * before the task is queued, so later changes to that object do not reach the message. Only
     * this method sends long_record, stay_time and video_time; the result, sync and get-result
     * variants carry the first six fields only.
     */
    public void sendAlarmSettings(String addr, AlarmSettingInfo alarmSettingInfo) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_set");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("sense_time", alarmSettingInfo.getSenseTime());
            json.put("sense_sensitivity", alarmSettingInfo.getSense_sensitivity());
            json.put("ringtone", alarmSettingInfo.getRingtone());
            json.put("volume", alarmSettingInfo.getVolume());
            json.put("capture_num", alarmSettingInfo.getCapture_num());
            json.put("format", alarmSettingInfo.getFormat());
            json.put("long_record", alarmSettingInfo.getLong_record());
            json.put("stay_time", alarmSettingInfo.getStay_time());
            json.put("video_time", alarmSettingInfo.getVideo_time());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmSettings";
            }
        });
    }

    /**
     * Queues a reply carrying six alarm fields under the alarm_set_result method. The field list
     * is the same as in syncAlarmSettings and getAlarmSettingsResult, which differ from this one
     * only in method string and task name.
     */
    public void sendAlarmSettingsResult(String addr, AlarmSettingInfo alarmSettingInfo) {

        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_set_result");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("sense_time", alarmSettingInfo.getSenseTime());
            json.put("sense_sensitivity", alarmSettingInfo.getSense_sensitivity());
            json.put("ringtone", alarmSettingInfo.getRingtone());
            json.put("volume", alarmSettingInfo.getVolume());
            json.put("capture_num", alarmSettingInfo.getCapture_num());
            json.put("format", alarmSettingInfo.getFormat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmSettingsResult";
            }
        });
    }

    //Send the doorbell light enable setting
    public void sendDoorbellLightEnable(String addr, int val) {
        // val goes into a top-level enable key. Like the plain doorbell messages after it, this
        // one has no outer id and no nested value object.
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "db_light_enable");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("enable", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorbellLightEnable";
            }
        });
    }

    //Send the doorbell loudness property
    public void sendDoorbellVol(String addr, int val) {
        // The volume goes under a top-level ringtone_vol key; val is not range-checked, so any int
        // is sent.
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "set_doorbell_ring_vol");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("ringtone_vol", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorbellVol";
            }
        });
    }

    //Send the doorbell sleep mode property
    public void sendDoorbellSleepMode(String addr, int val) {
        // The sleep state goes under a top-level state key; whatever int val holds is sent
        // unchanged.
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "set_sleep_state");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("state", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorbellSleepMode";
            }
        });
    }

    /**
     * Queues the reply to a light enable request: the method string is the request's with _result
     * appended, and val goes under result.
     */
    public void sendDoorbellLightEnableResult(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "db_light_enable_result");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("result", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorbellLightEnableResult";
            }
        });
    }

    //Synchronize doorbell settings
    public void syncDoorbellSettings(String addr, int ringtone, int db_light_enable) {
        // Unlike the doorbell methods above, there is no blank-address check, so this message is
        // scheduled even when addr is null or blank. Both settings go out as top-level keys.
        JSONObject json = new JSONObject();
        try {
            json.put("method", "sync_doorbell_settings");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("ringtone", ringtone);
            json.put("db_light_enable", db_light_enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "syncDoorbellSettings";
            }
        });
    }

    //Send battery alarm
    public void alarmBatteryLow(String from, int status, String addr, int level) {
        // No blank-address check here either. The parameter named from does not become the sender:
        // session.getUid() still fills from, and the argument is stored under notices, while
        // status goes to _type and level to param. For example alarmBatteryLow("a", 1, "b", 15)
        // sends the local uid as from, b as to, notices a, _type 1 and param 15.
        JSONObject json = new JSONObject();
        try {
            json.put("method", "battery_low");
            json.put("_type", status);
            json.put("notices", from);
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("param", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "alarmBatteryLow";
            }
        });
    }

    //Send battery status change information
    public void sendBatteryStatus(String addr, int status, int level) {
        // Queues the battery status and level as two top-level keys; addr is written without a
        // blank check.
        JSONObject json = new JSONObject();
        try {
            json.put("method", "battery_status");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("status", status);
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "sendBatteryStatus";
            }
        });
    }

    /**
     * Queues the Wi-Fi level: val goes under level, and bid is used as the target address
     * directly, with no blank check.
     */
    public void sendWifiStatus(String bid, int val) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", "wifi_status");
            json.put("from", session.getUid());
            json.put("to", bid);
            json.put("level", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "sendBatteryStatus";
            }
        });
    }

    //Send storage space alarm
    public void alarmStorageLow(String addr, long total) {
        // Queues a low storage alarm. total is a long and is put as one, so values beyond the int
        // range keep their full size. addr is not checked for blank.
        JSONObject json = new JSONObject();
        try {
            json.put("method", "storage_low");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("param", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "alarmStorageLow";
            }
        });
    }

    //pir Alarm setting
    public void pirEnableAlarm(String addr, int val) {
        // Queues an alarm switch as a top-level enable key. sendPirEnable and setR700AlarmEnable
        // use a different format, with an outer id and a nested {id, val} value, so the three
        // calls are not interchangeable.
        JSONObject json = new JSONObject();
        try {
            json.put("method", "pir_enable_alarm");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("enable", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "pirEnableAlarm";
            }
        });
    }

    //Synchronize alarm configuration information
    public void syncAlarmSettings(String addr, AlarmSettingInfo alarmSettingInfo) {
        // Queues the six core alarm fields under sync_alarm_settings with no blank-address check,
        // so a null addr does not stop the task from being scheduled.
        JSONObject json = new JSONObject();
        try {
            json.put("method", "sync_alarm_settings");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("sense_time", alarmSettingInfo.getSenseTime());
            json.put("sense_sensitivity", alarmSettingInfo.getSense_sensitivity());
            json.put("ringtone", alarmSettingInfo.getRingtone());
            json.put("volume", alarmSettingInfo.getVolume());
            json.put("capture_num", alarmSettingInfo.getCapture_num());
            json.put("format", alarmSettingInfo.getFormat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "syncAlarmSettings";
            }
        });
    }

    /**
     * Answers a device info request. Unlike the other methods, the target is resolved through the
     * session's buddy list; when no Buddy matches bid, a warning is logged and nothing is
     * scheduled. The twelve info fields are read here, before the task is queued.
     */
    public void getDeviceInfoResult(String bid, SettingsDeviceInfo info) {
        // The lookup runs on the caller's thread, so the buddy has to be known to the session at
        // call time, not merely when the task runs.
        Buddy bdy = session.getBuddyByUid(bid);
        if( bdy == null ) {
            ELog.w(SETTING_TAG,"get bdy is null.");
            return;
        }
        // from and to come from the buddy's SenderInfo rather than from session.getUid() and bid,
        // so the addresses written may differ from the bid passed in.
        SenderInfo sendInfo = session.getSender( bdy);
        JSONObject json = new JSONObject();
        try {
            json.put("method", "deviceinfo_result");
            json.put("from", sendInfo.from);
            json.put("to", sendInfo.to);
            json.put("alarm_enable", info.getAlarm());
            json.put("battery_level", info.getBattery());
            json.put("battery_status", info.getBattery_status());
            json.put("storage_total_size", info.getStorage_total());
            json.put("storage_free_size", info.getStorage_free());
            json.put("db_light_enable", info.getDb_light());
            json.put("wifi_config", info.getWifi_config());
            json.put("wifi_level", info.getWifi_level());
            json.put("sw_version", info.getVersion_sw());
            json.put("hw_version", info.getVersion_hw());
            json.put("doorbell_ring", info.getDoorbell_ring());
            json.put("doorbell_ring_name", info.getDoorbell_ring_name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getDeviceInfoResult";
            }
        });
    }

    /**
     * Queues a Wi-Fi change; ssid and pwd are put as given with no check of their own, and only
     * addr is guarded.
     */
    public void changeWifi(String addr, String ssid, String pwd) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "change_wifi");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("ssid", ssid);
            json.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "changeWifi";
            }
        });
    }

    /**
     * Queues the outcome of a Wi-Fi change: val under result, and the ssid it concerns beside it.
     */
    public void changeWifiResult(String addr, int val, String ssid) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "change_wifi_result");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("result", val);
            json.put("ssid", ssid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "changeWifiResult";
            }
        });
    }

    /**
     * Queues a restart request that carries only method, from and to; there is no id or value key.
     */
    public void restartDevice(String addr) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "restart_device");
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "restartDevice";
            }
        });
    }

    /**
     * Queues the outcome of a restart, with val under result as the only payload.
     */
    public void restartDeviceResult(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "restart_device_result");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("result", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "restartDeviceResult";
            }
        });
    }


    /**
     * Queues a ringtone as a top-level ringtone key. setR700DoorBellRing uses a nested value and
     * an outer id instead, so the two are separate formats.
     */
    public void setDoorBellRing(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "set_doorbell_ring");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("ringtone", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorBellRing";
            }
        });
    }

    /**
     * Queues the outcome of a ringtone change, with val under result.
     */
    public void setDoorBellRingResult(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "set_doorbell_ring_result");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("result", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorBellRingResult";
            }
        });
    }

    /**
     * Hands every inbound message's params to the listener. A blank from only produces a warning:
     * delivery still goes ahead, so the listener also receives messages that have no sender and
     * must check from itself.
     */
    @Override
    public void handleMethod(EngineMessage msg) {

        JSONObject jsonMsg = msg.params;
        // optString does not throw here; a missing from becomes an empty string and so takes the
        // warning branch.
        String value = jsonMsg.optString("from");
        if (StringUtils.isBlank(value)) {
            ELog.w(SETTING_TAG,"settings message from addr is error");
        }
        // Runs on whatever thread calls handleMethod and passes the raw params object; nothing
        // here copies or filters it first.
        listener.onMessageResponse(jsonMsg);
    }

    /**
     * Queues an upgrade notice. The JSON is built inside run rather than on the caller's thread,
     * so session.getUid() is read when the task runs. The send sits inside the JSON try, so a
     * JSONException skips sending altogether, unlike the methods that build first and schedule
     * afterwards.
     */
    public void notifyUpgrade(final String addr) {
        if(StringUtils.isBlank(addr))
            return;
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "devupg");
                    json.put("from", session.getUid());
                    json.put("to", addr);
                    try {
                        session.sendMessage(json.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "notifyUpgrade";
            }
        });


    }

    /**
     * Queues the devupg_third variant of the upgrade notice. Structure and failure handling match
     * notifyUpgrade: the object is built in run and nothing is sent if building fails.
     */
    public void notifyUpgradeThird(final String addr) {
        if (StringUtils.isBlank( addr)) {
            return;
        }

        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "devupg_third");
                    json.put("from", session.getUid());
                    json.put("to", addr);
                    try {
                        session.sendMessage(json.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "notifyUpgrade";
            }
        });
    }

    /**
     * Queues an upgrade result. The four battery and storage figures are optional: each is added
     * only when it is not 0, while result is always sent. The object is built inside run, so the
     * uid is read when the task runs.
     */
    public void notifyUpgradeResult(final String uid,final int result, final int curBattery, final int enoughBattery, final int curStorage, final int enoughStorage) {
        if (StringUtils.isBlank( uid)) {
            return;
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "upgrade_result");
                    json.put("from", session.getUid());
                    json.put("to", uid);
                    // For example curBattery 0, enoughBattery 20, curStorage 0, enoughStorage 0
                    // and result 1 give only enough_battery 20 and result 1; a real reading of 0
                    // therefore cannot be sent.
                    if (curBattery != 0){
                        json.put("cur_battery",curBattery);
                    }

                    if (enoughBattery != 0){
                        json.put("enough_battery",enoughBattery);
                    }
                    if (curStorage != 0){
                        json.put("cur_storage",curStorage);
                    }

                    if (enoughStorage != 0){
                        json.put("enough_storage",enoughStorage);
                    }

                    // result is put last and unconditionally, so even when all four figures are 0
                    // the message still carries it.
                    json.put("result", result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This try follows the JSON catch, so a failure while building still leads to a
                // send of whatever keys were put.
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "notifyUpgrade";
            }
        });
    }

    /**
     * Queues a log upload request with count as a top-level key. As in notifyUpgradeResult, the
     * object is built in run and the send follows the catch, so a partly built object is still
     * sent.
     */
    public void uploadLog(final String addr, final int count) {
        if (StringUtils.isBlank(addr))
            return;

        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "upload_log");
                    json.put("from", session.getUid());
                    json.put("to", addr);
                    json.put("count", count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public String getName() {
                return "upload log";
            }
        });
    }

    /**
     * Queues a request listing the 433 devices behind addr; only method, from and to are sent. A
     * blank addr is dropped with no log, unlike add, delete and update below, which log it.
     */
    public void get433Devices(final String addr) {
        if (StringUtils.isBlank(addr))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("method", "get_433_devices");
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "get_433_devices";
            }
        });
    }

    /**
     * Queues a request to add a 433 device. There is no device argument, so the message has only
     * method, from and to. A blank addr is logged at verbose level before returning.
     */
    public void add433Device(final String addr) {
        if (StringUtils.isBlank(addr)) {
            ELog.v(SETTING_TAG," add433Device uid is Null !! ");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("method", "add_433_device");
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "add_433_device";
            }
        });
    }

    /**
     * Queues removal of the 433 device identified by sn. Only addr is checked: a blank addr is
     * logged as an error and nothing is queued, while sn is put as given.
     */
    public void del433Device(final String addr, final String sn) {
        if (StringUtils.isBlank(addr)) {
            ELog.e(SETTING_TAG," del433Device uid is NUll !!");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("method", "del_433_device");
            json.put("sn", sn);
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "del_433_device";
            }
        });
    }

    /**
     * Queues an update of the 433 device identified by sn. type and sn are top-level keys and name
     * goes under value, so the value key here holds text rather than a number or nested object.
     */
    public void update433Device(final String addr, final String sn, final int type, final String name) {
        if (StringUtils.isBlank(addr)) {
            ELog.e(SETTING_TAG," update433Device uid is NUll !!");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("method", "update_433_device");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("type", type);
            json.put("sn", sn);
            json.put("value", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "update_433_device";
            }
        });
    }

    /**
     * Queues a binding request. The boolean picks both the method string and the value: false
     * sends add_r700_request with value 1, true sends add_Lock_request with value 3. from, to and
     * the outer id are the same for both.
     */
    public void bindR700Request(String addr, boolean isLock) {
        if (StringUtils.isBlank(addr))
            return;

        JSONObject json = new JSONObject();
        try {
            // value is put inside each branch so that it always matches the method chosen; it is a
            // plain integer, not a nested object.
            if (!isLock) {
                json.put("method", "add_r700_request");
                json.put("value", 1);
            } else {
                json.put("method", "add_Lock_request");
                json.put("value", 3);
            }
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100005378);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "m1BandR700";
            }
        });
    }

    /**
     * Queues a query with a plain value of 0 and a fixed outer id; only the method string and
     * outer id differ from getM1WifiList.
     */
    public void getM1WifiType(String addr) {
        if (StringUtils.isBlank(addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "get_m1_wifitype_request");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006002);
            json.put("value", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "m1NetConnectStatus";
            }
        });
    }

    /**
     * Queues the companion list query: same shape as getM1WifiType with value 0, but its own
     * method string and outer id.
     */
    public void getM1WifiList(String addr) {
        if (StringUtils.isBlank(addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "get_m1_wifilist_request");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100005992);
            json.put("value", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "m1NetConnectStatus";
            }
        });
    }

    /**
     * Queues a Wi-Fi connect request. type, ssid and key sit inside the nested value next to id 0,
     * not at the top level; ssid and key are not checked.
     */
    public void connectM1Wifi(String addr, int type, String ssid, String key) {
        if (StringUtils.isBlank(addr))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("method", "connect_m1_wifi_request");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100005854);
            JSONObject value = new JSONObject();
            value.put("id", 0);
            value.put("type", type);
            value.put("ssid", ssid);
            value.put("key", key);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "m1SetNetLinkMode";
            }
        });
    }

    /**
     * Queues a device info request in which from is the uid argument, not session.getUid(). Both
     * uid and addr must be non-blank or nothing is queued.
     */
    public void getAnimalDeviceInfo(String uid, String addr, int type) {
        if (StringUtils.isBlank(uid) || StringUtils.isBlank(addr))
            return;
        JSONObject json = new JSONObject();
        try {
            // Only types 24001 and 24002 set a method and value; for any other type, say 24003,
            // the message goes out with just from and to and no method key.
            if (type == 24001 || type == 24002) {
                json.put("method", "get_control");
                json.put("value", 0);
            }
            json.put("from", uid);
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getAnimalDeviceInfo";
            }
        });
    }

    /**
     * Queues a device info request whose method depends on devType. For example devType 27 sends
     * deviceinfo_m1 with value 0, devType 28 sends deviceinfo_r700 with value 1, both with the
     * same outer id, and devType 10 falls to the default and sends deviceinfo with no value or id.
     */
    public void getDevInfo(String addr, int devType) {
        if( StringUtils.isBlank( addr)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Cases fall through in groups: 27 and 33 share one body, and the long run from 28 to
            // 1022 shares another. Adding a type to a group means adding one more case label.
            switch (devType) {
                case 27:
                case 33: {
                    json.put("method", "deviceinfo_m1");
                    json.put("value", 0);
                    json.put("id",100003072);
                    break;
                }
                case 28:
                case 37:
                case 39:
                case 41:
                case 43:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 51:
                case 52:
                case 56:
                case 57:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 1005:
                case 1022: {
                    json.put("method", "deviceinfo_r700");
                    json.put("value", 1);
                    json.put("id",100003072);
                    break;
                }
                // Any devType not listed above, negative values included, gets only the method
                // string.
                default:
                    json.put("method", "deviceinfo");
                    break;
            }
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getDevInfo";
            }
        });
    }

    /**
     * Queues a light switch value under nested id 0; val is sent as given with no range check.
     */
    public void setM1LightSwitch(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "open_m1_light");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003074);
            JSONObject value = new JSONObject();
            value.put("id", 0);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setM1LightSwitch";
            }
        });
    }

    /**
     * Queues a light colour. The parameters come in the order w, r, g, b while the keys are
     * written r, g, b, w; each value has its own key, so callers must match by parameter position.
     * setM1LightColor(addr, 10, 255, 0, 0) sends w 10, r 255, g 0 and b 0.
     */
    public void setM1LightColor(String addr, int w, int r, int g, int b) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "set_m1_light_color");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003075);
            JSONObject value = new JSONObject();
            value.put("id", 0);
            value.put("r", r);
            value.put("g", g);
            value.put("b", b);
            value.put("w", w);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setM1LightColor";
            }
        });
    }

    /**
     * Queues an unlock request for lock lid with pwd nested under value beside id 3. Only lid and
     * pwd are checked for blank; addr is written as given.
     */
    public void getM1OpenLockInfo(String addr, String lid, String pwd) {
        if (StringUtils.isBlank( lid))
            return;
        if (StringUtils.isBlank( pwd)) {
            return;
        }
        JSONObject json = new JSONObject();

        try {
            json.put("method", "open_Lock_request");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("lid", lid);
            json.put("id", 100005381);
            JSONObject value = new JSONObject();
            value.put("id", 3);
            value.put("pwd", pwd);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getM1OpenLockInfo";
            }
        });

    }

    // type 0 addresses the M1, type 1 the R700
    public void setR700DoorBellRing(String addr, int type, int val) {
        // For any type other than 0 or 1, neither switch puts anything, so type 2 with val 4 sends
        // no method key and a value of {val: 4} only. With type 0 and val 4 the value is {id: 0,
        // val: 4}.
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            // Both switches branch on the same type, so the method string and the nested id change
            // together; a new type needs a case in each.
            switch (type) {
                case 0:
                    json.put("method", "set_ringtone_m1");
                    break;
                case 1:
                    json.put("method", "set_ringtone_r700");
                    break;
                default:
                    break;
            }
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003065);
            JSONObject value = new JSONObject();
            switch (type) {
                case 0:
                    value.put("id", 0);
                    break;
                case 1:
                    value.put("id", 1);
                    break;
                default:
                    break;
            }
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700DoorBellRing";
            }
        });
    }

    // type 0 addresses the M1, type 1 the R700
    public void setR700DoorbellRingVol(String addr, int type, int val) {
        // Same scheme as setR700DoorBellRing on the volume method strings and outer id: type 0
        // gives nested id 0, type 1 nested id 1, and any other type sends val with no method key
        // and no nested id.
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            switch (type) {
                case 0:
                    json.put("method", "set_ringvol_m1");
                    break;
                case 1:
                    json.put("method", "set_ringvol_r700");
                    break;
                default:
                    break;
            }
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003066);
            JSONObject value = new JSONObject();
            switch (type) {
                case 0:
                    value.put("id", 0);
                    break;
                case 1:
                    value.put("id", 1);
                    break;
                default:
                    break;
            }
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700DoorbellRingVol";
            }
        });
    }

    /**
     * Queues a camera resolution under nested id 1; the payload is identical to sendCameraResol,
     * only the task name differs.
     */
    public void setR700CameraResol(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "camera_resolution_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100004738);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700CameraResol";
            }
        });
    }

    /**
     * Queues a one-key unlock that carries no password, id or value, only method, from and to.
     */
    public void sendAKeyOpenLock(String addr) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "open_lock_request_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "sendAKeyOpenLock";
            }
        });
    }

    /**
     * Queues a camera angle as value.val under nested id 1 with its own outer id; val is not
     * range-checked.
     */
    public void setR700CameraAngle(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "camera_angle_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100005127);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700CameraAngle";
            }
        });
    }

    /**
     * Same message as sendPirEnable, built under another task name; val is the enable flag and is
     * sent unchanged.
     */
    public void setR700AlarmEnable(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_enable_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003055);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700AlarmEnable";
            }
        });
    }

    /**
     * Same message as sendAutoAlarmTime; val is the time, sent without conversion under nested id
     * 1.
     */
    public void setR700AutoAlarmTime(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "automatic_alarm_time_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003057);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700AutoAlarmTime";
            }
        });
    }

    /**
     * Same message as sendAlarmSensitivity; val is sent as given under nested id 1.
     */
    public void setR700AlarmSensitivity(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_sensitivity_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003059);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700AlarmSensitivity";
            }
        });
    }

    /**
     * Same message as sendAlarmMode; val is sent as given under nested id 1.
     */
    public void setR700AlarmMode(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_mode_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003060);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700AlarmMode";
            }
        });
    }

    /**
     * Same message as sendStayWarningTone; val is the tone number under nested id 1.
     */
    public void setR700AlarmRingtone(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_ringtone_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003061);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700AlarmRingtone";
            }
        });
    }

    /**
     * Same message as sendStayWarningToneVol; val is the volume under nested id 1.
     */
    public void setR700AlarmRingvol(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_ringvol_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003062);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700AlarmRingvol";
            }
        });
    }

    /**
     * Queues a light switch value with nested id 1 under the alarm_light_switch_r700 method string
     * and its own outer id.
     */
    public void setR700DoorBellLight(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "alarm_light_switch_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003067);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700DoorBellLight";
            }
        });
    }

    /**
     * Queues an update confirmation with a caller-chosen val; notifyDevUpgrade is the same message
     * with val fixed at 1.
     */
    public void setR700UpdateConfirm(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "update_confirm_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003069);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700UpdateConfirm";
            }
        });
    }

    /**
     * Shares setR700UpdateConfirm's outer id but uses its own method string and nested id 0.
     */
    public void setM1UpdateConfirm(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "update_confirm_m1");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003069);
            JSONObject value = new JSONObject();
            value.put("id", 0);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setM1UpdateConfirm";
            }
        });
    }

    /**
     * Queues a restore with val as a plain top-level value, not nested; notifyDevRestore is this
     * call with val 1.
     */
    public void setR700Restore(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "restore_devices_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003070);
            json.put("value", val);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setR700Restore";
            }
        });
    }

    /**
     * Same shape as setR700Restore, with val as a plain value, under the restore_devices_m1 method
     * string.
     */
    public void setM1Restore(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "restore_devices_m1");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003070);
            json.put("value", val);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setM1Restore";
            }
        });
    }

    /**
     * Queues a log upload with value fixed at {id: 0, val: 0}. setT1UploadLog shares the outer id
     * but sends its val as a plain number instead.
     */
    public void uploadLogM1(String addr) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "upload_log_m1");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003073);
            JSONObject value = new JSONObject();
            value.put("id", 0);
            value.put("val", 0);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setM1Restore";
            }
        });
    }

    /**
     * Queues removal of a device. type 0 uses rm_device_r700, type 1 uses rm_device_Lock and adds
     * lockId as lid; any other type adds no method key. lockId is ignored unless type is 1.
     */
    public void rmSmartDev(String addr, int type, String lockId) {
        if (StringUtils.isBlank(addr))
            return;
        JSONObject json = new JSONObject();

        try {
            switch (type) {
                case 0:
                    json.put("method", "rm_device_r700");
                    break;
                case 1:
                    json.put("method", "rm_device_Lock");
                    json.put("lid", lockId);
                    break;
                default:
                    break;
            }
            // These four keys are put after the switch, so every type, known or not, gets the same
            // id, from, to and value 1.
            json.put("id", 100003214);
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("value", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "rmRmSmartDev";
            }
        });
    }

    /**
     * Same message as sendStayWarningTime: nested id 2 with the caller's val as the time.
     */
    public void setT1LingerAlarmTime(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "linger_alm_time_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006069);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1LingerAlarmTime";
            }
        });
    }

    /**
     * Queues a screen luminance level with nested id 2 and its own outer id; val is not
     * range-checked.
     */
    public void setScreenLuminance(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "lcd_lum_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006070);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setScreenLuminance";
            }
        });
    }

    /**
     * Queues a sensor state where the caller picks the nested id as well as val, unlike the
     * setters that fix the id.
     */
    public void setT1RangeSensor(String addr, int id, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "ps_stat_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006082);
            JSONObject value = new JSONObject();
            value.put("id", id);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1RangeSensor";
            }
        });
    }

    /**
     * Queues pir_ps_stat_r700 with a caller-chosen nested id and val; it is a different message
     * from sendScreenTimeout, with its own method string and outer id.
     */
    public void setT1ScreenTimeout(String addr, int id, int val) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();

        try {
            json.put("method", "pir_ps_stat_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006107);
            JSONObject value = new JSONObject();
            value.put("id", id);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1ScreenTimeout";
            }
        });
    }

    //Format SD card
    public void setT1FormatSD(String addr, int id) {
        // The nested value holds only the caller's id and no val key. A blank addr returns before
        // anything is built.
        if (StringUtils.isBlank( addr)) {
            return;
        }

        JSONObject json = new JSONObject();

        try {
            json.put("method", "sd_card_format_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006084);
            JSONObject value = new JSONObject();
            value.put("id", id);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1FormatSD";
            }
        });
    }

    /**
     * Same message as remoteRestartDev: nested value with id 1 only.
     */
    public void setT1RemoteRestart(String addr) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "remote_restart_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006073);
            JSONObject value = new JSONObject();
            value.put("id", 1);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1RemoteRestart";
            }
        });
    }

    /**
     * Queues a log upload with val as a plain top-level value, under the outer id that uploadLogM1
     * also uses.
     */
    public void setT1UploadLog(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "upload_log_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100003073);
            json.put("value", val);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1UploadLog";
            }
        });
    }

    /**
     * Queues a work mode under save_power_r700 with nested id 2; val is sent as given.
     */
    public void setT1WorkMode(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "save_power_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006152);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1WorkMode";
            }
        });
    }

    /**
     * Queues a night mode value under daynight_switch_r700 with nested id 2; val is sent as given.
     */
    public void setT1NightMode(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "daynight_switch_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006176);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1NightMode";
            }
        });
    }

    /**
     * Queues a camera effect value with nested id 1, unlike the nested id 2 used by the
     * surrounding setters.
     */
    public void setBackLightStatus(String addr, int val) {
        if(StringUtils.isBlank(addr)){
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("method", "camera_effect_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006177);
            JSONObject jso = new JSONObject();
            jso.put("id",1);
            jso.put("val", val);
            json.put("value", jso);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try{
                    session.sendMessage(json.toString());
                }catch (IOException e){
                    e.printStackTrace();
                }

            }

            @Override
            public String getName() {
                return "setBackLightStatus";
            }
        });

    }

    /**
     * Queues a ring notification switch with nested id 2 and its own outer id; val is the switch
     * value.
     */
    public void setT1RingRemindTmallSw(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "ring_notify_tmall_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006169);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1RingRemindTmallSw";
            }
        });
    }

    /**
     * Same shape as the ring notification switch above, with its own method string and outer id;
     * val goes under nested id 2.
     */
    public void setT1NotIdentifyTmallSw(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "not_identify_notify_tmall_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006170);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1RingRemindTmallSw";
            }
        });
    }

    /**
     * Same shape again, with the first_identify method string and an outer id one above the
     * previous method's.
     */
    public void setT1FirstIdentifyTmallSw(String addr, int val) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();

        try {
            json.put("method", "first_identify_notify_tmall_r700");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("id", 100006171);
            JSONObject value = new JSONObject();
            value.put("id", 2);
            value.put("val", val);
            json.put("value", value);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setT1RingRemindTmallSw";
            }
        });
    }

    /**
     * Queues an unlock request. When both ids are long enough it adds a key derived from them; pwd
     * is added only when non-empty and time only when times is non-zero.
     */
    public void openE1ProLock(final String addr, final String pwd, final String userBid, final Long times) {
        if (StringUtils.isBlank(addr)) {
            return;
        }
        String key = null;
        // Derive the unlock key from fixed slices of both ids
        if(session.getUid().length()>30&&addr.length()>30){
            // With both ids over 30 characters, topkey takes uid characters 0-3, 5-10 and 23-28 (4
            // + 6 + 6 = 16 characters), and bodykey takes addr characters 3-6 and 23-26 (4 + 4 =
            // 8), giving 24 characters before the fixed suffix.
            String topkey = session.getUid().substring(0, 4) + session.getUid().substring(5, 11) + session.getUid().substring(23, 29);
            String bodykey = addr.substring(3, 7) + addr.substring(23, 27);
            key = topkey + bodykey + "KEY_SALT_PLACEHOLDER";
            // The concatenation is replaced by the output of UserManager.setTextMD5, so only that
            // output is sent, never the raw slices.
            key = UserManager.setTextMD5(key);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("method", "open_smart_lock");
            json.put("from", session.getUid());
            json.put("to", addr);
            // If either id has 30 characters or fewer, key stays null and the message has no value
            // key.
            if (key!=null){
                    json.put("value", key);
            }
            // TextUtils.isEmpty is true for both null and "", so pwd is added only when it has at
            // least one character; whitespace counts.
            if(!TextUtils.isEmpty(pwd))
            {
                json.put("pwd", pwd);
            }

            // userBid is written as given, with no check.
            json.put("userBid", userBid);
            // A times of 0 leaves out the time key; 60 is sent as time 60.
            if(times!=0){
                json.put("time",times);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "openE1ProLock";
            }
        });
    }

    /**
     * Queues a camera switch. An index of -1 leaves out the index key; any other value, other
     * negatives included, is sent.
     */
    public void switchCamera(String addr, int index) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "switch_camera");
            json.put("from", session.getUid());
            json.put("to", addr);
            if (index != -1)
                json.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setE1ProTemPass";
            }
        });
    }

    /**
     * Queues a temporary lock password. For example countOrTime 14 is sent as count 14, while 15
     * and above go out as time, so 15 becomes time 15.
     */
    public void setE1ProTempPassword(String addr, String pwd, int countOrTime) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "set_smart_lock_temp_passwd");
            json.put("from", session.getUid());
            json.put("to", addr);
            // pwd is put as given, so an empty string is still sent, unlike openE1ProLock, which
            // leaves out an empty pwd.
            json.put("pwd", pwd);
            // Values below 15 are sent as a use count, others as a time
            if (countOrTime < 15)
                json.put("count", countOrTime);
            else
                json.put("time", countOrTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setE1ProTemPass";
            }
        });
    }

    /**
     * Queues an unlock request with pwd as given; unlike openE1ProLock there is no derived key, no
     * userBid and no empty-password check.
     */
    public void openD1Lock(String addr, String pwd) {
        if (StringUtils.isBlank(addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "open_d1_smart_lock");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "openD1Lock";
            }
        });
    }

    /**
     * Queues a request carrying only method, from and to; there is no payload.
     */
    public void downloadIot(String addr) {
        if (StringUtils.isBlank(addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "download_iot");
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDownloadIot";
            }
        });
    }

    /**
     * Queues a reset_device request with only method, from and to.
     */
    public void resetD1(String addr) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "reset_device");
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "resetD1";
            }
        });
    }

    /**
     * Queues an alarm switch as a top-level enable key, with no outer id or nested value.
     */
    public void setAlarmEnable(String addr, int enable) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_enable");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmEnable";
            }
        });
    }

    /**
     * Queues the outcome of an alarm switch change, with result as the only payload.
     */
    public void setAlarmEnableResult(String addr, int result) {
        if (StringUtils.isBlank( addr))
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_enable_result");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmEnableResult";
            }
        });
    }

    /**
     * Queues a request for the alarm settings; getAlarmSettingsResult builds the alarm_get_result
     * message that carries them.
     */
    public void getAlarmSettings(String addr) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_get");
            json.put("from", session.getUid());
            json.put("to", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getAlarmSettings";
            }
        });
    }

    /**
     * Despite the get prefix this sends: it queues the six core alarm fields under
     * alarm_get_result, read from alarmSetting when the call is made.
     */
    public void getAlarmSettingsResult(String addr, AlarmSettingInfo alarmSetting) {
        if (StringUtils.isBlank( addr))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_get_result");
            json.put("from", session.getUid());
            json.put("to", addr);
            json.put("sense_time", alarmSetting.getSenseTime());
            json.put("sense_sensitivity", alarmSetting.getSense_sensitivity());
            json.put("ringtone", alarmSetting.getRingtone());
            json.put("volume", alarmSetting.getVolume());
            json.put("capture_num", alarmSetting.getCapture_num());
            json.put("format", alarmSetting.getFormat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new EngineTask() {
            @Override
            public void run() {
                try {
                    session.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getAlarmSettingsResult";
            }
        });
    }

    /**
     * Empty: closing clears no field and cancels no queued task, so the handler still works
     * afterwards.
     */
    @Override
    public void close() {

    }

    /**
     * Empty: the role is ignored and does not change which messages are built.
     */
    @Override
    public void setRole(ICVSSRoleType role) {

    }


}
