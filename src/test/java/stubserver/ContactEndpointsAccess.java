package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Lets the contact tests read and set the stand-in server's contact state (ContactEndpoints is package-private). */
public final class ContactEndpointsAccess {

    private ContactEndpointsAccess() {
    }

    public static void reset() {
        ContactEndpoints.reset();
    }

    public static List<Map<String, Object>> applies(Store.User reader) {
        return ContactEndpoints.applies(reader);
    }

    public static List<Map<String, String>> groupApplies() {
        return ContactEndpoints.GROUP_APPLIES;
    }

    public static void befriend(Store.User a, Store.User b) {
        ContactEndpoints.FRIENDS.computeIfAbsent(a.userId, k -> new ConcurrentHashMap<>()).put(b.userId, "");
        ContactEndpoints.FRIENDS.computeIfAbsent(b.userId, k -> new ConcurrentHashMap<>()).put(a.userId, "");
    }

    /** A waiting friend request from one user to another, as the sender's app would have made it. */
    public static String request(Store.User from, Store.User to, String content) {
        ContactEndpoints.Apply a = new ContactEndpoints.Apply();
        a.applyId = String.valueOf(StubServer.STORE.nextId());
        a.userId = from.userId;
        a.friendId = to.userId;
        a.content = content;
        a.friendNotes = "";
        a.applyTime = "2026-12-17 09:00";
        ContactEndpoints.APPLIES.add(a);
        return a.applyId;
    }

    public static boolean areFriends(Store.User a, Store.User b) {
        return ContactEndpoints.areFriends(a.userId, b.userId);
    }

    /** Marks a request answered (as if from another device), without touching friendships. */
    public static void answer(String applyId, int status) {
        for (ContactEndpoints.Apply a : ContactEndpoints.APPLIES) {
            if (a.applyId.equals(applyId)) {
                a.applyStatus = status;
            }
        }
    }

    /** A group (groupType 1) or discussion group (0) owned by the first member. */
    public static String group(String name, int groupType, Store.User... members) {
        ContactEndpoints.Group g = new ContactEndpoints.Group();
        g.id = String.valueOf(StubServer.STORE.nextId());
        g.groupName = name;
        g.groupType = groupType;
        g.ownerId = members[0].userId;
        for (Store.User u : members) {
            g.members.add(u.userId);
        }
        ContactEndpoints.GROUPS.put(g.id, g);
        return g.id;
    }

    public static boolean groupExists(String id) {
        return ContactEndpoints.GROUPS.containsKey(id);
    }

    public static boolean isMember(String groupId, Store.User u) {
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(groupId);
        return g != null && g.members.contains(u.userId);
    }

    /** Whether the user keeps the other as a frequent contact on the server. */
    public static boolean isContact(Store.User user, Store.User contact) {
        return ContactEndpoints.isContact(user.userId, contact.userId);
    }

    /** Makes the other a frequent contact of the user on the server. */
    public static void addContact(Store.User user, Store.User contact) {
        ContactEndpoints.CONTACTS.computeIfAbsent(user.userId, k -> ConcurrentHashMap.newKeySet()).add(contact.userId);
    }

    /** The id of the group with this name and type, or null. */
    public static String groupNamed(String name, int groupType) {
        for (ContactEndpoints.Group g : ContactEndpoints.GROUPS.values()) {
            if (g.groupName.equals(name) && g.groupType == groupType) {
                return g.id;
            }
        }
        return null;
    }

    /** The group's members (user ids, owner first), or an empty list. */
    public static List<String> members(String groupId) {
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(groupId);
        return g == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>(g.members);
    }

    /** The group's owner's user id, or null. */
    public static String owner(String groupId) {
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(groupId);
        return g == null ? null : g.ownerId;
    }
}
