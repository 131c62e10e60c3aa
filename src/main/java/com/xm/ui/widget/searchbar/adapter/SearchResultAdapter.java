/*
 * Lists search hits as HTML strings in which the matched part is wrapped in a font tag. It renders
 * them with Html.fromHtml and marks the hit whose plain text equals currentContent. SearchBar
 * calls setData with the hits and the exact opening and closing tag strings it inserted; a click
 * strips those tags so the listener gets the plain entry.
 */
package com.xm.ui.widget.searchbar.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.uilibrary.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private List<String> resultList;
    private OnSearchResultClickListener listener;
    /**
     * Tag strings from the last setData call. They must equal the ones inserted in the hits for
     * the click handler to remove them.
     */
    private String startColorStr;
    private String endColorStr;
    private String currentContent;

    /**
     * Issues no notify; the value takes effect when rows next bind, and SearchBar's setData call
     * on each edit triggers that.
     */
    public void setCurrentContent(String currentContent) {
        this.currentContent = currentContent;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_adapter_search_result, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvResult.setText(Html.fromHtml(resultList.get(position)));
        // The rendered text has its tags turned into styling, so the comparison is on plain text:
        // "x<font color='#FF0000'>Ab</font>c" is compared as "xAbc".
        if (holder.tvResult.getText().toString().equals(currentContent)) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    public void setData(List<String> resultList, String startColorStr, String endColorStr) {
        this.resultList = resultList;
        this.startColorStr = startColorStr;
        this.endColorStr = endColorStr;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvResult;
        ImageView ivCheck;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvResult = itemView.findViewById(R.id.tv_result);
            ivCheck = itemView.findViewById(R.id.iv_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < resultList.size()) {
                        if (listener != null) {
                            String str = resultList.get(getAdapterPosition());
                            if (str != null) {
                                // Removing both tags turns "x<font color='#FF0000'>Ab</font>c"
                                // back into "xAbc".
                                str = str.replace(startColorStr, "")
                                        .replace(endColorStr, "");
                                listener.onResultClick(str);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setOnSearchResultClickListener(OnSearchResultClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchResultClickListener {
        void onResultClick(String content);
    }
}
