/*
 * Wires a BaseLoginProxy to its layout: the constructor finds the required login button, stores it
 * in the proxy's mBtnLogin field and routes its clicks to login() through a debouncing listener.
 * unbind reverses all of this and may succeed only once.
 */
package com.draveno.main.view.proxy.login;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.main.R;

public class BaseLoginProxy_ViewBinding implements Unbinder {
  private BaseLoginProxy target;

  private View view2131558432;

  @UiThread
  public BaseLoginProxy_ViewBinding(final BaseLoginProxy target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view2131558432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLoginProxy target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLogin = null;

    view2131558432.setOnClickListener(null);
    view2131558432 = null;
  }
}
