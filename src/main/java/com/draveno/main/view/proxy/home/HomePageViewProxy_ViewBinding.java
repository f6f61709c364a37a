/*
 * Connects HomePageViewProxy's view fields to views found under the source view and routes three
 * clicks to its methods. The constructor finds each required view by id, assigns the target's
 * fields and installs debouncing listeners that call toSearch, toStudyStage and toShopCart. It
 * keeps its own references to those three views so unbind() can remove their listeners after
 * clearing the target's fields.
 */
package com.draveno.main.view.proxy.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.main.R;

/**
 * Binds the home tab's views under its root and wires the search, study-stage and cart clicks;
 * unbind() reverses this and may be called only once.
 */
public class HomePageViewProxy_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value means the bindings are cleared.
   */
  private HomePageViewProxy target;

  private View btnSearchView;
  private View tvInterestView;
  private View imgShopCartView;

  @UiThread
  public HomePageViewProxy_ViewBinding(final HomePageViewProxy target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing under source; the description names the field
    // and method for that failure.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'toSearch'");
    target.mBtnSearch = view;
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
    target.mTvRedPoint = Utils.findRequiredViewAsType(source, R.id.tv_red_point, "field 'mTvRedPoint'", TextView.class);
    target.mRxRefreshView = Utils.findRequiredViewAsType(source, R.id.rx_refreshview, "field 'mRxRefreshView'", RxRefreshView.class);
    view = Utils.findRequiredView(source, R.id.tvInterest, "field 'mTvInterest' and method 'toStudyStage'");
    // The view is found once and then cast to TextView, so the same view is both the field and the
    // click source.
    target.mTvInterest = Utils.castView(view, R.id.tvInterest, "field 'mTvInterest'", TextView.class);
    tvInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStudyStage();
      }
    });
    // The cart view only receives a click; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.img_shop_cart, "method 'toShopCart'");
    imgShopCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShopCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageViewProxy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.mBtnSearch = null;
    target.mTvRedPoint = null;
    target.mRxRefreshView = null;
    target.mTvInterest = null;

    // The listeners are removed from the stored views so those views no longer hold the target.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    tvInterestView.setOnClickListener(null);
    tvInterestView = null;
    imgShopCartView.setOnClickListener(null);
    imgShopCartView = null;
  }
}
