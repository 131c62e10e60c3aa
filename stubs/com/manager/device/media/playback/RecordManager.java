// Stand-in for the XM FunSDK (not served by any registry): plays a camera's cloud or card recordings; the
// cameras here keep no recordings with a stream, so a player only connects (see MediaManager).
package com.manager.device.media.playback;

import android.view.ViewGroup;

import com.manager.device.media.MediaManager;
import com.manager.image.BaseImageManager;

import java.util.Calendar;

public class RecordManager extends MediaManager {
    private final int recordType;
    private String thumbDir;
    private BaseImageManager.OnImageManagerListener thumbListener;
    private Calendar start;
    private Calendar end;

    public RecordManager(ViewGroup playView, String devId, int recordType) {
        super(playView, devId);
        this.recordType = recordType;
    }

    public void initVideoThumb(String dir, String devId, BaseImageManager.OnImageManagerListener listener) {
        this.thumbDir = dir;
        this.thumbListener = listener;
    }

    public void startPlay(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        connect();
    }

    public void pausePlay() {
        if (playState == STATE_BUFFERING) {
            playState = STATE_PAUSE;
        }
    }

    public void rePlay() {
        if (playState == STATE_PAUSE) {
            connect();
        }
    }
}
