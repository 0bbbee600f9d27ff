// Stand-in server's contact endpoints (part of the backend stand-in): friend requests (send, list, approve or refuse),
// the friends list, finding a user by invite code or name, matching address-book numbers, group join applies (told to the
// group's owner and admins, who agree or refuse), and groups (list, dissolve, quit), over the state kept here;
// frequent contacts (add, remove), creating a group or discussion group, and inviting friends into a group.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.STORE;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

final class ContactEndpoints {

    /** Request states as the app reads them: -1 waiting, 0 refused, 1 accepted. */
    static final int WAITING = -1;
    static final int REFUSED = 0;
    static final int ACCEPTED = 1;

    /** A friend request: from userId to friendId. */
    static final class Apply {
        String applyId;
        String userId;
        String friendId;
        String content;
        String friendNotes;
        String applyTime;
        volatile int applyStatus = WAITING;
    }

    /** Friend requests, oldest first. */
    static final List<Apply> APPLIES = new CopyOnWriteArrayList<>();
    /** Friendships: user id -> (friend id -> the notes that user gave the friend). */
    static final Map<String, Map<String, String>> FRIENDS = new ConcurrentHashMap<>();
    /** A group or discussion group: groupType 1 a group, 0 a discussion group; members by user id. */
    static final class Group {
        String id;
        String groupName;
        String ownerId;
        int groupType;
        final List<String> members = new CopyOnWriteArrayList<>();
    }

    /** Groups by id. */
    static final Map<String, Group> GROUPS = new ConcurrentHashMap<>();
    /** Frequent contacts: user id -> the ids the user keeps as frequent contacts. */
    static final Map<String, java.util.Set<String>> CONTACTS = new ConcurrentHashMap<>();
    /** Group join applies as sent (userId, groupId, content, channelCode). */
    static final List<Map<String, String>> GROUP_APPLIES = new CopyOnWriteArrayList<>();

    private ContactEndpoints() {
    }

