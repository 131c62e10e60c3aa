/*
 * Shows a fixed two-step help text for when a video fails to load.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.intelligent.R;

/**
 * 视频加载失败引导页
 */
public class VideoLoadFailHelpActivity extends BaseActivity{

    private TextView tvHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_load_fail_help);
        initView(this,"视频加载失败");
        init();
    }

    private void init() {
        tvHelp= (TextView) findViewById(R.id.tv_video_load_fail_help);
        // The text is built in code, not read from resources, so any wording change happens here.
        tvHelp.setText("1.视频加载超时，重新打开视频查看；\n\n" +
                "2.若多次打开视频均失败，账号与服务端连接可能断开，APP返回设备列表刷新或APP退出重新打开后，重新查看视频；");
    }
}
