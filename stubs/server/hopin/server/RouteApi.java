/*
 * Replacement server (stands in for the app's own backend, which can't be had here): live routes
 * (/r/route), planned and recurring routes (/r/plan_route), their cost suggestion and recent
 * destinations.
 */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static hopin.server.ReplacementServer.obj;

/**
 * Each user has at most one live route (a new one replaces it; it expires after DeleteRouteAfter
 * hours) and any number of planned (UTC date + time) or recurring (UTC weekday mask + time) routes.
 * An offer needs a registered car (5000). Costs are suggested from the route's length.
 */
final class RouteApi {
    /** Suggested cost per km of the route, and the bounds of a cost. */
    static final double RATE_PER_KM = 0.08;
    static final double MIN_COST = 0;
    static final double MAX_COST_FLOOR = 10;
    /** Recent destinations kept per user. */
    static final int RECENT = 10;

    /** A route as the client sent it. */
    static final class Route {
        int id, userId;
        String type = "", google = "", date = "", time = "", repeat = "", repeatType = "";
        double startLat, startLng, endLat, endLng, cost = -1;
        boolean avoidTolls, planned;
        int cash = 1;
        long created;

        /** Length in km: the leg's distance, or the straight line. */
        double km() {
            try {
                return new JSONObject(google).getJSONObject("distance").getDouble("value") / 1000;
            } catch (Exception e) {
                return MapsApi.km(startLat, startLng, endLat, endLng);
            }
        }

        String endAddress() {
            try {
                return new JSONObject(google).getString("end_address");
            } catch (Exception e) {
                return String.format(Locale.US, "%.5f, %.5f", endLat, endLng);
            }
        }
    }

    /** A recent destination of a user. */
    private static final class Destination {
        final double lat, lng;
        final String address;

        Destination(double lat, double lng, String address) {
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }
    }

    private final Store store;
    /** User id -> live route. */
    final Map<Integer, Route> live = new HashMap<>();
    /** Route id -> planned or recurring route. */
    final Map<Integer, Route> planned = new LinkedHashMap<>();
    private final Map<Integer, List<Destination>> recent = new HashMap<>();
    private int nextId = 1;
    /** The matches of the routes (set by MatchApi), for the counts of a planned route. */
    MatchApi matches;

    RouteApi(Store store) {
        this.store = store;
    }

