/*
 * Handles cloud push callbacks for a door-lock app, turning each notification's extra fields into
 * a broadcast, an activity launch or a logout. onNotification runs when a notification arrives: it
 * sends a record-refresh broadcast when the payload mentions the current lock, and hands
 * messageType "1" (ring) and "0" (logout) payloads through receiveAlarm to parseRingAlarm.
 * onNotificationOpened parses the tapped notification's JSON and, for messageType 0 to 5, opens a
 * record list, album, call screen, welcome screen or the first screen. Both paths read the static
 * lock list in MainLockListFragment and static flags in MyApplication. Both drop pushes whose
 * mobilephone differs from the stored one, and both stop for a matched lock whose role is 3. The
 * other SDK callbacks only log, and onLoadComplete plays a looping sound that a timer later stops.
 */
package com.bririvio.intelligent.alipush;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.activity.AlarmJPushActivity;
import com.bririvio.intelligent.activity.AlarmRecordListNewActivity;
import com.bririvio.intelligent.activity.BrivaroAlarmRecordListActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockRecordListActivityNew;
import com.bririvio.intelligent.activity.WelcomeActivity;
import com.bririvio.intelligent.activity.xm.DevPushService;
import com.bririvio.intelligent.activity.xm.XMAlarmActivity;
import com.bririvio.intelligent.activity.xm.XMAlbumActivity;
import com.bririvio.intelligent.activity.xm.XMMoreLockRecordActivity;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.SharedPreference;
import com.manager.account.XMAccountManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyMessageReceiver extends MessageReceiver implements SoundPool.OnLoadCompleteListener {
    public static final String REC_TAG = "MyMessageReceiver";
    /**
     * SoundPool used by onLoadComplete and its timer task. Every use first checks it for null, so
     * while it is null no sound plays and no timer is created.
     */
    private SoundPool sp;
    private int soundID;
    /**
     * Id handed to sp.play in onLoadComplete and to sp.stop in the timer task, so both calls act
     * on the same value.
     */
    private int streamID;
    /**
     * Timer that ends the looping sound. Each onLoadComplete call creates a new one, and its task
     * cancels it and sets the field back to null after stopping playback.
     */
    private Timer mSoundPoolTime;
    /**
     * Static flag shared across every instance. parseRingAlarm reads it on the XM-model path and
     * the no-videoId path; while it is true, those paths only log and start no ring page.
     */
    public static boolean isShowRingComingPage = false;
    /**
     * Push service handle. It is fetched from PushServiceFactory in onNotificationOpened and again
     * in parseRingAlarm's logout branch, each time before removeAlias is called on it.
     */
    private CloudPushService mPushService;
    /**
     * Context from the latest onNotification call. parseRingAlarm takes no context parameter and
     * uses this field instead, so it may only run after onNotification has set it, which is how
     * receiveAlarm is reached.
     */
    private Context mContext;

    /**
     * Stores the context first, because parseRingAlarm reads mContext for preferences and activity
     * starts. A null extraMap only logs, and then nothing is broadcast or parsed.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // 处理推送通知
        mContext = context;
        if (extraMap != null) {
            // Logged at error level so the full payload appears in the log for each arriving
            // notification.
            Log.e(REC_TAG, "aliPush: onNotification: 监听到推送通知：" + extraMap.toString());
            // The current lock id is searched for as a substring of the whole map's text, keys and
            // values together, so a match in any field sends the broadcast. An empty CurLockId is
            // skipped, which keeps this test from firing on every payload.
            if (!TextUtils.isEmpty(MyApplication.CurLockId) && extraMap.toString().contains(MyApplication.CurLockId)) {
                // 发送广播，通知门锁有最新的记录数据
                Intent intent = new Intent("com.bririvio.intelligent.xm.ACTION_XM_LOCK_RECORD_DATA");
                // The broadcast goes out for any message type that mentions the current lock,
                // before and apart from the ring and logout handling below.
                mContext.sendBroadcast(intent);
            }
            // Map keys are unique, so at most one entry can be messageType and receiveAlarm runs
            // at most once per notification. Types other than "1" and "0" get no handling beyond
            // the broadcast.
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                // equals is called on the value with a literal argument, so a null value under
                // messageType would throw out of this callback; only exact "1" or "0" strings
                // match.
                if (entry.getKey().equals("messageType") && (entry.getValue().equals("1") || entry.getValue().equals("0"))) {
                    receiveAlarm(extraMap);
                }
            }
        } else {
            Log.i(REC_TAG, "aliPush: @收到通知 && 自定义消息为空");
        }
    }

    /**
     * Only logs the fields of a notification received while the app is in front; no broadcast or
     * routing happens here.
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "aliPush: onNotificationReceivedInApp" + " ： " + " : " + title + " : " + summary + "  " +
                extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    /**
     * 推送通知被删除后回调
     *
     * @param context   上下文对象
     * @param messageId 通知移除的回调，当通知移除时会收到这个回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "aliPush: onNotificationRemoved" + " ： " + messageId);
    }

    /**
     * 消息送达的回调,这里面可以拿到消息的标题和正文内容。
     *
     * @param context      上下文对象
     * @param cPushMessage 消息内容
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Only logs the title and content; this receiver routes nothing from custom messages, only
        // from notification extras.
        Log.i(REC_TAG, "aliPush: 收到一条推送消息" + " ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * 通知被打开（通知进入）的回调
     *
     * @param context  上下文对象
     * @param title    通知标题
     * @param summary  通知详情
     * @param extraMap appServer设置的消息扩展字段（JSON）
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Routing keys on the JSON messageType: 1 ring, 2 and 5 record lists, 3 alarm list, 4
        // album, 0 logout. Any other value, or a missing field, opens nothing. Every JSON,
        // number-parse or lookup error lands in the final catch, which logs and ends the method.
        Log.d(REC_TAG, "aliPush: onNotificationOpened ： " + "普通推送通知点击 : " + title + " : " + summary + " : " + extraMap);
        // Holds the lockId for types 2 and 5. It stays empty when the JSON has no lockId, and that
        // empty id is still passed on to the pages below.
        String lockIdsDoorOpen = "";
        // Fetched on every tap so the logout branch can call removeAlias on it.
        mPushService = PushServiceFactory.getCloudPushService();
        try {
            // A null or empty extras string skips all routing. A string that is not valid JSON
            // makes the constructor throw into the catch below.
            if (!TextUtils.isEmpty(extraMap)) {
                JSONObject jsonObject = new JSONObject(extraMap);
                if (jsonObject.has("messageType")) {
                    String messageType = jsonObject.getString("messageType");
                    if (messageType.equals("1")) {
                        // Defaults when a key is missing: lockId "0" matches a listed lock only if
                        // one really has that id. Timestamp "0" makes the age check below treat
                        // the ring as far older than 180 seconds.
                        String lockId_ring = "0";
                        if (jsonObject.has("lockId")) {
                            lockId_ring = jsonObject.getString("lockId");
                        }
                        String timestamp_ring = "0";
                        if (jsonObject.has("timestamp")) {
                            timestamp_ring = jsonObject.getString("timestamp");
                        }
                        // An empty videoId here lets the lock list supply one below; a non-empty
                        // pushed videoId always wins over the lock's.
                        String videoId_ring = "";
                        if (jsonObject.has("videoId")) {
                            videoId_ring = jsonObject.getString("videoId");
                        }
                        String mobilephone = "";
                        if (jsonObject.has("mobilephone")) {
                            mobilephone = jsonObject.getString("mobilephone");
                        }

                        // Phone filter, repeated for types 1 to 5: a push naming a phone is
                        // dropped only when the stored "mobilePhone" is non-empty and differs from
                        // it. With nothing stored it just logs and goes on, and a push without a
                        // phone always passes.
                        if (!TextUtils.isEmpty(mobilephone)) {
                            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                if (!mobilephone.equals(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                    Log.e(REC_TAG, "onNotificationOpened: aliPush: 111");
                                    return;
                                }
                            } else {
                                Log.e(REC_TAG, "onNotificationOpened: aliPush: 222");
                            }
                        }

                        // Details copied from the matching entry of the shared lock list. They
                        // keep these defaults when the list is empty or no lock matches, and the
                        // authId default of "0" parses to 0 later.
                        String authId_ring = "0";
                        String lockName_ring = "";
                        LockInfo lock_ring = null;
                        String bid_ring = "";
                        String productModel_ring = "";
                        long bindTime_ring = 0L;
                        // The break makes the first lock with this id the only one used. The
                        // lock's own videoId and bid are copied only when the push had no videoId,
                        // so bid stays empty whenever the push carried one.
                        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                if (lockId_ring.equals(MainLockListFragment.locks.get(i).getLockId())) {
                                    authId_ring = String.valueOf(MainLockListFragment.locks.get(i).getAuthId());
                                    lockName_ring = MainLockListFragment.locks.get(i).getLockName();
                                    lock_ring = MainLockListFragment.locks.get(i);
                                    bindTime_ring = MainLockListFragment.locks.get(i).getBindTime();
                                    if (lock_ring != null) {
                                        productModel_ring = lock_ring.getProductModel();
                                    }
                                    if (TextUtils.isEmpty(videoId_ring)) {
                                        if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())) {
                                            videoId_ring = MainLockListFragment.locks.get(i).getVideoId();
                                            bid_ring = MainLockListFragment.locks.get(i).getBid();
                                        }
                                    }
                                    // A role-3 lock ends the tap here with no page opened, after
                                    // its fields have already been read.
                                    if (MainLockListFragment.locks.get(i).getRole() == 3) {
                                        return;
                                    }
                                    break;
                                }
                            }
                        }

                        // Fallback display name when no lock matched or the matched lock had an
                        // empty name.
                        if (TextUtils.isEmpty(lockName_ring)) {
                            lockName_ring = "门锁管理";
                        }
                        // The ring time is published to MyApplication before the age check. A
                        // non-numeric timestamp throws NumberFormatException here, and the catch
                        // then ends the method with nothing opened.
                        MyApplication.RingTime = Long.parseLong(timestamp_ring);
                        Log.d(REC_TAG, "aliPush: onNotificationOpened: 门铃时间：" + MyApplication.RingTime);
                        // Age in seconds is now in milliseconds divided by 1000, minus the pushed
                        // seconds. With timestamp 1000 and now at 1200 s the age is 200, over 180,
                        // so the ring counts as old and a record or album page opens. An age of
                        // 100 would take the live-call branch further down.
                        if ((System.currentTimeMillis() / 1000 - Long.parseLong(timestamp_ring)) > 180) {
                            if (!TextUtils.isEmpty(videoId_ring)) {
                                // Video ids longer than 12 characters take the XM and CM1 paths.
                                // Shorter ones take the Brivaro album, as the log says, which is the
                                // only place bid is passed.
                                if (videoId_ring.length() > 12) {
                                    // To reach the XM pages, the lock's model, upper-cased, must
                                    // contain one of the two XM model constants; any other model
                                    // gets the generic alarm list.
                                    if (!TextUtils.isEmpty(productModel_ring)) {
                                        if (productModel_ring.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                                productModel_ring.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                            Log.d(REC_TAG, "aliPush: : onReceive: 进入雄迈视频锁相册");
                                            // ALI_PUSH_XM_TYPE picks the XM page: 1 opens the
                                            // album and any other value opens the multi-record
                                            // page. Both get the same lockId, devId and bindTime
                                            // extras.
                                            if (MyApplication.ALI_PUSH_XM_TYPE == 1) {
                                                Intent intentSonSon = new Intent(context, XMAlbumActivity.class);
                                                intentSonSon.putExtra("lockId", lockId_ring);
                                                intentSonSon.putExtra("from", "XMVideoLock");
                                                intentSonSon.putExtra("devId", videoId_ring);
                                                intentSonSon.putExtra("bindTime", bindTime_ring);
                                                // FLAG_ACTIVITY_NEW_TASK is set on every start in
                                                // this class because the receiver's context is not
                                                // an activity, and Android requires a new task in
                                                // that case.
                                                intentSonSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intentSonSon);
                                            } else {
                                                Intent intentSonSon = new Intent(context, XMMoreLockRecordActivity.class);
                                                intentSonSon.putExtra("lockId", lockId_ring);
                                                intentSonSon.putExtra("from", "XMVideoLock");
                                                intentSonSon.putExtra("devId", videoId_ring);
                                                intentSonSon.putExtra("bindTime", bindTime_ring);
                                                intentSonSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intentSonSon);
                                            }
                                        } else {
                                            Intent intentNew = new Intent(context, AlarmRecordListNewActivity.class);
                                            intentNew.putExtra("lockId", lockId_ring);
                                            intentNew.putExtra("from", "MyReceiver");
                                            intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intentNew);
                                        }
                                    } else {
                                        // With no model known, a long id that starts with CM1 in
                                        // any letter case goes to the generic alarm list, and
                                        // every other long id goes to the XM pages.
                                        if (videoId_ring.toUpperCase().startsWith("CM1")) {
                                            Intent intentNew = new Intent(context, AlarmRecordListNewActivity.class);
                                            intentNew.putExtra("lockId", lockId_ring);
                                            intentNew.putExtra("from", "MyReceiver");
                                            intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intentNew);
                                        } else {
                                            // Reached for long ids with no known model that do not
                                            // start with CM1; the same ALI_PUSH_XM_TYPE choice as
                                            // above applies.
                                            Log.d(REC_TAG, "aliPush: : onReceive: 进入雄迈视频锁相册，执行不到");
                                            if (MyApplication.ALI_PUSH_XM_TYPE == 1) {
                                                Intent intentSonSon = new Intent(context, XMAlbumActivity.class);
                                                intentSonSon.putExtra("lockId", lockId_ring);
                                                intentSonSon.putExtra("from", "XMVideoLock");
                                                intentSonSon.putExtra("devId", videoId_ring);
                                                intentSonSon.putExtra("bindTime", bindTime_ring);
                                                intentSonSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intentSonSon);
                                            } else {
                                                Intent intentSonSon = new Intent(context, XMMoreLockRecordActivity.class);
                                                intentSonSon.putExtra("lockId", lockId_ring);
                                                intentSonSon.putExtra("from", "XMVideoLock");
                                                intentSonSon.putExtra("devId", videoId_ring);
                                                intentSonSon.putExtra("bindTime", bindTime_ring);
                                                intentSonSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intentSonSon);
                                            }
                                        }
                                    }
                                } else {
                                    // Short-id path: bid holds the lock's bid only when the
                                    // videoId came from the lock list; with a videoId from the
                                    // push it is empty.
                                    Log.d(REC_TAG, "aliPush: : onReceive: 进入移康视频锁相册");
                                    Intent intentSon = new Intent(context, BrivaroAlarmRecordListActivity.class);
                                    intentSon.putExtra("lockId", lockId_ring);
                                    intentSon.putExtra("from", "MyReceiver");
                                    intentSon.putExtra("bid", bid_ring);
                                    intentSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intentSon);
                                }
                            } else {
                                // 默认控慧
                                Log.d(REC_TAG, "aliPush: : onReceive: 默认进入控慧视频锁相册");
                                // Old ring with no videoId from either the push or the matched
                                // lock.
                                Intent intentNew = new Intent(context, AlarmRecordListNewActivity.class);
                                intentNew.putExtra("lockId", lockId_ring);
                                intentNew.putExtra("from", "MyReceiver");
                                intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentNew);
                            }
                        } else {
                            // Recent ring, 180 seconds old or less: a live-call page is opened,
                            // subject to isOpenedPushVideo and the activityCount checks below.
                            if (!TextUtils.isEmpty(videoId_ring)) {
                                if (videoId_ring.length() > 12) {
                                    if (!TextUtils.isEmpty(productModel_ring)) {
                                        if (productModel_ring.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                                productModel_ring.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                            // For long ids, only an XM model opens
                                            // XMAlarmActivity, and only while no push video is
                                            // open and isShowDoorRingWindows is empty or not "1".
                                            // A long id with any other model, or with no model,
                                            // opens nothing.
                                            if (!MyApplication.getInstance().isOpenedPushVideo() && (TextUtils.isEmpty(MyApplication.isShowDoorRingWindows) || !MyApplication.isShowDoorRingWindows.equals("1"))) {
                                                Log.d("Call: 铃声", " XMAlarmActivity3");
                                                Intent intent = new Intent(context, XMAlarmActivity.class);
                                                intent.putExtra("devId", videoId_ring);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                } else {
                                    // Becomes true once a listed lock with this id has a non-empty
                                    // videoId, whether or not it equals the pushed one. That skips
                                    // the fallback launch below.
                                    boolean isSamePush = false;
                                    if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                                        for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                            if (lockId_ring.equals(MainLockListFragment.locks.get(i).getLockId())) {
                                                Log.d(REC_TAG, "aliPush: 找到videoId对应的移康视频锁: " + lockId_ring);
                                                if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())) {
                                                    if (videoId_ring.equals(MainLockListFragment.locks.get(i).getVideoId())) {
                                                        // activityCount is a static counter in
                                                        // MyApplication; this branch reads and writes it
                                                        // without any locking.
                                                        Log.d("MyApplication.activityCount2", MyApplication.activityCount + "");
                                                        // The call page opens only when activityCount is
                                                        // exactly 1, and the count is moved to 2 before the
                                                        // start. A later tap while it is 2 therefore opens
                                                        // no second page.
                                                        if (MyApplication.activityCount == 1) {
                                                            MyApplication.activityCount = 2;
                                                            Log.d(REC_TAG, "aliPush: 移康视频锁有效: " + lockId_ring + " SN：" + videoId_ring);
                                                            Intent intentCall2 = new Intent(context, AlarmJPushActivity.class);
                                                            intentCall2.putExtra("videoType", "2");
                                                            intentCall2.putExtra("from", "JPush");
                                                            intentCall2.putExtra("videoId", videoId_ring);
                                                            intentCall2.putExtra("lockId", lockId_ring);
                                                            intentCall2.putExtra("authId", Integer.parseInt(authId_ring));
                                                            intentCall2.putExtra("role", "0");
                                                            intentCall2.putExtra("lockName", lockName_ring);
                                                            // The matched LockInfo is put in as an extra; it can
                                                            // be null only when no lock matched, which this
                                                            // branch cannot reach.
                                                            intentCall2.putExtra("lock", lock_ring);
                                                            intentCall2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Log.e("PushActivity", "3");
                                                            context.startActivity(intentCall2);
                                                        }
                                                    }
                                                    isSamePush = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // Fallback when no listed lock with this id has a videoId:
                                        // the call page opens only while no push video is open and
                                        // activityCount is 0. The count is not changed on this
                                        // path.
                                        if (!isSamePush) {
                                            Log.d(REC_TAG, "aliPush: : onReceive: 全局门锁列表未找到移康视频锁");
                                            if (!MyApplication.getInstance().isOpenedPushVideo()) {
                                                Log.d("Call: 铃声", " AlarmJPushActivity4");
                                                Log.d("MyApplication.activityCount", MyApplication.activityCount + "");
                                                if (MyApplication.activityCount == 0) {
                                                    Intent intentCall2 = new Intent(context, AlarmJPushActivity.class);
                                                    intentCall2.putExtra("videoType", "2");
                                                    intentCall2.putExtra("from", "JPush");
                                                    intentCall2.putExtra("videoId", videoId_ring);
                                                    intentCall2.putExtra("lockId", lockId_ring);
                                                    // authId is still the default "0" unless an earlier
                                                    // loop matched, so parseInt gives 0 for unknown
                                                    // locks.
                                                    intentCall2.putExtra("authId", Integer.parseInt(authId_ring));
                                                    intentCall2.putExtra("role", "0");
                                                    intentCall2.putExtra("lockName", lockName_ring);
                                                    intentCall2.putExtra("lock", lock_ring);
                                                    intentCall2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Log.e("PushActivity", "4");
                                                    context.startActivity(intentCall2);
                                                }
                                            }
                                        }
                                    } else {
                                        // With an empty lock list the welcome page starts instead,
                                        // carrying videoType "2", lockId, the source tags and
                                        // messageType "1" as extras.
                                        Log.d(REC_TAG, "aliPush: : onReceive: 全局设备列表为空");
                                        if (!MyApplication.getInstance().isOpenedPushVideo()) {
                                            Intent intentCall = new Intent(context, WelcomeActivity.class);
                                            intentCall.putExtra("videoType", "2");
                                            intentCall.putExtra("lockId", lockId_ring);
                                            intentCall.putExtra("from", "MyReceiver");
                                            intentCall.putExtra("fromWhere", "AliPushThirdActivity");
                                            intentCall.putExtra("messageType", "1");
                                            intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intentCall);
                                        }
                                    }
                                }
                            } else {
                                // Recent ring with no videoId from the push or any lock: the
                                // welcome page opens unless a push video is already open.
                                Log.d(REC_TAG, "aliPush: 444阿里推送: 未找到 videoId");
                                if (!MyApplication.getInstance().isOpenedPushVideo()) {
                                    Intent intentCall = new Intent(context, WelcomeActivity.class);
                                    intentCall.putExtra("lockId", lockId_ring);
                                    intentCall.putExtra("from", "MyReceiver");
                                    intentCall.putExtra("fromWhere", "AliPushThirdActivity");
                                    intentCall.putExtra("messageType", "1");
                                    intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intentCall);
                                }
                            }
                        }
                    } else if (messageType.equals("2")) {
                        // The type-2 flow is the same phone filter, then a role check, then the
                        // record list.
                        Log.d(REC_TAG, "aliPush: onNotificationOpened: 普通推送通知，APP未被杀死，开门记录");
                        String mobilephone = "";
                        if (jsonObject.has("mobilephone")) {
                            mobilephone = jsonObject.getString("mobilephone");
                        }

                        if (!TextUtils.isEmpty(mobilephone)) {
                            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                if (!mobilephone.equals(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                    Log.e(REC_TAG, "onNotificationOpened: aliPush: 333");
                                    return;
                                }
                            } else {
                                Log.e(REC_TAG, "onNotificationOpened: aliPush: 444");
                            }
                        }

                        // With locks loaded, a role-3 lock stops here. Otherwise the record list
                        // opens even when the lockId is missing or matches no listed lock.
                        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                            if (jsonObject.has("lockId")) {
                                lockIdsDoorOpen = jsonObject.getString("lockId");
                            }
                            if (!TextUtils.isEmpty(lockIdsDoorOpen)) {
                                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                    // getLockId is called on each listed lock, so a lock with a
                                    // null id would throw here into the catch.
                                    if (MainLockListFragment.locks.get(i).getLockId().equals(lockIdsDoorOpen)) {
                                        if (MainLockListFragment.locks.get(i).getRole() == 3) {
                                            return;
                                        }
                                        break;
                                    }
                                }
                            }
                            Log.e(REC_TAG, "aliPush: 有门锁数据");
                            // Tagged from LookCatEyeNewActivity, the same source tag that type 5
                            // uses.
                            Intent intentDoorRecord = new Intent(context, LockRecordListActivityNew.class);
                            intentDoorRecord.putExtra("lockId", lockIdsDoorOpen);
                            intentDoorRecord.putExtra("from", "LookCatEyeNewActivity");
                            intentDoorRecord.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentDoorRecord);
                        } else {
                            // lockID_card starts from lockIdsDoorOpen, which is only filled in the
                            // other branch, so it stays empty when the JSON has no lockId.
                            String lockID_card = lockIdsDoorOpen;
                            if (jsonObject.has("lockId")) {
                                lockID_card = jsonObject.getString("lockId");
                            }
                            Log.e(REC_TAG, "aliPush: 没有门锁数据");
                            // With no lock list loaded, the welcome page gets the lockId and
                            // messageType "2" as extras.
                            Intent intentC = new Intent(context, WelcomeActivity.class);
                            intentC.putExtra("lockId", lockID_card);
                            intentC.putExtra("from", "LookCatEyeNewActivity");
                            intentC.putExtra("fromWhere", "AliPushThirdActivity");
                            intentC.putExtra("messageType", "2");
                            intentC.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentC);
                        }
                    } else if (messageType.equals("3")) {
                        // The type-3 flow follows the same steps as type 2, but uses its own
                        // default and source tag.
                        Log.d(REC_TAG, "aliPush: onNotificationOpened: 普通推送通知，APP未被杀死，报警记录");
                        String mobilephone = "";
                        if (jsonObject.has("mobilephone")) {
                            mobilephone = jsonObject.getString("mobilephone");
                        }

                        if (!TextUtils.isEmpty(mobilephone)) {
                            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                if (!mobilephone.equals(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                    Log.e(REC_TAG, "onNotificationOpened: aliPush: 555");
                                    return;
                                }
                            } else {
                                Log.e(REC_TAG, "onNotificationOpened: aliPush: 666");
                            }
                        }

                        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                            // Unlike types 2 and 5, the default lockId here is "0", so a missing
                            // id sends "0" to the record list.
                            String lockID_alarm = "0";
                            if (jsonObject.has("lockId")) {
                                lockID_alarm = jsonObject.getString("lockId");
                            }
                            if (!TextUtils.isEmpty(lockID_alarm)) {
                                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                    if (MainLockListFragment.locks.get(i).getLockId().equals(lockID_alarm)) {
                                        if (MainLockListFragment.locks.get(i).getRole() == 3) {
                                            return;
                                        }
                                        break;
                                    }
                                }
                            }
                            // This is the same record list as type 2, but tagged from MyReceiver.
                            Intent intentAlarm = new Intent(context, LockRecordListActivityNew.class);
                            intentAlarm.putExtra("lockId", lockID_alarm);
                            intentAlarm.putExtra("from", "MyReceiver");
                            intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentAlarm);
                        } else {
                            String lockID_alarm = "0";
                            if (jsonObject.has("lockId")) {
                                lockID_alarm = jsonObject.getString("lockId");
                            }
                            // Without locks, the welcome page gets messageType "3" and the JSON's
                            // lockId, or "0" when it is absent.
                            Intent intentD = new Intent(context, WelcomeActivity.class);
                            intentD.putExtra("lockId", lockID_alarm);
                            intentD.putExtra("from", "MyReceiver");
                            intentD.putExtra("fromWhere", "AliPushThirdActivity");
                            intentD.putExtra("messageType", "3");
                            intentD.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentD);
                        }
                    } else if (messageType.equals("4")) {
                        String mobilephone = "";
                        if (jsonObject.has("mobilephone")) {
                            mobilephone = jsonObject.getString("mobilephone");
                        }

                        if (!TextUtils.isEmpty(mobilephone)) {
                            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                if (!mobilephone.equals(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                    Log.e(REC_TAG, "onNotificationOpened: aliPush: 777");
                                    return;
                                }
                            } else {
                                Log.e(REC_TAG, "onNotificationOpened: aliPush: 888");
                            }
                        }

                        // The first loop only checks the role. The second loop finds the lock
                        // again and routes by its stored videoId and model. If no lock has this
                        // id, neither loop matches and no page opens.
                        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                            String lockID_mlock = "0";
                            if (jsonObject.has("lockId")) {
                                lockID_mlock = jsonObject.getString("lockId");
                            }
                            if (!TextUtils.isEmpty(lockID_mlock)) {
                                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                    if (MainLockListFragment.locks.get(i).getLockId().equals(lockID_mlock)) {
                                        if (MainLockListFragment.locks.get(i).getRole() == 3) {
                                            return;
                                        }
                                        break;
                                    }
                                }
                            }
                            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                if (MainLockListFragment.locks.get(i).getLockId().equals(lockID_mlock)) {
                                    // A lock without a videoId goes to the Brivaro album with its
                                    // bid. Ids of 12 characters or fewer also go there. Longer ids
                                    // choose XM or the generic list by model.
                                    if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())) {
                                        // Example: a lock with a 13-character videoId and an XM
                                        // model goes to the XM page chosen by ALI_PUSH_XM_TYPE,
                                        // with devId and bindTime taken from that lock rather than
                                        // from the push.
                                        if (MainLockListFragment.locks.get(i).getVideoId().length() > 12) {
                                            String productModel = MainLockListFragment.locks.get(i).getProductModel();
                                            if (!TextUtils.isEmpty(productModel)) {
                                                if (productModel.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                                        productModel.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                                    Log.d(REC_TAG, "aliPush: onReceive: 进入雄迈视频锁相册");
                                                    if (MyApplication.ALI_PUSH_XM_TYPE == 1) {
                                                        Intent intentSon = new Intent(context, XMAlbumActivity.class);
                                                        intentSon.putExtra("lockId", lockID_mlock);
                                                        intentSon.putExtra("from", "XMVideoLock");
                                                        intentSon.putExtra("devId", MainLockListFragment.locks.get(i).getVideoId());
                                                        intentSon.putExtra("bindTime", MainLockListFragment.locks.get(i).getBindTime());
                                                        intentSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intentSon);
                                                    } else {
                                                        Intent intentSon = new Intent(context, XMMoreLockRecordActivity.class);
                                                        intentSon.putExtra("lockId", lockID_mlock);
                                                        intentSon.putExtra("from", "XMVideoLock");
                                                        intentSon.putExtra("devId", MainLockListFragment.locks.get(i).getVideoId());
                                                        intentSon.putExtra("bindTime", MainLockListFragment.locks.get(i).getBindTime());
                                                        intentSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intentSon);
                                                    }
                                                } else {
                                                    // A long videoId whose model is not XM, or a lock
                                                    // with no model, opens the generic alarm list.
                                                    Log.d(REC_TAG, "aliPush: onNotificationOpened: 普通推送通知，APP未被杀死，控慧相册");
                                                    Intent intentAlarm = new Intent(context, AlarmRecordListNewActivity.class);
                                                    intentAlarm.putExtra("lockId", lockID_mlock);
                                                    intentAlarm.putExtra("from", "MyReceiver");
                                                    intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(intentAlarm);
                                                }
                                            } else {
                                                Log.d(REC_TAG, "aliPush: onNotificationOpened: 普通推送通知，APP未被杀死，控慧相册");
                                                Intent intentAlarm = new Intent(context, AlarmRecordListNewActivity.class);
                                                intentAlarm.putExtra("lockId", lockID_mlock);
                                                intentAlarm.putExtra("from", "MyReceiver");
                                                intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intentAlarm);
                                            }
                                        } else {
                                            // Reached when the lock's videoId is 12 characters or
                                            // fewer.
                                            Log.d(REC_TAG, "aliPush: onNotificationOpened: 普通推送通知，APP未被杀死，移康相册");
                                            Intent intentAlarm = new Intent(context, BrivaroAlarmRecordListActivity.class);
                                            intentAlarm.putExtra("lockId", lockID_mlock);
                                            intentAlarm.putExtra("from", "MyReceiver");
                                            intentAlarm.putExtra("bid", MainLockListFragment.locks.get(i).getBid());
                                            intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intentAlarm);
                                        }
                                        // Stops after the first matching lock, so at most one page
                                        // opens.
                                        break;
                                    }
                                }
                            }
                        } else {
                            // No locks loaded: the welcome page gets messageType "4" and the
                            // JSON's lockId, with "0" as the default.
                            String lockID_mlock = "0";
                            if (jsonObject.has("lockId")) {
                                lockID_mlock = jsonObject.getString("lockId");
                            }
                            Intent intentMtext = new Intent(context, WelcomeActivity.class);
                            intentMtext.putExtra("lockId", lockID_mlock);
                            intentMtext.putExtra("from", "MyReceiver");
                            intentMtext.putExtra("fromWhere", "AliPushThirdActivity");
                            intentMtext.putExtra("messageType", "4");
                            intentMtext.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentMtext);
                        }
                    } else if (messageType.equals("5")) {
                        // The type-5 flow is the phone filter, a role check, then a page chosen by
                        // the lock's model.
                        Log.d(REC_TAG, "aliPush: onNotificationOpened: 普通推送通知，APP未被杀死，事件记录");
                        String mobilephone = "";
                        if (jsonObject.has("mobilephone")) {
                            mobilephone = jsonObject.getString("mobilephone");
                        }

                        if (!TextUtils.isEmpty(mobilephone)) {
                            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                if (!mobilephone.equals(SharedPreference.getInstance().getString(context, "mobilePhone", ""))) {
                                    Log.e(REC_TAG, "onNotificationOpened: aliPush: 999");
                                    return;
                                }
                            } else {
                                Log.e(REC_TAG, "onNotificationOpened: aliPush: 101010");
                            }
                        }

                        // The lockId is read only when locks are loaded; otherwise the welcome
                        // branch reads it again on its own.
                        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                            if (jsonObject.has("lockId")) {
                                lockIdsDoorOpen = jsonObject.getString("lockId");
                            }
                            if (!TextUtils.isEmpty(lockIdsDoorOpen)) {
                                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                    if (MainLockListFragment.locks.get(i).getLockId().equals(lockIdsDoorOpen)) {
                                        if (MainLockListFragment.locks.get(i).getRole() == 3) {
                                            return;
                                        }
                                        break;
                                    }
                                }
                            }
                            Log.e(REC_TAG, "aliPush: 有门锁数据");
                            // The record page opens through the first listed lock whose id
                            // matches. If no lock has this id, including when the id is empty,
                            // nothing opens.
                            if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                    if (MainLockListFragment.locks.get(i).getLockId().equals(lockIdsDoorOpen)) {
                                        if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getProductModel())) {
                                            if (MainLockListFragment.locks.get(i).getProductModel().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                                    MainLockListFragment.locks.get(i).getProductModel().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                                // An XM model with ALI_PUSH_XM_TYPE 1 still goes to
                                                // the plain record list. Other values open the XM
                                                // multi-record page, with the lock's videoId as
                                                // devId.
                                                if (MyApplication.ALI_PUSH_XM_TYPE == 1) {
                                                    Intent event_alarm = new Intent(context, LockRecordListActivityNew.class);
                                                    event_alarm.putExtra("lockId", lockIdsDoorOpen);
                                                    event_alarm.putExtra("from", "LookCatEyeNewActivity");
                                                    event_alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(event_alarm);
                                                } else {
                                                    Intent intentSon = new Intent(context, XMMoreLockRecordActivity.class);
                                                    intentSon.putExtra("lockId", lockIdsDoorOpen);
                                                    intentSon.putExtra("from", "LookCatEyeNewActivity");
                                                    intentSon.putExtra("devId", MainLockListFragment.locks.get(i).getVideoId());
                                                    intentSon.putExtra("bindTime", MainLockListFragment.locks.get(i).getBindTime());
                                                    intentSon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(intentSon);
                                                }
                                            } else {
                                                Intent event_alarm = new Intent(context, LockRecordListActivityNew.class);
                                                event_alarm.putExtra("lockId", lockIdsDoorOpen);
                                                event_alarm.putExtra("from", "LookCatEyeNewActivity");
                                                event_alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(event_alarm);
                                            }
                                        } else {
                                            // A lock with an empty model also gets the plain
                                            // record list.
                                            Intent event_alarm = new Intent(context, LockRecordListActivityNew.class);
                                            event_alarm.putExtra("lockId", lockIdsDoorOpen);
                                            event_alarm.putExtra("from", "LookCatEyeNewActivity");
                                            event_alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(event_alarm);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                Intent event_alarm = new Intent(context, LockRecordListActivityNew.class);
                                event_alarm.putExtra("lockId", lockIdsDoorOpen);
                                event_alarm.putExtra("from", "LookCatEyeNewActivity");
                                event_alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(event_alarm);
                            }
                        } else {
                            // Without locks, the welcome page gets messageType "5" and the JSON's
                            // lockId, or an empty id.
                            String lockID_alarm_event = lockIdsDoorOpen;
                            if (jsonObject.has("lockId")) {
                                lockID_alarm_event = jsonObject.getString("lockId");
                            }
                            Log.e(REC_TAG, "aliPush: 没有门锁数据");
                            Intent intentE = new Intent(context, WelcomeActivity.class);
                            intentE.putExtra("lockId", lockID_alarm_event);
                            intentE.putExtra("from", "LookCatEyeNewActivity");
                            intentE.putExtra("fromWhere", "AliPushThirdActivity");
                            intentE.putExtra("messageType", "5");
                            intentE.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentE);
                        }
                    } else if (messageType.equals("0")) {
                        // Logout on tap: the XM account logs out, DevPushService is stopped, and
                        // the alias bound to the stored userToken is removed asynchronously. Then
                        // the quit flag is saved and the first screen opens. The alias callbacks
                        // only log, so a failed removal stops none of the remaining steps.
                        XMAccountManager.getInstance().logout(); // 雄迈账号退出
                        context.stopService(new Intent(context, DevPushService.class));
                        mPushService.removeAlias(SharedPreference.getInstance().getString(context, "userToken", ""), new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.e(REC_TAG, "aliPush: 阿里云推送 删除别名成功：" + response);
                            }

                            @Override
                            public void onFailed(String code, String message) {
                                Log.e(REC_TAG, "aliPush: 阿里云推送 删除别名失败：" + "errorCode: " + code + ", errorMsg:" + message + "\n");
                            }
                        });
                        // The quit flag and the cleared lockIdScan are stored before FirstActivity
                        // starts; the alias removal may still be pending at that point.
                        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
                        MyApplication.getInstance().setLockIdScan("");
                        Intent intent0 = new Intent(context, FirstActivity.class);
                        intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent0);
                    }
                }
            }
        } catch (Exception e) {
            // Pages already started before an exception stay started; the rest of the routing is
            // skipped.
            e.printStackTrace();
            Log.e(REC_TAG, "aliPush: onNotificationOpened: " + e.getMessage());
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // Only logs clicks on notifications that carry no action.
        Log.i(REC_TAG, "aliPush: onNotificationClickedWithNoAction" + " ： " + " : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * parseRingAlarm has its own catch; this wrapper adds a second one, so no exception from ring
     * handling leaves the SDK callback.
     */
    private void receiveAlarm(Map<String, String> extraMap) {
        try {
            Log.d(REC_TAG, "alipush: receiveAlarm: 有人按门铃");
            parseRingAlarm(extraMap);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(REC_TAG, "receiveAlarm: " + e.getMessage());
        }
    }

    /**
     * When a sound finishes loading, it plays streamID at full volume on both channels, at
     * priority 1, looping (-1) at normal rate. It then schedules a task that stops the sound. The
     * delay is 30 * 200 = 6000 ms. A null sp skips both the play and the timer.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        try {
            //第二个和第三个参数为左右声道，第四个参数为优先级，第五个是否循环播放，0不循环，-1循环
            //第六个参数为播放比率，范围0.5到2，通常为1表示正常播放,第二、第三个参数可设定左右声道的大小
            //注意： 第二第三个参数的范围缺省是0-1.0，最大值不能超过此范围。
            if (sp != null) {
                sp.play(streamID, 1, 1, 1, -1, 1);
                // A new Timer is made on every load. Its task cancels that same timer after
                // stopping, so the timer's thread ends after the one run.
                mSoundPoolTime = new Timer();
                mSoundPoolTime.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(REC_TAG, "run: AlarmActivity finish after 30s");
                        // sp is checked again because the task runs later, on the timer's own
                        // thread.
                        if (sp != null) {
                            sp.stop(streamID);
                        }
                        if (mSoundPoolTime != null) {
                            mSoundPoolTime.cancel();
                            mSoundPoolTime = null;
                        }
                    }
                }, 30 * 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(REC_TAG, "alipush: VideoPlay: onLoadComplete: " + e.getMessage());
        }
    }

    /**
     * 解析推送扩展字段：messageType 1 为门铃呼叫，messageType 0 为账号下线
     */
    private void parseRingAlarm(Map<String, String> extraMap) {
        // This method is reached only from receiveAlarm, after onNotification has stored mContext,
        // which every preference read and activity start below uses.
        try {
            Log.d(REC_TAG, "alipush: parseRingAlarm: 有人按门铃，APP自启动测试");
            // Collects the five known keys from the map. Unknown keys are ignored, missing ones
            // keep the defaults below, and a key seen twice cannot occur in a Map.
            Iterator<Map.Entry<String, String>> iterator = extraMap.entrySet().iterator();
            String messageType = "";
            String lockId = "0";
            String timestamp = "0";
            String videoId = "";
            String mobilephone = "";
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getKey().equals("messageType")) {
                    messageType = entry.getValue();
                } else if (entry.getKey().equals("lockId")) {
                    lockId = entry.getValue();
                } else if (entry.getKey().equals("timestamp")) {
                    timestamp = entry.getValue();
                } else if (entry.getKey().equals("videoId")) {
                    videoId = entry.getValue();
                } else if (entry.getKey().equals("mobilephone")) {
                    mobilephone = entry.getValue();
                }
            }
            // A ring uses the same phone filter and lock lookup as the tap path in
            // onNotificationOpened. Here, though, any ring older than 180 seconds is dropped
            // instead of opening a record page.
            if (messageType.equals("1")) {
                if (!TextUtils.isEmpty(mobilephone)) {
                    if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(mContext, "mobilePhone", ""))) {
                        if (!mobilephone.equals(SharedPreference.getInstance().getString(mContext, "mobilePhone", ""))) {
                            Log.e(REC_TAG, "onNotificationOpened: aliPush: 111");
                            return;
                        }
                    } else {
                        Log.e(REC_TAG, "onNotificationOpened: aliPush: 222");
                    }
                }

                // The defaults and lock copying match the tap path: bid is filled only when the
                // push had no videoId, and authId "0" stays when no lock matches.
                String authId = "0";
                String lockName = "";
                LockInfo lock = null;
                String bid = "";
                String productModel_new = "";
                long bindTime_new = 0L;
                if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                    for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                        if (lockId.equals(MainLockListFragment.locks.get(i).getLockId())) {
                            authId = String.valueOf(MainLockListFragment.locks.get(i).getAuthId());
                            lockName = MainLockListFragment.locks.get(i).getLockName();
                            lock = MainLockListFragment.locks.get(i);
                            bindTime_new = MainLockListFragment.locks.get(i).getBindTime();
                            if (lock != null) {
                                productModel_new = lock.getProductModel();
                            }
                            if (TextUtils.isEmpty(videoId)) {
                                if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())) {
                                    videoId = MainLockListFragment.locks.get(i).getVideoId();
                                    bid = MainLockListFragment.locks.get(i).getBid();
                                }
                            }
                            // A matched role-3 lock ends ring handling here, before the age check
                            // and any page start.
                            if (MainLockListFragment.locks.get(i).getRole() == 3) {
                                return;
                            }
                            break;
                        }
                    }
                }

                if (TextUtils.isEmpty(lockName)) {
                    lockName = "门锁管理";
                }
                // A non-numeric timestamp throws here; the catch logs it and no ring page opens.
                MyApplication.RingTime = Long.parseLong(timestamp);
                Log.d(REC_TAG, "aliPush: onNotificationOpened: 门铃时间：" + MyApplication.RingTime);
                // Example: timestamp 5000 and now at 5100 s gives an age of 100, so the call flow
                // continues. A missing timestamp stays "0", and the ring is dropped.
                if ((System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) > 180) {
                    return;
                }
                if (!TextUtils.isEmpty(videoId)) {
                    // Ids longer than 12 characters take the XM check. Ids of 12 characters or
                    // fewer take the AlarmJPushActivity path with its activityCount rules.
                    if (videoId.length() > 12) {
                        if (!TextUtils.isEmpty(productModel_new)) {
                            if (productModel_new.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                    productModel_new.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                // While isShowRingComingPage is true, no second XMAlarmActivity is
                                // started for an XM-model ring.
                                if (isShowRingComingPage) {
                                    Log.d(REC_TAG, "xiongmai: aliPush: parseRingAlarm: 门铃弹窗已显示，推送通知自动弹窗 MyMessageReceiver.isShowRingComingPage = true");
                                } else {
                                    // Same gate as the tap path: no push video open, and
                                    // isShowDoorRingWindows empty or not "1".
                                    if (!MyApplication.getInstance().isOpenedPushVideo() && (TextUtils.isEmpty(MyApplication.isShowDoorRingWindows) || !MyApplication.isShowDoorRingWindows.equals("1"))) {
                                        Log.d("Call: 铃声", " XMAlarmActivity4");
                                        Intent intent = new Intent(mContext, XMAlarmActivity.class);
                                        intent.putExtra("devId", videoId);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        }
                    } else {
                        // Here isSamePush becomes true only when the pushed videoId equals the
                        // lock's and no push video is open. A listed lock with a different videoId
                        // still falls through to the activityCount == 0 launch.
                        boolean isSamePush = false;
                        if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                if (lockId.equals(MainLockListFragment.locks.get(i).getLockId())) {
                                    Log.d(REC_TAG, "aliPush: 找到videoId对应的移康视频锁: " + lockId);
                                    if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())) {
                                        if (videoId.equals(MainLockListFragment.locks.get(i).getVideoId())) {
                                            if (!MyApplication.getInstance().isOpenedPushVideo()) {
                                                Log.d("MyApplication.activityCount", MyApplication.activityCount + "");
                                                // Same counter rule as the tap path: the page opens
                                                // only at 1, and the count moves to 2 first.
                                                if (MyApplication.activityCount == 1) {
                                                    MyApplication.activityCount = 2;
                                                    Log.d("Call: 铃声", " AlarmJPushActivity5");
                                                    Intent intentCall2 = new Intent(mContext, AlarmJPushActivity.class);
                                                    intentCall2.putExtra("videoType", "2");
                                                    intentCall2.putExtra("from", "JPush");
                                                    intentCall2.putExtra("videoId", videoId);
                                                    intentCall2.putExtra("lockId", lockId);
                                                    intentCall2.putExtra("authId", Integer.parseInt(authId));
                                                    intentCall2.putExtra("role", "0");
                                                    intentCall2.putExtra("lockName", lockName);
                                                    intentCall2.putExtra("lock", lock);
                                                    intentCall2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Log.e("PushActivity", "5");
                                                    mContext.startActivity(intentCall2);
                                                }
                                                isSamePush = true;
                                            }
                                            // The loop stops at the lock whose videoId equals the
                                            // pushed one, even when a push video is open. The
                                            // fallback below then also does nothing, because it
                                            // checks the same flag.
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!isSamePush) {
                                Log.d(REC_TAG, "aliPush: : onReceive: 全局门锁列表未找到移康视频锁");
                                if (!MyApplication.getInstance().isOpenedPushVideo()) {
                                    Log.d("MyApplication.activityCount", MyApplication.activityCount + "");
                                    // The fallback starts the call page only when activityCount is
                                    // 0, and leaves the count unchanged.
                                    if (MyApplication.activityCount == 0) {
                                        Log.d("Call: 铃声", " AlarmJPushActivity6");
                                        Intent intentCall2 = new Intent(mContext, AlarmJPushActivity.class);
                                        intentCall2.putExtra("videoType", "2");
                                        intentCall2.putExtra("from", "JPush");
                                        intentCall2.putExtra("videoId", videoId);
                                        intentCall2.putExtra("lockId", lockId);
                                        intentCall2.putExtra("authId", Integer.parseInt(authId));
                                        intentCall2.putExtra("role", "0");
                                        intentCall2.putExtra("lockName", lockName);
                                        intentCall2.putExtra("lock", lock);
                                        intentCall2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Log.e("PushActivity", "6");
                                        mContext.startActivity(intentCall2);
                                    }
                                }
                            }
                        } else {
                            // Empty lock list: the ring goes to the welcome page with messageType
                            // "1", unless a push video is already open.
                            Log.d(REC_TAG, "aliPush: : onReceive: 全局设备列表为空");
                            if (!MyApplication.getInstance().isOpenedPushVideo()) {
                                Intent intentCall = new Intent(mContext, WelcomeActivity.class);
                                intentCall.putExtra("videoType", "2");
                                intentCall.putExtra("lockId", lockId);
                                intentCall.putExtra("from", "MyReceiver");
                                intentCall.putExtra("fromWhere", "AliPushThirdActivity");
                                intentCall.putExtra("messageType", "1");
                                intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intentCall);
                            }
                        }
                    }
                } else {
                    // No videoId from the push or the lock: the welcome page is used, except while
                    // isShowRingComingPage is true or a push video is open.
                    Log.d(REC_TAG, "aliPush: 444阿里推送: 未找到 videoId");
                    if (isShowRingComingPage) {
                        Log.d(REC_TAG, "xiongmai: aliPush: parseRingAlarm: 门铃弹窗已显示，推送通知自动弹窗，app被杀死 MyMessageReceiver.isShowRingComingPage = true");
                    } else {
                        if (!MyApplication.getInstance().isOpenedPushVideo()) {
                            Intent intentCall = new Intent(mContext, WelcomeActivity.class);
                            intentCall.putExtra("lockId", lockId);
                            intentCall.putExtra("from", "MyReceiver");
                            intentCall.putExtra("fromWhere", "AliPushThirdActivity");
                            intentCall.putExtra("messageType", "1");
                            intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intentCall);
                        }
                    }
                }
            } else if (messageType.equals("0")) {
                // Remote logout: the ring_call preference is switched off before the accounts are
                // torn down.
                new BrivaroPreference(mContext).putBoolean("ring_call", false);
                // Fetched here as well, because this path runs from onNotification, where the
                // field is never set.
                mPushService = PushServiceFactory.getCloudPushService();
                // As the account settings' logout does: the cameras' alarms are unlinked while the
                // device list is still there, else they keep reaching this phone after the logout.
                if (DevPushService.getXMPushManager() != null) {
                    DevPushService.getXMPushManager().unLinkAllAlarm(XMAccountManager.getInstance().getDevList());
                    // Each device id is lower-cased into its push-state key and set to "0"; for
                    // example "AB12" becomes "ab12xmDevPushState".
                    for (String devId : XMAccountManager.getInstance().getDevList()) {
                        SharedPreference.getInstance().saveString(mContext, devId.toLowerCase() + "xmDevPushState", "0");
                    }
                }
                // After this, the same teardown runs as in the tap branch of onNotificationOpened,
                // but no page is opened here.
                XMAccountManager.getInstance().logout(); // 雄迈账号退出
                mContext.stopService(new Intent(mContext, DevPushService.class));
                mPushService.removeAlias(SharedPreference.getInstance().getString(mContext, "userToken", ""), new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(REC_TAG, "aliPush: 阿里云推送 删除别名成功：" + response);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Log.e(REC_TAG, "aliPush: 阿里云推送 删除别名失败：" + "errorCode: " + code + ", errorMsg:" + message + "\n");
                    }
                });
                // The quit flag and the cleared lockIdScan are stored while the alias removal may
                // still be pending.
                SharedPreference.getInstance().saveBoolean(mContext, "isQuitLogin", true);
                MyApplication.getInstance().setLockIdScan("");
            }
        } catch (Exception e) {
            // Errors from parseLong, parseInt or the lock list end ring or logout handling here
            // with a log line; any step already done stays done.
            e.printStackTrace();
            Log.e(REC_TAG, "alipush: parseRingAlarm: " + e.getMessage());
        }
    }
}
