/*
 * Wires the video call screen's views into fields of a VideoCallE6Activity and connects its
 * buttons to that activity's handlers. The constructor looks up every view by ID and stores it in
 * a field of the target. For each clickable view it attaches a debounced click listener, and
 * sometimes a touch listener, that forwards to the target. It also keeps its own reference to each
 * view it attached a listener to. unbind reverses this: it clears the target's fields and detaches
 * those listeners, and it may be called only once per binding.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.view.myview.BrivaroOpenLockSlipButton;

public class VideoCallE6Activity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views and handles the events. unbind sets it to null, and that
   * null is how a second unbind call is detected and rejected.
   */
  private VideoCallE6Activity target;

  /**
   * Each View field below holds a view that was given a listener, so that unbind can remove the
   * listener later. The anonymous listeners capture target, so while they stay attached the views
   * keep the activity reachable.
   */
  private View muteOffView;
  private View muteOnView;
  private View micOffView;
  private View micOnView;
  private View hangUpLoadingView;
  private View muteSwitchView;
  private View micLayoutView;
  private View hangUpView;
  private View snapshotView;
  private View openLockView;
  private View changeSoundView;
  private View quitNowView;
  private View continueLookView;

  /**
   * Uses the window's decor view as the lookup root, so the whole view tree of the activity is
   * searched. Call it only after the layout has been set; otherwise the required lookups fail.
   */
  public VideoCallE6Activity_ViewBinding(VideoCallE6Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. The first ID that is missing, or whose view has the wrong type,
   * throws an IllegalStateException whose message includes the quoted field description, and the
   * fields after it stay unassigned.
   */
  public VideoCallE6Activity_ViewBinding(final VideoCallE6Activity target, View source) {
    this.target = target;

    target.tvOpenLockTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_open_lock_time_tip, "field 'tvOpenLockTimeTip'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    // Despite the iv_ prefix, iv_mute and iv_speak hold the RelativeLayout containers rl_mute and
    // rl_speak, not images.
    target.iv_mute = Utils.findRequiredViewAsType(source, R.id.rl_mute, "field 'iv_mute'", RelativeLayout.class);
    target.iv_speak = Utils.findRequiredViewAsType(source, R.id.rl_speak, "field 'iv_speak'", RelativeLayout.class);
    target.muti_btn_layout = Utils.findRequiredViewAsType(source, R.id.muti_btn_layout, "field 'muti_btn_layout'", RelativeLayout.class);
    target.olsbOpenLock = Utils.findRequiredViewAsType(source, R.id.olsb_switch_open_lock, "field 'olsbOpenLock'", BrivaroOpenLockSlipButton.class);
    target.muti_btn_layout_vl2 = Utils.findRequiredViewAsType(source, R.id.muti_btn_layout_vl2, "field 'muti_btn_layout_vl2'", RelativeLayout.class);
    target.olsbOpenLockVl2 = Utils.findRequiredViewAsType(source, R.id.olsb_switch_open_lock_vl2, "field 'olsbOpenLockVl2'", BrivaroOpenLockSlipButton.class);
    // view is reused for each clickable item. Each one is found once, cast for the target field,
    // saved in a binding field for unbind, and only then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_mute_off, "field 'mBtnMute' and method 'onViewClicked'");
    target.mBtnMute = Utils.castView(view, R.id.iv_mute_off, "field 'mBtnMute'", ImageView.class);
    muteOffView = view;
    // The same handler is used for every click binding, so onViewClicked must tell the sources
    // apart by the view it receives. The debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mute_on, "field 'mBtnMutePressed' and method 'onViewClicked'");
    target.mBtnMutePressed = Utils.castView(view, R.id.iv_mute_on, "field 'mBtnMutePressed'", ImageView.class);
    muteOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets both a click listener and a touch listener.
    view = Utils.findRequiredView(source, R.id.iv_speak_off, "field 'btnMicOff', method 'onViewClicked', and method 'onTouchMic'");
    target.btnMicOff = Utils.castView(view, R.id.iv_speak_off, "field 'btnMicOff'", ImageView.class);
    micOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Android passes the touch to this listener first. If onTouchMic returns true, the event
    // counts as consumed and the view's own click handling never runs. So a tap here reaches
    // onViewClicked only when onTouchMic returns false for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchMic(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speak_on, "field 'btnMicOn' and method 'onViewClicked'");
    target.btnMicOn = Utils.castView(view, R.id.iv_speak_on, "field 'btnMicOn'", ImageView.class);
    micOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNameCallDuration = Utils.findRequiredViewAsType(source, R.id.ll_name_call_duration, "field 'llNameCallDuration'", LinearLayout.class);
    target.tv_devName = Utils.findRequiredViewAsType(source, R.id.tv_devName, "field 'tv_devName'", TextView.class);
    target.tv_callTime = Utils.findRequiredViewAsType(source, R.id.tv_callTime, "field 'tv_callTime'", TextView.class);
    target.tvCallDurationOne = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_one, "field 'tvCallDurationOne'", TextView.class);
    target.tvCallDurationTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_two, "field 'tvCallDurationTwo'", TextView.class);
    target.realy_videoLoadingLayout = Utils.findRequiredViewAsType(source, R.id.realy_videoLoadingLayout, "field 'realy_videoLoadingLayout'", RelativeLayout.class);
    target.tv_videoLoadingDevName = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingDevName, "field 'tv_videoLoadingDevName'", TextView.class);
    target.tv_videoLoadingTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingTimeOut, "field 'tv_videoLoadingTimeOut'", TextView.class);
    // This hang-up control sits on the video loading overlay and is separate from ivHangup, but
    // both route to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp' and method 'onViewClicked'");
    target.tv_videoLoadingHangUp = Utils.castView(view, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp'", TextView.class);
    hangUpLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gf_videoLoadingGif = Utils.findRequiredViewAsType(source, R.id.gf_videoLoadingGif, "field 'gf_videoLoadingGif'", ImageView.class);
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
    // Like iv_speak_off, this container gets both listeners, so the same rule applies: its click
    // fires only when onTouchMic does not consume the touch.
    view = Utils.findRequiredView(source, R.id.relaylayout_mic, "field 'relaylayoutMic', method 'onViewClicked', and method 'onTouchMic'");
    target.relaylayoutMic = Utils.castView(view, R.id.relaylayout_mic, "field 'relaylayoutMic'", RelativeLayout.class);
    micLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // Both textureView and surfaceView are required, so the layout must contain both IDs even if
    // only one is shown.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.llVideoSleepTip = Utils.findRequiredViewAsType(source, R.id.ll_video_sleep_tip, "field 'llVideoSleepTip'", LinearLayout.class);
    target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_look_time_content, "field 'tvTimeContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quit_now, "field 'tvQuitNow' and method 'onViewClicked'");
    target.tvQuitNow = Utils.castView(view, R.id.tv_quit_now, "field 'tvQuitNow'", TextView.class);
    quitNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue_look, "field 'tvContinueLook' and method 'onViewClicked'");
    target.tvContinueLook = Utils.castView(view, R.id.tv_continue_look, "field 'tvContinueLook'", TextView.class);
    continueLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls this.target first, so a repeated call finds null and throws instead of touching views
   * that were already cleared. It then clears every field it assigned on the activity so the
   * activity drops its view references, and detaches each listener it attached.
   */
  @Override
  public void unbind() {
    VideoCallE6Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenLockTimeTip = null;
    target.surfaceView = null;
    target.iv_mute = null;
    target.iv_speak = null;
    target.muti_btn_layout = null;
    target.olsbOpenLock = null;
    target.muti_btn_layout_vl2 = null;
    target.olsbOpenLockVl2 = null;
    target.mBtnMute = null;
    target.mBtnMutePressed = null;
    target.btnMicOff = null;
    target.btnMicOn = null;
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
    target.textureView = null;
    target.llVideoSleepTip = null;
    target.tvTimeContent = null;
    target.tvQuitNow = null;
    target.tvContinueLook = null;

    // The null checks skip these stored views because the constructor either set all of them or
    // threw before this object existed. Touch listeners are removed only from the two views that
    // received one.
    muteOffView.setOnClickListener(null);
    muteOffView = null;
    muteOnView.setOnClickListener(null);
    muteOnView = null;
    micOffView.setOnClickListener(null);
    micOffView.setOnTouchListener(null);
    micOffView = null;
    micOnView.setOnClickListener(null);
    micOnView = null;
    hangUpLoadingView.setOnClickListener(null);
    hangUpLoadingView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
    micLayoutView.setOnClickListener(null);
    micLayoutView.setOnTouchListener(null);
    micLayoutView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    openLockView.setOnClickListener(null);
    openLockView = null;
    changeSoundView.setOnClickListener(null);
    changeSoundView = null;
    quitNowView.setOnClickListener(null);
    quitNowView = null;
    continueLookView.setOnClickListener(null);
    continueLookView = null;
  }
}
