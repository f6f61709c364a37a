/*
 * Connects AddWrongQuestionActivity's annotated fields and handlers to its views. It looks up four
 * views by id and assigns them to the activity's fields. It wires click listeners for the
 * thumbnail and the commit button, plus a text watcher on the note field. The listened views are
 * kept in fields so unbind can detach each listener and clear the activity's references, and
 * unbind may run only once per binding.
 */
package com.draveno.homework.wrongtopic.view.activity;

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

import com.draveno.homework.R;
import com.draveno.inside.widet.linear.PoolLinearListView;

public class AddWrongQuestionActivity_ViewBinding implements Unbinder {
  private AddWrongQuestionActivity target;

  private View view7f080019;

  private View view7f080039;

  private TextWatcher view7f080039TextWatcher;

  private View view7f080032;

  @UiThread
  public AddWrongQuestionActivity_ViewBinding(AddWrongQuestionActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWrongQuestionActivity_ViewBinding(final AddWrongQuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found. The string names the field and method, so
    // the error message points at the binding that failed.
    target.mVpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'mVpImage'", PoolLinearListView.class);
    view = Utils.findRequiredView(source, R.id.img_thumb, "field 'mImgThumb' and method 'lookThumb'");
    target.mImgThumb = Utils.castView(view, R.id.img_thumb, "field 'mImgThumb'", ImageView.class);
    view7f080019 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling lookThumb.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookThumb();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mask, "field 'mTvMask' and method 'wathMark'");
    target.mTvMask = Utils.castView(view, R.id.tv_mask, "field 'mTvMask'", EditText.class);
    view7f080039 = view;
    // Only onTextChanged forwards to wathMark; the other two callbacks do nothing. The watcher is
    // kept in a field so unbind can remove this exact instance.
    view7f080039TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.wathMark(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080039TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commitWrongQuestion'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    view7f080032 = view;
    // Debounced in the same way as the thumbnail, so a quick double tap does not start
    // commitWrongQuestion twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitWrongQuestion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWrongQuestionActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpImage = null;
    target.mImgThumb = null;
    target.mTvMask = null;
    target.mBtnCommit = null;

    // Listeners are removed from the stored views so the views stop holding the activity.
    view7f080019.setOnClickListener(null);
    view7f080019 = null;
    ((TextView) view7f080039).removeTextChangedListener(view7f080039TextWatcher);
    view7f080039TextWatcher = null;
    view7f080039 = null;
    view7f080032.setOnClickListener(null);
    view7f080032 = null;
  }
}
