package com.QuavoVio.HopIn.net;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Account.PaymentAccountDetails;
import com.QuavoVio.HopIn.Account.PaymentType;
import com.QuavoVio.HopIn.Account.PayoutBankDetails;
import com.QuavoVio.HopIn.Comments.UserCommentDetails;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.MapRouting.PaymentMethod;
import com.QuavoVio.HopIn.MapRouting.RouteDetails;
import com.QuavoVio.HopIn.MapRouting.RouteDetailsPlanned;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.Profile.VehicleDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.RemoteSettings;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.Views.MatchStatus;
import com.QuavoVio.HopIn.Views.MatchStatusButton;
import com.QuavoVio.HopIn.exceptions.AbstractCodedException;
import com.QuavoVio.HopIn.exceptions.CodedException;
import com.QuavoVio.HopIn.exceptions.api.AlreadyRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.DuplicateRequestException;
import com.QuavoVio.HopIn.exceptions.api.EmailAlreadyVerifiedException;
import com.QuavoVio.HopIn.exceptions.api.EmailNotTrustedDomainException;
import com.QuavoVio.HopIn.exceptions.api.EmailValidationException;
import com.QuavoVio.HopIn.exceptions.api.EmailVerificationException;
import com.QuavoVio.HopIn.exceptions.api.FacebookAuthException;
import com.QuavoVio.HopIn.exceptions.api.FacebookNotRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.FacebookRegisteredNormallyException;
import com.QuavoVio.HopIn.exceptions.api.MatchAlreadyBoardedException;
import com.QuavoVio.HopIn.exceptions.api.MatchBoardNoMatchException;
import com.QuavoVio.HopIn.exceptions.api.MatchBoardNotPassengerException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoRouteException;
import com.QuavoVio.HopIn.exceptions.api.PhoneAlreadyRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.PhotoNotYourPhotoException;
import com.QuavoVio.HopIn.exceptions.api.PhotoSaveException;
import com.QuavoVio.HopIn.exceptions.api.PhotoSetVehicleException;
import com.QuavoVio.HopIn.exceptions.api.PhotoUploadException;
import com.QuavoVio.HopIn.exceptions.api.ResetPasswordWrongEmailException;
import com.QuavoVio.HopIn.exceptions.api.RouteNoCarRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.UsernameValidationException;
import com.QuavoVio.HopIn.exceptions.api.VehicleCcException;
import com.QuavoVio.HopIn.exceptions.api.VehicleFuelException;
import com.QuavoVio.HopIn.exceptions.api.VehicleYearException;
import com.QuavoVio.HopIn.exceptions.api.WrongMobileFormatException;
import com.QuavoVio.HopIn.exceptions.api.WrongOldPasswordException;
import com.QuavoVio.HopIn.exceptions2.DataValidationException;
import com.QuavoVio.HopIn.exceptions2.GCMNotRegisteredException;
import com.QuavoVio.HopIn.exceptions2.ServerUnknownException;
import com.QuavoVio.HopIn.exceptions2.UncaughtException;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class that handles requests to the server REST API.
 *
 * Keeps all API calls in a single place.
 */
public final class ServerApi extends HttpCom {
  /**
   * A ServerApi instance holds one request's parameters at a time in these two maps. Every request
   * method clears them with resetParams before filling them, so calls on the same instance must
   * not overlap. extraParams holds the call's own fields and is serialized as JSON into the "data"
   * form field. params is the form body that is actually posted, and sendHttpPost also adds
   * "token" to it.
   */
  private HashMap<String, String> params = new HashMap<>();
  private HashMap<String, String> extraParams = new HashMap<>();
  private ResultListener globalExceptionListener;

  public ServerApi(FragmentActivity activity) {
    super(null, activity);
    // The activity has to implement ResultListener, because server-wide errors are delivered to
    // it. Otherwise construction fails with ClassCastException.
    try {
      this.globalExceptionListener = (ResultListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement ServerGlobalExceptionListener");
    }
  }


  //<editor-fold desc="Private helper methods">
  private void resetParams() {
    new com.QuavoVio.HopIn.net.JsonParser();
    params.clear();
    extraParams.clear();
  }

  /**
   * It packs the action into the query and serializes the extraParams.
   */
  private void putAction(String action) {
    // extraParams is serialized at this point. Fields added to it afterwards are not sent.
    params.put("data", JsonParser.toJsonString(extraParams));
    params.put("action", action);
  }



  /**
   * Sends a request and returns response JSON object.
   * Errors are reported and give a null result.
   *
   * @param action API call action
   * @param url Destination URL
   * @return JSON response
   */
  private JSONObject requestObject(String action, String url) {
    // The caller must have run resetParams and filled extraParams first. This method only adds the
    // action.
    JSONObject response;
    putAction(action);
    try {
      response = executeRequest(params, url);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
      response = null;
    }
    return response;
  }

  /**
   * Sends a request and returns response JSON array.
   * Errors are reported and give a null result.
   *
   * @param action API call action
   * @param url Destination URL
   * @return JSON array response
   */
  private JSONArray requestArray(String action, String url) {
    // The same precondition as requestObject applies: extraParams is filled by the caller after
    // resetParams.
    JSONArray response;
    putAction(action);
    try {
      response = executeArrayRequest(params, url);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
      response = null;
    }
    return response;
  }
  //</editor-fold>

  /**
   * Caches the information returned in the settings data object.
   *
   * @return Whether it could be parsed
   */
  public static boolean cacheUserSettings(FragmentActivity activity, JSONObject data) {
    // Both the "user" and "system" arrays must be present. A missing "system" array returns false
    // after UserSettings has already been constructed.
    try {
      new UserSettings(activity, data.getJSONArray("user"));
      new RemoteSettings(data.getJSONArray("system"));
      return true;
    } catch (JSONException e) {
      GlobalFunctions.reportException(e);
    }
    return false;
  }

  /**
   * Handles known error codes returned by the server.
   *
   * @param e Exception thrown by the server
   */
  private void handleApiException(AbstractCodedException e) {
    // Codes -1000, 8, 9 and 12 go to the activity's listener. Codes 1 and 10 send the user to the
    // login screen. Code 11 retries GCM registration. Any other code is only reported.
    switch(e.getCode()) {
      case -1000 :
      case 8 :
      case 9 :
      case 12 :
        globalExceptionListener.onResult(e);
        break;
      case 1 :
      case 10 :
        LoginSession.startMatchSelect(activity);
        break;
      case 11 :
        // The registration id is sent only when GCM already counts as registered. A failed send
        // marks GCM unregistered. A second instance sends it, so the request to retry stays intact.
        if(GcmRegistration.isRegistered() && new ServerApi(activity).setGcmRegistrationId(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken())) //try to send registration
          GcmRegistration.markRegistered();
        else
          GcmRegistration.markUnregistered();
        break;
      default : //Unknown error, report it
        GlobalFunctions.reportException(e);
    }
  }

  //<editor-fold desc="Http Request Methods">
  /**
   * Transforms body POST params to encoded query string.
   *
   * @param params Parameters to encode
   * @return UTF-8 encoded query string
   * @throws UnsupportedEncodingException If UTF-8 isn't available
   */
  private static String encodeParams(HashMap<String, String> params)
          throws UnsupportedEncodingException {
    StringBuilder result = new StringBuilder();
    boolean first = true;

    // Parameter order follows HashMap iteration, not insertion order.
    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, String> entry = iterator.next();
      // Entries with a null value are left out entirely. The first flag keeps a leading '&' away.
      // For example, {a="x y", b=null} encodes as "a=x+y".
      if (entry.getValue() != null) {
        if (first) {
          first = false;
        } else {
          result.append("&");
        }
        result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
        result.append("=");
        result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
      }
    }
    return result.toString();
  }

