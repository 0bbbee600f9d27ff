// Stand-in server's endpoints for the schedule part (part of the backend stand-in): tasks, schedule entries and
// meetings with their rooms, and the common business token the H5 detail pages need. The state lives here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.STORE;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class ScheduleEndpoints {

    /** A task (getTaskListPage, task). Times are "yyyy-MM-dd HH:mm:ss". */
    public static final class Task {
        public String id;
        public String name;
        public String dutyName;
        public String dutyUserName;
        public String createUserName;
        public String createTime;
        public String endTime;
        public String completeTime;
        public int completeStatus;
        public int important;
        public int source;
        public int speed;
        public final Set<String> followers = new LinkedHashSet<>();
    }

    /** A schedule entry or a meeting (bizType 1 / 2) with its participants' user names. */
    public static final class Entry {
        public String id;
        public int bizType;
        public String name;
        public String createUserName;
        public String startTime;
        public String endTime;
        public String meetingRoomId;
        public final Set<String> userNames = new LinkedHashSet<>();
    }

    public static final List<Task> TASKS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Entry> ENTRIES = Collections.synchronizedList(new ArrayList<>());

    private ScheduleEndpoints() {
    }

    /** Forgets every task, schedule entry and meeting. */
    public static void clear() {
        TASKS.clear();
        ENTRIES.clear();
    }

    static void register() {
        route("/api/user/common/token", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", UUID.randomUUID().toString());
            return ok(info);
        });
        route("/api/meeting/task/getTaskListPage", ScheduleEndpoints::taskPage);
        route("/api/meeting/task", ScheduleEndpoints::addTask);
        route("/api/meeting/schedule/saveSchedule", r -> addEntry(r, 1));
        route("/api/meeting/meeting/add", r -> addEntry(r, 2));
        route("/api/meeting/schedule/info", ScheduleEndpoints::schedules);
        route("/api/meeting/schedule/dot", ScheduleEndpoints::dots);
        route("/api/meeting/meeting/page", ScheduleEndpoints::meetingPage);
    }

    /** The user name (login name) of the caller, from the access token it sends as Authorization. */
    static String caller(StubServer.Request r) {
        String token = r.header("authorization");
        Store.User u = token == null ? null : STORE.usersByToken.get(token);
        return u == null ? null : u.mobile;
    }

    /**
     * A page of the tasks of a user: taskType 1 all that concern them, 2 those they are responsible for, 3 those they
     * created, 4 those they follow; completeStatus, source and important narrow it when sent. Earliest deadline first.
     */
    static Object taskPage(StubServer.Request r) {
        String user = r.param("username");
        int type = num(r.param("taskType"), 1);
        String status = r.param("completeStatus");
        String source = r.param("source");
        String important = r.param("important");
        List<Map<String, Object>> records = new ArrayList<>();
        List<Task> all;
        synchronized (TASKS) {
            all = new ArrayList<>(TASKS);
        }
        all.sort(Comparator.comparing(t -> t.endTime == null ? "" : t.endTime));
        for (Task t : all) {
            boolean duty = user != null && user.equals(t.dutyUserName);
            boolean created = user != null && user.equals(t.createUserName);
            boolean follows = user != null && t.followers.contains(user);
            boolean kind = type == 2 ? duty : type == 3 ? created : type == 4 ? follows : duty || created || follows;
            if (!kind
                    || (status != null && num(status, -1) != t.completeStatus)
                    || (source != null && num(source, -1) != t.source)
                    || (important != null && num(important, -1) != t.important)) {
                continue;
            }
            records.add(row(t));
        }
        int size = Math.max(1, num(r.param("pageSize"), Integer.MAX_VALUE));
        int index = Math.max(1, num(r.param("pageIndex"), 1));
        long from = (long) (index - 1) * size;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", from >= records.size() ? new ArrayList<>()
                : records.subList((int) from, (int) Math.min(records.size(), from + size)));
        page.put("total", records.size());
        return ok(page);
    }

    private static Map<String, Object> row(Task t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("dutyName", t.dutyName);
        m.put("createTime", t.createTime);
        m.put("endTime", t.endTime);
        m.put("completeTime", t.completeTime);
        m.put("completeStatus", t.completeStatus);
        m.put("important", t.important);
        m.put("source", t.source);
        m.put("speed", t.speed);
        m.put("attachmentCount", 0);
        m.put("commentCount", 0);
        m.put("relationTaskCount", 0);
        return m;
    }

    /**
     * Creates the tasks of saveTaskDTOList (name, responsible person and deadline each required) for the caller, with
     * the people of taskUserFollowListDTOList following them.
     */
    static Object addTask(StubServer.Request r) {
        if (!"POST".equals(r.method)) {
            return fail("405", "POST only");
        }
        JsonObject body = r.json();
        JsonArray items = body.has("saveTaskDTOList") ? body.getAsJsonArray("saveTaskDTOList") : new JsonArray();
        if (items.size() == 0) {
            return fail("400", "没有任务");
        }
        List<Task> made = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String name = str(item, "name");
            String duty = str(item, "dutyUserName");
            String end = seconds(str(item, "endTime"));
            if (name == null || name.isEmpty() || duty == null || end == null) {
                return fail("400", "任务名称、负责人和截止时间必填");
            }
            Task t = new Task();
            t.id = String.valueOf(STORE.nextId());
            t.name = name;
            t.dutyName = str(item, "dutyName");
            t.dutyUserName = duty;
            t.createUserName = caller(r);
            t.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date());
            t.endTime = end;
            t.source = num(str(body, "source"), 0);
            if (body.has("taskUserFollowListDTOList")) {
                for (JsonElement f : body.getAsJsonArray("taskUserFollowListDTOList")) {
                    String id = str(f.getAsJsonObject(), "userId");
                    if (id != null) {
                        t.followers.add(id);
                    }
                }
            }
            made.add(t);
        }
        TASKS.addAll(made);
        return ok(made.get(0).id);
    }

    /**
     * Saves a schedule entry (1) or a meeting (2) of the caller with its participants (bizUserLists' userName). A
     * meeting in a room is refused while another meeting holds that room at an overlapping time.
     */
    static Object addEntry(StubServer.Request r, int bizType) {
        JsonObject body = r.json();
        Entry e = new Entry();
        e.bizType = bizType;
        e.name = str(body, "name");
        e.startTime = seconds(str(body, "startTime"));
        e.endTime = seconds(str(body, "endTime"));
        e.meetingRoomId = str(body, "meetingRoomId");
        if (e.name == null || e.name.isEmpty() || e.startTime == null || e.endTime == null) {
            return fail("400", "名称和时间必填");
        }
        if (e.endTime.compareTo(e.startTime) <= 0) {
            return fail("400", "结束时间须晚于开始时间");
        }
        synchronized (ENTRIES) {
            Entry clash = clash(e);
            if (clash != null) {
                return fail("400", "会议室在该时段已被预定：" + clash.name);
            }
            e.id = String.valueOf(STORE.nextId());
            e.createUserName = caller(r);
            if (e.createUserName != null) {
                e.userNames.add(e.createUserName);
            }
            if (body.has("bizUserLists") && body.get("bizUserLists").isJsonArray()) {
                for (JsonElement u : body.getAsJsonArray("bizUserLists")) {
                    String name = u.isJsonObject() ? str(u.getAsJsonObject(), "userName") : null;
                    if (name != null) {
                        e.userNames.add(name);
                    }
                }
            }
            ENTRIES.add(e);
        }
        return ok(e.id);
    }

    /** The meeting that holds the same room as e at an overlapping time, or null (touching ends do not clash). */
    public static Entry clash(Entry e) {
        if (e.meetingRoomId == null || e.meetingRoomId.isEmpty() || "-1".equals(e.meetingRoomId)) {
            return null;
        }
        for (Entry o : ENTRIES) {
            if (o.bizType == 2 && e.meetingRoomId.equals(o.meetingRoomId)
                    && o.startTime.compareTo(e.endTime) < 0 && e.startTime.compareTo(o.endTime) < 0) {
                return o;
            }
        }
        return null;
    }

    /** The caller's schedule entries and meetings between startTime and endTime, grouped by person. */
    static Object schedules(StubServer.Request r) {
        String user = caller(r);
        String from = seconds(r.param("startTime"));
        String to = seconds(r.param("endTime"));
        Map<String, List<Map<String, Object>>> byUser = new LinkedHashMap<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (user == null || !e.userNames.contains(user)
                        || (to != null && e.startTime.compareTo(to) > 0) || (from != null && e.endTime.compareTo(from) < 0)) {
                    continue;
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", e.id);
                d.put("name", e.name);
                d.put("bizType", e.bizType);
                d.put("startTime", e.startTime);
                d.put("endTime", e.endTime);
                byUser.computeIfAbsent(user, k -> new ArrayList<>()).add(d);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : byUser.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("username", g.getKey());
            m.put("name", g.getKey());
            m.put("datas", g.getValue());
            out.add(m);
        }
        return ok(out);
    }

    /** A page of the meetings a user takes part in (meeting/page), latest start first. */
    static Object meetingPage(StubServer.Request r) {
        String user = r.param("username");
        List<Entry> mine = new ArrayList<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (e.bizType == 2 && user != null && e.userNames.contains(user)) {
                    mine.add(e);
                }
            }
        }
        mine.sort((a, b) -> b.startTime.compareTo(a.startTime));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Entry e : mine) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.id);
            m.put("name", e.name);
            m.put("startTime", e.startTime);
            m.put("endTime", e.endTime);
            m.put("hostName", e.createUserName);
            records.add(m);
        }
        int size = Math.max(1, num(r.param("pageSize"), Integer.MAX_VALUE));
        int index = Math.max(1, num(r.param("pageIndex"), 1));
        long from = (long) (index - 1) * size;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", from >= records.size() ? new ArrayList<>()
                : records.subList((int) from, (int) Math.min(records.size(), from + size)));
        page.put("total", records.size());
        return ok(page);
    }

    /** The days ("yyyy-MM-dd") between startTime and endTime on which the given users have an entry. */
    static Object dots(StubServer.Request r) {
        JsonObject body = r.json();
        String from = str(body, "startTime");
        String to = str(body, "endTime");
        Set<String> users = new LinkedHashSet<>();
        if (body.has("userIds") && body.get("userIds").isJsonArray()) {
            for (JsonElement u : body.getAsJsonArray("userIds")) {
                users.add(u.getAsString());
            }
        }
        Set<String> days = new java.util.TreeSet<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (Collections.disjoint(users, e.userNames)) {
                    continue;
                }
                String day = e.startTime.substring(0, 10);
                if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                    days.add(day);
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String d : days) {
            out.add(Collections.singletonMap("day", d));
        }
        return ok(out);
    }

    /** A time as "yyyy-MM-dd HH:mm:ss" (from that form or without seconds), or null. */
    static String seconds(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            if (t.length() == p.length()) {
                try {
                    SimpleDateFormat in = new SimpleDateFormat(p, Locale.CHINA);
                    in.setLenient(false);
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(in.parse(t));
                } catch (ParseException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : (v.isJsonPrimitive() ? v.getAsString() : v.toString());
    }

    private static int num(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
