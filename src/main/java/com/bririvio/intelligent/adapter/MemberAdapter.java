/*
 * Binds a list of MemberInfo records into RecyclerView rows showing an avatar, a name and a mobile
 * number. A tap on a row's inner layout launches a member detail screen. The tap handler reads
 * lock and session values from static fields of MemberManagerActivity, so those fields must be set
 * before the list is tapped. The lock type decides which detail screen opens and which extras go
 * with it. Whole-row taps and long presses are passed, with the row position, to optional
 * listeners set through the two setters.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.MemberDetailActivity;
import com.bririvio.intelligent.activity.MemberManagerActivity;
import com.bririvio.intelligent.activity.member.MemberDetailTenantActivity;
import com.bririvio.intelligent.bean.MemberInfo;
import com.bririvio.intelligent.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the
     * caller notifies the adapter. getItemCount treats a null list as having no rows.
     */
    ArrayList<MemberInfo> mList;

    public MemberAdapter(Context mContext, ArrayList<MemberInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the inflater does not apply the layout_* attributes of the row
        // layout's root element.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_list,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The click handlers below capture this member object from bind time, so a row that is
        // moved without being rebound still opens the member it was bound with.
        final MemberInfo member=mList.get(position);
        String imgUrl=member.getImageUrl();
        ViewHolder viewHolder=(ViewHolder)holder;
        // The avatar goes through showHeadImage even when the URL is empty. ImageLoader then shows
        // the empty-URI placeholder, so a recycled row does not keep the previous member's
        // picture.
        showHeadImage(imgUrl,viewHolder.civMemeberHeader);
        viewHolder.tvMemberName.setText(member.getName());
        viewHolder.tvMemberRole.setText(member.getMobilephone());
        // Only taps on rlMember open the detail screen; taps elsewhere on the row reach the
        // itemView listener below.
        viewHolder.rlMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Matches when lockDetailInfo is non-null, its lock type is non-empty, and the
                // type contains any of the MyApplication lock type markers or the literal
                // "-YW-V8". contains() is a substring test, so a longer type string that holds a
                // marker also matches. A null or empty type goes to the else branch without
                // calling contains.
                if(MemberManagerActivity.lockDetailInfo!=null&& !TextUtils.isEmpty(MemberManagerActivity.lockDetailInfo.getLockType()) && (MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockType) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeKG) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeLG) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeYG) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeDN) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeE) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeTE) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeTZ) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeTW) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeW) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeDW2) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeD) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.SingleBleLockTypeDW) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2) ||
                        MemberManagerActivity.lockDetailInfo.getLockType().contains("-YW-V8"))) {
                    Log.d("MemberAdapter", "member.getRole()==" + member.getRole());
                    Log.d("MemberAdapter", "from==" + MemberManagerActivity.from);
                    // Role 3 opens MemberDetailTenantActivity; every other role opens
                    // MemberDetailActivity with the same lock extras.
                    if (member!=null&&member.getRole() == 3) {
                        intent = new Intent(mContext, MemberDetailTenantActivity.class);
                    } else {
                        intent = new Intent(mContext, MemberDetailActivity.class);
                    }
                    // These lock and session extras come from MemberManagerActivity statics and
                    // are added only in this branch. The else branch sends just the member fields
                    // below.
                    intent.putExtra("mac",MemberManagerActivity.mDeviceAddress);
                    intent.putExtra("bleKey",MemberManagerActivity.bleKey);
                    intent.putExtra("role",member.getRole());
                    intent.putExtra("lockDetail",MemberManagerActivity.lockDetailInfo);
                    intent.putExtra("devId",MemberManagerActivity.devId);
                    intent.putExtra("from",MemberManagerActivity.from);
                    intent.putExtra("fingerStatus",MemberManagerActivity.fingerStatus);
                    intent.putExtra("cardStatus",MemberManagerActivity.cardStatus);
                }else{
                    // Lock types outside the list, or no lock detail at all, open
                    // MemberDetailActivity without the lock extras.
                    intent=new Intent(mContext, MemberDetailActivity.class);
                }
                // Added in both branches. putExtra replaces any value already stored under the
                // same key, so role and from end up with the values put here.
                intent.putExtra("authId",member.getId());
                intent.putExtra("lockId",member.getLockId());
                intent.putExtra("role",member.getRole());
                intent.putExtra("name",member.getName());
                intent.putExtra("mobilePhone",member.getMobilephone());
                intent.putExtra("startTime",member.getStartTime());
                intent.putExtra("endTime",member.getEndTime());
                // Sent as a String built with String.valueOf from the static authId, whatever type
                // that field holds.
                intent.putExtra("parentId",String.valueOf(MemberManagerActivity.authId));
                intent.putExtra("from",MemberManagerActivity.from);
                intent.putExtra("bid",MemberManagerActivity.bid);
                intent.putExtra("lockType",MemberManagerActivity.lockType);
                mContext.startActivity(intent);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position as currently laid out at tap time, not the position passed to
                // onBindViewHolder.
                int layoutPosition=((ViewHolder)holder).getLayoutPosition();
                View view1=((ViewHolder)holder).itemView;
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(view1,layoutPosition);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getAdapterPosition can return NO_POSITION (-1) if the item was removed and the
                // layout has not yet updated, and that value is passed on as it is.
                int adapterPosition=((ViewHolder)holder).getAdapterPosition();
                View view1=((ViewHolder)holder).itemView;
                if(itemLongClickListener!=null){
                    itemLongClickListener.onItemLongClick(view1,adapterPosition);
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // is delivered after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Finds the row's views once per created holder, so binding only has to set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView civMemeberHeader;
        TextView tvMemberName;
        TextView tvMemberRole;
        TextView tvMemberTel;
        RelativeLayout rlMember;
        public ViewHolder(View itemView) {
            super(itemView);
            rlMember=itemView.findViewById(R.id.rl_member_list);
            civMemeberHeader=itemView.findViewById(R.id.civ_member_header);
            tvMemberName=itemView.findViewById(R.id.tv_member_name);
            tvMemberRole=itemView.findViewById(R.id.tv_member_role);
            tvMemberTel=itemView.findViewById(R.id.tv_member_tel);
        }
    }
    public interface onItemClickListener{
        void onItemClick(View view,int position);
    }
    /**
     * Null until setOnItemClickListener is called; while null, row taps are ignored.
     */
    public onItemClickListener itemClickListener;
    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.itemClickListener=onItemClickListener;
    }
    public interface onItemLongClickListener{
        void onItemLongClick(View view,int position);
    }
    /**
     * Null until set; while null, long presses are still consumed but nothing is notified.
     */
    public onItemLongClickListener itemLongClickListener;
    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener){
        this.itemLongClickListener=onItemLongClickListener;
    }
    /**
     * Displays imgurl in imageView through the shared ImageLoader, which must be initialised
     * before its first use. The user-center header image is shown while loading, for an empty or
     * null URL and on failure. Results are cached in memory and on disk.
     */
    private void showHeadImage(String imgurl, CircleImageView imageView) {
        if (!TextUtils.isEmpty(imgurl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    //设置图片在下载期间显示的图片
                    .showImageOnLoading(R.mipmap.ic_user_center_header)
                    //设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                    //设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.mipmap.ic_user_center_header)
                    //设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    //设置下载的图片是否缓存在SD卡中
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imgurl, imageView, options);

        }else{
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    //设置图片在下载期间显示的图片
                    .showImageOnLoading(R.mipmap.ic_user_center_header)
                    //设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                    //设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.mipmap.ic_user_center_header)
                    //设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    //设置下载的图片是否缓存在SD卡中
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imgurl, imageView, options);
        }

    }
}
