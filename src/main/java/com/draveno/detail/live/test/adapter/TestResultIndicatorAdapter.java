package com.draveno.detail.live.test.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.R;
import com.draveno.inside.adapter.GreenNavigatorAdapter;

import java.util.List;

/**
 * Tab titles of the practice result (answers, rank): the navigator tabs in the theme colour, the
 * selected one a little larger unless scaling is off. Tapping a title shows its page.
 */
public class TestResultIndicatorAdapter extends GreenNavigatorAdapter {

    public TestResultIndicatorAdapter(List<String> titles, FragmentActivity activity, ViewPager viewPager) {
        super(titles.toArray(new String[0]), viewPager, true, ResourceUtil.getColor(activity, R.color.textColor2),
                ResourceUtil.getColor(activity, R.color.global));
    }

    public void setEableScale(boolean eableScale) {
        mEnableScale = eableScale;
    }
}
