/* Stand-in for the Facebook SDK's FacebookCallback (not served by any registry here): outcome of a login or dialog. */
package com.facebook;

/** Told how a login or a dialog ended. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
