// Stand-in for the XM FunSDK (not served by any registry): the live view of a camera and its talk channel.
// The talk goes through FunSDK's AV talk to XMCloud's camera; the video carries no stream (see MediaManager).
package com.manager.device.media.monitor;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.XMCloud;
import com.manager.device.media.MediaManager;

/**
 * Hard decode, stream type and real-time settings are ignored and live view only runs
 * MediaManager's connect; both talk modes open the same FunSDK AV talk, whose MSG_START_TALK
 * result sets isTalking, while a failure clears the handle and reaches onFailed.
 */
public class MonitorManager extends MediaManager implements IFunSDKResult {

    /** The speaker of a talk. */
    public static class TalkManager {
        private int speakerType;

        public void setSpeakerType(int speakerType) {
            this.speakerType = speakerType;
        }
    }

    private final TalkManager talkManager = new TalkManager();
    private int userId;
    private int talkHandle;
    private boolean talking;

    public MonitorManager(ViewGroup playView, String devId) {
        super(playView, devId);
        userId = FunSDK.GetId(userId, this);
    }

    public void setHardDecode(boolean hardDecode) {
    }

    public void setStreamType(int streamType) {
    }

    public void setRealTimeEnable(boolean realTime) {
    }

    public void startMonitor() {
        connect();
    }

    public TalkManager getTalkManager() {
        return talkManager;
    }

    public void startTalkByHalfDuplex(Context context) {
        startTalk();
    }

    public void stopTalkByHalfDuplex() {
        stopTalk();
    }

    public void startTalkByDoubleDirection(Context context, boolean needEchoCancel) {
        startTalk();
    }

    private void startTalk() {
        if (!talking) {
            talkHandle = FunSDK.DevStartAVTalk(userId, attribute.getDevId(), "{}", 5000, 0);
        }
    }

    private void stopTalk() {
        if (talkHandle != 0) {
            FunSDK.DevStopAVTalkData(talkHandle);
            talkHandle = 0;
        }
        talking = false;
    }

    public boolean isTalking() {
        return talking;
    }

    public void destroyTalk() {
        stopTalk();
    }

    @Override
    public void destroyPlay() {
        super.destroyPlay();
        stopTalk();
        FunSDK.UnRegUser(userId);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent content) {
        if (msg.what == XMCloud.MSG_START_TALK) {
            talking = msg.arg1 >= 0;
            if (!talking) {
                talkHandle = 0;
                if (listener != null) {
                    listener.onFailed(attribute, msg.what, msg.arg1);
                }
            }
        }
        return 0;
    }
}
