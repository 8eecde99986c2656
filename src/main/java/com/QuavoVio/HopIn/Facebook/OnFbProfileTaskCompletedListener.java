/*
 * Callback FacebookProfileController demands of its activity, passed the new Facebook visibility.
 */
package com.QuavoVio.HopIn.Facebook;

public interface OnFbProfileTaskCompletedListener {
    void onFbProfileVisibilityChanged(boolean showProfile);
}
