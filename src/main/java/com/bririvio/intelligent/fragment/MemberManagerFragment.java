/*
 * Shows the member list the server returns for the lock selected in SharePermissionActivity, and
 * opens AddMemberActivity to add a member. getMemberList posts the lock and auth ids with the
 * stored phone and token, replaces the contents of members from the response and toggles an
 * empty-state view by its size; it runs on every onResume and on pull-to-refresh. A 40002 response
 * code goes through a dialog to FirstActivity, other failure codes become toasts from ErrorCode,
 * and both showToast overloads share one Toast.
 */
package com.bririvio.intelligent.fragment;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AddMemberActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.SharePermissionActivity;
import com.bririvio.intelligent.adapter.MemberAdapter;
import com.bririvio.intelligent.bean.MemberBean;
import com.bririvio.intelligent.bean.MemberInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.CircleImageView;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberManagerFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = MemberManagerFragment.class.getName();

    private ListView lvMember;
    private LinearLayout llMemberEmpty;
    private Button btnAddNewMember;
    /**
     * Created with the fragment and handed to the adapter in initView; getMemberList clears and
     * refills this same list in place and then notifies the adapter.
     */
    private ArrayList<MemberInfo> members = new ArrayList<>();
    private MemberAdapter adapter;

    private XRecyclerView xrvMember;
    private Toast mToast;
    private DiagAlertDialog dialogTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MemberManagerFragment");
        // Fetching on each resume reloads the list after returning from AddMemberActivity as well
        // as on first display.
        getMemberList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Takes no arguments; the lock and auth ids are read from SharePermissionActivity's static
     * fields when a request is built.
     */
    public static Fragment newInstance() {
        return new MemberManagerFragment();
    }

    private void initView(View v) {
        lvMember = (ListView) v.findViewById(R.id.lv_member);
        xrvMember = (XRecyclerView) v.findViewById(R.id.xrv_member_list);
        llMemberEmpty = (LinearLayout) v.findViewById(R.id.ll_member_empty);
        btnAddNewMember = (Button) v.findViewById(R.id.btn_add_new_member);
        // Pull-to-refresh and load-more are both enabled, and initReflushView supplies their
        // handlers.
        xrvMember.setPullRefreshEnabled(true);
        xrvMember.setLoadingMoreEnabled(true);
        xrvMember.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MemberAdapter(getActivity(), members);
        xrvMember.setAdapter(adapter);
        // The add button is the only view wired to onClick here.
        btnAddNewMember.setOnClickListener(this);


        initReflushView();
    }

    private void initReflushView() {
        xrvMember.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                getMemberList();
                // refreshComplete runs right after getMemberList returns, not from the response
                // callback, so it ends the pull indicator without waiting on the result.
                xrvMember.refreshComplete();

            }

            @Override
            public void onLoadMore() {
                // No further page is requested, since the list request carries no paging
                // parameter; this only ends the loading state.
                xrvMember.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_new_member:
                Intent intent = new Intent(getActivity(), AddMemberActivity.class);
                // AddMemberActivity receives the lock id and the auth id, the latter converted to
                // a String.
                intent.putExtra("lockId", SharePermissionActivity.lockId);
                intent.putExtra("authId", String.valueOf(SharePermissionActivity.authId));
                startActivity(intent);
                break;
        }
    }

    private void getMemberList() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/memberList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        map.put("authId", String.valueOf(SharePermissionActivity.authId));
        map.put("lockId", SharePermissionActivity.lockId);
        HttpRequest.postCommon(getActivity(), url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    // The body is parsed twice: JSONObject checks the code and whether data
                    // exists, then Gson maps the same text onto MemberBean for the list.
                    if (object.getInt("code") == 200) {
                        if (object.has("data")) {
                            MemberBean memberBean = new Gson().fromJson(responseString, MemberBean.class);
                            if (memberBean.getCode() == 200) {
                                if (members != null) {
                                    // Clearing and notifying before addAll makes the response
                                    // replace the old rows instead of appending to them; three
                                    // stored members and a response of two leave two.
                                    members.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                members.addAll(memberBean.getData());
                                if (members != null) {
                                    // The empty-state layout is hidden when at least one member
                                    // arrived and shown for an empty list.
                                    if (members.size() > 0) {
                                        llMemberEmpty.setVisibility(View.GONE);
                                    } else {
                                        llMemberEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    llMemberEmpty.setVisibility(View.VISIBLE);
                                }
                            } else if(memberBean.getCode() == 40002){
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(memberBean.getCode()));
                            }
                        } else {
                            // A 200 response with no data key counts as no members: the list is
                            // cleared and the empty view shown.
                            if (members != null) {
                                members.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            llMemberEmpty.setVisibility(View.VISIBLE);
                        }
                    } else if(object.getInt("code") == 40002){
                        showTipTokenFail();
                    } else {
                        Log.d(TAG, "myResponse: " + object.getString("msg"));
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                // A response arriving after the fragment has detached has no activity to build the
                // toast text from, so it is dropped.
                if (getActivity() == null) {
                    return;
                }
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }
        });
    }

    private void showTipTokenFail() {
        // Built anew per call and held in dialogTip so the OK listener can dismiss it before
        // tokenFail runs.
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
        // Clears the scanned lock id, opens FirstActivity and finishes the host activity so back
        // navigation does not return to this list.
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(getActivity(), FirstActivity.class));
        getActivity().finish();
    }

    private void showHeadImage(String url, CircleImageView imageView) {
        // A null or empty url leaves the image view unchanged; otherwise the default header image
        // stands in while loading, for an empty uri and on failure, and the result is cached in
        // memory and on disk with EXIF orientation applied.
        if (!TextUtils.isEmpty(url)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_user_center_header)
                    .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                    .showImageOnFail(R.mipmap.ic_user_center_header)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
            //开始显示图片
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    private void showToast(String str) {
        // A single Toast is reused so a new message replaces the current one; its length is set by
        // whichever overload creates it first, long here.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_LONG);
        } else {
            mToast.setText(str);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = mToast.getView();
        // Size and padding are applied only when the toast has a view to style.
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
        // Resource-id overload used with ErrorCode results; because it shares the same Toast, the
        // short duration applies only if this overload created it.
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
