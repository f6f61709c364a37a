/*
 * Connects the chat input box's views to the fields of a ChatInputBoxViewProxy, and routes clicks
 * and the edit box's editor actions to that proxy's methods. The constructor looks up each view in
 * source by id, casts it and assigns it. It keeps the three views that carry listeners so that
 * unbind can detach those listeners and clear every bound field. A binding can be unbound only
 * once.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.DrawableCheckBox;
import com.draveno.detail.R;

public class ChatInputBoxViewProxy_ViewBinding implements Unbinder {
  /**
   * Holds the proxy whose fields are filled in. Setting it to null marks the binding as cleared,
   * which unbind checks.
   */
  private ChatInputBoxViewProxy target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View voiceRecordView;

  private View editView;

  private View faceView;

  @UiThread
  public ChatInputBoxViewProxy_ViewBinding(final ChatInputBoxViewProxy target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source. The quoted text names the field
    // and method for that failure message.
    view = Utils.findRequiredView(source, R.id.btn_voice_record, "field 'mBtnVoice' and method 'checkVoiceRecordPermisson'");
    target.mBtnVoice = Utils.castView(view, R.id.btn_voice_record, "field 'mBtnVoice'", DrawableCheckBox.class);
    voiceRecordView = view;
    // Clicks go through Butter Knife's debouncing listener, which drops a second click posted
    // before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVoiceRecordPermisson();
      }
    });
    // The edit box gets two listeners, a click handler and an editor-action handler, and unbind
    // removes both.
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditText', method 'clickInput', and method 'watchSendAction'");
    target.mEditText = Utils.castView(view, R.id.edit, "field 'mEditText'", EditText.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInput();
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Returning watchSendAction's result lets the proxy decide whether the editor action, such
        // as send on the keyboard, is consumed.
        return target.watchSendAction(p0, p1, p2);
      }
    });
    // The views from here on have no listeners, so only their target fields are assigned and no
    // view reference is kept.
    target.mVoiceRecordEdit = Utils.findRequiredViewAsType(source, R.id.btn_voice_record_edit, "field 'mVoiceRecordEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_face, "field 'mBtnFace' and method 'faceClick'");
    target.mBtnFace = Utils.castView(view, R.id.btn_face, "field 'mBtnFace'", DrawableCheckBox.class);
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceClick();
      }
    });
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mBtnAdd'", ImageView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayout.class);
    target.mVpSpace = Utils.findRequiredViewAsType(source, R.id.vp_space, "field 'mVpSpace'", ViewGroup.class);
    target.mFaceContainer = Utils.findRequiredViewAsType(source, R.id.face_container, "field 'mFaceContainer'", FrameLayout.class);
    target.mCxQuestioin = Utils.findRequiredViewAsType(source, R.id.cx_questioin, "field 'mCxQuestioin'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInputBoxViewProxy target = this.target;
    // A second call to unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnVoice = null;
    target.mEditText = null;
    target.mVoiceRecordEdit = null;
    target.mBtnFace = null;
    target.mBtnAdd = null;
    target.mBottom = null;
    target.mVpSpace = null;
    target.mFaceContainer = null;
    target.mCxQuestioin = null;

    // Detaching the listeners drops the anonymous listeners that still reference the old target.
    voiceRecordView.setOnClickListener(null);
    voiceRecordView = null;
    editView.setOnClickListener(null);
    ((TextView) editView).setOnEditorActionListener(null);
    editView = null;
    faceView.setOnClickListener(null);
    faceView = null;
  }
}
