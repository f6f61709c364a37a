package com.draveno.main.view.proxy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.main.R;

/**
 * Connects ResumeViewProxy's annotated view fields and its edit click handler to the views under
 * the given root. The constructor looks up each required view by id, casts it and assigns the
 * field. It also puts a debouncing click listener on the edit button that calls toEditResume.
 * unbind clears all six fields and the listener, and it may run only once.
 */
public class ResumeViewProxy_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which makes a second unbind throw.
     */
    private ResumeViewProxy target;
    /**
     * Kept only so unbind can detach the edit button's listener.
     */
    private View view7f0c0087;

    @UiThread
    public ResumeViewProxy_ViewBinding(final ResumeViewProxy target, View view) {
        this.target = target;
        View view1;
        // Each lookup throws if the id is missing under the root or has the wrong type, and the
        // quoted text names the field in the error.
        target.mVpResumeContainer = Utils.findRequiredViewAsType(view, R.id.vp_resume_container, "field 'mVpResumeContainer'", LinearLayout.class);
        target.mTvEmptyTip = Utils.findRequiredViewAsType(view, R.id.tv_empty_tip, "field 'mTvEmptyTip'", TextView.class);
        // This single lookup feeds both the mBtnEdit field and the click handler.
        view1 = Utils.findRequiredView(view, R.id.btn_edit, "field 'mBtnEdit' and method 'toEditResume'");
        target.mBtnEdit = Utils.castView(view1, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
        view7f0c0087 = view1;
        // DebouncingOnClickListener filters rapid repeat taps before calling toEditResume.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEditResume();
            }
        });
        target.mTvSchool = Utils.findRequiredViewAsType(view, R.id.tv_school, "field 'mTvSchool'", TextView.class);
        target.mTvTeachingExperience = Utils.findRequiredViewAsType(view, R.id.tv_teaching_experience, "field 'mTvTeachingExperience'", TextView.class);
        target.mTvTeachingFeatures = Utils.findRequiredViewAsType(view, R.id.tv_teaching_features, "field 'mTvTeachingFeatures'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResumeViewProxy target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpResumeContainer = null;
        target.mTvEmptyTip = null;
        target.mBtnEdit = null;
        target.mTvSchool = null;
        target.mTvTeachingExperience = null;
        target.mTvTeachingFeatures = null;

        // Detaching the listener releases its captured reference to the proxy.
        view7f0c0087.setOnClickListener(null);
        view7f0c0087 = null;
    }
}
