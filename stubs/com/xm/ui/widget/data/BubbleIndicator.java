// Stand-in for the XM UI library (not served by any registry): the bubble over a panorama bar that follows
// the finger and shows the picture of that position, in a popup over the anchor view.
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubbleIndicator {
    private final Context context;
    private ImageViewFloater floater;
    private PopupWindow popup;
    private View anchor;
    private int direction;
    private int screenWidth;

    public BubbleIndicator(Context context) {
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void createImageViewFloater(Context context, AttributeSet attrs, int defStyle, String text) {
        floater = new ImageViewFloater(context, attrs, defStyle, text);
        popup = new PopupWindow(floater, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The side of the anchor the bubble shows on (0 above, else below). */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void showIndicator(View anchor, float x) {
        this.anchor = anchor;
        if (popup != null && anchor.getWindowToken() != null) {
            int y = direction == 0 ? -anchor.getHeight() - floater.getSubViewHeight() : 0;
            popup.showAsDropDown(anchor, (int) x - floater.getSubViewWidth() / 2, y);
        }
    }

    public void moveIndicator(int x) {
        if (popup != null && popup.isShowing() && anchor != null) {
            int clamped = Math.max(0, Math.min(screenWidth, x));
            popup.update(anchor, clamped - floater.getSubViewWidth() / 2, 0, -1, -1);
        }
    }

    public void moveIndicator(int x, Bitmap bitmap) {
        if (floater != null) {
            floater.setBitmap(bitmap);
        }
        moveIndicator(x);
    }

    public void hideIndicator() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void changeScreenSize(int width, int height) {
        screenWidth = width;
    }
}
