/*
 * Finds the pager, tab row and red-point badge under the given root (the decor view when only the
 * activity is passed) and writes them into MainActivity's fields; unbind writes null back into
 * them.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.common.custom.TabButtonGroup;
import com.draveno.main.R;

/**
 * Binds MainActivity's pager, tab row and badge; unbind() clears them and may be called only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails at construction, with the
    // quoted field name in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mTabGroup'", TabButtonGroup.class);
    target.mTvRedPoint = Utils.findRequiredViewAsType(source, R.id.tv_tyro_point, "field 'mTvRedPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabGroup = null;
    target.mTvRedPoint = null;
  }
}
