/*
 * Holds one carpooling route: endpoints, addresses, distances, duration, cost, local cost, toll
 * choice, payment method and a cost helper. It can be built from a server JSON object, from
 * explicit values, or from a Parcel; the JSON path reads the address, duration and distance from a
 * nested JSON string under google. writeToParcel and the Parcel constructor must use the same
 * field order, and RouteDetailsPlanned appends its own fields after these, so a change here shifts
 * what the subclass reads. applyTypeSetting turns the route's MatchType into the global user mode.
 */
package com.QuavoVio.HopIn.MapRouting;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Settings.UserMode;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.SelectRouteHelpers.RouteCostHelper;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetails implements Parcelable {

    /**
     * -1 marks a route without an ID, which is what hasRouteId tests; a JSON route with neither ID
     * nor route_id gets 0 instead, since optInt defaults to 0.
     */
    private int                 routeId         = -1;
    /**
     * The JSON constructor never sets kind, so routes parsed by it keep RealTime unless a subclass
     * changes it; type stays matchRequest unless the JSON says offer.
     */
    protected MatchType         type            = MatchType.matchRequest;
    protected RouteKind         kind            = RouteKind.RealTime;
    private LatLng              start;
    private LatLng              end;
    /**
     * These keep -1 only for routes not built from JSON; there optDouble returns NaN when the key
     * is missing.
     */
    private double              totalDistance   = -1;     // The distance of the complete route
    private double              currentDistance = -1;
    protected String            startAddress;
    protected String            endAddress;
    private double              cost            = -1;

    protected double            localCost      = -1;       // The cost converted in the current local currency
    private RouteCostHelper     costHelper      = new RouteCostHelper();
    private boolean             avoidTolls      = false;
    /**
     * Duration and distance stay -1 unless the JSON carries a google value.
     */
    private int                 duration        = -1; // seconds
    private int                 distance        = -1; // meters
    private int                 paymentType     = PaymentMethod.CASH;

    //================================================================================
    //  Constructors
    //================================================================================

    public RouteDetails() {
        super();
    }

    /**
     * Json parsing
     * @param jObject The route JSON object
     * @throws org.json.JSONException
     */
    public RouteDetails(JSONObject jObject) throws JSONException {
        super();

        // A null object is reported as a JSONException, so callers handle it like malformed JSON.
        if (jObject == null) {
            throw new JSONException("JSONObject for Route info is null");
        }

        // ID is preferred and route_id is the fallback when ID is missing or not positive: {"ID":
        // 5, "route_id": 12} gives 5, {"ID": 0, "route_id": 12} gives 12.
        routeId = jObject.optInt("ID");
        if (routeId <= 0) {
            routeId = jObject.optInt("route_id");
        }

        // Any other type string, including the empty string optString returns for a missing key,
        // keeps the default matchRequest.
        String strType = jObject.optString("type");
        if (strType.equals("offer")) {
            type = MatchType.matchOffer;
        } else if (strType.equals("request")) {
            type = MatchType.matchRequest;
        }

        // Both coordinates must be present and non-null, otherwise start (and end below) stays
        // null.
        if (!jObject.isNull("start_lat") && !jObject.isNull("start_lng")) {
            start = new LatLng(jObject.getDouble("start_lat"), jObject.getDouble("start_lng"));
        }
        if (!jObject.isNull("end_lat") && !jObject.isNull("end_lng")) {
            end = new LatLng(jObject.getDouble("end_lat"), jObject.getDouble("end_lng"));
        }

        totalDistance   = jObject.optDouble("total_distance");
        currentDistance = jObject.optDouble("cur_distance");

        // The google value is read as a string and parsed a second time, so it arrives as JSON
        // text; inside it, a missing address, duration or distance key throws JSONException and
        // aborts the whole route.
        if (!jObject.isNull("google") && GlobalFunctions.isNotEmptyString(jObject.getString("google"))) {
            JSONObject googleObject = new JSONObject(jObject.getString("google"));

            // We get the start and end addresses
            startAddress = googleObject.getString("start_address");
            endAddress = googleObject.getString("end_address");
            duration = googleObject.getJSONObject("duration").getInt("value");
            distance = googleObject.getJSONObject("distance").getInt("value");
        }

        cost = jObject.optDouble("cost");
        localCost = jObject.optDouble("cost_local");
        // Any cost_local that fails isValidDouble is replaced by cost, so a route without a usable
        // local cost shows its base cost: cost 7.5 with no accepted cost_local gives localCost
        // 7.5.
        if (!GlobalFunctions.isValidDouble(localCost)) {
            localCost = cost;
        }

        costHelper = new RouteCostHelper(jObject);

        avoidTolls = jObject.optBoolean("avoid_tolls", false);
        // A cash value of 1 means CASH and any other integer means CARD; an absent or null key
        // keeps the CASH default, and a non-numeric value throws.
        if(!jObject.isNull("cash")) {
            if (jObject.getInt("cash") == 1) {
                paymentType = PaymentMethod.CASH;
            } else {
                paymentType = PaymentMethod.CARD;
            }
        }
    }

    /**
     * Creates a route holding only the basic parameters; the rest keep their defaults.
     * @param type
     * @param start
     * @param end
     * @param startAddress
     * @param endAddress
     * @param price
     * @param paymentMethod
     */
    public RouteDetails(MatchType type, LatLng start, LatLng end, String startAddress, String endAddress, double price, int paymentMethod) {
        // kind, localCost, duration, distance and costHelper keep their field defaults, so
        // localCost is -1 here even though price is set.
        this.routeId         = -1;
        this.type            = type;
        this.start           = start;
        this.end             = end;
        this.totalDistance   = -1;
        this.currentDistance = -1;
        this.startAddress    = startAddress;
        this.endAddress      = endAddress;
        this.cost            = price;
        this.avoidTolls      = false;
        this.paymentType     = paymentMethod;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; enums travel as ordinals, so
     * reordering constants in RouteKind or MatchType changes what a parcel decodes to.
     */
    public RouteDetails(Parcel in) {

        routeId             = in.readInt();
        kind                = RouteKind.values()[in.readInt()];
        type                = MatchType.values()[in.readInt()];
        start               = in.readParcelable(LatLng.class.getClassLoader());
        end                 = in.readParcelable(LatLng.class.getClassLoader());
        totalDistance       = in.readDouble();
        currentDistance     = in.readDouble();
        startAddress        = in.readString();
        endAddress          = in.readString();
        cost                = in.readDouble();
        localCost           = in.readDouble();
        avoidTolls          = in.readByte() == 1;
        duration            = in.readInt();
        distance            = in.readInt();
        paymentType         = PaymentMethod.values()[in.readInt()];
        costHelper          = in.readParcelable(RouteCostHelper.class.getClassLoader());
    }

    //================================================================================
    //  Type Handling
    //================================================================================

    public final void applyTypeSetting() {
        // Changes a global setting: offers put the user in the primary mode and every other type
        // in the secondary mode.
        if (type == MatchType.matchOffer) {
            UserSettings.setUserMode(UserMode.MODE_PRIMARY);
        } else {
            UserSettings.setUserMode(UserMode.MODE_SECONDARY);
        }
    }

    //================================================================================
    //  Properties
    //================================================================================

    public final boolean hasRouteId() {
        return (routeId != -1);
    }

    public final int getRouteId() {
        return routeId;
    }

    public final boolean isMatchRequest() {
        return (type == MatchType.matchRequest);
    }

    public final boolean isMatchOffer() {
        return (type == MatchType.matchOffer);
    }

    public final RouteKind getKind() { return  kind; }

    public final MatchType getType() {
        return type;
    }

    public final LatLng getStart() {
        return start;
    }

    public final LatLng getEnd() {
        return end;
    }

    public final double getTotalDistance() {
        return totalDistance;
    }

    public final String getStartAddress() {
        return startAddress;
    }

    public final String getEndAddress() {
        return endAddress;
    }

    public final double getCost() {
        return cost;
    }

    public final double getLocalCost() {
        return localCost;
    }

    public final RouteCostHelper getCostHelper() {
        return costHelper;
    }

    public final boolean isAvoidTolls() {
        return avoidTolls;
    }

    public final int getDuration() {
        return duration;
    }

    public final double getDistance() {
        return distance;
    }

    public final int getPaymentType() {
        return paymentType;
    }
    //================================================================================
    //  Methods
    //================================================================================

    /**
     * Retrieves the start address, as a property of the Google Object
     * @param googleObject The Google object
     * @return The start address value
     * @throws org.json.JSONException
     */
    public static String parseStartAddress(JSONObject googleObject) throws JSONException {
        // Reads the same key the JSON constructor uses for the start address; a missing key throws
        // JSONException.
        return googleObject.getString("start_address");
    }

    /**
     * Retrieves the end address, as a property of the Google Object
     * @param googleObject The Google object
     * @return The end address value
     * @throws org.json.JSONException
     */
    public static String parseEndAddress(JSONObject googleObject) throws JSONException {
        return googleObject.getString("end_address");
    }

    //================================================================================
    //  Parcelable helpers
    //================================================================================

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Any field added or moved here must be mirrored in the Parcel constructor, and the
        // subclass writes its fields after the last one.
        dest.writeInt(routeId);
        dest.writeInt(kind.ordinal());
        dest.writeInt(type.ordinal());
        dest.writeParcelable(start, 0);
        dest.writeParcelable(end, 0);
        dest.writeDouble(totalDistance);
        dest.writeDouble(currentDistance);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
        dest.writeDouble(cost);
        dest.writeDouble(localCost);
        dest.writeByte((byte) (avoidTolls ? 1 : 0));
        dest.writeInt(duration);
        dest.writeInt(distance);
        dest.writeInt(paymentType - 1);
        dest.writeParcelable(costHelper, 0);
    }

    /**
     * Android looks up this public static field to rebuild parcels; RouteDetailsPlanned declares
     * its own so its parcels are rebuilt as the subclass.
     */
    public static final Parcelable.Creator<RouteDetails> CREATOR = new RouteDetailsCreator();
}
