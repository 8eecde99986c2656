/* Stand-in for RefreshActionItem (not served by any registry here): a menu action view showing a refresh button or a spinner. */
package com.manuelpeinado.refreshactionitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

/** A menu action view: the menu item's icon as a button, swapped for a spinner while progress shows. */
public class RefreshActionItem extends FrameLayout {
    /** Told when the refresh button is tapped. */
    public interface RefreshActionListener {
        void onRefreshButtonClick(RefreshActionItem sender);
    }

    private final ImageButton button;
    private final ProgressBar progress;
    private RefreshActionListener listener;

    public RefreshActionItem(Context context) {
        this(context, null);
    }

    public RefreshActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefreshButtonClick(this);
            }
        });
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Takes the button's icon and description from the menu item. */
    public void setMenuItem(MenuItem item) {
        button.setImageDrawable(item.getIcon());
        button.setContentDescription(item.getTitle());
    }

    public void setProgressIndicatorType(ProgressIndicatorType type) {
        progress.setIndeterminate(type == ProgressIndicatorType.INDETERMINATE);
    }

    public void setRefreshActionListener(RefreshActionListener listener) {
        this.listener = listener;
    }

    /** Shows the spinner in place of the button, or the button again. */
    public void showProgress(boolean show) {
        progress.setVisibility(show ? VISIBLE : GONE);
        button.setVisibility(show ? INVISIBLE : VISIBLE);
    }
}
