/*
 * Reads the device id, record type, channel and day count from its Intent, creates a record
 * manager and issues one time search per day, back from today. Each searchResult call appends
 * recordings to the static recordList and matching "start - end" labels to the adapter's list,
 * then toggles the no-record text. Tapping a row opens XMPlayCloudVideoActivity with the same
 * device settings and the row position. recordManager is destroyed in onDestroy.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.playback.RecordManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 云回放：列出摄像头最近 daysLimit 天的云存储录像，点一条由 XMPlayCloudVideoActivity 播放。
 * 视频锁详情与设置（XMLockSettingV4Activity、XMLockSettingV5Activity）打开它，带 devId、recordType、chnId、daysLimit。
 * recordList 为查到的录像，XMPlayCloudVideoActivity 按 position 读取。
 */
public class XMCloudPlayBackActivity extends BaseActivity implements MediaManager.OnRecordManagerListener {
    String TAG = XMCloudPlayBackActivity.class.getName();

    /**
     * Static so the player screen can read it by index; it is replaced with a new list on each
     * onCreate.
     */
    public static List<H264_DVR_FILE_DATA> recordList = new ArrayList<>();

    private String devId;
    private int recordType;
    private int chnId;
    private int daysLimit;
    private RecordManager recordManager;
    private ListView lvRecord;
    private TextView tvNoRecord;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to recordList: entry i here labels recording i there, which keeps a tapped row
     * position valid as a recordList index.
     */
    private final List<String> recordTimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_cloud_play_back);
        Intent intent = getIntent();
        devId = intent.getStringExtra("devId");
        // Defaults when extras are absent: record type 2, channel 0, three days.
        recordType = intent.getIntExtra("recordType", 2);
        chnId = intent.getIntExtra("chnId", 0);
        daysLimit = intent.getIntExtra("daysLimit", 3);
        initView(this, "云回放");

        lvRecord = findViewById(R.id.lv_cloud_record);
        tvNoRecord = findViewById(R.id.tv_no_cloud_record);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, recordTimes);
        lvRecord.setAdapter(adapter);
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent play = new Intent(XMCloudPlayBackActivity.this, XMPlayCloudVideoActivity.class);
                play.putExtra("devId", devId);
                play.putExtra("recordType", recordType);
                play.putExtra("chnId", chnId);
                // Only the index is passed; the player looks the recording up in recordList, so
                // the two lists must not be reordered.
                play.putExtra("position", position);
                startActivity(play);
            }
        });

        // A fresh list stops results from an earlier visit from shifting the indexes of this
        // visit.
        recordList = new ArrayList<>();
        // The player is attached to fl_cloud_play_wnd but, on this screen, is used only for
        // searching.
        recordManager = DeviceManager.getInstance().createRecordPlayer((ViewGroup) findViewById(R.id.fl_cloud_play_wnd), devId, recordType);
        recordManager.setChnId(chnId);
        recordManager.setOnMediaManagerListener(this);
        // 云端只保存 daysLimit 天的录像，逐天查询
        for (int i = 0; i < daysLimit; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -i);
            // Each result arrives through searchResult and is appended in arrival order, so rows
            // follow callback order rather than date.
            recordManager.searchFileByTime(day);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != recordManager) {
            // Null check covers an onCreate that ended before the manager was created.
            recordManager.destroyPlay();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void searchResult(PlayerAttribute playerAttribute, Object o) {
        // A result that is not a List adds nothing, but the adapter refresh and empty-view update
        // below still run.
        if (o instanceof List) {
            for (H264_DVR_FILE_DATA data : (List<H264_DVR_FILE_DATA>) o) {
                recordList.add(data);
                recordTimes.add(data.getStartTimeOfYear() + " - " + data.getEndTimeOfYear());
            }
        }
        Log.d(TAG, "xiongmai: searchResult: 云录像数量：" + recordList.size());
        adapter.notifyDataSetChanged();
        // The empty text is shown only while no recording has arrived, so it can appear after the
        // first empty day and hide again after a later day returns results.
        tvNoRecord.setVisibility(recordList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Playback callbacks are left empty; this screen does not play anything through the manager.
     */
    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int i) {

    }

    @Override
    public void onFailed(PlayerAttribute playerAttribute, int i, int i1) {

    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean b, String s, long l) {

    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playerAttribute, MsgContent msgContent) {

    }

    @Override
    public void onPlayStateClick(View view) {

    }
}
