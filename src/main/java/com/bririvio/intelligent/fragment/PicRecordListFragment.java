/*
 * Shows a paged two-column grid of image event records for one lock and one chosen day. The
 * records come from the server and are kept in the static events list that the adapter renders.
 * The day starts as today and can be changed through a calendar popup limited to a window of
 * daysLimit days. Each day change or pull-to-refresh reloads page 1, and load-more appends the
 * next page of 12. A Handler carries message codes that refresh the adapter, reload the list or
 * show a delayed progress dialog. Video thumbnails are cut on a lazily created thread pool, stored
 * in the matching event and saved to disk, and a cache cleaner removes day folders outside the
 * same window.
 */
package com.bririvio.intelligent.fragment;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.PhotoAlbumActivity;
import com.bririvio.intelligent.adapter.PicRecordAdapter;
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

public class PicRecordListFragment extends Fragment {
    private static final String TAG = PicRecordListFragment.class.getName();
    /**
     * Created on the first getThreadPool call and set back to null by cancelTask, so a later call
     * builds a fresh pool.
     */
    private ExecutorService mImageThreadPool = null;
    private XRecyclerView xrvRecord;
    /**
     * Static, so the adapter and the list it shows are reachable without a fragment instance;
     * initView replaces the adapter each time the view is built.
     */
    public static PicRecordAdapter adapter;
    private LinearLayout llRecordEmpty;
    private Activity mActivity;
    /**
     * Width of the day window: a day is accepted when it is today or up to daysLimit - 1 days
     * back, both in the calendar popup and in deleteFileCache.
     */
    private int daysLimit = 15;//照片查询天数

    /**
     * Selected day as yyyy-MM-dd; sent as dateTime with every list request and parsed by the
     * calendar popup to pick the month it opens on.
     */
    String date = null;
    private TextView tvDate;
    /**
     * Next page to request; starts at 1, is incremented by load-more and is moved back by
     * rollBackPageNo when that page fails.
     */
    private int pageNo = 1;
    /**
     * True when the next reply should replace the list, false when it should be appended to it.
     */
    private boolean isRefresh = false;
    public static int width, height;//屏幕宽高
    /**
     * Backing list shared with the adapter; it is changed in place with clear and addAll, not
     * replaced, so the adapter keeps seeing the same list object.
     */
    public static ArrayList<EventInfo> events = new ArrayList<>();
    private Toast result;
    /**
     * Set false when a request is sent and true when a reply or error arrives; the delayed
     * WaiteTime message reads it to decide whether the progress dialog is still needed.
     */
    private boolean isGetData = false;//请求是否已返回
    private final int NoMoreData = 100;//没有更多数据
    private final int GetData = 101;//重新请求列表
    private final int NotifyData = 102;//刷新列表
    /**
     * Used as a message code, not as a duration; the actual delay is the 500 ms passed in
     * getRecordList.
     */
    private final int WaiteTime = 900;//请求等待时间
    private DiagAlertDialog dialogTip;
    private FileManager fileManager;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that creates the
     * fragment; pool threads post NotifyData here so adapter updates run on that thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NoMoreData:
                    showToast("没有更多数据");
                    break;
                case GetData:
                    // Reload after a new day is picked in the popup: back to page 1 in replace
                    // mode.
                    isRefresh = true;
                    pageNo = 1;
                    getRecordList(pageNo, date);
                    break;
                case NotifyData:
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Arrives 500 ms after a request starts; the dialog is shown only if no reply has
                // come by then, so fast replies never flash it. Both reply callbacks dismiss it.
                case WaiteTime:
                    if(!isGetData) {
                        MyProgressDialog.showProgressDialog(getActivity(), "");
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    public PicRecordListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Screen size goes into the static fields before initView creates the adapter.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        width = d.getWidth();
        height = d.getHeight();
        // Current epoch seconds formatted as today's yyyy-MM-dd, the default day to query.
        date = TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd");
        // Must exist before any thumbnail task runs, since getVideoThumbnail saves each frame
        // through it.
        fileManager = new FileManager(getActivity());
        initView(view);
        // First load uses page 1 in replace mode, the same state a pull-to-refresh sets.
        isRefresh = true;
        pageNo = 1;
        getRecordList(1, date);
    }

