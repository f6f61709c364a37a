/*
 * Butter Knife binder for EditResumeActivity. The constructor finds each annotated view in the
 * source view and casts it into the activity's field. It wires the submit title's click to
 * submit() and each of the three edit texts' changes to its watch method. Every wired view and
 * watcher is kept in fields of this class, so unbind() can detach exactly those listeners and
 * clear the activity's references. unbind() may run only once.
 */
package com.draveno.main.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.main.R;

public class EditResumeActivity_ViewBinding implements Unbinder {
  private EditResumeActivity target;

  /**
   * Views are kept here because unbind() nulls the activity's fields first and still needs them to
   * detach listeners.
   */
  private View view2131493619;

  private View view2131493164;

  /**
   * The watcher instance is stored because removeTextChangedListener must receive the same object
   * that was added.
   */
  private TextWatcher view2131493164TextWatcher;

  private View view2131493166;

  private TextWatcher view2131493166TextWatcher;

  private View view2131493167;

  private TextWatcher view2131493167TextWatcher;

  @UiThread
  public EditResumeActivity_ViewBinding(EditResumeActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be inside the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditResumeActivity_ViewBinding(final EditResumeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TextView.class);
    // One lookup serves both the field and the click binding, so the description names both in
    // case the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'mTvRightTitle' and method 'submit'");
    target.mTvRightTitle = Utils.castView(view, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
    view2131493619 = view;
    // DebouncingOnClickListener drops rapid repeat taps, which limits duplicate submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_school, "field 'mEtSchool' and method 'watchSchoolValueChange'");
    target.mEtSchool = Utils.castView(view, R.id.et_school, "field 'mEtSchool'", EditText.class);
    view2131493164 = view;
    // Only onTextChanged forwards, matching the TEXT_CHANGED callback requested in the activity;
    // the before and after methods stay empty.
    view2131493164TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchSchoolValueChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131493164TextWatcher);
    // Same pattern as the school field: look up, cast, keep the view, then attach a watcher that
    // forwards to the activity.
    view = Utils.findRequiredView(source, R.id.et_teaching_experience, "field 'mEtTeachingExperience' and method 'watchTeachingExperiencelValueChange'");
    target.mEtTeachingExperience = Utils.castView(view, R.id.et_teaching_experience, "field 'mEtTeachingExperience'", EditText.class);
    view2131493166 = view;
    view2131493166TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchTeachingExperiencelValueChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131493166TextWatcher);
    // Same pattern again for the features field, forwarding to watchPeculiarityValueChange.
    view = Utils.findRequiredView(source, R.id.et_teaching_features, "field 'mEtTeachingFeatures' and method 'watchPeculiarityValueChange'");
    target.mEtTeachingFeatures = Utils.castView(view, R.id.et_teaching_features, "field 'mEtTeachingFeatures'", EditText.class);
    view2131493167 = view;
    view2131493167TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchPeculiarityValueChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131493167TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditResumeActivity target = this.target;
    // A second call throws instead of failing on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later or re-entrant unbind hits the guard above.
    this.target = null;

    // The activity's view fields are cleared first; listeners are then detached through the views
    // kept in this binder.
    target.mBtnBack = null;
    target.mTitleView = null;
    target.mTvRightTitle = null;
    target.mEtSchool = null;
    target.mEtTeachingExperience = null;
    target.mEtTeachingFeatures = null;

    view2131493619.setOnClickListener(null);
    view2131493619 = null;
    ((TextView) view2131493164).removeTextChangedListener(view2131493164TextWatcher);
    // The watcher and view references are both dropped so this binder no longer holds the views.
    view2131493164TextWatcher = null;
    view2131493164 = null;
    ((TextView) view2131493166).removeTextChangedListener(view2131493166TextWatcher);
    view2131493166TextWatcher = null;
    view2131493166 = null;
    ((TextView) view2131493167).removeTextChangedListener(view2131493167TextWatcher);
    view2131493167TextWatcher = null;
    view2131493167 = null;
  }
}
