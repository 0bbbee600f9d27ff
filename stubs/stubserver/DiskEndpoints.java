// Stand-in server's endpoints for the cloud disk (part of the backend stand-in): the node tree of each company's shared
// spaces and each user's personal space (spaces, folders, files), adding, renaming, deleting and moving nodes, copying
// into the personal space, download addresses (the upload SDK's object URL stored with the file), the viewed-files
// history, and the member permissions of spaces and folders with their inheritance. State is kept here, in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class DiskEndpoints {

    /** A member's permission on a node: 10 owner, 20 manager, 30 edit, 40 upload and download, 50 download. */
    public static final class Member {
        public String id;
        public int memberId;
        public String memberName;
        public int memberType;
        public int type;
        public int permissionCode;
        public long createTime;
    }

    /** A node: 0 space, 1 folder, 2 file. Private nodes belong to their owner's personal space. */
    public static final class Node {
        public int id;
        public int parentId;
        public String companyId;
        public String name;
        public int nodeType;
        public int isPrivate;
        public String owner;
        public String actualPath = "";
        public long size;
        public long rank;
        public String creator;
        public String creatorName;
        public long createTime;
        /** Members set on this node itself; null while it inherits its parent's. */
        public List<Member> members;
    }

    public static final Map<Integer, Node> NODES = new LinkedHashMap<>();
    /** Companies by id: their names. */
    public static final Map<String, String> COMPANIES = new LinkedHashMap<>();
    /** Users who administer their company's disk (any user when empty is false: see adminByDefault). */
    public static final List<String> ADMINS = new ArrayList<>();
    /** Viewed files, newest first: user -> node ids. */
    public static final Map<String, List<Integer>> HISTORY = new LinkedHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(500);
    /** The user a request without a known token acts as. */
    public static volatile String defaultUser = "10001";

    private DiskEndpoints() {
    }

    public static synchronized void reset() {
        NODES.clear();
        COMPANIES.clear();
        ADMINS.clear();
        HISTORY.clear();
        COMPANIES.put("1", "指云科技");
    }

    /** Adds a node as the back office would; a space gets its creator as owner (a person, code 10). */
    public static synchronized Node add(int parentId, String companyId, String name, int nodeType, int isPrivate, String user) {
        Node n = new Node();
        n.id = IDS.incrementAndGet();
        n.parentId = parentId;
        n.companyId = companyId;
        n.name = name;
        n.nodeType = nodeType;
        n.isPrivate = isPrivate;
        n.owner = isPrivate == 1 ? user : null;
        n.creator = user;
        n.creatorName = "user" + user;
        n.createTime = System.currentTimeMillis();
        n.rank = n.createTime;
        if (parentId == 0) {
            n.members = new ArrayList<>();
            n.members.add(member(Integer.parseInt(user), memberName(Integer.parseInt(user), 30), 30, 10));
        }
        NODES.put(n.id, n);
        return n;
    }

    public static Member member(int memberId, String name, int memberType, int code) {
        Member m = new Member();
        m.id = String.valueOf(IDS.incrementAndGet());
        m.memberId = memberId;
        m.memberName = name;
        m.memberType = memberType;
        m.type = 0;
        m.permissionCode = code;
        m.createTime = System.currentTimeMillis();
        return m;
    }

    /** A member's name as the app's types read it: the department (20) or person (30) in the organisation, else the account's. */
    static String memberName(int memberId, int memberType) {
        for (Map<String, Object> o : MainPartEndpoints.ORGANS) {
            if ((Integer) o.get("id") == memberId && (Integer) o.get("type") == (memberType == 30 ? 2 : 1)) {
                return (String) o.get("name");
            }
        }
        Store.User u = memberType == 30 ? ContactEndpoints.byId(String.valueOf(memberId)) : null;
        return u == null ? String.valueOf(memberId) : u.nickName.isEmpty() ? u.mobile : u.nickName;
    }

    public static synchronized List<Node> children(int parentId) {
        List<Node> out = new ArrayList<>();
        for (Node n : NODES.values()) {
            if (n.parentId == parentId) {
                out.add(n);
            }
        }
        return out;
    }

    /** The node whose members rule this one: itself or its nearest ancestor with members of its own. */
    static Node ruling(Node n) {
        for (Node cur = n; cur != null; cur = NODES.get(cur.parentId)) {
            if (cur.members != null) {
                return cur;
            }
        }
        return n;
    }

    static Node space(Node n) {
        Node cur = n;
        while (cur.parentId != 0 && NODES.containsKey(cur.parentId)) {
            cur = NODES.get(cur.parentId);
        }
        return cur;
    }

    /** The user's permission code on a node: a company admin manages every shared node; 0 when the user has none. */
    static int code(Node n, String user) {
        if (n.isPrivate == 1 && user.equals(n.owner)) {
            return 10;
        }
        int best = 0;
        Node r = ruling(n);
        if (r.members != null) {
            for (Member m : r.members) {
                if (String.valueOf(m.memberId).equals(user) && (best == 0 || m.permissionCode < best)) {
                    best = m.permissionCode;
                }
            }
        }
        if (n.isPrivate == 0 && ADMINS.contains(user) && (best == 0 || best > 10)) {
            best = 10;
        }
        return best;
    }

    static String user(StubServer.Request r) {
        Store.User u = AccountEndpoints.user(r);
        return u == null ? defaultUser : u.userId;
    }

    static Map<String, Object> view(Node n, String user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("parentId", n.parentId);
        m.put("companyId", n.companyId);
        m.put("name", n.name);
        m.put("nodeType", n.nodeType);
        m.put("isPrivate", n.isPrivate);
        m.put("actualPath", n.actualPath);
        m.put("size", n.size);
        m.put("rank", n.rank);
        m.put("creator", n.creator);
        m.put("creatorName", n.creatorName);
        m.put("createTime", String.valueOf(n.createTime));
        m.put("permissionCode", String.valueOf(code(n, user)));
        m.put("spaceId", space(n).id);
        m.put("revertPowerNodeId", String.valueOf(ruling(n).id));
        m.put("peopleNumber", ruling(n).members == null ? 0 : ruling(n).members.size());
        return m;
    }

    private static int intParam(JsonObject body, String name, int dflt) {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return dflt;
        }
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    private static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Node node(String id) {
        try {
            return id == null ? null : NODES.get((int) Double.parseDouble(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean nameTaken(int parentId, String name, int nodeType, int except, String companyId, int isPrivate) {
        for (Node n : children(parentId)) {
            if (n.id != except && n.name.equals(name) && (n.nodeType == 2) == (nodeType == 2)
                    && (parentId != 0 || (n.isPrivate == isPrivate && String.valueOf(n.companyId).equals(String.valueOf(companyId))))) {
                return true;
            }
        }
        return false;
    }

    static void register() {
        reset();
        route("/api/fileNode/findTree", r -> {
            String user = user(r);
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (DiskEndpoints.class) {
                for (Map.Entry<String, String> c : COMPANIES.entrySet()) {
                    List<Map<String, Object>> nodes = new ArrayList<>();
                    for (Node n : NODES.values()) {
                        if (n.isPrivate == 0 && c.getKey().equals(n.companyId) && code(n, user) > 0) {
                            nodes.add(view(n, user));
                        }
                    }
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("companyId", c.getKey());
                    d.put("companyName", c.getValue());
                    d.put("companyAdmin", ADMINS.contains(user));
                    d.put("nodes", nodes);
                    out.add(d);
                }
            }
            return ok(out);
        });
        route("/api/fileNode/personFileTree", r -> {
            String user = user(r);
            List<Map<String, Object>> mine = new ArrayList<>();
            List<Map<String, Object>> shared = new ArrayList<>();
            synchronized (DiskEndpoints.class) {
                for (Node n : NODES.values()) {
                    if (n.isPrivate == 1 && user.equals(n.owner)) {
                        mine.add(view(n, user));
                    } else if (n.isPrivate == 1 && code(n, user) > 0) {
                        shared.add(view(n, user));
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("privateFileTree", mine);
            out.put("sharedFileTree", shared);
            return ok(out);
        });
        route("/api/fileNode/myPrivateTree", r -> {
            String user = user(r);
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (DiskEndpoints.class) {
                for (Node n : NODES.values()) {
                    if (n.isPrivate == 1 && user.equals(n.owner)) {
                        mine.add(view(n, user));
                    }
                }
            }
            return ok(mine);
        });
        route("/api/fileNode/addNode", r -> addNode(r, r.json(), 1 == intParam(r.json(), "isPrivate", 0)));
        route("/api/fileNode/addIMMySpaceNode", r -> {
            JsonObject body = r.json();
            String user = user(r);
            Node root = null;
            synchronized (DiskEndpoints.class) {
                for (Node n : children(0)) {
                    if (n.isPrivate == 1 && user.equals(n.owner)) {
                        root = n;
                        break;
                    }
                }
                if (root == null) {
                    root = add(0, null, "我的空间", 0, 1, user);
                }
            }
            body.addProperty("parentId", root.id);
            body.addProperty("isPrivate", 1);
            return addNode(r, body, true);
        });
        route("/api/fileNode/findNode", r -> {
            Node n = node(r.param("nodeId"));
            return n == null ? fail("404", "节点不存在") : ok(view(n, user(r)));
        });
        route("/api/fileNode/updateNode", r -> {
            JsonObject body = r.json();
            String user = user(r);
            synchronized (DiskEndpoints.class) {
                Node n = node(str(body, "id"));
                if (n == null) {
                    return fail("404", "节点不存在");
                }
                int code = code(n, user);
                if (code == 0 || code >= 50) {
                    return fail("403", "没有修改权限");
                }
                String name = str(body, "name");
                if (name != null && !"null".equals(name)) {
                    if (name.trim().isEmpty()) {
                        return fail("400", "名称不能为空");
                    }
                    if (nameTaken(n.parentId, name.trim(), n.nodeType, n.id, n.companyId, n.isPrivate)) {
                        return fail("400", "该名称已存在");
                    }
                    n.name = name.trim();
                }
                if (str(body, "rank") != null) {
                    n.rank = (long) Double.parseDouble(str(body, "rank"));
                }
                return ok(null);
            }
        });
        route("/api/fileNode/deleteNode", r -> {
            String user = user(r);
            synchronized (DiskEndpoints.class) {
                Node n = node(r.param("nodeId"));
                if (n == null) {
                    return fail("404", "节点不存在");
                }
                int code = code(n, user);
                if (code == 0 || code >= 40) {
                    return fail("403", "没有删除权限");
                }
                List<Integer> gone = new ArrayList<>();
                collect(n, gone);
                for (Integer id : gone) {
                    NODES.remove(id);
                }
                return ok(null);
            }
        });
        route("/api/fileNode/moveNode", r -> move(r, false));
        route("/api/fileNode/addMySpace", r -> move(r, true));
        route("/api/fileNode/getDownloadUrl", r -> {
            Node n = node(r.param("nodeId"));
            if (n == null || n.nodeType != 2) {
                return fail("404", "文件不存在");
            }
            if (code(n, user(r)) == 0) {
                return fail("403", "没有下载权限");
            }
            return ok(n.actualPath);
        });
        route("/api/oss/web/office/token", r -> {
            Node n = node(r.param("nodeId"));
            if (n == null || n.nodeType != 2 || code(n, user(r)) == 0) {
                return fail("404", "文件不存在");
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("requestId", "req" + IDS.incrementAndGet());
            t.put("webofficeURL", "https://office.preview.example/weboffice/" + n.id);
            t.put("accessToken", "office-" + n.id + "-" + IDS.incrementAndGet());
            return ok(t);
        });
        route("/api/fileNode/addDownloadHistory", r -> {
            Node n = node(r.param("nodeId"));
            if (n == null) {
                return fail("404", "文件不存在");
            }
            synchronized (HISTORY) {
                List<Integer> h = HISTORY.computeIfAbsent(user(r), k -> new ArrayList<>());
                h.remove((Integer) n.id);
                h.add(0, n.id);
            }
            return ok(null);
        });
        route("/api/fileNode/getDownloadHistory", r -> {
            String user = user(r);
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (HISTORY) {
                for (Integer id : HISTORY.getOrDefault(user, new ArrayList<>())) {
                    Node n = NODES.get(id);
                    if (n != null) {
                        out.add(view(n, user));
                    }
                }
            }
            return ok(out);
        });
        route("/api/fileNode/removeDownloadHistory", r -> {
            String ids = r.param("nodeIds");
            synchronized (HISTORY) {
                List<Integer> h = HISTORY.getOrDefault(user(r), new ArrayList<>());
                if (ids == null || ids.trim().isEmpty()) {
                    h.clear();
                } else {
                    for (String id : ids.split("[,\\s]+")) {
                        if (!id.isEmpty()) {
                            h.remove((Integer) Integer.parseInt(id));
                        }
                    }
                }
            }
            return ok(null);
        });
        PermissionRoutes.register();
        routeLevels();
    }

    /** getNodePermission/info/{isPrivate}/{code}: the levels a member holding code may give. */
    private static void routeLevels() {
        for (int isPrivate = 0; isPrivate <= 1; isPrivate++) {
            for (String code : new String[]{"10", "20", "30", "40", "50"}) {
                route("/fileNodePermission/getNodePermission/info/" + isPrivate + "/" + code,
                        r -> ok(PermissionRoutes.levels(Integer.parseInt(code))));
            }
        }
    }

    private static void collect(Node n, List<Integer> into) {
        into.add(n.id);
        for (Node c : children(n.id)) {
            collect(c, into);
        }
    }

    private static Object addNode(StubServer.Request r, JsonObject body, boolean isPrivate) {
        String user = user(r);
        String name = str(body, "name");
        int nodeType = intParam(body, "nodeType", 1);
        int parentId = intParam(body, "parentId", 0);
        if (name == null || name.trim().isEmpty() || "null".equals(name)) {
            return fail("400", "名称不能为空");
        }
        synchronized (DiskEndpoints.class) {
            String companyId = str(body, "companyId");
            if (parentId != 0) {
                Node parent = NODES.get(parentId);
                if (parent == null || parent.nodeType == 2) {
                    return fail("404", "目标文件夹不存在");
                }
                int code = code(parent, user);
                if (code == 0 || code >= 50) {
                    return fail("403", "没有上传权限");
                }
                companyId = parent.companyId;
                isPrivate = parent.isPrivate == 1;
            } else if (nodeType != 0) {
                return fail("400", "文件只能放在空间里");
            } else if (!isPrivate && !ADMINS.contains(user)) {
                return fail("403", "企业管理员已限制成员自行创建空间");
            }
            if (nameTaken(parentId, name.trim(), nodeType, -1, companyId, isPrivate ? 1 : 0)) {
                return fail("400", "该名称已存在");
            }
            Node n = add(parentId, isPrivate ? null : companyId, name.trim(), nodeType, isPrivate ? 1 : 0, user);
            if (nodeType == 2) {
                String path = str(body, "actualPath");
                n.actualPath = path == null || "null".equals(path) ? "" : path;
                n.size = (long) intParam(body, "size", 0);
            }
            JsonElement list = body.get("list");
            if (parentId == 0 && list != null && list.isJsonArray()) {
                for (JsonElement e : (JsonArray) list) {
                    JsonObject m = e.getAsJsonObject();
                    int memberId = intParam(m, "memberId", 0);
                    if (memberId != 0 && !String.valueOf(memberId).equals(user)) {
                        int memberType = intParam(m, "memberType", 20);
                        n.members.add(member(memberId, memberName(memberId, memberType), memberType, intParam(m, "permissionCode", 50)));
                    }
                }
            }
            return ok(view(n, user));
        }
    }

    /** moveNode / addMySpace: {targetId, moveIds}: move the nodes under the target, or copy them into the personal space. */
    private static Object move(StubServer.Request r, boolean copy) {
        JsonObject body = r.json();
        String user = user(r);
        int targetId = intParam(body, "targetId", -1);
        JsonElement ids = body.get("moveIds");
        if (ids == null || !ids.isJsonArray()) {
            return fail("400", "缺少要移动的文件");
        }
        synchronized (DiskEndpoints.class) {
            Node target = NODES.get(targetId);
            if (target == null || target.nodeType == 2) {
                return fail("404", "目标文件夹不存在");
            }
            int targetCode = code(target, user);
            if (targetCode == 0 || targetCode >= 50 || (copy && target.isPrivate != 1)) {
                return fail("403", "没有目标文件夹的权限");
            }
            for (JsonElement e : (JsonArray) ids) {
                Node n = NODES.get(e.getAsInt());
                if (n == null) {
                    return fail("404", "文件不存在");
                }
                if (copy) {
                    copyInto(n, target, user);
                    continue;
                }
                int code = code(n, user);
                if (code == 0 || code >= 40 || n.parentId == 0) {
                    return fail("403", "没有移动权限");
                }
                for (Node cur = target; cur != null; cur = NODES.get(cur.parentId)) {
                    if (cur.id == n.id) {
                        return fail("400", "不能移动到自身或其子文件夹中");
                    }
                }
                if (n.isPrivate != target.isPrivate || !String.valueOf(n.companyId).equals(String.valueOf(target.companyId))) {
                    return fail("400", "只能在同一空间范围内移动");
                }
                if (nameTaken(target.id, n.name, n.nodeType, n.id, n.companyId, n.isPrivate)) {
                    return fail("400", "目标文件夹中已有同名文件");
                }
                n.parentId = target.id;
            }
            return ok(null);
        }
    }

    private static void copyInto(Node n, Node target, String user) {
        Node c = add(target.id, null, n.name, n.nodeType, 1, user);
        c.actualPath = n.actualPath;
        c.size = n.size;
        for (Node child : children(n.id)) {
            copyInto(child, c, user);
        }
    }

    /** fileNodePermission: members of a node, changing them (which gives the node its own list), and inheriting again. */
    static final class PermissionRoutes {
        private static final String[][] LEVELS = {{"20", "管理员"}, {"30", "可编辑"}, {"40", "可上传下载"}, {"50", "可下载"}};

        static void register() {
            route("/fileNodePermission/getNodePermissionMember", r -> {
                synchronized (DiskEndpoints.class) {
                    Node n = node(r.param("nodeId"));
                    if (n == null) {
                        return fail("404", "节点不存在");
                    }
                    Node ruling = ruling(n);
                    List<Map<String, Object>> members = new ArrayList<>();
                    int people = 0;
                    int groups = 0;
                    for (Member m : ruling.members == null ? new ArrayList<Member>() : ruling.members) {
                        Map<String, Object> v = new LinkedHashMap<>();
                        v.put("id", m.id);
                        v.put("memberId", m.memberId);
                        v.put("memberName", m.memberName);
                        v.put("avatar", "");
                        v.put("memberType", m.memberType);
                        v.put("type", ruling.id == n.id ? m.type : 1);
                        v.put("permissionCode", m.permissionCode);
                        v.put("fileId", String.valueOf(n.id));
                        v.put("spaceId", String.valueOf(space(n).id));
                        v.put("createTime", String.valueOf(m.createTime));
                        members.add(v);
                        if (m.memberType == 20) {
                            groups++;
                        } else {
                            people++;
                        }
                    }
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("id", String.valueOf(n.id));
                    out.put("spaceId", String.valueOf(space(n).id));
                    out.put("revertPowerNodeId", String.valueOf(ruling.id));
                    out.put("spaceUserCount", people);
                    out.put("communityUserCount", groups);
                    out.put("member", members);
                    return ok(out);
                }
            });
            route("/fileNodePermission/addNodePermission", r -> {
                JsonElement body = com.google.gson.JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
                if (!body.isJsonArray()) {
                    return fail("400", "缺少成员");
                }
                synchronized (DiskEndpoints.class) {
                    for (JsonElement e : (JsonArray) body) {
                        JsonObject m = e.getAsJsonObject();
                        Node n = node(str(m, "fileId"));
                        if (n == null) {
                            return fail("404", "节点不存在");
                        }
                        if (!manages(n, user(r))) {
                            return fail("403", "没有管理权限");
                        }
                        List<Member> own = own(n);
                        int memberId = intParam(m, "memberId", 0);
                        own.removeIf(x -> x.memberId == memberId);
                        int memberType = intParam(m, "memberType", 20);
                        own.add(member(memberId, memberName(memberId, memberType), memberType, intParam(m, "permissionCode", 50)));
                    }
                    return ok(null);
                }
            });
            route("/fileNodePermission/updateNodePermission", r -> {
                JsonObject m = r.json();
                synchronized (DiskEndpoints.class) {
                    Node n = node(str(m, "fileId"));
                    if (n == null) {
                        return fail("404", "节点不存在");
                    }
                    if (!manages(n, user(r))) {
                        return fail("403", "没有管理权限");
                    }
                    int memberId = intParam(m, "memberId", 0);
                    for (Member x : own(n)) {
                        if (x.memberId == memberId) {
                            x.permissionCode = intParam(m, "permissionCode", x.permissionCode);
                            return ok(null);
                        }
                    }
                    return fail("404", "成员不存在");
                }
            });
            route("/fileNodePermission/deleteNodePermission", r -> {
                JsonObject m = r.json();
                synchronized (DiskEndpoints.class) {
                    Node n = node(str(m, "fileId"));
                    if (n == null) {
                        return fail("404", "节点不存在");
                    }
                    if (!manages(n, user(r))) {
                        return fail("403", "没有管理权限");
                    }
                    Member gone = null;
                    List<Member> own = own(n);
                    for (Member x : own) {
                        if (x.id.equals(str(m, "id")) || String.valueOf(x.memberId).equals(str(m, "id"))) {
                            gone = x;
                        }
                    }
                    if (gone == null) {
                        return fail("404", "成员不存在");
                    }
                    if (gone.permissionCode == 10) {
                        return fail("400", "不能移除空间所有者");
                    }
                    own.remove(gone);
                    return ok(null);
                }
            });
            route("/fileNodePermission/resumeNodePermission", r -> {
                synchronized (DiskEndpoints.class) {
                    Node n = node(r.param("nodeId"));
                    if (n == null) {
                        return fail("404", "节点不存在");
                    }
                    if (n.parentId == 0) {
                        return fail("400", "空间没有可恢复的上级权限");
                    }
                    n.members = null;
                    return ok(null);
                }
            });
        }

        /** Levels a member with the given code may hand out: the ones below it (a manager cannot make managers). */
        static List<Map<String, Object>> levels(int code) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] l : LEVELS) {
                if (Integer.parseInt(l[0]) > code) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("code", l[0]);
                    v.put("msg", l[1]);
                    out.add(v);
                }
            }
            return out;
        }

        static boolean manages(Node n, String user) {
            int code = code(n, user);
            return code == 10 || code == 20;
        }

        /** The node's own member list, made from the inherited one on the first change. */
        static List<Member> own(Node n) {
            if (n.members == null) {
                n.members = new ArrayList<>();
                Node ruling = ruling(n);
                if (ruling.members != null) {
                    for (Member m : ruling.members) {
                        Member c = member(m.memberId, m.memberName, m.memberType, m.permissionCode);
                        c.type = 1;
                        n.members.add(c);
                    }
                }
            }
            return n.members;
        }
    }
}

