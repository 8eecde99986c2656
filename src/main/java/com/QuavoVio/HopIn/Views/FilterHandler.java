/*
 * Receives the delayed messages posted by DelayAutoCompleteTextView and hands their text (obj) and
 * key code (arg1) back to performFilteringNow.
 */
package com.QuavoVio.HopIn.Views;

import android.os.Handler;
import android.os.Message;

final class FilterHandler extends Handler {

  private DelayAutoCompleteTextView textView;
  
  FilterHandler(DelayAutoCompleteTextView textViewParam) {
    super();
    textView = textViewParam;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    textView.performFilteringNow((CharSequence) msg.obj, msg.arg1);
  }
}
