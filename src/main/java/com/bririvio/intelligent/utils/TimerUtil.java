/*
 * Runs a resend countdown on two views: while the CountDownTimer runs, each tick locks the code
 * TextView and shows the remaining whole seconds, and onFinish unlocks it and shows finishText.
 */
package com.bririvio.intelligent.utils;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

public class TimerUtil extends CountDownTimer {

    private TextView tvCodeView;
    private EditText tvTelView;
    private String finishText;
    private String tipText;

    public TimerUtil(long millisInFuture, long countDownInterval, EditText tvTel, TextView tvCode,
                     String tipText, String finishText) {
        super(millisInFuture, countDownInterval);
        this.tvTelView = tvTel;
        this.tvCodeView = tvCode;
        this.finishText = finishText;
        this.tipText = tipText;
    }

    @Override
    public void onFinish() {
        // Both views are enabled again so the number can be edited and the code view pressed once
        // more.
        tvTelView.setEnabled(true);
        tvCodeView.setEnabled(true);
        this.tvCodeView.setText(finishText);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The phone field stays editable during the countdown; only the code view is locked.
        tvTelView.setEnabled(true);
        tvCodeView.setEnabled(false);
        // Integer division floors the remaining time, so 59999 ms shows 59.
        this.tvCodeView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }
}
