// Stand-in for the XM UI library (not served by any registry): plays a set of animators together, over and over, until stopped.
package com.xm.ui.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public class AnimatorPlayer extends AnimatorListenerAdapter {
    private final Animator[] animators;
    private AnimatorSet set;
    private boolean stopped;

    public AnimatorPlayer(Animator[] animators) {
        this.animators = animators;
    }

    public void play() {
        stopped = false;
        set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(this);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!stopped) {
            play();
        }
    }

    public void stop() {
        stopped = true;
        if (set != null) {
            set.removeAllListeners();
            set.cancel();
        }
    }
}
