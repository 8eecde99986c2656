/*
 * One click handler shared by the clickable views inside every match card. Each such view carries
 * its row position as its tag, set in MatchesAdapter.getView, and that position picks the
 * UserBasicDetails from the adapter's users list. The view id then picks the action: open the
 * suggested map, run the match request, open the Facebook profile, or hand the photo tap to the
 * activity.
 */
package com.QuavoVio.HopIn.adapters;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Facebook.FacebookProfileController;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Matching.MatchActionsHelperSuggests;
import com.QuavoVio.HopIn.Matching.MatchActionsStaticHelper;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRouteDriverStatic;
import com.QuavoVio.HopIn.Matching.SRMapMatchingRoutePassengerStatic;
import com.QuavoVio.HopIn.Matching.SuggestedUser.SRSuggestedMap;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchStatusButton;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;

final class MatchItemClickListener implements View.OnClickListener {

    private MatchesAdapter adapter;

    MatchItemClickListener(MatchesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int currentUserPos;
        try {
            // The tag is the row position stored by MatchesAdapter.getView on this same view.
            currentUserPos = (Integer) v.getTag();
        } catch (NumberFormatException e) {
            return;
        }

        switch (v.getId()) {
        case R.id.mapview_frame:
            // The sug_map event is tracked before the map screen starts.
            adapter.route.getDataManager().track(new TrackRequest(AnalyticsEvent.sug_map));
            Intent mapIntent = new Intent(adapter.route, SRSuggestedMap.class);
            // The map screen gets both the chosen user and the route's match state as extras.
            mapIntent.putExtra("uBasicDetails", adapter.users.get(currentUserPos));
            mapIntent.putExtra("MatchStateParcel", adapter.route.getMatchStateParcel());
            adapter.route.startActivity(mapIntent);
            break;
        case R.id.buttonRequestMatch:
            // Driver-static and passenger-static route screens use MatchActionsStaticHelper; any
            // other route uses MatchActionsHelperSuggests, and both act on the clicked
            // MatchStatusButton.
            try {
                (adapter.route instanceof SRMapMatchingRouteDriverStatic
                        || adapter.route instanceof SRMapMatchingRoutePassengerStatic
                        ? new MatchActionsStaticHelper(adapter.route, adapter.users.get(currentUserPos))
                        : new MatchActionsHelperSuggests(adapter.route, adapter.users.get(currentUserPos)))
                        .onMatchButtonClick((MatchStatusButton) v);
            } catch (Exception ex) {
                // Any failure from the match action is reported instead of being rethrown out of
                // the click.
                GlobalFunctions.reportException(ex);
            }
            break;
        case R.id.fb_profile_button:
            // A new controller is built for each click with the route and the tapped user.
            FacebookProfileController profileController = new FacebookProfileController(adapter.route, adapter.users.get(currentUserPos));
            profileController.onFbButtonClick();
            break;
        case R.id.user_photo_imageView:
            adapter.route.onUserPhotoClicked(adapter.users.get(currentUserPos));
            break;
        // Views with any other id are ignored.
        default:
            break;
        }
    }
}
