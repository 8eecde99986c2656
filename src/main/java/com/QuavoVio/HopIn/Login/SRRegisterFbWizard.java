/*
 * Reuses the registration wizard to collect and verify only a mobile number for a Facebook
 * account. The pager shows the phone page with a Done button and no Back button. submitWizard
 * hands the number back to the calling screen as the "validated_mobile" extra with RESULT_OK and
 * closes, so the number is not registered here.
 */
package com.QuavoVio.HopIn.Login;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;

public class SRRegisterFbWizard extends SRRegisterWizard
{
    @Override
    protected final void readIntentExtras()
    {
        // Swaps in the phone-only page model used by this wizard.
        wizardModel = new PhoneWizardPages();
    }

    @Override
    protected final void updateHeader(int step)
    {
        if (headerView != null)
        {
            // With no fragment found yet, the texts for entering a number are shown; once the
            // phone fragment is present, its manual-code mode switches to the code-entry texts.
            if (pagerAdapter.findFragment(pager, pager.getCurrentItem()) == null)
            {
                headerView.setText(getString(R.string.register_page3_header));
                footerView.setText(getString(R.string.register_page3_footer));
            }
            else if (pagerAdapter.findFragment(pager, pager.getCurrentItem()) instanceof MobileNumberFragment)
            {
                MobileNumberFragment frag = (MobileNumberFragment) pagerAdapter.findFragment(pager, pager.getCurrentItem());

                if (!frag.isManualCodeMode())
                {
                    headerView.setText(getString(R.string.register_page3_header));
                    footerView.setText(getString(R.string.register_page3_footer));
                }
                else
                {
                    headerView.setText(getString(R.string.register_page4_header));
                    footerView.setText(getString(R.string.register_page4_footer));
                }
            }
        }
    }

    @Override
    protected final void submitWizard()
    {
        // Assumes the current page is the phone fragment; its number becomes the result that the
        // calling login screen reads.
        MobileNumberFragment frag = (MobileNumberFragment) pagerAdapter.findFragment(pager, pager.getCurrentItem());
        String validatedMobile = frag.getMobileNumber();

        Toast.makeText(this, String.format(getString(R.string.mobile_number_registered), validatedMobile),
                Toast.LENGTH_SHORT).show();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("validated_mobile", validatedMobile);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected final void updateNavigation()
    {
        int pos = pager.getCurrentItem();

        nextButton.setText(R.string.common_done);
        nextButton.setBackgroundResource(R.drawable.wizard_selectable_item_background);

        TypedValue v = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, v, true);

        // Done is disabled while the current page is the adapter's limit, the first required page
        // not yet completed.
        nextButton.setEnabled(pos != pagerAdapter.getLimit());
        // Back stays hidden on every page because the wizard has only the phone step.
        prevButton.setVisibility(View.INVISIBLE);
    }
}
