/*
 * Replacement server (stands in for the app's own backend, which can't be had here): matching of
 * drivers and passengers by their routes (/r/match for live routes, /r/plan_match for planned and
 * recurring ones), the match states, positions during a ride (/r/position) and pings.
 */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hopin.server.ReplacementServer.obj;

/**
 * A driver's route (offer) and a passenger's route (request) of two users who don't ignore each
 * other match when the passenger's detour on the driver's way is small, or both ends are near;
 * planned routes also need the same day (a date, or a weekday of a recurring mask) and times
 * within an hour. Each such pair is a match record with an id, idle at first, then requested by
 * one party, accepted or denied by the other, and an accepted one boarded, finished or canceled.
 * The other party hears of each step by push.
 */
final class MatchApi implements Store.UserPart {
    /** A detour is small up to this many km, or up to this share of the driver's way. */
    static final double DETOUR_KM = 3, DETOUR_SHARE = 0.3;
    /** Ends within this many km of each other match whatever the detour. */
    static final double NEAR_KM = 1;
    /** Planned times may differ this many minutes. */
    static final int WINDOW_MINUTES = 60;

    static final class Match {
        int id;
        RouteApi.Route driver, passenger;
        /** The day of a planned or recurring match, "" for a live one. */
        String date = "";
        /** idle, requested, accepted, finished, canceled. */
        String status = "idle";
        /** Who requested (user id), while requested. */
        int requester;
        boolean boarded;
        String payToken = "";
    }

    private final Store store;
    private final RouteApi routes;
    private final FriendApi friends;
    private final CommentApi comments;
    private final Map<Integer, Match> matches = new LinkedHashMap<>();
    /** User id -> last position {lat, lng}. */
    private final Map<Integer, double[]> positions = new HashMap<>();
    /** User id -> when the user last answered a ping. */
    private final Map<Integer, Long> seen = new HashMap<>();
    /** User id -> when a ping was sent to him that he has not answered yet. */
    private final Map<Integer, Long> pinged = new HashMap<>();
    /** A user is pinged when the server has not heard from him for this long (ms). */
    static final long PING_EVERY = 30000;
    private int nextId = 1;

    MatchApi(Store store, RouteApi routes, FriendApi friends, CommentApi comments) {
        this.store = store;
        this.routes = routes;
        this.friends = friends;
        this.comments = comments;
        routes.matches = this;
    }

    /** Pending requests to the route's owner on this route (a planned route's num_requests). */
    int requestsTo(RouteApi.Route route) {
        int count = 0;
        for (Match match : current(route)) {
            if (match.status.equals("requested") && match.requester != route.userId) {
                count++;
            }
        }
        return count;
    }

    /** The menu's requestsToMe: the pending requests to the user on his live and planned routes. */
    @Override
    public void addToStatus(JSONObject status, Store.User user) throws Exception {
        RouteApi.Route live = routes.liveRoute(user);
        int count = live == null ? 0 : requestsTo(live);
        for (RouteApi.Route route : routes.planned.values()) {
            if (route.userId == user.id) {
                count += requestsTo(route);
            }
        }
        status.put("requestsToMe", count);
    }

    /** The route's current candidates (num_suggests). */
    int candidates(RouteApi.Route route) {
        return suggest(route).size();
    }

    /** Whether the route has an accepted match (is_booked). */
    boolean booked(RouteApi.Route route) {
        for (Match match : current(route)) {
            if (match.status.equals("accepted")) {
                return true;
            }
        }
        return false;
    }

