/*
 * Hosts the Google map and its two text views on a matching screen, and forwards the fragment
 * lifecycle to the MapView. When the map is ready it registers itself for marker taps and asks the
 * host SRMapMatchingRoute to draw through setupMap. Marker taps, the info text and the count text
 * all go back to that host, so the fragment only works inside an SRMapMatchingRoute. The marker
 * titles carry the index of a planned match in the host's matchState.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Map of a matching screen. When the map is loaded the screen draws on it (setupMap); a tap on a
 * suggested user's marker (titled with the user's index) selects that user.
 */
public class BaseMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private MapView mapView;
    private GoogleMap map;
    private TextView countView, infoView;

    public static BaseMapFragment create() {
        return new BaseMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.match_map, container, false);
        countView = (TextView) view.findViewById(R.id.match_map_count);
        infoView = (TextView) view.findViewById(R.id.match_map_info);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // A MapView needs its lifecycle calls forwarded by hand, starting with onCreate, and the
        // later overrides pass on resume, pause, destroy, low memory and saved state.
        mapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The listener is set before setupMap, so the markers that setupMap adds can be tapped at
        // once.
        map.setOnMarkerClickListener(this);
        ((SRMapMatchingRoute) getActivity()).setupMap();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A numeric title is the index of a planned match. Returning true consumes the tap, so the
        // map's default info window and camera move don't run.
        try {
            ((SRMapMatchingRoute) getActivity()).selectItem(Integer.parseInt(marker.getTitle()));
            return true;
        } catch (NumberFormatException e) {
            // Not a suggested user's marker
            return false;
        }
    }

    public final GoogleMap getGoogleMap() {
        return map;
    }

    /** Names the user of the marker with this index and centres the map on it. */
    public final void showMarkerInfo(int position) {
        SRMapMatchingRoute host = (SRMapMatchingRoute) getActivity();
        // Skips an index outside the host's planned match list, and also runs before the view
        // exists, when infoView is still null.
        if (infoView == null || position < 0 || position >= host.matchState.getPlannedMatchCount())
            return;
        UserBasicDetails user = host.matchState.getPlannedMatches().get(position);
        infoView.setText(user.getDisplayName());
        infoView.setVisibility(View.VISIBLE);
        LatLng location = GeoUtils.toLatLng(user.getCurrentLocation());
        // The map may not be ready yet, or the user may have no usable location. Then only the
        // name is shown and the camera stays where it is.
        if (map != null && location != null)
            map.animateCamera(CameraUpdateFactory.newLatLng(location));
    }

    /** Adds the selected user's start and end addresses under the name. */
    public final void showRoute(String startAddress, String endAddress) {
        // The addresses are appended to the name that showMarkerInfo set, so it should be called
        // after that method.
        if (infoView != null)
            infoView.append("\n" + GeoUtils.normalizeAddress(startAddress) + " \u2192 " + GeoUtils.normalizeAddress(endAddress));
    }

    public final void setNearbyCount(int count) {
        if (countView == null)
            return;
        // Zero, one and more use separate strings, and the count is filled in only for more than
        // one. For example, 3 gives the "many" text with 3.
        if (count == 0)
            countView.setText(R.string.match_nearby_none);
        else if (count == 1)
            countView.setText(R.string.ntfc_msg_plan_suggest_one);
        else
            countView.setText(getString(R.string.ntfc_msg_plan_suggest_many, count));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state can be requested when no view was created, so a null mapView is skipped.
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }
}
