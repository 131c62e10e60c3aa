/*
 * Binds the test video call screen's views into a VideoCallE6TestActivity and routes its controls
 * to that activity. It works the same way as a full binding, but with fewer fields. The
 * constructor finds each view by ID and assigns it to the target. It attaches debounced click
 * listeners, plus one touch listener, that call onViewClicked or onTouchMic on the target, and it
 * remembers those views. unbind clears the target's fields, removes those listeners, and throws if
 * called again.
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

public class VideoCallE6TestActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views and handles the events. It is set to null by unbind, and
   * a null here marks the binding as already cleared.
   */
  private VideoCallE6TestActivity target;

  /**
   * These hold the views that have listeners, so unbind can detach them. The listeners capture
   * target, so they keep the activity reachable until removed.
   */
  private View muteOffView;
  private View muteOnView;
  private View micOffView;
  private View micOnView;
  private View muteSwitchView;
  private View micLayoutView;
  private View hangUpView;

  /**
   * Searches the window's decor view. The activity's layout must already be set, or the required
   * lookups below throw.
   */
  public VideoCallE6TestActivity_ViewBinding(VideoCallE6TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing ID or a view of the wrong type throws an IllegalStateException naming the field from
   * its quoted description. Any fields after the failing one are left unset.
   */
  public VideoCallE6TestActivity_ViewBinding(final VideoCallE6TestActivity target, View source) {
    this.target = target;

    target.tvOpenLockTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_open_lock_time_tip, "field 'tvOpenLockTimeTip'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    // iv_mute and iv_speak receive the RelativeLayout containers rl_mute and rl_speak.
    target.iv_mute = Utils.findRequiredViewAsType(source, R.id.rl_mute, "field 'iv_mute'", RelativeLayout.class);
    target.iv_speak = Utils.findRequiredViewAsType(source, R.id.rl_speak, "field 'iv_speak'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_mute_off, "field 'mBtnMute' and method 'onViewClicked'");
    target.mBtnMute = Utils.castView(view, R.id.iv_mute_off, "field 'mBtnMute'", ImageView.class);
    muteOffView = view;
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
    // Because this view also has a touch listener, a tap reaches onViewClicked only when
    // onTouchMic returns false for that touch.
    view = Utils.findRequiredView(source, R.id.iv_speak_off, "field 'btnMicOff', method 'onViewClicked', and method 'onTouchMic'");
    target.btnMicOff = Utils.castView(view, R.id.iv_speak_off, "field 'btnMicOff'", ImageView.class);
    micOffView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_speak_on, "field 'btnMicOn' and method 'onViewClicked'");
    target.btnMicOn = Utils.castView(view, R.id.iv_speak_on, "field 'btnMicOn'", ImageView.class);
    micOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // This container gets only a click listener, so every tap on it reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.relaylayout_mic, "field 'relaylayoutMic' and method 'onViewClicked'");
    target.relaylayoutMic = Utils.castView(view, R.id.relaylayout_mic, "field 'relaylayoutMic'", RelativeLayout.class);
    micLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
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
    // textureView is bound from the ID texture_view_new.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view_new, "field 'textureView'", TextureView.class);
  }

  /**
   * Clears this.target before anything else, so a second call throws. It then nulls each target
   * field assigned in the constructor and detaches the stored listeners.
   */
  @Override
  public void unbind() {
    VideoCallE6TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenLockTimeTip = null;
    target.surfaceView = null;
    target.iv_mute = null;
    target.iv_speak = null;
    target.mBtnMute = null;
    target.mBtnMutePressed = null;
    target.btnMicOff = null;
    target.btnMicOn = null;
    target.linearMuteHangupParent = null;
    target.iv_muteSwitch = null;
    target.relaylayoutMic = null;
    target.ivHangup = null;
    target.tv_mic = null;
    target.textureView = null;

    muteOffView.setOnClickListener(null);
    muteOffView = null;
    muteOnView.setOnClickListener(null);
    muteOnView = null;
    // Only micOffView carries a touch listener here, so it is the only view that needs
    // setOnTouchListener(null).
    micOffView.setOnClickListener(null);
    micOffView.setOnTouchListener(null);
    micOffView = null;
    micOnView.setOnClickListener(null);
    micOnView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
    micLayoutView.setOnClickListener(null);
    micLayoutView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
  }
}
