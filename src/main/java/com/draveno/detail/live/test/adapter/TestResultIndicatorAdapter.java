package com.draveno.detail.live.test.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * Tab titles of the practice result (answers, rank): the selected one in the theme colour, a
 * little larger unless scaling is off, with a line under it. Tapping a title shows its page.
 */
public class TestResultIndicatorAdapter extends CommonNavigatorAdapter {
    private static final float SELECTED_SCALE = 1.1f;
    private final List<String> mTitles;
    private final ViewPager mViewPager;
    private final int mNormalColor;
    private final int mSelectedColor;
    private boolean mEableScale = true;

    public TestResultIndicatorAdapter(List<String> titles, FragmentActivity activity, ViewPager viewPager) {
        mTitles = titles;
        mViewPager = viewPager;
        mNormalColor = ResourceUtil.getColor(activity, R.color.textColor2);
        mSelectedColor = ResourceUtil.getColor(activity, R.color.global);
    }

    public void setEableScale(boolean eableScale) {
        mEableScale = eableScale;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                setScaleX(mEableScale ? SELECTED_SCALE : 1f);
                setScaleY(mEableScale ? SELECTED_SCALE : 1f);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                setScaleX(1f);
                setScaleY(1f);
            }
        };
        titleView.setText(mTitles.get(index));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setNormalColor(mNormalColor);
        titleView.setSelectedColor(mSelectedColor);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(24 * density);
        indicator.setLineHeight(3 * density);
        indicator.setRoundRadius(1.5f * density);
        indicator.setColors(mSelectedColor);
        return indicator;
    }
}
