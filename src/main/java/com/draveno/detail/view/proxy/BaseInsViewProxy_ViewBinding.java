/*
 * Butter Knife binding for BaseInsViewProxy. The constructor looks up each annotated view in
 * source by id, checks its type and assigns it to the target's field. unbind clears those same
 * eight fields. A binding can be used once: after unbind, the link to the target is gone.
 */
package com.draveno.detail.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.detail.R;

public class BaseInsViewProxy_ViewBinding implements Unbinder {
  private BaseInsViewProxy target;

  @UiThread
  public BaseInsViewProxy_ViewBinding(BaseInsViewProxy target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_study_count, "field 'mTvStudyCount'", TextView.class);
    target.mVpLectuerContainer = Utils.findRequiredViewAsType(source, R.id.vp_lectuer, "field 'mVpLectuerContainer'", ViewGroup.class);
    target.mTvProjectIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_project_introduce, "field 'mTvProjectIntroduce'", TextView.class);
    target.mTvCenterTag = Utils.findRequiredViewAsType(source, R.id.tv_center_tag, "field 'mTvCenterTag'", TextView.class);
    target.mTvFirstTitle = Utils.findRequiredViewAsType(source, R.id.tv_first_title, "field 'mTvFirstTitle'", TextView.class);
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseInsViewProxy target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The link to the target is dropped before its fields are cleared, so any later unbind sees
    // null and throws.
    this.target = null;

    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mTvStudyCount = null;
    target.mVpLectuerContainer = null;
    target.mTvProjectIntroduce = null;
    target.mTvCenterTag = null;
    target.mTvFirstTitle = null;
    target.mVpContainer = null;
  }
}
