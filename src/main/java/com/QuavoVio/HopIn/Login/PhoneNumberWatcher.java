/*
 * Text watcher that enables the Get Code button only while the phone field holds at least 8
 * characters.
 */
package com.QuavoVio.HopIn.Login;

import android.text.Editable;
import android.text.TextWatcher;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

final class PhoneNumberWatcher implements TextWatcher
{
    private MobileNumberFragment fragment;

    PhoneNumberWatcher (MobileNumberFragment fragment) { this.fragment = fragment; }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged (CharSequence s, int start, int before, int count)
    {
        // The text is read from the field itself rather than from the callback argument. Example:
        // "5551234" has 7 characters and disables the button, while "55512345" has 8 and enables
        // it.
        final String mobileNumber = fragment.phoneField.getText().toString();
        if (!GlobalFunctions.isNotEmptyString(mobileNumber) ||
            mobileNumber.length() < 8)
        {
            fragment.getCodeButton.setEnabled(false);
        }
        else
            fragment.getCodeButton.setEnabled(true);
    }

    @Override
    public final void afterTextChanged (Editable s) {}
}
