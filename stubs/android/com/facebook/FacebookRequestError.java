/* Stand-in for the Facebook SDK's FacebookRequestError (not served by any registry here): why a graph request failed. */
package com.facebook;

/** The error a graph request answered with. */
public final class FacebookRequestError {
    private final int errorCode;
    private final String errorUserMessage;

    FacebookRequestError(int errorCode, String errorUserMessage) {
        this.errorCode = errorCode;
        this.errorUserMessage = errorUserMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** A message meant for the user, or null. */
    public String getErrorUserMessage() {
        return errorUserMessage;
    }
}
