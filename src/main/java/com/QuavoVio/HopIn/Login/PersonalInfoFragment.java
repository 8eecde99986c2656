/*
 * Wizard step fragment that collects first name, last name, display name and gender. Like the
 * login step, it gets its page from the host activity's PageFragmentCallbacks in onCreate, so
 * onAttach must come first. The view restores the three text fields from page data. Afterwards,
 * onViewCreated attaches the watchers and the gender listener that keep the page data in step with
 * the inputs.
 */
package com.QuavoVio.HopIn.Login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.QuavoVio.HopIn.R;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

/**
 * Fragment whose package-private views and page are read and written by the name watchers and
 * GenderCheckedListener.
 */
public final class PersonalInfoFragment extends BaseWizardFragment {
    private String pageKey;
    private RadioGroup genderGroup;
    PersonalInfoPage page;
    RadioButton maleButton;
    RadioButton femaleButton;
    EditText firstNameField;
    EditText lastNameField;
    EditText displayNameField;
    private PageFragmentCallbacks callbacks;

    /**
     * The page key goes into the arguments Bundle so a re-created fragment can find its page
     * again.
     */
    public static PersonalInfoFragment newInstance (String key) {
        final Bundle args = new Bundle();
        args.putString("key", key);

        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageKey = getArguments().getString("key");
        // This needs callbacks set by onAttach, which runs before onCreate.
        page = (PersonalInfoPage) callbacks.onGetPage(pageKey);
    }

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_wizard_personal_info,
                container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(page.getTitle());

        firstNameField = rootView.findViewById(R.id.first_name);
        // Restoring happens before the watchers exist. If FirstNameWatcher were attached first,
        // setting the first name would overwrite the restored display name.
        firstNameField.setText(this.page.getData().getString("first_name"));

        lastNameField = rootView.findViewById(R.id.last_name);
        lastNameField.setText(this.page.getData().getString("last_name"));

        displayNameField = rootView.findViewById(R.id.username);
        displayNameField.setText(this.page.getData().getString("display_name"));

        // The gender buttons are not restored from page data here.
        genderGroup = rootView.findViewById(R.id.radioGroup_gender);
        maleButton = rootView.findViewById(R.id.radio_male);
        femaleButton = rootView.findViewById(R.id.radio_female);

        return rootView;
    }

    @Override
    public final void onAttach (Context context) {
        super.onAttach(context);
        // A host that does not implement PageFragmentCallbacks fails at attach time.
        if (!(context instanceof PageFragmentCallbacks))
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        this.callbacks = (PageFragmentCallbacks) context;
    }

    @Override
    public final void onDetach () {
        super.onDetach();
        // The reference is cleared so the detached fragment no longer holds the activity.
        this.callbacks = null;
    }

    @Override
    public final void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters little at this point, since no text changes until the user types. Each
        // first or last name edit rewrites displayNameField, which DisplayNameWatcher stores.
        firstNameField.addTextChangedListener(new FirstNameWatcher(this));
        lastNameField.addTextChangedListener(new LastNameWatcher(this));
        displayNameField.addTextChangedListener(new DisplayNameWatcher(this));
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
    }

    /**
     * This always returns true, with no validator form built. Completion is judged by
     * PersonalInfoPage.isCompleted.
     */
    @Override
    protected final boolean isComplete () { return true; }
}
