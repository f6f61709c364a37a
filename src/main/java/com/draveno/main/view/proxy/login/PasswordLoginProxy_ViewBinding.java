/*
 * Connects a password-login view proxy to its layout. The constructor finds the phone field, the
 * password field and the forgotten-password button under the source view and stores each in the
 * target's fields. It attaches listeners that forward to the target's watchPhoneTextChange,
 * watchPwdTextChange and forgetPwd. Each found view and its watcher is also kept here, so unbind()
 * can detach exactly the listeners it added. The superclass binds before these lookups and unbinds
 * after them.
 */
package com.draveno.main.view.proxy.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.main.R;

/**
 * Binds the password page's fields, its two text watchers and the forgotten-password click on top
 * of the login button the base binding wires; unbind() reverses all of it.
 */
public class PasswordLoginProxy_ViewBinding extends BaseLoginProxy_ViewBinding {
  /**
   * Set to null by unbind(), so a second unbind() finds null and throws.
   */
  private PasswordLoginProxy target;

  private View etPhoneView;
  private TextWatcher etPhoneWatcher;
  private View etPwdView;
  private TextWatcher etPwdWatcher;
  private View btnForgetPwdView;

  @UiThread
  public PasswordLoginProxy_ViewBinding(final PasswordLoginProxy target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws when R.id.et_phone is absent from the source; the description string
    // names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mTvPhone' and method 'watchPhoneTextChange'");
    target.mTvPhone = Utils.castView(view, R.id.et_phone, "field 'mTvPhone'", EditText.class);
    etPhoneView = view;
    // Only onTextChanged forwards, passing all four arguments through unchanged; the before and
    // after callbacks stay empty.
    etPhoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchPhoneTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mTvPwd' and method 'watchPwdTextChange'");
    target.mTvPwd = Utils.castView(view, R.id.et_pwd, "field 'mTvPwd'", EditText.class);
    etPwdView = view;
    etPwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchPwdTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPwdWatcher);
    view = Utils.findRequiredView(source, R.id.btn_forget_psw, "field 'mBtnForgetPwd' and method 'forgetPwd'");
    target.mBtnForgetPwd = Utils.castView(view, R.id.btn_forget_psw, "field 'mBtnForgetPwd'", TextView.class);
    btnForgetPwdView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its posted reset
    // runs, so a quick double tap reaches forgetPwd() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordLoginProxy target = this.target;
    // The target is cleared first, so a repeated unbind() fails here instead of removing listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields are dropped before the listeners are removed; removal needs the
    // very watcher instances that were added, which is why they were kept in fields.
    target.mTvPhone = null;
    target.mTvPwd = null;
    target.mBtnForgetPwd = null;

    ((TextView) etPhoneView).removeTextChangedListener(etPhoneWatcher);
    etPhoneWatcher = null;
    etPhoneView = null;
    ((TextView) etPwdView).removeTextChangedListener(etPwdWatcher);
    etPwdWatcher = null;
    etPwdView = null;
    btnForgetPwdView.setOnClickListener(null);
    btnForgetPwdView = null;

    // The superclass is unbound last, the reverse of the constructor, where super ran before any
    // lookup here.
    super.unbind();
  }
}
