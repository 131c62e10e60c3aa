/*
 * Shows a two-column grid of camera alarm snapshots for one lock and labels each one with a lock
 * event name. On start and on pull-to-refresh, DevAlarmInfoManager searches the device's alarm
 * records. The result is filtered to alarms after bindTime and stored in alarmMsgList, and their
 * ids go to the server in one comma-joined request whose records fill events. AlarmMsgAdapter
 * binds each alarm, taking its picture from the app-wide MyApplication.cacheXMAlbumPic map (keyed
 * by alarm id) or downloading it through CloudImageManager and caching it. Tapping a picture shows
 * it enlarged in ivAlarm, and tapping that view hides it again.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.EventAlarmIdBean;
import com.bririvio.intelligent.bean.EventAlarmIdInfo;
import com.bririvio.intelligent.http.ErrorCode;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMAlbumActivity extends BaseActivity implements View.OnClickListener {

    String TAG = XMAlbumActivity.class.getName();

    /**
     * Alarms kept after the bindTime filter, in search order. It is null until the first search
     * result arrives and is replaced by each later non-null result. The adapter and both picture
     * methods index this list directly.
     */
    private List<AlarmInfo> alarmMsgList;

    /**
     * Shown when the search returned no groups and hidden otherwise, as set by updateUI.
     */
    private LinearLayout llXMAlbumEmpty;
    /**
     * Full-size overlay for one alarm picture. showPictureBig fills it and makes it visible, and a
     * tap hides it again.
     */
    private ImageView ivAlarm;
    private XRecyclerView xrvXMAlbum;

    private String devId;  //设备id
    /**
     * Sent as the lockId parameter of the event record request.
     */
    private String lockId;
    /**
     * Compared with the value TimeUtils.getTimeStampSecond returns for each alarm start time, and
     * alarms at or before it are dropped. It stays 0 when the intent lacks the extra, which keeps
     * every alarm with a positive start time.
     */
    private long bindTime = 0L;  //绑定时间

    private DevAlarmInfoManager devAlarmInfoManager;
    private CloudImageManager cloudImageManager;

    /**
     * Lock event records returned by the server for alarm ids. Each successful reply is appended
     * without clearing, so records pile up across refreshes, and getEventNameByAlarmId uses the
     * first entry whose alarm id matches.
     */
    private ArrayList<EventAlarmIdInfo> events = new ArrayList<>();

    private AlarmMsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_album);

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        devId = intent.getStringExtra("devId");
        if (intent.hasExtra("bindTime")) {
            bindTime = intent.getLongExtra("bindTime",0);
        }

        // Search results arrive at this listener. The progress dialog opened in getXMAlbumData is
        // closed here, then the alarms are filtered and the empty view is toggled.
        devAlarmInfoManager = new DevAlarmInfoManager(new DevAlarmInfoManager.OnAlarmInfoListener() {
            @Override
            public void onSearchResult(List<AlarmGroup> infoList) {
                Log.d(TAG, "xiongmai: myResponse: onSearchResult: 查询到雄迈报警记录结果");
                MyProgressDialog.dismissProgressDialog(XMAlbumActivity.this);
                dealWithAlarmInfo(infoList);
                // updateUI looks at the unfiltered group list, so the empty view stays hidden
                // whenever the search returned any group, even if the bindTime filter left
                // alarmMsgList empty.
                updateUI(infoList);
            }

            @Override
            public void onDeleteResult(boolean b, Message message, MsgContent msgContent, List<AlarmInfo> alarmInfoList) {
                if (b) {
                    if (alarmInfoList == null) {
                        return;
                    }
                    for (AlarmInfo alarmInfo : alarmInfoList) {

                    }
                }
            }
        });


        // Constructed with the app's photo path. The device id is set before any download is
        // requested through it.
        cloudImageManager = new CloudImageManager(MyApplication.PATH_PHOTO);
        cloudImageManager.setDevId(devId);
        cloudImageManager.setOnImageManagerListener(new BaseImageManager.OnImageManagerListener() {
            @Override
            public void onDownloadResult(boolean success, final String savePath, final Bitmap bitmap, int errId, int type) {

            }

            @Override
            public void onDeleteResult(boolean success, int type) {

            }
        });

        // init must run before getXMAlbumData, because the search callback ends in
        // adapter.notifyDataSetChanged and the adapter is created in init.
        initView(XMAlbumActivity.this, "相册");
        init(); //初始化组件
        getXMAlbumData();   //获取雄迈相册
    }

    private void init() {
        xrvXMAlbum = findViewById(R.id.xrv_xm_album_list);
        llXMAlbumEmpty = findViewById(R.id.ll_xm_album_empty);
        ivAlarm = findViewById(R.id.iv_xm_alarm);

        // Pull-to-refresh reloads the whole album. Load-more is switched on but only ends its
        // loading state (see initRefreshView).
        xrvXMAlbum.setPullRefreshEnabled(true);
        xrvXMAlbum.setLoadingMoreEnabled(true);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);  //设置一行显示几条
        xrvXMAlbum.setLayoutManager(mLayoutManager);
        adapter = new AlarmMsgAdapter();
        xrvXMAlbum.setAdapter(adapter);

        ivAlarm.setOnClickListener(this);

        initRefreshView();

    }

    private void initRefreshView() {
        xrvXMAlbum.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getXMAlbumData();
                // refreshComplete runs right after the asynchronous search is started, so the pull
                // header closes before results arrive. The progress dialog stays up until
                // onSearchResult closes it.
                xrvXMAlbum.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Ends the loading state at once; no further page is requested.
                xrvXMAlbum.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_xm_alarm:
                // Hides the enlarged picture overlay that showPictureBig makes visible.
                ivAlarm.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void updateUI(List<AlarmGroup> infoList) {
        if (infoList != null && infoList.size() > 0) {
            llXMAlbumEmpty.setVisibility(View.GONE);
        } else {
            llXMAlbumEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the comma-joined alarm ids of this lock, along with the stored phone number, token,
     * version code and timestamp, to the event record endpoint. A CODE_200 reply appends its data
     * to events and redraws the grid, so rows can switch to server event names.
     */
    private void getLockEventList(String alarmIdList){
        String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/eventListByAlarmIdList";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(XMAlbumActivity.this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token",  SharedPreference.getInstance().getString(context, "userToken", ""));

        params.put("lockId",lockId);
        params.put("alarmIdList",alarmIdList);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "xiongmai: myResponse:getLockEventList: 事件记录返回："+response);
                MyProgressDialog.dismissProgressDialog(XMAlbumActivity.this.context);
                EventAlarmIdBean eventAlarmIdBean;
                try {
                    eventAlarmIdBean = new Gson().fromJson(response, EventAlarmIdBean.class);
                    // Parsing and handling share one try block, so malformed JSON or a missing
                    // field only prints a stack trace and leaves the grid as it was.
                    if (eventAlarmIdBean.getCode() == MyApplication.getInstance().CODE_200) {
                        //返回成功
                        events.addAll(eventAlarmIdBean.getData());
                        // Redraws only when events holds records. Because events accumulates, this
                        // also holds after any earlier successful reply.
                        if (events != null && events.size() > 0) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else if (eventAlarmIdBean.getCode() == MyApplication.getInstance().CODE_40002) {
                        //不作处理
                    }
                    else {
                        // Any other code is turned into a message resource by ErrorCode and shown
                        // as a toast. CODE_40002 replies fall through without any toast.
                        showToast(ErrorCode.getInstance().getResId(eventAlarmIdBean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String errorString) {
                // On network failure the dialog is closed and a generic request failure toast is
                // shown; events is left unchanged.
                Log.d(TAG, "myOnError:" + errorString);
                MyProgressDialog.dismissProgressDialog(context);
                showToast(XMAlbumActivity.this.context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 获取雄迈相册数据
     */
    private void getXMAlbumData() {
        MyProgressDialog.showProgressDialog(this,"加载中...");
        Log.d(TAG, "xiongmai: myResponse: getXMAlbumData: 开始获取雄迈相册...");

        Date date = Calendar.getInstance().getTime();    //获取当前时间
        // Searches the device's alarm records relative to the current time. The result comes back
        // asynchronously through onSearchResult, which closes the dialog opened above.
        devAlarmInfoManager.searchAlarmInfo(devId, 0, 0, date, 7, true);
    }

    /*
     * 处理报警消息
     */
    private void dealWithAlarmInfo(List<AlarmGroup> alarmGroup) {
        // A null result leaves the previous alarmMsgList in place and skips the redraw. Any other
        // result rebuilds the list from scratch.
        if (alarmGroup != null) {
            alarmMsgList = new ArrayList<>();
            for (AlarmGroup ag : alarmGroup) {
                for (int i=0; i<ag.getInfoList().size(); i++) {
                    AlarmInfo ai = ag.getInfoList().get(i);
                    // Start times are parsed with the pattern yyyy-MM-dd HH:mm:ss. For example,
                    // with bindTime 1000 an alarm parsed to 1000 is dropped and one parsed to 1001
                    // is kept.
                    long startTime = TimeUtils.getTimeStampSecond(ai.getStartTime(),"yyyy-MM-dd HH:mm:ss");
                    if (startTime > bindTime) {
                        alarmMsgList.add(ai);
                    }
                }
            }
            if (alarmMsgList != null && alarmMsgList.size() > 0) {
                Log.d(TAG, "xiongmai: dealWithAlarmInfo: 查询报警记录数量："+alarmMsgList.size());

                //用,拼接alarmId
                String alarmIdStr = "";
                // Joins the ids with no trailing separator: ids a1, a2 and a3 give a1,a2,a3. The
                // event request is sent only when at least one alarm passed the filter.
                for (int i=0; i<alarmMsgList.size(); i++) {
                    if (i == 0) {
                        alarmIdStr = alarmMsgList.get(i).getId();
                    } else {
                        alarmIdStr = alarmIdStr + "," + alarmMsgList.get(i).getId();
                    }
                }
                Log.d(TAG, "myResponse: xiongmai: dealWithAlarmInfo: 报警id："+alarmIdStr);
                getLockEventList(alarmIdStr);   //处理事件
            }
            // Redraws with the new alarms right away, without waiting for the event request. Rows
            // use getEventName until events holds records.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds alarmMsgList to grid cells. getItemCount reports 0 while the list is still null, so no
     * bind runs before the first search result.
     */
    class AlarmMsgAdapter extends RecyclerView.Adapter<AlarmMsgAdapter.ViewHolder> {


        @NonNull
        @Override
        public AlarmMsgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alarm_msg_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AlarmMsgAdapter.ViewHolder holder, int position) {
            //设置背景色
            holder.ivAlarmPic.setBackgroundColor(getResources().getColor(R.color.color_f7f9fb));
            AlarmInfo alarmInfo = alarmMsgList.get(position);
            if (alarmInfo != null) {
                //增加判断，防止刷新缓存后下标溢出
                if (position < alarmMsgList.size()) {
                    //查看该报警图片是否缓存过
                    if (MyApplication.cacheXMAlbumPic != null) {
                        // Picture lookup order is a non-null cached bitmap for the alarm id first,
                        // else a download through showPicture. A missing cache map is created
                        // first so that showPicture can store into it.
                        if (MyApplication.cacheXMAlbumPic.containsKey(alarmInfo.getId())) {
                            if (MyApplication.cacheXMAlbumPic.get(alarmInfo.getId()) != null) {
                                //从缓存取图
                                holder.ivAlarmPic.setImageBitmap(MyApplication.cacheXMAlbumPic.get(alarmInfo.getId()));
                            } else {
                                //没缓存，获取图片
                                showPicture(position, holder.ivAlarmPic);
                            }
                        } else {
                            //key不存在,获取图片
                            showPicture(position, holder.ivAlarmPic);
                        }
                    } else {
                        //没缓存，获取图片
                        MyApplication.cacheXMAlbumPic = new ArrayMap<>();
                        showPicture(position, holder.ivAlarmPic);
                    }

                    // When any server events are loaded, the name comes from the matching record
                    // with the SDK event string as fallback. Otherwise getEventName maps the SDK
                    // string directly.
                    if (events != null && events.size() > 0) {
                        holder.tvEvent.setText(getEventNameByAlarmId(alarmInfo.getId(),alarmInfo.getEvent()));
                    } else {
                        holder.tvEvent.setText(getEventName(alarmInfo.getEvent()));
                    }
                    // The start time string from the SDK is shown as is, without reformatting.
                    holder.tvEventTime.setText(alarmInfo.getStartTime());
                }
            } else {
                Log.e(TAG,"xiongmai: onBindViewHolder: "+position+"/"+alarmMsgList.size()+" alarmInfo is null");
            }
        }

        @Override
        public int getItemCount() {
            if (alarmMsgList != null && alarmMsgList.size() > 0) {
                return alarmMsgList.size();
            } else {
                return 0;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivAlarmPic;
            TextView tvEvent;
            TextView tvEventTime;

            public ViewHolder(View itemView) {
                super(itemView);
                ivAlarmPic = itemView.findViewById(R.id.iv_xm_alarm_pic);
                tvEvent = itemView.findViewById(R.id.tv_event);
                tvEventTime = itemView.findViewById(R.id.tv_event_time);
                // Tapping a picture opens it enlarged. getAdapterPosition counts the refresh
                // header that XRecyclerView places before the items, so one is subtracted to get
                // the alarmMsgList index. The size check keeps that index below the end of the
                // list.
                ivAlarmPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "xiongmai: onClick: 点击"+(getAdapterPosition()-1)+"/"+alarmMsgList.size());
                        if ((getAdapterPosition() - 1) < alarmMsgList.size()) {
                            showPictureBig(getAdapterPosition() - 1);
                        }
                    }
                });
            }

        }
    }

    /*
     * 设置图片
     */
    public void showPicture(int position, ImageView iv) {
        Bitmap tag;
        AlarmInfo alarmInfo = alarmMsgList.get(position);
        // downloadImage returns a Bitmap that is used directly. A null return clears the image and
        // shows the placeholder color, so a recycled cell does not keep another alarm's picture.
        tag = cloudImageManager.downloadImage(alarmInfo, 2, position, 0, 0);

        if (tag != null) {
            iv.setImageBitmap(tag);
            //将图片添加到缓存
            if (MyApplication.cacheXMAlbumPic != null) {
                // Only non-null bitmaps are cached, so an alarm whose download returned null is
                // tried again on its next bind.
                MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), tag);
            } else {
                MyApplication.cacheXMAlbumPic = new ArrayMap<>();
                MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), tag);
            }
        } else {
            iv.setImageBitmap(null);
            iv.setBackgroundColor(getResources().getColor(R.color.color_f7f9fb));
        }
    }

    /*
     * 展示大图
     */
    public void showPictureBig(int position) {
        Bitmap bitmap;
        // Uses the same cache-then-download order as onBindViewHolder and caches a fresh bitmap
        // only when it is non-null. A null result leaves the overlay as it was and only writes a
        // log line.
        AlarmInfo alarmInfo = alarmMsgList.get(position);
        if (MyApplication.cacheXMAlbumPic != null) {
            if (MyApplication.cacheXMAlbumPic.containsKey(alarmInfo.getId())) {
                if (MyApplication.cacheXMAlbumPic.get(alarmInfo.getId()) != null) {
                    //从缓存中拿
                    bitmap = MyApplication.cacheXMAlbumPic.get(alarmInfo.getId());
                } else {
                    //没有缓存，再次获取
                    bitmap = cloudImageManager.downloadImage(alarmInfo, 2, position, 0, 0);
                    if (bitmap != null) {
                        //获取到保存到缓存
                        MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(),bitmap);
                    }
                }
            } else {
                //不存在，则重新获取
                bitmap = cloudImageManager.downloadImage(alarmInfo, 2, position, 0, 0);  //获取图片数据
                if (bitmap != null) {
                    //获取到保存到缓存
                    MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), bitmap);
                }
            }
        } else {
            //缓存为空，重新获取
            MyApplication.cacheXMAlbumPic = new ArrayMap<>();
            bitmap = cloudImageManager.downloadImage(alarmInfo, 2, position, 0, 0);  //获取图片数据
            if (bitmap != null) {
                //获取到保存到缓存
                MyApplication.cacheXMAlbumPic.put(alarmInfo.getId(), bitmap);
            }
        }
        if (bitmap != null) {
            // The enlarged view stays visible until it is tapped, which onClick handles.
            ivAlarm.setVisibility(View.VISIBLE);
            ivAlarm.setImageBitmap(bitmap);
        } else {
            Log.d(TAG, "showPictureBig: 无效图片");
        }
    }

    /**
     * 获取事件名称
     */
    private String getEventName(String event) {
        // Unknown strings are returned unchanged. event must be non-null, because switching on a
        // null String throws NullPointerException.
        String eventName = event;
        switch (event) {
            case "DoorLockCall":
                eventName = "有人按门铃";
                break;
            case "DoorLockAlarm":
                eventName = "门锁报警";
                break;
            case "DoorLockNotify":
                eventName = "门锁通知";
                break;

            default:
                break;
        }
        return eventName;
    }

    /**
     * A server record wins when one matches alarmId. An empty name, from no match or from a code
     * getEvent does not list, falls back to the SDK event string, and an unrecognised or empty
     * string becomes the generic lock message label. For example, a record with event 2 yields the
     * fingerprint unlock label, while event 40 yields an empty name and the SDK string decides.
     */
    private String getEventNameByAlarmId(String alarmId, String event) {
        String eventName = "";
        if (events != null && events.size() > 0) {
            for (int i=0; i<events.size(); i++) {
                // alarmId must be non-null, because equals is called on it.
                if (alarmId.equals(events.get(i).getAlarmId())) {
                    eventName = getEvent(events.get(i).getEvent());
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(eventName)) {
            if (!TextUtils.isEmpty(event)) {
                switch (event) {
                    case "DoorLockCall":
                        eventName = "有人按门铃";
                        break;
                    case "DoorLockAlarm":
                        eventName = "门锁报警";
                        break;
                    case "DoorLockNotify":
                        eventName = "门锁通知";
                        break;
                    default:
                        eventName = "门锁消息";
                        break;
                }
            } else {
                eventName = "门锁消息";
            }
        }
        return eventName;
    }

    /**
     * Maps the server's numeric lock event code to a display label. Several codes share a label,
     * and any code not listed returns an empty string, which getEventNameByAlarmId treats as no
     * name.
     */
    private String getEvent(int event) {
        String eventName = "";
        switch (event) {
            case 0:
                eventName = "异常记录";
                break;
            case 1:
                eventName = "密码开门";
                break;
            case 2:
                eventName = "指纹开门";
                break;
            case 3:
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
            case 7:
                eventName = "密码开门";
                break;
            case 8:
                eventName = "卡片开门";
                break;
            case 9:
                eventName = "指纹开门";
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
            case 50:
                eventName = "人脸开门";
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
            default:
                break;
        }
        return eventName;
    }

}
