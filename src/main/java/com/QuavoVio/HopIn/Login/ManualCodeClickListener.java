/*
 * Click handler that switches the mobile step to code entry without sending an SMS. It hides the
 * phone number controls, shows the verification field and the re-enter link, and refreshes the
 * wizard header.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

final class ManualCodeClickListener implements View.OnClickListener
{
    private MobileNumberFragment fragment;

    ManualCodeClickListener (MobileNumberFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick (View view)
    {
        GlobalFunctions.hideKeyboardForView(view);

        fragment.reenterPhoneView.setText(R.string.enter_phone_button_text_manual);

        fragment.smsNotReceivedView.setVisibility(View.GONE);
        fragment.countryCodeView.setVisibility(View.GONE);

        fragment.phoneField.setVisibility(View.GONE);

        fragment.verificationField.setVisibility(View.VISIBLE);
        fragment.verificationField.requestFocus();

        fragment.getCodeButton.setVisibility(View.GONE);
        fragment.reenterPhoneView.setVisibility(View.VISIBLE);
        fragment.enterCodeButton.setVisibility(View.GONE);

        // The same flag and header update are set by SendVerificationCodeTask on success.
        // ReenterPhoneClickListener clears the flag.
        fragment.manualCodeMode = true;
        fragment.wizard.updateHeader(2);
    }
}
