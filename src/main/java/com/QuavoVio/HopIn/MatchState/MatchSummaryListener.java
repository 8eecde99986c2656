/*
 * Callback the activity implements to learn that the match summary was reloaded.
 */
package com.QuavoVio.HopIn.MatchState;

public interface MatchSummaryListener {
    public void onSummaryChanged();
}
