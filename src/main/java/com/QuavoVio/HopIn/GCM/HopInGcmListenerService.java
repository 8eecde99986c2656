/*
 * Receives Firebase messages and turns them into app notifications. For a message whose data has a
 * "JSON" entry, the entry is parsed and its "type" string is mapped to one of the BaseNotification
 * type constants. That constant picks the JsonNotification subclass, which gets the "data" object
 * and is then shown. A message without that entry is checked for the Firebase console type and, if
 * it matches, shows a PlannedRouteNotification. Parse errors and unknown types are reported
 * through GlobalFunctions, and the message is dropped.
 */
package com.QuavoVio.HopIn.GCM;

import android.content.Context;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.GCM.notifications.ChatNotification;
import com.QuavoVio.HopIn.GCM.notifications.CommentNotification;
import com.QuavoVio.HopIn.GCM.notifications.FriendNotification;
import com.QuavoVio.HopIn.GCM.notifications.JsonNotification;
import com.QuavoVio.HopIn.GCM.notifications.LocationNotification;
import com.QuavoVio.HopIn.GCM.notifications.MatchFinishNotification;
import com.QuavoVio.HopIn.GCM.notifications.MatchNotification;
import com.QuavoVio.HopIn.GCM.notifications.PassengerBoardingNotification;
import com.QuavoVio.HopIn.GCM.notifications.PingNotification;
import com.QuavoVio.HopIn.GCM.notifications.PlanStartNotification;
import com.QuavoVio.HopIn.GCM.notifications.PlanSuggestNotification;
import com.QuavoVio.HopIn.GCM.notifications.PlannedMatchNotification;
import com.QuavoVio.HopIn.GCM.planned.PlannedRouteNotification;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HopInGcmListenerService extends FirebaseMessagingService {

    /**
     * Broadcast action names prefixed with the app's package name; this class itself does not use
     * them.
     */
    public static final String PLAN_SUGGEST_ACTION = SRApplication.packageName + ".PLAN_SUGGEST";
    public static final String PLAN_START_ACTION = SRApplication.packageName + ".PLAN_START";
    public static final String MAP_MATCHING_ROUTE_ACTION = SRApplication.packageName + ".GCM_TYPE_MAP_MATCHING_ROUTE";

    /**
     * The service itself is the context handed to every notification it builds.
     */
    private Context context = this;

    /**
     * Called when message is received.
     *
     * @param message The RemoteMessage that has been received.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.a();
        // A null data map is only logged; nothing is shown.
        if (data == null) {
            GlobalFunctions.logAndReport("SR HopInGcmListenerService", "onHandleIntent: OnMessage received empty message");
        } else {
            String notificationJSON = data.get("JSON");
            if (notificationJSON != null) {
                try {

                    JSONObject jsonObj = new JSONObject(notificationJSON);
                    // getString throws JSONException when "type" is missing, which lands in the
                    // catch below and drops the message.
                    String ntfcType = jsonObj.getString("type");
                    int notificationTypeId;
                    // First mapping, from server type string to constant; for example "pickup"
                    // gives 30, which the switch turns into a PassengerBoardingNotification. A new
                    // server type needs both a branch here and a case in the switch, or one of the
                    // two rejects it.
                    if (ntfcType.equals("position")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_LOCATION;
                    } else if (ntfcType.equals("match")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_MATCHING;
                    } else if (ntfcType.equals("message")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_RECEIVED_CHAT;
                    } else if (ntfcType.equals("friend_request")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_RECEIVED_FRIEND_REQUEST;
                    } else if (ntfcType.equals("pickup")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_PASSENGER_BOARDING;
                    } else if (ntfcType.equals("match_finish")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_MATCH_FINISH;
                    } else if (ntfcType.equals("comment")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_RECEIVED_COMMENT;
                    } else if (ntfcType.equals("ping")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_PING;
                    } else if (ntfcType.equals("plan_suggest")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_PLAN_SUGGEST;
                    } else if (ntfcType.equals("plan_match")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_PLANNED_HOPIN_MATCHING;
                    } else if (ntfcType.equals("plan_start")) {
                        notificationTypeId = BaseNotification.NTFC_TYPE_PLAN_START;
                    } else {
                        // Unknown type strings are reported, and the message ends here with no
                        // notification.
                        GlobalFunctions.logAndReport("SR HopInGcmListenerService", "HandleMessage error: NotificationTypeId not found");
                        return;
                    }

                    // optJSONObject returns null when "data" is absent or not an object, so the
                    // notification classes can receive a null json.
                    JSONObject json = jsonObj.optJSONObject("data");
                    JsonNotification jsonNotification;
                    switch (notificationTypeId) {
                        case BaseNotification.NTFC_TYPE_LOCATION:
                            jsonNotification = new LocationNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_MATCHING:
                            jsonNotification = new MatchNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_RECEIVED_COMMENT:
                            jsonNotification = new CommentNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_RECEIVED_CHAT:
                            jsonNotification = new ChatNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_RECEIVED_FRIEND_REQUEST:
                            jsonNotification = new FriendNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_PLAN_SUGGEST:
                            jsonNotification = new PlanSuggestNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_PLAN_START:
                            jsonNotification = new PlanStartNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_PLANNED_HOPIN_MATCHING:
                            // Unlike the other cases, this constructor takes no type id.
                            jsonNotification = new PlannedMatchNotification(context, json);
                            break;
                        case BaseNotification.NTFC_TYPE_PASSENGER_BOARDING:
                            jsonNotification = new PassengerBoardingNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_MATCH_FINISH:
                            jsonNotification = new MatchFinishNotification(context, notificationTypeId, json);
                            break;
                        case BaseNotification.NTFC_TYPE_PING:
                            jsonNotification = new PingNotification(context, notificationTypeId, json);
                            break;
                        // Reached only for a constant that is mapped above but has no case here.
                        default:
                            GlobalFunctions.logAndReport("SR HopInGcmListenerService", "NotificationTypeId: " + notificationTypeId + " unknown");
                            return;
                    }
                    // Runs the BaseNotification sequence: shouldShow, prepare, broadcast, then
                    // post.
                    jsonNotification.show();
                } catch (JSONException e) {
                    GlobalFunctions.reportException(e);
                }
            }
            else {
                // Messages without a JSON payload, e.g. sent from the Firebase console
                message.b();
                message.b();

                String mapMatchingRoute = message.a().get("type");
                // Only a message whose "type" is fb_console_message shows the planned route
                // notification; any other message without a JSON entry is ignored.
                if("fb_console_message".equals(mapMatchingRoute)){
                    message.a();
                    PlannedRouteNotification plannedRouteNotification = new PlannedRouteNotification(context);
                    plannedRouteNotification.show();
                }

            }
        }
    }

}
