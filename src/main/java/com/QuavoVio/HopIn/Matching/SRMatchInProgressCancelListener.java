package com.QuavoVio.HopIn.Matching;

import android.view.View;

/**
 * Forwards a click to the activity's cancel handler and holds no state of its own.
 */
final class SRMatchInProgressCancelListener implements View.OnClickListener {
  private SRMatchInProgress progress;

  SRMatchInProgressCancelListener(SRMatchInProgress progress) {
    this.progress = progress;
  }

  @Override
  public final void onClick(View v) {
    SRMatchInProgress.startGoogleNavigation(progress);
  }
}
