/*
 * Wires the detail call screen's views into LookBrivaroVideoDetailActivity and sends their clicks
 * and the mic touch back to it. It binds the same widgets as the plain video screen, plus the
 * surface's parent frame and four extra image buttons: two for mute and two for the mic.
 * Construction finds, casts and assigns each view from the given root. It attaches listeners that
 * all call the activity's onViewClicked, and onTouchMic on the mic area. The listened views are
 * remembered so a single later unbind can remove the listeners and null the activity's fields.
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
 * Single-use binder: after unbind the target is null and any further unbind call throws.
 */
public class LookBrivaroVideoDetailActivity_ViewBinding implements Unbinder {
  private LookBrivaroVideoDetailActivity target;

  /**
   * Twelve views get listeners. Eleven mirror activity fields, while callTimeOutHangUpView exists
   * only here.
   */
  private View videoLoadingHangUpView;
  private View muteSwitchView;
  private View micView;
  private View hangUpView;
  private View snapshotView;
  private View openLockView;
  private View changeSoundView;
  private View muteView;
  private View mutePressedView;
  private View micOffView;
  private View micOnView;
  private View callTimeOutHangUpView;

  public LookBrivaroVideoDetailActivity_ViewBinding(LookBrivaroVideoDetailActivity target) {
    // Uses the decor view as root, so setContentView must already have run. A missing id throws
    // during construction rather than later.
    this(target, target.getWindow().getDecorView());
  }

  public LookBrivaroVideoDetailActivity_ViewBinding(final LookBrivaroVideoDetailActivity target,
      View source) {
    // The anonymous listeners capture the final parameter, not this field. They stay tied to this
    // activity even after unbind clears the field, until they are removed themselves.
    this.target = target;

    View view;
    // Each lookup is required. An absent id or a view of another class raises
    // IllegalStateException, and the message quotes the field, so the layout and the activity must
    // agree on every id and type.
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
    // Pattern for clickable fields: plain lookup, cast into the field, remember the view, then
    // attach the listener. The description names both the field and the handler so an error
    // message points at both.
    view = Utils.findRequiredView(source, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp' and method 'onViewClicked'");
    target.tv_videoLoadingHangUp = Utils.castView(view, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp'", TextView.class);
    videoLoadingHangUpView = view;
    // Debounced: a second click that lands before the main thread re-enables clicks is dropped
    // instead of reaching onViewClicked again.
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
    // Touch runs before click handling. When onTouchMic returns true, the view's own click path is
    // skipped and the click listener above does not fire for that gesture.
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
    // Mute and mute-pressed, then mic-off and mic-on, each get their own field and listener. All
    // of them share onViewClicked, which must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.btn_mute, "field 'mBtnMute' and method 'onViewClicked'");
    target.mBtnMute = Utils.castView(view, R.id.btn_mute, "field 'mBtnMute'", ImageView.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mute_pressed, "field 'mBtnMutePressed' and method 'onViewClicked'");
    target.mBtnMutePressed = Utils.castView(view, R.id.btn_mute_pressed, "field 'mBtnMutePressed'", ImageView.class);
    mutePressedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mic_off, "field 'btnMicOff' and method 'onViewClicked'");
    target.btnMicOff = Utils.castView(view, R.id.btn_mic_off, "field 'btnMicOff'", ImageView.class);
    micOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mic_on, "field 'btnMicOn' and method 'onViewClicked'");
    target.btnMicOn = Utils.castView(view, R.id.btn_mic_on, "field 'btnMicOn'", ImageView.class);
    micOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for its click only. The activity has no field for it, so unbind skips it when nulling
    // fields and clears it only through callTimeOutHangUpView.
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
   * Clears target first so a repeat call fails the null check. It then nulls all twenty-eight view
   * fields and removes the twelve views' listeners, dropping the anonymous handlers' hold on the
   * activity.
   */
  @Override
  public void unbind() {
    LookBrivaroVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listener removal goes through the views saved in this binder, because the activity's fields
    // were just nulled.
    videoLoadingHangUpView.setOnClickListener(null);
    videoLoadingHangUpView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
    micView.setOnClickListener(null);
    // The mic area is the only view with a touch listener, so it alone needs this second clear.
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
    muteView.setOnClickListener(null);
    muteView = null;
    mutePressedView.setOnClickListener(null);
    mutePressedView = null;
    micOffView.setOnClickListener(null);
    micOffView = null;
    micOnView.setOnClickListener(null);
    micOnView = null;
    callTimeOutHangUpView.setOnClickListener(null);
    callTimeOutHangUpView = null;
  }
}
