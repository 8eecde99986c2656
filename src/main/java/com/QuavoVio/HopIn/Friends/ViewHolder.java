/*
 * Holds a row's looked-up views so that FindFriendsAdapter can rebind a recycled row without
 * searching its layout again.
 */
package com.QuavoVio.HopIn.Friends;

import com.QuavoVio.HopIn.Profile.UserListItemViews;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class ViewHolder
{
	UserListItemViews profileHolder;
	FriendStatusButton statusButton;
}
