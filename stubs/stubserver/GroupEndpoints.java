// Stand-in server's group, one-to-one setting, bot and red-packet endpoints (part of the backend stand-in): a group's
// base settings (name, notice, retention, avatar) and each member's own settings (mute, pin, nickname), the member
// list and leaving in batches; one-to-one chat settings (pin, mute, retention); a user's profile; bots (detail,
// publish, unpublish); red packets with per-user balances (check, grab, records), over the state kept here.
// The groups themselves (name, owner, type, members) are ContactEndpoints.GROUPS.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class GroupEndpoints {

    /** Member levels as the app reads authStatus: 1 owner, 2 admin, 3 ordinary member. */
    public static final int OWNER = 1;
    public static final int ADMIN = 2;
    public static final int MEMBER = 3;

    /** A group's settings beyond ContactEndpoints.Group. */
    public static final class GroupInfo {
        public volatile String groupProfile = "";
        public volatile String groupAvatar = "";
        /** Message retention in hours (525600: kept for good). */
        public volatile int saveTime = 525600;
        public volatile String groupCode = "";
        /** Admins by user id. */
        public final List<String> admins = new CopyOnWriteArrayList<>();
    }

    /** One member's own settings in one group. */
    public static final class Personal {
        public volatile int muteNotifications;
        public volatile int stickyStatus;
        public volatile String nickName;
        public volatile int forbiddenWordsStatus;
    }

    /** One user's settings of the one-to-one chat with a friend. */
    public static final class Session {
        public String id;
        public volatile int topFlag;
        public volatile int noNoticeFlag;
        public volatile String msgExpireTime = "525600";
    }

    /** A bot: made by botSourceId; botPublish 0 published, 1 not; the groups it was added to. */
    public static final class Bot {
        public String id;
        public String botName = "";
        public String botIntro = "";
        public String botIcon = "";
        public String botKey = "";
        public String botSourceId;
        public volatile int botPublish = 1;
        public final List<String> groupIds = new CopyOnWriteArrayList<>();
    }

    /** One grab of a red packet. */
    public static final class Receipt {
        public String userId;
        public BigDecimal amount;
        public long time;
    }

    /** A red packet: LUCKY (random shares among count grabbers) or EXCLUSIVE (one receiver). */
    public static final class Packet {
        public String id;
        public String senderId;
        public String type = "LUCKY";
        public String currency = "USDT";
        public BigDecimal total;
        public int count;
        public String greetings = "";
        /** For an exclusive packet: the only user who may open it. */
        public String receiverId;
        public long expireAt;
        public final List<Receipt> receipts = new CopyOnWriteArrayList<>();
    }

    public static final Map<String, GroupInfo> INFO = new ConcurrentHashMap<>();
    /** groupId + "/" + userId -> settings. */
    public static final Map<String, Personal> PERSONAL = new ConcurrentHashMap<>();
    /** userId + "/" + friendId -> settings. */
    public static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    public static final Map<String, Bot> BOTS = new ConcurrentHashMap<>();
    public static final Map<String, Packet> PACKETS = new ConcurrentHashMap<>();
    /** userId -> currency -> balance. */
    public static final Map<String, Map<String, BigDecimal>> BALANCES = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    private GroupEndpoints() {
    }

    static void register() {
        route("/api/contracts/api/group/setGroupBase", GroupEndpoints::setGroupBase);
        route("/api/contracts/api/group/setGroupProfileDel", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            ContactEndpoints.Group g = member(r.param("id"), me);
            if (g == null) {
                return fail("200404", "群不存在");
            }
            if (!mayManage(g, me.userId)) {
                return fail("200403", "只有群主和管理员可以修改公告");
            }
            info(g.id).groupProfile = "";
            return ok(g.id);
        });
        route("/api/contracts/api/group/updateGroupPersonalInfo", GroupEndpoints::updatePersonal);
        route("/api/contracts/api/group/queryPersonalOfGroup", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            ContactEndpoints.Group g = member(r.param("gId"), me);
            if (g == null) {
                return fail("200404", "群不存在");
            }
            String who = r.param("queryUserId") == null || r.param("queryUserId").isEmpty() ? me.userId : r.param("queryUserId");
            return ok(groupData(g, who));
        });
        route("/api/contracts/api/group/inner/queryGroupMembers", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            ContactEndpoints.Group g = member(r.param("gId"), me);
            if (g == null) {
                return fail("200404", "群不存在");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : g.members) {
                out.add(memberInfo(g, id));
            }
            return ok(out);
        });
        route("/api/contracts/api/group/batchQuitGroup", GroupEndpoints::batchQuit);
        route("/api/contracts/api/usersession/list", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Session s = session(me.userId, r.param("friendId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(sessionRow(me.userId, r.param("friendId"), s));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("rows", rows);
            return ok(out);
        });
        route("/api/contracts/api/usersession/updateUserSession", GroupEndpoints::updateSession);
        route("/api/contracts/api/usersession/update", GroupEndpoints::updateSession);
        route("/api/contracts/api/user/info", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Store.User u = ContactEndpoints.byId(r.param("id"));
            return u == null ? fail("200404", "用户不存在") : ok(friendInfo(me, u));
        });
        route("/api/contracts/bot/detail", r -> {
            Bot b = r.param("botId") == null ? null : BOTS.get(r.param("botId"));
            // A removed bot answers an empty detail (no id), which the app reads as "logged out".
            return ok(b == null ? new LinkedHashMap<>() : botDetail(b));
        });
        route("/api/contracts/bot/publish", r -> publish(r, 0));
        route("/api/contracts/bot/un-publish", r -> publish(r, 1));
        route("/api/redpacket/redpacket/chkRedpacket", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Packet p = r.param("redPacketId") == null ? null : PACKETS.get(r.param("redPacketId"));
            if (p == null) {
                return fail("200404", "红包不存在");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("redPacketId", p.id);
            out.put("userId", me.userId);
            out.put("redPacketStatus", status(p, me.userId));
            Store.User s = ContactEndpoints.byId(p.senderId);
            out.put("userName", s == null ? "" : s.nickName);
            out.put("userImg", "");
            return ok(out);
        });
        route("/api/redpacket/redpacket/receivceRedpacket", GroupEndpoints::grab);
        route("/api/redpacket/record/receivceRecord", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Packet p = r.param("redPacketId") == null ? null : PACKETS.get(r.param("redPacketId"));
            return p == null ? fail("200404", "红包不存在") : ok(record(p, me.userId));
        });
        route("/api/redpacket/record/myRedPacketRecord", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            return ok(myRecords(me.userId));
        });
    }

    /** Clears this part's state (for tests that need a known start). */
    public static void reset() {
        INFO.clear();
        PERSONAL.clear();
        SESSIONS.clear();
        BOTS.clear();
        PACKETS.clear();
        BALANCES.clear();
    }

    // ---- groups ----

    public static GroupInfo info(String groupId) {
        return INFO.computeIfAbsent(groupId, k -> new GroupInfo());
    }

    public static Personal personal(String groupId, String userId) {
        return PERSONAL.computeIfAbsent(groupId + "/" + userId, k -> new Personal());
    }

    /** The group if it exists and the user is in it; null otherwise. */
    private static ContactEndpoints.Group member(String groupId, Store.User me) {
        ContactEndpoints.Group g = groupId == null ? null : ContactEndpoints.GROUPS.get(groupId);
        return g == null || !g.members.contains(me.userId) ? null : g;
    }

    public static int level(ContactEndpoints.Group g, String userId) {
        if (g.ownerId.equals(userId)) {
            return OWNER;
        }
        return info(g.id).admins.contains(userId) ? ADMIN : MEMBER;
    }

    /** In a discussion group (groupType 0) everyone manages; in a group only the owner and admins. */
    private static boolean mayManage(ContactEndpoints.Group g, String userId) {
        return g.groupType == 0 || level(g, userId) != MEMBER;
    }

    /** Sets whichever of groupName, groupProfile, saveTime, groupAvatar the request carries. */
    private static Object setGroupBase(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        ContactEndpoints.Group g = member(r.param("id"), me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        if (!mayManage(g, me.userId)) {
            return fail("200403", "只有群主和管理员可以修改");
        }
        GroupInfo info = info(g.id);
        String name = r.param("groupName");
        if (name != null) {
            if (name.trim().isEmpty() || name.length() > 30) {
                return fail("200400", "群名称须为1到30个字");
            }
            g.groupName = name;
        }
        if (r.param("groupProfile") != null) {
            if (r.param("groupProfile").length() > 500) {
                return fail("200400", "公告不能超过500字");
            }
            info.groupProfile = r.param("groupProfile");
        }
        if (r.param("saveTime") != null) {
            try {
                info.saveTime = Integer.parseInt(r.param("saveTime"));
            } catch (NumberFormatException e) {
                return fail("200400", "保存时长无效");
            }
        }
        if (r.param("groupAvatar") != null) {
            info.groupAvatar = r.param("groupAvatar");
        }
        return ok(g.id);
    }

    /** A member's own settings: only for the caller (userId must be the caller). */
    private static Object updatePersonal(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        ContactEndpoints.Group g = member(r.param("groupId"), me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        String userId = r.param("userId") == null || r.param("userId").isEmpty() ? me.userId : r.param("userId");
        if (!userId.equals(me.userId)) {
            return fail("200403", "只能修改自己的设置");
        }
        Personal p = personal(g.id, me.userId);
        if (r.param("muteNotifications") != null) {
            p.muteNotifications = "1".equals(r.param("muteNotifications")) ? 1 : 0;
        }
        if (r.param("stickyStatus") != null) {
            p.stickyStatus = "1".equals(r.param("stickyStatus")) ? 1 : 0;
        }
        if (r.param("nickName") != null) {
            p.nickName = r.param("nickName");
        }
        return ok(groupData(g, me.userId));
    }

    /** Leaving in a batch: {"groupId", "beQuitUserIds"}; oneself always, others only by the owner or an admin. */
    private static Object batchQuit(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonObject body = r.json();
        String groupId = body.has("groupId") ? body.get("groupId").getAsString() : null;
        ContactEndpoints.Group g = member(groupId, me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        List<String> leaving = new ArrayList<>();
        JsonArray ids = body.has("beQuitUserIds") ? body.getAsJsonArray("beQuitUserIds") : new JsonArray();
        for (JsonElement e : ids) {
            leaving.add(e.getAsString());
        }
        for (String id : leaving) {
            if (id.equals(g.ownerId)) {
                return fail("200403", "群主不能退出群，请先解散");
            }
            if (!id.equals(me.userId) && g.groupType != 0 && level(g, me.userId) == MEMBER) {
                return fail("200403", "只有群主和管理员可以移除成员");
            }
            if (!id.equals(me.userId) && level(g, id) == ADMIN && level(g, me.userId) != OWNER) {
                return fail("200403", "只有群主可以移除管理员");
            }
        }
        for (String id : leaving) {
            g.members.remove(id);
            info(g.id).admins.remove(id);
            PERSONAL.remove(g.id + "/" + id);
        }
        return ok(g.id);
    }

    /** GroupDataBean: the group seen by one member. */
    static Map<String, Object> groupData(ContactEndpoints.Group g, String userId) {
        GroupInfo info = info(g.id);
        Personal p = personal(g.id, userId);
        Store.User u = ContactEndpoints.byId(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("groupId", g.id);
        m.put("userId", userId);
        m.put("authStatus", level(g, userId));
        m.put("memberLeval", level(g, userId));
        m.put("nickName", p.nickName != null ? p.nickName : u == null ? "" : u.nickName);
        m.put("userHeadImg", "");
        m.put("muteNotifications", p.muteNotifications);
        m.put("stickyStatus", p.stickyStatus);
        m.put("forbiddenWordsStatus", p.forbiddenWordsStatus);
        m.put("people", String.valueOf(g.members.size()));
        m.put("groupStatus", 1);
        m.put("groupName", g.groupName);
        m.put("groupType", g.groupType);
        m.put("groupAvatar", info.groupAvatar);
        m.put("groupProfile", info.groupProfile);
        m.put("saveTime", info.saveTime);
        m.put("inGroup", g.members.contains(userId) ? 1 : 0);
        m.put("maxPeople", 500);
        m.put("groupCode", info.groupCode);
        return m;
    }

    /** GroupMemberInfoModel: one member as the member list shows it. */
    static Map<String, Object> memberInfo(ContactEndpoints.Group g, String userId) {
        Store.User u = ContactEndpoints.byId(userId);
        Personal p = personal(g.id, userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupId", g.id);
        m.put("userId", userId);
        m.put("authStatus", level(g, userId));
        m.put("nickName", p.nickName != null ? p.nickName : u == null ? "" : u.nickName);
        m.put("userName", u == null ? "" : u.nickName);
        m.put("memberNotes", "");
        m.put("userHeadImg", "");
        m.put("inviteCode", u == null ? "" : u.inviteCode);
        m.put("forbiddenWordsStatus", p.forbiddenWordsStatus);
        return m;
    }

    // ---- one-to-one settings and profiles ----

    public static Session session(String userId, String friendId) {
        return SESSIONS.computeIfAbsent(userId + "/" + friendId, k -> {
            Session s = new Session();
            s.id = String.valueOf(StubServer.STORE.nextId());
            return s;
        });
    }

    private static Map<String, Object> sessionRow(String userId, String friendId, Session s) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.id);
        row.put("userId", userId);
        row.put("friendId", friendId);
        row.put("topFlag", s.topFlag);
        row.put("noNoticeFlag", s.noNoticeFlag);
        row.put("msgExpireTime", s.msgExpireTime);
        return row;
    }

    /** Sets whichever of topFlag, noNoticeFlag, msgExpireTime (hours: 1, 24, 168 or 525600) the request carries. */
    private static Object updateSession(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String friendId = r.param("friendId");
        if (friendId == null || ContactEndpoints.byId(friendId) == null) {
            return fail("200404", "用户不存在");
        }
        Session s = session(me.userId, friendId);
        if (r.param("topFlag") != null) {
            s.topFlag = "1".equals(r.param("topFlag")) ? 1 : 0;
        }
        if (r.param("noNoticeFlag") != null) {
            s.noNoticeFlag = "1".equals(r.param("noNoticeFlag")) ? 1 : 0;
        }
        String t = r.param("msgExpireTime");
        if (t != null) {
            if (!List.of("1", "24", "168", "525600").contains(t)) {
                return fail("200400", "保存时长无效");
            }
            s.msgExpireTime = t;
        }
        return ok(sessionRow(me.userId, friendId, s));
    }

    /** FriendInfoBean: a user as the viewer sees them (the viewer's notes for a friend). */
    private static Map<String, Object> friendInfo(Store.User me, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.userId);
        m.put("mobile", u.mobile);
        m.put("inviteCode", u.inviteCode);
        m.put("userNickName", u.nickName);
        m.put("userUserName", u.nickName);
        m.put("userHeadImg", "");
        m.put("email", u.email);
        boolean friend = ContactEndpoints.areFriends(me.userId, u.userId);
        m.put("isFriend", friend);
        String notes = friend ? ContactEndpoints.FRIENDS.get(me.userId).get(u.userId) : null;
        m.put("friendNotes", notes == null ? "" : notes);
        m.put("operatingPost", "");
        m.put("userType", 0);
        return m;
    }

    // ---- bots ----

    public static Bot addBot(String sourceId, String name) {
        Bot b = new Bot();
        b.id = String.valueOf(StubServer.STORE.nextId());
        b.botSourceId = sourceId;
        b.botName = name;
        b.botKey = Long.toHexString(RANDOM.nextLong());
        BOTS.put(b.id, b);
        return b;
    }

    static Map<String, Object> botDetail(Bot b) {
        Store.User src = ContactEndpoints.byId(b.botSourceId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("botKey", b.botKey);
        m.put("botWebhook", "https://www.chatapp.example/api/contracts/bot/send?key=" + b.botKey);
        m.put("botIcon", b.botIcon);
        m.put("botName", b.botName);
        m.put("botIntro", b.botIntro);
        m.put("botSource", src == null ? "" : src.nickName);
        m.put("botSourceId", b.botSourceId);
        m.put("botPublish", b.botPublish);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String gid : b.groupIds) {
            ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(gid);
            if (g != null) {
                Map<String, Object> gm = new LinkedHashMap<>();
                gm.put("id", g.id);
                gm.put("groupName", g.groupName);
                groups.add(gm);
            }
        }
        m.put("addGroupList", groups);
        return m;
    }

    /** Publishing (0) or unpublishing (1): only by the bot's maker, and only from the other state. */
    private static Object publish(StubServer.Request r, int to) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String id = r.param("botId");
        Bot b = id == null ? null : BOTS.get(id);
        if (b == null) {
            return fail("200404", "机器人已注销");
        }
        if (!b.botSourceId.equals(me.userId)) {
            return fail("200403", "只有机器人的创建者可以发布");
        }
        if (b.botPublish == to) {
            return fail("200400", to == 0 ? "机器人已发布" : "机器人未发布");
        }
        b.botPublish = to;
        return ok(b.id);
    }

    // ---- red packets and balances ----

    public static BigDecimal balance(String userId, String currency) {
        return BALANCES.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).getOrDefault(currency, BigDecimal.ZERO);
    }

    public static void setBalance(String userId, String currency, BigDecimal amount) {
        BALANCES.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(currency, amount);
    }

    /**
     * A packet paid from the sender's balance (null if it is short): total split among count grabbers, open for
     * validMillis.
     */
    public static synchronized Packet send(String senderId, String type, String currency, BigDecimal total, int count,
                                           String greetings, String receiverId, long validMillis) {
        BigDecimal have = balance(senderId, currency);
        if (total.signum() <= 0 || count <= 0 || have.compareTo(total) < 0
                || total.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0) {
            return null;
        }
        setBalance(senderId, currency, have.subtract(total));
        Packet p = new Packet();
        p.id = String.valueOf(StubServer.STORE.nextId());
        p.senderId = senderId;
        p.type = type;
        p.currency = currency;
        p.total = total;
        p.count = "EXCLUSIVE".equals(type) ? 1 : count;
        p.greetings = greetings;
        p.receiverId = receiverId;
        p.expireAt = System.currentTimeMillis() + validMillis;
        PACKETS.put(p.id, p);
        return p;
    }

    private static BigDecimal taken(Packet p) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Receipt rc : p.receipts) {
            sum = sum.add(rc.amount);
        }
        return sum;
    }

    private static Receipt receiptOf(Packet p, String userId) {
        for (Receipt rc : p.receipts) {
            if (rc.userId.equals(userId)) {
                return rc;
            }
        }
        return null;
    }

    /** isReceived if the user has a share, else isEnd when all shares are gone, isExpired after expiry, else isOK. */
    public static String status(Packet p, String userId) {
        if (receiptOf(p, userId) != null) {
            return "isReceived";
        }
        if (p.receipts.size() >= p.count) {
            return "isEnd";
        }
        if (System.currentTimeMillis() > p.expireAt) {
            return "isExpired";
        }
        return "isOK";
    }

    /**
     * Grabbing: a share (the rest for the last grabber; otherwise random, at least 0.01 each and leaving 0.01 for
     * every share still to come) goes to the user's balance. An exclusive packet is only for its receiver, and the
     * sender of a group packet grabs like anyone else.
     */
    private static synchronized Object grab(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Packet p = r.param("redPacketId") == null ? null : PACKETS.get(r.param("redPacketId"));
        if (p == null) {
            return fail("200404", "红包不存在");
        }
        if ("EXCLUSIVE".equals(p.type) && !me.userId.equals(p.receiverId)) {
            return fail("200403", "这是专属红包，只有指定的人可以领取");
        }
        String st = status(p, me.userId);
        if (!"isOK".equals(st)) {
            Map<String, Object> out = record(p, me.userId);
            out.put("redPacketStatus", st);
            return ok(out);
        }
        int left = p.count - p.receipts.size();
        BigDecimal rest = p.total.subtract(taken(p));
        BigDecimal share;
        if (left == 1) {
            share = rest;
        } else {
            BigDecimal cents = rest.subtract(new BigDecimal("0.01").multiply(BigDecimal.valueOf(left - 1)));
            // a random share from 0.01 up to twice the average, within what the later shares leave
            BigDecimal max = rest.multiply(BigDecimal.valueOf(2)).divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN).min(cents);
            long maxCents = Math.max(1, max.movePointRight(2).longValue());
            share = BigDecimal.valueOf(1 + (long) (RANDOM.nextDouble() * maxCents)).min(BigDecimal.valueOf(maxCents)).movePointLeft(2);
        }
        Receipt rc = new Receipt();
        rc.userId = me.userId;
        rc.amount = share.setScale(2, RoundingMode.DOWN);
        rc.time = System.currentTimeMillis();
        p.receipts.add(rc);
        setBalance(me.userId, p.currency, balance(me.userId, p.currency).add(rc.amount));
        Map<String, Object> out = record(p, me.userId);
        out.put("redPacketStatus", "isReceived");
        return ok(out);
    }

    /** RedPacketRecord: the packet with every grab so far, and the viewer's own share. */
    static Map<String, Object> record(Packet p, String viewerId) {
        Store.User s = ContactEndpoints.byId(p.senderId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("redPacketId", p.id);
        m.put("userId", viewerId);
        m.put("sendUserId", p.senderId);
        m.put("sendUserName", s == null ? "" : s.nickName);
        m.put("sendUserImg", "");
        m.put("currencyType", p.currency);
        m.put("symbol", p.currency);
        m.put("greetings", p.greetings);
        m.put("redPacketType", p.type);
        m.put("redPacketStatus", status(p, viewerId));
        m.put("amount", p.total.toPlainString());
        Receipt mine = receiptOf(p, viewerId);
        m.put("receiveAmount", mine == null ? "0" : mine.amount.toPlainString());
        m.put("sendCount", p.count);
        m.put("receivceCount", p.receipts.size());
        m.put("scale", 2);
        BigDecimal best = null;
        for (Receipt rc : p.receipts) {
            best = best == null || rc.amount.compareTo(best) > 0 ? rc.amount : best;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (Receipt rc : p.receipts) {
            Store.User u = ContactEndpoints.byId(rc.userId);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", p.id + "-" + rc.userId);
            e.put("receiveUserId", rc.userId);
            e.put("receiveUserName", u == null ? "" : u.nickName);
            e.put("receiveUserImg", "");
            e.put("receiveAmount", rc.amount.toPlainString());
            e.put("currencyType", p.currency);
            e.put("currencySymbol", p.currency);
            e.put("receiveTime", f.format(new Date(rc.time)));
            // the best share of a finished lucky packet
            e.put("isLuck", "LUCKY".equals(p.type) && p.receipts.size() >= p.count && rc.amount.equals(best) ? 1 : 0);
            e.put("scale", 2);
            list.add(e);
        }
        m.put("receivceBOs", list);
        return m;
    }

    /** MyRedPacketRecord: the packets the user grabbed, newest first, with the total per currency. */
    private static Map<String, Object> myRecords(String userId) {
        List<Map<String, Object>> got = new ArrayList<>();
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        List<Packet> all = new ArrayList<>(PACKETS.values());
        all.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        for (Packet p : all) {
            Receipt rc = receiptOf(p, userId);
            if (rc != null) {
                got.add(record(p, userId));
                totals.merge(p.currency, rc.amount, BigDecimal::add);
            }
        }
        List<Map<String, Object>> currencies = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : totals.entrySet()) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("currencyType", e.getKey());
            c.put("symbol", e.getKey());
            c.put("receiveAmount", e.getValue().toPlainString());
            c.put("scale", 2);
            currencies.add(c);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("receiveCount", got.size());
        out.put("records", got);
        out.put("currencyBOList", currencies);
        return out;
    }
}
