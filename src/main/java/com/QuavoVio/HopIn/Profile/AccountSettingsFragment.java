/*
 * Hosts the account settings screen inside an SREditProfile activity. The screen covers a
 * trusted-network email, email verification, email change and password change. onActivityCreated
 * looks up the views, builds three validator forms and hands each button to a listener class. Each
 * listener receives this fragment and reads its package-visible fields, then starts an AsyncTask
 * that calls the activity's serverApi while progressHelper is shown. The static refreshPending
 * flag is shared with ChangeEmailTask and VerifyEmailTask: they set it after a successful server
 * call. This fragment then logs the user out, or clears the flag once the loaded user's email
 * shows as verified.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class AccountSettingsFragment extends Fragment {

    /**
     * Set in onCreate from getActivity(); the listeners and tasks use it for context, for hiding
     * the keyboard and for serverApi.
     */
    SREditProfile activity;
    /**
     * Progress dialog that the change-email, change-password and verify-email tasks show and
     * dismiss.
     */
    LoadingDialog progressHelper;

    private View rootView;

    private FloatingActionButton trustButton;
    private FloatingActionButton verifyEmailButton;
    /**
     * Shown while the user's email is not verified. It is the only verify button with a click
     * listener, and the tasks switch its enabled state.
     */
    FloatingActionButton verifyEmailButtonDisabled;
    private FloatingActionButton changeEmailButton;
    private FloatingActionButton changePasswordButton;

    ImageView trustDomainImage;
    private TextView trustDomainText;
    EditText trustEmailInput;

    private TextView verifyEmailText;
    EditText changeEmailInput;
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    private  TextView resetPasswordText;

    /**
     * One form per action, so each button validates only its own fields: the trust email, the new
     * email, and the new password with its confirmation.
     */
    com.throrinstudio.android.common.libs.validator.Form trustValidator;
    com.throrinstudio.android.common.libs.validator.Form emailValidator;
    com.throrinstudio.android.common.libs.validator.Form passwordValidator;

    /**
     * Network id of the selected trust domain, written by showTrustDomain; -1 means none is
     * selected, which TrustButtonListener rejects.
     */
    int trustNetworkId;

    /**
     * Static so it outlives this fragment instance. It is set true after a successful email change
     * or verification request, and cleared in updateVerifyButtons once the user's email is
     * verified.
     */
    static boolean refreshPending = false;

    /**
     * trustEmailInput is assigned only in onActivityCreated, so a non-null value means the views
     * have been looked up and the public methods may touch them.
     */
    private boolean isViewCreated(){
        return trustEmailInput != null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The cast requires the hosting activity to be an SREditProfile.
        activity = (SREditProfile) getActivity();
        progressHelper = new LoadingDialog(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user_account, container, false);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        trustDomainText =
                (TextView) rootView.findViewById(R.id.textView_trust_domain);
        trustDomainImage =
                (ImageView) rootView.findViewById(R.id.imageView_trust_domain);
        trustEmailInput =
                (EditText)  rootView.findViewById(R.id.trust_email);

        verifyEmailText =
                (TextView) rootView.findViewById(R.id.verify_email);
        changeEmailInput =
                (EditText)  rootView.findViewById(R.id.change_email);

        oldPasswordInput =
                (EditText)  rootView.findViewById(R.id.old_password);
        newPasswordInput =
                (EditText)  rootView.findViewById(R.id.new_password);
        confirmPasswordInput =
                (EditText)  rootView.findViewById(R.id.confirm_pwd);
        resetPasswordText =
                (TextView) rootView.findViewById(R.id.reset_password);

        trustButton =
                (FloatingActionButton) rootView.findViewById(R.id.trust_button);
        verifyEmailButton =
                (FloatingActionButton) rootView.findViewById(R.id.verify_email_button);
        verifyEmailButtonDisabled =
                (FloatingActionButton) rootView.findViewById(R.id.verify_email_button_disabled);
        changeEmailButton =
                (FloatingActionButton) rootView.findViewById(R.id.change_email_button);
        changePasswordButton =
                (FloatingActionButton) rootView.findViewById(R.id.change_pwd_button);

        // Runs after all the view lookups above, because refreshState passes its isViewCreated
        // check only once trustEmailInput is set.
        refreshState();

        // Initialize form validator
        trustValidator = new com.throrinstudio.android.common.libs.validator.Form();
        emailValidator = new com.throrinstudio.android.common.libs.validator.Form();
        passwordValidator = new com.throrinstudio.android.common.libs.validator.Form();

        // Initialize form validation rules
        com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator rule =
                new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(this.activity);
        com.throrinstudio.android.common.libs.validator.validator.EmailValidator emailRule =
                new com.throrinstudio.android.common.libs.validator.validator.EmailValidator(this.activity);
        com.throrinstudio.android.common.libs.validator.validator.RegExpValidator passwordRule =
                new com.throrinstudio.android.common.libs.validator.validator.RegExpValidator(this.activity);

        // Six to twenty of any character; apart from matching the confirmation, this is the only
        // rule on the new password.
        passwordRule.setPattern(".{6,20}");

        // Initialize input fields
        com.throrinstudio.android.common.libs.validator.Validate trust =
                new com.throrinstudio.android.common.libs.validator.Validate(trustEmailInput),
                newEmail = new com.throrinstudio.android.common.libs.validator.Validate(changeEmailInput),
                newPassword = new com.throrinstudio.android.common.libs.validator.Validate(newPasswordInput);

        // Compares the confirmation field against the new password field.
        com.throrinstudio.android.common.libs.validator.validate.ConfirmValidate samePasswordRule =
                new com.throrinstudio.android.common.libs.validator.validate.ConfirmValidate(newPasswordInput, confirmPasswordInput);

        // Add validation rules to fields
        trust.addValidator(rule);
        trust.addValidator(emailRule);

        newEmail.addValidator(rule);
        newEmail.addValidator(emailRule);

        newPassword.addValidator(passwordRule);

        // Add fields to form validators
        this.trustValidator.addValidates(trust);
        this.emailValidator.addValidates(newEmail);

        this.passwordValidator.addValidates(newPassword);
        this.passwordValidator.addValidates(samePasswordRule);

        // Add click listeners
        trustButton.setOnClickListener(
                new TrustButtonListener(this)
        );

        // Only the button for an unverified email gets a listener; the verified button just shows
        // state.
        verifyEmailButtonDisabled.setOnClickListener(
                new VerifyEmailButtonListener(this)
        );

        changeEmailButton.setOnClickListener(
                new ChangeEmailButtonListener(this)
        );

        changePasswordButton.setOnClickListener(
                new ChangePasswordButtonListener(this)
        );

        // Lets the keyboard action on the confirmation field submit the password change, the same
        // as the button.
        confirmPasswordInput.setOnEditorActionListener(
                new PasswordEditorActionListener(this)
        );

        resetPasswordText.setOnClickListener(
                new ResetPasswordListener(this)
        );
        // A pending refresh forces a logout so the profile is reloaded; otherwise the verify
        // buttons are set from the currently loaded user.
        if(refreshPending) {
            UserProfileLoader.logout(activity);
        }
        else
            updateVerifyButtons();
    }

    /**
     * Clears the inputs under the account settings table, removes the selected trust domain and
     * moves focus back to the trust email field. Does nothing before the views exist.
     */
    public final void resetTrustNetwork() {
        if(isViewCreated()) {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.account_settings_table);
            GlobalFunctions.clearEditTexts(viewGroup);
            // -1 and an empty URL reset trustNetworkId and hide the domain image, so a trust
            // request is blocked until a domain is chosen again.
            showTrustDomain(-1, "");
            trustEmailInput.requestFocus();
        }
    }

    /**
     * If refreshPending is set and SRUserProfile.reloadOnResume is false, it logs out to force a
     * reload. Otherwise it updates the verify buttons, returning early when there is no user or
     * the views don't exist yet.
     */
    public final void refreshState() {

        if(refreshPending && !SRUserProfile.reloadOnResume)
            UserProfileLoader.logout(activity);
        else {
            if (!UserProfileLoader.hasUser() || !isViewCreated()) return;
            updateVerifyButtons();
        }
        trustEmailInput.requestFocus();
    }
    /**
     * Shows the user's email and swaps which verify button is visible. A verified email also
     * clears refreshPending, which ends the logout cycle that the email tasks start.
     */
    private void updateVerifyButtons(){
        if(UserProfileLoader.hasUser()) {
            verifyEmailText.setText(UserProfileLoader.getUser().getEmail());
            if (UserProfileLoader.getUser().isEmailVerified()) {
                verifyEmailButton.setVisibility(View.VISIBLE);
                verifyEmailButtonDisabled.setVisibility(View.GONE);
                refreshPending = false;
            } else {
                verifyEmailButton.setVisibility(View.GONE);
                verifyEmailButtonDisabled.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty URL hides the image and shows an empty text instead. A non-empty URL is loaded into
     * the image by ImageLoader and the text is hidden; for example, showTrustDomain(7, url) stores
     * 7 and shows the image.
     */
    public final void showTrustDomain(int netId, String imageUrl) {
        trustNetworkId = netId;

        if (!GlobalFunctions.isNotEmptyString(imageUrl)) {
            trustDomainText.setText("");
            trustDomainImage.setVisibility(View.GONE);
            trustDomainText.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.getInstance().displayImage(
                    imageUrl, trustDomainImage);

            trustDomainImage.setVisibility(View.VISIBLE);
            trustDomainText.setVisibility(View.GONE);
        }
    }

}
