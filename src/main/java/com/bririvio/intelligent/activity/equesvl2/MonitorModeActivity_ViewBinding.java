/*
 * Binds the views of the MonitorModeActivity layout onto the activity's fields and sends clicks on
 * four containers to its onViewClicked method. The constructor looks up each required view under
 * the source view and casts it to the widget type the field expects. For the four clickable views
 * it also keeps its own reference and attaches a debouncing click listener. unbind clears the
 * activity's fields, removes those listeners and may run only once. The one-argument constructor
 * searches the window's decor view, so the content view must already be set.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

public class MonitorModeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings were already cleared.
   */
  private MonitorModeActivity target;

  /**
   * These four references exist only so unbind can detach the click listeners set in the
   * constructor.
   */
  private View cbSwitchView;
  private View clSetTimeView;
  private View constraintLayoutStartTimeView;
  private View constraintLayoutEndTimeView;

  public MonitorModeActivity_ViewBinding(MonitorModeActivity target) {
    // The decor view holds the whole window, so lookups succeed only after the activity has called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MonitorModeActivity_ViewBinding(final MonitorModeActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an exception whose message uses the
    // quoted description.
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.tvSwitchState = Utils.findRequiredViewAsType(source, R.id.tv_switch_state, "field 'tvSwitchState'", TextView.class);
    target.imgSwitchState = Utils.findRequiredViewAsType(source, R.id.img_switch_state, "field 'imgSwitchState'", ImageView.class);
    // Looked up as a plain View first so the same object can be cast into the field and also given
    // a click listener.
    View cbSwitchView = Utils.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = Utils.castView(cbSwitchView, R.id.cb_switch, "field 'cbSwitch'", RelativeLayout.class);
    this.cbSwitchView = cbSwitchView;
    // The debouncing listener drops further clicks that come in right after one has been handled,
    // so a quick double tap calls onViewClicked once.
    cbSwitchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four containers share onViewClicked, so the activity must tell them apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.cl_set_time_0 = Utils.findRequiredViewAsType(source, R.id.cl_set_time_0, "field 'cl_set_time_0'", TextView.class);
    View clSetTimeView = Utils.findRequiredView(source, R.id.cl_set_time, "field 'clSetTime' and method 'onViewClicked'");
    target.clSetTime = Utils.castView(clSetTimeView, R.id.cl_set_time, "field 'clSetTime'", RelativeLayout.class);
    this.clSetTimeView = clSetTimeView;
    clSetTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimeSetHint1 = Utils.findRequiredViewAsType(source, R.id.tv_time_set_hint1, "field 'tvTimeSetHint1'", TextView.class);
    target.tvTimeSetHint2 = Utils.findRequiredViewAsType(source, R.id.tv_time_set_hint2, "field 'tvTimeSetHint2'", TextView.class);
    target.tvTimeSetHint3 = Utils.findRequiredViewAsType(source, R.id.tv_time_set_hint3, "field 'tvTimeSetHint3'", TextView.class);
    target.constrainSet = Utils.findRequiredViewAsType(source, R.id.constrain_set, "field 'constrainSet'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    View constraintLayoutStartTimeView = Utils.findRequiredView(source, R.id.constraintLayout_start_time, "field 'constraintLayoutStartTime' and method 'onViewClicked'");
    target.constraintLayoutStartTime = Utils.castView(constraintLayoutStartTimeView, R.id.constraintLayout_start_time, "field 'constraintLayoutStartTime'", RelativeLayout.class);
    this.constraintLayoutStartTimeView = constraintLayoutStartTimeView;
    constraintLayoutStartTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    View constraintLayoutEndTimeView = Utils.findRequiredView(source, R.id.constraintLayout_end_time, "field 'constraintLayoutEndTime' and method 'onViewClicked'");
    target.constraintLayoutEndTime = Utils.castView(constraintLayoutEndTimeView, R.id.constraintLayout_end_time, "field 'constraintLayoutEndTime'", RelativeLayout.class);
    this.constraintLayoutEndTimeView = constraintLayoutEndTimeView;
    constraintLayoutEndTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.constraintSetTime = Utils.findRequiredViewAsType(source, R.id.constraint_set_time, "field 'constraintSetTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MonitorModeActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint1 = null;
    target.tvSwitchState = null;
    target.imgSwitchState = null;
    target.cbSwitch = null;
    target.tvTime = null;
    target.cl_set_time_0 = null;
    target.clSetTime = null;
    target.tvTimeSetHint1 = null;
    target.tvTimeSetHint2 = null;
    target.tvTimeSetHint3 = null;
    target.constrainSet = null;
    target.tvStartTime = null;
    target.constraintLayoutStartTime = null;
    target.tvEndTime = null;
    target.constraintLayoutEndTime = null;
    target.constraintSetTime = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity, so it can be
    // released even if the views outlive it.
    cbSwitchView.setOnClickListener(null);
    cbSwitchView = null;
    clSetTimeView.setOnClickListener(null);
    clSetTimeView = null;
    constraintLayoutStartTimeView.setOnClickListener(null);
    constraintLayoutStartTimeView = null;
    constraintLayoutEndTimeView.setOnClickListener(null);
    constraintLayoutEndTimeView = null;
  }
}
