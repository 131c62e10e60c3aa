/*
 * Runs the about screen: it shows the version label with a new-version marker, shows contact rows
 * chosen by client id, links to the website, toggles a hidden log switch on repeated taps of the
 * version text, and drives an in-app update. onCreate reads an AppVersionInfo from the launching
 * intent and binds views in init. It then empties a resolution text file under external storage
 * and appends the screen size to it. When the server version code is higher, the update row sets
 * saveFilePath and opens a dialog whose buttons check the network, download to that path with
 * FileDownloader, show progress, and hand the file to the system installer.
 */
package com.bririvio.intelligent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.AppVersionInfo;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.NetConnectUtils;
import com.bririvio.intelligent.utils.SystemUtil;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyDialogNew;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Serves as the click listener for the rows bound in init. The update dialog's buttons use the
 * separate clickListener field instead.
 */
public class AboutWeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AboutWeActivity.class.getName();
    // 版本信息
    private TextView tvVersion;
    // 微信账号、客服电话
    private RelativeLayout rlWeiXinAccount, rlServiceTel, rlaboutserviceEmail, rlWeb, rlVersionUpdate;
    // 微信公众号
    private LinearLayout llWeiXinAccount;
    /**
     * Read from the intent extra "appVersion". When it is null, no new-version marker is shown and
     * the update row only shows a toast.
     */
    private AppVersionInfo appVersion;
    //分割线，客服电话、客服邮箱显示时出现
    private View vwAboutLine;
    /**
     * Visibility follows the global MyApplication.isPrintLog switch: hidden when it is 1, shown
     * for any other value.
     */
    private View viewPoint;
    private TextView weChatNum;
    // 微信改动相关
    private IWXAPI api;
    // 更新对话框
    private Dialog dialog;
    /**
     * These update dialog views are reassigned each time showUpdateDialog inflates a fresh layout,
     * so later handlers act on the dialog built most recently.
     */
    private Button btn_cancel, btn_update;
    //新版本图标
    private ImageView ivNewVersion;
    // 更新内容
    private TextView tv_update_msg, tv_message_update_dialog, tv_percentage_update_dialog;
    // 下载更新时添加
    private ProgressBar pb_update_dialog;
    private LinearLayout ll_download;
    private LinearLayout install_area;
    private RelativeLayout rl_progress;
    private Button btn_cancel_update_dialog, btn_download_update_install;
    /**
     * Shared stream handle: writeLogFile opens and closes it, and saveDeviceId closes it again and
     * sets it to null.
     */
    RandomAccessFile randomFile;
    File logFile;
    /**
     * Created lazily on first use and reused afterwards; every show resets the message, buttons
     * and listeners.
     */
    private MyDialogNew dialogNetTip;
    private MyDialogNew dialogCall;
    private TextView tvAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: both log paths must be set before createLoginFile and saveDeviceId,
        // and appVersion must be read before init, which uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_we);
        api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID);
        // The folder is the external storage root plus pageName plus "/resolution", and the file
        // inside it is resolution.txt.
        logFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/resolution";
        logFilePath = logFolderPath + "/resolution.txt";
        //获取版本更新信息
        appVersion = (AppVersionInfo) getIntent().getSerializableExtra("appVersion");
        // Reset the tap counter for the hidden log switch on each new screen.
        clickTimes = 0;
        initView(this, "关于我们");
        // After init, createLoginFile deletes any earlier file and recreates it empty, so the file
        // holds only the entry appended below.
        init();
        //初始化之后创建文件
        createLoginFile();
        // Reads pixel metrics of the default display; the entry is written as height then width,
        // e.g. "2340 * 1080".
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;   //屏幕宽度(像素)
        int mScreenHeight = dm.heightPixels;       //屏幕高度(像素)
        Log.d(TAG, "myResponse: " + "onCreate: 手机分辨率：" + mScreenHeight + " * " + mScreenWidth);
        saveDeviceId("分辨率：" + mScreenHeight + " * " + mScreenWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logging only: the brand, IMEI from SystemUtil, ANDROID_ID and system version are printed
        // and never stored.
        Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
        Log.d(TAG, "系统deviceId：" + SystemUtil.getIMEI(this));
        Log.d(TAG, " Settings deviceId：" + Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        Log.d(TAG, "myResponse: " + "onResume: 手机系统版本：" + SystemUtil.getSystemVersion());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The counter also restarts from 0 in onCreate, so partial tap sequences never carry over
        // between screens.
        clickTimes = 0;
    }

    //写日志相关
    private int clickTimes = 0;
    /**
     * Stays empty until the update row finds a newer server version. The install button skips
     * installing while it is empty.
     */
    String saveFilePath = "";
    String logFolderPath = "";
    String logFilePath = "";
    String[] ipArray = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4", "203.0.113.5",
            "203.0.113.6", "203.0.113.7", "203.0.113.8", "203.0.113.9", "203.0.113.10", "203.0.113.11"};

    /**
     * 创建日志文件
     */

    private void createLoginFile() {
        // Leaves an empty file at logFilePath, creating the folder first if needed. An existing
        // file is deleted and recreated rather than appended to. mkdirs reports failure by
        // returning false instead of throwing, so a missing folder shows up as the exception from
        // createNewFile, which is logged. Every step logs its own failure and the next step still
        // runs.
        try {
            // 创建文件夹
            final File fileFolder = new File(logFolderPath);
            if (!fileFolder.exists()) {
                try {
                    fileFolder.mkdirs(); // 新建文件夹，可以创建多级目录
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "wyc：createLogFile: " + e.getMessage());
                }
            }
            // 创建文件
            logFile = new File(logFilePath);
            if (!logFile.exists()) {// 不存在则创建
                try {
                    logFile.createNewFile();// 新建则创建文件
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "wyc：createLogFile: " + e.getMessage());
                }
            } else {// 已存在
                try {
                    logFile.delete(); // 删除文件
                    logFile.createNewFile();// 重新创建
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "wyc：createLogFile: " + e.getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one entry of a TimeUtils.getTime timestamp, " :", a newline, then the text and a
     * newline, and appends it through writeLogFile. writeLogFile has already closed the stream in
     * its finally; closing again here is harmless and clears the shared field.
     */
    private void saveDeviceId(String deviceId) {
        try {
            String strMsg = TimeUtils.getTime(String.valueOf(System.currentTimeMillis())) + " :\n";
            strMsg += deviceId + "\n";
            writeLogFile(logFilePath, strMsg);
            if (randomFile != null) {
                randomFile.close();
                randomFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写日志文件方法
     */
    private void writeLogFile(String filePath, String strFile) {
        // Mode "rw" creates the file if it is missing. Seeking to the current length makes each
        // call an append: a 40-byte file receives the new bytes from offset 40. getBytes uses the
        // platform default charset. Errors are logged and swallowed, and the finally closes the
        // stream whether or not the write succeeded.
        randomFile = null;
        try {
            // 打开一个随机访问文件流，按读写方式
            randomFile = new RandomAccessFile(filePath, "rw");
            // 文件长度，字节数
            long fileLength = randomFile.length();
            //将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            randomFile.write(strFile.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "writeLogFile: " + e.getMessage());
            Log.d(TAG, "wyc：writeLogFile: " + e.getMessage());
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 初始化界面
     */
    private void init() {
        // Must run after setContentView and after appVersion is read. It binds views, sets
        // visibility from the client id, appVersion and the log switch, and registers this
        // activity as listener.
        tvVersion = findViewById(R.id.tv_about_version);
        rlWeiXinAccount = findViewById(R.id.rl_about_weixin_account);
        rlServiceTel = findViewById(R.id.rl_about_service_tel);
        vwAboutLine = findViewById(R.id.vw_about_line);
        rlaboutserviceEmail = findViewById(R.id.rl_about_service_email);
        weChatNum = findViewById(R.id.we_chat_num);
        rlWeb = findViewById(R.id.rl_about_web);
        rlVersionUpdate = findViewById(R.id.rl_about_version_update);
        llWeiXinAccount = findViewById(R.id.ll_weixin_account);
        ivNewVersion = findViewById(R.id.iv_is_new_version);
        tvAppInfo = findViewById(R.id.tv_app_info);

        viewPoint = findViewById(R.id.view_point);
        // ClientId must be non-null here because equals is called on it; only the exact string "4"
        // takes the email branch.
        if (MyApplication.ClientId.equals("4")) {
            // ClientId 为 4 时显示微信公众号、联系邮箱
            weChatNum.setText(getResources().getString(R.string.wechatofficialaccount));
            rlaboutserviceEmail.setVisibility(View.VISIBLE);
            rlServiceTel.setVisibility(View.GONE);
            vwAboutLine.setVisibility(View.VISIBLE);
        } else {
            // 其它情况显示服务电话
            rlServiceTel.setVisibility(View.VISIBLE);
            rlaboutserviceEmail.setVisibility(View.GONE);
            vwAboutLine.setVisibility(View.GONE);
        }
        // 设置版本号
        tvVersion.setText("V" + AppUtils.getVersionName(context));
        // The local version code is compared with the server code parsed as an int. For example,
        // local 12 with server "13" shows the marker, while "12" hides it. A non-numeric server
        // code makes parseInt throw NumberFormatException.
        if (appVersion != null) {
            // 判断版本号，显示是否有新版本
            if (AppUtils.getVersionCode(getApplicationContext()) < Integer.parseInt(appVersion.getVersionCode())) {
                Log.d(TAG, "iot：UpdateVersion: 当前版本：" + AppUtils.getVersionName(getApplicationContext()) + " 版本号：" + AppUtils.getVersionCode(getApplicationContext()));
                Log.d(TAG, "iot：UpdateVersion: 线上版本：" + appVersion.getVersion() + " 版本号：" + appVersion.getVersionCode());
                ivNewVersion.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "iot：UpdateVersion: 已是最新版本");
                ivNewVersion.setVisibility(View.GONE);
            }
        } else {
            ivNewVersion.setVisibility(View.GONE);
        }

        if (MyApplication.isPrintLog == 1) {
            viewPoint.setVisibility(View.INVISIBLE);
        } else {
            viewPoint.setVisibility(View.VISIBLE);
        }

        rlWeiXinAccount.setOnClickListener(this);
        rlServiceTel.setOnClickListener(this);
        rlWeb.setOnClickListener(this);
        llWeiXinAccount.setOnClickListener(this);
        rlVersionUpdate.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
        tvAppInfo.setOnClickListener(this);
    }

    /**
     * 更新版本对话框
     */
    private void showUpdateDialog() {
        // Builds a new Dialog on every call and reassigns every update-dialog view field.
        // appVersion must be non-null, which the update row guarantees by checking first. Both the
        // first prompt's buttons and the download stage's buttons share clickListener.
        dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.update_dialog, null);
        tv_update_msg = view.findViewById(R.id.tv_update_msg);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_update = view.findViewById(R.id.btn_update);
        ll_download = view.findViewById(R.id.ll_download);
        tv_message_update_dialog = view.findViewById(R.id.tv_message_update_dialog);
        rl_progress = view.findViewById(R.id.rl_progress);
        pb_update_dialog = view.findViewById(R.id.pb_update_dialog);
        tv_percentage_update_dialog = view.findViewById(R.id.tv_percentage_update_dialog);
        install_area = view.findViewById(R.id.install_area);
        btn_cancel_update_dialog = view.findViewById(R.id.btn_cancel_update_dialog);
        btn_download_update_install = view.findViewById(R.id.btn_download_update_install);
        // Text is "V", the server version, a newline, then the upgrade notes.
        tv_update_msg.setText("V" + appVersion.getVersion() + "\n" + appVersion.getUpgradeInfo());
        btn_cancel.setOnClickListener(clickListener);
        btn_update.setOnClickListener(clickListener);
        btn_cancel_update_dialog.setOnClickListener(clickListener);
        btn_download_update_install.setOnClickListener(clickListener);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Clearing the default window background leaves only the inflated view drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //得到加载view的布局参数
        //获取Window管理的布局文件参数
        //定义dialog布局大小
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The integer math multiplies before dividing, so a 1080-pixel screen gives 9720 / 10 =
        // 972 pixels. The cast when setting attributes holds because a dialog window's attributes
        // are WindowManager.LayoutParams.
        Display d = windowManager.getDefaultDisplay();
        int dWidth = (d.getWidth() * 9) / 10;//屏幕宽度的9/10
        ViewGroup.LayoutParams layoutParam = dialog.getWindow().getAttributes();
        layoutParam.width = dWidth;//定义布局宽
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;//定义布局高
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) layoutParam);
        //使得点击对话框外部不消失对话框
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 下载文件
     *
     * @param fileUrl  下载地址
     * @param filePath 保存路径
     */
    private void downloadFile(String fileUrl, String filePath) {
        // Setup runs on every download. setForceReDownload(true) makes the library fetch again
        // even if a file already sits at filePath. The callbacks write to the views of the current
        // update dialog.
        FileDownloader.setup(context);
        FileDownloader.getImpl().create(fileUrl)
                .setPath(filePath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The percent is computed in float and then truncated: 512 of 2048 bytes
                        // gives 0.25 * 100 = 25. The install button stays disabled while progress
                        // arrives.
                        int progress = (int) (((float) soFarBytes / (float) totalBytes) * 100);
                        pb_update_dialog.setProgress(progress);
                        tv_percentage_update_dialog.setText(progress + "%");
                        btn_download_update_install.setEnabled(false);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Completion is the only place the install button is enabled again.
                        tv_message_update_dialog.setText(context.getResources().getString(R.string.installation_download_package));
                        tv_percentage_update_dialog.setText("100%");
                        btn_download_update_install.setEnabled(true);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On error only a toast is shown; the progress views keep their last
                        // values.
                        showToast(context.getResources().getString(R.string.download_error));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 安装下载好的apk
     *
     * @param path 参数为path，代表该文件的存储路径
     */
    private void install(String path) {
        Log.i(TAG, "开始执行安装: " + path);
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            // 安卓7.0及以上系统
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.w(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
                // setFlags replaces the whole flag set, so on this branch the intent carries only
                // the two URI grant flags and not NEW_TASK.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(this, getResources().getString(R.string.fileprovider), file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                Log.w(TAG, "正常进行安装");
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches taps on the views registered in init; any other id falls through untouched.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_about_weixin_account:
                // For client "4" this row does nothing. Otherwise it shows the account panel,
                // which a tap on the panel or a key press hides again.
                if (MyApplication.ClientId.equals("4")) {
                    return;
                }
                llWeiXinAccount.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_about_service_tel:
                showCall("呼叫：" + getResources().getString(R.string.phone));
                break;
            case R.id.rl_about_web:
                Uri uri = Uri.parse(getResources().getString(R.string.officialvalue));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.rl_about_version_update:
                // This repeats init's version check: a null appVersion or a server code not above
                // the local one only shows a toast. Otherwise the target path is set before the
                // dialog opens so the download and install handlers can find it.
                if (appVersion != null) {
                    //去更新
                    // 判断版本号，显示是否有新版本
                    if (AppUtils.getVersionCode(getApplicationContext()) < Integer.parseInt(appVersion.getVersionCode())) {
                        // The path is the external root plus pageName plus "/download/apk/" plus
                        // the file name MyTools.getFileName takes from the URL.
                        saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/download/apk/" + MyTools.getFileName(appVersion.getUrl());
                        showUpdateDialog();
                    } else {
                        Log.d(TAG, "iot：UpdateVersion: 已是最新版本");
                        showToast("已是最新版本");
                    }
                } else {
                    Log.d(TAG, "iot：UpdateVersion: 已是最新版本");
                    showToast("已是最新版本");
                }
                break;
            case R.id.ll_weixin_account:
                llWeiXinAccount.setVisibility(View.GONE);
                break;
            // The counter must exceed 5 before a tap toggles. Taps one to six raise it from 0 to
            // 6, and the seventh sees 6 > 5. That tap flips MyApplication.isPrintLog between 1 and
            // 0, moves the dot with it, and resets the counter to 0. No timing is checked, so slow
            // taps count too.
            case R.id.tv_about_version:
                // 连续点击版本号切换日志开关
                if (clickTimes > 5) {
                    if (MyApplication.isPrintLog == 1) {
                        MyApplication.isPrintLog = 0;
                        viewPoint.setVisibility(View.VISIBLE);
                    } else {
                        MyApplication.isPrintLog = 1;
                        viewPoint.setVisibility(View.INVISIBLE);
                    }
                    clickTimes = 0;
                } else {
                    clickTimes++;
                }
                break;
            //跳转备案信息
            case R.id.tv_app_info:
                Uri uri2 = Uri.parse("https://beian.miit.gov.cn/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri2));
                break;
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Handles the update dialog's buttons. showUpdateDialog must already have set dialog and
        // the view fields these branches touch.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Needs a connection. On Wi-Fi the download starts here. On mobile data a
                // confirmation dialog runs the same steps. A connection that is neither Wi-Fi nor
                // mobile falls through without any message.
                case R.id.btn_update:
                    // 判断是否是网络连接
                    if (NetConnectUtils.isNetworkConnected(AboutWeActivity.this)) {
                        // 判断是否是WIFI连接
                        if (NetConnectUtils.isWifiConnected(AboutWeActivity.this)) {
                            // Only when external storage is mounted does the dialog swap the
                            // prompt row for the progress and install rows and start the download;
                            // otherwise a toast is shown.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                tv_message_update_dialog.setText(context.getResources().getString(R.string.downloading_installation_package));
                                rl_progress.setVisibility(View.VISIBLE);
                                install_area.setVisibility(View.VISIBLE);
                                ll_download.setVisibility(View.GONE);
                                downloadFile(appVersion.getUrl(), saveFilePath);
                            } else {
                                showToast(context.getResources().getString(R.string.no_download_package));
                            }
                        } else if (NetConnectUtils.isMobileConnected(AboutWeActivity.this)) {
                            showNetTip("当前为移动网络，下载需要消耗流量，是否继续下载？");
                        }
                    } else {
                        showToast("没有可用的网络");
                    }
                    break;
                // Both cancel buttons only dismiss the dialog when it is showing.
                case R.id.btn_cancel:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_cancel_update_dialog:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                // Installs only when saveFilePath is set, then closes the dialog. The completed
                // callback enables this button.
                case R.id.btn_download_update_install:
                    if (!TextUtils.isEmpty(saveFilePath)) {
                        install(saveFilePath);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Any key, not only back, first closes a visible account panel and consumes the event;
     * otherwise default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (llWeiXinAccount.getVisibility() == View.VISIBLE) {
            llWeiXinAccount.setVisibility(View.GONE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses one MyDialogNew. OK dismisses it, then ACTION_DIAL opens the dialer with "tel:" plus
     * R.string.phone, which fills in the number without placing the call. Cancel dismisses it only
     * if it is showing.
     */
    private void showCall(String message) {
        if (dialogCall == null) {
            dialogCall = new MyDialogNew(this, false);
        }
        dialogCall.setTitle("");
        dialogCall.setMessage(message);
        dialogCall.setCancelButton(R.string.cancel);
        dialogCall.setSubmitButton(R.string.ok);
        dialogCall.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCall.dismiss();
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.phone)));
                startActivity(intent);
            }
        });
        dialogCall.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCall.isShow()) {
                    dialogCall.dismiss();
                }
            }
        });

        dialogCall.show();
    }

    /**
     * Confirmation for mobile data. OK repeats the Wi-Fi steps: the storage check, the switch to
     * the progress rows, and the download to saveFilePath. Cancel leaves the update dialog open on
     * its first prompt.
     */
    private void showNetTip(String message) {
        if (dialogNetTip == null) {
            dialogNetTip = new MyDialogNew(this, false);
        }
        dialogNetTip.setTitle("");
        dialogNetTip.setMessage(message);
        dialogNetTip.setCancelButton(R.string.cancel);
        dialogNetTip.setSubmitButton(R.string.ok);
        dialogNetTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNetTip.dismiss();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    tv_message_update_dialog.setText(context.getResources().getString(R.string.downloading_installation_package));
                    rl_progress.setVisibility(View.VISIBLE);
                    install_area.setVisibility(View.VISIBLE);
                    ll_download.setVisibility(View.GONE);
                    downloadFile(appVersion.getUrl(), saveFilePath);
                } else {
                    showToast(context.getResources().getString(R.string.no_download_package));
                }
            }
        });
        dialogNetTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNetTip.isShow()) {
                    dialogNetTip.dismiss();
                }
            }
        });
        dialogNetTip.show();
    }


}
