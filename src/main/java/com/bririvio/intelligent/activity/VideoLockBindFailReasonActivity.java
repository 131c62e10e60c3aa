/*
 * Shows one bind-failure explanation, using the title extra as the screen title and the content
 * extra as body text.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.intelligent.R;

/**
 * 视频猫眼绑定失败的一个原因：VideoLockBindFailActivity 打开它，带 title（标题）和 content（说明）。
 */
public class VideoLockBindFailReasonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lock_bind_fail_reason);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // Null extras are replaced with "", so initView and setText always receive a non-null
        // string.
        initView(this, title == null ? "" : title);
        TextView tvContent = findViewById(R.id.tv_bind_fail_reason_content);
        tvContent.setText(content == null ? "" : content);
    }
}
