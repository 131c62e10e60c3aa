/*
 * Shows a lock's alarm video records for one chosen day as a paged two-column list fetched from
 * the server, with thumbnails taken from the videos themselves. onCreate builds the list, prunes
 * old dated thumbnail folders and requests page 1. Pull-to-refresh, load-more and the calendar
 * popup all go through getRecordList, which replaces or extends the static events list, flags
 * where each new day starts and queues frame extraction for videos that have no cached thumbnail.
 * Pool workers hand frames back to the main thread and ask the handler to redraw; the handler also
 * delays the progress dialog and reloads after a date is picked. Requests share the selected date,
 * pageNo and isRefresh, so these must be set before each call.
 */
package com.bririvio.intelligent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.AlarmRecordNewAdapter;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.FileManager;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.fragment.KCalendar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//告警记录Activity

public class AlarmRecordListNewActivity extends BaseActivity {

    private static final String TAG = AlarmRecordListNewActivity.class.getName();

    private TextView tvDate;
    private LinearLayout llRecordEmpty;
    private XRecyclerView xrvRecord;

    /**
     * Static so that code outside this activity can reach the same adapter; init replaces it each
     * time the activity is created.
     */
    public static AlarmRecordNewAdapter adapter;

    private DiagAlertDialog dialogTip;

    /**
     * Screen size in pixels, read once in onCreate and kept static for other classes to use.
     */
    public static int width;
    public static int height;

    /**
     * Static backing list for the adapter. A refresh clears and refills it, load-more appends to
     * it, and thumbnail workers update its items on the main thread.
     */
    public static ArrayList<EventInfo> events = new ArrayList<>();

    /**
     * Created lazily by getThreadPool and shut down and reset to null by cancelTask.
     */
    private ExecutorService mImageThreadPool = null;

    private FileManager fileManager;//本地文件管理类

    /**
     * The same limit sets which dated thumbnail folders deleteFileCache keeps and which calendar
     * days can be picked: with 3, that is today and the two days before it.
     */
    private int daysLimit = 3;//显示的日期限制

    private String url;

    /**
     * Read from the launching intent's "lockId" extra and sent with every request.
     */
    private String lockId = "";
    /**
     * Selected day as "yyyy-MM-dd". It is sent as the dateTime filter, names the folder that
     * thumbnails are cached in, and is parsed by the calendar popup.
     */
    String date = null;

    /**
     * pageNo is the page the next request asks for. isRefresh picks replace or append when the
     * response arrives. isGetData turns true once a response or error has come back, which stops
     * the delayed progress dialog from appearing.
     */
    private int pageNo = 1;
    private boolean isRefresh = false;
    private boolean isGetData = false;

    /**
     * Message codes handled by myHandler; WaiteTime is a code, not a delay, and is sent with a 500
     * ms delay.
     */
    private final int NoMoreData = 100;
    private final int GetData = 101;
    private final int NotifyData = 102;
    private final int WaiteTime = 900;


