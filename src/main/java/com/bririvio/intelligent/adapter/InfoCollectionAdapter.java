/*
 * Adapts a list of title and content beans to RecyclerView rows, inflating one item layout per
 * holder. Each row's title is set as plain text and its content as parsed HTML.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.InfoCollectionBean;

import java.util.List;

/**
 * 个人信息收集清单：每行一个标题和一段 HTML 正文。
 */
public class InfoCollectionAdapter extends RecyclerView.Adapter<InfoCollectionAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied; changing the caller's list needs a notify call on this
     * adapter.
     */
    private List<InfoCollectionBean> mList;

    public InfoCollectionAdapter(Context context, List<InfoCollectionBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item layout's params apply while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InfoCollectionBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // Html.fromHtml turns the content's tags into styled text instead of showing them
        // literally.
        holder.tvContent.setText(Html.fromHtml(bean.getContent()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked for a position.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches both text view lookups once per inflated row, so rebinding a recycled row does no
     * further searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_info_collection_title);
            tvContent = itemView.findViewById(R.id.tv_info_collection_content);
        }
    }
}
