/*
 * Wizard step fragment that collects an email and a password. Its page comes from the host
 * activity through PageFragmentCallbacks, so onAttach must run before onCreate. The view restores
 * both fields from the page data. Afterwards, onViewCreated builds the validation form and
 * attaches watchers that write each edit back to the page.
 */
package com.QuavoVio.HopIn.Login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.throrinstudio.android.common.libs.validator.validator.RegExpValidator;

/**
 * Fragment holding the email and password fields. Its page field is read by the email and password
 * watchers.
 */
public final class LoginInfoFragment extends BaseWizardFragment {
    private String pageKey;
    LoginInfoPage page;
    private PageFragmentCallbacks callbacks;
    private EditText emailField;
    private EditText passwordField;

    /**
     * The key travels in the arguments Bundle, so the framework can re-create the fragment and
     * still find its page.
     */
    public static LoginInfoFragment newInstance (String key) {
        final Bundle args = new Bundle();
        args.putString("key", key);

        LoginInfoFragment fragment = new LoginInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageKey = getArguments().getString("key");
        // The callbacks value was set by onAttach, which the framework calls before onCreate.
        // Without it this line would throw.
        page = (LoginInfoPage) callbacks.onGetPage(pageKey);
    }

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_wizard_login_info,
                container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(page.getTitle());

        emailField = rootView.findViewById(R.id.email);
        // Stored values are written back into the fields before any watcher is attached, so
        // restoring them does not fire a data change.
        emailField.setText(this.page.getData().getString("email"));

        passwordField = rootView.findViewById(R.id.password);
        passwordField.setText(this.page.getData().getString("pwd"));

        return rootView;
    }

    @Override
    public final void onAttach (Context context) {
        super.onAttach(context);
        // A host that does not implement PageFragmentCallbacks fails at attach time, not later in
        // onCreate.
        if (!(context instanceof PageFragmentCallbacks))
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        this.callbacks = (PageFragmentCallbacks) context;
    }

    @Override
    public final void onDetach () {
        super.onDetach();
        // The reference is dropped so the fragment does not hold the activity after detach.
        this.callbacks = null;
    }

    @Override
    public final void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Until this runs, validator is null and the inherited isComplete returns false.
        validator = new Form();

        final EmailValidator emailValidator = new EmailValidator(getActivity());
        final RegExpValidator passwordValidator = new RegExpValidator(getActivity());
        // Password must be 6 to 20 characters long
        passwordValidator.setPattern(".{6,20}");

        // Each Validate wraps one field and its rules. The Form validates both, and
        // BaseWizardFragment.isComplete calls validate on it.
        final Validate emailFieldValidator = new Validate(emailField);
        final Validate passwordFieldValidator = new Validate(passwordField);
        emailFieldValidator.addValidator(emailValidator);
        passwordFieldValidator.addValidator(passwordValidator);

        this.validator.addValidates(emailFieldValidator);
        this.validator.addValidates(passwordFieldValidator);

        // The watchers are attached here, after onCreateView has filled the fields, so only user
        // edits reach the page data.
        emailField.addTextChangedListener(new EmailWatcher(this));
        passwordField.addTextChangedListener(new PasswordWatcher(this));
    }
}
