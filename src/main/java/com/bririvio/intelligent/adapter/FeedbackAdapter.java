/*
 * Lists user feedback entries in a RecyclerView, one row per FeedbackInfo. Each row shows the id,
 * the description, a status label and color, the reply text and the creation date. Tapping the
 * row's main layout opens FeedbackDetailActivity with that entry. Whole-row taps and long presses
 * also go to optional listeners.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FeedbackDetailActivity;
import com.bririvio.intelligent.bean.FeedbackInfo;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    ArrayList<FeedbackInfo> mList;

    /**
     * The list is kept by reference, so it must be non-null before the first getItemCount call.
     */
    public FeedbackAdapter(Context context, ArrayList<FeedbackInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, and every row uses the same layout.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_v3, null);
        return new ViewHolder(root);
    }

    /**
     * Every text is set on each bind, including empty ones, so a recycled holder never keeps an
     * earlier entry's text.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final FeedbackInfo feedbackInfo = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Id 7 shows as "NO.7".
        viewHolder.tvFeedbackId.setText("NO." + feedbackInfo.getId());
        viewHolder.tvFeedbackContent.setText(feedbackInfo.getDescription());
        // Status 2 is handled and shows the staff reply, or blank if there is none.
        if (feedbackInfo.getStatus() == 2) {
            viewHolder.tvFeedbackState.setText("已处理");
            viewHolder.tvFeedbackState.setTextColor(mContext.getResources().getColor(R.color.color_29c772));
            if (!TextUtils.isEmpty(feedbackInfo.getProcessDescription())) {
                viewHolder.tvAfterSaleReply.setText(feedbackInfo.getProcessDescription());
            } else {
                viewHolder.tvAfterSaleReply.setText("");
            }
        } else if (feedbackInfo.getStatus() == 3) {
            // Status 3 is in progress, shown in blue with a "no reply" note.
            viewHolder.tvFeedbackState.setText("处理中");
            viewHolder.tvFeedbackState.setTextColor(mContext.getResources().getColor(R.color.blue_normal));
            viewHolder.tvAfterSaleReply.setText("未回复");
        } else {
            // Every other status, including unknown ones, counts as unhandled, shown in red with
            // the same note.
            viewHolder.tvFeedbackState.setText("未处理");
            viewHolder.tvFeedbackState.setTextColor(mContext.getResources().getColor(R.color.color_cc3333));
            viewHolder.tvAfterSaleReply.setText("未回复");
        }
        // Keeps the first 10 characters of createTime. A shorter string throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        viewHolder.tvFeedbackTime.setText(feedbackInfo.getCreateTime().substring(0, 10));

        viewHolder.llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole FeedbackInfo goes into the Intent, which works only because it is
                // Serializable or Parcelable.
                Intent intent = new Intent(mContext, FeedbackDetailActivity.class);
                intent.putExtra("feedbackInfo", feedbackInfo);
                mContext.startActivity(intent);
            }
        });
        /**
         * 普通子条目点击事件
         */
        //添加事件，将position传递进去
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time so the index matches the row's current place in the layout.
                int layoutPosition = holder.getLayoutPosition();
                final View itemView = ((ViewHolder) holder).itemView;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, layoutPosition);
                }
            }
        });
        /**
         * 普通子条目长点击事件
         */
        //添加事件，将position传递进去
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            //长点击
            @Override
            public boolean onLongClick(View view) {
                // Returning true below uses up the long press, so the plain click listener does
                // not also fire.
                int adapterPosition = holder.getAdapterPosition();
                final View itemView = ((ViewHolder) holder).itemView;
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(itemView, adapterPosition);
                }
                //如果监听器方法返回true，就不会再触发单击事件
                return true;
            }
        });


    }


    @Override
    public int getItemCount() {
        // There is no footer, so the row count is exactly the list size; a null list throws here.
        return mList.size();
    }

    //增加的item的点击的回调的接口
    public FeedbackAdapter.onItemClickListener itemClickListener;

    //增加的item的长按的回调的接口
    public FeedbackAdapter.onItemLongClickListener itemLongClickListener;

    public interface onItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface onItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(FeedbackAdapter.onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(FeedbackAdapter.onItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Looks up all six views once per holder so each bind can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llFeedback;
        TextView tvFeedbackId, tvFeedbackContent, tvFeedbackState, tvFeedbackTime, tvAfterSaleReply;

        public ViewHolder(View itemView) {
            super(itemView);
            llFeedback = itemView.findViewById(R.id.ll_feedback);
            tvFeedbackId = itemView.findViewById(R.id.tv_feedback_id);
            tvFeedbackContent = itemView.findViewById(R.id.tv_feedback_content);
            tvFeedbackState = itemView.findViewById(R.id.tv_feedback_state);
            tvFeedbackTime = itemView.findViewById(R.id.tv_feedback_time);
            tvAfterSaleReply = itemView.findViewById(R.id.tv_after_sale_reply);
        }
    }
}
