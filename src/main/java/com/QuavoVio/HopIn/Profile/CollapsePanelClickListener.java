/*
 * Collapses the SRUserProfile sliding panel whenever the bound view is clicked. The panel field is
 * read at click time, not when the listener is built.
 */
package com.QuavoVio.HopIn.Profile;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

final class CollapsePanelClickListener
  implements View.OnClickListener
{
  private SRUserProfile profile;

  CollapsePanelClickListener(SRUserProfile profile)
  {
    this.profile = profile;
  }

  @Override
  public final void onClick(View view)
  {
    this.profile.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }
}
