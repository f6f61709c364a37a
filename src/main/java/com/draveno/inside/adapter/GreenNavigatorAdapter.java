/*
 * Feeds a MagicIndicator CommonNavigator: getCount gives the tab count, getTitleView builds one
 * SimplePagerTitleView per title, and getIndicator builds the line under the selected tab. Colours
 * are fixed when the adapter is built, while mEnableScale is read on every selection, so a
 * subclass can change it later. A tap on a title moves the ViewPager to that index.
 */
package com.draveno.inside.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.draveno.inside.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab titles for a pager in the app's green style: gray titles, the selected one green (and a
 * little larger unless scaling is off) with a short green line under it. Tapping a title shows its
 * page.
 */
public class GreenNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Scales the 15sp title view by 10%, so it is drawn about as large as 16.5sp text.
     */
    private static final float SELECTED_SCALE = 1.1f;
    /**
     * May be null; getCount then reports 0 tabs, so getTitleView is never asked for an index.
     */
    private final String[] mTitles;
    private final ViewPager mViewPager;
    /**
     * Protected and not final, and read at each onSelected, so a change takes effect at the next
     * selection.
     */
    protected boolean mEnableScale;
    private final int mNormalColor;
    private final int mSelectedColor;

    public GreenNavigatorAdapter(String[] titles, Context context, ViewPager viewPager) {
        // Scaling is on by default.
        this(titles, context, viewPager, true);
    }

    /**
     * @param enableScale whether the selected title is drawn a little larger
     */
    public GreenNavigatorAdapter(String[] titles, Context context, ViewPager viewPager, boolean enableScale) {
        // Resolves both colours from resources here, once, and hands them to the protected
        // constructor.
        this(titles, viewPager, enableScale, context.getResources().getColor(R.color.inside_tab_normal),
                context.getResources().getColor(R.color.inside_green));
    }

    /** The same tabs in other colours. */
    protected GreenNavigatorAdapter(String[] titles, ViewPager viewPager, boolean enableScale, int normalColor, int selectedColor) {
        mTitles = titles;
        mViewPager = viewPager;
        mEnableScale = enableScale;
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                // Only enlarging depends on the flag; onDeselected always resets to 1, so a tab
                // enlarged before the flag was turned off shrinks when it loses selection.
                if (mEnableScale) {
                    setScaleX(SELECTED_SCALE);
                    setScaleY(SELECTED_SCALE);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                setScaleX(1f);
                setScaleY(1f);
            }
        };
        // The index comes from the navigator and lies below getCount, so it is inside the array.
        titleView.setText(mTitles[index]);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setNormalColor(mNormalColor);
        titleView.setSelectedColor(mSelectedColor);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // With a null pager a tap does nothing.
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Sizes below are in dp, multiplied by density into pixels; at density 3 the line is 60px
        // wide, 9px tall, with radius 4.5px and offset 6px.
        float density = context.getResources().getDisplayMetrics().density;
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed width set below instead of the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(20 * density);
        indicator.setLineHeight(3 * density);
        indicator.setRoundRadius(1.5f * density);
        indicator.setYOffset(2 * density);
        // One colour, used for every tab.
        indicator.setColors(mSelectedColor);
        return indicator;
    }
}
