/*
 * Runs SRLogin's login request off the main thread, then applies the returned profile and records
 * the outcome on the main thread. onPreExecute shows login.session. doInBackground keeps the JSON
 * from doLogin in settings. onPostExecute dismisses the session, then parses the profile,
 * refreshes LoginSession and opens planned routes. The loginType value picks which analytics event
 * and error feedback follow. A profile that fails to parse counts as a failed login.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.net.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailLoginTask extends AsyncTask<Void, Void, Boolean>
{
    private SRLogin login;
    private JSONObject settings;

    public EmailLoginTask(SRLogin loginInstance)
    {
        this.login = loginInstance;
    }

    @Override
    protected final Boolean doInBackground(final Void... params)
    {
        // The result is kept in a field so onPostExecute, which runs after this returns, can parse
        // it; a null from doLogin means failure.
        settings = this.login.doLogin();

        return (settings != null);
    }

    @Override
    protected final void onPostExecute(final Boolean result)
    {
        login.resetLoginState();

        login.session.dismiss();

        // success starts as the network result and is set false below if parsing throws, so the
        // switch reports the combined outcome.
        boolean success = result;

        if (success)
        {
            try
            {
                new JsonParser();

                JsonParser.parseUserProfile(login, settings, 0);
                LoginSession.refreshSession(login);

                login.openPlannedRoutes();
            }
            catch (final JSONException e)
            {
                success = false;
                GlobalFunctions.reportException(e);
            }
        }

        // For type 1 the failure feedback is an error on the password field, with focus moved
        // there; for type 2 it is a toast plus a Facebook logout.
        switch (login.loginType)
        {
            // Email login
            case 1:
                if (success)
                {
                    login.repository.track(new TrackRequest(ActionType.LOGIN),
                            new MapEvent("Email", "Email", true, null));
                }
                else
                {
                    login.passwordField.setError(login.getString(R.string.exception_hopin_auth));
                    login.passwordField.requestFocus();

                    login.repository.trackWithError(new TrackRequest(ActionType.LOGIN),
                            new MapEvent("Email", "Email", false, null),
                            new ErrorInfo("HopIn login", "", "Wrong email/pwd"));
                }
                break;

            // Facebook login
            case 2:
                // While Facebook registration is still needed, no login event is tracked here, but
                // onFacebookLoginComplete below is still called.
                if (!login.fbRegistrationNeeded)
                {
                    if (success)
                    {
                        login.repository.track(new TrackRequest(ActionType.LOGIN),
                                new MapEvent("Facebook", "Facebook", true, null));
                    }
                    else
                    {
                        Toast.makeText(login, R.string.loginfb_fail, Toast.LENGTH_LONG).show();
                        SRLogin.logOutFacebook();

                        login.repository.trackWithError(new TrackRequest(ActionType.LOGIN),
                                new MapEvent("Facebook", "Facebook", false, null),
                                new ErrorInfo("Facebook login", "", "Non Facebook error"));
                    }
                }

                login.onFacebookLoginComplete();
                break;

            // Any other loginType ends after the state reset and session dismissal at the top.
            default:break;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        login.session.show();
    }

    @Override
    protected final void onCancelled()
    {
        // Cancelling also logs out of Facebook, whatever login type was running.
        login.resetLoginState();
        login.session.dismiss();
        SRLogin.logOutFacebook();
    }
}
