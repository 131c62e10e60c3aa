/*
 * Shows a one-time password for the lock selected in SharePermissionActivity, fetched when the
 * view is created and again on each "get again" tap. getLimitPass derives the start of the current
 * hour and a password index from two per-lock SharedPreference values and posts them. On success
 * it shows the password and saves that hour and index back, so the next request in the same hour
 * asks for the next index. The copy label puts the shown text on the clipboard, a 40002 response
 * code leads through a dialog back to FirstActivity, and both showToast overloads share one Toast.
 */
package com.bririvio.intelligent.fragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.SharePermissionActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.ChangeTextViewSpace;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LimitPasswordFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = LimitPasswordFragment.class.getName();
    private ChangeTextViewSpace tvLimitPass;
    private TextView tvCopy;
    private Button btnGetPass;
    ClipboardManager mClipboardManager;
    private Toast mToast;
    private DiagAlertDialog dialogTip;
    private String oncePass;
    /**
     * Start of the hour, in seconds, of the last successful request for this lock; reloaded from
     * preferences each time getLimitPass runs.
     */
    Long saveTimestamp = 0l;
    /**
     * Sent as passIndex and kept between 0 and 11 by getLimitPass.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_limit_pass, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        initView(view);
        getLimitPass();
    }

    private void getLimitPass(){
        // Both keys are prefixed with the lock id, so each lock keeps its own hour and index; the
        // 0 defaults make a first-ever request take the new-hour branch.
        saveTimestamp = SharedPreference.getInstance().getLong(getActivity(), SharePermissionActivity.lockId + "oncePassStartTime", 0L);
        index = SharedPreference.getInstance().getInt(getActivity(),SharePermissionActivity.lockId + "oncePassIndex",0);
        Date date = new Date();
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTime = timeFormat.format(date);
        Log.d(TAG, "getLimitPass：一次密码时间: " +  curTime);
        Log.d(TAG, "getLimitPass：一次密码时间: " + curTime.substring(0,13) + ":00:00");
        // The first 13 characters of "yyyy-MM-dd HH:mm:ss" end at the hour, so 14:37:05 becomes
        // 14:00:00 on the same day, and every request in that hour sends the same startTime.
        String startTime = curTime.substring(0,13) + ":00:00";
        Long curTimestamp = TimeUtils.getTimeStampSecond(startTime,"yyyy-MM-dd HH:mm:ss");
        // Both values are hour starts, so a difference under 3600 means the saved request was in
        // this same hour: a saved index of 4 gives 5, a saved 11 wraps to 0, and an earlier hour
        // resets to 0, giving twelve indexes per hour.
        if ((curTimestamp - saveTimestamp) < 3600) { //一个小时内命令索引值＋1操作
            if (index < 11){
                index++;
            } else {
                index = 0;
            }
        } else {
            index = 0;
        }

        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOncePass";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        map.put("authId", String.valueOf(SharePermissionActivity.authId));
        map.put("lockId", SharePermissionActivity.lockId);
        // The index is persisted only in the success branch below, so a failed or rejected request
        // leaves the stored value alone and a retry computes the same index again.
        map.put("passIndex", String.valueOf(index));
        map.put("startTime", startTime);
        HttpRequest.postCommon(getActivity(), url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    // The text and saved state change only when data.oncePass is also present.
                    if (object.getInt("code") == 200) {
                        if (object.has("data")) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            if (jsonObject.has("oncePass")) {
                                oncePass = jsonObject.getString("oncePass");
                                tvLimitPass.setText(jsonObject.getString("oncePass"));
                                //保存请求一次密码时间
                                SharedPreference.getInstance().saveLong(getActivity(),SharePermissionActivity.lockId + "oncePassStartTime",curTimestamp);
                                SharedPreference.getInstance().saveInt(getActivity(),SharePermissionActivity.lockId + "oncePassIndex",index);
                            }
                        }
                    } else if(object.getInt("code") == 40002){
                        showTipTokenFail();
                    } else {
                        Log.d(TAG, "myResponse: " + object.getString("msg"));
                        // Any other code is mapped to a string resource by ErrorCode and shown
                        // with the int overload.
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                // A response arriving after the fragment has left its activity has no context for
                // the resource lookup, so the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    private void initView(View v){
        tvLimitPass = (ChangeTextViewSpace) v.findViewById(R.id.tv_limit_pass);
        tvCopy = (TextView) v.findViewById(R.id.tv_copy_pass);
        btnGetPass = (Button) v.findViewById(R.id.btn_again_get);
        tvLimitPass.setSpacing(10);
        tvCopy.setOnClickListener(this);
        btnGetPass.setOnClickListener(this);
    }
    private void copyText(){
        // The whole displayed text becomes a plain-text clip, replacing whatever the clipboard
        // held.
        ClipData mClipData = ClipData.newPlainText("copy from demo", tvLimitPass.getText());
        mClipboardManager.setPrimaryClip(mClipData);

        showToast("已复制");
    }

    private void pasteText(){
        // Only plain-text clips are read; the first item's text is logged, and a first item
        // without text ends the method.
        if (mClipboardManager.hasPrimaryClip() && mClipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            CharSequence insertText = mClipboardManager.getPrimaryClip().getItemAt(0).getText();
            if (insertText == null) {
                return;
            }
            Log.d(TAG, "pasteText: " + insertText);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_copy_pass:
                // An empty password shows a prompt instead of putting an empty clip on the
                // clipboard.
                if (TextUtils.isEmpty(tvLimitPass.getText().toString())) {
                    showToast("请先获取一次性密码");
                } else {
                    copyText();
                }
                break;
            case R.id.btn_again_get: //重新获取
                // Each tap sends a new request, which within the same hour advances the index
                // again.
                getLimitPass();
                break;
        }
    }

    private void showTipTokenFail() {
        // A new dialog is built on each call and kept in dialogTip so its button listener can
        // dismiss it.
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail(){
        // Marks the user as logged out and clears the scanned lock id before FirstActivity starts;
        // the host activity is then finished so back navigation does not return here.
        SharedPreference.getInstance().saveBoolean(getActivity(), "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(getActivity(), FirstActivity.class));
        getActivity().finish();
    }

    private void showToast(String str) {
        // One Toast is reused so a new message replaces the one on screen; its duration is fixed
        // by whichever overload created it, long here and short in the int version.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_LONG);
        } else {
            mToast.setText(str);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = mToast.getView();
        // Text size and padding are changed only when the toast exposes a view to style.
        if (toastView != null) {
            LinearLayout linearLayout = (LinearLayout) toastView;
            TextView messageTextView = (TextView) linearLayout
                    .findViewById(android.R.id.message);
            // You can set the size you want
            messageTextView.setTextSize(16);
            messageTextView.setPadding(2, 2, 2, 2);
        }

        mToast.show();
    }

    public void showToast(int strResourceId) {
        // Same reuse and styling as the String overload, with text taken from a string resource
        // such as those ErrorCode returns.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), strResourceId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(strResourceId);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = mToast.getView();
        if (toastView != null) {
            LinearLayout linearLayout = (LinearLayout) toastView;
            TextView messageTextView = (TextView) linearLayout
                    .findViewById(android.R.id.message);
            // You can set the size you want
            messageTextView.setTextSize(16);
            messageTextView.setPadding(2, 2, 2, 2);
        }

        mToast.show();
    }
}
