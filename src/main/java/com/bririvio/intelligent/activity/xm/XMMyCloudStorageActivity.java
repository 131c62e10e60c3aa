/*
 * Shows the cloud storage menu for one device and passes its devId on to the orders screen when
 * that row is tapped.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;

//我的云存储
public class XMMyCloudStorageActivity extends BaseActivity implements View.OnClickListener {

    String TAG = XMMyCloudStorageActivity.class.getName();

    RelativeLayout rlMyOrders;

    /**
     * Replaced in onCreate by the Intent extra, which may be null; the value is forwarded as is.
     */
    private String devId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloud_storage);
        devId = getIntent().getStringExtra("devId");
        initView(this, "我的云存储");
    
        init();
    }

    private void init() {
        rlMyOrders = (RelativeLayout)findViewById(R.id.rl_my_cloud_storage_orders);
        rlMyOrders.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_cloud_storage_orders:
                Intent intent = new Intent(XMMyCloudStorageActivity.this,XMMyCloudStorageOrdersActivity.class);
                // The orders screen receives the same devId under the "devId" key.
                intent.putExtra("devId",devId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
