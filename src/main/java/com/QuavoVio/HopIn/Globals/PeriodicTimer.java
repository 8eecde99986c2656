package com.QuavoVio.HopIn.Globals;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
* Periodic timer that notifies the owning activity, which must implement
* TimerListener, through a handler
*
*/
public final class PeriodicTimer {
  private Timer timer;
  private TimerTask timerTask;
  private boolean paused;
  private String tag;
  /**
   * Created with the timer, so ticks arrive on the thread that constructed it.
   */
  final Handler handler = new Handler();
  protected TimerListener listener;

  public PeriodicTimer(FragmentActivity activity, String tag) {
    super();
    this.tag = tag;
    paused = true;
    try {
      this.listener = (TimerListener)activity;
    } catch (final ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement TimerListener");
    }
  }

  /**
   * Start schedule; the first run is delayed by one interval while paused
   *
   */
  public final void start(int timerInterval) {
    // paused starts true, so the first start waits one interval. After schedule it is false, so
    // later starts fire at once unless pause() ran.
    schedule(timerInterval, !paused);
  }

  /**
   * Schedule the timer, if immediate is not set there will be an initial
   * delay equal to interval
   *
   */
  public final void schedule(int timerInterval, boolean immediate) {
    timerTask = new PeriodicTimerTask(this);
    // The previous Timer is cancelled here so that only one schedule runs.
    if (timer != null) timer.cancel();
    timer = new Timer();
    paused = !immediate;
    int delay = paused ? 
                timerInterval:0;
    paused = false;
    timer.schedule(timerTask, delay, timerInterval);
  }

  public final void stop() {
    if (timer != null) timer.cancel();
  }

  public final void pause() {
    paused = true;
    if (timer != null) timer.cancel();
  }

  /**
   * Timer tag identification
   *
   */
  public final String getTag() {
    return tag;
  }
}
