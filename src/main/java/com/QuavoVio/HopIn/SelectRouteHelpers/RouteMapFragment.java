/*
 * Shows a route's origin and destination as markers on the map of AbstractRouteMapFragment, with
 * start and end icons that differ for drivers and passengers. The newInstance factories store the
 * driver flag and optional endpoints as arguments, and ensureActivity reads them back. onMapReady
 * then loads the icons and draws both markers. Each setter replaces its marker and may move the
 * camera, and both taps and long taps on the map are forwarded to the listener as a selected
 * point.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.QuavoVio.HopIn.Dialogs.OkDialogListener;
import com.QuavoVio.HopIn.Globals.GeocodingListener;
import com.QuavoVio.HopIn.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class RouteMapFragment extends AbstractRouteMapFragment
        implements OkDialogListener, GeocodingListener
{
    private Marker destinationMarker, originMarker;
    private BitmapDescriptor startIcon, endIcon;
    private boolean isDriver;
    private LatLng destination, origin;
    /**
     * Create a new instance of RouteMapFragment in Driver or Passenger mode
     */
    public static RouteMapFragment newInstance(boolean isDriver)
    {
        RouteMapFragment fragment = new RouteMapFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsDriver", isDriver);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keys must match those read in ensureActivity; the one-argument factory omits Origin and
     * Destination, so those read back as null.
     */
    public static RouteMapFragment newInstance(boolean isDriver, LatLng origin, LatLng destination)
    {
        RouteMapFragment fragment = new RouteMapFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsDriver", isDriver);
        args.putParcelable("Origin", origin);
        args.putParcelable("Destination", destination);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void ensureActivity()
    {
        super.ensureActivity();
        // Needs the arguments bundle, so the fragment is expected to come from one of the
        // newInstance factories.
        isDriver = getArguments().getBoolean("IsDriver");
        origin = getArguments().getParcelable("Origin");
        destination = getArguments().getParcelable("Destination");
    }

    private void loadIcons()
    {
        // Icons are created only once the map exists; before that, startIcon and endIcon keep
        // their previous values.
        if (map != null)
        {
            if (isDriver)
            {
                startIcon = BitmapDescriptorFactory.fromResource(R.drawable.drvf_str);
                endIcon = BitmapDescriptorFactory.fromResource(R.drawable.drvf_end);
            }
            else
            {
                startIcon = BitmapDescriptorFactory.fromResource(R.drawable.pasf_str);
                endIcon = BitmapDescriptorFactory.fromResource(R.drawable.pasf_end);
            }
        }
    }

    /**
     * Sets the origin and shows its marker on the map
     */
    public final void setOrigin(LatLng marker)
    {
        origin = marker;
        // The camera moves to the origin only when no destination is set, so drawing the origin
        // does not pull the view away from an existing destination.
        updateOriginMarker(destination == null);
    }

    private void updateOriginMarker(boolean move)
    {
        // The old marker is removed before the new one is added, so repeated calls do not leave
        // stale origin markers.
        if (originMarker != null)
            originMarker.remove();
        originMarker = addMarker(origin, startIcon);
        // A null marker from addMarker skips the camera move; otherwise the camera centers on the
        // origin at zoom level 12.
        if (originMarker != null && move)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(origin, 12));
    }

    private void updateDestinationMarker(boolean move)
    {
        if (destinationMarker != null)
            destinationMarker.remove();
        destinationMarker = addMarker(destination, endIcon);
        // The destination pan takes 500 ms, keeps the current zoom and has no completion callback.
        if (destinationMarker != null && move)
            map.animateCamera(CameraUpdateFactory.newLatLng(destination), 500, null);
    }

    /**
     * Sets the destination and shows its marker on the map
     */
    public final void setDestination(LatLng marker)
    {
        destination = marker;
        updateDestinationMarker(true);
    }

    public final void hasMap()
    {
        // Both markers go into the list even when one is null; zoomToMarkers receives them as they
        // are.
        List<Marker> markers = new ArrayList<>();
        markers.add(originMarker);
        markers.add(destinationMarker);
        zoomToMarkers(map, markers);
    }

    @Override
    public final void onMapClick(LatLng latlng)
    {
        listener.onMapPointSelected(latlng);
    }

    @Override
    public final void onMapLongClick(LatLng latlng)
    {
        // A long press is handled exactly like a tap, so both report the point through
        // listener.onMapPointSelected.
        onMapClick(latlng);
    }

    @Override
    public final void onOkClicked(DialogFragment dialog)
    {
    }

    @Override
    public final void onAddressResolved(String address, int addressType)
    {
    }

    @Override
    public final void onGeocoded(LatLng latlng, int addressType)
    {
    }

    public final boolean hasOriginMarker()
    {
        return originMarker != null;
    }

    public final void setIsDriver(boolean isDriver)
    {
        // Changing the role reloads the icons and redraws both markers with move set to false, so
        // the camera stays where it is.
        this.isDriver = isDriver;
        loadIcons();
        updateOriginMarker(false);
        updateDestinationMarker(false);
    }

    @Override
    public final void onMapReady(GoogleMap googleMap)
    {
        // The icons load before the markers are drawn, so the first markers use the role's icons.
        // setOrigin runs before setDestination: with only an origin, the camera zooms to it; with
        // a destination, the camera pans to the destination.
        super.onMapReady(googleMap);
        loadIcons();
        setOrigin(origin);
        setDestination(destination);
    }
}
