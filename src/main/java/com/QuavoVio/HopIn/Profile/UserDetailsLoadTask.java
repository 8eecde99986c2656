/*
 * Fetches the full user for a UserProfileLoader in the background and hands the parsed UserDetails
 * to its listener. userHelper is shown before the request and dismissed when it ends or is
 * cancelled. A null response, or any failure while parsing or delivering, shows the same error
 * toast.
 */
package com.QuavoVio.HopIn.Profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.JsonParser;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONObject;

public final class UserDetailsLoadTask extends AsyncTask
{
  private UserProfileLoader session;
  private JSONObject responseJson = null;

  public UserDetailsLoadTask(UserProfileLoader session) {
    this.session = session;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    ServerApi serverApi = new ServerApi(this.session.activity);

    // session.mode selects the request here and is passed again to parseUserProfile below.
    this.responseJson = serverApi.getFullUser(this.session.mode);
    return Boolean.valueOf(this.responseJson != null);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean success = (Boolean)result;
    this.session.userHelper.dismiss();
    if (success.booleanValue()) {
      try {
        new JsonParser();

        UserDetails userDetails = JsonParser.parseUserProfile(this.session.activity, this.responseJson, this.session.mode);
        // Exceptions thrown inside the listener are also caught below, reported, and shown as the
        // load error.
        this.session.listener.onProfileLoaded(userDetails);
      } catch (Exception e) {
        GlobalFunctions.reportException(e);
        Toast.makeText(this.session.activity, this.session.activity.getString(R.string.get_user_details_error), Toast.LENGTH_LONG).show();
      }
    }
    else
      Toast.makeText(this.session.activity, this.session.activity.getString(R.string.get_user_details_error), Toast.LENGTH_LONG).show();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.session.userHelper.show();
  }

  @Override
  protected final void onCancelled() {
    // onPostExecute does not run after cancellation, so the helper is dismissed here.
    this.session.userHelper.dismiss();
  }
}
