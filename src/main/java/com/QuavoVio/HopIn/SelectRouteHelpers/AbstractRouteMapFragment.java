/*
 * Shows a Google Maps MapView in a support Fragment and gives subclasses shared calls to draw
 * route endpoints, markers and polylines and to fit the camera. onCreateView requests the map
 * asynchronously, and onMapReady stores it in map. Until then the instance drawing methods do
 * nothing or return null. Lifecycle callbacks are forwarded to the MapView, and map clicks and
 * long clicks come back to this fragment for subclasses to handle.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/** Abstract map fragment that handles common route display on a map. */
public abstract class AbstractRouteMapFragment extends Fragment implements GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLongClickListener, OnMapReadyCallback {

  /**
   * Filled by ensureActivity from onCreateView, which the fragment lifecycle runs before
   * onActivityCreated casts it to the listener.
   */
  private FragmentActivity activity;
  private MapView mapView;
  protected GoogleMap map;
  /**
   * Set in onActivityCreated; a host activity that does not implement OnMapPointSelectedListener
   * makes that method throw ClassCastException.
   */
  protected OnMapPointSelectedListener listener;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      listener = (OnMapPointSelectedListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnMapClickListener");
    }
  }

  /** Saves activity in a field for later access. */
  protected void ensureActivity() {
    if (this.activity == null) {
      this.activity = getActivity();
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ensureActivity();
    View v = inflater.inflate(R.layout.mapview, container, false);

    mapView = (MapView) v.findViewById(R.id.mapView);
    // MapView must get onCreate with the saved state, and onResume, before it draws.
    // MapsInitializer runs before the map is requested so the icon factories work once onMapReady
    // arrives.
    mapView.onCreate(savedInstanceState);
    mapView.onResume();

    MapsInitializer.initialize(getActivity().getApplicationContext());
    mapView.getMapAsync(this);
    return v;
  }

  /**
   * Picks the start or end drawable by isStart and titles the marker. Returns null for null
   * coordinates, for a map that is not ready yet, or for a point GeoUtils.toLatLng cannot convert.
   */
  private Marker addRouteMarker(double[] coordinates, String title, boolean isStart) {
    Marker ret = null;

    if (coordinates != null && hasMap()) {
      BitmapDescriptor markerIcon;

      if (isStart) {
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.past_str);
      } else {
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.past_end);
      }

      if (coordinates != null) {
        LatLng endPoint = GeoUtils.toLatLng(coordinates);

        if (endPoint != null) {
          ret = map.addMarker(new MarkerOptions().position(endPoint).icon(markerIcon));
          if (ret != null) {
            ret.setTitle(title);
          }
        }
      }
    }

    return ret;
  }

  /** Adds a marker for starting and ending point of journey to map. */
  public final void addRouteMarkers(double[] start, double[] end, String title) {
    // A null end makes the second call return null, so only the start marker appears; both markers
    // get the same title.
    if (start != null && hasMap()) {
      addRouteMarker(start, title, true);
      addRouteMarker(end, title, false);
    }
  }

  /** Adds a marker with the given icon at the given coordinates to map. */
  public final Marker addMarker(LatLng coords, BitmapDescriptor markerIcon) {
    Marker marker = null;

    // Returns null when the map is not ready, the point fails GlobalFunctions.isValidLatLng, or
    // the icon is null.
    if (map != null && GlobalFunctions.isValidLatLng(coords) && markerIcon != null) {
      marker = map.addMarker(new MarkerOptions().position(coords).icon(markerIcon));
    }

    return marker;
  }

  /** Draws a route in map. */
  public final void drawRoute(RouteFetcher route) {
    if (hasMap()) {
      PolylineOptions[] polylines = route.getPolylines();

      for (int i = 0; i < polylines.length; i++) {
        map.addPolyline(polylines[i]);
      }

      // The bounds include every point of every polyline and are fitted with 205 px padding, the
      // same padding the zoom helpers below use.
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      for (int i = 0; i < polylines.length; i++) {
        for (LatLng point : polylines[i].getPoints()) {
          builder.include(point);
        }
      }

      LatLngBounds bounds = builder.build();
      try {
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 205));
      } catch (IllegalStateException e) {
        // Ignored when the camera cannot be moved yet
      }
    }
  }

  /**
   * Zooms to the bounds of the given markers.
   * 
   * Assumes map is available
   */
  public static void zoomToMarkers(GoogleMap map, List<Marker> markers) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    int num = 0;

    for (Marker marker : markers) {
      if (marker != null) {
        builder.include(marker.getPosition());
        num++;
      }
    }

    // A single marker gives bounds with no extent, so it is centred at zoom 12 instead: for [null,
    // m], num is 1 and the camera centres on m. No markers leave the camera unchanged.
    switch (num) {
    case (0):
      // No markers to zoom
      break;
    case (1):
      for (Marker marker : markers) {
        if (marker != null && marker != null) {
          map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(),
              12.0F));
        }
      }
      break;
    default:
      LatLngBounds bounds = builder.build();
      try {
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 205));
      } catch (IllegalStateException e) {
        // Ignored when the camera cannot be moved yet
      }
    }
  }

  /**
   * Zooms to the bounds of the given points.
   * 
   * Assumes map is available
   */
  public static void zoomToPoints(GoogleMap map, List<LatLng> points) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    for (LatLng point : points) {
      if (point != null) {
        builder.include(point);
      }
    }

    LatLngBounds bounds = builder.build();
    try {
      map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 205));
    } catch (IllegalStateException e) {
      // Ignored when the camera cannot be moved yet
    }
  }

  /**
   * This and the callbacks below forward the lifecycle to mapView, as MapView requires; they rely
   * on onCreateView having set it.
   */
  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  public final GoogleMap getMap() {
    return map;
  }

  private boolean hasMap() {
    return map != null;
  }

  /**
   * Clears overlays and registers this fragment for clicks and long clicks; the class is abstract
   * and defines neither handler, so each subclass supplies them.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.map = googleMap;
    map.clear();
    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

    map.setOnMapClickListener(this);
    map.setOnMapLongClickListener(this);
  }
}
