/*
 * Shows and deletes one of the lock's local fingerprints. The parent LocalKeyDetailSetActivity
 * gets this page's layout, view ids, extra key, request path and confirm text from the
 * constructor, and reads the status and index through the two overrides below.
 */
package com.bririvio.intelligent.activity;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalFingerInfo;

/**
 * 门锁本地的一个指纹：显示状态，状态为 "1"（已生效）时可删除（auth/deleteFinger）。LocalFingerSetAdapter 打开它，
 * 带 fingerName、finger（LocalFingerInfo）、lockId。
 */
public class FingerDetailSetActivity extends LocalKeyDetailSetActivity {

    public FingerDetailSetActivity() {
        super(R.layout.activity_finger_detail, "指纹详情", R.id.tv_finger_detail_name, R.id.tv_finger_detail_status,
                R.id.tv_delete_finger, "finger", "smartlock/api/auth/deleteFinger", "fingerIndex", "确定要删除指纹？");
    }

    @Override
    protected String status() {
        // Both overrides cast item to LocalFingerInfo, so the object stored under the "finger"
        // extra must be of that type.
        return ((LocalFingerInfo) item).getFingerStatus();
    }

    @Override
    protected String index() {
        return ((LocalFingerInfo) item).getFingerIndex();
    }
}
