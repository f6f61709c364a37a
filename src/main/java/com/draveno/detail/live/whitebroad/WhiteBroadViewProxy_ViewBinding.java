/*
 * Connects WhiteBroadViewProxy to its layout through the ButterKnife Unbinder contract. The
 * constructor looks up each required view in the source view, stores it in the proxy's fields, and
 * for each clickable view installs a DebouncingOnClickListener that forwards to the matching click
 * method. It also keeps its own reference to every clickable view, so unbind can detach the
 * listeners after the proxy's fields are cleared. unbind clears everything once and rejects a
 * second call.
 */
package com.draveno.detail.live.whitebroad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.CheckImageView;
import com.draveno.detail.R;

public class WhiteBroadViewProxy_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private WhiteBroadViewProxy target;

  /**
   * The clickable views kept here are what unbind uses to take their listeners off, since the
   * target's fields are nulled first.
   */
  private View view2131493033;

  private View view2131493034;

  private View view2131493035;

  private View view2131493037;

  private View view2131493031;

  private View view2131493036;

  private View view2131493032;

  @UiThread
  public WhiteBroadViewProxy_ViewBinding(WhiteBroadViewProxy target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type raises an error whose message names the
    // quoted field.
    target.mVpTools = Utils.findRequiredViewAsType(source, R.id.vp_tools, "field 'mVpTools'", ViewGroup.class);
    View view;
    // A single lookup serves both the field and the click method; castView then checks the type
    // for the field.
    view = Utils.findRequiredView(source, R.id.btn_tool_pen, "field 'mBtnToolPen' and method 'clickPen'");
    target.mBtnToolPen = Utils.castView(view, R.id.btn_tool_pen, "field 'mBtnToolPen'", CheckImageView.class);
    view2131493033 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // released, so quick double taps do not run a tool change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tool_rect, "field 'mBtnToolRect' and method 'clickRect'");
    target.mBtnToolRect = Utils.castView(view, R.id.btn_tool_rect, "field 'mBtnToolRect'", CheckImageView.class);
    view2131493034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tool_round, "field 'mBtnToolRound' and method 'clickRound'");
    target.mBtnToolRound = Utils.castView(view, R.id.btn_tool_round, "field 'mBtnToolRound'", CheckImageView.class);
    view2131493035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRound(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tool_text, "field 'mBtnToolText' and method 'clickText'");
    target.mBtnToolText = Utils.castView(view, R.id.btn_tool_text, "field 'mBtnToolText'", CheckImageView.class);
    view2131493037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tool_eraser, "field 'mBtnToolEraser' and method 'clickEraser'");
    target.mBtnToolEraser = Utils.castView(view, R.id.btn_tool_eraser, "field 'mBtnToolEraser'", CheckImageView.class);
    view2131493031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEraser(p0);
      }
    });
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_tool_setting, "field 'mBtnToolSetting' and method 'clickSetting'");
    target.mBtnToolSetting = Utils.castView(view, R.id.btn_tool_setting, "field 'mBtnToolSetting'", CheckImageView.class);
    view2131493036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
    // The move button is bound only for its click, so the proxy has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_tool_move, "method 'clickMove'");
    view2131493032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMove(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteBroadViewProxy target = this.target;
    // Calling unbind a second time fails here instead of clearing views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the proxy's own null checks on mVpTools, mProgressbar and mContainer make its
    // methods return early.
    target.mVpTools = null;
    target.mBtnToolPen = null;
    target.mBtnToolRect = null;
    target.mBtnToolRound = null;
    target.mBtnToolText = null;
    target.mBtnToolEraser = null;
    target.mProgressbar = null;
    target.mContainer = null;
    target.mBtnToolSetting = null;

    // Each listener holds the target, so removing them keeps the views from calling into a proxy
    // that has been unbound.
    view2131493033.setOnClickListener(null);
    view2131493033 = null;
    view2131493034.setOnClickListener(null);
    view2131493034 = null;
    view2131493035.setOnClickListener(null);
    view2131493035 = null;
    view2131493037.setOnClickListener(null);
    view2131493037 = null;
    view2131493031.setOnClickListener(null);
    view2131493031 = null;
    view2131493036.setOnClickListener(null);
    view2131493036 = null;
    view2131493032.setOnClickListener(null);
    view2131493032 = null;
  }
}
