/*
 * Opens SRUserProfile with the adapter's userId as the "MyProfile" extra when a chat row's
 * other-user photo is tapped; the clicked view is never read, so every row opens the same profile.
 */
package com.QuavoVio.HopIn.adapters;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Profile.SRUserProfile;

final class ProfileClickListener implements View.OnClickListener {

    private ChatMessagesAdapter adapter;

    ProfileClickListener(ChatMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent profileIntent = new Intent(adapter.activity, SRUserProfile.class);
        profileIntent.putExtra("MyProfile", adapter.userId);
        adapter.activity.startActivity(profileIntent);
    }
}
