/*
 * Click handler for the Get Code button that builds the full mobile number and starts the request
 * for an SMS verification code.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

final class GetCodeClickListener implements View.OnClickListener
{
    private MobileNumberFragment fragment;

    GetCodeClickListener (MobileNumberFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick (View view)
    {
        GlobalFunctions.hideKeyboardForView(view);
        // The number joins the current dial prefix and the trimmed field text, for example "+49"
        // and " 1511234567 " give "+491511234567".
        fragment.mobileNumber = fragment.countryPrefix +
                fragment.phoneField.getText().toString().trim();

        new SendVerificationCodeTask(fragment, fragment.wizard).execute();
    }
}
