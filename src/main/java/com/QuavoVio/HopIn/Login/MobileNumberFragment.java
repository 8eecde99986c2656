/*
 * Wizard step fragment for mobile number verification. In onCreate it reads the SIM country's dial
 * entry and the sorted country list through CountryHelper, then loads any code and number saved
 * earlier in the "verification_info" preferences. The helper listeners and
 * SendVerificationCodeTask read and change its package-private fields, switching the view between
 * the phone entry and code entry layouts. The verification code itself sits in the static
 * MobileNumberPage.verificationCode, which the page and the code watcher both compare against.
 */
package com.QuavoVio.HopIn.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.CountryHelper;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public final class MobileNumberFragment extends BaseWizardFragment
{
	private PageFragmentCallbacks callbacks;
	private String pageKey;
	MobileNumberPage page;
	SharedPreferences preferences;
	/**
	 * Set true once the code entry layout is shown, whether by a sent SMS or by the manual code
	 * link, and reset to false by the re-enter link.
	 */
	boolean manualCodeMode = false;
	/**
	 * Starts true so that the first complete 4-digit entry produces a result toast.
	 * VerificationCodeWatcher clears and resets it.
	 */
	boolean codeCheckPending = true;
	TextView countryCodeView;
	EditText phoneField;
	EditText verificationField;
	Button getCodeButton;
	Button enterCodeButton;
	TextView reenterPhoneView;
	TextView smsNotReceivedView;
	SRRegisterWizard wizard;
	/**
	 * Dial code part of the selected country entry. It is prefixed to the typed number when a code
	 * is requested, and onCountrySelected changes it.
	 */
	String countryPrefix;
	String[] countryList;
	private String selectedCountry;
	/**
	 * The full number last sent or restored from preferences. It is an empty string when nothing
	 * was saved.
	 */
	String mobileNumber;

	public static MobileNumberFragment newInstance(String key)
	{
		final Bundle args = new Bundle();
		args.putString("key", key);
		MobileNumberFragment fragment = new MobileNumberFragment();
		fragment.setArguments(args);
		return fragment;
	}	

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The host activity must be SRRegisterWizard, or this cast throws.
		wizard = (SRRegisterWizard) getActivity();

		pageKey = getArguments().getString("key");
		// This needs callbacks from onAttach, which runs before onCreate.
		page = (MobileNumberPage) callbacks.onGetPage(pageKey);

		CountryHelper opr = new CountryHelper(wizard);
		selectedCountry = opr.getSimCountryDialEntry();
		countryPrefix = CountryHelper.extractDialCode(selectedCountry);
		countryList = opr.getSortedCountryCodes();

		// Mode 0 is Context.MODE_PRIVATE. SendVerificationCodeTask writes this same file after a
		// code is sent.
		this.preferences = this.wizard.getSharedPreferences(
				"verification_info", 0);

		// -1 marks that no code was stored. Its string "-1" is two characters, so no 4-digit entry
		// can match it.
		MobileNumberPage.verificationCode = this.preferences.
				getInt("verification_code", -1);
		mobileNumber = this.preferences.
				getString("mobile_number", "");

		// This copies a previously saved number into the page data so the review shows it. Nothing
		// is written when no number was stored.
		saveMobileNumber();
	}

	// Inflate the layout for this fragment
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(
				R.layout.fragment_register_wizard_mobile_number, container, false);
		((TextView) rootView.findViewById(android.R.id.title)).setText(page.getTitle());

		countryCodeView = rootView.findViewById(R.id.country_code);
		// With no SIM dial entry, the code view shows a bare "+".
		if (!GlobalFunctions.isNotEmptyString(selectedCountry))
			countryCodeView.setText("+");
		else
			countryCodeView.setText(selectedCountry);

		phoneField = rootView.findViewById(R.id.tel);
		verificationField = rootView.findViewById(R.id.tel_verification);

		getCodeButton = rootView.findViewById(R.id.get_code_button);
		enterCodeButton = rootView.findViewById(R.id.enter_code_button);
		reenterPhoneView = rootView.findViewById(R.id.reenter_phone_text_view);
		smsNotReceivedView = rootView.findViewById(R.id.sms_not_received_text);

		return rootView;
	}


	// Fragment attached to a activity
	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		if (!(context instanceof PageFragmentCallbacks))
		{
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}
		this.callbacks = (PageFragmentCallbacks) context;
	}

	// Fragment detached from a activity
	@Override
	public final void onDetach()
	{
		super.onDetach();
		callbacks = null;
	}

	// Called right after onCreateView has returned
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// If the extracted dial code is only "+", the number field gets a 50-character limit and a
		// hint saying no SIM card was detected.
		if (countryPrefix.equals("+")) {
			phoneField.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(50)
			});
			phoneField.setHint(getString(R.string.no_sim_card_detected));
		}

		// Each helper receives this fragment and works directly on its views and fields.
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
		enterCodeButton.setOnClickListener(new ManualCodeClickListener(this));
		reenterPhoneView.setOnClickListener(new ReenterPhoneClickListener(this));

		phoneField.addTextChangedListener(new PhoneNumberWatcher(this));
		verificationField.addTextChangedListener(new VerificationCodeWatcher(this));
		countryCodeView.setOnClickListener(new CountryCodeClickListener(this));
	}

	/**
	 * Empty or null numbers are skipped, so earlier page data is never cleared here.
	 */
	void saveMobileNumber () {
		if (GlobalFunctions.isNotEmptyString(mobileNumber)) {
			page.getData().putString("mobile_number", mobileNumber);
			page.notifyDataChanged();
		}
	}

	public final boolean isManualCodeMode () { return this.manualCodeMode; }
	public final String getMobileNumber () { return this.mobileNumber; }

	/**
	 * This always returns true, so the step never relies on a validator form. Completion is judged
	 * by MobileNumberPage.isCompleted.
	 */
	@Override
	protected final boolean isComplete () { return true; }



	// Applies the entry picked from the country code list
	protected final void onCountrySelected (int position) {
		final CountryHelper opr = new CountryHelper(this.wizard);

		// Commas in the list entry become spaces before display. The new prefix applies from the
		// next Get Code click.
		this.selectedCountry = this.countryList[position]
				.replace(',', ' ');
		this.countryPrefix = CountryHelper.extractDialCode(selectedCountry);
		this.countryCodeView.setText(this.selectedCountry);
	}
}
