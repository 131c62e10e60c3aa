/*
 * Downloads and plays a recorded video that arrives as an m3u8 playlist. The intent supplies a
 * folder prefix, a base name and a playlist URL, and getIntentData derives a per-video folder plus
 * the .ts, .mp4 and .m3u8 paths from them. A background executor first fetches the playlist index.
 * When a sticky EventTotalThread with refresh value 200 arrives, M3U8LiveManger caches the
 * segments, MFileUtils.merge joins them into one .ts file, and that file is handed to an external
 * player through an ACTION_VIEW intent. An in-page VideoView path is driven by the integer field
 * state and a weak-referenced MyHandler that polls the position every 20 ms. Opening the progress
 * dialog posts a 20-second REQUEST_TIMEOUT message, which finishes the activity unless a success
 * or error path removes it first.
 */
package com.bririvio.intelligent.activity.preview;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;
import com.hgz.m3u8library.M3U8LiveManger;
import com.hgz.m3u8library.bean.M3U8;
import com.hgz.m3u8library.bean.OnDownloadListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.preview.m3u8server.M3u8Server;
import com.bririvio.intelligent.activity.preview.m3u8server.MFileUtils;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.tools.AppUtils;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.FileUtil;
import com.bririvio.intelligent.utils.NetConnectUtils;
import com.bririvio.intelligent.utils.PermissionUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地视频播放
 */
public class PreviewVideoActivity extends BaseActivity {

    private static final String TAG = PreviewVideoActivity.class.getSimpleName();

    /**
     * Message codes handled by MyHandler. REQUEST_TIMEOUT is the only negative one and is also
     * given to createProgressDialog; UI_EVENT_UPDATE_CURRPOSITION drives the repeating 20 ms
     * progress loop.
     */
    private static final int HANDLER_SAVE_NOTIFY = 3;
    private static final int REQUEST_NOTIFY = 2;
    private static final int REQUEST_TIMEOUT = -1;
    private static final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private static final int HANDLER_EXIST_NOTIFY = 6;
    private static final int HANDLER_PLAY_LOCAL_NOTIFY = 7;

    /**
     * Last value read from the MANAGE_ALL_FILES_ACCESS_PERMISSION preference: "1" after access was
     * granted, "0" after it was refused, and empty when no answer has been stored yet.
     */
    private String isAuthManageAllFiles = "";
    private DiagAlertDialog dialogTipManageAllFiles;
    /**
     * Request code for the all-files-access settings screen; onActivityResult matches on it to
     * store the user's answer.
     */
    private final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Folder where the save action writes videos, set by createFile under the external storage
     * root. It stays null until the storage permission is already held or has just been granted.
     */
    String path;

    private String filePath;//文件下载的地址
    private String fileName;//文件名字
    private String fileDownloadUrl;//文件下载的url
    /**
     * Per-video working folder, filePath + fileName + separator. Segments are cached and merged
     * here. It stays null, as do the four paths below, when either filePath or fileName is empty.
     */
    private String totlePath = null;
    private String totalFilePath = null;//合成的视频文件ts
    private String totalFileMp4Path = null;//合成的视频文件mp4
    private String m3u8FilePath = null;//m3u8文件的路径
    private String videoSaveAlbumPath = null; //保存到相册的视频文件路径

    /**
     * play() branches on this value. The completion and error listeners set 8 and 9, and MyHandler
     * stops reposting its poll while it is 5 or 8.
     */
    int state = 0;//播放状态：0为停止，4为正在播放，5为暂停，8为播放完成，9为播放出错
    private int showTime = 3000;
    @BindView(R.id.vv_preview_video)
    VideoView vvPreviewVideo;//视频播放控件
    @BindView(R.id.ll_preview_control_bar)
    LinearLayout llPreviewControlBar;//播放控制条
    @BindView(R.id.play_btn)
    ImageView playBtn;//播放按键
    @BindView(R.id.sb_preview_progress)
    SeekBar sbPreviewProgress;//进度条
    @BindView(R.id.tv_preview_time_total)
    TextView tvPreviewTimeTotal;
    @BindView(R.id.tv_preview_time_current)
    TextView tvPreviewTimeCurrent;

    @BindView(R.id.rl_preview_head_parent)
    RelativeLayout rlPreviewHeadParent;//头布局
    @BindView(R.id.tv_preview_back)
    TextView tvPreviewBack;//返回按键
    @BindView(R.id.tv_preview_title)
    TextView tvPreviewTitle;//标题
    @BindView(R.id.tv_preview_download)
    TextView tvPreviewDownload;//下载按键
    @BindView(R.id.rl_review_video_parent)
    RelativeLayout rlReviewVideoParent;//视频播放页面

    private BrivaroMytool brivaroMytool;
    private BrivaroPreference brivaroPreference;

    /**
     * Position in ms to seek to before the next start. play() applies it and resets it to zero, so
     * the seek happens only once.
     */
    private int mLastPos = 0;
    /**
     * Set while D-pad left or right is held. They choose the step direction in addProgress, make a
     * touch release on the seek bar do nothing, and stop MyHandler from moving the thumb while the
     * user scrubs.
     */
    private boolean turnLeft = false, turnRight = false;
    /**
     * Set after a seek. While it is set, MyHandler moves the thumb only once the player position
     * is within 8 ms of it, and then clears the flag.
     */
    private boolean isSeeking = false;
    private boolean reqTimeOut = true;
    private PowerManager.WakeLock mWakeLock = null; //唤醒CPU
    /**
     * Counts REQUEST_NOTIFY checks made while waiting for the album copy to appear.
     */
    private int refreshTime = 0;
    /**
     * Seek bar range picked by setTimeOffset; it starts at 5000 ms.
     */
    private int totalLen = 5000;
    private boolean notSupportCollect = false, isCollectEnter = false;

