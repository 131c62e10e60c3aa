/*
 * Runs device push for the logged-in account and turns its results into broadcasts or a door-ring
 * screen. onCreate starts push only when DevDataCenter reports an account login; otherwise the
 * service stops itself. initPush creates the shared static manager with the listener below and
 * subscribes only when a push token exists. Link and unlink results are sent out as broadcasts on
 * one action, with a devPushState string. Alarm messages go to parseAlarmInfo, which opens
 * XMAlarmActivity for a "DoorLockCall" event from a known lock, unless a ring screen is already
 * flagged as showing.
 */
package com.bririvio.intelligent.activity.xm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.basic.G;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.alipush.MyMessageReceiver;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.lib.Mps.SMCInitInfo;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.alarm.AlarmInfo;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.push.XMPushManager;
import com.utils.XUtils;

import org.json.JSONObject;

/**
 * 设备推送服务
 */

public class DevPushService extends Service {

    String TAG = DevPushService.class.getName();
    /**
     * Static so other classes can reach it through getXMPushManager; it stays null until initPush
     * has run in a service started under an account login.
     */
    public static XMPushManager xmPushManager;

    public static XMPushManager getXMPushManager() {
        return xmPushManager;
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(DevDataCenter.getInstance().isLoginByAccount()){
            initPush();
        }else {
            stopSelf();
            System.out.println("账号登录才能启动推送服务");
        }
    }

    private void initPush(){
        // The manager is created before the token check, so with an empty token getXMPushManager
        // returns a manager whose push was never initialised.
        xmPushManager = new XMPushManager(xmPushLinkResult);
        String token = XUtils.getPushToken(this);
        if(!StringUtils.isStringNULL(token)){
            SMCInitInfo info = new SMCInitInfo();
            G.SetValue(info.st_0_user, XMAccountManager.getInstance().getAccountName());//用户名
            G.SetValue(info.st_1_password, XMAccountManager.getInstance().getPassword());//密码
            G.SetValue(info.st_2_token, token);//token
            xmPushManager.initFunSDKPush(this, info, 1);
        }

    }

    private XMPushManager.OnXMPushLinkListener xmPushLinkResult = new XMPushManager.OnXMPushLinkListener() {
        @Override
        public void onPushInit(int isSuccess, int errorId) {
            // Only a negative errorId is treated as failure; isSuccess is not read.
            if(errorId < 0){
                Log.e(TAG, "xiongmai: onPushInit: 推送初始化失败:" + errorId);
            }
        }

        @Override
        public void onPushLink(int nIndex, String sDevId, int seq, int errorId) {
            // devPushState is "1" after a successful subscribe, "0" after a successful unsubscribe
            // and "2" when either fails, so receivers cannot tell a failed subscribe from a failed
            // unsubscribe.
            if (errorId >= 0) {
                Intent intent = new Intent("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH");
                intent.putExtra("devId", sDevId);
                intent.putExtra("devPushState", "1");
                sendBroadcast(intent);
            } else {
                Log.e(TAG, "xiongmai: onPushLink: 推送订阅失败:" + sDevId + ":" + errorId);
                Intent intent = new Intent("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH");
                intent.putExtra("devId", sDevId);
                intent.putExtra("devPushState", "2");
                sendBroadcast(intent);
            }
        }

        @Override
        public void onPushUnLink(int nIndex, String sDevId, int seq, int errorId) {
            if (errorId >= 0) {
                Log.d(TAG, "xiongmai: onPushUnLink: 取消订阅成功:" + sDevId);
                Intent intent = new Intent("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH");
                intent.putExtra("devId", sDevId);
                intent.putExtra("devPushState", "0");
                sendBroadcast(intent);
            } else {
                Log.e(TAG, "xiongmai: onPushUnLink: 取消订阅失败:" + sDevId + ":" + errorId);
                Intent intent = new Intent("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH");
                intent.putExtra("devId", sDevId);
                intent.putExtra("devPushState", "2");
                sendBroadcast(intent);
            }
        }

        @Override
        public void onAllUnLinkResult() {

        }

        @Override
        public void onFunSDKResult(Message msg, MsgContent msgContent) {

        }

        @Override
        public void onIsPushLinkedFromServer(int isSuccess, String sDevId, boolean isOpen) {

        }

        @Override
        public void onWeChatState(String s, int state, int sessionId) {

        }

        @Override
        public void onThirdPushState(String devid, int state, int errorId, int sessionId) {

        }

        @Override
        public void onAlarmInfo(int nIndex, String sAlarmerDevId, android.os.Message msgWhat, MsgContent pAlarmMsg) {
            String strJSON = G.ToString(pAlarmMsg.pData);//报警信息
            Log.d(TAG, "xiongmai: onAlarmInfo: 接收到报警消息:" + strJSON);
            parseAlarmInfo(strJSON);
        }

        @Override
        public void onLinkDisconnect(int errorId, String telUser) {

        }
    };

