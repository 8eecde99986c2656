/*
 * Copies the Graph "me" response requested by fetchProfileBlocking into the FaceBookIntegration's
 * package-private fields; a filled userId then stops later blocking fetches.
 */
package com.QuavoVio.HopIn.Facebook;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to process the Facebook Graph Profile API response
 */
final class SyncProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    private FaceBookIntegration integration;

    SyncProfileCallback(FaceBookIntegration integration) {
        this.integration = integration;
    }

    @Override
    public final void onCompleted(JSONObject object, GraphResponse response) {
        // A null object, as when the request fails, leaves userId empty, so fetchProfileBlocking
        // will try again on its next call.
        if (object != null) {
            // optString yields an empty string for absent keys, so missing names overwrite earlier
            // values with "".
            integration.userId = object.optString("id");
            integration.firstName = object.optString("first_name");
            integration.middleName = object.optString("middle_name");
            integration.lastName = object.optString("last_name");
            integration.fullName = object.optString("name");
            integration.birthday = object.optString("birthday");
            // Gender and email change only when the response carries a non-empty value; otherwise
            // the earlier value or the female default stays.
            if (GlobalFunctions.isNotEmptyString(object.optString("gender"))) {
                integration.gender = UserDetails.parseGender(object.optString("gender"));
            }
            if (GlobalFunctions.isNotEmptyString(object.optString("email")))
                integration.email = object.optString("email");

            try {
                // Any missing level of picture, data or url throws; the error is reported,
                // pictureUrl is left as it was, and link is still assigned afterwards.
                integration.pictureUrl = object.getJSONObject("picture").getJSONObject("data").getString("url");
            } catch (JSONException e) {
                GlobalFunctions.reportException(e);
            }

            integration.link = object.optString("link");
        }
    }
}
