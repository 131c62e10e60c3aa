/*
 * Shows door cards as a list whose rows read 门卡 plus a three-digit number derived from each card's
 * zero-based index. onCreateViewHolder inflates item_card, and ViewHolder looks up its views once.
 * onBindViewHolder then fills the name through getCardNo and wires three handlers. Tapping the
 * card image opens CardDetailSetActivity for that card, while taps and long presses on the whole
 * row go to whichever listeners were set through the two setters. The list passed to the
 * constructor is held directly, so the caller's later edits show up after a notify call.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.CardDetailSetActivity;
import com.bririvio.intelligent.activity.CardManagerActivity;
import com.bririvio.intelligent.bean.CardInfo;
import com.bririvio.intelligent.bean.LocalCardInfo;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mcontext;
    /**
     * Held by reference, not copied; getItemCount reports zero rows while it is null.
     */
    ArrayList<CardInfo> mlist;
    /**
     * Null until setOnItemClickListener is called; row taps are dropped while it is null.
     */
    public onItemClickListener itemClickListener;//声明自定义的接口
    public onItemLongClickListener itemLongClickListener;//声明自定义的接口

    public CardAdapter(Context context, ArrayList<CardInfo> infos) {
        this.mcontext = context;
        this.mlist = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CardInfo info = mlist.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The label is built from the raw index through getCardNo, so index 0 shows as 门卡001.
        viewHolder.tvCardName.setText("门卡"+getCardNo(info.getCard_index()));
        viewHolder.ivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, CardDetailSetActivity.class);
                // The lock id comes from the static field on CardManagerActivity, so it holds
                // whatever that screen last stored, not a value from this card.
                intent.putExtra("lockId", CardManagerActivity.lockId);
                // The card is handed on by its raw zero-based index, not the padded display number.
                LocalCardInfo card = new LocalCardInfo();
                card.setCardIndex(String.valueOf(info.getCard_index()));
                // Status "1" is set for every card opened from this list, whatever the card's own
                // state.
                card.setCardStatus("1");
                intent.putExtra("card", card);
                // The detail screen gets the same label text the row shows, for example 门卡007 for
                // index 6.
                intent.putExtra("cardName", viewHolder.tvCardName.getText().toString());
                mcontext.startActivity(intent);
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout position is read at tap time, so a recycled holder reports the row it now
                // shows rather than the position captured at bind.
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
                // Adapter position can differ from the layout position while updates are pending,
                // and is RecyclerView.NO_POSITION (-1) once the item is removed; listeners receive
                // it as is.
                int position = ((ViewHolder) holder).getAdapterPosition();//获取当前被点击条目的位置
                View  view = ((ViewHolder) holder).itemView;
                if (itemLongClickListener != null){
                    itemLongClickListener.onItemLongClick(view,position);//回调我们自己定义的长按事件
                }
                // Returning true consumes the long press, so the row's click handler does not also
                // fire for the same touch.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rlCard;
        TextView tvCardName,tvCardId;
        ImageView ivCard;

        public ViewHolder(View itemView) {
            super(itemView);
            rlCard = (LinearLayout) itemView.findViewById(R.id.ll_card_list);
            tvCardName = (TextView) itemView.findViewById(R.id.tv_card_name_list);
            tvCardId = (TextView) itemView.findViewById(R.id.tv_card_id);
            ivCard = (ImageView) itemView.findViewById(R.id.iv_card);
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

    /**
     * Turns a zero-based index into a one-based number left-padded to three digits: 4 gives "005",
     * 41 gives "042" and 998 gives "999". 999 gives "1000", whose four digits fall through to an
     * empty string.
     */
    private String getCardNo( int cardIndex){
        String cardNo= String.valueOf(cardIndex+1);
        if (cardNo.length() == 1) {
            cardNo="00"+cardNo ;

        } else if (cardNo.length() == 2) {
            cardNo="0"+cardNo ;

        } else if (cardNo.length() != 3) {
            cardNo = "";
        }
        return cardNo;
    }
}
