/*
 * Wires an EvaluateListViewProxy's refresh view, RatingStar and total-star TextView from a source
 * view, and clears them again on unbind. The constructor fills all three fields at once, and
 * unbind may run only once per binding.
 */
package com.draveno.detail.evaluate.view.proxy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.detail.R;
import com.draveno.detail.widet.RatingStar;

public class EvaluateListViewProxy_ViewBinding implements Unbinder {
  private EvaluateListViewProxy target;

  @UiThread
  public EvaluateListViewProxy_ViewBinding(EvaluateListViewProxy target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so the target never holds a null or mistyped field after construction.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.rx_refresh_view, "field 'mRefreshView'", RxRefreshView.class);
    target.mRatingStar = Utils.findRequiredViewAsType(source, R.id.rs, "field 'mRatingStar'", RatingStar.class);
    target.mTvAllStar = Utils.findRequiredViewAsType(source, R.id.tv_all_star, "field 'mTvAllStar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateListViewProxy target = this.target;
    // Clearing target first makes a second unbind fail here rather than null the fields of a proxy
    // that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mRatingStar = null;
    target.mTvAllStar = null;
  }
}
