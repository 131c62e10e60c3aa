/*
 * Binds a list of lock log entries to RecyclerView rows, each with an optional day header, a user
 * name, an event text, a time and an icon. onBindViewHolder takes one LockLogInfo and sets the
 * timeline connector lines from that entry and the entry after it. It resolves the user name
 * through getEventUserName against LockBleRecordListActivity.lockMemberList, then picks the icon
 * first by number in setEventTypeImg and then by the logFrom text. Row clicks and long clicks are
 * passed on, with the row position, to listeners set through the two setters. The static state
 * read while binding is read again on every bind, so changes to it show only once rows are
 * rebound.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.LockBleRecordListActivity;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.ArrayList;

//蓝牙记录列表
public class BleRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list reference, so later changes to that list reach
     * getItemCount and binding once the adapter is notified.
     */
    Context mContext;
    ArrayList<LockLogInfo> mlist;

    public BleRecordAdapter(Context mContext, ArrayList<LockLogInfo> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row gets the same layout, because this adapter never uses viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_record_new ,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each branch below sets visibility both ways, because rows are recycled and a holder
        // keeps the state of whatever row it showed before.
        LockLogInfo lockLogInfo = mlist.get(position);
        // A row with a date header hides its top connector, so the vertical line starts at the
        // header. Its bottom connector shows only when the next row continues the same group.
        if (lockLogInfo.isShowDate()){
            ((ViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
            // The first ten characters of the formatted timestamp and of the formatted current
            // time are compared as the day. The current time is divided by 1000 so that it is in
            // the same unit, seconds, as getTimestamp. On a match the header reads "今日"; otherwise
            // characters 5–6 and 8–9 become the month and day, followed by "月" and "日".
            if (TimeUtils.getStrTime(lockLogInfo.getTimestamp()).substring(0,10).equals(TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis()/1000)).substring(0,10))){
                ((ViewHolder) holder).tvDate.setText("今日");
            }else {
                ((ViewHolder) holder).tvDate.setText( TimeUtils.getStrTime(lockLogInfo.getTimestamp()).substring(5, 7) + "月" + TimeUtils.getStrTime(lockLogInfo.getTimestamp()).substring(8, 10) + "日");
            }
            ((ViewHolder) holder).lineTop.setVisibility(View.INVISIBLE);
            // The last row has no successor, so its bottom line is hidden. This check also keeps
            // mlist.get(position + 1) within range.
            if (position + 1 >= mlist.size()){
                ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
            }else {
                // If the next row opens a new date header, this row's bottom line is hidden so the
                // connector does not cross into the next group.
                if (mlist.get(position + 1).isShowDate())
                    ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
                else ((ViewHolder) holder).lineBottom.setVisibility(View.VISIBLE);
            }
        }else {
            ((ViewHolder) holder).tvDate.setVisibility(View.GONE);
            // A row without a header always shows its top line, joining it to the row above. Its
            // bottom line is hidden only when it is the last row or the next row starts a header.
            if (position + 1 < mlist.size()){
                if (mlist.get(position + 1).isShowDate()) {
                    ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
                    ((ViewHolder) holder).lineTop.setVisibility(View.VISIBLE);
                }
                else {
                    ((ViewHolder) holder).lineBottom.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).lineTop.setVisibility(View.VISIBLE);
                }
            }
            else {
                ((ViewHolder) holder).lineBottom.setVisibility(View.INVISIBLE);
                ((ViewHolder) holder).lineTop.setVisibility(View.VISIBLE);
            }
        }

        // When logType is empty, an empty type is passed to getEventUserName. No member lookup
        // there matches an empty type, so the name is set to an empty string.
        if (TextUtils.isEmpty(lockLogInfo.getLogType())) {
            ((ViewHolder) holder).tvUserName.setText(getEventUserName(lockLogInfo.getLogFrom(), "", lockLogInfo.getLogId()));
        }else {
            //单双开模式 根据from找到对应开锁事件名称
            if (lockLogInfo.getLogType().equals("单开模式开锁")) {
                // Single mode looks the member up by source and id. If no member is found, it
                // falls back to the raw source plus id, for example "卡片" with id "3" shows "卡片3".
                // A source of "APP" shows nothing instead.
                String eventName = getEventUserName(lockLogInfo.getLogFrom(), lockLogInfo.getLogType(), lockLogInfo.getLogId());
                if (!TextUtils.isEmpty(eventName)) {
                    ((ViewHolder) holder).tvUserName.setText(eventName);
                } else {
                    if (!TextUtils.isEmpty(lockLogInfo.getLogFrom())&&lockLogInfo.getLogFrom().equals("APP")){
                        ((ViewHolder) holder).tvUserName.setText("");
                    }else ((ViewHolder) holder).tvUserName.setText(lockLogInfo.getLogFrom() + lockLogInfo.getLogId());
                }
            } else if (lockLogInfo.getLogType().equals("双开模式开锁")) {
                // Double mode expects both logFrom and logId to hold two parts joined by "/", and
                // pairs them by index. For example, "密码/指纹" with "2/5" looks up password index 2
                // and fingerprint index 5.
                String[] logFroms = lockLogInfo.getLogFrom().split("/");
                String[] logIds = lockLogInfo.getLogId().split("/");

                String eventName1 = getEventUserName(logFroms[0], lockLogInfo.getLogType(), logIds[0]);
                String eventName2 = getEventUserName(logFroms[1], lockLogInfo.getLogType(), logIds[1]);

                // If both lookups succeed and give the same string, the name is shown once;
                // otherwise the two are joined with "/". Any side whose lookup fails is replaced
                // by its raw source plus id, for example "张-门卡/指纹5".
                if (!TextUtils.isEmpty(eventName1) && !TextUtils.isEmpty(eventName2)) {
                    if (eventName1.equals(eventName2)) {
                        ((ViewHolder) holder).tvUserName.setText(eventName1);
                    } else {
                        ((ViewHolder) holder).tvUserName.setText(eventName1 + "/" + eventName2);
                    }
                } else {
                    if (!TextUtils.isEmpty(eventName1) && TextUtils.isEmpty(eventName2))
                        ((ViewHolder) holder).tvUserName.setText(eventName1 + "/" + logFroms[1] + logIds[1]);
                    else if (TextUtils.isEmpty(eventName1) && !TextUtils.isEmpty(eventName2))
                        ((ViewHolder) holder).tvUserName.setText(logFroms[0] + logIds[0] + "/" + eventName2);
                    else
                        ((ViewHolder) holder).tvUserName.setText(logFroms[0] + logIds[0] + "/" + logFroms[1] + logIds[1]);
                }
            } else if (lockLogInfo.getLogType().equals("添加")||lockLogInfo.getLogType().equals("删除")){
                ((ViewHolder) holder).tvUserName.setText(lockLogInfo.getLogId());
            } else ((ViewHolder) holder).tvUserName.setText(getEventUserName(lockLogInfo.getLogFrom(), lockLogInfo.getLogType(), lockLogInfo.getLogId()));
        }

        // Names are blanked when MyApplication.IsCheckLock is not 1 and
        // LockBleRecordListActivity.from equals "Setting". This runs after every naming branch, so
        // it overrides all of them.
        if (MyApplication.IsCheckLock != 1&&!TextUtils.isEmpty(LockBleRecordListActivity.from)&&LockBleRecordListActivity.from.equals("Setting")){
            ((ViewHolder) holder).tvUserName.setText("");
        }

        ((ViewHolder) holder).ivUnlockType.setImageResource(R.mipmap.ic_local_log);
        //根据num设置
        setEventTypeImg(lockLogInfo.getLogFromNum(), lockLogInfo.getLogTypeNum(), ((ViewHolder) holder).ivUnlockType);

        // This sets the event icon a second time, overriding the numeric mapping only for single
        // or double mode when logFrom contains one of the listed pairs. Because "指纹/指纹" and
        // "密码/指纹" are checked first, they take the finger icon. When logType is empty, tvEvent is
        // cleared.
        if (!TextUtils.isEmpty(lockLogInfo.getLogType())) {
            // For single and double mode the event text is logFrom plus "开门". Other types show
            // logFrom followed by logType, for example "指纹" with "添加" gives "指纹添加".
            if (lockLogInfo.getLogType().equals("单开模式开锁")||lockLogInfo.getLogType().equals("双开模式开锁")){
                ((ViewHolder) holder).tvEvent.setText(lockLogInfo.getLogFrom() + "开门");
                //开锁图标判断
                if (lockLogInfo.getLogFrom().contains("指纹/指纹")||lockLogInfo.getLogFrom().contains("密码/指纹")){
                    ((ViewHolder) holder).ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                }else if (lockLogInfo.getLogFrom().contains("指纹/密码")){
                    ((ViewHolder) holder).ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                }
            }
            else ((ViewHolder) holder).tvEvent.setText(lockLogInfo.getLogFrom() + lockLogInfo.getLogType());
        } else ((ViewHolder) holder).tvEvent.setText("");
        ((ViewHolder) holder).tvEventTime.setText(TimeUtils.getStrTime(lockLogInfo.getTimestamp()).substring(11));

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reports the layout position and a long click reports the adapter
                // position. Both are read when the event fires, not captured at bind time, so they
                // follow inserts and removals.
                int pos = ((ViewHolder) holder).getLayoutPosition();
                View view=((ViewHolder) holder).itemView;
                if (itemClickListener != null){
                    itemClickListener.onItemClick(view, pos);
                }
            }
        });
        ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = ((ViewHolder) holder).getAdapterPosition();
                View view =((ViewHolder) holder).itemView;
                if (itemLongClickListener != null){
                    itemLongClickListener.onItemLongClick(view, pos);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    /**
     * eventTypeNum selects the event group, and fromNum selects the unlock source within groups
     * that depend on it. If an inner switch has no matching case, the icon is left as it was. The
     * bind step sets ic_local_log first, so, for example, type 3 with fromNum 9 keeps
     * ic_local_log.
     */
    private void setEventTypeImg(int fromNum, int eventTypeNum, ImageView ivEventType) {
        switch (eventTypeNum){
            case 1:
                // Types 1 and 2 share the same fifteen-entry source mapping. Sources 1, 6 and 10
                // map to the password icon, 3, 7 and 12 to the card icon, and 4 and 5 to the phone
                // icon.
                switch (fromNum){
                    case 1:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 4:
                    case 5:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 6:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 7:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 8:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_key);
                        break;
                    case 9:
                        ivEventType.setImageResource(R.mipmap.ic_indoor_unlock);  //室内开门
                        break;
                    case 10:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);//体感开门
                        break;
                    case 11:
                        ivEventType.setImageResource(R.mipmap.ic_face_unlock);  //人脸开锁
                        break;
                    case 12:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card); //公共卡
                        break;
                    case 13:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_qrcode);
                        break;
                    case 14:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_handset);
                        break;
                    case 15:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_palm);
                        break;
                }
                break;
            case 2:
                switch (fromNum){
                    case 1:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 4:
                    case 5:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 6:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 7:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 8:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_key);
                        break;
                    case 9:
                        ivEventType.setImageResource(R.mipmap.ic_indoor_unlock);  //室内开门
                        break;
                    case 10:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);//体感开门
                        break;
                    case 11:
                        ivEventType.setImageResource(R.mipmap.ic_face_unlock);  //人脸开锁
                        break;
                    case 12:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card); //公共卡
                        break;
                    case 13:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_qrcode);
                        break;
                    case 14:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_handset);
                        break;
                    case 15:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_palm);
                        break;
                }
                break;
            // Types 3 and 4 cover only sources 1–7, 10 and 11. Sources 8, 9 and 12–15 keep the
            // icon that was already set.
            case 3:
                switch (fromNum){
                    case 1:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 4:
                    case 5:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 6:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 7:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 10:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);//体感开门
                        break;
                    case 11:
                        ivEventType.setImageResource(R.mipmap.ic_face_unlock);  //人脸开锁
                        break;
                }
                break;
            case 4:
                switch (fromNum){
                    case 1:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 4:
                    case 5:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 6:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 7:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 10:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);//体感开门
                        break;
                    case 11:
                        ivEventType.setImageResource(R.mipmap.ic_face_unlock);  //人脸开锁
                        break;
                }
                break;
            case 5:
                ivEventType.setImageResource(R.mipmap.ic_alarm_bad_lock);
                break;
            // Type 6 is the only inner switch with a default. Any source not listed, for example
            // fromNum 4, gets the door-ring icon, so this type always replaces the icon.
            case 6:
                switch (fromNum){
                    case 1:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_password_wrong); // 密码错误
                        break;
                    case 2:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_finger_wrong); // 指纹错误
                        break;
                    case 3:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_card_wrong); // 卡片错误
                        break;
                    case 6:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_password_wrong); // 密码错误
                        break;
                    case 7:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_card_wrong); // 公共卡错误
                        break;
                    case 10:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_password_wrong); // 体感开门错误
                        break;
                    case 11:
                        ivEventType.setImageResource(R.mipmap.ic_face_unlock_error); // 人脸错误
                        break;
                    case 13:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_qrcode_wrong); // 二维码错误
                        break;
                    default:
                        ivEventType.setImageResource(R.mipmap.ic_alarm_door_ring);
                        break;
                }
                break;
            case 7:
                ivEventType.setImageResource(R.mipmap.ic_local_log);
                break;
            case 8:
                ivEventType.setImageResource(R.mipmap.ic_local_log);
                break;
            case 9:
                ivEventType.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            case 10:
                ivEventType.setImageResource(R.mipmap.ic_calibration_time);
                break;
            case 11:
                ivEventType.setImageResource(R.mipmap.ic_local_log);//发现猫眼
                break;
            case 12:
                ivEventType.setImageResource(R.mipmap.ic_unlock_pass);  //门非正常开门
                break;
            case 13:
                ivEventType.setImageResource(R.mipmap.ic_volume_big);
                break;
            case 14:
                ivEventType.setImageResource(R.mipmap.ic_volume_close);
                break;
            case 15:
                ivEventType.setImageResource(R.mipmap.ic_alarm_door_not_closed);//门未关好
                break;
            case 16:
                ivEventType.setImageResource(R.mipmap.ic_alarm_invade);//防撬
                break;
            case 17:
                ivEventType.setImageResource(R.mipmap.ic_alarm_invade_ring);//防撬开门
                break;
            case 18:
                // Types 18 and 20 map only sources 1–6; any other source keeps the earlier icon.
                switch (fromNum){   //蓝牙开门
                    case 1:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 4:
                    case 5:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 6:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                }
                break;
            case 19:
                ivEventType.setImageResource(R.mipmap.ic_alarm_low_power);//低电量告警
                break;
            case 20:
                switch (fromNum){   //智能锁操作
                    case 1:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_card);
                        break;
                    case 4:
                    case 5:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 6:
                        ivEventType.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                }
                break;
            case 21:
                ivEventType.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            case 22:
                ivEventType.setImageResource(R.mipmap.ic_indoor_unlock);//单式开门（只有开关）
                break;
            case 23:
                ivEventType.setImageResource(R.mipmap.ic_close_door);//智能门锁报警上报魔锁（继电器）
                break;
            case 24:
                ivEventType.setImageResource(R.mipmap.ic_alarm_low_power);//智能锁电量过低
                break;
            case 25:
                ivEventType.setImageResource(R.mipmap.ic_unlock_key);//机械钥匙开门（继电器常开）
                break;
            // Any event type not listed gets ic_local_log, the same icon the bind step already
            // set.
            default:
                ivEventType.setImageResource(R.mipmap.ic_local_log);
                break;
        }
    }

    //根据开锁方式和编号查找对应成员名称
    private String getEventUserName(String logFrom, String logType, String logId) {
        // The result stays empty unless logFrom is one of the four handled sources, logType is
        // single or double mode, and a member of the matching type has an indexId equal to logId.
        String memberName = "";
        switch (logFrom){
            case "密码":
                // For these sources logId must be a decimal integer string, because it is parsed
                // once for each candidate member of the matching type.
                if (logType.equals("单开模式开锁")||logType.equals("双开模式开锁")){
                    for (int j = 0; j < LockBleRecordListActivity.lockMemberList.size(); j++) {
                        if (LockBleRecordListActivity.lockMemberList.get(j).getType().equals("pass")) {
                            if (LockBleRecordListActivity.lockMemberList.get(j).getIndexId() == Integer.parseInt(logId)) {
                                // The first matching member wins, and its name is built as
                                // memberName, "-", then getName. If getForceType is 1, "(胁迫)" is
                                // added to the end.
                                memberName = LockBleRecordListActivity.lockMemberList.get(j).getMemberName() + "-" + LockBleRecordListActivity.lockMemberList.get(j).getName();
                                if (LockBleRecordListActivity.lockMemberList.get(j).getForceType() == 1){
                                    memberName += "(胁迫)";
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "指纹":
                if (logType.equals("单开模式开锁")||logType.equals("双开模式开锁")){
                    for (int j = 0; j < LockBleRecordListActivity.lockMemberList.size(); j++) {
                        if (LockBleRecordListActivity.lockMemberList.get(j).getType().equals("finger")) {
                            if (LockBleRecordListActivity.lockMemberList.get(j).getIndexId() == Integer.parseInt(logId)) {
                                memberName = LockBleRecordListActivity.lockMemberList.get(j).getMemberName() + "-" + LockBleRecordListActivity.lockMemberList.get(j).getName();
                                if (LockBleRecordListActivity.lockMemberList.get(j).getForceType() == 1){
                                    memberName += "(胁迫)";
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "卡片":
                if (logType.equals("单开模式开锁")||logType.equals("双开模式开锁")){
                    for (int j = 0; j < LockBleRecordListActivity.lockMemberList.size(); j++) {
                        if (LockBleRecordListActivity.lockMemberList.get(j).getType().equals("card")) {
                            if (LockBleRecordListActivity.lockMemberList.get(j).getIndexId() == Integer.parseInt(logId)) {
                                memberName = LockBleRecordListActivity.lockMemberList.get(j).getMemberName() + "-" + LockBleRecordListActivity.lockMemberList.get(j).getName();
                                if (LockBleRecordListActivity.lockMemberList.get(j).getForceType() == 1){
                                    memberName += "(胁迫)";
                                }
                                break;
                            }
                        }
                    }
                }
                break;

            // The face branch has no force-type check, so face matches never get the "(胁迫)"
            // suffix.
            case "人脸":
                if (logType.equals("单开模式开锁")||logType.equals("双开模式开锁")){
                    for (int j = 0; j < LockBleRecordListActivity.lockMemberList.size(); j++) {
                        if (LockBleRecordListActivity.lockMemberList.get(j).getType().equals("face")) {
                            if (LockBleRecordListActivity.lockMemberList.get(j).getIndexId() == Integer.parseInt(logId)) {
                                memberName = LockBleRecordListActivity.lockMemberList.get(j).getMemberName() + "-" + LockBleRecordListActivity.lockMemberList.get(j).getName();
                                break;
                            }
                        }
                    }
                }
                break;
        }
        return memberName;
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
    /**
     * The child views are looked up by id once per holder and then reused for every row the holder
     * binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate;
        TextView tvUserName;
        TextView tvEvent;
        TextView tvEventTime;
        ImageView ivUnlockType;
        View lineTop;
        View lineBottom;


        public ViewHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.tv_time_date);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_event_user_name);
            tvEvent = (TextView) itemView.findViewById(R.id.tv_event);
            tvEventTime = (TextView) itemView.findViewById(R.id.tv_event_time);
            ivUnlockType = (ImageView) itemView.findViewById(R.id.iv_unlock_img);
            lineTop = itemView.findViewById(R.id.line_record_top);
            lineBottom = itemView.findViewById(R.id.line_record_bottom);
        }
    }

    /*事件绑定*/

    /**
     * item点击接口
     */
    public interface onItemClickListener{
        /**
         * The position passed here is the one read when the click happens.
         */
        void onItemClick(View view , int position);
    }

    /**
     * item长按接口
     */
    public interface onItemLongClickListener{
        void onItemLongClick(View view, int position);
    }

    /**
     * 声明点击事件
     */
    public onItemClickListener itemClickListener;
    /**
     * 声明长按事件
     */
    public onItemLongClickListener itemLongClickListener;

    /**
     * 点击事件set方法
     * @param listener
     */
    public void setOnItemClickListener(onItemClickListener listener){
        // The listener fields are public and start as null; while a field is null, that kind of
        // click is ignored.
        itemClickListener = listener;
    }

    /**
     * 长按事件set方法
     * @param listener
     */
    public void setOnItemLongClickListener(onItemLongClickListener listener){
        itemLongClickListener = listener;
    }

}
