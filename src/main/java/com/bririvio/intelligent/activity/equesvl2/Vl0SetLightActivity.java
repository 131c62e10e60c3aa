/*
 * Lets the user choose how long a device's screen stays lit: 10, 15 or 30 seconds. The choice is
 * uploaded as a device shadow setting. onCreate binds the views, registers for EventBus events and
 * reads the device id and current duration from the intent. Tapping a row updates lightTime and
 * shows only that row's check mark. Save sends lcd_timeout through GetShadowSettingsRequest and, 2
 * seconds later, dismisses the progress dialog and closes the screen whatever the outcome. If
 * event 230 arrives first, the value is saved locally and a success toast is shown.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.database.service.R700DeviceDetailsService;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.https.GetShadowSettingsRequest;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.tools.AppUtils;
import com.bririvio.intelligent.view.MyProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 持续亮屏时间
 * **/

public class Vl0SetLightActivity extends BaseActivity {

    private static final String TAG = "Vl0SetLightActivity";
    @BindView(R.id.iv_lock_manager_back)
    ImageView ivBack;

    /**
     * 持续亮屏时间10s
     */
    @BindView(R.id.rel_time_ten)
    RelativeLayout relTimeTen;
    /**
     * 持续亮屏时间15s
     */
    @BindView(R.id.rel_time_fifteen)
    RelativeLayout relTimeFifteen;
    /**
     * 持续亮屏时间30s
     */
    @BindView(R.id.rel_time_twenty)
    RelativeLayout relTimeTwenty;

    /**
     * 持续亮屏时间10s
     */
    @BindView(R.id.img_choose_ten)
    ImageView imgChooseTen;
    /**
     * 持续亮屏时间15s
     */
    @BindView(R.id.img_choose_fifteen)
    ImageView imgChooseFifteen;
    /**
     * 持续亮屏时间30s
     */
    @BindView(R.id.img_choose_twenty)
    ImageView imgChooseTwenty;

    /**
     * 保存
     */
    @BindView(R.id.tv_title_bar_right)
    TextView tvSave;
    /**
     * Taken from the "bid" extra and sent with the request and the local database update.
     */
    private String devBid = "";
    /**
     * Starts at the intent value and becomes 10, 15 or 30 once a row is tapped.
     */
    private int lightTime = 0;//持续亮屏时间
    private int devRole = 0;
    private int version = 0;
    private String userName = "";
    /**
     * 请求入口地址
     */

    private String serverNonCoreIp = null;
    /**
     * Created in onCreate if still null; it is passed to the request and stores the saved
     * duration.
     */
    public BrivaroPreference preference;
    private String userToken;
    private String userUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vl0_set_light);
        // Must follow setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);
        // Registers onRefreshDevList; onDestroy undoes this.
        EventBus.getDefault().register(this);
        if (preference == null) {
            preference = new BrivaroPreference(this);
        }
        // Runs after binding because it changes the check mark views.
        getIntentData();
    }

    private void getIntentData() {
        devBid = getIntent().getStringExtra("bid");
        // Missing extra gives 10, which selects the 10 second row.
        lightTime = getIntent().getIntExtra("lightTime", 10);
        devRole = getIntent().getIntExtra("type", 0);
        version = getIntent().getIntExtra("version", 0);
        userName = AppUtils.getService().getUserName();
        imgChooseTen.setVisibility(View.GONE);
        imgChooseFifteen.setVisibility(View.GONE);
        imgChooseTwenty.setVisibility(View.GONE);
        // Any value other than 15 or 30 shows the 10 second mark but keeps the raw value; for
        // example 20 shows 10 yet saving without a tap sends "20".
        if (lightTime == 15) {
            imgChooseFifteen.setVisibility(View.VISIBLE);
        } else if (lightTime == 30) {
            imgChooseTwenty.setVisibility(View.VISIBLE);
        } else {
            imgChooseTen.setVisibility(View.VISIBLE);
        }
        // These come from the base class's brivaroPreference, not from the preference field created
        // in onCreate.
        serverNonCoreIp = brivaroPreference.getDistributeNoCoreIp();
        userToken = brivaroPreference.getUserToken();
        userUid = brivaroPreference.getUserUid();
    }

    /**
     * Delivered on the main thread, so it can update views and show a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventTotalThread refreshEvent) {
        int eventType = refreshEvent.getRefresh();
        // Every EventTotalThread posted while registered arrives here; other codes are ignored.
        if (eventType == 230) {
            //上传影子成功
            preference.putInt("vl0_screen_time", lightTime);
            // Uses lightTime as it is when the event arrives, so tapping another row after Save
            // but before the event stores the newer value.
            R700DeviceDetailsService.getInstance().updateT1LcdTimeout(lightTime,devBid,userName);
            Toast.makeText(this, getString(R.string.set_vl0_light_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One handler for the back button, Save and the three duration rows, told apart by view id.
     */
    @OnClick({R.id.iv_lock_manager_back, R.id.tv_title_bar_right, R.id.rel_time_twenty, R.id.rel_time_fifteen, R.id.rel_time_ten})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_lock_manager_back:
                this.finish();
                break;
            case R.id.rel_time_ten:
                imgChooseTen.setVisibility(View.VISIBLE);
                lightTime = 10;
                imgChooseFifteen.setVisibility(View.GONE);
                imgChooseTwenty.setVisibility(View.GONE);
                break;
            case R.id.rel_time_fifteen:
                imgChooseFifteen.setVisibility(View.VISIBLE);
                lightTime = 15;
                imgChooseTen.setVisibility(View.GONE);
                imgChooseTwenty.setVisibility(View.GONE);
                break;
            case R.id.rel_time_twenty:
                imgChooseTwenty.setVisibility(View.VISIBLE);
                lightTime = 30;
                imgChooseTen.setVisibility(View.GONE);
                imgChooseFifteen.setVisibility(View.GONE);
                break;
            case R.id.tv_title_bar_right:
                MyProgressDialog.showProgressDialog(this, "");
                JSONObject jsonObjectKey = new JSONObject();
                try {
                    // Sent as a string, for example 15 becomes {"lcd_timeout":"15"}.
                    jsonObjectKey.put("lcd_timeout", String.valueOf(lightTime));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new GetShadowSettingsRequest(this, preference, userName, serverNonCoreIp, userToken, userUid, devBid, null, jsonObjectKey.toString(), 2, 18).requestUrl();
                // Closes the screen after 2000 ms whether or not event 230 has arrived; an event
                // coming later finds the subscriber unregistered.
                handlerTime.sendEmptyMessageDelayed(SaveTime, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * 上传影子后延时关闭页面
     */
    private final int SaveTime = 100;
    /**
     * Created while the activity is being built on the main thread, so messages are handled there.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SaveTime messages close the screen.
            if (msg.what == SaveTime) {
                MyProgressDialog.dismissProgressDialog(Vl0SetLightActivity.this);
                Vl0SetLightActivity.this.finish();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further event delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
        if (handlerTime != null) {
            // Drops a pending SaveTime message so the dialog dismissal and finish do not run after
            // destruction.
            handlerTime.removeCallbacksAndMessages(null);
            handlerTime = null;
        }
    }
}
