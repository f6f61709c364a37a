/*
 * Builds the app's dialogs on the R.style.dialog theme with their own layouts, and wires each
 * button to close the dialog and report to a callback. SimpleCallback carries the confirm click; a
 * callback that also implements SimpleCallback2 is told about cancel clicks, which is checked with
 * instanceof rather than required.
 */
package com.draveno.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draveno.common.R;

/**
 * The app's small dialogs: loading, a message with cancel and confirm, a list of choices.
 */
public class DialogUitl {

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, null);
    }

    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Not cancelable, so the back key cannot close it while a request runs; only dismiss does.
        dialog.setCancelable(false);
        // A null or empty text leaves the text that the layout defines.
        if (!TextUtils.isEmpty(text)) {
            ((TextView) dialog.findViewById(R.id.text)).setText(text);
        }
        return dialog;
    }

    /**
     * Accepts null and a dialog that is already closed, so observers can call it at every end of a
     * request.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        // This dialog can be closed by the back key and by touching outside it, and keeps the
        // layout's button labels. Confirm reports the message text itself.
        new Builder(context).setContent(content).setClickCallback(callback).build().show();
    }

    /**
     * A title over one input line with cancel and confirm. inputType 3 hides the text (a password),
     * 2 takes digits, others plain text; maxLength 0 sets no limit. Confirm reports the text and
     * leaves the dialog open (the caller closes it when the text is right); cancel closes it.
     */
    public static void showSimpleInputDialog(Context context, String title, int inputType, int maxLength, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple_input);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        final EditText input = dialog.findViewById(R.id.et_input);
        // TYPE_CLASS_NUMBER without flags allows no sign or decimal point. Any value other than 2
        // or 3, for example 1, falls back to plain text.
        input.setInputType(inputType == 3 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : inputType == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        if (maxLength > 0) {
            // Replaces any filters the layout set on the field with this single length filter.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A plain SimpleCallback hears nothing of a cancel.
                if (callback instanceof SimpleCallback2) {
                    ((SimpleCallback2) callback).onCancelClick();
                }
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the dialog itself so it can dismiss it once the text is
                // accepted. With a null callback, confirm does nothing.
                if (callback != null) {
                    callback.onConfirmClick(dialog, input.getText().toString());
                }
            }
        });
        dialog.show();
    }

    /** A list of the given strings; a tap closes it and reports the text and its string id. */
    public static void showStringArrayDialog(Context context, Integer[] stringIds, final StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        LinearLayout container = dialog.findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final Integer id : stringIds) {
            final TextView item = (TextView) inflater.inflate(R.layout.item_dialog_string_array, container, false);
            // The Integer is unboxed, so setText treats it as a string resource id, not as a
            // number to show.
            item.setText(id);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The text reported is the resolved string, and the tag is the resource id it
                    // came from.
                    callback.onItemClick(item.getText().toString(), id);
                }
            });
            // Each item goes in just before the container's last child, so items keep array order
            // above whatever the layout puts last. With an empty container the index is -1, which
            // appends.
            container.addView(item, container.getChildCount() - 1);
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** A message with cancel and confirm; either button closes it. */
    public static class Builder {
        private final Context mContext;
        private String mContent;
        private boolean mCancelable = true;
        private String mCancelString;
        private String mConfirmString;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            mCancelString = cancelString;
            return this;
        }

        public Builder setConfrimString(String confirmString) {
            mConfirmString = confirmString;
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        public Dialog build() {
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            dialog.setContentView(R.layout.dialog_simple);
            // The same flag governs both the back key and a touch outside the dialog.
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            ((TextView) dialog.findViewById(R.id.content)).setText(mContent);
            TextView cancel = dialog.findViewById(R.id.btn_cancel);
            TextView confirm = dialog.findViewById(R.id.btn_confirm);
            // A null or empty label keeps the layout's default button text.
            if (!TextUtils.isEmpty(mCancelString)) {
                cancel.setText(mCancelString);
            }
            if (!TextUtils.isEmpty(mConfirmString)) {
                confirm.setText(mConfirmString);
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mClickCallback instanceof SimpleCallback2) {
                        ((SimpleCallback2) mClickCallback).onCancelClick();
                    }
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes first and then reports the content message, not any user
                    // input. The dialog it passes is already closed.
                    dialog.dismiss();
                    if (mClickCallback != null) {
                        mClickCallback.onConfirmClick(dialog, mContent);
                    }
                }
            });
            return dialog;
        }
    }

    /**
     * The confirm click of every dialog here. content is the message for Builder dialogs and the
     * typed text for the input dialog.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /** Also told when the dialog is cancelled by its cancel button. */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    public interface StringArrayDialogCallback {
        /**
         * text is the shown string, and tag is the string resource id of the chosen entry.
         */
        void onItemClick(String text, int tag);
    }
}
