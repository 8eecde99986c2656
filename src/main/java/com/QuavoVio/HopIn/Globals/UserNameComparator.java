/*
 * Orders UserBasicDetails by display name, ignoring case, for sortUsersByName. Both display names
 * must not be null.
 */
package com.QuavoVio.HopIn.Globals;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;

import java.util.Comparator;

final class UserNameComparator implements Comparator<Object> {

  @Override
  public final int compare(Object lhs, Object rhs) {
    UserBasicDetails u1 = (UserBasicDetails)lhs;
    UserBasicDetails u2 = (UserBasicDetails)rhs;
    return u1.getDisplayName().compareToIgnoreCase(u2.getDisplayName());
  }
}
