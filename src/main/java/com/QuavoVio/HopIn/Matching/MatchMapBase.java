package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.graphics.Color;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Contains the map handling logic, such as drawing routes and points
 */
public abstract class MatchMapBase{

    // Flags read from the user details
    protected boolean hasRequestFlag = false, hasSecondaryFlag = false;

    // Receiver for status changes
    protected BroadcastReceiver receiver = null;

    // Keeps an instance of the map and a view to apply transitions
    private GoogleMap map;
    /**
     * Used only to wait for layout when the camera cannot be moved yet.
     */
    View mapView;

    // Current state
    protected MatchState matchState;

    // A base class for map listeners
    protected ValuesChangedListener matchListener;

    /**
     * LatLng copies are kept next to the coordinate arrays, and setters update both. A null array
     * clears only the array; the matching LatLng keeps its previous value.
     */
    private LatLng startLatLng;
    private LatLng destLatLng;
    private LatLng pickupLatLng;
    private LatLng dropoffLatLng;

    // Destination, pickup and dropoff coords
    private double[] startCoords, destCoords, pickupCoords, dropoffCoords;

    // Markers for start and destination
    protected Marker pickupMarker, destMarker;

    // Generic map markers
    protected double[] markerCoords = null, endCoords = null;

    // Hosting activity
    FragmentActivity activity;

