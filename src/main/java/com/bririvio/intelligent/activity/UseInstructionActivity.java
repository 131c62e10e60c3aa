/*
 * Shows a help screen of app topics as a list whose entries expand and collapse. initData builds
 * one UseInstructionInfo per topic from two parallel string arrays, all collapsed, and hands them
 * to the inner UseAdapter. Tapping a row flips that item's shown flag, swaps the arrow icon,
 * toggles the body text and asks the adapter to redraw. The expanded state lives in the shared
 * usesList items rather than in the recycled row views, so it survives scrolling.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.UseInstructionInfo;

import java.util.ArrayList;
import java.util.List;

public class UseInstructionActivity extends BaseActivity {
    private static final String TAG = UseInstructionActivity.class.getName();
    private ListView lvUse;
    private UseAdapter adapter;
    /**
     * Topic titles; initData pairs index i here with index i of instructions, so both arrays must
     * keep the same order, and instructions must be at least as long (both hold eleven entries).
     */
    private String[] names = {"登录与注册", "绑定门锁", "门锁列表", "门锁管理", "蓝牙开锁", "查看记录", "成员管理", "临时密码", "远程开锁", "校准时间", "固件升级"};
    private String[] instructions = {"用户首次登录，首先用手机号码注册账号，注册完毕后即可用手机号登录App；忘记密码的用户可通过手机验证码来重置密码。",
    "初次使用门锁，首先添加新的门锁，扫码或手动输入门锁编号后即可完成绑定，绑定后默认为该锁的管理员，拥有门锁管理权限。",
    "显示所有可使用的门锁，可通过搜索关键字进行查找，并且您可对常用的门锁设置常用，设置成功后该门锁置顶显示。",
    "可查看锁的详情，包括蓝牙连接电池剩余电量，使用者身份，可使用期限等，并且显示了对该锁可操作的功能按钮。",
    "在【门锁管理】页面，设有手机一键开锁功能，使用时请确认手机与门锁的距离在2米以内，并保持手机蓝牙为开启状态。",
    "每次开锁后系统会自动生成开门记录，可通过【门锁管理】→【事件记录】查看。若有电量不足等异常情况也会记录提示。",
    "通过【分享权限】→【成员管理】可以给家人或朋友分享门锁权限，输入成员信息，有效期限，权限设置即可添加。",
    "通过【门锁管理】→【分享权限】→【临时密码】可以给临时用户如保姆或租客等提供短时效的一次性密码。",
    "如出门在外临时有人来访，可通过手机远程开锁【门锁管理】→【门锁设置】→【远程开锁】点击开锁，来访者在门锁键盘上点击”1301#“即开。",
    "如设备时间与当前时间发生误差，将会影响门锁时效密码的正常使用。校准时请确认手机与门锁的距离在2米以内，并保持手机蓝牙为开启状态点击校准。",
    "门锁硬件版本有更新，固件升级一栏会出现红点提示升级。升级时请确认手机与门锁的距离在2米以内，并保持手机蓝牙为开启状态点击升级。"};
    /**
     * The same list object is handed to UseAdapter, so the click handler and the adapter read and
     * change the same items.
     */
    private List<UseInstructionInfo> usesList = new ArrayList<UseInstructionInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_instruction);
        initView(this, "使用说明");
        // Order matters: init looks up lvUse, and initData would hit a null ListView if it ran
        // first.
        init();
        initData();
    }

    /**
     * Builds the topic items from the two arrays and attaches the adapter; it runs once, so
     * calling it again would append a second copy of every topic.
     */
    private void initData() {
        for(int i=0;i<names.length;i++){
            UseInstructionInfo useInstructionInfo = new UseInstructionInfo();
            useInstructionInfo.setName(names[i]);
            useInstructionInfo.setInstruction(instructions[i]);
            // Every topic starts collapsed, showing only its title and the hide icon.
            useInstructionInfo.setShow(false);
            usesList.add(useInstructionInfo);
        }
        adapter = new UseAdapter(this, usesList);
        lvUse.setAdapter(adapter);
    }

    private void init() {
        lvUse = (ListView) findViewById(R.id.lv_use_instruction);
    }

    /**
     * Binds UseInstructionInfo items to rows; what each row shows comes only from the item's shown
     * flag, never from leftover state in a recycled view.
     */
    private class UseAdapter extends BaseAdapter {

        class ViewHolder{
            LinearLayout llUseInstruction;
            ImageView ivUseInstruction;
            TextView tvUserName;
            TextView tvUserInstruction;
        }
        private LayoutInflater inflater;
        private List<UseInstructionInfo> uses;
        public UseAdapter(Context context, List<UseInstructionInfo> uses) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.uses = uses;
        }

        @Override
        public int getCount() {
            // A null list yields an empty ListView instead of a crash.
            return uses == null ? 0 : uses.size();
        }

        @Override
        public Object getItem(int position) {
            return uses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, which is enough because items are never reordered or
            // removed here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A fresh row is inflated and its child views are cached in a ViewHolder tag; recycled
            // rows reuse the cached views and skip the lookups.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_use_instruction, parent, false);
                viewHolder.llUseInstruction = (LinearLayout) convertView.findViewById(R.id.ll_use_instruction);
                viewHolder.ivUseInstruction = (ImageView) convertView.findViewById(R.id.iv_use_instruction);
                viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_use_name);
                viewHolder.tvUserInstruction = (TextView) convertView.findViewById(R.id.tv_use_instruction);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final UseInstructionInfo use = uses.get(position);
            viewHolder.tvUserName.setText(use.getName());
            viewHolder.tvUserInstruction.setText(use.getInstruction());
            // Every bind sets both the icon and the visibility, so a recycled row that was
            // expanded for another topic is reset correctly.
            if (use.isShow()){
                viewHolder.ivUseInstruction.setImageResource(R.mipmap.ic_use_show);
                viewHolder.tvUserInstruction.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ivUseInstruction.setImageResource(R.mipmap.ic_use_hide);
                viewHolder.tvUserInstruction.setVisibility(View.GONE);
            }

            viewHolder.llUseInstruction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // use and usesList.get(position) are the same object, because the adapter was
                    // built with usesList itself.
                    if (!use.isShow()) {
                        usesList.get(position).setShow(true);
                        viewHolder.ivUseInstruction.setImageResource(R.mipmap.ic_use_show);
                        viewHolder.tvUserInstruction.setVisibility(View.VISIBLE);
                    } else {
                        usesList.get(position).setShow(false);
                        viewHolder.ivUseInstruction.setImageResource(R.mipmap.ic_use_hide);
                        viewHolder.tvUserInstruction.setVisibility(View.GONE);
                    }
                    // Redrawing rebinds all visible rows from their flags, so the change also
                    // holds once this row view is recycled.
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

}
