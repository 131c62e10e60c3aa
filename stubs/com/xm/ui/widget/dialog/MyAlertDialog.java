// Stand-in for the XM UI library (not served by any registry): the library's alert dialog (title, up to
// three buttons, a "do not show again" box, an optional input line, a count-down close); it is shown as
// soon as it is made.
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAlertDialog {
    private final Dialog dialog;
    private final TextView title;
    private final EditText input;
    private final CheckBox notAgain;
    private final Button negative;
    private final Button center;
    private final Button positive;
    private CountDownTimer countDown;

    public MyAlertDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        title = new TextView(context);
        input = new EditText(context);
        input.setVisibility(View.GONE);
        notAgain = new CheckBox(context);
        notAgain.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        negative = button(context, buttons);
        center = button(context, buttons);
        positive = button(context, buttons);
        root.addView(title);
        root.addView(input);
        root.addView(notAgain);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> stopCountDown());
        dialog.show();
    }

    private static Button button(Context context, LinearLayout row) {
        Button b = new Button(context);
        b.setVisibility(View.GONE);
        row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleGravity(int gravity) {
        title.setGravity(gravity);
    }

    public void setInputText(String text) {
        input.setVisibility(View.VISIBLE);
        input.setText(text);
    }

    public String getInputText() {
        return input.getText().toString();
    }

    private static void set(Button b, String text, View.OnClickListener l) {
        b.setVisibility(View.VISIBLE);
        b.setText(text);
        b.setOnClickListener(l);
    }

    public void setPositiveButton(String text, View.OnClickListener l) {
        set(positive, text, l);
    }

    public void setNegativeButton(String text, View.OnClickListener l) {
        set(negative, text, l);
    }

    public void setCenterButton(String text, View.OnClickListener l) {
        set(center, text, l);
    }

    public void HidePositiveButton() {
        positive.setVisibility(View.GONE);
    }

    public void setButtonTextColor(int negativeColor, int positiveColor) {
        negative.setTextColor(negativeColor);
        positive.setTextColor(positiveColor);
    }

    public void setNotAgainVisibility(int visibility, String text) {
        notAgain.setVisibility(visibility);
        notAgain.setText(text);
    }

    public boolean isNotAgainChecked() {
        return notAgain.isChecked();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(d -> {
            stopCountDown();
            l.onDismiss(d);
        });
    }

    /** Closes the dialog after seconds, counting down on the cancel button. */
    public void showCancelCountDown(long seconds) {
        final CharSequence text = negative.getText();
        countDown = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long left) {
                negative.setText(text + " (" + (left / 1000 + 1) + ")");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    private void stopCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
