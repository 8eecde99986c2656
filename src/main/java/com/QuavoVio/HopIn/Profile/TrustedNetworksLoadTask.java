/*
 * Loads trusted networks for SRTrustedNetworkPicker off the main thread. The picker's session is
 * shown before the request and dismissed on completion or cancellation. The raw response is stored
 * on the picker, and on success the picker parses it and then shows the networks; a failure shows
 * an error toast.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

import org.json.JSONException;

public final class TrustedNetworksLoadTask extends AsyncTask
{
  private SRTrustedNetworkPicker picker;

  public TrustedNetworksLoadTask(SRTrustedNetworkPicker picker)
  {
    this.picker = picker;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return fetchTrustedNetworks();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean success = (Boolean)result;
    this.picker.session.dismiss();
    if (success.booleanValue())
      try
      {
        this.picker.parseTrustedNetworks();
        this.picker.showTrustedNetworks();
      }
      catch (JSONException e)
      {
        GlobalFunctions.reportException(e);
      }
    else
      Toast.makeText(this.picker, R.string.trusted_domains_error, Toast.LENGTH_LONG).show();
  }

  private Boolean fetchTrustedNetworks()
  {
    boolean success = false;
    try
    {
      this.picker.trustedResponse = this.picker.serverApi.getTrustedEmails();
      // A null response counts as failure, and so does any exception from the server call, which
      // is also reported.
      success = this.picker.trustedResponse != null;
    } catch (Exception e) {
      GlobalFunctions.reportException(e);
    }
    return Boolean.valueOf(success);
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.picker.session.show();
  }

  @Override
  protected final void onCancelled()
  {
    // AsyncTask skips onPostExecute after cancellation, so the session must be dismissed here as
    // well.
    this.picker.session.dismiss();
  }
}
