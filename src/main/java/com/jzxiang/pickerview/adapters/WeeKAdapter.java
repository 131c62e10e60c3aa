/*
 * Feeds a wheel picker from a list of strings: the item count is the list size, and each index's
 * text is the list entry at that index.
 */
package com.jzxiang.pickerview.adapters;

import android.content.Context;

import java.util.List;

public class WeeKAdapter extends AbstractWheelTextAdapter {

    List<String> mList;

    public WeeKAdapter(Context context, List<String> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes, such as -1 or the list size, yield null instead of throwing.
        if (index >= 0 && index < mList.size()) {
            Object item = mList.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
