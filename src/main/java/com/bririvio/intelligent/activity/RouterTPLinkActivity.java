/*
 * Shows a fixed router setup guide from its own layout, under a title set through the base
 * activity's helper.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import com.bririvio.intelligent.R;

public class RouterTPLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tplink_router_set);
        initView(this, "TP-Link路由器");
    }
}
