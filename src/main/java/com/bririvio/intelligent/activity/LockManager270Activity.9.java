package com.bririvio.intelligent.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
    private static final String TAG;
    private TextView tvToast;

    private RelativeLayout rlTopToast;
    private LockDetailInfo lock;
    private TextView tvLockName;
    private TextView tvLockNameTenant;
    private String lockName = "";
    // 事件列表
    private ArrayList<EventInfo> events = new ArrayList<>();

    private String isRequestBleEnable = "";

    private String curPermission;// 当前处理的权限

    private Handler handlerTime;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request can arrive with empty arrays; returning here stops the chain without
        // saving any result.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
            return;
        }

        try {
            Log.d(TAG, "testuser: onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));

            switch (requestCode) {
                case 1:
                    // The permission steps run as a chain: each result stores "1" or "0" in
                    // SharedPreference and then moves curPermission to the next permission, so
                    // codes 1→2→3→4 request coarse location, fine location, Bluetooth scan and
                    // Bluetooth connect in that order; granted or not, the chain continues.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //定位权限已申请
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_COARSE_LOCATION 定位权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_COARSE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "0");
                    }

                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                    break;

                case 2:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //定位权限已申请
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_FINE_LOCATION 定位权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: ACCESS_FINE_LOCATION 无定位权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "0");
                    }

                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                    break;

                case 3:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: 无蓝牙权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "0");
                    }

                    curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                    checkSelfPermissions();
                    break;

                // Bluetooth connect is the last step, so no further permission is requested after
                // it.
                case 4:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: CAMERA 蓝牙权限已申请");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                    } else {
                        Log.d(TAG, "testuser: onRequestPermissionsResult: 无蓝牙权限");
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "0");
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }


    /**
     * 显示顶部提示栏
     */
    private void showToastTopNew(String content) {
        try {
            if (null != rlTopToast) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(content);
                // Message 104 is posted after 3000 ms, which handlerTime is expected to use to
                // hide the bar again; nothing is shown if the bar view is null.
                handlerTime.sendEmptyMessageDelayed(104, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 蓝牙
            case 1:
                // Only notes that the Bluetooth enable screen returned; the result code is not
                // checked, so this is set whether or not the user turned Bluetooth on.
                isRequestBleEnable = "1";
                break;

            case 100:
                // Request 100 returns a new lock name; the same name is shown in both the owner
                // and tenant name fields.
                if (data == null) return;
                String name = data.getStringExtra("lockName");
                Log.d(TAG, "iot: lockName:" + name);
                lockName = name;
                tvLockName.setText(name);
                tvLockNameTenant.setText(lockName);
                break;
        }
    }

    class LockRecordAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        ArrayList<EventInfo> lists;

        public LockRecordAdapter(Context context, ArrayList<EventInfo> lists) {
            this.mContext = context;
            this.lists = lists;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // At most 10 records are listed even when more events are held; a null list shows
            // nothing.
            if (lists == null) {
                return 0;
            } else if (lists.size() > 10) {
                return 10;
            } else {
                return lists.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each row's
            // holder and line visibility are always freshly set.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_xm_event_record_new, parent, false);
            holder.tvDate = convertView.findViewById(R.id.tv_time_date);
            holder.tvUserName = convertView.findViewById(R.id.tv_event_user_name);
            holder.tvEvent = convertView.findViewById(R.id.tv_event);
            holder.tvEventTime = convertView.findViewById(R.id.tv_event_time);
            holder.ivUnlockType = convertView.findViewById(R.id.iv_unlock_img);
            // 设置上下间隔线
            holder.lineTop = convertView.findViewById(R.id.line_record_top);
            holder.lineBottom = convertView.findViewById(R.id.line_record_bottom);

            convertView.setTag(holder);

            EventInfo data = lists.get(position);

            /*** 修改时间样式 ***/
            if (data.isShowDate()) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setBackgroundResource(R.color.white);
                // Both sides are formatted by TimeUtils.getStrTime from epoch seconds; the record
                // counts as today when the first 10 characters (the date part) match the current
                // time's.
                if (TimeUtils.getStrTime(data.getTimestamp()).substring(0, 10).equals(TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis() / 1000)).substring(0, 10))) {
                    holder.tvDate.setText("今日");
                } else {
                    // Characters 5-7 and 8-10 of the formatted time give month and day, e.g.
                    // "2024-03-07 08:15:00" shows as "03月07日"; this assumes getStrTime returns
                    // that fixed-width layout.
                    holder.tvDate.setText(TimeUtils.getStrTime(data.getTimestamp()).substring(5, 7) + "月" + TimeUtils.getStrTime(data.getTimestamp()).substring(8, 10) + "日");
                }

                // 当天第一条记录隐藏上间隔线
                holder.lineTop.setVisibility(View.INVISIBLE);
                // Divider rules: the first record of a day hides its top line, and any record
                // hides its bottom line when it is the last in the list or the next record starts
                // a new day.
                if (position + 1 >= lists.size()) {
                    holder.lineBottom.setVisibility(View.INVISIBLE);
                } else {
                    // position + 1 may reach index 10 here when the list holds more than 10 items,
                    // so the last visible row can look at an unshown record to decide its bottom
                    // line.
                    if (lists.get(position + 1).isShowDate()) {
                        holder.lineBottom.setVisibility(View.INVISIBLE);
                    } else {
                        holder.lineBottom.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tvDate.setVisibility(View.GONE);
                // Records after the first of a day always show the top line; the bottom line shows
                // only when the next record belongs to the same day.
                if (position + 1 < lists.size()) {
                    if (lists.get(position + 1).isShowDate()) {
                        holder.lineTop.setVisibility(View.VISIBLE);
                        holder.lineBottom.setVisibility(View.INVISIBLE);
                    } else {
                        holder.lineTop.setVisibility(View.VISIBLE);
                        holder.lineBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.lineTop.setVisibility(View.VISIBLE);
                    holder.lineBottom.setVisibility(View.INVISIBLE);
                }

            }

            // 用户名
            if (!TextUtils.isEmpty(data.getName())) {
                holder.tvUserName.setText(data.getName());
            } else {
                holder.tvUserName.setText("");
            }
            holder.tvEvent.setText(getEvent(data.getEvent(), holder.ivUnlockType));
            // From character 11 onward is the time-of-day part of the same formatted string, e.g.
            // "08:15:00".
            holder.tvEventTime.setText(TimeUtils.getStrTime(data.getTimestamp()).substring(11));
            return convertView;
        }

        class ViewHolder {
            TextView tvDate;
            TextView tvUserName;
            TextView tvEvent;
            ImageView ivUnlockType;
            TextView tvEventTime;
            // 设置上下间隔线
            View lineTop;
            View lineBottom;
        }

    }

    // 根据事件编号获取事件描述
    private String getEvent(int eventCode, ImageView ivUnlockType) {
        String event = "";
        switch (eventCode) {
            case 0:
                event = "异常记录";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            case 1:
                event = "密码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 2:
                event = "指纹开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 3:
                event = "卡片开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 4:
                event = "APP开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                break;
            case 5:
                event = "远程开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                break;
            case 6:
                event = "临时密码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 7:
                // With MyApplication.IsCheckLock == 1, codes 7-9 are read as duress unlocks with
                // alarm icons; otherwise they show as ordinary password, card or fingerprint
                // unlocks.
                if (MyApplication.IsCheckLock == 1) {
                    event = "胁迫密码开门";

                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                } else {
                    event = "密码开门";
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                }
                break;
            case 8:
                if (MyApplication.IsCheckLock == 1) {
                    event = "胁迫卡片开门";

                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                } else {
                    event = "卡片开门";
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                }
                break;
            case 9:
                if (MyApplication.IsCheckLock == 1) {
                    event = "胁迫指纹开门";

                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                } else {
                    event = "指纹开门";
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                }
                break;
            case 10:
                event = "防撬报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_bad_lock);
                break;
            case 11:
                // With IsCheckLock == 1, codes 11-13 all collapse into one repeated-attempt alarm;
                // otherwise each names its own method.
                if (MyApplication.IsCheckLock == 1) {
                    event = "多次试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                } else {
                    event = "指纹试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                }
                break;
            case 12:
                if (MyApplication.IsCheckLock == 1) {
                    event = "多次试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                } else {
                    event = "密码试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                }
                break;
            case 13:
                if (MyApplication.IsCheckLock == 1) {
                    event = "多次试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                } else {
                    event = "卡片试错报警";
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                }
                break;
            case 14:
                // Lock types containing "-YW-V8" (case-insensitive) report a generic low battery,
                // others a dry-cell low battery; lock and its type must be set before an event 14
                // row is drawn.
                if (lock.getLockType().toUpperCase().contains("-YW-V8")) {
                    event = "电池低电量";
                } else {
                    event = "干电池低电量";
                }
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            case 15:
                event = "身份证开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 16:
                event = "钥匙开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_key);
                break;
            case 17:
                event = "长时间未关门";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                break;
            case 18:
                event = "门未关好";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                break;
            case 19:
                event = "锂电池低电量";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);
                break;
            case 20:
                event = "人体侦测报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                break;
            case 21:
                event = "有人按门铃";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                break;
            case 22:
                event = "非法入侵";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade);
                break;
            case 23:
                event = "侵入报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade_ring);
                break;
            case 24:
                event = "室内开门";
                ivUnlockType.setImageResource(R.mipmap.ic_indoor_unlock);
                break;
            case 25:
                event = "门口徘徊";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                break;
            case 26:
                event = "指静脉开锁";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_1);
                break;
            case 27:
                event = "掌静脉开锁";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm);
                break;
            case 28:
                event = "指静脉尝试开锁被冻结";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_locked);
                break;
            case 29:
                event = "指静脉尝试开锁报警";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_error);
                break;
            case 30:
                event = "掌静脉开锁被冻结";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_locked);
                break;
            case 31:
                event = "掌静脉开锁报警";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_error);
                break;
            case 32:
                event = "人脸试错报警";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock_error);
                break;
            case 33:
                event = "关门";
                ivUnlockType.setImageResource(R.mipmap.ic_close_door);
                break;
            case 34:
                event = "方舌上锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            case 35:
                event = "方舌解锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                break;
            case 36:
                event = "反锁舌上锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                break;
            case 37:
                event = "反锁舌解锁";
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                break;

            case 38:
                event = "期限密码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 39:
                event = "二维码开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_qrcode);
                break;
            case 40:
                event = "遥控器开门";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_handset);
                break;
            case 41:
                event = "二维码试错报警";
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_qrcode_wrong);
                break;
            // Codes jump from 41 to 50, and management events (adding, changing or removing cards,
            // fingerprints, passwords and faces, plus initialisation) use the 101-112 range.
            case 50:
                event = "人脸开门";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                break;
            case 101:
                event = "卡片添加";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 102:
                event = "卡片修改";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 103:
                event = "卡片删除";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                break;
            case 104:
                event = "指纹添加";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 105:
                event = "指纹修改";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 106:
                event = "指纹删除";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                break;
            case 107:
                event = "密码添加";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 108:
                event = "密码修改";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 109:
                event = "密码删除";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                break;
            case 110:
                event = "初始化";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                break;
            case 111:
                event = "添加人脸";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                break;
            case 112:
                event = "删除人脸";
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                break;
            default:
                event = "";
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                break;
        }

        return event;
    }

}
