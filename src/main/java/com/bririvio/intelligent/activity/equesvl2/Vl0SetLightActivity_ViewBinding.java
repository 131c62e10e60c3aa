/*
 * Binds views from a Vl0SetLightActivity layout into that activity's fields and sends clicks on
 * five of them to its onViewClicked method, then reverses all of it in unbind. The constructor
 * finds each view by id under a root view, casts it to the field's type and assigns it to the
 * target. It also keeps each clickable view in a private field so unbind can later detach the
 * listener. The one-argument constructor searches the window's decor view, so the activity's
 * layout must already be set. unbind may run only once, because a second call throws.
 */
package com.bririvio.intelligent.activity.equesvl2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

public class Vl0SetLightActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks that the bindings were already
   * cleared.
   */
  private Vl0SetLightActivity target;

  /**
   * This field and the four like it keep the clickable views so unbind can remove their listeners.
   */
  private View view7f0902c1;

  private View view7f0908c8;

  private View view7f090547;

  private View view7f090546;

  private View view7f090548;

  public Vl0SetLightActivity_ViewBinding(Vl0SetLightActivity target) {
    // Uses the whole window as the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  public Vl0SetLightActivity_ViewBinding(final Vl0SetLightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.iv_lock_manager_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_lock_manager_back, "field 'ivBack'", ImageView.class);
    view7f0902c1 = view;
    // Each of the five listeners forwards the clicked view to the same onViewClicked, which must
    // tell them apart by view id; the debouncing base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_title_bar_right, "field 'tvSave'", TextView.class);
    view7f0908c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_ten, "field 'relTimeTen' and method 'onViewClicked'");
    target.relTimeTen = Utils.castView(view, R.id.rel_time_ten, "field 'relTimeTen'", RelativeLayout.class);
    view7f090547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_fifteen, "field 'relTimeFifteen' and method 'onViewClicked'");
    target.relTimeFifteen = Utils.castView(view, R.id.rel_time_fifteen, "field 'relTimeFifteen'", RelativeLayout.class);
    view7f090546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_twenty, "field 'relTimeTwenty' and method 'onViewClicked'");
    target.relTimeTwenty = Utils.castView(view, R.id.rel_time_twenty, "field 'relTimeTwenty'", RelativeLayout.class);
    view7f090548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three image views take no click handler, so no reference is kept for them here.
    target.imgChooseTen = Utils.findRequiredViewAsType(source, R.id.img_choose_ten, "field 'imgChooseTen'", ImageView.class);
    target.imgChooseFifteen = Utils.findRequiredViewAsType(source, R.id.img_choose_fifteen, "field 'imgChooseFifteen'", ImageView.class);
    target.imgChooseTwenty = Utils.findRequiredViewAsType(source, R.id.img_choose_twenty, "field 'imgChooseTwenty'", ImageView.class);
  }

  @Override
  public void unbind() {
    Vl0SetLightActivity target = this.target;
    // Guards against a second unbind, which would find every reference already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.relTimeTen = null;
    target.relTimeFifteen = null;
    target.relTimeTwenty = null;
    target.imgChooseTen = null;
    target.imgChooseFifteen = null;
    target.imgChooseTwenty = null;

    // Removing the listeners stops the views from holding the anonymous classes that still
    // reference the activity.
    view7f0902c1.setOnClickListener(null);
    view7f0902c1 = null;
    view7f0908c8.setOnClickListener(null);
    view7f0908c8 = null;
    view7f090547.setOnClickListener(null);
    view7f090547 = null;
    view7f090546.setOnClickListener(null);
    view7f090546 = null;
    view7f090548.setOnClickListener(null);
    view7f090548 = null;
  }
}
