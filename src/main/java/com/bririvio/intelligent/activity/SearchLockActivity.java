/*
 * Searches the user's locks by name and shows the results in a paged list with pull-to-refresh and
 * load-more. The keyboard's search action stores the trimmed text in searchContent, resets pageNo
 * to 1 and sets isRefresh. Refresh and load-more reuse the stored text. getLockList posts the
 * request, and its callback reads isRefresh at response time to decide whether to replace the
 * shared locks list or append to it. A 40002 reply opens a dialog whose OK button calls tokenFail,
 * which marks the user as logged out, returns to FirstActivity and closes this screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.LockAdapter;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockListBean;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能: 搜索锁
 */

public class SearchLockActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = SearchLockActivity.class.getName();
    private EditText etSearchContent;//搜索内容输入框
    private XRecyclerView xrvLock;//锁列表
    private ImageView ivBack;//后退
    private ImageView ivClean;//清除搜索内容
    private TextView tvCancel;//取消栏
    private DiagAlertDialog dialogTip;//弹出框
    /**
     * The same list object is passed to LockAdapter and changed in place, so each add or clear is
     * followed by notifyDataSetChanged rather than by setting a new list.
     */
    private ArrayList<LockInfo> locks = new ArrayList<>();
    private LockAdapter adapter;
    private int pageNo = 1;//分页-第几页
    private boolean isRefresh = false;//是否刷新
    private String searchContent = "";//搜索内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lock);
        init();
        // No request is sent here, so the list stays empty until the first search. These values
        // only prepare the first later request to replace the list.
        pageNo = 1;
        isRefresh = true;
    }

    /**
     * 根据锁的名字查询锁的列表
     *
     * @param pageNo
     * @param lockName
     */
    private void getLockList(int pageNo, String lockName) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString
                (context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString
                (context, "userToken", ""));
        // The page size is fixed at 15, and only pageNo changes between calls for the same search.
        map.put("pageSize", "15");
        map.put("pageNo", String.valueOf(pageNo));
        // An empty search text is still sent, as lockName "".
        map.put("lockName", lockName);
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new
                MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            Gson gson = new Gson();
                            LockListBean lockListBean = gson.fromJson(response, LockListBean.class);
                            if (lockListBean.getCode() == 200) {
                                // isRefresh is read when the response arrives, not when the
                                // request was made, so a listener that changes it in between
                                // decides whether this page replaces the list or is appended.
                                if (isRefresh) {
                                    locks.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // On a refresh the list was just cleared, so this page becomes the
                                // whole list. Otherwise it is appended after the pages already
                                // shown.
                                locks.addAll(lockListBean.getData());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (lockListBean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                // Any other code is turned into a string resource by ErrorCode and
                                // shown as a toast.
                                showToast(ErrorCode.getInstance().getResId
                                        (lockListBean.getCode()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        Log.d(TAG, "myOnError:" + response);
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }


    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_search_back);
        etSearchContent = (EditText) findViewById(R.id.et_search_lock_name);
        ivClean = (ImageView) findViewById(R.id.iv_search_lock_clean);
        tvCancel = (TextView) findViewById(R.id.tv_search_cancel);
        xrvLock = (XRecyclerView) findViewById(R.id.xrv_search_lock_list);

        xrvLock.setPullRefreshEnabled(true);
        xrvLock.setLoadingMoreEnabled(true);
        xrvLock.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LockAdapter(this, locks);
        xrvLock.setAdapter(adapter);

        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning true consumes it, and other actions
                // return false and pass on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(etSearchContent);
                    pageNo = 1;
                    isRefresh = true;
                    // The trimmed text is kept in a field so later refresh and load-more requests
                    // search for the same name even if the box is edited afterwards.
                    searchContent = etSearchContent.getText()
                            .toString()
                            .trim();
                    getLockList(pageNo, searchContent);
                    return true;
                }
                return false;
            }
        });

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    ivClean.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the field does not shift
                    // when text appears or goes.
                    ivClean.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivClean.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        initReflushView();
    }

    private void initReflushView() {
        xrvLock.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                isRefresh = true;
                pageNo = 1;
                getLockList(pageNo, searchContent);
                // refreshComplete is called right after the request is sent, not in the callback,
                // so the spinner stops before the data arrives.
                xrvLock.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageNo is raised before the request. For example, after a search sets it to 1,
                // the first load-more asks for page 2 with isRefresh false, so the 15 results are
                // appended.
                pageNo++;
                Log.d(TAG, "onRefresh: 加载更多，第" + pageNo + "页");
                isRefresh = false;
                getLockList(pageNo, searchContent);
                xrvLock.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                // Cancel only hides the clear icon and the keyboard. The typed text and the list
                // stay as they are.
                ivClean.setVisibility(View.INVISIBLE);
                hideKeyboard(view);
                break;
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.iv_search_lock_clean:
                // Setting empty text fires onTextChanged with length 0, which hides the clear
                // icon.
                etSearchContent.setText("");
                break;
            default:
                break;

        }
    }

    private void hideKeyboard(View v) {
        IBinder token = v.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS asks the input method to close the keyboard unless it was opened
        // explicitly by the user.
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showTipTokenFail() {
        // A new dialog is built on each call, and the field lets the OK listener dismiss the
        // instance that is showing now.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // The saved flag and the cleared scanned lock id reset the session before FirstActivity
        // starts, and finish removes this screen from the back stack.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
