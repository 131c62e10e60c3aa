package com.bririvio.intelligent.activity.xm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.utils.TimeUtils;
import com.manager.device.config.DevReportManager;

import java.util.ArrayList;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {

    private ArrayList<EventInfo> events;

    private LockInfo lockInfo;

    class LockRecordAdapter extends BaseAdapter {
        ArrayList<EventInfo> lists;
        LayoutInflater inflater;

        Context mContext;
        public LockRecordAdapter(Context context,ArrayList<EventInfo> eventInfos){
            mContext=context;
            this.lists = eventInfos;
            inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // at most 10 records are listed
            if(lists==null){
                return 0;
            }else {
                if (lists.size() > 10) {
                    return 10;
                } else {
                    return lists.size();
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused, so the
            // ViewHolder only carries view references for this single row.
            ViewHolder viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_xm_event_record_new, parent,false);
            viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tv_time_date);
            viewHolder.tvUserName = convertView.findViewById(R.id.tv_event_user_name);
            viewHolder.tvEvent = convertView.findViewById(R.id.tv_event);
            viewHolder.tvEventTime = convertView.findViewById(R.id.tv_event_time);
            viewHolder.ivUnlockType = convertView.findViewById(R.id.iv_unlock_img);
            viewHolder.lineTop = convertView.findViewById(R.id.line_record_top);
            viewHolder.lineBottom = convertView.findViewById(R.id.line_record_bottom);
            convertView.setTag(viewHolder);
            // position is always below getCount(), so this lookup stays within the first 10
            // events.
            final EventInfo eventInfo = lists.get(position);

                if (eventInfo.isShowDate()){

                    viewHolder.tvDate.setVisibility(View.VISIBLE);
                    viewHolder.tvDate.setBackgroundResource(R.color.white);
                        // Compares the first 10 characters of the formatted strings, so it assumes
                        // TimeUtils.getStrTime returns a fixed-width "yyyy-MM-dd ..." form; the
                        // current time is divided by 1000 because getStrTime is fed a seconds
                        // timestamp, the same unit as getTimestamp().
                        if (TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(0,10).equals(TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis() / 1000)).substring(0,10))){

                            viewHolder.tvDate.setText("今日");

                        }else {
                            // Characters 5-7 and 8-10 of the formatted time are taken as month and
                            // day, so a timestamp string "2023-04-07 09:15:00" is shown as
                            // "04月07日".
                            viewHolder.tvDate.setText(TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(5,7) +"月"+ TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(8,10)+"日");

                        }

                        // A row that opens a date group has no connector line above it; the bottom
                        // line shows only when the next row is in the same group.
                        viewHolder.lineTop.setVisibility(View.INVISIBLE);
                        // Bounds are checked against lists.size(), not getCount(), so with more
                        // than 10 events the tenth row looks at the eleventh event and may still
                        // draw a bottom line.
                        if (position +1 >= lists.size()){
                            viewHolder.lineBottom.setVisibility(View.INVISIBLE);

                        }else {
                            if (lists.get(position +1).isShowDate()) {
                                viewHolder.lineBottom.setVisibility(View.INVISIBLE);

                            }else {
                                viewHolder.lineBottom.setVisibility(View.VISIBLE);
                            }

                        }

                }else {
                    viewHolder.tvDate.setVisibility(View.GONE);

                    // Rows inside a group always join the row above; the bottom line is hidden
                    // when this is the last event or the next event starts a new date group.
                    if (position+1 <lists.size()) {
                        if (lists.get(position+1).isShowDate()) {
                            viewHolder.lineTop.setVisibility(View.VISIBLE);
                            viewHolder.lineBottom.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.lineTop.setVisibility(View.VISIBLE);
                            viewHolder.lineBottom.setVisibility(View.VISIBLE);
                        }
                    }else {
                        viewHolder.lineTop.setVisibility(View.VISIBLE);
                        viewHolder.lineBottom.setVisibility(View.INVISIBLE);
                    }

                }



            // An empty or null name clears the text, so a recycled or default label never carries
            // over.
            if (!TextUtils.isEmpty(eventInfo.getName())){

                viewHolder.tvUserName.setText(eventInfo.getName());

            }else {

                viewHolder.tvUserName.setText("");

            }

            viewHolder.tvEvent.setText(getEvent(eventInfo.getEvent(),viewHolder.ivUnlockType));
            // Everything from character 11 onward, the time-of-day part of the formatted
            // timestamp, is shown as the event time.
            viewHolder.tvEventTime.setText(TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(11));
            return convertView;
        }



        class ViewHolder{
            TextView tvDate;
            TextView tvEvent;
            TextView tvEventTime;
            TextView tvUserName;
            ImageView ivUnlockType;
            View lineTop;
            View lineBottom;
        }
    }

    /**
     * Maps an event code to a label and sets the matching icon on ivUnlockType as a side effect,
     * so callers must pass the icon view of the same row. Unknown codes get the warning icon and
     * an empty label.
     */
    private String getEvent(int event, ImageView ivUnlockType){
        String str = "";
        switch (event){
            case 0: //异常记录
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                str = "异常记录";
                break;
            case 1: //密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码开门";
                break;
            case 2: //指纹开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹开门";
                break;
            case 3: //卡片开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片开门";
                break;
            case 4: //APP开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                str = "APP开门";
                break;
            case 5: //遥控/手机开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                str = "远程开门";
                break;
            case 6: //临时密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "临时密码开门";
                break;
            case 7: //胁迫密码开门
                // Duress unlocks (7, 8, 9) are only shown as duress when MyApplication.IsCheckLock
                // is 1; otherwise they are shown as the ordinary unlock of the same kind.
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                    str = "胁迫密码开门";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);

                    str = "密码开门";
                }

                break;
            case 8: //胁迫卡片开门
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                    str = "胁迫卡片开门";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                    str = "卡片开门";

                }

                break;
            case 9: //胁迫指纹开门
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                    str = "胁迫指纹开门";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                    str = "指纹开门";

                }
                break;
            case 10: //防撬报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_bad_lock);
                str = "防撬报警";
                break;
            case 11: //指纹多次输入错误报警
                // With IsCheckLock equal to 1, the three repeated-failure alarms (11, 12, 13)
                // share one label and the doorbell icon; otherwise each names its own credential
                // type.
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                    str = "多次试错报警";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);

                    str = "指纹试错报警";
                }
                break;
            case 12: //密码多次输入错误报警
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                    str = "多次试错报警";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                    str = "密码试错报警";

                }
                break;
            case 13: //卡片多次输入错误报警
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                    str = "多次试错报警";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);

                    str = "卡片试错报警";
                }
                break;
            case 14: //电池电量低
                // lockInfo and its product model must be non-null when a code 14 event is
                // displayed. A model containing "-YW-V8" in any letter case gets the plain
                // low-battery label, all others the dry-cell label.
                if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")){
                    str = "电池低电量";
                }else{
                    str = "干电池低电量";
                }

                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);

                break;
            case 15: //身份证开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "身份证开门";
                break;
            case 16: //钥匙开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_key);
                str = "钥匙开门";
                break;
            case 17: //长时间未关门
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                str = "长时间未关门";
                break;
            case 18: //门未关好
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                str = "门未关好";
                break;
            case 19: //锂电池低电量
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);
                str = "锂电池低电量";
                break;
            case 20: //人体侦测报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                str = "人体侦测报警";
                break;
            case 21: //有人按门铃
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                str = "有人按门铃";
                break;
            case 22: //非法入侵
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade);
                str = "非法入侵";
                break;
            case 23: //侵入报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade_ring);
                str = "侵入报警";
                break;
            case 24: //室内开门
                ivUnlockType.setImageResource(R.mipmap.ic_indoor_unlock);
                str = "室内开门";
                break;
            case 25: //门口徘徊
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                str = "门口徘徊";
                break;
            case 26: //指静脉开锁
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_1);
                str = "指静脉开锁";
                break;
            case 27: //掌静脉开锁
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm);
                str = "掌静脉开锁";
                break;
            case 28: //指静脉尝试开锁被冻结
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_locked);
                str = "指静脉尝试开锁被冻结";
                break;
            case 29: //指静脉尝试开锁报警
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_error);
                str = "指静脉尝试开锁报警";
                break;
            case 30: //掌静脉开锁被冻结
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_locked);
                str = "掌静脉开锁被冻结";
                break;
            case 31: //掌静脉开锁报警
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_error);
                str = "掌静脉开锁报警";
                break;
            case 32://人脸试错报警
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock_error);
                str = "人脸试错报警";
                break;
            case 33://关门
                ivUnlockType.setImageResource(R.mipmap.ic_close_door);
                str = "关门";
                break;
            case 34://方舌上锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                str = "方舌上锁";
                break;
            case 35://方舌解锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                str = "方舌解锁";
                break;
            case 36://反锁舌上锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                str = "反锁舌上锁";
                break;
            case 37://反锁舌解锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                str = "反锁舌解锁";
                break;
            case 38: //期限密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "期限密码开门";
                break;
            case 39: //二维码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_qrcode);
                str = "二维码开门";
                break;
            case 40: //遥控器开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_handset);

                str = "遥控器开门";
                break;
            case 41: //二维码试错报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_qrcode_wrong);
                str = "二维码试错报警";
                break;

            // Code 43 shows the same label and icon as code 6.
            case 43: //临时密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "临时密码开门";
                break;
            case 50: //人脸开门
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                str = "人脸开门";
                break;
            case 101: //卡片添加
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片添加";
                break;
            case 102: //卡片修改
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片修改";
                break;
            case 103: //卡片删除
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片删除";
                break;
            case 104: //指纹添加
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹添加";
                break;
            case 105: //指纹修改
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹修改";
                break;
            case 106: //指纹删除
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹删除";
                break;
            case 107: //密码添加
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码添加";
                break;
            case 108: //密码修改
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码修改";
                break;
            case 109: //密码删除
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码删除";
                break;
            case 110: //初始化
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                str = "初始化";
                break;
            case 111: //添加人脸
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                str = "添加人脸";
                break;
            case 112: //删除人脸
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                str = "删除人脸";
                break;
            default:
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                str = "";
                break;
        }
        return str;
    }

    private void showLockGifPic(int event){
    }

    /**
     * Returns true only for the listed attribute codes, which mix small values (21, 26) with large
     * hexadecimal constants; every other code returns false.
     */
    private boolean isIDR(int attrType) {
        switch (attrType) {
            case 21:
            case 26:
            case 0x11030002:
            case 0x11110027:
            case 0x11110031:
            case 0x11110033:
            case 0x11130001:
                return true;
        }

        return false;
    }
}
