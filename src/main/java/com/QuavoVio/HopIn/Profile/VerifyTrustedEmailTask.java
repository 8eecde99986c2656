/*
 * Asks the server to mark a user's email as trusted, on a worker thread, with a loading dialog
 * shown while it runs. It then toasts either a success message or an error message. The error text
 * starts as a generic localized string and is replaced by the message of any of the three email
 * exceptions the server call throws.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.EmailAlreadyVerifiedException;
import com.QuavoVio.HopIn.exceptions.api.EmailNotTrustedDomainException;
import com.QuavoVio.HopIn.exceptions.api.EmailVerificationException;
import com.QuavoVio.HopIn.net.ServerApi;

public final class VerifyTrustedEmailTask extends AsyncTask<Void, Void, Boolean>
{
	private FragmentActivity activity;
	private String email;
	private String errorMessage;
	private LoadingDialog progress;
	private int userId;
	
	public VerifyTrustedEmailTask(
			String email,
			int userId,
			FragmentActivity activity)
	{
		this.activity= activity;
		this.email = email;
		this.userId = userId;
		this.progress = new LoadingDialog(activity);
		// Set in advance so that a false reply with no exception still has a message to show.
		this.errorMessage = activity.getString(
				R.string.verify_email_error);
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		progress.show();
	}
	
	@Override
	protected final Boolean doInBackground(
			Void... notUsed)
	{
		return verifyEmail();
	}
	
	@Override
	protected final void onPostExecute(
			Boolean success)
	{
		progress.dismiss();
		
		// Any false result, whether returned by the server or caused by a caught exception, shows
		// errorMessage.
		if(success)
			Toast.makeText(activity, R.string.verify_trusted_success, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Call the server to verify the email address provided by the user
	 */
	private Boolean verifyEmail()
	{
		ServerApi api = new ServerApi(activity);

		try
		{
			// Send request to server
			return api.trustEmail(
					userId,
					email);
		}
		catch (EmailNotTrustedDomainException e)
		{
			errorMessage = e.getMessage();
		}
		catch (EmailAlreadyVerifiedException e)
		{
			errorMessage = e.getMessage();
		}
		catch (EmailVerificationException e)
		{
			errorMessage = e.getMessage();
		}
		
		return false;
	}
}
