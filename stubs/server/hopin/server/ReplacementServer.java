/*
 * Replacement server (stands in for the app's own backend at rideshare.example / service.example and
 * for the Google directions and geocoding web services, none of which can be had here). An HTTPS
 * server on 127.0.0.1:443 that speaks the client's form protocol: POST action=..&data=<JSON>&token=..
 * to /r/<resource>, answered with {"data":..} or {"error":{"code","description"}}.
 */
package hopin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {
    /**
     * The version the client sends in the "version" header below which it must update (code 12),
     * read at each request so that a release of a newer client can raise it while the server runs.
     */
    static String minVersion() {
        return System.getProperty("hopin.server.minVersion", "1.0");
    }

    final Store store = new Store();
    private final Map<String, List<Resource>> resources = new HashMap<>();
    /** Plain GET pages beside the API (stored photos, mailed links): path prefix -> handler. */
    final Map<String, com.sun.net.httpserver.HttpHandler> pages = new HashMap<>();

    /** What a Resource answers for an action that another handler of the same resource serves. */
    static final Object UNHANDLED = new Object();
    private HttpsServer server;

    /** Actions of one /r/<resource> of the API; answers UNHANDLED for the others. */
    interface Resource {
        Object handle(Call call) throws Exception;
    }

    /** One request as the client sent it. */
    static final class Call {
        final String action;
        final Object data;
        final String token;
        final Map<String, String> headers;
        final Store store;

        Call(String action, Object data, String token, Map<String, String> headers, Store store) {
            this.action = action;
            this.data = data;
            this.token = token;
            this.headers = headers;
            this.store = store;
        }

        /** The request's data object; a bare request has none and reads as {}. */
        JSONObject data() {
            return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        }

        /** A required field of data, or code 4 (missing required field). */
        String need(String name) throws ApiError {
            String value = data().optString(name, "");
            if (value.isEmpty()) {
                throw new ApiError(4, "Missing field " + name);
            }
            return value;
        }

        /** The signed-in user, or code 1 / 10 for a bad or superseded token. */
        Store.User user() throws ApiError {
            return store.userForToken(token);
        }
    }

    public ReplacementServer() {
        UserApi users = new UserApi();
        PushIds pushIds = new PushIds(store);
        route("user", pushIds::user);
        route("route", pushIds::route);
        route("user", users::user);
        route("setting", users::setting);
        route("fcm", store.pushes::fetch);
        route("feedback", new FeedbackApi()::feedback);
        FriendApi friends = new FriendApi(store);
        MessageApi messages = new MessageApi();
        CommentApi comments = new CommentApi(store, friends);
        route("friend", friends::friend);
        route("message", messages::message);
        route("comment", comments::comment);
        route("match", comments::history);
        store.parts.add(friends);
        store.parts.add(messages);
        store.parts.add(comments);
        RouteApi routes = new RouteApi(store);
        route("route", routes::route);
        route("plan_route", routes::planRoute);
        MatchApi matches = new MatchApi(store, routes, friends, comments);
        route("match", matches::match);
        route("plan_match", matches::planMatch);
        route("position", matches::position);
        store.parts.add(matches);
        MapsApi maps = new MapsApi();
        web("/maps/api/directions/json", maps::directions);
        web("/maps/api/geocode/json", maps::geocode);
        ProfileApi profile = new ProfileApi(store);
        PhotoApi photos = new PhotoApi(store, profile);
        route("user", profile::user);
        route("interest", profile::interest);
        route("car", profile::car);
        route("trust", profile::trust);
        route("mail", profile::mail);
        route("photo", photos::photo);
        store.parts.add(profile);
        store.parts.add(photos);
        pages.put("/confirm/", profile::page);
        pages.put("/logos/", profile::page);
        pages.put("/photos/", photos::serve);
        PaymentApi payments = new PaymentApi();
        route("payment", payments::payment);
        store.parts.add(payments);
    }

    /** A web service outside /r/ (Google's): answers its query and form as they are, without the envelope. */
    interface Web {
        JSONObject answer(Map<String, String> query) throws Exception;
    }

    private final Map<String, Web> webs = new HashMap<>();

    /** Adds the web service at this path. */
    void web(String path, Web handler) {
        webs.put(path, handler);
    }

    /** Adds a handler for /r/resource; handlers are asked in the order they were added. */
    void route(String resource, Resource handler) {
        resources.computeIfAbsent(resource, r -> new ArrayList<>()).add(handler);
    }

    /** Starts listening on host:port with the key in the PKCS12 keystore file. */
    public void start(String host, int port, String keystore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(host, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::exchange);
        pages.forEach(server::createContext);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            answer = answer(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(0, "Uncaught server error: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        String path = ex.getRequestURI().getPath();
        if (webs.containsKey(path)) {
            String query = ex.getRequestURI().getRawQuery();
            form.putAll(parseForm(query == null ? "" : query));
            try {
                return webs.get(path).answer(form);
            } catch (Exception e) {
                e.printStackTrace();
                return obj("status", "UNKNOWN_ERROR");
            }
        }
        if (!path.startsWith("/r/")) {
            return error(3, "Unknown path " + path);
        }
        List<Resource> handlers = resources.get(path.substring(3));
        if (handlers == null) {
            return error(3, "Unknown resource " + path);
        }
        Map<String, String> headers = new HashMap<>();
        for (String name : new String[] {"version", "lang", "environment"}) {
            String value = ex.getRequestHeaders().getFirst(name);
            headers.put(name, value == null ? "" : value.trim());
        }
        try {
            if (isOlder(headers.get("version"), minVersion())) {
                throw new ApiError(12, "Please update the app to go on.");
            }
            String data = form.get("data");
            Object parsed = data == null ? null : new JSONTokener(data).nextValue();
            Call call = new Call(form.getOrDefault("action", ""), parsed, form.get("token"), headers, store);
            Object result = UNHANDLED;
            synchronized (store) {
                for (int i = 0; i < handlers.size() && result == UNHANDLED; i++) {
                    result = handlers.get(i).handle(call);
                }
            }
            if (result == UNHANDLED) {
                throw new ApiError(3, "Action not supported: " + path + " " + call.action);
            }
            if (result instanceof Store.Session) {
                Store.Session session = (Store.Session) result;
                return obj("data", session.user, "token", session.token);
            }
            return obj("data", result);
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (org.json.JSONException e) {
            return error(5, "Bad data: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return error(0, "Uncaught server error: " + e);
        }
    }

    private static JSONObject error(int code, String description) {
        return obj("error", obj("code", code, "description", description));
    }

    /** A JSON object of the given name, value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** Compares dotted versions numerically; an empty version is not older. */
    static boolean isOlder(String version, String minimum) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the server alone: java hopin.server.ReplacementServer <keystore> <password> [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        new ReplacementServer().start("127.0.0.1", port, args[0], args[1].toCharArray());
        System.out.println("Replacement server on 127.0.0.1:" + port);
    }
}
