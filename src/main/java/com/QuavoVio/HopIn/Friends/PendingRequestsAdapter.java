/*
 * Backs the pending friend requests list, with rows grouped under two headers taken from the
 * pending_friends_list string array: the first label for received requests and the second for sent
 * ones. Each notifyDataSetChanged first removes users whose status is Ignored from the list passed
 * in, editing it in place, so they drop out on the next refresh. Rows reuse the add-friends row
 * layout and share one PendingRequestClickListener, which finds its user through the button's tag.
 */
package com.QuavoVio.HopIn.Friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.Profile.UserListItemViews;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.FriendStatus;
import com.QuavoVio.HopIn.Views.FriendStatusButton;
import com.QuavoVio.HopIn.adapters.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for pending friend requests, grouped into received and sent requests
 */
public final class PendingRequestsAdapter extends SectionedBaseAdapter {

	private View.OnClickListener clickListener = new PendingRequestClickListener(this);

	private ArrayList<UserBasicDetails> friends;

	private String sectionHeaders[];

	public PendingRequestsAdapter(Context context, ArrayList<UserBasicDetails> friends) {
		super(context);
		this.friends = friends;
		// buildSectionLabels touches only friends, so it can run before the header strings are
		// loaded.
		buildSectionLabels();
		sectionHeaders = context.getResources().getStringArray(R.array.pending_friends_list);
	}

	@Override
	public void notifyDataSetChanged() {
		// Ignored users are removed before the base class notifies, so the counts and positions
		// the list view reads next already exclude them.
		buildSectionLabels();
		super.notifyDataSetChanged();
	}

	// Drops users whose request was ignored
	private void buildSectionLabels() {

		Iterator<UserBasicDetails> it = friends.iterator();

		while (it.hasNext()) {

			UserBasicDetails userHolder = it.next();

			if (userHolder.getFriendStatus() == FriendStatus.Ignored) {
				it.remove();
			}
		}
	}

	public int getCount() {

		if (friends == null) {
			return 0;
		}

		return friends.size();
	}

	public Object getItem(int position) {
		return friends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		PendingRequestHolder holder;
		view = convertView;

		if (view == null) {

			view = inflater.inflate(R.layout.user_list_add_friends, null);
			holder = new PendingRequestHolder();

			ImageView imageView = (ImageView) view.findViewById(R.id.profile_photo);
			TextView username = (TextView) view.findViewById(R.id.username);
			TextView vehicle = (TextView) view.findViewById(R.id.vehicle);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating);
			ImageButton detailsButton = (ImageButton) view.findViewById(R.id.matched_user_details_button);
			view.findViewById(R.id.buttonGoToProfile);

			holder.userHolder = new UserListItemViews(imageView, username, vehicle, null, ratingBar, null,
			        detailsButton);

			holder.statusButton = (FriendStatusButton) view.findViewById(R.id.friend_request_button);
			holder.statusButton.setOnClickListener(clickListener);

			view.setTag(holder);
		} else {
			holder = (PendingRequestHolder) view.getTag();
		}

		// The user object, not the position, goes in the tag, so the listener reaches the right
		// user even after ignored rows are pruned and positions shift.
		holder.statusButton.setTag(friends.get(position));

		friends.get(position).bindListItem(holder.userHolder);
		holder.statusButton.applyStatus(friends.get(position).getFriendStatus(), true);

		return view;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {

		PendingSectionHolder holder;

		if (view == null) {

			holder = new PendingSectionHolder();

			view = inflater.inflate(R.layout.find_friends_list_section_index, parent, false);
			holder.label = (TextView) view.findViewById(R.id.find_friends_list_section_text_left);

			view.setTag(holder);

		} else {
			holder = (PendingSectionHolder) view.getTag();
		}

		// Received requests get sectionHeaders[0], sent requests sectionHeaders[1], and any other
		// status a blank label.
		String indexText = (friends.get(position).getFriendStatus() == FriendStatus.RequestReceived) ? sectionHeaders[0]
		        : (friends.get(position).getFriendStatus() == FriendStatus.RequestSent) ? sectionHeaders[1]
		                : "";

		holder.label.setText(indexText);
		// Set on every bind, so each header shows 18 in TextView's default scaled-pixel unit,
		// whatever size it had before.
		holder.label.setTextSize(18.0f);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Ids are 0 for received, 1 for sent and 2 for Ignored. Any other status also maps to 0,
		// so it shares the received-requests id.
		return (friends.get(position).getFriendStatus() == FriendStatus.RequestReceived) ? 0
		        : (friends.get(position).getFriendStatus() == FriendStatus.RequestSent) ? 1
		                : (friends.get(position).getFriendStatus() == FriendStatus.Ignored) ? 2 : 0;
	}
}
