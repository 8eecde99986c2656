/*
 * Replacement server (stands in for the app's own backend and for Google's directions and geocoding
 * web services, which can't be had here): directions computed from the given points and geocoding
 * over the small place list that the places stand-in autocompletes from.
 */
package hopin.server;

import com.google.android.gms.location.places.GeoDataApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static hopin.server.ReplacementServer.obj;

/**
 * /maps/api/directions/json: one straight leg between each two given points (origin, waypoints,
 * destination), haversine distance, duration at SPEED_KMH, an encoded polyline.
 * /maps/api/geocode/json: address= finds the place whose text has every given word; latlng= the
 * nearest place within REVERSE_KM. Both answer as Google does: {"status":..,"routes"|"results":[..]}.
 */
final class MapsApi {
    /**
     * Durations in this stub are the straight-line distance driven at a fixed 60 km/h, with no
     * roads or traffic, unlike Google's directions service, which times the road route.
     */
    static final double SPEED_KMH = 60;
    static final double REVERSE_KM = 25;
    private static final double EARTH_KM = 6371.0;

    /** One place of the list: name, area, location. */
    static final class Place {
        final String name, area;
        final double lat, lng;

        Place(String row) {
            String[] parts = row.split("\\|");
            name = parts[0];
            area = parts[1];
            lat = Double.parseDouble(parts[2]);
            lng = Double.parseDouble(parts[3]);
        }

        String full() {
            return name + ", " + area;
        }
    }

    private final List<Place> places = new ArrayList<>();

    MapsApi() {
        for (String row : GeoDataApi.PLACES) {
            places.add(new Place(row));
        }
    }

