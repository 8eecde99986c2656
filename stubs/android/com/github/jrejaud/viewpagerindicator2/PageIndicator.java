/* Stand-in for ViewPagerIndicator2's PageIndicator (not served by any registry here): an indicator following a ViewPager. */
package com.github.jrejaud.viewpagerindicator2;

import android.support.v4.view.ViewPager;

/** Page indicator: setViewPager attaches it, setOnPageChangeListener gets the pager's page events, setCurrentItem selects a page. */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager pager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setCurrentItem(int item);
}
