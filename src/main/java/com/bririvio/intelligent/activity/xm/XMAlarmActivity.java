/*
 * Shows the incoming door-ring screen: it plays a looping ring tone and lets the user reject the
 * call or answer it by opening XMDevMonitorActivity. onCreate raises the two "ring showing" flags
 * that DevPushService checks, and onDestroy clears them. The lock is looked up in
 * MainLockListFragment.locks by its device id, and the screen closes at once for a lock with role
 * 3. The ring starts only when the SoundPool reports the sample loaded, and a 30-second timer then
 * closes the screen. Lock details are fetched from the server in the background into lock, which
 * the answer button passes on.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.alipush.MyMessageReceiver;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class XMAlarmActivity extends BaseActivity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {
    String TAG = XMAlarmActivity.class.getName();
    private TextView tvLockName;
    private ImageView ivCloseVideoCall;
    private ImageView ivStartVideoCall;
    private String devId;//推送获取的报警devId
    /**
     * Server-side lock detail filled by getLockInfo; it stays null until a 200 response arrives,
     * and after a failed request.
     */
    private LockDetailInfo lock;
    private String lockId;//通过devId查询到的门锁编号
    /**
     * Entry from the in-memory lock list, set in onCreate; its id and authId drive getLockInfo.
     */
    private LockInfo lockInfo;//通过devId查询到的门锁信息

    private int streamID;//响铃音频的ID
    private SoundPool sp;//声明一个SoundPool
    private Timer mSoundPoolTime;//音频播放定时器
    private int soundID;//播放音频ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrivaroMytool.unLockScreen(XMAlarmActivity.this);

        setContentView(R.layout.activity_xm_alarm);

        MyApplication.isShowDoorRingWindows = "1";
        MyMessageReceiver.isShowRingComingPage = true;


        devId = getIntent().getStringExtra("devId");

        if (!TextUtils.isEmpty(devId) && MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                // The match is exact and case-sensitive against XmDevInfo.getDevId(); entries
                // without XmDevInfo are skipped.
                if (MainLockListFragment.locks.get(i).getXmDevInfo() != null && MainLockListFragment.locks.get(i).getXmDevInfo().getDevId().equals(devId)) {
                    lockInfo = MainLockListFragment.locks.get(i);
                    if(lockInfo != null){
                        lockId=lockInfo.getLockId();
                        Log.d(TAG, "myResponse： xiongmai: onCreate: 门锁编号：" + lockId);
                    }
                    break;
                }
            }
        }

        //当前门锁角色为3时不弹窗
        if (!TextUtils.isEmpty(lockId) && MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                // Finishing here happens before the SoundPool is created, so onDestroy finds sp
                // null and only clears the flags.
                if (MainLockListFragment.locks.get(i).getLockId().equals(lockId) && MainLockListFragment.locks.get(i).getRole() == 3) {
                    finish();
                    return;
                }
            }
        }

        // One stream at most, so only a single ring can play at a time.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 10);
        // The load id is stored as streamID until the sample is loaded; play() then stores the
        // play stream id there, which stop() receives.
        streamID = sp.load(this, R.raw.ring, 1);
        sp.setOnLoadCompleteListener(this);

        init();


        // getLockInfo reads lockInfo's id and authId, so it runs only when a list entry was found.
        if (lockInfo != null) {
            getLockInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clearing both flags lets DevPushService open a new ring screen for the next call.
            MyApplication.isShowDoorRingWindows = "";
            MyMessageReceiver.isShowRingComingPage = false;
            if (sp != null) {
                sp.stop(streamID);
                sp.release();
                sp = null;
            }
            // Cancelling the timer keeps its task from running finish and stop on an already
            // destroyed activity.
            if (mSoundPoolTime != null) {
                mSoundPoolTime.cancel();
                mSoundPoolTime = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        tvLockName = findViewById(R.id.tv_ring_lock_name);
        ivCloseVideoCall = findViewById(R.id.close_voice_call);
        ivStartVideoCall = findViewById(R.id.start_voice_call);


        if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getLockName())) {
            tvLockName.setText(lockInfo.getLockName());
        }

        ivCloseVideoCall.setOnClickListener(this);
        ivStartVideoCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//             拒听
            case R.id.close_voice_call:
                // Only this flag is cleared here; finish leads to onDestroy, which clears
                // isShowDoorRingWindows too.
                MyMessageReceiver.isShowRingComingPage = false;
                finish();
                break;

//                接听
            case R.id.start_voice_call:
                MyMessageReceiver.isShowRingComingPage = false;
                // If the user answers before the detail request returns, lock is null: null is
                // passed as lockInfo and no loginPass extra is added.
                Log.d(TAG, "xiongmai: onClick: 雄迈门铃接听传参：devId: " + devId + " lockId: " + (lock == null ? "lock is null" : lock.getLockId()));
                Intent intent = new Intent(this, XMDevMonitorActivity.class);
                intent.putExtra("devId", devId);
                intent.putExtra("from", "XMAlarmActivity");
                intent.putExtra("lockInfo", lock);
                intent.putExtra("devState", 2);
                if (lock != null) {
                    intent.putExtra("loginPass", lock.getVideoPassword());
                }
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        //无限循环播放铃声，30秒未接听则关闭界面
        if (sp == null) {
            return;
        }
        // A loop value of -1 repeats the sample until stop is called; the returned play id
        // replaces the load id kept in streamID.
        streamID = sp.play(sampleId, 1, 1, 1, -1, 1);
        mSoundPoolTime = new Timer();
        // The task runs on the Timer's own thread after 30000 ms, about 30 seconds, and finishes
        // the activity if the call has not been answered or rejected.
        mSoundPoolTime.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "xiongmai: run: 30秒未接听，关闭来电接听界面");
                MyApplication.getInstance().setOpenedPushVideo(false);

                XMAlarmActivity.this.finish();
                if (sp != null) {
                    sp.stop(streamID);
                }
                if (mSoundPoolTime != null) {
                    mSoundPoolTime.cancel();
                    mSoundPoolTime = null;
                }
            }
        }, 30000);
    }

    private void getLockInfo() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        // A fixed phone type of "3" is sent; the phone number and token come from shared
        // preferences and default to empty strings.
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        map.put("lockId", lockInfo.getLockId());
        map.put("authId", String.valueOf(lockInfo.getAuthId()));


        HttpRequest.postCommon(this, url, map,
                false, R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:getLockDetail:" + response);
                        Gson gson = new Gson();
                        try {
                            LockDetailBean lockDetailBean = gson.fromJson(response, LockDetailBean.class);
                            // Any code other than 200 leaves lock as it was; a parse error, or a
                            // null data object at 418, is caught and only printed.
                            if (lockDetailBean.getCode() == 200) {

                                if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                                    // When the app-wide VIDEO_LIST_all1 value is set, it overrides
                                    // the lock type returned by the server.
                                    lockDetailBean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
                                }
                                lock = lockDetailBean.getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        Log.d(TAG, "myOnError:" + response);
                    }
                });
    }

}
