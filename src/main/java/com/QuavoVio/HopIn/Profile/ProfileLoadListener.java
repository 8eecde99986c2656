/*
 * Callback that receives the UserDetails parsed after a profile load.
 */
package com.QuavoVio.HopIn.Profile;

public abstract interface ProfileLoadListener
{
  public abstract void onProfileLoaded(UserDetails userDetails);
}
