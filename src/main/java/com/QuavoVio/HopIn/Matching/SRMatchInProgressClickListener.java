/*
 * On any click, passes the screen's route overlay to its map controller's setRouteBounds; the
 * clicked view is not used.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

final class SRMatchInProgressClickListener implements View.OnClickListener {
  private SRMatchInProgress progress;

  SRMatchInProgressClickListener(SRMatchInProgress progress) {
    this.progress = progress;
  }

  @Override
  public final void onClick(View v) {
    progress.mapController.setRouteBounds(progress.routeOverlay);
  }
}
