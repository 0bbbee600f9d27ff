// Stand-in server's endpoints for the smaller features of main/ (part of the backend stand-in): the plate register
// and the move-car notices (hac tPlateData), the company's customer-service accounts (customer/assistant) and the
// push gateway's device bindings, and the meeting recordings with their live transcription (a websocket that takes
// 16 kHz 16-bit mono PCM and answers from it: the live level of the audio heard, and a sentence for each stretch of
// speech between pauses, with its start time and length), the users' RSA public keys (user/rsa/set), and the
// third-party applications a user authorises (client/getClientInfo, oauth2/authorize with a code per grant), and
// the sub-accounts of a login in its further companies (sub-account/token for switching company), and mining (each
// user's power and level, the referrer bound by invite code, the rewards friends collect from each other and each
// user's page of events), all answered from the state kept here.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.routeHost;

public final class SmallEndpoints {

    /** Registered plates: plate number -> the owner's user id and phone. */
    public static final Map<String, Map<String, Object>> PLATES = new ConcurrentHashMap<>();
    /** The move-car notices sent: userId, plateNumber and the sender's token. */
    public static final List<Map<String, Object>> NOTICES = new CopyOnWriteArrayList<>();
    /** The company's customer-service accounts (NCKFZS: the service chat's user id), null for none. */
    public static volatile String customerServiceId = "14";
    /** The push gateway's calls: method, alias, platform, registerId. */
    public static final List<Map<String, String>> PUSH_CALLS = new CopyOnWriteArrayList<>();

    /** The RSA public keys uploaded (user/rsa/set): user id -> the key and its version (counting from 1). */
    public static final Map<String, Map<String, Object>> RSA_KEYS = new ConcurrentHashMap<>();

    /** A third-party application that may ask a user for authorisation: its name, logo and the address it returns to. */
    public static final class Client {
        public final String clientId;
        public final String clientName;
        public final String logo;
        public final String redirectUri;

        Client(String clientId, String clientName, String logo, String redirectUri) {
            this.clientId = clientId;
            this.clientName = clientName;
            this.logo = logo;
            this.redirectUri = redirectUri;
        }
    }

    public static final Map<String, Client> CLIENTS = new ConcurrentHashMap<>();
    /** The authorisation codes granted (oauth2/authorize): code -> userId and clientId. */
    public static final Map<String, Map<String, String>> GRANTS = new ConcurrentHashMap<>();

    /** Registers a third-party application, as its developer would. */
    public static Client addClient(String clientId, String clientName, String logo, String redirectUri) {
        Client c = new Client(clientId, clientName, logo, redirectUri);
        CLIENTS.put(clientId, c);
        return c;
    }

    /** A meeting's recording: audioState -1 not started, 0 recording, 1 paused, 2 ended; the sentences heard. */
    public static final class Recording {
        public final String meetingId;
        public final String title;
        public volatile int audioState = -1;
        /** Milliseconds of audio received over all sessions. */
        public volatile long durationMs;
        public final List<Map<String, Object>> translations = new CopyOnWriteArrayList<>();
        /** While a stretch of speech is going on: where it began (ms), and the silence after it so far (ms). */
        long speechStart = -1;
        long silence;
        /** Bytes of an incomplete 16-bit sample carried over to the next frame. */
        byte[] carry = new byte[0];
        /** The one device recording now. */
        volatile WebSocketRelay.Connection device;

        Recording(String meetingId, String title) {
            this.meetingId = meetingId;
            this.title = title;
        }
    }

    public static final Map<String, Recording> RECORDINGS = new ConcurrentHashMap<>();
    /** Amplitude (of 32767) above which a 20 ms window counts as speech, and the pause that ends a sentence. */
    static final int SPEECH_LEVEL = 1000;
    static final long PAUSE_MS = 600;

    public static Recording addMeeting(String meetingId, String title) {
        Recording r = new Recording(meetingId, title);
        RECORDINGS.put(meetingId, r);
        return r;
    }

    /** The sub-accounts of a login in its further companies: the company's user id -> that account. */
    public static final Map<String, Store.User> SUB_ACCOUNTS = new ConcurrentHashMap<>();

