/*
 * Shows a date-filtered grid of lock alarm snapshots for one device, with a footer line about
 * cloud storage status and a popup calendar for picking the day. Data comes from one of two
 * sources, chosen by whether XMMoreLockRecordActivity.lockType contains "-YW-V8": an HTTP record
 * list from the app server, or a device alarm search through DevAlarmInfoManager followed by an
 * HTTP call that fetches event types by alarm id. Both paths fill alarmMsgList (plus list or
 * events) and then notify AlarmMsgAdapter, which reads those fields directly while binding rows. A
 * Handler delivers the delayed progress dialog, toasts and the reload posted from the calendar.
 * Tapping a tile opens a big-picture or video screen, and bitmaps are cached in
 * MyApplication.cacheXMAlbumPic by alarm id.
 */
package com.bririvio.intelligent.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BrivaroAlarmRecordListActivity;
import com.bririvio.intelligent.activity.LookCatEyeBigImgActivity;
import com.bririvio.intelligent.activity.preview.PreviewVideoV2Activity;
import com.bririvio.intelligent.activity.xm.XMLookBigPicActivity;
import com.bririvio.intelligent.activity.xm.XMMoreLockRecordActivity;
import com.bririvio.intelligent.bean.EventAlarmIdBean;
import com.bririvio.intelligent.bean.EventAlarmIdInfo;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.tools.GlideRotateTransformation;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.MsgContent;
import com.lib.sdk.bean.alarm.AlarmGroup;
import com.lib.sdk.bean.alarm.AlarmInfo;
import com.manager.device.alarm.DevAlarmInfoManager;
import com.manager.image.BaseImageManager;
import com.manager.image.CloudImageManager;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMLockAlbumFragment extends Fragment implements View.OnClickListener {
    String TAG = XMLockAlbumFragment.class.getName();
    /**
     * Selected day as "yyyy-MM-dd". It is compared with curDate to decide whether a load is for
     * today, and dealWithAlarmInfo matches it as a substring of alarm start times.
     */
    String date = null; //保存时间
    /**
     * Today's date as "yyyy-MM-dd", captured once in onViewCreated and not refreshed afterwards,
     * so a view kept open past midnight still treats the earlier day as today.
     */
    String curDate = null; //当前时间
    /**
     * Static, so shared by every instance of this fragment. An empty value makes initView show the
     * free-storage footer text instead of checking expireStamp.
     */
    public static String packageName = ""; //套餐名称
    /**
     * Compared against System.currentTimeMillis() in initView, so it is read as milliseconds.
     */
    public static long expireStamp;	//过期时间
    /**
     * Limits the calendar selection: with 3, only today and the two previous days pass the check
     * in PopupWindows.
     */
    public static int daysLimit = 3;  //云存储天数  使用是当前时间往前的天数
    private XRecyclerView xrvXMAlbum;
    /**
     * Rows of the grid, indexed directly by the adapter and the tile click handler. It is null
     * until the first load, and while it is null or empty the adapter reports zero items.
     */
    private List<AlarmInfo> alarmMsgList;
    /**
     * Every device alarm newer than the bind time, on any day. Its ids are sent to
     * getLockEventList, while only the selected day's subset goes into alarmMsgList.
     */
    private List<AlarmInfo> alarmMsgListAll;
    private CloudImageManager cloudImageManager;
    /**
     * Created lazily in the AlarmMsgAdapter constructor and then shared by every row bind, so any
     * transform added to it stays on it for later binds.
     */
    private RequestOptions requestOptions;
    private DevAlarmInfoManager devAlarmInfoManager; //雄迈云报警获取
    private LinearLayout llXMAlbumEmpty; //界面布局
    private AlarmMsgAdapter adapter; //适配器
    private ImageView ivAlarm;
    private TextView tvDate;
    private Activity mActivity; //activity

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater .inflate(R.layout.fragment_xm_album, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TimeUtils is given seconds, hence the division by 1000. Both fields start as the same
        // day, so the first refresh and any GetData message take the "today" branch.
        date = TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis()/1000), "yyyy-MM-dd");
        curDate = TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis()/1000), "yyyy-MM-dd");
        // The search callback dismisses the progress dialog that getXMAlbumData opened and hands
        // the groups to dealWithAlarmInfo.
        devAlarmInfoManager= new DevAlarmInfoManager(new DevAlarmInfoManager.OnAlarmInfoListener() {
            @Override
            public void onSearchResult(List<AlarmGroup> alarmGroupList) {
                Log.d(TAG, "xiongmai: myResponse: onSearchResult: " + new Gson().toJson(alarmGroupList));
                MyProgressDialog.dismissProgressDialog(mActivity);
                dealWithAlarmInfo(alarmGroupList);
            }

            @Override
            public void onDeleteResult(boolean s, Message message, MsgContent msgContent, List<AlarmInfo> alarmInfos) {
                if(s && alarmInfos!=null){
                    for(AlarmInfo alarmInfo : alarmInfos){
                    }
                }
            }
        });

        // Downloads go under MyApplication.PATH_PHOTO. The device id has to be set here before
        // showPicture or getXMBigPic call downloadImage.
        cloudImageManager = new CloudImageManager(MyApplication.PATH_PHOTO);//实例化ImageManager
        cloudImageManager.setDevId(XMMoreLockRecordActivity.devId);//设置当前操作的设备
        cloudImageManager.setOnImageManagerListener(new BaseImageManager.OnImageManagerListener() {
            @Override
            public void onDeleteResult(boolean b, int i) {
            }

            @Override
            public void onDownloadResult(boolean b, String s, Bitmap bitmap, int i, int i1) {
            }
        });
        Log.d(TAG, "devA: onViewCreated: ");
        // initView must run before any load starts, because the load callbacks notify the adapter
        // and toggle llXMAlbumEmpty, and both are created in initView.
        initView(view);
        //雄迈相册界面
        if(!TextUtils.isEmpty(XMMoreLockRecordActivity.lockType) && XMMoreLockRecordActivity.lockType.toUpperCase().contains("-YW-V8")){
            // Page 1 makes getRecordList create its lists and clear events before appending.
            pageNo = 1;
            getRecordList(curDate);
        }else {
            getXMAlbumData(true);
        }
    }

    //切换fragment时执行
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Rebinds every row when the page becomes visible, so the tiles reflect whatever the lists
        // hold now.
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "devA: myResponse: setUserVisibleHint: 相册记录 " + isVisibleToUser);
        if(isVisibleToUser){
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so the analytics time for this page covers only the
        // time it is resumed.
        MobclickAgent.onPageStart("XMLockAlbumFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("XMLockAlbumFragment");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages drops a delayed WaiteTime or GetData, so no dialog or reload
        // fires after destroy. Nulling the handler makes getRecordList skip scheduling the dialog.
        try {
            isGetData = false;
            if(myHandler!=null){
                myHandler.removeCallbacksAndMessages(null);
                myHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "devA: myResponse: onAttach: " );
        // mActivity is used for dialogs, toasts, preferences and activity launches. It is null
        // from onDetach until a later attach.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "devA: myResponse: onDetach: " );
        mActivity = null;
    }

    private void initView(View view){
        xrvXMAlbum = (XRecyclerView)view.findViewById(R.id.xrv_xm_album_list);
        llXMAlbumEmpty = (LinearLayout)view.findViewById(R.id.ll_xm_album_empty);
        ivAlarm = (ImageView)view.findViewById(R.id.iv_xm_alarm);
        tvDate = (TextView)view.findViewById(R.id.tv_alarm_date);
        // date is set in onViewCreated before initView runs, so normally the first branch is
        // taken. The else branch formats today the same way.
        if(!TextUtils.isEmpty(date)){
            tvDate.setText(date);
        }else{
            tvDate.setText(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis()/1000), "yyyy-MM-dd"));
        }
        xrvXMAlbum.setPullRefreshEnabled(true);
        xrvXMAlbum.setLoadingMoreEnabled(true);
        adapter = new AlarmMsgAdapter(getContext());
        // Footer text rules: with no package, the free-storage notice is shown. With a package, an
        // expired one also shows that notice, and an active one reports either "enabled" or
        // "expiring soon" from the whole days left. "-YW-V8" locks get no footer text in either
        // case, so isFootView stays false for them.
        if (TextUtils.isEmpty(packageName)) {
            if(TextUtils.isEmpty(XMMoreLockRecordActivity.lockType.toUpperCase()) || (!XMMoreLockRecordActivity.lockType.toUpperCase().contains("-YW-V8"))) {
                adapter.setFootViewText("我们暂时为您提供3天免费的云存储");
            }
        } else {
            if(TextUtils.isEmpty(XMMoreLockRecordActivity.lockType.toUpperCase()) || (!XMMoreLockRecordActivity.lockType.toUpperCase().contains("-YW-V8"))) {
                long curTimeStampMillion = System.currentTimeMillis();
                if (curTimeStampMillion >= expireStamp) {
                    adapter.setFootViewText("我们暂时为您提供3天免费的云存储");
                } else {
                    // Example: expireStamp 3.5 days ahead gives 302400000 / 86400000 = 3 after
                    // integer division, which is not above 3, so "expiring soon" is shown. A stamp
                    // 4 or more days ahead gives "enabled".
                    long dayStampMillion = 1000 * 60 * 60 * 24;
                    long dayDiff = (expireStamp - curTimeStampMillion) / dayStampMillion;
                    if (dayDiff > 3) {
                        adapter.setFootViewText("已开通云存储");
                    } else {
                        adapter.setFootViewText("云存储即将到期");
                    }
                }
            }
        }
        xrvXMAlbum.setAdapter(adapter);
        // Two-column grid of tiles.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        xrvXMAlbum.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and alarmMsgList.size() + 1 take the full width; every other
                // position takes one column. Before any data arrives every position gets span 1.
                if(alarmMsgList!=null) {
                    if (position == 0 || position == alarmMsgList.size() + 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                }else{
                    return 1;
                }
            }
        });
        // Attaches the pull-to-refresh and load-more handlers; this needs xrvXMAlbum to be bound
        // already.
        initRefreshView();
        // 悬浮层点击
        ivAlarm.setOnClickListener(this);
        //点击弹出日历
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup, and its constructor shows it at once.
                new PopupWindows(mActivity, tvDate);
            }
        });
    }
    private void initRefreshView() {
        xrvXMAlbum.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the selected day, using the "today" path only when the
                // selection equals curDate. refreshComplete is called right after the load starts,
                // so the header closes before the response arrives and the progress dialog shows
                // the wait.
                if (date.equals(curDate)) {
                    getXMAlbumData(true);
                } else {
                    getXMAlbumData(false);
                }
                xrvXMAlbum.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Load-more only ends the loading state; no further page is requested.
                xrvXMAlbum.refreshComplete();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //悬浮层点击消失
            case R.id.iv_xm_alarm:
                // Hides the overlay for the rest of this view's life; nothing in the shown code
                // shows it again.
                ivAlarm.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    //控制没图片时界面展示
    private void updateUI(List<AlarmGroup> alarmGroupList){
        if (alarmGroupList != null && alarmGroupList.size()>0) {
            llXMAlbumEmpty.setVisibility(View.GONE);
        } else {
            llXMAlbumEmpty.setVisibility(View.VISIBLE);
        }
    }
    //根据日期控制界面展示
    private void updateUIByDate(){
        // Expects alarmMsgList to be non-null. Both callers create or fill it before calling.
        if (alarmMsgList.size() > 0) {
            llXMAlbumEmpty.setVisibility(View.GONE);
        } else {
            llXMAlbumEmpty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Set to false when a request starts and to true on response or error. The delayed WaiteTime
     * message checks it so the dialog only appears for slow responses.
     */
    private boolean isGetData = false; //是否获取到数据
    private final int NoMoreData = 100; //没有更多数据消息标记
    private final int GetData = 101; //获取数据消息标记
    private final int NotifyData = 102; //刷新数据消息标记
    /**
     * Used as a message code, not as a delay; getRecordList posts it with a 500 ms delay.
     */
    private final int WaiteTime = 900; //消息延迟
    /**
     * Page index sent to the server. Every caller sets it to 1 before requesting, and nothing
     * increments it.
     */
    private int pageNo = 1;
    /**
     * Runs on the looper of the thread that constructs the fragment. Messages come from
     * getRecordList (WaiteTime) and the calendar (GetData).
     */
    private Handler myHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {

            switch (msg.what){
                case WaiteTime:
                    // If the response already arrived within the 500 ms delay, isGetData is true
                    // and no dialog is shown.
                    if (!isGetData){
                        MyProgressDialog.showProgressDialog(mActivity,"");
                    }
                    break;
                case NoMoreData:
                    showToast("没有更多数据");
                    break;
                case GetData:
                    // Reload after a calendar pick, using the "today" path when the chosen day
                    // equals curDate.
                    if (date.equals(curDate)) {
                        getXMAlbumData(true);
                    } else {
                        getXMAlbumData(false);
                    }
                    break;
                case  NotifyData:
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

            super.handleMessage(msg);
        };
    };


    /**
     * 查询相册以及报警事件子记录信息
     * @param dateTime  "yyyy-MM-dd"
     */
    private void getRecordList(String dateTime) {
        Log.d(TAG, "getRecordList: pageNo = " + pageNo);
        Log.d(TAG, "getRecordList: dateTime = " + dateTime);
        isGetData = false;
        if(myHandler!=null) {
            // Shows the progress dialog only if no response arrives within 500 ms.
            myHandler.sendEmptyMessageDelayed(WaiteTime, 500);
        }
        String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/v2/videoEvent";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance ().getString (getActivity (), "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance ().getString (getActivity (), "userToken", ""));
        params.put("lockId", XMMoreLockRecordActivity.lockId);
        params.put("pageSize", "50");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("dateTime", dateTime);
        HttpRequest.postCommon(getContext(), url, params, false,  R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "getRecordList -==myResponse:" + response);
                // Dismissed on every response, whether or not the delayed dialog was ever shown.
                MyProgressDialog.dismissProgressDialog(getActivity());
                isGetData = true;
                try {
                    final EventBean bean = new Gson().fromJson(response, EventBean.class);
                    if(bean.getCode() == 200){
                        // The first page creates missing lists and clears events. events is
                        // initialized at its declaration, so it is not null here.
                        if(pageNo == 1){
                            if (alarmMsgList == null) {
                                alarmMsgList = new ArrayList<>();
                            }
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            if(events!=null){
                                events.clear();
                            }
                        }
                        // For each record the loop appends one EventAlarmIdInfo and one AlarmInfo
                        // with the same id, so events, alarmMsgList and, after addAll below, list
                        // share one order.
                        for(int i=0 ; i < bean.getData().size() ; i++){
                            EventAlarmIdInfo eventAlarmIdInfo = new EventAlarmIdInfo();
                            eventAlarmIdInfo.setAlarmId(String.valueOf(bean.getData().get(i).getId()));
                            eventAlarmIdInfo.setEvent(bean.getData().get(i).getEvent());
                            events.add(eventAlarmIdInfo);

                            AlarmInfo alarmInfo = new AlarmInfo();
                            alarmInfo.setEvent(String.valueOf(bean.getData().get(i).getEvent()));
                            alarmInfo.setId(String.valueOf(bean.getData().get(i).getId()));
                            // Image type 1 takes the original file URL and type 2 the preview URL.
                            // Any other type leaves the picture unset.
                            if (bean.getData().get(i).getImageType() == 1){
                                alarmInfo.setPic(bean.getData().get(i).getOriginFileUrl());
                            }
                            if (bean.getData().get(i).getImageType() == 2){
                                alarmInfo.setPic(bean.getData().get(i).getPreviewFileUrl());
                            }
                            // The server's createTime is stored as the start time.
                            // onBindViewHolder formats it only when it contains no ':'.
                            alarmInfo.setStartTime(bean.getData().get(i).getCreateTime());
                            alarmMsgList.add(alarmInfo);
                        }
                        updateUIByDate();

                        // Appended after the loop in the same order as alarmMsgList, keeping
                        // list.get(i) paired with alarmMsgList.get(i).
                        list.addAll(bean.getData());

                        Log.e(TAG, "eventsasaSas==" + new Gson().toJson(alarmMsgList));
                        if (events != null && events.size() > 0) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }else{
                        // Code 40002 is silently ignored. Any other non-200 code shows the message
                        // that ErrorCode maps it to.
                        if(bean.getCode() != 40002){
                            showToast(com.bririvio.intelligent.http.ErrorCode.getInstance ().getResId (bean.getCode()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse:getRecordList: " + e.getMessage());
                }
            }
            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                // Marks the request as done so a pending WaiteTime message does not open the
                // dialog. The toast is skipped when the fragment is no longer attached to a live
                // activity.
                isGetData = true;
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing() && isAdded()){
                    MyProgressDialog.dismissProgressDialog(getActivity());
                    showToast(getActivity().getResources().getString(R.string.request_fail));
                }
            }
        });
    }

    /**
     * Raw EventInfo records from getRecordList, in the same order as alarmMsgList. They are read
     * by index for the image type during binding and for the click jump.
     */
    private List<EventInfo> list;
    /**
     * Alarm id and event pairs. On the "-YW-V8" path they are built from the records; on the other
     * path getLockEventList replaces them with the server's answer. Binding uses them both for the
     * emptiness check and for the id lookup.
     */
    private ArrayList<EventAlarmIdInfo> events = new ArrayList<EventAlarmIdInfo>();
    /**
     * 查询事件子记录信息
     * @param alarmIdList
     */
    private void getLockEventList(String alarmIdList) {
        Log.d(TAG, "devA: getLockEventList: 查询相册事件记录...");
        try{
            String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/eventListByAlarmIdList";
            Map<String, String> params = new HashMap<String, String>();
            // Falls back to getActivity() when mActivity is null; the context passed to postCommon
            // follows the same rule.
            if (mActivity != null) {
                params.put("versionCode", String.valueOf(AppUtils.getVersionCode(mActivity)));
            } else {
                params.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
            }
            params.put("phoneType", "3");
            params.put("timestamp", TimeUtils.getCurTimestamp());
            params.put("mobilephone", SharedPreference.getInstance ().getString (mActivity, "mobilePhone", ""));
            params.put("token", SharedPreference.getInstance ().getString (mActivity, "userToken", ""));
            params.put("lockId", XMMoreLockRecordActivity.lockId);
            params.put("alarmIdList", alarmIdList);
            Context context = mActivity;
            if (context == null) {
                context = getActivity();
            }
            HttpRequest.postCommon(context, url, params, false,  R.string.loading, new MyStringCallback() {
                @Override
                public void myResponse(String response) {
                    Log.d(TAG, "xiongmai: myResponse:getLockEventList: 事件记录返回：" + response);
                    MyProgressDialog.dismissProgressDialog(mActivity);
                    try {
                        EventAlarmIdBean bean = new Gson().fromJson(response, EventAlarmIdBean.class);
                        if(bean.getCode() == 200){

                            // The whole list is replaced, so ids from an earlier call do not
                            // linger beside the new ones.
                            if(events!=null){
                                events.clear();
                            }
                            events.addAll(bean.getData());
                            if (events != null && events.size() > 0) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }else{
                            if(bean.getCode() != 40002){
                                showToast(com.bririvio.intelligent.http.ErrorCode.getInstance ().getResId (bean.getCode()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void myOnError(String e) {
                    Log.d(TAG, "myOnError:" + e);
                    // On error events keeps its old content, and labels fall back to the alarm's
                    // own event string.
                    MyProgressDialog.dismissProgressDialog(mActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "myResponse: getLockEventList: "+e.getMessage());
        }
    }

    /**
     * 获取雄迈相册数据
     */
    private void getXMAlbumData(boolean isToday) {
        MyProgressDialog.showProgressDialog(mActivity, "加载中...");
        Log.d(TAG, "xiongmai: myResponse: getXMAlbumData: 开始获取雄迈相册..."+XMMoreLockRecordActivity.lockType);
        // 当前
        if (isToday) {
            Calendar calendar = Calendar.getInstance();
            Date dateTime = calendar.getTime();
            if(!TextUtils.isEmpty(XMMoreLockRecordActivity.lockType) && XMMoreLockRecordActivity.lockType.toUpperCase().contains("-YW-V8")){
                // pageNo and all three lists are reset before the request, so page 1 starts from
                // empty lists.
                pageNo = 1;
                if(events!=null){
                    events.clear();
                }
                if(list!=null){
                    list.clear();
                }
                if(alarmMsgList!=null){
                    alarmMsgList.clear();
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                getRecordList(format.format(dateTime));
                // Rebinding right after clearing removes the stale tiles before the response
                // arrives.
                adapter.notifyDataSetChanged();
            }else {
                devAlarmInfoManager.searchAlarmInfo(XMMoreLockRecordActivity.devId, 0, 0, dateTime, 1, 270, 640);
            }
        }else {
            try{
                // Uses the last second of the selected day as the search time for the device path.
                String dateThan = date+" 23:59:59";
                // A parse failure is caught below, and then no search is started.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateTime = format.parse(dateThan);
                if(!TextUtils.isEmpty(XMMoreLockRecordActivity.lockType) && XMMoreLockRecordActivity.lockType.toUpperCase().contains("-YW-V8")){
                    if(events!=null){
                        events.clear();
                    }
                    if(list!=null){
                        list.clear();
                    }
                    if(alarmMsgList!=null){
                        alarmMsgList.clear();
                    }
                    pageNo = 1;
                    // The server path sends the plain "yyyy-MM-dd" date, not the end-of-day time.
                    getRecordList(date);
                    adapter.notifyDataSetChanged();
                }else {
                    devAlarmInfoManager.searchAlarmInfo(XMMoreLockRecordActivity.devId, 0, 0, dateTime, 1, 270, 640);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理雄迈相册数据
     * @param alarmGroupList
     */
    private void dealWithAlarmInfo(List<AlarmGroup> alarmGroupList) {
        if (alarmGroupList != null) {
            alarmMsgList = new ArrayList<>();
            alarmMsgListAll = new ArrayList<>();
            for (AlarmGroup alarmGroup : alarmGroupList) {
                for (AlarmInfo alarmInfo : alarmGroup.getInfoList()) {
                    Log.d(TAG, "xiongmai: dealWithAlarmInfo: 查询报警记录数量："+ new Gson().toJson(alarmInfo));
                    // Alarms at or before the device's bind time (in seconds) are skipped, so
                    // older events from before binding are not shown.
                    if (TimeUtils.getTimeStampSecond(alarmInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss") >
                            XMMoreLockRecordActivity.bindTime) {
                        alarmMsgListAll.add(alarmInfo);
                        // A start time belongs to the selected day when its text contains the
                        // "yyyy-MM-dd" date string.
                        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(alarmInfo.getStartTime()) && alarmInfo.getStartTime().contains(date)) {
                            alarmMsgList.add(alarmInfo);
                        }
                    }
                }
            }

            if(alarmMsgListAll!=null && alarmMsgListAll.size()>0){
                Log.d(TAG, "xiongmai: dealWithAlarmInfo: 查询报警记录数量："+ alarmMsgListAll.size());
                // Joins ids with commas: ids a, b and c give "a,b,c". No request is made when
                // nothing passed the bind-time filter.
                String idList = "";
                for (int i=0 ; i<alarmMsgListAll.size() ; i++){
                    if(i == 0){
                        idList = alarmMsgListAll.get(i).getId();
                    }else{
                        idList = idList + "," + alarmMsgListAll.get(i).getId();
                    }
                }
                Log.d(TAG, "myResponse: xiongmai: dealWithAlarmInfo: 报警id："+idList);
                getLockEventList(idList);
            }

            updateUIByDate();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 摄像机相册点击事件跳转
     * @param eventInfo
     * @param alarmInfo
     */
    private void YKJump(EventInfo eventInfo, AlarmInfo alarmInfo) {
        String aid = null;
        if (!TextUtils.isEmpty(alarmInfo.getPic())) {
            if (alarmInfo.getPic().contains("/")) {
                String[] alarmPic = alarmInfo.getPic().split("/");
                if (alarmPic.length > 0) {
                    aid = alarmPic[alarmPic.length - 1];
                }
            }
        }
        URL eventUrl = DoorBellService.icvss.brivaroGetThumbUrl(aid, XMMoreLockRecordActivity.bid);
        if (eventInfo.getImageType() == 1) {
            String picUrl = null;
            if (eventUrl != null) {
                picUrl = eventUrl.toString() + ".jpg";
            }
            Log.d(TAG, "devB: onBindViewHolder: brivaro 图片路径: " + picUrl);
            Intent intent = new Intent(getContext(),
                    LookCatEyeBigImgActivity.class);
            intent.putExtra("recordImgUrl", picUrl);
            intent.putExtra("devType", 1033);
            getActivity().startActivity(intent);
        }
        if (eventInfo.getImageType() == 2) {
            String videoUrl = null;
            if (eventUrl != null) {
                videoUrl = eventUrl.toString();
            }
            Log.d(TAG, "devB: onBindViewHolder: brivaro 视频路径: " + videoUrl);
            Intent intent = new Intent(getContext(),
                    PreviewVideoV2Activity.class);
            intent.putExtra("username", "");
            intent.putExtra("bid", XMMoreLockRecordActivity.bid);
            intent.putExtra("filePath", BrivaroAlarmRecordListActivity.videoPicFolder);
            String fileName = eventInfo.getTimestamp();
            intent.putExtra("fileName", fileName);
            intent.putExtra("fileDownloadUrl", videoUrl);
            intent.putExtra("is_collect_enter", false);
            // The video screen gets the recording timestamp as its file name and the shared folder
            // from BrivaroAlarmRecordListActivity as its path.
            intent.putExtra("not_support_collect", false);
            intent.putExtra("aid", aid);
            getActivity().startActivity(intent);
        }

    }

    /**
     * 拉取雄迈缩略图
     * @param position
     * @param iv
     */
    public void showPicture(final int position, final ImageView iv) {
        Bitmap bitmap1 = null;
        try{
            final AlarmInfo alarmInfo = alarmMsgList.get(position);
            bitmap1 =  cloudImageManager.downloadImage(alarmInfo,2, position, 0, 0);
            if (bitmap1 != null) {
                Log.d(TAG, "devA: showPicture: 远程下载图片"+position);
                if (MyApplication.cacheXMAlbumPic != null) {
                    MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), bitmap1);
                }else{
                    MyApplication.cacheXMAlbumPic = new ArrayMap<>();
                    MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), bitmap1);
                }
            }else{
                Log.e(TAG, "devA: showPicture: 远程下载图片null"+position);
            }
        }catch (Exception e){
            Log.d(TAG, "showPicture: "+e.getMessage());
        }
    }

    Bitmap xmBitmap;
    /**
     * 获取相册大图
     * @param position
     */
    public void showPictureBig(final int position) {
        Bitmap bitmap = null;
        final AlarmInfo alarmInfo = alarmMsgList.get(position);
        if(MyApplication.cacheXMAlbumPic!=null){
            if(MyApplication.cacheXMAlbumPic.containsKey(alarmInfo.getId())){
                if(MyApplication.cacheXMAlbumPic.get(alarmInfo.getId())!=null){
                    bitmap = MyApplication.cacheXMAlbumPic.get(alarmInfo.getId());
                }else{
                    getXMBigPic(alarmInfo, position);
                }
            }else{
                getXMBigPic(alarmInfo, position);
            }
        }else{
            getXMBigPic(alarmInfo, position);
        }
        if (bitmap != null) {
            // The bitmap reaches the viewer through a static field; the intent carries only the
            // alarm id.
            XMLookBigPicActivity.bitmap = bitmap; //将图片赋值到BigPic
            Intent intent = new Intent(mActivity, XMLookBigPicActivity.class);
            intent.putExtra("alarmId", alarmInfo.getId());
            mActivity.startActivity(intent);
        }else{
            Log.d(TAG, "showPictureBig: 无效图片");
        }
    }
    /**
     * Downloads on a new thread and caches a non-null result. It then switches back to the main
     * thread to open the bitmap viewer, or, when the download gave nothing, the URL-based viewer
     * with the alarm's picture path. xmBitmap is a field, so overlapping taps share it.
     */
    private void getXMBigPic(final AlarmInfo alarmInfo, final int position){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    xmBitmap =  cloudImageManager.downloadImage(alarmInfo, 2, position, 0, 0);
                    if (xmBitmap != null) {
                        if (MyApplication.cacheXMAlbumPic != null) {
                            MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), xmBitmap);
                        }else{
                            MyApplication.cacheXMAlbumPic = new ArrayMap<>();
                            MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), xmBitmap);
                        }
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (xmBitmap != null) {
                                XMLookBigPicActivity.bitmap = xmBitmap; //将图片赋值到BigPic
                                Intent intent = new Intent(mActivity, XMLookBigPicActivity.class);
                                intent.putExtra("alarmId", alarmInfo.getId());
                                mActivity.startActivity(intent);
                            }else{
                                Log.d(TAG, "showPictureBig: 无效图片");
                                Intent intent = new Intent (mActivity, LookCatEyeBigImgActivity.class);
                                intent.putExtra ("recordImgUrl", alarmInfo.getPic());
                                intent.putExtra("from", "XMLockAlbumFragment");
                                mActivity.startActivity(intent);
                            }

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 展示根据事件图
     * @param
     */
    private void showEventImage(final String imageUrl, final ImageView ivEvent) {
        // Fresh options per call with a neutral color as both placeholder and error image, so a
        // failed load leaves a plain tile.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.color_f7f9fb)
                .error(R.color.color_f7f9fb);
        Glide.with(ivEvent.getContext())
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions)
                .into(ivEvent);

    }
    /**
     * 根据事件类型显示
     * @param
     * @return
     */
    private String getEventName(String event) {
        switch (event) {
            case "DoorLockAlarm" :
                event = "门锁报警";
                break;
            case "DoorLockCall" :
                event = "有人按门铃";
                break;
            case "DoorLockNotify":
                event = "门锁通知";
                break;
        }
        return event;
    }

    /**
     * 根据事件类型显示
     * @param
     * @return
     */
    private String getEventNameByAlarmId(String id,String event) {
        // Looks up the alarm id in events and labels it with getEvent on that event's numeric
        // code. When no entry matches, or the code has no label, it falls back to the alarm's own
        // event string, and unknown or empty strings get a generic lock-message label.
        String eventName ="";
        if (events != null && events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                if(id.equals(events.get(i).getAlarmId())){
                    eventName = getEvent (events.get(i).getEvent());
                    break;
                }

            }
        }
        if(TextUtils.isEmpty(eventName)){
            if (!TextUtils.isEmpty(event)) {
                if (event.equals("DoorLockCall")) {
                    eventName = "有人按门铃";
                } else if (event.equals("DoorLockAlarm")) {
                    eventName = "门锁报警";
                } else if (event.equals("DoorLockNotify")) {
                    eventName = "门锁通知";
                } else {
                    eventName = "门锁消息";
                }
            }else{
                eventName = "门锁消息";
            }
        }

        Log.e(TAG,"eventName=="+eventName);
        return eventName;
    }


    /**
     * Binds tiles from the fragment's alarmMsgList, list and events fields and adds one footer row
     * after them. It must be notified after those fields change.
     */
    class AlarmMsgAdapter extends RecyclerView.Adapter<AlarmMsgAdapter.ViewHolder> {
        private Context mContext;
        private final int NORMAL_TYPE = 0;
        /**
         * Kept distinct from NORMAL_TYPE (0), so the two row kinds get separate view pools.
         */
        public int FOOT_TYPE = 1111;
        /**
         * True only after setFootViewText. While false the footer position is not bound as a
         * footer.
         */
        private Boolean isFootView = false; // 底部是否添加footView
        private String footViewText = "";

        public AlarmMsgAdapter(Context context) {
            mContext = context;
            // Shared options: no crossfade, high priority, memory cache on, all disk caching, and
            // a neutral placeholder.
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }
            requestOptions.dontAnimate()
                    .priority(Priority.HIGH)
                    .skipMemoryCache(false)
                    .placeholder(R.color.color_f7f9fb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Both layouts are inflated on every call and only the one matching the view type is
            // kept.
            View itemView0 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_alarm_msg_list, null);
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_foot_view, null);
            if (i == FOOT_TYPE) {
                return new ViewHolder(itemView, FOOT_TYPE);
            } else {
                return new ViewHolder(itemView0, 0);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            try{
                // The footer row shows the storage text set in initView, in the blue text color.
                if ((isFootView) && getItemViewType(i) == FOOT_TYPE) {
                    viewHolder.tvFootView.setText(footViewText);
                    viewHolder.tvFootView.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlue));
                }else{
                    AlarmInfo alarmInfo = alarmMsgList.get(i);
                    if(alarmInfo!=null){
                        // An index check done before binding; any exception while binding is
                        // caught and logged, leaving the tile unchanged.
                        if (i < alarmMsgList.size ()) {
                            String imageUrlStr = alarmInfo.getPic();
                            // For "-YW-V8" locks with a bid, the tile URL is rebuilt from the last
                            // path segment through icvss. If that gives null, the stored picture
                            // path is used.
                            if (!TextUtils.isEmpty (XMMoreLockRecordActivity.bid)
                                    && !TextUtils.isEmpty (XMMoreLockRecordActivity.lockType.toUpperCase ())
                                    && XMMoreLockRecordActivity.lockType.toUpperCase ().contains ("-YW-V8")) {
                                String aid = null;
                                if (!TextUtils.isEmpty (alarmInfo.getPic ())) {
                                    if (alarmInfo.getPic ().contains ("/")) {
                                        String[] alarmPic = alarmInfo.getPic ().split ("/");
                                        if (alarmPic.length > 0) {
                                            aid = alarmPic[alarmPic.length - 1];
                                        }
                                    }
                                }
                                URL url = DoorBellService.icvss.brivaroGetThumbUrl (aid, XMMoreLockRecordActivity.bid);
                                if (url != null) {
                                    imageUrlStr = url.toString ();
                                    Log.d (TAG, "devA: xiongmai: URL: 当前：" + imageUrlStr);
                                }
                                Log.d (TAG, "list.get(position).getImageType(): " + list.get (i).getImageType ());
                                // Type 1 images get a -270 degree rotation added to the shared
                                // options before loading; type 2 images load through
                                // showEventImage without rotation.
                                if (list.get (i).getImageType () == 1) {
                                    requestOptions.transform (new GlideRotateTransformation(getActivity (), -270f));
                                    Glide.with (getActivity ())
                                            .load (imageUrlStr)
                                            .apply (requestOptions)
                                            .into (viewHolder.ivAlarmPic);
                                } else if (list.get (i).getImageType () == 2) {
                                    showEventImage (imageUrlStr, viewHolder.ivAlarmPic);
                                }
                            } else {
                                Log.d ("showEventImage", "position: " + i);
                                Log.d ("showEventImage", "imageUrlStr: " + imageUrlStr);
                                showEventImage (imageUrlStr, viewHolder.ivAlarmPic);
                            }
                            // 根据事件类型显示内容
                            if (events != null && events.size () > 0) {
                                if (!TextUtils.isEmpty (XMMoreLockRecordActivity.bid)
                                        && !TextUtils.isEmpty (XMMoreLockRecordActivity.lockType.toUpperCase ())
                                        && XMMoreLockRecordActivity.lockType.toUpperCase ().contains ("-YW-V8")) {
                                    viewHolder.tvEvent.setText (getEvent (Integer.parseInt (alarmInfo.getEvent ())));
                                } else {
                                    viewHolder.tvEvent.setText (getEventNameByAlarmId (alarmInfo.getId(),alarmInfo.getEvent ()));
                                }
                            } else {
                                viewHolder.tvEvent.setText (getEventName (alarmInfo.getEvent ()));
                            }
                            String eventTimeStr;
                            // A start time without ':' is treated as a raw value and formatted by
                            // TimeUtils.getStrTimeNewM. A value such as "HH:mm:ss" text is shown
                            // as it is.
                            if(alarmInfo.getStartTime().split (":").length == 1) {
                                eventTimeStr = TimeUtils.getStrTimeNewM(alarmInfo.getStartTime());
                            }else{
                                eventTimeStr = alarmInfo.getStartTime();
                            }
                            Log.d("showEventImage", "string: " + eventTimeStr);
                            viewHolder.tvEventTime.setText (eventTimeStr);
                        }
                    }else{
                        Log.e(TAG, "xiongmai: onBindViewHolder: "+i+"/"+alarmMsgList.size()+" alarmInfo is null");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "myResponse: xiongmai: onBindViewHolder: "+e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the footer. An empty or null list gives zero rows, so no footer
            // appears either.
            if (alarmMsgList != null && alarmMsgList.size() > 0) {
                return alarmMsgList.size() + 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last tile is the footer; it assumes alarmMsgList is not
            // null.
            if (position == alarmMsgList.size()) {
                return FOOT_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivAlarmPic;
            TextView tvEvent;
            TextView tvEventTime;
            TextView tvFootView;

            /**
             * Normal rows find their views and attach a click handler that opens the tapped alarm;
             * footer rows only find the footer text.
             */
            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType == NORMAL_TYPE) {
                    ivAlarmPic = (ImageView) itemView.findViewById(R.id.iv_xm_alarm_pic);
                    tvEvent = (TextView) itemView.findViewById(R.id.tv_event);
                    tvEventTime = (TextView) itemView.findViewById(R.id.tv_event_time);
                    ivAlarmPic.setImageResource(0);
                    ivAlarmPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler subtracts one from the adapter position to get the
                            // alarmMsgList index, and it skips taps whose index is not below the
                            // list size.
                            Log.d(TAG, "xiongmai: onClick: 点击"+(getAdapterPosition()-1)+"/"+alarmMsgList.size());
                            if(getAdapterPosition()-1 < alarmMsgList.size()){
                                if (!TextUtils.isEmpty (XMMoreLockRecordActivity.bid)
                                        && !TextUtils.isEmpty (XMMoreLockRecordActivity.lockType.toUpperCase ())
                                        && XMMoreLockRecordActivity.lockType.toUpperCase ().contains ("-YW-V8")) {
                                    // "-YW-V8" taps go to YKJump with the paired EventInfo and
                                    // AlarmInfo; others load or reuse the big picture.
                                    YKJump(list.get(getAdapterPosition ()-1), alarmMsgList.get(getAdapterPosition ()-1));
                                }else {
                                    showPictureBig(getAdapterPosition()-1);
                                }
                            }
                        }
                    });
                } else if (viewType == FOOT_TYPE) {
                    tvFootView = (TextView) itemView.findViewById(R.id.tv_foot);
                }
            }
        }

        /**
         * Turns the footer on; with no call, the footer row never gets text.
         */
        public void setFootViewText(String footText) {
            isFootView = true;
            footViewText = footText;
        }
    }

    /**
     * Kept between calls so a new toast cancels the one still showing.
     */
    private Toast result ;
    /**
     * Toast提示框
     */
    private void showToast(String msg) {

        if (result == null){
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView t = (TextView)view.findViewById(R.id.message);
        t.setText(msg);
        result.cancel();
        result = new Toast(getActivity());
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /***
     * toast防止重复创建
     */
    public void showToast(int txtResId) {

        if (result == null){
            result = new Toast(mActivity);
        }

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView t = (TextView)view.findViewById(R.id.message);
        t.setText(mActivity.getResources().getString(txtResId));
        result.cancel();
        result = new Toast(mActivity);
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * Maps numeric lock event codes to display labels. Codes with no case return an empty string,
     * which makes getEventNameByAlarmId fall back to the event string.
     */
    private String getEvent(int event) {
        String eventName = "";
        switch (event) {
            case 0:
                eventName = "异常记录";
                break;
            case 1:
            case 7:
                eventName = "密码开门";
                break;
            case 2:
            case 9:
                eventName = "指纹开门";
                break;
            case 3:
            case 8:
                eventName = "卡片开门";
                break;
            case 4:
                eventName = "APP开门";
                break;
            case 5:
                eventName = "远程开门";
                break;
            case 6:
                eventName = "临时密码开门";
                break;
            case 10:
                eventName = "防撬报警";
                break;
            case 11:
                eventName = "指纹试错报警";
                break;
            case 12:
                eventName = "密码试错报警";
                break;
            case 13:
                eventName = "卡片试错报警";
                break;
            case 14:
                eventName = "干电池低电量";
                break;
            case 15:
                eventName = "身份证开门";
                break;
            case 16:
                eventName = "钥匙开门";
                break;
            case 17:
                eventName = "长时间未关门";
                break;
            case 18:
                eventName = "门未关好";
                break;
            case 19:
                eventName = "锂电池低电量";
                break;
            case 20:
                eventName = "人体侦测报警";
                break;
            case 21:
                eventName = "有人按门铃";
                break;
            case 22:
                eventName = "非法入侵";
                break;
            case 23:
                eventName = "侵入报警";
                break;
            case 24:
                eventName = "室内开门";
                break;
            case 50:
                eventName = "人脸开门";
                break;
            case 25:
                eventName = "门口徘徊";
                break;
            case 26:
                eventName = "指静脉开锁";
                break;
            case 27:
                eventName = "掌静脉开锁";
                break;
            case 28:
                eventName = "指静脉尝试开锁被冻结";
                break;
            case 29:
                eventName = "指静脉尝试开锁报警";
                break;
            case 30:
                eventName = "掌静脉开锁被冻结";
                break;
            case 31:
                eventName = "掌静脉开锁报警";
                break;
            case 32:
                eventName = "人脸试错报警";
                break;
            case 101:
                eventName = "卡片添加";
                break;
            case 102:
                eventName = "卡片修改";
                break;
            case 103:
                eventName = "卡片删除";
                break;
            case 104:
                eventName = "指纹添加";
                break;
            case 105:
                eventName = "指纹修改";
                break;
            case 106:
                eventName = "指纹删除";
                break;
            case 107:
                eventName = "密码添加";
                break;
            case 108:
                eventName = "密码修改";
                break;
            case 109:
                eventName = "密码删除";
                break;
            case 110:
                eventName = "初始化";
                break;
        }
        return eventName;
    }

    /**
     * Full-screen popup holding the calendar. A day tap inside the allowed range stores it in
     * date, updates tvDate and posts GetData to reload that day.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar_fragment, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // Translucent black backdrop across the whole screen.
            setBackgroundDrawable(new ColorDrawable(0x4d000000));
            setFocusable(true);

            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);

            Button button = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            // 初始化日历
            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");

            // 显示当前选中的日期
            if(date != null){
                // Splits date at the first and last '-' to get year and month, then shows that
                // month with the selected day highlighted and daysLimit passed along.
                int indexYear = date.indexOf("-");
                int year = Integer.parseInt(date.substring(0, indexYear));
                int month = Integer.parseInt(date.substring(indexYear + 1, date.lastIndexOf("-")));
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                calendar.showCalendarLimitDays(year, month, daysLimit);
                calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
            }
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
                public void onCalendarClick(int row, int col, String dateFormat) {
                    int indexMonth = dateFormat.indexOf("-");
                    int month = Integer.parseInt(dateFormat.substring(indexMonth + 1, dateFormat.lastIndexOf("-")));
                    // A tap on a day from the neighbouring month only moves the calendar: with the
                    // calendar on month 3, a tap on month 2 gives 1 and goes back; on month 1, a
                    // tap on month 12 gives -11 and also goes back. The mirrored checks move
                    // forward.
                    if (calendar.getCalendarMonth() - month == 1// 跨一个月
                            || calendar.getCalendarMonth() - month == -11) { // 跨年跳转
                        calendar.lastMonth();

                    } else if (month - calendar.getCalendarMonth() == 1 // 跨一个月
                            || month - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();

                    } else {
                        //标记选中以及日期
                        long offsetSeconds = TimeUtils.getTimeStampSecond(TimeUtils.getStrTimeNewCommon(String.valueOf(System.currentTimeMillis()/1000), "yyyy-MM-dd")+" 12:12:12", "yyyy-MM-dd HH:mm:ss")
                                -TimeUtils.getTimeStampSecond(dateFormat+" 12:12:12", "yyyy-MM-dd HH:mm:ss");
                        if(offsetSeconds<=(daysLimit-1)*24*60*60 && offsetSeconds>-1*24*60*60){
                            calendar.removeAllBgColor();
                            calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                            date = dateFormat;//最后返回给全局 date
                            tvDate.setText(date);
                            dismiss();
                            // The reload goes through the handler, which calls getXMAlbumData with
                            // the today flag chosen from date and curDate.
                            myHandler.sendEmptyMessage(GetData);
                        }
                    }

                }
            });

            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                public void onCalendarDateChanged(int year, int month) {
                    popupwindow_calendar_month.setText(year + "年" + month + "月");
                }
            });

            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
            popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    calendar.lastMonth();

                }
            });

            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
            popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    calendar.nextMonth();

                }
            });

            button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // The confirm button only closes the popup; a selection is applied when a day
                    // is tapped.
                    dismiss();
                }
            });
        }

    }


}
