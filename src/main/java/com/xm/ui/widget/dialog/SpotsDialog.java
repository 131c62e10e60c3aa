/*
 * Progress dialog that shows a title and a row of spots sliding across a progress area, each spot
 * starting a little after the one before. onCreate sets the layout and title and builds one
 * AnimatedView for each spot the ProgressLayout reports. onStart wraps fresh animators for those
 * spots in an AnimatorPlayer and plays them, and onStop stops it. show(String) may run before
 * onCreate, so its text is held in message and applied once the title view exists.
 */
package com.xm.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

/**
 * Animated progress dialog with spots
 * <p/>
 * Show dialog with progress
 *
 */
public class SpotsDialog extends AlertDialog {
    /**
     * Each spot's trip takes 1500 ms, and spot i starts i × 150 ms late; with five spots the last
     * one starts at 600 ms.
     */
    private static final int DURATION = 1500;
    private static final int DELAY = 150;

    private int size;

    private AnimatorPlayer animator;
    private AnimatedView[] spots;

    private TextView title;

    private String message;

    public SpotsDialog(Context context) {
        this(context, R.style.SpotsDialogDefault);
    }

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
    }

    public SpotsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_spots_dialog);

        title = (TextView) findViewById(R.id.title);
        // The default title goes in first and is replaced by message when show(String) stored one
        // before creation.
        title.setText(R.string.libfunsdk_dlg_title_text);
        if (null != message) {
            title.setText(message);
        }
        setCanceledOnTouchOutside(false);
        initProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Built again on each start, using the spots that initProgress filled during onCreate,
        // which runs before onStart. The previous player is dropped.
        animator = new AnimatorPlayer(createAnimations());
        animator.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animator.stop();
    }


    /**
     * 显示弹窗并设置提示文字
     *
     */
    public void show(String string) {
        Log.e("wwww", "title-->" + (null == title)); // 首次显示前未调用 onCreate()，title 为空
        // Blank or whitespace-only text keeps the current title, and before the first onCreate
        // title is null so the text is kept and applied in onCreate.
        if (null != string && string.length() > 0 && !string.trim().equals("")) {
            this.message = string;
            if (null != this.title) {
                this.title.setText(string);
            }
        }
        show();
    }


    private void initProgress() {
        final ProgressLayout centerLayout = (ProgressLayout) findViewById(R.id.progress);
        // The layout's spot count sets both array lengths, here and in createAnimations.
        size = centerLayout.getSpotsCount();
        spots = new AnimatedView[size];

        final int spotSize = getContext().getResources().getDimensionPixelSize(R.dimen.spot_size);
        final int progreessWidth = getContext().getResources().getDimensionPixelSize(R.dimen.progress_width);

        for (int i = 0; i < spots.length; i++) {
            AnimatedView animatedView = new AnimatedView(getContext());
            animatedView.setBackgroundResource(R.drawable.spot);
            animatedView.setTarget(progreessWidth);
            animatedView.setXFactor(-1F);
            centerLayout.addView(animatedView, spotSize, spotSize);

            spots[i] = animatedView;
        }
    }

    private Animator[] createAnimations() {
        Animator[] animators = new Animator[size];
        for (int i = 0; i < spots.length; i++) {
            // ObjectAnimator drives the AnimatedView's setXFactor from 0 to 1, so the property
            // name must match that setter.
            Animator animator = ObjectAnimator.ofFloat(spots[i], "xFactor", 0, 1);
            animator.setDuration(DURATION);
            animator.setInterpolator(new HesitateInterpolator());
            animator.setStartDelay(i * DELAY);
            animators[i] = animator;
        }
        return animators;
    }
}
