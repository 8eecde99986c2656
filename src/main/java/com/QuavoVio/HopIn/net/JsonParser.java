/*
 * Static helpers that convert between raw JSON text and app values. readStream turns the HTTP body
 * that HttpCom receives into a string. throwForErrorCode maps numeric server codes to exceptions,
 * toJsonString builds a request body from a map, and parseUserProfile builds UserDetails and
 * caches the signed-in user's profile. The remaining methods read directions and geocoding
 * responses: parseRoutes walks routes, legs and steps into RoutePath objects through parseRoute,
 * and parseAddress also records a country code in GeoUtils.countryCode. Most parsers swallow
 * JSONException and return null or -1 instead of throwing.
 */
package com.QuavoVio.HopIn.net;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RoutePath;
import com.QuavoVio.HopIn.MapRouting.RouteStep;
import com.QuavoVio.HopIn.MapRouting.WaypointData;
import com.QuavoVio.HopIn.Profile.SRUserProfile;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.QuavoVio.HopIn.Profile.UserProfileLoader;
import com.QuavoVio.HopIn.exceptions.auth.HopInAuthException;
import com.QuavoVio.HopIn.exceptions.api.AlreadyRegisteredException;
import com.QuavoVio.HopIn.exceptions.CodedException;
import com.QuavoVio.HopIn.exceptions.api.DuplicateRequestException;
import com.QuavoVio.HopIn.exceptions.api.EmailAlreadyVerifiedException;
import com.QuavoVio.HopIn.exceptions.api.EmailNotTrustedDomainException;
import com.QuavoVio.HopIn.exceptions.api.EmailValidationException;
import com.QuavoVio.HopIn.exceptions.api.EmailVerificationException;
import com.QuavoVio.HopIn.exceptions.api.FacebookAuthException;
import com.QuavoVio.HopIn.exceptions.api.FacebookNotRegisteredException;
import com.QuavoVio.HopIn.exceptions.api.FacebookRegisteredNormallyException;
import com.QuavoVio.HopIn.exceptions.api.MatchAlreadyBoardedException;
import com.QuavoVio.HopIn.exceptions.api.MatchAlreadyMatchedException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoCreditsException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoOtherRouteException;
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
import com.QuavoVio.HopIn.exceptions2.ActionNotSupportedException;
import com.QuavoVio.HopIn.exceptions2.DataValidationException;
import com.QuavoVio.HopIn.exceptions2.DuplicateLogInException;
import com.QuavoVio.HopIn.exceptions2.GCMNotRegisteredException;
import com.QuavoVio.HopIn.exceptions2.MissingRequiredFieldException;
import com.QuavoVio.HopIn.exceptions2.NoPermissionException;
import com.QuavoVio.HopIn.exceptions2.NotLoggedInException;
import com.QuavoVio.HopIn.exceptions2.ResourceNotFoundException;
import com.QuavoVio.HopIn.exceptions2.UncaughtException;
import com.QuavoVio.HopIn.exceptions2.UserNotFoundException;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    /**
     * Lines are joined with no separator, so newlines in the body are dropped, and bytes are
     * decoded with the platform default charset. On an IOException the text read so far is
     * returned and the stream is still closed.
     */
    public static String readStream(InputStream in) {
        StringBuilder result = new StringBuilder();

        BufferedReader br = new BufferedReader(new InputStreamReader(in));

        try {
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }

            in.close();
        } catch (IOException ioe2) {
            try {
                in.close();
            } catch (IOException ioe3) {
            }
        }

        return result.toString();
    }

    /**
     * Every listed code throws, so the method never returns true; any other code, including
     * negatives, returns false. For example, 4001 throws MatchNoCreditsException while 200 returns
     * false. Codes 3 and 12, 4 and 8, and 9 and 10 share an exception type but differ in whether
     * the activity is passed to its constructor.
     */
    public static boolean throwForErrorCode(int code, FragmentActivity activity)
            throws NotLoggedInException, NoPermissionException, GCMNotRegisteredException, DuplicateLogInException,
            ActionNotSupportedException, MissingRequiredFieldException, DataValidationException,
            FacebookNotRegisteredException, ResourceNotFoundException, AlreadyRegisteredException,
            UsernameValidationException, EmailValidationException, PhoneAlreadyRegisteredException,
            EmailAlreadyVerifiedException, EmailVerificationException, UncaughtException, CodedException,
            ResetPasswordWrongEmailException, FacebookAuthException,
            MatchNoRouteException, MatchNoCreditsException, MatchNoOtherRouteException, DuplicateRequestException,
            VehicleYearException, VehicleFuelException, VehicleCcException,
            PhotoUploadException, PhotoSaveException, PhotoSetVehicleException,
            WrongMobileFormatException, WrongOldPasswordException, RouteNoCarRegisteredException,
            UserNotFoundException, MatchAlreadyBoardedException, MatchAlreadyMatchedException,
            HopInAuthException, PhotoNotYourPhotoException, FacebookRegisteredNormallyException {

        switch (code) {
            case 0:
                throw new UncaughtException(activity);
            case 1:
                throw new NotLoggedInException();
            case 2:
                throw new NoPermissionException();
            case 3:
                throw new ActionNotSupportedException();
            case 4:
                throw new MissingRequiredFieldException();
            case 5:
                throw new DataValidationException();
            case 6:
                throw new ResourceNotFoundException();
            case 7:
                throw new UserNotFoundException();
            case 8:
                throw new MissingRequiredFieldException(activity);
            case 9:
                throw new DuplicateLogInException(activity);
            case 10:
                throw new DuplicateLogInException();
            case 11:
                throw new GCMNotRegisteredException();
            case 12:
                throw new ActionNotSupportedException(activity);
            case 1000:
                throw new EmailValidationException(activity);
            case 1003:
                throw new UsernameValidationException(activity);
            case 1005:
                throw new PhoneAlreadyRegisteredException(activity);
            case 1006:
                throw new WrongOldPasswordException(activity);
            case 1007:
                throw new ResetPasswordWrongEmailException(activity);
            case 1008:
                throw new HopInAuthException(activity);
            case 1009:
                throw new AlreadyRegisteredException(activity);
            case 1010:
                throw new FacebookNotRegisteredException();
            case 1011:
                throw new FacebookAuthException(activity);
            case 1012:
                throw new WrongMobileFormatException(activity);
            case 1013:
                throw new FacebookRegisteredNormallyException();
            case 2000:
                throw new VehicleYearException(activity);
            case 2001:
                throw new VehicleFuelException(activity);
            case 2002:
                throw new VehicleCcException(activity);
            case 3000:
                throw new PhotoUploadException(activity);
            case 3001:
                throw new PhotoSaveException(activity);
            case 3002:
                throw new PhotoSetVehicleException(activity);
            case 3003:
                throw new PhotoNotYourPhotoException(activity);
            case 4000:
                throw new MatchNoRouteException(activity);
            case 4001:
                throw new MatchNoCreditsException(activity);
            case 4002:
                throw new MatchNoOtherRouteException(activity);
            case 4003:
                throw new MatchAlreadyMatchedException(activity);
            case 4006:
                throw new MatchAlreadyBoardedException();
            case 4009:
                throw new DuplicateRequestException();
            case 5000:
                throw new RouteNoCarRegisteredException(activity);
            case 7000:
                throw new EmailNotTrustedDomainException(activity);
            case 7001:
                throw new EmailAlreadyVerifiedException(activity);
            case 7002:
                throw new EmailVerificationException(activity);
            default: //It's not an error
                return false;
        }
    }

    /**
     * Returns only the first leg of the first route, without via_waypoint and steps, as a JSON
     * string. Distance, duration and addresses remain, so the result can be passed to
     * parseDistance. Missing routes or legs, or invalid JSON, give null.
     */
    public static String stripRouteJson(String json) {
        String parsed = null;
        try {
            JSONObject jo = new JSONObject(json);
            jo.remove("geocoded_waypoints");
            jo.remove("status");
            // getJSONObject(0) throws on an empty routes array, so that case ends in the catch
            // with null.
            jo.getJSONArray("routes").getJSONObject(0).remove("waypoint_order");
            jo.getJSONArray("routes").getJSONObject(0).remove("summary");
            jo.getJSONArray("routes").getJSONObject(0).remove("bounds");
            jo.getJSONArray("routes").getJSONObject(0).remove("warnings");
            jo.getJSONArray("routes").getJSONObject(0).remove("overview_polyline");
            jo.getJSONArray("routes").getJSONObject(0).remove("copyrights");
            JSONObject leg = jo.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
            leg.remove("via_waypoint");
            leg.remove("steps");
            parsed = leg.toString();
        } catch (JSONException e) {
        }

        return parsed;
    }

    /**
     * Expects an object with distance.value in metres, such as a leg from stripRouteJson, and
     * converts it to kilometres: 12500 gives 12.5. -1 signals unparsable input or a missing field.
     */
    public static double parseDistance(String json) {
        double result = -1;
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject leg = jo.getJSONObject("distance");
            result = (leg.getDouble("value") / 1000);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Each entry becomes a string property. A null value leaves its key out, because
     * JSONObject.put removes the name when given null.
     */
    public static String toJsonString(HashMap<String, String> postData) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : postData.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException jsexp) {
            GlobalFunctions.reportException(jsexp);
            return null;
        }
        return json.toString();
    }

    /**
     * UserDetails is built first, so if construction throws, the cached profile is not touched.
     * Only the signed-in user's profile updates userProfileJson and the loader.
     */
    public static UserDetails parseUserProfile(FragmentActivity activity, JSONObject result, int id) throws JSONException {
        UserDetails userDetails = new UserDetails(result, activity);

        if (SRUserProfile.isMyProfile(id)) {
            SRBaseActivity.userProfileJson = result.toString();
            UserProfileLoader.setUser(userDetails);
        }
        return userDetails;
    }

    private static RoutePath parseRoute(JSONObject jRoute)
            throws JSONException
    {
        if (jRoute == null)
        {
            return null;
        }

        JSONArray jLegs = jRoute.getJSONArray("legs");

        RoutePath mainPath = new RoutePath(jLegs.length());

        String summary = jRoute.getString("summary");
        String copyright = jRoute.getString("copyrights");
        // isNull is also true for an empty warnings array, so only a first warning that exists and
        // is not JSON null is read.
        if (!jRoute.getJSONArray("warnings").isNull(0)) {
            String warning = jRoute.getJSONArray("warnings").getString(0);
        }

        for (int i = 0; i < jLegs.length(); i++) {
            JSONObject jLeg = jLegs.getJSONObject(i);
            // A null leg adds a null segment in its place so later legs keep their positions.
            if (jLeg == null)
            {
                mainPath.addSegment(null);
                continue;
            }
            // One waypoint builder is reused for every step of the leg
            WaypointData wp = new WaypointData();

            RouteStep routeSegment = new RouteStep();
            String routeLabel;
            String startLocation;
            int duration;
            int distance;
            // totalDistance restarts at 0 for each leg, so step weights accumulate within one leg
            // only.
            int totalDistance = 0;

            startLocation = jLeg.getString("start_address");
            String endLocation = jLeg.getString("end_address");


            routeLabel = startLocation + " to " + endLocation;

            // Leg totals come from the response rather than from summing the steps; getInt
            // truncates any fraction.
            distance = jLeg.getJSONObject("distance").getInt("value");
            duration = jLeg.getJSONObject("duration").getInt("value");
            routeSegment.setDistance(distance);
            routeSegment.setDuration(duration);

            JSONArray steps = jLeg.getJSONArray("steps");
            int ss = steps.length();
            for (int j = 0; j < ss; j++) {
                JSONObject jStep = steps.getJSONObject(j);
                JSONObject jStartLoc = jStep.getJSONObject("start_location");
                // Each waypoint sits at the start of its step, not the end.
                wp.setLocation(new LatLng(jStartLoc.getDouble("lat"), jStartLoc.getDouble("lng")));

                distance = jStep.getJSONObject("distance").getInt("value");
                totalDistance += distance;
                // The index is this step's own distance in metres, while the weight uses the leg's
                // running total. Steps of 800 m and 1700 m get indexes 800 and 1700 and weights
                // 0.0 and 2.0.
                wp.setIndex(distance);
                // Whole kilometres travelled so far
                wp.setWeight((double) (totalDistance / 1000));

                String instruction = jStep.getString("html_instructions");
                // Removes HTML markup from the instruction so the waypoint label is plain text.
                String html = "<(.*?)*>";
                instruction = instruction.replaceAll(html, "");
                wp.setLabel(instruction);


                JSONObject jPoly = jStep.getJSONObject("polyline");
                // The step's encoded points string is expanded into coordinates and appended to
                // the leg's point list.
                routeSegment.addPoints(RouteStep.decodePolyline(jPoly.getString("points")));
                // wp is overwritten on the next step, so each segment receives wp.copy() rather
                // than the shared builder.
                routeSegment.addSegment(wp.copy());
            }

            mainPath.addSegment(routeSegment);

        }

        return mainPath;

    }

    /**
     * Returns null for empty input or any status other than OK. Otherwise it returns one entry per
     * route, in response order. If a JSONException stops the loop, the array already allocated is
     * returned with null in every slot from the failing route on.
     */
    public static RoutePath[] parseRoutes(String json)
    {
        RoutePath[] routes = null;
        if (GlobalFunctions.isNotEmptyString(json))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws if status is absent, which lands in the catch while routes is
                // still null.
                String status = jsonObject.getString("status");
                if (!(GlobalFunctions.isNotEmptyString(status) && status.equals("OK")))
                {
                    return routes;
                }

                JSONArray jRoutes = jsonObject.getJSONArray("routes");
                int totalRoutes = jRoutes.length();
                routes = new RoutePath[totalRoutes];

                for (int r = 0; r < totalRoutes; r++)
                {
                    JSONObject jRoute = jRoutes.getJSONObject(r);
                    routes[r] = parseRoute(jRoute);
                }
            }
            catch (JSONException e) {
            }
        }

        return routes;

    }

    /**
     * Writes the short_name of the component typed country into the static GeoUtils.countryCode.
     * The break leaves only the types loop, so if several components are typed country the last
     * one wins, and with none the earlier value stays. A JSONException is reported, and any value
     * already written is kept.
     */
    private static void extractCountry(JSONObject addressResult)
    {

        if (addressResult != null)
        {
            try
            {
                JSONArray addressComponents = addressResult.getJSONArray("address_components");
                for (int i = 0; i < addressComponents.length(); i++)
                {
                    JSONArray types = addressComponents.getJSONObject(i).getJSONArray("types");

                    for (int k = 0; k < types.length(); k++)
                    {
                        String type = types.getString(k);
                        if (type.equals("country"))
                        {
                            GeoUtils.countryCode = addressComponents.getJSONObject(i).getString("short_name");
                            break;
                        }
                    }

                }
            }
            catch (JSONException e)
            {
                GlobalFunctions.reportException(e);
            }
        }
    }

    /**
     * Returns the first result's formatted_address, or null for empty input, an empty results
     * array or a missing field. The country code is updated as a side effect. Errors inside
     * extractCountry are handled there and do not change the returned address.
     */
    public static String parseAddress(String json)
    {
        String routes = null;
        if (GlobalFunctions.isNotEmptyString(json))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(json);

                JSONArray jResults = jsonObject.getJSONArray("results");
                JSONObject address = jResults.getJSONObject(0);
                String busLoc = address.getString("formatted_address");

                extractCountry(address);

                routes = busLoc;
            }
            catch (JSONException e)
            {
            }
        }
        return routes;

    }

    /**
     * Reads results[0].geometry.location into a LatLng; returns null for empty input or when any
     * of these levels is missing.
     */
    public static LatLng parseLatLng(String json) {
        if (GlobalFunctions.isNotEmptyString(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                JSONArray jResults = jsonObject.getJSONArray("results");
                JSONObject jAddress = jResults.getJSONObject(0);
                JSONObject jGeometry = jAddress.getJSONObject("geometry");
                JSONObject jLocation = jGeometry.getJSONObject("location");

                LatLng result = new LatLng(jLocation.getDouble("lat"), jLocation.getDouble("lng"));

                return result;
            } catch (JSONException e) {

            }
        }

        return null;

    }

}
