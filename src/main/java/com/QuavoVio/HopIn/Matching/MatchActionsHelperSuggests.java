/*
 * Specialises the match actions for the map matching screen. The constructor marks the user as
 * selected on that screen and copies its server API, match state and user agent into the inherited
 * fields. Request and response actions start only while the screen's canMatch returns true.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.Parcel;

import com.QuavoVio.HopIn.Profile.UserBasicDetails;

public class MatchActionsHelperSuggests extends MatchActionsHelper {
    public MatchActionsHelperSuggests(SRMapMatchingRoute context, UserBasicDetails user) {
        super(context, user);

        context.setSelectedUser(user);
        matchData = context.getServerApi();
        matchState = context.matchState;
        matchId = context.userAgent;
    }

    @Override
    protected void onCancelMatchConfirmed() {
    }

    @Override
    protected void runDenyTask() {
        SRMapMatchingRoute map = (SRMapMatchingRoute) activity;
        if(map.canMatch()) {
            super.runDenyTask();
        }
    }

    @Override
    public void sendMatchResponse() {
        SRMapMatchingRoute map = (SRMapMatchingRoute) activity;
        if(map.canMatch()) {
            super.sendMatchResponse();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
