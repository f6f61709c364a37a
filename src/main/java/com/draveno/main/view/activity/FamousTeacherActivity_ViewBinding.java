/*
 * Finds the refresh view under the given root (the activity's decor view when only the activity is
 * passed) and stores it in the activity's mRefreshView. unbind nulls both the held target and that
 * field.
 */
package com.draveno.main.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.main.R;

/**
 * Binds FamousTeacherActivity's list; unbind() clears it and may be called only once.
 */
public class FamousTeacherActivity_ViewBinding implements Unbinder {
  private FamousTeacherActivity target;

  @UiThread
  public FamousTeacherActivity_ViewBinding(FamousTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamousTeacherActivity_ViewBinding(FamousTeacherActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when R.id.refresh_view is missing or is not an RxRefreshView,
    // and names the field in its message.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", RxRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamousTeacherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
  }
}
