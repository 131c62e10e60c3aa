/*
 * Lists help topics as RecyclerView rows, each showing a UseHelpInfo title in which a fixed
 * literal is replaced by MyApplication.appName. Tapping the row layout opens UseHelpDetailActivity
 * with the whole entry. Taps and long presses on the item view are also passed to listeners the
 * caller may set. The list is kept by reference, so the caller's changes show after a notify call.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.UseHelpDetailActivity;
import com.bririvio.intelligent.bean.UseHelpInfo;

import java.util.ArrayList;

public class UseHelpAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Must not be null: getItemCount calls size() on it directly.
     */
    ArrayList<UseHelpInfo> mList;

    public UseHelpAdapter(Context context, ArrayList<UseHelpInfo> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_use_help, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below can use it. Rebinding a recycled holder replaces the
        // listener, so the listener sends the current entry.
        final UseHelpInfo useHelpInfo = mList.get(position);
        String title = useHelpInfo.getTittle();
        // The title must be non-null, because contains throws on null. replace substitutes every
        // occurrence: a title holding the literal twice shows the app name twice. Titles without
        // the literal are shown unchanged.
        if(useHelpInfo.getTittle().contains("琨山智能")){
            title=useHelpInfo.getTittle().replace("琨山智能", MyApplication.appName);
        }else{
            title=useHelpInfo.getTittle();
        }
        ((ViewHolder) holder).tvUseHelpTitle.setText(title);
        ((ViewHolder) holder).rlUseHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到使用帮助详情页
                Intent intent = new Intent(mContext,UseHelpDetailActivity.class);
                // This overload requires UseHelpInfo to be Serializable or Parcelable, otherwise
                // the call would not compile.
                intent.putExtra("useHelp", useHelpInfo);
                mContext.startActivity(intent);
            }
        });
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position can briefly lag the adapter position right after a data
                // change.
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
                // Can be RecyclerView.NO_POSITION (-1) if the row was removed before the long
                // press was handled.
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
        return mList.size();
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
     * Caches the row layout and its title view from item_use_help once per inflation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlUseHelp;
        TextView tvUseHelpTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            rlUseHelp = (RelativeLayout) itemView.findViewById(R.id.rl_use_help);
            tvUseHelpTitle = (TextView) itemView.findViewById(R.id.tv_use_help_title);

        }

    }

}
