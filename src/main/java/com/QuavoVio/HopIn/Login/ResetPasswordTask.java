/*
 * Asks the server to reset the password for one email address in the background, showing a loading
 * dialog meanwhile. It then shows a toast with either the success string or errorMessage.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.ResetPasswordWrongEmailException;
import com.QuavoVio.HopIn.net.ServerApi;

final class ResetPasswordTask extends AsyncTask<Void, Void, Boolean>
{
    private FragmentActivity activity;
    private String email;
    private LoadingDialog loadingIndicator;
    /**
     * Starts as the generic reset error string and is replaced by the exception message when the
     * server rejects the email.
     */
    private String errorMessage;

    @Override
    protected final Boolean doInBackground(final Void... params)
    {
        return resetPassword();
    }

    @Override
    protected final void onPostExecute(final Boolean result)
    {
        loadingIndicator.dismiss();

        if (result)
            Toast.makeText(activity, R.string.reset_pwd_process_success, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    public ResetPasswordTask(final FragmentActivity activity, final String email)
    {
        this.activity = activity;
        this.email = email;
        this.errorMessage = this.activity.getString(R.string.reset_pwd_process_error);

        loadingIndicator = new LoadingDialog(activity);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        loadingIndicator.show();
    }

    private Boolean resetPassword()
    {
        Boolean result;
        ServerApi serverApi = new ServerApi(activity);

        try
        {
            // A plain false from the server keeps the generic message; only
            // ResetPasswordWrongEmailException supplies its own text.
            result = serverApi.resetPassword(email);
        }
        catch (ResetPasswordWrongEmailException rpwee)
        {
            this.errorMessage = rpwee.getMessage();
            result = false;
        }

        return result;
    }

    @Override
    protected final void onCancelled()
    {
        // Cancelling dismisses the dialog without showing any toast.
        loadingIndicator.dismiss();
    }
}
