/*
 * Turns app tracking requests into calls on the a_2 held in tracker. track and trackWithError both
 * do nothing when isEnabled() is false. Otherwise they cast the event to MapEvent and choose a
 * branch from the request's 1-based type. The event, sign-up, FACEBOOK and share kinds build y,
 * ap, w or ao objects from the event's fields, while ROUTE_SET, REQUEST and ACCEPT go through
 * sendEvent or sendEventWithError with a fixed name and the event's params. On the error path,
 * errorParams adds domain, optional code and description entries, and routeParams builds a params
 * map from a RouteDetails.
 */
package com.QuavoVio.HopIn.analytics;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteDetails;
import com.a.a.a.a_2;
import com.a.a.a.ao;
import com.a.a.a.ap;
import com.a.a.a.s;
import com.a.a.a.w;
import com.a.a.a.y;

import java.util.HashMap;
import java.util.Map;

public final class Analytics extends AnalyticsBase {

    /**
     * Static so the static helpers below can reach it; every constructor call replaces it with the
     * result of a_2.c().
     */
    private static a_2 tracker;

    public Analytics() {
        tracker = a_2.c();
    }

    /**
     * Expects a MapEvent. For ROUTE_SET, REQUEST and ACCEPT its params must be non-null, which
     * only the three-argument MapEvent constructor sets; otherwise the loop in sendEvent throws
     * NullPointerException.
     */
    public final void track(final TrackRequest request, BaseEvent baseEvent) {
        if (!isEnabled()) return;

        // Both this cast and the index lookup below can throw: any other BaseEvent gives
        // ClassCastException, and a type of 0 or above the number of ActionType constants gives
        // ArrayIndexOutOfBoundsException. TrackRequest(ActionType) stores ordinal()+1, so a
        // constant at ordinal 2 arrives as type 3 and is read back at index 2.
        MapEvent event = (MapEvent) baseEvent;

        // request types are numbered from 1
        switch (ActionType.values()[request.type - 1]) {
            case EVENT:
                String eventName = event.name;
                String eventUrl = event.url;

                boolean eventSuccess = event.success;
                y eventEvent = new y().a(eventName).a(eventSuccess);

                // The url is attached under the key "method" only when isNotEmptyString accepts
                // it, so an empty url adds no entry.
                if (GlobalFunctions.isNotEmptyString(eventUrl)) {
                    eventEvent.a("method", eventUrl);
                }

                tracker.a(eventEvent);

                break;
            case SIGN_UP:
                // For sign-up the method is read from the url field, not from name.
                String signUpMethod = event.url;
                boolean signUpSuccess = event.success;
                ap signUpEvent = new ap().a(signUpMethod).a(signUpSuccess);

                tracker.a(signUpEvent);

                break;
            case FACEBOOK:
                // Only the source screen is read here; name, url and success are not passed on for
                // this kind.
                String facebookOriginScreen = event.source;
                w facebookEvent = new w().a("Facebook").a("Source", facebookOriginScreen);

                tracker.a(facebookEvent);

                break;
            case SHARE:
            // Both share kinds make the same call, with url going to a and source going to b.
            case SHARE_SECOND:
                String shareType = event.url;
                String shareId = event.source;
                ao shareEvent = new ao().a(shareType).b(shareId);

                tracker.a(shareEvent);

                break;
            case ROUTE_SET:
                boolean setSuccess = event.success;

                // The tracked name is this fixed literal, so the url that the params constructor
                // fills with eventName is not sent.
                sendEvent("Route set", setSuccess, event.params);

                break;
            case REQUEST:
                boolean requestSuccess = event.success;

                sendEvent("Request", requestSuccess, event.params);

                break;
            case ACCEPT:
                boolean acceptSuccess = event.success;

                sendEvent("Accept", acceptSuccess, event.params);

                break;
        }
    }

