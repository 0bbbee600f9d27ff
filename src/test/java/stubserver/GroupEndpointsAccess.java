package stubserver;

/** Lets the group tests read the stand-in server's group state (ContactEndpoints.Group is package-private). */
public final class GroupEndpointsAccess {

    private GroupEndpointsAccess() {
    }

    /**
     * The keys of the rows (friend ids; group ids; "group/member"; "bot/group") that the first-data sync last sent the
     * user for the event (c.c.d.user, c.c.d.group, c.c.d.g.user, c.c.u.bot): a new set each answer; null before any.
     */
    public static java.util.Set<String> sent(String userId, String event) {
        return GroupEndpoints.SENT.get(userId + "/" + event);
    }

    public static String groupName(String groupId) {
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(groupId);
        return g == null ? null : g.groupName;
    }
}
