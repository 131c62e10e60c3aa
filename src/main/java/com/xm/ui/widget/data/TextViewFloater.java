/*
 * Floater whose marker is a wrap-content TextView with centred white text on a gray background. It
 * shows either a percentage or any caller-supplied text.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class TextViewFloater extends Floater<TextView> {

    public TextViewFloater(Context context, AttributeSet attrs, int defStyleAttr, String defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void createMarker(Context context) {
        mMarker = new TextView(context);
        mMarker.setTextColor(Color.WHITE);
        mMarker.setGravity(Gravity.CENTER);
        // The background colour is read from the app's resources when the marker is created.
        mMarker.setBackgroundColor(getResources().getColor(R.color.cover_gray));
        addView(mMarker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

    }

    public void setProgressText(int progress) {
        // For example, 42 is shown as "42%". The value is not clamped, so 150 is shown as "150%".
        mMarker.setText(progress+"%");
    }

    public void setOtherContent(String text) {
        mMarker.setText(text);
    }
}
