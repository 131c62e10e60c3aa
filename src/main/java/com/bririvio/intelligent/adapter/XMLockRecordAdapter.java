/*
 * Feeds a RecyclerView with lock event records, one row per EventInfo, from a list the caller owns
 * and keeps. onCreateViewHolder inflates a row and caches its child views in ViewHolder.
 * onBindViewHolder then fills the row: a date header when the record is flagged to show one, the
 * user name, the event label and icon from getEvent, the time of day, and top and bottom connector
 * lines chosen by looking at the next record. getEvent turns a numeric event code into a label and
 * icon, reading the static values MyApplication.IsCheckLock and XMMoreLockRecordActivity.lockType.
 * Taps and long presses go to optional listeners set through the two setters.
 */
package com.bririvio.intelligent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.xm.XMMoreLockRecordActivity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.ArrayList;

/**
 * There is a single view type, so every holder this adapter creates and receives is the inner
 * ViewHolder, which is why onBindViewHolder casts without checking.
 */
public class XMLockRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mcontext;
    /**
     * The caller's own list, stored without copying. getItemCount and onBindViewHolder read it
     * live, so after the caller changes it, the adapter's notify methods must be called.
     */
    ArrayList<EventInfo> mlist;
    String TAG = XMLockRecordAdapter.class.getName();

    public XMLockRecordAdapter(Context mcontext, ArrayList<EventInfo> mlist) {
        this.mcontext = mcontext;
        this.mlist = mlist;
    }
    XMMoreLockRecordActivity mXmMoreLockRecordActivity;

    /**
     * Only stores the activity. getEvent reads lockType through the activity class, not through
     * this reference.
     */
    public void setXMMoreLockRecordActivity(XMMoreLockRecordActivity mactivity) {
        this.mXmMoreLockRecordActivity = mactivity;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView adds the returned
        // holder's itemView to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_record_new,null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * Lint's SetTextI18n warning is suppressed because the date header text is built by string
     * concatenation.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final EventInfo info = mlist.get(position);
        // A row flagged by isShowDate starts a day group. It shows a header, hides its upper
        // connector line, and shows the lower one only when the next record belongs to the same
        // group.
        if(info.isShowDate()) {//显示时间
            ((ViewHolder)holder).tvDate.setVisibility(View.VISIBLE);
            //今天时间戳转成的字符串
            String todayStr = TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis()/1000)).substring(0, 10);
            //取出开锁记录对应的时间 年月日时分秒
            String tuple = TimeUtils.getStrTime( info.getTimestamp());
            // Both strings come from TimeUtils.getStrTime, with the current time first divided
            // down to seconds to match the record's timestamp. The first ten characters are
            // compared as the calendar date, so any record from today gets the header 今日.
            if (tuple.substring(0, 10).equals(todayStr))
            {//同一天
                ((ViewHolder)holder).tvDate.setText("今日");
            }
            else
            {
                // For other days, month and day are cut from fixed offsets 5–7 and 8–10. For a
                // string shaped like yyyy-MM-dd HH:mm:ss this gives MM and dd, and the header
                // reads MM月dd日. A string of any other shape would yield the wrong characters.
                String theMonth = TimeUtils.getStrTime(info.getTimestamp()).substring(5, 7);
                String theDay = TimeUtils.getStrTime(info.getTimestamp()).substring(8, 10);
                ((ViewHolder)holder).tvDate.setText(theMonth + "月" + theDay+ "日");
            }
            ((ViewHolder)holder).lineTop.setVisibility(View.INVISIBLE);
            // The last row, or a row followed by another date header, ends its group, so the lower
            // line is hidden. Otherwise the line links down to the next record.
            if(position+1>= mlist.size()) ((ViewHolder)holder).lineBottom.setVisibility(View.INVISIBLE);
            else {
                if(mlist.get(position+1).isShowDate())  ((ViewHolder)holder).lineBottom.setVisibility(View.INVISIBLE);
                else  ((ViewHolder)holder).lineBottom.setVisibility(View.VISIBLE);
            }
        }else {
            ((ViewHolder)holder).tvDate.setVisibility(View.GONE);
            // Rows without a header always show the upper line, joining the record above. The
            // lower line is shown only when a next record exists and does not open a new day. For
            // flags true, false, false: row 0 shows the header and the lower line, row 1 shows
            // both lines, and row 2 shows only the upper line.
            if(position+1<mlist.size())
            {
                if(mlist.get(position+1).isShowDate()){
                    ((ViewHolder)holder).lineTop.setVisibility(View.VISIBLE);
                    ((ViewHolder)holder).lineBottom.setVisibility(View.INVISIBLE);
                }else {
                    ((ViewHolder)holder).lineTop.setVisibility(View.VISIBLE);
                    ((ViewHolder)holder).lineBottom.setVisibility(View.VISIBLE);
                }
            }else {
                ((ViewHolder)holder).lineTop.setVisibility(View.VISIBLE);
                ((ViewHolder)holder).lineBottom.setVisibility(View.INVISIBLE);
            }

        }

        // The name is set in both branches so a recycled row never keeps the previous record's
        // user, and a null or empty name gives blank text. After this, the event text and icon
        // come from getEvent, and the time column is everything from index 11 of the same time
        // string.
        if (!TextUtils.isEmpty(info.getName()))
        {
            ((ViewHolder)holder).tvUserName.setText(info.getName());
        }
        else
        {
            ((ViewHolder)holder).tvUserName.setText("");
        }
        ((ViewHolder)holder).tvEvent.setText(getEvent(info.getEvent(),((ViewHolder) holder).ivUnlockType));//解析事件详细
        ((ViewHolder)holder).tvEventTime.setText(TimeUtils.getStrTime(info.getTimestamp()).substring(11));//时间

        ((ViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // a row that has moved since binding reports where it is laid out now. If no
                // listener is set, the tap does nothing.
                int position = ((ViewHolder) holder).getLayoutPosition();
                View view = ((ViewHolder) holder).itemView;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view,position);
                }

            }
        });
        ((ViewHolder)holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 获取用户长按的item的位置
                int index = ((ViewHolder) holder).getAdapterPosition();
                // A long press reports getAdapterPosition, the adapter's view of the position.
                // This can differ from the layout position used for taps while a change is waiting
                // for layout, and it is NO_POSITION (-1) once the item has been removed.
                View view = ((ViewHolder) holder).itemView;
                if (itemLongClickListener !=null){
                    itemLongClickListener.onItemLongClick(view,index);
                }

                return true;//true：在执行完onLongClick()方法后，不会再执行onClick()方法
            }
        });
    }
    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Tap callback, where position is the layout position at the moment of the tap.
     */
    public interface onItemClickListener{
        void onItemClick(View v, int position);
    }

    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    public onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Long-press callback, where index is the adapter position read in onLongClick.
     */
    public interface onItemLongClickListener
    {
        void onItemLongClick(View v, int index);
    }

    /**
     * Null until set. While it is null, long presses are still consumed but nothing is reported.
     */
    public onItemLongClickListener itemLongClickListener;
    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener)
    {
        this.itemLongClickListener = onItemLongClickListener;
    }

    /**
     * 显示在开锁记录上的开锁方式及状态，并设置对应图标
     */
    private String getEvent(int code,ImageView ivUnlock)
    {
        Log.e(TAG, "getEvent==" + code);
        // Every branch below sets both an icon and a label, the default included, so a recycled
        // row never keeps the icon of its previous record.
        String event = "";
        switch (code) {
            case 1:  //密码开门
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                event = "密码开门";
                break;

            case 2:    //指纹开门
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger);
                event = "指纹开门";
                break;

            case 3:    //卡片开门
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                event = "卡片开门";
                break;


            // For codes 7, 8 and 9, the label and icon depend on MyApplication.IsCheckLock. Only
            // when it equals 1 are the duress wording and alarm icons used. Any other value shows
            // them as the ordinary password, card or fingerprint unlock of codes 1, 3 and 2.
            case 7:    //胁迫密码开门
                if(MyApplication.IsCheckLock == 1)
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_password_wrong);
                    event = "胁迫密码开门";
                }
                else
                {
                    ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                    event = "密码开门";
                }
                break;

            case 8:    //胁迫卡片开门
                if(MyApplication.IsCheckLock == 1)
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_card_wrong);
                    event = "胁迫卡片开门";
                }
                else
                {
                    ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                    event = "卡片开门";
                }
                break;

            case 9:    //胁迫指纹开门
                if(MyApplication.IsCheckLock == 1)
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                    event = "胁迫指纹开门";
                }
                else
                {
                    ivUnlock.setImageResource(R.mipmap.ic_unlock_finger);
                    event = "指纹开门";
                }
                break;

            case 10:    //防撬报警
                ivUnlock.setImageResource(R.mipmap.ic_alarm_bad_lock);
                event = "防撬报警";
                break;

            // When IsCheckLock equals 1, codes 11, 12 and 13 collapse into one repeated-attempt
            // label with the doorbell icon. Otherwise each keeps its own fingerprint, password or
            // card wording and icon.
            case 11:    //===指纹试错报警===
                if(MyApplication.IsCheckLock == 1)
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                    event = "多次试错报警";
                }
                else
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                    event = "指纹试错报警";
                }
                break;

            case 12:        //===密码试错报警====
                if(MyApplication.IsCheckLock == 1)
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                    event = "多次试错报警";
                }
                else
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_password_wrong);
                    event = "密码试错报警";
                }

                break;

            case 13:    //===卡片试错报警===
                if(MyApplication.IsCheckLock == 1)
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                    event = "多次试错报警";
                }
                else
                {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_card_wrong);
                    event = "卡片试错报警";
                }

                break;

            case 14:        //===电池电量低的报警===
                // The label depends on the static XMMoreLockRecordActivity.lockType, which must be
                // non-null whenever a code 14 record is bound. The value is upper-cased before
                // matching, so a type containing -yw-v8 also matches. Both labels share the
                // low-power icon set after the branch.
                if(XMMoreLockRecordActivity.lockType.toUpperCase().contains("-YW-V8"))
                {
                    event = "电池低电量";
                }
                else
                {
                    event = "干电池低电量";
                }


                ivUnlock.setImageResource(R.mipmap.ic_alarm_low_power);
                break;

            case 15:        //===身份证开门===
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                event = "身份证开门";
                break;

            case 16:        //===钥匙开门===
                ivUnlock.setImageResource(R.mipmap.ic_unlock_key);
                event = "钥匙开门";
                break;

            // Codes 17 and 18 share the door-not-closed icon, and 19 shares the low-power icon
            // with 14, so only the label tells these apart.
            case 17:        //长时间未关门
                ivUnlock.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                event = "长时间未关门";
                break;

            case 18:        //===门未关好===
                ivUnlock.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                event = "门未关好";
                break;

            case 19:     //锂电池低电量报警
                ivUnlock.setImageResource(R.mipmap.ic_alarm_low_power);
                event = "锂电池低电量";
                break;

            case 20:    //===人体侦测报警===
                ivUnlock.setImageResource(R.mipmap.ic_alarm_body_sport);
                event = "人体侦测报警";
                break;

            case 21:    //===撳门铃===
                ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                event = "有人按门铃";
                break;

            case 22:    //===非法入侵===
                ivUnlock.setImageResource(R.mipmap.ic_alarm_invade);
                event = "非法入侵";
                break;

            case 23:
                ivUnlock.setImageResource(R.mipmap.ic_alarm_invade_ring);
                event = "侵入报警";
                break;

            case 24:
                ivUnlock.setImageResource(R.mipmap.ic_indoor_unlock);
                event = "室内开门";
                break;

            case 25:
                ivUnlock.setImageResource(R.mipmap.ic_alarm_body_sport);
                event = "门口徘徊";
                break;

            case 26:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger_1);
                event = "指静脉开锁";
                break;

            case 27:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_palm);
                event = "掌静脉开锁";
                break;

            case 28:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger_locked);
                event = "指静脉尝试开锁被冻结";
                break;

            case 29:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger_error);
                event = "指静脉尝试开锁报警";
                break;

            case 30:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_palm_locked);
                event = "掌静脉开锁被冻结";
                break;

            case 31:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_palm_error);
                event = "掌静脉开锁报警";
                break;

            case 32:
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock_error); //人脸试错报警
                event = "人脸试错报警";
                break;

            case 33:
                ivUnlock.setImageResource(R.mipmap.ic_close_door); //关门
                event = "关门";
                break;

            case 34:
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_locked); //方舌上锁
                event = "方舌上锁";
                break;

            case 35:
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_unlocked); //方舌解锁
                event = "方舌解锁";
                break;

            case 36:
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_locked); //反锁舌上锁
                event = "反锁舌上锁";
                break;

            case 37:
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_unlocked); //反锁舌解锁
                event = "反锁舌解锁";
                break;
            case 38:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass); //密码限期开锁
                event = "期限密码开门";
                break;
            case 39:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_qrcode); //二维码开门
                event = "二维码开门";
                break;
            case 40:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_handset); //遥控开门
                event = "遥控器开门";
                break;
            case 41:
                ivUnlock.setImageResource(R.mipmap.ic_alarm_qrcode_wrong); //二维码试错报警
                event = "二维码试错报警";
                break;

            case 43:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass); //临时密码开门
                event = "临时密码开门";
                break;

            // Codes 101 to 112 record credential management on the lock. Each credential kind
            // reuses its unlock icon for add, change and delete, so only the label separates them.
            case 101:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card); //卡片添加
                event = "卡片添加";
                break;

            case 102:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card); //卡片修改
                event = "卡片修改";
                break;


            case 103:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card); //卡片删除
                event = "卡片删除";
                break;

            case 104:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger); //指纹添加
                event = "指纹添加";
                break;

            case 105:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger); //指纹修改
                event = "指纹修改";
                break;

            case 106:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger); //指纹删除
                event = "指纹删除";
                break;

            case 107:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass); //密码添加
                event = "密码添加";
                break;

            case 108:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass); //密码修改
                event = "密码修改";
                break;

            case 109:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass); //密码删除
                event = "密码删除";
                break;

            case 110:
                ivUnlock.setImageResource(R.mipmap.ic_unlock_warning); //初始化
                event = "初始化";
                break;

            case 111:
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock); //人脸添加
                event = "添加人脸";
                break;

            case 112:
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock); //人脸删除
                event = "删除人脸";
                break;

            // Codes 50, 0, 4, 5 and 6 come after the hundreds here, but order inside a switch has
            // no effect. Codes 4 and 5 share the phone icon, and 6 has the same icon and label as
            // 43.
            case 50:     //人脸开门
                event = "人脸开门";
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock);
                break;

            case 0:     //异常记录
                ivUnlock.setImageResource(R.mipmap.ic_unlock_warning);
                event = "异常记录";

                break;

            case 4:     //APP开门
                ivUnlock.setImageResource(R.mipmap.ic_unlock_phone);
                event = "APP开门";

                break;

            case 5:     //远程开门
                ivUnlock.setImageResource(R.mipmap.ic_unlock_phone);
                event = "远程开门";

                break;

            case 6:     //临时密码开门
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                event = "临时密码开门";

                break;

            // Codes with no case, such as 42 or any value from 44 to 100 other than 50, land here
            // with the generic log icon and an empty label.
            default:    //未知事件
                ivUnlock.setImageResource(R.mipmap.ic_local_log);
                event = "";

                break;

        }
        // The returned label goes straight into tvEvent, so an empty string leaves the event
        // column blank.
        return event;

    }

    /**
     * Looks up each child view once per inflated row so binding does not search the view tree
     * again. The layout must contain all seven ids, or the matching field stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate;
        TextView tvUserName;
        TextView tvEvent;
        TextView tvEventTime;
        ImageView ivUnlockType;
        /**
         * Connector lines above and below the record, toggled by onBindViewHolder to join records
         * within one day group.
         */
        View lineTop,lineBottom;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_time_date);
            tvUserName = itemView.findViewById(R.id.tv_event_user_name);
            tvEvent = itemView.findViewById(R.id.tv_event);
            tvEventTime = itemView.findViewById(R.id.tv_event_time);
            ivUnlockType = itemView.findViewById(R.id.iv_unlock_img);
            lineTop = itemView.findViewById(R.id.line_record_top);
            lineBottom = itemView.findViewById(R.id.line_record_bottom);
        }
    }
}