    /** /r/route: offer, request, get, getLast, delete. */
    Object route(ReplacementServer.Call call) throws Exception {
        Store.User user = call.user();
        switch (call.action) {
            case "offer":
            case "request": {
                Route route = read(call, user, false);
                live.put(user.id, route);
                remember(user, route);
                return json(route);
            }
            case "get": {
                Route route = liveRoute(user);
                return route == null ? new JSONObject() : json(route);
            }
            case "delete":
                live.remove(user.id);
                return new JSONObject();
            case "getLast": {
                JSONArray list = new JSONArray();
                for (Destination d : recent.getOrDefault(user.id, new ArrayList<Destination>())) {
                    list.put(obj("end_lat", d.lat, "end_lng", d.lng, "address", d.address));
                }
                return list;
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    /** /r/plan_route: offer, request, get (all, or one by ID), delete, suggestCost. */
    Object planRoute(ReplacementServer.Call call) throws Exception {
        Store.User user = call.user();
        JSONObject data = call.data();
        switch (call.action) {
            case "offer":
            case "request": {
                Route route = read(call, user, true);
                planned.put(route.id, route);
                remember(user, route);
                return json(route);
            }
            case "get": {
                JSONArray list = new JSONArray();
                if (data.has("ID")) {
                    list.put(json(own(user, data.optInt("ID"))));
                } else {
                    for (Route route : sorted(user)) {
                        list.put(json(route));
                    }
                }
                return list;
            }
            case "delete": {
                planned.remove(own(user, data.optInt("ID")).id);
                JSONArray left = new JSONArray();
                for (Route route : sorted(user)) {
                    left.put(json(route));
                }
                return left;
            }
            case "suggestCost": {
                double km = number(call, "google_distance");
                if (!(km >= 0)) {
                    throw new ApiError(5, "Bad distance");
                }
                return cost(km, -1);
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    /** The user's live route, or null when there is none or it expired. */
    Route liveRoute(Store.User user) {
        Route route = live.get(user.id);
        if (route != null && System.currentTimeMillis() - route.created > hoursToKeep() * 3600000L) {
            live.remove(user.id);
            route = null;
        }
        return route;
    }

    private static long hoursToKeep() {
        for (String[] setting : Store.SYSTEM) {
            if (setting[0].equals("DeleteRouteAfter")) {
                return Long.parseLong(setting[1]);
            }
        }
        return 6;
    }

    /** A new route from the request's fields; planned ones need a time and a future date or a weekday mask. */
    private Route read(ReplacementServer.Call call, Store.User user, boolean isPlanned) throws Exception {
        JSONObject data = call.data();
        Route route = new Route();
        route.userId = user.id;
        route.type = call.action;
        route.planned = isPlanned;
        route.startLat = coordinate(call, "start_lat", 90);
        route.startLng = coordinate(call, "start_lng", 180);
        route.endLat = coordinate(call, "end_lat", 90);
        route.endLng = coordinate(call, "end_lng", 180);
        route.avoidTolls = data.optString("avoid_tolls").equals("1");
        route.google = data.optString("google");
        if (!route.google.isEmpty()) {
            try {
                JSONObject leg = new JSONObject(route.google);
                leg.getString("start_address");
                leg.getString("end_address");
                leg.getJSONObject("distance").getInt("value");
                leg.getJSONObject("duration").getInt("value");
            } catch (org.json.JSONException e) {
                throw new ApiError(5, "google is not a route leg");
            }
        }
        if (data.has("cost")) {
            route.cost = number(call, "cost");
            if (!(route.cost >= 0)) {
                throw new ApiError(5, "Bad cost");
            }
            route.cash = data.optString("cash").equals("0") ? 0 : 1;
        }
        if (isPlanned) {
            route.time = call.need("time");
            if (!route.time.matches("\\d{2}:\\d{2}(:\\d{2})?")) {
                throw new ApiError(5, "Bad time");
            }
            if (route.time.length() == 5) {
                route.time += ":00";
            }
            route.date = data.optString("date");
            route.repeat = data.optString("repeat");
            if (!route.date.isEmpty()) {
                if (utc(route.date + " " + route.time) < System.currentTimeMillis()) {
                    throw new ApiError(5, "The route starts in the past");
                }
                route.repeat = "";
            } else if (route.repeat.matches("[A-Za-z_]{7}") && !route.repeat.equals("_______")) {
                route.repeatType = data.optString("repeat_type", "normal");
                if (!route.repeatType.matches("normal|commute_going|commute_returning")) {
                    throw new ApiError(5, "Bad repeat_type");
                }
            } else {
                throw new ApiError(4, "A planned route needs a date or weekdays");
            }
        }
        if (route.type.equals("offer") && store.full(user, user).getJSONArray("cars").length() == 0) {
            throw new ApiError(5000, "Register your car to offer a ride");
        }
        route.id = nextId++;
        route.created = System.currentTimeMillis();
        return route;
    }

    private static double coordinate(ReplacementServer.Call call, String name, double bound) throws ApiError {
        double value = number(call, name);
        if (!(Math.abs(value) <= bound)) {
            throw new ApiError(5, "Bad " + name);
        }
        return value;
    }

    /** A required number of the request, or code 4 / 5. */
    private static double number(ReplacementServer.Call call, String name) throws ApiError {
        try {
            return Double.parseDouble(call.need(name));
        } catch (NumberFormatException e) {
            throw new ApiError(5, "Bad " + name);
        }
    }

    /** Milliseconds of a UTC "yyyy-MM-dd HH:mm:ss", or code 5. */
    private static long utc(String dateTime) throws ApiError {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            return format.parse(dateTime).getTime();
        } catch (ParseException e) {
            throw new ApiError(5, "Bad date");
        }
    }

    /** The route of this user with this id: 6 when there is none, 2 when it is another user's. */
    private Route own(Store.User user, int id) throws ApiError {
        Route route = planned.get(id);
        if (route == null) {
            throw new ApiError(6, "No such route");
        }
        if (route.userId != user.id) {
            throw new ApiError(2, "Not your route");
        }
        return route;
    }

    /** The user's planned routes: dated ones by date and time, then the recurring ones by time. */
    private List<Route> sorted(Store.User user) {
        List<Route> mine = new ArrayList<>();
        for (Route route : planned.values()) {
            if (route.userId == user.id) {
                mine.add(route);
            }
        }
        mine.sort((a, b) -> {
            if (a.date.isEmpty() != b.date.isEmpty()) {
                return a.date.isEmpty() ? 1 : -1;
            }
            return (a.date + a.time).compareTo(b.date + b.time);
        });
        return mine;
    }

    /** The destination goes first in the user's recent list, once. */
    private void remember(Store.User user, Route route) {
        List<Destination> list = recent.computeIfAbsent(user.id, id -> new ArrayList<Destination>());
        String address = route.endAddress();
        for (Iterator<Destination> it = list.iterator(); it.hasNext(); ) {
            if (it.next().address.equals(address)) {
                it.remove();
            }
        }
        list.add(0, new Destination(route.endLat, route.endLng, address));
        while (list.size() > RECENT) {
            list.remove(list.size() - 1);
        }
    }

    /** COST for a route of km: the rate times the length, within [min, max]; cost is the given one or the suggestion. */
    static JSONObject cost(double km, double given) {
        double suggested = Math.round(km * RATE_PER_KM * 10) / 10.0;
        double max = Math.max(MAX_COST_FLOOR, Math.ceil(suggested * 3));
        suggested = Math.min(max, Math.max(MIN_COST, suggested));
        double cost = given >= 0 ? given : suggested;
        return obj("min_cost", MIN_COST, "max_cost", max, "suggested_cost", suggested, "cost", cost);
    }

    /** The ROUTE shape the client reads. */
    JSONObject json(Route route) throws Exception {
        double km = route.km();
        JSONObject costs = cost(km, route.cost);
        JSONObject json = obj("ID", route.id, "route_id", route.id, "user_id", route.userId, "type", route.type,
                "start_lat", route.startLat, "start_lng", route.startLng, "end_lat", route.endLat, "end_lng", route.endLng,
                "total_distance", km, "google", route.google, "avoid_tolls", route.avoidTolls, "cash", route.cash,
                "min_cost", costs.get("min_cost"), "max_cost", costs.get("max_cost"),
                "suggested_cost", costs.get("suggested_cost"));
        if (route.cost >= 0) {
            json.put("cost", route.cost).put("cost_local", route.cost);
        }
        if (route.planned) {
            json.put("date", route.date).put("time", route.time).put("repeat", route.repeat)
                    .put("repeat_type", route.repeatType.isEmpty() ? JSONObject.NULL : route.repeatType)
                    .put("num_requests", matches == null ? 0 : matches.requestsTo(route))
                    .put("num_suggests", matches == null ? 0 : matches.candidates(route))
                    .put("is_booked", matches != null && matches.booked(route) ? 1 : 0);
        }
        return json;
    }
}
