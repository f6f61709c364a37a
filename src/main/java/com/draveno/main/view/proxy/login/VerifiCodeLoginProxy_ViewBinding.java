/*
 * Connects a verification-code login view proxy to its layout. The phone and code fields get text
 * watchers that forward to the target's watchPhoneTextChange and watchCodeTextChange. A click on
 * the get-code button calls the target's commit(). The found views and watchers are held in this
 * object so that unbind() can remove the same listener instances. The superclass binds before
 * these fields and unbinds after them.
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
 * Binds the code page's fields, its two text watchers and the get-code click on top of the login
 * button the base binding wires; unbind() reverses all of it.
 */
public class VerifiCodeLoginProxy_ViewBinding extends BaseLoginProxy_ViewBinding {
  /**
   * Null once unbind() has run; that null is how a second unbind() is detected.
   */
  private VerifiCodeLoginProxy target;

  private View etPhoneView;
  private TextWatcher etPhoneWatcher;
  private View etCodeView;
  private TextWatcher etCodeWatcher;
  private View btnGetCodeView;

  @UiThread
  public VerifiCodeLoginProxy_ViewBinding(final VerifiCodeLoginProxy target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Throws when R.id.et_phone is missing from the source view; the description names the field
    // and method for the error.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mTvPhone' and method 'watchPhoneTextChange'");
    target.mTvPhone = Utils.castView(view, R.id.et_phone, "field 'mTvPhone'", EditText.class);
    etPhoneView = view;
    // Forwards onTextChanged only, with its arguments unchanged; beforeTextChanged and
    // afterTextChanged do nothing.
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
    view = Utils.findRequiredView(source, R.id.et_code, "field 'mTvCode' and method 'watchCodeTextChange'");
    target.mTvCode = Utils.castView(view, R.id.et_code, "field 'mTvCode'", EditText.class);
    etCodeView = view;
    etCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchCodeTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etCodeWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'commit'");
    target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", TextView.class);
    btnGetCodeView = view;
    // The debouncing listener drops clicks that come before its reset runs on the main thread, so
    // rapid taps call commit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    VerifiCodeLoginProxy target = this.target;
    // Clearing the target before any other step makes a second call throw instead of detaching
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are nulled on the target first; the watcher fields still hold the instances that
    // removeTextChangedListener needs.
    target.mTvPhone = null;
    target.mTvCode = null;
    target.mBtnGetCode = null;

    ((TextView) etPhoneView).removeTextChangedListener(etPhoneWatcher);
    etPhoneWatcher = null;
    etPhoneView = null;
    ((TextView) etCodeView).removeTextChangedListener(etCodeWatcher);
    etCodeWatcher = null;
    etCodeView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;

    // Runs last, mirroring the constructor where super bound first.
    super.unbind();
  }
}
