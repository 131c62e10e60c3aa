/*
 * Floater whose marker is a 60-by-60 ImageTextView with white text and extra bottom padding under
 * the text. The caller supplies the image and the text.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.utils.XUtils;
import com.xm.ui.widget.ImageTextView;

class ImageTextViewFloater extends Floater<ImageTextView> {

    public ImageTextViewFloater(Context context, AttributeSet attrs, int defStyleAttr, String defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void createMarker(Context context) {
        mMarker = new ImageTextView(context);
        mMarker.setTextColor(Color.WHITE);
        // The text size is passed in pixels converted from 12 dp.
        mMarker.setTextSize(XUtils.dp2px(getContext(),12));
        mMarker.getTextView().setPadding(0,0,0, XUtils.sp2px(getContext(),10.0F));
        addView(mMarker, new LayoutParams(XUtils.sp2px(getContext(),60.0F), XUtils.sp2px(getContext(),60.0F), Gravity.TOP | Gravity.LEFT));
    }

    public void setBitmap(int resid) {
        // A resource id of 0 is skipped, so the previous image stays.
        if (resid!=0){
            mMarker.setImageResource(resid);
        }
    }

    public void setOtherContent(CharSequence text) {
        mMarker.setText(text);
    }
}