    /**
     * Failure counterpart of track, with the same MapEvent and index preconditions. event.success
     * is never read; success is passed as false wherever the builder takes it, and the errorParams
     * entries are appended to whatever each branch builds.
     */
    public final void trackWithError(final TrackRequest request, BaseEvent baseEvent, ErrorInfo errorInfo) {
        if (!isEnabled()) return;

        MapEvent event = (MapEvent) baseEvent;

        // request types are numbered from 1
        switch (ActionType.values()[request.type - 1]) {
            case EVENT:
                String eventName = event.name;

                // Unlike track, the url is not added under "method" on this path.
                y eventEvent = new y().a(eventName).a(false);

                for (Map.Entry<String, String> eventEntry : errorParams(errorInfo).entrySet()) {
                    eventEvent.a(eventEntry.getKey(), eventEntry.getValue());
                }

                tracker.a(eventEvent);

                break;
            case SIGN_UP:
                String signUpMethod = event.url;
                ap signUpEvent = new ap().a(signUpMethod).a(false);

                for (Map.Entry<String, String> signUpEntry : errorParams(errorInfo).entrySet()) {
                    signUpEvent.a(signUpEntry.getKey(), signUpEntry.getValue());
                }

                tracker.a(signUpEvent);

                break;
            case FACEBOOK:
                // The source screen is not read on this path.
                w facebookEvent = new w().a("Facebook");

                for (Map.Entry<String, String> facebookEntry : errorParams(errorInfo).entrySet()) {
                    facebookEvent.a(facebookEntry.getKey(), facebookEntry.getValue());
                }

                tracker.a(facebookEvent);

                break;
            case SHARE:
                String shareType = event.url;
                String shareId = event.source;
                ao shareEvent = new ao().a(shareType).b(shareId);

                for (Map.Entry<String, String> shareEntry : errorParams(errorInfo).entrySet()) {
                    shareEvent.a(shareEntry.getKey(), shareEntry.getValue());
                }

                tracker.a(shareEvent);

                break;
            case ROUTE_SET:
                sendEventWithError("Route set", event.params, errorInfo);

                break;
            case REQUEST:
                sendEventWithError("Request", event.params, errorInfo);

                break;
            case ACCEPT:
                sendEventWithError("Accept", event.params, errorInfo);

                break;
        }
    }

    /**
     * Always puts errorDomain and errorDescription, even when their values are null, and adds
     * errorCode only when isNotEmptyString accepts it. For example, ErrorInfo("net", "",
     * "timeout") gives {errorDomain=net, errorDescription=timeout}. A null errorInfo throws
     * NullPointerException, and the HashMap returns its entries in no fixed order.
     */
    private static Map<String, String> errorParams(ErrorInfo errorInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("errorDomain", errorInfo.domain);

        if (GlobalFunctions.isNotEmptyString(errorInfo.code)) {
            map.put("errorCode", errorInfo.code);
        }

        map.put("errorDescription", errorInfo.description);
        return map;
    }

    private static void sendEvent(String eventName, boolean eventSuccess, Map<String, String> eventParams) {
        s event = new s(eventName);
        // success is added as the text "true" or "false", ahead of the params entries.
        event.a("success", Boolean.toString(eventSuccess));

        for (Map.Entry<String, String> eventEntry : eventParams.entrySet()) {
            event.a(eventEntry.getKey(), eventEntry.getValue());
        }

        tracker.a(event);
    }

    private static void sendEventWithError(String eventName, Map<String, String> eventParams,
                                           ErrorInfo errorInfo) {

        // Unlike sendEvent, no success entry is added; the route params come first, then the error
        // entries.
        s event = new s(eventName);

        for (Map.Entry<String, String> eventEntry : eventParams.entrySet()) {
            event.a(eventEntry.getKey(), eventEntry.getValue());
        }

        for (Map.Entry<String, String> errorEntry : errorParams(errorInfo).entrySet()) {
            event.a(errorEntry.getKey(), errorEntry.getValue());
        }

        tracker.a(event);
    }

    /**
     * Only the Passenger branch adds a cost. A route where isMatchOffer() is true yields
     * {routeType, operation=Driver}; otherwise it yields {routeType, operation=Passenger, cost},
     * with a local cost of 12.5 written as "12.5". A null getKind() makes toString throw.
     */
    public static Map<String, String> routeParams(RouteDetails details) {
        Map<String, String> params = new HashMap<>();
        params.put("routeType", details.getKind().toString());

        if (details.isMatchOffer()) {
            params.put("operation", "Driver");
        } else {
            params.put("operation", "Passenger");
            params.put("cost", Double.toString(details.getLocalCost()));
        }

        return params;
    }
}
