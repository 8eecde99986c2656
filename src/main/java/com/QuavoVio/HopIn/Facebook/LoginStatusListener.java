package com.QuavoVio.HopIn.Facebook;

/**
 * An interface to receive changes of the Facebook login status
 */
public interface LoginStatusListener {
    /**
     * onLoggedIn fires for an existing session or a successful login; onLoginCancelled fires when
     * the user cancels.
     */
    void onLoggedIn();

    void onLoginCancelled();
}
