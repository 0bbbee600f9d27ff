// Stand-in server's full-site red-packet endpoints (part of the backend stand-in): the smallest full-site packet per
// coin, the user's balances per coin (from GroupEndpoints.BALANCES, the same balances chat packets are paid from and
// grabbed into), the paying accounts of a coin, the coin icons, and sending a full-site packet paid with the fund
// password (MeEndpoints.Settings.fundPasswordMd5), which is pushed to the users online (374/375).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class RedPacketEndpoints {

    /** A coin a red packet may be paid in: name, symbol, decimals, smallest full-site total, per-packet limits. */
    public static final class Coin {
        final String currency, name, symbol;
        final int scale;
        final String fullSiteMin, perPacketMin, perPacketMax;

        Coin(String currency, String name, String symbol, int scale, String fullSiteMin, String perPacketMin, String perPacketMax) {
            this.currency = currency;
            this.name = name;
            this.symbol = symbol;
            this.scale = scale;
            this.fullSiteMin = fullSiteMin;
            this.perPacketMin = perPacketMin;
            this.perPacketMax = perPacketMax;
        }
    }

    /** The coins the stand-in knows, the full-site packet's default coin first. */
    public static final Map<String, Coin> COINS = new LinkedHashMap<>();

    static {
        COINS.put("USDT", new Coin("USDT", "Tether", "USDT", 2, "20", "0.01", "200"));
        COINS.put("ZY", new Coin("ZY", "指云币", "ZY", 4, "100", "0.1", "1000"));
    }

    /** How long a full-site packet may be grabbed. */
    static final long VALID_MILLIS = 24L * 3600 * 1000;

    private RedPacketEndpoints() {
    }

    /**
     * Read-status snapshots: the members of a group at the moment a group message was sent (ChatEndpoints.send takes
     * one and gives the message its snapshotId); the message detail screen asks for it to tell who has not read it.
     */
    public static final class Snapshot {
        public final String id;
        public final String groupId;
        public final String createTime;
        public final List<String> members;

        Snapshot(String id, String groupId, String createTime, List<String> members) {
            this.id = id;
            this.groupId = groupId;
            this.createTime = createTime;
            this.members = members;
        }
    }

    public static final Map<String, Snapshot> SNAPSHOTS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicLong NEXT_SNAPSHOT = new java.util.concurrent.atomic.AtomicLong(1);

    /** Takes a snapshot of the group's present members (the contact part's group, else the chat part's members). */
    public static String snapshot(String groupId) {
        List<String> members = new ArrayList<>();
        try {
            for (Long id : ChatEndpoints.members(Long.parseLong(groupId))) {
                members.add(String.valueOf(id));
            }
        } catch (NumberFormatException notNumeric) {
            // no such group: an empty snapshot
        }
        String id = "snap" + NEXT_SNAPSHOT.getAndIncrement();
        SNAPSHOTS.put(id, new Snapshot(id, groupId,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), members));
        return id;
    }

    /** A snapshot as the app reads it (SnapshotModel): its members with name, avatar and sort name. */
    static Map<String, Object> snapshotData(Snapshot s) {
        JsonArray list = new JsonArray();
        for (String userId : s.members) {
            Store.User u = ContactEndpoints.byId(userId);
            String name = u == null || u.nickName == null || u.nickName.isEmpty() ? userId : u.nickName;
            JsonObject m = new JsonObject();
            m.addProperty("userId", userId);
            m.addProperty("fromName", name);
            m.addProperty("nickName", name);
            m.addProperty("fromIcon", "");
            // no pinyin table here: the name itself, lower-cased, is the sort key
            m.addProperty("pinyinName", name.toLowerCase(java.util.Locale.ROOT));
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("_id", s.id);
        out.put("membersList", list);
        out.put("membersNumber", s.members.size());
        out.put("groupId", s.groupId);
        out.put("createTime", s.createTime);
        return out;
    }

    static void register() {
        route("/api/chat_web/group/snapshot", r -> {
            Snapshot s = r.param("snapshotId") == null ? null : SNAPSHOTS.get(r.param("snapshotId"));
            return s == null ? fail("404", "no such snapshot") : ok(snapshotData(s));
        });
        route("/api/comm/red/envelopes/redStackMin", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Coin c : COINS.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("currency", c.currency);
                m.put("redEnvelopeMinVol", c.fullSiteMin);
                out.add(m);
            }
            return ok(out);
        });
        route("/api/account/getMyBalanceList", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String only = r.param("currency");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Coin c : COINS.values()) {
                if (only != null && !only.isEmpty() && !only.equalsIgnoreCase(c.currency)) {
                    continue;
                }
                String balance = GroupEndpoints.balance(me.userId, c.currency).setScale(c.scale, java.math.RoundingMode.DOWN).toPlainString();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("currency", c.currency);
                m.put("currencyName", c.name);
                m.put("symbol", c.symbol);
                m.put("scale", c.scale);
                m.put("balance", balance);
                m.put("redEnvelopeMinVol", c.perPacketMin);
                m.put("redEnvelopeMaxVol", c.perPacketMax);
                m.put("minTransferVol", c.perPacketMin);
                m.put("maxTransferVol", balance);
                out.add(m);
            }
            return ok(out);
        });
        route("/api/account/getTransferAmountList/didi", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Coin c = r.param("currency") == null ? null : COINS.get(r.param("currency"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (c != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("accountType", "1");
                m.put("accountName", "资金账户");
                m.put("currency", c.currency);
                m.put("amount", GroupEndpoints.balance(me.userId, c.currency).toPlainString());
                out.add(m);
            }
            return ok(out);
        });
        // no coin icons are configured on the stand-in
        route("/api/base/commodity/icons/currency", r -> ok(new LinkedHashMap<String, String>()));
        route("/api/redpacket/redpacket/sendFullSiteRedPacket", RedPacketEndpoints::sendFullSite);
        route("/api/redpacket/redpacket/sendRedpacket", RedPacketEndpoints::sendInGroup);
    }

    /** Pays every coin of the packet from the sender's balances, all or none. */
    private static synchronized Object sendFullSite(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonObject b = r.json();
        String stored = MeEndpoints.settings(me).fundPasswordMd5;
        if (stored == null) {
            return fail("010401", "请先设置交易密码");
        }
        if (!b.has("password") || !stored.equalsIgnoreCase(b.get("password").getAsString())) {
            return fail("010310", "交易密码错误");
        }
        int count = b.has("sendCount") ? b.get("sendCount").getAsInt() : 0;
        JsonArray coins = b.has("currencies") && b.get("currencies").isJsonArray() ? b.getAsJsonArray("currencies") : new JsonArray();
        if (count <= 0 || coins.size() == 0) {
            return fail("200400", "红包参数错误");
        }
        List<String> currencies = new ArrayList<>();
        List<BigDecimal> amounts = new ArrayList<>();
        for (JsonElement e : coins) {
            JsonObject o = e.getAsJsonObject();
            String currency = o.has("currencyType") ? o.get("currencyType").getAsString() : "";
            Coin c = COINS.get(currency);
            if (c == null) {
                return fail("200400", "不支持的币种");
            }
            BigDecimal amount = o.has("receiveAmount") ? o.get("receiveAmount").getAsBigDecimal() : BigDecimal.ZERO;
            // the first coin is the default one, with its full-site smallest total
            if (currencies.isEmpty() && amount.compareTo(new BigDecimal(c.fullSiteMin)) < 0) {
                return fail("200400", "全站红包最少" + c.fullSiteMin + c.currency);
            }
            if (amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0) {
                return fail("200400", "单个红包不能少于0.01" + c.currency);
            }
            if (GroupEndpoints.balance(me.userId, currency).compareTo(amount) < 0) {
                return fail("010307", c.currency + "余额不足");
            }
            currencies.add(currency);
            amounts.add(amount);
        }
        String greetings = b.has("greetings") ? b.get("greetings").getAsString() : "";
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < currencies.size(); i++) {
            GroupEndpoints.Packet p = GroupEndpoints.send(me.userId, "LUCKY", currencies.get(i), amounts.get(i), count,
                    greetings, null, VALID_MILLIS);
            if (p == null) {
                return fail("200400", "红包金额过小");
            }
            FULL_SITE.add(p.id);
            ids.add(p.id);
        }
        pushFullSite(me, ids.get(0), greetings, b.has("delayTime") ? b.get("delayTime").getAsInt() : 0);
        return ok(ids);
    }

    /**
     * A lucky or exclusive packet in a group: paid with the fund password from the sender's balance, within the
     * coin's per-packet limits and the group's red-packet switch; the packet goes into the group's chat as a red-packet
     * message (type 7) from the sender. Answers the packet's id.
     */
    private static synchronized Object sendInGroup(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String stored = MeEndpoints.settings(me).fundPasswordMd5;
        if (stored == null) {
            return fail("010401", "请先设置交易密码");
        }
        if (r.param("password") == null || !stored.equalsIgnoreCase(r.param("password"))) {
            return fail("010310", "交易密码错误");
        }
        String groupId = r.param("groupId") == null ? "" : r.param("groupId");
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(groupId);
        if (g == null || !g.members.contains(me.userId)) {
            return fail("200404", "群聊不存在或你不在群里");
        }
        GroupEndpoints.GroupInfo info = GroupEndpoints.INFO.get(groupId);
        Integer forbidden = info == null ? null : info.flags.get("sendRedpacketStatus");
        if (forbidden != null && forbidden == 1 && !me.userId.equals(g.ownerId)) {
            return fail("200403", "本群禁止发红包");
        }
        Coin c = r.param("currencyType") == null ? null : COINS.get(r.param("currencyType"));
        if (c == null) {
            return fail("200400", "不支持的币种");
        }
        String type = "EXCLUSIVE".equals(r.param("redPacketType")) ? "EXCLUSIVE" : "LUCKY";
        String receiver = null;
        int count;
        if ("EXCLUSIVE".equals(type)) {
            receiver = r.param("exclusiveLists");
            if (receiver == null || !g.members.contains(receiver) || receiver.equals(me.userId)) {
                return fail("200400", "专属红包的领取人须是群里的其他成员");
            }
            count = 1;
        } else {
            try {
                count = Integer.parseInt(r.param("sendCount"));
            } catch (RuntimeException e) {
                count = 0;
            }
            if (count <= 0 || count > g.members.size()) {
                return fail("200400", "红包个数须在1到群人数之间");
            }
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount"));
        } catch (RuntimeException e) {
            return fail("200400", "红包金额错误");
        }
        BigDecimal share = amount.divide(BigDecimal.valueOf(count), 8, java.math.RoundingMode.DOWN);
        if (share.compareTo(new BigDecimal(c.perPacketMin)) < 0) {
            return fail("200400", "单个红包不能少于" + c.perPacketMin + c.currency);
        }
        if (share.compareTo(new BigDecimal(c.perPacketMax)) > 0) {
            return fail("200400", "单个红包不能超过" + c.perPacketMax + c.currency);
        }
        if (GroupEndpoints.balance(me.userId, c.currency).compareTo(amount) < 0) {
            return fail("010307", c.currency + "余额不足");
        }
        String greetings = r.param("greetings") == null ? "" : r.param("greetings");
        GroupEndpoints.Packet p = GroupEndpoints.send(me.userId, type, c.currency, amount, count, greetings, receiver, VALID_MILLIS);
        if (p == null) {
            return fail("200400", "红包金额过小");
        }
        JsonObject body = new JsonObject();
        body.addProperty("moneyId", p.id);
        body.addProperty("remark", greetings);
        body.addProperty("delayTime", r.param("delayTime") == null ? "0" : r.param("delayTime"));
        JsonObject ref = new JsonObject();
        ref.addProperty("fromName", me.nickName);
        ref.addProperty("fromUser", me.userId);
        ref.addProperty("inviteCode", me.inviteCode);
        JsonObject header = new JsonObject();
        header.addProperty("msgSeqTotal", 1);
        header.addProperty("msgSeqNo", 1);
        ChatEndpoints.send("rp-" + p.id, ChatEndpoints.GROUP, Long.parseLong(groupId), 1, Long.parseLong(me.userId),
                7, header.toString(), body.toString(), ref.toString());
        return ok(p.id);
    }

    /**
     * Tells every other user online of a full-site packet (its first coin's packet): fromType 374 when it rains at once,
     * 375 when it rains delayMinutes later (msgBody.delayTime: when, in server milliseconds).
     */
    static void pushFullSite(Store.User from, String packetId, String greetings, int delayMinutes) {
        long now = System.currentTimeMillis();
        JsonObject body = new JsonObject();
        body.addProperty("moneyId", packetId);
        body.addProperty("remark", greetings);
        body.addProperty("delayTime", String.valueOf(now + delayMinutes * 60_000L));
        JsonObject ref = new JsonObject();
        ref.addProperty("fromName", from.nickName);
        ref.addProperty("fromUser", from.userId);
        ref.addProperty("fromIcon", "");
        ref.addProperty("inviteCode", from.inviteCode);
        for (long user : ChatEndpoints.onlineUsers()) {
            if (String.valueOf(user).equals(from.userId)) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("reqId", "full-" + packetId + "-" + user);
            m.addProperty("msgId", StubServer.STORE.nextId());
            m.addProperty("msgType", 7);
            m.addProperty("fromType", delayMinutes > 0 ? 375 : 374);
            m.addProperty("fromId", Long.parseLong(from.userId));
            m.addProperty("targetType", ChatEndpoints.SINGLE);
            m.addProperty("targetId", user);
            m.addProperty("timestamp", now);
            m.add("msgBody", body);
            m.add("refMsgBody", ref);
            ChatEndpoints.push(user, m);
        }
    }

    /** Ids of the packets sent as full-site packets, in order. */
    public static final List<String> FULL_SITE = new java.util.concurrent.CopyOnWriteArrayList<>();
}
