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
}
