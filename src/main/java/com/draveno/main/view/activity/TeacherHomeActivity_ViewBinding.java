/*
 * Connects TeacherHomeActivity's annotated view fields and click handlers to the views of its
 * layout. The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each required view by id, casts it and assigns the field, and puts
 * debouncing click listeners on the follow button and the student count that call toggleFollow and
 * toMyStudent. unbind undoes all of this in a single use: it clears the fields, removes both
 * listeners and drops the target.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draveno.main.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TeacherHomeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private TeacherHomeActivity target;

    /**
     * Kept only so unbind can remove the listener from the follow button; view7f0c0302 does the
     * same for the student count.
     */
    private View view7f0c008e;
    private View view7f0c0302;

    @UiThread
    public TeacherHomeActivity_ViewBinding(TeacherHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherHomeActivity_ViewBinding(final TeacherHomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or has the wrong
        // type, and the quoted text names the field in that error.
        target.mImgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'mImgAvator'", RoundedImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
        // A single lookup serves both the field and the click handler, so the same view is cast,
        // stored and given the listener.
        view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'toggleFollow'");
        target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", TextView.class);
        view7f0c008e = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding to toggleFollow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleFollow(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_study_count, "field 'mStudyCount' and method 'toMyStudent'");
        target.mStudyCount = Utils.castView(view, R.id.tv_study_count, "field 'mStudyCount'", TextView.class);
        view7f0c0302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMyStudent();
            }
        });
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherHomeActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgAvator = null;
        target.mTvName = null;
        target.mTvTag = null;
        target.mBtnFollow = null;
        target.mStudyCount = null;
        target.mIndicator = null;
        target.mViewPager = null;

        // Removing the listener drops the handler's reference to the activity through the captured
        // target.
        view7f0c008e.setOnClickListener(null);
        view7f0c008e = null;
        view7f0c0302.setOnClickListener(null);
        view7f0c0302 = null;
    }
}
