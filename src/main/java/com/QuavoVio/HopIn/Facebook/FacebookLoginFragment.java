/*
 * Runs the Facebook login flow for its host activity, which must implement LoginStatusListener. On
 * activity creation it either reports an existing session or starts a read-permission login. Login
 * results come back through onActivityResult into the CallbackManager, which calls LoginCallback;
 * that callback stores the token and calls notifyLoggedIn. refreshSession re-reads the SDK's
 * current token on each call, so accessToken reflects the latest check.
 */
package com.QuavoVio.HopIn.Facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

/**
 * Retained fragment which handles the Facebook login session of its activity
 */
public final class FacebookLoginFragment extends Fragment {
    protected LoginStatusListener listener;
    /**
     * Set true only when a session already existed at activity creation; a login completed through
     * LoginCallback leaves it false, so logoutIfNotConnected still logs out in that case.
     */
    private boolean connected = false;
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    AccessToken accessToken;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (LoginStatusListener) context;
        } catch (ClassCastException error) {
            throw new ClassCastException(context.toString() + " must implement FBStatusChangeListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the CallbackManager and its registered LoginCallback across
        // activity recreation.
        setRetainInstance(true);

        callbackManager = CallbackManager.Factory.create();
        getLoginManager().registerCallback(callbackManager, new LoginCallback(this));
    }

    private LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }

        return loginManager;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (refreshSession()) {
            connected = true;
            notifyLoggedIn();
        } else {
            requestLogin();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what delivers login results to LoginCallback; without it, no success,
        // cancel or error callback fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires accessToken to be set, as refreshSession or LoginCallback.onSuccess does before
     * calling this.
     */
    final void notifyLoggedIn() {
        if (UserProfileLoader.hasUser()) {
            UserProfileLoader.getUser().setContactInfo(accessToken.getToken());
        }
        listener.onLoggedIn();
    }

    private void requestLogin() {
        // Re-checks the session so that one which appeared in the meantime does not open a second
        // login screen.
        if (!refreshSession()) {
            LoginManager.getInstance().logInWithReadPermissions(this, FaceBookIntegration.loginPermissions);
        }
    }

    public final void logoutIfNotConnected() {
        if (!connected) {
            LoginManager.getInstance().logOut();
        }
    }

    public final void resetLogin() {
        LoginManager.getInstance().logOut();
        // After logOut, refreshSession finds no token, so requestLogin always starts a new login.
        requestLogin();
    }

    public final boolean hasRequiredPermissions() {
        if (!refreshSession()) {
            return false;
        }

        return accessToken.getPermissions().containsAll(FaceBookIntegration.friendsPermission);
    }

    /**
     * Returns true only when user_friends is already granted. Otherwise it starts a login, asking
     * for the basic set when there is no session and for just user_friends when there is one, and
     * returns false; the outcome arrives later through LoginCallback.
     */
    public final boolean ensurePermissions() {
        if (hasRequiredPermissions()) {
            return true;
        }

        if (!refreshSession()) {
            getLoginManager().logInWithReadPermissions(this, FaceBookIntegration.basicPermissions);

            return false;
        }

        getLoginManager().logInWithReadPermissions(this, FaceBookIntegration.friendsPermission);

        return false;
    }

    private boolean refreshSession() {
        accessToken = AccessToken.getCurrentAccessToken();

        // A session counts only when both the token and the Profile are present; the field is
        // overwritten even when the check fails, possibly with null.
        return accessToken != null && Profile.getCurrentProfile() != null;
    }

    public final AccessToken getAccessToken() {
        return accessToken;
    }
}
