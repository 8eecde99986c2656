/*
 * Forwards each click on the attached view to SRRegisterWizard.submitWizard; the listener keeps no
 * state of its own.
 */
package com.QuavoVio.HopIn.Login;

import android.view.View;

final class WizardNextClickListener implements View.OnClickListener
{
    private SRRegisterWizard wizard;

    WizardNextClickListener(SRRegisterWizard wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public final void onClick(final View v)
    {
        wizard.submitWizard();
    }
}
