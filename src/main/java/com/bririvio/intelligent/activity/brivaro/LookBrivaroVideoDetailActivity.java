/*
 * Patches the launch intent before the parent video screen reads it. If no buddyInfo extra was
 * supplied, it copies the bid and buddy info of the lock's bound device into the intent. It then
 * writes false to the ring_call preference.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

/**
 * 移康视频锁/猫眼实时视频（门锁列表点击进入，来电接听进入）：LookBrivaroVideoActivity 的界面，
 * 绑定文件 LookBrivaroVideoDetailActivity_ViewBinding 另绑定视频容器和静音、麦克风按钮。
 * 门锁列表和推送传入的是门锁 lock（LockInfo），猫眼的 bid 和 buddyInfo 取自它所绑定的移康设备。
 */
public class LookBrivaroVideoDetailActivity extends LookBrivaroVideoActivity {
    public static String from;//来电接听时为 InComingCallActivity
    public static int channelId = -1;//来电接听时的视频通道

    FrameLayout fl_surface_parent;
    ImageView mBtnMute;
    ImageView mBtnMutePressed;
    ImageView btnMicOff;
    ImageView btnMicOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        LockInfo lock = (LockInfo) intent.getSerializableExtra("lock");
        // A buddyInfo supplied by the caller takes priority. A null lock, or a lock with no bound
        // device, leaves the intent unchanged.
        if (intent.getSerializableExtra("buddyInfo") == null && lock != null && lock.getTabBuddyInfo() != null) {
            intent.putExtra("bid", lock.getTabBuddyInfo().getBid());
            intent.putExtra("buddyInfo", lock.getTabBuddyInfo());
        }
        // 本页主动 call 设备：设备开始推流时 DoorBellService 发事件 235（通道号），不当作门铃来电
        new BrivaroPreference(this).putBoolean("ring_call", false);
        // super.onCreate runs last, so anything the parent reads from the intent or the ring_call
        // flag during its own onCreate sees the patched values.
        super.onCreate(savedInstanceState);
    }
}
