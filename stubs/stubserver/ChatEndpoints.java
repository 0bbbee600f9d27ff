// Stand-in server's chat endpoints (part of the backend stand-in): messages sent over REST are stored, acknowledged to
// the sender over its websocket (msgType 29, ack "200") and relayed to the other members of the conversation and to the
// sender's other signed-in devices; the websocket side keeps who is online, delivers what a member has not acknowledged
// yet when it asks for its conversations (c.c.r.data) and records the acknowledgements (c.c.ack); history pages come
// from the same store; a text to translate comes back marked with the language asked for; each user's stickers are kept
// in order (added in front, removed, moved to the top) and their list is pushed to the user after each change (1022).
// The first-data sync (c.c.d.user, c.c.d.group, c.c.d.g.user, c.c.d.g.auth, c.c.u.bot) is answered by GroupEndpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class ChatEndpoints {

    /** Conversation types as the app numbers them (Conversation.ConversationType). */
    static final int SINGLE = 1;
    static final int GROUP = 2;

    /** Every stored message, in the order the server took them. */
    public static final List<JsonObject> MESSAGES = new CopyOnWriteArrayList<>();
    /** Members of each group by group id. */
    public static final Map<Long, Set<Long>> GROUP_MEMBERS = new ConcurrentHashMap<>();
    /** The message ids each user has acknowledged (c.c.ack). */
    public static final Map<Long, Set<Long>> ACKED = new ConcurrentHashMap<>();
    /** Open sockets by user id (from the socket URL's userId). */
    static final Map<Long, List<WebSocketRelay.Connection>> ONLINE = new ConcurrentHashMap<>();

    /** Each user's favourites (collections) by their number, in the order they were added. */
    public static final Map<Long, Map<Long, JsonObject>> COLLECTIONS = new ConcurrentHashMap<>();
    /** Each user's own stickers, in the order shown (id, baseUrl, width, height). */
    public static final Map<Long, List<JsonObject>> MEMES = new ConcurrentHashMap<>();
    /** The user each access token opened its socket as (the socket URL's token and userId). */
    static final Map<String, Long> SOCKET_TOKENS = new ConcurrentHashMap<>();

    private static final AtomicLong NEXT_MSG_ID = new AtomicLong(1000);
    private static final AtomicLong NEXT_COLLECT_NUM = new AtomicLong(500);
    private static final AtomicLong NEXT_MEME_ID = new AtomicLong(700);
    private static final Map<String, AtomicLong> ORDERS = new ConcurrentHashMap<>();

    private ChatEndpoints() {
    }

    /** The users with a subscribed socket that is still open. */
    public static Set<Long> onlineUsers() {
        ONLINE.forEach((user, sockets) -> sockets.removeIf(c -> !WebSocketRelay.OPEN.containsKey(c)));
        ONLINE.values().removeIf(List::isEmpty);
        return ONLINE.keySet();
    }

    /** Forgets all messages, groups and acknowledgements (a test sets the state it needs). */
    public static void reset() {
        MESSAGES.clear();
        GROUP_MEMBERS.clear();
        ACKED.clear();
        ORDERS.clear();
        COLLECTIONS.clear();
        MEMES.clear();
    }

    static void register() {
        WebSocketRelay.listener = ChatEndpoints::onSocket;
        route("/api/chat/chat/rest/send", r -> {
            try {
                JsonObject m = send(r.param("reqId"), num(r.param("targetType")), num(r.param("targetId")),
                        num(r.param("fromType")), num(r.param("fromId")), num(r.param("msgType")),
                        r.param("msgHeader"), r.param("msgBody"), r.param("refMsgBody"));
                // the sender's other signed-in devices (another phone, the PC the QR login signs in) get it too:
                // every socket of the sender but the one of the device that sent it (its token)
                for (WebSocketRelay.Connection c : ONLINE.getOrDefault(m.get("fromId").getAsLong(), List.of())) {
                    if (WebSocketRelay.OPEN.containsKey(c) && !String.valueOf(c.request.query.get("token")).equals(r.header("authorization"))) {
                        sendQuietly(c, m);
                    }
                }
                return ok(m);
            } catch (IllegalArgumentException e) {
                return fail("400", e.getMessage());
            }
        });
        route("/api/chat_web/collection/add", r -> {
            Long user = caller(r);
            if (user == null) {
                return fail("401", "not logged in");
            }
            return ok(collectionAdd(user, JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()));
        });
        route("/api/chat_web/collection/remove", r -> {
            Long user = caller(r);
            if (user == null) {
                return fail("401", "not logged in");
            }
            try {
                return ok(collectionRemove(user, JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()));
            } catch (IllegalArgumentException e) {
                return fail("400", e.getMessage());
            }
        });
        route("/api/chat_web/history", r -> ok(history(r.param("uc"), num(r.param("mo")), 20)));
        route("/api/chat_web/history/pro", r -> ok(history(r.param("uc"), num(r.param("mo")),
                r.param("limit") == null ? 20 : (int) num(r.param("limit")))));
        route("/api/user/meme/list", r -> caller(r) == null ? fail("401", "not logged in") : ok(memes(caller(r))));
        route("/api/user/meme/add", r -> {
            Long user = caller(r);
            JsonObject body = r.json();
            if (user == null || !body.has("baseUrl")) {
                return user == null ? fail("401", "not logged in") : fail("400", "baseUrl is required");
            }
            return ok(memeAdd(user, body.get("baseUrl").getAsString(), body.has("width") ? body.get("width").getAsString() : "",
                    body.has("height") ? body.get("height").getAsString() : ""));
        });
        route("/api/user/meme/remove", r -> {
            Long user = caller(r);
            if (user == null) {
                return fail("401", "not logged in");
            }
            List<String> ids = List.of(String.valueOf(r.param("ids")).split(","));
            MEMES.getOrDefault(user, new ArrayList<>()).removeIf(m -> ids.contains(m.get("id").getAsString()));
            push(user, memeFrame(user));
            return ok(memes(user));
        });
        route("/api/user/meme/top", r -> {
            Long user = caller(r);
            if (user == null) {
                return fail("401", "not logged in");
            }
            List<JsonObject> mine = MEMES.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>());
            JsonArray ids = JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();
            for (int i = ids.size() - 1; i >= 0; i--) { // the picked ones first, in the order picked
                String id = ids.get(i).getAsString();
                for (JsonObject m : mine) {
                    if (m.get("id").getAsString().equals(id)) {
                        mine.remove(m);
                        mine.add(0, m);
                        break;
                    }
                }
            }
            push(user, memeFrame(user));
            return ok(memes(user));
        });
        // no translator stands behind it: the text comes back marked with the language asked for
        route("/api/translation/translation/translationText", r -> r.param("text") == null || r.param("to") == null
                ? fail("400", "text and to are required") : ok("[" + r.param("to") + "] " + r.param("text")));
    }

    /** The conversation key the app uses: "GROUP@id" for a group, "larger@smaller" user ids for a single chat (ChatManager). */
    static String uniqueCode(int targetType, long fromId, long targetId) {
        if (targetType == GROUP) {
            return "GROUP@" + targetId;
        }
        return Math.max(fromId, targetId) + "@" + Math.min(fromId, targetId);
    }

    /** Stores a message sent by fromId, acknowledges it to the sender and relays it to the other members. */
    public static JsonObject send(String reqId, long targetType, long targetId, long fromType, long fromId, long msgType,
                                  String msgHeader, String msgBody, String refMsgBody) {
        if (targetId == 0 || fromId == 0) {
            throw new IllegalArgumentException("targetId and fromId are required");
        }
        String uc = uniqueCode((int) targetType, fromId, targetId);
        JsonObject m = new JsonObject();
        m.addProperty("reqId", reqId);
        m.addProperty("targetType", targetType);
        m.addProperty("targetId", targetId);
        m.addProperty("fromType", fromType);
        m.addProperty("fromId", fromId);
        m.addProperty("msgType", msgType);
        m.addProperty("uniqueCode", uc);
        number(m);
        m.addProperty("timestamp", System.currentTimeMillis());
        JsonElement header = json(msgHeader);
        if (header.isJsonObject() && (!header.getAsJsonObject().has("effectiveTimeDate")
                || header.getAsJsonObject().get("effectiveTimeDate").getAsLong() <= 0)) {
            // kept for the default retention of seven days unless the sender's header says otherwise (0: not set)
            header.getAsJsonObject().addProperty("effectiveTimeDate", m.get("timestamp").getAsLong() + 7L * 24 * 60 * 60 * 1000);
        }
        m.add("msgHeader", header);
        if (header.isJsonObject()) {
            m.add("effectiveTimeDate", header.getAsJsonObject().get("effectiveTimeDate")); // the acknowledgement carries it too
        }
        m.add("msgBody", json(msgBody));
        m.add("refMsgBody", json(refMsgBody));
        // who has read it (group read receipts): nobody yet; the app's store expects the list to be present
        m.add("readList", new JsonArray());
        if (targetType == GROUP) { // the members it went to, for the read-status detail (RedPacketEndpoints.snapshot)
            m.addProperty("snapshotId", RedPacketEndpoints.snapshot(String.valueOf(targetId)));
        }
        MESSAGES.add(m);

        JsonObject ack = m.deepCopy();
        ack.addProperty("msgType", 29);
        ack.addProperty("ack", "200");
        push(fromId, ack);
        for (long member : recipients(m)) {
            push(member, m);
        }
        return m;
    }

    /** Who a message goes to: the other user of a single chat, or every other member of a group. */
    static List<Long> recipients(JsonObject m) {
        long from = m.get("fromId").getAsLong();
        long target = m.get("targetId").getAsLong();
        List<Long> out = new ArrayList<>();
        if (m.get("targetType").getAsInt() == GROUP) {
            for (long member : members(target)) {
                if (member != from) {
                    out.add(member);
                }
            }
        } else if (target != from) {
            out.add(target);
        }
        return out;
    }

    /** A group's present members: those of the contact part's group (made or joined in the app), else of GROUP_MEMBERS. */
    static Set<Long> members(long group) {
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(String.valueOf(group));
        if (g == null) {
            return GROUP_MEMBERS.getOrDefault(group, Set.of());
        }
        Set<Long> out = new java.util.LinkedHashSet<>();
        for (String id : g.members) {
            out.add(Long.parseLong(id));
        }
        return out;
    }

    /** A page of a conversation's history: the messages before msgOrder (all when 0), oldest first. */
    static JsonObject history(String uc, long beforeOrder, int limit) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject m : MESSAGES) {
            long order = m.get("msgOrder").getAsLong();
            if (m.get("uniqueCode").getAsString().equals(uc) && (beforeOrder <= 0 || order < beforeOrder)) {
                page.add(m);
            }
        }
        page = page.subList(Math.max(0, page.size() - limit), page.size());
        JsonArray rows = new JsonArray();
        page.forEach(rows::add);
        JsonObject o = new JsonObject();
        o.add("dt", rows);
        // the chat screen reads the page as "list" with "state" 1 (ConversationFragment.loadMoreNewMessages)
        o.add("list", rows);
        o.addProperty("state", 1);
        o.addProperty("total", rows.size());
        return o;
    }

    /** One text frame from an app's socket. */
    static void onSocket(WebSocketRelay.Connection from, String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        long user = num(from.request.query.get("userId"));
        String event = frame.has("event") ? frame.get("event").getAsString() : "";
        switch (event) {
            case "chat.client.subscribe":
                // one subscription a device: a device that subscribes again (or reconnects) replaces its older socket
                List<WebSocketRelay.Connection> subs = ONLINE.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>());
                String udid = from.request.query.get("UDID");
                subs.removeIf(c -> c != from && udid != null && udid.equals(c.request.query.get("UDID")));
                ((CopyOnWriteArrayList<WebSocketRelay.Connection>) subs).addIfAbsent(from);
                String token = from.request.query.get("token");
                if (token != null && !token.isEmpty()) {
                    SOCKET_TOKENS.put(token, user);
                }
                break;
            case "c.u.collection":
                // the favourites the app lacks (dt) and the numbers it holds that are gone (removeNums)
                Set<Long> held = new java.util.HashSet<>();
                if (frame.has("nums") && frame.get("nums").isJsonArray()) {
                    for (JsonElement n : frame.getAsJsonArray("nums")) {
                        held.add(n.getAsLong());
                    }
                }
                Map<Long, JsonObject> mine = COLLECTIONS.getOrDefault(user, Map.of());
                JsonArray missing = new JsonArray();
                mine.forEach((num, c) -> {
                    if (!held.contains(num)) {
                        missing.add(c);
                    }
                });
                JsonArray gone = new JsonArray();
                for (long n : held) {
                    if (!mine.containsKey(n)) {
                        gone.add(n);
                    }
                }
                sendQuietly(from, collectionFrame(user, missing, gone));
                break;
            case "c.c.r.data":
                // the messages this member has not acknowledged yet, then the end of the offline list (msgType 20)
                Set<Long> acked = ACKED.getOrDefault(user, Set.of());
                for (JsonObject m : MESSAGES) {
                    if (recipients(m).contains(user) && !acked.contains(m.get("msgId").getAsLong())) {
                        sendQuietly(from, m);
                    }
                }
                sendQuietly(from, GroupEndpoints.sessionFlags(String.valueOf(user))); // the pinned and muted sessions (1005)
                JsonObject done = new JsonObject();
                done.addProperty("msgType", 20);
                done.add("dt", new JsonArray());
                sendQuietly(from, done);
                break;
            case "c.c.d.user":
            case "c.c.d.group":
            case "c.c.d.g.user":
            case "c.c.d.g.auth":
            case "c.c.u.bot":
                // the first-data sync: friends, groups, members, member rights and bots from the contact and group state
                sendQuietly(from, GroupEndpoints.baseData(String.valueOf(user), event));
                break;
            case "c.c.ack":
                if (frame.has("msgIds") && frame.get("msgIds").isJsonArray()) {
                    Set<Long> set = ACKED.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
                    for (JsonElement id : frame.getAsJsonArray("msgIds")) {
                        set.add(num(id.getAsString()));
                    }
                }
                break;
            default:
                // heartbeats and subscriptions of other parts: nothing to answer here
                break;
        }
    }

    /** The user a REST request comes from: its Authorization token, as logged in or as its socket opened. */
    static Long caller(StubServer.Request r) {
        String token = r.header("authorization");
        if (token == null) {
            return null;
        }
        Store.User u = StubServer.STORE.usersByToken.get(token);
        return u != null ? Long.valueOf(u.userId) : SOCKET_TOKENS.get(token);
    }

    /** Gives a message a new id and the next order of its conversation (its uniqueCode). */
    static void number(JsonObject m) {
        m.addProperty("msgId", NEXT_MSG_ID.incrementAndGet());
        m.addProperty("msgOrder", ORDERS.computeIfAbsent(m.get("uniqueCode").getAsString(), k -> new AtomicLong()).incrementAndGet());
    }

    /** Stores the messages a user collects, each under a new number with the time it was collected, and tells the user's sockets. */
    public static JsonArray collectionAdd(long user, JsonArray beans) {
        Map<Long, JsonObject> mine = COLLECTIONS.computeIfAbsent(user, u -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
        JsonArray added = new JsonArray();
        for (JsonElement e : beans) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            long num = NEXT_COLLECT_NUM.incrementAndGet();
            c.addProperty("num", num);
            c.addProperty("collectionTime", String.valueOf(System.currentTimeMillis()));
            mine.put(num, c);
            added.add(c);
        }
        push(user, collectionFrame(user, added, new JsonArray()));
        return added;
    }

    /** Removes a user's favourites by number; numbers the user does not hold are refused. */
    public static JsonArray collectionRemove(long user, JsonArray nums) {
        Map<Long, JsonObject> mine = COLLECTIONS.getOrDefault(user, Map.of());
        JsonArray removed = new JsonArray();
        for (JsonElement n : nums) {
            if (!n.isJsonNull() && mine.remove(n.getAsLong()) != null) {
                removed.add(n.getAsLong());
            }
        }
        if (removed.size() == 0) {
            throw new IllegalArgumentException("no such collection");
        }
        push(user, collectionFrame(user, new JsonArray(), removed));
        return removed;
    }

    /** Adds a sticker in front of a user's stickers and tells the user's sockets (the sticker list, 1022). */
    public static JsonObject memeAdd(long user, String baseUrl, String width, String height) {
        JsonObject m = new JsonObject();
        m.addProperty("id", NEXT_MEME_ID.incrementAndGet());
        m.addProperty("baseUrl", baseUrl);
        m.addProperty("width", width);
        m.addProperty("height", height);
        MEMES.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>()).add(0, m);
        push(user, memeFrame(user));
        return m;
    }

    /** A user's stickers as the app reads them: sort falls from the first shown to the last. */
    static JsonArray memes(long user) {
        List<JsonObject> mine = MEMES.getOrDefault(user, List.of());
        JsonArray out = new JsonArray();
        for (int i = 0; i < mine.size(); i++) {
            JsonObject m = mine.get(i).deepCopy();
            m.addProperty("sort", mine.size() - i);
            out.add(m);
        }
        return out;
    }

    /** The sticker list frame the app keeps (msgType 1000, fromType 1022: dt, the whole list). */
    private static JsonObject memeFrame(long user) {
        JsonObject f = new JsonObject();
        f.addProperty("msgType", 1000);
        f.addProperty("fromType", 1022);
        f.addProperty("targetId", String.valueOf(user));
        f.add("dt", memes(user));
        return f;
    }

    /** The favourites batch frame the app reads (msgType 1000, fromType 1016: dt to save, removeNums to delete). */
    private static JsonObject collectionFrame(long user, JsonArray dt, JsonArray removeNums) {
        JsonObject f = new JsonObject();
        f.addProperty("msgType", 1000);
        f.addProperty("fromType", 1016);
        f.addProperty("targetId", String.valueOf(user));
        f.add("dt", dt);
        f.add("removeNums", removeNums);
        return f;
    }

    /** Sends a frame to every open socket of a user that subscribed. */
    static void push(long user, JsonObject frame) {
        List<WebSocketRelay.Connection> list = ONLINE.get(user);
        if (list == null) {
            return;
        }
        for (WebSocketRelay.Connection c : list) {
            if (!WebSocketRelay.OPEN.containsKey(c)) {
                list.remove(c);
            } else {
                sendQuietly(c, frame);
            }
        }
    }

    private static void sendQuietly(WebSocketRelay.Connection c, JsonObject frame) {
        try {
            c.send(GSON.toJson(frame));
        } catch (IOException gone) {
            WebSocketRelay.OPEN.remove(c);
        }
    }

    private static JsonElement json(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            JsonObject o = new JsonObject();
            o.addProperty("text", text);
            return o;
        }
    }

    private static long num(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + s);
        }
    }
}