    /**
     * The AlarmInfo object is used only for logging; the decision to ring is taken from the raw
     * JSON, read again with JSONObject.
     */
    private void parseAlarmInfo(String pushMsg){

        Log.d(TAG, "xiongmai: parseAlarmInfo: 接收到报警消息:" + pushMsg);
        AlarmInfo info = new AlarmInfo();
        info.onParse(pushMsg);
        //根据报警事件类型获取报警名称
        Log.d(TAG,"xiongmai: parseAlarmInfo: 接收到报警消息:" + XMPushManager.getAlarmName(getApplicationContext(),info.getEvent()) + ":" + info.getDevName() + " " + info.getStartTime());
        Log.d(TAG,"xiongmai: parseAlarmInfo: 接收到报警消息:" + info.toString());
        try {
            JSONObject jsonObject = new JSONObject(pushMsg);
            if(jsonObject.has("AlarmInfo")){
                JSONObject ALARM = jsonObject.getJSONObject("AlarmInfo");
                String eventType = "";
                if(ALARM.has("Event")){
                    eventType = ALARM.getString("Event");
                }

                // Missing keys leave eventType and videoId empty, and an empty videoId never
                // matches a lock below.
                String videoId = "";
                if(ALARM.has("DevMac")){
                    videoId = ALARM.getString("DevMac");
                }
                if(MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0){
                    for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                        // The DevMac value is compared case-insensitively with each lock's video
                        // id, so "aa:bb" matches a lock stored as "AA:BB"; entries that are null
                        // or have an empty video id are skipped.
                        if(MainLockListFragment.locks.get(i)!=null&&!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())&&!TextUtils.isEmpty(videoId)
                                &&MainLockListFragment.locks.get(i).getVideoId().toUpperCase().equals(videoId.toUpperCase())){
                            // Any other event type from a matching lock falls through to the
                            // return below, so only the first matching lock is checked and nothing
                            // is shown.
                            if(!TextUtils.isEmpty(eventType)&&eventType.equals("DoorLockCall")){
                                // Both flags are set by XMAlarmActivity.onCreate, and its
                                // onDestroy clears them; checking them stops a second ring screen
                                // from opening while one is up.
                                if(!TextUtils.isEmpty(MyApplication.isShowDoorRingWindows)&&MyApplication.isShowDoorRingWindows.equals("1")){
                                    Log.d(TAG,"xiongmai: aliPush: parseAlarmInfo: 门铃弹窗已显示，老版控制");
                                    return;
                                }
                                if(MyMessageReceiver.isShowRingComingPage){
                                    Log.d(TAG,"xiongmai: aliPush: parseAlarmInfo: 门铃弹窗已显示，SDK自动弹窗 MyMessageReceiver.isShowRingComingPage = true");
                                    return;
                                }
                                // Stored in seconds since the epoch, not milliseconds.
                                MyApplication.RingTime = System.currentTimeMillis() / 1000;
                                Intent intent=new Intent(this, XMAlarmActivity.class);
                                Log.d("Call: 铃声"," XMAlarmActivity2");
                                // The DevMac value from the alarm is what is passed on under the
                                // "devId" key.
                                intent.putExtra("devId",videoId);
                                // A Service has no activity task of its own, so Android requires
                                // this flag to start an activity from it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                            }
                            return;
                        }
                    }
                }

            }
        } catch (Exception e){
            // A malformed message is only printed; no screen is opened.
            e.printStackTrace();
        }
    }
}
