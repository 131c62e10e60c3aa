/*
 * Builds a dialog from one inflated layout with a title row, a body that holds either a message or
 * a caller-supplied view, and up to two text buttons. The nested Builder only stores settings
 * through chained setters, which may be called in any order. create() inflates the layout, applies
 * each stored setting and returns a new dialog. The Builder also keeps that dialog so that
 * dismissDialog() can close it. Setter calls made after create() do not reach a dialog that is
 * already built.
 */
package com.bririvio.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;

import org.apache.commons.lang3.StringUtils;

public class BaseCustomDialog extends Dialog {


    public BaseCustomDialog(Context context) {
        super(context);
    }

    /**
     * The theme resource id goes to the platform Dialog constructor; create() always passes
     * R.style.Dialog here.
     */
    public BaseCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        /**
         * Zero means no colour was chosen, so create() keeps the layout's own text colour. A
         * colour int of exactly zero therefore cannot be applied.
         */
        private int leftTvColor = 0;
        private int rightTvColor = 0;
        private String negativeButtonText;
        private View contentView;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * Only 0 changes anything in create(), where it centres the message; 1 and any other value
         * keep the layout's default gravity.
         */
        private int location = 1;  //0.居中  1.居左

        /**
         * Written by each create() call, so dismissDialog() and the button click handlers use the
         * dialog from the latest create().
         */
        private BaseCustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource text is resolved now through the builder's context, not when create()
            // runs.
            this.message = (String) context.getText(message);
            return this;
        }
        /**
         * 设置message位置
         * @param location 0.居中  1.居左
         * @return
         */
        public Builder setMsgLocation(int location){
            this.location = location;
            return this;
        }

        /**
         * 设置dialog标题
         * @param title 标题文本
         * @param style 0.居中  1.居左
         * @return
         */
        public Builder setTitle(int title,int style) {
            this.title = (String) context.getText(title);
            this.style = style;
            return this;
        }
        /**
         * Left at 0 when no setTitle overload is called. It is read only when the title is not
         * blank, and values other than 0 and 1 keep the layout's gravity.
         */
        private int style;
        public Builder setTitle(String title,int style) {
            this.title = title;
            this.style = style;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * A null text hides this button in create(). A null listener leaves the button visible but
         * with no click handler.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * These are colour ints, not resource ids, because create() passes them straight to
         * setTextColor. The left colour goes to the positive button and the right colour to the
         * negative button.
         */
        public Builder setPositiveButtonColor(int leftTvColor,
                                              int rightTvColor) {
            this.leftTvColor = leftTvColor;
            this.rightTvColor = rightTvColor;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public BaseCustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog is made on every call. The back key cancels it, but a touch outside its
            // window does not.
            dialog = new BaseCustomDialog(context,R.style.Dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // Inflated with no parent, so the dialog gets its sizing from the WRAP_CONTENT params
            // given to addContentView below.
            View layout = inflater.inflate(R.layout.base_custom_dialog_layout,
                    null);
            dialog.addContentView(
                    layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // set title
            TextView titletv = ((TextView) layout.findViewById(R.id.tv_dialog_title));

            // isNotBlank treats null, empty and whitespace-only titles alike: a title of "  "
            // hides the title row.
            if (StringUtils.isNotBlank(title)) {
                titletv.setVisibility(View.VISIBLE);
                titletv.setText(title);
                switch (style){
                    case 0:
                        titletv.setGravity(Gravity.CENTER);
                        break;
                    case 1:
                        titletv.setGravity(Gravity.LEFT);
                        break;
                    default:break;
                }
            } else {
                titletv.setVisibility(View.GONE);
            }
            // set the confirm button
            if (positiveButtonText != null) {
                TextView btn = ((TextView) layout
                        .findViewById(R.id.dialog_left_positive_btn));
                btn.setText(positiveButtonText);
                if (leftTvColor != 0) {
                    btn.setTextColor(leftTvColor);
                }
                // The handler reads the builder's dialog field when it is clicked and passes
                // BUTTON_POSITIVE. It does not dismiss the dialog, so the listener must do that if
                // needed.
                if (positiveButtonClickListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.dialog_left_positive_btn)
                        .setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                TextView btn = ((TextView) layout
                        .findViewById(R.id.dialog_right_negative_btn));
                btn.setText(negativeButtonText);
                if (rightTvColor != 0) {
                    btn.setTextColor(rightTvColor);
                }
                if (negativeButtonClickListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.dialog_right_negative_btn)
                        .setVisibility(View.GONE);
            }
            // set the content message

            if (message != null) {
                // The message wins when both are set: if message is non-null, the content view is
                // never added.
                TextView htv = (TextView) layout
                        .findViewById(R.id.dialog_generic_htv_message);

                htv.setText(message);
                // Location 1 sets no gravity here and relies on the layout's default alignment.
                if (location==0)
                    htv.setGravity(Gravity.CENTER);
            }
            // if no message set add the contentView to the dialog body
            else if (contentView != null) {
                LinearLayout content = (LinearLayout) layout
                        .findViewById(R.id.content);
                // Clears whatever the layout's body already holds before the caller's view is
                // inserted.
                content.removeAllViews();
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise. Detaching it first lets the same view be passed to a later create()
                // call.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;

        }

        /**
         * Does nothing before the first create() call. After that it dismisses only the dialog
         * from the latest create().
         */
        public void dismissDialog() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
