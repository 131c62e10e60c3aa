/*
 * Turns buddy entries from server JSON into TabBuddyInfo records for a given user. checkBuddyList
 * drives the main path: it builds one record per buddy-list entry through
 * createBuddyFromBdyListJson and one per "onlines" entry through createBuddyFromOnLinesJson. It
 * then copies uid, status and upgrade status from each online record onto the list record with the
 * same bid. buddyInfoStatusUpdate instead refreshes an existing record in place from one JSON
 * object. When no usable nickname exists, the code falls back to a localized string that
 * setDefaultNick picks from the device role, which is why a Context is passed in.
 */
package com.bririvio.intelligent.brivaro.bean;

import android.content.Context;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Json_BuddyInfo {

    /**
     * JSON key names. SHARE is read inside the capability object, while IS_SHARE names the
     * top-level key of an entry.
     */
    public final static String SHARE = "share";
    public final static String IS_SHARE = "is_share";
    public final static String ALARM_READ_DAY = "default_rollover_day";
    public final static String CAPABILITY = "capability";
    private static final String TAG = "Json_BuddyInfo";

    /**
     * Builds a fresh record from one buddy-list entry. data.toString() runs first, so the entry
     * must not be null.
     */
    public static TabBuddyInfo createBuddyFromBdyListJson(JSONObject data, Context mContext,String userName) {
        ELog.e(TAG," createBuddyFromBdyListJson() json: ",data.toString());

        TabBuddyInfo buddyInfo = new TabBuddyInfo();
        String dev_name = null;
        // The null fallback makes a missing key come back as null instead of an empty string. The
        // later null checks rely on this.
        dev_name = data.optString("name",null);
        String nick = null;
        nick = data.optString("nick",null);
        String bid = null;
        bid = data.optString("bid",null);
        // Uses -1 as the default so that an absent flag differs from an explicit 0. role and
        // is_share default to 0 instead.
        int is_standalona = data.optInt("is_standalone",-1);

        String m1_bid = null;
        m1_bid = data.optString("m1_bid",null);

        int role = data.optInt("role");
        int is_share = data.optInt("is_share");
        JSONObject capability = data.optJSONObject(CAPABILITY);
        int share = 0;
        // share stays 0 when capability is missing or lacks the "share" key.
        if (capability != null) {
        	share = capability.optInt(SHARE);
        }
        String faceApi = null;
        if (capability != null) {
            faceApi = capability.optString("faceapi",null);
        }

        String nicknames = nick;
        // Only null triggers the fallback here, so an empty "nick" is kept as an empty name.
        // buddyInfoStatusUpdate tests for blank instead.
        if (nick != null) {
            buddyInfo.setNick(nicknames);
        } else {
            // Resolves the role to a string resource. For example, role 3 gives buddy_type_r20,
            // and an unlisted role gives app_name.
            nicknames = mContext.getString(setDefaultNick(role));
            buddyInfo.setNick(nicknames);
        }

        buddyInfo.setBid(bid);
        buddyInfo.setName(dev_name);
        buddyInfo.setRole(role);
        buddyInfo.setUserName(userName);
        buddyInfo.setIsShare(is_share);
        buddyInfo.setShare(share);
        buddyInfo.setM1_bid(m1_bid);
        buddyInfo.setIs_standalone(is_standalona);

        // The rollover day is always set to 15 here and is not read from the entry.
        buddyInfo.setDefault_rollover_day(15);
        buddyInfo.setFaceapi(faceApi);


        ELog.e(TAG," createBuddyFromBdyListJson() buddy: ",buddyInfo.toString());
        return buddyInfo;
    }

    /**
     * Builds a partial record from one "onlines" entry, carrying only the ids, the online status
     * and the upgrade status that checkBuddyList merges.
     */
    public static TabBuddyInfo createBuddyFromOnLinesJson(JSONObject data) {
        TabBuddyInfo buddyInfo = new TabBuddyInfo();
        String uid = null;
        uid = data.optString("uid",null);
        String bid = null;
         bid = data.optString("bid",null);

        String m1_bid = null;
        m1_bid = data.optString("m1_bid",null);

        int remoteupg = data.optInt("remoteupg");
        int status = data.optInt("status",-1);
        int stat = data.optInt("stat",-1);
        // Prefers "stat", then "status", then 0. For example, {"stat":1,"status":2} gives 1,
        // {"status":2} gives 2, and {} gives 0.
        if(stat == -1){
            if(status == -1){
                stat = 0;
            }else {
                stat = status;
            }
        }
        buddyInfo.setBid(bid);
        buddyInfo.setM1_bid(m1_bid);
        buddyInfo.setUid(uid);
        buddyInfo.setDevUpgradeStatus(remoteupg);
        buddyInfo.setBuddyStatus(stat);

        return buddyInfo;
    }

    /**
     * Mutates and returns the same buddyInfo it is given. uid, bid, name and m1_bid change only
     * when the incoming value is non-blank. Status, upgrade status and userName are always
     * overwritten, with upgrade status falling back to 0 when "remoteupg" is absent.
     */
    public static TabBuddyInfo buddyInfoStatusUpdate(JSONObject data,
                                                     Context mContext, TabBuddyInfo buddyInfo,String userName) {
        String bid = null, uid = null, nick = null, devName = null, m1_bid = null;
        int upgradeStatus, role, status = -1, stat = -1;
        bid = data.optString("bid",null);
        uid = data.optString("uid",null);
        devName = data.optString("name",null);
        nick = data.optString("nick",null);
        m1_bid = data.optString("m1_bid",null);
        upgradeStatus = data.optInt("remoteupg");
        role = data.optInt("role");
        status = data.optInt("status",-1);
        stat = data.optInt("stat",-1);
        // Same status choice as createBuddyFromOnLinesJson: "stat" first, then "status", otherwise
        // 0.
        if(stat == -1){
            if(status == -1){
                stat = 0;
            }else {
                stat = status;
            }
        }
        String localNick = buddyInfo.getNick();

        String nicknames = nick;
        // Nick priority is: incoming non-blank nick, then the stored nick, then the role default.
        // For example, an incoming "" with a stored "Front door" keeps "Front door". If both are
        // blank and "role" is absent, role 0 yields app_name.
        if (!StringUtils.isNotBlank(nicknames)) {
            if (StringUtils.isBlank(localNick)) {
                nicknames = mContext.getString(setDefaultNick(role));
            } else {
                nicknames = localNick;
            }
        }
        buddyInfo.setNick(nicknames);
        if (StringUtils.isNotBlank(uid)) {
            buddyInfo.setUid(uid);
        }
        if (StringUtils.isNotBlank(bid)) {
            buddyInfo.setBid(bid);
        }
        if (StringUtils.isNotBlank(devName)) {
            buddyInfo.setName(devName);
        }
        if (StringUtils.isNotBlank(m1_bid)) {
            buddyInfo.setM1_bid(m1_bid);
        }
        buddyInfo.setBuddyStatus(stat);
        buddyInfo.setDevUpgradeStatus(upgradeStatus);
        buddyInfo.setUserName(userName);

        return buddyInfo;
    }

    /**
     * A pure lookup that changes no state despite its name. It returns a string resource id for a
     * role code, and any code without a case, 0 included, keeps app_name. For example, role 26
     * gives buddy_type_a29.
     */
    public static int setDefaultNick(int role) {
        int id = R.string.app_name;// 默认名称
        switch (role) {
            case 3:
                id = R.string.buddy_type_r20;
                break;
            case 1003:
                id = R.string.buddy_type_e1pro;
                break;
            case 1004:
                id = R.string.buddy_type_d1;
                break;
            case 7:
            case 8:
            case 10:
            case 13:
            case 15:
            case 16:
            case 17:
            case 25:
                id = R.string.buddy_type_a21;
                break;
            case 27:
            case 33:
                id = R.string.buddy_type_m1;
                break;
            case 1005:
                id = R.string.buddy_type_e6;
                break;
            case 37:
            case 49:
            case 56:
            case 57:
                id = R.string.buddy_type_t1;
                break;
            case 26:
            case 30:
            case 35:
            case 36:
                id = R.string.buddy_type_a29;
                break;
            case 46:
                id = R.string.buddy_type_t21;
                break;
            case 39:
                id = R.string.buddy_type_a27;
                break;
            case 41:
                id = R.string.buddy_type_r27;
                break;
            case 34:
            case 42:
                id = R.string.buddy_type_s1;
                break;
            case 38:
                id = R.string.buddy_type_s2;
                break;
            case 5:
            case 6:
            case 22:
            case 31:
                id = R.string.buddy_type_r22;
                break;
            case 48:
                id = R.string.buddy_type_ce100;
                break;
            case 45:
            case 51:
            case 52:
                id = R.string.buddy_type_ce200;
                break;
            case 1008:
                id = R.string.buddy_type_vl1f;
                break;
            case 43:
                id = R.string.buddy_type_jd1;
                break;
            case 47:
                id = R.string.buddy_type_d3;
                break;
            case 1006:
                id = R.string.buddy_type_vl1;
                break;
            case 1014:
                id = R.string.buddy_type_vl2;
                break;
            case 59:
            case 53:
            case 50:
            case 44:
            case 55:
                id = R.string.buddy_type_h5;
                break;
            case 54:
                id = R.string.hisense_h7;
                break;
            case 11:
            case 18:
            case 21:
            case 32:
                id = R.string.pop_dingdong_thrid;
                break;
            case 9:
                id = R.string.buddy_type_c01;
                break;
            case 24:
            case 29:
                id = R.string.buddy_type_r235;
                break;
        }
        return id;
    }

    /**
     * data names the key in json that holds the buddy list. For "added_bdy" that key must hold one
     * object; for any other key it must hold an array. json must also contain an "onlines" array,
     * because the lengths of both arrays are read without a null check.
     */
    public static ArrayList<TabBuddyInfo> checkBuddyList(String data,
                                                          JSONObject json, Context mContext, String userName) {

        ArrayList<TabBuddyInfo> mExpandBuddyInfos;
        List<TabBuddyInfo> mBuddyInfos;
        List<TabBuddyInfo> mOnLines;
        /*
         * 1. adjust buddy info from buddy list
		 */
        if ("added_bdy".equals(data)) {
            JSONObject buddyinfoJsonArry = json.optJSONObject(data);
            // The value only sets the initial capacity for the single entry.
            int buddy_amount = 1;
            mBuddyInfos = new ArrayList<>(buddy_amount);
            mBuddyInfos.add(createBuddyFromBdyListJson(buddyinfoJsonArry,
                    mContext, userName));
        } else {
            JSONArray list = json.optJSONArray(data);
            int buddy_amount = list.length();
            mBuddyInfos = new ArrayList<>(buddy_amount);
            for (int i = 0; i < buddy_amount; i++) {
                JSONObject myJsonobject = list.optJSONObject(i);
                mBuddyInfos.add(createBuddyFromBdyListJson(myJsonobject,
                        mContext, userName));
            }
        }

        /*
         * 2. adjust buddy info from the onlines field
		 */
        JSONArray list2 = json.optJSONArray("onlines");
        // online_amount sizes both the list and the loop, so every online entry yields one partial
        // record.
        int online_amount = list2.length();
        mOnLines = new ArrayList<>(online_amount);
        for (int i = 0; i < online_amount; i++) {
            JSONObject myJsonobject2 = list2.optJSONObject(i);
            mOnLines.add(createBuddyFromOnLinesJson(myJsonobject2));
        }


        /*
         * 3.merge different data source into an array
		 */
        mExpandBuddyInfos = new ArrayList<TabBuddyInfo>();
        // Keeps the buddy-list order and returns exactly one record per list entry. Online entries
        // whose bid matches no list entry are dropped.
        for (int i = 0; i < mBuddyInfos.size(); i++) {
            TabBuddyInfo buddyInfo = mBuddyInfos.get(i);
            for(int j = 0; j < mOnLines.size(); j++){
                TabBuddyInfo buddy2 = mOnLines.get(j);
                // Every online entry is compared against every buddy. If several online entries
                // share a bid, the last one in the array decides uid, status and upgrade status.
                if(buddyInfo.getBid().equals(buddy2.getBid())){
                    String uid = buddy2.getUid();
                    int stat = buddy2.getBuddyStatus();
                    int upgradeStatus = buddy2.getDevUpgradeStatus();
                    buddyInfo.setUid(uid);
                    buddyInfo.setBuddyStatus(stat);
                    buddyInfo.setDevUpgradeStatus(upgradeStatus);
                }
            }

            // Buddies with no matching online entry are still added, without a uid taken from the
            // online data.
            mExpandBuddyInfos.add(buddyInfo);
        }

        return mExpandBuddyInfos;
    }

}
