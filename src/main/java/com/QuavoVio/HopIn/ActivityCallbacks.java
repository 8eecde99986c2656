/*
 * Callback that FetchStatusTask invokes on the listening activity once fresh badge counts are
 * stored.
 */
package com.QuavoVio.HopIn;

public interface ActivityCallbacks {
    void onStatusUpdated();
}
