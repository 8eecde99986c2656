package com.QuavoVio.HopIn.Base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.BadgeCounts;

/**
 * Any "com.QuavoVio.HopIn.SystemStatus" broadcast received while the activity is started
 * refreshes all badge counts.
 */
final class SystemStatusReceiver extends BroadcastReceiver {
  private SlMenuBaseActivity activity;

  SystemStatusReceiver(SlMenuBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Refresh all badge counts
    BadgeCounts.refresh(activity);
  }
}
