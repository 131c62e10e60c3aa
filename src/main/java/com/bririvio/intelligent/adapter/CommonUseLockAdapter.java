/*
 * Lists locks so that one can be chosen as the common lock. Each row shows the lock name, whether
 * it is the chosen one, a role label and a battery icon with its percentage. onBindViewHolder
 * derives these from the LockInfo fields level, role and battery. Tapping a row's main layout
 * rewrites the level of every lock in the list and redraws, so the selection lives in the list
 * objects themselves and the caller reads it back from there. Taps and long presses on the item
 * view are also forwarded to the optional listeners.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockInfo;

import java.util.ArrayList;

public class CommonUseLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mcontext;
    /**
     * The caller's list, held by reference; the selection tap changes level on these same objects.
     */
    ArrayList<LockInfo> mlist;
    public onItemClickListener itemClickListener;//声明自定义的接口
    public onItemLongClickListener itemLongClickListener;//声明自定义的接口

    public CommonUseLockAdapter(Context context, ArrayList<LockInfo> infos) {
        this.mcontext = context;
        this.mlist = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_common_use_list, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final LockInfo lock = mlist.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvUserName.setText(lock.getLockName());
        // Only level 1 shows the selected tick; any other value shows the empty mark.
        if (lock.getLevel()==1){//已选为常用锁
            viewHolder.ivSetCommonUsed.setImageResource(R.mipmap.ic_chose_ok);
        }else{
            viewHolder.ivSetCommonUsed.setImageResource(R.mipmap.ic_chose_no);
        }
        // Role 1 is labelled administrator, and every other role value gets the ordinary-user
        // label.
        if (lock.getRole() == 1){//管理员
            viewHolder.tvUserRole.setText("管理员");
        }else{//普通用户
            viewHolder.tvUserRole.setText("普通用户");
        }
        // Battery above 70 shows the high icon, above 20 up to 70 the middle one, and 20 or below
        // the low one. For example, 70 gives middle and 20 gives low.
        if (lock.getBattery()>70){//电池图片
            viewHolder.ivLockPic.setImageResource(R.mipmap.ic_battery_high);
        }else if (lock.getBattery() <= 70 && lock.getBattery() > 20){
            viewHolder.ivLockPic.setImageResource(R.mipmap.ic_battery_middle);
        }else{
            viewHolder.ivLockPic.setImageResource(R.mipmap.ic_battery_low);
        }
        viewHolder.tvLockBattery.setText("剩余电量" + lock.getBattery() + "%");

        viewHolder.llLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped lock level 1 and every other lock level 0, matched by lockId.
                // Locks sharing that id all get level 1. The rows are then redrawn.
                for (int i=0;i< mlist.size();i++){
                    if (mlist.get(i).getLockId().equals(lock.getLockId())){
                        mlist.get(i).setLevel(1);
                    }else{
                        mlist.get(i).setLevel(0);
                    }
                }
                // notifyDataSetChanged rebinds every row, which repaints both the newly ticked
                // lock and the one that lost its tick.
                notifyDataSetChanged();
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout position is taken at tap time because the holder can be rebound to a
                // different row after this listener is attached.
                int position = holder.getLayoutPosition();//获取当前被点击条目的位置
                View view = ((ViewHolder) holder).itemView;
                if (itemClickListener !=null){//对接口进行非空判断
                    itemClickListener.onItemClick(view,position);//回调我们自定义的点击事件
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Adapter position includes pending updates and is RecyclerView.NO_POSITION (-1)
                // once the item is removed; it reaches the listener unchanged.
                int position = ((ViewHolder) holder).getAdapterPosition();//获取当前被点击条目的位置
                View  view = ((ViewHolder) holder).itemView;
                if (itemLongClickListener != null){
                    itemLongClickListener.onItemLongClick(view,position);//回调我们自己定义的长按事件
                }
                // Consuming the long press keeps the item view's click listener from firing for
                // the same touch.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return mlist == null ? 0 : mlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llLock;
        ImageView ivSetCommonUsed,ivLockPic;
        TextView tvUserName,tvUserRole,tvLockBattery;

        public ViewHolder(View itemView) {
            super(itemView);
            llLock = (LinearLayout) itemView.findViewById(R.id.ll_main_lock_list);
            ivSetCommonUsed = (ImageView) itemView.findViewById(R.id.iv_chose_common_use);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_lock_user_name);
            tvUserRole = (TextView) itemView.findViewById(R.id.tv_lock_user_role);
            ivLockPic = (ImageView) itemView.findViewById(R.id.iv_battery_pic);
            tvLockBattery = (TextView) itemView.findViewById(R.id.tv_lock_battery);
        }
    }

    /**
     * 创建自定义的点击事件的接口
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 创建自定义的长按事件的接口
     */
    public interface onItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * 让我们的点击事件和我们adapter中自定义的接口绑定起来
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }
    /**
     * 让我们的长按点击事件和我们adapter中自定义的接口绑定起来
     */
    public void setOnItemLongClickListener(onItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

}