    static void register() {
        route("/api/contracts/api/friendsapply/add", ContactEndpoints::addApply);
        route("/api/contracts/api/friendsapply/list", r -> {
            Store.User me = AccountEndpoints.user(r);
            return me == null ? AccountEndpoints.notLoggedIn() : ok(applies(me));
        });
        route("/api/contracts/api/friendsapply/update", r -> answer(r, r.param("applyId"), r.param("applyStatus"), null));
        route("/api/contracts/api/friendsapply/updateSimple", r -> answer(r, r.param("id"), r.param("applyStatus"), r.param("friendNotes")));
        route("/api/contracts/api/friends/list", r -> {
            Store.User me = AccountEndpoints.user(r);
            return me == null ? AccountEndpoints.notLoggedIn() : ok(friendsList(me));
        });
        route("/api/contracts/api/user/query", r -> {
            Store.User u = byInviteCode(r.param("inviteCode"));
            return u == null ? fail("200404", "用户不存在") : ok(card(u, AccountEndpoints.user(r)));
        });
        route("/api/contracts/api/user/search", r -> {
            String text = r.param("searchText") == null ? "" : r.param("searchText").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            if (!text.isEmpty()) {
                for (Store.User u : STORE.usersByMobile.values()) {
                    if (text.equals(u.inviteCode) || text.equals(u.mobile) || u.nickName.contains(text)) {
                        out.add(card(u, AccountEndpoints.user(r)));
                    }
                }
            }
            return ok(out);
        });
        route("/api/contracts/api/user/queryAddressBook", r -> {
            Store.User me = AccountEndpoints.user(r);
            if (me == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<String> mobiles = new ArrayList<>();
            for (String m : (r.param("mobiles") == null ? "" : r.param("mobiles")).split(",")) {
                if (!m.trim().isEmpty()) {
                    mobiles.add(m.trim());
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.User u : STORE.usersByMobile.values()) {
                if (!u.userId.equals(me.userId) && mobiles.contains(u.mobile)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", u.userId);
                    m.put("mobile", u.mobile);
                    m.put("userNickName", u.nickName);
                    m.put("userHeadImg", "");
                    m.put("inviteCode", u.inviteCode);
                    m.put("isFriend", areFriends(me.userId, u.userId));
                    out.add(m);
                }
            }
            return ok(out);
        });
        route("/api/contracts/api/group/sendApply", ContactEndpoints::groupApply);
        route("/api/contracts/api/group/groupApplyMemberDeal", ContactEndpoints::dealGroupApply);
        route("/api/contracts/api/group/queryGroupList", r -> {
            Store.User me = AccountEndpoints.user(r);
            return me == null ? AccountEndpoints.notLoggedIn() : ok(groupList(me));
        });
        route("/api/contracts/api/group/releaseGroup", ContactEndpoints::releaseGroup);
        route("/api/contracts/api/group/quitGroup", ContactEndpoints::quitGroup);
        route("/api/user/contact/addUserContactByUserId", r -> contact(r, true));
        route("/api/user/contact/deleteUserContactByUserId", r -> contact(r, false));
        route("/api/contracts/api/group/createGroupAPP", ContactEndpoints::createGroup);
        route("/api/contracts/api/group/batchInviteAddGroup", ContactEndpoints::batchInvite);
    }

    static boolean isContact(String userId, String contactId) {
        return CONTACTS.getOrDefault(userId, Collections.emptySet()).contains(contactId);
    }

    /** Adds or removes a frequent contact of the logged-in user; the answer is the contact's id. */
    private static Object contact(StubServer.Request r, boolean add) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String id = r.param("contactId");
        if (id == null || byId(id) == null) {
            return fail("200404", "用户不存在");
        }
        java.util.Set<String> mine = CONTACTS.computeIfAbsent(me.userId, k -> ConcurrentHashMap.newKeySet());
        if (add) {
            if (id.equals(me.userId)) {
                return fail("200130", "不能添加自己为常用联系人");
            }
            mine.add(id);
        } else if (!mine.remove(id)) {
            return fail("200404", "不是常用联系人");
        }
        return ok(id);
    }

    /**
     * Creates a group (groupType 1, the default) or a discussion group (0) owned by the logged-in user, with the
     * users named in groupUserId (comma-separated); answers SuccessResultBean: the group and its members.
     */
    private static Object createGroup(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String owner = r.param("groupOwnerUserId");
        if (owner != null && !owner.isEmpty() && !owner.equals(me.userId)) {
            return fail("200403", "只能创建自己为群主的群");
        }
        String name = r.param("groupName");
        if (name == null || name.trim().isEmpty()) {
            return fail("200400", "群名称不能为空");
        }
        Group g = new Group();
        g.id = String.valueOf(STORE.nextId());
        g.groupName = name.trim();
        g.groupType = "0".equals(r.param("groupType")) ? 0 : 1;
        g.ownerId = me.userId;
        g.members.add(me.userId);
        for (String id : (r.param("groupUserId") == null ? "" : r.param("groupUserId")).split(",")) {
            id = id.trim();
            if (!id.isEmpty() && byId(id) != null && !g.members.contains(id)) {
                g.members.add(id);
            }
        }
        GROUPS.put(g.id, g);
        GroupEndpoints.pushGroup(g, me.userId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("version", String.valueOf(STORE.nextId()));
        out.put("groupId", g.id);
        List<Map<String, Object>> base = new ArrayList<>();
        base.add(GroupEndpoints.groupData(g, me.userId));
        out.put("groupBase", base);
        List<Map<String, Object>> members = new ArrayList<>();
        for (String id : g.members) {
            members.add(GroupEndpoints.memberInfo(g, id));
        }
        out.put("groupMember", members);
        return ok(out);
    }

    /** Adds the users of the JSON array (AddFriendGroupBean: userId, groupId) to their group; only a member invites. */
    private static Object batchInvite(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8).trim());
        if (!e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            return fail("200400", "请选择要邀请的好友");
        }
        String groupId = null;
        int added = 0;
        for (JsonElement item : e.getAsJsonArray()) {
            JsonObject o = item.getAsJsonObject();
            String gid = o.has("groupId") && !o.get("groupId").isJsonNull() ? o.get("groupId").getAsString() : null;
            Group g = gid == null ? null : GROUPS.get(gid);
            if (g == null) {
                return fail("200404", "群不存在");
            }
            if (!g.members.contains(me.userId)) {
                return fail("200403", "你不是该群成员");
            }
            groupId = gid;
            String uid = o.has("userId") && !o.get("userId").isJsonNull() ? o.get("userId").getAsString() : null;
            if (uid != null && byId(uid) != null && !g.members.contains(uid)) {
                g.members.add(uid);
                added++;
            }
        }
        if (added == 0) {
            return fail("200133", "所选好友已在群中");
        }
        GroupEndpoints.pushGroup(GROUPS.get(groupId), me.userId);
        return ok(groupId);
    }