    private RelativeLayout rlTopToast;//顶部提示
    private TextView tvToast;
    /**
     * what-code for handlerTime. showToastTopNew posts it with a 3000 ms delay to hide the banner
     * again.
     */
    private final int TimerShowToast = 100;

    //定时隐藏顶部提示
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TimerShowToast && rlTopToast != null) {
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared by progress polling, the album retry loop, the delayed local-play step and the
     * timeout. onDestroy clears all of its messages and callbacks at once.
     */
    private MyHandler myHandler = new MyHandler(this);
    private boolean barShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_video_layout);
        rlTopToast = findViewById(R.id.rl_top_toast);
        tvToast = findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The wake lock is created here but not acquired. onResume acquires it with a 60 s
        // timeout, after which it releases itself.
        mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, TAG);
        //ButterKnife依赖注入
        ButterKnife.bind(this);
        // Registering makes a sticky EventTotalThread reach onRefreshDevList on the main thread,
        // whether it was posted before or after this call. onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (brivaroMytool == null) {
            brivaroMytool = new BrivaroMytool(PreviewVideoActivity.this);
        }

        if (brivaroPreference == null) {
            brivaroPreference = new BrivaroPreference(PreviewVideoActivity.this);
        }

        // On API 30+ this may show the all-files-access dialog. It runs separately from the
        // runtime permission request below.
        checkAndroid11FilePermission(1);
        //文件存储权限
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23+ WRITE_EXTERNAL_STORAGE is a runtime permission. When it is missing, the
            // folder is created later in onRequestPermissionsResult instead of here.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showToastTopNew("文件存储权限使用说明：\n用于图片文件存储");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                createFile();
            }
        } else {
            createFile();
        }
        // Runs whether or not the permission is granted, so the download starts at once even while
        // path is still null.
        getIntentData();
    }

    /**
     * 开启丢弃android11文件读写权限
     */
    private void checkAndroid11FilePermission(int from) {
        //开启丢弃android11文件读写权限
        if (Build.VERSION.SDK_INT >= 30) {
            // from is 1 at startup and 2 after returning from settings; only 2 shows the refusal
            // toast. The preference is read into the field, and the dialog appears only when
            // nothing is stored. Once "0" is stored, this method no longer asks.
            if (!Environment.isExternalStorageManager()) {
                //判断
                if (!TextUtils.isEmpty(isAuthManageAllFiles = SharedPreference.getInstance().getString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", ""))) {
                    if (isAuthManageAllFiles.equals("1")) {
                        Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
                    } else if (isAuthManageAllFiles.equals("0")) {
                        Log.e(TAG, "myResponse: onCreate: 已拒绝访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
                        if (from == 2) {
                            showToast("已拒绝");
                        }
                    }
                } else {
                    // from = 1 makes the OK button open this app's all-files-access settings page.
                    showTipManageAllFiles("图片保存、文件下载等操作，需要访问文件权限", 1);
                }
            } else {
                Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件2");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            }
        }
    }


    /**
     * @param from 1:确认后跳转到访问所有文件的权限设置页面
     */
    private void showTipManageAllFiles(String info, int from) {
        // A new dialog is built on every call and kept in the field so the OK listener can dismiss
        // it.
        dialogTipManageAllFiles = new DiagAlertDialog(PreviewVideoActivity.this);
        dialogTipManageAllFiles.setTitle(R.string.tip);
        dialogTipManageAllFiles.setMessageNew(PreviewVideoActivity.this, info);
        dialogTipManageAllFiles.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipManageAllFiles.dismiss();
                if (from == 1) {
                    // The package: URI opens the settings page for this app. The result returns
                    // through onActivityResult with REQUEST_CODE_PERMISSION.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION);
                }
            }
        });
        dialogTipManageAllFiles.show();
    }


    /**
     * Every call posts its own hide message. The banner disappears when the first pending message
     * fires, even if newer text was set since.
     */
    private void showToastTopNew(String message) {
        try {
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(message);
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    /**
     * Sets path to <external root>/<MyApplication.pageName>/image/video, then makes sure that
     * folder exists. The save action copies videos into it.
     */
    private void createFile() {
        if (Build.VERSION.SDK_INT >= 8) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/" + MyApplication.pageName + "/image/video";
            Log.d(TAG, "myResponse: onLoadingComplete000: " + path);
        } else {
            path = StorageUtils.getOwnCacheDirectory(this, MyApplication.pageName + "/image/video").getPath();
            Log.d(TAG, "myResponse: onLoadingComplete111: " + path);
        }
        createLoginFile();
    }


    /**
     * description：创建主要目录
     */
    private void createLoginFile() {
        // Creates the folder and any missing parents only when it is absent. Exceptions are logged
        // and swallowed, so the screen still opens.
        try {
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "createLogFile: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description:获取并处理intent传递的数据
     */
    public void getIntentData() {
        // The extras read here are two collect flags, filePath, fileName and fileDownloadUrl.
        // filePath is used as a raw prefix, so it must end with a separator; fileName is a base
        // name that has extensions appended.
        notSupportCollect = getIntent().getBooleanExtra("not_support_collect", false);
        isCollectEnter = getIntent().getBooleanExtra("is_collect_enter", false);
        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        fileDownloadUrl = getIntent().getStringExtra("fileDownloadUrl");
        // Example: filePath "/sdcard/app/" and fileName "rec1" give totlePath "/sdcard/app/rec1/"
        // and totalFilePath "/sdcard/app/rec1/rec1.ts", with .mp4 and .m3u8 siblings. The album
        // path becomes <external root>/DCIM/Camera/rec1.mp4.
        if (!StringHandler.strIsEmpty(filePath) && !StringHandler.strIsEmpty(fileName)) {
            totlePath = filePath + fileName + File.separator;
            totalFilePath = filePath + fileName + File.separator + fileName + ".ts";
            totalFileMp4Path = filePath + fileName + File.separator + fileName + ".mp4";
            m3u8FilePath = filePath + fileName + File.separator + fileName + ".m3u8";
            videoSaveAlbumPath = Environment.getExternalStorageDirectory() +
                    File.separator + Environment.DIRECTORY_DCIM +
                    File.separator + "Camera" + File.separator + fileName + ".mp4";
        }
        Log.d(TAG, "yikang: getIntentData: filePath: " + filePath);
        Log.d(TAG, "yikang: getIntentData: fileName: " + fileName);
        Log.d(TAG, "yikang: getIntentData: totlePath: " + totlePath);
        Log.d(TAG, "yikang: getIntentData: totalFilePath: " + totalFilePath);
        Log.d(TAG, "yikang: getIntentData: totalFileMp4Path: " + totalFileMp4Path);
        Log.d(TAG, "yikang: getIntentData: m3u8FilePath: " + m3u8FilePath);
        Log.d(TAG, "yikang: getIntentData: videoSaveAlbumPath: " + videoSaveAlbumPath);
        // These run in this order: first the background index download starts, then the seek bar
        // listener is attached, then the surface is told to keep the screen on. None of them waits
        // for the download.
        startDownloadM3U8File();
        registerCallbackForControl();
        initViewView();
    }

    /****************************************开始实现m3u8视频格式文件下载、合成处理*********************************************/
    /**
     * Description:开启线程下载m3u8文件
     */
    public void startDownloadM3U8File() {
        // Opens the progress dialog, which also arms the 20 s timeout, then fetches the playlist
        // index on a new single-thread executor. An IOException is only printed. Nothing here
        // closes the dialog on failure; that is left to the timeout or a later event.
        Log.d(TAG, "yikang: startDownloadM3U8File: 开始下载M3U8文件");
        startCurrentProgressDialog();
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "yikang: run: fileDownloadUrl: " + fileDownloadUrl);
                    Log.d(TAG, "yikang: run: totlePath: " + totlePath);
                    Log.d(TAG, "yikang: run: fileName: " + fileName + ".m3u8");
                    // The target folder and name match m3u8FilePath from getIntentData, so the
                    // index lands where initMediaPlayer points the VideoView.
                    MFileUtils.parseIndex(fileDownloadUrl, totlePath, fileName + ".m3u8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sticky with MAIN delivery, so an event posted before registration still arrives, and the
     * method runs on the UI thread. Refresh values other than 200 are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)  //  必须要声明注解
    public void onRefreshDevList(EventTotalThread refreshEvent) {
        if (refreshEvent.getRefresh() == 200) {
            getPlayPathUrl();
        }
    }

    /**
     * Description:播放时保持屏幕常亮
     */
    private void initViewView() {
        // Keeps the display on while the video surface is attached; play() also adds
        // FLAG_KEEP_SCREEN_ON to the window when starting from state 0.
        vvPreviewVideo.getHolder().setKeepScreenOn(true);
    }

    /**
     * Starts segment caching only when a URL was passed. Without one it just logs, leaving the
     * dialog up until the timeout finishes the activity.
     */
    public void getPlayPathUrl() {
        if (!StringHandler.strIsEmpty(fileDownloadUrl)) {
            ELog.e("previewm3u8:", " getPlayPathUrl() fileDownloadUrl: ", fileDownloadUrl);
            onLiveDownload();
        } else {
            ELog.e(TAG, " getPlayPathUrl() fileDownloadUrl is null... ");
        }
    }

    /**
     * Points the VideoView at m3u8FilePath and installs the completion and error listeners. play()
     * calls it only from state 0.
     */
    private void initMediaPlayer() {
        Log.d(TAG, "yikang: initMediaPlayer: m3u8FilePath: " + m3u8FilePath);
        Log.d(TAG, "yikang: initMediaPlayer: " + path + File.separator + fileName + ".ts");
        vvPreviewVideo.setVideoPath(m3u8FilePath);
        vvPreviewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e(TAG, "yikang:  播放完成... ");
                // Completion stops the 20 ms polling loop and shows the play icon again. State 8
                // makes the next play() call resume and restart.
                state = 8;
                sbPreviewProgress.setMax(vvPreviewVideo.getDuration());
                playBtn.setImageResource(R.drawable.icon_play);
                myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }
        });
        //设置错误监听
        vvPreviewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "yikang:  播放出错... ");
                state = 9;
                // The player is stopped and reset so a later play() reloads it from state 9.
                // Returning true marks the error as handled, so the completion listener is not
                // called for it.
                mp.stop();
                mp.reset();
                myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                playBtn.setImageResource(R.drawable.icon_play);
                return true;
            }
        });
    }

    /**
     * Description:视频时长，时间偏移量计算
     *
     * @param totalTime 视频时长
     */
    public void setTimeOffset(int totalTime) {
        // Rounds a duration in ms to a fixed seek bar range: 4000–6999 gives 5000, 7000–11999
        // gives 10000, and 12000–15999 gives 15000. Outside 4000–15999 neither the bar nor
        // totalLen changes. Example: 9500 ms maps to 10000.
        if (totalTime >= 4 * 1000 && totalTime < 7 * 1000) {
            sbPreviewProgress.setMax(5 * 1000);
            totalLen = 5 * 1000;
        } else if (totalTime >= 7 * 1000 && totalTime < 12 * 1000) {
            sbPreviewProgress.setMax(10 * 1000);
            totalLen = 10 * 1000;
        } else if (totalTime >= 12 * 1000 && totalTime < 16 * 1000) {
            sbPreviewProgress.setMax(15 * 1000);
            totalLen = 15 * 1000;
        }
    }


    /*在线下载*/
    public void onLiveDownload() {
        // Configures the shared M3U8LiveManger with the per-video folder for segments and
        // totalFilePath as the output, then caches fileDownloadUrl. Only onSuccess and onError
        // act; the progress callbacks are empty.
        M3U8LiveManger.getInstance()
                .setTempDir(totlePath)
                .setSaveFile(totalFilePath)
                .caching(fileDownloadUrl, new OnDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long itemSize) {
                    }

                    @Override
                    public void onDownloading(long position, int total, int currTs) {
                    }

                    @Override
                    public void onSliceFileSuccess(int total, int count) {
                    }

                    @Override
                    public void onSuccess(int ItemTotal, int successCount, M3U8 mM3U8) {
                        // The merge and play steps run only when successCount is 0. Any other
                        // count leaves the dialog open until the timeout finishes the activity.
                        if (successCount == 0) {
                            //合成
                            File target = new File(totalFilePath);
                            boolean isExists = true;
                            // An existing merged file is reused rather than merged again, so
                            // reopening the same recording skips the merge.
                            if (!target.exists()) {
                                try {
                                    ELog.e(TAG, "yikang:  开始合并 ");
                                    MFileUtils.merge(mM3U8, totalFilePath, totlePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // The partial output is deleted so a later attempt does not
                                    // find it as an existing merged file and play it.
                                    target.delete();
                                    stopCurrentProgressDialog();
                                    ELog.showToastShort(PreviewVideoActivity.this, R.string.play_video_failed_hint);
                                    return;
                                }
                                // false here means this call produced the merged file.
                                isExists = false;
                            } else {
                                ELog.e(TAG, "yikang:  合并文件已经存在 ");
                            }
                            // Nothing happens while the in-page view is playing. Otherwise the
                            // dialog and its timeout are cleared and playback goes to the external
                            // player.
                            if (vvPreviewVideo != null) {
                                if (!vvPreviewVideo.isPlaying()) {
                                    stopCurrentProgressDialog();
                                    Log.d(TAG, "yikang: onLiveDownload: onSuccess: 合并文件是否存在：" + isExists);
                                    if (isExists) {
                                        Log.d(TAG, "yikang: onLiveDownload: onSuccess: 合并文件已存在，开始播放视频");
                                        playVideoV2(totalFilePath);
                                    } else {
                                        Log.d(TAG, "yikang: onLiveDownload: onSuccess: 合并文件不存在，1.5秒后播放本地视频");
                                        // A freshly merged file is played 1.5 s later through
                                        // HANDLER_PLAY_LOCAL_NOTIFY; an existing one is played at
                                        // once above.
                                        myHandler.sendEmptyMessageDelayed(HANDLER_PLAY_LOCAL_NOTIFY, 1500);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable errorMsg) {
                        // Clears the dialog and cancels the timeout, so after an error the
                        // activity stays open and shows a toast.
                        Log.d(TAG, "yikang: onLiveDownload: onError: ");
                        stopCurrentProgressDialog();
                        ELog.showToastShort(PreviewVideoActivity.this, R.string.play_video_failed_hint);
                    }
                });
    }

    private void playVideoV2(String strFilePathName) {
        File file = new File(strFilePathName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(PreviewVideoActivity.this,
                    AppUtils.getContext().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "video/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * 本地视频播放
     */
    public void playVideo(String localFilePath) {
        // An empty argument turns a local m3u8FilePath into a loopback http URL on port 1141
        // served by M3u8Server. The contains check stops a second call from wrapping it again. A
        // non-empty argument replaces m3u8FilePath outright. The new path takes effect in play()
        // only from states 0 and 9.
        Log.d(TAG, "yikang: playVideo: " + localFilePath);
        if (StringHandler.strIsEmpty(localFilePath)) {
            if (!m3u8FilePath.contains("http://")) {
                ELog.i(TAG, "yikang:  启用本地服务播放ts... " + m3u8FilePath);
                M3u8Server.execute();
                m3u8FilePath = String.format("http://127.0.0.1:%d/%s",
                        1141, m3u8FilePath);
            }
        } else {
            ELog.i(TAG, "yikang:  启用本地路径播放... " + localFilePath);
            m3u8FilePath = localFilePath;
        }
        play();
    }

    /**
     * From 0 it loads and starts, 4 pauses, 5 resumes, and 9 reloads the path after the error
     * listener reset the player. From 8 it sets 5, calls resume() and recurses once so the 5
     * branch starts playback. Each starting branch applies mLastPos once, shows the pause icon and
     * restarts the 20 ms poll; pausing removes the poll. Other values do nothing.
     */
    public void play() {
        Log.d(TAG, "yikang: play: state = " + state);
        if (state == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initMediaPlayer();
            //先进行播放
            state = 4;
            if (mLastPos > 0) {
                vvPreviewVideo.seekTo(mLastPos);
                mLastPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            myHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 4) {
            //暂停
            state = 5;
            vvPreviewVideo.pause();
            playBtn.setImageResource(R.drawable.icon_play);
            myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 5) {
            //再次播放
            state = 4;
            if (mLastPos > 0) {
                vvPreviewVideo.seekTo(mLastPos);
                mLastPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            myHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 9) {
            Log.d(TAG, "yikang: play: m3u8FilePath: " + m3u8FilePath);
            Log.d(TAG, "yikang: play: " + path + File.separator + fileName + ".ts");
            vvPreviewVideo.setVideoPath(m3u8FilePath);
            state = 4;
            if (mLastPos > 0) {
                vvPreviewVideo.seekTo(mLastPos);
                mLastPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            myHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 8) {
            state = 5;
            vvPreviewVideo.resume();
            play();
        }
    }

    /**
     * description: 注册各个组件的会调
     */
    private void registerCallbackForControl() {
        // Touching the bar stops polling so the thumb is not moved under the finger. Releasing it
        // seeks the player to the thumb, then either updates the time text directly or restarts
        // polling.
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While a D-pad key is scrubbing, the key-up path in onKeyDown does the seek, so a
                // touch release is ignored.
                if (turnLeft || turnRight) {
                    return;
                }
                int seek = seekBar.getProgress();
                // Marks a seek in flight so MyHandler does not move the thumb back before the
                // player reaches the new position.
                isSeeking = true;
                vvPreviewVideo.seekTo(seek);
                ELog.e(TAG, "seek to ", seek, " state: ", state);
                // Polling stops itself in states 5 and 8, so here the label is set directly; in
                // other states one message restarts the loop.
                if (state == 5 || state == 8) {
                    updateTextViewWithTimeFormat(tvPreviewTimeCurrent, seek);
                } else {
                    myHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ELog.e(TAG, " progress: ", progress);
            }
        };
        sbPreviewProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * 更新播放时间
     *
     * @param secondsCurr 播放时间（毫秒）
     */
    private void updateTextViewWithTimeFormat(TextView textView, int secondsCurr) {
        // Shows milliseconds as mm:ss, or as hh:mm:ss from one hour up, dropping the part under a
        // second. Example: 3725400 ms gives 3725 s, which is 01:02:05; 65000 ms gives 01:05.
        Log.d(TAG, "yikang: updateTextViewWithTimeFormat: 播放时间：" + secondsCurr);
        int second = secondsCurr / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        textView.setText(strTemp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        vvPreviewVideo.pause();
        playBtn.setImageResource(R.drawable.icon_play);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquires only when the lock is not held. The timed acquire lapses after 60 s, so each
        // later resume can acquire it again.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            Log.d(TAG, "yikang: onResume: ");
            mWakeLock.acquire(60 * 1000); // 保持屏幕唤醒60s
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch that reaches the activity and records the time of the last
        // touch-down in mTouchTime.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            System.currentTimeMillis();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu, D-pad center, left, right and enter are consumed here; other keys get default
        // handling. Center and enter call play(). Holding left or right runs addProgress every 20
        // ms, and key up cancels it and seeks the player to the thumb. Menu has no action.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            ELog.e(TAG, " event.getAction(): ", event.getAction());
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    play();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    turnLeft = true;
                    // Removing before posting keeps a single addProgress chain, even when key
                    // repeat delivers many down events.
                    myHandler.removeCallbacks(addProgress);
                    myHandler.postDelayed(addProgress, 20);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    turnRight = true;
                    myHandler.removeCallbacks(addProgress);
                    myHandler.postDelayed(addProgress, 20);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    myHandler.removeCallbacks(addProgress);
                    // Flags the seek so the poller waits for the player to catch up before it
                    // moves the thumb again.
                    isSeeking = true;
                    vvPreviewVideo.seekTo(sbPreviewProgress.getProgress());
                    turnLeft = false;
                    turnRight = false;
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Left and right releases go into onKeyDown, whose ACTION_UP branch ends scrubbing; other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return onKeyDown(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Time of the last touch-down, set by onTouchEvent.
     */
    private long mTouchTime;

    /**
     * Each run moves the thumb 1 s in the held direction and reposts itself after 20 ms, about 50
     * s of media per real second. A step below zero sets the thumb to 0 and ends the chain; a step
     * reaching the duration ends it without moving. Example: from 4000 of 10000 ms, right goes
     * 5000, 6000, and so on, and stops with the thumb at 9000.
     */
    Runnable addProgress = new Runnable() {
        @Override
        public void run() {
            int currProcess = sbPreviewProgress.getProgress();
            // VideoView reports -1 when no media is loaded. No step is then below the total, so
            // the chain ends after one run.
            int total = vvPreviewVideo.getDuration();
            ELog.e(TAG, " addProgress currPosition: ", currProcess);
            int adjust = 0;
            if (turnLeft) {
                adjust = -1 * 1000;  // 每次调整1s
            } else if (turnRight) {
                adjust = 1 * 1000;
            }
            int currPos = currProcess + adjust;

            if (currPos < 0) {
                updateTextViewWithTimeFormat(tvPreviewTimeCurrent, 0);
                ELog.e(TAG, " addProgress currPosition + addTime: ", 0);
                sbPreviewProgress.setProgress(0);
            } else if (currPos < total) {
                updateTextViewWithTimeFormat(tvPreviewTimeCurrent, currPos);
                ELog.e(TAG, " addProgress currPosition + addTime: ", currPos);
                sbPreviewProgress.setProgress(currPos);
                myHandler.postDelayed(addProgress, 20);
            }
        }
    };

    /**
     * Static, so it holds no implicit reference to the activity; the weak reference lets a late
     * message find the activity gone and only log. It is built during activity creation on the
     * main thread, so every case runs on the UI thread.
     */
    public static class MyHandler extends Handler {

        private WeakReference<PreviewVideoActivity> activityWeakReference;

        public MyHandler(PreviewVideoActivity context) {
            this.activityWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewVideoActivity current = activityWeakReference.get();
            if (current != null) {
                switch (msg.what) {
                    case UI_EVENT_UPDATE_CURRPOSITION:
                        Log.d(TAG, "yikang: handleMessage: 通知更新相册数据");
                        // Each tick reads the position and duration, rewrites the total label and
                        // the bar maximum, and moves the thumb only while playing and not
                        // scrubbing.
                        int currPosition = current.vvPreviewVideo.getCurrentPosition();
                        int duration = current.vvPreviewVideo.getDuration();
                        Log.d(TAG, "yikang: handleMessage: 视频总时间：" + duration);
                        current.updateTextViewWithTimeFormat(current.tvPreviewTimeTotal, duration);
                        current.sbPreviewProgress.setMax(duration);

                        if (current.vvPreviewVideo.isPlaying() && (!current.turnLeft && !current.turnRight)) {
                            // After a seek, the thumb is held until the reported position is
                            // within 8 ms of it. Example: with the thumb at 30000 and the player
                            // at 12000, the update is skipped; at 29995 it runs and isSeeking
                            // clears.
                            if (!current.isSeeking || (Math.abs(current.sbPreviewProgress.getProgress() - currPosition) < 8)) {
                                current.sbPreviewProgress.setProgress(currPosition);
                                current.updateTextViewWithTimeFormat(current.tvPreviewTimeCurrent, currPosition);
                                current.isSeeking = false;
                            }
                        }
                        // The loop reposts itself every 20 ms in every state except 5 and 8, so it
                        // also keeps running in 0 and 9.
                        if (current.state != 5 && current.state != 8) {
                            sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 20);
                        }
                        break;

                    case REQUEST_NOTIFY:
                        Log.d(TAG, "yikang: handleMessage: 通知更新相册数据");
                        // Checks once a second for the album copy at videoSaveAlbumPath and counts
                        // the attempts in refreshTime. When the file exists, the media scanner is
                        // told about it and the pending checks are removed.
                        current.refreshTime++;
                        File file = new File(current.videoSaveAlbumPath);
                        if (file.exists()) {
                            current.refreshAlbum(file.getAbsolutePath());
                            removeMessages(REQUEST_NOTIFY);
                        } else {
                            if (current.refreshTime > 2) {
                                removeMessages(REQUEST_NOTIFY);
                            }
                            sendEmptyMessageDelayed(REQUEST_NOTIFY, 1000);
                        }

                        break;
                    case HANDLER_SAVE_NOTIFY:
                        Log.d(TAG, "yikang: handleMessage: 保存至手机相册");
                        Toast.makeText(current, current.getResources().getString(R.string.save_file_album_hint),
                                Toast.LENGTH_SHORT).show();
                        break;

                    case HANDLER_EXIST_NOTIFY:
                        Log.d(TAG, "yikang: handleMessage: 文件已存在");
                        Toast.makeText(current, current.getResources().getString(R.string.save_file_exist_hint),
                                Toast.LENGTH_SHORT).show();
                        break;

                    case HANDLER_PLAY_LOCAL_NOTIFY:
                        Log.d(TAG, "yikang: handleMessage: 播放本地视频");
                        // The delayed step from onSuccess: hands the merged .ts to the external
                        // player.
                        current.playVideoV2(current.totalFilePath);
                        break;

                    // Fires 20 s after startCurrentProgressDialog unless stopCurrentProgressDialog
                    // removed it. It closes the dialog, shows the damaged-file toast and ends this
                    // screen.
                    case REQUEST_TIMEOUT:
                        Log.d(TAG, "yikang: handleMessage: 请求超时，停止请求，退出页面，提示用户再次获取");
                        current.stopCurrentProgressDialog();
                        ELog.showToastShort(current, R.string.file_damaged);
                        current.finish();
                        break;
                    default:
                        break;
                }
            } else {
                ELog.e("PreviewVideoActivity:", " handleMessage() activity is null... ");
            }
        }
    }

    /**
     * Back finishes the activity, download opens the save popup, and the play button sends the
     * merged .ts to the external player rather than to the in-page VideoView.
     */
    @OnClick({R.id.tv_preview_back, R.id.tv_preview_download, R.id.play_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_preview_back:
                finish();
                break;
            case R.id.tv_preview_download://下载
                showPopSaveImg();
                break;
            case R.id.play_btn:
                playVideoV2(totalFilePath);
                break;
        }
    }

    /**
     * Title and display name both come from the file name, the MIME type is fixed to video/mp4,
     * and one timestamp fills the taken, modified and added columns. The path and size are read
     * from the file at call time.
     */
    public ContentValues getVideoContentValues(File file, long takenTimestamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, takenTimestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, takenTimestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, takenTimestamp);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Arms the timeout before showing the dialog. Every start must be matched by
     * stopCurrentProgressDialog, or the timeout finishes the activity.
     */
    public void startCurrentProgressDialog() {
        myHandler.sendEmptyMessageDelayed(REQUEST_TIMEOUT, 20000);
        createProgressDialog(PreviewVideoActivity.this, REQUEST_TIMEOUT, false);
    }

    /**
     * Removes every pending REQUEST_TIMEOUT, including ones left from earlier starts, then hides
     * the dialog.
     */
    public void stopCurrentProgressDialog() {
        myHandler.removeMessages(REQUEST_TIMEOUT);
        stopProgressDialog();
    }


    /**
     * Builds an ffmpeg argument list that re-encodes video to H.264 at a constant frame rate with
     * interlace detection and deinterlacing, sets the size, encodes audio as MP3 at 192k in
     * yuv420p, and writes MPEG-TS to outputPath. bitrate, when given, is passed to -b:v unchanged.
     */
    private List<String> getFfmpegCommand(String ffmpegPath, String oldfilepath,
                                          String outputPath, Integer sound, Integer bitrate) {
        List<String> command = new ArrayList<>();
        command.add(ffmpegPath);
        command.add("-i");
        command.add(oldfilepath);
/* 视频相关指令集*/
        command.add("-c:v");
        command.add("libx264");
        command.add("-x264opts");
        command.add("force-cfr=1");
        command.add("-vsync");
        command.add("cfr");
        command.add("-vf");
        command.add("idet,yadif=deint=interlaced");
        /*音频相关指令集*/
        if (sound != null) {
            command.add("-filter:a");
            // A sound percentage becomes a quoted volume filter; for example 80 gives volume=0.8.
            // Without a sound value, the audio is resampled with async=1000 instead.
            command.add("\"" + "volume=" + sound / 100.0 + "\"");
        } else {
            command.add("-filter_complex");
            command.add("aresample=async=1000");
        }
        /**
         * 输出分辨率固定为1920*1080
         */
        command.add("-s");
        command.add("1920*1080");
        if (bitrate != null) {
            command.add("-b:v");
            command.add(bitrate + "");
        }
        command.add("-c:a");
        command.add("libmp3lame");
        command.add("-b:a");
        command.add("192k");
        command.add("-pix_fmt");
        command.add("yuv420p");
        command.add("-f");
        command.add("mpegts");
        command.add(outputPath);
        return command;
    }

    /**
     * Returns false for a null or empty command. Otherwise it runs the command, drains its output
     * on reader threads so a full pipe cannot stall the child, waits for exit, and returns true
     * for any exit code except 1. Any failure is rethrown wrapped in a new Exception.
     */
    private boolean process(List<String> commandLine) throws Exception {
        try {
            if (commandLine == null || commandLine.size() == 0) return false;
            ProcessBuilder processBuilder = new ProcessBuilder(commandLine);
            Process process = processBuilder.redirectErrorStream(true).start();
            // Stderr is merged into stdout, so this stream is at end of input at once; all output
            // arrives through the second reader.
            PrintStream errorStream = new PrintStream(process.getErrorStream());
            errorStream.start();
            PrintStream inputStream = new PrintStream(process.getInputStream());
            inputStream.start();
            int w = process.waitFor();
            return w != 1;
        } catch (Exception e) {
            throw new Exception("file uploadfailed", e);
        }
    }

    /**
     * A thread that copies a stream to System.out one byte at a time, casting each byte to a char,
     * until end of stream. A read error is printed and ends the thread.
     */
    private class PrintStream extends Thread {
        InputStream inputStream = null;

        PrintStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int ch = -1;
                    if ((ch = inputStream.read()) != -1) {
                        System.out.print((char) ch);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From API 19 it asks MediaScannerConnection to scan the file, then broadcasts
     * ACTION_MEDIA_SCANNER_SCAN_FILE with the content uri the scan returns. Earlier versions
     * broadcast ACTION_MEDIA_MOUNTED for the file instead.
     */
    public void refreshAlbum(String fileAbsolutePath) {
        ELog.e(TAG, " refreshAlbum() start... ");
        if (Build.VERSION.SDK_INT >= 19) { //4.4及以上，使用MeidaScanner来收集管理多媒体文件
            MediaScannerConnection.scanFile(PreviewVideoActivity.this, new String[]{fileAbsolutePath},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            PreviewVideoActivity.this.sendBroadcast(mediaScanIntent);
                        }
                    });
        } else { //4.4以下，广播通知系统扫描媒体文件
            File file = new File(fileAbsolutePath);
            Uri mediaFileUri = Uri.fromFile(file.getAbsoluteFile());
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, mediaFileUri));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the local m3u8 server, drops every MyHandler message (polling, timeout, delayed
        // play, album checks), hides the banner and clears its timer, unregisters from EventBus,
        // and then stops the player. One try wraps all of it, so an exception skips the remaining
        // steps.
        super.onDestroy();
        try {
            /* 停止服务 */
            M3u8Server.finish();
            myHandler.removeCallbacksAndMessages(null);
            if (rlTopToast != null) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            handlerTime.removeCallbacksAndMessages(null);
            EventBus.getDefault().unregister(this);
            if (vvPreviewVideo != null) {
                vvPreviewVideo.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current save popup; both buttons dismiss it before acting.
     */
    private PopupWindow popupWindow;

    /**
     * 弹出保存文件弹窗
     */
    private void showPopSaveImg() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_save_video, null); //自定义的布局
        //在代码中实例化PopupWindow
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable and spans the full width. Outside touches are enabled and a
        // background drawable is set, which lets taps outside it dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //在指定位置显示
        View rootview = LayoutInflater.from(this).inflate(R.layout.preview_video_layout, null);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        //响应点击事件
        view.findViewById(R.id.btn_save_video).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }

    /**
     * Cancel only dismisses the popup. Save dismisses it too, then needs a network connection and
     * mounted external storage. It passes totalFilePath and <path>/<fileName>.mp4 to
     * FileUtil.copyFile, toasts the boolean result, and on success broadcasts a media scan of the
     * new file.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;

                case R.id.btn_save_video:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    String url = "url";
                    if (!TextUtils.isEmpty(url)) {
                        if (NetConnectUtils.isNetworkConnected(PreviewVideoActivity.this)) {
                            // MEDIA_MOUNTED means external storage can be read and written; any
                            // other state shows the no-storage message and saves nothing.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有安装sd卡
                                try {
                                    /*复制到保存目录*/
                                    Log.d(TAG, "csptest: onClick: 原视频文件名：" + fileName);
                                    Log.d(TAG, "csptest: onClick: 原视频文件路径ts：" + totalFilePath);
                                    String strOldFileAbsolutePath = filePath + fileName + File.separator + fileName + ".m3u8";
                                    Log.d(TAG, "csptest: onClick: 原视频文件路径m3u8：" + strOldFileAbsolutePath);
                                    Log.d(TAG, "csptest: onClick: ------------");
                                    // Example: path ".../image/video" and fileName "rec1" give
                                    // ".../image/video/rec1.mp4". The m3u8 path built above is
                                    // only logged.
                                    String strFileAbsolutePath = path + File.separator + fileName + ".mp4";
                                    Log.d(TAG, "yikang: onClick: 保存视频文件路径mp4：" + strFileAbsolutePath);
                                    File targetFile2Album = new File(strFileAbsolutePath);
                                    boolean copyResult = FileUtil.copyFile(totalFilePath, strFileAbsolutePath);
                                    if (copyResult) {
                                        showToast("视频保存成功");
                                        //通知更新相册数据
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); // 刷新相册
                                        // ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks
                                        // the media scanner to index the copy so it appears in the
                                        // gallery.
                                        Uri uri = Uri.fromFile(targetFile2Album);
                                        intent.setData(uri);
                                        sendBroadcast(intent);
                                    } else {
                                        showToast("保存失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "csptest: onClick: " + e.getMessage());
                                }
                            } else {
                                showToast(context.getResources().getString(R.string.no_download_package));
                            }
                        } else {
                            showToast("没有可用的网络");
                        }
                    } else {
                        showToast("保存失败");
                    }
                    break;
            }
        }
    };

    /**
     * 将源文件复制到目标文件。
     *
     * @param sourceFile 源文件。
     * @param targetFile 目标文件。
     */
    public static void copyFile(File sourceFile, File targetFile) {
        // Copies sourceFile into targetFile, which is created or truncated, through buffered
        // streams with a 5 KB array. Any exception is logged and swallowed, so the method returns
        // normally either way.
        try {
            // 新建文件输入流并对它进行缓冲
            FileInputStream inputStream = new FileInputStream(sourceFile);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            // 新建文件输出流并对它进行缓冲
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);

            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = bufferedInputStream.read(b)) != -1) {
                bufferedOutputStream.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            bufferedOutputStream.flush();
            // 关闭流
            bufferedInputStream.close();
            // Closing a buffered stream also closes the file stream it wraps; the later close
            // calls on the raw streams have no further effect.
            bufferedOutputStream.close();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "csptest: copyFile: " + e.getMessage());
        }
    }

    //   复制单个文件
    public void copyFile(String oldPath, String newPath) {
        // Copies oldPath to newPath with a fixed buffer and prints the running byte total after
        // each read. It does nothing when the source is missing, and logs and swallows any
        // exception.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            Log.d(TAG, "csptest: copyFile: 复制单个文件操作出错 " + e.getMessage());
        }
    }

    /**
     * Handles the storage request made in onCreate. When PermissionUtils reports every permission
     * granted, the flag is stored and createFile sets path. Otherwise the flag is stored as false,
     * a toast is shown and path stays null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults)) {
            SharedPreference.getInstance().saveBoolean(PreviewVideoActivity.this, "isGrantedPermission", true);
            Log.i(TAG, "onRequestPermissionsResult: 权限被全部允许");
            createFile();
        } else {
            SharedPreference.getInstance().saveBoolean(PreviewVideoActivity.this, "isGrantedPermission", false);
            Log.i(TAG, "onRequestPermissionsResult: 权限不足");
            Toast.makeText(this, getResources().getString(R.string.permissions_lack), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the answer from the settings screen, then reruns the check with from = 2. If the
     * system now reports access granted, that check overwrites the stored value with "1" whatever
     * resultCode said; otherwise the stored value decides, and "0" shows the refusal toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION) {//android11 文件读写权限
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: 已授权访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            } else {
                Log.d(TAG, "onActivityResult: 拒绝访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
            }
            checkAndroid11FilePermission(2);
        }
    }
}
