/*
 * An ImageView that handles its own clicks and passes them on with stored list positions, suited
 * to rows in one- or two-level lists. One click can reach both listeners, first-level first, and
 * both positions stay 0 until setPosition is called.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class XMImageView extends ImageView implements View.OnClickListener {
    private OnMyClickListener mClickLs;
    private OnMyChildClickListener mChildClickLs;
    private int mPosition = 0;
    private int mChild_Position = 0;

    public XMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    /**
     * The child position is left as it was; setPosition(int, int) sets both.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setPosition(int position, int childPosition) {
        this.mPosition = position;
        this.mChild_Position = childPosition;
    }

    public void setOnMyClickListener(OnMyClickListener l) {
        this.mClickLs = l;
    }

    public void setOnMyChildClickListener(OnMyChildClickListener l) {
        this.mChildClickLs = l;
    }

    @Override
    public void onClick(View v) {
        if (mClickLs != null) {
            mClickLs.onClick(v, mPosition);
        }
        // This does not depend on the first listener, so with both set, both fire on the same
        // click.
        if (mChildClickLs != null) {
            mChildClickLs.onClick(v, mPosition,
                    mChild_Position);
        }

    }

    /**
     * 一级列表的 点击接口
     */
    public interface OnMyClickListener {
        public void onClick(View v, int position);
    }

    /**
     * 二级列表的 点击接口
     */
    public interface OnMyChildClickListener {
        public void onClick(View v, int position,
                            int childPosition);
    }

}
