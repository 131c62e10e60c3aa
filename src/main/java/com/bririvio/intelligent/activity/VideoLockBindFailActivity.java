/*
 * Lists reasons why binding a video device can fail. Tapping a reason opens
 * VideoLockBindFailReasonActivity with "title" and "content" extras. The retry button, the
 * title-bar back icon and the hardware back key all go through againAddDevice, which sets two
 * static flags on MyApplication and closes this screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;

/**
 * 视频猫眼绑定失败原因
 */
public class VideoLockBindFailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlWifiPassError;//wifi密码错误
    private RelativeLayout rlBindOutTime;//绑定超时
    private RelativeLayout rlNetFrequencyError;//网络频段错误
    private RelativeLayout rlOther;//其他
    private Button btnAgainAddDevice;//重新添加设备
    private ImageView ivBack;
    /**
     * Both fields are overwritten on each reason click; only content is read back into the intent.
     */
    String title="";
    String content="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lock_bind_fail);
        init();
    }

    private void init() {
        ivBack= (ImageView) findViewById(R.id.iv_title_bar_left);
        rlWifiPassError= (RelativeLayout) findViewById(R.id.rl_wifi_pass_error);
        rlBindOutTime= (RelativeLayout) findViewById(R.id.rl_bind_out_time);
        rlNetFrequencyError= (RelativeLayout) findViewById(R.id.rl_net_frequency_band_error);
        rlOther= (RelativeLayout) findViewById(R.id.rl_other);
        btnAgainAddDevice= (Button) findViewById(R.id.btn_again_add_device);

        // The back icon uses the shared click handler, so it runs againAddDevice rather than a
        // plain finish.
        ivBack.setOnClickListener(this);
        rlWifiPassError.setOnClickListener(this);
        rlBindOutTime.setOnClickListener(this);
        rlNetFrequencyError.setOnClickListener(this);
        rlOther.setOnClickListener(this);
        btnAgainAddDevice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click, but only the four reason rows start it.
        Intent intent=new Intent(VideoLockBindFailActivity.this,VideoLockBindFailReasonActivity.class);
        switch (v.getId()){
            case R.id.rl_wifi_pass_error:
                title="wifi密码错误";
                content="检查wi-fi网络密码是否填写正确";
                intent.putExtra("title","wifi密码错误");
                intent.putExtra("content",content);
                startActivity(intent);
                break;
            case R.id.rl_bind_out_time:
                title="绑定超时";
                content="网络信号不佳，请将设备与路由器靠近（保持在5米内为佳），或重启路由器，然后重新绑定";
                intent.putExtra("title","绑定超时");
                intent.putExtra("content",content);
                startActivity(intent);
                break;
            case R.id.rl_net_frequency_band_error:
                title="网络频段错误";
                content="当前设备仅支持2.4G频段网络，您家可能为双频路由器，先关闭5G，选择在2.4G频段下绑定设备，您可设置路由器频段或更换网络。\n\n绑定成功后可将5G频段打开，不影响设备连接使用";
                intent.putExtra("title","网络频段错误");
                intent.putExtra("content",content);
                startActivity(intent);
                break;
            case R.id.rl_other:
                title="";
                content="1. 尝试将wifi密码设置为空（即不要有密码），待绑定成功后，可恢复密码再次绑定。\n\n2. 检查路由器相关设置";
                // This is the only row that sends an empty title.
                intent.putExtra("title","");
                intent.putExtra("content",content);
                startActivity(intent);
                break;
            // The cases fall through, so the retry button and the back icon share one path.
            case R.id.btn_again_add_device:
            case R.id.iv_title_bar_left:
                againAddDevice();
                break;
            default:
                break;
        }
    }
    /**
     * Sets both static flags to true before closing; nothing in this class sets them back to
     * false.
     */
    private void againAddDevice() {
        MyApplication.isBindCatEye=true;
        MyApplication.isAgainAddBrivaroDevice=true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs againAddDevice, and then super still handles the event, so back both
        // sets the flags and goes through the normal back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {//点击了返回键
            againAddDevice();
        }
        return super.onKeyDown(keyCode, event);
    }
}