    /**
     * Runs on the main thread, so workers use it to bring list redraws back to the UI. onDestroy
     * clears its queue and sets it to null.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NoMoreData:
                    showToast("没有更多数据");
                    break;
                case GetData:
                    isRefresh = true;
                    pageNo = 1;
                    getRecordList(pageNo, date);
                    break;
                case NotifyData://通知刷新列表数据
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Shows the progress dialog only if no response arrived within the 500 ms delay.
                // For example, a reply after 300 ms sets isGetData to true first, so no dialog is
                // shown for that request.
                case WaiteTime:
                    if (!isGetData) {
                        MyProgressDialog.showProgressDialog(context, "");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The date is set before init so the header text and the first request use today. The
     * thumbnail folder is created and pruned before the first page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list_new);
        // Sets up the global ImageLoader with default settings on every creation of this screen.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        // Display.getWidth and getHeight are deprecated platform calls, but they still return the
        // current size in pixels.
        Display display = getWindowManager().getDefaultDisplay();//获取屏幕分辨率
        width = display.getWidth();
        height = display.getHeight();

        // Divides the current millis by 1000 to get seconds, the unit TimeUtils takes, and formats
        // the result as the day string.
        date = TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd");
        lockId = getIntent().getStringExtra("lockId");
        fileManager = new FileManager(context);

        initView(this, "相册");

        init();

        createVideoImageFolder();
        deleteFileCache();

        isRefresh = true;
        pageNo = 1;
        getRecordList(pageNo, date);
    }

    @Override
    protected void onDestroy() {
        // Stops pending delayed messages so nothing fires after destroy. shutdownNow interrupts
        // running frame extractions and drops the queued ones.
        super.onDestroy();
        try {
            isGetData = false;
            if (myHandler != null){
                myHandler.removeCallbacksAndMessages(null);
                myHandler = null;
            }
            cancelTask();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks app-specific external storage when it is mounted or built in, otherwise internal
     * storage, and creates the "VideoImage" folder there. mkdir creates only that last level, and
     * failures are only logged.
     */
    private void createVideoImageFolder() {
        try {
            String dirFileRecord;
            //更新在sdcard中的路径
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                dirFileRecord = context.getExternalFilesDir("/VideoImage").getPath();
            } else {
                //更新在内存中的路径
                dirFileRecord = context.getFilesDir().getPath() + "/VideoImage";
            }

            File file = new File(dirFileRecord);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "createVideoImageFolder: " + e.getMessage());
        }

    }

    //删除文件夹下的文件及文件夹
    public void deleteFileCache() {
        try {
            // Both today and each folder's date are pinned to the same clock time, 12:12:12, so
            // their difference is a whole number of days. For example, a folder named for
            // yesterday gives exactly 86400.
            long curTimeStamp = TimeUtils.getTimeStampSecond(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd") + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
            String dirFileRecord;

            //更新在sdcard中的路径
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                dirFileRecord = context.getExternalFilesDir("/VideoImage").getPath();
            } else {
                //更新在内存中的路径
                dirFileRecord = context.getFilesDir().getPath() + "/VideoImage";
            }

            File file = new File(dirFileRecord);
            if (!file.exists()) {
                file.mkdir();
            }
            // Each entry is expected to be a folder named by day in "yyyy-MM-dd". A name that
            // doesn't parse ends in the catch below and stops the scan.
            File[] files = file.listFiles();//文件夹列表
            for (int i = 0; i < files.length; i++) {
                Log.d(TAG, "iot: deleteFile: 文件夹：" + files[i].getName());
                // With daysLimit 3, a folder is deleted when its date is more than 172800 s (two
                // days) in the past, or at least one day ahead of today. Differences of 0, 86400
                // and 172800 are kept.
                long difTimeStamp = curTimeStamp - TimeUtils.getTimeStampSecond(files[i].getName() + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
                //超过日期限制天数就删除文件夹
                if (difTimeStamp > (daysLimit - 1) * 24 * 60 * 60 || difTimeStamp <= -24 * 60 * 60) {
                    File child;
                    //更新在sdcard中的路径
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            || !Environment.isExternalStorageRemovable()) {
                        child = new File(context.getExternalFilesDir("/VideoImage").getPath() + "/" + files[i].getName());
                    } else {
                        //更新在内存中的路径
                        child = new File(context.getFilesDir().getPath() + "/VideoImage/" + files[i].getName());
                    }
                    // A missing folder ends the whole scan instead of skipping to the next entry.
                    if (!child.exists()) {
                        return;
                    }
                    // Only the files directly inside are deleted first, because File.delete
                    // removes a directory only when it is empty.
                    if (child.isDirectory()) {
                        String[] children = child.list();
                        //删除目录中的文件
                        for (int index = 0; index < children.length; index++) {
                            new File(child, children[index]).delete();
                        }
                    }
                    child.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "deleteFileCache: " + e.getMessage());
        }
    }


    /**
     * The adapter is built over the shared events list, so later changes to that list show up once
     * notifyDataSetChanged runs.
     */
    private void init() {
        xrvRecord = findViewById(R.id.xrv_record_list);
        llRecordEmpty = findViewById(R.id.ll_record_empty);
        tvDate = (TextView) findViewById(R.id.tv_alarm_date);
        if (!TextUtils.isEmpty(date)) {
            tvDate.setText(date);
        } else {
            tvDate.setText(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd"));
        }
        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        adapter = new AlarmRecordNewAdapter(this, events, xrvRecord);
        adapter.setFootViewText("我们暂时为您提供3天免费的云存储");
        xrvRecord.setAdapter(adapter);
        // Two columns. The lookup gives positions 0 and events.size() + 1 the full width of 2
        // spans, and every event item 1 span. With 12 events, positions 0 and 13 span both
        // columns, and items 1 to 12 sit two per row.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        xrvRecord.setLayoutManager(manager);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 || position == events.size() + 1) ? 2 : 1;
            }
        });

        initRefreshView();

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PopupWindows constructor shows itself, so creating it is enough and the
                // reference is not used again.
                PopupWindows popupWindows = new PopupWindows(AlarmRecordListNewActivity.this, tvDate);
            }
        });
    }

    /**
     * Both callbacks start an asynchronous request and then close the pull or load indicator at
     * once, without waiting for the response.
     */
    private void initRefreshView() {

        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo, date);
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageNo moves forward before the request; myOnError moves it back if that page
                // fails.
                pageNo++;
                isRefresh = false;
                getRecordList(pageNo, date);
                xrvRecord.loadMoreComplete();
            }
        });
    }

    /**
     * timeTemp keeps the day part of the last record that opened a date group while the list is
     * scanned. isHasData records whether the last load-more page held any records.
     */
    private String timeTemp = "";
    private boolean isHasData = true;
    /**
     * 获取推送消息列表
     * @param pageNo
     * @param dateTime
     */
    private void getRecordList(final int pageNo, String dateTime) {
        // The pageNo parameter hides the field of the same name. myOnError compares the two to
        // decide whether to roll the field back.
        Log.d(TAG, "getRecordList: pageNo = " + pageNo);
        // Clearing the flag before scheduling WaiteTime means that only a response arriving within
        // 500 ms stops the dialog for this request.
        isGetData = false;
        if (myHandler != null){
            myHandler.sendEmptyMessageDelayed(WaiteTime, 500);
        }
        url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/video";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        paramsMap.put("phoneType", "3");//手机类型
        paramsMap.put("timestamp", TimeUtils.getCurTimestamp());//时间戳
        paramsMap.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        paramsMap.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        paramsMap.put("lockId", lockId);//锁主码
        // Asks for 12 records per page, filtered by lock and by the chosen day.
        paramsMap.put("pageSize", "12");//条数
        paramsMap.put("pageNo", String.valueOf(pageNo));//页数
         paramsMap.put("dateTime", dateTime);//日期

        // Posts the common parameters and the session token. The response is handled in
        // myResponse, and network failure in myOnError.
        HttpRequest.postCommon(this, url, paramsMap, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {

                Log.d(TAG, "myResponse:" + response);
                MyProgressDialog.dismissProgressDialog(context);
                // Set before parsing, so even a failed parse stops a pending WaiteTime from
                // showing the dialog.
                isGetData = true;
                try {
                    EventBean bean = new Gson().fromJson(response, EventBean.class);
                    // On success, a refresh replaces the list and load-more appends to it.
                    // Code40002 sends the user back to log in; any other code shows its mapped
                    // error text.
                    if (bean.getCode() == MyApplication.getInstance().Code200) {

                        // Reset so date grouping always starts over from the first record of the
                        // whole list, not only from the new page.
                        timeTemp = "";

                        if (isRefresh) {
                            isHasData = true;
                            if (events != null) {
                                // The list is emptied and redrawn before the new data is added, so
                                // old records from another day don't stay on screen when the new
                                // page is empty.
                                events.clear();
                                myHandler.sendEmptyMessage(NotifyData);
                            }
                            // A null data field shows the empty view and skips filling the list.
                            if (bean.getData() == null) {
                                llRecordEmpty.setVisibility(View.VISIBLE);
                            } else {
                                events.addAll(bean.getData());

                                if (events != null) {
                                    if (events.size() > 0) {
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // Marks the first record and each record whose day, the
                                        // first 10 characters of its formatted time, differs from
                                        // the current group's day. The adapter can then show a
                                        // date heading only where the day changes, and each call
                                        // rescans the whole list.
                                        for (int i = 0; i < events.size(); i++) {
                                            if (i == 0) {
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                events.get(0).setShowDate(true);
                                            } else {
                                                if (!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                    events.get(i).setShowDate(true);
                                                } else {
                                                    events.get(i).setShowDate(false);
                                                }
                                            }

                                            // Only records with a non-empty url that doesn't end
                                            // in "JPG" (any case) are treated as videos. They get
                                            // a thumbnail from the disk cache, or else from a
                                            // frame taken in the background.
                                            if (!TextUtils.isEmpty(events.get(i).getUrl()) && !events.get(i).getUrl().toUpperCase().endsWith("JPG")) {
                                                // The cached file is named by formatVideoUrl and
                                                // stored under the selected date's folder. A
                                                // zero-length file counts as missing, so extraction
                                                // is tried again.
                                                if (fileManager.isFileExists(formatVideoUrl(events.get(i).getUrl()), date) && fileManager.getFileSize(formatVideoUrl(events.get(i).getUrl()), date) != 0) {
                                                    final Bitmap bitmap = fileManager.getBitmap(formatVideoUrl(events.get(i).getUrl()), date);
                                                    if (bitmap != null) {
                                                        // A thumbnail decoded from disk goes into the shared
                                                        // memory cache under the original url, which also
                                                        // blocks duplicate extraction for that url.
                                                        MyApplication.memoryCache.put(events.get(i).getUrl(), bitmap);
                                                    } else {
                                                        if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                            // The worker later sets the frame, on the main
                                                            // thread, on the records with this url.
                                                            final int position =i;
                                                            cutVideoFrameImage(events.get(i).getUrl(), position, new OnFrameImageLoaderListener() {
                                                                @Override
                                                                public void onImageLoader(Bitmap bitmap, String url) {

                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    // With no usable file, extraction is queued only if
                                                    // the memory cache has no entry for this url yet.
                                                    if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                        final int position =i;
                                                        cutVideoFrameImage(events.get(i).getUrl(), position, new OnFrameImageLoaderListener() {
                                                            @Override
                                                            public void onImageLoader(Bitmap bitmap, String url) {

                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }

                                    // One redraw after the scan covers both the grouping flags and
                                    // any thumbnails loaded from disk.
                                    myHandler.sendEmptyMessage(NotifyData);
                                } else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Load-more keeps the records already loaded. An empty page sets
                            // isHasData to false, and a null data field shows the empty view.
                            if (bean.getData() != null) {
                                if (bean.getData().size() > 0) {
                                    isHasData = true;
                                } else {
                                    isHasData = false;
                                }
                                // New records are appended, then the loop below regroups dates and
                                // checks thumbnails across the entire list.
                                events.addAll(bean.getData());

                                if (events != null) {
                                    if (events.size() > 0) {
                                        llRecordEmpty.setVisibility(View.GONE);
                                        for (int i = 0; i < events.size(); i++) {

                                            if (i == 0) {
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                events.get(0).setShowDate(true);
                                            } else {
                                                if (!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                    events.get(i).setShowDate(true);
                                                } else {
                                                    events.get(i).setShowDate(false);
                                                }
                                            }

                                            if (!TextUtils.isEmpty(events.get(i).getUrl()) && !events.get(i).getUrl().toUpperCase().endsWith("JPG")) {
                                                if (fileManager.isFileExists(formatVideoUrl(events.get(i).getUrl()), date) && fileManager.getFileSize(formatVideoUrl(events.get(i).getUrl()), date) != 0) {
                                                    final Bitmap bitmap = fileManager.getBitmap(formatVideoUrl(events.get(i).getUrl()), date);
                                                    if (bitmap != null) {
                                                        MyApplication.memoryCache.put(events.get(i).getUrl(), bitmap);
                                                    } else {
                                                        if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                            final int position =i;
                                                            cutVideoFrameImage(events.get(i).getUrl(), position, new OnFrameImageLoaderListener() {
                                                                @Override
                                                                public void onImageLoader(Bitmap bitmap, String url) {

                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                        final int position =i;
                                                        cutVideoFrameImage(events.get(i).getUrl(), position, new OnFrameImageLoaderListener() {
                                                            @Override
                                                            public void onImageLoader(Bitmap bitmap, String url) {

                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }

                                    myHandler.sendEmptyMessage(NotifyData);
                                } else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if (bean.getCode() == MyApplication.getInstance().Code40002) {
                        // The token was rejected, so the user is asked to confirm before the
                        // session is cleared.
                        showTipTokenFail();
                    } else {
                        // Any other server code is mapped to a string resource through ErrorCode.
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse:getRecordList: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                // Rolls back only a failed load-more page that is still the current page. For
                // example, if page 3 fails while pageNo is 3, it goes back to 2 and the next
                // load-more asks for 3 again. A failed page 1 is left alone.
                if (pageNo > 1 && AlarmRecordListNewActivity.this.pageNo == pageNo) {
                    AlarmRecordListNewActivity.this.pageNo--;
                }
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * A modal dialog whose confirm button calls tokenFail. There is no other button, so the user
     * can only dismiss it and go through re-login.
     */
    private void showTipTokenFail() {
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

    /**
     * Saves the quit-login flag and clears the scanned lock id before opening FirstActivity.
     * finish then removes this screen from the back stack.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 视频截圖
     * @param url
     * @param frameImageLoaderListener
     * @return
     */
    public Bitmap cutVideoFrameImage(final String url, int position, final OnFrameImageLoaderListener frameImageLoaderListener){
        // Frame extraction runs on the pool and not on the main thread, because
        // MediaMetadataRetriever may read the remote video. This method returns null at once; the
        // frame arrives through getVideoThumbnail's handler post.
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getVideoThumbnail(url, position);
                if (bitmap != null) {

                }
            }
        });
        return null;
    }

    /**
     * 视频截圖
     * @param url
     * @return
     */
    private Bitmap getVideoThumbnail(String url, int position) {
        // Runs on a pool thread. setDataSource with a headers map lets the retriever open network
        // urls, and the retriever is released in finally whether extraction worked or failed.
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
            } else {
                mediaMetadataRetriever.setDataSource(url);
            }
            // getFrameAtTime with no argument returns a frame of the retriever's choosing, or
            // null; a null frame skips caching and redraw.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
            if (bitmap != null) {
                // The frame is stored on the records with this url on the main thread, saved to
                // disk under the date folder, and then the list redraw is posted to the main
                // thread through the handler.
                final Bitmap frame = bitmap;
                final Handler handler = myHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (EventInfo event : events) {
                                if (url.equals(event.getUrl())) {
                                    event.setBitmap(frame);
                                }
                            }
                        }
                    });
                }
                // Saves the frame to disk under the selected date's folder and the formatted name,
                // so the next response can load it through fileManager instead of decoding again.
                fileManager.saveBitmap(url, formatVideoUrl(url), bitmap, date);
                // Asks the main thread to redraw the list after the disk write.
                myHandler.sendEmptyMessage(NotifyData);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Platform versions that declare IOException on release need this catch; the
                // checked exception is rethrown unchecked.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return bitmap;
    }

    /**
     * 格式化视频路径
     * @param url
     * @return
     */
    public static String formatVideoUrl(String url) {
        String urlNew = "";

        urlNew = url.replaceAll("[\\^\\W]", "") + ".jpeg";

        return urlNew;
    }

    /**
     * Double-checked lazy creation of a fixed pool with 15 threads, so at most 15 extractions run
     * at once and the rest wait in its queue.
     */
    public ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    mImageThreadPool = Executors.newFixedThreadPool(15);
                }
            }
        }
        return mImageThreadPool;
    }

    /**
     * After shutdownNow the field is reset, so a later getThreadPool call builds a fresh pool.
     */
    public synchronized void cancelTask(){
        if (mImageThreadPool != null) {
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }

    /**
     * Callback type passed to cutVideoFrameImage.
     */
    public interface OnFrameImageLoaderListener{
        public void onImageLoader(Bitmap bitmap, String url);
    }

    /**
     * 时间选择器
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Full-screen popup holding a KCalendar. Choosing a day inside the allowed range sets
         * date, updates the header and triggers a page-1 reload through the handler.
         */
        public PopupWindows(Context mContext, final View parent) {
            final View view = View.inflate(mContext, R.layout.popupwindow_calendar,
                    null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_1));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A semi-transparent black background lets outside touches close the popup, since
            // outside touch is enabled and a background drawable is set.
            setBackgroundDrawable(new ColorDrawable(0x4d000000));
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final TextView popupwindow_calendar_month = (TextView) view
                    .findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            Button bt = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);

            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
                    + calendar.getCalendarMonth() + "月");

            // Reads the year and month from the "yyyy-MM-dd" date, taking the text before the
            // first '-' and the text between the first and last '-'. It opens the calendar on that
            // month with the day limit and highlights the selected day.
            if (date != null) {
                int year = Integer.parseInt(date.substring(0,
                        date.indexOf("-")));
                int month = Integer.parseInt(date.substring(
                        date.indexOf("-") + 1,
                        date.lastIndexOf("-")));
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                calendar.showCalendarLimitDays(year, month, daysLimit);
                calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
            }

            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

                public void onCalendarClick(int row, int col, String dateFormat) {
                    // y is the clicked day's month, read from the middle field of dateFormat.
                    int y = Integer.parseInt(dateFormat.substring(
                            dateFormat.indexOf("-") + 1,
                            dateFormat.lastIndexOf("-")));
                    // A click on a day from the previous month, shown in the grid, pages the
                    // calendar back instead of selecting it. A difference of -11 covers the year
                    // wrap: calendar month 1 with a clicked month of 12. The next branch does the
                    // same forwards, for example 12 and 1.
                    if ((calendar.getCalendarMonth() - y) == 1//日历中的月份比点击的大一 consider跨年的情况
                            || (calendar.getCalendarMonth() - y) == -11) {
                        calendar.lastMonth();

                    } else if ((y - calendar.getCalendarMonth()) == 1//日历中的月份比点击的小一 consider跨年的情况
                            || (y - calendar.getCalendarMonth()) == -11) {
                        calendar.nextMonth();

                    } else {
                        // Uses the same noon-pinned difference as deleteFileCache. With daysLimit
                        // 3, only differences of 0, 86400 and 172800 s (today and the two days
                        // before) can be selected; other days do nothing.
                        long difTimeStamp = TimeUtils.getTimeStampSecond(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd") + " 12:12:12", "yyyy-MM-dd HH:mm:ss") - TimeUtils.getTimeStampSecond(dateFormat + " 12:12:12" , "yyyy-MM-dd HH:mm:ss");
                        //只有在日期限制天数内的日期才可选择
                        if (difTimeStamp <= (daysLimit - 1) * 24 * 60 * 60 && difTimeStamp > -24 * 60 * 60) {
                            calendar.removeAllBgColor();
                            calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);

                            // The date must be set before GetData is sent, because the handler
                            // reloads page 1 using this field.
                            date = dateFormat;
                            tvDate.setText(date);
                            dismiss();

                            myHandler.sendEmptyMessage(GetData);
                        }

                    }
                }

            });
            // Keeps the month title in step when the calendar pages, whether by swipe or by the
            // arrow buttons below.
            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

                public void onCalendarDateChanged(int year, int month) {
                    popupwindow_calendar_month.setText(year + "年" + month
                            + "月");

                }
            });
            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_last_month);
            popupwindow_calendar_last_month
                    .setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            calendar.lastMonth();

                        }
                    });
            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_next_month);
            popupwindow_calendar_next_month
                    .setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            calendar.nextMonth();

                        }
                    });

            // The confirm button only closes the popup, because a valid day click has already
            // applied the date.
            bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
