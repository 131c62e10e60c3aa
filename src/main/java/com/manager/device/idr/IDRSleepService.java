/*
 * Runs a foreground service that forwards device sleep requests, keyed by serial number, to an
 * IDRSleepModel, and stops itself some time after the queue reports empty. Callers go through
 * start(), which packs the serial number and an operation code into the Intent; onStartCommand
 * reads them back and dispatches to the model. When the SLEEP_QUEUE_EMPTY string arrives on the
 * default EventBus, sleepEmpty schedules a delayed stop. Any new command before that delay ends
 * cancels the pending stop. InnerService is a separate short-lived service that briefly shows a
 * notification with the same id and then removes it.
 */
package com.manager.device.idr;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lib.FunSDK;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * IDR 休眠后台服务
 */
public final class IDRSleepService extends Service {
    /**
     * The three accepted operation codes; start() drops any other value and onStartCommand ignores
     * it.
     */
    public static final int ADD_SLEEP = 500;
    public static final int CANCEL_SLEEP = 501;
    public static final int SLEEP_NOW = 502;
    /**
     * Notification id shared by this service and InnerService, both for startForeground and for
     * the cancel calls.
     */
    public static final int KEEP_NOTIFICATION_ID = Integer.MAX_VALUE - 1;
    private static final String NOTIFICATION_BACKGROUND_CHANNEL_ID = "SleepService";
    /**
     * String event that sleepEmpty reacts to; other String events on the bus are ignored.
     */
    public static final String SLEEP_QUEUE_EMPTY = "IDRSleepService_QUEUE_EMPTY";

