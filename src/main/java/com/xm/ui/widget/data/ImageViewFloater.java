/*
 * Floater whose marker is a wrap-content ImageView that shows a caller-supplied bitmap on a
 * drawable background.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import demo.xm.com.libxmfunsdk.R;

public class ImageViewFloater extends Floater<ImageView> {

    public ImageViewFloater(Context context, AttributeSet attrs, int defStyleAttr, String defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void createMarker(Context context) {
        mMarker = new ImageView(context);
        addView(mMarker,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT));
    }
    public void setBitmap(Bitmap bitmap){
        // A null bitmap leaves both the image and the background unchanged; the background is
        // applied only together with a bitmap.
        if (bitmap!=null) {
            mMarker.setImageBitmap(bitmap);
            mMarker.setBackgroundResource(R.drawable.battery_low_bg);
        }
    }
}