  /**
   * Sends an HTTP POST encoding body params via UTF-8. It returns the contents of the server response.
   *
   * @param postParameters Key-Value string pairs
   * @param urlString URL to sent the post
   * @return Direct Server response
   * @throws EOFException Rare exception
   */
  private String sendHttpPost(HashMap<String, String> postParameters, String urlString) throws EOFException {
    String responseJson = null;
    // With no stored token, no request is made. The user is sent to the match select screen and
    // null is returned.
    if (!LoginSession.hasStoredToken(activity)) { //a token is required
      LoginSession.startMatchSelect(activity);
      return null;
    }

    // The token is written into the caller's map, so that map is changed by this call. getObject
    // passes extraParams here, so the token ends up there as well.
    postParameters.put("token", LoginSession.token); //grab the last token available.
    OutputStream os = null;

    try {
      // The url field is assigned before prepareConnection(0), which takes no URL argument.
      url = new URL(urlString); // Convert url to URL

      if(prepareConnection(0)) { //Connect to url, if successful

        os = connection.getOutputStream(); // Stream Output object to write to the server

        // The body is written as UTF-8, matching the encoding used by encodeParams.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(encodeParams(postParameters));
        writer.flush();
        writer.close();
        os.close();

        // The body has already been written. connect() is ignored by HttpURLConnection once
        // getOutputStream has connected.
        connection.connect();
        int status = connection.getResponseCode();

        // Only 200 and 201 bodies are read. 201 is also logged. Any other status gives null
        // without an error.
        if (status == HttpsURLConnection.HTTP_OK) {
          // On connected, read the response
          responseJson = JsonParser.readStream(connection.getInputStream());
        } else if (status == HttpsURLConnection.HTTP_CREATED) {
          GlobalFunctions.logAndReport("ClientServerCom", "Response code from server is HTTP_CREATED");
          responseJson = JsonParser.readStream(connection.getInputStream());
        }
      }
    } catch (MalformedURLException e) {
      //ignored, no response
    } catch (IOException e) {
      // EOFException is an IOException, so it has to be rethrown before the generic handling
      // below, or sendWithRetry would never see it.
      if (e instanceof EOFException) //passed on so the caller can retry
        throw (EOFException) e;
      handleApiException(new DataValidationException(activity));
    } catch (Exception e) {
      GlobalFunctions.reportException(e);
    } finally {
      // The stream is closed again here for paths that threw before the close above.
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          GlobalFunctions.reportException(e);
        }
      }
      if (connection != null)
        connection.disconnect();
    }

    return responseJson;
  }
  //</editor-fold>

  /**
   * Sends a server side request that needs no stored token.
   * A token in the response is stored for later requests.
   *
   * @param postParameters Parameters of the request
   * @return Server response
   * @throws CodedException Error code returned
   */
  private JSONObject sendNoTokenRequest(HashMap<String, String> postParameters) throws CodedException {
    JSONObject jsonResponse;
    // Every no-token action (login, Facebook login, register, password reset, SMS) is posted to
    // this user endpoint.
    String url = "https://rideshare.example/r/user";

    int MaxAttempts = 3;
    // Retries happen only when the status is neither 200 nor 201, when an IOException occurs, or
    // when a 200/201 body has neither data nor error. Every other failure breaks out and returns
    // null, except CodedException, which is rethrown.
    for (int i = 0; i < MaxAttempts; i++) {
      OutputStream os = null;

      try {
        this.url = new URL(url);

        if (!prepareConnection(0))
          break;

        os = connection.getOutputStream();

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(encodeParams(postParameters));
        writer.flush();
        writer.close();
        os.close();

        connection.connect();
        int status = connection.getResponseCode();

        if (status == HttpsURLConnection.HTTP_OK || status == HttpsURLConnection.HTTP_CREATED) {
          String responseString = JsonParser.readStream(connection.getInputStream());//Attempt to retrieve the response.

          jsonResponse = new JSONObject(responseString); //header
          if (!jsonResponse.isNull("data")) {
            // When "data" is an empty object, jsonResponse stays the whole envelope and is still
            // returned as non-null, so callers count it as success. No token is stored in that
            // case.
            if (jsonResponse.getJSONObject("data").length() > 0) {
              //Parse out special data from the response body.
              if (!jsonResponse.isNull("token"))
                LoginSession.token = jsonResponse.getString("token");

              jsonResponse = jsonResponse.getJSONObject("data");//body
            }
          } else {
            // A body with neither data nor error leaves jsonResponse null, so that attempt is
            // logged and retried.
            if (!jsonResponse.isNull("error")) {
              JSONObject error = jsonResponse.getJSONObject("error");
              JsonParser.throwForErrorCode(error.getInt("code"), activity);
              // The server code and description travel in the thrown exception, so callers can
              // switch on getCode(). throwForErrorCode sees the code first.
              throw new ServerUnknownException(error.getInt("code"), error.getString("description"));
            }
            jsonResponse = null;
          }

          if (jsonResponse != null)
            return jsonResponse;
          else
            GlobalFunctions.logAndReport("ClientServerCom", "ExecuteNoTokenHttpsRequest: Server did not respond with data " +
                    "or error code. Response was: " + responseString);
        }
      } catch (MalformedURLException e) {
        break;
      } catch (IOException e) {
        // The loop continues after IOException, so a network failure is tried up to three times.
        handleApiException(new DataValidationException(activity));
      } catch (JSONException e) {
        GlobalFunctions.reportException(e);
        break;
      } catch (AbstractCodedException e) {
        handleApiException(e);
        break;
      } catch (CodedException e) {
        throw e;
      } catch (Exception e) {
        GlobalFunctions.reportException(e);
        break;
      } finally {
        if (os != null) {
          try {
            os.close();
          } catch (IOException e) {
            GlobalFunctions.reportException(e);
          }
        }
        if (connection != null)
          connection.disconnect();
      }//end try
    }//for i

    return null;
  }

  /**
   * Sends the POST request, retrying up to three times on EOFException.
   *
   * @param postParameters POST parameters
   * @param url Server URL
   * @return Server response to pass
   */
  private String sendWithRetry(HashMap<String, String> postParameters, String url) {
    int MaxAttempts = 3;
    // Only an EOFException leads to another attempt. A null result from sendHttpPost (no token,
    // bad status, other errors) is returned at once. Three EOFs in a row give null.
    for (int i = 0; i < MaxAttempts; i++) {
      try {
        return sendHttpPost(postParameters, url);
      } catch (EOFException e) {
        //retry
      }
    }
    return null;
  }

  /**
   * POST request to the server and returns data.
   *
   * @param postParameters Message params
   * @return JSON response
   */
  private JSONObject executeRequest(HashMap<String, String> postParameters, String url) throws CodedException {
    JSONObject jsonResponse = null;

    // The loop runs again only after a GCMNotRegisteredException, and only when GCM counts as
    // registered once handleApiException has run. Every other path returns from the first pass.
    while (true) {
      String responseString = sendWithRetry(postParameters, url);//Attempt to retrieve the response.

      // No token, no 200/201 response, or three EOFs all end here with null.
      if (responseString == null) //No response
        return jsonResponse;

      try {//Got something from the server, parse it.
        // Unparseable JSON is reported here, and the method returns null.
        try {
          JSONObject response = new JSONObject(responseString); //header
          JSONObject data;

          if (!response.isNull("data")) //body
            data = response.getJSONObject("data");
          else {
            if (!response.isNull("error")) {
              JSONObject error = response.getJSONObject("error");
              JsonParser.throwForErrorCode(error.getInt("code"), activity);
              throw new ServerUnknownException(error.getInt("code"), error.getString("description"));
            }
            data = null;
          }

          if (data != null)
            jsonResponse = data;
          else //no user data or error code
            GlobalFunctions.logAndReport("ClientServerCom", "ExecuteHttpsRequest: Server did not respond with data " +
                    "or error code. Response was: " + responseString);
        } catch (JSONException e) {
          GlobalFunctions.reportException(e);
        }
      } catch (AbstractCodedException e) {
        // AbstractCodedException is caught before CodedException. Errors of that type are handled
        // here and never reach the callers' getCode() switches.
        handleApiException(e);
        if(e instanceof GCMNotRegisteredException) {
          new GcmRegistration(activity);
          if(GcmRegistration.isRegistered())
            continue;
        }
      } catch (UncaughtException e) {
        // The message is shown to the user and null is returned.
        GlobalFunctions.showToast(activity, e.getMessage(), Toast.LENGTH_SHORT);
      } catch (CodedException e) {
        // Other coded errors propagate to callers (executeRequest declares CodedException).
        // Callers catch it and map server codes to typed exceptions.
        throw e;
      }
      return jsonResponse;
    }//end while true
  }

  /**
   * POST request to the server and returns data as array.
   *
   * @param postParameters Message params
   * @return JSON response
   */
  private JSONArray executeArrayRequest(HashMap<String, String> postParameters, String url) throws CodedException {
    JSONArray jsonResponse = null;

    while (true) {
      String responseString = sendWithRetry(postParameters, url);//Attempt to retrieve the response.

      if (responseString == null) //No response
        return jsonResponse;

      try {//Got something from the server, parse it.
        try {
          JSONObject response = new JSONObject(responseString); //header
          JSONArray data;

          // "data" must be an array here. An object or other value raises JSONException, which is
          // reported.
          if (!response.isNull("data")) //body
            data = response.getJSONArray("data");
          else {
            if (!response.isNull("error")) {
              JSONObject error = response.getJSONObject("error");
              JsonParser.throwForErrorCode(error.getInt("code"), activity);
              throw new ServerUnknownException(error.getInt("code"), error.getString("description"));
            }
            data = null;
          }

          if (data != null)
            jsonResponse = data;
          else //no user data or error code
            GlobalFunctions.logAndReport("ClientServerCom", "ExecuteHttpsRequest: Server did not respond with data " +
                    "or error code. Response was: " + responseString);
        } catch (JSONException e) {
          GlobalFunctions.reportException(e);
        }
      } catch (AbstractCodedException e) {
        handleApiException(e);
        if(e instanceof GCMNotRegisteredException) {
          new GcmRegistration(activity);
          if(GcmRegistration.isRegistered())
            continue;
        }
      } catch (CodedException e) {
        throw e;
      }
      return jsonResponse;
    }//end while true
  }

  /**
   * Makes a safe, blocking request to the server. Rather than throwing exceptions
   * it handles them internally.
   *
   * @param postParameters Message parameters
   * @param url Server endpoint
   * @return JSON response, if any
   */
  private JSONObject executeRequestSafe(HashMap<String, String> postParameters, String url) {
    JSONObject jsonResponse;
    try {
      jsonResponse = executeRequest(postParameters, url);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
      jsonResponse = null;
    }
    return jsonResponse;
  }

  /**
   * Makes a safe server request intended to determine if
   * it returned any response.
   *
   * @param postParameters Request parameters
   * @param url Server endpoint to hit
   * @return True if the server responded
   */
  private boolean hasResponse(HashMap<String, String> postParameters, String url) {
    // Any non-null body counts as a response, including an empty data object.
    return executeRequestSafe(postParameters, url) != null;
  }

  /**
   * Creates a request for an abstract action and reference url.
   *
   * @param action API action
   * @param url Server URL
   * @return JSON response
   */
  private JSONArray getArray(String action, String url) throws CodedException {
    resetParams();
    extraParams.put("action", action);
    return executeArrayRequest(extraParams, url);
  }

  /**
   * Creates a request for an abstract action and reference url.
   *
   * @param action API action
   * @param url Server URL
   * @return JSON response
   */
  public final JSONObject getObject(String action, String url) throws CodedException {
    resetParams();
    // extraParams itself is posted as the form body here. The action is a top-level field and no
    // "data" field is built, unlike the putAction path.
    extraParams.put("action", action);
    return executeRequest(extraParams, url);
  }

  private JSONObject getObjectForUser(String action, String url, int userId) throws CodedException {
    resetParams();

    // A userId of zero or below sends no user_id. getObject resets the maps again and sends the
    // plain action.
    if(userId <= 0) {
      return getObject(action, url);
    } else {
      extraParams.put("user_id", Integer.toString(userId));
      putAction(action);
      return executeRequest(params, url);
    }
  }

  private JSONArray getArrayForUser(String action, String url, int userId) throws CodedException {
    resetParams();

    // Same rule as getObjectForUser: a userId of zero or below sends the request without user_id.
    if(userId <= 0) {
      return getArray(action, url);
    } else {
      extraParams.put("user_id", Integer.toString(userId));
      putAction(action);
      return executeArrayRequest(params, url);
    }
  }

  private JSONObject getObjectById(String action, String url, int ID) throws CodedException {
    return getObjectByKey(action, url, "ID", ID);
  }

  private JSONArray getArrayById(String action, String url, int ID) throws CodedException {
    resetParams();
    extraParams.put("ID", Integer.toString(ID));
    putAction(action);
    return executeArrayRequest(params, url);
  }

  private JSONObject getObjectByKey(String action, String url, String key, int ID) throws CodedException {
    resetParams();
    extraParams.put(key, Integer.toString(ID));
    putAction(action);
    return executeRequest(params, url);
  }



  //<editor-fold desc="Request methods">
  /**
   * Uploads a photo.
   *
   * @return JSON object
   * @param base64Image Photo data
   */
  public final JSONObject uploadPhoto(String base64Image) throws PhotoSaveException, PhotoUploadException {
    resetParams();
    extraParams.put("photo", base64Image);
    putAction("upload");
    JSONObject jsonResponse = null;
    try {
      jsonResponse = executeRequest(params, "https://rideshare.example/r/photo");
    } catch (CodedException e) {
      // Only 3000 and 3001 become typed exceptions. Other codes are reported and the method
      // returns null.
      switch (e.getCode()) {
        case 3000:
          throw new PhotoUploadException(activity);
        case 3001:
          throw new PhotoSaveException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
          break;
      }
    }
    return jsonResponse;
  }

  /**
   * Requests the saved settings from the server.
   *
   * @return Settings data
   */
  public final JSONObject getSettings() {
    try {
      return getObject("get", "https://rideshare.example/r/setting");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Saves a setting to the server.
   *
   * @return Success
   */
  public final boolean setSetting(String name, String value) {
    resetParams();
    extraParams.put("name", name);
    extraParams.put("value", value);
    putAction("set");
    return hasResponse(params, "https://rideshare.example/r/setting");
  }

  /**
   * Logs the user in with e-mail and password.
   *
   * @param email username or email
   * @param password Raw password
   * @return User data, or null on failure
   */
  public final JSONObject login(String email, String password, String GCMRegistrationId) {
    resetParams();
    extraParams.put("email", email);
    extraParams.put("password", password);

    if (GlobalFunctions.isNotEmptyString(GCMRegistrationId))
      extraParams.put("gcmRegistrationId", GCMRegistrationId); //append GCM data
    putAction("login");

    try {
      return sendNoTokenRequest(params);
    } catch (CodedException e) {
      switch (e.getCode()) {
        // Code 1008 gives null silently. Any other code is reported as a generic
        // ServerUnknownException, and the original code is dropped.
        case 1008 :
          break;
        default :
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return null;
  }

  /**
   * Logs the user in with a Facebook account.
   *
   * @param facebookId Facebook ID
   * @param facebookToken Facebook user token
   * @param GCMRegistrationId GCM Registration Id
   * @return User data, or null on failure
   */
  public final JSONObject loginWithFacebook(String facebookId,
                                            String facebookToken,
                                            String GCMRegistrationId,
                                            String email)
          throws FacebookAuthException,
                  FacebookNotRegisteredException,
                  FacebookRegisteredNormallyException {
    resetParams();
    extraParams.put("facebook_id", facebookId);
    extraParams.put("facebook_token", facebookToken);

    // The GCM id and the e-mail are added only when non-empty.
    if (GlobalFunctions.isNotEmptyString(GCMRegistrationId)) //append GCM data
      extraParams.put("gcmRegistrationId", GCMRegistrationId);

    if (GlobalFunctions.isNotEmptyString(email)) //append email data
      extraParams.put("email", email);

    putAction("loginFB");

    try {
      return sendNoTokenRequest(params);
    } catch (CodedException e) {
      // 1010, 1011 and 1013 become typed exceptions. Other codes are reported and give null.
      switch (e.getCode()) {
        case 1010 :
          throw new FacebookNotRegisteredException();
        case 1011 :
          throw new FacebookAuthException(activity);
        case 1013 :
          throw new FacebookRegisteredNormallyException();
        default : //Unknown server error
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return null;
  }

  /**
   * Logs out the user.
   *
   * @return Logoff status
   */
  public final boolean logout() {
    try {
      return getObject("logout", "https://rideshare.example/r/user") != null;
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return false;
  }

  /**
   * Sets the GCM registration id of the user.
   *
   * @param GCMRegistrationId The GCM registration Id
   * @return Success
   */
  public final boolean setGcmRegistrationId(String GCMRegistrationId) {
    resetParams();
    extraParams.put("gcmRegistrationId", GCMRegistrationId);
    putAction("setGCM");
    return hasResponse(params, "https://rideshare.example/r/user");
  }

  /**
   * Creates an user account and returns whether it worked.
   *
   * @param newUserDetails User registration details
   * @return Success
   * @throws CodedException Error code returned by the server
   */
  public final boolean register(UserDetails newUserDetails, String password) throws CodedException {
    resetParams();
    extraParams.put("email", newUserDetails.getEmail());
    extraParams.put("firstName", newUserDetails.getFirstName());
    extraParams.put("middleName", newUserDetails.getMiddleName());
    extraParams.put("lastName", newUserDetails.getLastName());
    extraParams.put("displayName", newUserDetails.getDisplayName());
    extraParams.put("gender", newUserDetails.getGender().toString());
    extraParams.put("password", password);
    // Phone is added only when non-empty. The other fields are always put, whatever their value.
    if (GlobalFunctions.isNotEmptyString(newUserDetails.getPhone()))
      extraParams.put("phone", newUserDetails.getPhone());
    extraParams.put("birthday", newUserDetails.getBirthday());
    extraParams.put("photo", newUserDetails.getPhotoUrl());
    extraParams.put("facebook_link", newUserDetails.getFacebookLink());
    extraParams.put("facebook_id", newUserDetails.getFacebookId());
    extraParams.put("facebook_token", newUserDetails.getContactInfo());
    putAction("register");

    // Server error codes are not mapped here. CodedException reaches the caller unchanged.
    JSONObject jsonResponse = sendNoTokenRequest(params);

    return jsonResponse != null;
  }

  /**
   * Verifies credentials.
   *
   * @return Success
   */
  public final boolean verify() {
    // This uses a fresh map, so the shared params are left as they were. The action goes as a
    // top-level field with no "data".
    HashMap<String, String> postParameters = new HashMap<>();
    postParameters.put("action", "verify");

    return hasResponse(postParameters, "https://rideshare.example/r/user");
  }

  //User
  /**
   * Grabs the user details of the specified user.
   *
   * @param userId User ID to show profile
   * @return The user details
   */
  public final JSONObject getFullUser(int userId) {
    try {
      return getObjectForUser("getFull", "https://rideshare.example/r/user", userId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Configure visibility of facebook profile.
   *
   * @param showFacebook Visibility toggle
   * @return Server response
   */
  public final boolean updateFacebookVisibility(boolean showFacebook) {
    resetParams();
    if(showFacebook)
      extraParams.put("facebook_show", "1");
    else
      extraParams.put("facebook_show", "0");
    putAction("update");
    return hasResponse(params, "https://rideshare.example/r/user");
  }

  /**
   * Updates the user profile with the set fields of a userDetails instance.
   *
   * @param userDetails Profile details to send
   * @return Success
   * @throws EmailValidationException On error code 1000
   * @throws UsernameValidationException On error code 1003
   * @throws AlreadyRegisteredException On error code 1009
   */
  public final boolean updateProfile(UserDetails userDetails)
          throws AlreadyRegisteredException,
          EmailValidationException,
          UsernameValidationException {
    boolean status = false;//server fail

    //If interests array list is set, update it right now.
    ArrayList<String> interests = userDetails.getInterests();
    // Interests go out first in a separate request, with a fresh map so the shared maps stay
    // untouched. If that request fails it is only reported, and the profile update still runs.
    if(interests != null) {
      try {
        HashMap<String, String> postParameters = new HashMap<>();
        postParameters.put("action", "set");
        postParameters.put("data", new JSONArray(interests).toString());
        executeArrayRequest(postParameters, "https://rideshare.example/r/interest");
      } catch (CodedException e) {
        GlobalFunctions.reportException(e);
      }
    }

    resetParams();
    if (userDetails.getFirstName() != null)
      extraParams.put("firstName", userDetails.getFirstName());
    if (userDetails.getMiddleName() != null)
      extraParams.put("middleName", userDetails.getMiddleName());
    if (userDetails.getLastName() != null)
      extraParams.put("lastName", userDetails.getLastName());
    if (userDetails.getDisplayName() != null)
      extraParams.put("displayName", userDetails.getDisplayName());
    if (userDetails.getGender() != null)
      extraParams.put("gender", userDetails.getGender().toString());
    if (userDetails.getPhone() != null)
      extraParams.put("phone", userDetails.getPhone());
    if (userDetails.getBirthday() != null)
      extraParams.put("birthday", userDetails.getBirthday());
    if (userDetails.getOccupation() != null)
      extraParams.put("occupation", userDetails.getOccupation());
    if(userDetails.getSmoker() != null) {
      // Smoker is "1" only when the text matches the localized yes string, ignoring case. Any
      // other non-null text sends "0".
      if(userDetails.getSmoker().equalsIgnoreCase(activity.getString(R.string.common_yes)))
        extraParams.put("smoker", "1");
      else
        extraParams.put("smoker", "0");
    }
    putAction("update");

    try {
      if (executeRequest(params, "https://rideshare.example/r/user") != null)
        status = true;
    } catch (CodedException e) {
      // 1000, 1003 and 1009 are mapped. Other codes are reported and give false.
      switch (e.getCode()) {
        case 1000 :
          throw new EmailValidationException(activity);
        case 1003 :
          throw new UsernameValidationException(activity);
        case 1009 :
          throw new AlreadyRegisteredException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }

    return status;
  }

  /**
   * Updates the e-mail of the loaded user when it differs from the current one.
   *
   * @param updatedEmail New e-mail
   * @return Whether success or fail
   */
  public final boolean updateEmail(String updatedEmail) throws EmailValidationException {
    boolean status = false;//server fail
    // Nothing is sent, and false is returned, when no user is loaded or when the e-mail equals the
    // current one ignoring case.
    if(UserProfileLoader.hasUser() && !updatedEmail.equalsIgnoreCase(UserProfileLoader.getUser().getEmail())) {
      resetParams();
      extraParams.put("email", updatedEmail);
      putAction("update");
      try {
        if (executeRequest(params, "https://rideshare.example/r/user") != null)
          status = true;
      } catch(CodedException e) {
        switch (e.getCode()) {
          case 1000 :
            throw new EmailValidationException(activity);
          default:
            GlobalFunctions.reportException(new ServerUnknownException());
        }
      }
    }
    return status;
  }

  /**
   * Requests verification of an e-mail.
   *
   * @param updatedEmail E-mail to verify
   * @return Whether success or fail
   */
  public final boolean verifyEmail(String updatedEmail) throws EmailValidationException {
    boolean status = false;//server fail
    resetParams();
    extraParams.put("email", updatedEmail);
    putAction("verifyEmail");
    try {
      if (executeRequest(params, "https://rideshare.example/r/user") != null)
        status = true;
    } catch(CodedException e) {
      switch (e.getCode()) {
        case 1000 :
          throw new EmailValidationException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return status;
  }

  /**
   * Grabs the status of the current user.
   *
   * @return Status of the current user
   */
  public final JSONObject getStatus() {
    try {
      return getObject("getStatus", "https://rideshare.example/r/user");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Updates the user's password.
   *
   * @param oldPassword Password to change
   * @param newPassword New password
   * @return Whether success or fail
   * @throws WrongOldPasswordException On error code 1006
   */
  public final boolean updatePassword(String oldPassword, String newPassword)
          throws WrongOldPasswordException {
    boolean status = false;
    resetParams();
    extraParams.put("old_password", oldPassword);
    extraParams.put("new_password", newPassword);
    putAction("update_password");

    try {
      if (executeRequest(params, "https://rideshare.example/r/user") != null)
        status = true;
    } catch (CodedException e) {
      // Only 1006 is mapped. Other codes are reported and give false.
      switch (e.getCode()) {
        case 1006 :
          throw new WrongOldPasswordException(activity);
        default:
          //Server failure
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }

    return status;
  }

  /**
   * Resets the password of the user with the given e-mail.
   *
   * @param email Email to reset password
   * @return Success
   * @throws ResetPasswordWrongEmailException On error code 1007
   */
  public final boolean resetPassword(String email) throws ResetPasswordWrongEmailException {
    boolean status = false;
    resetParams();
    extraParams.put("email", email);
    putAction("reset_password");

    try {
      // Password reset needs no stored token, so it goes through sendNoTokenRequest.
      if (sendNoTokenRequest(params) != null)
        status = true;
    } catch (CodedException e) {
      switch (e.getCode()) {
        case 1007 :
          throw new ResetPasswordWrongEmailException(activity);
        default:
          //Server failure
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }

    return status;
  }
  //</editor-fold>

  //<editor-fold desc="User Vehicle">
  /**
   * Saves a vehicle details object into the server.
   *
   * @param vehicleDetails In-memory vehicle details
   * @return Success
   * @throws VehicleYearException On error code 2000
   * @throws VehicleFuelException On error code 2001
   * @throws VehicleCcException On error code 2002
   */
  public final boolean updateVehicle(VehicleDetails vehicleDetails)
          throws VehicleFuelException,
          VehicleYearException,
          VehicleCcException {
    return EditVehicleInfo(vehicleDetails, "update");
  }

  /**
   * Creates a vehicle from a vehicle details object on the server.
   *
   * @param vehicleDetails In-memory vehicle details
   * @return Success
   * @throws VehicleYearException On error code 2000
   * @throws VehicleFuelException On error code 2001
   * @throws VehicleCcException On error code 2002
   */
  public final boolean createVehicle(VehicleDetails vehicleDetails)
          throws VehicleFuelException,
          VehicleYearException,
          VehicleCcException {
    return EditVehicleInfo(vehicleDetails, "create");
  }

  /**
   * Handles both create and editing of vehicle data.
   *
   * @param vehicleDetails In-memory vehicle details
   * @param action incoming action
   * @return Success
   * @throws VehicleYearException On error code 2000
   * @throws VehicleFuelException On error code 2001
   * @throws VehicleCcException On error code 2002
   */
  private boolean EditVehicleInfo(VehicleDetails vehicleDetails, String action)
          throws VehicleFuelException,
          VehicleYearException,
          VehicleCcException {
    boolean status = false;
    resetParams();
    if (vehicleDetails.getMake()!= null)
      extraParams.put("make", vehicleDetails.getMake());
    if (vehicleDetails.getModel() != null)
      extraParams.put("model", vehicleDetails.getModel());
    if (vehicleDetails.getColor() != null)
      extraParams.put("color", vehicleDetails.getColor());
    if (vehicleDetails.getLicensePlate() != null)
      extraParams.put("lp", vehicleDetails.getLicensePlate());
    if (vehicleDetails.getFuelType() != null)
      extraParams.put("fuel", vehicleDetails.getFuelType().toString());
    // -1 marks an unset field, and unset fields are left out of the request.
    if (vehicleDetails.getYear() != -1)
      extraParams.put("year", Integer.toString(vehicleDetails.getYear()));
    if (vehicleDetails.getDisplacement() != -1) //Default -1
      extraParams.put("displacement", Integer.toString(vehicleDetails.getDisplacement()));
    // This is an exact comparison with the -1.0 sentinel. Any other value, including other
    // negatives, is sent.
    if (vehicleDetails.getFuelEfficiency() != -1.0) //Default -1
      extraParams.put("efc", Double.toString(vehicleDetails.getFuelEfficiency()));
    if (vehicleDetails.getAirCon() != -1) //Default -1
      extraParams.put("ac", Integer.toString(vehicleDetails.getAirCon()));
    putAction(action);

    try {
      if (executeRequest(params, "https://rideshare.example/r/car") != null)
        status = true;
    }catch (CodedException e) {
      // 2000 to 2002 map to year, fuel and cc exceptions. Other codes are reported and give false.
      switch (e.getCode()) {
        case 2000 :
          throw new VehicleYearException(activity);
        case 2001 :
          throw new VehicleFuelException(activity);
        case 2002 :
          throw new VehicleCcException(activity);
        default:
          //Server failure
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }

    return status;
  }

  /**
   * Deletes a vehicle.
   *
   * @param carId Id of vehicle to delete
   * @return Success
   */
  public final boolean deleteVehicle(int carId) {
    try {
      return getObjectById("delete", "https://rideshare.example/r/car", carId) != null;
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return false;
  }
  //</editor-fold>

  //<editor-fold desc="Routes">
  /**
   * Sends the current position of the user to the server.
   *
   * @param currentLatitude Current latitude
   * @param currentLongitude Current longitude
   * @return Success
   */
  public final boolean setPosition(double currentLatitude, double currentLongitude) {
    resetParams();
    extraParams.put("lat", Double.toString(currentLatitude));
    extraParams.put("lng", Double.toString(currentLongitude));
    putAction("set");
    return hasResponse(params, "https://rideshare.example/r/position");
  }

  /**
   * Sends the current route instance to the server.
   *
   * @param googleResponse JSON response of google so server can computed values without recomputing
   */
  public final boolean setRoute(String googleResponse, MatchState matchState)
          throws RouteNoCarRegisteredException {
    RouteDetails routeDetails = matchState.getRoute();

    String action;
    // An unknown route type is logged and sent as an offer.
    switch (routeDetails.getType()) {
      case matchOffer:
        action = "offer";
        break;
      case matchRequest:
        action = "request";
        break;
      default:
        GlobalFunctions.logAndReport("ClientServerCom", "SetRoute error: RouteType: " + routeDetails.getType() + "not found");
        action = "offer";
        break;
    }

    resetParams();
    extraParams.put("start_lat", Double.toString(routeDetails.getStart().latitude));
    extraParams.put("start_lng", Double.toString(routeDetails.getStart().longitude));
    extraParams.put("end_lat", Double.toString(routeDetails.getEnd().latitude));
    extraParams.put("end_lng", Double.toString(routeDetails.getEnd().longitude));
    if (routeDetails.isAvoidTolls())
      extraParams.put("avoid_tolls", "1");
    else
      extraParams.put("avoid_tolls", "0");

    // Cost and the cash flag are sent only together and only for a valid cost. The cash flag is
    // "1" only for PaymentMethod.CASH.
    if(GlobalFunctions.isValidDouble(routeDetails.getCost())) {
      extraParams.put("cost", Double.toString(routeDetails.getCost()));
      if(routeDetails.getPaymentType() == PaymentMethod.CASH)
        extraParams.put("cash", "1");
      else
        extraParams.put("cash", "0");
    }

    extraParams.put("google", googleResponse);
    putAction(action);

    try {
      // parseRoute receives the response even when it is null.
      return matchState.parseRoute(executeRequest(params, "https://rideshare.example/r/route"));
    } catch (CodedException e) {
      switch (e.getCode()) {
        // Code 5000 becomes RouteNoCarRegisteredException. Other codes are reported and give
        // false.
        case 5000 : //user needs to complete car profile.
          throw new RouteNoCarRegisteredException(activity);
        default:
          //Server failure
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    } catch (JSONException e) {
      GlobalFunctions.reportException(e);
    }

    return false;
  }

  /**
   * Estimates the route cost for the given distance and date information.
   *
   * @param distanceText Distance as given by google
   * @return Suggested cost response, or null
   */
  public final JSONObject getSuggestedCost(String distanceText, MatchState matchState) {
    // The route must be a RouteDetailsPlanned, otherwise the cast throws ClassCastException.
    RouteDetailsPlanned planned = (RouteDetailsPlanned) matchState.getRoute();
    double distance = JsonParser.parseDistance(distanceText);

    // When the distance text cannot be parsed into a valid number, no request is sent.
    if(!GlobalFunctions.isValidDouble(distance))
      return null;

    resetParams();
    extraParams.put("start_lat", Double.toString(planned.getStart().latitude));
    extraParams.put("start_lng", Double.toString(planned.getStart().longitude));
    extraParams.put("end_lat", Double.toString(planned.getEnd().latitude));
    extraParams.put("end_lng", Double.toString(planned.getEnd().longitude));
    extraParams.put("google_distance", Double.toString(distance));

    String dtFinal;
    // When no time is set, the current time is used only to work out the UTC date, and no "time"
    // field is sent. A time set by the user is sent in its UTC form.
    if(!GlobalFunctions.isNotEmptyString(planned.getTime())) { //No time set, use the current time
      dtFinal = DateUtils.combineToUtc(planned.getDate(), DateUtils.getNowTime());
    } else {
      dtFinal = DateUtils.combineToUtc(planned.getDate(), planned.getTime());
      extraParams.put("time", DateUtils.getTimePart(dtFinal));
    }

    // Only Planned sends "date" and only Recurrent sends "repeat". Any other kind is logged and
    // the request goes out with neither.
    switch (planned.getKind()) {
      case Planned:
        extraParams.put("date", DateUtils.getDatePart(dtFinal));
        break;
      case Recurrent:
        extraParams.put("repeat", planned.getRepeat());
        break;
      default:
        GlobalFunctions.logAndReport("ClientServerCom", "GetRouteSuggestedCost Error: Planned route with type Real Time");
        break;
    }
    putAction("suggestCost");
    return executeRequestSafe(params, "https://rideshare.example/r/plan_route");
  }

  public final JSONArray getPlannedRoutes() {
    try {
      return getArray("get", "https://rideshare.example/r/plan_route");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  public final JSONObject getPlannedRoute(int id) throws JSONException {
    try {
      // A null array (no response) gives a NullPointerException, which is caught and yields null.
      // An empty array makes getJSONObject(0) throw JSONException, which reaches the caller.
      return getArrayById("get", "https://rideshare.example/r/plan_route", id).getJSONObject(0);
    } catch (CodedException | NullPointerException e) {
      //No route available
    }
    return null;
  }

  public final JSONArray deletePlannedRoute(int route_id) {
    try {
      return getArrayById("delete", "https://rideshare.example/r/plan_route", route_id);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Sends a planned or recurrent route to the server.
   *
   * @param googleResponse JSON response of google
   */
  public final boolean setPlannedRoute(String googleResponse, MatchState matchState)
          throws RouteNoCarRegisteredException {
    RouteDetailsPlanned planned = (RouteDetailsPlanned) matchState.getRoute();

    String action;
    switch (planned.getType()) {
      case matchOffer:
        action = "offer";
        break;
      case matchRequest:
        action = "request";
        break;
      default:
        GlobalFunctions.logAndReport("ClientServerCom", "SetRoute error: RouteType: " + planned.getType() + "not found");
        action = "offer";
        break;
    }

    resetParams();
    extraParams.put("start_lat", Double.toString(planned.getStart().latitude));
    extraParams.put("start_lng", Double.toString(planned.getStart().longitude));
    extraParams.put("end_lat", Double.toString(planned.getEnd().latitude));
    extraParams.put("end_lng", Double.toString(planned.getEnd().longitude));
    if (planned.isAvoidTolls())
      extraParams.put("avoid_tolls", "1");
    else
      extraParams.put("avoid_tolls", "0");

    if(GlobalFunctions.isValidDouble(planned.getCost())) {
      extraParams.put("cost", Double.toString(planned.getCost()));
      if(planned.getPaymentType() == PaymentMethod.CASH)
        extraParams.put("cash", "1");
      else
        extraParams.put("cash", "0");
    }

    extraParams.put("google", googleResponse);

    // Unlike getSuggestedCost, a time is required here, and the UTC time is always sent.
    String dtFinal = DateUtils.combineToUtc(planned.getDate(), planned.getTime());
    extraParams.put("time", DateUtils.getTimePart(dtFinal));

    switch (planned.getKind()) {
      case Planned:
        extraParams.put("date", DateUtils.getDatePart(dtFinal));
        break;
      case Recurrent:
        // combineToUtc can move the start to another day. For example, 00:30 local at UTC+2
        // becomes 22:30 on the previous UTC day. The repeat pattern is sent unchanged when the UTC
        // date matches the local date. It is rotated one way when isBefore reports the UTC moment
        // before the local date, and the other way otherwise.
        if(DateUtils.getDatePart(dtFinal).equals(planned.getDate()))
          extraParams.put("repeat", planned.getRepeat());
        else if(DateUtils.isBefore(dtFinal, planned.getDate()))
          extraParams.put("repeat", planned.rotateRepeat(false));
        else
          extraParams.put("repeat", planned.rotateRepeat(true));
        // repeat_type is sent only for recurrent routes.
        extraParams.put("repeat_type", RouteDetailsPlanned.repeatTypeToString(planned.getRepeatType()));
        break;
      default:
        GlobalFunctions.logAndReport("ClientServerCom", "SetRoutePlanned Error: Planned route with type Real Time");
        break;
    }
    putAction(action);

    try {
      return matchState.parseRoute(executeRequest(params, "https://rideshare.example/r/plan_route"));
    } catch (CodedException e) {
      switch (e.getCode()) {
        // Same mapping as setRoute: 5000 becomes RouteNoCarRegisteredException.
        case 5000 : //user needs to complete car profile.
          throw new RouteNoCarRegisteredException(activity);
        default:
          //Server failure
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    } catch (JSONException e) {
      GlobalFunctions.reportException(e);
    }

    return false;
  }

  /**
   * Retrieves last route the user entered on the system.
   *
   * @return Last user route details
   */
  public final JSONArray getLastRoute() {
    try {
      return getArray("getLast", "https://rideshare.example/r/route");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }
  //</editor-fold>

  //<editor-fold desc="Match system">
  /**
   * Returns a list of suggested matches based on the routes the user saved.
   *
   * @return Potential matches
   */
  public final JSONObject suggestMatch() throws MatchNoRouteException {
    try {
      return getObject("suggest", "https://rideshare.example/r/match");
    } catch (CodedException e) {
      switch (e.getCode()) {
        // 4000 becomes MatchNoRouteException. Other codes are reported and give null.
        case 4000 : //user needs to fill route info
          throw new MatchNoRouteException(activity);
        default:
          //Unknown error
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return null;
  }

  /**
   * Returns a list of suggested matches for a planned route.
   *
   * @param plannedId Planned route identifier
   * @return Potential matches
   */
  public final JSONObject suggestPlannedMatch(int plannedId) throws MatchNoRouteException {
    try {
      return getObjectByKey("suggest", "https://rideshare.example/r/plan_match", "route_id", plannedId);
    } catch (CodedException e) {
      switch (e.getCode()) {
        case 4000 : //user needs to fill route info
          throw new MatchNoRouteException(activity);
        default:
          //Unknown error
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return null;
  }

  /**
   * Returns the match saved in the server.
   *
   * @return User match
   */
  public final JSONObject getMatch() {
    try {
      return getObject("get", "https://rideshare.example/r/match");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Tells the server that a matching screen of this user is still open (answer to its ping).
   *
   * @return Whether the server took it
   */
  public final boolean sendPing() {
    resetParams();
    putAction("ping");
    return hasResponse(params, "https://rideshare.example/r/match");
  }

  /**
   * Returns the planned match saved in the server.
   *
   * @return User match
   */
  private JSONObject getPlannedMatch() {
    try {
      return getObject("get", "https://rideshare.example/r/plan_match");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Gets the planned match, by match identifier when one is set.
   *
   * @param matchId Match identifier
   * @return Match or planned route
   */
  public final JSONObject getMatchOrPlanned(int matchId) {
    // When isSetInt rejects matchId, the planned match is fetched without a match_id.
    if(!GlobalFunctions.isSetInt(matchId)) {
      return getPlannedMatch();
    } else {
      try {
        return getObjectByKey("get", "https://rideshare.example/r/plan_match", "match_id", matchId);
      } catch (CodedException e) {
        GlobalFunctions.reportException(e);
      }
    }
    return null;
  }

  /**
   * Sends a match action with an optional PayPal metadata id.
   *
   * @param matchId Match identifier chosen
   * @return Server response
   */
  private JSONObject sendMatchAction(String matchUrl, int matchId, String payToken, String action) throws CodedException {
    resetParams();
    extraParams.put("match_id", Integer.toString(matchId));
    // The PayPal metadata id is sent only when it is non-empty.
    if (GlobalFunctions.isNotEmptyString(payToken))
      extraParams.put("paypal_metadata_id", payToken);
    putAction(action);
    // CodedException is not caught here, so it reaches the callers of requestMatch, acceptMatch
    // and the planned variants.
    return executeRequest(params, matchUrl);
  }

  public final JSONObject requestMatch(int matchId, String payToken) throws CodedException {
    return sendMatchAction("https://rideshare.example/r/match", matchId, payToken, "request");
  }

  public final JSONObject requestPlannedMatch(int matchId, String payToken) throws CodedException {
    return sendMatchAction("https://rideshare.example/r/plan_match", matchId, payToken, "request");
  }

  public final JSONObject acceptMatch(int matchId, String payToken) throws CodedException {
    return sendMatchAction("https://rideshare.example/r/match", matchId, payToken, "accept");
  }

  public final JSONObject acceptPlannedMatch(int matchId, String payToken) throws CodedException {
    return sendMatchAction("https://rideshare.example/r/plan_match", matchId, payToken, "accept");
  }

  /**
   * Sends a match decision (deny or cancel request) to the server.
   *
   * @param matchId Match identifier
   * @return Match data returned by the server
   */
  private JSONObject sendMatchDecision(String matchUrl, int matchId, String action)
          throws DuplicateRequestException {
    JSONObject response;
    try {
      response = getObjectByKey(action, matchUrl, "match_id", matchId);
    } catch (CodedException e) {
      // 4009 becomes DuplicateRequestException. Other codes are reported and give null.
      switch (e.getCode()) {
        case 4009 :
          throw new DuplicateRequestException();
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
          response = null;
      }
    }
    return response;
  }

  public final JSONObject denyMatch(int matchId) throws DuplicateRequestException {
    return sendMatchDecision("https://rideshare.example/r/match", matchId, "deny");
  }

  public final JSONObject denyPlannedMatch(int matchId) throws DuplicateRequestException {
    return sendMatchDecision("https://rideshare.example/r/plan_match", matchId, "deny");
  }

  public final JSONObject cancelMatchRequest(int matchId) throws DuplicateRequestException {
    return sendMatchDecision("https://rideshare.example/r/match", matchId, "cancelRequest");
  }

  public final JSONObject cancelPlannedMatchRequest(int matchId) throws DuplicateRequestException {
    return sendMatchDecision("https://rideshare.example/r/plan_match", matchId, "cancelRequest");
  }

  public final JSONObject cancelMatch(int matchId) throws MatchNoRouteException {
    try {
      return getObjectByKey("cancelMatch", "https://rideshare.example/r/match", "match_id", matchId);
    } catch (CodedException e) {
      switch (e.getCode()) {
        case 4000 :
          throw new MatchNoRouteException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return null;
  }

  public final JSONObject cancelPlannedMatch(int matchId) throws MatchNoRouteException {
    try {
      return getObjectByKey("cancelMatch", "https://rideshare.example/r/plan_match", "match_id", matchId);
    } catch (CodedException e) {
      switch (e.getCode()) {
        case 4000 :
          throw new MatchNoRouteException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return null;
  }

  /**
   * Marks a match as finished by the user.
   *
   * @param plannedMatchId Match identifier
   * @return whether the match was finished
   */
  public final boolean finishMatch(int plannedMatchId)
          throws DuplicateRequestException, MatchNoRouteException {
    boolean response = false;
    try {
      if (getObjectByKey(
              "finish",
              "https://rideshare.example/r/match",
              "match_id",
              plannedMatchId) != null)
               response = true;
    } catch (CodedException e) {
      // 4000 and 4009 become typed exceptions. Other codes are reported and give false.
      switch (e.getCode()) {
        case 4000 :
          throw new MatchNoRouteException(activity);
        case 4009 :
          throw new DuplicateRequestException();
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return response;
  }

  /**
   * Marks that an user has boarded the transport.
   *
   * @param plannedMatchId Match identifier
   * @return Whether the match board was saved
   */
  public final boolean pickupMatch(int plannedMatchId)
          throws MatchAlreadyBoardedException,
                  MatchBoardNoMatchException,
                  MatchBoardNotPassengerException,
                  DuplicateRequestException,
                  MatchNoRouteException {
    boolean status = false;
    try {
      if (getObjectByKey("pickup",
              "https://rideshare.example/r/match",
              "match_id",
              plannedMatchId) != null)
        status = true;
    } catch (CodedException e) {
      // 4000 and 4006 to 4009 each map to their own exception. Other codes are reported and give
      // false.
      switch (e.getCode()) {
        case 4000:
          throw new MatchNoRouteException(activity);
        case 4006:
          throw new MatchAlreadyBoardedException();
        case 4007:
          throw new MatchBoardNoMatchException(activity);
        case 4008:
          throw new MatchBoardNotPassengerException();
        case 4009:
          throw new DuplicateRequestException();
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return status;
  }

  /**
   * Gets the current status of the match between myRouteId and otherRouteId from the server.
   *
   * @param myRouteId User route
   * @param otherRouteId Other route
   * @return Current server status
   */
  public final MatchStatus getMatchStatus(int myRouteId, int otherRouteId) {
    resetParams();
    extraParams.put("my_route_id", Integer.toString(myRouteId));
    extraParams.put("other_route_id", Integer.toString(otherRouteId));
    putAction("getStatus");
    try {
      JSONObject responseObject = executeRequestSafe(params, "https://rideshare.example/r/match");
      // Null is returned when there is no response. A response without "status" throws
      // JSONException, which is reported and also returns null.
      if (responseObject != null)
        return MatchStatusButton.statusFromString(responseObject.getString("status"));
    } catch (JSONException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Gets the match summary, or null if it is empty.
   */
  public final JSONObject getMatchSummary() {
    try {
      JSONObject jsonResponse = getObject("getSummary", "https://rideshare.example/r/match");
      // An empty summary object is turned into null, so callers check only for null.
      if (jsonResponse == null || jsonResponse.length() == 0)
        return null;
      else
        return jsonResponse;
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }
  //</editor-fold>

  //<editor-fold desc="User Friends">
  /**
   * Gets the list of friends of an user.
   *
   * @param userId User ID to get friends
   * @return User's friends
   */
  public final JSONArray getFriends(int userId) {
    try {
      return getArrayForUser("getFriends", "https://rideshare.example/r/friend", userId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Gets the list of pending friend requests.
   *
   * @return Pending friend requests
   */
  public final JSONArray getPendingFriends() {
    try {
      return getArray("getPending", "https://rideshare.example/r/friend");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Searches users by the given text.
   *
   * @return Found users
   */
  public final JSONArray searchFriends(String search) {
    resetParams();
    extraParams.put("search", search);
    return requestArray("find", "https://rideshare.example/r/friend");
  }

  public final JSONObject getFacebookFriends(String FacebookToken) {
    resetParams();
    extraParams.put("facebook_token", FacebookToken);
    return requestObject("getFacebook", "https://rideshare.example/r/friend");
  }

  /**
   * Gets all the mutual facebook friends with another user.
   *
   * @return Mutual facebook friends
   */
  public final JSONArray getMutualFacebookFriends(String FacebookToken, int otherUserId) {
    resetParams();
    extraParams.put("facebook_token", FacebookToken);
    extraParams.put("other_user_id", Integer.toString(otherUserId));

    return requestArray("getAllMutualFacebook", "https://rideshare.example/r/friend");
  }

  /**
   * Adds a friend record to the server.
   *
   * @param friendId Friend to add
   */
  public final JSONObject addFriend(int friendId) {
    try {
      return getObjectForUser("addFriend", "https://rideshare.example/r/friend", friendId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Adds an ignored user record to the server.
   *
   * @param friendId Ignored friend to add
   */
  public final JSONObject ignoreUser(int friendId) {
    try {
      return getObjectForUser("addIgnored", "https://rideshare.example/r/friend", friendId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Deletes a friend record from the server.
   *
   * @param friendId Friend to delete
   */
  public final JSONObject deleteFriend(int friendId) {
    try {
      return getObjectForUser("delete", "https://rideshare.example/r/friend", friendId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }
  //</editor-fold>

  //<editor-fold desc="User Photos">
  /**
   * Gets the photos of an user.
   *
   * @param userId User ID to grab photos
   * @return  User's photos
   */
  public final JSONArray getPhotos(int userId) {
    try {
      return getArrayForUser("get", "https://rideshare.example/r/photo", userId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Deletes a photo in the server.
   *
   * @param photoId ID of the photo to delete
   */
  public final boolean deletePhoto(int photoId) throws PhotoNotYourPhotoException {
    boolean status = false;
    try {
      if (getObjectById("delete", "https://rideshare.example/r/photo", photoId) != null)
        status = true;
    } catch (CodedException e) {
      // 3003 becomes PhotoNotYourPhotoException. Other codes are reported and give false.
      switch (e.getCode()) {
        case 3003:
          throw new PhotoNotYourPhotoException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return status;
  }

  /**
   * Sets a photo as the user's profile photo in the server.
   *
   * @param photoId ID of the photo to set
   */
  public final boolean setProfilePhoto(int photoId) throws PhotoNotYourPhotoException {
    boolean status = false;
    try {
      if (getObjectById("setProfile", "https://rideshare.example/r/photo", photoId) != null)
        status = true;
    } catch (CodedException e) {
      switch (e.getCode()) {
        case 3003 :
          throw new PhotoNotYourPhotoException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return status;
  }

  /**
   * Sets a photo as the user's car photo in the server.
   *
   * @param photoId ID of the photo to set
   */
  public final boolean setCarPhoto(int photoId)
          throws PhotoNotYourPhotoException,
                  PhotoSetVehicleException  {
    boolean status = false;
    try {
      if (getObjectById("setCar", "https://rideshare.example/r/photo", photoId) != null)
        status = true;
    } catch (CodedException e) {
      switch (e.getCode()) {
        // 3002 and 3003 map to their own exceptions. Other codes are reported and give false.
        case 3002:
          throw new PhotoSetVehicleException(activity);
        case 3003:
          throw new PhotoNotYourPhotoException(activity);
        default:
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return status;
  }
  //</editor-fold>

  //<editor-fold desc="Feedback and comments">
  /**
   * Gets all the comments for an user.
   *
   * @param userId User's ID to request comments
   * @return  User's comments
   */
  public final JSONArray getComments(int userId) {
    try {
      return getArrayForUser("get", "https://rideshare.example/r/comment", userId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Posts a comment given a UserCommentDetails instance.
   *
   * @param userCommentDetails User comment details
   * @return Success
   */
  public final boolean postComment(UserCommentDetails userCommentDetails) {
    resetParams();
    extraParams.put("user_id", Integer.toString(userCommentDetails.getSenderUserId()));
    extraParams.put("rating", Double.toString(userCommentDetails.getRating()));
    extraParams.put("comment", userCommentDetails.getComment());
    extraParams.put("match_id", Integer.toString(userCommentDetails.getMatchId()));
    putAction("create");
    return hasResponse(params, "https://rideshare.example/r/comment");
  }
  //</editor-fold>

  //<editor-fold desc="Messages">
  /**
   * Gets the latest messages for all the user's conversations from the server.
   *
   * @return Latest conversation messages
   */
  public final JSONArray getMessages() {
    try {
      return getArray("getList", "https://rideshare.example/r/message");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  public final JSONObject getMessage(int user_id) throws JSONException {
    try {
      // As in getPlannedRoute: with no response the result is null, while an empty list throws
      // JSONException to the caller.
      return getArrayForUser("getList", "https://rideshare.example/r/message", user_id).getJSONObject(0);
    } catch (CodedException | NullPointerException e) {
      //No message available
    }
    return null;
  }

  /**
   * Gets the messages for a thread.
   *
   * @param friendId Friend's ID, i.e. other side ID
   * @return Conversation thread
   */
  public final JSONArray getConversation(int friendId) {
    try {
      return getArrayForUser("getMessages", "https://rideshare.example/r/message", friendId);
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Sends a message to a thread.
   *
   * @param friendId Friend's ID, i.e. other side ID
   * @param message Raw message
   * @return Server response
   */
  public final JSONObject sendMessage(int friendId, String message) {
    resetParams();
    extraParams.put("user_id", Integer.toString(friendId));
    extraParams.put("message", message);
    putAction("send");

    return executeRequestSafe(params, "https://rideshare.example/r/message");
  }

  /**
   * Deletes a message from a thread.
   *
   * @param messageId Message to delete
   * @param userId Other party to delete the message
   * @return Whether it was deleted
   */
  public final boolean deleteMessage(int messageId, int userId) {
    resetParams();
    extraParams.put("ID", Integer.toString(messageId));
    extraParams.put("user_id", Integer.toString(userId));
    putAction("delete");
    return hasResponse(params, "https://rideshare.example/r/message");
  }

  /**
   * Marks all pending conversation messages as read.
   *
   * @param userId User whose thread was read
   * @return Whether it was marked
   */
  public final boolean markMessageRead(int userId) {
    resetParams();
    extraParams.put("ID", Integer.toString(0));
    extraParams.put("user_id", Integer.toString(userId));
    putAction("markRead");
    return hasResponse(params, "https://rideshare.example/r/message");
  }
  //</editor-fold>

  public final boolean sendFeedback(String feedback) {
    resetParams();
    extraParams.put("feedback", feedback);
    putAction("send");
    return hasResponse(params, "https://rideshare.example/r/feedback");
  }

  //<editor-fold desc="Trust E-mail">
  /**
   * Verifies an user e-mail on a trusted domain.
   *
   * @param id user id
   * @param email Email to verify
   */
  public final boolean trustEmail(int id, String email)
          throws EmailAlreadyVerifiedException,
                  EmailNotTrustedDomainException,
                  EmailVerificationException {
    boolean status = false;
    resetParams();
    extraParams.put("ID", Integer.toString(id));
    extraParams.put("email", email);
    putAction("trustEmail");

    try {
      if (executeRequest(params, "https://rideshare.example/r/trust") != null)
        status = true;
    } catch (CodedException e) {
      // 7000 to 7002 each map to their own exception. Other codes are reported and give false.
      switch (e.getCode()) {
        case 7000 :
          throw new EmailNotTrustedDomainException(activity);
        case 7001 :
          throw new EmailAlreadyVerifiedException(activity);
        case 7002 :
          throw new EmailVerificationException(activity);
        default:
          //Server failure
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }

    return status;
  }

  /**
   * Gets all the user's trusted Emails.
   */
  public final JSONArray getTrustedEmails() {
    try {
      return getArray("getAll", "https://rideshare.example/r/trust");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }
  //</editor-fold>

  //<editor-fold desc="Paypal">
  /**
   * Gets the payment info of the user.
   */
  public final JSONObject getPaymentInfo() {
    try {
      return getObject("info", "https://rideshare.example/r/payment");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }

  /**
   * Request a preApprovalKey by given Paypal E-mail.
   *
   * @param paypalEmail Email to get preApprovalKey
   */
  public final JSONObject getPreApprovalKey(String paypalEmail) {
    resetParams();
    extraParams.put("paypal_email", paypalEmail);
    return requestObject("getPreApprovalKey", "https://rideshare.example/r/payment");
  }

  /**
   * Add account of user in database.
   *
   * @param type The type of account
   * @param authorizationCode authorizationCode returned from Paypal or preapprovalKey
   * @return Server response
   */
  public final JSONObject addPaymentAccount(PaymentType type, String authorizationCode) {
    resetParams();
    extraParams.put("type", PaymentAccountDetails.toMethodString(type));
    extraParams.put("authorization_code", authorizationCode);
    return requestObject("addAccount", "https://rideshare.example/r/payment");
  }

  /**
   * Remove payment account of user in database.
   *
   * @param type The type of account
   * @return Server response
   */
  public final JSONObject removePaymentAccount(PaymentType type) {
    resetParams();
    extraParams.put("type", PaymentAccountDetails.toMethodString(type));
    return requestObject("removeAccount", "https://rideshare.example/r/payment");
  }

  public final JSONObject addPayoutBankAccount(PayoutBankDetails payoutBankDetails) {
    resetParams();
    extraParams.put("first_name", payoutBankDetails.getFirstName());
    extraParams.put("last_name", payoutBankDetails.getLastName());
    extraParams.put("country", payoutBankDetails.getCountry());
    extraParams.put("bank_name", payoutBankDetails.getBankName());
    extraParams.put("iban", payoutBankDetails.getIban());
    putAction("addPayoutBankAccount");
    return executeRequestSafe(params, "https://rideshare.example/r/payment");
  }

  public final JSONObject removePayoutBankAccount() {
    try {
      return getObject("removePayoutBankAccount", "https://rideshare.example/r/payment");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }
  //</editor-fold>

  //<editor-fold desc="SMS Verification">
  /**
   * Sends sms verification to the user.
   *
   * @param mobile User's mobile phone
   */
  public final JSONObject sendSmsCode(String mobile)
          throws WrongMobileFormatException, PhoneAlreadyRegisteredException {
    resetParams();
    extraParams.put("mobile", mobile);
    putAction("sendSMSCode");

    try {
      return sendNoTokenRequest(params);
    } catch (CodedException e) {
      // This goes through the no-token path. 1005 and 1012 map to their own exceptions, and other
      // codes are reported and give null.
      switch (e.getCode()) {
        case 1005 :
          throw new PhoneAlreadyRegisteredException(activity);
        case 1012 :
          throw new WrongMobileFormatException(activity);
        default:
          //Server failure
          GlobalFunctions.reportException(new ServerUnknownException());
      }
    }
    return null;
  }
  //</editor-fold>

  public final JSONArray getMatchHistory() {
    try {
      return getArray("getHistory", "https://rideshare.example/r/match");
    } catch (CodedException e) {
      GlobalFunctions.reportException(e);
    }
    return null;
  }
}
