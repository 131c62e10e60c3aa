/*
 * Binds a list of LocalPassInfo entries for one lock into RecyclerView rows, and handles deleting
 * a password through the server. Each row's name comes from its passIndex through getPassNo, and
 * its status text comes from passStatus. Tapping a row opens PassDetailSetActivity with the row's
 * data and the adapter's lockId. Deletion runs showDeletePassTip, then deletePass. A 200 reply
 * goes through myHandler to the success dialog, which finishes the host activity. A 40002 reply
 * leads to tokenFail, which clears the login state and returns to FirstActivity.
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
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.PassDetailSetActivity;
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
import com.bririvio.intelligent.view.MyDialogNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalPassSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    Activity activity;
    ArrayList<LocalPassInfo> mlist;
    private static final String TAG = LocalPassSetAdapter.class.getName();
    public onItemClickListener itemClickListener;
    public onItemLongClickListener itemLongClickListener;
    int authId;
    String lockId;
    private MyDialogNew dialogDeleteTip;
    private DiagAlertDialog dialogTip;
    private DiagAlertDialog dialogDeleteSuccessTip;
    private final int DeleteSuccess = 100;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the adapter, so
     * showDeleteSuccess runs on that thread's queue rather than inside the HTTP callback.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == DeleteSuccess) {
                showDeleteSuccess();
            }
            super.handleMessage(msg);
        }
    };

    public LocalPassSetAdapter(Context mContext, Activity activity, ArrayList<LocalPassInfo> mlist, int authId, String lockId){
        this.mContext = mContext;
        this.activity = activity;
        this.mlist = mlist;
        this.authId = authId;
        this.lockId = lockId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_pass_list, null);
         return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalPassInfo pass = mlist.get(position);
        // getPassNo adds one to the index, so a passIndex of "255" becomes "256" and gets the
        // fixed label, while "0" is shown as password 1.
        if(getPassNo(pass.getPassIndex()).equals("256")) {
            ((ViewHolder)holder).tvPassName.setText("新增密码");
        }else {
            ((ViewHolder)holder).tvPassName.setText("密码" + getPassNo(pass.getPassIndex()));
        }
        // A null or empty status leaves the label as it is, and so does any value other than "1",
        // "2" or "3". A recycled view can therefore keep the status text from an earlier binding.
        if (!TextUtils.isEmpty(pass.getPassStatus())) {
            if (pass.getPassStatus().equals("1")) {
                ((ViewHolder)holder).tvPassStatus.setText("已生效");
            } else if (pass.getPassStatus().equals("2")) {
                ((ViewHolder)holder).tvPassStatus.setText("同步中");
            } else if (pass.getPassStatus().equals("3")) {
                ((ViewHolder)holder).tvPassStatus.setText("删除中");
            }
        }
        ((ViewHolder)holder).rlPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry the row's displayed name, the LocalPassInfo object and the
                // adapter-wide lockId, so the detail screen does not need to look the row up
                // again.
                Intent intent = new Intent(mContext, PassDetailSetActivity.class);
                intent.putExtra("passName", ((ViewHolder)holder).tvPassName.getText().toString());
                intent.putExtra("pass", pass);
                intent.putExtra("lockId", lockId);
                mContext.startActivity(intent);
            }
        });
        ((ViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so the
                // listener reports the row's current place even after the list has shifted.
                int pos = ((ViewHolder)holder).getLayoutPosition();
                View view = ((ViewHolder)holder).itemView;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, pos);
                }
            }
        });
        ((ViewHolder)holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = ((ViewHolder)holder).getAdapterPosition();
                View view = ((ViewHolder)holder).itemView;
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, pos);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return (mlist == null ? 0 : mlist.size());
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat the findViewById
     * lookups. tvPassType is looked up here but never set.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlPass;
        TextView tvPassName;
        TextView tvPassType;
        TextView tvPassStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            rlPass = itemView.findViewById(R.id.rl_pass_list);
            tvPassName = itemView.findViewById(R.id.tv_pass_name);
            tvPassType = itemView.findViewById(R.id.tv_pass_type);
            tvPassStatus = itemView.findViewById(R.id.tv_force_type);
        }
    }

    public interface onItemClickListener{
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemLongClickListener{
        void onItemLongClick(View view, int pos);
    }

    public void setOnItemLongClickListener(onItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    private void showDeletePassTip(String tip, String passIndex){
        // The confirmation dialog is created once and reused. Its buttons are rebound on every
        // call, so the OK action always deletes the most recently requested passIndex.
        if(dialogDeleteTip == null){
            dialogDeleteTip = new MyDialogNew(mContext, false);
        }
        dialogDeleteTip.setTitle("");
        dialogDeleteTip.setMessage(tip);
        dialogDeleteTip.setCancelButton(R.string.cancel);
        dialogDeleteTip.setSubmitButton(R.string.ok);
        dialogDeleteTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteTip.dismiss();
                // The dialog is dismissed before the request starts, so the request's loading
                // indicator is not drawn over it.
                deletePass(passIndex);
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

    private void deletePass(String passIndex){
        // The request identifies the user by the stored phone number and token, which default to
        // "" when absent. It names the password to delete by lockId plus passIndex.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/deletePass";
        Map<String, String> param = new HashMap<>();
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(mContext)));
        param.put("phoneType", "3");
        param.put("timestamp", TimeUtils.getCurTimestamp());
        param.put("mobilephone", SharedPreference.getInstance().getString(mContext, "mobilePhone", ""));
        param.put("token", SharedPreference.getInstance().getString(mContext, "userToken", ""));
        param.put("lockId", lockId);
        param.put("passIndex", passIndex);
        HttpRequest.postCommon(mContext, url, param, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                // Any parse failure is only printed, and no message is shown to the user. That
                // includes a null result from Gson, which makes getCode throw.
                try {
                    Gson gson = new Gson();
                    LocalCardBean data = gson.fromJson(response, LocalCardBean.class);
                    if (data.getCode() == 200) {
                        myHandler.sendEmptyMessage(DeleteSuccess);
                    } else if(data.getCode() == 40002) {//token失效，清掉登录信息，跳到登录页面
                        showTipTokenFail();
                    } else {
                        // Codes other than 200 and 40002 are turned into a string resource through
                        // ErrorCode and shown as a short toast.
                        Toast.makeText(mContext, ErrorCode.getInstance().getResId(data.getCode()), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String msg) {
                Log.d(TAG, "myOnError:" + msg);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 返回passIndex加1后的编号，超过三位数时返回空串
     */
    private String getPassNo(String passIndex) {
        // Null or empty input returns "" before parsing. Non-numeric text would make parseInt
        // throw.
        if (TextUtils.isEmpty(passIndex)) {
            return "";
        }
        String passNo = String.valueOf(Integer.parseInt(passIndex) + 1);
        // Only one- to three-digit results are kept. For example, "998" gives "999", "999" gives
        // "1000" and so returns "", and "-1" gives "0".
        if(passNo.length() != 1 && passNo.length() != 2 && passNo.length() != 3){
            passNo = "";
        }
        return passNo;
    }

    private void showDeleteSuccess(){
        // A new dialog is built on each success. Pressing OK also finishes the host activity,
        // which closes the list screen.
        dialogDeleteSuccessTip = new DiagAlertDialog(activity);
        dialogDeleteSuccessTip.setTitle(R.string.tip);
        dialogDeleteSuccessTip.setMessageNew(mContext, "删除成功，请在门锁键盘上输入“1301#”同步信息");
        dialogDeleteSuccessTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteSuccessTip.dismiss();
                activity.finish();
            }
        });
        dialogDeleteSuccessTip.show();
    }

    private void showTipTokenFail(){
        // Uses the activity as the dialog's window context, while the message text is loaded from
        // mContext.
        dialogTip = new DiagAlertDialog(activity);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mContext, mContext.getResources().getString(R.string.token_fail));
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
        // Marks the user as logged out and clears the scanned lock id before opening
        // FirstActivity. The current activity is then finished so the user cannot return to it.
        SharedPreference.getInstance().saveBoolean(mContext, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(mContext, FirstActivity.class);
        mContext.startActivity(intent);
        activity.finish();
    }

}
