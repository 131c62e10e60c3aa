/*
 * Gathers IDR helpers: per-device settings kept in one private SharedPreferences file, an
 * in-memory list of devices currently playing, a single-slot marker for a device whose call should
 * not be shown, and type checks by product id string or numeric type. Preference keys are a prefix
 * constant followed by the serial number or key argument, except the name entry, which uses the
 * bare serial number. When the context or its application context is null there are no
 * preferences, and every getter returns its default.
 */
package com.manager.device.idr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lib.constant.DevType;
import com.lib.sdk.bean.StringUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class IdrDefine {
    public static final String SP_K_IDR_POWER = "IDR_SAVE_POWER";
    public static final String SP_K_USERNAME = "IDR_USERNAME_RECORD";
    public static final String SP_K_IDR_CALL_SHOCK = "IDR_CALL_SHOCK";
    public static final String SP_K_IDR_CALL_RING = "IDR_CALL_RING";
    public static final String SP_K_IDR_FISH_FRAME = "IDR_FISH_FRAME";
    public static final String SP_K_BUFFERED_END = "IDR_BUFFERED_END";
    public static final String SP_K_OPEN_CALL_UI = "IDR_OPEN_CALL_VIEW";
    public static final String SP_K_LOW_BATTERY_PUSH = "LOW_BATTERY_PUSH";
    private static final String SP_NAME = "IDR_SP_NAME";
    public static final String SP_K_IDR_LAST_CALL_ID = "IDR_LAST_CALL_ID";
    /**
     * One-element array holding the serial number of the device whose call should not be shown;
     * null means none is set.
     */
    private static final String[] NotShowCallDevSN = new String[1];
    public static final String SP_K_IDR_TALK_MODE = "IDR_TALK_MODE";

    /**
     * Copy-on-write list of serial numbers currently playing, so readers iterate over a snapshot
     * while writers copy the array.
     */
    private static final CopyOnWriteArrayList<String> curPlayDevices = new CopyOnWriteArrayList<>();

    public static final void clearPlayDevices() {
        curPlayDevices.clear();
    }

    public static final void exitPlayDevices(String sn) {
        if (TextUtils.isEmpty(sn)) return;
        curPlayDevices.remove(sn);
    }

    /**
     * Replaces the whole list with the non-empty entries of sns; a null or empty array leaves the
     * current list untouched, and duplicates inside sns are all kept.
     */
    public static final void addToPlayDevices(String sns[]) {
        if (sns == null) return;
        if (sns.length == 0) return;
        curPlayDevices.clear();
        for (int i = 0; i < sns.length; i++) {
            if (TextUtils.isEmpty(sns[i]))
                continue;
            curPlayDevices.add(sns[i]);
        }
    }

    /**
     * Single adds skip empty names and duplicates, unlike the array form.
     */
    public static final void addToPlayDevices(String sn) {
        if (TextUtils.isEmpty(sn)) return;
        if (curPlayDevices.contains(sn)) return;
        curPlayDevices.add(sn);
    }

    public static final boolean playDevicesContains(String sn) {
        if (TextUtils.isEmpty(sn)) return false;
        return curPlayDevices.contains(sn);
    }

    /**
     * True when no name entry exists for sn; putName creates that entry. With no preferences the
     * answer is false.
     */
    public static final boolean isFirstLogin(Context context, String sn) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return !sp.contains(sn);
        }
        return false;
    }

    public static final boolean putName(Context context, String sn, String name) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        // A null name is stored as an empty string so the key still exists and isFirstLogin turns
        // false.
        if (name == null) {
            name = "";
        }
        if (sp != null) {
            // commit writes synchronously and returns whether the write succeeded.
            return sp.edit().putString(sn, name).commit();
        }
        return false;
    }

    public static final SharedPreferences getIDRSharedPreferences(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return null;
    }

    public static final boolean putPower(Context context, String key, int val, int status) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            // Shifts val above the low 8 bits and adds status, e.g. val 80 and status 1 give 80 *
            // 256 + 1 = 20481; status must stay within 0..255 to be read back apart from val.
            return sp.edit().putInt(SP_K_IDR_POWER + key, (val << 8) + status).commit();
        }
        return false;
    }

    public static final int getPower(Context context, String key) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            // Returns the packed value unchanged, or -1 when nothing was stored.
            return sp.getInt(SP_K_IDR_POWER + key, -1);
        }
        return -1;
    }

    public static final boolean putCallShock(Context context, String sn, boolean enable) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        return sp.edit().putBoolean(SP_K_IDR_CALL_SHOCK + sn, enable).commit();
    }

    public static final boolean getCallShock(Context context, String sn) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.getBoolean(SP_K_IDR_CALL_SHOCK + sn, false);
        }
        return false;
    }

    public static final int getRing(Context context, String sn) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.getInt(SP_K_IDR_CALL_RING + sn, -1);
        }
        return -1;
    }

    public static final boolean putRing(Context context, String sn, int type) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.edit().putInt(SP_K_IDR_CALL_RING + sn, type).commit();
        }
        return false;
    }

    /**
     * Returns a boxed Long; -1 means no call id was recorded.
     */
    public static final Long getLastCallID(Context context, String sn) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.getLong(SP_K_IDR_LAST_CALL_ID + sn, -1);
        }
        return (long) -1;
    }

    public static final boolean putLastCallID(Context context, String sn, long id) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.edit().putLong(SP_K_IDR_LAST_CALL_ID + sn, id).commit();
        }
        return false;
    }

    public static final String getFishFrame(Context context, String sn) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.getString(SP_K_IDR_FISH_FRAME + sn, null);
        }
        return null;
    }

    public static final boolean putFishFrame(Context context, String sn, String val) {
        if (context == null) return false;
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.edit().putString(SP_K_IDR_FISH_FRAME + sn, val).commit();
        }
        return false;
    }

    public static final void clearBufferEndState(Context context, String sn) {
        if (context == null) return;
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            sp.edit().remove(SP_K_BUFFERED_END + sn).commit();
        }
    }

    /**
     * One-shot read: the stored value is returned and then removed, so a second call gives -1
     * until putBufferEndState runs again.
     */
    public static final int getBufferEndState(Context context, String sn) {
        int val = -1;
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            val = sp.getInt(SP_K_BUFFERED_END + sn, -1);
        }
        clearBufferEndState(context, sn);
        return val;
    }

    public static final boolean putBufferEndState(Context context, String sn, int val) {
        if (context == null) return false;
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.edit().putInt(SP_K_BUFFERED_END + sn, val).commit();
        }
        return false;
    }

    /**
     * Matches only the one serial number set by setNotShowCall; false when none is set.
     */
    public static boolean isNotShowCall(String sn) {
        if (NotShowCallDevSN[0] == null) return false;
        return NotShowCallDevSN[0].equals(sn);
    }

    /**
     * An empty serial number leaves the previous marker in place; clearNotShowCall resets it.
     */
    public static void setNotShowCall(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            NotShowCallDevSN[0] = sn;
        }
    }

    public static void clearNotShowCall() {
        int count = NotShowCallDevSN.length;
        for (int i = 0; i < count; i++) {
            NotShowCallDevSN[i] = null;
        }
    }

    public static final boolean putTalkMode(Context context, String sn, boolean enable) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.edit().putBoolean(SP_K_IDR_TALK_MODE + sn, enable).commit();
        }
        return false;
    }

    public static final boolean getTalkMode(Context context, String sn) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.getBoolean(SP_K_IDR_TALK_MODE + sn, false);
        }
        return false;
    }

    public static final boolean getLowBatteryPush(Context context, String sn) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            // Low-battery push defaults to enabled, unlike the other boolean settings here, which
            // default to false.
            return sp.getBoolean(SP_K_LOW_BATTERY_PUSH + sn, true);
        }
        return true;
    }

    public static final boolean putLowBatteryPush(Context context, String sn, boolean enable) {
        SharedPreferences sp = getIDRSharedPreferences(context);
        if (sp != null) {
            return sp.edit().putBoolean(SP_K_LOW_BATTERY_PUSH + sn, enable).commit();
        }
        return false;
    }

    /**
     * set to IDR
     *
     * @param pid
     * @return
     */
    public static boolean isIDR(String pid) {
        // True when the pid matches the pid of any of seven DevType entries, compared with
        // StringUtils.contrast.
        return StringUtils.contrast(DevType.IDR.getPid(), pid)
                || StringUtils.contrast(DevType.PEEPHOLE.getPid(), pid)
                || StringUtils.contrast(DevType.DEV_CZ_IDR.getPid(), pid)
                || StringUtils.contrast(DevType.EE_DEV_DOORLOCK.getPid(), pid)
                || StringUtils.contrast(DevType.EE_DEV_DOORLOCK_V2.getPid(), pid)
                || StringUtils.contrast(DevType.EE_DEV_LOW_POWER.getPid(), pid)
                || StringUtils.contrast(DevType.EE_DEV_DOORLOCK_PEEPHOLE.getPid(),pid);
    }

    /**
     * 是否显示呼叫界面
     *
     * @param type
     * @return
     */
    public static boolean isShowCallUI(int type) {
        // Every type accepted by isIDR(int) returns true here.
        if (isIDR(type))
            return true;
        if (type == 286326823)
            return true;
        return false;
    }

    /**
     * All three door types belong to the isIDR(int) set, and so do the three doorbell types below.
     */
    public static boolean isDoor(int type) {
        return type == 286326823
                || type == 286326833
                || type == 286326835;
    }

    public static boolean isDoorbell(int type) {
        return type == 21
                || type == 26
                || type == 286457857;
    }

    /**
     * Seven numeric device types count as IDR; any other value returns false.
     */
    public static boolean isIDR(int type) {
        switch (type) {
            case 21:
            case 26:
            case 285409282:
            case 286326823:
            case 286326833:
            case 286326835:
            case 286457857:
                // IDR check
                return true;
            default:
                return false;
        }
    }
}
