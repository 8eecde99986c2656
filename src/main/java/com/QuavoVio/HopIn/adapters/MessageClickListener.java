/*
 * Opens the profile screen of a conversation's user when its avatar is clicked. The clicked view's
 * tag must hold the row position as an Integer, which MessagesAdapter.getView sets. That position
 * indexes the adapter's messages list, and the user id is passed under the "MyProfile" extra.
 */
package com.QuavoVio.HopIn.adapters;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Profile.SRUserProfile;

final class MessageClickListener implements View.OnClickListener {

	private MessagesAdapter adapter;

	MessageClickListener(MessagesAdapter adapter_) {		
		this.adapter = adapter_;
	}
	
	@Override
	public final void onClick(View v) {	
		final int position = (Integer) v.getTag();
		final Intent intent = new Intent(this.adapter.activity, SRUserProfile.class);
		intent.putExtra("MyProfile", this.adapter.messages.get(position).getUserId());
		this.adapter.activity.startActivity(intent);
	}
}
