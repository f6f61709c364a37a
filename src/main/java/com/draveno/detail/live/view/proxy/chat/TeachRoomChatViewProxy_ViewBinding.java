/*
 * Looks up a TeachRoomChatViewProxy's container, input button and face button in a source view,
 * and wires debounced clicks on the two buttons to openInput and openFace. unbind undoes this by
 * clearing the fields and both click listeners, and it works only once.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.detail.R;

public class TeachRoomChatViewProxy_ViewBinding implements Unbinder {
  private TeachRoomChatViewProxy target;

  private View view2103;

  private View view2175;

  @UiThread
  public TeachRoomChatViewProxy_ViewBinding(final TeachRoomChatViewProxy target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when its id is not in source, so the layout
    // must hold all three ids.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_input, "field 'mBtnInput' and method 'openInput'");
    target.mBtnInput = Utils.castView(view, R.id.btn_input, "field 'mBtnInput'", TextView.class);
    // The clickable view is kept so unbind can detach its listener after the target is gone.
    view2103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_face, "field 'mBtnFace' and method 'openFace'");
    target.mBtnFace = Utils.castView(view, R.id.btn_face, "field 'mBtnFace'", ImageView.class);
    view2175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFace();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachRoomChatViewProxy target = this.target;
    // The first unbind nulls target, so a second call fails here instead of touching views that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mBtnInput = null;
    target.mBtnFace = null;

    view2103.setOnClickListener(null);
    view2103 = null;
    view2175.setOnClickListener(null);
    view2175 = null;
  }
}
