/*
 * Connects the video call screen's widgets to fields of LookBrivaroVideoActivity and routes their
 * taps and the mic touch back to it. The constructor looks up each view by resource id in the
 * given root, casts it, stores it on the activity, and attaches debounced click listeners that all
 * forward to the activity's single onViewClicked handler. The mic area also gets a touch listener.
 * The listened views are kept here so unbind can later detach those listeners and null every
 * activity field. Bind and unbind are meant to run once each, in that order.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

/**
 * An instance can be used once: unbind clears target and refuses a second call.
 */
public class LookBrivaroVideoActivity_ViewBinding implements Unbinder {
  private LookBrivaroVideoActivity target;

  /**
   * Views that received listeners, kept so unbind can remove them. tv_callTimeOutHangUp is among
   * them even though the activity has no field for it.
   */
  private View videoLoadingHangUpView;
  private View muteSwitchView;
  private View micView;
  private View hangUpView;
  private View snapshotView;
  private View openLockView;
  private View changeSoundView;
  private View callTimeOutHangUpView;

  public LookBrivaroVideoActivity_ViewBinding(LookBrivaroVideoActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Any required id missing from that tree makes the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LookBrivaroVideoActivity_ViewBinding(final LookBrivaroVideoActivity target, View source) {
    this.target = target;

    // Reused holder for each view that needs both a field and a listener: it is found untyped,
    // cast into the field, remembered here and then given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or of the wrong class, so the layout and the activity must agree.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.llNameCallDuration = Utils.findRequiredViewAsType(source, R.id.ll_name_call_duration, "field 'llNameCallDuration'", LinearLayout.class);
    target.tv_devName = Utils.findRequiredViewAsType(source, R.id.tv_devName, "field 'tv_devName'", TextView.class);
    target.tv_callTime = Utils.findRequiredViewAsType(source, R.id.tv_callTime, "field 'tv_callTime'", TextView.class);
    target.tvCallDurationOne = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_one, "field 'tvCallDurationOne'", TextView.class);
    target.tvCallDurationTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_two, "field 'tvCallDurationTwo'", TextView.class);
    target.realy_videoLoadingLayout = Utils.findRequiredViewAsType(source, R.id.realy_videoLoadingLayout, "field 'realy_videoLoadingLayout'", RelativeLayout.class);
    target.tv_videoLoadingDevName = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingDevName, "field 'tv_videoLoadingDevName'", TextView.class);
    target.tv_videoLoadingTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingTimeOut, "field 'tv_videoLoadingTimeOut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp' and method 'onViewClicked'");
    target.tv_videoLoadingHangUp = Utils.castView(view, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp'", TextView.class);
    videoLoadingHangUpView = view;
    // Every click listener forwards to the same onViewClicked, which receives the clicked view and
    // must tell the buttons apart by it. Debouncing drops a repeat click that arrives before the
    // main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gf_videoLoadingGif = Utils.findRequiredViewAsType(source, R.id.gf_videoLoadingGif, "field 'gf_videoLoadingGif'", ImageView.class);
    target.linearCallTimeOutLayout = Utils.findRequiredViewAsType(source, R.id.linear_callTimeOutLayout, "field 'linearCallTimeOutLayout'", RelativeLayout.class);
    target.tvCallTimeOutText = Utils.findRequiredViewAsType(source, R.id.tv_callTimeOutText, "field 'tvCallTimeOutText'", TextView.class);
    target.linearMuteHangupParent = Utils.findRequiredViewAsType(source, R.id.linear_mute_hangup_parent, "field 'linearMuteHangupParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_muteSwitch, "field 'iv_muteSwitch' and method 'onViewClicked'");
    target.iv_muteSwitch = Utils.castView(view, R.id.iv_muteSwitch, "field 'iv_muteSwitch'", ImageView.class);
    muteSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaylayout_mic, "field 'relaylayoutMic', method 'onViewClicked', and method 'onTouchMic'");
    target.relaylayoutMic = Utils.castView(view, R.id.relaylayout_mic, "field 'relaylayoutMic'", RelativeLayout.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mic area has both listeners. If onTouchMic returns true, the touch is consumed and the
    // view's own click handling, and so onViewClicked, does not run for that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchMic(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hangup, "field 'ivHangup' and method 'onViewClicked'");
    target.ivHangup = Utils.castView(view, R.id.iv_hangup, "field 'ivHangup'", ImageView.class);
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_mic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'tv_mic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_snapshot, "field 'tvSnapshot' and method 'onViewClicked'");
    target.tvSnapshot = Utils.castView(view, R.id.tv_snapshot, "field 'tvSnapshot'", TextView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_lock, "field 'tvOpenLock' and method 'onViewClicked'");
    target.tvOpenLock = Utils.castView(view, R.id.tv_open_lock, "field 'tvOpenLock'", TextView.class);
    openLockView = view;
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
    changeSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This hang-up button is bound only for its click, so it has no activity field and unbind
    // nulls no field for it.
    view = Utils.findRequiredView(source, R.id.tv_callTimeOutHangUp, "method 'onViewClicked'");
    callTimeOutHangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called only once. It detaches the activity first, so a second call hits the null check
   * and throws. It then nulls every view field and removes every listener, which drops the
   * anonymous listeners' references to the activity.
   */
  @Override
  public void unbind() {
    LookBrivaroVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed through the views saved in this binder rather than through the
    // activity's fields, which were nulled just above. The call-timeout hang-up view is reachable
    // only this way.
    videoLoadingHangUpView.setOnClickListener(null);
    videoLoadingHangUpView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
    micView.setOnClickListener(null);
    // The mic view also carries the touch listener, so both listeners must be cleared.
    micView.setOnTouchListener(null);
    micView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    openLockView.setOnClickListener(null);
    openLockView = null;
    changeSoundView.setOnClickListener(null);
    changeSoundView = null;
    callTimeOutHangUpView.setOnClickListener(null);
    callTimeOutHangUpView = null;
  }
}
