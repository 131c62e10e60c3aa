/*
 * Plays a single cloud recording of a device in the layoutPlayWnd area. The recording is picked by
 * index from the static XMCloudPlayBackActivity.recordList, which must already contain that index
 * when this screen opens. Intent extras supply the device id, record type, channel and index. The
 * lifecycle callbacks pause, resume, stop and destroy the record player in step with the activity,
 * and the voice button toggles sound together with its icon.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.playback.RecordManager;
import com.manager.image.BaseImageManager;
import com.manager.path.PathManager;
import com.utils.TimeUtils;

import java.util.Calendar;

public class XMPlayCloudVideoActivity extends BaseActivity implements View.OnClickListener, MediaManager.OnRecordManagerListener, BaseImageManager.OnImageManagerListener {
    String TAG = XMPlayCloudVideoActivity.class.getName();

    private RecordManager recordManager;
    private String devId;
    private int recordType;
    private int position;
    private int chnId;
    private int recordPlayType;
    private ImageView ivBack,ivVoice;
    /**
     * Sound starts off; init chooses the voice icon from this flag, and onClick flips it on each
     * tap.
     */
    private boolean isPlayVoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_play_cloud_video);
        Intent intent = getIntent();
        devId = intent.getStringExtra("devId");
        // Falls back to 2 when the extra is missing; chnId and position fall back to 0.
        recordType = intent.getIntExtra("recordType", 2);
        chnId = intent.getIntExtra("chnId", 0);
        position = intent.getIntExtra("position",0);
        recordPlayType = recordType;
        Log.d(TAG, "xiongmai: onCreate: 接收position: "+position);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != recordManager) {
            recordManager.pausePlay();
        }
    }

    /**
     * After onStop has stopped playback, onRestart resumes it with rePlay; onPause only pauses.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != recordManager) {
            recordManager.rePlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != recordManager) {
            recordManager.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != recordManager) {
            recordManager.destroyPlay();
        }
    }

    private void init() {
        ivBack = findViewById(R.id.iv_back);
        ivVoice = findViewById(R.id.iv_voice);
        if(isPlayVoice){
            ivVoice.setImageResource(R.mipmap.ic_video_sound_on);
        }else{
            ivVoice.setImageResource(R.mipmap.ic_video_sound_off);
        }
        // Creates the player inside the play window for this device and record type. The channel,
        // listener and thumbnail directory are set before playback starts, so callbacks reach this
        // activity from the first frame.
        recordManager = DeviceManager.getInstance().createRecordPlayer((ViewGroup) findViewById(R.id.layoutPlayWnd), devId, recordType);
        recordManager.setChnId(chnId);
        recordManager.setVideoFullScreen(false);
        recordManager.setOnMediaManagerListener(this);
        recordManager.initVideoThumb(PathManager.getInstance(this).getTempImages(), devId, this);
        // Any current playback is stopped before the selected recording starts.
        stopPlay();
        startPlayRecord(position);
        ivBack.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
    }

    @Override
    public void searchResult(PlayerAttribute playerAttribute, Object o) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_voice) {
            // Switches sound off or on through the player and updates the flag and icon so they
            // stay consistent.
            if(isPlayVoice){
                recordManager.closeVoiceBySound();
                isPlayVoice = false;
                ivVoice.setImageResource(R.mipmap.ic_video_sound_off);
            }else{
                recordManager.openVoiceBySound();
                isPlayVoice = true;
                ivVoice.setImageResource(R.mipmap.ic_video_sound_on);
            }
        }
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playerAttribute, MsgContent msgContent) {

    }

    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int i) {

    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean b, String s, long l) {

    }

    @Override
    public void onFailed(PlayerAttribute playerAttribute, int i, int i1) {

    }

    @Override
    public void onDownloadResult(boolean b, String s, Bitmap bitmap, int i, int i1) {

    }

    @Override
    public void onDeleteResult(boolean b, int i) {

    }

    @Override
    public void onPlayStateClick(View view) {

    }

    /**
     * 停止录像回放
     */
    private void stopPlay() {
        if (null != recordManager) {
            recordManager.stopPlay();
        }
    }

    /**
     * 开始录像回放
     */
    public void startPlayRecord(int position) {
        if (null != recordManager) {
            // get(position) throws IndexOutOfBoundsException if the static list is shorter than
            // position. The record's start and end times are converted to Calendar values that
            // bound the playback range.
            H264_DVR_FILE_DATA recordData = XMCloudPlayBackActivity.recordList.get(position);
            Calendar startTime = TimeUtils.getNormalFormatCalender(recordData.getStartTimeOfYear());
            Calendar endTime = TimeUtils.getNormalFormatCalender(recordData.getEndTimeOfYear());
            recordManager.startPlay(startTime, endTime);
        }


    }

}
