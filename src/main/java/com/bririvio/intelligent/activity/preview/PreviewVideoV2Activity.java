/*
 * Shows a recorded video that arrives as an HLS (.m3u8) playlist: it downloads the playlist and
 * segments into a per-file folder, merges them into one .ts file, and opens that file in an
 * external video player. onCreate checks storage permissions and sets the save folder, then
 * getIntentData builds every derived path, starts the playlist download and wires the seek bar. A
 * sticky EventTotalThread with refresh code 200 starts onLiveDownload, whose success callback
 * merges and launches playback. The integer state drives play() for the in-page VideoView, and
 * myHandler carries both the 20 ms progress ticks and the 20 s download timeout that finishes the
 * page.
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
 * 下载播放视频
 */
public class PreviewVideoV2Activity extends BaseActivity {
    private static final String TAG = PreviewVideoV2Activity.class.getSimpleName();
    @BindView(R.id.tv_preview_back)
    TextView tvPreviewBack;
    @BindView(R.id.tv_preview_title)
    TextView tvPreviewTitle;
    @BindView(R.id.tv_preview_download)
    TextView tvPreviewDownload;
    @BindView(R.id.rl_preview_head_parent)
    RelativeLayout rlPreviewHeadParent;
    @BindView(R.id.vv_preview_video)
    VideoView vvPreviewVideo;
    @BindView(R.id.play_btn)
    ImageView playBtn;
    @BindView(R.id.tv_preview_time_current)
    TextView tvPreviewTimeCurrent;
    @BindView(R.id.tv_preview_time_total)
    TextView tvPreviewTimeTotal;
    @BindView(R.id.sb_preview_progress)
    SeekBar sbPreviewProgress;
    @BindView(R.id.ll_preview_control_bar)
    LinearLayout llPreviewControlBar;
    @BindView(R.id.rl_review_video_parent)
    RelativeLayout rlReviewVideoParent;
    /**
     * Set only by createFile, which runs from onCreate when write permission is already held, or
     * from onRequestPermissionsResult once it is granted; before that it is null.
     */
    String path;//视频保存目录 ../image/video
    /**
     * The default 0 sends the first play() call through initMediaPlayer; play() and the player
     * listeners move it between the other codes, and myHandler stops polling the position whenever
     * it is 5 or 8.
     */
    int state;//播放状态：0准备 4播放中 5暂停 8播放完成 9播放出错
    private long mTouchTime;
    private int showTime = 3000;
    /**
     * Position in milliseconds that play() seeks to before start(); play() resets it to 0 after
     * the seek, so 0 means resume from wherever the player already is.
     */
    private int mLastPos = 0;
    /**
     * Created in onCreate but acquired only in onResume, with a timeout.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private PopupWindow popupWindow;
    private TextView tvToast;
    private RelativeLayout rlTopToast;
    private BrivaroPreference brivaroPreference;
    private BrivaroMytool brivaroMytool;

    private String fileDownloadUrl;//视频下载地址
    private String fileName;//文件名称
    private String filePath;//文件路径
    /**
     * Folder filePath + fileName + separator; it holds the downloaded playlist and segments and is
     * the temp dir given to M3U8LiveManger.
     */
    private String totlePath = null;//两个文件父路径
    /**
     * Merged segment file inside totlePath; with filePath "/a/" and fileName "v1" this is
     * "/a/v1/v1.ts", and the .mp4 and .m3u8 paths below follow the same pattern.
     */
    private String totalFilePath = null;
    private String totalFileMp4Path = null;
    /**
     * Playlist path that the VideoView plays; playVideo may later replace it with a loopback URL
     * or with a path it is given.
     */
    private String m3u8FilePath = null;
    /**
     * Counts how many times myHandler has handled REQUEST_NOTIFY.
     */
    private int refreshTime;//刷新扫描相册次数
    /**
     * DCIM/Camera/<fileName>.mp4 on external storage; REQUEST_NOTIFY checks whether this file
     * exists before it scans it into the album.
     */
    private String videoSaveAlbumPath = null;//保存至手机相册路径
    /**
     * Holds the stored answer for the all-files-access request: "1" granted, "0" refused, empty
     * when never asked.
     */
    private String isAuthManageAllFiles = "";//安卓11访问所有文件权限申请

    /**
     * Message codes handled by myHandler; each value is distinct so removeMessages for one code
     * leaves the others queued.
     */
    private static final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private static final int REQUEST_TIMEOUT = -1;//视频下载超时
    private static final int REQUEST_NOTIFY = 2;//刷新手机相册
    private static final int HANDLER_SAVE_NOTIFY = 3;//保存到手机相册提示
    private static final int HANDLER_EXIST_NOTIFY = 6;//文件已存在提示
    private static final int HANDLER_PLAY_LOCAL_NOTIFY = 7;//文件已存在播放本地文件
    /**
     * Set while the DPAD left or right key is held; they block the polling tick and the seek bar's
     * stop-tracking seek so the key stepping in addProgress owns the progress bar.
     */
    private boolean turnLeft = false, turnRight = false;
    /**
     * Set when a seek is issued; myHandler keeps the bar where the user put it until the player's
     * position comes within 8 ms of it.
     */
    private boolean isSeeking = false;
    private boolean errorReloaded = false;//出错后是否已自动重新加载

