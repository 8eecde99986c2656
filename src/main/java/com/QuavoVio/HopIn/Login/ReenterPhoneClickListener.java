/*
 * Click handler that returns the mobile step from code entry to phone entry. It shows the country
 * code, the number field and both buttons, hides the code field, the re-enter link and the no-SMS
 * text, clears manual mode, and refreshes the wizard header.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

final class ReenterPhoneClickListener implements View.OnClickListener
{
    private MobileNumberFragment fragment;

    ReenterPhoneClickListener (MobileNumberFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick (View view)
    {
        GlobalFunctions.hideKeyboardForView(view);

        fragment.countryCodeView.setVisibility(View.VISIBLE);
        fragment.phoneField.setVisibility(View.VISIBLE);

        fragment.verificationField.setVisibility(View.GONE);
        fragment.enterCodeButton.setVisibility(View.VISIBLE);
        fragment.getCodeButton.setVisibility(View.VISIBLE);

        // Clearing the flag undoes what ManualCodeClickListener or a successful
        // SendVerificationCodeTask set.
        fragment.manualCodeMode = false;
        fragment.reenterPhoneView.setVisibility(View.GONE);
        fragment.smsNotReceivedView.setVisibility(View.GONE);
        fragment.wizard.updateHeader(2);
    }
}
