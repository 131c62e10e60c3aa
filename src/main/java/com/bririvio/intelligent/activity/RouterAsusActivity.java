/*
 * Shows the activity_router_set_asus layout and passes BaseActivity.initView this activity and a
 * fixed Chinese label string.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import com.bririvio.intelligent.R;

public class RouterAsusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_set_asus);
        initView(this, "华硕路由器");
    }
}
