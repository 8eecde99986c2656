/*
 * Callback that a PeriodicTimer's owning activity implements to receive each tick.
 */
package com.QuavoVio.HopIn.Globals;

public interface TimerListener {
  public void onTick(final PeriodicTimer timer);
}
