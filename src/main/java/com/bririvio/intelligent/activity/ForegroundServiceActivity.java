/*
 * Shows the foreground-service screen: on creation it sets its layout and, through the base class,
 * the title bar with its title.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import com.bririvio.intelligent.R;

/**
 * 前台服务（我的页面进入）
 */
public class ForegroundServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreground_service);
        initView(this, "前台服务");
    }
}
