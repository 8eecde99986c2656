/*
 * Reacts to pager page changes by moving the step strip highlight. Unless the change came from a
 * jump to review, it also leaves review mode and refreshes navigation and the header.
 */
package com.QuavoVio.HopIn.Login;

final class WizardPageSelectedListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener
{
    private SRRegisterWizard wizard;

    WizardPageSelectedListener(SRRegisterWizard wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public final void onPageSelected(final int position)
    {
        wizard.stepStrip.setCurrentPage(position);

        // jumpedToReview is a one-shot flag: it suppresses the updates for a single selection and
        // is cleared here.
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
