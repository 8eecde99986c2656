/*
 * Registers the current Facebook user as a new account in the background, then either starts the
 * login or reports the failure. The constructor uses SRLogin both as the login controller and as
 * the FragmentActivity for strings and dialogs, and it preloads a generic failure message.
 * registerFacebookUser builds UserDetails from the Facebook profile in fbIntegration plus
 * validatedMobile and calls loginService.register. onPostExecute records the REGISTER event either
 * way.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.exceptions.CodedException;

public final class FacebookRegisterTask extends AsyncTask<Void, Void, Boolean>
{
    private SRLogin login;
    /**
     * Failure text shown by onPostExecute; set in the constructor and possibly replaced in
     * doInBackground before onPostExecute reads it.
     */
    private String message;
    private FragmentActivity activity;

    @Override
    protected final Boolean doInBackground(final Void... params)
    {
        return registerFacebookUser();
    }

    @Override
    protected final void onPostExecute(final Boolean result)
    {
        login.resetLoginState();
        login.session.dismiss();

        if (result)
        {
            login.repository.track(new TrackRequest(ActionType.REGISTER),
                    new MapEvent(null, "Facebook", true, null));
            // On success the normal login task starts, so the new account is signed in straight
            // away.
            login.startLoginTask();
        }
        else
        {
            login.repository.track(new TrackRequest(ActionType.REGISTER),
                    new MapEvent(null, "Facebook", false, null));

            DialogUtils.showMessageDialog(activity,
                    login.getString(R.string.fb_register_fail_dlg_title),
                    message, true, "fb_reg_error");

            // A failed registration also ends the Facebook session, so a retry has to sign in to
            // Facebook again.
            SRLogin.logOutFacebook();
        }
    }

    public FacebookRegisterTask(final SRLogin login)
    {
        this.login = login;
        this.activity = login;
        this.message = activity.getString(R.string.fb_register_fail_dlg_msg);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        login.session.show();
    }

    private Boolean registerFacebookUser()
    {
        Boolean result;

        login.email = login.fbIntegration.getEmail();

        UserDetails newUsr = new UserDetails(activity,
                login.fbIntegration.getFirstName(),
                login.fbIntegration.getMiddleName(),
                login.fbIntegration.getLastName(),
                login.fbIntegration.getFullName(),
                login.fbIntegration.getEmail(),
                login.fbIntegration.getGender(),
                login.fbIntegration.getBirthday(),
                login.validatedMobile,
                null,
                null,
                login.fbIntegration.getPictureUrl(),
                login.fbIntegration.getLink(),
                login.fbIntegration.getUserId(),
                login.fbIntegration.getToken());

        try
        {
            result = login.loginService.register(newUsr, null);
        }
        catch (CodedException ce)
        {
            // Code 1000 swaps in the email-specific failure message; every other code keeps the
            // generic one, and all of them return false.
            switch (ce.getCode())
            {
                case 1000:
                    message = activity.getString(R.string.fb_register_fail_email_dlg_msg);
                    break;
                default:
                    break;
            }
            result = false;
        }

        return result;
    }

    @Override
    protected final void onCancelled()
    {
        login.resetLoginState();
        login.session.dismiss();
        SRLogin.logOutFacebook();
    }
}
