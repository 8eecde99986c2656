/*
 * One-shot layout callback holding an owner and target bounds. On its first call it removes itself
 * from the owner's map view, then animates the owner's map to fit the bounds with 50 pixels of
 * padding.
 */
package com.QuavoVio.HopIn.Matching;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Captures the layoutChanged event and modify the map location to the desired bounds to display.
 */
final class BoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private MatchMapBase owner;
  private LatLngBounds bounds;

  BoundsLayoutListener(MatchMapBase owner, LatLngBounds bounds) {
    this.owner = owner;
    this.bounds = bounds;
  }

  @SuppressWarnings("deprecation")
  @SuppressLint("NewApi")
  @Override
  public final void onGlobalLayout() {
    try {
      // API levels below 16 offer only the older removeGlobalOnLayoutListener name. Either branch
      // unregisters this listener, so the camera moves once per registration.
      if (Build.VERSION.SDK_INT < 16) {
        owner.mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        owner.mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      owner.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(this.bounds, 50));
    } catch (Exception e) {
      // ignored
    }
  }
}
