package com.QuavoVio.HopIn.analytics;

/**
 * The kinds of Analytics events, numbered from 1 in TrackRequest.type. The callers' names for
 * them stand below the constants.
 */
public enum ActionType {
    EVENT,
    SIGN_UP,
    FACEBOOK,
    SHARE,
    SHARE_SECOND,
    ROUTE_SET,
    REQUEST,
    ACCEPT;

    public static final ActionType LOGIN = EVENT;
    public static final ActionType TRACK = SIGN_UP;
    public static final ActionType REGISTER = SIGN_UP;
    public static final ActionType INVITE = FACEBOOK;
    public static final ActionType INVITE_CANCEL = FACEBOOK;
    public static final ActionType SHARE_LINK = SHARE_SECOND;
    public static final ActionType Request = REQUEST;
    public static final ActionType Accept = ACCEPT;
}
