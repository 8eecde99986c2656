/*
 * Runs on the handler's thread and forwards a tick to the owning timer's listener.
 */
package com.QuavoVio.HopIn.Globals;

final class TimerTickRunnable implements Runnable {
  private PeriodicTimerTask task;

  TimerTickRunnable(final PeriodicTimerTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.owner.listener.onTick(task.owner);
  }
}
