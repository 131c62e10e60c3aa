/*
 * Shows a lock's recorded video events for one day, twelve per page, in a two-column list with
 * pull-to-refresh and load-more, and lets the user pick the day from a calendar popup. onCreate
 * works out the device role from the bid extra, builds the list, prepares the picture cache folder
 * and prunes expired cache folders before it requests page 1 for today. Each request's callback
 * either replaces or extends the static events list, marks the first event of each day, and asks
 * myHandler to notify the adapter. myHandler also shows the loading dialog when a reply is slow
 * and reloads page 1 after a calendar pick.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.bririvio.intelligent.adapter.BrivaroAlarmRecordAdapter;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrivaroAlarmRecordListActivity extends BaseActivity {
    private static final String TAG = BrivaroAlarmRecordListActivity.class.getName();

    private XRecyclerView xrvRecord;
    private LinearLayout llRecordEmpty;
    private TextView tvDate;// 存放时间的TextView

    /**
     * Screen size read once in onCreate; kept static so other classes can read it without holding
     * this activity.
     */
    public static int width;
    public static int height;
    private String url;
    /**
     * One value bounds three things: cache folders older than daysLimit - 1 days are deleted, the
     * calendar shows only that many days, and only days within that window can be picked.
     */
    private int daysLimit = 3;// 显示的时间限制，默认3天,从今天向前推3天

    private String lockId = "";
    private String bid = "";

    /**
     * Static and built in init around the same events list, so any change to that list shows after
     * notifyDataSetChanged.
     */
    public static BrivaroAlarmRecordAdapter adapter;
    public static String videoPicFolder = "";

    /**
     * Static list shared with the adapter; onDestroy empties it, so it never carries data into the
     * next opening of this screen.
     */
    public static ArrayList<EventInfo> events = new ArrayList<>();  //最终数据
    /**
     * Selected day as "yyyy-MM-dd"; sent as dateTime on every request and replaced by a calendar
     * pick.
     */
    String date = null;

    /**
     * Page last requested; onRefresh and a calendar pick reset it to 1, load-more increments it.
     */
    private int pageNo = 1;
    /**
     * Stays at this default unless a buddy with a matching bid is found in onCreate; it is handed
     * to the adapter.
     */
    private int devType = 1008;

    /**
     * Set before every request; the success callback reads it to decide between replacing the list
     * and appending to it.
     */
    private boolean isRefresh = false;
    /**
     * False while a request is pending, true once either callback runs; the delayed WaiteTime
     * message checks it before showing the loading dialog.
     */
    private boolean isGetData = false;

    private DiagAlertDialog dialogTip;

    private FileManager fileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list_new);

        //初始化图片显示
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Today's date from the current time in seconds, used as the first dateTime sent and as
        // the text of tvDate.
        date = TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd");

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        bid = intent.getStringExtra("bid");

        Log.d(TAG, "aliPush: onCreate: lockId = " + lockId);
        Log.d(TAG, "aliPush: onCreate: bid = " + bid);

        // Takes the role of the first buddy whose bid equals the extra; with no buddies or no
        // match devType keeps its default.
        if (BrivaroInfo.buddyInfos != null && BrivaroInfo.buddyInfos.size() > 0) {
            for (int i = 0; i < BrivaroInfo.buddyInfos.size(); i++) {
                if (BrivaroInfo.buddyInfos.get(i).getBid().equals(bid)) {
                    devType = BrivaroInfo.buddyInfos.get(i).getRole();
                    break;
                }
            }
        }

        fileManager = new FileManager(BrivaroAlarmRecordListActivity.this.context);

        initView(BrivaroAlarmRecordListActivity.this, "相册");
        init();

        // 创建图片缓存文件夹
        createBrivaroVideoPicFolder();
        // 删除过期的图片数据
        deleteBrivaroFileCache();
        // Second prune pass over the older folder under the shared storage root, run after the
        // app-specific folder above.
        deleteBrivaroFileCacheOld();

        // First load: replace mode, page 1, today's date.
        isRefresh = true;
        pageNo = 1;
        getRecordList(1, date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Marks the data as received so a pending WaiteTime message cannot open a dialog while
            // the screen closes.
            isGetData = false;

            // events is static, so clearing it here empties what the adapter holds as well.
            if (events != null) {
                events.clear();
            }

            if (adapter != null)
                adapter.notifyDataSetChanged();

            // Dropping queued messages and nulling the handler makes the callbacks' null checks
            // skip later posts.
            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
                myHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建图片缓存文件夹
    private void createBrivaroVideoPicFolder() {
        // External app storage is used when it is mounted or cannot be removed; otherwise the
        // internal files directory takes the same sub-path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            videoPicFolder = context.getExternalFilesDir("/brivaro/videoPic").getPath() + "/";
        } else {
            videoPicFolder = context.getFilesDir().getPath() + "/brivaro/videoPic/";
        }

        try {
            // mkdirs creates any missing parent folders; a failure is only logged, and
            // videoPicFolder keeps the computed path.
            File file = new File(videoPicFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "dev: createBrivaroVideoPicFolder: " + e.getMessage());
        }
    }

    // 删除超过保存天数的移康视频图片缓存文件夹，文件夹名为秒级时间戳
    public void deleteBrivaroFileCache() {
        try {
            // Folder names are read as Unix times in seconds, so the age is this value minus the
            // parsed name.
            long currentTime = System.currentTimeMillis() / 1000;// 当前时间的秒数
            String mBrivaroVideoPicFolder = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                mBrivaroVideoPicFolder = context.getExternalFilesDir("/brivaro/videoPic").getPath() + "/";
            } else {
                mBrivaroVideoPicFolder = context.getFilesDir().getPath() + "/brivaro/videoPic/";
            }
            // Uses the same storage choice as createBrivaroVideoPicFolder, so both methods work on
            // one folder.
            File file = new File(mBrivaroVideoPicFolder);
            if (!file.exists()) {
                file.mkdir();
            }

            // A name that Long.parseLong cannot read throws, and the catch below ends this whole
            // pass.
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                Log.d(TAG, "dev: deleteBrivaroFileCache: 文件夹：" + files[i].getName());
                Log.d(TAG, "dev: deleteBrivaroFileCache: 移康vido文件：" + TimeUtils.getStrTimeNewCommon(files[i].getName(), "yyyy-MM-dd HH:mm:ss"));
                long timeDiffValue = (currentTime - Long.parseLong(files[i].getName()));
                // With daysLimit 3 the cutoff is 86400 * 2 = 172800 seconds, so a folder made
                // 200000 seconds ago is deleted and one made 100000 seconds ago is kept; a name
                // more than 600 seconds in the future is also deleted.
                if (timeDiffValue > 86400 * (daysLimit - 1) || timeDiffValue < -10 * 60) {// 超出保存天数或比当前时间晚10分钟以上
                    File deleteFile = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            || !Environment.isExternalStorageRemovable()) {
                        deleteFile = new File(context.getExternalFilesDir("/brivaro/videoPic").getPath() + "/" + files[i].getName());
                    } else {
                        deleteFile = new File(context.getFilesDir().getPath() + "/brivaro/videoPic/" + files[i].getName());
                    }

                    if (!deleteFile.exists())
                        return;
                    // Files inside are deleted first, one level deep, because File.delete only
                    // removes an empty directory.
                    if (deleteFile.isDirectory()) {
                        String[] children = deleteFile.list();
                        for (int j = 0; j < children.length; j++) {
                            new File(deleteFile, children[j]).delete();
                        }
                    }
                    deleteFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "deleteBrivaroFileCache: " + e.getMessage());
        }
    }

    /**
     * 删除旧存储路径下超过保存天数的移康视频图片缓存文件夹，文件夹名为秒级时间戳
     */
    public void deleteBrivaroFileCacheOld() {
        try {
            long currentTime = System.currentTimeMillis() / 1000;// 当前时间的秒数
            String mBrivaroVideoPicFolder = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                // Same pruning rule as deleteBrivaroFileCache, applied to a folder named after
                // MyApplication.pageName under the shared external or data root.
                mBrivaroVideoPicFolder = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/brivaro/videoPic";
            } else {
                mBrivaroVideoPicFolder = Environment.getDataDirectory().getPath() + "/" + MyApplication.pageName + "/brivaro/videoPic";
            }

            File file = new File(mBrivaroVideoPicFolder);
            if (!file.exists()) {
                file.mkdir();
            }

            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                Log.d(TAG, "dev: deleteBrivaroFileCache: 文件夹：" + files[i].getName());
                Log.d(TAG, "dev: deleteBrivaroFileCache: 移康vido文件：" + TimeUtils.getStrTimeNewCommon(files[i].getName(), "yyyy-MM-dd HH:mm:ss"));
                long timeDiffValue = (currentTime - Long.parseLong(files[i].getName()));
                if (timeDiffValue > 86400 * (daysLimit - 1) || timeDiffValue < -10 * 60) {// 超出保存天数或比当前时间晚10分钟以上
                    File deleteFile = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            || !Environment.isExternalStorageRemovable()) {
                        deleteFile = new File(
                                Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/brivaro/videoPic/" + files[i].getName());
                    } else {
                        deleteFile = new File(Environment.getDataDirectory().getPath() + "/" + MyApplication.pageName + "/brivaro/videoPic/" + files[i].getName());
                    }

                    if (!deleteFile.exists())
                        return;
                    if (deleteFile.isDirectory()) {
                        String[] children = deleteFile.list();
                        for (int j = 0; j < children.length; j++) {
                            new File(deleteFile, children[j]).delete();
                        }
                    }
                    deleteFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "deleteBrivaroFileCache: " + e.getMessage());
        }
    }

    /**
     * 初始化*
     */
    private void init() {

        xrvRecord = (XRecyclerView) findViewById(R.id.xrv_record_list);
        llRecordEmpty = (LinearLayout) findViewById(R.id.ll_record_empty);
        // 获取当前时间

        tvDate = (TextView) findViewById(R.id.tv_alarm_date);
        // date is set in onCreate before init runs; the else branch computes today's date in the
        // same format.
        if (!TextUtils.isEmpty(date)) {
            tvDate.setText(date);
        } else {
            tvDate.setText(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd"));
        }

        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        // The adapter gets the live events list, the bid, DoorBellService.icvss and the role found
        // in onCreate.
        adapter = new BrivaroAlarmRecordAdapter(BrivaroAlarmRecordListActivity.this, events, xrvRecord, bid, DoorBellService.icvss, devType);
        adapter.setFootViewText("我们暂时为您提供3天免费的云存储");
        xrvRecord.setAdapter(adapter);

        // Two columns per row; the span lookup below lets the header and footer rows fill both.
        GridLayoutManager requestLayoutManager = new GridLayoutManager(BrivaroAlarmRecordListActivity.this, 2);

        xrvRecord.setLayoutManager(requestLayoutManager);
        requestLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // XRecyclerView puts a refresh header at position 0 and the footer after the
                // items, so with 5 events positions 0 and 6 span 2 columns while 1 to 5 take one
                // each.
                return position == 0 || position == events.size() + 1 ? 2 : 1;
            }
        });

        initRefreshView();

        // 弹出日期选择
        tvDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupWindows popupWindows = new PopupWindows(BrivaroAlarmRecordListActivity.this, tvDate);
            }
        });
    }

    /**
     * Message codes for myHandler; WaiteTime is a code, not a delay, since the delay is passed
     * separately as 500 ms.
     */
    private final int NoMoreData = 100;
    private final int GetData = NoMoreData + 1;
    private final int NotifyData = NoMoreData + 2;
    private final int WaiteTime = 900;

    /**
     * 初始化XRefreshView*
     */
    private void initRefreshView() {
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo, date);
                // Called right after getRecordList, without waiting for its callback, so the pull
                // indicator closes before the data arrives.
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageNo goes up before the request and is rolled back if the request fails with a
                // network error, so the next load asks for that page again.
                pageNo++;
                isRefresh = false;
                getRecordList(pageNo, date);
                xrvRecord.loadMoreComplete();
            }
        });

    }

    private String timeTemp = "";

    /**
     * The load-more branch sets this from whether a page came back empty; the refresh branch
     * resets it to true.
     */
    private boolean isHasData = true;    //是否有更多数据，默认认为有，后期如果获取不到就认为没有更多数据了

    private void getRecordList(final int pageNo, String dateTime) {
        Log.d(TAG, "getRecordList: pageNo = " + pageNo);

        // Clear the flag before scheduling the check, so the message sent 500 ms later shows the
        // loading dialog only if no callback has run yet.
        isGetData = false;
        if (myHandler != null) myHandler.sendEmptyMessageDelayed(WaiteTime, 500);

        url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/v2/videoEvent";

        Map<String, String> map = new HashMap<String, String>();

        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(BrivaroAlarmRecordListActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        map.put("pageSize", "12");
        map.put("pageNo", "" + pageNo);
        map.put("dateTime", dateTime);

        // Exactly one of myResponse or myOnError runs for this request; both dismiss the progress
        // dialog and set isGetData.
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                try {
                    Gson gson = new Gson();
                    EventBean bean = gson.fromJson(response, EventBean.class);
                    // Only code 200 changes the list; 40002 leads to the re-login dialog and other
                    // codes show a message looked up through ErrorCode.
                    if (bean.getCode() == 200) {
                        timeTemp = "";
                        // Replace mode: empty the list and notify at once so the old rows
                        // disappear even if the reply has no data.
                        if (isRefresh) {
                            isHasData = true;
                            if (events != null) {
                                events.clear();
                                if (myHandler != null)
                                    myHandler.sendEmptyMessage(NotifyData);
                            }

                            if (bean.getData() == null) {
                                llRecordEmpty.setVisibility(View.VISIBLE);
                            } else {
                                events.addAll(bean.getData());

                                if (null != events) {
                                    if (events.size() > 0) {
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // Each event whose formatted time has new first ten
                                        // characters gets setShowDate(true); for events on day A,
                                        // A, B the flags are true, false, true.
                                        for (int i = 0; i < events.size(); i++) {
                                            if (i == 0) {
                                                // 第一条数据得判断
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                events.get(0).setShowDate(true);
                                            } else {
                                                // 得时间拿出来判断，去除重复的天
                                                String date = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                if (date.equals(timeTemp)) {
                                                    events.get(i).setShowDate(false);
                                                } else {
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                    events.get(i).setShowDate(true);
                                                }
                                            }
                                        }
                                    } else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (myHandler != null)
                                        myHandler.sendEmptyMessage(NotifyData);
                                } else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {    // 增加更多数据
                            // Append mode adds the page to the end; a null data field leaves the
                            // list and empty view as they were.
                            if (bean.getData() != null) {
                                if (bean.getData().size() > 0) {
                                    isHasData = true;
                                } else {   // 不再有更多数据了
                                    isHasData = false;
                                }
                                events.addAll(bean.getData());
                                if (null != events) {
                                    if (events.size() > 0) {
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // The whole list is walked again after appending, so a day
                                        // continuing from the previous page keeps its header only
                                        // on its first event.
                                        for (int i = 0; i < events.size(); i++) {
                                            if (i == 0) {
                                                // 第一条数据得判断
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                events.get(0).setShowDate(true);
                                            } else {
                                                // 得时间拿出来判断，去除重复的天
                                                String date = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                if (date.equals(timeTemp)) {
                                                    events.get(i).setShowDate(false);
                                                } else {
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                    events.get(i).setShowDate(true);
                                                }
                                            }
                                        }
                                    } else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (myHandler != null)
                                        myHandler.sendEmptyMessage(NotifyData);
                                } else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse:getRecordList: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String call) {
                Log.d(TAG, "myOnError:" + call);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                // Rolls back only when this failed page is still the current one; if a refresh
                // reset pageNo to 1 in the meantime, it is left alone.
                if (pageNo > 1 && BrivaroAlarmRecordListActivity.this.pageNo == pageNo) {
                    BrivaroAlarmRecordListActivity.this.pageNo--;
                }
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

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

    // token过期跳转登录界面
    private void tokenFail() {
        // Flags the stored login as ended and clears the scanned lock id before going back to
        // FirstActivity, then finishes this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);

        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(BrivaroAlarmRecordListActivity.this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the main thread, so adapter notifications and dialogs started from network callbacks
     * go through here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int m = msg.what;

            // Arrives 500 ms after a request starts; the dialog shows only when no callback has
            // set isGetData by then.
            if (m == WaiteTime) {
                if (!isGetData) {
                    MyProgressDialog.showProgressDialog(BrivaroAlarmRecordListActivity.this.context, "");
                }
            } else if (m == NoMoreData) {
                showToast("没有更多数据");
            } else if (m == GetData) {
                // Sent after a calendar pick: reload the first page of the newly chosen date in
                // replace mode.
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo, date);
            } else if (m == NotifyData) {
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            super.handleMessage(msg);
        }
    };

    // 日历选择弹窗
    public class PopupWindows extends PopupWindow {
        /**
         * Building the popup also shows it at the bottom of parent, so the caller does not have to
         * keep the instance.
         */
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Fills the screen with a translucent dark background; focusable and outside-touchable
            // let a tap outside close it.
            setBackgroundDrawable(new ColorDrawable(0x4d000000));
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final TextView popupwindow_calendar_month = (TextView) view
                    .findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view
                    .findViewById(R.id.popupwindow_calendar);
            Button popupwindow_calendar_bt_enter = (Button) view
                    .findViewById(R.id.popupwindow_calendar_bt_enter);
            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
                    + calendar.getCalendarMonth() + "月");

            // Opens on the month of the selected date: the year is the text before the first dash
            // and the month the text between the first and last dash.
            if (BrivaroAlarmRecordListActivity.this.date != null) {
                int year = Integer.parseInt(BrivaroAlarmRecordListActivity.this.date.substring(0, BrivaroAlarmRecordListActivity.this.date.indexOf("-")));
                int month = Integer.parseInt(BrivaroAlarmRecordListActivity.this.date.substring(BrivaroAlarmRecordListActivity.this.date.indexOf("-") + 1, BrivaroAlarmRecordListActivity.this.date.lastIndexOf("-")));
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                calendar.showCalendarLimitDays(year, month, daysLimit);
                calendar.setCalendarDayBgColor(BrivaroAlarmRecordListActivity.this.date,
                        R.drawable.calendar_date_focused);
            }
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
                @Override
                public void onCalendarClick(int row, int col, String dateFormat) {
                    int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                            dateFormat.lastIndexOf("-")));

                    // A month difference of 1 or -11, the latter covering the January/December
                    // wrap, means the tapped cell belongs to a neighbouring month, so the grid
                    // only moves there.
                    if (calendar.getCalendarMonth() - month == 1//点击了上个月的日期
                            || calendar.getCalendarMonth() - month == -11) {
                        calendar.lastMonth();
                    } else if (month - calendar.getCalendarMonth() == 1 //点击了下个月的日期
                            || month - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();
                    } else {
                        // 时间戳
                        final long timestamp = TimeUtils.getTimeStampSecond(TimeUtils
                                        .getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd") + " 12:12:12",
                                "yyyy-MM-dd HH:mm:ss");

                        long clickDayTimestamp = TimeUtils.getTimeStampSecond(dateFormat + " 12:12:12",
                                "yyyy-MM-dd HH:mm:ss");
                        // 只允许选择保存天数范围内的日期
                        if ((timestamp - clickDayTimestamp) <= 86400 * (daysLimit - 1)
                                && (timestamp - clickDayTimestamp) > -86400) {
                            //清除已经选择过的日期
                            calendar.removeAllBgColor();
                            calendar.setCalendarDayBgColor(dateFormat,
                                    R.drawable.calendar_date_focused);
                            // The new date is stored before GetData is sent, because the handler
                            // reads the date field when it reloads.
                            date = dateFormat;
                            tvDate.setText(date);
                            dismiss();//dismiss弹窗
                            if (myHandler != null)
                                myHandler.sendEmptyMessage(GetData);
                        }
                    }
                }
            });

            calendar
                    .setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                        public void onCalendarDateChanged(int year, int month) {
                            popupwindow_calendar_month.setText(year + "年" + month + "月");
                        }
                    });
            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_last_month);
            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_next_month);
            popupwindow_calendar_last_month
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            calendar.lastMonth();
                        }
                    });
            popupwindow_calendar_next_month
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            calendar.nextMonth();
                        }
                    });
            // The confirm button only closes the popup; a new date is applied only by tapping a
            // day inside the allowed range.
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
