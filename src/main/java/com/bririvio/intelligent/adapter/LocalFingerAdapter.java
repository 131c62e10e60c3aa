/*
 * Lists a lock's local fingerprints as rows labelled with a 1-based number and works as a picker:
 * tapping a row's finger area hands that fingerIndex back to the calling activity as its result
 * and closes it. Whole-row taps and long presses are forwarded to optional listeners.
 * changeLocalFingerUser posts authId, lockId and a fingerIndex to updateFingerUser and reports the
 * outcome with a toast. The token dialog's tokenFail marks the user logged out and returns to
 * FirstActivity. authId and lockId are fixed at construction and are used only by that request.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地指纹列表适配器
 */
public class LocalFingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = LocalFingerAdapter.class.getName();
    Context mcontext;
    Activity activity;
    /**
     * Held by reference, not copied; a null list counts as empty in getItemCount but is indexed
     * directly when binding.
     */
    ArrayList<LocalFingerInfo> mlist;
    int authId;
    String lockId;

    /**
     * 错误码提示
     */
    private DiagAlertDialog dialogTip;

    public LocalFingerAdapter(Context mcontext, Activity activity, ArrayList<LocalFingerInfo> mlist, int authId, String lockId) {
        this.mcontext = mcontext;
        this.activity = activity;
        this.mlist = mlist;
        this.authId = authId;
        this.lockId = lockId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means parent-dependent attributes of the row's XML root, such as its layout
        // size params, are not applied here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_finger_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final LocalFingerInfo finger = mlist.get(position);
        ViewHolder holder1 = (ViewHolder) holder;

        // fingerIndex is a 0-based string; e.g. "2" shows as 指纹3, and an empty index shows just
        // 指纹.
        holder1.tvFingerName.setText("指纹" + getFingerNo(finger.getFingerIndex()));

        // Returns the raw fingerIndex, possibly null or empty, under result code 100 and closes
        // the screen, so the caller reads it in its activity-result callback.
        holder1.rlFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fingerIndex", finger.getFingerIndex());
                activity.setResult(100, intent);
                activity.finish();
            }
        });

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time, since the row may have moved after binding.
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
                // Consuming the long press stops a normal click from following it.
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
     * Public and may be null; the row handler checks before calling it.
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
     * Holds the row views found once per inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlFinger;
        TextView tvFingerName;
        TextView tvFingerType;
        TextView tvForceType;

        public ViewHolder(View itemView) {
            super(itemView);
            rlFinger = itemView.findViewById(R.id.rl_finger_list);
            tvFingerName = itemView.findViewById(R.id.tv_finger_name);
            tvFingerType = itemView.findViewById(R.id.tv_finger_type);
            tvForceType = itemView.findViewById(R.id.tv_force_type);
        }
    }

    /**
     * 获取指纹序号,1~3位
     *
     * @return
     */
    private String getFingerNo(String number) {
        // Returning early keeps parseInt away from null or empty input; a non-numeric string still
        // throws NumberFormatException.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Adds one and keeps only 1 to 3 digit results: "0" gives "1", "998" gives "999", and
        // "999" gives "1000", which yields "".
        number = String.valueOf(Integer.parseInt(number) + 1);
        String fingerNo = "";
        if (number.length() == 1 || number.length() == 2 || number.length() == 3) {
            fingerNo = number;
        }
        return fingerNo;
    }

    /**
     * 切换为正在使用的指纹
     *
     * @param fingerIndex
     */
    private void changeLocalFingerUser(String fingerIndex) {
        // Builds the form with the same identity fields used elsewhere (version, phoneType "3",
        // timestamp, stored phone and token), plus authId, lockId and the chosen fingerIndex.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateFingerUser";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(mcontext)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        String mobilePhone = SharedPreference.getInstance().getString(mcontext, "mobilePhone", "");
        map.put("mobilephone", mobilePhone);//手机号
        String token = SharedPreference.getInstance().getString(mcontext, "userToken", "");
        map.put("token", token);
        map.put("authId", String.valueOf(authId));
        map.put("lockId", lockId);
        map.put("fingerIndex", fingerIndex);

        HttpRequest.postCommon(mcontext, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    LocalCardBean localCardBean = gson.fromJson(response, LocalCardBean.class);
                    // 200 shows a switched-successfully toast; a 40002 reply matches neither
                    // branch and shows nothing. Other codes show the ErrorCode text, and replies
                    // that fail to parse only print a stack trace.
                    if (localCardBean.getCode() == 200) {
                        Toast.makeText(mcontext, "切换成功", Toast.LENGTH_SHORT).show();
                    } else if (localCardBean.getCode() != 40002) {
                        Toast.makeText(mcontext, ErrorCode.getInstance().getResId(localCardBean.getCode()), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                // Network or transport failure shows the generic request_fail toast.
                Toast.makeText(mcontext, mcontext.getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * token失效错误码提示
     */
    private void showTipTokenFail() {
        // A fresh dialog is built on every call; OK dismisses it and then calls tokenFail.
        dialogTip = new DiagAlertDialog(activity);

        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mcontext, mcontext.getResources().getString(R.string.token_fail));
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
     * token失效调用的方法
     */
    private void tokenFail() {
        //保存登录状态
        SharedPreference.getInstance().saveBoolean(mcontext, "isQuitLogin", true);
        // Clears the scanned lock id after the logout flag is stored, then starts FirstActivity
        // and finishes the host so the user cannot navigate back to it.
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(mcontext, FirstActivity.class);
        mcontext.startActivity(intent);
        activity.finish();
    }

}
