/*
 * Runs onThrottledClick only for the first click. Later clicks are dropped until reset() is
 * called, for example after the action finishes.
 */
package com.QuavoVio.HopIn.Globals;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
  private boolean enabled = true;

  @Override
  public void onClick(View view) {
    if (enabled) {
      enabled = false;
      this.onThrottledClick();
    }
  }

  public abstract void onThrottledClick();

  public final void reset() {
    this.enabled = true;
  }
}