    @Override
    public void setUserVisibleHint(boolean isUserHint) {
        super.setUserVisibleHint(isUserHint);
        Log.d(TAG, "myResponse: setUserVisibleHint: 图片列表 "+isUserHint);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Keeps the host from the Activity overload of onAttach; onDetach clears it so the fragment
     * stops holding the activity once detached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PicRecordListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PicRecordListFragment");
    }

    /**
     * Clears the static list and notifies the adapter so no old records remain for the next
     * instance, removes every pending handler message, sets the handler to null and then stops the
     * thumbnail tasks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            isGetData = false;
            if (events != null) {
                events.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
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


    /**
     * Uses the app-specific external VideoImage directory when external storage is mounted or not
     * removable, otherwise a VideoImage folder under internal files; mkdir creates only the last
     * level of the path.
     */
    private void createVideoImageFolder() {
        try {
            String rootpath;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                rootpath = getActivity().getExternalFilesDir("/VideoImage").getPath();
            } else {
                rootpath = getActivity().getFilesDir().getPath() + "/VideoImage";
            }

            File pathFile = new File(rootpath);
            if (!pathFile.exists()) {
                pathFile.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "createVideoImageFolder: " + e.getMessage());
        }
    }

    /**
     * Each child of VideoImage is taken as a day folder named yyyy-MM-dd. Today and the folder day
     * are both pinned to 12:12:12 before subtracting, so the difference counts days, not hours
     * within a day. With daysLimit 15 the cutoff is 14 * 86400 = 1209600 seconds: 14 days back
     * gives exactly 1209600 and is kept, 15 days back gives 1296000 and is removed, and one day
     * ahead gives -86400 and is also removed.
     */
    public void deleteFileCache() {
        try {
            //获取当天时间戳
            long curSecond = TimeUtils.getTimeStampSecond(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd") + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
            String rootpath;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                rootpath = getActivity().getExternalFilesDir("/VideoImage").getPath();
            } else {
                rootpath = getActivity().getFilesDir().getPath() + "/VideoImage";
            }

            File pathFile = new File(rootpath);
            if (!pathFile.exists()) {
                pathFile.mkdir();
            }
            // listFiles runs after the mkdir above has made sure the folder exists.
            File pathFiles[] = pathFile.listFiles();

            File file;
            for (int i = 0; i < pathFiles.length; i++) {
                Log.d(TAG, "iot: deleteFile: 文件夹：" + pathFiles[i].getName());
                //当前时间戳减以前时间戳天数
                long subSeconds = curSecond - TimeUtils.getTimeStampSecond(pathFiles[i].getName() + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
                //超出保留天数或晚于今天
                if (subSeconds > (daysLimit - 1) * 24 * 3600 || subSeconds <= -24 * 3600) {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                        file = new File(getActivity().getExternalFilesDir("/VideoImage").getPath() + "/" + pathFiles[i].getName());
                    } else {
                        file = new File(getActivity().getFilesDir().getPath() + "/VideoImage/" + pathFiles[i].getName());
                    }
                    // A missing folder ends the whole method, not just this iteration, so folders
                    // later in the array are not checked on that call.
                    if (!file.exists()) return;
                    // File.delete removes a folder only when it is empty, so the files inside are
                    // deleted first.
                    if (file.isDirectory()) {//删除文件夹里面的所有文件
                        String[] children = file.list();
                        for (int j = 0; j < children.length; j++) {
                            new File(file, children[j]).delete();
                        }

                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "deleteFileCache: " + e.getMessage());
        }
    }

    private void initView(View mRootView) {
        xrvRecord = (XRecyclerView) mRootView.findViewById(R.id.xrv_record_list);
        llRecordEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_record_empty);
        tvDate = mRootView.findViewById(R.id.tv_alarm_date);
        if (!TextUtils.isEmpty(date))
            tvDate.setText(date);
        else
            tvDate.setText(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd"));
        // Pull-down reloads page 1 and reaching the end appends the next page; both are wired in
        // initRefreshView.
        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        adapter = new PicRecordAdapter(getActivity(), events, xrvRecord);
        adapter.setFootViewText("我们暂时为您免费提供3天视频云存储\n和15天照片云存储");
        xrvRecord.setAdapter(adapter);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        xrvRecord.setLayoutManager(manager);
        // XRecyclerView places its refresh header at position 0 and a footer after the items. With
        // 4 events the items sit at positions 1 to 4 and the footer at 5, so positions 0 and 5
        // span both columns and the items take one column each.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //头部和尾部占满一行
                if (position == 0 || position == events.size()+1) {
                    return 2; //该行占2列
                } else {
                    return 1; //该行只占1列
                }
            }
        });

        initRefreshView();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup shows itself from its own constructor, so no reference to it is kept
                // here.
                new PopupWindows(getActivity(), tvDate);
            }
        });
    }

    private void initRefreshView() {
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // refreshComplete runs right after the request is sent, so the header closes
                // before the reply arrives; the list updates later through NotifyData.
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo, date);
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request is sent; rollBackPageNo undoes the
                // step if that request fails.
                pageNo += 1;
                isRefresh = false;
                getRecordList(pageNo, date);
                xrvRecord.loadMoreComplete();
            }
        });
    }

    private String timeTemp = "";

    /**
     * Example: load-more moves pageNo to 3 and page 3 fails, so pageNo returns to 2 and the next
     * load-more asks for page 3 again. Page 1 is never rolled back, and if a refresh has already
     * reset pageNo to 1, the field no longer equals 3 and is left alone.
     */
    private void rollBackPageNo(int failedPageNo) {
        if (failedPageNo > 1 && pageNo == failedPageNo) {
            pageNo = failedPageNo - 1;
        }
    }

    /**
     * The pageNo parameter shadows the field; the callbacks hand the requested page to
     * rollBackPageNo, which compares it with the field.
     */
    private void getRecordList(int pageNo, String date) {
        Log.d(TAG, "getRecordList: pageNo = " + pageNo);
        isGetData = false;
        // Schedules the delayed progress dialog; it is skipped if isGetData turns true within 500
        // ms.
        myHandler.sendEmptyMessageDelayed(WaiteTime, 500);
        String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/image";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        map.put("phoneType", "3");
        // Phone number and token come from shared preferences and are sent as empty strings when
        // they were never stored.
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        map.put("lockId", PhotoAlbumActivity.lockId);
        map.put("pageSize", "12");
        map.put("pageNo", (pageNo + ""));
        map.put("dateTime", date);

        // Each reply lands in one of the two callbacks, and both dismiss the progress dialog and
        // set isGetData so a pending WaiteTime message no longer shows it.
        HttpRequest.postCommon(getActivity(), url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                MyProgressDialog.dismissProgressDialog(getActivity());
                isGetData = true;
                try {
                    EventBean bean = new Gson().fromJson(response, EventBean.class);
                    if (bean.getCode() == 200) {// 成功
                        timeTemp = "";
                        // Replace mode clears the list and notifies the adapter at once, then
                        // refills it; a null data field leaves the list empty and shows the empty
                        // view.
                        if (isRefresh) {
                            isHasData = true;
                            if (events != null) {
                                events.clear();
                                myHandler.sendEmptyMessage(NotifyData);
                            }
                            if (bean.getData() == null) {
                                llRecordEmpty.setVisibility(View.VISIBLE);
                            } else {
                                events.addAll(bean.getData());
                                if (events != null) {
                                    if (events.size() > 0) {
                                        llRecordEmpty.setVisibility(View.GONE);
                                    } else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    myHandler.sendEmptyMessage(NotifyData);
                                } else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Append mode ignores a null data field. Otherwise the page is added,
                            // and the empty view follows the total list size, not the page size,
                            // so an empty later page keeps earlier records on screen.
                            if (bean.getData() != null) {
                                if (bean.getData().size() > 0) {
                                    // Records whether this page returned any rows.
                                    isHasData = true;
                                } else {
                                    isHasData = false;
                                }
                                events.addAll(bean.getData());
                                if (events != null) {
                                    if (events.size() > 0) {
                                        llRecordEmpty.setVisibility(View.GONE);
                                    } else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    myHandler.sendEmptyMessage(NotifyData);
                                } else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {// 失败
                        // Any non-200 code steps the page number back so the same page can be
                        // requested again.
                        rollBackPageNo(pageNo);
                        // Code 40002 opens the re-login dialog; every other non-200 code is mapped
                        // by ErrorCode to a string resource and shown as a toast.
                        if (bean.getCode() == 40002) {//token失效
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(bean
                                    .getCode()));
                        }
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is only logged; the page number is not stepped
                    // back in that case.
                    e.printStackTrace();
                    Log.d(TAG, "myResponse:" + "getRecordList: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String str) {
                Log.d(TAG, "myOnError:" + str);
                MyProgressDialog.dismissProgressDialog(getActivity());
                isGetData = true;
                rollBackPageNo(pageNo);
                // The toast is skipped when there is no host, since showToast needs the activity
                // to inflate its layout.
                if (getActivity() == null) return;
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    /* token失效》重新登录 */
    private void showTipTokenFail() {
        // Kept in a field so the OK handler can dismiss it before moving on to tokenFail.
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getActivity().getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /*  跳转登录页面 */
    private void tokenFail() {
        // Marks the user as logged out and clears the scanned lock id, then opens FirstActivity
        // and finishes the host so it is not returned to.
        SharedPreference.getInstance().saveBoolean(getActivity(), "isQuitLogin", true);//是否处于退出登录状态
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(getActivity(), FirstActivity.class));
        getActivity().finish();
    }

    private boolean isHasData = true;

    public interface OnFrameImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String path);
    }

    /**
     * The thumbnail is delivered by storing it in events.get(position) and posting NotifyData. The
     * returned value is always null.
     */
    public Bitmap cutVideoFrameImage(final String videoPath, final int position, final OnFrameImageLoaderListener listener) {
        // Runs on a pool thread; getVideoThumbnail does all the work and posts NotifyData itself,
        // so nothing is handed back here.
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getVideoThumbnail(videoPath, position);
                if (bitmap == null) {
                }
            }
        });
        return null;
    }

    /**
     * On SDK 14 and above the source is set through the overload that takes a header map, passed
     * an empty one. getFrameAtTime with no time returns a frame the retriever chooses. A null
     * frame leaves the event unchanged and nothing is saved.
     */
    private Bitmap getVideoThumbnail(final String videoPath, final int position) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(videoPath, new HashMap());
            } else {
                retriever.setDataSource(videoPath);
            }
            //获取此帧的位图
            bitmap = retriever.getFrameAtTime();

            if (bitmap != null) {
                // position must still be a valid index into events when the task runs. This runs on a
                // pool thread while the list may be refreshed on the main thread.
                events.get(position).setBitmap(bitmap);
                // The file name comes from formatVideoUrl, and the file is grouped under the
                // currently selected date.
                fileManager.saveBitmap(videoPath, formatVideoUrl(videoPath), bitmap, date);
                myHandler.sendEmptyMessage(NotifyData);
            }
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
            ex.printStackTrace();
        } finally {
            // release runs whether or not a frame was read; its checked IOException is rethrown
            // unchecked.
            try {
                retriever.release();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        return bitmap;
    }

    /**
     * 格式化
     */
    public static String formatVideoUrl(String url) {
        // The class [\^\W] removes every caret and every character that is not a letter, digit or
        // underscore, so "a/b_c.mp4" becomes "ab_cmp4.jpeg".
        return url.replaceAll("[\\^\\W]", "") + ".jpeg";
    }

    /**
     * Builds a fixed pool of 15 threads on first use, re-checking inside a lock on
     * ExecutorService.class so that concurrent first calls share one pool.
     */
    public ExecutorService getThreadPool() {
        if (null == mImageThreadPool) {
            synchronized (ExecutorService.class) {
                if (null == mImageThreadPool) {
                    mImageThreadPool = Executors.newFixedThreadPool(15);
                }
            }
        }
        return mImageThreadPool;
    }

    /**
     * 取消正在执行的任务
     */
    public synchronized void cancelTask() {
        // shutdownNow interrupts running tasks and drops queued ones; setting the field to null
        // lets getThreadPool start a new pool later.
        if (null != mImageThreadPool) {
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }

    private void showToast(String msg) {
        if (result == null) {
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(msg);
        // Each call inflates the rounded layout into a new Toast and cancels the previous one
        // first, so a new message replaces the one on screen instead of queuing behind it.
        result.cancel();
        result = new Toast(getActivity());
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * Works like the String version but looks up the text from a string resource id.
     */
    public void showToast(int msgRes) {
        if (result == null) {
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(getActivity().getResources().getString(msgRes));
        result.cancel();
        result = new Toast(getActivity());
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * 选择日期控件
     */
    public class PopupWindows extends PopupWindow {
        /**
         * Shows a full-screen popup with a translucent backdrop over parent at once, then wires up
         * the calendar; outside-touchable with a background lets a tap outside the content close
         * it.
         */
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar_fragment, null);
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
            Button btEnter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            // The label starts with the calendar's own month and is overwritten below when a day
            // is already selected.
            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
            if (date != null) {
                // For a value shaped yyyy-MM-dd, the year is the text before the first dash and
                // the month is the text between the first and last dash, so "03" parses to 3.
                int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
                int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                calendar.showCalendarLimitDays(year, month, daysLimit);
                calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
            }
            // 监听所选中的日期
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

                public void onCalendarClick(int row, int col, String dateFormat) {
                    // The month is read from the tapped day the same way. The grid also shows days
                    // of the neighbouring months: a month one below the shown one, or 12 while
                    // January is shown (1 - 12 = -11), pages back; a month one above, or 1 while
                    // December is shown, pages forward; only days of the shown month are picked.
                    int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                    if (calendar.getCalendarMonth() - month == 1//点击的是上个月的日期
                            || calendar.getCalendarMonth() - month == -11) {
                        calendar.lastMonth();
                    } else if (month - calendar.getCalendarMonth() == 1 //点击的是下个月的日期
                            || month - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();
                    } else {
                        //获取当天时间戳
                        long curSecond = TimeUtils.getTimeStampSecond(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis() / 1000), "yyyy-MM-dd") + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
                        //当前时间戳减以前时间戳天数
                        long subSeconds = curSecond - TimeUtils.getTimeStampSecond(dateFormat + " 12:12:12", "yyyy-MM-dd HH:mm:ss");
                        //大于天数
                        if (subSeconds > (daysLimit - 1) * 24 * 3600 || subSeconds <= -24 * 3600) {
                            // Uses the same window as deleteFileCache: with daysLimit 15, today
                            // and up to 14 days back are accepted, while 15 days back or any later
                            // day returns here without changing the selection.
                            return;
                        }
                        calendar.removeAllBgColor();
                        calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                        date = dateFormat;
                        tvDate.setText(date);
                        dismiss();
                        // Posting GetData reloads page 1 for the new day through the handler.
                        myHandler.sendEmptyMessage(GetData);

                    }

                }

            });
            // 监听当前月份
            calendar.setOnCalendarDateChangedListener(new
                                                              KCalendar.OnCalendarDateChangedListener() {

                                                                  // Keeps the header label in step whenever the shown
                                                                  // month changes, whether through the arrows or by
                                                                  // tapping a day of a neighbouring month.
                                                                  public void onCalendarDateChanged(int year, int month) {
                                                                      popupwindow_calendar_month.setText(year + "年" + month + "月");
                                                                  }

                                                              });
            RelativeLayout popupwindowCalendarLastMonth = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_last_month);
            popupwindowCalendarLastMonth.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    calendar.lastMonth();
                }
            });

            RelativeLayout popupwindowCalendarNextMonth = (RelativeLayout) view
                    .findViewById(R.id.popupwindow_calendar_next_month);
            popupwindowCalendarNextMonth.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    calendar.nextMonth();
                }
            });
            btEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only closes the popup; picking a day has already started
                    // the reload.
                    dismiss();
                }
            });
        }
    }
}
