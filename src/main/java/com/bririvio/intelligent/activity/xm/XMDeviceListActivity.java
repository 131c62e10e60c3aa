/*
 * Shows the devices held by XMAccountManager in a ListView, each row giving the device id and a
 * state label, and lets the user open a device's monitor screen or delete it. onCreate builds the
 * adapter over the shared xmDevices list before loading ids, so later changes to that list only
 * need notifyDataSetChanged. Loading fills the list from DevDataCenter, then asks the server for
 * all device states. When that finishes, the list is rebuilt from the same ids so rows show the
 * new states. Deleting goes through a confirm dialog and the account manager, and on success the
 * device is removed from the list.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class XMDeviceListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = XMDeviceListActivity.class.getName();
    /**
     * Labels indexed by the state code from XMDevInfo.getDevState: code 0 is the offline label and
     * 5 is the sleep label that cannot be woken; the array covers codes 0 through 6.
     */
    public static final String[] DEV_STATE = {FunSDK.TS("离线"), FunSDK.TS("在线"),
            FunSDK.TS("休眠"), FunSDK.TS("唤醒中"), FunSDK.TS("已经唤醒"),
            FunSDK.TS("休眠不可唤醒"), FunSDK.TS("准备休眠中")};

    private ListView xrvXmDev;
    private DeviceAdapter adapter;

    /**
     * DeviceAdapter keeps this same list object, so adding, clearing or removing here changes what
     * the ListView shows once notifyDataSetChanged is called.
     */
    private ArrayList<XMDevInfo> xmDevices = new ArrayList<>();

    private DiagAlertDialog dialogTip;
    private MyDialogNew dialogTipDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_device_list);
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        initView(this, "雄迈设备列表");

        // init must run before getXMDevList so the adapter already exists when the list is filled;
        // otherwise the adapter null checks would skip the refresh.
        init();
        getXMDevList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds one XMDevInfo per id the account manager holds, in its order, without clearing first,
     * which works because it is called once on an empty list. With null or zero ids it only logs
     * and the list stays empty.
     */
    private void getXMDevList(){
        List<String> devList = XMAccountManager.getInstance().getDevList();
        if (devList != null && devList.size() > 0 ) {
            Log.d(TAG, "getXMDevList: xiongmai: 雄迈设备列表：" +devList.size());
            for (String devId : devList) {
                XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                xmDevices.add(xmDevInfo);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // Rows first show whatever state DevDataCenter already holds; the server refresh
            // started here replaces them when it completes.
            updateDevState();
        }else{
            Log.d(TAG, "getXMDevList: xiongmai: 雄迈设备列表：devList == null or devList.size() = 0");
        }
    }

    //获取设备在线状态
    private void updateDevState(){
        // The full id list is fetched again from the account manager rather than derived from
        // xmDevices, and redrawing is left to onUpdateCompleted.
        XMAccountManager.getInstance().updateAllDevStateFromServer(XMAccountManager.getInstance().getDevList()
                , new BaseAccountManager.OnDevStateListener(){
                    @Override
                    public void onUpdateDevState(String devId) {
                        DevDataCenter.getInstance().getDevInfo(devId).getDevState();
                    }
                    @Override
                    public void onUpdateCompleted() {
                        Log.d(TAG, "xiongmai: onUpdateCompleted: 更新设备状态完成");
                        List<String> devList = XMAccountManager.getInstance().getDevList();
                        if (devList != null && devList.size() > 0 ) {
                            Log.d(TAG, "xiongmai: onUpdateCompleted: 雄迈设备列表：" + devList.size());
                            if (xmDevices != null && xmDevices.size() > 0 ) {
                                xmDevices.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                            for (String devId : devList) {
                                XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                                xmDevices.add(xmDevInfo);
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }else{
                            Log.d(TAG, "getXMDevList: xiongmai: 雄迈设备列表：devList == null or devList.size() = 0");
                        }
                    }
                });
    }

    private void init(){
        xrvXmDev = (ListView) findViewById(R.id.lv_xm_device_list);
        adapter = new XMDeviceListActivity.DeviceAdapter(this, xmDevices);
        xrvXmDev.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * The dialog is created once and reused. Its title, buttons and both listeners are set again
     * on each call, so OK deletes the devId passed this time and not one captured by an earlier
     * call.
     */
    private void showDeleteDevTip(String content, final String devId) {
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false, true);
        }
        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(content);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the request starts, so the dialog is closed whatever the server
                // replies.
                dialogTipDelete.dismiss();
                XMAccountManager.getInstance().deleteDev(devId, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int requestCode) {
                        Log.d(TAG, "onSuccess: xiongmai: 删除设备成功");
                        // Removes the entry whose getDevId equals devId from the shared list,
                        // comparing ids with equals.
                        if (xmDevices != null && xmDevices.size() > 0 ) {
                            for (int i = 0; i < xmDevices.size(); i++) {
                                if(xmDevices.get(i).getDevId().equals(devId)) {
                                    xmDevices.remove(i);
                                }
                            }
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int requestCode, int errorCode) {
                        Log.d(TAG, "onSuccess: xiongmai: 删除设备失败"+errorCode);
                        showToast("删除设备失败"+errorCode);
                    }

                    @Override
                    public void onFunSDKResult(Message msg, MsgContent ex) {

                    }
                });
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShow guards against dismissing a dialog that is already closed.
                if (dialogTipDelete.isShow())
                    dialogTipDelete.dismiss();
            }
        });
        dialogTipDelete.show();
    }

    /**
     * Builds a new DiagAlertDialog on each call; confirming it dismisses the dialog and then runs
     * tokenFail.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * Clears the stored lock scan id, opens FirstActivity and finishes this screen, so pressing
     * back does not return to the list.
     */
    private void tokenFail() {
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Adapter over the list passed in, which here is the activity's xmDevices object itself, so it
     * never holds its own copy.
     */
    private class DeviceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<XMDevInfo> devList;

        public DeviceAdapter(Context context, List<XMDevInfo> infoMessages) {
            inflater = LayoutInflater.from(context);
            devList = infoMessages;
        }

        public int getCount() {
            // A null list counts as zero rows.
            return devList == null ? 0 : devList.size();
        }

        public Object getItem(int i) {
            return devList.get(i);
        }

        public long getItemId(int i) {
            // The position doubles as the id, so ids shift for later rows when one is removed.
            return i;
        }

        public View getView(final int i, View convertView, final ViewGroup parent) {
            final View view;
            final ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in their tag to skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_xm_device, parent, false);
                holder.rl_xm_device_list = (RelativeLayout) view.findViewById(R.id.rl_xm_device_list);
                holder.tv_xm_device_name = (TextView) view.findViewById(R.id.tv_xm_device_name);
                holder.tv_xm_device_state = (TextView) view.findViewById(R.id.tv_xm_device_state);
                holder.tv_xm_device_delete = (TextView) view.findViewById(R.id.tv_xm_device_delete);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Held in a final local so the listeners below act on this row's device even after the
            // view is recycled. Both listeners are set again on every bind, replacing the ones
            // from the device previously shown in this view.
            final XMDevInfo xmDevInfo = devList.get(i);
            holder.tv_xm_device_name.setText(xmDevInfo.getDevId());
            // The state code selects the label by index; for example, code 2 shows the third entry
            // of DEV_STATE.
            holder.tv_xm_device_state.setText(DEV_STATE[xmDevInfo.getDevState()]);

            holder.rl_xm_device_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is read when the row is tapped, not when it was bound, so the
                    // check uses the value this XMDevInfo holds at that moment. Code 0 gives an
                    // offline toast, 5 gives a deep-sleep toast, and any other code opens the
                    // monitor.
                    if (xmDevInfo.getDevState() != 0) {
                        if(xmDevInfo.getDevState() == 5) {
                            showToast("设备深度睡眠，无法唤醒");
                        }else {
                            MyProgressDialog.showProgressDialog(XMDeviceListActivity.this, "获取通道数据中...");
                            // The progress dialog is dismissed before opening the monitor, for
                            // every device type: the monitor logs in low-power and other devices.
                            MyProgressDialog.dismissProgressDialog(XMDeviceListActivity.this);
                            // The monitor receives the device id and a from extra naming this
                            // screen.
                            Intent intent = new Intent(XMDeviceListActivity.this, XMDevMonitorActivity.class);
                            intent.putExtra("devId", xmDevInfo.getDevId());
                            intent.putExtra("from", "XMDeviceListActivity");
                            startActivity(intent);
                        }
                    }else {
                        showToast("设备离线");
                    }
                }
            });

            holder.tv_xm_device_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the id is passed on, and the confirm dialog later uses it to find the
                    // row to remove.
                    showDeleteDevTip("确定删除设备？", xmDevInfo.getDevId());
                }
            });
            return view;
        }

        /**
         * Caches the four row views found when a row is inflated, so recycled rows skip the
         * lookup.
         */
        class ViewHolder {
            RelativeLayout rl_xm_device_list;
            TextView tv_xm_device_name;
            TextView tv_xm_device_state;
            TextView tv_xm_device_delete;
        }
    }

}