    /** /r/match: suggest, get, getSummary, getStatus, ping and the match actions on live routes. */
    Object match(ReplacementServer.Call call) throws Exception {
        Store.User me = call.user();
        switch (call.action) {
            case "suggest": {
                RouteApi.Route mine = routes.liveRoute(me);
                if (mine == null) {
                    throw new ApiError(4000, "Set a route first");
                }
                return list(me, suggest(mine), false);
            }
            case "get": {
                RouteApi.Route mine = routes.liveRoute(me);
                return list(me, mine == null ? new ArrayList<>() : current(mine), false);
            }
            case "getSummary": {
                RouteApi.Route mine = routes.liveRoute(me);
                if (mine == null) {
                    return obj("route_get", new JSONObject(), "match_get", new JSONObject());
                }
                return obj("route_get", routes.json(mine), "match_get", list(me, current(mine), false));
            }
            case "getStatus": {
                int myRoute = Integer.parseInt(call.need("my_route_id"));
                int other = Integer.parseInt(call.need("other_route_id"));
                for (Match match : matches.values()) {
                    RouteApi.Route mineOf = own(match, me);
                    if (mineOf != null && mineOf.id == myRoute && (other(match, me).id == other || match.id == other)) {
                        return obj("status", status(match, me));
                    }
                }
                throw new ApiError(6, "No such match");
            }
            case "ping":
                seen.put(me.id, System.currentTimeMillis());
                pinged.remove(me.id);
                return new JSONObject();
            default:
                return act(call, me, false);
        }
    }

    /** /r/plan_match: suggest (route_id), get (match_id?) and the match actions on planned routes. */
    Object planMatch(ReplacementServer.Call call) throws Exception {
        Store.User me = call.user();
        switch (call.action) {
            case "suggest": {
                RouteApi.Route mine = routes.planned.get(Integer.parseInt(call.need("route_id")));
                if (mine == null || mine.userId != me.id) {
                    throw new ApiError(4000, "No such route");
                }
                return list(me, suggest(mine), true);
            }
            case "get": {
                List<Match> mineList = new ArrayList<>();
                int id = call.data().optInt("match_id", -1);
                for (Match match : matches.values()) {
                    if (!match.date.isEmpty() && own(match, me) != null && (id == -1 ? !match.status.equals("idle")
                            && live(match) : match.id == id)) {
                        mineList.add(match);
                    }
                }
                return list(me, mineList, true);
            }
            default:
                return act(call, me, true);
        }
    }

