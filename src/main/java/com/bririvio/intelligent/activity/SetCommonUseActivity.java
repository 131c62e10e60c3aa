/*
 * Shows the user's locks in a paged, pull-to-refresh list, lets them mark one as the common-use
 * lock, and sends that choice to the server. Pages from the lockList request go into the shared
 * lockInfos list, which the inner adapter renders. The first level-1 lock found on load is kept in
 * commonUseLockIdFlag as the lock the server already treats as common. Binding a level-1 row and
 * tapping a row both write the pending choice into commonUseLockId and commonUseAuthId. The button
 * handler compares that choice with the flag and skips the setLevel call when they match. A 40002
 * reply from either request opens the token-expiry dialog, which leads back to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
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

import org.json.JSONObject;

public class SetCommonUseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SetCommonUseActivity.class.getName();
    private ListView lvCommonUse;
    private CommonUseLockAdapter adapter;
    private XRecyclerView xrvLocks;
    private Button btnSetCommonUse;

    /**
     * Filled only from fetched data, never from taps; the button uses it to tell whether the
     * chosen lock is already the common one, and it stays "" while no level-1 lock has been seen.
     */
    private String commonUseLockIdFlag = ""; //门锁id标记
    /**
     * The pending choice sent by setCommonUse. Both taps and onBindViewHolder write it, the latter
     * whenever it binds a level-1 row, so after a rebind it holds the last bound level-1 row.
     */
    private String commonUseLockId = ""; //要设置常用的门锁id
    private int commonUseAuthId = 0;

    /**
     * One list shared with the adapter, which receives this same reference as mlist, so clearing
     * or appending here changes what the adapter shows once it is notified.
     */
    private ArrayList<LockInfo> lockInfos = new ArrayList<>();
    /**
     * 1-based page index sent to lockList; refresh resets it to 1 and load-more increments it.
     */
    private int pageNo = 1;
    /**
     * True when the awaited response is a page-1 refresh, telling getLockList to clear lockInfos
     * instead of appending and to rescan for the common lock.
     */
    private boolean isRefresh = false;
    private DiagAlertDialog dialogTip;
    /**
     * Set by the first row tap, so the button can tell "nothing chosen yet" apart from "chose a
     * lock whose id came out empty".
     */
    private boolean isChoseLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_common_use);
        initView(this, "设置常用");
        init();
        // Treating the first load as a refresh makes getLockList start from an empty list and look
        // for the current common lock.
        isRefresh = true;
        pageNo = 1;
        getLockList(pageNo);
    }

    /**
     * Posts setLevel with level fixed at "1" for the given lock and auth id, sending a null lockId
     * as "". Code 200 shows a toast and closes the screen; 40002 opens the token dialog; any other
     * code is shown through ErrorCode's message resource. A body that fails to parse is only
     * printed.
     */
    private void setCommonUse(String lockId, int authId) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/setLevel";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        paramMap.put("phoneType", "3");
        paramMap.put("timestamp", TimeUtils.getCurTimestamp());
        paramMap.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        paramMap.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        paramMap.put("level", "1");
        paramMap.put("authId", String.valueOf(authId));
        paramMap.put("lockId", lockId == null ? "" : lockId);
        Log.d(TAG, "setCommonUse: authId：" + authId);
        Log.d(TAG, "setCommonUse: lockId：" + lockId);
        Log.d(TAG, "setCommonUse: level：" + "1");

        HttpRequest.postCommon(this, url, paramMap, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        showToast("设置成功");
                        finish();
                    } else {
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Requests one page of 15 locks with an empty name filter. On code 200 a refresh first clears
     * lockInfos, then the page is appended. On refresh, or while no flag is known, the first
     * level-1 lock in this page becomes commonUseLockIdFlag. If none is found, the flag keeps its
     * earlier value. Example: a refresh returning A (level 0) and B (level 1) sets the flag to B's
     * id.
     */
    private void getLockList(int pageNo) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockList";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        paramMap.put("phoneType", "3");
        paramMap.put("timestamp", TimeUtils.getCurTimestamp());
        paramMap.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        paramMap.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        paramMap.put("pageSize", "15");
        paramMap.put("pageNo", String.valueOf(pageNo));
        paramMap.put("lockName", "");

        HttpRequest.postCommon(this, url, paramMap, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    LockListBean lockListBean = new Gson().fromJson(responseString, LockListBean.class);
                    if (lockListBean.getCode() == 200) {
                        if (isRefresh) {
                            lockInfos.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        lockInfos.addAll(lockListBean.getData());

                        if (lockInfos != null && lockInfos.size() > 0 && (isRefresh || TextUtils.isEmpty(commonUseLockIdFlag))) {
                            // The scan covers only the page just received, not all of lockInfos,
                            // so a load-more page is searched only while no flag has been found.
                            for (int i = 0; i < lockListBean.getData().size(); i++) {
                                if (lockListBean.getData().get(i).getLevel() == 1) {
                                    commonUseLockIdFlag = lockListBean.getData().get(i).getLockId();
                                    break;
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (lockListBean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(lockListBean.getCode()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }


    /**
     * Enables both pull-to-refresh and load-more, and binds the adapter to the shared lockInfos
     * list before the loading listener is attached.
     */
    private void init() {
        lvCommonUse = findViewById(R.id.lv_set_common_use);
        xrvLocks = findViewById(R.id.xrv_set_common_use);
        btnSetCommonUse = findViewById(R.id.btn_set_common_use);
        xrvLocks.setPullRefreshEnabled(true);
        xrvLocks.setLoadingMoreEnabled(true);
        xrvLocks.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonUseLockAdapter(this, lockInfos);
        xrvLocks.setAdapter(adapter);
        btnSetCommonUse.setOnClickListener(this);
        initReflushView();
    }

    private void initReflushView() {
        // Pull-down restarts at page 1 with isRefresh set, so the list is replaced. Load-more
        // increments pageNo before requesting, so the first load-more asks for page 2 and appends.
        // Both call refreshComplete right after issuing the request rather than in its callback.
        xrvLocks.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                isRefresh = true;
                pageNo = 1;
                getLockList(pageNo);
                xrvLocks.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Logs the page number before it is incremented.
                Log.d(TAG, "onRefresh: 加载更多，第" + pageNo + "页");
                pageNo++;
                isRefresh = false;
                getLockList(pageNo);
                xrvLocks.refreshComplete();
            }
        });
    }

    /**
     * Renders each LockInfo from the shared list as a row with its name, role, battery icon and a
     * check mark for level 1. A tap rewrites every lock's level in place and rebinds.
     */
    class CommonUseLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context mcontext;
        ArrayList<LockInfo> mlist;

        public CommonUseLockAdapter(Context mcontext, ArrayList<LockInfo> mlist) {
            this.mcontext = mcontext;
            this.mlist = mlist;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_common_use_list, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final LockInfo mLockInfo = mlist.get(position);
            ViewHolder myholder = (ViewHolder) holder;
            myholder.tvUserName.setText(mLockInfo.getLockName());

            // Binding has a side effect: each bound level-1 row overwrites the pending choice, so
            // the server's common lock is preselected for the button without a tap.
            if (mLockInfo.getLevel() == 1) {
                commonUseLockId = mLockInfo.getLockId();
                commonUseAuthId = mLockInfo.getAuthId();
                myholder.ivSetCommonUsed.setImageResource(R.mipmap.ic_chose_ok);
            } else {
                myholder.ivSetCommonUsed.setImageResource(R.mipmap.ic_chose_no);
            }

            // Role 1 is labelled administrator; any other value is labelled ordinary user.
            if (mLockInfo.getRole() == 1) {
                myholder.tvUserRole.setText("管理员");
            } else {
                myholder.tvUserRole.setText("普通用户");
            }

            // Above 70 is high, 21 to 70 is middle, and 20 or below is low. For example, 71 gives
            // high, 70 gives middle and 20 gives low.
            if (mLockInfo.getBattery() > 70) {
                myholder.ivLockPic.setImageResource(R.mipmap.ic_battery_high);
            } else if (mLockInfo.getBattery() <= 70 && mLockInfo.getBattery() > 20) {
                myholder.ivLockPic.setImageResource(R.mipmap.ic_battery_middle);
            } else {
                myholder.ivLockPic.setImageResource(R.mipmap.ic_battery_low);
            }
            myholder.tvLockBattery.setText("剩余电量" + mLockInfo.getBattery() + "%");

            //点击选择常用门锁
            myholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every list access below uses position - 1, treating layout position 1 as the
                    // first lock at index 0.
                    int position = ((ViewHolder) holder).getLayoutPosition();
                    Log.d(TAG, "iot: position：" + position);
                    View view = ((ViewHolder) holder).itemView;
                    // The external listener gets the unadjusted layout position, before any level
                    // changes.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }

                    isChoseLock = true;
                    // Walks the whole list so the tapped lock ends at level 1 and the others at 0.
                    // When both ids are non-empty, the match is by lockId, so a duplicate of the
                    // tapped id is also marked. When either id is empty, it falls back to the
                    // index and re-marks the tapped index on each pass. An empty lockId leaves
                    // commonUseLockId empty, which the button reports as not settable.
                    for (int i = 0; i < lockInfos.size(); i++) {
                        if (!TextUtils.isEmpty(lockInfos.get(i).getLockId()) && !TextUtils.isEmpty(mlist.get(position - 1).getLockId())) {
                            if (lockInfos.get(i).getLockId().equals(mlist.get(position - 1).getLockId())) {
                                lockInfos.get(i).setLevel(1);
                                commonUseLockId = mlist.get(position - 1).getLockId();
                                commonUseAuthId = mlist.get(position - 1).getAuthId();
                            } else {
                                lockInfos.get(i).setLevel(0); //标记清除
                            }
                        } else {
                            //添加标记
                            if (i == position - 1) {
                                lockInfos.get(i).setLevel(1);
                                commonUseLockId = lockInfos.get(i).getLockId();
                                commonUseAuthId = lockInfos.get(i).getAuthId();
                            } else {
                                lockInfos.get(i).setLevel(0);
                                lockInfos.get(position - 1).setLevel(1);
                                commonUseLockId = lockInfos.get(position - 1).getLockId();
                                commonUseAuthId = lockInfos.get(position - 1).getAuthId();
                            }
                            Log.d(TAG, "onClick: lockId is null");
                        }


                    }
                    // Rebinding redraws the check marks and, through onBindViewHolder, reasserts
                    // the choice from the level-1 rows.
                    adapter.notifyDataSetChanged();
                }
            });
            //长按事件
            myholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses getAdapterPosition, also unadjusted, and returns true so the long press
                    // is consumed.
                    int position = ((ViewHolder) holder).getAdapterPosition();
                    View view = ((ViewHolder) holder).itemView;

                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(view, position);
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mlist == null ? 0 : mlist.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llLock;
            ImageView ivSetCommonUsed;
            TextView tvUserName;
            TextView tvUserRole;
            ImageView ivLockPic;
            TextView tvLockBattery;

            public ViewHolder(View itemView) {
                super(itemView);
                llLock = itemView.findViewById(R.id.ll_main_lock_list);
                ivSetCommonUsed = itemView.findViewById(R.id.iv_chose_common_use);
                tvUserName = itemView.findViewById(R.id.tv_lock_user_name);
                tvUserRole = itemView.findViewById(R.id.tv_lock_user_role);
                ivLockPic = itemView.findViewById(R.id.iv_battery_pic);
                tvLockBattery = itemView.findViewById(R.id.tv_lock_battery);
            }
        }

        public onItemClickListener itemClickListener;
        public onItemLongClickListener itemLongClickListener;

        public void setOnItemClickListener(onItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setOnItemLongClickListener(onItemLongClickListener itemLongClickListener) {
            this.itemLongClickListener = itemLongClickListener;

        }
    }

    /**
     * These let code holding the adapter observe row taps and long presses; the positions passed
     * are the raw RecyclerView positions.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(View view, int postion);
    }

    @Override
    public void onClick(View v) {
        // With a choice and a known flag, the request is sent only if they differ; otherwise a
        // toast says the lock is already common. With no flag yet, it always sends. With no
        // choice, the toast asks for a choice before any tap, and after a tap says the lock cannot
        // be set.
        switch (v.getId()) {
            case R.id.btn_set_common_use:
                if (!TextUtils.isEmpty(commonUseLockId)) {
                    if (!TextUtils.isEmpty(commonUseLockIdFlag)) {
                        if (!commonUseLockId.equals(commonUseLockIdFlag)) {
                            setCommonUse(commonUseLockId, commonUseAuthId);
                        } else {
                            showToast("此门锁已设置了常用");
                        }
                    } else {
                        setCommonUse(commonUseLockId, commonUseAuthId);
                    }
                } else {
                    if (!isChoseLock) {
                        showToast("请先选择常用门锁");
                    } else {
                        showToast("该门锁不能设置常用");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showTipTokenFail() {
        // A new dialog is built on every call; its OK button dismisses it and then runs tokenFail.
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
        // Marks the user as logged out and clears the application's scanned lock id, then opens
        // FirstActivity and finishes this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

}
