/*
 * Shows a recorded video by loading the "recordVideoUrl" intent extra in a WebView, and lets the
 * user save that video to external storage. On start it checks the Android 11 all-files-access
 * setting and the runtime write permission; saveFilePath is only filled in once storage access
 * allows it. The download button opens a popup whose save button checks the URL, network and
 * storage state before starting a FileDownloader task that drives the progress bar and toasts the
 * outcome. Results from the settings screen and the permission prompt come back through
 * onActivityResult and onRequestPermissionsResult, which record the choice in SharedPreference.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.NetConnectUtils;
import com.bririvio.intelligent.utils.PermissionUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class LookVideoWVActivity extends BaseActivity {
    private DiagAlertDialog dialogTipManageAllFiles;
    private ImageView ivBack, ivDownload;
    private WebView wv;
    private PopupWindow popupWindow;
    /**
     * Cached copy of the stored "MANAGE_ALL_FILES_ACCESS_PERMISSION" value: "1" means granted, "0"
     * means refused, and empty means the user has not been asked yet.
     */
    private String isAuthManageAllFiles = "";
    //返回Android11所有文件权限
    private final int REQUEST_CODE_PERMISSION = 100;
    private String url = "";//视频播放链接
    private ProgressBar pb_download_video;//视频下载进度条
    /**
     * Stays empty until write access is known; it is set in onCreate or, after a grant, in
     * onRequestPermissionsResult, and downloadFile uses it as the target file.
     */
    String	saveFilePath = "";     //文件存放路径
    private RelativeLayout rlTopToast;  //提示信息
    private TextView tvToast;  //提示信息
    private final int TimerShowToast = 100;//生成定时器任务，控制提示框的显示和隐藏
    /**
     * Only handles TimerShowToast: when the delayed message arrives it clears and hides the top
     * tip bar.
     */
    private Handler handlerTime = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TimerShowToast) {
                if (rlTopToast != null) {
                    tvToast.setText("");
                    rlTopToast.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_look_video);
        url = getIntent().getStringExtra("recordVideoUrl");
        init();
        // Passing 1 marks the first check; the settings-screen return passes 2, which is the only
        // case that toasts a refusal.
        checkAndroid11FilePermission(1);
        //23及以上都要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {//没有权限
                // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
                showToastTopNew("文件读写权限使用说明：\n用于视频文件存储");
                // Request code 0; the outcome arrives in onRequestPermissionsResult, which builds
                // saveFilePath on success.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                        0);
            } else {
                // The path is the storage root, then "/" + MyApplication.pageName +
                // "/image/video/", then the name MyTools.getFileName gives for the URL.
                saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/image/video/"
                        + MyTools.getFileName(url);
            }
        } else {
            saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/image/video/"
                    + MyTools.getFileName(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏提示框并停止定时器
        try {
            if (rlTopToast != null && rlTopToast.getVisibility() == View.VISIBLE) {
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            if (handlerTime != null) {
                // A null token removes every pending message, so a hide message due within 3
                // seconds cannot touch the views after the activity is gone.
                handlerTime.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //校验是否有所有文件访问权限
    private void checkAndroid11FilePermission(int from) {
        // The all-files-access setting only exists from Android 11 (API 30); on older versions
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean hasPermission = Environment.isExternalStorageManager();
            //是否有所有文件访问权限
            if (!hasPermission) {
                // When the system still reports no access, the saved answer decides the next step.
                // Empty means the user was never asked, so the explanation dialog opens; a value
                // other than "1" or "0" does nothing.
                isAuthManageAllFiles = SharedPreference.getInstance().getString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "");
                if (!TextUtils.isEmpty(isAuthManageAllFiles)) {
                    if (isAuthManageAllFiles.equals("1")) {
                        //已授权访问所有文件
                        Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
                    } else if (isAuthManageAllFiles.equals("0")) {
                        //已拒绝访问所有文件
                        Log.e(TAG, "myResponse: onCreate: 已拒绝访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
                        // With a stored "0", the toast appears only on return from settings (from
                        // == 2), so opening the screen again does not repeat the refusal message.
                        if (from == 2) {//从跳转设置页返回的
                            showToast("已拒绝");
                        }
                    }
                } else {
                    //没有配置所有文件夹访问权限，需要弹框说明
                    showTipManageAllFiles("图片保存、文件下载等操作，需要访问文件权限", 1);
                }
            } else {
                //已授权访问所有文件
                Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件2");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            }
        }
    }

    //弹框提示
    private void showTipManageAllFiles(String msg, int from) {
        // A new dialog is built on every call and replaces the field, which the click listener
        // uses to dismiss it.
        dialogTipManageAllFiles = new DiagAlertDialog(this);
        dialogTipManageAllFiles.setTitle(R.string.tip);
        dialogTipManageAllFiles.setMessageNew(this, msg);
        dialogTipManageAllFiles.setPositiveButton(R.string.ok,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTipManageAllFiles.dismiss();
                        // Only from == 1 opens the per-app settings screen; for any other value
                        // the button just closes the dialog.
                        if (from == 1) {//首次申请
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            // The "package:" URI makes the settings screen open on this app's own
                            // all-files-access switch.
                            intent.setData(Uri
                                    .parse("package:" + getPackageName()));
                            startActivityForResult(
                                    intent, REQUEST_CODE_PERMISSION);
                        }
                    }
                });
        dialogTipManageAllFiles.show();
    }

    //定时器显示提示内容
    private void showToastTopNew(final String msg) {
        try {
            // Does nothing until init has looked up rlTopToast. A delayed TimerShowToast message
            // hides the bar again after 3000 ms.
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(msg);
                //3秒后隐藏提示框
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    //初始化
    private void init() {
        ivBack = findViewById(R.id.iv_back);
        ivDownload = findViewById(R.id.iv_download);
        wv = findViewById(R.id.wv_look_video);
        pb_download_video = findViewById(R.id.pb_download_video);
        rlTopToast = findViewById(R.id.rl_top_toast);
        tvToast = findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);
        // JavaScript is turned on so the page's video player can run.
        wv.getSettings().setJavaScriptEnabled(true);
        //加载视频播放地址
        wv.loadUrl(url);
        //链接在当前WebView内打开
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前WebView中加载该url
                view.loadUrl(url);
                // Returning true after loading the URL in this WebView keeps every followed link
                // inside the activity rather than in an external browser.
                return true;
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopSaveImg();
            }
        });
    }
    
    //弹出保存视频的弹框
    private void showPopSaveImg() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_save_video, null);
        // The last argument makes the popup focusable, so with outside touch enabled a tap outside
        // or the back key closes it.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部可关闭PopupWindow
        popupWindow.setOutsideTouchable(true);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        View rooView = LayoutInflater.from(this).inflate(R.layout.activity_webview_look_video, null);
        popupWindow.showAtLocation(rooView, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.btn_save_video).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }

    /**
     * Shared by both popup buttons. The popup is dismissed first on either button, so the save
     * checks below run with it closed.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //保存视频到指定文件夹
                case R.id.btn_save_video:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Checks run in order: a non-empty URL, then a network connection, then
                    // mounted external storage. The first that fails shows its own toast and stops
                    // the download.
                    if (!TextUtils.isEmpty(url)) {
                        if (NetConnectUtils.isNetworkConnected(LookVideoWVActivity.this)) {
                            //获取手机sd卡状态
                            String sdState = Environment.getExternalStorageState();
                            //判断sd卡是否存在
                            if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                                downloadFile(url, saveFilePath);
                            } else {//sd卡不可用
                                showToast(context.getResources().getString(R.string.no_download_package));
                            }
                        } else {
                            showToast("没有可用的网络");//没有网络连接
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

                default:
                    break;
            }
        }
    };

    //下载视频
    private void downloadFile(String url,final String savePath){
        FileDownloader.setup(context);
        // setForceReDownload(true) makes the library fetch the file again even when one already
        // exists at savePath. The listener callbacks run on the main thread, so they can update
        // the progress bar directly.
        FileDownloader.getImpl().create(url).
                setPath(savePath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                                 @Override
                                 protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                     pb_download_video.setVisibility(View.VISIBLE);
                                     pb_download_video.setProgress(0);
                                 }

                                 @Override
                                 protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                     if (totalBytes > 0) {
                                         // Multiplying by 100L does the math in long. For example
                                         // 30,000,000 bytes × 100 would overflow an int, while
                                         // 1,500,000 of 6,000,000 bytes gives 25. A total of 0 or
                                         // less, which means an unknown size, leaves the bar as it
                                         // is.
                                         pb_download_video.setProgress((int) (soFarBytes * 100L / totalBytes));
                                     }
                                 }

                                 @Override
                                 protected void completed(BaseDownloadTask task) {
                                     pb_download_video.setVisibility(View.GONE);
                                     showToast("视频保存成功");
                                     //通知媒体库扫描新文件
                                     try {
                                          // The media-scanner broadcast for this file URI lets
                                          // gallery apps list the new video. A failure here is
                                          // only logged, because the success toast has already
                                          // shown.
                                          File file = new File(savePath);
                                         Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                         Uri uri = Uri.fromFile(file);
                                         intentScan.setData(uri);
                                         sendBroadcast(intentScan);
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                         Log.d(TAG, "myResponse: completed: "+e.getMessage());
                                     }
                                 }

                                 @Override
                                 protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                     pb_download_video.setVisibility(View.GONE);
                                 }

                                 @Override
                                 protected void error(BaseDownloadTask task, Throwable e) {
                                     Log.d(TAG, "myResponse: error: 下载出错："+e.getMessage());
                                     pb_download_video.setVisibility(View.GONE);
                                     showToast("视频保存失败");
                                 }

                                 @Override
                                 protected void warn(BaseDownloadTask task) {
                                     // The library calls warn when a task for the same download is
                                     // already running, and the user is told the video is saved.
                                     Log.d(TAG, "myResponse: warn: 已存在相同下载");
                                     pb_download_video.setVisibility(View.GONE);
                                     showToast("已保存");
                                 }
                             }
                ).start();
    }


    //回调方法   动态申请权限完毕后返回
    //是否允许权限的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils decides whether every requested permission was granted. The path is
        // built only on success; otherwise saveFilePath stays as it was.
        if (PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults)) {
            //成功允许所有权限
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", true);
            Log.i(TAG, "onRequestPermissionsResult: 权限被全部允许");
            saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/image/video/"
                    + MyTools.getFileName(url);
        } else {
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", false);
            Log.i(TAG, "onRequestPermissionsResult: 权限不足");
            Toast.makeText(this, getResources().getString(R.string.permissions_lack), Toast.LENGTH_SHORT).show();
        }
    }

    //跳转设置页，返回回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION) {

            // RESULT_OK counts as a grant and any other result as a refusal. The recheck with 2
            // then reads the live system state and the stored value.
            if (resultCode == RESULT_OK) {
                //从设置页面点击“允许”回来的
                Log.d(TAG, "onActivityResult: 已授权访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            } else {
                //从设置页面点击其他地方，也就是点击了拒绝回来的
                Log.d(TAG, "onActivityResult: 拒绝访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");

            }
            checkAndroid11FilePermission(2);
        }
    }
}