    private IDRSleepModel mIDRSleepModel;
    /**
     * Created while the service is constructed, so it posts to the main thread's looper; it only
     * ever holds the delayed stop, which onStartCommand and sleepEmpty clear with
     * removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler();
    /**
     * Runs 30 seconds after the last empty-queue event if no command arrived in between; it stops
     * the service and then releases the model.
     */
    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            // 停止服务
            stopSelf();
            mIDRSleepModel.onDestroy();
        }
    };

    /**
     * Returns silently for an empty serial number or an operation other than ADD_SLEEP, SLEEP_NOW
     * or CANCEL_SLEEP, so the service is not started for those.
     */
    public static final void start(Context context, String sn, int operation){
        if (TextUtils.isEmpty(sn)) return;
        switch (operation) {
            case ADD_SLEEP:
            case SLEEP_NOW:
            case CANCEL_SLEEP:
                break;
            default:
                return;
        }
        Intent intent = new Intent(context, IDRSleepService.class);
        intent.putExtra("sn", sn);
        intent.putExtra("operation", operation);
        // On Android O and later startService can throw while the app is in the background; the
        // startForegroundService fallback obliges the service to call startForeground promptly,
        // which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                context.startForegroundService(intent);
            }
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The model lives as long as this service instance; onStartCommand uses it for ADD_SLEEP
        // and CANCEL_SLEEP.
        mIDRSleepModel = new IDRSleepModel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On O and later the channel must exist before a notification using its id is
                // shown; low importance keeps it quiet.
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_BACKGROUND_CHANNEL_ID, FunSDK.TS("TR_Background_Sleep_Service"), NotificationManager.IMPORTANCE_LOW);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(chan);
                    Notification.Builder builder = new Notification.Builder(getApplication());
                    builder.setChannelId(NOTIFICATION_BACKGROUND_CHANNEL_ID);
                    builder.setContentText(FunSDK.TS("TR_Keep_Push_Service_Background_Tips"));
                    Intent intent = new Intent();
                    // An empty Intent with a random request code gives a distinct PendingIntent
                    // each time; FLAG_IMMUTABLE is required for PendingIntents on Android 12 and
                    // later.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this,
                            UUID.randomUUID().hashCode(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);//点击之后的PendingIntent
                    builder.setContentIntent(pendingIntent);
                    startIdrSleepAliveService(builder.getNotification());
                }
            } catch (Exception e) {
                // Failures are only printed, so the service keeps running even if it could not
                // enter the foreground.
                e.printStackTrace();
            }
        } else {
            try {
                startIdrSleepAliveService(new Notification.Builder(getApplication()).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registration comes after setup, so sleepEmpty only receives events once the model and
        // notification exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent means the system recreated the service after killing it under
        // START_STICKY; there is no serial number to act on, so it just stays sticky.
        if (intent == null) { //如果Service被终止
            //当资源允许情况下，重启service
            return START_STICKY;
        }
        String sn = intent.getStringExtra("sn");
        // A missing operation yields 0, which matches no case, so only the pending stop is
        // cancelled.
        int operation = intent.getIntExtra("operation", 0);
        // Any new command cancels a pending delayed stop, so the service stays alive while work is
        // queued; another empty-queue event is needed before it stops.
        mHandler.removeCallbacksAndMessages(null); // 清除消息
        switch (operation) {
            case ADD_SLEEP:
                mIDRSleepModel.addSleepIDR(sn);
                break;
            case SLEEP_NOW:
                // SLEEP_NOW goes through the static IDRSleepModel.sleep rather than this
                // instance's queue.
                IDRSleepModel.sleep(sn);
                break;
            case CANCEL_SLEEP:
                mIDRSleepModel.removeSleepIDR(sn);
                break;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; the foreground notification is then cancelled by
        // its shared id.
        EventBus.getDefault().unregister(this);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(KEEP_NOTIFICATION_ID);
    }

    @Subscribe
    public void sleepEmpty(String sleep_empty){
        if (TextUtils.isEmpty(sleep_empty)) return;
        if (!SLEEP_QUEUE_EMPTY.equals(sleep_empty)) return;
        // 等待休眠命令执行完毕 开始延时关闭服务
        mHandler.removeCallbacksAndMessages(null);
        // Clearing first keeps at most one stop pending; each new empty-queue event restarts the
        // 30 * 1000 = 30000 ms wait.
        mHandler.postDelayed(mStopRunnable, 30 * 1000);
    }

    @SuppressLint("WrongConstant")
    private void startIdrSleepAliveService(Notification notification) {
        startForeground(KEEP_NOTIFICATION_ID, notification);
    }

    /**
     * Enters the foreground with the same channel and notification id as the outer service, then
     * 200 ms later drops the foreground state, cancels that id and stops itself.
     */
    public static class InnerService extends Service {
        @SuppressLint("WrongConstant")
        @Override
        public void onCreate() {
            super.onCreate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationChannel chan = new NotificationChannel(NOTIFICATION_BACKGROUND_CHANNEL_ID, FunSDK.TS("TR_Background_Sleep_Service"), NotificationManager.IMPORTANCE_LOW);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.createNotificationChannel(chan);
                        Notification.Builder builder = new Notification.Builder(getApplication());
                        builder.setChannelId(NOTIFICATION_BACKGROUND_CHANNEL_ID);
                        builder.setContentTitle(FunSDK.TS("TR_Push_Service_Background"));
                        builder.setContentText(FunSDK.TS("TR_Keep_Push_Service_Background_Tips"));
                        Intent intent = new Intent();
                        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                                UUID.randomUUID().hashCode(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);//点击之后的PendingIntent
                        builder.setContentIntent(pendingIntent);
                        startIdrSleepAliveService(builder.getNotification());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    startIdrSleepAliveService(new Notification.Builder(getApplication()).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 开始后就停止掉本服务 显示icon
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // true removes the notification together with the foreground state; the
                    // explicit cancel below clears the shared id as well.
                    stopForeground(true); // 停止显示通知
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(KEEP_NOTIFICATION_ID);
                    stopSelf();
                }
            }, 200);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @SuppressLint("WrongConstant")
        private void startIdrSleepAliveService(Notification notification) {
            startForeground(KEEP_NOTIFICATION_ID, notification);
        }
    }
}
