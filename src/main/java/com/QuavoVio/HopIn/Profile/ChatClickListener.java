/*
 * On click, opens SRMessagesChat for the user shown in SRUserProfile. It builds a MessagesDetails
 * from the profile activity, its profileOwner, and the shown user's display name and photo URL,
 * then passes it under the "ChatMessageDetails" extra.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Messages.MessagesDetails;
import com.QuavoVio.HopIn.Messages.SRMessagesChat;

final class ChatClickListener
  implements View.OnClickListener
{
  private SRUserProfile profile;

  ChatClickListener(SRUserProfile profile)
  {
    this.profile = profile;
  }

  @Override
  public final void onClick(View view) {
    MessagesDetails messagesDetails = new MessagesDetails(this.profile, this.profile.profileOwner, this.profile.profileData.getDisplayName(), this.profile.profileData.getPhotoUrl(), "", "", false);

    Intent intent = new Intent(this.profile, SRMessagesChat.class);
    intent.putExtra("ChatMessageDetails", messagesDetails);
    this.profile.startActivity(intent);
  }
}
