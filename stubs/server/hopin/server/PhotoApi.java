/*
 * Replacement server (stands in for the app's own backend, which can't be had here): users' photos
 * (/r/photo get, upload, delete, setProfile, setCar), stored as the JPEGs the client sends and served
 * back at https://rideshare.example/photos/<id>.jpg.
 */
package hopin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static hopin.server.ReplacementServer.obj;

final class PhotoApi implements Store.UserPart {
    /** A stored photo. */
    static final class Photo {
        int id;
        int owner;
        byte[] jpeg;

        String url() {
            return "https://rideshare.example/photos/" + id + ".jpg";
        }
    }

    private final Store store;
    private final ProfileApi profiles;
    private final Map<Integer, Photo> photos = new LinkedHashMap<>();
    private int nextId = 1;

    PhotoApi(Store store, ProfileApi profiles) {
        this.store = store;
        this.profiles = profiles;
    }

    Object photo(ReplacementServer.Call call) throws Exception {
        Store.User user = call.user();
        switch (call.action) {
            case "get": {
                int id = call.data().optInt("user_id", 0);
                return list(id > 0 ? store.byId(id) : user);
            }
            case "upload": {
                byte[] jpeg;
                try {
                    jpeg = Base64.getMimeDecoder().decode(call.need("photo"));
                } catch (IllegalArgumentException e) {
                    throw new ApiError(3000, "The photo is not Base64");
                }
                if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
                    throw new ApiError(3000, "The photo is not a JPEG image");
                }
                Photo photo = new Photo();
                photo.id = nextId++;
                photo.owner = user.id;
                photo.jpeg = jpeg;
                photos.put(photo.id, photo);
                return json(photo);
            }
            case "delete": {
                Photo photo = mine(user, call);
                photos.remove(photo.id);
                if (user.photo.equals(photo.url())) {
                    user.photo = "";
                }
                ProfileApi.Car car = profiles.cars.get(user.id);
                if (car != null && car.photo.equals(photo.url())) {
                    car.photo = "";
                }
                return new JSONObject();
            }
            case "setProfile":
                user.photo = mine(user, call).url();
                return new JSONObject();
            case "setCar": {
                Photo photo = mine(user, call);
                ProfileApi.Car car = profiles.cars.get(user.id);
                if (car == null) {
                    throw new ApiError(3002, "You have no car");
                }
                car.photo = photo.url();
                return new JSONObject();
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    /** The photo named by the request's ID, or 3003 when it is not the user's. */
    private Photo mine(Store.User user, ReplacementServer.Call call) throws ApiError {
        Photo photo = photos.get(call.data().optInt("ID"));
        if (photo == null || photo.owner != user.id) {
            throw new ApiError(3003, "Not your photo");
        }
        return photo;
    }

    private JSONArray list(Store.User user) {
        JSONArray list = new JSONArray();
        for (Photo photo : photos.values()) {
            if (photo.owner == user.id) {
                list.put(json(photo));
            }
        }
        return list;
    }

    private static JSONObject json(Photo photo) {
        return obj("ID", photo.id, "url", photo.url());
    }

    @Override
    public void addToFull(JSONObject full, Store.User user, Store.User viewer) throws Exception {
        full.put("photos", list(user));
    }

    /** GET /photos/<id>.jpg: the stored JPEG. */
    void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/photos/".length());
        Photo photo;
        synchronized (store) {
            photo = name.matches("\\d+\\.jpg") ? photos.get(Integer.parseInt(name.replace(".jpg", ""))) : null;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(photo == null ? 404 : 200, photo == null ? -1 : photo.jpeg.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (photo != null) {
                out.write(photo.jpeg);
            }
        }
    }
}
