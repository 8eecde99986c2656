/*
 * When run, shows a toast with the stored activity, text and duration. showToast posts it with
 * runOnUiThread, and any exception from showing it is reported instead of propagating to the UI
 * thread.
 */
package com.QuavoVio.HopIn.Globals;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
  private int duration;
  private String message;
  private FragmentActivity activity;

  ToastRunnable(FragmentActivity activity, String message, int duration) {
    super();
    this.activity = activity;
    this.message = message;
    this.duration = duration;
  }

  @Override
  public final void run() {
    try {
      Toast.makeText(activity, message, duration).show();
    } catch (Exception e) {
      GlobalFunctions.reportException(e);
    }
  }
}
