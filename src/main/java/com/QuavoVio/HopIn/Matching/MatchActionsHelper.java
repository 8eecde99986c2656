/*
 * Turns a tap on a match status button into a confirmation dialog or a background task, and folds
 * a server reply or a failure back into the shared match state, the button and the hosting
 * activity. onMatchButtonClick records the button and dispatches on its action code. Dialog
 * answers come back through onPositiveButtonSelected and onNegativeButtonSelected and are told
 * apart by dialog tag. applyServerResponse and handleResult take a reply or a CodedException
 * together with the MatchAction it belongs to; they notify the activity as a MatchActionListener
 * and send analytics. Subclasses must set matchState, because both of those paths read it.
 */
package com.QuavoVio.HopIn.Matching;

import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.QuavoVio.HopIn.Base.SRBaseActivity;
import com.QuavoVio.HopIn.Dialogs.DialogUtils;
import com.QuavoVio.HopIn.Dialogs.YesNoDialog;
import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MatchState.MatchState;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchAction;
import com.QuavoVio.HopIn.Views.MatchStatus;
import com.QuavoVio.HopIn.Views.MatchStatusButton;
import com.QuavoVio.HopIn.analytics.ActionType;
import com.QuavoVio.HopIn.analytics.Analytics;
import com.QuavoVio.HopIn.analytics.AnalyticsEvent;
import com.QuavoVio.HopIn.analytics.ErrorInfo;
import com.QuavoVio.HopIn.analytics.MapEvent;
import com.QuavoVio.HopIn.analytics.TrackRequest;
import com.QuavoVio.HopIn.exceptions.CodedException;
import com.QuavoVio.HopIn.exceptions.api.MatchAlreadyMatchedException;
import com.QuavoVio.HopIn.exceptions.api.MatchAlreadyRequestedException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoCreditsException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoOtherRouteException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoRouteException;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MatchActionsHelper implements YesNoDialog.DialogButtonSelectedListener {
    protected SRBaseActivity activity;
    /**
     * Holds the same object as activity, cast by the constructor, so every callback goes to the
     * hosting screen.
     */
    private MatchActionListener listener;

    protected UserBasicDetails userDetails;
    /**
     * The constructor does not set matchState, matchData or matchId; subclasses assign them.
     * findUpdatedDetails and the Request and Accept analytics dereference matchState.
     */
    protected MatchState matchState;
    protected ServerApi matchData;
    /**
     * Remembered from the latest onMatchButtonClick so that applyServerResponse updates the tapped
     * button. It stays null if a reply arrives before any click, and then the button update is
     * skipped.
     */
    protected MatchStatusButton statusButton;
    protected String matchId;

    public MatchActionsHelper(SRBaseActivity context, UserBasicDetails user) {
        activity = context;
        userDetails = user;

        try {
            // The activity itself must implement MatchActionListener. If it does not, the cast
            // failure is rethrown with the context's description, so the crash names the offending
            // screen.
            listener = (MatchActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnMatchCommandFinishedListener");
        }
    }

    public final void onMatchButtonClick(final MatchStatusButton button) {
        // The button is stored before dispatch so that a later applyServerResponse updates this
        // button and not an earlier one.
        statusButton = button;
        switch (button.getActionCode()) {
            case CancelMatch:
                showCancelDialog();
                break;

            // CancelRequest starts its task at once, with no confirmation step.
            case CancelRequest:
                runCancelTask();
                break;

            case Respond:
                // Cancels the notification whose id is the match id plus 130 before the response
                // dialog is shown.
                GcmRegistration.cancelNotification(activity, userDetails.getMatchId() + 130);

                // The tag dlg_tag_match_response routes the answer: a positive answer calls
                // sendMatchResponse and a negative one calls sendMatchAccept.
                DialogUtils.showYesNoDialog(activity,
                        activity.getString(R.string.match_respond_dlg_title),
                        String.format(activity.getString(R.string.match_respond_dlg_msg), userDetails.getDisplayName()),
                        R.string.common_accept, R.string.common_deny, true, this, "dlg_tag_match_response");
                break;

            case Request:
                // A Request action goes through runDenyTask, which subclasses override to add a
                // canMatch check or to swap the task.
                runDenyTask();
                break;

            default:
                // Any other action code, Deny included, is only logged and reported, and the
                // button keeps its state.
                GlobalFunctions.logAndReport("SR MatchActionsHelper", "onMatchButtonClick error: action is null from activity: " + activity.getClass().getSimpleName());
                break;
        }
    }

    protected void showCancelDialog() {
        // Uses the tag cancel_match, which onPositiveButtonSelected maps to
        // onCancelMatchConfirmed.
        DialogUtils.showYesNoDialog(activity, R.string.match_cancel, R.string.active_match_cancel_dlg_msg,
                R.string.common_yes, R.string.common_no, true, "cancel_match");
    }

    protected void runDenyTask() {
        // A new task object is created on every call, and this helper is passed in as its owner.
        new SendRequestTask(this).execute();
    }

    protected void runCancelTask() {
        new CancelRequestTask(this).execute();
    }

    public void sendMatchResponse() {
        // Runs after a positive answer to the response dialog.
        new AcceptMatchTask(this).execute();
    }

    public void sendMatchAccept() {
        // Runs after a negative answer to the response dialog.
        new DenyMatchTask(this).execute();
    }

    protected final void applyServerResponse(JSONObject serverResponse, MatchAction command) {
        // Applies a successful reply. It first flags SRPlannedRoutes to refresh on resume. It then
        // reads this match's new status from the reply and pushes that status into userDetails and
        // the button. Finally it calls the listener and logs analytics for the command.
        SRPlannedRoutes.refreshOnResume = true;

        MatchStatus status = findUpdatedDetails(serverResponse);

        // If the reply is null, fails to parse, or does not contain this match, the button is
        // reset to the status that userDetails already holds.
        if (status == null) {
            if (userDetails != null && statusButton != null) {
                statusButton.setStatus(userDetails.getMatchStatus());
            }
        } else {
            if (userDetails != null) {
                userDetails.setMatchStatus(status);
            }
            if (statusButton != null) {
                statusButton.setStatus(status);
            }
        }

        if (status == null) {
            // A missing status reports -1 (the same value handleResult sends when there is no
            // exception) and skips the per-command callbacks and analytics.
            listener.onActionSelected(-1);
            return;
        }

        // Each command maps to one listener callback and one data-manager event. Request and
        // Accept also send a repository event built from matchState.getRoute().
        switch (command) {
            case Deny:
                listener.onDenyRequested();
                activity.getDataManager().track(new TrackRequest(AnalyticsEvent.sug_deny));
                break;

            case Request:
                listener.onCancelRequested();

                activity.getRepository().track(new TrackRequest(ActionType.Request), new MapEvent(
                        "Request",
                        true,
                        Analytics.routeParams(matchState.getRoute())
                ));
                activity.getDataManager().track(new TrackRequest(AnalyticsEvent.sug_request));
                break;

            case Accept:
                listener.onAcceptRequested();

                activity.getRepository().track(new TrackRequest(ActionType.Accept), new MapEvent(
                        "Accept",
                        true,
                        Analytics.routeParams(matchState.getRoute())
                ));
                activity.getDataManager().track(new TrackRequest(AnalyticsEvent.sug_accept));
                break;

            case CancelRequest:
                listener.onRetryRequested();
                activity.getDataManager().track(new TrackRequest(AnalyticsEvent.sug_cancel_req));
                break;

            case CancelMatch:
                listener.onComplete();
                activity.getDataManager().track(new TrackRequest(AnalyticsEvent.sug_cancel_match));
                break;

            default:
                break;
        }
    }

    /**
     * Handles a failed action. With no exception, an errorMessageId of -1 keeps the screen silent;
     * any other id is formatted with the other user's name and shown as a short toast. With an
     * exception, errorMessageId must be a real string resource, because it is formatted before the
     * code switch as the default text. The listener then receives the code, or -1 when there is no
     * exception.
     */
    protected final void handleResult(CodedException result, int errorMessageId, final MatchAction command) {
        String errorMsg = null;
        if (result == null) {
            if (errorMessageId != -1) {
                errorMsg = String.format(activity.getString(errorMessageId), userDetails.getDisplayName());
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else {
            errorMsg = String.format(activity.getString(errorMessageId), userDetails.getDisplayName());

            switch (result.getCode()) {
                case 4000:
                    errorMsg = String.format(new MatchNoRouteException(activity).getMessage(), userDetails.getDisplayName());
                    break;

                // The 4001 message takes no name, and this case also calls
                // SRMapMatchingRoute.onNoCreditsError.
                case 4001:
                    errorMsg = new MatchNoCreditsException(activity).getMessage();
                    SRMapMatchingRoute.onNoCreditsError();
                    break;

                // Example: code 4002 replaces the default text with the MatchNoOtherRouteException
                // message, its placeholder filled with userDetails.getDisplayName().
                case 4002:
                    errorMsg = String.format(new MatchNoOtherRouteException(activity).getMessage(), userDetails.getDisplayName());
                    break;

                case 4009:
                    // Code 4009 clears the text, so no toast appears for it.
                    errorMsg = null;
                    break;

                case 4003:
                    errorMsg = String.format(new MatchAlreadyMatchedException(activity).getMessage(), userDetails.getDisplayName());
                    break;

                case 4004:
                    errorMsg = String.format(new MatchAlreadyRequestedException(activity).getMessage(), userDetails.getDisplayName());
                    break;
            }

            // Codes not listed keep the errorMessageId text. A null or empty text shows nothing.
            if (GlobalFunctions.isNotEmptyString(errorMsg)) {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        // Reached on every path, including the silent 4009 case.
        listener.onActionSelected((result != null ? result.getCode() : -1));

        // CancelRequest is logged under the Request type and label, the same as Request. When
        // there is no exception, the error is recorded with a fixed message and no code. Other
        // commands log nothing here.
        switch (command) {
            case Request:
                if (result == null) {
                    activity.getRepository().trackWithError(
                            new TrackRequest(ActionType.Request),
                            new MapEvent("Request", false, Analytics.routeParams(matchState.getRoute())),
                            new ErrorInfo("Match Request", null, "suggestedMatches null")
                    );
                } else {
                    activity.getRepository().trackWithError(
                            new TrackRequest(ActionType.Request),
                            new MapEvent("Request", false, Analytics.routeParams(matchState.getRoute())),
                            new ErrorInfo(
                                    "Match Request",
                                    Integer.toString(result.getCode()),
                                    result.getMessage()
                            )
                    );
                }
                break;

            case CancelRequest:
                if (result == null) {
                    activity.getRepository().trackWithError(
                            new TrackRequest(ActionType.Request),
                            new MapEvent("Request", false, Analytics.routeParams(matchState.getRoute())),
                            new ErrorInfo("Match Request", null, "suggestedMatches null")
                    );
                } else {
                    activity.getRepository().trackWithError(
                            new TrackRequest(ActionType.Request),
                            new MapEvent("Request", false, Analytics.routeParams(matchState.getRoute())),
                            new ErrorInfo(
                                    "Match Request",
                                    Integer.toString(result.getCode()),
                                    result.getMessage()
                            )
                    );
                }
                break;

            case Accept:
                if (result == null) {
                    activity.getRepository().trackWithError(
                            new TrackRequest(ActionType.Accept),
                            new MapEvent("Accept", false, Analytics.routeParams(matchState.getRoute())),
                            new ErrorInfo("Match Accept", null, "suggestedMatches null")
                    );
                } else {
                    activity.getRepository().trackWithError(
                            new TrackRequest(ActionType.Accept),
                            new MapEvent("Accept", false, Analytics.routeParams(matchState.getRoute())),
                            new ErrorInfo(
                                    "Match Accept",
                                    Integer.toString(result.getCode()),
                                    result.getMessage()
                            )
                    );
                }
                break;
        }
    }

    /**
     * Loads the reply into matchState, then returns the status of the planned entry whose match id
     * equals userDetails' id. It returns null for a null reply, a JSONException or no matching
     * entry. The exception is swallowed, so callers see it only as null. Loading happens before
     * the search, so matchState takes in the reply even when this match is absent.
     */
    private MatchStatus findUpdatedDetails(JSONObject result) {
        if(result == null){
            return null;
        }

        try {
            matchState.loadPlannedMatches(result);

            for (UserBasicDetails user : matchState.getPlannedMatches()) {
                if (user.getMatchId() == userDetails.getMatchId()) {
                    return user.getMatchStatus();
                }
            }
        } catch (JSONException e) {}

        return null;
    }

    @Override
    public final void onPositiveButtonSelected(DialogFragment dialog) {
        // A null dialog or an empty tag is ignored.
        if (dialog != null && GlobalFunctions.isNotEmptyString(dialog.getTag())) {
            if (dialog.getTag().equals("dlg_tag_match_response")) {
                sendMatchResponse();
            } else if (dialog.getTag().equals("cancel_match")) {
                // A positive answer on the cancel dialog hands the work to the subclass.
                onCancelMatchConfirmed();
            }
        }
    }

    @Override
    public final void onNegativeButtonSelected(DialogFragment dialog) {
        if (dialog != null && GlobalFunctions.isNotEmptyString(dialog.getTag())) {
            // A negative answer matters only for the response dialog; declining the cancel dialog
            // does nothing.
            if (dialog.getTag().equals("dlg_tag_match_response")) {
                sendMatchAccept();
            }
        }
    }

    /**
     * Runs after the user confirms cancelling a match.
     */
    protected abstract void onCancelMatchConfirmed();
}
