/*
 * Connects AlarmModeActivity's annotated fields and its click handler to the views, and undoes
 * that on unbind. The constructor looks up each view by id in the source view and assigns the
 * image views, the layout and the title view to the activity's fields. It gives each of the six
 * clickable views a listener that calls target.onViewClicked, which then switches on the view id.
 * The six clickable views are kept in fields so unbind can detach their listeners; unbind clears
 * everything once and throws on a second call.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

public class AlarmModeActivity_ViewBinding implements Unbinder {
  private AlarmModeActivity target;

  private View viewTitleBarRight;
  private View viewSetAlarmMode0;
  private View viewSetAlarmMode1;
  private View viewMAlarmMode0;
  private View viewMAlarmMode1;
  private View viewMAlarmMode2;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public AlarmModeActivity_ViewBinding(AlarmModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmModeActivity_ViewBinding(final AlarmModeActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail at once if the id is missing from the
    // layout or the view has the wrong type. The quoted name appears in that error.
    target.titleAbout = Utils.findRequiredView(source, R.id.title_about_we, "field 'titleAbout'");
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.iv_set_alarm_mode_1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.iv_set_alarm_mode_2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.iv_set_alarm_mode_3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.iv_set_alarm_mode_4, "field 'imageView4'", ImageView.class);
    target.imageView0 = Utils.findRequiredViewAsType(source, R.id.iv_set_alarm_mode_0, "field 'imageView0'", ImageView.class);
    target.llAlarmMode1 = Utils.findRequiredViewAsType(source, R.id.ll_set_alarm_mode_1, "field 'llAlarmMode1'", LinearLayout.class);
    // barRight is not bound here; the activity finds it itself inside titleAbout. Clicks go
    // through DebouncingOnClickListener, which ignores a repeat click that arrives before the
    // previous one has been handled.
    viewTitleBarRight = Utils.findRequiredView(source, R.id.tv_title_bar_right, "method 'onViewClicked'");
    viewTitleBarRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSetAlarmMode0 = Utils.findRequiredView(source, R.id.rl_set_alarm_mode_0, "method 'onViewClicked'");
    viewSetAlarmMode0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSetAlarmMode1 = Utils.findRequiredView(source, R.id.rl_set_alarm_mode_1, "method 'onViewClicked'");
    viewSetAlarmMode1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewMAlarmMode0 = Utils.findRequiredView(source, R.id.rl_m_alarm_mode_0, "method 'onViewClicked'");
    viewMAlarmMode0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewMAlarmMode1 = Utils.findRequiredView(source, R.id.rl_m_alarm_mode_1, "method 'onViewClicked'");
    viewMAlarmMode1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewMAlarmMode2 = Utils.findRequiredView(source, R.id.rl_m_alarm_mode_2, "method 'onViewClicked'");
    viewMAlarmMode2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmModeActivity target = this.target;
    // Clearing target first marks the binding as released, which is what makes a second unbind
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleAbout = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView0 = null;
    target.llAlarmMode1 = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable through a click listener.
    viewTitleBarRight.setOnClickListener(null);
    viewTitleBarRight = null;
    viewSetAlarmMode0.setOnClickListener(null);
    viewSetAlarmMode0 = null;
    viewSetAlarmMode1.setOnClickListener(null);
    viewSetAlarmMode1 = null;
    viewMAlarmMode0.setOnClickListener(null);
    viewMAlarmMode0 = null;
    viewMAlarmMode1.setOnClickListener(null);
    viewMAlarmMode1 = null;
    viewMAlarmMode2.setOnClickListener(null);
    viewMAlarmMode2 = null;
  }
}
