/*
 * Binds and clears the two @BindView fields of TemporaryPassCHActivity. The one-argument
 * constructor searches the activity's decor view, and the other searches a given view; each fails
 * if an id is missing or has the wrong type. unbind nulls both fields and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.bririvio.intelligent.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.view.pager_indicator.MagicIndicator;

public class TemporaryPassCHActivity_ViewBinding implements Unbinder {
  private TemporaryPassCHActivity target;

  public TemporaryPassCHActivity_ViewBinding(TemporaryPassCHActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemporaryPassCHActivity_ViewBinding(TemporaryPassCHActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.tab_add_pass, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_pass, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TemporaryPassCHActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
