/*
 * Shows a lock's locally stored door cards in a RecyclerView, one row per LocalCardInfo with a
 * 1-based card number and a status label, and opens CardDetailSetActivity when a row's card area
 * is tapped. Whole-row taps and long presses are passed to listeners the host may register. The
 * delete path runs from showDeleteCardTip's confirmation into deleteCard, which posts the card
 * index to the deleteCard endpoint. A 200 reply goes through myHandler to a success dialog that
 * finishes the host activity. Code 40002 opens a token dialog whose tokenFail marks the user
 * logged out and returns to FirstActivity.
 */
package com.bririvio.intelligent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.CardDetailSetActivity;
import com.bririvio.intelligent.activity.FirstActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地门卡设置列表适配器
 */
public class LocalCardSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = LocalCardSetAdapter.class.getName();
    /**
     * mContext is used for intents, toasts, preferences and resources; activity owns the alert
     * dialogs and is the screen finished after a delete or token failure.
     */
    Context mContext;
    Activity activity;
    /**
     * Held by reference, not copied; getItemCount treats null as empty, but onBindViewHolder
     * indexes it directly.
     */
    ArrayList<LocalCardInfo> mlist;
    int authId;
    /**
     * Sent as the lockId form field when deleting and passed as an extra to the detail screen.
     */
    String lockId;


    /**
     * Created lazily on the first confirmation and reused afterwards; its listeners are rebound on
     * every show.
     */
    private MyDialogNew dialogDeleteTip;
    private DiagAlertDialog dialogDeleteSuccessTip;

    /**
     * 错误码提示
     */
    private DiagAlertDialog dialogTip;

    public LocalCardSetAdapter(Context mContext, Activity activity, ArrayList<LocalCardInfo> mlist, int authId, String lockId) {
        this.mContext = mContext;
        this.activity = activity;
        this.mlist = mlist;
        this.authId = authId;
        this.lockId = lockId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so attributes of the XML root that need a parent, such as its
        // layout size params, are not applied from the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_card_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final LocalCardInfo card = mlist.get(position);
        ViewHolder holder1 = (ViewHolder) holder;

        // cardIndex is a 0-based numeric string and must parse as an int, or NumberFormatException
        // is thrown; e.g. "4" shows as 门卡5.
        holder1.tvCardName.setText("门卡" + getCardNo(Integer.parseInt(card.getCardIndex())));
        // Status "1" is shown as in effect, "2" as syncing and "3" as deleting; null, empty or any
        // other code sets blank text so a recycled row never keeps the previous card's label.
        if (!TextUtils.isEmpty(card.getCardStatus())) {
            if (card.getCardStatus().equals("1")) {
                holder1.tvCardStatus.setText("已生效");
            } else if (card.getCardStatus().equals("2")) {
                holder1.tvCardStatus.setText("同步中");
            } else if (card.getCardStatus().equals("3")) {
                holder1.tvCardStatus.setText("删除中");
            } else {
                holder1.tvCardStatus.setText("");
            }
        } else {
            holder1.tvCardStatus.setText("");
        }

        // The displayed label is passed as cardName so the detail screen shows the same number;
        // the card object and lockId go along as extras.
        holder1.rlCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CardDetailSetActivity.class);
                intent.putExtra("cardName", ((ViewHolder) holder).tvCardName.getText().toString());
                intent.putExtra("card", card);
                intent.putExtra("lockId", lockId);
                mContext.startActivity(intent);
            }
        });

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than using the bound position, because the row may
                // have moved since it was bound.
                int position = ((ViewHolder) holder).getLayoutPosition();
                View view = ((ViewHolder) holder).itemView;
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = ((ViewHolder) holder).getAdapterPosition();
                View view = ((ViewHolder) holder).itemView;
                if (null != itemLongClickListener) {
                    itemLongClickListener.onItemLongClick(view, position);
                }
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    /*添加点击事件接口及实现方法*/
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Public and nullable; both click handlers check it before calling.
     */
    public onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public onItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(onItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Caches the three views looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlCard;
        TextView tvCardName;
        TextView tvCardStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            rlCard = itemView.findViewById(R.id.rl_card_list);
            tvCardName = itemView.findViewById(R.id.tv_card_name);
            tvCardStatus = itemView.findViewById(R.id.tv_card_status);
        }
    }


    /**
     * 弹出删除门卡提示框
     *
     * @param tip
     * @param cardIndex
     */
    private void showDeleteCardTip(String tip, String cardIndex) {
        // Because the listeners are replaced on each call, the OK button always deletes the
        // cardIndex from the latest call.
        if (dialogDeleteTip == null) {
            dialogDeleteTip = new MyDialogNew(mContext, false);
        }
        dialogDeleteTip.setTitle("");
        dialogDeleteTip.setMessage(tip);
        dialogDeleteTip.setCancelButton(R.string.cancel);
        dialogDeleteTip.setSubmitButton(R.string.ok);
        dialogDeleteTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定删除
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
     * 删除门卡
     *
     * @param cardIndex
     */
    private void deleteCard(String cardIndex) {
        // Form fields are built per request; phoneType is fixed at "3", and the phone number and
        // token come from SharedPreference, defaulting to "" when absent.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/deleteCard";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(mContext)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        String mobilePhone = SharedPreference.getInstance().getString(mContext, "mobilePhone", "");
        map.put("mobilephone", mobilePhone);//手机号
        String token = SharedPreference.getInstance().getString(mContext, "userToken", "");
        map.put("token", token);
        map.put("lockId", lockId);
        map.put("cardIndex", cardIndex);

        HttpRequest.postCommon(mContext, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    LocalCardBean localCardBean = gson.fromJson(response, LocalCardBean.class);
                    // 200 posts DeleteSuccess, 40002 shows the token dialog and any other code
                    // shows a toast whose text ErrorCode maps from the code. A reply Gson cannot
                    // parse, or one that parses to null, throws inside the try and only prints a
                    // stack trace.
                    if (localCardBean.getCode() == 200) {
                        myHandler.sendEmptyMessage(DeleteSuccess);
                    } else if (localCardBean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        Toast.makeText(mContext, ErrorCode.getInstance().getResId(localCardBean.getCode()), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                // Transport failures show the generic request_fail toast and leave the list
                // unchanged.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The what code that myHandler recognises as a finished delete.
     */
    private final int DeleteSuccess = 100;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
     * the success dialog is shown there; other what codes only reach super.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DeleteSuccess:
                    showDeleteSuccess();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 删除门卡成功弹框
     */
    private void showDeleteSuccess() {
        // A fresh dialog is built for each success; pressing OK dismisses it and finishes the host
        // activity.
        dialogDeleteSuccessTip = new DiagAlertDialog(activity);

        dialogDeleteSuccessTip.setTitle(R.string.tip);
        // The message asks the user to enter a code on the lock's keypad to sync the change.
        dialogDeleteSuccessTip.setMessageNew(mContext, "删除成功，请在门锁键盘上输入“1301#”同步信息");
        dialogDeleteSuccessTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDeleteSuccessTip.dismiss();
                        activity.finish(); //返回上一页
                    }
                });
        dialogDeleteSuccessTip.show();
    }


    /**
     * token失效错误码提示
     */
    private void showTipTokenFail() {
        // Built anew each time; OK dismisses it and runs tokenFail.
        dialogTip = new DiagAlertDialog(activity);

        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mContext, mContext.getResources().getString(R.string.token_fail));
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
     * 获取门卡序号,1~3位
     *
     * @return
     */
    private String getCardNo(int number) {
        // Turns the 0-based index into a 1-based number, e.g. 0 becomes "1" and 41 becomes "42".
        number = number + 1;
        String cardNo = "";
        String strNumber = String.valueOf(number);
        // Only 1 to 3 digit results are kept; index 999 gives 1000, so "" is returned and the row
        // shows just 门卡.
        if (strNumber.length() == 1 || strNumber.length() == 2 || strNumber.length() == 3) {
            cardNo = strNumber;
        }
        return cardNo;
    }

    /**
     * token失效调用的方法
     */
    private void tokenFail() {
        //保存登录状态
        SharedPreference.getInstance().saveBoolean(mContext, "isQuitLogin", true);
        // Runs after the logout flag is saved, clearing the scanned lock id before FirstActivity
        // is started and the host activity is finished.
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(mContext, FirstActivity.class);
        mContext.startActivity(intent);
        activity.finish();
    }

}
