/*
 * Opened with a serialized CloudOrderInfo in its Intent and shows that order's id, status text,
 * package name and amount in four text views. Without the extra it closes at once.
 */
package com.bririvio.intelligent.activity.xm;

import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.CloudOrderInfo;

/**
 * 订单详情：我的订单（CloudOrderAdapter）点一条订单打开它，带该订单（"cloudOrderInfo"），显示订单号、状态、套餐与金额。
 */
public class XMCloudOrderDetailActivity extends BaseActivity {

    private CloudOrderInfo cloudOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_cloud_order_detail);
        initView(this, "订单详情");
        cloudOrderInfo = (CloudOrderInfo) getIntent().getSerializableExtra("cloudOrderInfo");
        // A missing extra, or one that is not a CloudOrderInfo, ends the screen; return skips the
        // view setup that would dereference it.
        if (cloudOrderInfo == null) {
            finish();
            return;
        }
        TextView tvOrderId = findViewById(R.id.tv_order_detail_id);
        TextView tvOrderStatus = findViewById(R.id.tv_order_detail_status);
        TextView tvPackageName = findViewById(R.id.tv_order_detail_package);
        TextView tvPayAmount = findViewById(R.id.tv_order_detail_amount);
        tvOrderId.setText("订单号：" + cloudOrderInfo.getOrderId());
        // 状态与订单列表一致：0 待支付，1 已支付，2 已退款
        if (cloudOrderInfo.getStatus() == 0) {
            tvOrderStatus.setText("待支付");
        } else if (cloudOrderInfo.getStatus() == 1) {
            tvOrderStatus.setText("已支付");
        } else if (cloudOrderInfo.getStatus() == 2) {
            tvOrderStatus.setText("已退款");
        }
        tvPackageName.setText(cloudOrderInfo.getPackageName());
        // The amount is appended as-is after the currency sign, with no rounding or formatting.
        tvPayAmount.setText("¥" + cloudOrderInfo.getPayAmount());
    }
}
