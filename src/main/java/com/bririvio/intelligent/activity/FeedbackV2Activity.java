/*
 * Runs the feedback screen. The user can send a text report, see after-sale contact details, and
 * preview the first few entries of their feedback history. onCreate sets up the views and an
 * adapter that share one list with the activity, then starts two requests: one for
 * customer-service details and one for the first page of the feedback list. Each request sends the
 * same version, phone type, timestamp, phone number and token fields. A response code of 200 is
 * success. Code 40002 opens a token-expired dialog that logs the user out, and any other code
 * shows a toast resolved through ErrorCode.
 */
package com.bririvio.intelligent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.FeedbackBean;
import com.bririvio.intelligent.bean.FeedbackInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity that also acts as the click listener for the submit button, phone number, WeChat image,
 * enlarged WeChat panel and "more feedback" row, telling them apart by view id in onClick.
 */
public class FeedbackV2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = FeedbackV2Activity.class.getName();
    private EditText etFeedback;
    private TextView tvNum;
    private Button btnSubmit;
    private RelativeLayout rlFeedbackWeChatId;
    private View vwFeedbackWeChat;
    private TextView tvTel;
    private ImageView ivWeChat;
    private LinearLayout llWeiXinAccount;
    private TextView tvWeChatId;

    private MyListView mlvFeedbackLess;
    private FeedbackAdapterNew adapter;

    /**
     * Set in onCreate before any view exists, so it is ready when the WeChat ID long-press calls
     * copyText.
     */
    ClipboardManager mClipboardManager;
    private RelativeLayout rlMoreFeedback;
    /**
     * This same list instance is handed to the adapter in init. Changes made here appear on screen
     * once notifyDataSetChanged is called.
     */
    private ArrayList<FeedbackInfo> feedbackInfos = new ArrayList<>();

    /**
     * When true, the next list response replaces the contents instead of appending. Only onCreate
     * assigns it, setting it to true.
     */
    private boolean isRefresh = false;

    /**
     * Empty until getCustomerServiceInfo fills it. While empty, tapping the phone number does
     * nothing.
     */
    private String phone = "";//客服电话
    private String userName = "";//客服姓名
    private String weChatId = "";//微信ID

    private TextView tvNoFeedback;

    /**
     * The call dialog is created once and reused. The token dialog is built fresh on every call to
     * showTipTokenFail.
     */
    private MyDialogNew dialogCall;
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_new);
        mClipboardManager = (ClipboardManager) getSystemService(Context
                .CLIPBOARD_SERVICE);

        // init must run before the two requests, because their callbacks use the adapter and
        // setData writes into tvTel and tvWeChatId.
        initView(this, "意见反馈");
        init();
        getCustomerServiceInfo();

        // Set before the first request so that its response clears the list rather than adding to
        // it.
        isRefresh = true;
        getFeedbackList(1);
    }

    /**
     * 获取反馈列表
     */
    private void getFeedbackList(int pageNo) {
        String url = HttpConstant.MAIN_URL +
                "smartlock/api/feedBack/getFeedBackList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        // The same phone type value, the version code and the stored phone and token are sent with
        // all three requests in this class.
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context,
                "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        // Asks for 10 items per page, although the adapter shows at most 3 of them.
        map.put("pageSize", "10");
        map.put("pageNo", String.valueOf(pageNo));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new
                MyStringCallback() {

                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:事件记录返回：" + responseString);
                        // The progress dialog is dismissed on both the success and the error path.
                        MyProgressDialog.dismissProgressDialog(context);
                        try {
                            FeedbackBean bean = new Gson().fromJson
                                    (responseString, FeedbackBean.class);
                            if (bean.getCode() == 200) {
                                // On refresh the list is cleared and the adapter notified first.
                                // If the response has no data array, the list ends up empty.
                                if (isRefresh) {
                                    feedbackInfos.clear();
                                    if (null != adapter) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (null != bean.getData()) {
                                        feedbackInfos.addAll(bean.getData());
                                        if (null != adapter) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    if (null != bean.getData()) {
                                        feedbackInfos.addAll(bean.getData());
                                        if (null != adapter) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                // 40002 is handled as an expired token. Other non-200 codes are
                                // turned into a string resource by ErrorCode and shown.
                                if (bean.getCode() == 40002) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode.getInstance()
                                            .getResId(bean.getCode()));
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" + responseString);
                        MyProgressDialog.dismissProgressDialog(context);
                        showToast(context.getResources().getString(R.string
                                .request_fail));
                    }
                });
    }


    /**
     * 获取客服信息
     */
    private void getCustomerServiceInfo() {
        String url = HttpConstant.MAIN_URL +
                "smartlock/api/feedBack/getCustomerServiceInfo";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context,
                "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        // Fetched with GET, while the list and submit requests use POST.
        HttpRequest.getCommon(this, url, map, false, R.string.loading, new
                MyStringCallback() {

                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" + responseString);

                        try {
                            // If "code" is missing, getInt throws and the catch block swallows it,
                            // so no message is shown.
                            JSONObject object = new JSONObject(responseString);
                            if (object.getInt("code") == 200) {
                                // Only the keys present in "data" overwrite the stored values.
                                // setData runs only when "data" exists. userName is stored but not
                                // shown by setData.
                                if (object.has("data")) {
                                    JSONObject jsonObject = object
                                            .getJSONObject("data");
                                    if (jsonObject.has("phone")) {
                                        phone = jsonObject.getString("phone");
                                    }
                                    if (jsonObject.has("userName")) {
                                        userName = jsonObject.getString
                                                ("userName");
                                    }
                                    if (jsonObject.has("weChatId")) {
                                        weChatId = jsonObject.getString
                                                ("weChatId");
                                    }
                                    setData();
                                }
                            } else {
                                if (object.getInt("code") == 40002) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode.getInstance()
                                            .getResId(object.getInt("code")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" + responseString);
                        showToast(context.getResources().getString(R.string
                                .request_fail));
                    }
                });
    }


    //意见反馈
    private void submitFeedback(String feedbackInfo) {
        String url = HttpConstant.MAIN_URL +
                "smartlock/api/user/feedback";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context,
                "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context,
                "userToken", ""));
        // The description is the trimmed text from onClick, never empty.
        map.put("desc", feedbackInfo);
        HttpRequest.postCommon(this, url, map, true, R.string.loading, new
                MyStringCallback() {

                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" + responseString);

                        try {
                            JSONObject object = new JSONObject(responseString);
                            if (object.getInt("code") == 200) {
                                showToast("您的反馈已收到！");
                                // On success the activity closes, so the typed text is not kept.
                                finish();
                            } else {
                                if (object.getInt("code") == 40002) {
                                    showTipTokenFail();
                                } else {
                                    showToast(ErrorCode.getInstance()
                                            .getResId(object.getInt("code")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" + responseString);
                        showToast(context.getResources().getString(R.string
                                .request_fail));
                    }
                });
    }

    private void init() {
        etFeedback = findViewById(R.id.et_feedback_info);
        tvNum = findViewById(R.id.tv_content_text_mum);
        btnSubmit = findViewById(R.id.btn_submit_feedback);
        rlFeedbackWeChatId = findViewById(R.id.rl_feedback_wechat_id);
        vwFeedbackWeChat = findViewById(R.id.vw_feedback_wechat);
        tvTel = findViewById(R.id.tv_after_sale_tel);
        tvWeChatId = findViewById(R.id.tv_wechat_id);
        ivWeChat = findViewById(R.id.iv_wechat_img);
        llWeiXinAccount = findViewById(R.id.ll_wechat_img_detail);
        rlMoreFeedback = findViewById(R.id.rl_more_feedback);
        mlvFeedbackLess = findViewById(R.id.mlv_feedback_less);
        tvNoFeedback = findViewById(R.id.tv_no_feedback);
        adapter = new FeedbackAdapterNew(this, feedbackInfos);
        mlvFeedbackLess.setAdapter(adapter);
        // For client id "4" the WeChat row and its divider are hidden. The long-press and image
        // listeners are still attached.
        if (MyApplication.ClientId.equals("4")) {
            rlFeedbackWeChatId.setVisibility(View.GONE);
            vwFeedbackWeChat.setVisibility(View.GONE);
        }

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int
                    i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                // The length check always holds, so every edit refreshes the counter: for example,
                // 12 characters show "12/300". The 300 is only display text here; this code does
                // not enforce it.
                if (charSequence.length() >= 0) {
                    tvNum.setText(charSequence.length() + "/" + 300);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tvWeChatId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the trimmed WeChat ID only when it is non-empty. Returning false leaves
                // the long-press unconsumed.
                if (!TextUtils.isEmpty(tvWeChatId.getText().toString().trim())) {
                    copyText(tvWeChatId.getText().toString().trim());
                }
                return false;
            }
        });
        btnSubmit.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        ivWeChat.setOnClickListener(this);
        rlMoreFeedback.setOnClickListener(this);
        llWeiXinAccount.setOnClickListener(this);
    }

    /**
     * Empty values leave the layout's existing text in place.
     */
    private void setData() {
        if (!TextUtils.isEmpty(phone)) {
            tvTel.setText(phone);
        }
        if (!TextUtils.isEmpty(weChatId)) {
            tvWeChatId.setText(weChatId);
        }
    }

    //复制文本
    private void copyText(String mText) {
        // Puts plain text on the clipboard with a fixed label and confirms with a toast.
        ClipData mClipData = ClipData.newPlainText("copy from demo", mText);
        mClipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_feedback:
                // Text that is empty or only whitespace is not sent and a prompt is shown instead.
                // Otherwise the trimmed text is submitted.
                if (!TextUtils.isEmpty(etFeedback.getText().toString().trim()))
                    submitFeedback(etFeedback.getText().toString().trim());
                else
                    showToast("请输入问题与反馈内容");
                break;
            case R.id.tv_after_sale_tel:
                // Does nothing until the service info has supplied a phone number.
                if (!TextUtils.isEmpty(phone)) {
                    showCall("呼叫：" + phone);
                }
                break;
            // The image opens the enlarged WeChat panel, and a tap on the panel or any key press
            // hides it again.
            case R.id.iv_wechat_img:
                llWeiXinAccount.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_wechat_img_detail:
                llWeiXinAccount.setVisibility(View.GONE);
                break;
            case R.id.rl_more_feedback://查看更多反馈
                Intent intent = new Intent(FeedbackV2Activity.this, MoreFeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WeChat panel is visible, any key, including back, only hides it and is
        // consumed. Otherwise the default handling applies, such as back closing the screen.
        if (llWeiXinAccount.getVisibility() == View.VISIBLE) {
            llWeiXinAccount.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reuses one dialog and reattaches both listeners each time, so the latest message and phone
     * value are used.
     */
    private void showCall(String name) {
        if (dialogCall == null) {
            dialogCall = new MyDialogNew(this, false);
        }
        dialogCall.setTitle("");
        dialogCall.setMessage(name);
        dialogCall.setCancelButton(R.string.cancel);
        dialogCall.setSubmitButton(R.string.ok);
        dialogCall.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCall.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. The phone field is read at the moment of the tap.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        dialogCall.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogCall.isShow()) {
                    dialogCall.dismiss();
                }
            }
        });
        dialogCall.show();
    }

    //token失效的弹框提示
    private void showTipTokenFail() {
        // A new dialog is built on every call, so if both startup requests return 40002, two
        // dialogs are shown.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string
                .token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // The session is cleared only after the user confirms the dialog.
                tokenFail();
            }
        });
        dialogTip.show();
    }

    //token失效，退出登录
    private void tokenFail() {
        // Saves the logged-out flag, clears the scanned lock id, opens FirstActivity and closes
        // this screen, in that order.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin",
                true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Adapter over the activity's feedback list that renders at most three rows, each opening the
     * detail screen when tapped.
     */
    class FeedbackAdapterNew extends BaseAdapter {
        Context mContext;
        ArrayList<FeedbackInfo> lists;

        class ViewHolder {
            LinearLayout llFeedback;
            TextView tvFeedbackId;
            TextView tvFeedbackContent;
            TextView tvFeedbackState;
            TextView tvAfterSaleReply;
            TextView tvFeedbackTime;
        }

        LayoutInflater inflater;

        public FeedbackAdapterNew(Context c, ArrayList<FeedbackInfo> list) {
            mContext = c;
            lists = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Caps the row count at 3: a list of 10 gives 3, a list of 2 gives 2, and a null list
            // gives 0.
            if (lists == null)
                return 0;
            else if (lists.size() > 3)
                return 3;
            else
                return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call. The view passed in is not reused, and the
            // holder set as the tag is not read back in this method.
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_feedback_v3, viewGroup, false);
            holder.llFeedback = view.findViewById(R.id.ll_feedback);
            holder.tvFeedbackId = view.findViewById(R.id.tv_feedback_id);
            holder.tvFeedbackContent = view.findViewById(R.id.tv_feedback_content);
            holder.tvFeedbackState = view.findViewById(R.id.tv_feedback_state);
            holder.tvFeedbackTime = view.findViewById(R.id.tv_feedback_time);
            holder.tvAfterSaleReply = view.findViewById(R.id.tv_after_sale_reply);
            view.setTag(holder);

            final FeedbackInfo feedbackInfo = lists.get(position);
            holder.tvFeedbackId.setText("NO." + feedbackInfo.getId() + "");
            holder.tvFeedbackContent.setText(feedbackInfo.getDescription());
            // Status 2 shows handled in green with the reply text, or an empty reply if none was
            // given. Status 3 shows processing in blue. Any other value shows unhandled in red.
            // Both of those last two cases show "no reply".
            if (feedbackInfo.getStatus() == 2) {
                holder.tvFeedbackState.setText("已处理");
                holder.tvFeedbackState.setTextColor(mContext.getResources()
                        .getColor(R.color.color_29c772));
                if (!TextUtils.isEmpty(feedbackInfo.getProcessDescription())) {
                    holder.tvAfterSaleReply.setText(feedbackInfo
                            .getProcessDescription());
                } else {
                    holder.tvAfterSaleReply.setText("");
                }
            } else if (feedbackInfo.getStatus() == 3) {//处理中
                holder.tvFeedbackState.setText("处理中");
                holder.tvFeedbackState.setTextColor(mContext.getResources().getColor(R
                        .color.blue_normal));
                holder.tvAfterSaleReply.setText("未回复");
            } else {//未处理
                holder.tvFeedbackState.setText("未处理");
                holder.tvFeedbackState.setTextColor(mContext.getResources()
                        .getColor(R.color.color_cc3333));
                holder.tvAfterSaleReply.setText("未回复");
            }

            // Keeps the first 10 characters of the creation time, so a value like "yyyy-MM-dd
            // HH:mm:ss" shows only "yyyy-MM-dd". A null value or one shorter than 10 characters
            // throws here.
            holder.tvFeedbackTime.setText(feedbackInfo.getCreateTime().substring(0,
                    10));

            holder.llFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, FeedbackDetailActivity
                            .class);
                    // The row's FeedbackInfo is passed as an extra under the "feedbackInfo" key.
                    // That overload of putExtra requires the type to be Serializable or
                    // Parcelable.
                    intent.putExtra("feedbackInfo", feedbackInfo);
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }
}
