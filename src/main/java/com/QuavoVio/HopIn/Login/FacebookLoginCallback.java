/*
 * Receives the Facebook SDK login result for the SRLogin screen. On success it clears the form
 * errors. It then passes the access token to SRLogin to continue, unless the email permission was
 * declined, in which case it shows a yes/no dialog about that permission. Cancel and error both
 * record a failed Facebook login event. Cancel also logs out of Facebook, and error shows a toast
 * and reports the message.
 */
package com.QuavoVio.HopIn.Login;

import android.widget.Toast;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Facebook.FaceBookIntegration;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback
{
    private SRLogin login;

    FacebookLoginCallback(SRLogin login)
    {
        this.login = login;
    }

    @Override
    public final void onSuccess(final Object result)
    {
        LoginResult loginResult = (LoginResult)result;

        login.clearErrors();

        // containsAll checks that every entry of emailPermission is in the recently denied set, so
        // the token path is taken unless all of them were denied.
        if (!loginResult.getRecentlyDeniedPermissions().containsAll(FaceBookIntegration.emailPermission))
        {
            login.onFacebookAccessToken(loginResult.getAccessToken());
        }
        else
        {
            // User did not accept email permissions
            DialogUtils.showYesNoDialog(login,
                    R.string.fb_dlg_title_perm_email_declined,
                    R.string.fb_dlg_msg_perm_email_declined,
                    R.string.common_ok,R.string.common_disagree, false, "fb_perms");
        }
    }

    @Override
    public final void onCancel()
    {
        // Logging out clears the partial Facebook session, so the next attempt starts fresh.
        SRLogin.logOutFacebook();

        login.repository.trackWithError(new TrackRequest(ActionType.LOGIN),
                new MapEvent("Facebook", "Facebook", false, null),
                new ErrorInfo("Facebook login", "", "Cancel"));
    }

    @Override
    public final void onError(final FacebookException error)
    {
        Toast.makeText(login, login.getString(R.string.fb_login_fail), Toast.LENGTH_LONG).show();
        // The SDK message is logged and reported, while the analytics event gets the localized
        // message.
        GlobalFunctions.logAndReport("SRLogin", error.getMessage());

        login.repository.trackWithError(new TrackRequest(ActionType.LOGIN),
                new MapEvent("Facebook", "Facebook", false, null),
                new ErrorInfo("Facebook login","", error.getLocalizedMessage()));
    }

}
