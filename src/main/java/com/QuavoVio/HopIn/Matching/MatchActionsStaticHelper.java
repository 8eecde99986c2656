/*
 * Swaps each of the four tasks the base helper starts for a different task and keeps the canMatch
 * check on the request and accept paths. A confirmed cancel runs SendMatchTask. Every override is
 * final.
 */
package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

public class MatchActionsStaticHelper extends MatchActionsHelperSuggests {
    public MatchActionsStaticHelper(SRMapMatchingRoute context, UserBasicDetails user) {
        super(context, user);
    }

    @Override
    protected final void showCancelDialog() {
        // Passes this helper as the listener, so a positive answer goes through
        // onPositiveButtonSelected to onCancelMatchConfirmed.
        DialogUtils.showYesNoDialog(activity, R.string.match_cancel, R.string.match_cancel_dlg_msg,
                R.string.common_yes, R.string.common_no, this, "cancel_match");
    }

    @Override
    protected final void onCancelMatchConfirmed() {
        new SendMatchTask(this).execute();
    }

    @Override
    protected final void runDenyTask() {
        // Repeats the canMatch check because the parent's runDenyTask, which holds that check, is
        // not called.
        SRMapMatchingRoute map = (SRMapMatchingRoute) activity;
        if(map.canMatch()) {
            new ConfirmMatchTask(this).execute();
        }
    }

    @Override
    protected final void runCancelTask() {
        new CancelPlannedRequestTask(this).execute();
    }

    @Override
    public final void sendMatchResponse() {
        SRMapMatchingRoute map = (SRMapMatchingRoute) activity;
        if(map.canMatch()) {
            new AcceptPlannedMatchTask(this).execute();
        }
    }

    @Override
    public final void sendMatchAccept() {
        // Declining has no canMatch check.
        new DeclineMatchTask(this).execute();
    }
}
