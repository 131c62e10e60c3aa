/*
 * Shows a help screen for receiving push messages: a fixed introduction, a list of per-brand phone
 * instructions for enabling notifications and auto-start, and two buttons. onCreate sets the
 * layout and title, fills the helps list in initData and binds it to the list view through the
 * inner PushHelpAdapter in init. It then asks NotificationManagerCompat whether notifications are
 * enabled, and when they are not, a dialog offers to open the app's system details page. The first
 * button opens that same details page through startSetting, and the second hands off to
 * MobileInfoUtils.jumpStartInterface. initData runs before init so the list holds its entries when
 * the adapter is attached.
 */
package com.bririvio.intelligent.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.PushHelpInfo;
import com.bririvio.intelligent.utils.MobileInfoUtils;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置页面  用帮助说明的形式来设置
 */
public class PushHelpActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = PushHelpActivity.class.getName();
    Button btnPermissionSet;
    Button btnSystemSet;
    PushHelpAdapter adapter;
    private TextView tvPushHelp;
    private MyListView lvPushHelp;
    private MyDialogNew dialogOpenNotice;
    private ArrayList<PushHelpInfo> helps = new ArrayList<>();
    //通知是否打开
    boolean isEnabled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_help);
        initView(this,"推送帮助");
        initData();
        init();
        //是否打开通知
        isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        Log.d(TAG, "iot: 通知是否打开: " + isEnabled);
        // The check runs once in onCreate, so turning notifications on in settings and coming back
        // does not run it again.
        if(!isEnabled) {
            showOpenNoticeDialog("请在手机设置中打开APP通知开关");
        }

    }

    //弹窗打开通知开关
    private void showOpenNoticeDialog(String notie) {
        // The dialog is created once and reused; each call resets its title, message, buttons and
        // listeners before showing it.
        if (dialogOpenNotice == null) {
            dialogOpenNotice = new MyDialogNew(this
                    , false, true);
        }
        dialogOpenNotice.setTitle(R.string.tip_text);
        dialogOpenNotice.setMessage(notie);
        dialogOpenNotice.setCancelButton(R.string.cancel);
        dialogOpenNotice.setSubmitButton(R.string.ok);
        // OK dismisses first and then leaves for the app's settings page through startSetting;
        // Cancel only dismisses.
        dialogOpenNotice.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOpenNotice.dismiss();
                startSetting();
            }
        });
        dialogOpenNotice.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOpenNotice.dismiss();
            }
        });
        dialogOpenNotice.show();
    }

    //初始化数据
    private void initData(){
        //以下内容显示顺序为 华为，小米，oppo/vivo,三星  oppo/vivo同步
        for(int i=0;i<5;i++){
            //华为
            if(i==0){
                // The loop runs i from 0 to 4, but only 0 to 3 match a branch, so the list gets
                // exactly four entries in the order built here and the pass with i == 4 adds
                // nothing.
                PushHelpInfo info = new PushHelpInfo();
                info.setPhoneBrand("华为");
                // The app's name from resources is inserted into each step, and \n puts the steps
                // on separate lines in the list row.
                String instruction = "1.进入【设置】-【应用和通知】-【应用管理】，选择"
                        +getResources().getString(R.string.app_name)+"，【通知】中勾选【允许通知】\n"
                        +"2.华为系统应用【手机管家】-【启动管理】中选中"
                        +getResources().getString(R.string.app_name)+"，勾选【允许自启动】";
                info.setInstruction(instruction);
                helps.add(info);
            }
            //小米
            else if(i==1){
                PushHelpInfo info = new PushHelpInfo();
                info.setPhoneBrand("小米");
                String instruction = "1.进入【设置】-【应用和通知】-【更多应用】，选择"
                        +getResources().getString(R.string.app_name)+"，勾选【自启动】，【通知管理】中勾选【允许通知】";
                info.setInstruction(instruction);
                helps.add(info);

            }
            //oppo/vivo 同步
            else if(i==2){
                PushHelpInfo info = new PushHelpInfo();
                info.setPhoneBrand("OPPO/VIVO");
                String instruction = "1.进入【设置】-【应用通知】-【已安装】，选择"
                        +getResources().getString(R.string.app_name)+"，【通知管理】中勾选【允许通知】\n"
                        +"2.OPPO/VIVO系统应用【手机管家】-【权限隐私】中选中"
                        +getResources().getString(R.string.app_name)+"，勾选【允许自启动】";
                info.setInstruction(instruction);
                helps.add(info);
            }
            //三星
            else if(i==3){
                PushHelpInfo info = new PushHelpInfo();
                info.setPhoneBrand("三星");
                String instruction = "1.进入【设置】-【应用程序】选择"
                        +getResources().getString(R.string.app_name)+"，【通知】中勾选【允许通知】";
                info.setInstruction(instruction);
                helps.add(info);
            }
        }

    }


    private void init(){
        tvPushHelp = findViewById(R.id.tv_push_help);
        lvPushHelp = findViewById(R.id.mlv_push_help);
        btnPermissionSet = findViewById(R.id.btn_push_help_permission_set);
        btnSystemSet = findViewById(R.id.btn_push_help_system_set);
        tvPushHelp.setText("由于安卓厂家和系统版本较多，消息推送没有统一，导致有些手机无法收到消息提醒，请参考下面具体品牌设置权限，感谢使用！");
        // The adapter keeps a reference to helps itself rather than a copy, so later changes to
        // helps appear only after the list is refreshed.
        adapter = new PushHelpAdapter(this,helps);
        lvPushHelp.setAdapter(adapter);
        btnPermissionSet.setOnClickListener(this);
        btnSystemSet.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through with no action.
        switch (v.getId()){
            case R.id.btn_push_help_permission_set:
                startSetting();
                break;
            case R.id.btn_push_help_system_set:
                MobileInfoUtils.jumpStartInterface(this);
                break;
        }

    }

    /**
     * 跳转通知设置页面 进行设置
     */
    private void startSetting() {
        // Opens the system application-details page for this package, addressed by a "package" URI
        // built from the package name; FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity
        // context, and any exception is only printed, so the tap then has no visible effect.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selfStartManagerSettingIntent(Context context){
        // Chooses an auto-start settings screen by comparing the upper-cased phone brand against
        // four names; for an empty or unmatched brand componentName stays null, so the Intent
        // carries no component.
        String brand = MyApplication.getInstance().getPhoneBrand();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = null;
        try {
            if(!TextUtils.isEmpty(brand)){
                if (brand.toUpperCase().equals("HUAWEI")) {//华为
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                } else if (brand.toUpperCase().equals("XIAOMI")) {//小米
                    componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                } else if (brand.toUpperCase().equals("VIVO")) {//vivo
                    componentName = new ComponentName("com.iqoo.secure", ".ui.phoneoptimize.AddWhiteListActivity");
                } else if (brand.toUpperCase().equals("OPPO")) {//oppo
                    componentName = new ComponentName("oppo com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                }
            }
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) { //抛出异常就直接打开设置页面
            // Any exception from the brand-specific start, for example when the named screen does
            // not exist on the device, falls back to the general settings screen.
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * List adapter over PushHelpInfo entries, where each item id is simply its position.
     */
    private class PushHelpAdapter extends BaseAdapter {

        private List<PushHelpInfo> helps;
        private LayoutInflater inflater;

        public PushHelpAdapter(Context ctx, List<PushHelpInfo> infos) {
            inflater = LayoutInflater.from(ctx);
            helps = infos;
        }

        @Override
        public int getCount() {
            // getCount tolerates a null list, but getItem and getView assume the position is
            // within range.
            return helps == null ? 0 : helps.size();
        }

        @Override
        public Object getItem(int position) {
            return helps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            // Rows are recycled: a row is inflated and its two TextViews cached in a ViewHolder
            // tag only when convertView is null, and otherwise the cached holder is reused; both
            // texts are always reset, so a recycled row never keeps its old content.
            if (convertView == null) {
                vh = new ViewHolder();
                view = inflater.inflate(R.layout.item_push_help, parent, false);
                vh.tv_push_phone_brand = (TextView) view.findViewById(R.id.tv_push_phone_brand);
                vh.tv_push_instruction = (TextView) view.findViewById(R.id.tv_push_instruction);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            PushHelpInfo help = helps.get(position);
            vh.tv_push_phone_brand.setText(help.getPhoneBrand());
            vh.tv_push_instruction.setText(help.getInstruction());

            return view;
        }

        class ViewHolder {
            TextView tv_push_phone_brand;
            TextView tv_push_instruction;
        }

    }
}
