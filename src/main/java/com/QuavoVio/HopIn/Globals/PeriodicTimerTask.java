/*
 * Each run posts a tick to the owner's handler, so listeners run off the timer thread.
 */
package com.QuavoVio.HopIn.Globals;

import java.util.TimerTask;

final class PeriodicTimerTask extends TimerTask {
  final PeriodicTimer owner;

  PeriodicTimerTask(PeriodicTimer owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    owner.handler.post(new TimerTickRunnable(this));
  }
}
