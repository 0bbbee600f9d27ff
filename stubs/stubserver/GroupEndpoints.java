// Stand-in server's group, one-to-one setting, bot and red-packet endpoints (part of the backend stand-in): a group's
// base settings (name, notice, retention, avatar) and each member's own settings (mute, pin, nickname), the member
// list and leaving in batches; one-to-one chat settings (pin, mute, retention); a user's profile, deleting a friend and
// a friend's notes; bots (detail, publish, unpublish); red packets with per-user balances (check, grab, the packet's
// record, my records of packets grabbed and sent), over the state kept here; a new vote goes into the group's chat as
// a vote message. The first-data sync the socket asks for (friends, groups, members, member rights, bots, pinned and
// muted sessions) is answered from the contact and group state, and a group that another user makes or joins
// members to is pushed to them.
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
        /** Who may join: 0 anyone with the code or QR, 1 by an application the owner or admins approve, 2 nobody. */
        public volatile int addCheck;
        /** The group's other switches as group/setGroupBase sets them (0 or 1 each; groupStatus 1 public, 2 private). */
        public final Map<String, Integer> flags = new ConcurrentHashMap<>();
        /** Admins by user id. */
        public final List<String> admins = new CopyOnWriteArrayList<>();
    }

    /** One member's own settings in one group. */
    public static final class Personal {
        public volatile int muteNotifications;
        public volatile int stickyStatus;
        public volatile String nickName;
        public volatile int forbiddenWordsStatus;
        /** The note the group's owner or admins keep on this member. */
        public volatile String memberNotes = "";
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
        public volatile String botIpWhite = "";
        public final List<String> groupIds = new CopyOnWriteArrayList<>();
        /** groupId -> who added the bot there. */
        public final Map<String, String> inviters = new ConcurrentHashMap<>();
        /** groupId -> when it was added (millis). */
        public final Map<String, Long> addedAt = new ConcurrentHashMap<>();
    }

    /** A group vote: theme, single (1) or multiple (2) choice, its options. */
    public static final class Vote {
        public String id;
        public String groupId;
        public String createdBy;
        public String votingTheme;
        public int options;
        public final List<String> optionList = new CopyOnWriteArrayList<>();
    }

    /** A group announcement as sent. */
    public static final class Announcement {
        public String id;
        public String groupId;
        public String userId;
        public String nickName;
        public String content;
        public long time;
    }

    /** A report of a user (impeachType 1) or a group (2), as sent. */
    public static final class Report {
        public String id;
        public String reporterId;
        public String othersId;
        public String impeachType;
        public String impeachOpinionId;
        public String content;
        public List<String> imgs = new ArrayList<>();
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
        public long sentAt;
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
    public static final Map<String, Vote> VOTES = new ConcurrentHashMap<>();
    public static final List<Announcement> ANNOUNCEMENTS = new CopyOnWriteArrayList<>();
    public static final List<Report> REPORTS = new CopyOnWriteArrayList<>();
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
            pushProfile(g, me);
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
            if (u == null) {
                return fail("200404", "用户不存在");
            }
            Map<String, Object> info = friendInfo(me, u);
            // opened from a group: the member's note in that group
            String groupId = r.param("groupId");
            if (groupId != null && !groupId.isEmpty() && PERSONAL.containsKey(groupId + "/" + u.userId)) {
                info.put("memberNotes", personal(groupId, u.userId).memberNotes);
            }
            return ok(info);
        });
        route("/api/contracts/bot/detail", r -> {
            Bot b = r.param("botId") == null ? null : BOTS.get(r.param("botId"));
            // A removed bot answers an empty detail (no id), which the app reads as "logged out".
            return ok(b == null ? new LinkedHashMap<>() : botDetail(b));
        });
        route("/api/contracts/bot/publish", r -> publish(r, 0));
        route("/api/contracts/bot/list", GroupEndpoints::botList);
        route("/api/contracts/bot/add", GroupEndpoints::botAdd);
        route("/api/contracts/bot/remove", GroupEndpoints::botRemove);
        route("/api/contracts/bot/batch-remove", GroupEndpoints::botBatchRemove);
        route("/api/contracts/bot/build", GroupEndpoints::botBuild);
        route("/api/contracts/bot/edit", GroupEndpoints::botEdit);
        route("/api/contracts/bot/logout", GroupEndpoints::botLogout);
        route("/api/contracts/api/vote/add", GroupEndpoints::voteAdd);
        route("/api/contracts/api/group/queryGroupByCode", GroupEndpoints::byCode);
        route("/api/contracts/api/group/queryGroupByGroupId", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            ContactEndpoints.Group g = r.param("groupId") == null ? null : ContactEndpoints.GROUPS.get(r.param("groupId"));
            // a dissolved group answers an empty bean, which the app shows as dissolved
            return ok(g == null ? new LinkedHashMap<>() : groupData(g, me.userId));
        });
        route("/api/contracts/api/group/addGroupByQr", GroupEndpoints::joinByQr);
        route("/api/contracts/api/group/groupAnnouce", GroupEndpoints::announce);
        route("/api/contracts/api/group/queryGroupAnnouce", GroupEndpoints::announcements);
        route("/api/user/report", GroupEndpoints::report);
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
        route("/api/contracts/api/friends/delete", GroupEndpoints::deleteFriend);
        route("/api/contracts/api/friends/updateNotes", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String friendId = r.param("friendId");
            if (friendId == null || !ContactEndpoints.areFriends(me.userId, friendId)) {
                return fail("200404", "对方不是你的好友");
            }
            String notes = r.param("friendNotes") == null ? "" : r.param("friendNotes").trim();
            if (notes.length() > 20) {
                return fail("200400", "备注最多20个字");
            }
            ContactEndpoints.FRIENDS.get(me.userId).put(friendId, notes);
            return ok(notes);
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
        VOTES.clear();
        ANNOUNCEMENTS.clear();
        REPORTS.clear();
    }

    // ---- groups ----

    public static GroupInfo info(String groupId) {
        return INFO.computeIfAbsent(groupId, k -> {
            GroupInfo i = new GroupInfo();
            i.groupCode = "G" + k;
            return i;
        });
    }

    /** The switches group/setGroupBase takes besides name, notice, retention, avatar and addCheck. */
    static final List<String> FLAGS = List.of("inviteAuth", "groupStatus", "screenshotsReminderStatus", "forbiddenWordsStatus",
            "memberSingleChatStatus", "sendPicturesStatus", "sendConnectionStatus", "copyMessagesStauts", "memberLevelStatus");

    /** Most members a group takes. */
    public static final int MAX_PEOPLE = 500;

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
            pushProfile(g, me);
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
        if (r.param("addCheck") != null) {
            if (!List.of("0", "1", "2").contains(r.param("addCheck"))) {
                return fail("200400", "加群方式无效");
            }
            info.addCheck = Integer.parseInt(r.param("addCheck"));
        }
        for (String flag : FLAGS) {
            String v = r.param(flag);
            if (v != null) {
                if (!List.of("0", "1", "2").contains(v)) {
                    return fail("200400", "设置无效");
                }
                info.flags.put(flag, Integer.parseInt(v));
            }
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
        if (r.param("authStatus") != null || r.param("forbiddenWordsStatus") != null || r.param("memberNotes") != null) {
            return manageMember(r, g, me, userId);
        }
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

    /**
     * What the owner and admins set on another member of a group: admin (authStatus 2) or back to member (3), only by
     * the owner; muting (forbiddenWordsStatus 1) or unmuting, by the owner, or by an admin on an ordinary member; a
     * note (memberNotes, at most 20 characters), by the owner or an admin. Nobody mutes or demotes the owner.
     */
    private static Object manageMember(StubServer.Request r, ContactEndpoints.Group g, Store.User me, String userId) {
        if (!g.members.contains(userId)) {
            return fail("200404", "该用户不在群中");
        }
        int mine = level(g, me.userId);
        int theirs = level(g, userId);
        if (mine == MEMBER && g.groupType != 0) {
            return fail("200403", "只有群主和管理员可以设置成员");
        }
        String auth = r.param("authStatus");
        if (auth != null) {
            if (mine != OWNER) {
                return fail("200403", "只有群主可以设置管理员");
            }
            if (theirs == OWNER || (!"2".equals(auth) && !"3".equals(auth))) {
                return fail("200400", "不能这样设置群主");
            }
            if ("2".equals(auth)) {
                if (!info(g.id).admins.contains(userId)) {
                    info(g.id).admins.add(userId);
                }
            } else {
                info(g.id).admins.remove(userId);
            }
        }
        String mute = r.param("forbiddenWordsStatus");
        if (mute != null) {
            if (theirs == OWNER || (theirs == ADMIN && mine != OWNER)) {
                return fail("200403", "不能禁言群主或管理员");
            }
            personal(g.id, userId).forbiddenWordsStatus = "1".equals(mute) ? 1 : 0;
        }
        String notes = r.param("memberNotes");
        if (notes != null) {
            if (notes.length() > 20) {
                return fail("200400", "备注不能超过20个字");
            }
            personal(g.id, userId).memberNotes = notes.trim();
        }
        return ok(memberInfo(g, userId));
    }

    /** A group by its invite code (any case, surrounding spaces ignored); an unknown code answers an empty bean. */
    private static Object byCode(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String code = r.param("groupCode") == null ? "" : r.param("groupCode").trim();
        Map<String, Object> out = new LinkedHashMap<>();
        for (ContactEndpoints.Group g : ContactEndpoints.GROUPS.values()) {
            if (g.groupType == 1 && info(g.id).groupCode.equalsIgnoreCase(code) && !code.isEmpty()) {
                out.put("id", g.id);
                out.put("groupCode", info(g.id).groupCode);
            }
        }
        return ok(out);
    }

    /** Joining by code or QR: already in, or open (addCheck 0) and not full; else refused. */
    private static Object joinByQr(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        ContactEndpoints.Group g = r.param("groupId") == null ? null : ContactEndpoints.GROUPS.get(r.param("groupId"));
        if (g == null) {
            return fail("200404", "该群已解散");
        }
        if (g.members.contains(me.userId)) {
            return ok(g.id);
        }
        GroupInfo i = info(g.id);
        if (i.addCheck == 1) {
            return fail("200403", "加入该群需要群主或管理员同意");
        }
        if (i.addCheck != 0) {
            return fail("200403", "该群不允许任何人加入");
        }
        if (g.members.size() >= MAX_PEOPLE) {
            return fail("200400", "群人数已达上限");
        }
        g.members.add(me.userId);
        return ok(g.id);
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
        m.put("groupName", g.groupName);
        m.put("groupType", g.groupType);
        m.put("groupAvatar", info.groupAvatar);
        m.put("groupProfile", info.groupProfile);
        m.put("saveTime", info.saveTime);
        m.put("inGroup", g.members.contains(userId) ? 1 : 0);
        m.put("maxPeople", PaymentEndpoints.capacity(g.id));
        m.put("addCheck", info.addCheck);
        for (String flag : FLAGS) {
            if (!flag.equals("forbiddenWordsStatus")) {
                m.put(flag, info.flags.getOrDefault(flag, flag.equals("groupStatus") ? 1 : 0));
            }
        }
        m.put("groupForbiddenWordsStatus", info.flags.getOrDefault("forbiddenWordsStatus", 0));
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
        m.put("memberNotes", p.memberNotes);
        m.put("userHeadImg", "");
        m.put("inviteCode", u == null ? "" : u.inviteCode);
        m.put("forbiddenWordsStatus", p.forbiddenWordsStatus);
        return m;
    }

    // ---- the first-data sync over the socket ----

    /** Per user and kind (c.c.d.user, c.c.d.group, c.c.d.g.user, c.c.u.bot): the keys of the rows last sent. */
    static final Map<String, java.util.Set<String>> SENT = new ConcurrentHashMap<>();

    /** The groups a user is in. */
    private static List<ContactEndpoints.Group> groupsOf(String userId) {
        List<ContactEndpoints.Group> out = new ArrayList<>();
        for (ContactEndpoints.Group g : ContactEndpoints.GROUPS.values()) {
            if (g.members.contains(userId)) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * The answer to a first-data request (its event): msgType 1000 with the base data the app saves (1001 friends,
     * 1004 groups, 1002 members, 1003 member rights, 1018 bots), one page with every row the user has now, and a
     * removal row (t 4; a bot's state 1) for each one last sent that is gone.
     */
    static JsonObject baseData(String userId, String event) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        int fromType;
        switch (event) {
            case "c.c.d.user":
                fromType = 1001;
                Store.User me = ContactEndpoints.byId(userId);
                if (me != null) {
                    rows.put(userId, friendRow(me, 1, 0, 0, ""));
                }
                for (Map.Entry<String, String> f : ContactEndpoints.FRIENDS.getOrDefault(userId, Map.of()).entrySet()) {
                    Store.User u = ContactEndpoints.byId(f.getKey());
                    if (u != null) {
                        rows.put(u.userId, friendRow(u, 0, 1, 0, f.getValue()));
                    }
                }
                // the people of the organisation are colleagues (their rows give the tree its pictures)
                for (Map<String, Object> o : MainPartEndpoints.ORGANS) {
                    String id = String.valueOf(o.get("id"));
                    if (((Integer) o.get("type")) == 2 && !rows.containsKey(id)) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("friendId", id);
                        c.put("userNickName", o.get("name"));
                        c.put("operatingPost", o.get("operatingPost"));
                        c.put("pingyinName", String.valueOf(o.get("name")).toLowerCase(Locale.ROOT));
                        c.put("isColleague", 1);
                        c.put("isFriend", 0);
                        c.put("t", 1);
                        rows.put(id, c);
                    }
                }
                break;
            case "c.c.d.group":
                fromType = 1004;
                for (ContactEndpoints.Group g : groupsOf(userId)) {
                    rows.put(g.id, groupRow(g));
                }
                break;
            case "c.c.d.g.user":
                fromType = 1002;
                for (ContactEndpoints.Group g : groupsOf(userId)) {
                    for (String id : g.members) {
                        rows.put(g.id + "/" + id, memberRow(g, id));
                    }
                }
                break;
            case "c.c.d.g.auth":
                fromType = 1003;
                for (ContactEndpoints.Group g : groupsOf(userId)) {
                    for (String id : g.members) {
                        Personal p = personal(g.id, id);
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("groupId", g.id);
                        m.put("userId", id);
                        m.put("memberLeval", String.valueOf(level(g, id)));
                        m.put("userLevel", "0");
                        m.put("forbiddenWordsStatus", p.forbiddenWordsStatus);
                        m.put("muteNotifications", p.muteNotifications);
                        m.put("stickyStatus", p.stickyStatus);
                        m.put("mutedStatus", info(g.id).flags.getOrDefault("forbiddenWordsStatus", 0));
                        m.put("additionalStatus", 0);
                        m.put("t", 1);
                        rows.put(g.id + "/" + id, m);
                    }
                }
                break;
            default: // c.c.u.bot
                fromType = 1018;
                for (ContactEndpoints.Group g : groupsOf(userId)) {
                    for (Bot b : BOTS.values()) {
                        if (b.groupIds.contains(g.id)) {
                            rows.put(b.id + "/" + g.id, botRow(b, g.id, 0));
                        }
                    }
                }
                break;
        }
        JsonArray dt = new JsonArray();
        rows.values().forEach(r -> dt.add(StubServer.GSON.toJsonTree(r)));
        if (fromType != 1003) {
            java.util.Set<String> before = SENT.getOrDefault(userId + "/" + event, java.util.Set.of());
            for (String key : before) {
                if (!rows.containsKey(key)) {
                    dt.add(StubServer.GSON.toJsonTree(removal(fromType, key)));
                }
            }
            SENT.put(userId + "/" + event, ConcurrentHashMap.newKeySet());
            SENT.get(userId + "/" + event).addAll(rows.keySet());
        }
        return baseFrame(fromType, userId, dt);
    }

    /** A base-data frame (msgType 1000) of one page holding dt, as the first-data sync and its pushes send it. */
    private static JsonObject baseFrame(int fromType, String targetId, JsonArray dt) {
        JsonObject frame = new JsonObject();
        frame.addProperty("msgType", 1000);
        frame.addProperty("fromType", fromType);
        frame.addProperty("targetId", targetId);
        frame.addProperty("version", String.valueOf(System.currentTimeMillis()));
        frame.addProperty("current", 1);
        frame.addProperty("pages", 1);
        frame.add("dt", dt);
        return frame;
    }

    /** The offline session list (1005): the user's pinned and muted groups and one-to-one chats. */
    static JsonObject sessionFlags(String userId) {
        JsonArray dt = new JsonArray();
        for (ContactEndpoints.Group g : groupsOf(userId)) {
            Personal p = personal(g.id, userId);
            if (p.stickyStatus != 0 || p.muteNotifications != 0) {
                JsonObject o = new JsonObject();
                o.addProperty("uniqueCode", "GROUP@" + g.id);
                o.addProperty("targetType", 2);
                o.addProperty("stickyStatus", p.stickyStatus);
                o.addProperty("muteNotifications", p.muteNotifications);
                dt.add(o);
            }
        }
        SESSIONS.forEach((key, s) -> {
            String[] k = key.split("/");
            if (k[0].equals(userId) && (s.topFlag != 0 || s.noNoticeFlag != 0)) {
                JsonObject o = new JsonObject();
                o.addProperty("uniqueCode", ChatEndpoints.uniqueCode(ChatEndpoints.SINGLE, Long.parseLong(k[0]), Long.parseLong(k[1])));
                o.addProperty("targetType", 1);
                o.addProperty("stickyStatus", s.topFlag);
                o.addProperty("muteNotifications", s.noNoticeFlag);
                dt.add(o);
            }
        });
        JsonObject frame = new JsonObject();
        frame.addProperty("msgType", 1000);
        frame.addProperty("fromType", 1005);
        frame.addProperty("targetId", userId);
        frame.add("dt", dt);
        return frame;
    }

    /** A row that tells the app a friend, group, member or bot it was sent is gone. */
    private static Map<String, Object> removal(int fromType, String key) {
        Map<String, Object> m = new LinkedHashMap<>();
        String[] k = key.split("/");
        switch (fromType) {
            case 1001: // no longer a friend: the row is kept, marked removed, with its chat
                m.put("friendId", key);
                m.put("status", 1);
                break;
            case 1004:
                m.put("id", key);
                break;
            case 1002:
                m.put("groupId", k[0]);
                m.put("userId", k[1]);
                break;
            default:
                m.put("botId", k[0]);
                m.put("groupId", k[1]);
                m.put("state", 1);
                return m;
        }
        m.put("t", 4);
        return m;
    }

    /** FriendInfoModel: a user as the viewer's contacts hold them (isMe for the viewer's own row). */
    private static Map<String, Object> friendRow(Store.User u, int isMe, int isFriend, int isColleague, String notes) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("friendId", u.userId);
        m.put("userNickName", u.nickName);
        m.put("userUserName", u.nickName);
        m.put("userHeadImg", "");
        m.put("friendNotes", notes);
        m.put("mobile", u.mobile);
        m.put("email", u.email);
        m.put("inviteCode", u.inviteCode);
        m.put("companyName", u.companies.isEmpty() ? "" : String.valueOf(u.companies.get(0).get("subCompanyName")));
        m.put("departmentName", MeEndpoints.hr(u).departmentName);
        m.put("pingyinName", u.nickName.toLowerCase(Locale.ROOT));
        m.put("userType", 0);
        m.put("status", 0);
        m.put("isMe", isMe);
        m.put("isFriend", isFriend);
        m.put("isColleague", isColleague);
        m.put("t", 1);
        return m;
    }

    /** GroupInfoModel: a group as the app keeps it. */
    static Map<String, Object> groupRow(ContactEndpoints.Group g) {
        GroupInfo info = info(g.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("groupName", g.groupName);
        m.put("groupType", g.groupType);
        m.put("groupAvatar", info.groupAvatar);
        m.put("groupProfile", info.groupProfile);
        m.put("groupCode", info.groupCode);
        m.put("createUserUid", g.ownerId);
        m.put("people", String.valueOf(g.members.size()));
        m.put("maxPeople", PaymentEndpoints.capacity(g.id));
        m.put("saveTime", String.valueOf(info.saveTime));
        m.put("addCheck", info.addCheck);
        for (String flag : FLAGS) {
            if (!flag.equals("groupStatus")) {
                m.put(flag, info.flags.getOrDefault(flag, 0));
            }
        }
        m.put("sendRedpacketStatus", info.flags.getOrDefault("sendRedpacketStatus", 0));
        // 1: a group in use (a dissolved one is removed instead)
        m.put("groupStatus", 1);
        m.put("enabled", 1);
        m.put("inGroup", 1);
        m.put("pinyinName", g.groupName.toLowerCase(Locale.ROOT));
        m.put("t", 1);
        return m;
    }

    /** GroupMemberInfoModel with the row's kind (t 1) and sort name. */
    private static Map<String, Object> memberRow(ContactEndpoints.Group g, String userId) {
        Map<String, Object> m = memberInfo(g, userId);
        m.put("pinyinName", String.valueOf(m.get("nickName")).toLowerCase(Locale.ROOT));
        m.put("t", 1);
        return m;
    }

    /** Tells each member of a group that another user made or joined them to of the group and its members (1004, 1002). */
    static void pushGroup(ContactEndpoints.Group g, String byUserId) {
        JsonArray members = new JsonArray();
        for (String id : g.members) {
            members.add(StubServer.GSON.toJsonTree(memberRow(g, id)));
        }
        for (String member : g.members) {
            if (member.equals(byUserId)) {
                continue;
            }
            for (int fromType : new int[]{1004, 1002}) {
                JsonArray dt = members;
                if (fromType == 1004) {
                    dt = new JsonArray();
                    dt.add(StubServer.GSON.toJsonTree(groupRow(g)));
                }
                JsonObject frame = baseFrame(fromType, member, dt);
                java.util.Set<String> sent = SENT.computeIfAbsent(member + "/" + (fromType == 1004 ? "c.c.d.group" : "c.c.d.g.user"),
                        k -> ConcurrentHashMap.newKeySet());
                if (fromType == 1004) {
                    sent.add(g.id);
                } else {
                    g.members.forEach(id -> sent.add(g.id + "/" + id));
                }
                try {
                    ChatEndpoints.push(Long.parseLong(member), frame);
                } catch (NumberFormatException notNumeric) {
                    // user ids are numbers; nothing to tell otherwise
                }
            }
        }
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
        m.put("isContact", ContactEndpoints.isContact(me.userId, u.userId));
        String notes = friend ? ContactEndpoints.FRIENDS.get(me.userId).get(u.userId) : null;
        m.put("friendNotes", notes == null ? "" : notes);
        m.put("memberNotes", "");
        m.put("operatingPost", "");
        m.put("userType", 0);
        return m;
    }

    /** Deleting a friend ends the friendship for both (with the notes each kept) and the one-to-one settings. */
    private static Object deleteFriend(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String friendId = r.param("friendId");
        if (friendId == null || !ContactEndpoints.areFriends(me.userId, friendId)) {
            return fail("200404", "对方不是你的好友");
        }
        ContactEndpoints.FRIENDS.get(me.userId).remove(friendId);
        Map<String, String> theirs = ContactEndpoints.FRIENDS.get(friendId);
        if (theirs != null) {
            theirs.remove(me.userId);
        }
        SESSIONS.remove(me.userId + "/" + friendId);
        SESSIONS.remove(friendId + "/" + me.userId);
        return ok(friendId);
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
        m.put("botIpWhite", b.botIpWhite);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String gid : b.groupIds) {
            ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(gid);
            if (g != null) {
                Map<String, Object> gm = new LinkedHashMap<>();
                gm.put("groupId", g.id);
                gm.put("groupName", g.groupName);
                gm.put("groupAvatar", info(g.id).groupAvatar);
                Store.User by = ContactEndpoints.byId(b.inviters.get(gid));
                gm.put("createName", by == null ? "" : by.nickName);
                groups.add(gm);
            }
        }
        m.put("addGroupList", groups);
        return m;
    }

    /** What the app's bot rows (BotDetailDB) hold for one bot in one group; state 0 in the group, 1 gone. */
    static Map<String, Object> botRow(Bot b, String groupId, int state) {
        Store.User maker = ContactEndpoints.byId(b.botSourceId);
        String inviterId = b.inviters.getOrDefault(groupId, "");
        Store.User inviter = ContactEndpoints.byId(inviterId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("botId", b.id);
        m.put("groupId", groupId);
        m.put("botName", b.botName);
        m.put("botIcon", b.botIcon);
        m.put("botCreator", maker == null ? "" : maker.nickName);
        m.put("botCreatorId", b.botSourceId);
        m.put("botInviter", inviter == null ? "" : inviter.nickName);
        m.put("botInviterId", inviterId);
        m.put("botInviterTime", String.valueOf(b.addedAt.getOrDefault(groupId, 0L)));
        m.put("state", state);
        return m;
    }

    /** Tells every member's sockets of the group's notice: fromType 9900 with the notice, 9901 when it is cleared. */
    static void pushProfile(ContactEndpoints.Group g, Store.User by) {
        String profile = info(g.id).groupProfile;
        JsonObject ref = new JsonObject();
        ref.addProperty("groupProfile", profile);
        ref.addProperty("groupProfileId", String.valueOf(StubServer.STORE.nextId()));
        ref.addProperty("groupProfileCreateTime", String.valueOf(System.currentTimeMillis()));
        ref.addProperty("groupProfileCreateName", by.nickName);
        for (String member : g.members) {
            JsonObject frame = new JsonObject();
            frame.addProperty("msgId", StubServer.STORE.nextId());
            frame.addProperty("msgType", 1);
            frame.addProperty("fromType", profile.isEmpty() ? 9901 : 9900);
            frame.addProperty("fromId", by.userId);
            frame.addProperty("targetType", 2);
            frame.addProperty("targetId", g.id);
            frame.add("refMsgBody", ref);
            ChatEndpoints.push(Long.parseLong(member), frame);
        }
    }

    /** Tells every member of the group's sockets of the bot rows (the app's base data 1018). */
    static void pushBots(ContactEndpoints.Group g, List<Map<String, Object>> rows) {
        for (String member : g.members) {
            JsonObject frame = new JsonObject();
            frame.addProperty("msgType", 1000);
            frame.addProperty("fromType", 1018);
            frame.addProperty("targetId", member);
            frame.addProperty("version", System.currentTimeMillis());
            frame.add("dt", StubServer.GSON.toJsonTree(rows));
            try {
                ChatEndpoints.push(Long.parseLong(member), frame);
            } catch (NumberFormatException notNumeric) {
                // user ids are numbers; nothing to tell otherwise
            }
        }
    }

    /** Whether the user may add bots to the group: anyone in a discussion group; in a group an owner or admin not muted. */
    static boolean mayAddBots(ContactEndpoints.Group g, String userId) {
        if (g.groupType == 0) {
            return true;
        }
        return level(g, userId) != MEMBER && personal(g.id, userId).forbiddenWordsStatus == 0;
    }

    /** The bots one may add to a group: the published ones and one's own, less those already in it. */
    private static Object botList(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String groupId = r.param("groupId");
        List<Bot> all = new ArrayList<>(BOTS.values());
        all.sort((a, b) -> Long.compare(Long.parseLong(a.id), Long.parseLong(b.id)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bot b : all) {
            if ((b.botPublish == 0 || b.botSourceId.equals(me.userId)) && !b.groupIds.contains(groupId)) {
                out.add(botDetail(b));
            }
        }
        return ok(out);
    }

    private static Object botAdd(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Bot b = r.param("botId") == null ? null : BOTS.get(r.param("botId"));
        if (b == null) {
            return fail("200404", "机器人已注销");
        }
        ContactEndpoints.Group g = member(r.param("groupId"), me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        if (!mayAddBots(g, me.userId)) {
            return fail("200403", "只有群主和管理员可以添加机器人");
        }
        if (b.botPublish != 0 && !b.botSourceId.equals(me.userId)) {
            return fail("200403", "机器人未发布");
        }
        if (b.groupIds.contains(g.id)) {
            return fail("200400", "机器人已在群中");
        }
        b.groupIds.add(g.id);
        b.inviters.put(g.id, me.userId);
        b.addedAt.put(g.id, System.currentTimeMillis());
        pushBots(g, List.of(botRow(b, g.id, 0)));
        return ok(b.id);
    }

    /** Taking one bot out of one group: its maker, whoever added it, the owner or an admin, anyone in a discussion group. */
    private static String removeFromGroup(Store.User me, String botId, String groupId) {
        Bot b = botId == null ? null : BOTS.get(botId);
        if (b == null) {
            return "机器人已注销";
        }
        ContactEndpoints.Group g = member(groupId, me);
        if (g == null || !b.groupIds.contains(g.id)) {
            return "机器人不在群中";
        }
        boolean may = g.groupType == 0 || level(g, me.userId) != MEMBER || me.userId.equals(b.botSourceId)
                || me.userId.equals(b.inviters.get(g.id));
        if (!may) {
            return "只有群主、管理员或添加者可以移出机器人";
        }
        Map<String, Object> row = botRow(b, g.id, 1);
        b.groupIds.remove(g.id);
        b.inviters.remove(g.id);
        b.addedAt.remove(g.id);
        pushBots(g, List.of(row));
        return null;
    }

    private static Object botRemove(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String err = removeFromGroup(me, r.param("botId"), r.param("groupId"));
        return err == null ? ok(r.param("botId")) : fail("200403", err);
    }

    /** [{botId, groupId}, ...]: all or nothing is checked first, then each is removed. */
    private static Object botBatchRemove(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonElement body = com.google.gson.JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return fail("200400", "请选择要移出的群");
        }
        int n = 0;
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String err = removeFromGroup(me, o.has("botId") ? o.get("botId").getAsString() : null,
                    o.has("groupId") ? o.get("groupId").getAsString() : null);
            if (err != null) {
                return fail("200403", err);
            }
            n++;
        }
        return ok(n);
    }

    /** A new bot made by the caller (unpublished), added to the group it was made in. */
    private static Object botBuild(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String name = r.param("botName");
        if (name == null || name.trim().isEmpty() || name.length() > 20) {
            return fail("200400", "机器人名称须为1到20个字");
        }
        ContactEndpoints.Group g = member(r.param("groupId"), me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        if (!mayAddBots(g, me.userId)) {
            return fail("200403", "只有群主和管理员可以添加机器人");
        }
        Bot b = addBot(me.userId, name.trim());
        if (r.param("botIcon") != null) {
            b.botIcon = r.param("botIcon");
        }
        b.groupIds.add(g.id);
        b.inviters.put(g.id, me.userId);
        b.addedAt.put(g.id, System.currentTimeMillis());
        pushBots(g, List.of(botRow(b, g.id, 0)));
        return ok(botDetail(b));
    }

    /** The maker changes name, intro, icon, IP whitelist; the groups' rows follow the new name and icon. */
    private static Object botEdit(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Bot b = r.param("botId") == null ? null : BOTS.get(r.param("botId"));
        if (b == null) {
            return fail("200404", "机器人已注销");
        }
        if (!b.botSourceId.equals(me.userId)) {
            return fail("200403", "只有机器人的创建者可以修改");
        }
        String name = r.param("botName");
        if (name != null && (name.trim().isEmpty() || name.length() > 20)) {
            return fail("200400", "机器人名称须为1到20个字");
        }
        if (r.param("botIntro") != null && r.param("botIntro").length() > 200) {
            return fail("200400", "简介不能超过200字");
        }
        if (name != null) {
            b.botName = name.trim();
        }
        if (r.param("botIntro") != null) {
            b.botIntro = r.param("botIntro");
        }
        if (r.param("botIcon") != null) {
            b.botIcon = r.param("botIcon");
        }
        if (r.param("botIpWhite") != null) {
            b.botIpWhite = r.param("botIpWhite");
        }
        for (String gid : b.groupIds) {
            ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(gid);
            if (g != null) {
                pushBots(g, List.of(botRow(b, gid, 0)));
            }
        }
        return ok(b.id);
    }

    /** The maker logs the bot out: it leaves every group and is gone. */
    private static Object botLogout(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Bot b = r.param("botId") == null ? null : BOTS.get(r.param("botId"));
        if (b == null) {
            return fail("200404", "机器人已注销");
        }
        if (!b.botSourceId.equals(me.userId)) {
            return fail("200403", "只有机器人的创建者可以注销");
        }
        for (String gid : b.groupIds) {
            ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(gid);
            if (g != null) {
                pushBots(g, List.of(botRow(b, gid, 1)));
            }
        }
        BOTS.remove(b.id);
        return ok(b.id);
    }

    // ---- votes and announcements ----

    /** {createdBy, groupId, options (1 single, 2 multiple), optionList [..], votingTheme}: 2 to 20 distinct options. */
    private static Object voteAdd(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonObject body = r.json();
        ContactEndpoints.Group g = member(body.has("groupId") ? body.get("groupId").getAsString() : null, me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        String theme = body.has("votingTheme") ? body.get("votingTheme").getAsString().trim() : "";
        if (theme.isEmpty()) {
            return fail("200400", "请输入投票主题");
        }
        List<String> options = new ArrayList<>();
        if (body.has("optionList") && body.get("optionList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("optionList")) {
                String text = e.isJsonObject() ? firstString(e.getAsJsonObject()) : e.getAsString();
                if (text != null && !text.trim().isEmpty()) {
                    options.add(text.trim());
                }
            }
        }
        if (options.size() < 2 || options.size() > 20) {
            return fail("200400", "投票选项须为2到20个");
        }
        if (new java.util.HashSet<>(options).size() != options.size()) {
            return fail("200400", "投票选项不能重复");
        }
        Vote v = new Vote();
        v.id = String.valueOf(StubServer.STORE.nextId());
        v.groupId = g.id;
        v.createdBy = me.userId;
        v.votingTheme = theme;
        v.options = body.has("options") ? body.get("options").getAsInt() : 1;
        v.optionList.addAll(options);
        VOTES.put(v.id, v);
        // the vote goes into the group's chat as a vote message (type 201) from its maker
        JsonObject voteBody = new JsonObject();
        voteBody.addProperty("reqId", "vote-" + v.id);
        voteBody.addProperty("voteId", v.id);
        voteBody.addProperty("groupId", g.id);
        voteBody.addProperty("title", theme);
        voteBody.addProperty("options", v.options);
        JsonObject ref = new JsonObject();
        ref.addProperty("fromName", me.nickName);
        ref.addProperty("fromUser", me.userId);
        JsonObject m = ChatEndpoints.send("vote-" + v.id, ChatEndpoints.GROUP, Long.parseLong(g.id), 1,
                Long.parseLong(me.userId), 201, "{}", voteBody.toString(), ref.toString());
        // send relays it to the other members; the maker gets it too: the message is the server's, not one the phone sent
        ChatEndpoints.push(Long.parseLong(me.userId), m);
        return ok(v.id);
    }

    /** The text of an option sent as an object (its content field, whatever its name). */
    private static String firstString(JsonObject o) {
        for (String k : new String[]{"content", "voteContent", "optionContent", "option", "name"}) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                return o.get(k).getAsString();
            }
        }
        return null;
    }

    /** An announcement: by the owner or an admin (anyone in a discussion group), 1 to 500 characters; it becomes the notice. */
    private static Object announce(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        ContactEndpoints.Group g = member(r.param("groupId"), me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        if (!mayManage(g, me.userId)) {
            return fail("200403", "只有群主和管理员可以发布公告");
        }
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty() || content.length() > 500) {
            return fail("200400", "公告须为1到500个字");
        }
        Announcement a = new Announcement();
        a.id = String.valueOf(StubServer.STORE.nextId());
        a.groupId = g.id;
        a.userId = me.userId;
        a.nickName = r.param("nickName");
        a.content = content;
        a.time = System.currentTimeMillis();
        ANNOUNCEMENTS.add(a);
        info(g.id).groupProfile = content;
        pushProfile(g, me);
        return ok(a.id);
    }

    /** A group's announcements, newest first; only its members may read them. */
    private static Object announcements(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        ContactEndpoints.Group g = member(r.param("gId"), me);
        if (g == null) {
            return fail("200404", "群不存在");
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Announcement a : ANNOUNCEMENTS) {
            if (!a.groupId.equals(g.id)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.id);
            row.put("groupId", a.groupId);
            row.put("userId", a.userId);
            row.put("nickName", a.nickName);
            row.put("content", a.content);
            row.put("createTime", fmt.format(new Date(a.time)));
            rows.add(0, row);
        }
        return ok(rows);
    }

    /** Reporting a user (impeachType 1) or a group (2) that exists, with a reason and 5 to 500 characters. */
    private static Object report(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonObject body = r.json();
        String othersId = str(body, "othersId");
        String type = str(body, "impeachType");
        String reason = str(body, "impeachOpinionId");
        String content = str(body, "content").trim();
        if ("2".equals(type)) {
            if (!ContactEndpoints.GROUPS.containsKey(othersId)) {
                return fail("200404", "群不存在");
            }
        } else if ("1".equals(type)) {
            if (ContactEndpoints.byId(othersId) == null) {
                return fail("200404", "用户不存在");
            }
        } else {
            return fail("200400", "举报类型有误");
        }
        if (reason.isEmpty()) {
            return fail("200400", "请选择举报原因");
        }
        if (content.length() < 5 || content.length() > 500) {
            return fail("200400", "举报内容须为5到500个字");
        }
        Report rep = new Report();
        rep.id = String.valueOf(StubServer.STORE.nextId());
        rep.reporterId = me.userId;
        rep.othersId = othersId;
        rep.impeachType = type;
        rep.impeachOpinionId = reason;
        rep.content = content;
        if (body.has("imgs") && body.get("imgs").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("imgs")) {
                rep.imgs.add(e.getAsString());
            }
        }
        REPORTS.add(rep);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", rep.id);
        return ok(out);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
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
        p.sentAt = System.currentTimeMillis();
        p.expireAt = p.sentAt + validMillis;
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

    /**
     * MyRedPacketRecord: one row a packet the user grabbed (transactionStatus 1, their share) or sent
     * (transactionStatus 2, the total), newest first.
     */
    private static Map<String, Object> myRecords(String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Packet> all = new ArrayList<>(PACKETS.values());
        all.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (Packet p : all) {
            Store.User s = ContactEndpoints.byId(p.senderId);
            Receipt rc = receiptOf(p, userId);
            if (rc != null) {
                rows.add(myRow(p, s, 1, rc.amount, f.format(new Date(rc.time))));
            }
            if (p.senderId.equals(userId)) {
                rows.add(myRow(p, s, 2, p.total, f.format(new Date(p.sentAt))));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", rows.size());
        out.put("rows", rows);
        return out;
    }

    private static Map<String, Object> myRow(Packet p, Store.User sender, int status, BigDecimal amount, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("redPacketId", p.id);
        m.put("sendUserName", sender == null ? "" : sender.nickName);
        m.put("amount", amount.toPlainString());
        m.put("symbol", p.currency);
        m.put("transactionTime", time);
        m.put("transactionStatus", status);
        m.put("redPacketType", p.type);
        return m;
    }
}
