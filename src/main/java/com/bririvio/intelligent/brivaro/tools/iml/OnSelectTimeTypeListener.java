package com.bririvio.intelligent.brivaro.tools.iml;

import android.view.View;

/**
 * 选择时间的类型，开始时间还是结束时间
 */
public interface OnSelectTimeTypeListener {
    /**
     *
     * @param type 选择时间的类型
     * @param position 第几个view，在哪一个条目上做的操作
     * @param listView 相应的条目对象
     */
    public void selectTime(int type, int position, View listView);
}