    /**
     * Adds a company to the login of [owner], as the back office would: a sub-account with its own user id and
     * nickname, listed in the company list of every account of that login.
     */
    public static Store.User addCompany(Store.User owner, String subCompanyId, String subCompanyName, String nickName) {
        Store.User sub = new Store.User();
        sub.userId = String.valueOf(StubServer.STORE.nextId());
        sub.mobile = owner.mobile;
        sub.password = owner.password;
        sub.passwordMd5 = owner.passwordMd5;
        sub.nickName = nickName;
        sub.email = owner.email;
        sub.companies.addAll(owner.companies);
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("subCompanyId", subCompanyId);
        company.put("subCompanyName", subCompanyName);
        company.put("userId", sub.userId);
        company.put("userName", nickName);
        for (Store.User u : accountsOf(owner)) {
            u.companies.add(company);
        }
        sub.companies.add(company);
        SUB_ACCOUNTS.put(sub.userId, sub);
        return sub;
    }

    /** Every account of the login of [u]: the one it logs in as and its sub-accounts. */
    private static List<Store.User> accountsOf(Store.User u) {
        List<Store.User> out = new java.util.ArrayList<>();
        Store.User main = StubServer.STORE.usersByMobile.get(u.mobile);
        if (main != null) {
            out.add(main);
        }
        for (Store.User x : SUB_ACCOUNTS.values()) {
            if (x.mobile.equals(u.mobile)) {
                out.add(x);
            }
        }
        return out;
    }

    /** The companies a sub-account token was asked for (sub-account/token): the user ids switched to, in order. */
    public static final List<String> SWITCHES = new CopyOnWriteArrayList<>();

    // ---- mining: each user's power and level, the referrer bound by invite code, the rewards friends may collect
    // from each other, and each user's page of events ----

    /** Power by user id (0 when absent). */
    public static final Map<String, Integer> POWER = new ConcurrentHashMap<>();
    /** The referrer's user id by user id, once bound (invite/bind). */
    public static final Map<String, String> REFERRERS = new ConcurrentHashMap<>();
    /** The rewards waiting on a user's page, which the user's friends may collect: user id -> rewards (RewardBean). */
    public static final Map<String, List<Map<String, Object>>> REWARDS = new ConcurrentHashMap<>();
    /** The events on a user's page, oldest first: createdOn and content. */
    public static final Map<String, List<Map<String, Object>>> EVENTS = new ConcurrentHashMap<>();
    /** The shares reported (task/share): user id and task code. */
    public static final List<String> SHARES = new CopyOnWriteArrayList<>();
    /** The levels: the power each starts at, and its name. */
    static final int[] LEVEL_POWER = {0, 100, 500, 2000, 10000};
    static final String[] LEVEL_NAMES = {"见习矿工", "初级矿工", "中级矿工", "高级矿工", "矿主"};
    /** The power a user gains by binding a referrer. */
    static final int BIND_POWER = 50;

    public static int power(String userId) {
        return POWER.getOrDefault(userId, 0);
    }

    static int level(int power) {
        int l = 0;
        for (int i = 0; i < LEVEL_POWER.length; i++) {
            if (power >= LEVEL_POWER[i]) {
                l = i;
            }
        }
        return l;
    }

