package com.QuavoVio.HopIn.ui;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the system UI of a full-screen viewer (status and navigation bars) through the
 * anchor view's system UI flags, and tells a listener about each change, so the screen's own
 * controls can follow.
 */
public final class ViewerControls implements View.OnSystemUiVisibilityChangeListener {
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    private final View anchor;
    private VisibilityListener listener;
    private boolean visible = true;

    private ViewerControls(View anchor) {
        this.anchor = anchor;
    }

    /**
     * activity is the viewer whose system UI the anchor controls.
     */
    public static ViewerControls create(Activity activity, View anchor) {
        return new ViewerControls(anchor);
    }

    /**
     * Starts following the system UI: when the user brings the bars back, the controls show too.
     */
    public void setup() {
        anchor.setOnSystemUiVisibilityChangeListener(this);
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        anchor.setSystemUiVisibility(HIDE_FLAGS);
        changed(false);
    }

    public void show() {
        anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        changed(true);
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        changed((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
    }

    private void changed(boolean nowVisible) {
        if (nowVisible != visible) {
            visible = nowVisible;
            if (listener != null) {
                listener.onVisibilityChanged(visible);
            }
        }
    }
}
