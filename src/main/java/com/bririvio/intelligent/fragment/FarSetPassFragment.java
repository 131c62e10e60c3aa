/*
 * Lets the user reveal a lock's remote password and set a new one. Tapping the password row either
 * asks the server for the current password through selectPassword or masks a password already on
 * screen. The finish button checks the typed value and sends it through setLockPassword. Both
 * requests read lockId and authId from static fields on SettingPasswordActivity and the phone
 * number and token from SharedPreference. isShowPass records whether the row is unmasked and is
 * shared by the click handler and the query callback. Server code 40002 opens a dialog whose OK
 * button returns the user to FirstActivity.
 */
package com.bririvio.intelligent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.SettingPasswordActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置密码
 */


public class FarSetPassFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = FarSetPassFragment.class.getCanonicalName();

    private ImageView ivFarLockPassEye;

    private TextView tvInstruction, tvFarLockPass;
    private EditText etFarLockPass;

    private Button btnFarSetPass;

    private Toast mToast;
    private LinearLayout ll_far_lock_pass;
    private DiagAlertDialog dialogTip, dialogTipFarControl;
    /**
     * True only after a query returns passStatus "1" and the password is shown unmasked; onClick
     * uses it to choose between querying the server and masking locally.
     */
    private boolean isShowPass = false;

    /**
     * Public no-argument constructor that the framework needs to recreate the fragment.
     */
    public FarSetPassFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_far_set_pass, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here rather than in onCreateView, so every field is set before any
        // click can reach onClick.
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics counts only the time the page is visible.
        MobclickAgent.onPageStart("FarSetPassFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FarSetPassFragment");
    }

    /**
     * Only the password row and the finish button get this as their click listener, so the eye
     * icon reflects the state but does not respond to taps.
     */
    private void initView(View view) {
        tvInstruction = (TextView) view.findViewById(R.id.tv_far_set_pass_instruction);
        tvFarLockPass = (TextView) view.findViewById(R.id.tv_far_lock_pass);
        ivFarLockPassEye = (ImageView) view.findViewById(R.id.iv_far_set_pass_eye);
        etFarLockPass = (EditText) view.findViewById(R.id.et_far_set_pass);
        btnFarSetPass = (Button) view.findViewById(R.id.btn_far_set_pass_finish);
        ll_far_lock_pass = (LinearLayout) view.findViewById(R.id.ll_far_lock_pass);

        tvInstruction.setText("1.远程修改的新密码将在12小时内生效；\n2.在键盘上按“1301#”可立即生效；");

        btnFarSetPass.setOnClickListener(this);
        ll_far_lock_pass.setOnClickListener(this);

    }

    /**
     * 查询密码
     */
    private void selectPassword(String lockId, String authId) {
        // Posts the common session fields plus lockId and authId to selectPass and updates the
        // row's text, masking and eye icon from the reply.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/selectPass";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        // A missing stored phone number or token is sent as an empty string rather than being
        // skipped.
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));

        map.put("lockId", lockId);
        map.put("authId", authId);

        HttpRequest.postCommon(getActivity(), url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                // the response carries the lock password, so its body is not logged
                Log.d(TAG, "myResponse");
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    if (jsonobject.getInt("code") == 200) {
                        JSONObject jsonData = jsonobject.getJSONObject("data");
                        if (jsonData.has("pass")) {
                            String passNew = jsonData.getString("pass");
                            // passStatus is read before any branch, so a reply with pass but
                            // without passStatus throws JSONException, which the catch below
                            // swallows, and nothing on screen changes.
                            String passStatus = jsonData.getString("passStatus");
                            // An empty pass means no password exists yet, so the set-password tip
                            // is shown and the row stays masked.
                            if (TextUtils.isEmpty(passNew)) {
                                showTipSetPass();
                                isShowPass = false;
                                // tvFarLockPass is a TextView, and the password input-type
                                // variation makes it draw its text as dots.
                                tvFarLockPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                ivFarLockPassEye.setImageResource(R.mipmap.ic_hide);
                            } else if (passStatus.equals("1")) {
                                isShowPass = true;
                                tvFarLockPass.setText(passNew);
                                tvFarLockPass.setInputType(InputType.TYPE_CLASS_TEXT);
                                ivFarLockPassEye.setImageResource(R.mipmap.ic_display);
                            } else if (passStatus.equals("2")) {
                                isShowPass = false;
                                tvFarLockPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                ivFarLockPassEye.setImageResource(R.mipmap.ic_hide);
                                showTipFarControl();
                            }
                        } else {
                            Log.d(TAG, "myResponse:pass未获取到");
                            showTipSetPass();
                            isShowPass = false;
                            tvFarLockPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            ivFarLockPassEye.setImageResource(R.mipmap.ic_hide);
                        }

                    } else if (jsonobject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        // Any other code is mapped to a string resource by ErrorCode and shown as
                        // a toast.
                        showToast(ErrorCode.getInstance().getResId(jsonobject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                // getActivity() is null once the fragment is detached, so a late callback
                // returns without a toast.
                if (getActivity() == null) {
                    return;
                }
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 设置密码
     */
    private void setLockPassword(final String pass) {
        // pass is final so the callback can show the value once the server accepts it.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/setPass";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));

        map.put("authId", String.valueOf(SettingPasswordActivity.authId));
        map.put("lockId", SettingPasswordActivity.lockId);
        map.put("pass", pass);

        // Uses true and R.string.load_setting where selectPassword passes false and
        // R.string.loading.
        HttpRequest.postCommon(getActivity(), url, map, true, R.string.load_setting, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    if (jsonobject.getInt("code") == 200) {
                        // On success the row shows the new password under its current masking,
                        // because isShowPass and the input type are left unchanged.
                        tvFarLockPass.setText(pass);
                        showToast("密码设置成功");
                    } else if (jsonobject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonobject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_far_lock_pass:
                // The password is not cached, so every reveal sends a new selectPass request.
                if(!isShowPass){
                    selectPassword(SettingPasswordActivity.lockId, String.valueOf(SettingPasswordActivity.authId));
                }else{
                    // Masking is local only: the text stays in the view and only the input type
                    // and icon change.
                    isShowPass = false;
                    tvFarLockPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivFarLockPassEye.setImageResource(R.mipmap.ic_hide);
                }

                break;
            case R.id.btn_far_set_pass_finish:
                // The trimmed text is both checked and sent, so leading or trailing spaces never
                // reach the server.
                if (MyUtils.checkLockPassword(etFarLockPass.getText().toString().trim())) {
                    setLockPassword(etFarLockPass.getText().toString().trim());
                } else {
                    showToast("密码必须是6~12位数字！");
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call and stores it in dialogTip, the field showTipTokenFail also
     * uses; the button dismisses whichever dialog that field holds when it is tapped.
     */
    private void showTipSetPass() {
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.tip_set_password));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
            }
        });
        dialogTip.show();
    }

    private void showTipFarControl() {
        dialogTipFarControl = new DiagAlertDialog(getActivity());
        dialogTipFarControl.setTitle(R.string.tip);
        dialogTipFarControl.setMessageNew(getActivity(), "您的密码未激活，请在门锁键盘上输入“1301#”");
        dialogTipFarControl.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipFarControl.dismiss();
            }
        });
        dialogTipFarControl.show();
    }

    /**
     * 显示token失效提示对话框
     */
    private void showTipTokenFail() {
        // Same dialogTip field as showTipSetPass, but OK also calls tokenFail after dismissing.
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTip.dismiss();
                        tokenFail();
                    }
                });
        dialogTip.show();
    }

    /**
     * Clears the scanned lock id held by MyApplication, opens FirstActivity and finishes the host
     * activity, so Back does not return to this screen.
     */
    private void tokenFail() {
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * One Toast instance is reused, so a new message replaces the one showing; the custom rounded
     * layout is inflated again on each call and centred vertically.
     */
    private void showToast(String content) {
        if (mToast == null) {
            mToast = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(content);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Same as the String overload, except the text is looked up from a string resource through the
     * activity.
     */
    public void showToast(int resId) {
        if (mToast == null) {
            mToast = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(getActivity().getResources().getString(resId));
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