    /** Puts a reward on a user's page, as mining would. */
    public static Map<String, Object> addReward(String userId, int quantity) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(StubServer.STORE.nextId()));
        r.put("code", "POWER");
        r.put("currencyCode", "POWER");
        r.put("currencyQuantity", String.valueOf(quantity));
        r.put("generateTime", now());
        r.put("status", "0");
        REWARDS.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(r);
        return r;
    }

    static void event(String userId, String content) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("createdOn", now());
        e.put("content", content);
        EVENTS.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(e);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The account with this user id (one a login uses, or a sub-account). */
    static Store.User userById(String userId) {
        for (Store.User u : StubServer.STORE.usersByMobile.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return SUB_ACCOUNTS.get(userId);
    }

    private static int num(Object v, int def) {
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static void registerMining() {
        route("/api/comm/power/upinfo", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            int p = power(u.userId);
            int l = level(p);
            int up = Math.min(l + 1, LEVEL_POWER.length - 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userLevel", l);
            data.put("userLevelName", LEVEL_NAMES[l]);
            data.put("userPower", p);
            data.put("upLevelName", LEVEL_NAMES[up]);
            data.put("upPower", Math.max(LEVEL_POWER[up], p));
            return ok(data);
        });
        route("/api/user/invite/qrcode", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            if (u.inviteCode == null || u.inviteCode.isEmpty()) {
                u.inviteCode = String.valueOf(100000 + StubServer.STORE.nextId() % 900000);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("inviteCode", u.inviteCode);
            data.put("referrerId", REFERRERS.getOrDefault(u.userId, "0"));
            return ok(data);
        });
        // binding a referrer by their invite code: once only, not oneself; the binder gains power
        route("/api/user/invite/bind", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            if (REFERRERS.containsKey(u.userId)) {
                return fail("500", "已绑定邀请人");
            }
            String code = String.valueOf(r.param("inviteCode"));
            Store.User referrer = null;
            for (Store.User x : StubServer.STORE.usersByMobile.values()) {
                if (code.equals(x.inviteCode)) {
                    referrer = x;
                }
            }
            if (referrer == null) {
                return fail("500", "邀请码不存在");
            }
            if (referrer.userId.equals(u.userId)) {
                return fail("500", "不能绑定自己的邀请码");
            }
            REFERRERS.put(u.userId, referrer.userId);
            POWER.merge(u.userId, BIND_POWER, Integer::sum);
            event(referrer.userId, u.nickName + " 绑定了你的邀请码");
            return ok(referrer.userId);
        });
        // the power ranking of the caller and the caller's friends, ten a page
        route("/api/comm/power/rank/friends", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<String> ids = new java.util.ArrayList<>();
            ids.add(u.userId);
            Map<String, String> friends = ContactEndpoints.FRIENDS.get(u.userId);
            if (friends != null) {
                ids.addAll(friends.keySet());
            }
            ids.sort((a, b) -> Integer.compare(power(b), power(a)));
            int page = Math.max(1, num(r.param("pageNo"), 1));
            int size = 10;
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
                String id = ids.get(i);
                Store.User f = userById(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", id);
                row.put("nickName", f == null ? id : f.nickName);
                row.put("headImg", "");
                row.put("userLevel", level(power(id)));
                row.put("levelName", LEVEL_NAMES[level(power(id))]);
                row.put("power", String.valueOf(power(id)));
                row.put("isSteals", !id.equals(u.userId) && !REWARDS.getOrDefault(id, java.util.Collections.emptyList()).isEmpty());
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", ids.size());
            data.put("totalPage", String.valueOf(Math.max(1, (ids.size() + size - 1) / size)));
            data.put("rows", rows);
            return ok(data);
        });
        // a friend's rewards the caller may collect
        route("/api/comm/send/power", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            return ok(REWARDS.getOrDefault(String.valueOf(r.param("targetId")), java.util.Collections.emptyList()));
        });
        // collecting a friend's reward: it leaves the friend's page and adds to the caller's power
        route("/api/comm/area/stealcurrency", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String owner = String.valueOf(r.param("sourceUserId"));
            Map<String, String> friends = ContactEndpoints.FRIENDS.get(u.userId);
            if (owner.equals(u.userId) || friends == null || !friends.containsKey(owner)) {
                return fail("500", "只能收取好友的能量");
            }
            List<Map<String, Object>> rewards = REWARDS.getOrDefault(owner, java.util.Collections.emptyList());
            Map<String, Object> reward = null;
            for (Map<String, Object> x : rewards) {
                if (String.valueOf(x.get("id")).equals(String.valueOf(r.param("bId")))) {
                    reward = x;
                }
            }
            if (reward == null || !rewards.remove(reward)) {
                return fail("500", "能量已被收取");
            }
            int quantity = num(reward.get("currencyQuantity"), 0);
            POWER.merge(u.userId, quantity, Integer::sum);
            event(owner, u.nickName + " 收取了你 " + quantity + " 能量");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("quantity", String.valueOf(quantity));
            return ok(data);
        });
        // a user's page of events, newest first, twenty a page
        route("/api/comm/steal/flow", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<Map<String, Object>> all = new java.util.ArrayList<>(EVENTS.getOrDefault(String.valueOf(r.param("targetId")), java.util.Collections.emptyList()));
            java.util.Collections.reverse(all);
            int page = Math.max(1, num(r.param("pageNo"), 1));
            int size = 20;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalPage", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
            data.put("rows", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            return ok(data);
        });
        route("/api/comm/task/share", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            SHARES.add(u.userId + ":" + r.param("code"));
            return ok(null);
        });
    }

    private SmallEndpoints() {
    }

    /** Registers a plate to an owner, as the back office would. */
    public static void addPlate(String plate, String userId, String phone) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", userId);
        p.put("phone", phone);
        p.put("plateNumber", plate);
        PLATES.put(plate, p);
    }

    static void register() {
        registerMining();
        // the hac host of the plate register: /api/biz/tPlateData/phone/{plate} and .../send/move/car/notice
        routeHost("hac.chatapp.example", r -> {
            String path = URLDecoder.decode(r.path, StandardCharsets.UTF_8);
            String lookup = "/api/biz/tPlateData/phone/";
            if (path.startsWith(lookup)) {
                Map<String, Object> owner = PLATES.get(path.substring(lookup.length()));
                return owner == null ? fail("500", "未找到车主") : ok(owner);
            }
            if (path.equals("/api/biz/tPlateData/assistant/send/move/car/notice")) {
                String userId = r.param("userId");
                String plate = r.param("plateNumber");
                Map<String, Object> owner = plate == null ? null : PLATES.get(plate);
                if (owner == null || !String.valueOf(owner.get("userId")).equals(userId)) {
                    return fail("500", "车牌与车主不符");
                }
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("userId", userId);
                n.put("plateNumber", plate);
                n.put("from", r.header("authorization"));
                NOTICES.add(n);
                return ok(null);
            }
            return fail("404", "no such endpoint: " + path);
        });
        // the signed-in user's RSA public key: each upload replaces the last one and bumps its version
        route("/api/user/rsa/set", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String pub = r.param("rsaPub");
            if (pub == null || pub.isEmpty()) {
                return fail("500", "公钥不能为空");
            }
            Map<String, Object> old = RSA_KEYS.get(u.userId);
            int version = old == null ? 1 : (Integer) old.get("rsaPubVersion") + 1;
            Map<String, Object> key = new LinkedHashMap<>();
            key.put("userId", u.userId);
            key.put("rsaPub", pub);
            key.put("rsaPubVersion", version);
            key.put("latestVersion", String.valueOf(version));
            RSA_KEYS.put(u.userId, key);
            return ok(key);
        });
        // a third-party application's name and logo for the authorisation screen
        route("/client/getClientInfo", r -> {
            Client c = CLIENTS.get(String.valueOf(r.param("clientId")));
            if (c == null) {
                return fail("500", "应用不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("clientId", c.clientId);
            data.put("clientName", c.clientName);
            data.put("logo", c.logo);
            return ok(data);
        });
        // the signed-in user authorises the application whose page (referer) asked: a code for it, on its address
        route("/oauth2/authorize", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String referer = r.header("referer");
            Client client = null;
            for (Client c : CLIENTS.values()) {
                if (referer != null && referer.startsWith(c.redirectUri)) {
                    client = c;
                }
            }
            if (client == null) {
                return fail("400", "未注册的应用地址");
            }
            String code = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            Map<String, String> grant = new LinkedHashMap<>();
            grant.put("userId", u.userId);
            grant.put("clientId", client.clientId);
            GRANTS.put(code, grant);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("redirectUri", client.redirectUri + (client.redirectUri.contains("?") ? "&" : "?") + "code=" + code);
            return ok(data);
        });
        // switch company: a token for the account of the login in the company whose user id is asked for
        route("/api/user/mch/sub-account/token", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String userId = String.valueOf(r.param("userId"));
            Store.User target = null;
            for (Store.User a : accountsOf(u)) {
                if (a.userId.equals(userId)) {
                    target = a;
                }
            }
            if (target == null) {
                return fail("500", "无权切换到该公司");
            }
            SWITCHES.add(userId);
            String token = java.util.UUID.randomUUID().toString();
            StubServer.STORE.usersByToken.put(token, target);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("accessToken", token);
            t.put("userId", target.userId);
            t.put("userName", target.mobile);
            t.put("nickName", target.nickName);
            t.put("headImg", "");
            t.put("isUpdatePassword", target.isUpdatePassword);
            t.put("superiorCompanyId", "1");
            return ok(t);
        });
        route("/api/user/customer/assistant", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("NCKFZS", customerServiceId);
            return ok(data);
        });
        route("/api/meeting/meeting/minutes/query", r -> {
            Recording rec = RECORDINGS.get(String.valueOf(r.param("meetingId")));
            if (rec == null) {
                return fail("500", "会议不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("meetingId", Integer.parseInt(rec.meetingId));
            data.put("title", rec.title);
            data.put("audioState", rec.audioState);
            data.put("duration", rec.durationMs);
            List<Map<String, Object>> tr = new java.util.ArrayList<>();
            for (Map<String, Object> t : rec.translations) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("c", t.get("msg"));
                m.put("s", t.get("SpeakerId"));
                m.put("t", t.get("time"));
                tr.add(m);
            }
            data.put("translations", tr);
            return ok(data);
        });
        WebSocketRelay.ENDPOINTS.put("/api/meeting/websocket/", new Transcriber());
        route("/api/push-center/gateway", r -> {
            Map<String, String> form = new LinkedHashMap<>();
            StubServer.Request.parseQuery(new String(r.body, StandardCharsets.UTF_8), form);
            if (form.get("method") == null || form.get("registerId") == null || form.get("registerId").isEmpty()) {
                return fail("400", "method and registerId are required");
            }
            PUSH_CALLS.add(form);
            return ok(null);
        });
    }

    /** The transcription socket: /api/meeting/websocket/{token}/{meetingId}/android. */
    static final class Transcriber implements WebSocketRelay.Endpoint {

        private static Recording recording(WebSocketRelay.Connection c) {
            String[] parts = c.request.path.split("/");
            return parts.length >= 6 ? RECORDINGS.get(parts[5]) : null;
        }

        private static void send(WebSocketRelay.Connection c, Map<String, Object> frame) {
            try {
                c.send(StubServer.GSON.toJson(frame));
            } catch (java.io.IOException gone) {
                // the device went away
            }
        }

        @Override
        public void onOpen(WebSocketRelay.Connection c) {
            Recording rec = recording(c);
            if (rec == null || rec.audioState == 2) {
                return;
            }
            synchronized (rec) {
                rec.device = c;
                rec.audioState = 0;
            }
            Map<String, Object> start = new LinkedHashMap<>();
            start.put("action", "start");
            start.put("duration", rec.durationMs);
            send(c, start);
        }

        @Override
        public void onText(WebSocketRelay.Connection c, String text) {
            Recording rec = recording(c);
            if (rec == null) {
                return;
            }
            String action = StubServer.GSON.fromJson(text, com.google.gson.JsonObject.class).get("action").getAsString();
            synchronized (rec) {
                finishSentence(c, rec);
                if ("stop".equals(action)) {
                    rec.audioState = 1;
                } else if ("end".equals(action)) {
                    rec.audioState = 2;
                }
            }
        }

        @Override
        public void onBinary(WebSocketRelay.Connection c, byte[] data) {
            Recording rec = recording(c);
            if (rec == null) {
                return;
            }
            synchronized (rec) {
                if (rec.audioState != 0) {
                    return;
                }
                byte[] pcm = new byte[rec.carry.length + data.length];
                System.arraycopy(rec.carry, 0, pcm, 0, rec.carry.length);
                System.arraycopy(data, 0, pcm, rec.carry.length, data.length);
                int window = 640; // 20 ms of 16 kHz 16-bit mono
                int used = 0;
                int peakOfFrame = 0;
                while (pcm.length - used >= window) {
                    int peak = 0;
                    for (int i = used; i < used + window; i += 2) {
                        peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
                    }
                    peakOfFrame = Math.max(peakOfFrame, peak);
                    if (peak >= SPEECH_LEVEL) {
                        if (rec.speechStart < 0) {
                            rec.speechStart = rec.durationMs;
                        }
                        rec.silence = 0;
                    } else if (rec.speechStart >= 0) {
                        rec.silence += 20;
                        if (rec.silence >= PAUSE_MS) {
                            finishSentence(c, rec);
                        }
                    }
                    rec.durationMs += 20;
                    used += window;
                }
                rec.carry = java.util.Arrays.copyOfRange(pcm, used, pcm.length);
                Map<String, Object> live = new LinkedHashMap<>();
                live.put("type", 1);
                live.put("msg", rec.speechStart >= 0 ? "正在说话（音量 " + (peakOfFrame * 100 / 32767) + "%）" : "...");
                send(c, live);
            }
        }

        /** Closes the stretch of speech going on, if any, with a sentence of its start and length. */
        private static void finishSentence(WebSocketRelay.Connection c, Recording rec) {
            if (rec.speechStart < 0) {
                return;
            }
            long end = rec.durationMs - rec.silence;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("type", 2);
            t.put("msg", String.format(java.util.Locale.ROOT, "第%d段发言，%.1f 秒", rec.translations.size() + 1, (end - rec.speechStart) / 1000.0));
            t.put("SpeakerId", "Guest-1");
            t.put("time", (int) rec.speechStart);
            rec.translations.add(t);
            rec.speechStart = -1;
            rec.silence = 0;
            send(c, t);
        }

        @Override
        public void onClose(WebSocketRelay.Connection c) {
            Recording rec = recording(c);
            if (rec == null) {
                return;
            }
            synchronized (rec) {
                if (rec.device == c) {
                    finishSentence(c, rec);
                    rec.device = null;
                    if (rec.audioState == 0) {
                        rec.audioState = 1;
                    }
                }
            }
        }
    }
}
