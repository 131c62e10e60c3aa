/*
 * Produces a time-limited offline password. The user picks start and end hours through a picker
 * owned by the host activity, and setData stores each time as text and as Unix seconds. The get
 * click checks the pair and posts it, with the lock and user identity, to auth/getOfflinePass. On
 * code 200 the returned data is shown in the spaced view and kept in offlinePass for sharing. Code
 * 40002 goes to the host's token handler, and other codes become a toast through ErrorCode. The
 * host's lockId, authId, timeTemp and dialogAll are the shared state.
 */
package com.bririvio.intelligent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.TemporaryPassCHActivity;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.ChangeTextViewSpace;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 期限密码页面：选开始、结束时间（整点），向服务器取离线期限密码（auth/getOfflinePass），可分享、查看记录。
 * 时间选择框由宿主页打开并回调，宿主按 timeTemp（1 开始、2 结束）把结果交给 setData。
 */
public class FragmentOnLinPass extends Fragment implements View.OnClickListener {

    private static final String TAG = FragmentOnLinPass.class.getCanonicalName();
    /**
     * Host activity, set by the constructor or by onAttach; every network, toast and picker call
     * goes through it.
     */
    TemporaryPassCHActivity temporaryPassCHActivity;

    private TextView tvStartTime, tvEndTime;
    private ChangeTextViewSpace ctvOfflinePass;
    /**
     * Full "yyyy-MM-dd HH:mm:ss" texts of the chosen times. They stay empty until picked, which
     * the get click treats as not chosen.
     */
    private String startTime = "", endTime = "";
    /**
     * The same times in whole seconds since the epoch, as sent to the server; 0 until picked.
     */
    private long startTimestamp = 0L, endTimestamp = 0L;
    /**
     * Last password returned by the server. It is null until a request succeeds, and sharing does
     * nothing while it is empty.
     */
    String offlinePass;

    public FragmentOnLinPass() {
    }

