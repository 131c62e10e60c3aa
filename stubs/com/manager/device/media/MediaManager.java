// Stand-in for the XM FunSDK (not served by any registry): the players' common part and their listeners.
// The cameras here send no picture: a player connected to an awake camera reports buffering (state 2),
// then playing (state 0), as the SDK does once the stream runs.
package com.manager.device.media;

import android.view.View;
import android.view.ViewGroup;

import com.lib.MsgContent;
import com.lib.XMCloud;
import com.manager.device.media.attribute.PlayerAttribute;

public abstract class MediaManager {
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_STOP = 4;
    public static final int MSG_START_PLAY = 5501;

    public interface OnMediaManagerListener {
        void onMediaPlayState(PlayerAttribute attribute, int state);

        void onFailed(PlayerAttribute attribute, int msgId, int errorId);

        void onShowRateAndTime(PlayerAttribute attribute, boolean isShowTime, String time, long rate);

        void onVideoBufferEnd(PlayerAttribute attribute, MsgContent content);

        void onPlayStateClick(View view);
    }

    public interface OnMediaManagerYUVListener extends OnMediaManagerListener {
        void onResultYUVData(PlayerAttribute attribute, int width, int height, byte[] yuv);
    }

    public interface OnRecordManagerListener extends OnMediaManagerListener {
        void searchResult(PlayerAttribute attribute, Object data);
    }

    protected final ViewGroup playView;
    protected final PlayerAttribute attribute;
    protected OnMediaManagerListener listener;
    protected int playState = STATE_STOP;
    protected boolean voiceOn;

    protected MediaManager(ViewGroup playView, String devId) {
        this.playView = playView;
        this.attribute = new PlayerAttribute(devId);
    }

    public void setChnId(int chnId) {
        attribute.setChnnel(chnId);
    }

    public void setOnMediaManagerListener(OnMediaManagerListener listener) {
        this.listener = listener;
    }

    public void setVideoFullScreen(boolean fullScreen) {
    }

    /** Connects to the camera: with an awake camera the player buffers, then plays; any other fails. */
    protected void connect() {
        final XMCloud.Camera c = XMCloud.camera(attribute.getDevId());
        final boolean awake = c.state == 1 || c.state == 4;
        playState = awake ? STATE_PLAYING : STATE_STOP;
        XMCloud.post(() -> {
            if (listener == null) {
                return;
            }
            if (awake) {
                listener.onMediaPlayState(attribute, STATE_BUFFERING);
                listener.onMediaPlayState(attribute, STATE_PLAYING);
            } else {
                listener.onFailed(attribute, MSG_START_PLAY, XMCloud.E_DEV_CONNECT);
            }
        });
    }

    public void stopPlay() {
        playState = STATE_STOP;
    }

    public void destroyPlay() {
        playState = STATE_STOP;
        listener = null;
    }

    public void openVoiceBySound() {
        voiceOn = true;
    }

    public void closeVoiceBySound() {
        voiceOn = false;
    }
}
