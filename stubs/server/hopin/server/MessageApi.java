/*
 * Replacement server (stands in for the app's own backend, which can't be had here): messages between
 * users (/r/message).
 */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hopin.server.ReplacementServer.obj;

/**
 * Messages with their read flag and a deleted flag per party. A conversation is the latest message
 * with one other user and the count of his messages I have not read; the recipient of a message
 * hears of it by push.
 */
final class MessageApi implements Store.UserPart {
    static final class Message {
        int id;
        Store.User from, to;
        String text, created;
        boolean read, deletedByFrom, deletedByTo;

        boolean visibleTo(Store.User user) {
            return (from == user && !deletedByFrom) || (to == user && !deletedByTo);
        }

        boolean between(Store.User a, Store.User b) {
            return (from == a && to == b) || (from == b && to == a);
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private int nextId = 1;

    Object message(ReplacementServer.Call call) throws Exception {
        Store store = call.store;
        Store.User me = call.user();
        JSONObject data = call.data();
        switch (call.action) {
            case "getList": {
                // Bare: every conversation, newest first; with user_id: the one with that user.
                if (data.has("user_id")) {
                    return new JSONArray().put(conversation(me, other(call, me)));
                }
                Map<Store.User, Message> latest = new LinkedHashMap<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message message = messages.get(i);
                    if (message.visibleTo(me)) {
                        latest.putIfAbsent(message.from == me ? message.to : message.from, message);
                    }
                }
                JSONArray list = new JSONArray();
                for (Store.User other : latest.keySet()) {
                    list.put(conversation(me, other));
                }
                return list;
            }
            case "getMessages": {
                Store.User other = other(call, me);
                JSONArray chat = new JSONArray();
                for (Message message : messages) {
                    if (message.between(me, other) && message.visibleTo(me)) {
                        chat.put(json(message));
                    }
                }
                return chat;
            }
            case "send": {
                Store.User other = other(call, me);
                Message message = new Message();
                message.id = nextId++;
                message.from = me;
                message.to = other;
                message.text = call.need("message");
                message.created = Store.utcNow();
                messages.add(message);
                JSONObject sent = json(message);
                store.pushes.send(other, "message", obj("ID", message.id, "user_id", me.id,
                        "displayName", me.displayName, "message", message.text, "created", message.created));
                return sent;
            }
            case "delete": {
                Store.User other = other(call, me);
                int id = Integer.parseInt(call.need("ID"));
                boolean found = false;
                for (Message message : messages) {
                    if (message.between(me, other) && message.visibleTo(me) && (id == 0 || message.id == id)) {
                        if (message.from == me) {
                            message.deletedByFrom = true;
                        } else {
                            message.deletedByTo = true;
                        }
                        found = true;
                    }
                }
                if (!found && id != 0) {
                    throw new ApiError(6, "No such message");
                }
                return new JSONObject();
            }
            case "markRead": {
                Store.User other = other(call, me);
                for (Message message : messages) {
                    if (message.from == other && message.to == me) {
                        message.read = true;
                    }
                }
                return new JSONObject();
            }
            default:
                return ReplacementServer.UNHANDLED;
        }
    }

    private static Store.User other(ReplacementServer.Call call, Store.User me) throws ApiError {
        Store.User other = call.store.byId(Integer.parseInt(call.need("user_id")));
        if (other == me) {
            throw new ApiError(5, "No conversation with yourself");
        }
        return other;
    }

    /** CHAT_MESSAGE: user_id and displayName are the sender's. */
    private static JSONObject json(Message message) {
        return obj("ID", message.id, "user_id", message.from.id, "displayName", message.from.displayName,
                "message", message.text, "created", message.created, "read", message.read ? 1 : 0);
    }

    /** CONVERSATION with other: his name and photo, the latest message I still see, my unread count. */
    private JSONObject conversation(Store.User me, Store.User other) {
        Message latest = null;
        int unread = 0;
        for (Message message : messages) {
            if (message.between(me, other) && message.visibleTo(me)) {
                latest = message;
                if (message.to == me && !message.read) {
                    unread++;
                }
            }
        }
        return obj("user_id", other.id, "displayName", other.displayName, "photo", other.photo,
                "message", latest == null ? "" : latest.text, "created", latest == null ? "" : latest.created,
                "unread", unread);
    }

    @Override
    public void addToStatus(JSONObject status, Store.User user) throws Exception {
        int unread = 0;
        for (Message message : messages) {
            if (message.to == user && !message.read && !message.deletedByTo) {
                unread++;
            }
        }
        status.put("messages", unread);
    }
}
