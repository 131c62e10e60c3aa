package com.bririvio.intelligent.activity.xm;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.TimeUtils;
import com.manager.device.config.DevReportManager;

import java.util.ArrayList;

/**
 * Renders the lock state for one lock from its event list and its product model. It also keeps
 * lastLockStatus as "1" for open or "0" for closed.
 */
public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener , DevReportManager.OnDevReportListener {
    private ImageView ivLockState;
    private TextView tvLockState;
    private TextView tvLockStateTime;
    private ImageView ivLockImgTenant;
    private LockInfo lockInfo;
    private ArrayList<EventInfo> events;
    private String lastLockStatus;

    /**
     * Shows the door lock state images and texts from the first open or close event in the list.
     */
    private void updateLockState() {
        // Both values start empty. An empty lockState after the scan is what sends the method to
        // the "no lock state found" branch.
        String lockState = "", lockTime = "";
        if (null != events && events.size() > 0) {
            // The list is scanned in order and the first open or close event found wins. Any event
            // whose code is in neither set is skipped, so it cannot affect the result.
            for (int i = 0; i < events.size(); i++) {
                // These event codes all count as "unlocked". Only code 33 counts as "locked". To
                // treat a new code as an open event, it must be added to this condition.
                if (events.get(i).getEvent() == 1 || events.get(i).getEvent() == 2 || events.get(i).getEvent() == 3 || events.get(i).getEvent() == 4
                        || events.get(i).getEvent() == 5 || events.get(i).getEvent() == 6
                        || events.get(i).getEvent() == 7 || events.get(i).getEvent() == 8
                        || events.get(i).getEvent() == 9 || events.get(i).getEvent() == 15
                        || events.get(i).getEvent() == 16 || events.get(i).getEvent() == 24
                        || events.get(i).getEvent() == 26 || events.get(i).getEvent() == 27
                        || events.get(i).getEvent() == 38 || events.get(i).getEvent() == 39
                        || events.get(i).getEvent() == 40 || events.get(i).getEvent() == 50) {
                    lockState = "已开锁";
                    lockTime = events.get(i).getTimestamp();
                    // This break keeps the first match. Events later in the list never override
                    // it.
                    break;
                } else if (events.get(i).getEvent() == 33) {
                    lockState = "已关锁";
                    lockTime = events.get(i).getTimestamp();
                    break;
                }
            }
            // The status is cleared before the branches below. Only the no-model branches set it
            // again, to "1" or "0".
            lastLockStatus = "";
            // If the list was non-empty but held no open or close event, lockState is still empty
            // and the else branch shows the not-found text.
            if (!TextUtils.isEmpty(lockState)) {
                if (lockState.equals("已开锁")) {
                    // Image selection works by substring match on the upper-cased product model.
                    // The first matching branch wins, so order matters. A model containing "D9"
                    // gets the D9 images even if it also contains another listed code.
                    if (null != lockInfo && !TextUtils.isEmpty(lockInfo.getProductModel())) {
                        if (lockInfo.getProductModel().toUpperCase().contains("D9")) {
                            ivLockState.setImageResource(R.mipmap.ic_d9_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_d9_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])) {
                            ivLockState.setImageResource(R.mipmap.xm_90601);
                            ivLockImgTenant.setImageResource(R.mipmap.xm_90601);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[4])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[5])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[0])
                                || LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)){
                            ivLockState.setImageResource(R.mipmap.ic_q91_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_q91_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[9])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[12])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[13])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[15])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) {
                            ivLockState.setImageResource(R.mipmap.xw_71010);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_71010);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[0])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[8])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[10])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[11])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[14])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[0])) {
                            ivLockState.setImageResource(R.mipmap.xw_90505);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_90505);
                        } else {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                    } else {
                        if (!TextUtils.isEmpty(lastLockStatus) && lastLockStatus.equals("0")) {
                            showLockGifPic(1);
                        } else {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                        // This records "open" so that the next close event can be compared against
                        // it.
                        lastLockStatus = "1";
                    }
                } else if (lockState.equals("已关锁")) {
                    // The closed-state chain mirrors the open one. The model groups differ
                    // slightly in order and membership, so a model may fall into a different group
                    // here than on open.
                    if (null != lockInfo && !TextUtils.isEmpty(lockInfo.getProductModel())) {
                        if (lockInfo.getProductModel().toUpperCase().contains("D9")) {
                            ivLockState.setImageResource(R.mipmap.ic_d9_lock_close);
                            // For D9, the tenant image is set to the open resource while the main
                            // image shows closed.
                            ivLockImgTenant.setImageResource(R.mipmap.ic_d9_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])) {
                            ivLockState.setImageResource(R.mipmap.xm_90601);
                            ivLockImgTenant.setImageResource(R.mipmap.xm_90601);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[4])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[5])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[0])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)
                                ||lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)){
                            ivLockState.setImageResource(R.mipmap.ic_q91_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_q91_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[9])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[12])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[13])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[15])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) {
                            ivLockState.setImageResource(R.mipmap.xw_71010);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_71010);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[0])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050)
                                || LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[8])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[10])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[11])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[14])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[0])) {
                            ivLockState.setImageResource(R.mipmap.xw_90505);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_90505);
                        } else if (lockInfo.getProductModel().toUpperCase().contains("P9")) {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                    } else {
                        // This runs without a usable model. Unlike line 121, it only null-checks
                        // the model, so an empty model with no prior "1" status leaves the images
                        // unchanged.
                        if (!TextUtils.isEmpty(lastLockStatus) && lastLockStatus.equals("1")) {
                            showLockGifPic(0);
                        } else if (null != lockInfo && null != lockInfo.getProductModel()
                                && lockInfo.getProductModel().toUpperCase().contains("P9")) {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                        // This records "closed" so that the next open event can be compared
                        // against it.
                        lastLockStatus = "0";
                    }
                }
                // The label text is the same string used to pick the branch.
                tvLockState.setText(lockState);
                // If the matched event has an empty timestamp, the time view's visibility and text
                // are left as they were.
                if (!TextUtils.isEmpty(lockTime)) {
                    tvLockStateTime.setVisibility(View.VISIBLE);
                    // The raw timestamp is formatted as "yyyy-MM-dd HH:mm:ss" for display.
                    tvLockStateTime.setText(TimeUtils.getStrTimeNewCommon(lockTime, "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                // Non-empty list with no open or close event: the not-found text is shown and the
                // time row is hidden.
                tvLockState.setText("未查询到门锁状态");
                tvLockStateTime.setVisibility(View.GONE);
            }
        } else {
            // Null or empty event list: same result as when no matching event is found.
            tvLockState.setText("未查询到门锁状态");
            tvLockStateTime.setVisibility(View.GONE);
        }
    }

}
