/*
 * Shows an incoming-call screen for a doorbell push, ringing until the user answers, declines or
 * 30 seconds pass. onCreate reads the LockInfo and lock name from the launching intent and starts
 * loading the ring sample into a SoundPool. When loading finishes, onLoadComplete loops the sample
 * and starts a Timer that closes the screen. Answering copies the intent extras, plus fields from
 * the LockInfo, into an intent for LookBrivaroVideoDetailActivity, then finishes. Declining only
 * finishes. Every exit ends in onDestroy, which stops the sound and cancels the timer.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.brivaro.LookBrivaroVideoDetailActivity;
import com.bririvio.intelligent.bean.LockInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 移康视频锁门铃推送的来电界面：响铃 30 秒，接听打开实时视频，挂断关闭。
 * 参数：videoType "2"，from "JPush"，videoId，lockId，authId，role，lockName，lock（LockInfo）。
 */
public class AlarmJPushActivity extends BaseActivity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {
    String TAG = AlarmJPushActivity.class.getName();
    private TextView tvLockName;
    private ImageView ivCloseVideoCall;
    private ImageView ivStartVideoCall;
    private LockInfo lock;//推送的门锁

    /**
     * Holds the sample ID returned by load() until onLoadComplete replaces it with the ID of the
     * playing stream, which onDestroy then stops.
     */
    private int streamID;//响铃音频的ID
    private SoundPool sp;
    private Timer mSoundPoolTime;//音频播放定时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_jpush);
        lock = (LockInfo) getIntent().getSerializableExtra("lock");

        tvLockName = findViewById(R.id.tv_ring_lock_name);
        ivCloseVideoCall = findViewById(R.id.close_voice_call);
        ivStartVideoCall = findViewById(R.id.start_voice_call);
        String lockName = getIntent().getStringExtra("lockName");
        if (!TextUtils.isEmpty(lockName)) {
            tvLockName.setText(lockName);
        }
        ivCloseVideoCall.setOnClickListener(this);
        ivStartVideoCall.setOnClickListener(this);

        // At most one stream plays at a time, on the music stream; the third argument is the
        // sample-rate quality.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 10);
        streamID = sp.load(this, R.raw.ring, 1);
        sp.setOnLoadCompleteListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs before the sound cleanup and inside the same try, so an exception while
            // releasing the SoundPool is only printed and does not escape onDestroy.
            MyApplication.setCall(4000);
            if (sp != null) {
                // sp is nulled after release so that a load completing after the screen has closed
                // finds null in onLoadComplete and does not start ringing.
                sp.stop(streamID);
                sp.release();
                sp = null;
            }
            if (mSoundPoolTime != null) {
                mSoundPoolTime.cancel();
                mSoundPoolTime = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_voice_call:
                finish();
                break;
            case R.id.start_voice_call:
                Log.d(TAG, "aliPush: onClick: 移康门铃接听：lockId: " + getIntent().getStringExtra("lockId") + " videoId: " + getIntent().getStringExtra("videoId"));
                Intent intent = new Intent(this, LookBrivaroVideoDetailActivity.class);
                intent.putExtra("from", "AlarmJPushActivity");
                intent.putExtra("lockId", getIntent().getStringExtra("lockId"));
                // An intent without "authId" forwards 0.
                intent.putExtra("authId", getIntent().getIntExtra("authId", 0));
                intent.putExtra("lockName", getIntent().getStringExtra("lockName"));
                intent.putExtra("videoId", getIntent().getStringExtra("videoId"));
                intent.putExtra("lock", lock);
                intent.putExtra("inComingFlag", false);
                intent.putExtra("op_type", 0);
                if (lock != null) {
                    intent.putExtra("role", lock.getRole());
                    intent.putExtra("onlineStatus", lock.getOnlineState());
                    intent.putExtra("devStat", lock.getStat());
                    // isWakeUp is true for every stat other than 1, so only a lock whose stat is 1
                    // is marked as not needing a wake-up.
                    intent.putExtra("isWakeUp", lock.getStat() != 1);
                }
                // Without a LockInfo or its buddy info, the video page gets an empty bid and the
                // fixed device type below, and no "buddyInfo" extra.
                if (lock != null && lock.getTabBuddyInfo() != null) {
                    intent.putExtra("bid", lock.getTabBuddyInfo().getBid());
                    intent.putExtra("devType", lock.getTabBuddyInfo().getRole());
                    intent.putExtra("buddyInfo", lock.getTabBuddyInfo());
                } else {
                    intent.putExtra("bid", "");
                    intent.putExtra("devType", 1008);
                }
                startActivity(intent);
                // Finishing here runs onDestroy, which stops the ring once the video page opens.
                finish();
                break;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Returns early once onDestroy has released the pool, so a late load does not play on a
        // closed screen.
        if (sp == null) {
            return;
        }
        // A loop value of -1 repeats the sample until it is stopped; left and right volume are 1
        // and the rate is normal.
        streamID = sp.play(sampleId, 1, 1, 1, -1, 1);
        mSoundPoolTime = new Timer();
        // The task runs on the Timer's own thread 30000 ms after ringing starts. It clears the
        // opened-push-video flag and finishes the screen, and onDestroy then cancels this same
        // timer.
        mSoundPoolTime.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "aliPush: run: 30秒未接听，关闭来电接听界面");
                MyApplication.getInstance().setOpenedPushVideo(false);
                AlarmJPushActivity.this.finish();
            }
        }, 30000);
    }
}
