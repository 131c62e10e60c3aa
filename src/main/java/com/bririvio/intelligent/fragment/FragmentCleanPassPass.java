/*
 * Fetches an offline clear code for a lock, shows it in a spaced text view, and lets the user
 * share it or open a history list. All of this goes through the host TemporaryPassCHActivity,
 * which supplies lockId, authId, the progress dialog context, toasts, the token-failure dialog and
 * the share and navigation actions. cleanCode stays null until a fetch succeeds, and sharing does
 * nothing before then.
 */
package com.bririvio.intelligent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 清空密码页面
 */
public class FragmentCleanPassPass extends Fragment implements View.OnClickListener {

    private static final String TAG = FragmentCleanPassPass.class.getCanonicalName();
    /**
     * Host activity passed through the constructor or taken from the attached host; the network
     * calls, the dialogs and the lock and auth ids all go through it.
     */
    TemporaryPassCHActivity temporaryPassCHActivity;

    /**
     * No-argument constructor used by the framework when it recreates the fragment.
     */
    public FragmentCleanPassPass() {
    }

    /**
     * Gives the fragment its host directly, so it works before onCreateView would fill the field
     * from getActivity().
     */
    public FragmentCleanPassPass(TemporaryPassCHActivity temporaryPassCHActivity) {
        this.temporaryPassCHActivity = temporaryPassCHActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the framework recreates the fragment through the no-argument constructor the field
        // is null, so it is taken from the attached activity when that activity is a
        // TemporaryPassCHActivity; otherwise it stays null.
        if (temporaryPassCHActivity == null && getActivity() instanceof TemporaryPassCHActivity) {
            temporaryPassCHActivity = (TemporaryPassCHActivity) getActivity();
        }
        View root = inflater.inflate(R.layout.fragment_on_lin_clean_pass_v3, container, false);

        tvCleanValue = root.findViewById(R.id.ctv_clean_off_line_limit_pass_value);
        tvCleanValue.setSpacing(10);
        // Eight X characters are shown until a fetched code replaces them in getCleanCode.
        tvCleanValue.setText("XXXXXXXX");

        root.findViewById(R.id.tv_get_clean_off_line_limit_pass).setOnClickListener(this);
        root.findViewById(R.id.btn_share_off_line_clean_pass).setOnClickListener(this);
        root.findViewById(R.id.tv_history_list_clean).setOnClickListener(this);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FarSetPassFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FarSetPassFragment");
    }

    /**
     * Set only by a successful getCleanCode reply; each later fetch overwrites it.
     */
    String cleanCode;
    ChangeTextViewSpace tvCleanValue;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_clean_off_line_limit_pass:
                //获取清空密码
                getCleanCode();
                break;
            case R.id.btn_share_off_line_clean_pass:
                //分享清空密码
                if(!TextUtils.isEmpty(cleanCode)){
                    String msg = "类型：清空密码\n密码：" + cleanCode + "\n提示：使用清空码，将清空今天之前所有期限密码，获取后当天至少使用一次进行激活，否则将失效";
                    temporaryPassCHActivity.showSharePass(msg);
                }

                break;

            case R.id.tv_history_list_clean:
                temporaryPassCHActivity.starActivity(3);
                break;

        }
    }

    //获取清空密码
    private void getCleanCode() {
        // With no network the method returns before a dialog or request is made.
        if (!NetworkConnected.isNetworkConnectedNew(temporaryPassCHActivity)) {
            return;
        }
        // Each reply path, including a failed parse, dismisses this dialog, because dismissal is
        // the first step in both callbacks.
        MyProgressDialog.showProgressDialog(temporaryPassCHActivity, "");
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOfflineClearCode";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(temporaryPassCHActivity)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(temporaryPassCHActivity, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(temporaryPassCHActivity, "userToken", ""));

        map.put("lockId", temporaryPassCHActivity.lockId);

        // startTime gets its own call to getCurTimestamp, separate from the timestamp field above.
        map.put("startTime", TimeUtils.getCurTimestamp());
        map.put("authId", String.valueOf(temporaryPassCHActivity.authId));


        HttpRequest.postCommon(temporaryPassCHActivity, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {

                MyProgressDialog.dismissProgressDialog(temporaryPassCHActivity);
                Log.d(TAG, "myResponse:getCleanCode:" + responseString);
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    if (jsonobject.getInt("code") == 200) {
                        // data is read as a plain string, not an object, and is stored before the
                        // label is updated.
                        cleanCode = jsonobject.getString("data");
                        // The label update is posted through the host's runOnUiThread, so the view
                        // is changed on the UI thread.
                        temporaryPassCHActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvCleanValue.setText(cleanCode);
                            }
                        });
                    } else if (jsonobject.getInt("code") == 40002) {
                        temporaryPassCHActivity.showTipTokenFail();
                    } else {
                        // Codes other than 200 and 40002 become a toast whose text comes from
                        // ErrorCode's resource mapping.
                        temporaryPassCHActivity.showToast(ErrorCode.getInstance().getResId(jsonobject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                MyProgressDialog.dismissProgressDialog(temporaryPassCHActivity);
                Log.d(TAG, "myOnError:" + responseString);
                temporaryPassCHActivity.showToast(temporaryPassCHActivity.getResources().getString(R.string.request_fail));
            }
        });
    }
}
