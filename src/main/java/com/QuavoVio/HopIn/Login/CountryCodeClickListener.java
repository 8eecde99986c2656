/*
 * Click handler for the country code view: it opens a list dialog of the fragment's sorted country
 * entries, shown through the wizard's fragment manager under the tag "country_code".
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

import com.QuavoVio.HopIn.Dialogs.ListDialog;
import com.QuavoVio.HopIn.R;

final class CountryCodeClickListener implements View.OnClickListener
{
    private MobileNumberFragment fragment;

    CountryCodeClickListener (MobileNumberFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick (View view)
    {
        // If show throws IllegalStateException, which the support FragmentManager does once the
        // activity state is saved, the tap is ignored and no dialog appears.
        try
        {
            ListDialog.newInstance(R.string.country_tel_codes_title, fragment.countryList)
                    .show(fragment.wizard.getSupportFragmentManager(), "country_code");
        }
        catch (IllegalStateException e) {}
    }
}
