/*
 * Shows a list of fingerprint records, one row each, with a numbered name and two labels taken
 * from the record's type fields. Each bound row gets three handlers. A tap on its inner layout
 * opens the detail screen, passing the shown name and the index plus lock, auth and device address
 * read from static fields of FingerprintManagerActivity, so those fields must be set before a tap.
 * Plain taps and long presses on the whole row go to whichever optional listener was registered
 * through the setters.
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
import com.bririvio.intelligent.activity.FingerDetailActivity;
import com.bririvio.intelligent.activity.FingerprintManagerActivity;
import com.bririvio.intelligent.bean.FingerInfo;

import java.util.ArrayList;

public class FingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mcontext;
    /**
     * Held by reference, so the caller's later changes to the list show up only once the adapter
     * is notified and rows rebind.
     */
    ArrayList<FingerInfo> mlist;

    public FingerAdapter(Context context, ArrayList<FingerInfo> mlist) {
        this.mcontext=context;
        this.mlist=mlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finger_list, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FingerInfo finger=mlist.get(position);
        final ViewHolder h = (ViewHolder) holder;
        // The record's index is zero-based text. getFingerNo adds one and pads it, so index "4" is
        // shown as "005" after the prefix.
        h.tvFingerName.setText("指纹"+getFingerNo(finger.getFinger_index()));
        // Only the values "0" and "1" set a label. A null or empty type is skipped before equals
        // is called, and any other value sets no text here.
        if (!TextUtils.isEmpty(finger.getFinger_type())){
            if (finger.getFinger_type().equals("0")){
                h.tvFingerType.setText("普通用户");
            }else if (finger.getFinger_type().equals("1")){
                h.tvFingerType.setText("管理员");
            }
        }
        // The force type follows the same two-value scheme: "0" and "1" each pick one fixed label.
        if (!TextUtils.isEmpty(finger.getForce_type())){
            if (finger.getForce_type().equals("0")){
                h.tvForceType.setText("非胁迫");
            }else if (finger.getForce_type().equals("1")){
                h.tvForceType.setText("胁迫");
            }
        }
        h.rlFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mcontext, FingerDetailActivity.class);
                // The name is read back from the view, so the detail screen gets the same
                // prefixed, padded text shown in the row.
                intent.putExtra("fingerName",h.tvFingerName.getText().toString());
                intent.putExtra("fingerIndex",finger.getFinger_index());
                intent.putExtra("lockId",FingerprintManagerActivity.lockId);
                intent.putExtra("authId",String.valueOf(FingerprintManagerActivity.authId));
                intent.putExtra("mac",FingerprintManagerActivity.mDeviceAddress);
                mcontext.startActivity(intent);
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time rather than captured at bind time, so
                // the listener gets the row's current place even if items above it moved.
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
                // The adapter position can be RecyclerView.NO_POSITION (-1) while updates are
                // pending. It is passed on unchanged.
                int layoutPosition = holder.getAdapterPosition();
                View itemView=h.itemView;
                if(itemLongClickListener!=null){
                    itemLongClickListener.onItemLongClick(itemView,layoutPosition);
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire for it.
                return true;
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mlist == null ? 0 : mlist.size();
    }

    public interface onItemClickListener{
        public void onItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called. Taps are ignored while it is null, and
     * the same holds for the long-press field below.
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
     * Looks up the row's views once at creation, so binding only sets text and handlers.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFingerName,tvFingerType,tvForceType;
        RelativeLayout rlFinger;
        public ViewHolder(View itemView) {
            super(itemView);
            rlFinger=itemView.findViewById(R.id.rl_finger_list);
            tvFingerName=itemView.findViewById(R.id.tv_finger_name);
            tvFingerType=itemView.findViewById(R.id.tv_finger_type);
            tvForceType=itemView.findViewById(R.id.tv_force_type);
        }
    }

    // Pads the 1-based index to three digits; longer numbers yield an empty string
    private String  getFingerNo(String fingerIndex){
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, so
        // the index must be numeric. For example, "98" gives "099", "998" gives "999" kept as is,
        // and "999" gives "1000", which turns into an empty string.
        String fingerNo = String.valueOf(Integer.parseInt(fingerIndex) + 1);
        if (fingerNo.length()==1){
            fingerNo="00"+fingerNo;
        }else if (fingerNo.length()==2){
            fingerNo="0"+fingerNo;
        }else if (fingerNo.length()==3){

        }else {
            fingerNo="";
        }
        return fingerNo;
    }

}
