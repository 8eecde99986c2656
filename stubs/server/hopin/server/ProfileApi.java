/*
 * Replacement server (stands in for the app's own backend, which can't be had here): profile edits,
 * password and email changes with their verification mails, interests, the user's car and trusted
 * networks (/r/user update actions, /r/interest, /r/car, /r/trust), and the mailbox a test reads.
 */
package hopin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static hopin.server.ReplacementServer.obj;

final class ProfileApi implements Store.UserPart {
    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$";
    private static final String DISPLAY_NAME = "^[\\p{L}\\p{N}._ -]{2,40}$";
    private static final List<String> FUELS = List.of("petrol", "diesel", "gas");
    /** A verification mail to the same address is not sent again within this time (ms). */
    private static final long MAIL_INTERVAL = 60000;

    /** The trusted networks: id, name, email domains. */
    private static final String[][] NETWORKS = {
        {"1", "University of Athens", "uoa.gr"},
        {"2", "Athens University of Economics", "aueb.gr"},
        {"3", "Hellenic Telecom", "ote.gr,cosmote.gr"}};

    /** A user's car (one per user). */
    static final class Car {
        int id;
        String make = "", model = "", color = "", lp = "", fuel = "", photo = "";
        int year, displacement, ac;
        double efc;
    }

    private final Store store;
    final Map<Integer, Car> cars = new HashMap<>();
    /** User id -> ids of the networks whose email the user verified. */
    private final Map<Integer, List<Integer>> trusted = new HashMap<>();
    /** Code of a mailed link -> what following it confirms. */
    private final Map<String, Runnable> links = new HashMap<>();
    /** Address -> when the last verification mail went to it. */
    private final Map<String, Long> mailed = new HashMap<>();
    private final Map<String, byte[]> logos = new LinkedHashMap<>();
    private int nextCarId = 1;

