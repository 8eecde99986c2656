/* Stand-in for ExpandableLayout's ExpandableRelativeLayout (not served by any registry here): a RelativeLayout that opens and closes. */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Starts closed (hidden); a() toggles, b() closes, c() tells whether it is open, a(boolean) opens or closes it. */
public class ExpandableRelativeLayout extends RelativeLayout {
    private boolean expanded;
    private a_2 listener;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Sets the open/close listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Toggles between open and closed. */
    public void a() {
        a(!expanded);
    }

    /** Closes the layout. */
    public void b() {
        a(false);
    }

    /** Whether the layout is open. */
    public boolean c() {
        return expanded;
    }

    /** Opens or closes the layout, telling the listener when the state changes. */
    public void a(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        setVisibility(expand ? VISIBLE : GONE);
        if (listener != null) {
            if (expand) {
                listener.a();
            } else {
                listener.b();
            }
        }
    }
}
