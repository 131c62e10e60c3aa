// Stand-in for the XM UI library (not served by any registry): the text field of a password entry.
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class UserPassEditText extends EditText {
    public UserPassEditText(Context context) {
        super(context);
    }

    public UserPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
