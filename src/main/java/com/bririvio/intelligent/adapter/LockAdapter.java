/*
 * Binds a list of LockInfo records to rows that show the lock's name, role label, shared-by-me
 * marker and a device picture picked from the product model string, and routes a tap on a row to
 * one of several management or video screens. Both the picture and the route come from ordered
 * chains of substring and equality tests on the upper-cased product model, and the first test that
 * matches wins. The route also depends on whether the lock has a video id and how long it is. Most
 * routes write 2 into the static MainLockListFragment.firstGetData before starting a screen, so
 * this adapter shares state with that fragment. Whole-row clicks and long presses go to optional
 * listeners that callers register through the two setters.
 */
package com.bririvio.intelligent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.LockManager270Activity;
import com.bririvio.intelligent.activity.LockManagerActivity;
import com.bririvio.intelligent.activity.LockManagerMtsActivity;
import com.bririvio.intelligent.activity.UseOldAppActivity;
import com.bririvio.intelligent.activity.brivaro.LookBrivaroVideoDetailActivity;
import com.bririvio.intelligent.activity.xm.XMLookVideoDetailV2Activity;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.LockUtil;

import java.util.ArrayList;

/**
 * Every row uses one view type: onCreateViewHolder always builds the inner ViewHolder, and the
 * casts in onBindViewHolder depend on that.
 */
