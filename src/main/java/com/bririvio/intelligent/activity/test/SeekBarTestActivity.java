/*
 * Volume test screen that fills a CustomSeekbar with four section labels, sets progress 0 and
 * registers itself as the seek bar's touch listener.
 */
package com.bririvio.intelligent.activity.test;

import android.os.Bundle;
import android.util.Log;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.view.CustomSeekbar;
import com.bririvio.intelligent.view.ResponseOnTouch;

import java.util.ArrayList;

/**
 * 声量调节进度条
 */
public class SeekBarTestActivity extends BaseActivity implements ResponseOnTouch{

    private CustomSeekbar customSeekBar;
    private ArrayList<String> volume_sections = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_test);

        init();
    }

    private void init() {
        customSeekBar = (CustomSeekbar) findViewById(R.id.myCustomSeekBar);

        // Labels are added in display order, so index 0 is mute and index 3 is high.
        volume_sections.add("静音");
        volume_sections.add("低");
        volume_sections.add("中");
        volume_sections.add("高");
        customSeekBar.initData(volume_sections);

        customSeekBar.setProgress(0);
        // Touch events on the seek bar are then delivered to onTouchResponse.
        customSeekBar.setResponseOnTouch(this);
    }

    @Override
    public void onTouchResponse(int leftValue) {
        // The received value is only logged.
        Log.d("SeekBarTestActivity", "onTouchResponse: " + leftValue);
    }
}
