/*
 * Draws a filled bar whose width is progress times the view width, with a text label centred over
 * it. Colours and text come from XML attributes, defaulting to red and black. The paints are built
 * once in init, and each colour setter updates its matching paint and redraws.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class SimpleProgressBar extends View {
    private String text = "";
    private int pbColorId;
    private int textColorId;
    private Paint paint;
    private Paint textPaint;
    private float progress;//范围  0-1.0f

    public SimpleProgressBar(Context context) {
        super(context);
        init(null, 0);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttributes(attrs, defStyle);
        paint = new Paint();
        textPaint = new Paint();
        paint.setColor(pbColorId);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColorId);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(0);
        // The text size is fixed at 16 dp; no attribute changes it.
        textPaint.setTextSize(XUtils.dp2px(getContext(), 16));
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SimpleProgressBar, defStyle, 0);
        pbColorId = a.getColor(R.styleable.SimpleProgressBar_PbColor, Color.RED);
        textColorId = a.getColor(R.styleable.SimpleProgressBar_android_textColor, Color.BLACK);
        String attrText = a.getString(R.styleable.SimpleProgressBar_android_text);
        // getString returns null when android:text is absent, so text then keeps its empty
        // default.
        if (attrText != null) {
            text = attrText;
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The paints are created in init, so they exist whether or not the view was inflated.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A progress of exactly 0 takes the else branch and fills the whole width, the same as
        // 1.0. For example, a width of 400 with progress 0.25 fills 0 to 100.
        if (progress != 0) {
            canvas.drawRect(0, 0, progress * getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        float textWidth = textPaint.measureText(text);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Baseline example: with height 40, ascent -15 and descent 4, textHeight is 19 and y = (40
        // + 19) / 2 - 4 = 25.5. That puts the text box from 10.5 to 29.5, centred on the view's
        // middle at 20.
        canvas.drawText(text, (getMeasuredWidth() - textWidth) / 2, (getMeasuredHeight() + textHeight) / 2 - textPaint.descent(), textPaint);
    }

    public int getTextColorId() {
        return textColorId;
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;
        textPaint.setColor(textColorId);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // There is no invalidate here, so the new text appears on the next redraw, for example one
        // caused by setProgress.
        this.text = text;
    }

    public int getPbColorId() {
        return pbColorId;
    }

    public void setPbColorId(int pbColorId) {
        this.pbColorId = pbColorId;
        // This argument is a colour value, the same as the XML attribute gives.
        paint.setColor(pbColorId);
        invalidate();
    }

}
