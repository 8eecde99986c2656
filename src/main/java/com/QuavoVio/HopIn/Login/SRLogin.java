/*
 * Runs the login screen for email (loginType 1) and Facebook (loginType 2) sign-in. onCreate picks
 * one of three starts: the not-logged-in flag from SRPlannedRoutes runs autoLogin, a stored token
 * shows a splash and checks the session, and otherwise the form is shown. Every login path calls
 * ensureGcmReady first and starts the login task only if GCM is already registered. doLogin
 * performs the request and saves email, type and token to "userlogininfo". A Facebook account that
 * is not registered goes through SRRegisterFbWizard, whose result returns through
 * onActivityResult.
 */
package com.QuavoVio.HopIn.Login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Base.SRNoActionBarActivity;
import com.QuavoVio.HopIn.Dialogs.EditTextDialog;
import com.QuavoVio.HopIn.Facebook.FaceBookIntegration;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.exceptions.api.FacebookAuthException;
import com.QuavoVio.HopIn.exceptions.api.FacebookNotRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.FacebookRegisteredNormallyException;
import com.QuavoVio.HopIn.net.ServerApi;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONObject;

public class SRLogin extends SRNoActionBarActivity
{
	/**
	 * Set true in onCreate and false in onDestroy, so it reflects whether an instance of this
	 * screen exists.
	 */
	public static boolean loginActive = false;

	SharedPreferences prefs;
	/* TYPE OF LOGIN PRESENT IN THE APP, 1 = Email, 2 = Facebook */
	int loginType = 1;

	Form formValidator;

	/**
	 * Static so that SRRegisterWizard.onDialogDismissed can write the newly registered email into
	 * this field.
	 */
	public static EditText emailField;
	EditText passwordField;
	LinearLayout loginLayout;

	private FloatingActionButton signInButton;

	private TextView registerTopView;
	private TextView resetPasswordView;

	TextView termsView;
	private Button registerButton;

	SlidingUpPanelLayout slidingLayout;

	String validatedMobile;
	String email;
	String password;

	//Login services
	ServerApi loginService;

	FaceBookIntegration fbIntegration;

	boolean gcmReady = false;
	GcmRegistration gcmHelper;
	private BroadcastReceiver gcmReceiver = null;

	/**
	 * True when onCreate found a stored token and showed the splash screen instead of the form.
	 */
	boolean autoLoginPending;
	boolean fbRegistrationNeeded = false;

	private LoginButton fbLoginButton;
	private CallbackManager callbackManager;

	/**
	 * Non-null while an email login is running; attemptLogin ignores new attempts until
	 * resetLoginState sets it back to null.
	 */
	EmailLoginTask	loginTask		= 	null;

	@Override
	protected final void readIntentExtras()
	{

	}

