package stubserver;

/** Lets the group tests read the stand-in server's group state (ContactEndpoints.Group is package-private). */
public final class GroupEndpointsAccess {

    private GroupEndpointsAccess() {
    }

    public static String groupName(String groupId) {
        ContactEndpoints.Group g = ContactEndpoints.GROUPS.get(groupId);
        return g == null ? null : g.groupName;
    }
}
