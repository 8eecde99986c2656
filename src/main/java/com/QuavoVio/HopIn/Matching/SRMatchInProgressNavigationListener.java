package com.QuavoVio.HopIn.Matching;

import android.view.View;

/**
 * Starts Google Maps navigation for the ride and holds no state of its own.
 */
final class SRMatchInProgressNavigationListener implements View.OnClickListener {
  private SRMatchInProgress progress;

  SRMatchInProgressNavigationListener(SRMatchInProgress progress) {
    this.progress = progress;
  }

  @Override
  public final void onClick(View v) {
    SRMatchInProgress.startGoogleNavigation(progress);
  }
}