    JSONObject directions(Map<String, String> query) throws Exception {
        List<double[]> points = new ArrayList<>();
        points.add(point(query.get("origin")));
        String waypoints = query.get("waypoints");
        if (waypoints != null && !waypoints.isEmpty()) {
            for (String waypoint : waypoints.split("\\|")) {
                points.add(point(waypoint));
            }
        }
        points.add(point(query.get("destination")));
        if (points.contains(null)) {
            boolean missing = query.get("origin") == null || query.get("destination") == null;
            return obj("status", missing ? "INVALID_REQUEST" : "NOT_FOUND", "routes", new JSONArray());
        }

        JSONArray legs = new JSONArray();
        double north = -90, south = 90, east = -180, west = 180;
        List<double[]> line = new ArrayList<>();
        // Each leg is one straight step from point to point, unlike Google, which follows roads in
        // many steps; waypoints keep their given order, and parameters such as mode or
        // alternatives are ignored.
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] from = points.get(i), to = points.get(i + 1);
            int meters = (int) Math.round(km(from[0], from[1], to[0], to[1]) * 1000);
            int seconds = (int) Math.round(meters / (SPEED_KMH / 3.6));
            JSONObject distance = obj("text", distanceText(meters), "value", meters);
            JSONObject duration = obj("text", durationText(seconds), "value", seconds);
            String polyline = encode(from, to);
            JSONObject step = obj("start_location", latLng(from), "end_location", latLng(to),
                    "distance", distance, "duration", duration, "travel_mode", "DRIVING",
                    "html_instructions", "Head to <b>" + address(to[0], to[1]) + "</b>",
                    "polyline", obj("points", polyline));
            legs.put(obj("distance", distance, "duration", duration,
                    "start_address", address(from[0], from[1]), "end_address", address(to[0], to[1]),
                    "start_location", latLng(from), "end_location", latLng(to),
                    "steps", new JSONArray().put(step), "via_waypoint", new JSONArray()));
            for (double[] p : new double[][] {from, to}) {
                north = Math.max(north, p[0]);
                south = Math.min(south, p[0]);
                east = Math.max(east, p[1]);
                west = Math.min(west, p[1]);
            }
            if (line.isEmpty()) {
                line.add(from);
            }
            line.add(to);
        }
        JSONObject route = obj("summary", "Straight line", "copyrights", "Replacement server",
                "warnings", new JSONArray(), "waypoint_order", new JSONArray(),
                "bounds", obj("northeast", obj("lat", north, "lng", east), "southwest", obj("lat", south, "lng", west)),
                "overview_polyline", obj("points", encode(line.toArray(new double[0][]))), "legs", legs);
        // geocoded_waypoints is always empty here, while Google's service gives one entry per
        // given point.
        return obj("status", "OK", "geocoded_waypoints", new JSONArray(), "routes", new JSONArray().put(route));
    }

    JSONObject geocode(Map<String, String> query) throws Exception {
        Place found = null;
        if (query.containsKey("latlng")) {
            double[] at = latLngText(query.get("latlng"));
            // Reverse geocoding here answers only for a listed place within 25 km of the point,
            // and gives ZERO_RESULTS anywhere else, unlike Google's geocoder.
            found = at == null ? null : nearest(at[0], at[1], REVERSE_KM);
        } else if (query.containsKey("address")) {
            found = byText(query.get("address"));
        } else {
            return obj("status", "INVALID_REQUEST", "results", new JSONArray());
        }
        if (found == null) {
            return obj("status", "ZERO_RESULTS", "results", new JSONArray());
        }
        // Every result has Greece as its country, locality as its type and an approximate
        // location, and there is only ever one result, unlike Google, which gives each address its
        // own components and types and can return several results.
        JSONArray components = new JSONArray()
                .put(obj("long_name", found.name, "short_name", found.name, "types", new JSONArray().put("locality")))
                .put(obj("long_name", "Greece", "short_name", "GR", "types", new JSONArray().put("country").put("political")));
        JSONObject result = obj("formatted_address", found.full(), "address_components", components,
                "geometry", obj("location", obj("lat", found.lat, "lng", found.lng), "location_type", "APPROXIMATE"),
                "types", new JSONArray().put("locality"));
        return obj("status", "OK", "results", new JSONArray().put(result));
    }

    /** The text of a point: its place's full text when a place is within 1 km, else "lat, lng". */
    String address(double lat, double lng) {
        Place place = nearest(lat, lng, 1);
        return place != null ? place.full() : String.format(Locale.US, "%.5f, %.5f", lat, lng);
    }

    /** "lat,lng", or a place's text. */
    private double[] point(String text) {
        if (text == null) {
            return null;
        }
        double[] at = latLngText(text);
        if (at != null) {
            return at;
        }
        Place place = byText(text);
        return place == null ? null : new double[] {place.lat, place.lng};
    }

    private static double[] latLngText(String text) {
        String[] parts = text.split(",");
        try {
            if (parts.length == 2) {
                double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                    return new double[] {lat, lng};
                }
            }
        } catch (NumberFormatException e) {
            // not a point
        }
        return null;
    }

    /** The place whose text starts a word with every given word; the one with fewest other words wins. */
    Place byText(String text) {
        String[] words = words(text);
        if (words.length == 0) {
            return null;
        }
        Place best = null;
        int bestExtra = Integer.MAX_VALUE;
        for (Place place : places) {
            String[] own = words(place.full());
            String joined = " " + String.join(" ", own);
            boolean all = true;
            for (String word : words) {
                all &= joined.contains(" " + word);
            }
            if (all && own.length - words.length < bestExtra) {
                best = place;
                bestExtra = own.length - words.length;
            }
        }
        return best;
    }

    Place nearest(double lat, double lng, double withinKm) {
        Place best = null;
        double bestKm = withinKm;
        for (Place place : places) {
            double d = km(lat, lng, place.lat, place.lng);
            if (d <= bestKm) {
                best = place;
                bestKm = d;
            }
        }
        return best;
    }

    private static String[] words(String text) {
        String folded = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return folded.isEmpty() ? new String[0] : folded.split(" ");
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JSONObject latLng(double[] p) {
        return obj("lat", p[0], "lng", p[1]);
    }

    private static String distanceText(int meters) {
        return meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0);
    }

    private static String durationText(int seconds) {
        int minutes = Math.max(1, Math.round(seconds / 60f));
        return minutes < 60 ? minutes + " mins" : (minutes / 60) + " hours " + (minutes % 60) + " mins";
    }

    /** Google's encoded polyline of the points (1e-5 degrees, zigzag, 5-bit chunks). */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