    /** /r/position set: the latest position; the other party of an accepted match hears of it. */
    Object position(ReplacementServer.Call call) throws Exception {
        if (!call.action.equals("set")) {
            return ReplacementServer.UNHANDLED;
        }
        Store.User me = call.user();
        double lat = Double.parseDouble(call.need("lat")), lng = Double.parseDouble(call.need("lng"));
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) {
            throw new ApiError(5, "Bad position");
        }
        positions.put(me.id, new double[] {lat, lng});
        for (Match match : matches.values()) {
            if (match.status.equals("accepted") && own(match, me) != null) {
                store.pushes.send(user(other(match, me)), "position",
                        obj("user_id", me.id, "route_id", own(match, me).id, "lat", lat, "lng", lng));
            }
        }
        return new JSONObject();
    }

    /** request, accept, deny, cancelRequest, cancelMatch, pickup, finish on a match of the caller. */
    private Object act(ReplacementServer.Call call, Store.User me, boolean planned) throws Exception {
        String action = call.action;
        if (!action.matches("request|accept|deny|cancelRequest|cancelMatch|pickup|finish")
                || planned && action.matches("pickup|finish")) {
            return ReplacementServer.UNHANDLED;
        }
        Match match = matches.get(Integer.parseInt(call.need("match_id")));
        if (match == null || own(match, me) == null || match.date.isEmpty() == planned) {
            throw new ApiError(4000, "No such match of your route");
        }
        if (!routeExists(own(match, me))) {
            throw new ApiError(4000, "Your route is gone");
        }
        Store.User other = user(other(match, me));
        boolean requestedByMe = match.status.equals("requested") && match.requester == me.id;
        boolean requestedToMe = match.status.equals("requested") && match.requester != me.id;
        switch (action) {
            case "request":
                if (requestedByMe) {
                    throw new ApiError(4009, "Requested already");
                }
                if (requestedToMe) {
                    throw new ApiError(4004, "The other party requested it already");
                }
                needOther(match, me);
                notBooked(match);
                if (!match.status.equals("idle") && !match.status.equals("canceled")) {
                    throw new ApiError(4003, "Matched already");
                }
                if (match.passenger.cash == 0 && wallet(user(match.passenger)).methods.isEmpty()) {
                    throw new ApiError(4001, "Add a payment method to pay electronically");
                }
                match.status = "requested";
                match.requester = me.id;
                match.payToken = call.data().optString("paypal_metadata_id");
                break;
            case "accept":
                if (match.status.equals("accepted")) {
                    throw new ApiError(4009, "Accepted already");
                }
                if (!requestedToMe) {
                    throw new ApiError(4002, "There is no request to accept");
                }
                needOther(match, me);
                notBooked(match);
                match.status = "accepted";
                match.boarded = false;
                break;
            case "deny":
            case "cancelRequest":
                if (!(action.equals("deny") ? requestedToMe : requestedByMe)) {
                    throw new ApiError(4009, "There is no such request");
                }
                match.status = "idle";
                break;
            case "cancelMatch":
            case "finish":
                if (!match.status.equals("accepted")) {
                    throw new ApiError(match.status.matches("finished|canceled") ? 4009 : 4000, "Not matched");
                }
                match.status = action.equals("finish") ? "finished" : "canceled";
                if (action.equals("finish") && match.passenger.cash == 0) {
                    double cost = Math.max(0, match.passenger.cost);
                    PaymentApi.Wallet payer = wallet(user(match.passenger));
                    if (payer.methods.isEmpty()) {
                        payer.actualBalance -= cost;
                    }
                    wallet(user(match.driver)).pending += cost;
                }
                comments.ended(match.id, user(match.driver), routes.json(match.driver),
                        user(match.passenger), routes.json(match.passenger), match.status);
                break;
            case "pickup":
                if (me.id != match.passenger.userId) {
                    throw new ApiError(4008, "Only the passenger boards");
                }
                if (!match.status.equals("accepted")) {
                    throw new ApiError(4007, "Not matched");
                }
                if (match.boarded) {
                    throw new ApiError(4006, "Boarded already");
                }
                match.boarded = true;
                break;
            default:
                break;
        }
        if (action.equals("pickup") || action.equals("finish")) {
            store.pushes.send(other, action.equals("pickup") ? "pickup" : "match_finish",
                    obj("displayName", me.displayName, "match_id", match.id));
            return new JSONObject();
        }
        JSONObject push = obj("type", action, "match_id", match.id, "route_id", own(match, other).id,
                "displayName", me.displayName);
        if (planned) {
            RouteApi.Route theirs = own(match, other);
            push.put("my_date", match.date).put("my_route_type", theirs.type)
                    .put("my_repeat_type", theirs.repeatType.isEmpty() ? "normal" : theirs.repeatType);
        }
        store.pushes.send(other, planned ? "plan_match" : "match", push);
        if (action.equals("cancelMatch")) {
            return new JSONObject();
        }
        List<Match> shown = suggest(own(match, me));
        if (!shown.contains(match)) {
            shown.add(match);
        }
        return list(me, shown, planned);
    }

    /** 4002 when the other party's route is gone. */
    private void needOther(Match match, Store.User me) throws ApiError {
        if (!routeExists(other(match, me))) {
            throw new ApiError(4002, "The other route is gone");
        }
    }

    /** 4003 when either route already has an accepted match (on that day). */
    private void notBooked(Match match) throws ApiError {
        for (Match each : matches.values()) {
            if (each != match && each.status.equals("accepted") && each.date.equals(match.date)
                    && (each.driver == match.driver || each.passenger == match.passenger)) {
                throw new ApiError(4003, "Matched already");
            }
        }
    }

    /** The candidates of a route, with their match records (made idle when new), then the route's other live matches. */
    private List<Match> suggest(RouteApi.Route mine) {
        List<Match> found = new ArrayList<>();
        List<RouteApi.Route> others = new ArrayList<>();
        if (mine.planned) {
            others.addAll(routes.planned.values());
        } else {
            for (Store.User user : store.users.values()) {
                RouteApi.Route route = routes.liveRoute(user);
                if (route != null) {
                    others.add(route);
                }
            }
        }
        for (RouteApi.Route other : others) {
            if (other.userId == mine.userId || other.type.equals(mine.type)
                    || friends.ignores(user(mine), user(other))) {
                continue;
            }
            RouteApi.Route driver = mine.type.equals("offer") ? mine : other;
            RouteApi.Route passenger = driver == mine ? other : mine;
            String date = mine.planned ? day(mine, other) : "";
            if (date != null && fits(driver, passenger) && (mine.planned || present(user(other)))) {
                found.add(record(driver, passenger, date));
            }
        }
        for (Match match : current(mine)) {
            if (!found.contains(match)) {
                found.add(match);
            }
        }
        return found;
    }

    /**
     * Whether a user with a live route is still on his matching screen: one who has not answered a
     * ping within the answer time (MatchRequestTimeout, or the hopin.server.pingAnswerMs property)
     * is not suggested. One not heard from for PING_EVERY is pinged.
     */
    private boolean present(Store.User user) {
        long now = System.currentTimeMillis();
        Long sent = pinged.get(user.id);
        if (sent != null) {
            return now - sent <= Long.getLong("hopin.server.pingAnswerMs", 60000);
        }
        if (now - seen.getOrDefault(user.id, 0L) > PING_EVERY) {
            pinged.put(user.id, now);
            store.pushes.send(user, "ping", new JSONObject());
        }
        return true;
    }

    /** The route's requested and accepted matches whose routes are still there. */
    private List<Match> current(RouteApi.Route mine) {
        List<Match> list = new ArrayList<>();
        for (Match match : matches.values()) {
            if ((match.driver == mine || match.passenger == mine) && match.status.matches("requested|accepted")
                    && live(match)) {
                list.add(match);
            }
        }
        return list;
    }

    private boolean live(Match match) {
        return routeExists(match.driver) && routeExists(match.passenger);
    }

    private boolean routeExists(RouteApi.Route route) {
        return route.planned ? routes.planned.get(route.id) == route : routes.liveRoute(user(route)) == route;
    }

    /** Whether the passenger's way fits the driver's: small detour, or both ends near. */
    static boolean fits(RouteApi.Route d, RouteApi.Route p) {
        double way = MapsApi.km(d.startLat, d.startLng, d.endLat, d.endLng);
        double toStart = MapsApi.km(d.startLat, d.startLng, p.startLat, p.startLng);
        double fromEnd = MapsApi.km(p.endLat, p.endLng, d.endLat, d.endLng);
        double detour = toStart + MapsApi.km(p.startLat, p.startLng, p.endLat, p.endLng) + fromEnd - way;
        return detour <= Math.max(DETOUR_KM, DETOUR_SHARE * way) || toStart <= NEAR_KM && fromEnd <= NEAR_KM;
    }

    /** The common day of two planned routes (the next one for two recurring ones), or null. */
    static String day(RouteApi.Route a, RouteApi.Route b) {
        LocalTime ta = LocalTime.parse(a.time), tb = LocalTime.parse(b.time);
        if (Math.abs(ta.toSecondOfDay() - tb.toSecondOfDay()) > WINDOW_MINUTES * 60) {
            return null;
        }
        if (!a.date.isEmpty() || !b.date.isEmpty()) {
            if (!a.date.isEmpty() && !b.date.isEmpty()) {
                return a.date.equals(b.date) ? a.date : null;
            }
            RouteApi.Route dated = a.date.isEmpty() ? b : a;
            RouteApi.Route weekly = dated == a ? b : a;
            return onDay(weekly.repeat, LocalDate.parse(dated.date)) ? dated.date : null;
        }
        LocalDate day = LocalDate.now(java.time.ZoneOffset.UTC);
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            if (onDay(a.repeat, day) && onDay(b.repeat, day)) {
                return day.toString();
            }
        }
        return null;
    }

    /** Whether a Mon..Sun mask ("_" = off) has the day's weekday. */
    private static boolean onDay(String mask, LocalDate day) {
        int index = day.getDayOfWeek().getValue() - 1;
        return mask.length() == 7 && mask.charAt(index) != '_';
    }

    /** The record of the pair on that day, made idle when there is none. */
    private Match record(RouteApi.Route driver, RouteApi.Route passenger, String date) {
        for (Match match : matches.values()) {
            if (match.driver == driver && match.passenger == passenger && match.date.equals(date)) {
                return match;
            }
        }
        Match match = new Match();
        match.id = nextId++;
        match.driver = driver;
        match.passenger = passenger;
        match.date = date;
        matches.put(match.id, match);
        return match;
    }

    /** MATCH_LIST for the viewer, sorted by his matches_sorting setting. */
    private JSONObject list(Store.User me, List<Match> list, boolean planned) throws Exception {
        JSONArray entries = new JSONArray();
        List<JSONObject> sorted = new ArrayList<>();
        for (Match match : list) {
            sorted.add(entry(match, me));
        }
        String sorting = me.settings.getOrDefault("matches_sorting", "0");
        Comparator<JSONObject> order = Comparator.comparingDouble(e -> e.optDouble("extra_before"));
        if (sorting.equals("1")) {
            order = Comparator.comparingDouble(e -> e.optDouble("cost", 0));
        } else if (sorting.equals("2")) {
            order = Comparator.comparingDouble(e -> -e.optDouble("stars"));
        } else if (sorting.equals("3")) {
            order = Comparator.comparing(e -> !e.optString("friendStatus").equals("friend"));
        }
        sorted.sort(order);
        sorted.forEach(entries::put);
        return obj("balance", wallet(me).actualBalance, "matches", entries);
    }

    /** MATCH_ENTRY: the other party (USER_BASIC) with his route, the match id and status as the viewer sees it. */
    private JSONObject entry(Match match, Store.User me) throws Exception {
        RouteApi.Route theirs = other(match, me);
        Store.User them = user(theirs);
        JSONObject entry = FriendApi.basic(store, them, me);
        JSONObject route = routes.json(theirs);
        for (java.util.Iterator<String> keys = route.keys(); keys.hasNext(); ) {
            String key = keys.next();
            entry.put(key, route.get(key));
        }
        double[] from = positions.getOrDefault(match.driver.userId,
                new double[] {match.driver.startLat, match.driver.startLng});
        entry.put("ID", match.id).put("route_id", theirs.id).put("status", status(match, me))
                .put("cash", match.passenger.cash).put("boarded", match.boarded)
                .put("extra_before", MapsApi.km(from[0], from[1], match.passenger.startLat, match.passenger.startLng))
                .put("shared_distance", match.passenger.km());
        if (match.passenger.cost >= 0) {
            entry.put("cost", match.passenger.cost).put("cost_local", match.passenger.cost);
        }
        if (!match.date.isEmpty()) {
            entry.put("date", match.date);
        } else {
            // A live route's date and time are when it was set (UTC)
            java.time.ZonedDateTime set = java.time.Instant.ofEpochMilli(theirs.created).atZone(java.time.ZoneOffset.UTC);
            entry.put("date", set.toLocalDate().toString()).put("time", set.toLocalTime().withNano(0).toString());
        }
        double[] at = positions.get(them.id);
        if (at != null) {
            entry.put("cur_lat", at[0]).put("cur_lng", at[1]);
        }
        return entry;
    }

    /** The status string from the viewer's side. */
    private static String status(Match match, Store.User me) {
        if (match.status.equals("requested")) {
            return match.requester == me.id ? "request_from_me" : "request_to_me";
        }
        return match.status;
    }

    private static RouteApi.Route own(Match match, Store.User user) {
        return match.driver.userId == user.id ? match.driver : match.passenger.userId == user.id ? match.passenger : null;
    }

    private static RouteApi.Route other(Match match, Store.User user) {
        return match.driver.userId == user.id ? match.passenger : match.driver;
    }

    private Store.User user(RouteApi.Route route) {
        return store.users.get(route.userId);
    }

    private PaymentApi.Wallet wallet(Store.User user) {
        for (Store.UserPart part : store.parts) {
            if (part instanceof PaymentApi) {
                return ((PaymentApi) part).wallet(user);
            }
        }
        return new PaymentApi.Wallet();
    }
}
