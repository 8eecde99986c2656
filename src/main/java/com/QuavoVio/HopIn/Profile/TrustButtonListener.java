/*
 * Handles the trust button. Once the trust email validates, it requires a selected trust domain,
 * shown by a visible domain image and a trustNetworkId other than -1. It then calls
 * TrustedNetwork.requestTrust with that id, the trimmed email and the activity.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

final class TrustButtonListener implements View.OnClickListener {
    private AccountSettingsFragment fragment;
    TrustButtonListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GlobalFunctions.hideKeyboard(fragment.activity);

        if (fragment.trustValidator.validate()) {

            // resetTrustNetwork's showTrustDomain(-1, "") makes both conditions true, so a reset
            // form always gets the select-network toast.
            if ((fragment.trustDomainImage.getVisibility() == View.GONE) ||
                    (fragment.trustNetworkId == -1)) {
                Toast.makeText(fragment.activity,
                        R.string.trusted_network_select_description, Toast.LENGTH_SHORT).show();
                return;
            }
            String email = fragment.trustEmailInput.getText().toString().trim();

            TrustedNetwork.requestTrust(fragment.trustNetworkId, email,fragment.activity);
        }
    }
}
