/* Stand-in for ViewPagerIndicator2's TitlePageIndicator (not served by any registry here): a centred page title line. */
package com.github.jrejaud.viewpagerindicator2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A centred title line whose font is set with setTypeface (the app only restyles it). */
public class TitlePageIndicator extends TextView {
    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
