/*
 * Drives OpenBleLockSlipButton with synthetic touch gestures and records every value its change
 * listener reports, so each test can count how many changes a release produced and in which
 * direction. setUp computes the release threshold from the two slider bitmaps before any gesture
 * runs. The tests expect the listener to fire only when the selected state actually flips.
 */
package com.bririvio.intelligent.view.myview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bririvio.intelligent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screens open the lock when the slider reports true: only a release past the end of the
 * track (track width plus a quarter knob) selects, any other release deselects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenBleLockSlipButtonTest {
    private OpenBleLockSlipButton button;
    /**
     * Filled by the listener in call order. JUnit builds a new test instance for each method, so
     * every test starts with an empty list.
     */
    private final List<Boolean> changes = new ArrayList<>();
    private float threshold;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        button = new OpenBleLockSlipButton(app);
        button.SetOnChangedListener(new OpenBleLockSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                changes.add(checkState);
            }
        });
        int track = BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_open_lock_slideway).getWidth();
        int knob = BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_open_lock_unable).getWidth();
        // knob / 4 is integer division done before the float widening: a 200 px track and a 62 px
        // knob give 200 + 15 = 215, not 215.5.
        threshold = track + knob / 4;
    }

    private void slide(float toX) {
        long t = SystemClock.uptimeMillis();
        // Each gesture is a down at x = 1, one move and a release at toX, all sharing down time t.
        // The release position decides the outcome.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 1, 0));
    }

    @Test
    public void releasePastTheEndOpensOnce() {
        slide(threshold - 1);
        assertEquals("a release short of the end stays silent", 0, changes.size());

        slide(threshold);
        assertEquals(1, changes.size());
        assertEquals(Boolean.TRUE, changes.get(0));

        slide(threshold + 5);
        assertEquals("a second release at the end is no change", 1, changes.size());
    }

    @Test
    public void releaseShortAfterSelectedDeselects() {
        // setCheck is not expected to notify the listener. The single recorded change asserted
        // below comes from the slide.
        button.setCheck(true);
        slide(threshold / 2);
        assertEquals(1, changes.size());
        assertEquals(Boolean.FALSE, changes.get(0));
    }
}