    /** GroupChatListBean: the user's groups, split into those the user owns and those the user joined. */
    static Map<String, Object> groupList(Store.User me) {
        List<Map<String, Object>> owner = new ArrayList<>();
        List<Map<String, Object>> join = new ArrayList<>();
        for (Group g : GROUPS.values()) {
            if (!g.members.contains(me.userId)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("groupName", g.groupName);
            m.put("groupOwnerUserId", g.ownerId);
            m.put("groupType", g.groupType);
            m.put("people", String.valueOf(g.members.size()));
            (g.ownerId.equals(me.userId) ? owner : join).add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ownerList", owner);
        out.put("joinList", join);
        out.put("manageList", new ArrayList<>());
        return out;
    }

    /** Only the owner dissolves a group; it is gone for every member. */
    private static Object releaseGroup(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Group g = r.param("gId") == null ? null : GROUPS.get(r.param("gId"));
        if (g == null) {
            return fail("200404", "群不存在");
        }
        if (!g.ownerId.equals(me.userId)) {
            return fail("200403", "只有群主可以解散群");
        }
        GROUPS.remove(g.id);
        return ok(g.id);
    }

    /** A member leaves (or, with beQuitUserId, the owner removes a member); the owner cannot leave without dissolving. */
    private static Object quitGroup(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Group g = r.param("gId") == null ? null : GROUPS.get(r.param("gId"));
        if (g == null || !g.members.contains(me.userId)) {
            return fail("200404", "群不存在");
        }
        String leaving = r.param("beQuitUserId") == null || r.param("beQuitUserId").isEmpty() ? me.userId : r.param("beQuitUserId");
        if (!leaving.equals(me.userId) && !g.ownerId.equals(me.userId)) {
            return fail("200403", "只有群主可以移除成员");
        }
        if (leaving.equals(g.ownerId)) {
            return fail("200403", "群主不能退出群，请先解散");
        }
        if (!g.members.remove(leaving)) {
            return fail("200404", "不是群成员");
        }
        return ok(g.id);
    }

    /** Clears the contact state (for tests that need a known start). */
    static void reset() {
        APPLIES.clear();
        FRIENDS.clear();
        GROUP_APPLIES.clear();
        GROUPS.clear();
        CONTACTS.clear();
    }

    static boolean areFriends(String a, String b) {
        return FRIENDS.getOrDefault(a, Collections.emptyMap()).containsKey(b);
    }

    private static Object addApply(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String friendId = r.param("friendId");
        if (friendId == null || byId(friendId) == null) {
            return fail("200404", "用户不存在");
        }
        if (friendId.equals(me.userId)) {
            return fail("200130", "不能添加自己为好友");
        }
        if (areFriends(me.userId, friendId)) {
            return fail("isv.is_friend", "对方已经是你的好友");
        }
        Apply apply = null;
        for (Apply a : APPLIES) {
            if (a.applyStatus == WAITING && a.userId.equals(me.userId) && a.friendId.equals(friendId)) {
                apply = a;
            }
        }
        if (apply == null) {
            apply = new Apply();
            apply.applyId = String.valueOf(STORE.nextId());
            apply.userId = me.userId;
            apply.friendId = friendId;
            APPLIES.add(apply);
        }
        apply.content = r.param("content");
        apply.friendNotes = r.param("friendNotes");
        apply.applyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        return ok(apply.applyId);
    }

    /** The requests the user sent or received, newest first, each told from the reader's side. */
    static List<Map<String, Object>> applies(Store.User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Apply a : APPLIES) {
            boolean sent = a.userId.equals(me.userId);
            if (!sent && !a.friendId.equals(me.userId)) {
                continue;
            }
            Store.User applicant = byId(a.userId);
            Store.User other = byId(sent ? a.friendId : a.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("applyId", a.applyId);
            m.put("userId", a.userId);
            m.put("userNickName", applicant == null ? "" : applicant.nickName);
            m.put("userHeadImgPath", "");
            m.put("friendId", other == null ? "" : other.userId);
            m.put("friendNickName", other == null ? "" : other.nickName);
            m.put("friendHeadImgPath", "");
            m.put("friendNotes", sent ? a.friendNotes : "");
            m.put("inviteCode", applicant == null ? "" : applicant.inviteCode);
            m.put("companyName", company(applicant));
            m.put("content", a.content);
            m.put("applyTime", a.applyTime);
            m.put("applyStatus", a.applyStatus);
            out.add(0, m);
        }
        return out;
    }

    /** The one asked answers a waiting request: 1 makes both users friends, 0 refuses. */
    private static Object answer(StubServer.Request r, String applyId, String status, String notes) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Apply apply = null;
        for (Apply a : APPLIES) {
            if (a.applyId.equals(applyId)) {
                apply = a;
            }
        }
        if (apply == null || !apply.friendId.equals(me.userId)) {
            return fail("200404", "好友申请不存在");
        }
        if (apply.applyStatus != WAITING) {
            return fail("200131", "该申请已处理");
        }
        int s;
        try {
            s = Integer.parseInt(status);
        } catch (NumberFormatException | NullPointerException e) {
            return fail("400", "applyStatus");
        }
        if (s != ACCEPTED && s != REFUSED) {
            return fail("400", "applyStatus");
        }
        apply.applyStatus = s;
        if (s == ACCEPTED) {
            FRIENDS.computeIfAbsent(apply.userId, k -> new ConcurrentHashMap<>()).put(apply.friendId, apply.friendNotes == null ? "" : apply.friendNotes);
            FRIENDS.computeIfAbsent(apply.friendId, k -> new ConcurrentHashMap<>()).put(apply.userId, notes == null ? "" : notes);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("applyId", apply.applyId);
        out.put("applyStatus", s);
        return ok(out);
    }

    /** FriendsLsitBean: the user's friends as rows. */
    static Map<String, Object> friendsList(Store.User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : FRIENDS.getOrDefault(me.userId, Collections.emptyMap()).entrySet()) {
            Store.User f = byId(e.getKey());
            if (f == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", me.userId + "-" + f.userId);
            row.put("userId", me.userId);
            row.put("friendId", f.userId);
            row.put("friendNickName", f.nickName);
            row.put("friendHeadImg", "");
            row.put("friendNotes", e.getValue());
            row.put("inviteCode", f.inviteCode);
            row.put("companyName", company(f));
            rows.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pageNo", 1);
        out.put("pageSize", rows.size());
        out.put("total", rows.size());
        out.put("rows", rows);
        return out;
    }

    private static Object groupApply(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        JsonElement body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8).trim());
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return fail("400", "申请列表为空");
        }
        JsonArray items = body.getAsJsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : new String[]{"userId", "groupId", "content", "channelCode"}) {
                m.put(k, o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null);
            }
            if (m.get("groupId") == null || m.get("groupId").isEmpty()) {
                return fail("400", "groupId");
            }
            m.put("applicant", me.userId);
            GROUP_APPLIES.add(m);
            Group g = GROUPS.get(m.get("groupId"));
            Store.User joiner = m.get("userId") == null ? me : byId(m.get("userId"));
            if (g != null && joiner != null) {
                tellManagers(g, joiner);
            }
        }
        return ok(items.size());
    }

    /** Tells the group's owner and admins of an apply: the group's message 368 ("X申请加入群聊") from the one asking to join. */
    private static void tellManagers(Group g, Store.User joiner) {
        JsonObject ref = new JsonObject();
        ref.addProperty("fromName", joiner.nickName);
        ref.addProperty("fromIcon", "");
        ref.addProperty("groupId", g.id);
        ref.addProperty("groupName", g.groupName);
        JsonObject m = new JsonObject();
        m.addProperty("msgType", 1);
        m.addProperty("fromType", 368);
        m.addProperty("fromId", Long.parseLong(joiner.userId));
        m.addProperty("targetType", ChatEndpoints.GROUP);
        m.addProperty("targetId", Long.parseLong(g.id));
        m.addProperty("uniqueCode", ChatEndpoints.uniqueCode(ChatEndpoints.GROUP, 0, Long.parseLong(g.id)));
        ChatEndpoints.number(m);
        m.addProperty("timestamp", System.currentTimeMillis());
        m.add("refMsgBody", ref);
        m.add("readList", new JsonArray());
        for (String id : g.members) {
            if (GroupEndpoints.level(g, id) != GroupEndpoints.MEMBER) {
                ChatEndpoints.push(Long.parseLong(id), m);
            }
        }
    }

    /** The group's owner or an admin answers a user's applies to join: status 1 adds the user, 0 refuses; the applies are settled. */
    private static Object dealGroupApply(StubServer.Request r) {
        Store.User me = AccountEndpoints.user(r);
        if (me == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Group g = r.param("groupId") == null ? null : GROUPS.get(r.param("groupId"));
        if (g == null || !g.members.contains(me.userId)) {
            return fail("200404", "群不存在");
        }
        if (GroupEndpoints.level(g, me.userId) == GroupEndpoints.MEMBER) {
            return fail("200403", "只有群主和管理员可以审核入群申请");
        }
        String status = r.param("status");
        if (!"1".equals(status) && !"0".equals(status)) {
            return fail("400", "status");
        }
        String joiner = r.param("applyUserId");
        List<Map<String, String>> applies = new ArrayList<>();
        for (Map<String, String> a : GROUP_APPLIES) {
            if (g.id.equals(a.get("groupId")) && joiner != null && joiner.equals(a.get("userId") == null ? a.get("applicant") : a.get("userId"))) {
                applies.add(a);
            }
        }
        if (applies.isEmpty()) {
            return fail("200404", "入群申请不存在");
        }
        if ("1".equals(status) && !g.members.contains(joiner)) {
            if (g.members.size() >= GroupEndpoints.MAX_PEOPLE) {
                return fail("200400", "群人数已达上限");
            }
            g.members.add(joiner);
            GroupEndpoints.pushGroup(g, me.userId);
        }
        GROUP_APPLIES.removeAll(applies);
        return ok(g.id);
    }

    /** A found user as QueryFriendBean reads it; isFriend from the friendships kept here (false for no reader). */
    private static Map<String, Object> card(Store.User u, Store.User reader) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isFriend", reader != null && areFriends(reader.userId, u.userId));
        m.put("userId", u.userId);
        m.put("id", u.userId);
        m.put("nickName", u.nickName);
        m.put("headImg", "");
        m.put("inviteCode", u.inviteCode);
        m.put("companyName", company(u));
        return m;
    }

    private static String company(Store.User u) {
        if (u == null || u.companies.isEmpty()) {
            return "";
        }
        Object name = u.companies.get(0).get("subCompanyName");
        return name == null ? "" : name.toString();
    }

    static Store.User byId(String id) {
        for (Store.User u : STORE.usersByMobile.values()) {
            if (u.userId.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static Store.User byInviteCode(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (Store.User u : STORE.usersByMobile.values()) {
            if (code.equals(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }
}
