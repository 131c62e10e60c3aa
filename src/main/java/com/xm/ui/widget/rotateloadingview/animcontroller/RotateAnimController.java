/*
 * Runs a looping step animation on a LoadingView. createAnim stores the view, and startAnim posts
 * rotateRunnable to it. Each startRotate plays a 300 ms translation, and when it ends it calls
 * changeShape on the view and starts the next step. The isAnimRunning flag, guarded by a lock on
 * rotateRunnable, is the only thing that ends the loop: stopAnim clears it, the step already
 * playing finishes, and its end callback then returns. startAnim does nothing until createAnim has
 * stored a view.
 */
package com.xm.ui.widget.rotateloadingview.animcontroller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.xm.ui.widget.dialog.IAnimController;
import com.xm.ui.widget.rotateloadingview.LoadingView;

public class RotateAnimController implements IAnimController<LoadingView> {
    /**
     * Static, so every instance shares it; each step translates the view by this many pixels along
     * one axis.
     */
    private static float mDistance = 1.0f;
    LoadingView mLoadingView;
    private static final int ANIMATION_DURATION = 300;
    private AnimatorSet mAnimatorSet = null;
    boolean isAnimRunning = false;

    @Override
    public void createAnim(LoadingView loadingView) {
        mLoadingView = loadingView;
    }

    @Override
    public void startAnim() {
        synchronized (rotateRunnable) {
            if (mLoadingView != null) {
                mLoadingView.removeCallbacks(rotateRunnable);
                // A new post is made only when no step is playing. If one is, setting the flag
                // below is enough, because that step's end callback calls startRotate and finds
                // the flag set again.
                if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
                    mLoadingView.post(rotateRunnable);
                }
                isAnimRunning = true;
            }
        }
    }

    /**
     * Also the lock object for isAnimRunning in startAnim, startRotate and stopAnim.
     */
    Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            startRotate();
        }
    };

    private void startRotate() {
        synchronized (rotateRunnable) {
            if (!isAnimRunning) {
                return;
            }
        }
        ObjectAnimator rotateDrawable = new ObjectAnimator().setDuration(300);
        // The shape picks the axis and direction: SHAPE_TWO moves translationX from mDistance back
        // to 0, while SHAPE_FOUR and SHAPE_FIVE move it from 0 to mDistance.
        ObjectAnimator translation = null;
        //移动
        switch (mLoadingView.getShape()) {
            case SHAPE_ONE:
                translation = ObjectAnimator.ofFloat(mLoadingView,
                        "translationY", 0, mDistance);
                break;
            case SHAPE_TWO:
                translation = ObjectAnimator.ofFloat(mLoadingView,
                        "translationX", mDistance, 0);
                break;
            case SHAPE_THREE:
                translation = ObjectAnimator.ofFloat(mLoadingView,
                        "translationY", mDistance, 0);
                break;
            case SHAPE_FOUR:
                translation = ObjectAnimator.ofFloat(mLoadingView,
                        "translationX", 0, mDistance);
                break;
            case SHAPE_FIVE:
                translation = ObjectAnimator.ofFloat(mLoadingView,
                        "translationX", 0, mDistance);
                break;
        }
        translation.setDuration(ANIMATION_DURATION);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_DURATION);
        set.play(translation);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //修改Shape
                mLoadingView.changeShape();
                //移动
                startRotate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Kept so startAnim can tell whether a step is still playing.
        mAnimatorSet = set;
        set.start();
    }

    @Override
    public void stopAnim() {
        synchronized (rotateRunnable) {
            if (mLoadingView != null) {
                mLoadingView.removeCallbacks(rotateRunnable);
            }
            isAnimRunning = false;
        }
    }

    @Override
    public LoadingView getLoadingView() {
        return mLoadingView;
    }
}
