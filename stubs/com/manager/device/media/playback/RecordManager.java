// Stand-in for the XM FunSDK (not served by any registry): plays a camera's cloud or card recordings; the
// cameras here keep recordings without a picture: a player connects and plays (see MediaManager).
package com.manager.device.media.playback;

import android.view.ViewGroup;

import com.lib.XMCloud;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.device.media.MediaManager;
import com.manager.image.BaseImageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

    /** Finds the camera's cloud recordings of that day; the listener's searchResult gets a List of them. */
    public void searchFileByTime(Calendar day) {
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        final List<H264_DVR_FILE_DATA> found = new ArrayList<>();
        XMCloud.Camera c = XMCloud.camera(attribute.getDevId());
        synchronized (XMCloud.class) {
            for (String[] r : c.cloudRecords) {
                if (r[0].startsWith(date)) {
                    found.add(new H264_DVR_FILE_DATA(r[0], r[1]));
                }
            }
        }
        XMCloud.post(() -> {
            if (listener instanceof OnRecordManagerListener) {
                ((OnRecordManagerListener) listener).searchResult(attribute, found);
            }
        });
    }

    public void startPlay(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        connect();
    }

    public void pausePlay() {
        if (playState == STATE_PLAYING) {
            playState = STATE_PAUSE;
        }
    }

    public void rePlay() {
        if (playState == STATE_PAUSE) {
            connect();
        }
    }
}
