/*
 * Handles JPush SDK broadcasts. Each onReceive logs the bundle, caches any JSON extras longer than
 * two characters in MyApplication and under the "jpushContent" preference, then branches on the
 * intent action. When a notification is opened, its extras (or the cached copy if they are too
 * short) are parsed, and the messageType picks between the alarm record list, the lock record
 * list, or FirstActivity after marking the session logged out. The ring helpers share sp, soundID,
 * streamID and mSoundPoolTime: processCustomMessageNew loads the ring, onLoadComplete starts it
 * looping, and a timer stops it six seconds later.
 */
package com.bririvio.intelligent.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.helper.Logger;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AlarmRecordListActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockRecordListActivityNew;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.MySingleDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver implements SoundPool.OnLoadCompleteListener {
    private static final String TAG = "JIGUANG-Example";
    private SoundPool sp;//声明一个SoundPool
    /**
     * Sample id returned by sp.load; onLoadComplete passes it to play.
     */
    private int soundID;
    /**
     * Stream id returned by sp.play, kept so the timer task can stop that exact looping stream.
     */
    private int streamID;
    private MySingleDialog dialogQuitTip;
    /**
     * Last extras string longer than two characters seen by this instance, written in onReceive.
     */
    private String jsonData = "";

    /**
     * Every path runs inside one try, so bad JSON in the extras or a non-numeric timestamp stops
     * handling at that point in the catch at the bottom, and nothing is rethrown to the system.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // Starts the SDK's push service on each broadcast, before any of the bundle is read.
            context.startService(new Intent(context, cn.jpush.android.service.PushService.class));

            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            Log.d(TAG, "iot: action:" +  "[MyReceiver] onReceive - " + intent.getAction());
            Log.d(TAG, "iot: " +  "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            Log.d(TAG, "iot: 111:" + printBundle(bundle));

            Log.d(TAG, "iot: 222:" +  bundle.getString("cn.jpush.android.MESSAGE"));
            Log.d(TAG, "iot: 333:" +  bundle.getString("cn.jpush.android.EXTRA"));
            Log.d(TAG, "iot: 444:" +  bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
            Log.d(TAG, "iot: 555:" +  bundle.getString("cn.jpush.android.ALERT"));
            Log.d(TAG, "iot: 666:" +  bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA"));
            Log.d(TAG, "iot: 777:" +  bundle.getString("cn.jpush.android.NOTIFICATION_SMALL_ICON"));

            String title = bundle.getString("cn.jpush.android.TITLE");
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String title2 = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.e(TAG, "----------------------极光推送----------------------------");
            Log.e(TAG, "title : " + title);
            Log.e(TAG, "title2 : " + title2);
            Log.e(TAG, "message: " +message);
            Log.e(TAG, "content: " +"测试有值 " +content);

            Log.e(TAG, "extras: " +extras);

            // Extras are cached before the action is dispatched, so a notification-opened
            // broadcast that carries its own extras overwrites the stored copy first. The length
            // must exceed 2: an empty object "{}" (2 chars) is not cached, while {"lockId":"7"}
            // is, both in memory and in the preference.
            if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")) && bundle.getString("cn.jpush.android.EXTRA").length() > 2) {
                jsonData = bundle.getString("cn.jpush.android.EXTRA");
                MyApplication.getInstance().setJpushContent(bundle.getString("cn.jpush.android.EXTRA"));

                SharedPreference.getInstance().saveString(context,"jpushContent",bundle.getString("cn.jpush.android.EXTRA"));
            }

            // The registration, custom-message, notification-received and connection branches only
            // log; the notification-opened branch is the one that acts on the payload.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                String message2 = bundle.getString("cn.jpush.android.MESSAGE");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + message2);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                String msg = bundle.getString("cn.jpush.android.MESSAGE");
                String title2_1 = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String content1 = bundle.getString("cn.jpush.android.ALERT");
                String extras2 = bundle.getString("cn.jpush.android.EXTRA");
                // fall back to the last stored extras when this notification carries none
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")) || (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")) && bundle.getString("cn.jpush.android.EXTRA").length() < 3)) {
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getJpushContent()) && MyApplication.getInstance().getJpushContent().length() > 2) {
                        extras2 = MyApplication.getInstance().getJpushContent();
                    } else if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(context,"jpushContent","")) && SharedPreference.getInstance().getString(context,"jpushContent","").length() > 2) {
                        extras2 = SharedPreference.getInstance().getString(context,"jpushContent","");
                    }
                }

                Log.d(TAG, "iot: 推送：Title : " + title2_1 + "  Content : " +  content1 + " Json：" + extras2);
                // A non-empty but invalid string makes the JSONObject constructor throw, which
                // ends the handler in the outer catch without opening a screen; "{}" parses but
                // has no messageType, so nothing happens either.
                if (!TextUtils.isEmpty(extras2)) {

                    JSONObject object = new JSONObject(extras2);
                    if (object.has("messageType")) {
                        String messageType = object.getString("messageType");
                        if (messageType.equals("1")) {//门铃
                            // Defaults apply when keys are absent: lockId "0", timestamp "0", and
                            // an empty video id that the lock lookup below may fill in.
                            String lockId = "0";
                            String jpushTime = "0";
                            String jpushVideoId = "";
                            if (object.has("lockId")) {
                                lockId = object.getString("lockId");
                            }
                            if (object.has("timestamp")) {
                                jpushTime = object.getString("timestamp");
                            }
                            if (object.has("videoId")) {
                                jpushVideoId = object.getString("videoId");
                            }

                            String lockName = "";
                            // Linear scan of the static lock list held by MainLockListFragment.
                            // The first entry whose lockId matches supplies the name and, if the
                            // push had no videoId, the lock's own video id. A null or empty list
                            // skips the scan and keeps the defaults.
                            if (MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
                                for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                                    if (lockId.equals(MainLockListFragment.locks.get(i).getLockId())) {
                                        String aesKey = String.valueOf(MainLockListFragment.locks.get(i).getAuthId());
                                        lockName = MainLockListFragment.locks.get(i).getLockName();

                                        if (TextUtils.isEmpty(jpushVideoId) && !TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())) {
                                            jpushVideoId = MainLockListFragment.locks.get(i).getVideoId();
                                        }
                                        break;
                                    }
                                }
                            }

                            // The timestamp is taken as seconds, to compare with
                            // currentTimeMillis()/1000 below; it is also stored in the static
                            // MyApplication.RingTime.
                            long pushTime = Long.parseLong(jpushTime);
                            MyApplication.RingTime = pushTime;

                            final long currentTimeMillis = System.currentTimeMillis() / 1000;
                            // Only a ring older than 180 seconds opens the alarm record list.
                            // Pushed at 1000 and handled at 1200 gives 200 > 180, so the list
                            // opens; handled at 1100 gives 100, so nothing is started here. A
                            // missing timestamp leaves pushTime 0, so the difference is the full
                            // epoch in seconds and the list opens.
                            if (currentTimeMillis - pushTime > 180) {
                                Intent intent3 = new Intent(context, AlarmRecordListActivity.class);
                                intent3.putExtra("lockId", lockId);
                                intent3.putExtra("from", "MyReceiver");
                                // A receiver's context is not an activity, so NEW_TASK is needed
                                // to start an activity from it. CLEAR_TOP finishes any activities
                                // above an existing instance of the target in its task.
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent3);
                            }
                        } else if (messageType.equals("2")) {//非法开锁推送
                            String lockId = "0";
                            if (object.has("lockId")) {
                                lockId = object.getString("lockId");
                            }
                            // Unlike type 1 there is no age check: the lock record list opens for
                            // every illegal-open push, with lockId "0" when the key is absent.
                            Intent intent2 = new Intent(context, LockRecordListActivityNew.class);
                            intent2.putExtra("lockId", lockId);
                            intent2.putExtra("from", "LookCatEyeNewActivity");
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent2);
                        } else if (messageType.equals("3")) {//告警推送
                            String lockId = "0";
                            if (object.has("lockId")) {
                                lockId = object.getString("lockId");
                            }
                            // Opens the same screen, with the same extras, as a stale doorbell
                            // ring, but unconditionally.
                            Intent intent3 = new Intent(context, AlarmRecordListActivity.class);
                            intent3.putExtra("lockId", lockId);
                            intent3.putExtra("from", "MyReceiver");
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent3);
                        } else if (messageType.equals("0")) {//token失效
                            // Flags the session as logged out, clears the scanned lock id and
                            // sends the user to FirstActivity, the same three steps tokenFail
                            // performs.
                            SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
                            MyApplication.getInstance().setLockIdScan("");

                            Intent intent11 = new Intent(context, FirstActivity.class);
                            intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent11);

                        }

                    }


                }

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The state comes from the intent's own extra and defaults to false when absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onReceive: " + e.getMessage());
        }


    }


    /**
     * Runs the logout sequence also used for messageType "0": set isQuitLogin, clear the scanned
     * lock id, then start FirstActivity in a new task with CLEAR_TOP.
     */
    private void tokenFail(Context context) {
        Log.d(TAG, "iot: tokenFail: 极光推送弹框提示token失效");
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent1 = new Intent(context, FirstActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent1);
        //跳转到登录界面
    }

    /**
     * Builds a multi-line log string with one "\nkey:..., value:..." line per bundle key, reading
     * the notification id as an int and the connection flag as a boolean. The extras entry is
     * expanded per JSON field, so {"messageType":"1","lockId":"7"} yields two lines such as
     * "value: [messageType - 1]". Empty extras are skipped, and unparsable extras log an error and
     * add no lines while the loop goes on.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key uses the untyped get, so its value prints through string
                // concatenation whatever its type.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    //获取系统当前时间
    public String getTime() {
        long currentTime = System.currentTimeMillis();
        // The pattern gives a two-digit 24-hour hour and minute, each followed by a literal
        // character; at 21:07 it yields "21时07分". The same text is printed to standard output and
        // returned.
        SimpleDateFormat formatter = new SimpleDateFormat("HH时mm分");
        Date curDate = new Date(currentTime);
        System.out.println(formatter.format(curDate));
        return String.valueOf(formatter.format(curDate));
    }


    // forward the custom message as a local broadcast while the app is in the foreground
    private void processCustomMessage(Context context, Bundle bundle) {
        Log.e(TAG, "isForeground = " + MainNewActivity.isForeground);
        if (MainNewActivity.isForeground) {
            Log.e(TAG, "processCustomMessage");
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // Extras are attached only if they parse as a JSON object with at least one key. A
            // parse failure drops them silently, but the broadcast with the message is still sent.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }


    /**
     * Stores the current time in seconds under "jpush_time" when the extras carry messageType "1".
     * Any other type, a missing key or empty extras leaves the preference unchanged, and errors
     * are logged and swallowed.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        try {

            String extraJson = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(extraJson)) {
                JSONObject object = new JSONObject(extraJson);
                if (object.has("messageType")) {
                    String messageType = object.getString("messageType");
                    if (!TextUtils.isEmpty(messageType)) {
                        if (messageType.equals("1")) {
                            SharedPreference.getInstance().saveLong(context, "jpush_time", System.currentTimeMillis() / 1000);
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "receivingNotification: " + e.getMessage());
        }
    }

    /**
     * Created in onLoadComplete; its own task cancels it and sets the field to null after stopping
     * the sound.
     */
    private Timer mSoundPoolTime;

    /**
     * The SoundPool allows one stream at a time, and it is set up whatever the foreground flag
     * says. Playback does not start here but in onLoadComplete once the load finishes, because
     * this receiver is registered as the load listener. The notification is posted only while
     * MainNewActivity reports foreground.
     */
    private void processCustomMessageNew(Context context, Bundle bundle) {
        Log.e(TAG, "isForeground = " + MainNewActivity.isForeground);
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 10);
        soundID = sp.load(context, R.raw.ring, 1);
        sp.setOnLoadCompleteListener(this);

        if (MainNewActivity.isForeground) {
            Log.e(TAG, "processCustomMessageNew");
            final int MY_NOTIFICATION_ID = 2;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

            bundle.getString("cn.jpush.android.MESSAGE");
            // The ALERT string is parsed as JSON with "title" and "body" fields. If either is
            // missing, getString throws, the exception is caught below, and the builder is posted
            // without those fields.
            String extraJson = bundle.getString("cn.jpush.android.ALERT");
            if (!TextUtils.isEmpty(extraJson)) {
                try {
                    JSONObject extraObject = new JSONObject(extraJson);
                    if (extraObject.length() > 0) {
                        String title = extraObject.getString("title");
                        String body = extraObject.getString("body");
                        notificationBuilder.setAutoCancel(true)
                                .setContentText(body)
                                .setContentTitle(title)
                                .setSmallIcon(R.mipmap.ic_launcher);
                    }
                } catch (JSONException e) {

                }

            }

            // The fixed id 2 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(MY_NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Plays soundID from sp, not the sampleId and pool passed in, so it depends on
     * processCustomMessageNew having set both fields. A loop count of -1 repeats the sound until
     * it is stopped, and a one-shot task 1000 * 6 = 6000 ms later stops that stream on the timer's
     * thread and releases the timer.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        streamID = sp.play(soundID,
                1,//左声道音量
                1,//右声道音量
                1,//优先级，0最低
                -1,//循环次数，-1为无限循环
                1);//回放速度，值在0.5-2.0之间，１为正常速度
        mSoundPoolTime = new Timer();
        mSoundPoolTime.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: AlarmActivity finish after 30s");
                if (sp != null) sp.stop(streamID);
                if (mSoundPoolTime != null) {
                    mSoundPoolTime.cancel();
                    mSoundPoolTime = null;
                }

            }
        }, 1000 * 6);
    }
}
