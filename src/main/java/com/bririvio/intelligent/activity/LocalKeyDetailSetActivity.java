/*
 * Shows one fingerprint or password stored on a lock and lets the user delete it while it is in
 * force. A subclass passes its layout, view ids, extra key, request path, index field name and
 * prompt to the constructor, and supplies status() and index() from the item. onCreate reads the
 * extras and init() renders the status. A delete click opens a confirmation, the OK button posts
 * the delete request, and a success code goes through myHandler to a dialog that finishes the
 * screen. A token-failure code instead marks the user logged out and opens FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 门锁本地的一个指纹或密码（FingerDetailSetActivity、PassDetailSetActivity）：显示状态，状态为 "1"（已生效）时
 * 可删除。列表的适配器打开它，带名称、条目（Serializable）、lockId；与 CardDetailSetActivity 同一写法。
 */
public abstract class LocalKeyDetailSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built from getClass(), so log lines carry the concrete subclass name rather than this base
     * class.
     */
    private final String TAG = getClass().getName();
    private final int layoutId;
    private final String title;
    private final int nameViewId;
    private final int statusViewId;
    private final int deleteViewId;
    /**
     * Intent key of the item; the display name is read from the same key with "Name" appended, so
     * a key "k" pairs with "kName".
     */
    private final String itemExtra;
    /**
     * deletePath is appended to HttpConstant.MAIN_URL to form the delete endpoint, and indexParam
     * names the request field that carries index().
     */
    private final String deletePath;
    private final String indexParam;
    private final String deleteQuestion;
    /** the fingerprint or password shown, as the adapter put it in the intent */
    protected Serializable item;
    private String itemName = "";
    private String lockId = "";
    private TextView tvItemName;
    private TextView tvItemStatus;
    private TextView tvDeleteItem;
    private DiagAlertDialog dialogDeleteSuccessTip;
    private MyDialogNew dialogDeleteTip;
    /**
     * Message code for a successful delete; the HTTP callback sends it instead of touching dialogs
     * directly, and handleMessage shows the success dialog on the handler's thread.
     */
    private final int DeleteSuccess = 100;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DeleteSuccess) {
                showDeleteSuccess();
            }
            super.handleMessage(msg);
        }
    };
    private DiagAlertDialog dialogTip;

    /**
     * Subclasses call this with fixed values; the view ids must exist in the given layout because
     * init() looks them up after setContentView.
     */
    protected LocalKeyDetailSetActivity(int layoutId, String title, int nameViewId, int statusViewId, int deleteViewId,
                                        String itemExtra, String deletePath, String indexParam, String deleteQuestion) {
        this.layoutId = layoutId;
        this.title = title;
        this.nameViewId = nameViewId;
        this.statusViewId = statusViewId;
        this.deleteViewId = deleteViewId;
        this.itemExtra = itemExtra;
        this.deletePath = deletePath;
        this.indexParam = indexParam;
        this.deleteQuestion = deleteQuestion;
    }

    /** the item's status: "1" in force, "2" syncing, "3" being deleted */
    protected abstract String status();

    /** the item's index on the lock, sent to delete it */
    protected abstract String index();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Intent intent = getIntent();
        item = intent.getSerializableExtra(itemExtra);
        // If this extra is absent the name is null, and the name label then shows nothing.
        itemName = intent.getStringExtra(itemExtra + "Name");
        lockId = intent.getStringExtra("lockId");

        initView(this, title);
        init();
    }

    private void init() {
        tvItemName = findViewById(nameViewId);
        tvItemStatus = findViewById(statusViewId);
        tvDeleteItem = findViewById(deleteViewId);
        tvItemName.setText(itemName);
        // Status text and delete-button visibility change only for "1", "2" or "3"; a null item,
        // an empty status or any other value leaves the layout's defaults.
        if (item != null && !TextUtils.isEmpty(status())) {
            if (status().equals("1")) {
                tvItemStatus.setText("已生效");
                tvDeleteItem.setVisibility(View.VISIBLE);
            } else if (status().equals("2")) {
                tvItemStatus.setText("同步中");
                tvDeleteItem.setVisibility(View.GONE);
            } else if (status().equals("3")) {
                tvItemStatus.setText("删除中");
                tvDeleteItem.setVisibility(View.GONE);
            }
        }
        // The listener is attached in every case, but onClick checks the status again, so a tap
        // deletes only when the status is "1".
        tvDeleteItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == deleteViewId) {
            // Only status "1" leads to the confirmation; "2" and "3" explain by toast, and any
            // other value does nothing.
            if (status().equals("1")) {
                showDeleteTip(deleteQuestion, index());
            } else if (status().equals("2")) {
                showToast("同步中，不能删除");
            } else if (status().equals("3")) {
                showToast("删除中");
            }
        }
    }

    /**
     * Asks the server to delete the item at itemIndex on lockId; the request carries the stored
     * phone number and token.
     */
    private void deleteItem(String itemIndex) {
        String url = HttpConstant.MAIN_URL + deletePath;
        Map<String, String> param = new HashMap<>();
        // Common request fields: app version, fixed phone type, current timestamp, and the login
        // phone number and token from shared preferences (empty strings if never saved).
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        param.put("phoneType", "3");
        param.put("timestamp", TimeUtils.getCurTimestamp());
        param.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        param.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        param.put("lockId", lockId);
        param.put(indexParam, itemIndex);
        HttpRequest.postCommon(this, url, param, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    Gson gson = new Gson();
                    LocalCardBean bean = gson.fromJson(responseString, LocalCardBean.class);
                    // Code 200 means deleted; 40002 goes to the token dialog, and any other code
                    // is mapped to a message resource by ErrorCode.
                    if (bean.getCode() == 200) {
                        myHandler.sendEmptyMessage(DeleteSuccess);
                    } else {
                        if (bean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            Toast.makeText(LocalKeyDetailSetActivity.this, ErrorCode.getInstance().getResId(bean.getCode()), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A body that fails to parse is only logged, so the user sees no message and
                    // the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                // Network or transport failures only show a generic toast; the item and the screen
                // are unchanged.
                Toast.makeText(LocalKeyDetailSetActivity.this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog is created once and reused, but both listeners are set again on each call so the
     * OK button uses the current itemIndex.
     */
    private void showDeleteTip(String msg,final String itemIndex) {
        // Created lazily on the first delete click and kept for later clicks.
        if (dialogDeleteTip == null) {
            dialogDeleteTip = new MyDialogNew(this, false);
        }
        dialogDeleteTip.setTitle("");
        dialogDeleteTip.setMessage(msg);
        dialogDeleteTip.setCancelButton(R.string.cancel);
        dialogDeleteTip.setSubmitButton(R.string.ok);
        dialogDeleteTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteTip.dismiss();
                deleteItem(itemIndex);
            }
        });
        dialogDeleteTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog reports that it is showing.
                if (dialogDeleteTip.isShow()) {
                    dialogDeleteTip.dismiss();
                }
            }
        });
        dialogDeleteTip.show();
    }

    private void showDeleteSuccess() {
        // A new dialog is built for each success; its OK button closes this screen and returns to
        // the one that opened it.
        dialogDeleteSuccessTip = new DiagAlertDialog(this);
        dialogDeleteSuccessTip.setTitle(R.string.tip);
        dialogDeleteSuccessTip.setMessageNew(this, "删除成功");
        dialogDeleteSuccessTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteSuccessTip.dismiss();
                finish();
            }
        });
        dialogDeleteSuccessTip.show();
    }

    private void showTipTokenFail() {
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
        // Sets the quit-login flag and clears the scanned lock id before opening FirstActivity and
        // closing this screen.
        SharedPreference.getInstance().saveBoolean(LocalKeyDetailSetActivity.this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(LocalKeyDetailSetActivity.this, FirstActivity.class));
        finish();
    }
}
