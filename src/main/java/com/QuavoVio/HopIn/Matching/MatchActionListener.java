package com.QuavoVio.HopIn.Matching;

/**
 * Implemented by the matching screen: MatchActionsHelper reports here how a match button's
 * action ended.
 */
public interface MatchActionListener {
    /**
     * The action failed; errorCode is the server code, or -1 when there is none.
     */
    void onActionSelected(int errorCode);

    /** A received request was denied. */
    void onDenyRequested();

    /** A request was sent. */
    void onCancelRequested();

    /** A received request was accepted. */
    void onAcceptRequested();

    /** A sent request was cancelled. */
    void onRetryRequested();

    /** A match was cancelled. */
    void onComplete();
}
