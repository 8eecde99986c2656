/*
 * Supplies the fragments for SRRegisterWizard's pager: one per page in wizard.pageList, then a
 * ReviewFragment after the last page. limit caps how many pages are exposed. The currently shown
 * fragment is tracked so that every other fragment is recreated when the data set changes.
 */
package com.QuavoVio.HopIn.Login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

public final class RegisterWizardPagerAdapter extends FragmentPagerAdapter
{
    private SRRegisterWizard wizard;
    private int limit;
    private FragmentManager fragmentManager;
    private android.support.v4.app.Fragment currentFragment;

    public RegisterWizardPagerAdapter(final SRRegisterWizard wizard, final FragmentManager fragmentManager)
    {
        super(fragmentManager);

        this.wizard = wizard;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(final int i)
    {
        return (i >= wizard.pageList.size()) ?
                new com.tech.freak.wizardpager.ui.ReviewFragment() :
                (wizard.pageList.get(i)).createFragment();
    }

    public final android.support.v4.app.Fragment findFragment(final ViewPager pager, final int position)
    {
        // Builds the tag that FragmentPagerAdapter gives the fragments it adds, so an existing
        // page fragment can be looked up by pager id and position.
        return fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    @Override
    public final int getItemPosition(final Object object)
    {
        // POSITION_NONE makes the pager drop and rebuild every fragment except the one last made
        // primary.
        return (object == currentFragment) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public final void setPrimaryItem(final ViewGroup container, final int position, final Object object)
    {
        super.setPrimaryItem(container, position, object);
        currentFragment = (android.support.v4.app.Fragment) object;
    }

    @Override
    public final int getCount()
    {
        // Example: with 3 pages and limit 1 the count is 2, one page plus review; with a null
        // pageList, or limit still 0, it is 1.
        return Math.min(limit, (wizard.pageList == null) ? 0 : wizard.pageList.size()) + 1;
    }

    public final void setLimit(final int limit)
    {
        // A negative limit means no cap, because Integer.MAX_VALUE never wins the Math.min in
        // getCount.
        this.limit = (limit < 0) ? Integer.MAX_VALUE : limit;
    }

    public final int getLimit()
    {
        return limit;
    }
}
