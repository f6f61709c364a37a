/*
 * Binds the introduction proxy's teaching-material TextView by id, on top of the base class's
 * bindings, and clears that field on unbind.
 */
package com.draveno.detail.course.view.proxy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.draveno.detail.R;
import com.draveno.detail.view.proxy.BaseInsViewProxy_ViewBinding;

public class CourseIntroduceViewProxy_ViewBinding extends BaseInsViewProxy_ViewBinding {
  private CourseIntroduceViewProxy target;

  @UiThread
  public CourseIntroduceViewProxy_ViewBinding(CourseIntroduceViewProxy target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's required lookup throws if the id is missing from the layout or the view is not
    // a TextView.
    target.mTvTeachingMaterial = Utils.findRequiredViewAsType(source, R.id.tv_teaching_material, "field 'mTvTeachingMaterial'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseIntroduceViewProxy target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTeachingMaterial = null;

    // The base bindings are cleared only after this class has cleared its own field.
    super.unbind();
  }
}
