/*
 * Match list variant whose unfolded card shows a lite map of the match and hides the vehicle
 * photo. The frame around the map takes the clicks and passes them to the shared
 * MatchItemClickListener, and each map created is recorded in the base class's mapViews set.
 */
package com.QuavoVio.HopIn.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.QuavoVio.HopIn.Matching.SRMapMatchingRoute;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedCardHolder;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

public final class MapMatchesAdapter extends MatchesAdapter {

    public MapMatchesAdapter(SRMapMatchingRoute activity, ArrayList<UserBasicDetails> users) {
        super(activity, users);
    }

    @Override
    protected SuggestedCardHolder createViewHolder(int position, ViewGroup parent) {
        SuggestedCardHolder holder = super.createViewHolder(position, parent);

        // The map frame handles the clicks instead of the MapView.
        holder.unfoldedHolder.liteMapView.setClickable(false);
        // MatchItemClickListener reads this frame's position tag, set in getView, to open the
        // suggested map for that row.
        holder.unfoldedHolder.mapViewFrame.setOnClickListener(clickListener);
        holder.unfoldedHolder.liteMapView.setVisibility(View.VISIBLE);
        holder.unfoldedHolder.mapViewFrame.setVisibility(View.VISIBLE);

        // super.createViewHolder has just set currentCell to the new cell, so this lookup reaches
        // the cell being built.
        View unfoldedView = currentCell.findViewById(R.id.suggested_user_unfolded);
        unfoldedView.findViewById(R.id.vehicle_photo_layout).setVisibility(View.GONE);

        if (holder.unfoldedHolder.liteMapView != null) {
            // The lite MapView gets onCreate before getMapAsync; the unfolded holder is the
            // callback handed the map.
            holder.unfoldedHolder.liteMapView.onCreate(null);
            holder.unfoldedHolder.liteMapView.getMapAsync(holder.unfoldedHolder);
        }

        // Maps are added only when a cell is inflated, not when it is recycled, so the set holds
        // one map per cell created.
        mapViews.add(holder.unfoldedHolder.liteMapView);

        return holder;
    }
}
