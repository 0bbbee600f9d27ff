// Stand-in server's endpoints for the workbench (part of the backend stand-in): the app catalogue by type, my apps
// (add, remove, sort), opened-app records, notices (their types, details and readers), and the channel dashboard.
// State is kept here, in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class WorkbenchEndpoints {

    /** An app of the catalogue. */
    public static final class App {
        public String id;
        public String name;
        public int baseId;
        public String imgs;
        public String appUrl;
        public String typeId;

        public App(String id, String name, int baseId, String typeId) {
            this.id = id;
            this.name = name;
            this.baseId = baseId;
            this.typeId = typeId;
        }
    }

    /** A type (category) of apps. */
    public static final class Type {
        public String typeId;
        public String typeTitle;
        public final List<App> apps = new CopyOnWriteArrayList<>();

        public Type(String typeId, String typeTitle) {
            this.typeId = typeId;
            this.typeTitle = typeTitle;
        }
    }

    /** The catalogue by type, in its order. */
    public static final List<Type> TYPES = new CopyOnWriteArrayList<>();
    /** My apps by sid, in my order. */
    public static final Map<Long, Map<String, Object>> MINE = new LinkedHashMap<>();
    /** Apps opened (buried points): app ids in order. */
    public static final List<String> OPENED = new CopyOnWriteArrayList<>();
    /** Salary months by job number, then by "yyyy-MM": the wage fields as the payroll sends them. */
    public static final Map<String, Map<String, Map<String, Object>>> SALARIES = new LinkedHashMap<>();
    /** Appeals against a salary: empSalaryId and the remark. */
    public static final List<Map<String, Object>> APPEALS = new CopyOnWriteArrayList<>();
    /** Notices, newest first. */
    public static final List<Map<String, Object>> NOTICES = new CopyOnWriteArrayList<>();
    /** The notice types (the announcement type dictionary), type to name, in their order. */
    public static final Map<String, String> NOTICE_TYPES = new LinkedHashMap<>();
    /** The readers of each notice (whose token opened its detail), by notice id. */
    public static final Map<String, java.util.Set<String>> NOTICE_READERS = new java.util.concurrent.ConcurrentHashMap<>();

    /** An order brought in by a channel partner: its product, amount, the part paid, and when ("yyyy-MM-dd"). */
    public static final class ChannelOrder {
        public String product;
        public java.math.BigDecimal amount;
        public java.math.BigDecimal received;
        public String day;

        public ChannelOrder(String product, String amount, String received, String day) {
            this.product = product;
            this.amount = new java.math.BigDecimal(amount);
            this.received = new java.math.BigDecimal(received);
            this.day = day;
        }
    }

    /** The channel partner's code, whether it is verified, and its commission rate. */
    public static String channelCode = "";
    public static boolean channelVerified;
    public static java.math.BigDecimal channelRate = new java.math.BigDecimal("0.10");
    /** The channel dashboard's apps, in order (channel/apps). */
    public static final List<App> CHANNEL_APPS = new CopyOnWriteArrayList<>();
    /** The channel partner's orders (channel/fund/statistics adds them up). */
    public static final List<ChannelOrder> CHANNEL_ORDERS = new CopyOnWriteArrayList<>();
    /** My shortcut apps ("更多应用" editing), in their order: id, applyId (the app), name, parentId (its type), sort. */
    public static final List<Map<String, Object>> SHORTCUTS = new CopyOnWriteArrayList<>();
    /** Business tokens issued (the salary, attendance and school apps ask for one before opening), newest last. */
    public static final List<String> BUSINESS_TOKENS = new CopyOnWriteArrayList<>();
    /** Who asked for each business token: the app token it was asked with. */
    public static final Map<String, String> BUSINESS_TOKEN_OWNERS = new java.util.concurrent.ConcurrentHashMap<>();
    /** Single sign-on tokens handed to outside apps opened from the workbench (user/apply/token), newest last. */
    public static final List<String> APP_TOKENS = new CopyOnWriteArrayList<>();
    /** School sessions: the school token handed out by the school's single sign-on, to the business token it was given. */
    public static final Map<String, String> SCHOOL_SESSIONS = new java.util.concurrent.ConcurrentHashMap<>();
    /** The online school's courses of the user: id, title, mainLecturer, credit, duration, studyPercent, compulsory,
     * courseStatus ("1" studying, "2" finished), startTime, endTime. */
    public static final List<Map<String, Object>> COURSES = new CopyOnWriteArrayList<>();
    /** The online school's classes: the classification tree's nodes (id, typeClassifyTreeNodeName, typeClassifyTreeLevel
     * "1"/"2", typeClassifyTreeParentId, typeClassifyTreeSoft) and the courses published in them (id, typeId, title,
     * mainLecturer, startTime, endTime). */
    public static final List<Map<String, Object>> CLASS_TREE = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> CLASS_COURSES = new CopyOnWriteArrayList<>();
    private static final AtomicLong SIDS = new AtomicLong(100);
    private static final AtomicLong SHORTCUT_IDS = new AtomicLong(500);

    private WorkbenchEndpoints() {
    }

    /** Clears the state (tests set what they need). */
    public static synchronized void reset() {
        TYPES.clear();
        synchronized (MINE) {
            MINE.clear();
        }
        OPENED.clear();
        SHORTCUTS.clear();
        BUSINESS_TOKENS.clear();
        BUSINESS_TOKEN_OWNERS.clear();
        APP_TOKENS.clear();
        SCHOOL_SESSIONS.clear();
        COURSES.clear();
        CLASS_TREE.clear();
        CLASS_COURSES.clear();
        NOTICES.clear();
        synchronized (NOTICE_TYPES) {
            NOTICE_TYPES.clear();
        }
        NOTICE_READERS.clear();
        synchronized (SALARIES) {
            SALARIES.clear();
        }
        APPEALS.clear();
        CHANNEL_APPS.clear();
        CHANNEL_ORDERS.clear();
        channelCode = "";
        channelVerified = false;
    }

    public static Type addType(String typeId, String title) {
        Type t = new Type(typeId, title);
        TYPES.add(t);
        return t;
    }

    public static App findApp(String id) {
        for (Type t : TYPES) {
            for (App a : t.apps) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Adds an app to my apps; returns its sid (an app already mine keeps its sid). */
    public static long addMine(String appId) {
        synchronized (MINE) {
            for (Map.Entry<Long, Map<String, Object>> e : MINE.entrySet()) {
                if (appId.equals(e.getValue().get("id"))) {
                    return e.getKey();
                }
            }
            App a = findApp(appId);
            if (a == null) {
                return -1;
            }
            long sid = SIDS.incrementAndGet();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("sid", String.valueOf(sid));
            m.put("name", a.name);
            m.put("baseId", a.baseId);
            m.put("imgs", a.imgs);
            m.put("appUrl", a.appUrl);
            m.put("typeId", a.typeId);
            MINE.put(sid, m);
            long s = sid;
            route("/api/user/app/" + sid, r -> {
                if (!"DELETE".equals(r.method)) {
                    return fail("405", "method not allowed");
                }
                synchronized (MINE) {
                    return MINE.remove(s) == null ? fail("404", "应用不在我的应用中") : ok(null);
                }
            });
            return sid;
        }
    }

    public static List<Map<String, Object>> mine() {
        synchronized (MINE) {
            return new ArrayList<>(MINE.values());
        }
    }

    /** Adds a catalogue app to my shortcuts (at the end); returns the shortcut's id, or null for an unknown app. */
    public static String addShortcut(String appId) {
        App a = findApp(appId);
        if (a == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        String id = String.valueOf(SHORTCUT_IDS.incrementAndGet());
        m.put("id", id);
        m.put("applyId", a.id);
        m.put("name", a.name);
        m.put("baseId", a.baseId);
        m.put("imgs", a.imgs);
        m.put("appUrl", a.appUrl);
        m.put("parentId", a.typeId);
        m.put("sort", SHORTCUTS.size() + 1);
        SHORTCUTS.add(m);
        return id;
    }

    /** The catalogue as the OA "apply" list: types with their workflows. */
    static Map<String, Object> applyCatalogue() {
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Type t : TYPES) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("typeId", t.typeId);
            type.put("typeName", t.typeTitle);
            List<Map<String, Object>> flows = new ArrayList<>();
            for (App a : t.apps) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("id", a.id);
                f.put("name", a.name);
                f.put("icon", a.imgs);
                f.put("appUrl", a.appUrl);
                flows.add(f);
            }
            type.put("workflowList", flows);
            datas.add(type);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("datas", datas);
        return m;
    }

    /** Adds a course to my courses. */
    public static Map<String, Object> addCourse(String id, String title, String lecturer, String courseStatus) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("title", title);
        c.put("mainLecturer", lecturer);
        c.put("credit", "2");
        c.put("duration", 3600);
        c.put("studyPercent", "1".equals(courseStatus) ? "40" : "100");
        c.put("compulsory", "1");
        c.put("courseStatus", courseStatus);
        c.put("startTime", "2026-01-01 00:00:00");
        c.put("endTime", "2026-12-31 23:59:59");
        COURSES.add(c);
        return c;
    }

    /** Adds a node to the online school's classification tree (level "1" a top class, "2" a class under parentId). */
    public static void addClassNode(String id, String name, String level, String parentId, int sort) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("typeClassifyTreeNodeName", name);
        t.put("typeClassifyTreeLevel", level);
        t.put("typeClassifyTreeParentId", parentId);
        t.put("typeClassifyTreeSoft", sort);
        CLASS_TREE.add(t);
    }

    /** Publishes a course in a class of the online school. */
    public static void addClassCourse(String id, String typeId, String title, String lecturer) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("typeId", typeId);
        c.put("title", title);
        c.put("mainLecturer", lecturer);
        c.put("startTime", "2026-01-01 00:00:00");
        c.put("endTime", "2026-12-31 23:59:59");
        CLASS_COURSES.add(c);
    }

    /** Publishes a notice; returns its fields (a test may add its "content"). */
    public static Map<String, Object> addNotice(String id, String title, int type) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("announcementId", id);
        n.put("title", title);
        n.put("type", type);
        n.put("type2", type);
        n.put("publishName", "行政部");
        n.put("createTime", "2026-12-01 09:00:00");
        n.put("stickTop", 0);
        n.put("content", "");
        NOTICES.add(0, n);
        return n;
    }

    /** Adds a notice type to the dictionary. */
    public static void addNoticeType(int type, String name) {
        synchronized (NOTICE_TYPES) {
            NOTICE_TYPES.put(String.valueOf(type), name);
        }
    }

    /** Puts one month's salary for a job number; returns the stored fields (id and confirm flag added). */
    public static Map<String, Object> putSalary(String jobNumber, String yearToMonth, int id, Map<String, Object> fields) {
        Map<String, Object> m = new LinkedHashMap<>(fields);
        m.put("id", id);
        m.put("yearToMonth", yearToMonth);
        m.put("whetherToConfirm", "0");
        synchronized (SALARIES) {
            SALARIES.computeIfAbsent(jobNumber, k -> new LinkedHashMap<>()).put(yearToMonth, m);
        }
        return m;
    }

    public static Map<String, Object> salary(String jobNumber, String yearToMonth) {
        synchronized (SALARIES) {
            Map<String, Map<String, Object>> months = SALARIES.get(jobNumber);
            return months == null ? null : months.get(yearToMonth);
        }
    }

    static void register() {
        route("/api/user/channel/apps", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (App a : CHANNEL_APPS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.id);
                m.put("name", a.name);
                m.put("baseId", a.baseId);
                m.put("imgs", a.imgs);
                m.put("appUrl", a.appUrl);
                m.put("typeId", a.typeId);
                out.add(m);
            }
            return ok(out);
        });
        route("/api/user/channel/fund/statistics", r -> ok(channelStatistics(java.time.LocalDate.now())));
        route("/api/salary/hr/wage/queryEmpSalaryByMonth", r -> ok(salary(r.param("jobNumber"), r.param("yearToMonth"))));
        route("/api/salary/hr/wage/submitEmpSalaryConfirm", r -> {
            Map<String, Object> m = salary(r.param("jobNumber"), r.param("yearToMonth"));
            if (m == null) {
                return fail("404", "没有该月工资");
            }
            m.put("whetherToConfirm", "2");
            return ok(null);
        });
        route("/api/salary/hr/wage/submitErrorReply", r -> {
            String id = r.param("empSalaryId");
            String remark = r.param("errorRemarkInfo");
            if (id == null || remark == null || remark.trim().isEmpty()) {
                return fail("400", "请填写申诉内容");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("empSalaryId", id);
            a.put("errorRemarkInfo", remark);
            APPEALS.add(a);
            return ok(null);
        });
        route("/api/user/apply/common/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Type t : TYPES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("typeId", t.typeId);
                m.put("typeTitle", t.typeTitle);
                m.put("apps", new ArrayList<>(t.apps));
                out.add(m);
            }
            return ok(out);
        });
        route("/api/user/apply/token", r -> {
            String token = "sso-" + java.util.UUID.randomUUID();
            APP_TOKENS.add(token);
            return ok(token);
        });
        route("/api/user/getToken", r -> {
            String token = "bt-" + java.util.UUID.randomUUID();
            BUSINESS_TOKENS.add(token);
            BUSINESS_TOKEN_OWNERS.put(token, String.valueOf(r.header("authorization")));
            return ok(token);
        });
        // The school's single sign-on: a business token issued here, and the school app's appId and tenantId.
        route("/sxtapi//sso/login", r -> {
            JsonObject b = r.json();
            String token = b.has("token") && !b.get("token").isJsonNull() ? b.get("token").getAsString() : null;
            if (token == null || !BUSINESS_TOKENS.contains(token)) {
                return fail("401", "登录已失效");
            }
            if (!b.has("appId") || b.get("appId").getAsString().isEmpty() || !b.has("tenantId") || b.get("tenantId").getAsString().isEmpty()) {
                return fail("400", "缺少应用");
            }
            String school = "st-" + java.util.UUID.randomUUID();
            SCHOOL_SESSIONS.put(school, token);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", school);
            m.put("hasAdminPermission", false);
            return ok(m);
        });
        // My courses, filtered by status ("" all) and by title or lecturer, a page at a time.
        route("/sxtapi/app/course/my", r -> {
            String auth = r.header("authorization");
            if (auth == null || !SCHOOL_SESSIONS.containsKey(auth)) {
                return fail("401", "登录已失效");
            }
            String status = r.param("courseStatus") == null ? "" : r.param("courseStatus");
            String key = r.param("titleOrLecturer") == null ? "" : r.param("titleOrLecturer");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> c : COURSES) {
                if ((status.isEmpty() || status.equals(c.get("courseStatus")))
                        && (key.isEmpty() || String.valueOf(c.get("title")).contains(key) || String.valueOf(c.get("mainLecturer")).contains(key))) {
                    hits.add(c);
                }
            }
            int size = Integer.parseInt(r.param("pageSize") == null ? "30" : r.param("pageSize"));
            int page = Integer.parseInt(r.param("pageNum") == null ? "1" : r.param("pageNum"));
            int from = Math.min(hits.size(), Math.max(0, (page - 1) * size));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total", hits.size());
            m.put("rows", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))));
            return ok(m);
        });
        // The online classes: the whole classification tree and every course published in it, for a school session.
        route("/sxtapi//app/course/online-class", r -> {
            String auth = r.header("authorization");
            if (auth == null || !SCHOOL_SESSIONS.containsKey(auth)) {
                return fail("401", "登录已失效");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tree", new ArrayList<>(CLASS_TREE));
            m.put("course", new ArrayList<>(CLASS_COURSES));
            return ok(m);
        });
        route("/api/user/app/list", r -> ok(mine()));
        route("/api/user/apply/apply", r -> applyCatalogue());
        route("/api/user/apply/list", r -> ok(new ArrayList<>(SHORTCUTS)));
        // Saving the shortcuts: the ids in deleteList are dropped, then each app of list (applyId, in the order of its
        // sort) is kept or added; an entry whose app is not in the catalogue is refused.
        route("/api/user/apply/add", r -> {
            JsonObject body = r.json();
            JsonObject req = body == null ? null : body.getAsJsonObject("userApplyRequest");
            if (req == null || !req.has("list") || !req.get("list").isJsonArray()) {
                return fail("400", "缺少应用");
            }
            List<Map<String, Object>> kept = new ArrayList<>(SHORTCUTS);
            if (req.has("deleteList") && req.get("deleteList").isJsonArray()) {
                for (JsonElement e : req.getAsJsonArray("deleteList")) {
                    kept.removeIf(m -> m.get("id").equals(e.getAsString()));
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : req.getAsJsonArray("list")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("applyId") || o.get("applyId").isJsonNull() || findApp(o.get("applyId").getAsString()) == null) {
                    return fail("404", "没有这个应用");
                }
                list.add(o);
            }
            list.sort((x, y) -> Integer.compare(x.has("sort") ? x.get("sort").getAsInt() : 0, y.has("sort") ? y.get("sort").getAsInt() : 0));
            SHORTCUTS.clear();
            SHORTCUTS.addAll(kept);
            for (JsonObject o : list) {
                String applyId = o.get("applyId").getAsString();
                boolean have = false;
                for (Map<String, Object> m : SHORTCUTS) {
                    have |= applyId.equals(m.get("applyId"));
                }
                if (!have) {
                    addShortcut(applyId);
                }
            }
            // The order of the saved list is the order sent.
            List<Map<String, Object>> ordered = new ArrayList<>();
            for (JsonObject o : list) {
                for (Map<String, Object> m : SHORTCUTS) {
                    if (o.get("applyId").getAsString().equals(m.get("applyId")) && !ordered.contains(m)) {
                        m.put("sort", ordered.size() + 1);
                        ordered.add(m);
                    }
                }
            }
            for (Map<String, Object> m : SHORTCUTS) {
                if (!ordered.contains(m)) {
                    m.put("sort", ordered.size() + 1);
                    ordered.add(m);
                }
            }
            SHORTCUTS.clear();
            SHORTCUTS.addAll(ordered);
            return ok(null);
        });
        route("/api/user/app/add", r -> {
            JsonObject body = r.json();
            JsonElement id = body.get("id");
            if (id == null || id.isJsonNull()) {
                return fail("400", "缺少应用");
            }
            long sid = addMine(id.getAsString());
            return sid < 0 ? fail("404", "没有这个应用") : ok(null);
        });
        route("/api/user/app/sort", r -> {
            JsonElement ids = r.json().get("sids");
            if (ids == null || !ids.isJsonArray()) {
                return fail("400", "缺少顺序");
            }
            synchronized (MINE) {
                Map<Long, Map<String, Object>> sorted = new LinkedHashMap<>();
                for (JsonElement e : (JsonArray) ids) {
                    for (Map.Entry<Long, Map<String, Object>> m : MINE.entrySet()) {
                        if (e.getAsLong() == m.getKey()) {
                            sorted.put(m.getKey(), m.getValue());
                        }
                    }
                }
                for (Map.Entry<Long, Map<String, Object>> m : MINE.entrySet()) {
                    sorted.putIfAbsent(m.getKey(), m.getValue());
                }
                MINE.clear();
                MINE.putAll(sorted);
            }
            return ok(null);
        });
        route("/api/user/buried/point/app/add", r -> {
            String appId = r.param("appId");
            if (appId == null) {
                return fail("400", "缺少应用");
            }
            OPENED.add(appId);
            return ok(null);
        });
        route("/api/user/apply/approval/nums", r -> ok(0));
        // The notices of a type (none or 0: all), a page at a time.
        route("/api/announcement/app/list", r -> {
            int size = Integer.parseInt(r.param("pageSize") == null ? "10" : r.param("pageSize"));
            int page = Integer.parseInt(r.param("pageNo") == null ? "1" : r.param("pageNo"));
            String type = r.param("type") == null ? "0" : r.param("type");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> n : NOTICES) {
                if ("0".equals(type) || type.equals(String.valueOf(n.get("type")))) {
                    hits.add(n);
                }
            }
            int from = Math.min(hits.size(), Math.max(0, (page - 1) * size));
            int to = Math.min(hits.size(), from + size);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rows", new ArrayList<>(hits.subList(from, to)));
            m.put("total", hits.size());
            return ok(m);
        });
        route("/api//announcement/app/type/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (NOTICE_TYPES) {
                for (Map.Entry<String, String> t : NOTICE_TYPES.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type", t.getKey());
                    m.put("typeName", t.getValue());
                    out.add(m);
                }
            }
            return ok(out);
        });
        // A notice's detail; the one who opens it is counted among its readers.
        route("/api/announcement/app/detail", r -> {
            String id = r.param("announcementId");
            for (Map<String, Object> n : NOTICES) {
                if (String.valueOf(n.get("announcementId")).equals(id)) {
                    java.util.Set<String> readers = NOTICE_READERS.computeIfAbsent(id, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
                    readers.add(String.valueOf(r.header("authorization")));
                    Map<String, Object> m = new LinkedHashMap<>(n);
                    m.put("readNum", readers.size());
                    m.put("fileBOList", new ArrayList<>());
                    return ok(m);
                }
            }
            return fail("404", "公告不存在");
        });
    }

    /**
     * The channel dashboard's figures on a day: amounts due, paid and unpaid over all orders; performance (order
     * amounts) and commission (performance times the rate) of this and the last month, quarter and year; and the
     * number of orders per product in this month, quarter and year. Amounts as plain decimal strings.
     */
    static Map<String, Object> channelStatistics(java.time.LocalDate today) {
        java.math.BigDecimal due = java.math.BigDecimal.ZERO;
        java.math.BigDecimal paid = java.math.BigDecimal.ZERO;
        java.time.LocalDate month = today.withDayOfMonth(1);
        java.time.LocalDate quarter = today.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1);
        java.time.LocalDate year = today.withDayOfYear(1);
        java.time.LocalDate[][] spans = {
                {month, month.plusMonths(1)}, {month.minusMonths(1), month},
                {quarter, quarter.plusMonths(3)}, {quarter.minusMonths(3), quarter},
                {year, year.plusYears(1)}, {year.minusYears(1), year}};
        java.math.BigDecimal[] perf = new java.math.BigDecimal[spans.length];
        java.util.Arrays.fill(perf, java.math.BigDecimal.ZERO);
        List<Map<String, Integer>> products = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            products.add(new LinkedHashMap<>());
        }
        for (ChannelOrder o : CHANNEL_ORDERS) {
            due = due.add(o.amount);
            paid = paid.add(o.received);
            java.time.LocalDate d = java.time.LocalDate.parse(o.day);
            for (int i = 0; i < spans.length; i++) {
                if (!d.isBefore(spans[i][0]) && d.isBefore(spans[i][1])) {
                    perf[i] = perf[i].add(o.amount);
                    if (i % 2 == 0) {
                        products.get(i / 2).merge(o.product, 1, Integer::sum);
                    }
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", channelCode);
        m.put("verify", channelVerified);
        m.put("receivableAmount", due.toPlainString());
        m.put("receivedAmount", paid.toPlainString());
        m.put("unReceivedAmount", due.subtract(paid).toPlainString());
        String[] names = {"thisMonth", "lastMonth", "thisSeason", "lastSeason", "thisYear", "lastYear"};
        for (int i = 0; i < names.length; i++) {
            m.put(names[i] + "Performance", perf[i].toPlainString());
        }
        for (int i = 0; i < 3; i++) {
            m.put(names[i * 2] + "Brokerage", perf[i * 2].multiply(channelRate).toPlainString());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> p : products.get(i).entrySet()) {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("product", p.getKey());
                n.put("number", p.getValue());
                list.add(n);
            }
            m.put(names[i * 2] + "ProductNumber", list);
        }
        return m;
    }
}
