/*
 * Keeps process-wide static counts of messages, friends and incoming requests, plus a
 * refreshNeeded flag and the activity to notify. refresh starts a FetchStatusTask only while the
 * flag is set. That task fills the counts through updateFromJson on a background thread and, on
 * success, clears the flag and calls the listener. invalidate forces the next refresh to fetch
 * again, and reset also zeroes every count.
 */
package com.QuavoVio.HopIn;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息、好友与请求的计数。
 */
public final class BadgeCounts {
    private static
    int messageCount = 0;
    private static
    int friendCount  = 0;
    private static
    int requestCount = 0;

    /**
     * Starts true so the first refresh fetches; only FetchStatusTask clears it, and only after a
     * successful update.
     */
    static boolean refreshNeeded = true;

    /**
     * Assigned by the FetchStatusTask constructor to the activity passed to refresh, so the latest
     * caller is the one notified.
     */
    static ActivityCallbacks listener;

    /**
     * 需要刷新时，从服务器重新获取计数。
     */
    public static void refresh(FragmentActivity listeningActivity) {
        if(refreshNeeded) {
            new FetchStatusTask(listeningActivity).execute();
        }
    }

    /**
     * Returns false for a null response or a JSONException. Keys that are absent or null keep
     * their previous counts, and on an exception any counts read before the failing key are
     * already changed. isRouteSet is read but discarded, so a non-integer value there still fails
     * the whole update.
     */
    public static boolean updateFromJson(JSONObject response) {
        boolean success = false;
        if (response != null) {
            try {
                if(!response.isNull("messages")) {
                    messageCount = response.getInt("messages");
                }
                if(!response.isNull("friends")) {
                    friendCount = response.getInt("friends");
                }
                if(!response.isNull("isRouteSet")) {
                    response.getInt("isRouteSet");
                }
                if(!response.isNull("requestsToMe")) {
                    requestCount = response.getInt("requestsToMe");
                }
                success = true;
            } catch (JSONException e) {
                GlobalFunctions.reportException(e);
            }
        }
        return success;
    }

    public static int getMessageCount() {
        return messageCount;
    }

    public static int getFriendCount() {
        return friendCount;
    }

    public static int getRequestCount() {
        return requestCount;
    }

    public static boolean isEmpty() {
        return getTotalCount() == 0;
    }

    /**
     * Requests are left out, so isEmpty can be true while hasRequests is true; e.g. 0 messages, 0
     * friends and 3 requests gives a total of 0.
     */
    public static int getTotalCount() {
        return messageCount + friendCount;
    }

    /**
     * Counts are never hidden: every drawer screen shows them.
     */
    public static boolean areCountsHidden() {
        return false;
    }

    public static boolean hasMessages() {
        return messageCount > 0;
    }

    public static boolean hasFriends() {
        return friendCount > 0;
    }

    public static boolean hasRequests() {
        return requestCount > 0;
    }

    public static void invalidate() {
        refreshNeeded = true;
    }

    public static void reset() {
        refreshNeeded = true;
        messageCount = 0;
        friendCount = 0;
        requestCount = 0;
    }
}
