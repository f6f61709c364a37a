/*
 * Connects a LoginActivity to its layout: the constructor finds each required view by id, casts it
 * to the expected type and stores it in an activity field. It also wires three text buttons to the
 * activity's toRegister, clickTip and clickTipYs methods through debounced click listeners. Those
 * three button views are kept in this object too, so unbind can later detach their listeners. Call
 * unbind at most once, after construction; it nulls every field the constructor set on the
 * activity.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.MyViewPager;
import com.draveno.main.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private LoginActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the two view
   * fields below.
   */
  private View btnRegisterView;

  private View btnTipView;

  private View btnYsxyView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    // Reused for each clickable view: it is found once, cast into the activity field, then kept
    // here for listener removal.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'toRegister'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
    btnRegisterView = view;
    // The debouncing listener drops rapid repeated clicks, so one quick double tap does not call
    // toRegister twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegister();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_tip, "field 'mBtnTip' and method 'clickTip'");
    target.mBtnTip = Utils.castView(view, R.id.btn_tip, "field 'mBtnTip'", TextView.class);
    btnTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ysxy, "field 'mBtnYsxy' and method 'clickTipYs'");
    target.mBtnYsxy = Utils.castView(view, R.id.btn_ysxy, "field 'mBtnYsxy'", TextView.class);
    btnYsxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTipYs();
      }
    });
    target.mTipGroup = Utils.findRequiredViewAsType(source, R.id.tip_group, "field 'mTipGroup'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", MyViewPager.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.mIndicator = null;
    target.mBtnRegister = null;
    target.mRecyclerView = null;
    target.mBtnTip = null;
    target.mBtnYsxy = null;
    target.mTipGroup = null;
    target.mViewPager = null;
    target.mRootView = null;
    target.agree = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it reachable.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnTipView.setOnClickListener(null);
    btnTipView = null;
    btnYsxyView.setOnClickListener(null);
    btnYsxyView = null;
  }
}
