/*
 * Lists a lock's stored passwords in a RecyclerView and lets the user pick one. Tapping a row's
 * inner layout returns that password and its index to the host activity as a result and closes the
 * activity. Taps and long presses on the whole item go to optional listeners set from outside. The
 * class also holds a POST to the updatePassUser endpoint, helpers that format indexes as numbers,
 * and a token-failure flow that sends the user back to FirstActivity.
 */
package com.bririvio.intelligent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.LocalPassInfo;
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

public class LocalPassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = LocalPassAdapter.class.getName();
    Context mcontext;
    Activity activity;
    /**
     * Kept by reference; a null list counts as zero rows.
     */
    ArrayList<LocalPassInfo> mlist;
    /**
     * authId and lockId go out with changeLocalPassUser's request.
     */
    int authId;
    String lockId;
    private DiagAlertDialog dialogTip;

    public LocalPassAdapter(Context mcontext, Activity activity ,ArrayList<LocalPassInfo> mlist, int authId,String lockId) {
        this.mcontext = mcontext;
        this.activity = activity;
        this.mlist = mlist;
        this.authId = authId;
        this.lockId = lockId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_finger_list, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final LocalPassInfo pass = mlist.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The title is "密码" (password) plus the 1-based number, so index "2" gives "密码3" and an
        // empty index gives "密码" alone.
        viewHolder.tvFingerName.setText("密码"+getPassNo(pass.getPassIndex()));

        viewHolder.rlFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("password",pass.getPass());
                intent.putExtra("passIndex",pass.getPassIndex());
                // Result code 100, carrying the password and passIndex extras, reaches the
                // activity that started this one for a result; finishing right away delivers it.
                activity.setResult(100,intent);
                activity.finish();

            }
        });

        //如果设置了回调，则设置点击事件
        if (holder instanceof ViewHolder) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows items that have moved
                    // without being rebound.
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
                    // This can be NO_POSITION (-1) for an item removed but not yet laid out.
                    int position = ((ViewHolder) holder).getAdapterPosition();
                    View view = ((ViewHolder) holder).itemView;
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(view, position);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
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
     * Null until set; item clicks do nothing while it is null.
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
        TextView tvFingerType;
        TextView  tvForceType;

        public ViewHolder(View itemView) {
            super(itemView);
            rlFinger = (RelativeLayout)itemView.findViewById(R.id.rl_finger_list);
            tvFingerName = (TextView)itemView.findViewById(R.id.tv_finger_name);
            tvFingerType = (TextView)itemView.findViewById(R.id.tv_finger_type);
            tvForceType = (TextView)itemView.findViewById(R.id.tv_force_type);
        }

    }

    /**
     * Pads the 1-based number to three digits: "4" gives "005", "41" gives "042" and "120" gives
     * "121", while a four-digit result gives "". There is no empty check, so empty or null input
     * throws NumberFormatException.
     */
    private String getFingerNo(String fingerIndex){
        String  fingerNo = "";
        int fingerInt = Integer.parseInt(fingerIndex);
        fingerInt+=1;
        fingerNo = String.valueOf(fingerInt);

        if(fingerNo.length()==1){
            fingerNo = "00"+fingerNo;
        }else if(fingerNo.length()==2){
            fingerNo = "0"+fingerNo;
        }else if(fingerNo.length()==3){
            fingerNo = fingerNo;
        }else{
            fingerNo = "";
        }
        return fingerNo;
    }

    /**
     * Sends the common fields (app version, phone type "3", timestamp, stored phone and token)
     * plus authId, lockId, passIndex and the password; stored values that are missing are sent as
     * empty strings.
     */
    private void changeLocalPassUser(final String passIndex, final String pass){

        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updatePassUser";
        final Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(mcontext)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone",SharedPreference.getInstance().getString(mcontext,"mobilePhone",""));
        map.put("token",SharedPreference.getInstance().getString(mcontext,"userToken",""));
        map.put("authId",String.valueOf(authId));
        map.put("lockId",lockId);
        map.put("passIndex",passIndex);
        map.put("password",pass);

        HttpRequest.postCommon(mcontext, url, map, false , R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try{
                    Gson gson = new Gson();
                    LocalCardBean localCardBean = gson.fromJson(response, LocalCardBean.class);
                    // On 200 a "切换成功" (switched) toast is shown, and other codes except 40002 show
                    // ErrorCode's string. Parse failures, including a null bean from an empty
                    // body, are only printed.
                    if(localCardBean.getCode()==200){
                        Toast.makeText(mcontext,"切换成功",Toast.LENGTH_SHORT).show();
                    }else if(localCardBean.getCode()==40002){
                        // token failure: nothing is shown here
                    } else{
                        Toast.makeText(mcontext,ErrorCode.getInstance().getResId(localCardBean.getCode()),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                Toast.makeText(mcontext, mcontext.getResources().getString(R.string.request_fail),Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same numbering as the row title: "0" gives "1", while "999" gives "1000" and therefore "".
     */
    private String getPassNo(String passIndex){
        String  passNo = "";
        if(TextUtils.isEmpty(passIndex)){
            return "";
        }
        int fingerInt = Integer.parseInt(passIndex);
        fingerInt+=1;
        passNo = String.valueOf(fingerInt);
        if(passNo.length()==1||passNo.length()==2||passNo.length()==3){
            return passNo;
        }
        return "";
    }

    private void showTipTokenFail() {
        // A new dialog is made per call; its OK button dismisses it and runs tokenFail.
        dialogTip = new DiagAlertDialog(activity);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mcontext,mcontext.getResources().getString(R.string.token_fail));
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
        SharedPreference.getInstance().saveBoolean(mcontext,"isQuitLogin",true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(mcontext, FirstActivity.class);
        mcontext.startActivity(intent);
        activity.finish();
    }

}
