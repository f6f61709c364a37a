/*
 * Connects the views of a BaseInsDetailActivity to its fields, looked up by id under a root view.
 * Two of them also get debounced click listeners, which call toEvaluate and clickCommit. unbind
 * reverses this: it clears the fields, detaches both listeners and refuses a second call.
 */
package com.draveno.detail.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.detail.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseInsDetailActivity_ViewBinding implements Unbinder {
  private BaseInsDetailActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View imgTitleRightView;

  private View btnCommitView;

  @UiThread
  public BaseInsDetailActivity_ViewBinding(BaseInsDetailActivity target) {
    // With no root given, lookups run against the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseInsDetailActivity_ViewBinding(final BaseInsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names this field and method if the id is missing,
    // so a layout change that drops the view shows up at bind time.
    view = Utils.findRequiredView(source, R.id.img_title_right, "field 'mImgTitleRight' and method 'toEvaluate'");
    target.mImgTitleRight = Utils.castView(view, R.id.img_title_right, "field 'mImgTitleRight'", ImageView.class);
    imgTitleRightView = view;
    // Debouncing drops a second tap that comes before the first one's click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEvaluate();
      }
    });
    target.mVpTopContainer = Utils.findRequiredViewAsType(source, R.id.vp_top_container, "field 'mVpTopContainer'", ViewGroup.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'clickCommit'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit();
      }
    });
    target.mVpBottom = Utils.findRequiredViewAsType(source, R.id.vp_bottom, "field 'mVpBottom'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseInsDetailActivity target = this.target;
    // Clearing target first makes any repeat call hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgTitleRight = null;
    target.mVpTopContainer = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mBtnCommit = null;
    target.mVpBottom = null;

    imgTitleRightView.setOnClickListener(null);
    imgTitleRightView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
