/*
 * Lists local cards so the user can pick one. Each row shows a 1-based card number, and a tap on
 * the row's inner layout hands that card's id and index back to the hosting activity with result
 * code 100, then closes it. Whole-row taps and long presses are forwarded to optional listeners,
 * as in the other list adapters. The class also holds a request that posts a card id and index,
 * together with the constructor's auth and lock ids and the stored phone number and token, to the
 * card-user update endpoint. A 40002 reply opens a dialog whose button logs the user out to
 * FirstActivity.
 */
package com.bririvio.intelligent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalCardAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mcontext;
    /**
     * The activity is kept alongside the context because picking a card sets its result and
     * finishes it, and the logout path finishes it too.
     */
    Activity activity;
    /**
     * authId and lockId are read only when building the card-user update parameters.
     */
    int authId;
    String lockId;
    ArrayList<LocalCardInfo> mlist;

    private final static String TAG= LocalCardAdapter.class.getName();
    /**
     * Kept in a field so the button handler, an inner class, can dismiss the same dialog it
     * belongs to.
     */
    private DiagAlertDialog dialogTip;

    public LocalCardAdapter(Context context, Activity activity,ArrayList<LocalCardInfo> mlist,int authId,String lockId) {
        this.mcontext=context;
        this.activity=activity;
        this.mlist=mlist;
        this.authId=authId;
        this.lockId=lockId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_finger_list, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LocalCardInfo card=mlist.get(position);
        final ViewHolder h = (ViewHolder) holder;
        // The card index is stored as text and parsed here, so a non-numeric index throws
        // NumberFormatException during binding. Index "0" is shown as 1 after the prefix.
        h.tvCardName.setText("门卡"+getCardNo(Integer.parseInt(card.getCardIndex())));
        h.rlCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("cardId",card.getCardId());
                intent.putExtra("cardIndex",card.getCardIndex());
                // The caller receives code 100 with the "cardId" and "cardIndex" extras, and
                // finish follows so the picker closes as soon as a card is chosen.
                activity.setResult(100,intent);
                activity.finish();
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time, so the listener gets the row's current
                // place.
                int layoutPosition = holder.getLayoutPosition();
                View itemView=h.itemView;
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(itemView,layoutPosition);
                }
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                // The adapter position can be RecyclerView.NO_POSITION (-1) while updates are
                // pending, and it is passed on unchanged.
                int layoutPosition = holder.getAdapterPosition();
                View itemView=h.itemView;
                if(itemLongClickListener!=null){
                    itemLongClickListener.onItemLongClick(itemView,layoutPosition);
                }
                // Returning true consumes the long press, so the whole-row click handler does not
                // also fire.
                return true;
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mlist == null ? 0 : mlist.size();
    }

    public interface onItemClickListener{
        public void onItemClick(View view, int position);
    }

    public onItemClickListener itemClickListener;

    public interface onItemLongClickListener{
        public void onItemLongClick(View view, int position);
    }

    public onItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(onItemClickListener listener){
        this.itemClickListener=listener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener listener){
        this.itemLongClickListener=listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCardName;
        RelativeLayout rlCard;
        public ViewHolder(View itemView) {
            super(itemView);
            // The card row uses the view ids rl_finger_list and tv_finger_name from
            // item_local_finger_list.
            rlCard=itemView.findViewById(R.id.rl_finger_list);
            tvCardName=itemView.findViewById(R.id.tv_finger_name);
        }
    }

    private void changeLocalCardUser(String cardId, final String cardIndex) {
        // The form parameters are the app version code, a fixed phone type "3", the current
        // timestamp, and the stored phone number and token, each an empty string if nothing was
        // saved. The auth id, lock id, card id and card index follow.
        String localCardUrl = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateCardUser";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(mcontext)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(mcontext,
                "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(mcontext,
                "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        params.put("cardId", cardId);
        params.put("cardIndex", cardIndex);
        HttpRequest.postCommon(mcontext, localCardUrl, params, false,
                R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try{
                            // The reply is parsed as LocalCardBean. Code 200 shows a success
                            // toast, 40002 leads to the logout dialog, and any other code shows
                            // the message ErrorCode maps it to. A parse failure is caught and only
                            // printed, so nothing is shown to the user.
                            LocalCardBean cardBean=new Gson().fromJson(response,LocalCardBean.class);
                            if (cardBean.getCode()==200){
                                Toast.makeText(mcontext,"切换成功",Toast.LENGTH_SHORT).show();
                            }else if(cardBean.getCode()==40002){
                                showTipTokenFail();
                            }else{
                                Toast.makeText(mcontext, ErrorCode.getInstance()
                                        .getResId(cardBean.getCode()), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String arg0) {
                        Log.d(TAG, "myOnError:" + arg0);
                        // On a request error the failure is logged and a generic request-failed
                        // toast is shown.
                        Toast.makeText(mcontext, mcontext.getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showTipTokenFail() {
        // A new dialog is built on each call and is tied to the activity rather than the plain
        // context.
        dialogTip = new DiagAlertDialog(activity);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mcontext,mcontext.getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // The dialog is dismissed before tokenFail finishes the activity it belongs to.
                tokenFail();
            }
        });
        dialogTip.show();
    }

    // 1-based card number; numbers longer than three digits yield an empty string
    private String getCardNo(int index) {
        // Index 0 gives "1", 998 gives "999", and 999 gives "1000", which becomes an empty string.
        // Unlike getFingerNo in FingerAdapter, there is no zero padding.
        String cardNo = String.valueOf(index + 1);
        if(cardNo.length()==1||cardNo.length()==2||cardNo.length()==3){
        }else {
            cardNo="";
        }
        return cardNo;
    }

    private void tokenFail() {
        // Marks the login as quit in preferences and clears the scanned lock id before opening
        // FirstActivity. The current activity is then finished so it is not left beneath the new
        // screen.
        SharedPreference.getInstance().saveBoolean(mcontext, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(mcontext, FirstActivity.class);
        mcontext.startActivity(intent);
        activity.finish();
    }
}
