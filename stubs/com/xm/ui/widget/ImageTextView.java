// Stand-in for the XM UI library (not served by any registry): an image with a text over it (the panorama's bubble).
package com.xm.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextView extends FrameLayout {
    private final ImageView image;
    private final TextView text;

    public ImageTextView(Context context) {
        super(context);
        image = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTextView() {
        return text;
    }

    public void setTextSize(float size) {
        text.setTextSize(size);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setText(CharSequence s) {
        text.setText(s);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }
}
