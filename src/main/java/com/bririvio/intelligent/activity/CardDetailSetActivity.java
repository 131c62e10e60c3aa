/*
 * Shows one lock card's name and status, both passed in through the launching Intent, and lets the
 * user delete a card whose status is "1". A tap on delete opens a confirmation dialog. Confirming
 * posts lockId and the card index to the server. A 200 reply is routed through myHandler to a
 * success dialog that closes the screen. A 40002 reply opens a dialog that records a logout in
 * shared preferences and returns to FirstActivity, and any other code shows a toast looked up
 * through ErrorCode.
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
import com.bririvio.intelligent.bean.LocalCardInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;

import java.util.HashMap;
import java.util.Map;

public class CardDetailSetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CardDetailSetActivity.class.getName();
    /**
     * Read from the "card" extra. When it is null or has an empty status, init leaves the status
     * text blank and the delete view keeps its layout visibility.
     */
    private LocalCardInfo card;
    private String cardName = "";
    private String lockId = "";
    private TextView tvCardName;
    private TextView tvCardStatus;
    private TextView tvDeleteCard;
    private DiagAlertDialog dialogDeleteSuccessTip;
    private MyDialogNew dialogDeleteTip;
    /**
     * The Message.what value used to tell myHandler that the server accepted the deletion.
     */
    private final int DeleteSuccess = 100;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the activity. The success dialog is therefore built on that thread, whichever thread
     * delivers the HTTP reply.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DeleteSuccess) {
                showDeleteSuccess();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The token-failure dialog, created fresh on each call to showTipTokenFail.
     */
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        Intent intent = getIntent();
        card = (LocalCardInfo) intent.getSerializableExtra("card");
        cardName = intent.getStringExtra("cardName");
        lockId = intent.getStringExtra("lockId");

        initView(this, "卡片详情");
        init();
    }

    private void init() {
        tvCardName = findViewById(R.id.tv_card_name);
        tvCardStatus = findViewById(R.id.tv_card_status);
        tvDeleteCard = findViewById(R.id.tv_delete_card);
        tvCardName.setText(cardName);
        // Maps status "1" to "已生效" (in effect) and shows delete, and "2" to "同步中" (syncing) and
        // "3" to "删除中" (deleting), both of which hide delete. Any other value changes neither
        // view.
        if (card != null && !TextUtils.isEmpty(card.getCardStatus())) {
            if (card.getCardStatus().equals("1")) {
                tvCardStatus.setText("已生效");
                tvDeleteCard.setVisibility(View.VISIBLE);
            } else if (card.getCardStatus().equals("2")) {
                tvCardStatus.setText("同步中");
                tvDeleteCard.setVisibility(View.GONE);
            } else if (card.getCardStatus().equals("3")) {
                tvCardStatus.setText("删除中");
                tvDeleteCard.setVisibility(View.GONE);
            }
        }
        // The listener is attached whatever the status, because onClick checks the status again on
        // each tap.
        tvDeleteCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete_card) {
            // Only status "1" leads to the confirmation dialog; "2" and "3" explain by toast why
            // deletion is refused.
            if (card.getCardStatus().equals("1")) {
                showDeleteCardTip("确定要删除卡片？", card.getCardIndex());
            } else if (card.getCardStatus().equals("2")) {
                showToast("同步中，不能删除");
            } else if (card.getCardStatus().equals("3")) {
                showToast("删除中");
            }
        }
    }

    /**
     * Sends the delete request for cardIndex on the lock in lockId. The phone number and token are
     * read from shared preferences and default to empty strings when no login has stored them.
     */
    private void deleteCard(String cardIndex) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/deleteCard";
        Map<String, String> param = new HashMap<>();
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        param.put("phoneType", "3");
        param.put("timestamp", TimeUtils.getCurTimestamp());
        param.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        param.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        param.put("lockId", lockId);
        param.put("cardIndex", cardIndex);
        HttpRequest.postCommon(this, url, param, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    Gson gson = new Gson();
                    LocalCardBean bean = gson.fromJson(responseString, LocalCardBean.class);
                    // A success is posted to myHandler instead of opening the dialog directly, so
                    // the dialog is created on the handler's thread.
                    if (bean.getCode() == 200) {
                        myHandler.sendEmptyMessage(DeleteSuccess);
                    } else {
                        // Code 40002 takes the token-failure path. Every other non-200 code is
                        // turned into a string resource by ErrorCode and shown as a toast.
                        if (bean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            Toast.makeText(CardDetailSetActivity.this, ErrorCode.getInstance().getResId(bean.getCode()), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A reply that fails to parse, or that throws while its fields are read, only
                    // prints a stack trace and shows the user nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                Toast.makeText(CardDetailSetActivity.this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog object is created once and reused. The OK listener is replaced on each call, so
     * it always deletes the cardIndex from the latest call.
     */
    private void showDeleteCardTip(String msg,final String cardIndex) {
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
                // The dialog is dismissed before the request starts, and the card is deleted only
                // through this OK path.
                dialogDeleteTip.dismiss();
                deleteCard(cardIndex);
            }
        });
        dialogDeleteTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogDeleteTip.isShow()) {
                    dialogDeleteTip.dismiss();
                }
            }
        });
        dialogDeleteTip.show();
    }

    /**
     * Builds a new dialog on each success. Its OK button dismisses the dialog and finishes this
     * screen; the message asks the user to enter a code on the lock keypad to sync.
     */
    private void showDeleteSuccess() {
        dialogDeleteSuccessTip = new DiagAlertDialog(this);
        dialogDeleteSuccessTip.setTitle(R.string.tip);
        dialogDeleteSuccessTip.setMessageNew(this, "删除成功，请在门锁键盘上输入“1301#”同步信息");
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

    /**
     * Sets the isQuitLogin flag that other screens read on resume, clears the application's
     * scanned lock id, opens FirstActivity and then closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(CardDetailSetActivity.this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(CardDetailSetActivity.this, FirstActivity.class));
        finish();
    }
}
