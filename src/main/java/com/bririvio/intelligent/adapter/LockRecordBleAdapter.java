/*
 * Feeds a list view with at most ten lock log entries, building each row's date header, connector
 * lines, user name, event text, icon and time of day. getView drives the work: it inflates a row,
 * fills a ViewHolder, resolves the user name through getEventUserName, and picks an icon through
 * setEventTypeImg before applying text-based overrides. getEventUserName searches the static
 * member list held by LockManager270Activity, and rows also read static state from MyApplication
 * and LockBleRecordListActivity, so those must be set before the list is drawn. Each entry's
 * isShowDate flag, together with its neighbour's, decides how the date header and connector lines
 * appear.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.LockBleRecordListActivity;
import com.bririvio.intelligent.activity.LockManager270Activity;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.ArrayList;

public class LockRecordBleAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference rather than copied, so entries the caller adds or
     * removes appear once notifyDataSetChanged is called; getView also reads the entry after the
     * current one from it.
     */
    ArrayList<LockLogInfo> mlist;
    /**
     * Created once from the context in the constructor and reused for every row.
     */
    LayoutInflater inflater;
    Context mContext;

    public LockRecordBleAdapter(Context mContext, ArrayList<LockLogInfo> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields an empty view; otherwise only the first ten entries are shown, e.g.
        // 25 entries give 10 rows and 4 entries give 4.
        if (mlist == null) {
            return 0;
        }
        if (mlist.size() > 10) {
            return 10;
        }
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the list directly; positions come from the list view and so stay below getCount.
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default text, visibility and image, and the holder stored as tag is
        // rebuilt each time.
        ViewHolder viewHolder = new ViewHolder();
        convertView = inflater.inflate(R.layout.item_xm_event_record_new, parent, false);

        viewHolder.tvDate = convertView.findViewById(R.id.tv_time_date);
        viewHolder.tvUserName = convertView.findViewById(R.id.tv_event_user_name);
        viewHolder.tvEvent = convertView.findViewById(R.id.tv_event);
        viewHolder.tvEventTime = convertView.findViewById(R.id.tv_event_time);
        viewHolder.ivUnlockType = convertView.findViewById(R.id.iv_unlock_img);
        viewHolder.lineTop = convertView.findViewById(R.id.line_record_top);
        viewHolder.lineBottom = convertView.findViewById(R.id.line_record_bottom);

        convertView.setTag(viewHolder);

        final LockLogInfo eventbean = mlist.get(position);
        // Logs the position and the whole entry serialised as JSON with Gson for every row drawn.
        Log.d("BleRecordAdapter", position + "");
        Log.d("BleRecordAdapter", "event===" + new Gson().toJson(eventbean));
        //设置日期文字
        if (eventbean.isShowDate()) {
            // Header rows show the date on a white background and then set the connector lines
            // below.
            viewHolder.tvDate.setVisibility(View.VISIBLE);
            viewHolder.tvDate.setBackgroundResource(R.color.white);
            String showDate;
            // The formatted timestamp's first ten characters are taken as the calendar day and
            // compared with the same slice of the current time, which is first turned into whole
            // seconds; a match shows 今日 (today).
            String nowDate = TimeUtils.getStrTime(eventbean.getTimestamp()).substring(0, 10);
            String nowDate2 = TimeUtils.getStrTime(
                    String.valueOf(System.currentTimeMillis() / 1000)).substring(0, 10);
            if (nowDate.equals(nowDate2)) {
                viewHolder.tvDate.setText("今日");
            } else {
                // Otherwise characters 5–7 and 8–10 of the formatted string are taken as month and
                // day, giving a label of the form MM月dd日; this relies on getStrTime placing those
                // fields at fixed positions.
                String nowDate6 = TimeUtils.getStrTime(eventbean.getTimestamp()).substring(5, 7);
                String nowDate8 = TimeUtils.getStrTime(eventbean.getTimestamp()).substring(8, 10);
                showDate = nowDate6 + "月" + nowDate8 + "日";
                viewHolder.tvDate.setText(showDate);
            }

            // A header row never draws its top line, and draws the bottom one only when the next
            // entry exists and is not itself a header, so lines join the rows of one day. Example
            // for flags [header, plain, plain, header, plain]: row 0 shows its bottom line; row 1
            // shows both; row 2 shows only the top, since row 3 starts a new day; row 3 shows its
            // bottom line; row 4 shows only the top, being last.
            viewHolder.lineTop.setVisibility(View.INVISIBLE);
            // The next-row check uses the full list size rather than getCount, so with more than
            // ten entries the tenth row looks at the eleventh entry even though it is not
            // displayed.
            if (position + 1 >= mlist.size()) {
                viewHolder.lineBottom.setVisibility(View.INVISIBLE);
            } else if (mlist.get(position + 1).isShowDate()) {
                viewHolder.lineBottom.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.lineBottom.setVisibility(View.VISIBLE);
            }
        } else {
            // Plain rows hide the date with GONE, so it takes no space, and always show the top
            // line; the bottom line follows the same next-entry rule as headers.
            viewHolder.tvDate.setVisibility(View.GONE);
            if (position + 1 < mlist.size()) {
                if (mlist.get(position + 1).isShowDate()) {
                    viewHolder.lineTop.setVisibility(View.VISIBLE);
                    viewHolder.lineBottom.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.lineTop.setVisibility(View.VISIBLE);
                    viewHolder.lineBottom.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.lineTop.setVisibility(View.VISIBLE);
                viewHolder.lineBottom.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(eventbean.getLogType())) {
            // Single-mode unlocks show the matched member name; with no match, APP unlocks show
            // nothing and any other source shows source plus id, e.g. 卡片 with id 7 becomes 卡片7.
            if (eventbean.getLogType().equals("单开模式开锁")) {
                String tempName = getEventUserName(eventbean.getLogFrom(), eventbean.getLogType(), eventbean.getLogId());
                if (!TextUtils.isEmpty(tempName)) {
                    viewHolder.tvUserName.setText(tempName);
                } else {
                    if (!TextUtils.isEmpty(eventbean.getLogFrom()) && eventbean.getLogFrom().equals("APP")) {
                        viewHolder.tvUserName.setText("");
                    } else {
                        viewHolder.tvUserName.setText(eventbean.getLogFrom() + eventbean.getLogId());
                    }
                }
            } else if (eventbean.getLogType().equals("双开模式开锁")) {
                // Double-mode entries carry two sources and two ids joined by /, and the code
                // reads parts [0] and [1] of each split, so both fields must hold at least two
                // parts or an ArrayIndexOutOfBoundsException follows.
                String[] modeFrom = eventbean.getLogFrom().split("/");
                String[] modeId = eventbean.getLogId().split("/");
                String tempName1 = getEventUserName(modeFrom[0], eventbean.getLogType(), modeId[0]);
                String tempName2 = getEventUserName(modeFrom[1], eventbean.getLogType(), modeId[1]);
                // Each half falls back to source plus id when its lookup is empty. Example: with
                // source 指纹/密码 and id 3/5, if finger 3 matches member M-N and password 5 matches
                // nothing, the text is M-N/密码5; if both halves resolve to the same name it is
                // shown once.
                if (!TextUtils.isEmpty(tempName1) && !TextUtils.isEmpty(tempName2)) {
                    if (tempName1.equals(tempName2)) {
                        viewHolder.tvUserName.setText(tempName1);
                    } else {
                        viewHolder.tvUserName.setText(tempName1 + "/" + tempName2);
                    }
                } else if (!TextUtils.isEmpty(tempName1) && TextUtils.isEmpty(tempName2)) {
                    viewHolder.tvUserName.setText(tempName1 + "/" + modeFrom[1] + modeId[1]);
                } else if (TextUtils.isEmpty(tempName1) && !TextUtils.isEmpty(tempName2)) {
                    viewHolder.tvUserName.setText(modeFrom[0] + modeId[0] + "/" + tempName2);
                } else {
                    viewHolder.tvUserName.setText(modeFrom[0] + modeId[0] + "/" + modeFrom[1] + modeId[1]);
                }
                //添加删除
            } else if (eventbean.getLogType().equals("添加") || eventbean.getLogType().equals("删除")) {
                // Add and delete records show only the raw log id.
                viewHolder.tvUserName.setText(eventbean.getLogId());
            } else {
                // For any other non-null type getEventUserName returns an empty string, because
                // each of its lookups runs only for the two unlock types, so the name ends up
                // blank.
                viewHolder.tvUserName.setText(getEventUserName(eventbean.getLogFrom(), eventbean.getLogType(), eventbean.getLogId()));
            }
        } else {
            // With an empty-string type the lookup likewise returns an empty name.
            viewHolder.tvUserName.setText(getEventUserName(eventbean.getLogFrom(), eventbean.getLogType(), eventbean.getLogId()));
        }

        //从设置页进入且非门锁校验状态时不显示用户名
        if (MyApplication.IsCheckLock != 1) {
            // This runs after the name was worked out, so it overrides every branch above; the
            // static fields it checks are read afresh for each row.
            if (!TextUtils.isEmpty(LockBleRecordListActivity.from) && LockBleRecordListActivity.from.equals("Setting")){
                viewHolder.tvUserName.setText("");
            }
        }

        // The default icon is set first because several inner switches in setEventTypeImg have no
        // default case and leave the image untouched for unlisted source numbers, so this one
        // remains.
        viewHolder.ivUnlockType.setImageResource(R.mipmap.ic_local_log);
        setEventTypeImg(eventbean.getLogFromNum(), eventbean.getLogTypeNum(), viewHolder.ivUnlockType);

        //日志类型
        if (!TextUtils.isEmpty(eventbean.getLogType())) {
            if (eventbean.getLogType().equals("单开模式开锁")
                    || eventbean.getLogType().equals("双开模式开锁")) {
                // Unlock rows read source plus 开门, and the icon chosen above is then replaced by
                // text matching on the source, which takes precedence over the numeric mapping:
                // 指纹/指纹 and 密码/指纹 give the fingerprint icon, 指纹/密码 the password icon, and anything
                // else keeps the numeric choice.
                viewHolder.tvEvent.setText(eventbean.getLogFrom() + "开门");
                if (eventbean.getLogFrom().contains("指纹/指纹")) {
                    viewHolder.ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                } else if (eventbean.getLogFrom().contains("密码/指纹")) {
                    viewHolder.ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                } else if (eventbean.getLogFrom().contains("指纹/密码")) {
                    viewHolder.ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                }
            } else {
                // Other types read source plus type; when the type is empty neither branch runs
                // and the event text keeps the layout's default.
                viewHolder.tvEvent.setText(eventbean.getLogFrom() + eventbean.getLogType());
            }
        }

        // Everything from character 11 of the formatted timestamp, after the date part, is shown
        // as the time of day.
        viewHolder.tvEventTime.setText(TimeUtils.getStrTime(eventbean.getTimestamp()).substring(11));

        return convertView;
    }

    /**
     * 设置日志类型图标
     */
    private void setEventTypeImg(int fromNum, int logTypeNum, ImageView iv) {
        // Chooses the icon from the log type number first, and for unlock, error, lock-out and
        // duress types also from the source number. Types 1 and 2 share one source table, 3 and 4
        // use a smaller one, and type 6 is the only nested switch with a default case.
        switch (logTypeNum) {
            //本地日志
            case 0:
                iv.setImageResource(R.mipmap.ic_local_log);
                break;
            //A用户开锁
            case 1:
                // Source numbers 1, 6 and 10 share the password icon, 3, 7 and 12 the card icon,
                // and 4 and 5 the phone icon; numbers outside 1–15 leave the image unchanged.
                switch (fromNum) {
                    case 1:
                    case 6:
                    case 10:
                        iv.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                    case 7:
                    case 12:
                        iv.setImageResource(R.mipmap.ic_unlock_card);//卡片
                        break;
                    case 4:
                    case 5:
                        iv.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 8:
                        iv.setImageResource(R.mipmap.ic_unlock_key);
                        break;
                    case 9:
                        iv.setImageResource(R.mipmap.ic_indoor_unlock);
                        break;
                    case 11:
                        iv.setImageResource(R.mipmap.ic_face_unlock);
                        break;
                    case 13:
                        iv.setImageResource(R.mipmap.ic_unlock_qrcode);
                        break;
                    case 14:
                        iv.setImageResource(R.mipmap.ic_unlock_handset);
                        break;
                    case 15:
                        iv.setImageResource(R.mipmap.ic_unlock_palm);
                        break;
                }
                break;
            //B用户开锁
            case 2:
                switch (fromNum) {
                    case 1:
                    case 6:
                    case 10:
                        iv.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                    case 7:
                    case 12:
                        iv.setImageResource(R.mipmap.ic_unlock_card);//卡片
                        break;
                    case 4:
                    case 5:
                        iv.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 8:
                        iv.setImageResource(R.mipmap.ic_unlock_key);
                        break;
                    case 9:
                        iv.setImageResource(R.mipmap.ic_indoor_unlock);
                        break;
                    case 11:
                        iv.setImageResource(R.mipmap.ic_face_unlock);
                        break;
                    case 13:
                        iv.setImageResource(R.mipmap.ic_unlock_qrcode);
                        break;
                    case 14:
                        iv.setImageResource(R.mipmap.ic_unlock_handset);
                        break;
                    case 15:
                        iv.setImageResource(R.mipmap.ic_unlock_palm);
                        break;
                }
                break;
            //C用户开锁
            case 3:
                // Same grouping as types 1 and 2, but sources 8, 9, 12, 13, 14 and 15 are not
                // listed, so for those the image set before the call remains; e.g. type 3 with
                // source 12 keeps the default log icon from getView.
                switch (fromNum) {
                    case 1:
                    case 6:
                    case 10:
                        iv.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                    case 7:
                        iv.setImageResource(R.mipmap.ic_unlock_card);//卡片
                        break;
                    case 4:
                    case 5:
                        iv.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 11:
                        iv.setImageResource(R.mipmap.ic_face_unlock);
                        break;
                }
                break;
            //D用户开锁
            case 4:
                switch (fromNum) {
                    case 1:
                    case 6:
                    case 10:
                        iv.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                    case 7:
                        iv.setImageResource(R.mipmap.ic_unlock_card);//卡片
                        break;
                    case 4:
                    case 5:
                        iv.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                    case 11:
                        iv.setImageResource(R.mipmap.ic_face_unlock);
                        break;
                }
                break;
            //电机故障报警
            case 5:
                iv.setImageResource(R.mipmap.ic_alarm_bad_lock);
                break;
            //验证错误报警
            case 6:
                switch (fromNum) {
                    case 1:
                    case 6:
                    case 10:
                        iv.setImageResource(R.mipmap.ic_alarm_password_wrong);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                        break;
                    case 3:
                    case 7:
                        iv.setImageResource(R.mipmap.ic_alarm_card_wrong);//卡片
                        break;
                    case 11:
                        iv.setImageResource(R.mipmap.ic_face_unlock_error);
                        break;
                    case 13:
                        iv.setImageResource(R.mipmap.ic_alarm_qrcode_wrong);
                        break;
                    // Any source not listed, such as 4 or 5, falls back to the door-ring alarm
                    // icon, so an error entry always gets an alarm image.
                    default:
                        iv.setImageResource(R.mipmap.ic_alarm_door_ring);
                        break;
                }
                break;
            //设防
            case 7:
                iv.setImageResource(R.mipmap.ic_local_log);
                break;
            //撤防
            case 8:
                iv.setImageResource(R.mipmap.ic_local_log);
                break;
            //电量不足报警
            case 9:
                iv.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            //校准时间
            case 10:
                iv.setImageResource(R.mipmap.ic_calibration_time);
                break;
            //登录管理密码
            case 11:
                iv.setImageResource(R.mipmap.ic_local_log);
                break;
            //验证通过
            case 12:
                iv.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            //电机音量高
            case 13:
                iv.setImageResource(R.mipmap.ic_volume_big);
                break;
            //电机音量低
            case 14:
                iv.setImageResource(R.mipmap.ic_volume_close);
                break;
            //门未关报警
            case 15:
                iv.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                break;
            //入侵报警
            case 16:
                iv.setImageResource(R.mipmap.ic_alarm_invade);
                break;
            //入侵铃提醒
            case 17:
                iv.setImageResource(R.mipmap.ic_alarm_invade_ring);
                break;
            //锁定
            case 18:
                // Lock-out and duress entries (18 and 20) map only sources 1 through 6; 10 is not
                // grouped with the password sources here, so it leaves the image unchanged.
                switch (fromNum) {
                    case 1:
                    case 6:
                        iv.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        iv.setImageResource(R.mipmap.ic_unlock_card);//卡片
                        break;
                    case 4:
                    case 5:
                        iv.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                }
                break;
            //低电压提示(低电量锁门锁)
            case 19:
                iv.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            //挟持开锁
            case 20:
                switch (fromNum) {
                    case 1:
                    case 6:
                        iv.setImageResource(R.mipmap.ic_unlock_pass);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_unlock_finger);
                        break;
                    case 3:
                        iv.setImageResource(R.mipmap.ic_unlock_card);//卡片
                        break;
                    case 4:
                    case 5:
                        iv.setImageResource(R.mipmap.ic_unlock_phone);
                        break;
                }
                break;
            //门锁/窗上锁(紧锁)
            case 21:
                iv.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            //处于开门状态
            case 22:
                iv.setImageResource(R.mipmap.ic_indoor_unlock);
                break;
            //处于关门状态
            case 23:
                iv.setImageResource(R.mipmap.ic_close_door);
                break;
            //低电压报警
            case 24:
                iv.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            //密钥验证通过
            case 25:
                iv.setImageResource(R.mipmap.ic_unlock_key);
                break;
            // Any type number not listed, including negatives, gets the generic log icon.
            default:
                iv.setImageResource(R.mipmap.ic_local_log);
                break;
        }

    }

    /**
     * Resolves a source label and numeric id to a member display name by linear search of the
     * static member list in LockManager270Activity. It returns an empty string when the source is
     * not one of the four labels, the type is neither unlock mode, or no member matches. Each
     * label maps to a member type string (指纹 to finger, 密码 to pass, 卡片 to card, 人脸 to face), and
     * the first member with that type and an indexId equal to the parsed id wins.
     */
    private String getEventUserName(String mFrom, String mType, String mId) {
        String name = "";
        // A switch on a String throws NullPointerException when mFrom is null, so callers must
        // pass a non-null source.
        switch (mFrom) {
            case "指纹":
                if (mType.equals("单开模式开锁") || mType.equals("双开模式开锁")) {
                    for (int i = 0; i < LockManager270Activity.lockMemberList.size(); i++) {
                        // The conditions short-circuit, so Integer.parseInt runs only once a
                        // member of the matching type is found, and a non-numeric id throws
                        // NumberFormatException only when such a member exists. Example: id 5 and
                        // a pass member with indexId 5, memberName M and name N yield M-N.
                        if (LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getType().equals("finger")
                                && LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getIndexId() == Integer.parseInt(mId)) {
                            name = LockManager270Activity.lockMemberList.get(i).getMemberName()
                                    + "-" + LockManager270Activity.lockMemberList.get(i).getName();
                            // A member whose forceType is 1 gets (胁迫) (duress) appended, e.g.
                            // M-N(胁迫).
                            if (LockManager270Activity.lockMemberList.get(i).getForceType() == 1) {
                                name = name + "(胁迫)";
                            }
                            // Stopping at the first match means a later member with the same type
                            // and index cannot overwrite the name.
                            break;
                        }
                    }
                }
                break;
            case "密码":
                if (mType.equals("单开模式开锁") || mType.equals("双开模式开锁")) {
                    for (int i = 0; i < LockManager270Activity.lockMemberList.size(); i++) {
                        if (LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getType().equals("pass")
                                && LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getIndexId() == Integer.parseInt(mId)) {
                            name = LockManager270Activity.lockMemberList.get(i).getMemberName()
                                    + "-" + LockManager270Activity.lockMemberList.get(i).getName();
                            if (LockManager270Activity.lockMemberList.get(i).getForceType() == 1) {
                                name = name + "(胁迫)";
                            }
                            break;
                        }
                    }
                }
                break;
            case "卡片":
                if (mType.equals("单开模式开锁") || mType.equals("双开模式开锁")) {
                    for (int i = 0; i < LockManager270Activity.lockMemberList.size(); i++) {
                        if (LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getType().equals("card")
                                && LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getIndexId() == Integer.parseInt(mId)) {
                            name = LockManager270Activity.lockMemberList.get(i).getMemberName()
                                    + "-" + LockManager270Activity.lockMemberList.get(i).getName();
                            if (LockManager270Activity.lockMemberList.size() > 0
                                    && i < LockManager270Activity.lockMemberList.size()
                                    && LockManager270Activity.lockMemberList.get(i).getForceType() == 1) {
                                name = name + "(胁迫)";
                            }
                            break;
                        }
                    }
                }
                break;
            case "人脸":
                if (mType.equals("单开模式开锁") || mType.equals("双开模式开锁")) {
                    for (int i = 0; i < LockManager270Activity.lockMemberList.size(); i++) {
                        if (LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getType().equals("face")
                                && LockManager270Activity.lockMemberList.size() > 0
                                && i < LockManager270Activity.lockMemberList.size()
                                && LockManager270Activity.lockMemberList.get(i).getIndexId() == Integer.parseInt(mId)) {
                            // Face members get no duress suffix, unlike the other three sources.
                            name = LockManager270Activity.lockMemberList.get(i).getMemberName()
                                    + "-" + LockManager270Activity.lockMemberList.get(i).getName();
                            break;
                        }
                    }
                }
                break;
        }
        return name;
    }

    /**
     * Holds the views of one row, looked up once per inflation and stored as the row's tag.
     */
    class ViewHolder {
        TextView tvUserName;
        TextView tvEvent;
        TextView tvEventTime;
        TextView tvDate;
        ImageView ivUnlockType;
        View lineTop;
        View lineBottom;
    }
}
