/*
 * Shows a lock's stored fingerprints as a RecyclerView list and can delete one through the server.
 * Each row shows a 1-based fingerprint number and a status label. Tapping the row's inner layout
 * opens FingerDetailSetActivity for that fingerprint, while taps and long presses on the whole
 * item go to optional listeners set from outside. A delete runs from a confirm dialog to a POST
 * request, then to a handler message that shows a success dialog and closes the host activity. A
 * server token error instead marks the user as logged out and leads back to FirstActivity.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FingerDetailSetActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.LocalFingerInfo;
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

public class LocalFingerSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = LocalFingerSetAdapter.class.getName();
    /**
     * Token-failure dialog, created anew each time showTipTokenFail runs.
     */
    private DiagAlertDialog dialogTip;
    /**
     * mContext is used for inflating, toasts, dialogs, preferences and starting activities;
     * activity is the screen finished after a successful delete or a token failure.
     */
    Context mContext;
    Activity activity;
    /**
     * The constructor keeps the caller's list by reference, so rows show whatever that list holds
     * when RecyclerView binds them; a null list counts as zero rows.
     */
    ArrayList<LocalFingerInfo> mlist;
    int authId;
    String lockId;
    /**
     * Created on first use and reused by later confirm prompts.
     */
    private MyDialogNew dialogDeleteTip;


    /**
     * Message code sent to myHandler once the server confirms a delete.
     */
    private final int DeleteSuccess = 100;
    private DiagAlertDialog dialogDeleteSuccessTip;

    public LocalFingerSetAdapter(Context mcontext, Activity activity ,ArrayList<LocalFingerInfo> mlist, int authId,String lockId) {
        this.mContext = mcontext;
        this.activity = activity;
        this.mlist = mlist;
        this.authId = authId;
        this.lockId = lockId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finger_list, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final LocalFingerInfo finger = mlist.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The title is "指纹" (fingerprint) plus the 1-based number, so index "0" gives "指纹1" and an
        // empty index gives "指纹" alone.
        viewHolder.tvFingerName.setText("指纹"+getFingerNo(finger.getFingerIndex()));

        // Status "1" shows in effect, "2" syncing and "3" deleting; for an empty or any other
        // value the text is left unchanged, so a reused holder keeps the text it last showed.
        if(!TextUtils.isEmpty(finger.getFingerStatus())){
            if(finger.getFingerStatus().equals("1")){
                viewHolder.tvFingerStatus.setText("已生效");
            }else if(finger.getFingerStatus().equals("2")){
                viewHolder.tvFingerStatus.setText("同步中");
            }else if(finger.getFingerStatus().equals("3")){
                viewHolder.tvFingerStatus.setText("删除中");
            }
        }

        viewHolder.rlFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FingerDetailSetActivity.class);
                // The detail screen gets the title as displayed plus the LocalFingerInfo itself,
                // which putExtra accepts only as Serializable or Parcelable.
                intent.putExtra("fingerName",((ViewHolder) holder).tvFingerName.getText().toString());
                intent.putExtra("finger",finger);
                intent.putExtra("lockId",lockId);
                mContext.startActivity(intent);
            }
        });

        //如果设置了回调，则设置点击事件
        if (holder instanceof ViewHolder) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured at bind time,
                    // so it follows items that have moved without being rebound.
                    int position = ((ViewHolder) holder).getLayoutPosition();
                    View view = ((ViewHolder) holder).itemView;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

        //如果设置了回调，则设置长按事件
        if (holder instanceof ViewHolder) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) for an item removed but not yet
                    // laid out, and the listener receives that value as is.
                    int position = ((ViewHolder) holder).getAdapterPosition();
                    View view = ((ViewHolder) holder).itemView;
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(view, position);
                    }
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mlist==null?0:mlist.size();
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called; item clicks do nothing while it is null.
     */
    public onItemClickListener itemClickListener;
    //定义set方法，给外部设置该监听器提供入口
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface onItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public onItemLongClickListener itemLongClickListener;
    //定义set方法，给外部设置该监听器提供入口
    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    //展示界面的内容view
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlFinger;
        TextView tvFingerName;
        TextView  tvFingerType;
        TextView  tvFingerStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            rlFinger = (RelativeLayout)itemView.findViewById(R.id.rl_finger_list);
            tvFingerName = (TextView)itemView.findViewById(R.id.tv_finger_name);
            tvFingerType = (TextView)itemView.findViewById(R.id.tv_finger_type);
            tvFingerStatus = (TextView)itemView.findViewById(R.id.tv_force_type);
        }

    }

    /**
     * Turns a zero-based index string into the number shown. For example, "0" gives "1" and "998"
     * gives "999", but "999" gives "1000", which has four digits and so yields "". Empty or null
     * input returns "" before parsing, and other non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String getFingerNo(String fingerIndex){
        String  fingerNo = "";
        if(TextUtils.isEmpty(fingerIndex)){
            return "";
        }
        int fingerInt = Integer.parseInt(fingerIndex);
        fingerInt+=1;
        fingerNo = String.valueOf(fingerInt);
        if(fingerNo.length()==1||fingerNo.length()==2||fingerNo.length()==3){
            return fingerNo;
        }
        return "";
    }

    /**
     * Each call replaces the dialog's listeners, so OK deletes the index from the latest call; OK
     * dismisses the dialog before starting the request.
     */
    private void showDeleteFingerTip(String msg ,final String fingerIndex) {
        if(dialogDeleteTip==null){
            dialogDeleteTip = new MyDialogNew(mContext,false);
        }
        dialogDeleteTip.setTitle("");
        dialogDeleteTip.setMessage(msg);
        dialogDeleteTip.setCancelButton(R.string.cancel);
        dialogDeleteTip.setSubmitButton(R.string.ok);
        dialogDeleteTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteTip.dismiss();
                deleteFinger(fingerIndex);
            }
        });
        dialogDeleteTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses only when the dialog reports itself as showing.
                if(dialogDeleteTip.isShow()){
                    dialogDeleteTip.dismiss();
                }
            }
        });
        dialogDeleteTip.show();
    }

    /**
     * Sends the common fields (app version, phone type "3", timestamp, stored phone number and
     * token) plus lockId and fingerIndex; missing preferences go out as empty strings.
     */
    private void deleteFinger(String fingerIndex){

        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/deleteFinger";
        final Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(mContext)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone",SharedPreference.getInstance().getString(mContext,"mobilePhone",""));
        map.put("token",SharedPreference.getInstance().getString(mContext,"userToken",""));
        map.put("lockId",lockId);
        map.put("fingerIndex",fingerIndex);

        HttpRequest.postCommon(mContext, url, map, false , R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try{
                    Gson gson = new Gson();
                    // Code 200 hands off to myHandler, 40002 starts the token-failure flow, and
                    // any other code shows the string resource that ErrorCode maps it to. Parse
                    // failures, including a null bean from an empty body, are caught and only
                    // printed, so the user sees nothing.
                    LocalCardBean localCardBean = gson.fromJson(response, LocalCardBean.class);
                    if(localCardBean.getCode()==200){
                        myHandler.sendEmptyMessage(DeleteSuccess);
                    }else if(localCardBean.getCode()==40002){
                        showTipTokenFail();
                    } else{
                        Toast.makeText(mContext,ErrorCode.getInstance().getResId(localCardBean.getCode()),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.request_fail),Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that built the
     * adapter, and showDeleteSuccess runs on that thread.
     */
    private Handler myHandler = new Handler() {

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
     * The message asks the user to type the given code on the lock keypad to sync; OK dismisses
     * the dialog and finishes the host activity.
     */
    private void showDeleteSuccess() {
        dialogDeleteSuccessTip = new DiagAlertDialog(activity);
        dialogDeleteSuccessTip.setTitle(R.string.tip);
        dialogDeleteSuccessTip.setMessageNew(mContext,"删除成功，请在门锁键盘上输入“1301#”同步信息");
        dialogDeleteSuccessTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteSuccessTip.dismiss();
                activity.finish();
            }
        });
        dialogDeleteSuccessTip.show();
    }

    private void showTipTokenFail() {
        // Only the OK button of this dialog leads to tokenFail.
        dialogTip = new DiagAlertDialog(activity);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mContext,mContext.getResources().getString(R.string.token_fail));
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
     * Sets the isQuitLogin flag and clears the scanned lock id before opening FirstActivity, then
     * finishes the current activity.
     */
    private void tokenFail(){
        SharedPreference.getInstance().saveBoolean(mContext,"isQuitLogin",true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(mContext, FirstActivity.class);
        mContext.startActivity(intent);
        activity.finish();
    }

}
