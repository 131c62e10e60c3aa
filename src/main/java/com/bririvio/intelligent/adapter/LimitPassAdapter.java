/*
 * Lists time-limited passes as rows showing the pass name and its start and end times joined by "
 * ~ ". Binding sets the two texts and attaches a tap handler and a long-press handler to the whole
 * row. Each handler forwards the row view and a position to an optional listener set through the
 * setters. The list is kept by reference, and a null list is shown as empty.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.PassInfo;
import com.bririvio.intelligent.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LimitPassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mcontext;

    public LimitPassAdapter(Context context, ArrayList<PassInfo> mlist) {
        this.mcontext=context;
        this.mlist=mlist;
    }

    /**
     * Shares the caller's list. The constructor above assigns it even though the field is declared
     * after it, because field order does not affect assignments in a constructor body.
     */
    ArrayList<PassInfo> mlist;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_limit_pass_list, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PassInfo passInfo=mlist.get(position);
        final ViewHolder h = (ViewHolder) holder;
        h.tvName.setText(passInfo.getName());
        // Both times are joined exactly as stored, with no formatting.
        String time=passInfo.getStartTime()+" ~ "+passInfo.getEndTime();
        h.tvTime.setText(time);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read when tapped, so the listener sees the row's current
                // place rather than the one it had at bind time.
                int layoutPosition = holder.getLayoutPosition();
                View itemView=h.itemView;
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(itemView,layoutPosition);
                }
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                // The adapter position can be RecyclerView.NO_POSITION (-1) while changes are
                // pending. It is forwarded as is.
                int layoutPosition = holder.getAdapterPosition();
                View itemView=h.itemView;
                if(itemLongClickListener!=null){
                    itemLongClickListener.onItemLongClick(itemView,layoutPosition);
                }
                // Returning true consumes the long press, so the row's tap handler does not also
                // run.
                return true;
            }

        });
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    public interface onItemClickListener{
        public void onItemClick(View view, int position);
    }

    /**
     * Both listener fields stay null until their setters are called. Each handler checks for null,
     * so rows without a listener simply ignore the gesture.
     */
    public onItemClickListener itemClickListener;

    public interface onItemLongClickListener{
        public void onItemLongClick(View view, int position);
    }

    public onItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(onItemClickListener listener){
        this.itemClickListener=listener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener listener){
        this.itemLongClickListener=listener;
    }

    /**
     * Finds the row's views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvTime;
        RelativeLayout rlPass;
        public ViewHolder(View itemView) {
            super(itemView);
            rlPass=itemView.findViewById(R.id.rl_limit_pass_list);
            tvName=itemView.findViewById(R.id.tv_limit_pass_name);
            tvTime=itemView.findViewById(R.id.tv_limit_pass_time);
        }
    }

    private void showHeadImage(final String url, CircleImageView cirHeader) {
        if (!TextUtils.isEmpty(url)){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_user_center_header)
                .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                .showImageOnFail(R.mipmap.ic_user_center_header)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        ImageLoader.getInstance().displayImage(url,
                cirHeader,options);
        }
    }
}
