/*
 * Moves the wizard's pager to the step picked on the step strip.
 */
package com.QuavoVio.HopIn.Login;

final class WizardPageChangeListener implements com.tech.freak.wizardpager.ui.StepPagerStrip.OnPageSelectedListener
{
    private SRRegisterWizard wizard;

    WizardPageChangeListener(SRRegisterWizard wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public final void onPageStripSelected(final int position)
    {
        // Clamps to the last adapter position, so with getCount 4 a tap on step 6 selects position
        // 3; setCurrentItem is skipped when that page is already showing.
        int min = Math.min(wizard.pagerAdapter.getCount() - 1, position);

        if (wizard.pager.getCurrentItem() != min)
            wizard.pager.setCurrentItem(min);
    }
}
