/*
 * Shows the own planned route and a suggested user's trip together on a full-screen map. The two
 * parcelables are read from the intent, the map is requested once the layout is loaded, and
 * onMapReady adds up to four markers and fits the camera around them. The MapView gets the
 * activity's lifecycle calls forwarded to it.
 */
package com.QuavoVio.HopIn.Matching.SuggestedUser;

import android.os.Bundle;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.MapRouting.RouteDetails;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A suggested user's start and end next to the own route, on a full map. Started from a card's
 * map with the extras "uBasicDetails" and "MatchStateParcel".
 */
public class SRSuggestedMap extends UpBaseActivity implements OnMapReadyCallback {
    /**
     * Null when the extra is missing; then the title is not set and no user markers are drawn.
     */
    private UserBasicDetails user;
    /**
     * Source of the own route; when null only the user's markers are drawn, with driver icons,
     * since driver is then false.
     */
    private MatchState matchState;
    private MapView mapView;

    @Override
    protected void readIntentExtras() {
        user = getIntent().getParcelableExtra("uBasicDetails");
        matchState = getIntent().getParcelableExtra("MatchStateParcel");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout(R.layout.activity_srsuggested_map);
        // mapView is assigned in initViews, so that must have run inside loadLayout before this
        // call; the MapView needs onCreate before getMapAsync.
        mapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(this);
        mapView.getMapAsync(this);
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.mapView);
        if (user != null)
            setTitle(getString(R.string.suggested_map_title, user.getDisplayName()));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        RouteDetails ownRoute = (matchState != null) ? matchState.getRoute() : null;
        // Picks the icon sets: for an own match offer the own route gets drvf_* icons and the user
        // gets pas_*; otherwise the own route gets pasf_* and the user gets drv_*.
        boolean driver = ownRoute != null && ownRoute.isMatchOffer();
        if (ownRoute != null) {
            addMarker(map, bounds, ownRoute.getStart(), driver ? R.drawable.drvf_str : R.drawable.pasf_str);
            addMarker(map, bounds, ownRoute.getEnd(), driver ? R.drawable.drvf_end : R.drawable.pasf_end);
        }
        if (user != null) {
            addMarker(map, bounds, GeoUtils.toLatLng(user.getCurrentLocation()), driver ? R.drawable.pas_str : R.drawable.drv_str);
            addMarker(map, bounds, GeoUtils.toLatLng(user.getEndLocation()), driver ? R.drawable.pas_end : R.drawable.drv_end);
        }
        // build() throws IllegalStateException when no position was added, for example when both
        // parcelables are missing; the camera then stays where it was.
        try {
            // The map fills the screen and is not laid out yet: its size is given
            android.util.DisplayMetrics screen = getResources().getDisplayMetrics();
            // 100 is the padding in pixels on each side, keeping the markers off the screen edge.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), screen.widthPixels, screen.heightPixels, 100));
        } catch (IllegalStateException e) {
            // Nothing to show
        }
    }

    /**
     * A null position adds neither a marker nor a bounds point, so a user without a location adds
     * nothing.
     */
    private static void addMarker(GoogleMap map, LatLngBounds.Builder bounds, LatLng position, int icon) {
        if (position != null) {
            map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(icon)));
            bounds.include(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Paused and destroyed before the activity, the reverse of the order used in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
