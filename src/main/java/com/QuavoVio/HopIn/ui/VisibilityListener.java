package com.QuavoVio.HopIn.ui;

/**
 * Told when ViewerControls shows or hides the system UI.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
