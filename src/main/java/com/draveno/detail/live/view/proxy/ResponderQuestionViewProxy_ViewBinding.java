/*
 * Connects a ResponderQuestionViewProxy to the views in its layout and then disconnects it again.
 * The constructor looks up each required view by id under `source` and stores it in the target's
 * fields. It also wires the cancel, commit and know buttons to the target's methods through
 * debouncing click listeners. `unbind` reverses all of this and may run only once for a given
 * binding.
 */
package com.draveno.detail.live.view.proxy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.detail.R;

public class ResponderQuestionViewProxy_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; `unbind` sets it to null, and that is how a second
   * `unbind` call is detected.
   */
  private ResponderQuestionViewProxy target;

  /**
   * Kept apart from the target's `mBtnCancle` field, so `unbind` can still detach the listener
   * after that field is nulled.
   */
  private View cancleView;

  private View commitView;

  private View knowView;

  @UiThread
  public ResponderQuestionViewProxy_ViewBinding(final ResponderQuestionViewProxy target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under `source` or the view has another type; the quoted text
    // names the field in that error.
    target.mGroupRob = Utils.findRequiredViewAsType(source, R.id.group_rob, "field 'mGroupRob'", Group.class);
    target.mGroupRightAnswer = Utils.findRequiredViewAsType(source, R.id.group_right_answer, "field 'mGroupRightAnswer'", Group.class);
    target.mReclyView = Utils.findRequiredViewAsType(source, R.id.reclyView, "field 'mReclyView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mBtnCancle' and method 'cancle'");
    target.mBtnCancle = Utils.castView(view, R.id.btn_cancle, "field 'mBtnCancle'", TextView.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commit'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
    // `btn_know` has only a click handler and no target field, so `knowView` is the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'know'");
    knowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.know(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponderQuestionViewProxy target = this.target;
    // A second call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupRob = null;
    target.mGroupRightAnswer = null;
    target.mReclyView = null;
    target.mBtnCancle = null;
    target.mTvAnswer = null;
    target.mBtnCommit = null;

    // Each listener captures `target`, so clearing the listeners stops the views from keeping the
    // proxy reachable.
    cancleView.setOnClickListener(null);
    cancleView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    knowView.setOnClickListener(null);
    knowView = null;
  }
}
