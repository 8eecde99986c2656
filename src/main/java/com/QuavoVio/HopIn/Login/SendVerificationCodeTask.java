/*
 * Background task that asks the server to send an SMS code for the fragment's mobileNumber. A
 * loading dialog covers the request. On success, the task stores the returned code in the static
 * MobileNumberPage field and in preferences, then switches the fragment to code entry. On failure
 * it shows either a yes/no dialog or a toast with the error text.
 */
package com.QuavoVio.HopIn.Login;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.PhoneAlreadyRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.WrongMobileFormatException;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

final class SendVerificationCodeTask extends AsyncTask<Void, Void, Boolean>
{
	private MobileNumberFragment fragment;
	private FragmentActivity activity;
	/**
	 * The dialog is built in the constructor, which runs on the caller's thread, here the click
	 * handler on the UI thread.
	 */
	private LoadingDialog progressDialog;
	/**
	 * This starts as the generic error string. requestVerificationCode may replace it with the
	 * message of a caught API exception.
	 */
	private String errorMessage;
	private JSONObject json;
	/**
	 * Set only when PhoneAlreadyRegisteredException is caught, and it selects the yes/no dialog in
	 * onPostExecute.
	 */
	private boolean networkError = false;

	public SendVerificationCodeTask (MobileNumberFragment fragment, FragmentActivity activity)
	{
		super();

		this.fragment = fragment;
		this.activity = activity;
		this.errorMessage = this.activity.getString(R.string.verify_mobile_process_error);
		this.progressDialog = new LoadingDialog(activity);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		progressDialog.show();
	}

	@Override
	protected final void onPostExecute(Boolean success)
	{
		progressDialog.dismiss();

		// A JSONException while reading "code" is reported, then falls through to the error path
		// with whatever errorMessage holds.
		if (success)
		{
			try
			{
				// The code must be set before the preferences write and before the user types,
				// since MobileNumberPage.isCompleted and VerificationCodeWatcher compare against
				// it.
				MobileNumberPage.verificationCode = this.json.getInt("code");

				// Update preferences
				fragment.preferences.edit()
                        .putInt("verification_code", MobileNumberPage.verificationCode)
                        .putString("mobile_number", fragment.mobileNumber).commit();

				// Update interface
				fragment.reenterPhoneView.setText(R.string.enter_phone_button_text_auto);

				// These view changes are the same ones ManualCodeClickListener makes, except that
				// the no-SMS text is shown here instead of hidden.
				fragment.smsNotReceivedView.setVisibility(View.VISIBLE);
				fragment.countryCodeView.setVisibility(View.GONE);
				fragment.phoneField.setVisibility(View.GONE);

				fragment.verificationField.setVisibility(View.VISIBLE);
				fragment.verificationField.requestFocus();

				fragment.getCodeButton.setVisibility(View.GONE);
				fragment.reenterPhoneView.setVisibility(View.VISIBLE);
				fragment.enterCodeButton.setVisibility(View.GONE);

				fragment.manualCodeMode = true;
				fragment.wizard.updateHeader(2);

				// This pushes the number just used into the page data for the review. The early
				// return skips the error handling below.
				fragment.saveMobileNumber();
				return;
			}
			catch (JSONException e) { GlobalFunctions.reportException(e); }
		}

		// A false result with no flag set covers a wrong format, a null reply and a failed JSON
		// read. All of these show a long toast.
		if (this.networkError)
		{
			DialogUtils.showYesNoDialog(this.activity,
					R.string.phone_already_registered_dlg_title,
					R.string.phone_already_registered_dlg_msg,
					R.string.common_yes_tell_me_more,
					R.string.common_no, true,
					"phone_facebook");
		}
		else
			Toast.makeText(this.activity, errorMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * This runs on the background thread through doInBackground, so it must not touch views.
	 */
	private Boolean requestVerificationCode ()
	{
		final ServerApi api = new ServerApi(this.activity);
		try
		{
			json = api.sendSmsCode(fragment.mobileNumber);
			// A null reply counts as failure and keeps the default error message.
			return json != null;
		}
		catch (WrongMobileFormatException wrongMobileException)
		{
			// Only this exception type and PhoneAlreadyRegisteredException are caught here.
			this.errorMessage = wrongMobileException.getMessage();
		}
		catch (PhoneAlreadyRegisteredException alreadyRegisteredException)
		{
			this.errorMessage = alreadyRegisteredException.getMessage();
			this.networkError = true;
		}

		return false;
	}

	/**
	 * This runs off the UI thread. Its result is passed to onPostExecute on the UI thread.
	 */
	@Override
	protected final Boolean doInBackground (Void... params) { return requestVerificationCode(); }

	@Override
	protected final void onCancelled()
	{
		// The dialog is also dismissed when the task is cancelled, since onPostExecute then does
		// not run.
		this.progressDialog.dismiss();
	}
};
