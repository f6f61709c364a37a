/*
 * Binds the try-learn view found under the given source to the activity's field and sends its
 * debounced clicks to tryToLearn, in addition to the base class bindings. unbind clears that field
 * and the click listener, then the base bindings. Because target is nulled first, a second unbind
 * throws.
 */
package com.draveno.detail.content.view.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.detail.R;
import com.draveno.detail.view.activity.BaseInsDetailActivity_ViewBinding;

public class ContentInsDetailActivity_ViewBinding extends BaseInsDetailActivity_ViewBinding {
    private ContentInsDetailActivity target;

    private View btnTrtLearnView;

    @UiThread
    public ContentInsDetailActivity_ViewBinding(ContentInsDetailActivity target) {
        // Uses the window's decor view as the root for view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContentInsDetailActivity_ViewBinding(final ContentInsDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;

        // Throws if the id is not present under source. The description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btn_try_learn, "field 'mBtnTrtLearn' and method 'tryToLearn'");
        target.mBtnTrtLearn = view;
        btnTrtLearnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tryToLearn();
            }
        });

    }

    @Override
    public void unbind() {
        ContentInsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnTrtLearn = null;

        // Removing the listener stops later clicks from reaching the activity after unbinding.
        btnTrtLearnView.setOnClickListener(null);
        btnTrtLearnView = null;

        super.unbind();
    }
}
