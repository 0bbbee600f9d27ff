// Stand-in server's endpoints for the smaller features of main/ (part of the backend stand-in): the plate register
// and the move-car notices (hac tPlateData), the company's customer-service accounts (customer/assistant) and the
// push gateway's device bindings, and the meeting recordings with their live transcription (a websocket that takes
// 16 kHz 16-bit mono PCM and answers from it: the live level of the audio heard, and a sentence for each stretch of
// speech between pauses, with its start time and length), the users' RSA public keys (user/rsa/set), and the
// third-party applications a user authorises (client/getClientInfo, oauth2/authorize with a code per grant), and
// the sub-accounts of a login in its further companies (sub-account/token for switching company), and mining (each
// user's power and level, the referrer bound by invite code, the rewards friends collect from each other and each
// user's page of events), the invite campaign 11001 and the daily invitation reward (each invitation made by binding an
// invite code, what it paid from the bonus pool by the inviter's level, the inviters' and the talent rankings), and the
// wealth advisers' customers with their orders, all answered from the state kept here.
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
            invite(referrer.userId, u.userId, System.currentTimeMillis());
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


    // ---- the invite campaign 11001 and the daily invitation reward: each invitation (made by binding the
    // inviter's invite code), what it paid from the campaign's bonus pool by the inviter's level, and the rankings ----

    /** An invitation: who invited whom and when, and what it paid the inviter from the campaign (status 1) or not (2). */
    public static final class Invite {
        public final String inviterId;
        public final String inviteeId;
        public final long time;
        public final int status;
        public final java.math.BigDecimal amount;

        Invite(String inviterId, String inviteeId, long time, int status, java.math.BigDecimal amount) {
            this.inviterId = inviterId;
            this.inviteeId = inviteeId;
            this.time = time;
            this.status = status;
            this.amount = amount;
        }
    }

    /** The invitations, oldest first. */
    public static final List<Invite> INVITES = new CopyOnWriteArrayList<>();
    /**
     * The campaign's time span (epoch ms; none running until resetInvites starts one, so the app's start shows no
     * campaign splash) and currency; its bonus pool and what the daily invitation reward pays each.
     */
    public static volatile long campaignStart;
    public static volatile long campaignEnd;
    public static volatile String campaignCurrency = "USDT";
    public static volatile java.math.BigDecimal bonusPond = new java.math.BigDecimal("100000");
    public static volatile java.math.BigDecimal dailyReward = new java.math.BigDecimal("1");
    /** The reward levels: an inviter holding fewer than endNum paid invitations is paid inviteMoney for the next one. */
    public static final List<String[]> INVITE_RULES = new CopyOnWriteArrayList<>(java.util.Arrays.asList(
            new String[]{"0", "10", "0.2"}, new String[]{"10", "50", "0.3"}, new String[]{"50", "100", "0.5"}));

    /** Empties the invitations and starts the campaign afresh (running from yesterday for 30 days). */
    public static void resetInvites() {
        INVITES.clear();
        campaignStart = System.currentTimeMillis() - 86_400_000L;
        campaignEnd = System.currentTimeMillis() + 30 * 86_400_000L;
        bonusPond = new java.math.BigDecimal("100000");
    }

    /** No campaign running any more. */
    public static void endCampaign() {
        campaignStart = 0;
        campaignEnd = 0;
    }

    /**
     * Records that inviterId invited inviteeId at time: paid by the inviter's level when made within the campaign and
     * the pool still holds the amount, otherwise recorded as invalid (status 2, nothing paid).
     */
    public static synchronized Invite invite(String inviterId, String inviteeId, long time) {
        int paid = 0;
        for (Invite i : INVITES) {
            if (i.inviterId.equals(inviterId) && i.status == 1) {
                paid++;
            }
        }
        java.math.BigDecimal money = levelFor(paid)[2] == null ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(levelFor(paid)[2]);
        boolean inCampaign = time >= campaignStart && time <= campaignEnd;
        Invite in;
        if (inCampaign && pondRemain().compareTo(money) >= 0) {
            in = new Invite(inviterId, inviteeId, time, 1, money);
        } else {
            in = new Invite(inviterId, inviteeId, time, 2, java.math.BigDecimal.ZERO);
        }
        INVITES.add(in);
        return in;
    }

    /** The level an inviter holding paid invitations stands in: the first whose endNum is above it, else the last. */
    static String[] levelFor(int paid) {
        for (String[] rule : INVITE_RULES) {
            if (paid < Integer.parseInt(rule[1])) {
                return rule;
            }
        }
        return INVITE_RULES.isEmpty() ? new String[]{"0", "0", null} : INVITE_RULES.get(INVITE_RULES.size() - 1);
    }

    static java.math.BigDecimal pondRemain() {
        java.math.BigDecimal left = bonusPond;
        for (Invite i : INVITES) {
            left = left.subtract(i.amount);
        }
        return left;
    }

    static long startOfToday() {
        return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Map<String, Object> inviteRow(Invite i, int status, java.math.BigDecimal amount) {
        Store.User f = userById(i.inviteeId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("beInviteNick", f == null ? i.inviteeId : f.nickName);
        row.put("beInviteHeadImg", "");
        row.put("beInviteUserRank", level(power(i.inviteeId)));
        row.put("registerTime", i.time);
        row.put("status", status);
        row.put("amount", amount.toPlainString());
        row.put("currency", campaignCurrency);
        return row;
    }

    /** One page (pageNum from 1) of rows, with the total. */
    private static Map<String, Object> page(List<Map<String, Object>> all, StubServer.Request r) {
        int pageNum = Math.max(1, num(r.param("pageNum"), 1));
        int pageSize = Math.max(1, num(r.param("pageSize"), 20));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("rows", all.subList(Math.min(all.size(), (pageNum - 1) * pageSize), Math.min(all.size(), pageNum * pageSize)));
        return data;
    }

    private static List<Invite> invitesOf(String userId) {
        List<Invite> mine = new java.util.ArrayList<>();
        for (Invite i : INVITES) {
            if (i.inviterId.equals(userId)) {
                mine.add(0, i);
            }
        }
        return mine;
    }

    static void registerInvite() {
        route("/api/activity/invite/11001/info", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("startTime", String.valueOf(campaignStart));
            data.put("endTime", String.valueOf(campaignEnd));
            data.put("currency", campaignCurrency);
            data.put("bonusPondRemain", pondRemain().toPlainString());
            return ok(data);
        });
        route("/api/activity/invite/11001/rule", r -> {
            List<Map<String, Object>> rules = new java.util.ArrayList<>();
            for (String[] rule : INVITE_RULES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("startNum", rule[0]);
                m.put("endNum", rule[1]);
                m.put("inviteMoney", rule[2]);
                rules.add(m);
            }
            return ok(rules);
        });
        // the caller's paid invitations in the campaign and what they earned
        route("/api/activity/invite/11001/reward", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            int n = 0;
            java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
            for (Invite i : invitesOf(u.userId)) {
                if (i.status == 1) {
                    n++;
                    sum = sum.add(i.amount);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("inviteSize", String.valueOf(n));
            data.put("reward", sum.toPlainString());
            data.put("currency", campaignCurrency);
            return ok(data);
        });
        // the caller's invitations in the campaign, newest first
        route("/api/activity/invite/11001/reward/list", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (Invite i : invitesOf(u.userId)) {
                rows.add(inviteRow(i, i.status, i.amount));
            }
            return ok(page(rows, r));
        });
        // the daily invitation reward: each invitation pays dailyReward, waiting (0) on its day and paid (1) after it
        route("/api/activity/invite/daily/reward", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<Invite> mine = invitesOf(u.userId);
            int paid = 0;
            for (Invite i : mine) {
                if (i.time < startOfToday()) {
                    paid++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("inviteSize", mine.size());
            data.put("reward", dailyReward.multiply(java.math.BigDecimal.valueOf(paid)).toPlainString());
            data.put("currency", campaignCurrency);
            return ok(data);
        });
        route("/api/activity/invite/daily/reward/list", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            long today = startOfToday();
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (Invite i : invitesOf(u.userId)) {
                rows.add(inviteRow(i, i.time < today ? 1 : 0, dailyReward));
            }
            return ok(page(rows, r));
        });
        // the talent ranking: users by what their paid invitations earned in the period (DAY, WEEK, MONTH: the current
        // one; HISTORY: all), with the seconds left in the period; users carry no region, so only GLOBAL holds anyone
        route("/api/activity/rank/talent/list", r -> {
            String period = String.valueOf(r.param("period"));
            java.time.ZonedDateTime now = java.time.ZonedDateTime.now();
            java.time.ZonedDateTime start = now.toLocalDate().atStartOfDay(now.getZone());
            java.time.ZonedDateTime end;
            if ("WEEK".equals(period)) {
                start = start.minusDays(now.getDayOfWeek().getValue() - 1);
                end = start.plusWeeks(1);
            } else if ("MONTH".equals(period)) {
                start = start.withDayOfMonth(1);
                end = start.plusMonths(1);
            } else if ("HISTORY".equals(period)) {
                start = null;
                end = null;
            } else {
                end = start.plusDays(1);
            }
            long from = start == null ? Long.MIN_VALUE : start.toInstant().toEpochMilli();
            Map<String, java.math.BigDecimal> earned = new LinkedHashMap<>();
            if ("GLOBAL".equals(r.param("regionCode"))) {
                for (Invite i : INVITES) {
                    if (i.status == 1 && i.time >= from) {
                        earned.merge(i.inviterId, i.amount, java.math.BigDecimal::add);
                    }
                }
            }
            List<String> ids = new java.util.ArrayList<>(earned.keySet());
            ids.sort((a, b) -> earned.get(b).compareTo(earned.get(a)));
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (int k = 0; k < Math.min(100, ids.size()); k++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("rank", k + 1);
                row.put("headImg", "");
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("countDown", end == null ? "0" : String.valueOf(java.time.Duration.between(now, end).getSeconds()));
            data.put("talentList", rows);
            return ok(data);
        });
        // the inviters ranked by paid invitations in the period (DAY: today, WEEK: the last 7 days), the first 100
        route("/api/activity/rank/invite/list", r -> {
            long from = "DAY".equals(r.param("period")) ? startOfToday() : System.currentTimeMillis() - 7 * 86_400_000L;
            Map<String, int[]> counts = new LinkedHashMap<>();
            Map<String, java.math.BigDecimal> amounts = new LinkedHashMap<>();
            for (Invite i : INVITES) {
                if (i.status == 1 && i.time >= from) {
                    counts.computeIfAbsent(i.inviterId, k -> new int[1])[0]++;
                    amounts.merge(i.inviterId, i.amount, java.math.BigDecimal::add);
                }
            }
            List<String> ids = new java.util.ArrayList<>(counts.keySet());
            ids.sort((a, b) -> Integer.compare(counts.get(b)[0], counts.get(a)[0]));
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (int k = 0; k < Math.min(100, ids.size()); k++) {
                String id = ids.get(k);
                Store.User f = userById(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("rank", k + 1);
                row.put("nickName", f == null ? id : f.nickName);
                row.put("headImg", "");
                row.put("userLevel", String.valueOf(level(power(id))));
                row.put("isVip", 0);
                row.put("inviteNum", String.valueOf(counts.get(id)[0]));
                row.put("inviteAmount", amounts.get(id).toPlainString());
                rows.add(row);
            }
            return ok(rows);
        });
    }


    // ---- wealth: each adviser's (empId) successful customers and the orders each customer holds ----

    /** A customer's order: the product, the amount and the dates it was invested and ends (yyyy-MM-dd). */
    public static final class Order {
        public final String proName;
        public final long amount;
        public final java.time.LocalDate investDate;
        public final java.time.LocalDate endDate;

        public Order(String proName, long amount, java.time.LocalDate investDate, java.time.LocalDate endDate) {
            this.proName = proName;
            this.amount = amount;
            this.investDate = investDate;
            this.endDate = endDate;
        }
    }

    /** The customers by adviser id: each a map of empId, name, mobile, sex, birthday (yyyy-MM-dd), ids. */
    public static final Map<String, List<Map<String, Object>>> CUSTOMERS = new ConcurrentHashMap<>();
    /** The orders by customer id (bgCustInfoId). */
    public static final Map<String, List<Order>> ORDERS = new ConcurrentHashMap<>();

    /** Adds a customer of the adviser empId, as the wealth system would; returns its bgCustInfoId. */
    public static String addCustomer(String empId, String name, String mobile, int sex, java.time.LocalDate birthday) {
        String id = String.valueOf(StubServer.STORE.nextId());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("empId", empId);
        c.put("name", name);
        c.put("mobile", mobile);
        c.put("sex", sex);
        c.put("birthday", birthday.toString());
        c.put("bgCustInfoId", id);
        c.put("efCustInfoId", "ef" + id);
        CUSTOMERS.computeIfAbsent(empId, k -> new CopyOnWriteArrayList<>()).add(c);
        return id;
    }

    /** The customer as the list shows it: the amount still invested, the order dates and the days to the birthday. */
    private static Map<String, Object> customerRow(Map<String, Object> c) {
        java.time.LocalDate today = java.time.LocalDate.now();
        Map<String, Object> row = new LinkedHashMap<>(c);
        java.time.LocalDate birthday = java.time.LocalDate.parse((String) c.get("birthday"));
        java.time.LocalDate next = birthday.withYear(today.getYear());
        if (next.isBefore(today)) {
            next = next.plusYears(1);
        }
        row.put("diffBirthdays", (int) java.time.temporal.ChronoUnit.DAYS.between(today, next));
        long investing = 0;
        java.time.LocalDate first = null, last = null, nearEnd = null, lastEnd = null;
        for (Order o : ORDERS.getOrDefault((String) c.get("bgCustInfoId"), java.util.Collections.emptyList())) {
            if (!o.endDate.isBefore(today)) {
                investing += o.amount;
                nearEnd = nearEnd == null || o.endDate.isBefore(nearEnd) ? o.endDate : nearEnd;
            }
            first = first == null || o.investDate.isBefore(first) ? o.investDate : first;
            last = last == null || o.investDate.isAfter(last) ? o.investDate : last;
            lastEnd = lastEnd == null || o.endDate.isAfter(lastEnd) ? o.endDate : lastEnd;
        }
        row.put("investingAmount", investing);
        if (first != null) {
            row.put("firstInvestDate", first.toString());
            row.put("nearInvestDate", last.toString());
            row.put("lastEndDate", lastEnd.toString());
        }
        if (nearEnd != null) {
            row.put("nearEndDate", nearEnd.toString());
            row.put("nearEndDateDiffDays", (int) java.time.temporal.ChronoUnit.DAYS.between(today, nearEnd));
        }
        return row;
    }

    /** The wealth system's employees by user id: each a map of roleId, id (the adviser's empId), deptId, realName, compId. */
    public static final Map<String, Map<String, String>> WEALTH_STAFF = new ConcurrentHashMap<>();

    /** Makes the user a wealth employee, as the wealth system would; returns the employee's id (empId). */
    public static String addWealthEmployee(String userId, String roleId, String empId, String deptId, String realName, String compId) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("roleId", roleId);
        e.put("id", empId);
        e.put("deptId", deptId);
        e.put("realName", realName);
        e.put("compId", compId);
        WEALTH_STAFF.put(userId, e);
        return empId;
    }

    static void registerWealth() {
        // the wealth system's login: status 1 with the role and employee for the user's employee, else status 0
        route("/api/user/mch/common/erp/login", r -> {
            Store.User u = AccountEndpoints.user(r);
            Map<String, String> e = u == null ? null : WEALTH_STAFF.get(u.userId);
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> m = new LinkedHashMap<>();
            if (e == null) {
                data.put("status", "0");
                m.put("responseCode", "0");
                m.put("info", "您不是财富中心员工，无权进入");
            } else {
                Map<String, Object> role = new LinkedHashMap<>();
                role.put("id", e.get("roleId"));
                Map<String, Object> employee = new LinkedHashMap<>(e);
                employee.remove("roleId");
                data.put("status", "1");
                data.put("role", role);
                data.put("employee", employee);
                m.put("responseCode", "1");
                m.put("info", "");
            }
            m.put("data", data);
            return m;
        });
        // the adviser's customers, one page (pageNo from 1)
        route("/api/user/ef/customer/list", r -> {
            if (AccountEndpoints.user(r) == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (Map<String, Object> c : CUSTOMERS.getOrDefault(String.valueOf(r.param("empId")), java.util.Collections.emptyList())) {
                rows.add(customerRow(c));
            }
            int pageNo = Math.max(1, num(r.param("pageNo"), 1));
            int pageSize = Math.max(1, num(r.param("pageSize"), 20));
            long from = Math.min(rows.size(), (long) (pageNo - 1) * pageSize);
            return ok(rows.subList((int) from, (int) Math.min(rows.size(), from + pageSize)));
        });
        // the orders a customer holds that have not ended
        route("/api/user/ef/customer/investingOrders", r -> {
            if (AccountEndpoints.user(r) == null) {
                return AccountEndpoints.notLoggedIn();
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (Order o : ORDERS.getOrDefault(String.valueOf(r.param("bgCustInfoId")), java.util.Collections.emptyList())) {
                if (!o.endDate.isBefore(today)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("proName", o.proName);
                    row.put("amount", String.valueOf(o.amount));
                    rows.add(row);
                }
            }
            return ok(rows);
        });
    }

    // ---- bookkeeping: each user's contract signing (0 not signed, 2 signed), the payment codes issued to a device,
    // the coupons held and the text of the service ----

    /** Signing status by user id (absent: 0, not signed). */
    public static final Map<String, Integer> SIGNING = new ConcurrentHashMap<>();
    /** The codes issued, newest last: userId, deviceId, qrCode, barCode. */
    public static final List<Map<String, String>> CODES = new CopyOnWriteArrayList<>();
    /** Coupons held by user id. */
    public static final Map<String, Integer> COUPONS = new ConcurrentHashMap<>();
    public static volatile String bookkeepingInfo = "记账服务：签约后出示付款码即可记账";
    /** Whether the service offers the bookkeeping code in the app's add menu. */
    public static volatile boolean billCodeOffered = true;
    public static final String CONTRACT_URL = "https://www.bookkeeping.example/contract";

    /** The user signs the contract on the signing page. */
    public static void sign(String userId) {
        SIGNING.put(userId, 2);
    }

    /** The account the bookkeeping service's payment notices come from. */
    static final long BOOKKEEPING_SENDER = 12000;

    /**
     * A merchant charges [amount] to the bar code a user shows. Only the user's newest code is good (each issue
     * replaces the codes before). The user's open sockets get the payment notice (fromType 12000): paying
     * (payStatus 1), then failed (3), as the stand-in's payment service settles nothing. Returns the notices' msgIds.
     */
    public static List<Long> charge(String barCode, String amount) {
        Map<String, String> code = null;
        for (Map<String, String> c : CODES) {
            if (barCode.equals(c.get("barCode"))) {
                code = c;
            }
        }
        if (code == null) {
            throw new IllegalArgumentException("no such code: " + barCode);
        }
        String userId = code.get("userId");
        Map<String, String> newest = null;
        for (Map<String, String> c : CODES) {
            if (userId.equals(c.get("userId"))) {
                newest = c;
            }
        }
        if (newest != code) {
            throw new IllegalArgumentException("code replaced: " + barCode);
        }
        long user = Long.parseLong(userId);
        List<Long> sent = new java.util.ArrayList<>();
        for (String status : new String[]{"1", "3"}) {
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.addProperty("payStatus", status);
            body.addProperty("priPay", amount);
            com.google.gson.JsonObject m = new com.google.gson.JsonObject();
            long msgId = StubServer.STORE.nextId();
            m.addProperty("msgId", msgId);
            m.addProperty("msgType", 2000);
            m.addProperty("fromType", 12000);
            m.addProperty("targetType", ChatEndpoints.SINGLE);
            m.addProperty("targetId", user);
            m.addProperty("fromId", BOOKKEEPING_SENDER);
            m.addProperty("uniqueCode", ChatEndpoints.uniqueCode(ChatEndpoints.SINGLE, BOOKKEEPING_SENDER, user));
            m.addProperty("timestamp", System.currentTimeMillis());
            m.add("msgBody", body);
            ChatEndpoints.push(user, m);
            sent.add(msgId);
        }
        return sent;
    }

    static void registerBookkeeping() {
        route("/api/admin/signing/info", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", SIGNING.getOrDefault(u.userId, 0));
            data.put("link", "https://www.bookkeeping.example/sign?userId=" + u.userId);
            return ok(data);
        });
        route("/api/admin/signing/check/bill_code/status", r -> {
            Store.User u = AccountEndpoints.user(r);
            return u == null ? AccountEndpoints.notLoggedIn() : ok(String.valueOf(SIGNING.getOrDefault(u.userId, 0)));
        });
        route("/api/admin/signing/showContract", r -> ok(CONTRACT_URL));
        // the add menu's bookkeeping entry: shown while offered, with a red dot while the user holds coupons
        route("/api/user/bill/code/show", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("show", billCodeOffered ? 1 : 0);
            data.put("redDot", COUPONS.getOrDefault(u.userId, 0) > 0 ? 1 : 0);
            return ok(data);
        });
        route("/api/life/bookkeeping/info", r -> ok(bookkeepingInfo));
        route("/api/life/coupon/count", r -> {
            Store.User u = AccountEndpoints.user(r);
            return u == null ? AccountEndpoints.notLoggedIn() : ok(String.valueOf(COUPONS.getOrDefault(u.userId, 0)));
        });
        // a fresh pair of codes for a signed user's device; each issue replaces the codes shown before
        route("/api/life/bookkeeping/code", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            if (SIGNING.getOrDefault(u.userId, 0) != 2) {
                return fail("500", "未签约");
            }
            String serial = String.format("%012d", StubServer.STORE.nextId());
            Map<String, String> code = new LinkedHashMap<>();
            code.put("userId", u.userId);
            code.put("deviceId", String.valueOf(r.param("deviceId")));
            code.put("qrCode", "https://www.bookkeeping.example/pay?code=" + serial);
            code.put("barCode", "28" + serial);
            CODES.add(code);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("qrCode", code.get("qrCode"));
            data.put("barCode", code.get("barCode"));
            return ok(data);
        });
    }

    static void register() {
        registerMining();
        registerBookkeeping();
        registerWealth();
        registerInvite();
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
