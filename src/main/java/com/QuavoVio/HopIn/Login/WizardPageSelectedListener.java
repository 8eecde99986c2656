package com.QuavoVio.HopIn.Login;

final class WizardPageSelectedListener extends com.google.firebase.messaging.a_2
{
    private SRRegisterWizard wizard;

    WizardPageSelectedListener(SRRegisterWizard wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public final void a(final int position)
    {
        wizard.stepStrip.a(position);

        // A selection caused by jumping to review is consumed once and leaves review mode,
        // navigation and header unchanged. Any other selection leaves review mode.
        if (wizard.jumpedToReview)
        {
            wizard.jumpedToReview = false;
        }
        else
        {
            wizard.reviewMode = false;
            wizard.updateNavigation();
            wizard.updateHeader(position);
        }
    }
}
