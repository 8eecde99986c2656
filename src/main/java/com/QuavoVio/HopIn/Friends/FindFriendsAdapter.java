/*
 * Shows a list of users as rows, each with profile views and a friend status button. getView
 * inflates a row only when it has none to reuse, keeps the row's views in a ViewHolder stored as
 * the row's tag, and binds the user at the requested position on every call. The status button
 * carries that row's user as its own tag. One shared click listener reads the user back from the
 * tag and passes it, with the button, to a FriendActionsHelper built on the adapter's context. The
 * context must be a FragmentActivity for that step to run.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserListItemViews;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

import java.util.ArrayList;

public final class FindFriendsAdapter extends BaseAdapter
{

	final Context context;
	private LayoutInflater inflater;
	private ArrayList<UserBasicDetails> friends;
	/**
	 * A single listener serves every row, so it learns which user was tapped only from the button
	 * tag set in getView. Any exception, including the ClassCastException thrown when the context
	 * is not a FragmentActivity, is reported and goes no further.
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener()
	{
		@Override
		public final void onClick(View v)
		{
			try
			{
				UserBasicDetails user = (UserBasicDetails) v.getTag();
				FriendActionsHelper helper = new FriendActionsHelper((FragmentActivity) context, user);
				helper.onFriendButtonClick((FriendStatusButton) v);
			} catch(Exception ex)
			{
				GlobalFunctions.reportException(ex);
			}
		}
	};

	/**
	 * The caller's list is stored by reference, so changes the caller makes to it show up here
	 * once the list view asks for rows again.
	 */
	public FindFriendsAdapter(Context context, ArrayList<UserBasicDetails> requests)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		friends = requests;
	}

	@Override
	public final int getCount()
	{
		// A null list reports zero rows, so the list view never calls getItem or getView with a
		// position.
		return friends == null ? 0 : friends.size();
	}

	@Override
	public final Object getItem(int index)
	{
		return friends.get(index);
	}

	@Override
	public final long getItemId(int position)
	{
		// The id is just the position, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup)
	{
		ViewHolder holder;
		if(convertView == null)
		{
			// On this branch the row is new and its views are looked up once; recycled rows take
			// the else branch and reuse the holder.
			convertView = inflater.inflate(R.layout.user_list_add_friends, null);
			holder = new ViewHolder();

			// Set up holder;
			ImageView photoView = (ImageView) convertView.findViewById(R.id.profile_photo);
			TextView usernameView = (TextView) convertView.findViewById(R.id.username);
			TextView vehicleView = (TextView) convertView.findViewById(R.id.vehicle);
			RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
			ImageButton userDetailsButton = (ImageButton) convertView.findViewById(R.id.matched_user_details_button);
			convertView.findViewById(R.id.buttonGoToProfile);
			// The two null arguments leave those slots of the profile holder without a view for
			// this layout.
			holder.profileHolder = new UserListItemViews(photoView, usernameView, vehicleView, null, ratingBar, null, userDetailsButton);
			holder.statusButton = (FriendStatusButton) convertView.findViewById(R.id.friend_request_button);
			// The listener is attached once per inflated row, not once per bind, because the same
			// shared instance fits every row.
			holder.statusButton.setOnClickListener(actionClickListener);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag is set again on every bind because a recycled row's button still holds the user
		// of the row it showed before; without this, a tap would act on the wrong user.
		holder.statusButton.setTag(friends.get(position));
		friends.get(position).bindListItem(holder.profileHolder);
		holder.statusButton.applyStatus(friends.get(position).getFriendStatus(), true);

		return convertView;
	}

}
