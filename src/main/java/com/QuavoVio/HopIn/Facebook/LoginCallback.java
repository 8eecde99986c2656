/*
 * Receives the outcome of logins started by FacebookLoginFragment and hands it back to that
 * fragment.
 */
package com.QuavoVio.HopIn.Facebook;

import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

final class LoginCallback implements FacebookCallback<LoginResult> {
    private FacebookLoginFragment fragment;

    LoginCallback(FacebookLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        // The token must be stored before notifyLoggedIn, which reads it.
        fragment.accessToken = loginResult.getAccessToken();
        fragment.notifyLoggedIn();
    }

    @Override
    public final void onCancel() {
        fragment.listener.onLoginCancelled();
    }

    /**
     * Errors show a toast and are reported, but the listener is not told, so neither onLoggedIn
     * nor onLoginCancelled fires.
     */
    @Override
    public final void onError(FacebookException error) {
        Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        GlobalFunctions.logAndReport("SR FacebookSessionHelper", error.getMessage());
    }
}