public class LockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = "LockAdapter";
    /**
     * Holds the list reference passed to the constructor; onBindViewHolder reads it by position,
     * and getItemCount treats null as an empty list.
     */
    ArrayList<LockInfo> mlist;
    /**
     * Used to start every target screen, send the login broadcast, open BrivaroPreference and
     * build toasts, so it must be able to start activities.
     */
    Context mcontext;
    /**
     * The most recent toast from showToast, kept so it can be cancelled before the next one is
     * shown.
     */
    private Toast result;

    /**
     * Stores the context and the caller's list as given; no rows are built until the RecyclerView
     * asks for them.
     */
    public LockAdapter(Context context, ArrayList<LockInfo> datas) {
        mcontext=context;
        this.mlist=datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because the adapter has a single row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_lock_list, null);
        return new ViewHolder(view);
    }

    /**
     * Fills the row in this order: shared marker, name, role label, device picture, hidden
     * online-state text, then three click listeners. The listeners are attached again on every
     * bind, so a recycled holder always acts on the lock now at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Marked final because the click listener below captures it, and that listener routes
        // using this row's LockInfo.
        final LockInfo lock = mlist.get(position);

        //列表中显示为我分享的设备
        if(lock.isShowMyShare()){
            ((ViewHolder)holder).tvMyShareDevice.setVisibility(View.VISIBLE);

            //客户端 4 使用自定义文字颜色
            if (MyApplication.ClientId.equals("4")){
                // Only client id "4" recolours the marker. Every other client keeps the colour set
                // in the layout, and since the client id does not change between rows, recycled
                // rows stay consistent.
                int blueColor = ContextCompat.getColor(holder.itemView.getContext(),R.color.colorTextBlue);
                int blueColor2 = blueColor;
                // Logs the resolved colour as hex ARGB, for example ff followed by the six RGB
                // digits for an opaque colour.
                Log.d("颜色测试", "解析后的colorTextBlue值："+ Integer.toHexString(blueColor));
                ((ViewHolder)holder).tvMyShareDevice.setTextColor(blueColor2);
            }
        }else {
            ((ViewHolder)holder).tvMyShareDevice.setVisibility(View.GONE);
        }

        // A null or empty name leaves tvUserName unchanged. Both video-id branches below set the
        // same text, so the video id has no effect on the label.
        if (!TextUtils.isEmpty(lock.getLockName())) {
            if (!TextUtils.isEmpty(lock.getVideoId())) {
                if (lock.getVideoId().length() <= 12) {
                    ((ViewHolder)holder).tvUserName.setText(lock.getLockName());
                }else {
                    ((ViewHolder)holder).tvUserName.setText(lock.getLockName());
                }
            }else {
                ((ViewHolder)holder).tvUserName.setText(lock.getLockName());
            }
        }

        // A role of exactly 1 gets the administrator label ("管理员"). Any other value, including 0
        // or an unexpected code, gets the ordinary-user label ("普通用户").
        if(lock.getRole()==1){
            ((ViewHolder)holder).tvUserRole.setText("管理员");
        }else {
            ((ViewHolder)holder).tvUserRole.setText("普通用户");
        }

        // A null or empty model hides the picture as INVISIBLE, not GONE, so the row keeps the
        // image's space and its layout stays aligned.
        if(!TextUtils.isEmpty(lock.getProductModel())){
            ((ViewHolder)holder).ivDeviceImg.setVisibility(View.VISIBLE);

            // A model with no dash goes straight to showLockImg upper-cased. For example "w80m"
            // becomes "W80M" and gets ic_lock_w80, and an unknown name such as "X1" gets the
            // default ic_lock_d217.
            if (!lock.getProductModel().contains("-")){
                Log.d(LockAdapter.class.getName() ,"iot: onBindViewHolder: 产品型号不符合规则111");
                showLockImg(((ViewHolder) holder).ivDeviceImg, lock.getProductModel().toUpperCase());
            } else {
                // Java's split drops trailing empty pieces, so "Q91-" gives ["Q91"], "-Q91" gives
                // ["", "Q91"] and "--" gives an empty array. The two checks below therefore set no
                // picture when the model starts with a dash or is made only of dashes.
                String[] ss = lock.getProductModel().split("-");
                if (ss.length > 0) {
                    if (!TextUtils.isEmpty(ss[0])) {
                        // From here each test looks at the whole upper-cased model with
                        // contains(), not at ss[0], and the first matching branch decides the
                        // picture. Adding a model means placing its test before any broader test
                        // that would also match it.
                        if (lock.getProductModel().toUpperCase().contains("D7-WNAY")){
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "D7-WNAY");
                        }else if (lock.getProductModel().toUpperCase().contains("D220-LG")){
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "D220-LG");
                        }else  if (lock.getProductModel().toUpperCase().contains("W80-TW")){
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "W80-TW");
                        }else if(lock.getProductModel().toUpperCase().contains("Q92-TW")){
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "Q92-TW");
                        } else if (lock.getProductModel().toUpperCase().contains("Q95-TW")) {
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "Q95-TW");
                        }else if (lock.getProductModel().toUpperCase().contains("Q71-TW")) {
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "Q71-TW");
                        } else if (lock.getProductModel().toUpperCase().contains("Q95-TZ")) {
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "Q95-TZ");
                        }else if (lock.getProductModel().toUpperCase().contains("D77-WNAY")){
                            showLockImg(((ViewHolder)holder).ivDeviceImg, "D77-WNAY");
                        }else if (lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_K1201) ||
                                lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_K2701)){
                            // showLockImg only gives a specific picture when the constant's text
                            // equals one of its case labels exactly; any other value falls through
                            // to the default ic_lock_d217.
                            showLockImg(((ViewHolder)holder).ivDeviceImg, MyApplication.BLE_KE_K1201);
                        }else if (lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_K1202) ||
                                  lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_K1203)||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_K2701) ){
                            showLockImg(((ViewHolder)holder).ivDeviceImg, MyApplication.BLE_KE_K2701);
                        }

                        else if (lock.getProductModel().toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)){
                            // As with the K-series branches, the picture depends on this constant
                            // matching a case label in showLockImg exactly.
                            showLockImg(((ViewHolder)holder).ivDeviceImg, MyApplication.BLE_Q9_0402_00_F8);
                        }else if (lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])){
                            ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.xm_90601);
                        } else if (lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[0]) ||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[2]) ||
                                  lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[1]) ||
                                  lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050) ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[0])||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[8]) ||
                                  lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[3]) ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[7])||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[10])||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7]) ||
                                  lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[11]) ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[14])){
                             ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.xw_90505);
                        }else if (lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[4]) ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[1]) ||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[2]) ||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[1]) ||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8) ||
                                LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(lock.getProductModel().toUpperCase())) ||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[5])||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[6]) ||
                                 lock.getProductModel().toUpperCase().contains("M0501") ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[0]) ||
                                LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lock.getProductModel())) ||
                                  lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[3]) ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)
                               ){
                            ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.ic_q91_lock_open);
                        }else if ( lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[6])||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[9]) ||
                                lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[12])||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[13]) ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[15]) ||
                                 lock.getProductModel().toUpperCase().contains( MyApplication.VIDEO_LIST2[5])){
                            ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.xw_71010);
                        }else if (lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_90903_KE_01_F8)){
                            ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.ke_90903);
                        }else if (LockUtil.isMatch(MyApplication.VIDEO_LIST2, LockUtil.extractCoreCode(lock.getProductModel().toUpperCase())) ||
                                 lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_Q95)
                             ){
                            // Inside this branch the core code from LockUtil.extractCoreCode,
                            // taken from the upper-cased model, picks one of two pictures: xw_931c
                            // when it contains "90202-KE" or VIDEO_LIST2[4], and kw_90404 for
                            // everything else the branch accepted.
                            if (LockUtil.extractCoreCode(lock.getProductModel().toUpperCase()).contains("90202-KE") ||
                                    LockUtil.extractCoreCode(lock.getProductModel().toUpperCase()).contains(MyApplication.VIDEO_LIST2[4])){
                                ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.xw_931c);
                            }else {
                                ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.kw_90404);
                            }

                        }else if (lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)) {
                            ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.ke_90702);
                        }else if (lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)) {
                            ((ViewHolder)holder).ivDeviceImg.setImageResource(R.mipmap.ke_91102);
                        }
                        else {
                            // Fallback for dashed models that no test above recognised. It passes
                            // the upper-cased text before the first dash, so "q91-ab-01" becomes
                            // "Q91" and gets ic_lock_q91, and "y300-x" becomes "Y300" and gets
                            // ic_lock_y300. Case labels that contain a dash, such as "W80-TW", are
                            // only reached through the explicit calls above, because ss[0] never
                            // contains one.
                            showLockImg(((ViewHolder)holder).ivDeviceImg,  ss[0].toUpperCase());
                        }
                    }
                }
            }
        }else{
            ((ViewHolder)holder).ivDeviceImg.setVisibility(View.INVISIBLE);
        }


        //隐藏猫眼在线状态
        ((ViewHolder)holder).tvCatEyeState.setVisibility(View.GONE);

        ((ViewHolder)holder).llLock.setOnClickListener(new View.OnClickListener() {
            // Routes the tap using the product model. An empty model goes to LockManagerActivity.
            // Dashed models are checked against a video-lock group by prefix or substring, then a
            // single-BLE group, and anything else goes to LockManagerActivity. Models without a
            // dash use a parallel chain that compares the whole model. Video locks then branch on
            // the video id: the dashed chain sends some models to XMLookVideoDetailV2Activity, and
            // otherwise the id's length decides the screen. A missing video id opens
            // LockManager270Activity only for W80-type models and shows a toast for the others.
            @Override
            public void onClick(View v) {
                // Logs every tap on the lock area before any routing happens.
                Log.d(TAG, "xiongmai 点击: 1111");
                // The whole routing runs inside this try. If a getter or startActivity throws, the
                // tap is only logged, and no screen or toast appears unless one was already
                // started.
                try{
                    // Returning here means every later contains() and split() call works on a
                    // non-null, non-empty model.
                    if(TextUtils.isEmpty(lock.getProductModel())){//产品型号为空 直接跳转
                        Log.d(TAG, "onClick: lock.getProductModel()为空");
                        // This static flag in MainLockListFragment is set to 2 on most routes. The
                        // XMLookVideoDetailV2Activity route and both UseOldAppActivity routes
                        // leave it unchanged.
                        MainLockListFragment.firstGetData = 2;
                        // Base extras used by all management screens: lockId, authId, role and the
                        // LockInfo itself under "lock". LockInfo must be a type that
                        // Intent.putExtra accepts as an object extra.
                        Intent intent = new Intent(mcontext, LockManagerActivity.class);
                        intent.putExtra("lockId", lock.getLockId());
                        intent.putExtra("authId", lock.getAuthId());
                        intent.putExtra("role", lock.getRole());
                        intent.putExtra("lock", lock);
                        mcontext.startActivity(intent);
                        return;
                    }

                    // Dashed models are handled here. Models without a dash skip to the
                    // whole-model chain further down.
                    if (lock.getProductModel().contains("-")) {
                        Log.d(TAG, "loginStatus: myResponse: onClick: 包含 - 门锁编号：" + lock.getLockId() + " 门锁型号：" + lock.getProductModel());
                        // Only ss1[0], the text before the first dash, is compared by equality.
                        // For example "W80-TW" gives "W80" and matches, while "W80M-TW" gives
                        // "W80M" and does not.
                        String[] ss1 = lock.getProductModel().split("-");
                        // When the prefix is empty or the split returns nothing, none of the
                        // branches runs, so the tap does nothing beyond the log above.
                        if (ss1.length > 0 && !TextUtils.isEmpty(ss1[0])) {
                            // Video-lock group: exact prefix matches plus substring matches on the
                            // full model. Only this chain includes the XMLookVideoDetailV2Activity
                            // models, so a model without a dash can never reach that screen.
                            if (ss1[0].toUpperCase().equals("W70") ||
                                    lock.getProductModel().toUpperCase().contains("D7-WNAY") ||
                                    ss1[0].toUpperCase().equals("D8") ||
                                    ss1[0].toUpperCase().equals("W80") ||
                                    ss1[0].toUpperCase().equals("K8") ||
                                    ss1[0].toUpperCase().equals("D8M") ||
                                    ss1[0].toUpperCase().equals("P8") ||
                                    lock.getProductModel().toUpperCase().contains("-YW-V2") ||
                                    lock.getProductModel().toUpperCase().contains("-YW-V0") ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2) ||
                                    lock.getProductModel().toUpperCase().contains("-YW-V8")) {
                                // Every route into XMLookVideoDetailV2Activity or the length-based
                                // screens needs a non-empty video id. Without one, the else branch
                                // further down applies.
                                if (!TextUtils.isEmpty(lock.getVideoId())) {
                                    // The Xiongmai check must come before the videoId length
                                    // check. These models return early and never reach the Brivaro
                                    // or UseOldApp routing.
                                    if (lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                            lock.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2) ||
                                            lock.getProductModel().toUpperCase().contains("-YW-V8")) {//雄迈的门锁
                                        // When device info is already loaded, the screen gets only
                                        // its devId. Otherwise it gets the video id as devId
                                        // together with the buddy info.
                                        if(lock.getXmDevInfo() != null){
                                            Log.e(TAG, "xiongmai: onClick: 雄迈设备类型：" + lock.getXmDevInfo().getDevType());
                                            Intent intent = new Intent(mcontext, XMLookVideoDetailV2Activity.class);
                                            intent.putExtra("devId",lock.getXmDevInfo().getDevId());
                                            mcontext.startActivity(intent);
                                        }else{
                                            Log.e(TAG, "xiongmai: onClick: 正在加载数据...");
                                            Intent intent = new Intent(mcontext, XMLookVideoDetailV2Activity.class);
                                            intent.putExtra("devId", lock.getVideoId());
                                            intent.putExtra("tabBuddyInfo", lock.getTabBuddyInfo());
                                            mcontext.startActivity(intent);

                                            // Only when the device info is missing and the model
                                            // does not contain "-YW-V8", this broadcast is sent
                                            // after the screen has been asked to start. Any
                                            // receiver registered for this action string gets it.
                                            if(!lock.getProductModel().toUpperCase().contains("-YW-V8")){
                                                Intent intent2 = new Intent("com.bririvio.intelligent.xm.ACTION_XM_LOGIN_SUCCESS");
                                                mcontext.sendBroadcast(intent2);
                                            }
                                        }
                                        return;
                                    }

                                    // A videoId longer than 12 characters sends the user to
                                    // UseOldAppActivity. One of 12 characters or fewer opens the
                                    // Brivaro video detail screen. This path does not set
                                    // firstGetData.
                                    if (lock.getVideoId().length() > 12) {//判断是否使用新版Eques方式登录
                                        Log.d(TAG, "loginStatus: myResponse: onClick: 门锁编号：" + lock.getLockId() + " 控慧锁");
                                        Intent intent = new Intent(mcontext, UseOldAppActivity.class);
                                        mcontext.startActivity(intent);
                                    } else {
                                        Log.d(TAG, "loginStatus: myResponse: onClick: 门锁编号：" + lock.getLockId() + " 移康锁");
                                        // The "ring_call" preference is set to true before the
                                        // Brivaro screen opens.
                                        new BrivaroPreference(mcontext).putBoolean("ring_call", true);
                                        // On the length-based routes, only this one sets
                                        // firstGetData; the UseOldAppActivity route does not.
                                        MainLockListFragment.firstGetData = 2;
                                        // The extra keys and values here are the same as in the
                                        // no-dash route that starts
                                        // LookBrivaroVideoDetailActivity, so a change to one list
                                        // should be made in the other too.
                                        Intent intent = new Intent(mcontext, LookBrivaroVideoDetailActivity.class);
                                        intent.putExtra("from", "MainLockListActivity");
                                        intent.putExtra("lockId", lock.getLockId());
                                        intent.putExtra("authId", lock.getAuthId());
                                        intent.putExtra("role", lock.getRole());
                                        intent.putExtra("lockName", lock.getLockName());
                                        intent.putExtra("videoId", lock.getVideoId());
                                        intent.putExtra("onlineStatus", lock.getOnlineState());//猫眼在线状态
                                        intent.putExtra("videoBattery", lock.getVideoBattery());
                                        intent.putExtra("wifiRssi", lock.getWifiRssi());
                                        intent.putExtra("lock", lock);

                                        // A stat of exactly 1 sends isWakeUp false. Any other
                                        // value, for example 0 or 2, sends true. The raw stat
                                        // value also goes along as devStat.
                                        int getStat = lock.getStat();
                                        intent.putExtra("devStat",getStat);//猫眼待机/唤醒状态
                                        if(getStat == 1){
                                            intent.putExtra("isWakeUp", false);//猫眼是待机状态，进行唤醒
                                        }else{
                                            intent.putExtra("isWakeUp", true);//猫眼是唤醒状态
                                        }

                                        intent.putExtra("inComingFlag", false);//从列表点击进入,不是从消息推送进来
                                        //设置op_type
                                        intent.putExtra("op_type", 0);
                                        // devType comes from the buddy info's getRole(). Without
                                        // buddy info, bid is "" and devType is 1008, and
                                        // "buddyInfo" is still put with a null value so the key is
                                        // always present.
                                        if (lock.getTabBuddyInfo() != null) {
                                            Log.d(TAG, "onClick: 猫眼型号：" + lock.getTabBuddyInfo().getRole());
                                            intent.putExtra("bid", lock.getTabBuddyInfo().getBid());
                                            intent.putExtra("devType", lock.getTabBuddyInfo().getRole());
                                            intent.putExtra("buddyInfo", lock.getTabBuddyInfo());
                                        } else {
                                            //无猫眼信息时默认设置devType:1008
                                            intent.putExtra("bid", "");
                                            intent.putExtra("devType", 1008);
                                            intent.putExtra("buddyInfo", lock.getTabBuddyInfo());
                                        }
                                        mcontext.startActivity(intent);
                                    }
                                } else {
                                    // Dashed video models with no video id: a model containing
                                    // BLE_TW_W80 opens LockManager270Activity with the base
                                    // extras. Any other model shows a toast and opens nothing.
                                    if (lock.getProductModel().toUpperCase().contains(MyApplication.BLE_TW_W80)) {
                                        MainLockListFragment.firstGetData = 2;
                                        Intent intent = new Intent(mcontext, LockManager270Activity.class);
                                        intent.putExtra("lockId", lock.getLockId());
                                        intent.putExtra("authId", lock.getAuthId());
                                        intent.putExtra("role", lock.getRole());
                                        intent.putExtra("lock", lock);
                                        mcontext.startActivity(intent);
                                    } else {//视频id 为空1
                                        Log.d(TAG, "loginStatus: myResponse: onClick: 视频id 为空1: 门锁编号：" + lock.getLockId() + " 默认控慧锁");
                                        MainLockListFragment.firstGetData = 2;
                                        // Shows "信息不存在" ("information does not exist") through the
                                        // shared toast; firstGetData is still set on this path
                                        // even though no screen opens.
                                        showToast("信息不存在");
                                    }
                                }
                            } else if (lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockType) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeKG) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeLG) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeYG) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDN) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeD) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeW) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDW2) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDW) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeE) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTE) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTZ) ||
                                    lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTW)) {
                                // Single-BLE group for dashed models. The chain above is checked
                                // first, so a model that matches both goes the video route.
                                MainLockListFragment.firstGetData = 2;
                                Intent intent;
                                // Within the single-BLE group, a model containing BLE_KE_NC192
                                // opens LockManagerMtsActivity and every other model opens
                                // LockManager270Activity. Both get the same base extras.
                                if (lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_NC192)) {
                                    intent = new Intent(mcontext, LockManagerMtsActivity.class);
                                } else {
                                    intent = new Intent(mcontext, LockManager270Activity.class);
                                }
                                intent.putExtra("lockId", lock.getLockId());
                                intent.putExtra("authId", lock.getAuthId());
                                intent.putExtra("role", lock.getRole());
                                intent.putExtra("lock", lock);
                                mcontext.startActivity(intent);
                            } else {
                                // Dashed models that match neither group open the generic
                                // LockManagerActivity.
                                MainLockListFragment.firstGetData = 2;
                                Intent intent = new Intent(mcontext, LockManagerActivity.class);
                                intent.putExtra("lockId", lock.getLockId());
                                intent.putExtra("authId", lock.getAuthId());
                                intent.putExtra("role", lock.getRole());
                                intent.putExtra("lock", lock);
                                mcontext.startActivity(intent);
                            }
                        }
                    } else if (lock.getProductModel().toUpperCase().equals("W70") ||
                            lock.getProductModel().toUpperCase().equals("W80") ||
                            lock.getProductModel().toUpperCase().contains("D7-WNAY") ||
                            lock.getProductModel().toUpperCase().equals("D8") ||
                            lock.getProductModel().toUpperCase().equals("K8") ||
                            lock.getProductModel().toUpperCase().equals("D8M") ||
                            lock.getProductModel().toUpperCase().equals("P8") ||
                            lock.getProductModel().toUpperCase().contains("-YW-V2") ||
                            lock.getProductModel().toUpperCase().contains("-YW-V0")) {
                        // Models without a dash: whole-model equality after upper-casing, so "w80"
                        // matches "W80" but "W80M" matches nothing here.
                        Log.d(TAG, "onClick: 不包含 - 的视频锁");
                        // Same length rule as the dashed route: a 13-character id opens
                        // UseOldAppActivity, and an id of exactly 12 characters opens
                        // LookBrivaroVideoDetailActivity.
                        if (!TextUtils.isEmpty(lock.getVideoId())) {
                            if (lock.getVideoId().length() > 12) {
                                Intent intent = new Intent(mcontext, UseOldAppActivity.class);
                                mcontext.startActivity(intent);
                            } else {
                                // Sets the same "ring_call" preference and the same firstGetData
                                // value as the dashed route before the video detail screen starts.
                                new BrivaroPreference(mcontext).putBoolean("ring_call", true);
                                MainLockListFragment.firstGetData = 2;
                                // Built with the same extras as the dashed route, including the
                                // stat-to-isWakeUp mapping and the default devType of 1008 when
                                // there is no buddy info.
                                Intent intent = new Intent(mcontext, LookBrivaroVideoDetailActivity.class);
                                intent.putExtra("from", "MainLockListActivity");
                                intent.putExtra("lockId", lock.getLockId());
                                intent.putExtra("authId", lock.getAuthId());
                                intent.putExtra("role", lock.getRole());
                                intent.putExtra("lockName", lock.getLockName());
                                intent.putExtra("videoId", lock.getVideoId());
                                intent.putExtra("onlineStatus", lock.getOnlineState());//猫眼在线状态
                                intent.putExtra("videoBattery", lock.getVideoBattery());
                                intent.putExtra("wifiRssi", lock.getWifiRssi());
                                intent.putExtra("lock", lock);

                                int getStat = lock.getStat();
                                intent.putExtra("devStat",getStat);//猫眼待机/唤醒状态
                                if(getStat == 1){
                                    intent.putExtra("isWakeUp", false);//猫眼是待机状态，进行唤醒
                                }else{
                                    intent.putExtra("isWakeUp", true);//猫眼是唤醒状态
                                }

                                intent.putExtra("inComingFlag", false);//从列表点击进入,不是从消息推送进来
                                //设置op_type
                                intent.putExtra("op_type", 0);
                                if (lock.getTabBuddyInfo() != null) {
                                    Log.d(TAG, "onClick: 猫眼型号：" + lock.getTabBuddyInfo().getRole());
                                    intent.putExtra("bid", lock.getTabBuddyInfo().getBid());
                                    intent.putExtra("devType", lock.getTabBuddyInfo().getRole());
                                    intent.putExtra("buddyInfo", lock.getTabBuddyInfo());
                                } else {
                                    //无猫眼信息时默认设置devType:1008
                                    intent.putExtra("bid", "");
                                    intent.putExtra("devType", 1008);
                                    intent.putExtra("buddyInfo", lock.getTabBuddyInfo());
                                }
                                mcontext.startActivity(intent);
                            }
                        } else {
                            // The model can only be one of the whole-model matches above, so this
                            // contains("W80") test sends exactly "W80" to LockManager270Activity
                            // and gives every other video model the toast.
                            if (lock.getProductModel().toUpperCase().contains("W80")) {
                                MainLockListFragment.firstGetData = 2;
                                Intent intent = new Intent(mcontext, LockManager270Activity.class);
                                intent.putExtra("lockId", lock.getLockId());
                                intent.putExtra("authId", lock.getAuthId());
                                intent.putExtra("role", lock.getRole());
                                intent.putExtra("lock", lock);
                                mcontext.startActivity(intent);
                            } else {//视频id 为空2
                                Log.d(TAG, "onClick: 视频id 为空2");
                                MainLockListFragment.firstGetData = 2;
                                showToast("信息不存在");
                            }
                        }
                    } else if (lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockType) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeKG) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeLG) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeYG) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDN) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeD) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeW) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDW2) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeDW) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeE) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTE) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTZ) ||
                            lock.getProductModel().toUpperCase().contains(MyApplication.SingleBleLockTypeTW)) {
                        // Single-BLE group for models without a dash, checked with contains() on
                        // the whole upper-cased model, with the same NC192 split between the two
                        // management screens.
                        MainLockListFragment.firstGetData = 2;
                        Intent intent;
                        if (lock.getProductModel().toUpperCase().contains(MyApplication.BLE_KE_NC192)) {
                            intent = new Intent(mcontext, LockManagerMtsActivity.class);
                        } else {
                            intent = new Intent(mcontext, LockManager270Activity.class);
                        }
                        intent.putExtra("lockId", lock.getLockId());
                        intent.putExtra("authId", lock.getAuthId());
                        intent.putExtra("role", lock.getRole());
                        intent.putExtra("lock", lock);
                        mcontext.startActivity(intent);
                    } else {
                        // Fallback for any model without a dash that matched nothing above.
                        MainLockListFragment.firstGetData = 2;
                        Intent intent = new Intent(mcontext, LockManagerActivity.class);
                        intent.putExtra("lockId", lock.getLockId());
                        intent.putExtra("authId", lock.getAuthId());
                        intent.putExtra("role", lock.getRole());
                        intent.putExtra("lock", lock);
                        mcontext.startActivity(intent);
                    }

                }catch (Exception e){
                    // Only the message is logged; the stack trace is dropped and the user sees
                    // nothing.
                    Log.e(TAG, "myResponse: xiongmai: onClick: 门锁列表点击异常：" +  e.getMessage());
                }

            }
        });

        ((ViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the layout position when the click happens rather than the bind-time
                // position, so the index stays current after rows move. During pending adapter
                // updates it can differ from the adapter position.
                int pos = ((ViewHolder) holder).getLayoutPosition();
                View v1 = ((ViewHolder) holder).itemView;
                // A null listener makes whole-row clicks do nothing.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v1, pos);
            }
        });

        ((ViewHolder)holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is
                // being removed, and that value is passed on to the listener unchanged.
                int pos=((ViewHolder)holder).getAdapterPosition();
                View v1 = ((ViewHolder) holder).itemView;
                if(itemLongClickListener!=null){
                    itemLongClickListener.onItemLongClick(v1,pos);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // normal click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        return mlist == null ? 0 : mlist.size();
    }

   /**
    * Public, so callers may assign it directly or through setOnItemClickListener. It is read at
    * click time, so a later assignment affects rows that are already bound.
    */
   public onItemClickListener itemClickListener;
    public onItemLongClickListener itemLongClickListener;

    /**
     * Receives the row view and its layout position.
     */
    public interface onItemClickListener {
        public void onItemClick(View view, int pos);
    }

    /**
     * Receives the row view and its adapter position, which may be -1.
     */
    public interface onItemLongClickListener {
        public void onItemLongClick(View view, int pos);
    }

    /**
     * Passing null turns off whole-row click callbacks.
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Passing null turns off the long-press callback, but long presses are still consumed.
     */
    public void setOnItemLongClickListener(onItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Looks up each child view once per holder so binding avoids repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llLock;
        ImageView ivCommonUsed,ivLockPic,ivDeviceImg;
        TextView tvUserName, tvUserRole, tvLockBattery,tvCatEyeState, tvMyShareDevice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llLock = itemView.findViewById(R.id.ll_main_lock_list);
            ivDeviceImg = itemView.findViewById(R.id.iv_device_img);
            tvUserName = itemView.findViewById(R.id.tv_lock_user_name);
            ivCommonUsed = itemView.findViewById(R.id.iv_commonly_used);
            tvUserRole = itemView.findViewById(R.id.tv_lock_user_role);
            ivLockPic = itemView.findViewById(R.id.iv_battery_pic);
            tvLockBattery = itemView.findViewById(R.id.tv_lock_battery);
            tvCatEyeState = itemView.findViewById(R.id.tv_cat_eye_online_state);
            tvMyShareDevice = itemView.findViewById(R.id.tv_my_share_device);
        }
    }

    /**
     * Exact, case-sensitive match on the whole string, so callers upper-case first. A null product
     * would throw in the switch, but every caller passes a non-null value. For example "Q95-TW"
     * gets ic_lock_q91, while "Q95" and "Q95-TZ" get ic_lock_q91_no_cat.
     */
    private void showLockImg(ImageView ivLockPic, String product){
        switch (product){
            case "Y300":
                ivLockPic.setImageResource(R.mipmap.ic_lock_y300);
                break;
            case "W80":
            case "W80M":
                ivLockPic.setImageResource(R.mipmap.ic_lock_w80);
                break;
            case "W80-TW":
                ivLockPic.setImageResource(R.mipmap.ic_lock_ty_w80);
                break;
            case "D77-WNAY":
            case "D7-WNAY":
                ivLockPic.setImageResource(R.mipmap.ic_lock_d7);
                break;
            case "D70M":
                ivLockPic.setImageResource(R.mipmap.ic_lock_d70m);
                break;
            case "K1201":
                ivLockPic.setImageResource(R.mipmap.ic_lock_k1201);
                break;
            case "K2701":
                ivLockPic.setImageResource(R.mipmap.k2701_ke);
                break;
            case "Q7":
            case "Q8":
            case "Q9":
            case "Q71":
            case "Q72":
            case "Q7M":
            case "Q8M":
            case "Q71-TW":
            case "Q90":
            case "Q91":
            case "Q92":
            case "Q92-TW":
            case "Q91M":
            case "Q9M":
                ivLockPic.setImageResource(R.mipmap.ic_lock_q91);
                break;
            case "Q95":
            case "Q95S":
            case "Q95-TZ":
            case "Q9F":
            case "Q9S":
            case "Q91F":
            case "Q91S":
            case "Q8F":
            case "Q8S":
                ivLockPic.setImageResource(R.mipmap.ic_lock_q91_no_cat);
                break;
            // Kept apart from the Q95 labels above because it uses the picture with the cat-eye,
            // not the no-cat one.
            case "Q95-TW":
                ivLockPic.setImageResource(R.mipmap.ic_lock_q91);
                break;
            case "D8M":
            case "D8":
                ivLockPic.setImageResource(R.mipmap.ic_lock_d8);
                break;
            case "W70":
                ivLockPic.setImageResource(R.mipmap.ic_lock_w70);
                break;
            case "W90":
            case "W90PRO":
                ivLockPic.setImageResource(R.mipmap.ic_lock_w90);
                break;
            case "D9":
                ivLockPic.setImageResource(R.mipmap.ic_lock_d9);
                break;
            case "Q93-KE-": //Q9 0402
                ivLockPic.setImageResource(R.mipmap.ic_lock_q9_0402);
                break;
            case "P9M":
            case "P9":
                ivLockPic.setImageResource(R.mipmap.ic_lock_p9);
                break;
            case "P8M":
                ivLockPic.setImageResource(R.mipmap.ic_lock_p8m);
                break;
            case "P9F":
                ivLockPic.setImageResource(R.mipmap.ic_lock_p9f);
                break;
            case "NC192":
                ivLockPic.setImageResource(R.mipmap.ic_lock_mts);
                break;
            case "D220-LG":
                ivLockPic.setImageResource(R.mipmap.ic_lock_d220_lg);
                break;
            // Any unlisted name, including prefixes such as "ABC" from the fallback above, shows
            // ic_lock_d217.
            default:
                ivLockPic.setImageResource(R.mipmap.ic_lock_d217);
                break;
        }
    }

    /**
     * Builds a centred short toast from the rounded-corner layout and puts content in its message
     * view. Any exception is printed and swallowed, so a failed toast never interrupts the click
     * handling that called it.
     */
    private void showToast(String content){
        try{
            // Makes sure result is not null before cancel() below runs on the first call.
            if (result == null) {
                result = new Toast(mcontext);
            }
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_circle_corner_toast, null);
            TextView message = (TextView) layout.findViewById(R.id.message);
            message.setText(content);
            // Cancels the previous toast before the new one is shown, so quick repeated taps
            // replace the message instead of queueing several.
            result.cancel();
            result = new Toast(mcontext);
            result.setView(layout);
            // CENTER_VERTICAL with zero offsets places the toast in the vertical middle of the
            // screen.
            result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            result.setDuration(Toast.LENGTH_SHORT);
            result.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
