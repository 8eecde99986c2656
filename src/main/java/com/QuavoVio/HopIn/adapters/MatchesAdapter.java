/*
 * Base adapter for the suggested users of a matching route, drawing each as a FoldingCell with a
 * folded summary face and an unfolded detail face. createViewHolder inflates a cell, wraps both
 * faces' views in holders and wires the card's buttons to one MatchItemClickListener; subclasses
 * extend it to show or hide the map and vehicle photo. getView reuses cells, folds or unfolds them
 * from expandedPositions, tags the clickable views with the row position and lets the
 * UserBasicDetails bind itself. toggleExpanded, isExpanded and hasExpanded let the caller track
 * which rows are open, so recycled cells return in the matching state.
 */
package com.QuavoVio.HopIn.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoute;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedCardHolder;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedFoldedHolder;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SuggestedUnfoldedHolder;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchStatusButton;
import com.google.android.gms.maps.MapView;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class MatchesAdapter extends BaseAdapter {
    /**
     * Keyed by row index, not by user, so it only stays accurate while users keeps the same order.
     */
    private HashSet<Integer> expandedPositions = new HashSet<>();
    /**
     * Filled by MapMatchesAdapter with one map per inflated cell.
     */
    protected final HashSet<MapView> mapViews = new HashSet<>();
    /**
     * The hosting activity; MatchItemClickListener also reads it to track events, start screens
     * and report photo taps.
     */
    protected SRMapMatchingRoute route;
    protected ArrayList<UserBasicDetails> users;
    /**
     * Set to the cell being built in getView and createViewHolder; subclasses read it right after
     * super.createViewHolder to reach the new cell.
     */
    protected FoldingCell currentCell;

    /**
     * One listener instance serves every card; it tells rows apart by the position tags set in
     * getView.
     */
    protected View.OnClickListener clickListener = new MatchItemClickListener(this);

    public MatchesAdapter(SRMapMatchingRoute activity, ArrayList<UserBasicDetails> users) {
        this.route = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    protected SuggestedCardHolder createViewHolder(final int position, final ViewGroup parent) {
        // Inflated against the parent but not attached, so the list's layout params apply while
        // the list adds the view itself.
        currentCell = (FoldingCell) LayoutInflater.from(route).inflate(R.layout.suggested_user_details, parent, false);

        // Both faces reuse the same view ids, such as planned_date and suggested_username, so each
        // lookup is scoped to its own face to get the right copy.
        View foldedView = currentCell.findViewById(R.id.suggested_user_folded);
        SuggestedFoldedHolder foldedHolder = new SuggestedFoldedHolder((ImageView) foldedView.findViewById(R.id.user_photo_imageView),
                                                                       (TextView) foldedView.findViewById(R.id.suggested_username),
                                                                       (TextView) foldedView.findViewById(R.id.suggested_cost),
                                                                       (TextView) foldedView.findViewById(R.id.suggested_origin),
                                                                       (TextView) foldedView.findViewById(R.id.suggested_destination),
                                                                       (ImageView) foldedView.findViewById(R.id.trusted_imageView),
                                                                       (TextView) foldedView.findViewById(R.id.payment_method_title),
                                                                       (TextView) foldedView.findViewById(R.id.planned_date),
                                                                       (TextView) foldedView.findViewById(R.id.planned_time),
                                                                       (TextView) foldedView.findViewById(R.id.distance_text),
                                                                       (RelativeLayout) foldedView.findViewById(R.id.trip_requested_overlay),
                                                                       (FrameLayout) foldedView.findViewById(R.id.trip_booked_overlay));


        // Lookups here are scoped to the unfolded face for the same reason.
        View unfoldedView = currentCell.findViewById(R.id.suggested_user_unfolded);
        SuggestedUnfoldedHolder unfoldedHolder = new SuggestedUnfoldedHolder((TextView) unfoldedView.findViewById(R.id.planned_date),
                                                     (TextView) unfoldedView.findViewById(R.id.planned_time),
                                                     (ImageView) unfoldedView.findViewById(R.id.user_photo_imageView),
                                                     (ImageButton) unfoldedView.findViewById(R.id.fb_profile_button),
                                                     (TextView) unfoldedView.findViewById(R.id.suggested_username),
                                                     (ImageButton) unfoldedView.findViewById(R.id.vehicle_photo_button),
                                                     (TextView) unfoldedView.findViewById(R.id.vehicle_details_overlay_textview),
                                                     (TextView) unfoldedView.findViewById(R.id.payment_method_title),
                                                     (TextView) unfoldedView.findViewById(R.id.income_text),
                                                     (ImageView) unfoldedView.findViewById(R.id.user_rating_star_img),
                                                     (TextView) unfoldedView.findViewById(R.id.user_rating_number),
                                                     (TextView) unfoldedView.findViewById(R.id.distance_text),
                                                     (TextView) unfoldedView.findViewById(R.id.suggested_origin),
                                                     (TextView) unfoldedView.findViewById(R.id.suggested_destination),
                                                     (MatchStatusButton) unfoldedView.findViewById(R.id.buttonRequestMatch),
                                                     (LinearLayout) unfoldedView.findViewById(R.id.trusted_title_layout),
                                                     (ImageView) unfoldedView.findViewById(R.id.trusted_imageView),
                                                     (TextView) unfoldedView.findViewById(R.id.trusted_description),
                                                     (MapView) unfoldedView.findViewById(R.id.lite_map_layout),
                                                     (FrameLayout) unfoldedView.findViewById(R.id.mapview_frame),
                                                     (RelativeLayout) unfoldedView.findViewById(R.id.trip_requested_overlay),
                                                     (RelativeLayout) unfoldedView.findViewById(R.id.trip_booked_overlay_corner));

        // The map frame is not wired here; MapMatchesAdapter adds that listener.
        SuggestedCardHolder holder = new SuggestedCardHolder(foldedHolder, unfoldedHolder);
        holder.unfoldedHolder.userPhoto.setOnClickListener(clickListener);
        holder.unfoldedHolder.fbProfileButton.setOnClickListener(clickListener);
        holder.unfoldedHolder.requestMatchButton.setOnClickListener(clickListener);

        // Stored on the cell tag so getView can take the holder from a recycled cell.
        currentCell.setTag(holder);

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a FoldingCell built by createViewHolder.
        this.currentCell = (FoldingCell) convertView;
        View result;
        SuggestedCardHolder holder;

        // A new cell skips the fold or unfold step that recycled cells get.
        if (currentCell == null) {
            holder = createViewHolder(position, parent);
        } else {
            // A recycled cell may still show another row's state; for example a cell last used for
            // open row 2 and now reused for row 9, which is not in the set, is folded.
            if (expandedPositions.contains(position)) {
                currentCell.unfold(true);
            } else {
                currentCell.fold(true);
            }

            holder = (SuggestedCardHolder) currentCell.getTag();
        }

        // With a null or empty users list, an error is logged and null is returned instead of a
        // view.
        if (users != null && users.size() > 0) {
            // These position tags are what MatchItemClickListener reads to pick the user.
            holder.unfoldedHolder.userPhoto.setTag(position);
            holder.unfoldedHolder.fbProfileButton.setTag(position);
            holder.unfoldedHolder.requestMatchButton.setTag(position);
            holder.unfoldedHolder.mapViewFrame.setTag(position);
            // The map view gets the user object itself rather than a position.
            holder.unfoldedHolder.liteMapView.setTag(users.get(position));
            // Binds on every call, so recycled cells show the user at the new position.
            users.get(position).bindSuggestedUser(holder);
            result = currentCell;
        } else {
            GlobalFunctions.logAndReport("SR MatchesListAdapter", "getView error: matchesInfo is null or empty");
            result = null;
        }

        return result;
    }

    /**
     * Flips membership, so two calls with position 4 leave row 4 closed; the cell changes only
     * when getView next binds it.
     */
    public final void toggleExpanded(int position) {
        if (expandedPositions.contains(position)) {
            expandedPositions.remove(position);
        } else {
            expandedPositions.add(position);
        }
    }

    public final boolean isExpanded(int position) {
        return expandedPositions.contains(position);
    }

    /**
     * True when at least one row is marked open.
     */
    public final boolean hasExpanded() {
        return !expandedPositions.isEmpty();
    }
}
