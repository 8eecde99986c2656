/* Stand-in for ViewPagerIndicator2's PageIndicator (obfuscated e; not served by any registry here): an indicator following a ViewPager. */
package com.github.jrejaud.viewpagerindicator2;

import android.support.v4.view.ViewPager;

/** Page indicator: a(pager) attaches it, a(listener) gets the pager's page events, c(item) selects a page. */
public interface e extends ViewPager.OnPageChangeListener {
    void a(ViewPager pager);

    void a(ViewPager.OnPageChangeListener listener);

    void c(int item);
}