    /**
     * initMap runs inside this constructor, before any subclass field initializers have run. The
     * map may be null, and the map type is set only when it is present.
     */
    public MatchMapBase(GoogleMap map, View mapView, MatchState matchState, FragmentActivity activity){
        this.map = map;
        this.mapView = mapView;
        this.matchState = matchState;
        this.activity = activity;

        initMap();
        if(hasMap()) this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Creates a new receiver if not already done
     */
    public final void ensureReceiver(){
        // Acts only on the first call, because receiver is non-null afterwards. The activity must
        // implement ValuesChangedListener, or a ClassCastException is thrown. The route is fetched
        // with startCoords and destCoords as they are at this moment, so set them first.
        if(receiver == null){
            try{
                matchListener = (ValuesChangedListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnMatchResponseListener");
            }

            // Fetch the initial route
            new RouteFetcher(startCoords, destCoords, Color.parseColor("magenta"), activity);

            // Creates a new receiver
            receiver = new MatchStatusReceiver(this);
        }
    }

    /**
     * Stores the flags of the given user
     */
    public void applyUserDetails(UserBasicDetails user){
        // A null user leaves both flags as they were.
        if(user != null) {
            hasRequestFlag = user.isFriend();
            hasSecondaryFlag = user.isTrusted();
        }
    }

    /**
     * Checks if the map is set
     *
     * @return True if map not null, false otherwise
     */
    final boolean hasMap(){
        return map != null;
    }

    /**
     * Erases all existing markers and routes on the map
     *
     * @return True if map was cleared, false otherwise
     */
    protected final boolean clearMap(){
        // Returns false without a map so callers can stop before drawing.
        if(!hasMap()) return false;
        map.clear();
        return true;
    }

    /**
     * Clears the map and draws a polyline(route) in it,
     * zooming the map to fit the route.
     *
     * @param route The route information and options to be drawn in the map
     */
    public final void showRoute(RouteFetcher route){
        // will we do anything at all?
        if (route == null) return;

        // clear existing markers
        if(!clearMap()) return;

        // call the subclass implementation
        onPointSetRoute();

        // Add polylines to the map.
        // Polylines are useful to show a route or some other connection between points.
        drawRoute(route);
    }

    /**
     * Receives a single marker position as a coordinate array.
     */
    protected void onPointSet(final double[] markerCoords) {}

    protected void onRoutePointSet(final double[] routeCoords) {}

    /**
     * isDriver picks the driver icon set. isFixed wins over isTemporary, and neither gives the
     * dynamic icon. mIcon picks the request variant, and isPivot picks the start icon over the end
     * one. Returns null for null coords, no map, or a failed conversion.
     */
    public final Marker addMarker(final double[] coords, final String title, final boolean isPivot, final boolean isDriver,
                            final boolean isFixed, final boolean isTemporary, final boolean mIcon){
        if(coords == null) return null;
        if(!hasMap()) return null;

        BitmapDescriptor markerIcon;

        if(isDriver){   // draw a driver marker (start or end)
            if(isFixed){  // fixed marker
                if(mIcon)
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.drvf_req_str) : BitmapDescriptorFactory.fromResource(R.drawable.drvf_req_end);
                else
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.drvf_str) : BitmapDescriptorFactory.fromResource(R.drawable.drvf_end);
            } else if(isTemporary){ // temporary marker
                if(mIcon)
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.drvt_req_str) : BitmapDescriptorFactory.fromResource(R.drawable.drvt_req_end);
                else
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.drvt_str) : BitmapDescriptorFactory.fromResource(R.drawable.drvt_end);
            } else {    // dynamic marker
                if(mIcon)
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.drv_req_str) : BitmapDescriptorFactory.fromResource(R.drawable.drv_req_end);
                else
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.drv_str) : BitmapDescriptorFactory.fromResource(R.drawable.drv_end);
            }
        } else {    // draw a passenger marker
            if(isFixed){    // fixed marker
                if(mIcon)
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.pasf_req_str) : BitmapDescriptorFactory.fromResource(R.drawable.pasf_req_end);
                else
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.pasf_str) : BitmapDescriptorFactory.fromResource(R.drawable.pasf_end);
            } else if(isTemporary){ // temporary marker
                if(mIcon)
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.past_req_str) : BitmapDescriptorFactory.fromResource(R.drawable.past_req_end);
                else
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.past_str) : BitmapDescriptorFactory.fromResource(R.drawable.past_end);
            } else {    // dynamic marker
                if(mIcon)
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.pas_req_str) : BitmapDescriptorFactory.fromResource(R.drawable.pas_req_end);
                else
                    markerIcon = isPivot? BitmapDescriptorFactory.fromResource(R.drawable.pas_str) : BitmapDescriptorFactory.fromResource(R.drawable.pas_end);
            }
        }

        Marker mapMarker = null;

        if(coords != null){
            LatLng latLng = GeoUtils.toLatLng(coords);
            if(latLng != null) {
                mapMarker = map.addMarker(new MarkerOptions().position(latLng).icon(markerIcon));
                if(mapMarker != null)
                    mapMarker.setTitle(title);
            }
        }

        return mapMarker;
    }

    /**
     * Both markers use the passenger icons, the first as start and the second as end. A null
     * endCoords still draws the start marker; only a null markerCoords stops both.
     */
    public final void addRouteMarkers(final double[] markerCoords, final double[] endCoords, final String userName,
                                final boolean isFixed, final boolean isTemporary, final boolean mIcon){
        if(markerCoords == null) return;
        if(!hasMap()) return;

        addMarker(markerCoords, userName, true, false, isFixed, isTemporary, mIcon);
        addMarker(endCoords, userName, false, false, isFixed, isTemporary, mIcon);
    }

    protected void initMap() {}

    public void onResumeMap(){}

    /**
     * Called after the map is cleared, before a route is drawn
     */
    public void onPointSetRoute() {}

    public void onPauseMap() {}

    public void onStopMap() {}

    public void onDestroyMap() {}

    /**
     * Zooms the map to fit the given route
     *
     * @param route The route to extend the min and max
     */
    public final void setRouteBounds(RouteFetcher route){
        // A null route is ignored.
        if(route != null && hasMap()){
            zoomToBounds(route.getPolylines());
        }
    }

    /**
     * Bounds cover every point of every polyline plus each planned match's current location, with
     * 100 pixels of padding. If the map is not laid out yet, the zoom waits for the next layout
     * pass.
     */
    private void zoomToBounds(final PolylineOptions[] polylines){
        // Captures the segments of a polyline, to determine the range of the map
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(int line = 0; line < polylines.length; line++)
            for (LatLng point : polylines[line].getPoints()) builder.include(point);

        // Include all planned matches
        if(matchState.getPlannedMatches() != null)
            if(!matchState.getPlannedMatches().isEmpty())
                for (UserBasicDetails user : matchState.getPlannedMatches()) {
                    LatLng location = GeoUtils.toLatLng(user.getCurrentLocation());
                    if (location != null) builder.include(location);
                }

        final LatLngBounds bounds = builder.build();

        try{  // resets the map bounds so it always accommodates the current route
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (IllegalStateException ise) {
            // layout not yet initialized; zoom once the layout is done
            final View view = mapView;
            if (view.getViewTreeObserver().isAlive())
                view.getViewTreeObserver().addOnGlobalLayoutListener(new BoundsLayoutListener(this, bounds));
        }
    }

    /**
     * Unlike showRoute, this neither clears the map nor checks route for null.
     */
    public final void drawRoute(RouteFetcher route){
        if (hasMap()){
            PolylineOptions[] lines = route.getPolylines();

            for(PolylineOptions line : lines)
                map.addPolyline(line);

            // Zoom to fit the drawn route
            zoomToBounds(lines);
        }
    }

    // Getters and setters
    public final GoogleMap getMap(){
        return map;
    }

    public final double[] getStartCoords() { return startCoords; }

    /**
     * Expects latitude at index 0 and longitude at index 1, with at least two entries.
     */
    public final void setStartCoords(double[] startCoords)
    {
        this.startCoords = startCoords;

        if(startCoords != null)
        {
            startLatLng = new LatLng(startCoords[0], startCoords[1]);
        }
    }

    public final double[] getDestCoords() { return destCoords; }

    public final void setDestCoords(double[] destCoords) {
        this.destCoords = destCoords;

        if(destCoords != null)
        {
            destLatLng = new LatLng(destCoords[0], destCoords[1]);
        }
    }

    public final void setStartLatLng(LatLng startLatLng)
    {
        this.startLatLng = startLatLng;
        this.startCoords = GeoUtils.toDoubleArray(this.startLatLng);
    }

    public final LatLng getDestLatLng()
    {
        return destLatLng;
    }

    public final void setDestLatLng(LatLng destLatLng)
    {
        this.destLatLng = destLatLng;
        this.destCoords = GeoUtils.toDoubleArray(this.destLatLng);
    }

    public final double[] getPickupCoords() { return pickupCoords; }

    public final void setPickupCoords(double[] pickupCoords)
    {
        this.pickupCoords = pickupCoords;

        if(pickupCoords != null)
        {
            this.pickupLatLng = new LatLng(pickupCoords[0], pickupCoords[1]);
        }
    }

    public final double[] getDropoffCoords() { return dropoffCoords; }

    public final void setDropoffCoords(double[] dropoffCoords)
    {
        this.dropoffCoords = dropoffCoords;

        if(dropoffCoords != null)
        {
            this.dropoffLatLng = new LatLng(dropoffCoords[0], dropoffCoords[1]);
        }
    }

    public final LatLng getPickupLatLng()
    {
        return pickupLatLng;
    }

    /**
     * A null LatLng clears only the LatLng; the previous coordinate array stays.
     */
    public final void setPickupLatLng(LatLng pickupLatLng)
    {
        this.pickupLatLng = pickupLatLng;
        if(this.pickupLatLng != null)
        {
            this.pickupCoords = new double[] { this.pickupLatLng.latitude, this.pickupLatLng.longitude };
        }
    }

    public final LatLng getDropoffLatLng()
    {
        return dropoffLatLng;
    }

    public final void setDropoffLatLng(LatLng dropoffLatLng)
    {
        this.dropoffLatLng = dropoffLatLng;
        if(this.dropoffLatLng != null)
        {
            this.dropoffCoords = new double[] { this.dropoffLatLng.latitude, this.dropoffLatLng.longitude };
        }
    }

    public final double[] getMarkerCoords() {
        return markerCoords;
    }

    public final void setMarkerCoords(double[] markerCoords) {
        this.markerCoords = markerCoords;
    }

    public final double[] getEndCoords() {
        return endCoords;
    }

    public final void setEndCoords(double[] endCoords) {
        this.endCoords = endCoords;
    }

    // Live positions of the two parties and their markers
    protected double[] driverLocation, passengerLocation;
    protected Marker driverMarker, passengerMarker;

    /** Loads the own route's ends from the match state. */
    protected abstract void loadOwnRoute();

    protected abstract void updateOwnLocation(double[] location);

    protected abstract void updateMatchedUserLocation(double[] location);

    public abstract void prepareRouteMarkers();

    /** Marks the own route's ends. */
    public abstract void addRouteMarkers();

    public abstract void refreshMatchedUserMarker();

    public abstract void addMatchedUserMarkers();

    public abstract void refreshOwnMarker();

    public final Marker addMarker(final LatLng position, final String title, final boolean isPivot, final boolean isDriver,
                                  final boolean isFixed, final boolean isTemporary, final boolean mIcon){
        return addMarker(GeoUtils.toDoubleArray(position), title, isPivot, isDriver, isFixed, isTemporary, mIcon);
    }

    /** Centres the map on the start of the driver's route. */
    protected final void onDriverRouteReady(double[] origin){
        centerOn(origin);
    }

    /** Centres the map on the start of the passenger's route. */
    protected final void onPassengerRouteReady(double[] origin){
        centerOn(origin);
    }

    private void centerOn(double[] coords){
        LatLng latLng = GeoUtils.toLatLng(coords);
        if(hasMap() && latLng != null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
    }

    public final void resetRouteCoords(){
        loadOwnRoute();
    }

    /** Draws the own route's ends and the matched user's markers again. */
    public final void resetMarkerCoords(){
        addRouteMarkers();
        addMatchedUserMarkers();
    }

    public final void onMapClicked(){}

    /** Redraws both parties' position markers. */
    public final void refresh(){
        refreshOwnMarker();
        refreshMatchedUserMarker();
    }

    public final double[] getDriverLocation() { return driverLocation; }

    public final void setDriverLocation(double[] location) { driverLocation = location; }

    public final double[] getPassengerLocation() { return passengerLocation; }

    public final void setPassengerLocation(double[] location) { passengerLocation = location; }

    public final LatLng getDriverPosition() { return GeoUtils.toLatLng(driverLocation); }

    public final LatLng getPassengerPosition() { return GeoUtils.toLatLng(passengerLocation); }
}
