/*
 * Keeps the text exactly as given in originalText and displays a rebuilt, spaced copy. setText and
 * setSpacing both rebuild the display through applySpacing, so they can be called in either order.
 */
package com.bririvio.intelligent.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its letters apart (for passwords). A no-break space is put between the
 * letters and scaled by the spacing; getText() gives back the text as it was set.
 */
public class ChangeTextViewSpace extends TextView {
    private float spacing;
    private CharSequence originalText;

    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The original is not passed to super.setText; the view shows only the spaced copy that
        // applySpacing sets.
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText == null ? "" : originalText;
    }

    private void applySpacing() {
        CharSequence text = originalText == null ? "" : originalText;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // "1234" becomes 1, space, 2, space, 3, space, 4, which puts the spaces at odd indices
            // 1, 3 and 5; the span loop below relies on that.
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                builder.append('\u00A0');
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        // With spacing 0 or a single character, the spaces keep their normal width.
        if (builder.length() > 1 && spacing > 0) {
            for (int i = 1; i < builder.length(); i += 2) {
                // The scale is (spacing + 1) / 10, so spacing 9 gives normal width 1.0 and spacing
                // 19 doubles it.
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
