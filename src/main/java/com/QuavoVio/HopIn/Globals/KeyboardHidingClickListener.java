/*
 * Hides the soft keyboard for the clicked view's window, then hands the click to onViewClick.
 */
package com.QuavoVio.HopIn.Globals;

import android.view.View;

public abstract class KeyboardHidingClickListener implements View.OnClickListener {

  @Override
  public void onClick(View view) {
    GlobalFunctions.hideKeyboardForView(view);
    this.onViewClick(view);
  }

  public abstract void onViewClick(View view);
}
