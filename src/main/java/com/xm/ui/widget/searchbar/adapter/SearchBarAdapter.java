/*
 * Shows Bundle rows, read through their "title" and "content" keys, as an indexed list with an
 * optional header on each row and a check mark on the selected row. SearchBar feeds it through
 * setDataList, setColorId and setCurrentContent. A click on a row's content text goes out through
 * OnSearchBarClickListener with that row's content string.
 */
package com.xm.ui.widget.searchbar.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.uilibrary.R;

import java.util.List;

public class SearchBarAdapter extends RecyclerView.Adapter<SearchBarAdapter.ViewHolder> {
    private List<Bundle> dataList;
    /**
     * Replaced through setColorId, which SearchBar calls with the color read from its colorId
     * attribute.
     */
    private int colorId = R.color.theme_color;
    /**
     * Compared with equals against each row's content. Setting it does not notify the adapter, so
     * the change shows on rows as they are next bound.
     */
    private String currentContent;
    private OnSearchBarClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_adapter_search_bar, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchBarAdapter.ViewHolder holder, int position) {
        Bundle bean = dataList.get(position);
        if (bean != null) {
            String title = bean.getString("title");
            String content = bean.getString("content");
            // An empty or missing title hides the header, so titles that SearchBar.setData blanked
            // show only on the first row of each group.
            if (TextUtils.isEmpty(title)) {
                holder.tvTitle.setText("");
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setText(title);
                holder.tvTitle.setVisibility(View.VISIBLE);
            }

            // When content is null the row's text is cleared and its check mark hidden, so a
            // reused view does not keep an old row.
            if (content != null) {
                // The selected row gets colorId as its text color and a visible check mark. Every
                // other row is reset to black with the mark hidden, because row views are reused.
                if (content.equals(currentContent)) {
                    holder.tvContent.setTextColor(colorId);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
                    holder.ivCheck.setVisibility(View.GONE);
                }
                holder.tvContent.setText(content);
            } else {
                holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
                holder.ivCheck.setVisibility(View.GONE);
                holder.tvContent.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts as empty until setDataList supplies a list.
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<Bundle> dataList) {
        this.dataList = dataList;
        // Rebinds every visible row, which is also how new selection or color settings reach rows
        // already on screen.
        notifyDataSetChanged();
    }

    public void setCurrentContent(String currentContent) {
        this.currentContent = currentContent;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent;
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivCheck = itemView.findViewById(R.id.iv_check);
            // Only the content text reacts to clicks, not the whole row. The listener receives
            // that row's content string, which may be null.
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) while the layout is pending. This
                    // check guards both ends.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < dataList.size()) {
                        Bundle data = dataList.get(getAdapterPosition());
                        if (listener != null) {
                            listener.onClick(data.getString("content"));
                        }
                    }
                }
            });
        }
    }

    public void setOnSearchBarClickListener(OnSearchBarClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchBarClickListener {
        void onClick(String data);
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
