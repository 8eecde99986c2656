/*
 * Match list variant with no maps: each new cell hides the lite map and its frame and shows the
 * vehicle photo instead, the reverse of MapMatchesAdapter. Everything else comes from
 * MatchesAdapter.
 */
package com.QuavoVio.HopIn.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.QuavoVio.HopIn.Matching.SRMapMatchingRoute;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedCardHolder;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

import java.util.ArrayList;

public final class PlainMatchesAdapter extends MatchesAdapter {

    public PlainMatchesAdapter(SRMapMatchingRoute activity, ArrayList<UserBasicDetails> users) {
        super(activity, users);
    }

    @Override
    protected SuggestedCardHolder createViewHolder(final int position, final ViewGroup parent) {
        SuggestedCardHolder holder = super.createViewHolder(position, parent);
        // Applied only when a cell is created; recycled cells keep these settings because getView
        // does not call createViewHolder for them.
        holder.unfoldedHolder.liteMapView.setVisibility(View.GONE);
        holder.unfoldedHolder.mapViewFrame.setVisibility(View.GONE);

        // currentCell is the cell that super.createViewHolder just inflated.
        View unfoldedView = currentCell.findViewById(R.id.suggested_user_unfolded);
        unfoldedView.findViewById(R.id.vehicle_photo_layout).setVisibility(View.VISIBLE);

        return holder;
    }
}