    public FragmentOnLinPass(TemporaryPassCHActivity temporaryPassCHActivity) {
        this.temporaryPassCHActivity = temporaryPassCHActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any host given to the constructor whenever the fragment attaches to a
        // TemporaryPassCHActivity.
        if (context instanceof TemporaryPassCHActivity) {
            temporaryPassCHActivity = (TemporaryPassCHActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_on_lin_pass_v3, container, false);
        tvStartTime = root.findViewById(R.id.tv_limit_pass_start_time);
        tvEndTime = root.findViewById(R.id.tv_limit_pass_end_time);
        ctvOfflinePass = root.findViewById(R.id.ctv_off_line_limit_pass_value);
        ctvOfflinePass.setSpacing(10);
        // Ten-character placeholder, drawn with spacing 10, shown until a password arrives.
        ctvOfflinePass.setText("XXXXXXXXXX");
        root.findViewById(R.id.rl_limit_pass_start_time).setOnClickListener(this);
        root.findViewById(R.id.rl_limit_pass_end_time).setOnClickListener(this);
        root.findViewById(R.id.tv_get_off_line_limit_pass).setOnClickListener(this);
        root.findViewById(R.id.btn_share_off_line_pass).setOnClickListener(this);
        root.findViewById(R.id.tv_history_list_area).setOnClickListener(this);
        return root;
    }

    /**
     * 宿主的时间选择回调：timeTemp 1 为开始、2 为结束；dateStr 为 yyyy-MM-dd HH:mm:ss，hourStr 为显示用的 yyyy-MM-dd HH。
     */
    public void setData(int timeTemp, String dateStr, String hourStr, long millis) {
        if (timeTemp == 1) {
            // Picker milliseconds are truncated to seconds, e.g. 1700000000123 becomes 1700000000.
            startTimestamp = millis / 1000;
            startTime = dateStr;
            tvStartTime.setText(hourStr);
        } else if (timeTemp == 2) {
            endTimestamp = millis / 1000;
            endTime = dateStr;
            tvEndTime.setText(hourStr);
        }
    }

    /**
     * Works like the loop-password picker but with hour granularity (YEAR_MONTH_DAY_HOUR) and
     * codes 1 and 2; the minimum of now blocks past hours.
     */
    private void showTimePicker(int timeTemp, String title) {
        temporaryPassCHActivity.timeTemp = timeTemp;
        temporaryPassCHActivity.dialogAll = new TimePickerDialog.Builder()
                .setThemeColor(getResources().getColor(R.color.white))
                .setTitleStringId(title)
                .setType(Type.YEAR_MONTH_DAY_HOUR)
                .setCallBack(temporaryPassCHActivity)
                .setMinMillseconds(System.currentTimeMillis())
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(18)
                .build();
        temporaryPassCHActivity.dialogAll.show(temporaryPassCHActivity.getSupportFragmentManager(), "所有");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_limit_pass_start_time:
                showTimePicker(1, "开始时间");
                break;
            case R.id.rl_limit_pass_end_time:
                showTimePicker(2, "结束时间");
                break;
            case R.id.tv_get_off_line_limit_pass:
                // 选择框只到整点，结束须晚于开始且不在同一小时
                if (endTimestamp - startTimestamp <= 0 || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)
                        || endTime.substring(0, 13).equals(startTime.substring(0, 13))) {
                    // Reached when either time is unpicked, end is not later than start, or both
                    // fall in the same hour. The empty checks come before substring in the chain,
                    // so substring only sees full texts. Its first 13 characters are "yyyy-MM-dd
                    // HH".
                    temporaryPassCHActivity.showToast("结束时间要大于开始时间");
                } else {
                    getOfflineLimitPass();
                }
                break;
            case R.id.btn_share_off_line_pass:
                if (!TextUtils.isEmpty(offlinePass)) {
                    // Share text handed to the host; nothing happens until a password has been
                    // fetched.
                    String msg = "类型：期限密码\n密码：" + offlinePass + "\n提示：获取后当天至少使用一次进行激活，否则将失效";
                    temporaryPassCHActivity.showSharePass(msg);
                }
                break;
            case R.id.tv_history_list_area:
                // 2 is the code this page passes to the host for its record list.
                temporaryPassCHActivity.starActivity(2);
                break;
        }
    }

    private void getOfflineLimitPass() {
        // With no network this returns before the progress dialog opens, so no dialog is left
        // showing.
        if (!NetworkConnected.isNetworkConnectedNew(temporaryPassCHActivity)) {
            return;
        }
        // The dialog is dismissed at the top of both the success and error callbacks.
        MyProgressDialog.showProgressDialog(temporaryPassCHActivity, "");
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOfflinePass";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(temporaryPassCHActivity)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(temporaryPassCHActivity, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(temporaryPassCHActivity, "userToken", ""));
        // lockId and authId are read from the host, which must set them before this page requests
        // a password.
        map.put("lockId", temporaryPassCHActivity.lockId);
        // The second values stored by setData, sent as decimal strings.
        map.put("startTime", String.valueOf(startTimestamp));
        map.put("endTime", String.valueOf(endTimestamp));
        map.put("authId", String.valueOf(temporaryPassCHActivity.authId));
        HttpRequest.postCommon(temporaryPassCHActivity, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                MyProgressDialog.dismissProgressDialog(temporaryPassCHActivity);
                Log.d(TAG, "myResponse:getOfflineLimitPass:" + responseString);
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    // Only code 200 carries the password, as the string in "data".
                    if (jsonobject.getInt("code") == 200) {
                        offlinePass = jsonobject.getString("data");
                        // The view update is posted with runOnUiThread, so it runs on the main
                        // thread whichever thread delivers the callback.
                        temporaryPassCHActivity.runOnUiThread(() -> ctvOfflinePass.setText(offlinePass));
                    } else if (jsonobject.getInt("code") == 40002) {
                        temporaryPassCHActivity.showTipTokenFail();
                    } else {
                        // Codes with no entry in ErrorCode show the generic request_fail text.
                        temporaryPassCHActivity.showToast(ErrorCode.getInstance().getResId(jsonobject.getInt("code")));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or lacks "code", is only printed; the dialog is
                    // already dismissed by then.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                MyProgressDialog.dismissProgressDialog(temporaryPassCHActivity);
                Log.d(TAG, "myOnError:" + responseString);
                // Transport failures get one generic toast, whatever the response text.
                temporaryPassCHActivity.showToast(temporaryPassCHActivity.getResources().getString(R.string.request_fail));
            }
        });
    }
}
