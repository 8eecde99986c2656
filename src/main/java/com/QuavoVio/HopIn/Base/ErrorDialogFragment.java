package com.QuavoVio.HopIn.Base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

// Define a DialogFragment that displays the error dialog
public final class ErrorDialogFragment extends DialogFragment {
  /**
   * The creator must set the "dialog_error" argument. Without arguments getArguments() is null.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Get the error code and retrieve the appropriate dialog
    int errorCode = this.getArguments().getInt("dialog_error");
    // 1001 is the request code that the resolution result comes back with.
    return GoogleApiAvailability.getInstance().
                               getErrorDialog(this.getActivity(),
                                              errorCode,
                                              1001);
  }

  /**
   * The host activity must be an SRLocationClient or this cast throws.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    ((SRLocationClient) getActivity()).clearResolvingError();
  }
}
