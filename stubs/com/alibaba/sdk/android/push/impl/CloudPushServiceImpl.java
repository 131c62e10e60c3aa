// Stand-in for the Alibaba Cloud push SDK (com.aliyun.ams:alicloud-android-push, not served): the push
// service of this phone and the push cloud's delivery to it. The phone registers (a device id kept in its
// preferences) and binds aliases; pushNotification / pushMessage are what the cloud does when a server
// pushes to a device id, an alias or "ALL": a notification is shown in the tray (its tap and removal come
// back as broadcasts) and, like a message, broadcast to the app's MessageReceiver.
package com.alibaba.sdk.android.push.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CloudPushServiceImpl implements CloudPushService {
    private static final String TAG = "MPS:CloudPushService";
    public static final String TARGET_ALL = "ALL";
    private static final String CHANNEL_ID = "alicloud_push";
    private static final CloudPushServiceImpl instance = new CloudPushServiceImpl();

    private Context context;
    private String deviceId;
    private final Set<String> aliases = new LinkedHashSet<>();
    private int nextMessageId = 1;

    public static CloudPushServiceImpl getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Registration here is local and synchronous: a random 32-hex-character id is made once, kept
     * in preferences, and passed to onSuccess before register returns, whereas the SDK registers
     * with the push cloud over the network, gets the device id from it and answers later.
     */
    @Override
    public synchronized void register(Context context, CommonCallback callback) {
        if (this.context == null) {
            init(context);
        }
        SharedPreferences sp = this.context.getSharedPreferences(CHANNEL_ID, Context.MODE_PRIVATE);
        deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", deviceId).apply();
        }
        Log.i(TAG, "registered, deviceId " + deviceId);
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    @Override
    public synchronized String getDeviceId() {
        return deviceId;
    }

    /**
     * Aliases live only in this object's memory, so they are lost when the process ends and
     * listAliases reports only those added since, whereas the SDK binds, unbinds and lists aliases
     * on the push cloud.
     */
    @Override
    public void addAlias(String alias, CommonCallback callback) {
        if (TextUtils.isEmpty(alias)) {
            callback.onFailed("INVALID_PARAMETERS", "alias is empty");
            return;
        }
        synchronized (this) {
            aliases.add(alias);
        }
        callback.onSuccess(alias);
    }

    @Override
    public void removeAlias(String alias, CommonCallback callback) {
        synchronized (this) {
            aliases.remove(alias);
        }
        callback.onSuccess(alias);
    }

    @Override
    public void listAliases(CommonCallback callback) {
        String list;
        synchronized (this) {
            list = TextUtils.join(",", aliases);
        }
        callback.onSuccess(list);
    }

    /** Whether a push to target (a device id, an alias or "ALL") reaches this phone. */
    private synchronized boolean reaches(String target) {
        return context != null && deviceId != null
                && (TARGET_ALL.equals(target) || deviceId.equals(target) || aliases.contains(target));
    }

    /** The cloud pushes a notification; returns whether it reached this phone. */
    public static boolean pushNotification(String target, String title, String summary, Map<String, String> extras) {
        CloudPushServiceImpl s = instance;
        if (!s.reaches(target)) {
            Log.i(TAG, "notification to " + target + " reaches no phone here");
            return false;
        }
        Context ctx = s.context;
        int id;
        synchronized (s) {
            id = s.nextMessageId++;
        }
        String extraMap = extras == null ? "{}" : new JSONObject(extras).toString();
        Intent opened = s.broadcast(MessageReceiver.ACTION_NOTIFICATION_OPENED, id, title, summary, extraMap);
        Intent removed = s.broadcast(MessageReceiver.ACTION_NOTIFICATION_REMOVED, id, title, summary, extraMap);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(ctx, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(ctx);
        }
        int icon = ctx.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(ctx, id * 2, opened, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(ctx, id * 2 + 1, removed, flags));
        nm.notify(id, builder.build());
        Intent received = s.broadcast(MessageReceiver.ACTION_RECEIVE, id, title, summary, extraMap);
        received.putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_NOTIFICATION);
        ctx.sendBroadcast(received);
        return true;
    }

    /** The cloud pushes a message (no notification); returns whether it reached this phone. */
    public static boolean pushMessage(String target, String title, String content) {
        CloudPushServiceImpl s = instance;
        if (!s.reaches(target)) {
            Log.i(TAG, "message to " + target + " reaches no phone here");
            return false;
        }
        int id;
        synchronized (s) {
            id = s.nextMessageId++;
        }
        Intent received = s.broadcast(MessageReceiver.ACTION_RECEIVE, id, title, content, null);
        received.putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE);
        s.context.sendBroadcast(received);
        return true;
    }

    private Intent broadcast(String action, int id, String title, String content, String extraMap) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MessageReceiver.EXTRA_MESSAGE_ID, String.valueOf(id));
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(MessageReceiver.EXTRA_CONTENT, content);
        intent.putExtra(MessageReceiver.EXTRA_MAP, extraMap);
        return intent;
    }
}
