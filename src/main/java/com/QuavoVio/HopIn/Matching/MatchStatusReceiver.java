package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Receives match broadcasts and updates the match screens accordingly */
final class MatchStatusReceiver extends BroadcastReceiver {	
	private MatchMapBase matchHandler;
	
	MatchStatusReceiver(MatchMapBase matchHandler) {
		this.matchHandler = matchHandler;
	}
	
	@Override
	public void onReceive(Context context,Intent intent) {
		// A missing broadcast_type reads as 0 and falls to the default, as do 2, 5 and any other
		// unlisted type.
		switch (intent.getByteExtra("broadcast_type", (byte) 0)) {
			/*
			 * 1 => Location update
			 */
			case 1:
				// An absent Location extra arrives as null.
				matchHandler.updateOwnLocation(intent.getDoubleArrayExtra("Location"));
				break;
			/*
			 * 3 => Other party location update
			 */
			case 3:
				matchHandler.updateMatchedUserLocation(intent.getDoubleArrayExtra("OtherPartyLocation"));
				break;
			/*
			 * 4 => Match response
			 */
			case 4:
				// Listener which will take care of the response
				final int matchId = intent.getIntExtra("MatchId", 0);
				// Missing MatchId or MatchResponseType extras both read as 0.
				final int response = intent.getIntExtra("MatchResponseType", 0);
				
				// Notify the match screen that a response was received
				matchHandler.matchListener.onValuesChanged(matchId, response);
				break;
			/*
			 * 6 => Refresh the match shown by the SRMatchInProgress
			 */
			case 6:
				// Types 6 and 7 need progressScreen to be an SRMatchInProgress.
				final SRMatchInProgress theScreen = (SRMatchInProgress)matchHandler.activity;
				theScreen.fetchMatchData();
				break;
			/*
			 * 7 => Update the state shown by the SRMatchInProgress
			 */
			case 7:
				final SRMatchInProgress theProgressScreen = (SRMatchInProgress)matchHandler.activity;
				theProgressScreen.updateMatchStatus(true, true);
				break;
			/*
			 * Default case
			 */
			default:
				break;
		}
	}
}
