/*
 * Tracks which page of the SREditProfile pager is selected and asks the activity to rebuild its
 * options menu on each change; scrolling callbacks are ignored.
 */
package com.QuavoVio.HopIn.Profile;

import android.support.v4.view.ViewPager;

final class EditProfilePageListener
  implements ViewPager.OnPageChangeListener
{
  private SREditProfile editProfile;

  EditProfilePageListener(SREditProfile editProfile)
  {
    this.editProfile = editProfile;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    // Stored before the invalidate call below, so a menu rebuild sees the new page.
    this.editProfile.currentPage = position;
    this.editProfile.supportInvalidateOptionsMenu();
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }
}
