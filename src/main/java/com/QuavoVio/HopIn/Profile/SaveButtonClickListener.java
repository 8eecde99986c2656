/*
 * Handles the save button on the edit profile form by subclassing KeyboardHidingClickListener.
 * Once the fragment's form validates, it builds a UserDetails from the fields into
 * fragment.pendingUser. It then starts SaveProfileTask, which reads that value.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;

import java.util.ArrayList;

final class SaveButtonClickListener extends KeyboardHidingClickListener {
    private EditProfileFragment fragment;
    SaveButtonClickListener(EditProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onViewClick(View view) {
        if (fragment.formValidator.validate()) {

            // Build user details
            UserDetails newInfo;

            // An empty username is filled in on screen with the trimmed first and last names, and
            // that value is sent. For example, "Ana" and "Lee" give "Ana Lee".
            if (!GlobalFunctions.isNotEmptyString(fragment.usernameInput.getText().toString())) {
                fragment.usernameInput.setText(fragment.firstNameInput.getText().toString().trim() + " " + fragment.lastNameInput.getText().toString().trim());

            }

            // Stays null when the tagline is empty. Otherwise it holds the whole trimmed tagline
            // as a single tag, so "  hiking  " becomes ["hiking"].
            ArrayList<String> tags = null;

            if (GlobalFunctions.isNotEmptyString(GlobalFunctions.getTrimmedText(fragment.taglineInput))) {
                tags = new ArrayList<String>();
                tags.add(GlobalFunctions.getTrimmedText(
                        fragment.taglineInput)
                );
            }

            // The birthday is converted back from display form with DateUtils.toIsoDate. Gender is
            // male only when the male radio is checked, and female otherwise.
            newInfo = new UserDetails(fragment.getActivity(),
                    fragment.firstNameInput.getText().toString().trim(),
                    null,
                    fragment.lastNameInput.getText().toString().trim(),
                    fragment.usernameInput.getText().toString().trim(),
                    null,
                    fragment.maleRadio.isChecked() ? Gender.male : Gender.female,
                    DateUtils.toIsoDate(fragment.birthdayText.getText().toString()),
                    null,
                    fragment.occupationInput.getText().toString().trim(),
                    tags,
                    null,
                    null,
                    null,
                    null
            );

            // Save user info
            fragment.pendingUser = newInfo;
            new SaveProfileTask(fragment).execute((Object) null);
        }
    }
}
