/*
 * Shows lock event records as a timeline grouped by day, where each row has an optional date
 * header, a user name, an event label with a matching icon and the time of day. onCreateViewHolder
 * inflates the row and the inner ViewHolder finds its views once. onBindViewHolder reads the
 * record at the position and checks the next record's isShowDate flag to decide which halves of
 * the vertical timeline line to draw. getEvent maps the numeric event code to a label and sets the
 * row icon in the same step, and some codes change their label and icon depending on the static
 * MyApplication.IsCheckLock value. Clicks and long clicks pass the row position to optional
 * listeners.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.ArrayList;

public class RecordAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mcontext;
    /**
     * The list is kept by reference, not copied. The adapter never computes isShowDate itself, so
     * the day grouping on screen comes only from the flags already set on these entries.
     */
    ArrayList<EventInfo> mlist;

    public RecordAdapterNew(Context context, ArrayList<EventInfo> list) {
        this.mcontext = context;
        mlist = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建了一个 View 对象
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_record_new, null);
        // Every holder created here is the inner ViewHolder, so the casts in onBindViewHolder
        // always succeed.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        EventInfo cardInfo = mlist.get(position);

        // A record whose isShowDate is set starts a day group: it shows the date header and hides
        // the line above it.
        if (cardInfo.isShowDate()) {
            ((ViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
            // The current time is turned into whole seconds and passed as a string, so it goes
            // through the same formatter as the record timestamp. The first ten characters are
            // then compared as the day, which fits a layout such as yyyy-MM-dd HH:mm:ss.
            String today = TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis() / 1000L)).substring(0,10);
            String timestamp = TimeUtils.getStrTime(cardInfo.getTimestamp()).substring(0,10);
            // A record on the same day as now shows the today label. Otherwise the month
            // (characters 5 to 7) and the day (8 to 10) are cut from the formatted time, so the
            // header shows month and day without the year.
            if (timestamp.equals(today)) {
                ((ViewHolder) holder).tvDate.setText("今日");
            } else {
                ((ViewHolder) holder).tvDate.setText(TimeUtils.getStrTime(cardInfo.getTimestamp()).substring(5, 7) + "月" + TimeUtils.getStrTime(cardInfo.getTimestamp()).substring(8, 10) + "日");
            }
            //将第一个条目的顶部时间轴隐藏
            ((ViewHolder) holder).lineTop.setVisibility(View.INVISIBLE);
            // The bottom line is hidden when this is the last row or when the next row starts a
            // new day, so the line never runs into another group's header. Example with rows [H,
            // a, b, H, c], where H is a header: index 0 keeps its bottom line, b at index 2 loses
            // it because index 3 is a header, and c loses it because it is last.
            if (position + 1 >= mlist.size()) {
                ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
            } else {
                if (mlist.get(position + 1).isShowDate()) {
                    ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
                } else {
                    ((ViewHolder) holder).lineBottom.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((ViewHolder) holder).tvDate.setVisibility(View.GONE);
            // A row without a header always connects upward, and only its bottom line depends on
            // what follows. Every branch here sets tvDate and both lines, which matters because
            // recycled holders keep whatever visibility the previous binding left.
            if (position + 1 < mlist.size()) {
                if (mlist.get(position + 1).isShowDate()) {
                    ((ViewHolder) holder).lineTop.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
                } else {
                    ((ViewHolder) holder).lineTop.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).lineBottom.setVisibility(View.VISIBLE);
                }
            } else {
                ((ViewHolder) holder).lineTop.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
            }
        }

        // A missing name is shown as blank rather than replaced by the event label, and setting
        // the empty text clears any name left over from a recycled row.
        if (!TextUtils.isEmpty(cardInfo.getName())) {
            ((ViewHolder) holder).tvUserName.setText(cardInfo.getName());
        } else {
            ((ViewHolder) holder).tvUserName.setText("");
        }

        ((ViewHolder) holder).tvEvent.setText(getEvent(cardInfo.getEvent(), ((ViewHolder) holder).ivUnlockType));
        ((ViewHolder) holder).tvEventTime.setText(TimeUtils.getStrTime(cardInfo.getTimestamp()).substring(11));

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so a row that has
                // moved reports its current layout position.
                int position = ((ViewHolder) holder).getLayoutPosition();
                View view = ((ViewHolder) holder).itemView;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The adapter position is used here; it is -1 (NO_POSITION) if the item was
                // removed before the long press was handled.
                int position = ((ViewHolder) holder).getAdapterPosition();
                View view = ((ViewHolder) holder).itemView;
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position);
                }
                // Returning true consumes the long press, so the plain click does not also fire
                // afterwards.
                return true;//判断活动行为结束
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvUserName;
        TextView tvEvent;
        TextView tvEventTime;

        ImageView ivUnlockType;
        View lineTop, lineBottom;

        /**
         * All seven views are looked up once per holder and reused on each rebind.
         */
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

    /**
     * Both listeners may stay null; the handlers check for null before each call.
     */
    public onItemClickListener itemClickListener;
    public onItemLongClickListener itemLongClickListener;

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 事件类型 event eventDescription
     * <p>
     * 0x00:异常记录
     * 0x01:密码开门
     * 0x02:指纹开门
     * 0x03:卡片开门
     * 0x04:APP开门
     * 0x05:远程开门
     * 0x06:临时密码开门
     * 0x07:胁迫密码开门
     * 0x08:胁迫卡片开门
     * 0x09:胁迫指纹开门
     * 0x0a:防撬报警
     * 0x0b:指纹试错报警
     * 0x0c:密码试错报警
     * 0x0d:卡片试错报警
     * 0x0e:干电池低电量
     * 0x0f:身份证开门
     * 0x10:钥匙开门
     * 0x11:长时间未关门
     * 0x12:门未关好
     * 0x13:锂电池低电量
     * 0x14:人体侦测报警
     * 0x15:有人按门铃
     * 0x16:非法入侵
     * 0x17:侵入报警
     * 0x18:室内开门
     * 0x19:门口徘徊
     */
    private String getEvent(int event, ImageView ivUnlock) {
        // Every case, and the default, sets an icon, so a reused row never keeps the previous
        // record's icon. The returned label stays empty only for codes that reach the default.
        String eventDescriptionStr = "";
        // The cases run in hex from 0x00 to 0x29, then jump to decimal 50 and 101 to 112. A code
        // between those ranges, such as 0x2A (42), falls to the default.
        switch (event) {
            case 0x00://异常记录
                eventDescriptionStr = "异常记录";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            case 0x01://密码开门
                eventDescriptionStr = "密码开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 0x02://指纹开门
                eventDescriptionStr = "指纹开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 0x03://卡片开门
                eventDescriptionStr = "卡片开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 0x04://APP开门
                eventDescriptionStr = "APP开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_phone);
                break;
            case 0x05://远程开门
                eventDescriptionStr = "远程开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_phone);
                break;
            case 0x06://临时密码开门
                eventDescriptionStr = "临时密码开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 0x07://胁迫密码开门
                // A duress code first gets the plain unlock label. Only when IsCheckLock is
                // exactly 1 are the label and icon switched to the duress versions; with any other
                // value, a duress password unlock looks like an ordinary password unlock.
                eventDescriptionStr = "密码开门";
                if (MyApplication.IsCheckLock == 1) {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_password_wrong);
                    eventDescriptionStr = "胁迫密码开门";
                } else {
                    ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                }
                break;
            case 0x08://胁迫卡片开门
                // The card and fingerprint duress codes follow the same pattern as 0x07: plain
                // label and icon unless IsCheckLock is 1.
                eventDescriptionStr = "卡片开门";
                if (MyApplication.IsCheckLock == 1) {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_card_wrong);
                    eventDescriptionStr = "胁迫卡片开门";
                } else {
                    ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                }
                break;
            case 0x09://胁迫指纹开门
                eventDescriptionStr = "指纹开门";
                if (MyApplication.IsCheckLock == 1) {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                    eventDescriptionStr = "胁迫指纹开门";
                } else {
                    ivUnlock.setImageResource(R.mipmap.ic_unlock_finger);
                }
                break;
            case 0x0a://防撬报警
                eventDescriptionStr = "防撬报警";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_bad_lock);
                break;
            case 0x0b://指纹试错报警
                eventDescriptionStr = "指纹试错报警";
                // For the three failed-attempt alarms (0x0b to 0x0d), IsCheckLock set to 1 removes
                // the specific label and icon. All three then show one shared repeated-attempt
                // label with the doorbell icon; with any other value, each keeps its own label and
                // icon.
                if (MyApplication.IsCheckLock == 1) {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                    eventDescriptionStr = "多次试错报警";
                } else {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                }
                break;
            case 0x0c://密码试错报警
                eventDescriptionStr = "密码试错报警";
                if (MyApplication.IsCheckLock == 1) {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                    eventDescriptionStr = "多次试错报警";
                } else {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_password_wrong);
                }
                break;
            case 0x0d://卡片试错报警
                eventDescriptionStr = "卡片试错报警";
                if (MyApplication.IsCheckLock == 1) {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                    eventDescriptionStr = "多次试错报警";
                } else {
                    ivUnlock.setImageResource(R.mipmap.ic_alarm_card_wrong);
                }
                break;
            case 0x0e://干电池低电量
                eventDescriptionStr = "干电池低电量";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            case 0x0f://身份证开门
                eventDescriptionStr = "身份证开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 0x10://钥匙开门
                eventDescriptionStr = "钥匙开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_key);
                break;
            case 0x11://长时间未关门
                eventDescriptionStr = "长时间未关门";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                break;
            case 0x12://门未关好
                eventDescriptionStr = "门未关好";
                // Several codes share one icon, for example 0x11 and 0x12 both use the
                // door-not-closed icon, so the icon alone does not identify the event.
                ivUnlock.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                break;
            case 0x13://锂电池低电量
                eventDescriptionStr = "锂电池低电量";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            case 0x14://人体侦测报警
                eventDescriptionStr = "人体侦测报警";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_body_sport);
                break;
            case 0x15://有人按门铃
                eventDescriptionStr = "有人按门铃";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_door_ring);
                break;
            case 0x16://非法入侵
                eventDescriptionStr = "非法入侵";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_invade);
                break;
            case 0x17://侵入报警
                eventDescriptionStr = "侵入报警";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_invade_ring);
                break;
            case 0x18://室内开门
                eventDescriptionStr = "室内开门";
                ivUnlock.setImageResource(R.mipmap.ic_indoor_unlock);
                break;
            case 0x19://门口徘徊
                eventDescriptionStr = "门口徘徊";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_body_sport);
                break;
            case 0x1A://指静脉开锁
                eventDescriptionStr = "指静脉开锁";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger_1);
                break;
            case 0x1B://掌静脉开锁
                eventDescriptionStr = "掌静脉开锁";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_palm);
                break;
            case 0x1C://指静脉尝试开锁被冻结
                eventDescriptionStr = "指静脉尝试开锁被冻结";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger_locked);
                break;
            case 0x1D://指静脉尝试开锁报警
                eventDescriptionStr = "指静脉尝试开锁报警";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger_error);
                break;
            case 0x1E://掌静脉开锁被冻结
                eventDescriptionStr = "掌静脉开锁被冻结";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_palm_locked);
                break;
            case 0x1F://掌静脉开锁报警
                eventDescriptionStr = "掌静脉开锁报警";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_palm_error);
                break;
            case 0x20://人脸试错
                eventDescriptionStr = "人脸试错报警";
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock_error);
                break;
            case 0x21:
                eventDescriptionStr = "关门";
                ivUnlock.setImageResource(R.mipmap.ic_close_door);
                break;
            // Codes 0x21 to 0x25 report the door closing and the bolts locking or unlocking. 0x22
            // and 0x24 share the locked-tab icon, and 0x23 and 0x25 share the unlocked-tab icon.
            case 0x22:
                eventDescriptionStr = "方舌上锁";
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            case 0x23:
                eventDescriptionStr = "方舌解锁";
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                break;
            case 0x24:
                eventDescriptionStr = "反锁舌上锁";
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            case 0x25:
                eventDescriptionStr = "反锁舌解锁";
                ivUnlock.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                break;
            case 0x26:
                eventDescriptionStr = "期限密码开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 0x27:
                eventDescriptionStr = "二维码开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_qrcode);
                break;
            case 0x28:
                eventDescriptionStr = "遥控器开门";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_handset);
                break;
            case 0x29:
                eventDescriptionStr = "二维码试错报警";
                ivUnlock.setImageResource(R.mipmap.ic_alarm_qrcode_wrong);
                break;
            // 50 and 101 to 112 are written in decimal, unlike the hex cases above. Codes 101 to
            // 109 and 111 to 112 reuse the icon of their credential type, and 110 reuses the
            // warning icon of code 0x00.
            case 50://人脸开门
                eventDescriptionStr = "人脸开门";
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock);
                break;
            case 101://卡片添加
                eventDescriptionStr = "卡片添加";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 102://卡片修改
                eventDescriptionStr = "卡片修改";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 103://卡片删除
                eventDescriptionStr = "卡片删除";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 104://指纹添加
                eventDescriptionStr = "指纹添加";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 105://指纹修改
                eventDescriptionStr = "指纹修改";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 106://指纹删除
                eventDescriptionStr = "指纹删除";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 107://密码添加
                eventDescriptionStr = "密码添加";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 108://密码修改
                eventDescriptionStr = "密码修改";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 109://密码删除
                eventDescriptionStr = "密码删除";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 110://初始化
                eventDescriptionStr = "初始化";
                ivUnlock.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            case 111:
                eventDescriptionStr = "添加人脸";
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock);
                break;
            case 112:
                eventDescriptionStr = "删除人脸";
                ivUnlock.setImageResource(R.mipmap.ic_face_unlock);
                break;
            // An unknown code gets a generic log icon and an empty label, so tvEvent is blank for
            // that row.
            default:
                ivUnlock.setImageResource(R.mipmap.ic_local_log);
                break;
        }
        return eventDescriptionStr;
    }

}
