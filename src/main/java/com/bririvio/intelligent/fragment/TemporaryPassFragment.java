/*
 * Fetches a one-time password for the lock held by TemporaryPassCHActivity and shows it with the
 * hours in which it is valid. getLimitPass runs from onCreateView and from the "get again" button.
 * It loads the last hour-start timestamp and index saved under the lockId, advances or resets the
 * index for the current hour, and posts both to the server. On success it shows the password,
 * picks a one- or two-hour window text by lock type, and saves the timestamp and index so the next
 * request continues the sequence. Sharing builds a text from the password and window and hands it
 * to the activity.
 */
package com.bririvio.intelligent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.TemporaryPassCHActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.ChangeTextViewSpace;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TemporaryPassFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TemporaryPassFragment.class.getName();
    /**
     * Host activity that supplies lockId, authId, lockType, the progress dialog context, toasts
     * and the token-fail dialog.
     */
    TemporaryPassCHActivity temporaryPassCHActivity;
    /**
     * Hour-start time in seconds saved after the last successful request, or 0 when none has been
     * saved for this lock.
     */
    Long saveTimestamp = 0L;
    ChangeTextViewSpace changeTextViewSpace;
    TextView tvUseTime;
    /**
     * Last password received, null until the first success; sharing is blocked while it is empty.
     */
    private String oncePass;
    /**
     * Ranges from 0 to 11 and wraps back to 0, so there are twelve indexes in each hour.
     */
    private int index = 0;//同一小时内一次密码的序号
    /**
     * Fragments recreated by the framework use this constructor, and onCreateView then takes the
     * host from getActivity.
     */
    public TemporaryPassFragment() {
    }

    public TemporaryPassFragment(TemporaryPassCHActivity temporaryPassCHActivity) {
        this.temporaryPassCHActivity = temporaryPassCHActivity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (temporaryPassCHActivity == null) {
            // The cast requires the hosting activity to be a TemporaryPassCHActivity.
            temporaryPassCHActivity = (TemporaryPassCHActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_temporary_pass_v3, container, false);
        changeTextViewSpace = view.findViewById(R.id.tv_limit_pass);
        tvUseTime = view.findViewById(R.id.tv_limit_pass_use_time);
        view.findViewById(R.id.tv_again_get).setOnClickListener(this);
        view.findViewById(R.id.btn_share_pass).setOnClickListener(this);
        view.findViewById(R.id.tv_history_list).setOnClickListener(this);
        changeTextViewSpace.setSpacing(10);
        // Placeholder shown until a password arrives; it stays if the request fails.
        changeTextViewSpace.setText("XXXXXX");
        // Starts the request before the view is returned; the callback writes into the views
        // looked up above.
        getLimitPass();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("FarSetPassFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FarSetPassFragment");
    }


    private void getLimitPass() {
        MyProgressDialog.showProgressDialog(temporaryPassCHActivity, "");
        //查询上一次数据
        saveTimestamp = SharedPreference.getInstance().getLong(temporaryPassCHActivity,temporaryPassCHActivity.lockId+"oncePassStartTime",0L);
        index = SharedPreference.getInstance().getInt(temporaryPassCHActivity,temporaryPassCHActivity.lockId+"oncePassIndex",0);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = simpleDateFormat.format(date);
        Log.d(TAG, "getLimitPass：一次密码时间: " + dateStr);
        Log.d(TAG, "getLimitPass：一次密码时间: " + dateStr.substring(0,13)+":00:00");
        // Characters 11 to 12 of "yyyy-MM-dd HH:mm:ss" are the hour. For example, at 14:37:05
        // curTimeClock is 14 and time is the same date with "14:00:00".
        int curTimeClock = Integer.parseInt(dateStr.substring(11,13));
        String time = dateStr.substring(0,13)+":00:00";
        Long timestamp =  TimeUtils.getTimeStampSecond(time,"yyyy-MM-dd HH:mm:ss");
        // The difference is compared with 3600, so both values are treated as seconds of an hour
        // start.
        long timeTemp = timestamp - saveTimestamp;
        // Both values are hour starts, so a difference below 3600 means the same hour. Example:
        // saved at 14:00 with index 3, a request at 14:50 sends 4 and one at 15:05 sends 0. After
        // 11 the index wraps to 0, and with nothing saved the large difference gives 0.
        if(timeTemp<3600){
            if(index<11){
                index++;
            }else{
                index = 0;
            }
        }else{
            index = 0;
        }
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOncePass";
        Map<String,String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(temporaryPassCHActivity)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(temporaryPassCHActivity,"mobilePhone",""));
        map.put("token",SharedPreference.getInstance().getString(temporaryPassCHActivity,"userToken",""));
        map.put("authId", String.valueOf(temporaryPassCHActivity.authId));
        map.put("lockId", temporaryPassCHActivity.lockId);
        // The index is sent now but only saved on success, so after a failure the next call
        // reloads the old index and sends the same value again.
        map.put("passIndex", String.valueOf(index));
        map.put("startTime", time);
        HttpRequest.postCommon(temporaryPassCHActivity, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse:" + s);
                // Dismissed before parsing so the dialog closes even if the body fails to parse.
                MyProgressDialog.dismissProgressDialog(temporaryPassCHActivity);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code")==200){
                        if(object.has("data")){
                            JSONObject jsonObject = object.getJSONObject("data");
                            if(jsonObject.has("oncePass")){
                                oncePass = jsonObject.getString("oncePass");
                                changeTextViewSpace.setText(jsonObject.getString("oncePass"));
                                Log.d(TAG, "temporaryPassCHActivity.lockType: " + temporaryPassCHActivity.lockType);
                                // With an empty lockType the window label is hidden, but its
                                // previous text is left as it was.
                                if (!TextUtils.isEmpty(temporaryPassCHActivity.lockType)) {
                                    tvUseTime.setVisibility(View.VISIBLE);
                                    // Matches by substring against the upper-cased lockType; any
                                    // listed constant selects the two-hour window text.
                                    if (temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockType)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeE)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTE)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTZ)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeKG)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeLG)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeYG)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDN)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW2)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                                            || temporaryPassCHActivity.lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                        // Example: at 22 the text reads "22:00 - 24:00", and at 23
                                        // it wraps to "23:00 - 1:00".
                                        if (curTimeClock <= 22) {
                                            tvUseTime.setText(curTimeClock + ":00 - " + (curTimeClock + 2) + ":00开锁一次有效");
                                        } else {
                                            tvUseTime.setText(curTimeClock + ":00 - 1:00开锁一次有效");
                                        }
                                    } else {
                                        // One-hour window for other lock types; at 23 this branch
                                        // shows "23:00 - 24:00".
                                        tvUseTime.setText(curTimeClock + ":00 - " + (curTimeClock + 1) + ":00开锁一次有效");
                                    }
                                } else {
                                    tvUseTime.setVisibility(View.GONE);
                                }

                                //记录操作
                                SharedPreference.getInstance().saveLong(temporaryPassCHActivity,temporaryPassCHActivity.lockId+"oncePassStartTime",timestamp);
                                SharedPreference.getInstance().saveInt(temporaryPassCHActivity,temporaryPassCHActivity.lockId+"oncePassIndex",index);
                            }
                        }
                    }else if(object.getInt("code")== 40002){
                        temporaryPassCHActivity.showTipTokenFail();
                    }else{
                        Log.d(TAG, "myResponse: " + object.getString("msg"));
                        temporaryPassCHActivity.showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String s) {
                Log.d(TAG, "myOnError:" + s);
                MyProgressDialog.dismissProgressDialog(temporaryPassCHActivity);
                temporaryPassCHActivity.showToast(temporaryPassCHActivity.getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_again_get:
                getLimitPass();
                break;
            case R.id.tv_history_list:
                // Delegates to the host activity with 1.
                temporaryPassCHActivity.starActivity(1);
                break;
            case R.id.btn_share_pass:
                // Sharing requires both a received password and non-empty window text; otherwise
                // the tap does nothing.
                if (!TextUtils.isEmpty(oncePass) && !TextUtils.isEmpty(tvUseTime.getText().toString().trim())) {
                    String msg = "类型：临时密码\n" +
                            "密码：" + oncePass + "\n" + "提示：" + tvUseTime.getText().toString();
                    temporaryPassCHActivity.showSharePass(msg);
                }
                break;
        }
    }
}