    private boolean reqTimeOut = true;//视频下载是否超时
    private DiagAlertDialog dialogTipManageAllFiles;
    /**
     * Request code used for the system all-files-access screen; onActivityResult matches it.
     */
    private final int REQUEST_CODE_PERMISSION = 100;//安卓11访问所有文件权限回调
    private boolean notSupportCollect = false;
    private boolean isCollectEnter = false;
    /**
     * Message code used only on handlerTime, so it does not clash with the codes on myHandler.
     */
    private final int TimerShowToast = 100;//顶部提示定时消失

    /**
     * Handler created during field initialisation on the main thread; its only job is to hide the
     * top banner when the delayed TimerShowToast message arrives.
     */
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
     * Static handler holding only a weak reference, so queued ticks and timeouts do not keep a
     * destroyed activity alive.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_video_layout);
        // The banner views are looked up by hand before ButterKnife runs and hidden, so
        // showToastTopNew can use them right away.
        rlTopToast = (RelativeLayout) findViewById(R.id.rl_top_toast);
        tvToast = (TextView) findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is tagged with TAG and is only created here; onResume acquires it.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, TAG);
        // Binding must happen before getIntentData, which uses the bound seek bar and VideoView
        // through registerCallbackForControl and initViewView.
        ButterKnife.bind(this);
        // onRefreshDevList is a sticky subscriber, so a matching event posted earlier is delivered
        // during this registration.
        EventBus.getDefault().register(this);
        if (null == brivaroMytool) {
            brivaroMytool = new BrivaroMytool(this);
        }
        if (null == brivaroPreference) {
            brivaroPreference = new BrivaroPreference(this);
        }
        // from = 1 marks the call from onCreate, which shows the settings dialog when no answer is
        // stored yet.
        checkAndroid11FilePermission(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above write access is requested at runtime with request code 0, and
            // the save folder is created only once it is granted, either here or in
            // onRequestPermissionsResult.
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                showToastTopNew("文件存储权限使用说明：\n用于图片文件存储");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                createFile();
            }
        } else {
            createFile();
        }
        // Runs whatever the permission outcome, so the download starts even while the permission
        // dialog is still open.
        getIntentData();
    }


    /**
     * 安卓11及以上检查是否已获取访问所有文件权限
     */
    private void checkAndroid11FilePermission(int from) {
        // Only API 30 and above have the all-files-access permission.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                //获取持久化存储的申请权限状态
                isAuthManageAllFiles = SharedPreference.getInstance().getString(PreviewVideoV2Activity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "");
                // The stored answer decides what happens: "1" only logs and re-saves, "0" re-saves
                // and shows a refusal toast only when called from onActivityResult (from = 2), and
                // an empty value opens the explanation dialog.
                if (!TextUtils.isEmpty(isAuthManageAllFiles)) {
                    if (isAuthManageAllFiles.equals("1")) {
                        Log.d(TAG, "myResponse: " + "onCreate: 已授权访问所有文件");
                        SharedPreference.getInstance().saveString(PreviewVideoV2Activity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
                    } else if (isAuthManageAllFiles.equals("0")) {
                        Log.e(TAG, "myResponse: " + "onCreate: 已拒绝访问所有文件");
                        SharedPreference.getInstance().saveString(PreviewVideoV2Activity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
                        if (from == 2) {
                            //点击后立刻拒绝
                            showToast("已拒绝");
                        }
                    }
                } else {
                    //提示去开启权限
                    showTipManageAllFiles("图片保存、文件下载等操作，需要访问文件权限", 1);
                }
            } else {
                // When the system reports access granted, "1" is stored so later checks skip the
                // dialog.
                Log.d(TAG, "myResponse: " + "onCreate: 已授权访问所有文件2");
                SharedPreference.getInstance().saveString(PreviewVideoV2Activity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            }
        }
    }


    //提示获取所有文件访问权限通知
    private void showTipManageAllFiles(String msg, int from) {
        dialogTipManageAllFiles = new DiagAlertDialog(PreviewVideoV2Activity.this);
        dialogTipManageAllFiles.setTitle(R.string.tip);
        dialogTipManageAllFiles.setMessageNew(this, msg);
        dialogTipManageAllFiles.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipManageAllFiles.dismiss();
                // Only from = 1 opens the system settings screen; any other value just closes the
                // dialog.
                if (from == 1) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The settings action expects a package: URI naming this app, and the result
                    // comes back to onActivityResult under REQUEST_CODE_PERMISSION.
                    intent.setData(Uri.parse("package:" + PreviewVideoV2Activity.this.getPackageName()));
                    PreviewVideoV2Activity.this.startActivityForResult(intent, REQUEST_CODE_PERMISSION);//回调
                }
            }
        });
        dialogTipManageAllFiles.show();
    }

    /**
     * 顶部显示提示信息
     */
    private void showToastTopNew(String toastStr) {
        try {
            if (rlTopToast != null) {
                // Each call queues its own hide message 3000 ms later, and the first to fire hides
                // the banner; calls at 0 s and 2 s hide the second text at 3 s.
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(toastStr);
                // 设置定时消失事件
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    /**
     * 处理视频保存路径
     */
    private void createFile() {
        // Builds external-storage-root/MyApplication.pageName/image/video; the other branch uses
        // the image loader's own cache directory with the same sub-path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {//大于2.2
            path = Environment.getExternalStorageDirectory().getPath()
                    + "/" + MyApplication.pageName + "/image/video";
            Log.d(TAG, "myResponse: " + "onLoadingComplete000: " + path);
        } else {
            path = StorageUtils.getOwnCacheDirectory(PreviewVideoV2Activity.this,
                    MyApplication.pageName + "/image/video").getPath();
            Log.d(TAG, "myResponse: " + "onLoadingComplete111: " + path);
        }
        // The folder must exist before the save popup copies a file into it.
        createLoginFile();
    }

    private void createLoginFile() {
        try {
            // A missing folder is created with all parents; a failure or false result from mkdirs
            // is only logged or ignored.
            File fileDir = new File(path);
            if (!fileDir.exists()) {
                try {
                    // 按照指定的路径创建文件夹
                    fileDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "createLogFile: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getIntentData() {
        // Both flags default to false when the extra is absent.
        notSupportCollect = getIntent().getBooleanExtra("not_support_collect",
                false);
        isCollectEnter = getIntent().getBooleanExtra("is_collect_enter",
                false);
        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        fileDownloadUrl = getIntent().getStringExtra("fileDownloadUrl");
        // Derived paths are built only when both extras are non-empty; otherwise all of them stay
        // null. filePath is joined with no separator, so it must already end with one.
        if (!StringHandler.strIsEmpty(filePath) && !StringHandler.strIsEmpty(fileName)) {
            totlePath = filePath + fileName + File.separator;
            totalFilePath = filePath + fileName + File.separator + fileName + ".ts";
            totalFileMp4Path = filePath + fileName + File.separator + fileName + ".mp4";
            m3u8FilePath = filePath + fileName + File.separator + fileName + ".m3u8";
            // With fileName "v1" this gives <external root>/DCIM/Camera/v1.mp4.
            videoSaveAlbumPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                    + File.separator + fileName + ".mp4";
        }
        Log.d(TAG, "lintao: getIntentData: filePath: " + filePath);
        Log.d(TAG, "lintao: getIntentData: fileName: " + fileName);
        Log.d(TAG, "lintao: getIntentData: totlePath: " + totlePath);
        Log.d(TAG, "lintao: getIntentData: totalFilePath: " + totalFilePath);
        Log.d(TAG, "lintao: getIntentData: totalFileMp4Path: " + totalFileMp4Path);
        Log.d(TAG, "lintao: getIntentData: m3u8FilePath: " + m3u8FilePath);
        Log.d(TAG, "lintao: getIntentData: videoSaveAlbumPath: " + videoSaveAlbumPath);
        // Starts the download first, then the seek-bar listener, then keeps the screen on while
        // the video surface is shown.
        startDownloadM3U8File();
        registerCallbackForControl();
        initViewView();
    }

    public void startDownloadM3U8File() {
        Log.d(TAG, "lintao: startDownloadM3U8File: 开始下载M3U8文件");
        // Shows the progress dialog and arms the 20 s timeout; stopCurrentProgressDialog must run
        // before then, or the timeout finishes the page.
        startCurrentProgressDialog();
        // A new single-thread executor is created for each call so the network parse stays off the
        // main thread. An IOException is only printed, so on failure the dialog stays until some
        // other path or the timeout closes it.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "lintao: run: fileDownloadUrl: " + fileDownloadUrl);
                    Log.d(TAG, "lintao: run: totlePath: " + totlePath);
                    Log.d(TAG, "lintao: run: fileName: " + fileName + ".m3u8");
                    MFileUtils.parseIndex(fileDownloadUrl, totlePath, fileName + ".m3u8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //列表刷新完通知获取播放地址
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshDevList(EventTotalThread fileDesc) {
        // Only refresh code 200 starts playback; any other code is ignored.
        if (fileDesc.getRefresh() == 200) {
            getPlayPathUrl();
        }
    }

    private void initViewView() {
        vvPreviewVideo.getHolder().setKeepScreenOn(true);
    }

    /**
     * get play path
     */
    public void getPlayPathUrl() {
        // The URL comes from the intent extra read in getIntentData.
        if (!StringHandler.strIsEmpty(fileDownloadUrl)) {
            ELog.e("previewm3u8:", " getPlayPathUrl() fileDownloadUrl: ", fileDownloadUrl);
            onLiveDownload();
        } else {
            ELog.e(TAG, " getPlayPathUrl() fileDownloadUrl is null... ");
        }
    }

    private void initMediaPlayer() {
        Log.d(TAG, "lintao: initMediaPlayer: m3u8FilePath: " + m3u8FilePath);
        Log.d(TAG, "lintao: initMediaPlayer: " + path + File.separator + fileName + ".ts");
        // Sets the current source; the listeners registered next stay on this VideoView, so the
        // reload in play() for state 9 does not register them again.
        vvPreviewVideo.setVideoPath(m3u8FilePath);
        vvPreviewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成
                Log.e(TAG, "lintao:  播放完成... ");
                // State 8 makes the next play() call go through resume() and then the state 5
                // start branch.
                state = 8;
                errorReloaded = false;
                // The bar's maximum is reset to the final duration so the bar ends exactly full.
                sbPreviewProgress.setMax(vvPreviewVideo.getDuration());
                playBtn.setImageResource(R.drawable.icon_play);
                myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }
        });
        vvPreviewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "lintao:  播放出错... ");
                state = 9;
                // Returning true marks the error as handled, so VideoView shows no dialog and
                // completion is not reported. The reload in play() starts again from the same
                // source, and runs automatically only once until playback completes.
                mp.stop();
                mp.reset();
                myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                if (!errorReloaded) {
                    errorReloaded = true;
                    play();
                } else {
                    playBtn.setImageResource(R.drawable.icon_play);
                }
                return true;
            }
        });
    }

    /**
     * Rounds the duration into fixed bar lengths: 8000 ms gives a maximum of 10000, 13000 gives
     * 15000, and values below 4000 or from 16000 on leave the bar and totalLen unchanged.
     */
    public void setTimeOffset(int timeEnd) {
        if (timeEnd >= 4000 && timeEnd < 7000) {
            sbPreviewProgress.setMax(5000);
            totalLen = 5000;
        } else if (timeEnd >= 7000 && timeEnd < 12000) {
            sbPreviewProgress.setMax(10000);
            totalLen = 10000;
        } else if (timeEnd >= 12000 && timeEnd < 16000) {
            sbPreviewProgress.setMax(15000);
            totalLen = 15000;
        }
    }

    /**
     * The temp dir receives the segments and the save file is the merge target; both come from
     * getIntentData, so this depends on those paths being non-null.
     */
    public void onLiveDownload() {
        // ts 存放的文件路径 以及合并后的ts文件路径
        M3U8LiveManger.getInstance()
                .setTempDir(totlePath)
                // 合并完成的文件路径
                .setSaveFile(totalFilePath)
                // 启动下载
                .caching(fileDownloadUrl, new OnDownloadListener() {
                    @Override
                    public void onStart() {
                    }


                    /**
                     * 合并文件成功
                     * @param totalTs   总ts数量
                     * @param curTs     当前第几个
                     * @param m3U8Total 当前的分片信息
                     */
                    @Override
                    public void onSuccess(int totalTs, int curTs, M3U8 m3U8Total) {
                        // Only the call with curTs 0 merges and plays; calls for later segments
                        // return at once.
                        if (curTs != 0) return;
                        boolean isExist = true;
                        if (!new File(totalFilePath).exists()) {
                            // 合并ts文件
                            try {
                                ELog.e(TAG, "lintao:  开始合并 ");
                                MFileUtils.merge(m3U8Total, totalFilePath, totlePath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                new File(totalFilePath).delete();
                                stopCurrentProgressDialog();
                                ELog.showToastShort(PreviewVideoV2Activity.this, R.string.play_video_failed_hint);
                                return;
                            }
                            // isExist records whether the file was there before this call; a
                            // failed merge removes the partial file and returns without playback.
                            isExist = false;
                        } else {
                            ELog.e(TAG, "lintao:  合并文件已经存在 ");
                        }
                        // Playback starts only if the VideoView is idle; when it is already
                        // playing, nothing else happens here, the progress dialog included.
                        if (vvPreviewVideo != null && !vvPreviewVideo.isPlaying()) {
                            stopCurrentProgressDialog();
                            Log.d(TAG, "lintao: onLiveDownload: onSuccess: 合并文件是否存在：" + isExist);
                            // An existing merge is opened at once; a fresh merge waits 1500 ms
                            // through HANDLER_PLAY_LOCAL_NOTIFY before opening.
                            if (isExist) {
                                Log.d(TAG, "lintao: onLiveDownload: onSuccess: 合并文件已存在，开始播放视频");
                                playVideoV2(totalFilePath);
                            } else {
                                Log.d(TAG, "lintao: onLiveDownload: onSuccess: 合并文件不存在，1.5秒后播放本地视频");
                                myHandler.sendEmptyMessageDelayed(HANDLER_PLAY_LOCAL_NOTIFY, 1500);
                            }
                        }
                    }

                    @Override
                    public void onSliceFileSuccess(int totalTs, int curTs) {

                    }

                    @Override
                    public void onDownloading(long itemFileSize, int totalTs, int curTs) {

                    }

                    @Override
                    public void onProgress(long curLength) {

                    }

                    @Override
                    public void onError(Throwable errorMsg) {
                        // A download error stops the dialog, which also removes the pending
                        // timeout, so the page stays open.
                        Log.d(TAG, "lintao: onLiveDownload: onError: ");
                        stopCurrentProgressDialog();
                        ELog.showToastShort(PreviewVideoV2Activity.this, R.string.play_video_failed_hint);
                    }
                });
    }

    //调用系统播放器播放
    private void playVideoV2(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7及以上通过FileProvider获取Uri,FileProvider在清单文件注册
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, AppUtils.getContext().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "video/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    //播放本地
    public void playVideo(String path) {
        // An empty path means playing the downloaded playlist through the local server, and a
        // non-empty path replaces the source.
        Log.d(TAG, "lintao: playVideo: " + path);
        if (StringHandler.strIsEmpty(path)) {
            if (!m3u8FilePath.contains("http://")) {
                //开启代理
                ELog.i(TAG, "lintao:  启用本地服务播放ts... " + m3u8FilePath);
                M3u8Server.execute();
                m3u8FilePath = String.format("http://127.0.0.1:%d/%s", 1141, m3u8FilePath);
            }
        } else {
            // 本地资源
            ELog.i(TAG, "lintao:  启用本地路径播放... " + path);
            m3u8FilePath = path;
        }
        play();
    }

    public void play() {
        Log.d(TAG, "lintao: play: state = " + state);
        // State 0 is the first start: it sets the source and listeners, keeps the screen on, seeks
        // to any saved position, starts and begins the 20 ms polling.
        if (state == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initMediaPlayer();
            //播放
            state = 4;
            if (mLastPos > 0) {
                vvPreviewVideo.seekTo(mLastPos);
                mLastPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            myHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 4) {
            state = 5;
            vvPreviewVideo.pause();
            playBtn.setImageResource(R.drawable.icon_play);
            myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 5) {
            state = 4;
            if (mLastPos > 0) {
                vvPreviewVideo.seekTo(mLastPos);
                mLastPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            myHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        } else if (state == 9) {
            Log.d(TAG, "lintao: play: m3u8FilePath: " + m3u8FilePath);
            Log.d(TAG, "lintao: play: " + path + File.separator + fileName + ".ts");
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

    private void registerCallbackForControl() {
        SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ELog.e(TAG, " progress: ", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops polling while the thumb is dragged so the tick does not pull the bar back
                // to the playing position.
                myHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The drag seek is skipped while a DPAD key is stepping the bar; the key-up
                // handler does its own seek.
                if (!turnLeft && !turnRight) {
                    int progress = seekBar.getProgress();
                    isSeeking = true;
                    vvPreviewVideo.seekTo(progress);
                    ELog.e(TAG, "seek to ", progress, " state: ", state);

                    // When paused or completed polling is off, so the label is set directly;
                    // otherwise polling restarts and updates it.
                    if (state == 5 || state == 8) {
                        updateTextViewWithTimeFormat(tvPreviewTimeCurrent, progress);
                    } else {
                        myHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                    }
                }
            }
        };
        sbPreviewProgress.setOnSeekBarChangeListener(change);
    }

    /**
     * Takes milliseconds despite the parameter name: 3723500 becomes 3723 s and shows as
     * "01:02:03", while 65000 shows as "01:05" because hours are left out when zero.
     */
    private void updateTextViewWithTimeFormat(TextView view, int second) {
        Log.d(TAG, "lintao: updateTextViewWithTimeFormat: 播放时间：" + second);
        int totalSeconds = second / 1000;
        int hour = totalSeconds / 3600;
        int minute = totalSeconds % 3600 / 60;
        int second1 = totalSeconds % 60;
        if (hour != 0) {
            view.setText(String.format("%02d:%02d:%02d", hour, minute, second1));
        } else {
            view.setText(String.format("%02d:%02d", minute, second1));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the VideoView and the icon are paused; the state field keeps its value.
        vvPreviewVideo.pause();
        playBtn.setImageResource(R.drawable.icon_play);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            if (!mWakeLock.isHeld()) {
                Log.d(TAG, "lintao: onResume: ");
                // The 60000 ms timeout makes the lock release itself, so it is re-acquired on each
                // resume if it is no longer held.
                mWakeLock.acquire(60000);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the time of each touch-down; returning true consumes every touch that reaches
        // the activity.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchTime = System.currentTimeMillis();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only menu, centre, enter and DPAD left/right are handled here; menu is consumed with no
        // action.
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_LEFT
                && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return super.onKeyDown(keyCode, event);
        }
        ELog.e(TAG, " event.getAction(): ", event.getAction());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                play();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                turnLeft = true;
                // Removing the runnable first keeps key auto-repeat from queueing several stepping
                // loops at once.
                myHandler.removeCallbacks(addProgress);
                myHandler.postDelayed(addProgress, 20);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                turnRight = true;
                myHandler.removeCallbacks(addProgress);
                myHandler.postDelayed(addProgress, 20);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // On release the player seeks to wherever the stepping left the bar, and the flags are
            // cleared so polling may move the bar again.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                myHandler.removeCallbacks(addProgress);
                isSeeking = true;
                vvPreviewVideo.seekTo(sbPreviewProgress.getProgress());
                turnLeft = false;
                turnRight = false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Key-up events are forwarded so the ACTION_UP branch of onKeyDown runs for the DPAD
            // keys.
            return onKeyDown(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Steps the bar by 1000 ms every 20 ms while a DPAD key is held. From 500 ms stepping left it
     * clamps to 0 and stops. From 9500 ms of a 10000 ms video stepping right, 10500 is not below
     * the total, so the bar stays and the loop stops.
     */
    Runnable addProgress = new Runnable() {
        @Override
        public void run() {
            int currPosition = sbPreviewProgress.getProgress();
            int total = vvPreviewVideo.getDuration();
            ELog.e(TAG, " addProgress currPosition: ", currPosition);
            int addTime = turnLeft ? -1000 : (turnRight ? 1000 : 0);
            if (currPosition + addTime < 0) {
                updateTextViewWithTimeFormat(tvPreviewTimeCurrent, 0);
                ELog.e(TAG, " addProgress currPosition + addTime: ", 0);
                sbPreviewProgress.setProgress(0);
            } else if (currPosition + addTime < total) {
                updateTextViewWithTimeFormat(tvPreviewTimeCurrent, currPosition + addTime);
                ELog.e(TAG, " addProgress currPosition + addTime: ", currPosition + addTime);
                sbPreviewProgress.setProgress(currPosition + addTime);
                myHandler.postDelayed(addProgress, 20);
            }
        }
    };

    private boolean barShow = true;

    /**
     * Looks the activity up on each message and drops the work when it has been collected.
     */
    public static class MyHandler extends Handler {
        WeakReference<PreviewVideoV2Activity> activityWeakReference;

        public MyHandler(PreviewVideoV2Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewVideoV2Activity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case UI_EVENT_UPDATE_CURRPOSITION: {
                        Log.d(TAG, "lintao: handleMessage: 通知更新相册数据");
                        // Each tick refreshes the total label and bar maximum from the player,
                        // since the duration may only become known after playback starts.
                        int pos = activity.vvPreviewVideo.getCurrentPosition();
                        int totalDuration = activity.vvPreviewVideo.getDuration();
                        Log.d(TAG, "lintao: handleMessage: 视频总时间：" + totalDuration);
                        activity.updateTextViewWithTimeFormat(activity.tvPreviewTimeTotal, totalDuration);
                        activity.sbPreviewProgress.setMax(totalDuration);
                        // The bar follows the player only while it is playing and no key is
                        // stepping. After a seek to 30000 ms, a reported 29995 ms is within 8 ms,
                        // so it is shown and isSeeking clears.
                        if (activity.vvPreviewVideo.isPlaying() && !activity.turnLeft && !activity.turnRight && (!activity.isSeeking || Math.abs(activity.sbPreviewProgress.getProgress() - pos) < 8)) {
                            activity.sbPreviewProgress.setProgress(pos);
                            activity.updateTextViewWithTimeFormat(activity.tvPreviewTimeCurrent, pos);
                            activity.isSeeking = false;
                        }
                        // Re-posts itself every 20 ms until the state is paused (5) or completed
                        // (8).
                        if (activity.state != 5 && activity.state != 8) {
                            sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 20);
                        }
                    }
                    break;
                    case REQUEST_NOTIFY:
                        Log.d(TAG, "lintao: handleMessage: 通知更新相册数据");
                        // Each pass counts an attempt; once the album file exists it is scanned
                        // and pending REQUEST_NOTIFY messages are removed.
                        activity.refreshTime++;
                        File file = new File(activity.videoSaveAlbumPath);
                        if (file.exists()) {
                            activity.refreshAlbum(file.getAbsolutePath());
                            removeMessages(REQUEST_NOTIFY);
                        } else {
                            if (activity.refreshTime > 2) {
                                removeMessages(REQUEST_NOTIFY);
                            }
                            sendEmptyMessageDelayed(REQUEST_NOTIFY, 1000);
                        }
                        break;
                    case HANDLER_SAVE_NOTIFY:
                        Log.d(TAG, "lintao: handleMessage: 保存至手机相册");
                        Toast.makeText(activity, activity.getResources().getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case HANDLER_EXIST_NOTIFY:
                        Log.d(TAG, "lintao: handleMessage: 文件已存在");
                        Toast.makeText(activity, activity.getResources().getString(R.string.save_file_exist_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case HANDLER_PLAY_LOCAL_NOTIFY:
                        Log.d(TAG, "lintao: handleMessage: 播放本地视频");
                        activity.playVideoV2(activity.totalFilePath);
                        break;
                    // Sent 20 s after startCurrentProgressDialog unless stopCurrentProgressDialog
                    // removed it first; it closes the dialog, shows the damaged-file toast and
                    // finishes the page.
                    case REQUEST_TIMEOUT:
                        Log.d(TAG, "lintao: handleMessage: 请求超时，停止请求，退出页面，提示用户再次获取");
                        activity.stopCurrentProgressDialog();
                        ELog.showToastShort(activity, R.string.file_damaged);
                        activity.finish();
                        break;
                }
            } else {
                ELog.e("PreviewVideoActivity:", " handleMessage() activity is null... ");
            }
        }
    }

    @OnClick({R.id.tv_preview_back, R.id.play_btn, R.id.tv_preview_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_preview_back:
                finish();
                break;
            case R.id.play_btn:
                // The play button opens the merged .ts file in an external player and does not
                // call play().
                playVideoV2(totalFilePath);
                break;
            case R.id.tv_preview_download:
                //下载保存
                showPopSaveImg();
                break;
            default:
                break;
        }
    }

    /**
     * Drains a process stream byte by byte to standard output so the child process does not block
     * on a full pipe; each byte is printed as one char, so multi-byte text prints split. Inside
     * this class the name hides java.io.PrintStream.
     */
    private class PrintStream extends Thread {

        InputStream inputStream = null;

        // 取得输入流
        PrintStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public void run() {
            try {
                int b;
                while ((b = inputStream.read()) != -1) {
                    System.out.print((char) b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //插入到相册
    public ContentValues getVideoContentValues(File file, long time) {
        ContentValues values = new ContentValues();
        // The string keys are the MediaStore column names for title, display name, MIME type, date
        // taken, data path and size.
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        // Seconds or milliseconds are not converted here; time goes unchanged into the taken,
        // modified and added columns.
        values.put("datetaken", Long.valueOf(time));
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    public void startCurrentProgressDialog() {
        // The timeout is armed before the dialog appears; stopCurrentProgressDialog removes it, so
        // the two must be called in pairs.
        myHandler.sendEmptyMessageDelayed(REQUEST_TIMEOUT, 20000);
        createProgressDialog(this, -1, false);
    }

    public void stopCurrentProgressDialog() {
        myHandler.removeMessages(REQUEST_TIMEOUT);
        stopProgressDialog();
    }

    /**
     * Default bar length in ms; setTimeOffset overwrites it for durations from 4000 to 15999 ms.
     */
    private int totalLen = 5000;

    /**
     * Builds an ffmpeg argument list with the executable first and the output path last,
     * re-encoding video with x264 at a constant frame rate after a deinterlace filter.
     */
    private List<String> getFfmpegCommand(String ffmpegPath, String oldfilepath,
                                          String outputPath, Integer volume, Integer videoBitrate) {

        List<String> command = new ArrayList<>();
        command.add(ffmpegPath);
        command.add("-i");
        command.add(oldfilepath);
        command.add("-c:v");
        command.add("libx264");
        command.add("-x264opts");
        command.add("force-cfr=1");
        command.add("-vsync");
        command.add("cfr");
        command.add("-vf");
        command.add("idet,yadif=deint=interlaced");

        // A volume of 80 becomes the value 0.8 in the audio filter; with no volume, audio is
        // resampled with async=1000 instead.
        if (volume != null) {
            // Change volume
            command.add("-filter:a");
            command.add("\"volume=" + (double) (volume.intValue() / 100.0) + "\"");
        } else {
            command.add("-filter_complex");
            command.add("aresample=async=1000");
        }

//说明: -s: -s表示视频输出分辨率
        command.add("-s");
        command.add("1920*1080");

        // The bitrate is added only when given, as a plain number such as 2000000.
        if (videoBitrate != null) {
//说明: -b:视频比特率（控制码率和清晰度的关系）
            command.add("-b:v");
            command.add("" + videoBitrate);
        }

        command.add("-c:a");
        command.add("libmp3lame");
        command.add("-b:a");
        command.add("192k");


//说明: 一种对YUV格式进行8位采样的方法，宽高各需要为偶数
        command.add("-pix_fmt");
        command.add("yuv420p");


        command.add("-f");
        command.add("mpegts");
        command.add(outputPath);


        return command;
    }

    /**
     * A null or empty list returns false without starting anything.
     */
    private boolean process(List<String> cmds) throws Exception {
        try {
            // build process
            if (cmds == null || cmds.size() == 0) {
                return false;
            }
            ProcessBuilder builder = new ProcessBuilder(cmds);
            // With the error stream merged, all output comes through getInputStream, and the
            // error-stream reader sees end of stream at once.
            builder.redirectErrorStream(true);
            Process process = builder.start();

            // print command
            PrintStream errorStream = new PrintStream(process.getErrorStream());
            PrintStream outputStream = new PrintStream(process.getInputStream());
            errorStream.start();
            outputStream.start();

            // wait for process
            int status = process.waitFor();
            // Only exit status 1 returns false; status 0 and every other code return true.
            if (status == 1) {
                return false;
            }
        } catch (Exception e) {
            // Any failure while starting or waiting, an interrupt included, is rethrown wrapped
            // with this message.
            throw new Exception("file uploadfailed", e);
        }
        return true;
    }

    /**
     * Copies in 5 KB chunks; errors are only logged and nothing is returned, so a caller cannot
     * tell whether the copy succeeded.
     */
    public static void copyFile(File oldFile, File newFile) {
        try {
            int len = -1;
            byte[] buf = new byte[5 * 1024];

            //使用InputStream得到源文件，打开它的输入流
            FileInputStream fis = new FileInputStream(oldFile);
            BufferedInputStream bis = new BufferedInputStream(fis);

            //使用OutputStream将内容写入到目标文件去
            FileOutputStream fos = new FileOutputStream(newFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);


            //只要"源"文件的内容仍然有内容可读取，
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            bos.flush();

            //关闭文件
            bis.close();
            bos.close();
            fos.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PreviewVideoActivity", "wjtest: copyFile: " + e.getMessage());
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source file does nothing, with no log or result.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    // Prints the running byte total after each chunk of up to 1444 bytes.
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            Log.d(TAG, "wjtest: copyFile: 复制单个文件操作出错 " + e.getMessage());

        }

    }

    public void refreshAlbum(String path) {
        ELog.e(TAG, " refreshAlbum() start... ");
        // From API 19 the file is scanned through MediaScannerConnection, and the URI it returns
        // is broadcast again; older versions broadcast media-mounted for the file instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4 版本以上
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            //4.4版本以下
            File file = new File(path);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the local playlist server that playVideo may have started.
            M3u8Server.finish();
            // Clears every queued tick, timeout and delayed playback so none runs after destroy.
            myHandler.removeCallbacksAndMessages(null);
            if (rlTopToast != null) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            handlerTime.removeCallbacksAndMessages(null);
            // Must match the register in onCreate.
            EventBus.getDefault().unregister(this);
            if (null != vvPreviewVideo) {
                vvPreviewVideo.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    保存弹窗
    private void showPopSaveImg() {
        popupWindow = new PopupWindow(this);
        View windowView = LayoutInflater.from(this).inflate(R.layout.pop_save_video, null);
        // The window is focusable and full width; the background drawable together with
        // setOutsideTouchable lets a touch outside dismiss it.
        popupWindow = new PopupWindow(windowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        View rootView = LayoutInflater.from(this).inflate(R.layout.preview_video_layout, null);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Both buttons share the listener below, which branches on the view id.
        windowView.findViewById(R.id.btn_save_video).setOnClickListener(listener);
        windowView.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save_video:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    //保存视频
                    String url = "url";
                    if (!TextUtils.isEmpty(url)) {
                        // Saving requires a network connection and mounted external storage,
                        // checked in that order, each with its own toast.
                        if (NetConnectUtils.isNetworkConnected(PreviewVideoV2Activity.this)) {//判断手机网络是否可用
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断存储是否可用
                                try {
                                    Log.d(TAG, "wjtest: onClick: 原视频文件名：" + fileName);
                                    Log.d(TAG, "wjtest: onClick: 原视频文件路径ts：" + totalFilePath);
                                    // The playlist path is only logged; the copy below uses the
                                    // merged .ts file.
                                    String m3u8Path = filePath + fileName + File.separator + fileName + ".m3u8";
                                    Log.d(TAG, "wjtest: onClick: 原视频文件路径m3u8：" + m3u8Path);
                                    Log.d(TAG, "wjtest: onClick: ------------");
                                    // The copy goes into the folder set by createFile under
                                    // <fileName>.mp4.
                                    String mp4Path = path + File.separator + fileName + ".mp4";
                                    Log.d(TAG, "lintao: onClick: 保存视频文件路径mp4：" + mp4Path);
                                    File mp4File = new File(mp4Path);
                                    boolean isCopied = FileUtil.copyFile(totalFilePath, mp4Path);
                                    if (isCopied) {
                                        showToast("视频保存成功");
                                        // On a successful copy a media-scan broadcast for the new
                                        // file makes it visible to gallery apps.
                                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        scanIntent.setData(Uri.fromFile(mp4File));
                                        sendBroadcast(scanIntent);
                                    } else {
                                        showToast("保存失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "wjtest: onClick: " + e.getMessage());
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
                case R.id.btn_cancel:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils decides for any request code, including 0 from onCreate; on success the
        // save folder is created and the answer stored.
        if (PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults)) {
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", true);
            Log.i(TAG, "onRequestPermissionsResult: 权限被全部允许");
            createFile();
        } else {
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", false);
            Log.i(TAG, "onRequestPermissionsResult: 权限不足");
            android.widget.Toast.makeText(this, getResources().getString(R.string.permissions_lack), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores "1" or "0" from the result code, then re-checks with from = 2. If the system
        // reports access, "1" is kept; a stored "0" shows the refusal toast.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: 已授权访问所有文件操作");
                SharedPreference.getInstance().saveString(PreviewVideoV2Activity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            } else {
                Log.d(TAG, "onActivityResult: 拒绝访问所有文件操作");
                SharedPreference.getInstance().saveString(PreviewVideoV2Activity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
            }
            checkAndroid11FilePermission(2);
        }
    }
}
