/*
 * Lists orders, each row showing the order id, a coloured status badge, the package name and the
 * amount paid. onBindViewHolder maps the numeric status to a badge colour, a label and the
 * visibility of the pay button, then wires the handlers. The row body opens
 * XMCloudOrderDetailActivity with the whole order. The delete text broadcasts the order id for a
 * registered receiver to act on. Taps and long presses on the item view go to the optional
 * listeners. The adapter holds the caller's list directly and has no methods of its own for
 * changing it.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.xm.XMCloudOrderDetailActivity;
import com.bririvio.intelligent.bean.CloudOrderInfo;

import java.util.ArrayList;

public class CloudOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String TAG = CloudOrderAdapter.class.getName();

    Context mContext;

    /**
     * The caller's list, held by reference; getItemCount reads its size directly, so it must be
     * set before the adapter is attached.
     */
    ArrayList<CloudOrderInfo> mList;
    public onItemClickListener itemClickListener;//声明自定义的接口
    public onItemLongClickListener itemLongClickListener;//声明自定义的接口

    public CloudOrderAdapter(Context context, ArrayList<CloudOrderInfo> list2) {

        this.mContext = context;
        this.mList = list2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_order, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CloudOrderInfo cloudOrderInfo = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvOrderId.setText("订单号：" + cloudOrderInfo.getOrderId());
        // Status 0 is unpaid and is the only state that shows the pay button; 1 is paid and 2 is
        // refunded, and both hide it. Each branch sets the badge background, its text and the pay
        // visibility together, so a recycled row shows the current order's state.
        if (cloudOrderInfo.getStatus() == 0){
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_button_ground_orange_circle);
            viewHolder.tvOrderStatus.setText("待支付");
            viewHolder.tvPay.setVisibility(View.VISIBLE);
        }else if (cloudOrderInfo.getStatus() == 1){
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_button_ground_green2_circle);
            viewHolder.tvOrderStatus.setText("已支付");
            viewHolder.tvPay.setVisibility(View.GONE);
        }else if (cloudOrderInfo.getStatus() == 2){
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_button_ground_red_circle);
            viewHolder.tvOrderStatus.setText("已退款");
            viewHolder.tvPay.setVisibility(View.GONE);
        }

        viewHolder.tvPackageType.setText(cloudOrderInfo.getPackageName());
        // The amount is appended after the ¥ sign exactly as getPayAmount turns into a string.
        viewHolder.tvPayAmount.setText("¥" + cloudOrderInfo.getPayAmount());

        viewHolder.llCloudOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, XMCloudOrderDetailActivity.class);
                // The whole order travels as one extra, which putExtra accepts only because
                // CloudOrderInfo is Serializable or Parcelable.
                intent.putExtra("cloudOrderInfo",cloudOrderInfo);
                mContext.startActivity(intent);
            }
        });
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here: the adapter only broadcasts the order id under this
                // action, and whatever receiver is registered for it decides what happens.
                Intent intent = new Intent("com.bririvio.intelligent.xm.ACTION_XM_DELETE_ORDER_TIP");
                intent.putExtra("orderId",cloudOrderInfo.getOrderId());
                mContext.sendBroadcast(intent);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout position is read at tap time, since the holder may have been rebound to
                // another row after this listener was set.
                int position = holder.getLayoutPosition();//获取当前被点击条目的位置
                View view = ((ViewHolder) holder).itemView;
                if (itemClickListener != null) {//对接口进行非空判断
                    itemClickListener.onItemClick(view, position);//回调我们自定义的点击事件
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Adapter position reflects pending adapter updates and is
                // RecyclerView.NO_POSITION (-1) for a removed item; the listener receives it as
                // is.
                int position = ((ViewHolder) holder).getAdapterPosition();//获取当前被点击条目的位置
                View view = ((ViewHolder) holder).itemView;
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position);//回调我们自己定义的长按事件
                }
                // True consumes the long press, so the item view's click handler does not run for
                // the same touch.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llCloudOrder;
        TextView tvOrderId, tvOrderStatus, tvPackageType, tvPayAmount,tvPay,tvDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            llCloudOrder = (LinearLayout) itemView.findViewById(R.id.ll_cloud_order);
            tvOrderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            tvPackageType = (TextView) itemView.findViewById(R.id.tv_package_type);
            tvPayAmount = (TextView) itemView.findViewById(R.id.tv_pay_amount);
            tvPay = (TextView) itemView.findViewById(R.id.tv_pay);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);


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
