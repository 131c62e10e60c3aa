/*
 * Shows the signed-in user's list of locks and the actions around it. onCreate builds the views,
 * starts an app version check and registers a local broadcast receiver. Each onResume resets
 * shared flags on the application singleton, leaves if the user has logged out, and reloads page 1
 * of the lock list. Scrolling to the end appends the next page. The static locks list is shared
 * with LockAdapter and is changed only in the getLockList callback. The update path runs
 * updateVersion, initUpdateApp, showUpdateDialog, the dialog's click listener, then downloadFile
 * (directly on Wi-Fi, or through showNetTip on mobile data), and finally install.
 */
package com.bririvio.intelligent.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.LockAdapter;
import com.bririvio.intelligent.bean.AppVersionBean;
import com.bririvio.intelligent.bean.AppVersionInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockListBean;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.jpush.ExampleUtil;
import com.bririvio.intelligent.jpush.LocalBroadcastManager;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.utils.NetConnectUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.CircleImageView;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainLockListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MainLockListActivity.class.getName();
    private CircleImageView cirHeader;
    private TextView tvWelcomeBack;
    private ImageView ivSearchLock, ivAddNewLock, ivSetCommonUse, ivAddDevice;
    private LinearLayout llHome, llMe;
    private ImageView ivHome, ivMe;
    private TextView tvHome, tvMe;

    private ListView lvLock;

    private XRecyclerView xrvLock;
    /**
     * One-based page number sent to the server. onResume resets it to 1 and onLoadMore increments
     * it, so each load-more asks for the page after the last one requested.
     */
    private int pageNo = 1;
    private LockAdapter adapter;
    private String login_type;

    /**
     * This is the same list instance handed to LockAdapter in initView, so the response callback
     * changes it in place and then calls notifyDataSetChanged. Being static, it is shared by every
     * instance of this activity and can be read by other classes.
     */
    public static ArrayList<LockInfo> locks = new ArrayList<>();
    private DiagAlertDialog dialogTip;

    /**
     * Set when the activity is constructed, so the two-second double-back window also counts from
     * creation until the first back press records a new time.
     */
    private Long firstTime = System.currentTimeMillis();
    /**
     * True only between onResume and onPause of this activity. It is public and static so other
     * classes can check whether the lock list is in front.
     */
    public static boolean isForeground = false;
    /**
     * Chooses how the next lock-list response is applied: true clears the list before adding,
     * false appends to it. onResume sets true and onLoadMore sets false.
     */
    private boolean isRefresh = false;

    private AppVersionInfo appVersion;

    private Dialog dialog;
    private TextView tv_update_msg;
    private Button btn_cancel, btn_update;
    private LinearLayout ll_download;
    private TextView tv_message_update_dialog;
    private RelativeLayout rl_progress;
    private ProgressBar pb_update_dialog;
    private TextView tv_percentage_update_dialog;
    private LinearLayout install_area;
    private Button btn_cancel_update_dialog;
    private Button btn_download_update_install;
    /**
     * Target path for the downloaded package. initUpdateApp fills it only when an upgrade is
     * required; while it is empty, the install button skips installing and only closes the dialog.
     */
    String saveFilePath = "";

    /**
     * isGetData and WaiteTime work together to show the loading spinner only for slow requests.
     * WaiteTime is the message id, not the delay: onResume posts it with a 1000 ms delay. If the
     * response sets isGetData first, the spinner never appears.
     */
    private boolean isGetData = false;
    private final int WaiteTime = 900;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the spinner only if the lock-list request posted in onResume has not answered
            // yet. getLockList's callbacks dismiss it in both the success and error paths.
            if (msg.what == WaiteTime) {
                if (!isGetData) {
                    MyProgressDialog.showProgressDialog(context, "");
                }
            }
            super.handleMessage(msg);
        }
    };
    private PopupWindow popupWindow;
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lock_list_new);
        // Stores the device brand on the application singleton; onResume only logs it.
        MyApplication.getInstance().setPhoneBrand(Build.BRAND);
        initView();
        login_type = "jwt";
        // iot：我的钥匙页面出现后就监测版本更新
        updateVersion();
        // 注册动态广播接收器
        registerMessageReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // These log lines read saved preferences. Any exception is caught and logged so it
            // cannot stop the rest of onResume.
            Log.d(TAG, "PhoneBrand: " + "手机厂商：" + MyApplication.getInstance().getPhoneBrand());
            Log.d(TAG, "testToken：" + "示例公司 id：" + SharedPreference.getInstance().getString(context, "userId", ""));
            Log.d(TAG, "testToken：" + "示例公司 username：" + SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onResume: " + e.getMessage());
        }

        isForeground = true;
        // Resets the shared connection, binding and deletion flags every time the list comes back
        // into view, so later screens start from a clean state.
        MyApplication.getInstance().setDeviceConnected(false);
        MyApplication.isBindCatEye = false;
        MyApplication.isAgainAddBrivaroDevice = false;
        MyApplication.getInstance().setDeleteLock(false);
        // tokenFail saves this flag as true. Returning here skips the greeting and the network
        // request when the user has been logged out.
        if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
            return;
        }
        showHeadImage(SharedPreference.getInstance().getString(this, "userHeader", ""));
        // The greeting reads the saved mobile phone value and falls back to an empty string if
        // none is stored.
        tvWelcomeBack.setText("欢迎回来，" + SharedPreference.getInstance().getString(context, "mobilePhone", "") + "！");
        // login_type is only ever assigned "jwt" in onCreate, so this block runs on every resume
        // that gets this far.
        if (login_type != null && "jwt".equals(login_type)) {
            isGetData = false;
            // Arms the delayed spinner before the request goes out. Example: a reply after 400 ms
            // sets isGetData, so the message at 1000 ms shows nothing; a reply after 1500 ms means
            // the spinner is visible for about 500 ms.
            myHandler.sendEmptyMessageDelayed(WaiteTime, 1000);
            // Switches to replace mode and returns to page 1, so returning from another screen
            // rebuilds the list from the start.
            isRefresh = true;
            pageNo = 1;
            getLockList(pageNo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static foreground flag that onResume set.
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the same receiver instance that registerMessageReceiver stored in
            // mMessageReceiver. Any exception is only logged, so destruction continues.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            e.getMessage();
            Log.d(TAG, "onDestroy: " + e.getMessage());
        }
    }

    private void updateVersion() {
        // Posts the installed versionCode, phoneType "3" and a timestamp. Code 200 stores the
        // returned data and evaluates it, 40002 opens the token-failure dialog, and any other code
        // shows the message ErrorCode maps it to. Parse errors are printed and otherwise ignored.
        String url = HttpConstant.MAIN_URL + "smartlock/api/appVersion/version";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:updateVersion:" + response);
                try {
                    AppVersionBean appVersionBean = new Gson().fromJson(response, AppVersionBean.class);
                    if (appVersionBean.getCode() == 200) {
                        appVersion = appVersionBean.getData();
                        initUpdateApp();
                    } else if (appVersionBean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(appVersionBean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
            }
        });
    }

    // iot：判断版本是否需要更新
    private void initUpdateApp() {
        // When the server sends a versionCode, the two are compared as integers. Otherwise the
        // version names are compared with String.compareTo, one character at a time: "1.2.0"
        // against "1.3.0" first differs at '2' versus '3', which gives a negative result and
        // counts as outdated. In both cases the dialog opens only when isUpgrade equals "1". A
        // NumberFormatException or a null field is caught and logged.
        try {
            if (appVersion != null) {
                if (!TextUtils.isEmpty(appVersion.getVersionCode())) {
                    if (AppUtils.getVersionCode(getApplicationContext()) < Integer.parseInt(appVersion.getVersionCode())) {
                        Log.d(TAG, "iot：UpdateVersion: " + "当前版本：" + AppUtils.getVersionName(getApplicationContext()) + "版本号：" + AppUtils.getVersionCode(getApplicationContext()));
                        Log.d(TAG, "iot：UpdateVersion: " + "线上版本：" + appVersion.getVersion() + "版本号：" + appVersion.getVersionCode());
                        if (appVersion.getIsUpgrade().equals("1")) {
                            // The package goes under the external storage root, then
                            // MyApplication.pageName, then /download/apk/, using the file name
                            // MyTools extracts from the download URL.
                            saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/download/apk/" + MyTools.getFileName(appVersion.getUrl());
                            showUpdateDialog();
                        }
                    } else {
                        Log.d(TAG, "iot：UpdateVersion: " + "已是最新版本");
                    }
                } else if (!TextUtils.isEmpty(appVersion.getVersion())) {
                    if ((AppUtils.getVersionName(getApplicationContext())).compareTo(appVersion.getVersion()) < 0) {
                        Log.d(TAG, "iot：UpdateVersion: " + "当前版本：" + AppUtils.getVersionName(getApplicationContext()) + "版本号：" + AppUtils.getVersionCode(getApplicationContext()));
                        Log.d(TAG, "iot：UpdateVersion: " + "线上版本：" + appVersion.getVersion() + "版本号：" + appVersion.getVersionCode());
                        if (appVersion.getIsUpgrade().equals("1")) {
                            saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/download/apk/" + MyTools.getFileName(appVersion.getUrl());
                            showUpdateDialog();
                        }
                    } else {
                        Log.d(TAG, "iot：UpdateVersion: " + "已是最新版本");
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
            Log.d(TAG, "iot：UpdateVersion: " + e.getMessage());
        }
    }

    // iot：显示升级弹框
    private void showUpdateDialog() {
        // Builds a new dialog on each call and reassigns every view field. clickListener and the
        // download callbacks use these fields, so they always update the most recently built
        // dialog.
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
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
        tv_update_msg.setText("V" + appVersion.getVersion() + "\n" + appVersion.getUpgradeInfo());
        // Both callers reach this method only when isUpgrade is "1". The cancel buttons are
        // therefore hidden, and together with setCancelable(false) the dialog cannot be closed by
        // the back key or by touching outside it.
        if (appVersion.getIsUpgrade().equals("1")) {
            btn_cancel.setVisibility(View.GONE);
            btn_cancel_update_dialog.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel_update_dialog.setVisibility(View.VISIBLE);
        }
        btn_cancel.setOnClickListener(clickListener);
        btn_update.setOnClickListener(clickListener);
        btn_cancel_update_dialog.setOnClickListener(clickListener);
        btn_download_update_install.setOnClickListener(clickListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background lets the layout's own background define the dialog's
        // look.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width becomes 90% of the screen width with integer arithmetic. Example: 1080 px
        // gives 1080 * 9 / 10 = 972 px, while the height wraps its content.
        params.width = screenWidth;
        params.width = params.width * 9 / 10;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        dialog.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The four buttons belong to two panes of the same dialog: the prompt pane with cancel
            // and update, and the progress pane with cancel and install.
            switch (view.getId()) {
                case R.id.btn_cancel:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                // With no network, a toast is shown. On Wi-Fi the download starts at once if
                // external storage is mounted. On mobile data only, showNetTip first asks the user
                // to confirm. If a network is connected but is neither Wi-Fi nor mobile, nothing
                // happens.
                case R.id.btn_update:
                    if (NetConnectUtils.isNetworkConnected(MainLockListActivity.this)) {
                        if (NetConnectUtils.isWifiConnected(MainLockListActivity.this)) {
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                // Hides the prompt pane and shows the progress bar and install
                                // area before the download starts. The download listener's error
                                // callback reverses this.
                                tv_message_update_dialog.setText(context.getResources().getString(R.string.downloading_installation_package));
                                rl_progress.setVisibility(View.VISIBLE);
                                install_area.setVisibility(View.VISIBLE);
                                ll_download.setVisibility(View.GONE);
                                // iot：下载安装包
                                downloadFile(appVersion.getUrl(), saveFilePath);
                            } else {
                                showToast(context.getResources().getString(R.string.no_download_package));
                            }
                        } else if (NetConnectUtils.isMobileConnected(MainLockListActivity.this)) {
                            showNetTip("当前为移动网络，下载需要消耗流量，是否继续下载？");
                        }
                    } else {
                        showToast("没有可用的网络");
                    }
                    break;
                case R.id.btn_cancel_update_dialog:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_download_update_install:
                    // Installs only when a target path exists, then closes the dialog either way.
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

    // iot：后台下载安装包
    private void downloadFile(String url, String path) {
        // Initialises the downloader each time a download starts. setForceReDownload(true)
        // downloads the whole file again even if a file already exists at the path.
        FileDownloader.setup(context);
        FileDownloader.getImpl().create(url).setPath(path).setForceReDownload(true).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                // The percentage is computed in float and then truncated. Example: 3,000,000 of
                // 12,000,000 bytes gives 25.0, shown as "25%".
                float temp = (float) soFarBytes / totalBytes * 100;
                int progress = (int) temp;
                pb_update_dialog.setProgress(progress);
                tv_percentage_update_dialog.setText(progress + "%");
                // Disables install on every progress event, so a partly written package cannot be
                // opened. completed enables it again.
                btn_download_update_install.setEnabled(false);
            }

            @Override
            protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                // Sets the text to 100% directly because the last progress event may report less
                // than the full size.
                tv_message_update_dialog.setText(context.getResources().getString(R.string.installation_download_package));
                tv_percentage_update_dialog.setText("100%");
                btn_download_update_install.setEnabled(true);
            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                // Restores the prompt pane so the user can tap update and try again.
                showToast(context.getResources().getString(R.string.download_error));
                rl_progress.setVisibility(View.GONE);
                install_area.setVisibility(View.GONE);
                ll_download.setVisibility(View.VISIBLE);
            }

            @Override
            protected void warn(BaseDownloadTask baseDownloadTask) {
            }
        }).start();
    }

    // iot：安装下载好的安装包
    private void install(String path) {
        // From Android N on, the package is exposed through a FileProvider content URI whose
        // authority comes from the fileprovider string resource, with read and write grants. Older
        // versions use a plain file URI. The MIME type marks the file as an Android package.
        // Exceptions, for example when no activity can handle the intent, are printed.
        Log.i(TAG, "开始执行安装: " + path);
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.w(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, getResources().getString(R.string.fileprovider), file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                Log.w(TAG, "正常进行安装");
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Binds the header, toolbar icons, bottom tabs and both list views. The XRecyclerView is
        // the one given an adapter.
        cirHeader = (CircleImageView) findViewById(R.id.civ_main_header);
        tvWelcomeBack = findViewById(R.id.tv_welcome_come_back);
        ivSearchLock = findViewById(R.id.iv_search_lock);
        ivAddNewLock = findViewById(R.id.iv_add_new_lock);
        ivSetCommonUse = findViewById(R.id.iv_set_common_use);

        lvLock = findViewById(R.id.lv_main_lock);
        xrvLock = findViewById(R.id.xrv_main_lock);

        ivAddDevice = findViewById(R.id.iv_main_home_add_device);
        llHome = findViewById(R.id.ll_main_lock_home);
        ivHome = findViewById(R.id.iv_main_lock_home);
        tvHome = findViewById(R.id.tv_main_lock_home);
        llMe = findViewById(R.id.ll_main_lock_me);
        ivMe = findViewById(R.id.iv_main_lock_me);
        tvMe = findViewById(R.id.tv_main_lock_me);

        // Turns on both pull-to-refresh and load-more. The adapter wraps the static locks list, so
        // the list's contents decide which rows appear.
        xrvLock.setPullRefreshEnabled(true);
        xrvLock.setLoadingMoreEnabled(true);
        xrvLock.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new LockAdapter(this, locks);
        xrvLock.setAdapter(adapter);

        cirHeader.setOnClickListener(this);
        ivSearchLock.setOnClickListener(this);
        ivAddNewLock.setOnClickListener(this);
        ivSetCommonUse.setOnClickListener(this);
        ivAddDevice.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llMe.setOnClickListener(this);

        // Installs the refresh and load-more callbacks after the adapter is set.
        initReflushView();
    }

    private void initReflushView() {
        xrvLock.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: " + "刷新");
                xrvLock.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                Log.d(TAG, "onRefresh: " + "加载更多，第" + pageNo + "页");
                isRefresh = false;
                getLockList(pageNo);
                xrvLock.refreshComplete();
            }
        });
    }

    /**
     * Handles only MESSAGE_RECEIVED_ACTION. It builds a line "message : text" and adds an "extras
     * : ..." line only when extras is not empty, then hands the text to setCostomMsg. Any
     * exception is ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
        // Received push text is only logged; the screen is not changed.
        Log.d(TAG, "iot：接收推送消息 setCostomMsg: " + msg);
    }

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * The receiver's filter matches only this action, so a sender must use exactly this string
     * with the same LocalBroadcastManager.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private MessageReceiver mMessageReceiver;

    // iot：注册动态广播接收器
    public void registerMessageReceiver() {
        // Keeps the receiver in a field so onDestroy can unregister the same instance.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_main_header:
                startActivity(new Intent(MainLockListActivity.this, UserCenterActivity.class));
                break;
            case R.id.iv_search_lock:
                startActivity(new Intent(MainLockListActivity.this, SearchLockActivity.class));
                break;
            case R.id.iv_add_new_lock:
                showPopAddDevice();
                break;
            case R.id.iv_set_common_use:
                startActivity(new Intent(MainLockListActivity.this, SetCommonUseActivity.class));
                break;
            case R.id.iv_main_home_add_device:
                startActivity(new Intent(MainLockListActivity.this, AddDeviceNewVersionActivity.class));
                break;
            case R.id.ll_main_lock_home:
                ivHome.setImageResource(R.mipmap.ic_main_home_selected);
                tvHome.setTextColor(getResources().getColor(R.color.colorTextBlue));
                ivMe.setImageResource(R.mipmap.ic_main_me_disselected);
                tvMe.setTextColor(getResources().getColor(R.color.color_888888));
                break;
            case R.id.ll_main_lock_me:
                ivHome.setImageResource(R.mipmap.ic_main_home_disselected);
                tvHome.setTextColor(getResources().getColor(R.color.color_888888));
                ivMe.setImageResource(R.mipmap.ic_main_me_selected);
                tvMe.setTextColor(getResources().getColor(R.color.colorTextBlue));
                startActivity(new Intent(MainLockListActivity.this, UserCenterActivity.class));
                break;
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every button first dismisses the popup if it exists. "Add lock" and "bind lock new
            // version" both open BindLockNewActivity. The cat-eye option starts Wi-Fi setup with
            // empty bleMac and bleKey extras.
            switch (v.getId()) {
                case R.id.btn_select_add_lock:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent = new Intent(MainLockListActivity.this, BindLockNewActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_select_add_cat_eye: // 添加猫眼
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // 跳转Wi-Fi配网
                    Intent intent2 = new Intent(MainLockListActivity.this, AddCatEyeWifiActivity.class);
                    intent2.putExtra("bleMac", "");
                    intent2.putExtra("bleKey", "");
                    startActivity(intent2);
                    break;
                case R.id.btn_select_bind_lock:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent3 = new Intent(MainLockListActivity.this, AutoFindDevicesListActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.btn_select_bind_lock_new_version:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent4 = new Intent(MainLockListActivity.this, BindLockNewActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.btn_cancel_add_device_select:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    private void showPopAddDevice() {
        // The focusable flag lets back presses and outside touches close the popup, and the
        // background is a semi-transparent black. The buttons get listener after the popup is
        // shown, so they are inside the inflated view the popup holds.
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_add_device, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        View all = LayoutInflater.from(this).inflate(R.layout.activity_main_lock_list, null);
        popupWindow.showAtLocation(all, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.btn_select_add_lock).setOnClickListener(listener);
        view.findViewById(R.id.btn_select_add_cat_eye).setOnClickListener(listener);
        view.findViewById(R.id.btn_select_bind_lock).setOnClickListener(listener);
        view.findViewById(R.id.btn_select_bind_lock_new_version).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel_add_device_select).setOnClickListener(listener);
    }

    private void getLockList(int pageNum) {
        // Requests one page of 15 locks using the saved phone number and token. The callback first
        // dismisses the spinner and sets isGetData, so a pending delayed spinner message finds the
        // data already here.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("pageSize", "15");
        map.put("pageNo", String.valueOf(pageNum));
        map.put("lockName", "");
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
                @Override
                public void myResponse(String response) {
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "myResponse:" + response);
                    isGetData = true;
                    try {
                        LockListBean lockListBean = new Gson().fromJson(response, LockListBean.class);
                        if (lockListBean.getCode() == 200) {
                            if (isRefresh) {
                                // In replace mode the list is cleared and the adapter notified
                                // even when the new page is empty. An account with no locks
                                // therefore ends with an empty list instead of stale rows.
                                locks.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (lockListBean.getData() != null && lockListBean.getData().size() > 0) {
                                    locks.addAll(lockListBean.getData());
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // In append mode an empty or null page changes nothing. Example:
                                // 15 existing rows plus a page of 7 gives 22.
                                if (lockListBean.getData() != null && lockListBean.getData().size() > 0) {
                                    locks.addAll(lockListBean.getData());
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else if (lockListBean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(lockListBean.getCode()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "myResponse: " + e.getMessage());
                    }
                }

                @Override
                public void myOnError(String error) {
                    // On a network error the spinner is also dismissed and isGetData is set, so
                    // the delayed spinner does not appear after the failure toast.
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "myOnError:" + error);
                    isGetData = true;
                    showToast(context.getResources().getString(R.string.request_fail));
                }
            }
        );
    }

    private void initAdapter() {
        // Registers an item click handler that only logs the tapped position.
        adapter.setOnItemClickListener(new LockAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(TAG, "onItemClick: " + "点击：" + position);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 2000 ms after the recorded time shows a hint and records the new
        // time. A second press within that window marks the app as quitting, clears the scanned
        // lock id, sends the task to the background and finishes. Example: presses at 10,000 and
        // 11,500 ms exit, but presses at 10,000 and 13,000 ms show the hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                showToast("再点一次退出");
                firstTime = secondTime;
                return true;
            } else {
                MyApplication.getInstance().setQuitApp(true);
                MyApplication.getInstance().setLockIdScan("");
                moveTaskToBack(true);
                finish();
            }
        }
        return true;
    }

    private void showTipTokenFail() {
        // Creates a new dialog on each call. Its only button dismisses it and runs tokenFail.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private MyDialogNew dialogNetTip;

    private void showNetTip(String tip) {
        // The dialog object is created once and reused, but its text and both listeners are set
        // again on every call.
        if (dialogNetTip == null) {
            dialogNetTip = new MyDialogNew(this, false);
        }

        dialogNetTip.setTitle("");
        dialogNetTip.setMessage(tip);
        dialogNetTip.setCancelButton(R.string.cancel);
        dialogNetTip.setSubmitButton(R.string.ok);
        dialogNetTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNetTip.dismiss();
                // Confirming mobile data runs the same storage check and pane swap as the Wi-Fi
                // path before starting the download.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    tv_message_update_dialog.setText(context.getResources().getString(R.string.downloading_installation_package));
                    rl_progress.setVisibility(View.VISIBLE);
                    install_area.setVisibility(View.VISIBLE);
                    ll_download.setVisibility(View.GONE);
                    // iot：下载安装包
                    downloadFile(appVersion.getUrl(), saveFilePath);
                } else {
                    showToast(context.getResources().getString(R.string.no_download_package));
                }
            }
        });

        dialogNetTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogNetTip.isShow()) {
                    dialogNetTip.dismiss();
                }
            }
        });

        dialogNetTip.show();
    }

    private void tokenFail() {
        // Saving isQuitLogin makes onResume finish this activity whenever it is resumed later. The
        // scanned lock id is cleared, and FirstActivity opens before this screen closes.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(MainLockListActivity.this, FirstActivity.class));
        finish();
    }

    private void showHeadImage(String imgUrl) {
        // An empty URL leaves the header as it is. Otherwise the default header image is shown
        // while loading, for an empty URI and on failure, and the result is cached in memory and
        // on disk.
        if (!TextUtils.isEmpty(imgUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_header)
                    .showImageForEmptyUri(R.mipmap.ic_header)
                    .showImageOnFail(R.mipmap.ic_header)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imgUrl, cirHeader, options);
        }
    }
}
