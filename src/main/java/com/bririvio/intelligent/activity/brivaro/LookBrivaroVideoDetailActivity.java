package com.bririvio.intelligent.activity.brivaro;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 移康视频锁/猫眼实时视频（门锁列表点击进入，来电接听进入）：LookBrivaroVideoActivity 的界面，
 * 绑定文件 LookBrivaroVideoDetailActivity_ViewBinding 另绑定视频容器和静音、麦克风按钮。
 */
public class LookBrivaroVideoDetailActivity extends LookBrivaroVideoActivity {
    public static String from;//来电接听时为 InComingCallActivity
    public static int channelId = -1;//来电接听时的视频通道

    FrameLayout fl_surface_parent;
    ImageView mBtnMute;
    ImageView mBtnMutePressed;
    ImageView btnMicOff;
    ImageView btnMicOn;
}
