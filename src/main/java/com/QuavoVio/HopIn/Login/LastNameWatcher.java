/*
 * Text watcher for the last name field that stores it under "last_name" and rebuilds the display
 * name from both name fields.
 */
package com.QuavoVio.HopIn.Login;

import android.text.Editable;
import android.text.TextWatcher;

final class LastNameWatcher implements TextWatcher
{
    private PersonalInfoFragment fragment;

    LastNameWatcher (PersonalInfoFragment fragment) { this.fragment = fragment; }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged (CharSequence s, int start, int before, int count)
    {
        // The display name is first name, one space, then last name, for example "Ann" and "Lee"
        // give "Ann Lee". This overwrites any custom display name, and DisplayNameWatcher then
        // stores it.
        this.fragment.displayNameField.setText(this.fragment.firstNameField.getText()
            .toString() + " " + this.fragment.lastNameField.getText().toString());
    }

    @Override
    public final void afterTextChanged (Editable s)
    {
        this.fragment.page.getData().putString("last_name", s != null ? s.toString() : null);
        this.fragment.page.notifyDataChanged();
    }
}
