/*
 * Shows a list of lock event records in a RecyclerView, one row per EventInfo, with a name, an
 * event label and a formatted time. onCreateViewHolder inflates the row layout and wraps it in the
 * inner ViewHolder, which finds the three TextViews once. onBindViewHolder then fills those views
 * from the list entry and attaches click and long-click handlers that pass the row position to
 * whichever listeners were set. getEvent turns the numeric event code into its label, and that
 * label is used both for the event column and as the fallback for a missing name.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mcontext;
    /**
     * The list is kept by reference, not copied, so the caller and this adapter share the same
     * entries; after changing it the caller has to notify the adapter for rows to update.
     */
    ArrayList<EventInfo> mlist;

    public RecordAdapter(Context context, ArrayList<EventInfo> list) {
        this.mcontext = context;
        mlist = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建了一个 View 对象
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_record, null);
        // Every holder this adapter creates is the inner ViewHolder, which is why the casts in
        // onBindViewHolder always succeed.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so this get stays within mlist.
        EventInfo cardInfo = mlist.get(position);

        // TextUtils.isEmpty treats null and "" alike, so an unnamed record shows its event label
        // in both columns; for a code with no case in getEvent, both columns end up as empty
        // strings.
        if (!TextUtils.isEmpty(cardInfo.getName())) {
            ((ViewHolder) holder).tvUserName.setText(cardInfo.getName());
        } else {
            ((ViewHolder) holder).tvUserName.setText(getEvent(cardInfo.getEvent()));
        }
        ((ViewHolder) holder).tvEvent.setText(getEvent(cardInfo.getEvent()));
        ((ViewHolder) holder).tvEventTime.setText(TimeUtils.getStrTime(cardInfo.getTimestamp()));

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than taken from the bind
                // call, so a row that has moved since binding reports where it is now laid out.
                int position = ((ViewHolder)holder).getLayoutPosition();
                View view =  ((ViewHolder)holder).itemView;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The long-click path reads the adapter position instead; it can differ from the
                // layout position while an update is pending, and it is NO_POSITION (-1) if the
                // item has been removed.
                int position = ((ViewHolder)holder).getAdapterPosition();
                View view = ((ViewHolder)holder).itemView;
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position);
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire when the finger lifts.
                return true;//判断活动行为结束
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it changes as soon as the caller
        // edits mlist.
        return mlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        TextView tvEvent;
        TextView tvEventTime;

        /**
         * The views are looked up once per holder and reused on every rebind, instead of calling
         * findViewById on each bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_event_user_name);
            tvEvent = itemView.findViewById(R.id.tv_event);
            tvEventTime = itemView.findViewById(R.id.tv_event_time);
        }
    }

    /**
     * Both listeners are optional; the click handlers skip the call while the listener is null,
     * and a setter can replace the listener at any time.
     */
    public onItemClickListener itemClickListener;
    public onItemLongClickListener itemLongClickListener;

    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface onItemLongClickListener{
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener itemLongClickListener){
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 事件类型 event eventDescription
     * <p>
     * 0x00:异常记录
     * 0x01:密码开门
     * 0x02:指纹开门
     * 0x03:卡片开门
     * 0x04:APP开门
     * 0x05:远程开门
     * 0x06:临时密码开门
     * 0x07:胁迫密码开门
     * 0x08:胁迫卡片开门
     * 0x09:胁迫指纹开门
     * 0x0a:防撬报警
     * 0x0b:指纹试错报警
     * 0x0c:密码试错报警
     * 0x0d:卡片试错报警
     * 0x0e:干电池低电量
     * 0x0f:身份证开门
     * 0x10:钥匙开门
     * 0x11:长时间未关门
     * 0x12:门未关好
     */
    private String getEvent(int event) {
        // The label starts empty and stays empty for any code without a case, for example 0x13, so
        // callers get "" rather than an error.
        String eventDescriptionStr = "";
        switch (event) {
            case 0x00://异常记录
                eventDescriptionStr = "异常记录";
                break;
            case 0x01://密码开门
                eventDescriptionStr = "密码开门";
                break;
            case 0x02://指纹开门
                eventDescriptionStr = "指纹开门";
                break;
            case 0x03://卡片开门
                eventDescriptionStr = "卡片开门";
                break;
            case 0x04://APP开门
                eventDescriptionStr = "APP开门";
                break;
            case 0x05://远程开门
                eventDescriptionStr = "远程开门";
                break;
            case 0x06://临时密码开门
                eventDescriptionStr = "临时密码开门";
                break;
            case 0x07://胁迫密码开门
                eventDescriptionStr = "胁迫密码开门";
                break;
            case 0x08://胁迫卡片开门
                eventDescriptionStr = "胁迫卡片开门";
                break;
            case 0x09://胁迫指纹开门
                eventDescriptionStr = "胁迫指纹开门";
                break;
            case 0x0a://防撬报警
                eventDescriptionStr = "防撬报警";
                break;
            case 0x0b://指纹试错报警
                eventDescriptionStr = "指纹试错报警";
                break;
            case 0x0c://密码试错报警
                eventDescriptionStr = "密码试错报警";
                break;
            case 0x0d://卡片试错报警
                eventDescriptionStr = "卡片试错报警";
                break;
            case 0x0e://干电池低电量
                eventDescriptionStr = "干电池低电量";
                break;
            case 0x0f://身份证开门
                eventDescriptionStr = "身份证开门";
                break;
            case 0x10://钥匙开门
                eventDescriptionStr = "钥匙开门";
                break;
            case 0x11://长时间未关门
                eventDescriptionStr = "长时间未关门";
                break;
            case 0x12://门未关好
                eventDescriptionStr = "门未关好";
                break;
        }
        return eventDescriptionStr;
    }
}
