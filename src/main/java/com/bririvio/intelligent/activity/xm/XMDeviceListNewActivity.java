/*
 * Shows the account's own camera devices and the devices other users have shared to it in one
 * list, and lets the user open, delete or refresh them. onCreate sets up the adapter, registers
 * with the share manager and calls getXMDevList. getXMDevList builds rows from the account's
 * device IDs, then requests a server state refresh and the shared-device list. Both replies arrive
 * asynchronously. The state refresh rebuilds devList and merges the shared devices back in, while
 * onShareResult parses the shared devices and merges them through dealWithShareDevList. Each row
 * is a map keyed devId, devState, devName and xmDevInfo, and DeviceAdapter reads these by key.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XMDeviceListNewActivity extends BaseActivity implements View.OnClickListener, ShareManager.OnShareManagerListener{
    private static final String TAG = XMDeviceListNewActivity.class.getName();

    /**
     * Display labels indexed by the integer device state, each passed through FunSDK.TS; getView
     * looks up DEV_STATE[devState], so a row's state must lie within 0 to 6.
     */
    public static final String[] DEV_STATE = { FunSDK.TS("离线"),
            FunSDK.TS("在线"), FunSDK.TS("休眠"), FunSDK.TS("唤醒中"),
            FunSDK.TS("已经唤醒"), FunSDK.TS("休眠不可唤醒"), FunSDK.TS("准备休眠中") };

    private ImageView ivBack;
    private TextView tvRefresh;
    private ListView xrvXmDev;
    /**
     * Rows shown by the list. getXMDevList and onUpdateCompleted replace the whole list,
     * dealWithShareDevList appends to it and a successful delete shrinks it; the adapter holds
     * whichever list was last passed to setData.
     */
    private List<HashMap<String, Object>> devList;
    private DeviceAdapter adapter;
    private MyDialogNew dialogTipDelete;
    private DiagAlertDialog dialogTip;

    /**
     * Last parsed shared-device reply, kept so onUpdateCompleted can merge the shared devices
     * again after it rebuilds devList from the account list alone.
     */
    private List<OtherShareDevUserBean> otherShareDevUserBeans;
    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_device_list);
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        // init creates the adapter that later setData calls target, so it runs before any data
        // load.
        init();

        //初始化分享管理
        shareManager = ShareManager.getInstance(this);
        shareManager.init();
        // Registering this activity is what routes the list-fetch and accept-share replies to
        // onShareResult.
        shareManager.addShareManagerListener(this);

        //获取设备列表， 并显示
        getXMDevList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * 获取设备列表， 显示设备到列表中
     */
    private void getXMDevList(){
        // A fresh list is created on every call, so earlier rows, including shared devices, are
        // dropped until a shared reply or a state refresh merges them again.
        devList = new ArrayList<HashMap<String, Object>>();
        List<String> devs = XMAccountManager.getInstance().getDevList();

        if(devs != null && devs.size() > 0){
            Log.d(TAG,"getXMDevList: xiongmai: 雄迈设备列表：" + devs.size());
            for(String devId: devs) {
                // Every ID the account manager lists is expected to have a DevDataCenter entry;
                // getDevName is called on it without a null check.
                XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("devId", devId);
                // This is the state the account manager held before the server refresh;
                // onUpdateCompleted replaces it.
                map.put("devState", XMAccountManager.getInstance().getDevState(devId));
                map.put("devName", xmDevInfo.getDevName());
                map.put("xmDevInfo", xmDevInfo);
                devList.add(map);
            }

            if(adapter != null){
                adapter.setData(devList);
            }

            // State refresh runs only when the account has at least one device. Shared devices are
            // requested in both cases.
            updateDevState();

            //请求分享设备列表
            getShareDev();
        }else{
            Log.d(TAG,"getXMDevList: xiongmai: 雄迈设备列表：devList == null or devList.size() = 0");
            getShareDev();
        }

    }

    /**
     * 获取被分享设备列表
     */
    private void getShareDev(){
        shareManager.getOtherShareDevList();
    }

    /**
     * 更新设备状态
     */
    private void updateDevState(){
        // The refresh covers only the account's own device IDs; shared devices get their own state
        // request in onShareResult.
        XMAccountManager.getInstance().updateAllDevStateFromServer(XMAccountManager.getInstance().getDevList(), new BaseAccountManager.OnDevStateListener() {
            @Override
            public void onUpdateDevState(String devId) {
                XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                xmDevInfo.getDevState();
            }

            @Override
            public void onUpdateCompleted() {
                Log.d(TAG,"xiongmai: onUpdateCompleted: 更新设备状态完成");

                // The list is read again and devList is rebuilt from scratch, so the rows carry
                // the states just fetched from the server.
                List<String> devs = XMAccountManager.getInstance().getDevList();

                if(devs != null && devs.size() > 0){
                    Log.d(TAG,"xiongmai: onUpdateCompleted: 雄迈设备列表：" + devs.size());
                    devList = new ArrayList<HashMap<String, Object>>();
                    for(String devId: devs) {
                        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("devId", devId);
                        map.put("devState", XMAccountManager.getInstance().getDevState(devId));
                        map.put("devName", xmDevInfo.getDevName());
                        map.put("xmDevInfo", xmDevInfo);
                        devList.add(map);
                    }

                    //解析分享设备
                    dealWithShareDevList();
                    Log.d(TAG,"xiongmai: onUpdateCompleted: 雄迈总共设备列表：" + devList.size());

                    if(adapter != null){
                        adapter.setData(devList);
                    }

                }else{
                    Log.d(TAG,"getXMDevList: xiongmai: 雄迈设备列表：devList == null or devList.size() = 0");
                }
            }
        });
    }

    @Override
    public void onShareResult(ShareInfo shareInfo) {
        // Replies for other operations fall through both branches and are ignored.
        if(shareInfo == null){
            Log.e(TAG,"jdoe: xiongmai: onShareResult: shareInfo is null");
            return;
        }

        if(shareInfo.getOperating() == ShareManager.OPERATING.GET_OTHER_SHARE_DEV_USER_LIST){
            if(shareInfo.getResultJson() != null) {
                Log.d(TAG,"jdoe: xiongmai: onShareResult: 查询分享设备列表回调：" + shareInfo.toString());
                // The reply JSON is parsed as an array of shared-device beans and replaces any
                // earlier list; dealWithShareDevList then registers these devices and merges them
                // into devList.
                otherShareDevUserBeans = JSON.parseArray(shareInfo.getResultJson(), OtherShareDevUserBean.class);
                dealWithShareDevList();
                // The shared IDs are gathered to request their states. Both callbacks below are
                // empty, so the rows already built keep the state read in dealWithShareDevList
                // until the next rebuild.
                List<String> otherDevList = new ArrayList<>();
                for(OtherShareDevUserBean otherShareDevUserBean: otherShareDevUserBeans){
                    otherDevList.add(otherShareDevUserBean.getDevId());
                }

                //更新设备状态
                XMAccountManager.getInstance().updateAllDevStateFromServer(otherDevList, new BaseAccountManager.OnDevStateListener() {

                    @Override
                    public void onUpdateDevState(String devId) {

                    }

                    @Override
                    public void onUpdateCompleted() {

                    }
                });
            }
        }else if(shareInfo.getOperating() == ShareManager.OPERATING.ACCPET_SHARE){
            // 接受分享回调
            if(shareInfo.isSuccess()){
                Log.d(TAG,"xiongmai: onShareResult: 接受分享成功");
            }
        }

    }

    /**
     * 解析分享设备列表
     */
    private void dealWithShareDevList(){
        // Returns until a shared-device reply has been parsed.
        if(otherShareDevUserBeans == null){
            return;
        }

        for(OtherShareDevUserBean otherShareDevUserBean: otherShareDevUserBeans) {
            XMDevInfo xmDevInfo;
            // A device not yet known to DevDataCenter is built from the share bean and registered,
            // so later getDevInfo calls by this ID find it.
            if (!DevDataCenter.getInstance().isDevExist(otherShareDevUserBean.getDevId())) {
                xmDevInfo = new XMDevInfo();
                xmDevInfo.shareDevInfoToXMDevInfo(otherShareDevUserBean);
                DevDataCenter.getInstance().addDev(xmDevInfo);
            } else {
                xmDevInfo = DevDataCenter.getInstance().getDevInfo(otherShareDevUserBean.getDevId());
            }

            // The share state from the latest reply is copied onto the stored device's share bean,
            // so a device that was already registered picks up a changed state.
            xmDevInfo.getOtherShareDevUserBean().setShareState(otherShareDevUserBean.getShareState());
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("devId", otherShareDevUserBean.getDevId());
            map.put("devState", xmDevInfo.getDevState());
            map.put("devName", otherShareDevUserBean.getDevName());
            map.put("xmDevInfo", xmDevInfo);

            // Rows are added whenever devList exists, even if it is empty. With a null list,
            // shared devices are registered but never shown.
            if (devList != null) {
                // The scan by devId keeps a shared device that is already a row from appearing
                // twice. For example, with rows [A,B] and shared devices [B,C], only C is added.
                boolean exist = false;
                for (int j = 0; j < devList.size(); j++) {
                    if (((String) devList.get(j).get("devId")).equals(otherShareDevUserBean.getDevId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    devList.add(map);
                }
            }

            // setData runs once for each shared device inside the loop, and each call notifies the
            // ListView.
            if(adapter != null){
                adapter.setData(devList);
            }
        }
        Log.d(TAG,"xiongmai: dealWithShareDevList: 分享设备解析完成");
    }

    private void init() {
        ivBack = findViewById(R.id.iv_title_bar_left);
        tvRefresh = findViewById(R.id.tv_title_bar_right);
        xrvXmDev = findViewById(R.id.lv_xm_device_list);
        // devList is still null at this point because getXMDevList runs later; getCount treats
        // null as zero rows until setData supplies a list.
        adapter = new DeviceAdapter(this, devList);
        xrvXmDev.setAdapter(adapter);

        ivBack.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // Refresh requests only the shared-device list again; the account's own rows and
                // states are not rebuilt here.
                getShareDev();
                break;
            default:
                break;
        }
    }

    /**
     * Binds each row map to the item_xm_device layout and reuses inflated rows through ViewHolder
     * tags.
     */
    private class DeviceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<HashMap<String, Object>> devListNew;

        public DeviceAdapter(Context context, List<HashMap<String, Object>> devsList) {
            inflater = LayoutInflater.from(context);
            this.devListNew = devsList;
        }

        /**
         * Stores the given list reference, so later edits to that same list show up on the next
         * notify.
         */
        public void setData(List<HashMap<String, Object>> ls) {
            this.devListNew = ls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, which covers the time before the first setData.
            return devListNew == null ? 0 : devListNew.size();
        }

        @Override
        public Object getItem(int position) {
            return devListNew.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_xm_device, parent, false);

                holder.rl_xm_device_list = convertView.findViewById(R.id.rl_xm_device_list);
                holder.tv_xm_device_name = convertView.findViewById(R.id.tv_xm_device_name);
                holder.tv_xm_device_state = convertView.findViewById(R.id.tv_xm_device_state);
                holder.tv_xm_device_delete = convertView.findViewById(R.id.tv_xm_device_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //通过viewholder绑定初始化时设置的值
            final XMDevInfo xmDevInfo = (XMDevInfo) devListNew.get(position).get("xmDevInfo");
            holder.tv_xm_device_name.setText((String) devListNew.get(position).get("devId"));
            holder.tv_xm_device_state.setText(DEV_STATE[(Integer) devListNew.get(position).get("devState")]);

            holder.rl_xm_device_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 状态 0: 离线, 5: 休眠不可唤醒
                    int state = xmDevInfo.getDevState();
                    // State 0 is offline and 5 is deep sleep. Any other state navigates to the
                    // monitor screen.
                    if (state != 0) {
                        if (xmDevInfo.getDevState() == 5) {
                            showToast("设备深度睡眠，无法唤醒");
                        } else {
                            MyProgressDialog.showProgressDialog(XMDeviceListNewActivity.this, "获取通道数据中...");
                            // The progress dialog is dismissed before navigating, for every device type.
                            MyProgressDialog.dismissProgressDialog(XMDeviceListNewActivity.this);
                            // The monitor screen receives the device ID and a from tag that names
                            // this list screen.
                            Intent intent = new Intent(XMDeviceListNewActivity.this, XMDevMonitorActivity.class);
                            intent.putExtra("devId", xmDevInfo.getDevId());
                            intent.putExtra("from","XMDeviceListActivity");
                            startActivity(intent);
                        }
                    } else {
                        showToast("设备离线");
                    }
                }
            });

            holder.tv_xm_device_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDevTip("确定删除设备？", xmDevInfo.getDevId());
                }
            });

            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_xm_device_list;
            TextView tv_xm_device_name;
            TextView tv_xm_device_state;
            TextView tv_xm_device_delete;
        }

    }

    /**
     * 删除雄迈设备提示对话框
     * @param msg
     */
    private void showDeleteDevTip(String msg, final String devId) {
        // One dialog is reused. Its title, message, buttons and handlers are set again on each
        // call, so OK deletes the device ID of the latest tap.
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false, true);
        }
        dialogTipDelete.setTitle("提示"); // 标题
        dialogTipDelete.setMessage(msg);// 消息
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogTipDelete.dismiss();
                // The server delete is asynchronous. The row is removed only in onSuccess; on
                // failure the error ID is shown and the list is left unchanged.
                XMAccountManager.getInstance().deleteDev(devId, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int msgId) {
                        Log.d(TAG,"onSuccess: xiongmai: 删除设备成功");
                        if(devList != null && devList.size() > 0){
                            // Rows are matched by devId and removed from devList in place; setData
                            // then notifies the adapter, which holds this same list.
                            for(int i = 0; i < devList.size(); i++){
                                if(devList.get(i).get("devId").equals(devId)){
                                    devList.remove(i);
                                }
                            }
                        }
                        if(adapter != null){
                            adapter.setData(devList);
                        }
                    }

                    @Override
                    public void onFailed(int msgId, int errorId) {
                        Log.d(TAG,"onSuccess: xiongmai: 删除设备失败" + errorId);
                        showToast("删除设备失败" + errorId);
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {

                    }
                });
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogTipDelete.isShow()) {
                    dialogTipDelete.dismiss();
                }

            }
        });
        dialogTipDelete.show();
    }

    /**
     * 令牌过期 提示
     */
    private void showTipTokenFail() {
        // A new alert dialog is built on every call; its OK button dismisses it and runs
        // tokenFail.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this,
                this.getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    // 登录过期
    private void tokenFail() {
        // Clears the stored scanned lock ID, returns to FirstActivity and closes this screen.
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
