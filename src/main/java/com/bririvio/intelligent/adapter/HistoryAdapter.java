/*
 * Shows history entries as rows holding the pass value and a time line whose text depends on the
 * entry's pass type. Type "4" with a known weekday mask shows a label from WeekPickerDialog's
 * shared list plus a daily start and end. Type "2" also reveals a second block with formatted
 * start and end times, and every other type shows the creation time. A long press reaches the
 * long-press listener only for type "4" entries, so that listener must be registered before such
 * rows can be long-pressed.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jzxiang.pickerview.WeekPickerDialog;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.HistoryBean;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Held by reference. getItemCount reads its size directly, so the list must not be null.
     */
    ArrayList<HistoryBean.HistoryInfo.InfoList> mlist;
    String TAG="HistoryAdapter";

    public HistoryAdapter(Context mContext,ArrayList<HistoryBean.HistoryInfo.InfoList> mlist){
        this.mContext=mContext;
        this.mlist=mlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Copied into a final local so the long-press handler can capture the bind-time position.
        final int pos=position;
        final HistoryBean.HistoryInfo.InfoList bean=mlist.get(position);
        final ViewHolder passHolder=(ViewHolder)holder;
        passHolder.tvId.setText(bean.getPass());
        // The time block is hidden on every bind and only type "2" makes it visible again, so a
        // recycled row does not keep it from an earlier entry.
        passHolder.llTime.setVisibility(View.GONE);
        // equals is called on getPassType, so it must not be null. The mask is mapped twice: once
        // for the bounds check against the shared list and once for the label. An unknown mask
        // maps to 10, which passes only if the list has more than ten entries.
        if (bean.getPassType().equals("4")&&!TextUtils.isEmpty(bean.getWeekDay())&& getValidTime(bean.getWeekDay())<WeekPickerDialog.list.size()){
            String weekStr=WeekPickerDialog.list.get(getValidTime(bean.getWeekDay()));
            // For example, mask "01111111" maps to index 2, so the row shows list entry 2 followed
            // by the day start, a dash and the day end.
            passHolder.tvTime.setText(weekStr+" "+bean.getDayStart()+"-"+bean.getDayEnd());
        }else if (bean.getPassType().equals("2")){
            passHolder.llTime.setVisibility(View.VISIBLE);
            passHolder.tvTime.setText(bean.getCreateTime());
            // Start and end times go through TimeUtils.getStrTimeNew before display, while the top
            // line keeps the raw creation time.
            passHolder.tvStarTime.setText("开始时间："+ TimeUtils.getStrTimeNew(bean.getStartTime()));
            passHolder.tvEndTime.setText("结束时间："+ TimeUtils.getStrTimeNew(bean.getEndTime()));
        }else{
            Log.e(TAG,bean.getCreateTime());
            passHolder.tvTime.setText(bean.getCreateTime());
        }
        passHolder.llHistory.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                if(bean.getPassType().equals("4")){
                    itemLongClickListener.onItemLongClick(v,pos);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    // Maps a weekday bit mask to its index in WeekPickerDialog.list
    private int getValidTime(String validTime) {
        // Each listed mask maps to a fixed index from 0 to 9. Any other string falls to the
        // default of 10.
        int time=0;
        switch (validTime){
            case "01111111":
                time=2;
                break;
            case "00111110":
                time=0;
                break;
            case "01000001":
                time=1;
                break;
            case "00000010":
                time=3;
                break;
            case "00000100":
                time=4;
                break;
            case "00001000":
                time=5;
                break;
            case "00010000":
                time=6;
                break;
            case "00100000":
                time=7;
                break;
            case "01000000":
                time=8;
                break;
            case "00000001":
                time=9;
                break;
            default:
                time=10;
                break;
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public interface onItemClickListener{
        public void onItemClick(View view,int position);
    }

    public onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener listener){
        this.itemClickListener=listener;
    }

    public interface onItemLongClickListener{
        public void onItemLongClick(View view,int position);
    }

    public onItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(onItemLongClickListener listener){
        this.itemLongClickListener=listener;
    }

    /**
     * Holds the always-shown id and time views, plus the start and end lines inside llTime that
     * only type "2" rows reveal.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvId,tvTime,tvStarTime,tvEndTime;
        LinearLayout llHistory,llTime;
        public ViewHolder(View itemView) {
            super(itemView);
            tvId=itemView.findViewById(R.id.tv_id);
            tvTime=itemView.findViewById(R.id.tv_time);
            llHistory=itemView.findViewById(R.id.ll_history);
            llTime=itemView.findViewById(R.id.ll_time);
            tvStarTime=itemView.findViewById(R.id.tv_star_time);
            tvEndTime=itemView.findViewById(R.id.tv_end_time);
        }
    }
}
