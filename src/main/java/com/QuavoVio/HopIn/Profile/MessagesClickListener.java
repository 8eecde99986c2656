/*
 * Opens the SRMessages screen on click, launched from the SRUserProfile activity with no extras,
 * so nothing about the shown user is passed along.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Messages.SRMessages;

final class MessagesClickListener
  implements View.OnClickListener
{
  private SRUserProfile profile;

  MessagesClickListener(SRUserProfile profile)
  {
    this.profile = profile;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.profile, SRMessages.class);
    this.profile.startActivity(intent);
  }
}
