/*
 * Caches one pending-request row's views so a recycled row is rebound without finding them again.
 */
package com.QuavoVio.HopIn.Friends;

import com.QuavoVio.HopIn.Profile.UserListItemViews;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class PendingRequestHolder {

	UserListItemViews userHolder;

	FriendStatusButton statusButton;

}
