/*
 * Shows a paged list of the time-limited passwords already sent for the lock and authorization
 * held in SharePermissionActivity's static lockId and authId, and opens LimitPasswordActivity to
 * send a new one. onResume, pull-to-refresh and load-more all go through getLimitPassList, which
 * posts the page number together with session values read from SharedPreference. The response
 * callback either replaces or extends the list shared with the adapter, depending on isRefresh. A
 * 40002 code leads to a dialog that clears the login state and returns to FirstActivity, and other
 * error codes are turned into toasts.
 */
package com.bririvio.intelligent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LimitPasswordActivity;
import com.bririvio.intelligent.activity.SharePermissionActivity;
import com.bririvio.intelligent.adapter.LimitPassAdapter;
import com.bririvio.intelligent.bean.PassBean;
import com.bririvio.intelligent.bean.PassInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PermissionPasswordFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = PermissionPasswordFragment.class.getName();
    private ListView lvPassword;
    private Button btnSendPassword;
    private LinearLayout llLimitPasswordEmpty;
    private DiagAlertDialog dialogTip;
    private Toast mToast;
    private XRecyclerView xrvPassword;
    private LimitPassAdapter adapter;
    /**
     * Backing list handed to LimitPassAdapter; the response callback clears and appends to it in
     * place and then calls notifyDataSetChanged.
     */
    private ArrayList<PassInfo> pass = new ArrayList<>();
    /**
     * One-based page number sent to the server; it is reset to 1 on resume and refresh, and
     * incremented by load-more.
     */
    private int pageNo = 1;
    /**
     * Read inside the response callback, not captured when the request is sent: true replaces the
     * rows, false appends to them. Each caller must set it before calling getLimitPassList.
     */
    private boolean isRefresh = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("PermissionPasswordFragment");
        // Reloads the first page on every resume, so the list is fetched again whenever the
        // fragment comes back to the foreground.
        pageNo = 1;
        isRefresh = true;
        getLimitPassList(pageNo);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    public static Fragment newInstance() {
       PermissionPasswordFragment fragment = new PermissionPasswordFragment();
        return fragment;
    }

    private void initView(View view) {
        lvPassword = view.findViewById(R.id.lv_limit_password);
        xrvPassword = view.findViewById(R.id.xrv_limit_password);
        llLimitPasswordEmpty = view.findViewById(R.id.ll_limit_password_empty);
        btnSendPassword = view.findViewById(R.id.btn_send_password);
        // Both gestures are enabled because the LoadingListener set in initReflushView handles
        // refresh and load-more.
        xrvPassword.setPullRefreshEnabled(true);
        xrvPassword.setLoadingMoreEnabled(true);
        xrvPassword.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LimitPassAdapter(getActivity(), pass);
        xrvPassword.setAdapter(adapter);
        btnSendPassword.setOnClickListener(this);
        initReflushView();
    }

    private void initReflushView() {
        xrvPassword.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                isRefresh = true;
                pageNo = 1;
                getLimitPassList(pageNo);
                // Called as soon as the request has been issued, not from the response callback,
                // so the refresh header closes before the data arrives.
                xrvPassword.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: after the first page the first load-more asks for page 2, and the next
                // one for page 3.
                pageNo += 1;
                Log.d(TAG, "onRefresh: 加载更多，第" + pageNo + "页");
                isRefresh = false;
                getLimitPassList(pageNo);

                xrvPassword.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_password:
                Intent limitPasswordIntent = new Intent(getActivity(), LimitPasswordActivity.class);
                limitPasswordIntent.putExtra("lockId", SharePermissionActivity.lockId);
                // authId is sent as a string extra, while lockId is passed as stored.
                limitPasswordIntent.putExtra("authId", String.valueOf(SharePermissionActivity.authId));
                startActivity(limitPasswordIntent);
                break;
        }
    }

    /**
     * 获取发送过的限时密码
     */
    private void getLimitPassList(int pageNo) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/sendPassList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        map.put("authid", String.valueOf(SharePermissionActivity.authId));
        map.put("lockid", SharePermissionActivity.lockId);
        // Fixed page size of 15, so each load-more asks for at most 15 more rows.
        map.put("pageSize", "15");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("userid", SharedPreference.getInstance().getString(getActivity(), "userId", ""));
        HttpRequest.postCommon(getActivity(), url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String s) {
                Log.d(TAG, "myResponse:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The raw JSON code is checked first, and the Gson-parsed bean's code is
                    // checked again before the rows are used.
                    if (object.getInt("code") == 200) {
                        if (object.has("data")) {
                            PassBean bean = new Gson().fromJson(s, PassBean.class);
                            if (bean.getCode() == 200) {
                                // Example: with 15 rows shown, a refresh returning 15 rows leaves
                                // 15, while a load-more returning 7 rows leaves 22.
                                if(isRefresh){
                                    pass.clear();
                                    if (null != adapter){
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                pass.addAll(bean.getData());
                                if (pass != null) {
                                    // The empty panel follows the size of the combined list, not
                                    // the size of this page.
                                    if (pass.size() > 0) {
                                        llLimitPasswordEmpty.setVisibility(View.GONE);
                                    } else {
                                        llLimitPasswordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (null != adapter){
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    llLimitPasswordEmpty.setVisibility(View.VISIBLE);
                                }
                            } else if(bean.getCode() == 40002){
                                showTipTokenFail();
                            }else{
                                showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                            }
                        } else { //无数据
                            // A load-more page without data keeps the rows already loaded.
                            if (null != pass && isRefresh){
                                pass.clear();
                                if (null != adapter){
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // This branch can only show the empty panel; rows that are still
                            // loaded keep it hidden.
                            if (null == pass || pass.isEmpty()) {
                                llLimitPasswordEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if(object.getInt("code") == 40002){
                        showTipTokenFail();
                    }else {
                        Log.d(TAG, "myResponse: " + object.getString("msg"));
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String s) {
                Log.d(TAG, "myOnError:" + s);
                // Returns without a toast once the fragment is detached, because there is no
                // activity to show it.
                if (getActivity() == null) {
                    return;
                }
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }
    /**
     * A new dialog is built on each call; its OK button dismisses it and then logs out through
     * tokenFail.
     */
    private void showTipTokenFail(){
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(),getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }
    /**
     * Marks the user as logged out, clears the scanned lock id, opens FirstActivity and finishes
     * the host activity.
     */
    private void tokenFail(){
        SharedPreference.getInstance().saveBoolean(getActivity(), "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(getActivity(), FirstActivity.class));
        getActivity().finish();
    }
    /**
     * One Toast is reused, so a new message replaces the shown text instead of queuing.
     * LENGTH_LONG only applies when this overload creates the Toast, and later calls keep
     * whichever duration it was created with.
     */
    private void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), content, Toast.LENGTH_LONG);
        } else {
            mToast.setText(content);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // getView can return null, and then the centered Toast is shown without the font size and
        // padding changes.
        LinearLayout toastView = (LinearLayout) mToast.getView();
        if (toastView != null) {
            TextView tv = (TextView) toastView.findViewById(android.R.id.message);
            tv.setTextSize(16.0f);
            tv.setPadding(2, 2, 2, 2);
        }
        mToast.show();
    }

    /**
     * Same reuse rule as the String overload, but it resolves a string resource and uses
     * LENGTH_SHORT if it creates the Toast.
     */
    public void showToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) mToast.getView();
        if (toastView != null) {
            TextView tv = (TextView) toastView.findViewById(android.R.id.message);
            tv.setTextSize(16.0f);
            tv.setPadding(2, 2, 2, 2);
        }
        mToast.show();
    }
}
