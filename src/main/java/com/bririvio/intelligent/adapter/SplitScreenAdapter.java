/*
 * Binds a list of SplitScreenInfo entries into RecyclerView rows that show each entry's nickname
 * and serial next to a placeholder avatar. The adapter keeps the list it was given rather than a
 * copy, so later changes the caller makes to that list appear after a notify call. Tapping the
 * member layout opens SplitScreenDetailBleActivity with the entry and with device values read from
 * static fields of SplitScreenManagerActivity. Taps and long presses on the whole item are passed
 * to optional listeners, which the caller sets through the two setters.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.splitscreen.SplitScreenDetailBleActivity;
import com.bririvio.intelligent.activity.splitscreen.SplitScreenManagerActivity;
import com.bririvio.intelligent.bean.SplitScreenInfo;
import com.bririvio.intelligent.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SplitScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Kept by reference and may be null, in which case getItemCount reports zero rows.
     */
    ArrayList<SplitScreenInfo> mList;

    public SplitScreenAdapter(Context context, ArrayList<SplitScreenInfo> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_screen_list, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Final so the anonymous listener below can use it. Each bind installs a new listener, so
        // a recycled holder always sends the entry it currently shows.
        final SplitScreenInfo member = mList.get(position);
        // The URL passed is always empty, so the image loader shows the icon configured as the
        // empty-URI image.
        showHeadImage("",((ViewHolder) holder).civMemeberHeader);
        ((ViewHolder) holder).tvMemberName.setText(member.getScreenNick());
        ((ViewHolder) holder).tvMemberRole.setText(member.getScreenSn());

        ((ViewHolder) holder).rlMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SplitScreenDetailBleActivity.class);
                // The static fields of SplitScreenManagerActivity are read when the row is tapped,
                // not when it is bound, so they must be set before any tap. The role extra is
                // always 0.
                intent.putExtra("devId", SplitScreenManagerActivity.devId);
                intent.putExtra("role",0);
                intent.putExtra("from",SplitScreenManagerActivity.from);
                intent.putExtra("lockType",SplitScreenManagerActivity.lockType);
                // putExtra with an object only compiles when SplitScreenInfo is Serializable or
                // Parcelable.
                intent.putExtra("splitScreen", member);
                mContext.startActivity(intent);
            }
        });

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the position as currently laid out. It can briefly
                // differ from the adapter position after a data change that has not been laid out
                // yet.
                int pos = ((ViewHolder) holder).getLayoutPosition();
                View view = ((ViewHolder) holder).itemView;
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(view,pos);
                }
            }
        });

        ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed
                // before the long press was handled, and the listener receives that value
                // unchanged.
                int pos = ((ViewHolder) holder).getAdapterPosition();
                View view = ((ViewHolder) holder).itemView;
                if(itemLongClickListener!=null){
                    itemLongClickListener.onItemLongClick(view,pos);
                }
                // Returning true consumes the long press, so the item's click listener does not
                // also fire.
                return true;
            }
        });


    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * 单击、长按事件监听
     */
    public onItemClickListener itemClickListener;
    public onItemLongClickListener itemLongClickListener;

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface onItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickListener(onItemClickListener listener){
        this.itemClickListener = listener;
    }
    public void setOnItemLongClickListener(onItemLongClickListener listener){
        this.itemLongClickListener = listener;
    }


    /**
     * Looks up the row's views once per inflated layout, so that binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMember;

        CircleImageView civMemeberHeader;
        TextView tvMemberName;
        TextView tvMemberRole;
        TextView tvMemberTel;

        public ViewHolder(View itemView) {
            super(itemView);
            rlMember = (RelativeLayout) itemView.findViewById(R.id.rl_member_list);

            civMemeberHeader = (CircleImageView) itemView.findViewById(R.id.civ_member_header);
            tvMemberName = (TextView) itemView.findViewById(R.id.tv_member_name);
            tvMemberRole = (TextView) itemView.findViewById(R.id.tv_member_role);
            tvMemberTel = (TextView) itemView.findViewById(R.id.tv_member_tel);
        }

    }
    /** 展示用户头像
     */
    private void showHeadImage(String imgUrl, CircleImageView civImage){
        if (!TextUtils.isEmpty(imgUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_split_screen)
                    .showImageForEmptyUri(R.mipmap.ic_split_screen)
                    .showImageOnFail(R.mipmap.ic_split_screen)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imgUrl, civImage, options);
        }else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_split_screen)
                    .showImageForEmptyUri(R.mipmap.ic_split_screen)
                    .showImageOnFail(R.mipmap.ic_split_screen)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imgUrl, civImage, options);
        }
    }
}
