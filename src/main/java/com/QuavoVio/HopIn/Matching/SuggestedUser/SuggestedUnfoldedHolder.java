/*
 * Holds every view of a card's expanded side and draws the suggested user's start and end on its
 * lite map. The map and the user arrive separately, through onMapReady and setUserDetails, in
 * either order. Both store their value and call drawUser, which waits until the map, the start and
 * the end are all present. Several views are also published under a second field name.
 */
package com.QuavoVio.HopIn.Matching.SuggestedUser;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchStatusButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Views of the unfolded side of a suggested-user card. Its small map shows where the user starts
 * and ends, drawn once both the map and the user are known.
 */
public final class SuggestedUnfoldedHolder implements OnMapReadyCallback {
    public final TextView dateView, timeView, nameView, carNameView, paymentTypeView, priceView,
            ratingView, distanceView, startAddressView, endAddressView, trustedNameView;
    public final ImageView photoView, ratingIcon, trustedLogoView;
    public final ImageButton facebookButton, carPhotoView;
    public final MatchStatusButton matchStatusButton;
    public final LinearLayout trustedLayout;
    public final RelativeLayout pendingView, matchedView;
    public final MapView liteMapView;
    public final FrameLayout mapViewFrame;

    // The names the adapters use
    public final ImageView userPhoto;
    public final ImageButton fbProfileButton;
    public final MatchStatusButton requestMatchButton;

    /**
     * Null until onMapReady; drawUser does nothing while it is.
     */
    private GoogleMap map;
    /**
     * Replaced by each setUserDetails call, so a holder reused for another card redraws for the
     * new user.
     */
    private UserBasicDetails user;

    public SuggestedUnfoldedHolder(TextView date, TextView time, ImageView photo, ImageButton facebook,
                                   TextView name, ImageButton carPhoto, TextView carName,
                                   TextView paymentType, TextView price, ImageView ratingIcon,
                                   TextView rating, TextView distance, TextView startAddress,
                                   TextView endAddress, MatchStatusButton matchStatusButton,
                                   LinearLayout trustedLayout, ImageView trustedLogo, TextView trustedName,
                                   MapView liteMap, FrameLayout mapFrame, RelativeLayout pending,
                                   RelativeLayout matched) {
        this.dateView = date;
        this.timeView = time;
        // Each alias pair refers to one view, so anything done through either name acts on the
        // same widget.
        this.photoView = this.userPhoto = photo;
        this.facebookButton = this.fbProfileButton = facebook;
        this.nameView = name;
        this.carPhotoView = carPhoto;
        this.carNameView = carName;
        this.paymentTypeView = paymentType;
        this.priceView = price;
        this.ratingIcon = ratingIcon;
        this.ratingView = rating;
        this.distanceView = distance;
        this.startAddressView = startAddress;
        this.endAddressView = endAddress;
        this.matchStatusButton = this.requestMatchButton = matchStatusButton;
        this.trustedLayout = trustedLayout;
        this.trustedLogoView = trustedLogo;
        this.trustedNameView = trustedName;
        this.liteMapView = liteMap;
        this.mapViewFrame = mapFrame;
        this.pendingView = pending;
        this.matchedView = matched;
    }

    /**
     * If the map is not ready yet, this only stores the user; onMapReady draws it later.
     */
    public void setUserDetails(UserBasicDetails user) {
        this.user = user;
        drawUser();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        drawUser();
    }

    /**
     * If either point converts to null, the method returns before clearing, so the previous user's
     * markers stay on the map.
     */
    private void drawUser() {
        LatLng start = (user != null) ? GeoUtils.toLatLng(user.getCurrentLocation()) : null;
        LatLng end = (user != null) ? GeoUtils.toLatLng(user.getEndLocation()) : null;
        if (map == null || start == null || end == null)
            return;

        // Clearing first removes the markers of the user this holder showed before.
        map.clear();
        // Both markers use the passenger icons, whatever the user's role.
        map.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.pas_str)));
        map.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.pas_end)));
        try {
            // 20 pixels of padding; this form needs the map's size and throws when it has none.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(start).include(end).build(), 20));
        } catch (IllegalStateException e) {
            // Not laid out yet: centre on the start instead
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 11));
        }
    }
}