	@Override
	protected final void initViews()
	{
		// Set up the login form.
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);

		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.login_sliding_layout);

		emailField = (EditText) findViewById(R.id.email);
		emailField.setHint(Html.fromHtml("<small>" + getString(R.string.prompt_email_hint) + "</small>"));
		passwordField = (EditText) findViewById(R.id.password);
		passwordField.setHint(Html.fromHtml("<small>" + getString(R.string.prompt_password_hint) + "</small>"));

		resetPasswordView = (TextView) findViewById(R.id.reset_password);

		registerTopView = (TextView) findViewById(R.id.textView_register_top);
		termsView = (TextView) findViewById(R.id.textView_terms_view);
		termsView.setText(Html.fromHtml(SRRegisterWizard.buildTermsHtml(this)));
		termsView.setMovementMethod(LinkMovementMethod.getInstance());


		signInButton = (FloatingActionButton) findViewById(R.id.sign_in_button);
		registerButton = (Button) findViewById(R.id.register_button);


		fbLoginButton = (LoginButton) findViewById(R.id.authButton);
		if(fbLoginButton != null)
		{
			fbLoginButton.setReadPermissions(FaceBookIntegration.loginPermissions);
			fbLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));
		}

	}

	@Override
	protected final void initListeners()
	{
		registerButton.setOnClickListener(new SubmitClickListener(this));
		signInButton.setOnClickListener(new LoginClickListener(this));
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
		resetPasswordView.setOnClickListener(new ResetPasswordClickListener(this));
		registerTopView.setOnClickListener(new ExpandPanelClickListener(this));
		termsView.setOnClickListener(new NoOpClickListener());

		slidingLayout.addPanelSlideListener(new SlidingPanelListener(this));
		// Set slide up panel click listener
		slidingLayout.setFadeOnClickListener(new CollapsePanelClickListener(this));
	}

	final void clearErrors()
	{
		emailField.setError(null);
		passwordField.setError(null);
	}

	// Removes the stored session and resets the login state
	final void clearLoginData()
	{
		if (prefs.getString("token", "") != "")
		{
			SharedPreferences.Editor editor = prefs.edit();
			// clear() removes every key in "userlogininfo", including the stored email and
			// LoginType, not only the token.
			editor.clear();
			editor.commit();
		}

		// Emptying the in-memory token as well keeps LoginSession.isLoggedIn from still returning
		// true after the stored copy is gone.
		LoginSession.token = "";
		GlobalFunctions.resetGlobals();
		GcmRegistration.clearRegistration();
	}

	/**
	 * The login task ended, so attemptLogin takes new attempts again.
	 */
	final void resetLoginState()
	{
		loginTask = null;
	}

	/**
	 * A Facebook login attempt ended; a registration it asked for is no longer pending.
	 */
	final void onFacebookLoginComplete()
	{
		fbRegistrationNeeded = false;
	}

	/**
	 * The server session ended: the stored login is cleared and the form shows.
	 */
	final void onLogoutComplete()
	{
		clearLoginData();
		showLoginForm();
	}

	/**
	 * Switches to Facebook mode and wraps the token; as in attemptLogin, the login task starts
	 * only if GCM is already registered.
	 */
	final void onFacebookAccessToken(AccessToken token)
	{
		loginType = 2;
		fbIntegration = new FaceBookIntegration(token, this);
		fbIntegration.fetchProfile();

		gcmReady = ensureGcmReady();
		if (gcmReady)
		{
			startLoginTask();
		}
	}

	final void openRegisterWizard()
	{
		startActivity(new Intent(this, SRRegisterWizard.class));
	}

	// Validates the email login form and starts the login when GCM is ready
	final void attemptLogin()
	{
		loginType = 1;

		if (loginTask == null)
		{
			clearErrors();

			// The normalized email is written back so the validator and the user both see the
			// value that will be sent.
			email = GlobalFunctions.normalizeString(emailField.getText().toString());
			emailField.setText(email);
			password = passwordField.getText().toString();

			if (formValidator.validate())
			{
				// When GCM is not registered yet, ensureGcmReady starts registration and returns
				// false, so no login task starts on this call.
				gcmReady = ensureGcmReady();
				if (gcmReady)
				{
					startLoginTask();
				}
			}
		}
	}

	public static void resetPassword(FragmentActivity ctx, String email)
	{
		// Empty or invalid input is dropped without a message; only input that passes
		// validateInput starts a ResetPasswordTask.
		if(GlobalFunctions.validateInput(email))
		{
			new ResetPasswordTask(ctx, email).execute((Void)null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		loginActive = true;

		if (savedInstanceState != null)
		{
			// Restores the Facebook helper saved in onSaveInstanceState and points it at this new
			// activity instance.
			fbIntegration = (FaceBookIntegration) savedInstanceState.getParcelable("fbIntegration");

			if (fbIntegration != null)
			{
				fbIntegration.setActivity(this);
			}
		}

		gcmHelper = new GcmRegistration(this);

		if(gcmReceiver == null)
		{
			gcmReceiver = new GcmRegistrationReceiver(this);
		}

		loginService = new ServerApi(this);

		callbackManager = CallbackManager.Factory.create();

		prefs = getSharedPreferences("userlogininfo", MODE_PRIVATE);
		// -1 when no login type was ever saved; doLogin writes it after a successful login.
		loginType = prefs.getInt("LoginType", -1);

		// A session ended from elsewhere (startMatchSelect sets this flag) goes to autoLogin;
		// otherwise a stored token triggers a silent check behind the splash, and without one the
		// form is shown.
		if (SRPlannedRoutes.getNotLoggedIn())
		{
			autoLogin();
		}
		else
		{
			autoLoginPending = LoginSession.hasStoredToken(this);
			if (autoLoginPending)
			{
				// Show the splash screen while the stored session is checked
				setContentView(R.layout.splash_screen);

				LoginSession.checkLoginState(this, -1);
			}
			else
			{
				showLoginForm();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				// 1000 is the request code used when loginWithFacebook opens SRRegisterFbWizard;
				// the mobile number it returns goes straight to the Facebook registration task.
				case 1000:
					validatedMobile = data.getStringExtra("validated_mobile");
					verifyMobile();
				// This early return means the Facebook callback manager does not see the wizard's
				// result.
				return;
			}
		}
		else
		{
			// Any non-OK result, including a cancelled registration wizard, logs out of Facebook
			// before the result reaches the callback manager.
			logOutFacebook();
		}

		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keeps the Facebook helper across recreation so an ongoing Facebook login keeps its token
		// and profile.
		outState.putParcelable("fbIntegration", fbIntegration);
	}

	final void openPlannedRoutes()
	{
		// The false flag lets the defaults apply only to preferences never set before, so user
		// choices are kept.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		// Clears the not-logged-in flag before leaving, so SRPlannedRoutes does not open in that
		// mode.
		SRPlannedRoutes.setNotLoggedIn(false);

		Intent i = new Intent(this, SRPlannedRoutes.class);
		startActivity(i);

		finish();
	}

	private void showLoginForm()
	{
		// Show the login form to the user
		loadLayout(R.layout.activity_srlogin);

		// A fresh Form is built each time the layout is loaded, because the validators hold the
		// field views of that layout.
		formValidator = new Form();
		Validate emailValidator = new Validate( emailField );
		// One NotEmptyValidator instance is shared by both fields; the email field also has to
		// match an email pattern.
		NotEmptyValidator requiredRule = new NotEmptyValidator( this );
		EmailValidator emailRule = new EmailValidator(this);
		emailValidator.addValidator( requiredRule );
		emailValidator.addValidator(emailRule);

		Validate passwordValidator = new Validate( passwordField );
		passwordValidator.addValidator( requiredRule );

		formValidator.addValidates( emailValidator );
		formValidator.addValidates( passwordValidator );
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	public static int getLoginType()
	{
		// Reads through the application context so it can be called without an instance; unlike
		// onCreate it falls back to 1 (email) when nothing is stored.
		SharedPreferences prefs = SRApplication.appContext.getSharedPreferences("userlogininfo", MODE_PRIVATE);
		return prefs.getInt("LoginType", 1);
	}

	static void logOutFacebook()
	{
		// Logs out only when both an access token and a profile are present.
		if(AccessToken.getCurrentAccessToken() != null
				&& Profile.getCurrentProfile() != null)
		{
			LoginManager.getInstance().logOut();
		}
	}

	final void autoLogin()
	{
		// Both cases do the same work: end any Facebook session, run a LogoutTask and show the
		// form.
		switch ( loginType )
		{
			case 1: // Email
				logOutFacebook();
				startAutoLoginTask();
				showLoginForm();

				break;
			case 2: // facebook

				// Show the login form to the user
				logOutFacebook();
				startAutoLoginTask();
				showLoginForm();

				break;
		}
	}

	private void startAutoLoginTask()
	{
		new LogoutTask(this).execute((Void)null);
	}

	public final void startLoginTask()
	{
		loginTask = new EmailLoginTask(this);
		loginTask.execute((Void)null);
	}

	//Function will register for GCM if needed
	final boolean ensureGcmReady()
	{
		// Returns the state from before the register call: if not registered, registration starts
		// but false is returned, so callers wait instead of logging in with no registration id.
		boolean gcmReady = GcmRegistration.isRegistered();

		if (!gcmReady)
		{
			gcmHelper.register();
		}

		return gcmReady;
	}

	/**
	 * Returns the server response, or null on any of the three Facebook errors below; the caller
	 * then treats the login as failed.
	 */
	final JSONObject loginWithFacebook()
	{
		JSONObject result = null;
		if(!fbIntegration.hasUserId())
		{
			// The user id is needed for the request, so the profile is fetched synchronously when
			// the asynchronous fetch has not filled it in yet.
			fbIntegration.fetchProfileBlocking();
		}

		try
		{
			result = loginService.loginWithFacebook(fbIntegration.getUserId(), fbIntegration.getToken(), gcmHelper.getRegId(), fbIntegration.getEmail());
		}
		catch (FacebookAuthException e)
		{
			GlobalFunctions.logAndReport("SRLogin", "doFBLogin error: FB credential invalid.");
			logOutFacebook();
		}
		catch (FacebookNotRegisteredException e)
		{
			// The account is new on the server: the wizard collects a mobile number and returns it
			// with request code 1000.
			fbRegistrationNeeded = true;

			Intent i = new Intent(this, SRRegisterFbWizard.class);
			startActivityForResult(i, 1000);
		}
		catch (FacebookRegisteredNormallyException e)
		{
			// Email-registered accounts skip the wizard and go straight to the registration task
			// with the current validatedMobile.
			fbRegistrationNeeded = true;
			verifyMobile();
		}

		return result;
	}

	private void verifyMobile()
	{
		FacebookRegisterTask task = new FacebookRegisterTask(this);
		task.execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Check play services again in case they changed while the activity was paused
		gcmHelper.checkPlayServices();

		// wizardCompleted is set by SRRegisterWizard after a registration; the form then shows
		// with an empty password and an expanded panel. The catch covers form views that were
		// never bound, as when the splash layout is showing.
		if (SRRegisterWizard.wizardCompleted)
		{
			try
			{
				clearErrors();
				passwordField.setText("");
				slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
			}
			catch (NullPointerException e)
			{
				//no op
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Registered in onStart and removed in onStop, so GCM registration broadcasts reach this
		// screen only while it is visible.
		GlobalFunctions.registerReceiverForAction(this, gcmReceiver, "com.QuavoVio.HopIn.GCM_REGISTRATION");
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		GlobalFunctions.unregisterReceiverSafely(this, gcmReceiver);
	}

	@Override
	protected void onDestroy()
	{
		loginActive = false;
		// Resets both static flags on SRPlannedRoutes so a later startMatchSelect can run again.
		SRPlannedRoutes.setNotLoggedIn(false);
		SRPlannedRoutes.setShowNotLoggedInToast(false);

		super.onDestroy();
	}

	@Override
	public final void onDialogConfirmed(DialogFragment dialog)
	{
		super.onDialogConfirmed(dialog);

		if(dialog != null)
		{
			// The "reset_pwd" dialog holds an email field; its text is passed to resetPassword,
			// which checks it.
			if (dialog.getTag().equals("reset_pwd"))
			{
					EditText emailField = ((EditTextDialog) dialog).getEditText();

					resetPassword(this, emailField.getText().toString());
			}
			else if(dialog.getTag().equals("fb_perms"))
			{
				// Confirming "fb_perms" asks Facebook again for the email permission.
				LoginManager.getInstance().logInWithReadPermissions(this, FaceBookIntegration.emailPermission);
			}
		}
	}

	@Override
	public final void onDialogCancelled(DialogFragment dialog)
	{
		super.onDialogCancelled(dialog);

		if(dialog != null)
		{
			if(dialog.getTag().equals("fb_perms"))
			{
				logOutFacebook();
				// Declining the permissions dialog is recorded as a failed Facebook login.
				repository.trackWithError(new TrackRequest(ActionType.LOGIN), new MapEvent("Facebook", "Facebook", false, null), new ErrorInfo("Facebook login", "", "Permissions Declined"));
			}
		}
	}

	@Override
	public final void onDialogDismissed(DialogFragment dialog)
	{

	}

	@Override
	public void onBackPressed()
	{
		// While the sliding panel is expanded or anchored, Back collapses it instead of leaving
		// the screen.
		if(slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))
		{
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public final void onNextPressed()
	{
		super.onNextPressed();

		switch ( loginType )
		{
			case 1:
				// Records the accepted auto-login by the type restored in onCreate; any type other
				// than 1 or 2 is not tracked.
				repository.track(new TrackRequest(ActionType.LOGIN), new MapEvent("Autologin", "Email", true, null));
				break;
			case 2:
				repository.track(new TrackRequest(ActionType.LOGIN), new MapEvent("Autologin", "Facebook", true, null));
				break;
		}

		// Planned routes open only if GCM is already registered; otherwise this call just starts
		// registration.
		gcmReady = ensureGcmReady();

		//if GCM is ready proceed
		if (gcmReady)
		{
			// The GCM request was successful so that we can open the planned routes
			openPlannedRoutes();
		}
	}

	@Override
	public final void onBackPressed2()
	{
		super.onBackPressed2();

		switch ( loginType )
		{
			case 1:
				// Records the declined auto-login, split by login type like onNextPressed.
				repository.track(new TrackRequest(ActionType.LOGIN), new MapEvent("Autologin", "Email", false, null));
				break;
			case 2:
				repository.track(new TrackRequest(ActionType.LOGIN), new MapEvent("Autologin", "Facebook", false, null));
				break;
		}
	}

	// Runs the login request for the current login type and stores the session on success
	final JSONObject doLogin()
	{
		JSONObject result;
		switch ( loginType )
		{
			case 1:
				// Only the SHA-256 hex digest of the password is sent, never the plain text.
				result = loginService.login(email, GlobalFunctions.sha256Hex(password), gcmHelper.getRegId());
				break;
			case 2:
				result = loginWithFacebook();
				break;
			default:
				result = null;
				break;
		}

		// A response alone is not enough: a non-empty LoginSession.token is also required, or the
		// result is turned into null and nothing is stored.
		if (result != null && GlobalFunctions.isNotEmptyString(LoginSession.token))
		{
			SharedPreferences.Editor editor = prefs.edit();
			// Clearing first drops keys left from an earlier account before the new email and type
			// are written.
			editor.clear();
			editor.putString("email", email);
			editor.putInt("LoginType", loginType);
			editor.commit();

			SharedPreferences.Editor tokenEditor = prefs.edit();
			// The token is written through a second editor and commit, after email and type are
			// saved.
			tokenEditor.putString("token", LoginSession.token);
			tokenEditor.commit();
		}
		else
		{
			result = null;
		}

		return result;
	}
}
