/*
 * Hosts the profile editing form inside an SREditProfile activity. onActivityCreated looks up the
 * views, fills them from the loaded user through populateForm, and sets up a validator form
 * requiring a first name, a last name and a birthday. The save button hands the fields to
 * SaveButtonClickListener, which builds a UserDetails into pendingUser and starts SaveProfileTask.
 * Tapping the photo opens a picker, and its result reloads the photo. The birthday text is kept
 * across recreation through the saved instance state.
 */
package com.QuavoVio.HopIn.Profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.helpers.DatePickerHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public final class EditProfileFragment extends Fragment {

    /**
     * Set in onCreate from getActivity(); the cast requires an SREditProfile host.
     */
    SREditProfile activity;
    LoadingDialog progressHelper;

    private View rootView;

    private CircleImageView userPhoto;
    private FloatingActionButton saveButton;

    EditText firstNameInput;
    EditText lastNameInput;
    EditText usernameInput;
    RadioButton maleRadio;
    private RadioButton femaleRadio;
    TextView birthdayText;
    EditText occupationInput;
    EditText taglineInput;

    /**
     * Built in onActivityCreated; SaveButtonClickListener saves only when it validates.
     */
    com.throrinstudio.android.common.libs.validator.Form formValidator;

    /**
     * Written by SaveButtonClickListener just before SaveProfileTask starts, then read by that
     * task on its background thread.
     */
    UserDetails pendingUser;

    /**
     * firstNameInput is assigned only in onActivityCreated, so a non-null value means the views
     * exist.
     */
    private boolean isViewCreated() {
        return firstNameInput != null;
    }

    /**
     * Clears the inputs under the edit profile table and the birthday text, then focuses the first
     * name field. Does nothing before the views exist.
     */
    public final void resetForm() {
        if(isViewCreated()) {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.edit_profile_table);
            GlobalFunctions.clearEditTexts(viewGroup);
            birthdayText.setText("");
            firstNameInput.requestFocus();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = (SREditProfile) getActivity();
        progressHelper = new LoadingDialog(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.edit_profile_fragment, container, false);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Get input fields
        firstNameInput =
                (EditText) rootView.findViewById(R.id.first_name);
        lastNameInput =
                (EditText) rootView.findViewById(R.id.last_name);
        usernameInput =
                (EditText) rootView.findViewById(R.id.username);
        maleRadio =
                (RadioButton) rootView.findViewById(R.id.radio_male);
        femaleRadio =
                (RadioButton) rootView.findViewById(R.id.radio_female);
        birthdayText =
                (TextView) rootView.findViewById(R.id.birthday);
        occupationInput =
                (EditText) rootView.findViewById(R.id.occupation);
        taglineInput =
                (EditText) rootView.findViewById(R.id.tagline);

        userPhoto =
                (CircleImageView) rootView.findViewById(R.id.user_photo_imageView);
        saveButton =
                (FloatingActionButton) rootView.findViewById(R.id.save_button);

        // Runs after the lookups because populateForm returns early until firstNameInput is set.
        populateForm();

        // Initialize form validator
        formValidator = new com.throrinstudio.android.common.libs.validator.Form();

        // Initialize form validation rules
        com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator nameRule =
                new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(this.activity);
        // Validates the birthday text, alongside the name rule on the first and last name.
        DatePickerHelper datePickerRule = new DatePickerHelper(this.activity);

        // Initialize input fields
        com.throrinstudio.android.common.libs.validator.Validate firstName =
                new com.throrinstudio.android.common.libs.validator.Validate(firstNameInput),
                lastName = new com.throrinstudio.android.common.libs.validator.Validate(lastNameInput),
                birthday = new com.throrinstudio.android.common.libs.validator.Validate(birthdayText);

        // Add validation rules to fields
        firstName.addValidator(nameRule);
        lastName.addValidator(nameRule);
        birthday.addValidator(datePickerRule);

        // Add fields to form validator
        this.formValidator.addValidates(firstName);
        this.formValidator.addValidates(lastName);
        this.formValidator.addValidates(birthday);

        // Add click listeners
        userPhoto.setOnClickListener(
                new PhotoPickerClickListener(this)
        );

        // Limits what Enter does in the tagline; see MultilineEnterKeyListener.
        taglineInput.setOnKeyListener(
                new MultilineEnterKeyListener()
        );

        saveButton.setOnClickListener(
                new SaveButtonClickListener(this));


        // Runs after populateForm, so a birthday kept across recreation replaces the one loaded
        // from the user.
        if(savedInstanceState!=null) {
            birthdayText.setText(savedInstanceState.getString("birth"));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under "birth", the key that onActivityCreated reads back.
        outState.putString("birth", GlobalFunctions.getTrimmedText(birthdayText));
    }


    /**
     * Writes the string into the birthday field exactly as given, with no date conversion.
     */
    public final void setBirthday(String isoDate) {

        birthdayText.setText(isoDate);
    }

    /**
     * Copies the loaded user into the fields. The birthday goes through DateUtils.toDisplayDate,
     * which SaveButtonClickListener reverses with toIsoDate. An empty birthday or occupation
     * leaves that field unchanged, and a non-male user selects the female radio.
     */
    public final void populateForm() {

        if (!UserProfileLoader.hasUser() || !isViewCreated()) return;

        UserDetails user = UserProfileLoader.getUser();

        if (user != null) {

            loadUserPhoto();
            firstNameInput.setText(user.getFirstName());
            lastNameInput.setText(user.getLastName());
            usernameInput.setText(user.getDisplayName());

            if (user.isMale()) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }

            if (GlobalFunctions.isNotEmptyString(
                    user.getBirthday())) {
                birthdayText.setText(DateUtils.toDisplayDate(
                        user.getBirthday())
                );
            }

            if (GlobalFunctions.isNotEmptyString(
                    user.getOccupation())
                    ) {
                occupationInput.setText(user.getOccupation());
            }

            // The user's interests joined into one string; SaveButtonClickListener sends this text
            // back as a single tag.
            taglineInput.setText(user.joinInterests());
        }
        firstNameInput.requestFocus();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1: photo picker started by PhotoPickerClickListener
        if (Activity.RESULT_OK == resultCode
                && requestCode == 1) {

            // Reloads the photo from the loaded user's photo URL rather than reading the returned
            // Intent.
            loadUserPhoto();
        }
    }

    /**
     * Requires a loaded user, since it reads the photo URL from UserProfileLoader.getUser().
     */
    private void loadUserPhoto() {

        PhotoImageLoader imageLoader =
                new PhotoImageLoader(this.activity);

        imageLoader.loadProfileImage(UserProfileLoader.getUser().getPhotoUrl(), this.userPhoto);
    }

}
