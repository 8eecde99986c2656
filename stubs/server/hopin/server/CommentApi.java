/*
 * Replacement server (stands in for the app's own backend, which can't be had here): comments and
 * ratings of users after a ride (/r/comment), and the ride history (/r/match getHistory).
 */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static hopin.server.ReplacementServer.obj;

/**
 * Rides that ended (a finished or canceled match) and what each party said of the other one: at
 * most one comment per user and ride, rating 0.5 to 5; a user's stars are the average of the
 * ratings he got. The rated user hears of a comment by push.
 */
final class CommentApi implements Store.UserPart {
    /** A match that ended, with both routes as they were posted (ROUTE fields). */
    static final class Ride {
        int id;
        Store.User driver, passenger;
        JSONObject driverRoute, passengerRoute;
        /** "finished" or "canceled". */
        String status;
        /** When it ended, UTC. */
        String ended;
    }

    static final class Comment {
        Store.User from, to;
        Ride ride;
        double rating;
        String text, created;
    }

    private final List<Ride> rides = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Store store;
    private final FriendApi friends;

    CommentApi(Store store, FriendApi friends) {
        this.store = store;
        this.friends = friends;
    }

    /** Keeps a match that ended for the history of both parties; the match part calls it. */
    Ride ended(int matchId, Store.User driver, JSONObject driverRoute, Store.User passenger,
               JSONObject passengerRoute, String status) {
        Ride ride = new Ride();
        ride.id = matchId;
        ride.driver = driver;
        ride.driverRoute = driverRoute;
        ride.passenger = passenger;
        ride.passengerRoute = passengerRoute;
        ride.status = status;
        ride.ended = Store.utcNow();
        rides.add(ride);
        return ride;
    }

    Object comment(ReplacementServer.Call call) throws Exception {
        Store.User me = call.user();
        switch (call.action) {
            case "get": {
                int id = call.data().optInt("user_id", 0);
                Store.User about = id > 0 ? store.byId(id) : me;
                JSONArray list = new JSONArray();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (comments.get(i).to == about) {
                        list.put(json(comments.get(i), me));
                    }
                }
                return list;
            }
            case "create": {
                Store.User rated = store.byId(Integer.parseInt(call.need("user_id")));
                int matchId = Integer.parseInt(call.need("match_id"));
                Ride ride = null;
                for (Ride candidate : rides) {
                    if (candidate.id == matchId && rated != me && (candidate.driver == me || candidate.passenger == me)
                            && (candidate.driver == rated || candidate.passenger == rated)) {
                        ride = candidate;
                    }
                }
                if (ride == null) {
                    throw new ApiError(6, "No ride with this user");
                }
                if (mine(ride, me) != null) {
                    throw new ApiError(4009, "You rated this ride already");
                }
                double rating = Double.parseDouble(call.need("rating"));
                if (!(rating >= 0.5 && rating <= 5)) {
                    throw new ApiError(5, "The rating is 0.5 to 5 stars");
                }
                Comment comment = new Comment();
                comment.from = me;
                comment.to = rated;
                comment.ride = ride;
                comment.rating = rating;
                comment.text = call.data().optString("comment");
                comment.created = Store.utcNow();
                comments.add(comment);

                double sum = 0;
                int count = 0;
                for (Comment each : comments) {
                    if (each.to == rated) {
                        sum += each.rating;
                        count++;
                    }
                }
                rated.stars = sum / count;
                store.pushes.send(rated, "comment", obj("user_id", me.id, "displayName", me.displayName,
                        "comment", comment.text));
                return json(comment, me);
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    /** match/getHistory: the caller's rides that ended, newest first, each with his comment on it. */
    Object history(ReplacementServer.Call call) throws Exception {
        if (!call.action.equals("getHistory")) {
            return ReplacementServer.UNHANDLED;
        }
        Store.User me = call.user();
        JSONArray history = new JSONArray();
        for (int i = rides.size() - 1; i >= 0; i--) {
            Ride ride = rides.get(i);
            if (ride.driver != me && ride.passenger != me) {
                continue;
            }
            // The other party, with my own route: its type tells whether I drove.
            JSONObject route = ride.driver == me ? ride.driverRoute : ride.passengerRoute;
            JSONObject match = FriendApi.basic(store, ride.driver == me ? ride.passenger : ride.driver, me);
            for (Iterator<String> keys = route.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("ID") && !key.equals("user_id")) {
                    match.put(key, route.get(key));
                }
            }
            match.put("ID", ride.id).put("status", ride.status)
                    .put("date", ride.ended.substring(0, 10)).put("time", ride.ended.substring(11));
            Comment comment = mine(ride, me);
            history.put(obj("match_get", match, "comment_get", comment == null ? new JSONObject() : json(comment, me)));
        }
        return history;
    }

    private Comment mine(Ride ride, Store.User me) {
        for (Comment comment : comments) {
            if (comment.ride == ride && comment.from == me) {
                return comment;
            }
        }
        return null;
    }

    /** COMMENT as the viewer sees it. */
    private JSONObject json(Comment comment, Store.User viewer) {
        return obj("sender_user_id", comment.from.id, "sender_displayName", comment.from.displayName,
                "match_id", comment.ride.id, "comment", comment.text, "created", comment.created,
                "rating", comment.rating, "isFriend", friends.status(viewer, comment.from).equals("friend") ? 1 : 0);
    }

    @Override
    public void addToFull(JSONObject full, Store.User user, Store.User viewer) throws Exception {
        JSONArray about = new JSONArray();
        for (Comment comment : comments) {
            if (comment.to == user) {
                about.put(json(comment, viewer));
            }
        }
        full.put("comments", about);
    }
}
