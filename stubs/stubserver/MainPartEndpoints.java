// Stand-in server's endpoints for the smaller features of main/ (part of the backend stand-in): the company's
// organisation tree (departments and the people in them), whether the contacts tab shows it, and the organisation
// list of a company, all answered from the state kept here.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class MainPartEndpoints {

    /** A node of the organisation tree as the app's OrganInfo reads it: type 1 a department, 2 a person. */
    public static final List<Map<String, Object>> ORGANS = new CopyOnWriteArrayList<>();
    /** Whether the company shows its organisation in the contacts tab (corp/book/setting deptDisplay). */
    public static volatile boolean deptDisplay = true;

    private MainPartEndpoints() {
    }

    /** Adds a department (type 1) or a person (type 2) under parentId (0 for the top) of a company. */
    public static Map<String, Object> addOrgan(int id, int type, String name, int parentId, String companyId, String operatingPost) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("type", type);
        o.put("name", name);
        o.put("parentId", parentId);
        o.put("level", level(parentId) + 1);
        o.put("companyId", companyId);
        o.put("subCompanyId", companyId);
        o.put("operatingPost", operatingPost);
        ORGANS.add(o);
        return o;
    }

    private static int level(int parentId) {
        for (Map<String, Object> o : ORGANS) {
            if (((Integer) o.get("id")) == parentId) {
                return (Integer) o.get("level");
            }
        }
        return 0;
    }

    /** The nodes with their head counts: a department counts the people anywhere under it. */
    private static List<Map<String, Object>> withCounts(List<Map<String, Object>> nodes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : nodes) {
            Map<String, Object> c = new LinkedHashMap<>(o);
            c.put("peopleNumber", people((Integer) o.get("id")));
            out.add(c);
        }
        return out;
    }

    private static int people(int deptId) {
        int n = 0;
        for (Map<String, Object> o : ORGANS) {
            if (((Integer) o.get("parentId")) == deptId) {
                n += ((Integer) o.get("type")) == 2 ? 1 : people((Integer) o.get("id"));
            }
        }
        return n;
    }

    static void register() {
        // the whole tree (id empty) or the nodes directly under a department
        route("/corp/book/dept", r -> {
            String id = r.param("id");
            List<Map<String, Object>> nodes = new ArrayList<>();
            for (Map<String, Object> o : ORGANS) {
                if (id == null || id.isEmpty() || String.valueOf(o.get("parentId")).equals(id)) {
                    nodes.add(o);
                }
            }
            return ok(withCounts(nodes));
        });
        route("/corp/book/setting", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("deptDisplay", deptDisplay);
            return ok(data);
        });
        // the organisation of one company
        route("/api/user/organization/company/list", r -> {
            String companyId = r.param("companyId");
            if (companyId == null || companyId.isEmpty()) {
                return fail("400", "companyId is required");
            }
            List<Map<String, Object>> nodes = new ArrayList<>();
            for (Map<String, Object> o : ORGANS) {
                if (companyId.equals(o.get("companyId"))) {
                    nodes.add(o);
                }
            }
            return ok(withCounts(nodes));
        });
    }
}
