/*
 * Fetches the user profile through LoginSession in the background, parses it and refreshes the
 * session, then tells the hosting activity whether to go forward or back. The activity must
 * implement LoginFragmentListener. The constructor stores it in the static
 * LoginSession.pendingLogin. onPostExecute calls onNextPressed on it on success, or onBackPressed2
 * and an error toast on failure.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.JsonParser;

import org.json.JSONObject;

final class LoginTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * A progress of -1 turns the loading dialog off; 0 or any other value leaves this default of
     * true.
     */
    private boolean showLoading = true;
    private FragmentActivity activity;
    private LoadingDialog loadingIndicator;
    private JSONObject settings;

    @Override
    protected final Boolean doInBackground(final Void... params)
    {
        settings = LoginSession.fetchProfile(activity);

        return (settings != null);
    }

    @Override
    protected final void onPostExecute(final Boolean result)
    {
        if (showLoading)
            loadingIndicator.dismiss();

        if (result)
        {
            try
            {
                new JsonParser();

                JsonParser.parseUserProfile(activity, settings, 0);
                LoginSession.refreshSession(activity);
                LoginSession.pendingLogin.onNextPressed();

                // Returning here skips the failure path below; an exception from parsing or from
                // the callbacks falls through to it.
                return;
            }
            catch (Exception e)
            {
                GlobalFunctions.reportException(e);
            }
        }

        LoginSession.pendingLogin.onBackPressed2();
        Toast.makeText(activity, R.string.ntf_login_error, Toast.LENGTH_LONG).show();
    }

    public LoginTask(final FragmentActivity activity, int progress)
    {
        switch (progress)
        {
            case -1:
                showLoading = false;
                break;

            case 0:
                showLoading = true;
        }

        this.activity = activity;

        try
        {
            // A failed cast is rethrown with a message naming the activity, so a host without the
            // interface fails at construction rather than later.
            LoginSession.pendingLogin = (LoginFragmentListener) this.activity;
        }
        catch (final ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement LoginListener");
        }

        if (showLoading)
        {
            loadingIndicator = new LoadingDialog(activity);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();

        if (showLoading)
            loadingIndicator.show();
    }

    @Override
    protected final void onCancelled()
    {
        loadingIndicator.dismiss();
    }
}
