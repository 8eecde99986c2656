/*
 * Moves SRRegisterWizard's pager back by one page from whichever page is current, each time the
 * view is clicked.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

final class WizardBackClickListener implements View.OnClickListener
{
    private SRRegisterWizard wizard;

    WizardBackClickListener(SRRegisterWizard wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public final void onClick(final View v)
    {
        wizard.pager.setCurrentItem(wizard.pager.getCurrentItem() - 1);
    }
}
