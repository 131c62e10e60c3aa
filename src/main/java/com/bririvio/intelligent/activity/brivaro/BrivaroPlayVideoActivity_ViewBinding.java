/*
 * Wires BrivaroPlayVideoActivity's layout into its fields and routes taps from twelve views to one
 * handler, onViewClicked. The mic container also forwards raw touches to onTouchMic. The
 * constructor fills the target's fields and registers the listeners, keeping each clickable view
 * in a private field. unbind() later uses those kept views to detach the listeners and then clears
 * the target's fields. The two must run in that order, and unbind only once.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

/**
 * Binds the views and click handlers of BrivaroPlayVideoActivity and undoes them in unbind(). Every
 * view looked up here is required, so a layout lacking any of these ids makes construction throw
 * instead of leaving a null field.
 */
public class BrivaroPlayVideoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set in the constructor and cleared by unbind(), and unbind's
     * null check on it is what rejects a second call.
     */
    private BrivaroPlayVideoActivity target;

    /**
     * Each of these holds a view that was given a listener, because unbind() must reach that view
     * again to remove it. Some of them, such as the call-timeout hang-up button, have no field on
     * the activity at all.
     */
    private View view7f0908ee;
    private View view7f0902e3;
    private View view7f090549;
    private View view7f09029f;
    private View view7f0908b0;
    private View view7f090853;
    private View view7f09026e;
    private View view7f0900d2;
    private View view7f0900d3;
    private View view7f0900ce;
    private View view7f0900cf;
    private View view7f09076d;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window. The activity's content must already be set, or the required lookups fail.
     */
    public BrivaroPlayVideoActivity_ViewBinding(BrivaroPlayVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BrivaroPlayVideoActivity_ViewBinding(final BrivaroPlayVideoActivity target, View source) {
        this.target = target;

        View view;
        // Each quoted description is used only in the exception text, naming the field that could
        // not be bound when the id is missing or the view is of another class.
        target.fl_surface_parent = Utils.findRequiredViewAsType(source, R.id.fl_surface_parent, "field 'fl_surface_parent'", FrameLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        target.llNameCallDuration = Utils.findRequiredViewAsType(source, R.id.ll_name_call_duration, "field 'llNameCallDuration'", LinearLayout.class);
        target.tv_devName = Utils.findRequiredViewAsType(source, R.id.tv_devName, "field 'tv_devName'", TextView.class);
        target.tv_callTime = Utils.findRequiredViewAsType(source, R.id.tv_callTime, "field 'tv_callTime'", TextView.class);
        target.tvCallDurationOne = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_one, "field 'tvCallDurationOne'", TextView.class);
        target.tvCallDurationTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_two, "field 'tvCallDurationTwo'", TextView.class);
        target.realy_videoLoadingLayout = Utils.findRequiredViewAsType(source, R.id.realy_videoLoadingLayout, "field 'realy_videoLoadingLayout'", RelativeLayout.class);
        target.tv_videoLoadingDevName = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingDevName, "field 'tv_videoLoadingDevName'", TextView.class);
        target.tv_videoLoadingTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingTimeOut, "field 'tv_videoLoadingTimeOut'", TextView.class);
        // Views with a click handler are fetched untyped first, so one reference can be cast into
        // the field, kept for unbind() and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp' and method 'onViewClicked'");
        target.tv_videoLoadingHangUp = Utils.castView(view, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp'", TextView.class);
        view7f0908ee = view;
        // ButterKnife's debouncing listener drops any click that arrives before its posted
        // re-enable runs. That flag is shared by all such listeners, so a fast double tap, even
        // across two different buttons here, reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, so one activity method can serve all twelve
                // buttons and tell them apart by that view.
                target.onViewClicked(p0);
            }
        });
        target.gf_videoLoadingGif = Utils.findRequiredViewAsType(source, R.id.gf_videoLoadingGif, "field 'gf_videoLoadingGif'", ImageView.class);
        target.linearCallTimeOutLayout = Utils.findRequiredViewAsType(source, R.id.linear_callTimeOutLayout, "field 'linearCallTimeOutLayout'", RelativeLayout.class);
        target.tvCallTimeOutText = Utils.findRequiredViewAsType(source, R.id.tv_callTimeOutText, "field 'tvCallTimeOutText'", TextView.class);
        target.linearMuteHangupParent = Utils.findRequiredViewAsType(source, R.id.linear_mute_hangup_parent, "field 'linearMuteHangupParent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_muteSwitch, "field 'iv_muteSwitch' and method 'onViewClicked'");
        target.iv_muteSwitch = Utils.castView(view, R.id.iv_muteSwitch, "field 'iv_muteSwitch'", ImageView.class);
        view7f0902e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The mic container is the only view here that gets two listeners, a click handler and a
        // touch handler.
        view = Utils.findRequiredView(source, R.id.relaylayout_mic, "field 'relaylayoutMic', method 'onViewClicked', and method 'onTouchMic'");
        target.relaylayoutMic = Utils.castView(view, R.id.relaylayout_mic, "field 'relaylayoutMic'", RelativeLayout.class);
        view7f090549 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The touch listener runs before the view's own touch handling. If onTouchMic returns
        // true, the event is consumed, the view's onTouchEvent is skipped, and the click listener
        // above does not fire for that gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchMic(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hangup, "field 'ivHangup' and method 'onViewClicked'");
        target.ivHangup = Utils.castView(view, R.id.iv_hangup, "field 'ivHangup'", ImageView.class);
        view7f09029f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_mic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'tv_mic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_snapshot, "field 'tvSnapshot' and method 'onViewClicked'");
        target.tvSnapshot = Utils.castView(view, R.id.tv_snapshot, "field 'tvSnapshot'", TextView.class);
        view7f0908b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_open_lock, "field 'tvOpenLock' and method 'onViewClicked'");
        target.tvOpenLock = Utils.castView(view, R.id.tv_open_lock, "field 'tvOpenLock'", TextView.class);
        view7f090853 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llSnapshotParent = Utils.findRequiredViewAsType(source, R.id.ll_snapshot_parent, "field 'llSnapshotParent'", LinearLayout.class);
        target.llBottomBtnParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn_parent, "field 'llBottomBtnParent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_change_sound, "field 'ivChangeSound' and method 'onViewClicked'");
        target.ivChangeSound = Utils.castView(view, R.id.iv_change_sound, "field 'ivChangeSound'", ImageView.class);
        view7f09026e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mute, "field 'mBtnMute' and method 'onViewClicked'");
        target.mBtnMute = Utils.castView(view, R.id.btn_mute, "field 'mBtnMute'", ImageView.class);
        view7f0900d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The normal and pressed mute images are separate views, each with its own listener, and
        // both land in the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_mute_pressed, "field 'mBtnMutePressed' and method 'onViewClicked'");
        target.mBtnMutePressed = Utils.castView(view, R.id.btn_mute_pressed, "field 'mBtnMutePressed'", ImageView.class);
        view7f0900d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mic_off, "field 'btnMicOff' and method 'onViewClicked'");
        target.btnMicOff = Utils.castView(view, R.id.btn_mic_off, "field 'btnMicOff'", ImageView.class);
        view7f0900ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mic_on, "field 'btnMicOn' and method 'onViewClicked'");
        target.btnMicOn = Utils.castView(view, R.id.btn_mic_on, "field 'btnMicOn'", ImageView.class);
        view7f0900cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This hang-up button has no field on the activity; only its listener is bound. Its kept
        // reference is therefore the sole way unbind() can reach it.
        view = Utils.findRequiredView(source, R.id.tv_callTimeOutHangUp, "method 'onViewClicked'");
        view7f09076d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before anything else. A second
        // call then fails fast with the exception below instead of touching the fields again.
        BrivaroPlayVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree. Any later use of
        // these fields in the activity throws NullPointerException.
        target.fl_surface_parent = null;
        target.surfaceView = null;
        target.llNameCallDuration = null;
        target.tv_devName = null;
        target.tv_callTime = null;
        target.tvCallDurationOne = null;
        target.tvCallDurationTwo = null;
        target.realy_videoLoadingLayout = null;
        target.tv_videoLoadingDevName = null;
        target.tv_videoLoadingTimeOut = null;
        target.tv_videoLoadingHangUp = null;
        target.gf_videoLoadingGif = null;
        target.linearCallTimeOutLayout = null;
        target.tvCallTimeOutText = null;
        target.linearMuteHangupParent = null;
        target.iv_muteSwitch = null;
        target.relaylayoutMic = null;
        target.ivHangup = null;
        target.tv_mic = null;
        target.tvSnapshot = null;
        target.tvOpenLock = null;
        target.llSnapshotParent = null;
        target.llBottomBtnParent = null;
        target.ivChangeSound = null;
        target.mBtnMute = null;
        target.mBtnMutePressed = null;
        target.btnMicOff = null;
        target.btnMicOn = null;

        // Listeners are removed because each anonymous listener captures the activity, and a view
        // that outlived the activity would otherwise keep it reachable.
        view7f0908ee.setOnClickListener(null);
        view7f0908ee = null;
        view7f0902e3.setOnClickListener(null);
        view7f0902e3 = null;
        view7f090549.setOnClickListener(null);
        // The mic container needs both its click and touch listeners cleared, matching the two
        // that the constructor set.
        view7f090549.setOnTouchListener(null);
        view7f090549 = null;
        view7f09029f.setOnClickListener(null);
        view7f09029f = null;
        view7f0908b0.setOnClickListener(null);
        view7f0908b0 = null;
        view7f090853.setOnClickListener(null);
        view7f090853 = null;
        view7f09026e.setOnClickListener(null);
        view7f09026e = null;
        view7f0900d2.setOnClickListener(null);
        view7f0900d2 = null;
        view7f0900d3.setOnClickListener(null);
        view7f0900d3 = null;
        view7f0900ce.setOnClickListener(null);
        view7f0900ce = null;
        view7f0900cf.setOnClickListener(null);
        view7f0900cf = null;
        view7f09076d.setOnClickListener(null);
        view7f09076d = null;
    }
}