    ProfileApi(Store store) {
        this.store = store;
        Color[] colors = {new Color(0x8b1a1a), new Color(0x1a4f8b), new Color(0x2e8b57)};
        for (int i = 0; i < NETWORKS.length; i++) {
            BufferedImage logo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = logo.createGraphics();
            g.setColor(colors[i % colors.length]);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(logo, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            logos.put(NETWORKS[i][0], png.toByteArray());
        }
    }

    /** /r/user: update (profile fields, facebook_show, email), update_password, verifyEmail. */
    Object user(ReplacementServer.Call call) throws Exception {
        switch (call.action) {
            case "update":
                return update(call.user(), call.data());
            case "update_password": {
                Store.User user = call.user();
                if (!user.verifier.equals(store.verifier(call.need("old_password")))) {
                    throw new ApiError(1006, "The old password is wrong");
                }
                user.verifier = store.verifier(call.need("new_password"));
                return new JSONObject();
            }
            case "verifyEmail": {
                Store.User user = call.user();
                if (!call.need("email").equalsIgnoreCase(user.email)) {
                    throw new ApiError(1000, "This is not your email");
                }
                if (!user.emailVerified) {
                    mailVerification(user.email, "verify your HopIn email", () -> user.emailVerified = true);
                }
                return new JSONObject();
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    private JSONObject update(Store.User user, JSONObject data) throws Exception {
        if (data.has("displayName") && !data.getString("displayName").matches(DISPLAY_NAME)) {
            throw new ApiError(1003, "Invalid username");
        }
        if (data.has("birthday") && !data.getString("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new ApiError(5, "The birthday is yyyy-MM-dd");
        }
        if (data.has("phone")) {
            Store.User owner = store.byPhone(data.getString("phone"));
            if (owner != null && owner != user) {
                throw new ApiError(1005, "This phone is registered already");
            }
        }
        if (data.has("email")) {
            String email = data.getString("email").trim();
            if (!email.matches(EMAIL)) {
                throw new ApiError(1000, "Invalid email");
            }
            Store.User owner = store.byEmail(email);
            if (owner != null && owner != user) {
                throw new ApiError(1009, "This email is registered already");
            }
            if (!email.equalsIgnoreCase(user.email)) {
                mailVerification(email, "verify your new HopIn email", () -> {
                    if (user.email.equalsIgnoreCase(email)) {
                        user.emailVerified = true;
                    }
                });
                user.email = email;
                user.emailVerified = false;
            }
        }
        user.phone = data.optString("phone", user.phone);
        user.firstName = data.optString("firstName", user.firstName);
        user.middleName = data.optString("middleName", user.middleName);
        user.lastName = data.optString("lastName", user.lastName);
        user.displayName = data.optString("displayName", user.displayName);
        user.gender = data.optString("gender", user.gender);
        user.birthday = data.optString("birthday", user.birthday);
        user.occupation = data.optString("occupation", user.occupation);
        user.smoker = data.has("smoker") ? data.getInt("smoker") : user.smoker;
        user.facebookShow = data.has("facebook_show") ? data.getInt("facebook_show") == 1 : user.facebookShow;
        return new JSONObject();
    }

    /** /r/interest set: data is the array of the user's interests. */
    Object interest(ReplacementServer.Call call) throws Exception {
        if (!call.action.equals("set")) {
            return ReplacementServer.UNHANDLED;
        }
        Store.User user = call.user();
        if (!(call.data instanceof JSONArray)) {
            throw new ApiError(5, "Interests are an array of strings");
        }
        JSONArray interests = (JSONArray) call.data;
        user.interests.clear();
        for (int i = 0; i < interests.length(); i++) {
            user.interests.add(interests.getString(i));
        }
        return interests;
    }

    /** /r/car: create, update (the caller's one car), delete. */
    Object car(ReplacementServer.Call call) throws Exception {
        Store.User user = call.user();
        Car car = cars.get(user.id);
        switch (call.action) {
            case "create":
                if (car != null) {
                    throw new ApiError(5, "You have a car already");
                }
                call.need("make");
                call.need("model");
                call.need("lp");
                car = new Car();
                setCar(car, call.data());
                car.id = nextCarId++;
                cars.put(user.id, car);
                return carJson(car);
            case "update":
                if (car == null) {
                    throw new ApiError(6, "You have no car");
                }
                setCar(car, call.data());
                return carJson(car);
            case "delete":
                if (car == null || car.id != call.data().optInt("ID")) {
                    throw new ApiError(6, "No such car of yours");
                }
                cars.remove(user.id);
                return new JSONObject();
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    /** Checks the sent fields, year (2000), fuel (2001), displacement (2002), then sets them. */
    private static void setCar(Car car, JSONObject data) throws Exception {
        int year = data.optInt("year", car.year);
        if (data.has("year") && (year < 1950 || year > Calendar.getInstance().get(Calendar.YEAR) + 1)) {
            throw new ApiError(2000, "Wrong year");
        }
        String fuel = data.optString("fuel", car.fuel);
        if (data.has("fuel") && !FUELS.contains(fuel)) {
            throw new ApiError(2001, "Wrong fuel");
        }
        int cc = data.optInt("displacement", car.displacement);
        if (data.has("displacement") && (cc < 500 || cc > 8000)) {
            throw new ApiError(2002, "Wrong engine size");
        }
        car.year = year;
        car.fuel = fuel;
        car.displacement = cc;
        car.make = data.optString("make", car.make);
        car.model = data.optString("model", car.model);
        car.lp = data.optString("lp", car.lp);
        car.color = data.optString("color", car.color);
        car.efc = data.optDouble("efc", car.efc);
        car.ac = data.optInt("ac", car.ac);
    }

    static JSONObject carJson(Car car) {
        return obj("ID", car.id, "make", car.make, "model", car.model, "color", car.color, "lp", car.lp,
                "fuel", car.fuel, "year", car.year, "displacement", car.displacement, "efc", car.efc,
                "ac", car.ac, "photo", car.photo);
    }

    /** /r/trust: getAll, trustEmail (ID = network id, email). */
    Object trust(ReplacementServer.Call call) throws Exception {
        Store.User user = call.user();
        switch (call.action) {
            case "getAll": {
                JSONArray all = new JSONArray();
                for (String[] network : NETWORKS) {
                    all.put(networkJson(network));
                }
                return all;
            }
            case "trustEmail": {
                String[] network = network(call.data().optInt("ID"));
                String email = call.need("email").trim().toLowerCase();
                String domain = email.substring(email.indexOf('@') + 1);
                if (!List.of(network[2].split(",")).contains(domain)) {
                    throw new ApiError(7000, "This email is not of " + network[1]);
                }
                int id = Integer.parseInt(network[0]);
                if (trusted.getOrDefault(user.id, List.of()).contains(id)) {
                    throw new ApiError(7001, "You are verified in " + network[1] + " already");
                }
                mailVerification(email, "confirm that you belong to " + network[1], () -> {
                    List<Integer> mine = trusted.computeIfAbsent(user.id, u -> new ArrayList<>());
                    if (!mine.contains(id)) {
                        mine.add(id);
                    }
                });
                return new JSONObject();
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    private static String[] network(int id) throws ApiError {
        for (String[] network : NETWORKS) {
            if (network[0].equals(Integer.toString(id))) {
                return network;
            }
        }
        throw new ApiError(6, "No such trusted network");
    }

    private static JSONObject networkJson(String[] network) {
        String logo = "https://rideshare.example/logos/" + network[0] + ".png";
        return obj("ID", Integer.parseInt(network[0]), "name", network[1], "description", logo,
                "icon", logo, "image", logo);
    }

    /** Mails a link that runs confirm when followed; 7002 if a mail went there a moment ago. */
    private void mailVerification(String to, String what, Runnable confirm) throws ApiError {
        long now = System.currentTimeMillis();
        if (now - mailed.getOrDefault(to.toLowerCase(), 0L) < MAIL_INTERVAL) {
            throw new ApiError(7002, "A verification mail was sent to " + to + " a moment ago");
        }
        mailed.put(to.toLowerCase(), now);
        String code = UUID.randomUUID().toString();
        links.put(code, confirm);
        store.send(to, "Follow this link to " + what + ": https://rideshare.example/confirm/" + code);
    }

    @Override
    public void addToFull(JSONObject full, Store.User user, Store.User viewer) throws Exception {
        JSONArray carList = new JSONArray();
        if (cars.containsKey(user.id)) {
            carList.put(carJson(cars.get(user.id)));
        }
        full.put("cars", carList);
        JSONArray networks = new JSONArray();
        for (int id : trusted.getOrDefault(user.id, List.of())) {
            networks.put(networkJson(network(id)));
        }
        full.put("trusted_network", networks);
    }

    /** GET /confirm/<code> (a mailed link) and /logos/<id>.png (trusted network logos). */
    void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type;
        synchronized (store) {
            if (path.startsWith("/logos/")) {
                body = logos.get(name.replace(".png", ""));
                type = "image/png";
            } else {
                Runnable confirm = links.remove(name);
                if (confirm != null) {
                    confirm.run();
                }
                body = confirm == null ? null
                        : "<html><body>Thank you, your email is verified.</body></html>".getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** /r/mail fetch {to}: the mails sent to that address, oldest first (the mailbox a test reads). */
    Object mail(ReplacementServer.Call call) throws Exception {
        if (!call.action.equals("fetch")) {
            return ReplacementServer.UNHANDLED;
        }
        String prefix = call.need("to") + ": ";
        JSONArray mails = new JSONArray();
        for (String mail : store.outbox) {
            if (mail.regionMatches(true, 0, prefix, 0, prefix.length())) {
                mails.put(mail.substring(prefix.length()));
            }
        }
        return mails;
    }
}
