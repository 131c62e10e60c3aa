/*
 * Configures the shared local-key detail screen for one lock password. The constructor passes the
 * layout, title, view ids, extra key, delete endpoint, index parameter and confirm text; status()
 * and index() read the inherited item as a LocalPassInfo.
 */
package com.bririvio.intelligent.activity;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalPassInfo;

/**
 * 门锁本地的一个密码：显示状态，状态为 "1"（已生效）时可删除（auth/deletePass）。LocalPassSetAdapter 打开它，
 * 带 passName、pass（LocalPassInfo）、lockId。
 */
public class PassDetailSetActivity extends LocalKeyDetailSetActivity {

    public PassDetailSetActivity() {
        super(R.layout.activity_pass_detail, "密码详情", R.id.tv_pass_detail_name, R.id.tv_pass_detail_status,
                R.id.tv_delete_pass, "pass", "smartlock/api/auth/deletePass", "passIndex", "确定要删除密码？");
    }

    @Override
    protected String status() {
        // The cast throws ClassCastException if item holds anything other than a LocalPassInfo, so
        // callers must put that type under the "pass" extra.
        return ((LocalPassInfo) item).getPassStatus();
    }

    @Override
    protected String index() {
        return ((LocalPassInfo) item).getPassIndex();
    }
}
