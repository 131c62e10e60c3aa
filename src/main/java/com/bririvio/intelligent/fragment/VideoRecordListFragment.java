/*
 * Shows a paged, two-column list of video event records for the lock in PhotoAlbumActivity.lockId
 * on one selected day, requested through HttpRequest.postCommon, and keeps dated folders of video
 * frame thumbnails on disk. A load can start from tab visibility, resume, pull-to-refresh,
 * load-more or a day picked in the calendar popup, and each of these calls getRecordList, which
 * replaces or appends to the static events list, marks where each new day starts and queues frame
 * extraction for video URLs with no cached image. Frames are decoded on a 15-thread pool and
 * handed back through myHandler, which also drives adapter redraws, the delayed loading dialog and
 * the date-change reload. The date, pageNo and isRefresh fields are shared state that every path
 * sets before calling getRecordList.
 */
package com.bririvio.intelligent.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.PhotoAlbumActivity;
import com.bririvio.intelligent.adapter.VideoRecordAdapter;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoRecordListFragment extends Fragment {
    private static final String TAG = VideoRecordListFragment.class.getName();
    private Activity mActivity;
    private Toast result;
    private DiagAlertDialog dialogTip;
    /**
     * Screen size read from the default display in onViewCreated; static, so it holds whatever the
     * most recently created instance measured.
     */
    public static int width, height;
    private TextView tvDate;
    /**
     * Built lazily by getThreadPool and shut down and nulled by cancelTask, so a later
     * getThreadPool call makes a fresh pool.
     */
    private ExecutorService mImageThreadPool = null;
    //可查看的视频回溯图片的天数
    private int daysLimit = 3;
    /**
     * Selected day as yyyy-MM-dd: sent as dateTime in each request, used as the folder key for
     * thumbnails on disk and parsed by the calendar popup. Set to today in onViewCreated and
     * changed only by a day tapped in the popup.
     */
    String date = null;
    /**
     * Page the next request asks for: reset to 1 on every refresh path, advanced by load-more and
     * moved back by myOnError.
     */
    private int pageNo = 1;
    /**
     * Read by the response handler to decide between clearing events before adding the page (true)
     * and appending to it (false).
     */
    private boolean isRefresh = false;
    /**
     * Cleared when a request starts and set when its response or error arrives; the delayed
     * WaiteTime message reads it to decide whether the loading dialog is still needed.
     */
    private boolean isGetData = false;//是否处理了网络请求
    //视频列表
    private XRecyclerView xrvRecord;
    /**
     * Static, so the adapter and the list are shared by every instance and outlive any one of
     * them; the adapter is built over this same list object, so edits show after
     * notifyDataSetChanged, and onDestroy empties it.
     */
    public static VideoRecordAdapter adapter;
    public static ArrayList<EventInfo> events = new ArrayList<>();

    private LinearLayout llRecordEmpty;//列表为空
    /**
     * Message codes for myHandler. WaiteTime is only a what value; the 500 ms delay comes from
     * sendEmptyMessageDelayed in getRecordList.
     */
    private final int NoMoreData = 100;//没有更多数据
    private final int GetData = 101;//获取下一页
    private final int NotifyData = 102;//刷新adapter
    private final int WaiteTime = 900;//超时
    private FileManager fileManager;
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NoMoreData:
                    showToast("没有更多数据");
                    break;
                case GetData:
                    // A new day was picked in the popup, so restart at page 1 and replace the
                    // list.
                    isRefresh = true;
                    pageNo = 1;
                    getRecordList(pageNo, date, "change date");
                    break;
                case NotifyData:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case WaiteTime:
                    // Opens the dialog only if no response has come in the 500 ms since the
                    // request; a later response or error dismisses it.
                    if (!isGetData) {
                        MyProgressDialog.showProgressDialog(mActivity, "");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "alipush: onCreateView");
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "alipush: onViewCreated");
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // Starts on today, formatted from the current epoch seconds. The view is built and old
        // thumbnail folders are pruned here, but no request is sent; isRefresh and pageNo are only
        // primed for the first getRecordList call from setUserVisibleHint, onResume or a refresh.
        date = TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd");
        fileManager = new FileManager(getActivity());
        initView(view);
        createVideoImageFolder();
        deleteFileCache();
        isRefresh = true;
        pageNo = 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "myResponse: alipush: setUserVisibleHint: 视频列表 " + isVisibleToUser);
        // This hint can arrive while the fragment is not attached; the mActivity check skips the
        // request then, since getRecordList reads preferences through mActivity.
        if (isVisibleToUser && mActivity != null) {
            isRefresh = true;
            pageNo = 1;
            getRecordList(pageNo, date, "setUserVisibleHint");
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "alipush: onAttach");
        this.mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "alipush: onDetach");
        // Cleared on detach; setUserVisibleHint and myOnError check it before using it.
        this.mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "alipush: onResume");
        MobclickAgent.onPageStart("VideoRecordListFragment");
        // Reloads page 1 on resume only when PhotoAlbumActivity.imageType is "2"; an empty or
        // other value keeps the list as it was.
        if (!TextUtils.isEmpty(PhotoAlbumActivity.imageType) && PhotoAlbumActivity.imageType.equals("2")) {
            isRefresh = true;
            pageNo = 1;
            getRecordList(pageNo, date, "onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "alipush: onPause");
        MobclickAgent.onPageEnd("VideoRecordListFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "alipush: onDestroy");
        try {
            // Empties the static list shared with the adapter and redraws, removes every pending
            // message and posted runnable, drops the handler, then stops the frame pool with
            // shutdownNow, which interrupts tasks still running.
            isGetData = false;
            if (events != null) {
                events.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
                myHandler = null;
            }
            cancelTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建视频封面文件夹
    private void createVideoImageFolder() {
        try {
            // Uses the app-specific external files directory when external storage is mounted or
            // built in, else a VideoImage folder under internal files. deleteFileCache treats its
            // children as folders named by day. mkdir creates only the last level of the path.
            String path_VideoImageFolder;
            //条件成立说明从sd卡取储存空间
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                path_VideoImageFolder = mActivity.getExternalFilesDir("/VideoImage").getPath();
            } else {
                path_VideoImageFolder = mActivity.getFilesDir().getPath() + "/VideoImage";
            }
            File file = new File(path_VideoImageFolder);
            //如果视频图片文件夹不存在，则创建文件放视频图片
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "createVideoImageFolder: " + e.getMessage());
        }
    }

    //定期清除文件夹缓存。文件夹的命名规则是：当前日期（年-月-日）。
    public void deleteFileCache() {
        // Today and each folder name are both turned into epoch seconds at 12:12:12 on that day,
        // so on days with no clock change their difference is a whole number of days times 86400.
        try {
            //当前时间戳(时分秒都为 12:12:12)
            long curts = TimeUtils.getTimeStampSecond(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd")
                    + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
            String path_VideoImageFloder;
            //条件成立说明从sd卡取储存空间
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                path_VideoImageFloder = mActivity.getExternalFilesDir("/VideoImage").getPath();
            } else {
                path_VideoImageFloder = mActivity.getFilesDir().getPath() + "/VideoImage";
            }
            File file = new File(path_VideoImageFloder);
            //如果视频图片文件夹不存在，则创建文件放视频图片
            if (!file.exists()) {
                file.mkdir();
            }
            // listFiles gives null if the path is not a readable directory; the loop then throws
            // into the catch and the sweep is skipped.
            File[] file2 = file.listFiles();
            for (int i = 0; i < file2.length; i++) {
                Log.d(TAG, "iot: deleteFile: 文件夹：" + file2[i].getName());
                //文件夹的时间戳
                long fts = TimeUtils.getTimeStampSecond(file2[i].getName() + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
                long difts = curts - fts;
                // With daysLimit 3 the limit is 172800: folders for today (0), yesterday (86400)
                // and two days ago (172800) stay, three days ago (259200) is deleted, and a folder
                // dated tomorrow or later (-86400 or less) is deleted too. The calendar popup
                // accepts the same window.
                if (difts > (daysLimit - 1) * 86400 || difts <= -86400) {
                    File image;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                        image = new File(mActivity.getExternalFilesDir("/VideoImage").getPath() + "/" + file2[i].getName());
                    } else {
                        image = new File(mActivity.getFilesDir().getPath() + "/VideoImage/" + file2[i].getName());
                    }
                    // The path is rebuilt from the same root, so it normally exists; if not, the
                    // method returns and the remaining folders wait for the next sweep.
                    if (!image.exists()) {
                        return;
                    }
                    // File.delete removes only empty directories, so the direct children go first;
                    // this clears one level.
                    if (image.isDirectory()) {
                        String[] children = image.list();
                        for (int j = 0; j < children.length; j++) {
                            new File(image, children[j]).delete();
                        }
                    }
                    image.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "deleteFileCache: " + e.getMessage());
        }
    }

    private void initView(View view) {
        xrvRecord = (XRecyclerView) view.findViewById(R.id.xrv_record_list);
        llRecordEmpty = (LinearLayout) view.findViewById(R.id.ll_record_empty);
        tvDate = (TextView) view.findViewById(R.id.tv_alarm_date);
        // date is set before initView runs in onViewCreated, so the else branch is a fallback to
        // today.
        if (!TextUtils.isEmpty(date)) {
            tvDate.setText(date);
        } else {
            tvDate.setText(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd"));
        }
        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        // The adapter wraps the static events list directly and is rebuilt each time the view is
        // created.
        adapter = new VideoRecordAdapter(mActivity, events, xrvRecord);
        adapter.setFootViewText("我们暂时为您免费提供3天视频云存储\n和15天照片云存储");
        xrvRecord.setAdapter(adapter);
        GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(mActivity, 2);
        xrvRecord.setLayoutManager(recyclerViewLayoutManager);
        //头部和底部占满一行
        recyclerViewLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 and position events.size()+1 span both columns; with 5 events,
                // positions 0 and 6 are full width and 1 to 5 fill the two-column grid.
                return ((position == 0) || (position == events.size() + 1)) ? 2 : 1;
            }
        });
        initRefreshView();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PopupWindows constructor builds and shows itself, anchored to the date
                // label's window.
                new PopupWindows(mActivity, tvDate);
            }
        });
    }

    private void initRefreshView() {
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // refreshComplete and loadMoreComplete run right after getRecordList returns; the
                // data arrives later through the callback, and the delayed loading dialog covers a
                // slow one.
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo, date, "onRefresh");
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageNo moves forward before the request and is rolled back if the request fails
                // with a network error, so the next load-more asks for that page again.
                pageNo = pageNo + 1;
                isRefresh = false;
                getRecordList(pageNo, date, "onLoadMore");
                xrvRecord.loadMoreComplete();
            }
        });
    }

    /**
     * 获取视频报警列表
     *
     * @param pageNo   page number
     * @param fromWhere 请求来源
     */
    private void getRecordList(final int pageNo, final String dateTime, String fromWhere) {
        // The pageNo parameter shadows the field and is the page this call asks for; myOnError
        // reaches the field through VideoRecordListFragment.this. The caller must set isRefresh
        // first, and the response reads the field rather than a copy taken here, so overlapping
        // requests all use the latest value.
        Log.d(TAG, "getRecordList: alipush: 来源：" + fromWhere);
        isGetData = false;
        // Together with isGetData = false, this shows the loading dialog only if nothing returns
        // within 500 ms.
        myHandler.sendEmptyMessageDelayed(WaiteTime, 500);//500毫秒后还没数据，显示加载中
        String mUrl = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/v2/video";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(mActivity)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(mActivity, "userToken", ""));
        params.put("lockId", PhotoAlbumActivity.lockId);
        // Pages hold 12 records; every refresh path asks for page 1.
        params.put("pageSize", "12");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("dateTime", dateTime);
        HttpRequest.postCommon(mActivity, mUrl, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String string) {
                Log.d(TAG, "myResponse:" + string);
                // Dismissing and setting isGetData before parsing keeps the pending WaiteTime
                // message from opening the dialog, even if parsing then fails.
                MyProgressDialog.dismissProgressDialog(mActivity);
                isGetData = true;
                try {
                    EventBean eventBean = new Gson().fromJson(string, EventBean.class);
                    // Only code 200 updates the list; other codes go to the error branch below.
                    if (eventBean.getCode() == 200) {
                        timeTemp = "";
                        if (isRefresh) {
                            isHasData = true;
                            // Refresh: clear the list and redraw it empty right away, then fill
                            // it. A null data field shows the empty view and leaves the list
                            // cleared.
                            if (events != null) {
                                events.clear();
                                myHandler.sendEmptyMessage(NotifyData);
                            }
                            if (eventBean.getData() == null) {
                                //没数据
                                llRecordEmpty.setVisibility(View.VISIBLE);
                            } else {
                                events.addAll(eventBean.getData());
                                if (events != null) {
                                    if (events.size() > 0) {
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // The whole list is rescanned on each page. showDate is
                                        // true for the first record and for each record whose
                                        // first ten characters from TimeUtils.getStrTime differ
                                        // from the record before it; three records on one day then
                                        // two on the next mark indexes 0 and 3.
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
                                            //视频地址非空
                                            if (!TextUtils.isEmpty(events.get(i).getUrl())) {
                                                //视频地址的后缀非jpg
                                                if (!events.get(i).getUrl().toUpperCase().endsWith("JPG")) {
                                                    // Only URLs not ending in JPG, in any case, need a
                                                    // frame. A non-empty file named by formatVideoUrl in
                                                    // the selected day's folder is decoded into the
                                                    // shared memory cache; if it is missing, empty or
                                                    // fails to decode, extraction is queued unless the
                                                    // cache already holds that URL.
                                                    if (fileManager.isFileExists(formatVideoUrl(events.get(i).getUrl()), date) && fileManager.getFileSize(formatVideoUrl(events.get(i).getUrl()), date) != 0) {
                                                        Bitmap bitmap = fileManager.getBitmap(formatVideoUrl(events.get(i).getUrl()), date);
                                                        if (bitmap != null) {
                                                            MyApplication.memoryCache.put(events.get(i).getUrl(), bitmap);
                                                        } else {
                                                            if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                                cutVideoFrameImage(events.get(i).getUrl(), i, new OnFrameImageLoaderListener() {
                                                                    @Override
                                                                    public void onImageLoader(Bitmap bitmap, String url) {
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    } else {
                                                        if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                            cutVideoFrameImage(events.get(i).getUrl(), i, new OnFrameImageLoaderListener() {
                                                                @Override
                                                                public void onImageLoader(Bitmap bitmap, String url) {
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    // NotifyData goes through myHandler, so the redraw runs on the
                                    // handler's thread after this pass.
                                    myHandler.sendEmptyMessage(NotifyData);
                                } else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Load-more: append the new page. isHasData records whether this page
                            // had rows; an empty page leaves the list as it was but still rescans
                            // and redraws it.
                            if (eventBean.getData() != null) {
                                if (eventBean.getData().size() > 0) {
                                    isHasData = true;
                                } else {
                                    isHasData = false;
                                }
                                events.addAll(eventBean.getData());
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

                                            //视频地址非空
                                            if (!TextUtils.isEmpty(events.get(i).getUrl())) {
                                                //视频地址的后缀非jpg
                                                if (!events.get(i).getUrl().toUpperCase().endsWith("JPG")) {
                                                    if (fileManager.isFileExists(formatVideoUrl(events.get(i).getUrl()), date) && fileManager.getFileSize(formatVideoUrl(events.get(i).getUrl()), date) != 0) {
                                                        Bitmap bitmap = fileManager.getBitmap(formatVideoUrl(events.get(i).getUrl()), date);
                                                        if (bitmap != null) {
                                                            MyApplication.memoryCache.put(events.get(i).getUrl(), bitmap);
                                                        } else {
                                                            if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                                cutVideoFrameImage(events.get(i).getUrl(), i, new OnFrameImageLoaderListener() {
                                                                    @Override
                                                                    public void onImageLoader(Bitmap bitmap, String url) {
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    } else {
                                                        if (!MyApplication.memoryCache.containsKey(events.get(i).getUrl())) {
                                                            cutVideoFrameImage(events.get(i).getUrl(), i, new OnFrameImageLoaderListener() {
                                                                @Override
                                                                public void onImageLoader(Bitmap bitmap, String url) {
                                                                }
                                                            });
                                                        }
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
                    } else {
                        // 40002 leads to the forced logout dialog; any other code is mapped by
                        // ErrorCode to a string resource and shown as a toast.
                        if (eventBean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(eventBean.getCode()));
                        }
                    }
                } catch (Exception e) {
                    // A parse or view error here is only logged; isGetData is already set, so no
                    // loading dialog follows.
                    e.printStackTrace();
                    Log.d(TAG, "myResponse:getRecordList: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                MyProgressDialog.dismissProgressDialog(getActivity());
                isGetData = true;
                // Rolls back the page a failed load-more advanced. Load-more moves the field from
                // 1 to 2, page 2 fails, the field is still 2 and matches, so it returns to 1 and
                // the next load-more asks for 2 again. If a refresh has reset the field to 1 in
                // the meantime, the values differ and nothing changes; a failed page 1 never moves
                // it.
                if (pageNo > 1 && VideoRecordListFragment.this.pageNo == pageNo) {
                    VideoRecordListFragment.this.pageNo--;
                }
                if (mActivity != null) {
                    showToast(mActivity.getResources().getString(R.string.request_fail));
                }
            }
        });
    }

    /**
     * timeTemp is scratch for the date-header pass in myResponse; isHasData records whether the
     * last load-more returned rows.
     */
    private String timeTemp = "";
    private boolean isHasData = true;

    //token无效或在其他设备登录，退出登录
    private void showTipTokenFail() {
        // One OK button; its click dismisses the dialog and then logs out through tokenFail.
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mActivity, mActivity.getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    //app在其他设备登录
    private void tokenFail() {
        // Marks the user as logged out in preferences, clears the scanned lock id, opens
        // FirstActivity and finishes the host activity, which takes this fragment with it.
        SharedPreference.getInstance().saveBoolean(mActivity, "isQuitLogin", true);//标记已退出登录
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(mActivity, FirstActivity.class));
        mActivity.finish();
    }

    /**
     * Signature for receiving a frame bitmap together with the URL it came from.
     */
    public interface OnFrameImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String url);
    }

    /**
     * 获取视频的某一帧画面
     *
     * @param url 视频地址
     */
    @SuppressLint("NewApi")
    public Bitmap cutVideoFrameImage(final String url, final int position, OnFrameImageLoaderListener listener) {
        // Queues getVideoThumbnail on the shared pool and returns null at once; the frame reaches
        // the list through getVideoThumbnail's post to myHandler and reaches disk through
        // FileManager.
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getVideoThumbnail(url, position);
                if (bitmap == null) {
                }
            }
        });
        return null;
    }

    private Bitmap getVideoThumbnail(String uri, int position) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From API 14 the overload with a header map is used, which lets setDataSource open a
            // network URL; the empty map adds no headers.
            if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                retriever.setDataSource(uri, new HashMap());
            } else {
                retriever.setDataSource(uri);
            }
            // With no time given, getFrameAtTime returns a representative frame, or null if none
            // can be decoded; null skips the post, the save and the redraw.
            bitmap = retriever.getFrameAtTime();

            if (bitmap != null) {
                // position is the index at the time the task was queued. The bitmap is set on the
                // main thread, and only when that index still holds the same video URL.
                final Bitmap frame = bitmap;
                final String frameUrl = uri;
                final int framePosition = position;
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (framePosition < events.size() && frameUrl.equals(events.get(framePosition).getUrl())) {
                            events.get(framePosition).setBitmap(frame);
                        }
                    }
                });
                // Saved as formatVideoUrl(uri) in the folder for the current value of date; the
                // next response for that day finds it through FileManager and skips extraction.
                fileManager.saveBitmap(uri, formatVideoUrl(uri), bitmap, date);
                // The post above and this message go to the same handler in order, so the bitmap
                // is attached before the redraw.
                myHandler.sendEmptyMessage(NotifyData);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // release can throw IOException here; it is rethrown unchecked, out of the pool
                // task.
                retriever.release();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        return bitmap;
    }

    //格式化视频地址
    public static String formatVideoUrl(String url) {
        // Removes every non-word character and any caret, keeping letters, digits and underscores,
        // then adds .jpeg; abc/d-1.mp4 becomes abcd1mp4.jpeg.
        return url.replaceAll("[\\^\\W]", "") + ".jpeg";
    }

    public ExecutorService getThreadPool() {
        // Builds a fixed pool of 15 threads on first use, checked again under a class-wide lock;
        // cancelTask shuts it down and nulls it, so the next call builds a new one.
        if (null == mImageThreadPool) {
            synchronized (ExecutorService.class) {
                if (null == mImageThreadPool) {
                    mImageThreadPool = Executors.newFixedThreadPool(15);
                }
            }
        }
        return mImageThreadPool;
    }

    //取消线程
    public synchronized void cancelTask() {
        if (null != mImageThreadPool) {
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }

    /**
     * Each call cancels the toast on screen and shows a new one from the rounded-corner layout,
     * centred vertically, so rapid messages replace each other instead of queuing. Failures, such
     * as a null mActivity after detach, are only logged.
     */
    private void showToast(String msg) {
        try {
            if (result == null) {
                result = new Toast(getActivity());
            }
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View vg = inflater.inflate(R.layout.layout_circle_corner_toast, null);
            TextView message = (TextView) vg.findViewById(R.id.message);
            message.setText(msg);
            result.cancel();
            result = new Toast(mActivity);
            result.setView(vg);
            result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            result.setDuration(Toast.LENGTH_SHORT);
            result.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToast: alipush: " + e.getMessage());
        }
    }

    /**
     * Works like the String version but reads resId through mActivity with no catch, so it needs
     * the fragment attached.
     */
    public void showToast(int resId) {
        if (result == null) {
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View vg = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView message = (TextView) vg.findViewById(R.id.message);
        message.setText(mActivity.getResources().getString(resId));
        result.cancel();
        result = new Toast(mActivity);
        result.setView(vg);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    @SuppressLint("NewApi")
    public class PopupWindows extends PopupWindow {
        /**
         * The popup fills the screen, takes focus and closes on an outside touch; it shows itself
         * from the constructor, at the bottom of parent's window.
         */
        public PopupWindows(Context mContext, View parent) {
            final View view = View.inflate(mContext, R.layout.popupwindow_calendar_fragment, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new ColorDrawable(0x4D000000));
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            update();
            final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            // Starts with the calendar's own year and month, then switches to the month of date
            // when one is set.
            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + (calendar.getCalendarMonth()) + "月");

            if (date != null) {
                // date is yyyy-MM-dd: the year is the text before the first dash and the month the
                // text between the first and last dash, so a month with a leading zero parses to
                // its plain number.
                int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
                int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                // showCalendarLimitDays receives daysLimit, the same count that bounds the
                // pickable window below and the cache sweep.
                calendar.showCalendarLimitDays(year, month, daysLimit);
                calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
            }
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
                @Override
                public void onCalendarClick(int row, int col, String dateFormat) {
                    int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                    // A tap on a day from the previous or next month only pages the calendar. The
                    // -11 tests cover the year edge: calendar on 1 and tapped 12 gives 1 - 12 =
                    // -11 and pages back; calendar on 12 and tapped 1 gives 1 - 12 = -11 in the
                    // second test and pages forward.
                    if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
                        calendar.lastMonth();
                    } else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();
                    } else {
                        //当前时间戳(时分秒都为 12:12:12)
                        long curTime = TimeUtils.getTimeStampSecond(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd")
                                + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
                        //当前时间减所选日期所得时间差
                        long d = curTime - TimeUtils.getTimeStampSecond(dateFormat
                                + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
                        // With daysLimit 3, d of 0, 86400 or 172800 (today, yesterday, the day
                        // before) is accepted; a future day (-86400 or less) or one three or more
                        // days back is ignored and the popup stays open. On a pick, date changes
                        // and GetData reloads page 1 for it.
                        if (d <= (daysLimit - 1) * 86400 && d > -86400) {
                            calendar.removeAllBgColor();
                            calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                            date = dateFormat;
                            tvDate.setText(date);
                            dismiss();
                            myHandler.sendEmptyMessage(GetData);
                        }
                    }
                }
            });
            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                @Override
                public void onCalendarDateChanged(int year, int month) {
                    // Keeps the month header in step whenever the calendar pages, by arrow or by
                    // tapping an adjacent month's day.
                    popupwindow_calendar_month.setText(year + "年" + month + "月");
                }
            });
            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
            popupwindow_calendar_last_month.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            calendar.lastMonth();
                        }
                    });
            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
            popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.nextMonth();
                }
            });

            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only closes the popup; a day takes effect only when
                    // tapped in the calendar.
                    PopupWindows.this.dismiss();
                }

            });
        }
    }
}
