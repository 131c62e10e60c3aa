// Stand-in for the XM UI library (not served by any registry): the item listener of an ExtraSpinner.
package com.xm.ui.widget.listselectitem.extra.adapter;

public class ExtraSpinnerAdapter {
    public interface OnExtraSpinnerItemListener {
        void onItemClick(int position, String key, Object value);
    }
}
