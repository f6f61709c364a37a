/*
 * Butter Knife binder for FeedBackActivity. It finds the content edit text, image and commit
 * button in the source view and stores them in the activity's fields. Text changes go to
 * watchContentTextChange, and clicks go to openImage and commit. Each wired view and the watcher
 * are kept here, so unbind() can detach them and clear the fields once.
 */
package com.draveno.main.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.main.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * The watcher instance is kept because removing it later requires the same object.
   */
  private TextWatcher view2131493161TextWatcher;

  private View view2131493161;

  private View view2131493226;

  private View view2131492991;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is missing or is not an EditText.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'mEtContent' and method 'watchContentTextChange'");
    target.mEtContent = Utils.castView(view, R.id.et_content, "field 'mEtContent'", EditText.class);
    view2131493161 = view;
    view2131493161TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchContentTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131493161TextWatcher);
    view = Utils.findRequiredView(source, R.id.img, "field 'mImg' and method 'openImage'");
    target.mImg = Utils.castView(view, R.id.img, "field 'mImg'", ImageView.class);
    view2131493226 = view;
    // The debounced listener drops rapid repeat taps, so the image picker and commit are not
    // triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commit'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    view2131492991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first; the listeners are then removed through the
    // views kept in this binder.
    target.mEtContent = null;
    target.mImg = null;
    target.mBtnCommit = null;

    ((TextView) view2131493161).removeTextChangedListener(view2131493161TextWatcher);
    view2131493161TextWatcher = null;
    view2131493161 = null;
    view2131493226.setOnClickListener(null);
    view2131493226 = null;
    view2131492991.setOnClickListener(null);
    view2131492991 = null;
  }
}
