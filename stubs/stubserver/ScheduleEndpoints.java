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
import static stubserver.StubServer.routePrefix;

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
        /** The chat (targetId) the task was created from (source 1). */
        public String sourceId;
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
        public String meetingRoomName;
        public String roomAddress;
        /** The host's user id (meetings; the creator when none is named). */
        public String hostUserId;
        public int circulateType;
        public int onlineMeetingType;
        public final Set<String> userNames = new LinkedHashSet<>();
        /** The chat group the meeting belongs to (group meetings, quick meetings), or null. */
        public String groupId;
        /** The preset length in minutes, 0 when the entry keeps its own end time. */
        public int duration;
        public String description;
        /** Reminder values (of schedule_remind_type), comma-separated. */
        public String remindType;
        /** The online meeting's address (quick meetings), or null. */
        public String joinUrl;
        /** The meeting and the task it was linked to (meetingId, taskId of the form), or null. */
        public String relationMeetingId;
        public String taskId;
        /** The type of the chat group it was made in (groupType), 0 when none. */
        public int groupType;
        /** Participants invited as optional (otherJoin); they are in userNames too. */
        public final Set<String> otherNames = new LinkedHashSet<>();
        public int shareable;
        /** false while a secretary (secretaryUserId) keeps the minutes. */
        public boolean officeAppoint = true;
        public String secretaryUserId;
        public int isSign;
        public String signRemindType;
        public String meetingLink;
        public String circulateTime;
    }

    /** A meeting room (getMeeting): devices comma-separated (values of meeting_room_device), type a meeting_room_type value. */
    public static final class Room {
        public int id;
        public String name;
        public String address;
        public String city;
        public String type;
        public int capacity;
        public String devices = "";
    }

    public static final List<Task> TASKS = Collections.synchronizedList(new ArrayList<>());
    /** The people who may be invited to meetings across companies (getActiveInviteeList), as the back office sets them. */
    public static final List<String> ACTIVE_INVITEES = Collections.synchronizedList(new ArrayList<>());
    public static final List<Entry> ENTRIES = Collections.synchronizedList(new ArrayList<>());
    public static final List<Room> ROOMS = Collections.synchronizedList(new ArrayList<>());
    /** The people whose calendars a user (login name) follows: their user ids, in the order saved. */
    public static final Map<String, Set<String>> SUBSCRIPTIONS = new java.util.concurrent.ConcurrentHashMap<>();
    /** The dictionaries of getByType: items (label, value, and an id where the app expects one) by type. */
    public static final Map<String, List<String[]>> DICTS = new java.util.concurrent.ConcurrentHashMap<>();

    static {
        DICTS.put("schedule_remind_type", java.util.Arrays.asList(new String[]{"不提醒", "0"}, new String[]{"开始时", "1"},
                new String[]{"5分钟前", "2"}, new String[]{"15分钟前", "3"}, new String[]{"30分钟前", "4"}, new String[]{"1小时前", "5"}));
        DICTS.put("schedule_sign_remind_type", java.util.Arrays.asList(new String[]{"开始时", "1"}, new String[]{"5分钟前", "2"},
                new String[]{"15分钟前", "3"}));
        // the room chooser selects city id 18, value "1" first (ChooseRoomActivity)
        DICTS.put("meeting_room_city", java.util.Arrays.asList(new String[]{"北京", "1", "18"}, new String[]{"上海", "2", "19"}));
        DICTS.put("meeting_room_type", java.util.Arrays.asList(new String[]{"小型(10人以下)", "small"}, new String[]{"中型(10-30人)", "medium"},
                new String[]{"大型(30人以上)", "large"}));
        DICTS.put("meeting_room_device", java.util.Arrays.asList(new String[]{"投影仪", "projector"}, new String[]{"白板", "whiteboard"},
                new String[]{"视频会议", "video"}));
    }

    private ScheduleEndpoints() {
    }

    /** Forgets every task, schedule entry and meeting. */
    public static void clear() {
        TASKS.clear();
        ENTRIES.clear();
        ROOMS.clear();
        SUBSCRIPTIONS.clear();
    }

    /** Adds a meeting room, as the back office would. */
    public static Room addRoom(String name, String address, String city, String type, int capacity, String devices) {
        Room room = new Room();
        room.id = (int) STORE.nextId();
        room.name = name;
        room.address = address;
        room.city = city;
        room.type = type;
        room.capacity = capacity;
        room.devices = devices == null ? "" : devices;
        ROOMS.add(room);
        return room;
    }

    /** The account with this user id or login name (mobile), or null. */
    static Store.User user(String idOrName) {
        if (idOrName == null) {
            return null;
        }
        Store.User u = STORE.usersByMobile.get(idOrName);
        if (u != null) {
            return u;
        }
        for (Store.User x : STORE.usersByMobile.values()) {
            if (idOrName.equals(x.userId)) {
                return x;
            }
        }
        return null;
    }

    /** The login name of a user id or login name (itself when unknown). */
    static String nameOf(String idOrName) {
        Store.User u = user(idOrName);
        return u == null ? idOrName : u.mobile;
    }

    static void register() {
        route("/api/user/common/token", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", UUID.randomUUID().toString());
            return ok(info);
        });
        route("/api/meeting/task/getTaskListPage", ScheduleEndpoints::taskPage);
        route("/api/meeting/task", ScheduleEndpoints::addTask);
        routePrefix("/api/meeting/task/getGroupTaskBySourceId/", ScheduleEndpoints::groupTasks);
        route("/api/meeting/schedule/saveSchedule", r -> addEntry(r, 1));
        route("/api/meeting/meeting/add", r -> addEntry(r, 2));
        route("/api/meeting/schedule/info", ScheduleEndpoints::schedules);
        route("/api/meeting/schedule/dot", ScheduleEndpoints::dots);
        route("/api/meeting/meeting/page", ScheduleEndpoints::meetingPage);
        route("/api/meeting/meeting/getMeeting", ScheduleEndpoints::rooms);
        route("/api/meeting/meeting/my/myMeetingsForDay", ScheduleEndpoints::myMeetingsForDay);
        route("/api/meeting/meeting/my/myMeetingsDayOfMonth", ScheduleEndpoints::myMeetingDays);
        route("/api/meeting/meeting/end", ScheduleEndpoints::endMeeting);
        route("/api/meeting/meeting/del", ScheduleEndpoints::deleteMeeting);
        route("/api/meeting/meeting/getCreateMeeting", ScheduleEndpoints::createdMeetings);
        route("/api/meeting/meeting/getActiveInviteeList", r -> {
            synchronized (ACTIVE_INVITEES) {
                return ok(new ArrayList<>(ACTIVE_INVITEES));
            }
        });
        route("/api/meeting/schedule/updateSchedule", ScheduleEndpoints::updateSchedule);
        route("/api/meeting/meeting/group/list", ScheduleEndpoints::groupMeetings);
        route("/api/meeting/meeting/group/history", ScheduleEndpoints::groupHistory);
        route("/api/meeting/meeting/search", ScheduleEndpoints::searchMeetings);
        route("/api/meeting/meeting/fast", ScheduleEndpoints::fastMeeting);
        route("/api/meeting/meeting/getSSORedirectUrl", ScheduleEndpoints::ssoRedirect);
        route("/api/meeting/meeting/details", ScheduleEndpoints::meetingDetails);
        route("/api/meeting/meeting/update", ScheduleEndpoints::updateMeeting);
        route("/api/meeting/schedule/user/info", ScheduleEndpoints::userSchedules);
        route("/api/meeting/subscribeList/getList", ScheduleEndpoints::subscribeList);
        route("/api/meeting/subscribeList/save/subscribe/list", ScheduleEndpoints::saveSubscribes);
        routePrefix("/api/meeting/subscribeList/remove/", ScheduleEndpoints::removeSubscribe);
        for (String type : DICTS.keySet()) {
            route("/api/meeting/dictItem/getByType/" + type, r -> dict(type));
        }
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

    /**
     * The tasks created from one chat (getGroupTaskBySourceId/{id}), split into those the caller is responsible for
     * or created (handleTaskYourselfList) and the others; earliest deadline first.
     */
    static Object groupTasks(StubServer.Request r) {
        String sourceId = r.path.substring("/api/meeting/task/getGroupTaskBySourceId/".length());
        String user = caller(r);
        List<Task> all;
        synchronized (TASKS) {
            all = new ArrayList<>(TASKS);
        }
        all.sort(Comparator.comparing(t -> t.endTime == null ? "" : t.endTime));
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Task t : all) {
            if (!sourceId.isEmpty() && sourceId.equals(t.sourceId)) {
                boolean own = user != null && (user.equals(t.dutyUserName) || user.equals(t.createUserName));
                (own ? mine : others).add(row(t));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("handleTaskYourselfList", mine);
        m.put("handleTaskOtherList", others);
        return ok(m);
    }

    private static Map<String, Object> row(Task t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("dutyName", t.dutyName);
        m.put("createName", t.createUserName == null ? null : nick(t.createUserName));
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
            if (duty == null && str(item, "dutyUserId") != null) {
                duty = nameOf(str(item, "dutyUserId"));
            }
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
            t.sourceId = t.source == 1 ? str(body, "sourceId") : null;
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
        if (e.endTime == null && e.startTime != null && body.has("duration")) {
            // no end sent: the start plus duration minutes
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                e.endTime = f.format(new java.util.Date(f.parse(e.startTime).getTime() + num(str(body, "duration"), 0) * 60000L));
            } catch (ParseException ignored) {
                // left without an end: refused below
            }
        }
        e.meetingRoomId = str(body, "meetingRoomId");
        e.meetingRoomName = str(body, "meetingRoomName");
        e.roomAddress = str(body, "roomAddress");
        e.circulateType = num(str(body, "circulateType"), 0);
        e.onlineMeetingType = num(str(body, "onlineMeetingType"), 0);
        e.groupId = str(body, "groupId");
        e.groupType = num(str(body, "groupType"), 0);
        e.duration = num(str(body, "duration"), 0);
        e.description = str(body, body.has("newDescription") ? "newDescription" : "description");
        e.remindType = str(body, "remindType");
        meetingFields(e, body);
        if (body.has("hostUser") && body.get("hostUser").isJsonObject()) {
            Store.User host = user(str(body.getAsJsonObject("hostUser"), "userId"));
            e.hostUserId = host == null ? null : host.userId;
        }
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
            if (e.hostUserId == null) {
                Store.User creator = user(e.createUserName);
                e.hostUserId = creator == null ? null : creator.userId;
            } else {
                e.userNames.add(nameOf(e.hostUserId));
            }
            participants(e, body);
            ENTRIES.add(e);
        }
        routeDetails(e);
        return ok(e.id);
    }

    /** Adds the people of a form's bizUserLists, mustJoin and otherJoin (userName, or userId) to the entry. */
    private static void participants(Entry e, JsonObject body) {
        for (String list : new String[]{"bizUserLists", "mustJoin", "otherJoin"}) {
            if (!body.has(list) || !body.get(list).isJsonArray()) {
                continue;
            }
            for (JsonElement u : body.getAsJsonArray(list)) {
                if (!u.isJsonObject()) {
                    continue;
                }
                String name = str(u.getAsJsonObject(), "userName");
                if (name == null) {
                    name = nameOf(str(u.getAsJsonObject(), "userId"));
                }
                if (name != null && !name.isEmpty()) {
                    e.userNames.add(name);
                    if ("otherJoin".equals(list)) {
                        e.otherNames.add(name);
                    }
                }
            }
        }
    }

    /** The linked meeting and task, sharing, secretary, sign-in, link and repeat end a meeting form sends. */
    private static void meetingFields(Entry e, JsonObject body) {
        e.relationMeetingId = str(body, "meetingId");
        e.taskId = str(body, "taskId");
        e.shareable = num(str(body, "shareable"), 0);
        e.officeAppoint = !"false".equals(str(body, "officeAppoint"));
        e.secretaryUserId = e.officeAppoint || !body.has("secretaryUser") || !body.get("secretaryUser").isJsonObject()
                ? null : str(body.getAsJsonObject("secretaryUser"), "userId");
        e.isSign = num(str(body, "isSign"), 0);
        e.signRemindType = str(body, "signRemindType");
        e.meetingLink = str(body, "meetingLink");
        e.circulateTime = str(body, "circulateTime");
    }

    /**
     * A meeting as its edit form reads it (meeting/details): times "yyyy-MM-dd HH:mm:ss", the linked meeting and task
     * with their names, and the participants besides the creator and host, userType 2 required and 3 optional.
     */
    static Object meetingDetails(StubServer.Request r) {
        Entry e = entry(String.valueOf(r.param("meetingId")));
        if (e == null || e.bizType != 2) {
            return fail("404", "会议不存在");
        }
        Store.User host = user(e.hostUserId);
        Store.User creator = user(e.createUserName);
        Store.User secretary = user(e.secretaryUserId);
        Entry related = e.relationMeetingId == null ? null : entry(e.relationMeetingId);
        Task task = null;
        synchronized (TASKS) {
            for (Task t : TASKS) {
                if (t.id.equals(e.taskId)) {
                    task = t;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("meetingId", e.id);
        m.put("name", e.name);
        m.put("bizType", 2);
        m.put("startTime", e.startTime);
        m.put("endTime", e.endTime);
        m.put("duration", e.duration);
        m.put("meetingRoomId", e.meetingRoomId);
        m.put("meetingRoomName", e.meetingRoomName);
        m.put("roomAddress", e.roomAddress);
        m.put("description", e.description);
        m.put("newDescription", e.description);
        m.put("remindType", e.remindType);
        m.put("hostUserId", e.hostUserId);
        m.put("hostUserName", host == null ? null : host.mobile);
        m.put("hostName", host == null ? null : host.nickName);
        m.put("createUserId", creator == null ? null : creator.userId);
        m.put("createUserName", e.createUserName);
        m.put("createName", nick(e.createUserName));
        m.put("isCreator", e.createUserName != null && e.createUserName.equals(caller(r)));
        m.put("circulateType", e.circulateType);
        m.put("circulateTime", e.circulateTime);
        m.put("onlineMeetingType", e.onlineMeetingType);
        m.put("shareable", e.shareable);
        m.put("officeAppoint", e.officeAppoint ? 1 : 0);
        m.put("secretaryUserId", e.secretaryUserId);
        m.put("secretaryUserName", secretary == null ? null : secretary.mobile);
        m.put("secretaryName", secretary == null ? null : secretary.nickName);
        m.put("isSign", e.isSign);
        m.put("signRemindType", e.signRemindType);
        m.put("meetingLink", e.meetingLink == null ? "" : e.meetingLink);
        m.put("relationMeetingId", related == null ? null : related.id);
        m.put("relationMeetingName", related == null ? null : related.name);
        m.put("taskId", task == null ? null : task.id);
        m.put("taskName", task == null ? null : task.name);
        List<Map<String, Object>> people = new ArrayList<>();
        for (String name : e.userNames) {
            Store.User u = user(name);
            if (name.equals(e.createUserName) || (u != null && u.userId.equals(e.hostUserId))) {
                continue;
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("userId", u == null ? name : u.userId);
            p.put("name", u == null ? name : u.nickName);
            p.put("userType", e.otherNames.contains(name) ? 3 : 2);
            people.add(p);
        }
        m.put("participantDtoList", people);
        return ok(m);
    }

    /**
     * Changes a meeting (its host or creator only, by id) to what its edit form sends, as meeting/add takes it; a
     * room held by another meeting at the new time is refused.
     */
    static Object updateMeeting(StubServer.Request r) {
        JsonObject body = r.json();
        Entry e = entry(str(body, "id"));
        String me = caller(r);
        if (e == null || e.bizType != 2) {
            return fail("404", "会议不存在");
        }
        if (!owns(e, me)) {
            return fail("403", "只有主持人或创建人可以修改会议");
        }
        synchronized (ENTRIES) {
            Object refused = retime(e, body, seconds(str(body, "endTime")), num(str(body, "duration"), 0));
            if (refused != null) {
                return refused;
            }
            e.description = str(body, "newDescription");
            e.circulateType = num(str(body, "circulateType"), 0);
            e.onlineMeetingType = num(str(body, "onlineMeetingType"), 0);
            meetingFields(e, body);
            if (body.has("hostUser") && body.get("hostUser").isJsonObject() && user(str(body.getAsJsonObject("hostUser"), "userId")) != null) {
                e.hostUserId = user(str(body.getAsJsonObject("hostUser"), "userId")).userId;
            }
            e.userNames.clear();
            e.otherNames.clear();
            e.userNames.add(e.createUserName);
            e.userNames.add(nameOf(e.hostUserId));
            participants(e, body);
        }
        return ok(null);
    }

    /** An entry as the busy times and the followed calendars list it: id, name, kind and times. */
    private static Map<String, Object> brief(Entry e) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", e.id);
        d.put("name", e.name);
        d.put("bizType", e.bizType);
        d.put("startTime", e.startTime);
        d.put("endTime", e.endTime);
        return d;
    }

    /** The entries of each of userIds that overlap startTime..endTime (schedule/user/info: participants' busy times). */
    static Object userSchedules(StubServer.Request r) {
        JsonObject body = r.json();
        String from = seconds(str(body, "startTime"));
        String to = seconds(str(body, "endTime"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (from == null || to == null || !body.has("userIds") || !body.get("userIds").isJsonArray()) {
            return ok(out);
        }
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            String name = nameOf(id.getAsString());
            List<Map<String, Object>> datas = new ArrayList<>();
            synchronized (ENTRIES) {
                for (Entry e : ENTRIES) {
                    if (e.userNames.contains(name) && e.startTime.compareTo(to) < 0 && e.endTime.compareTo(from) > 0) {
                        datas.add(brief(e));
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", id.getAsString());
            m.put("username", name);
            m.put("name", nick(name));
            m.put("datas", datas);
            out.add(m);
        }
        return ok(out);
    }

    private static Map<String, Object> subscribeRow(String idOrName) {
        Store.User u = user(idOrName);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u == null ? idOrName : u.userId);
        m.put("subscribeUserId", u == null ? idOrName : u.userId);
        m.put("subscribeUserName", nameOf(idOrName));
        m.put("subscribeName", nick(idOrName));
        return m;
    }

    /** The calendars the caller follows (subscribeLists) and the caller's own (manageList). */
    static Object subscribeList(StubServer.Request r) {
        String me = caller(r);
        if (me == null) {
            return fail("010101", "未登录");
        }
        List<Map<String, Object>> subs = new ArrayList<>();
        for (String id : SUBSCRIPTIONS.getOrDefault(me, Collections.emptySet())) {
            subs.add(subscribeRow(id));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subscribeLists", subs);
        m.put("manageList", Collections.singletonList(subscribeRow(me)));
        return ok(m);
    }

    /** The caller now follows the calendars of subscribeListRequestList (subscribeUserId), and only those. */
    static Object saveSubscribes(StubServer.Request r) {
        String me = caller(r);
        if (me == null) {
            return fail("010101", "未登录");
        }
        JsonObject body = r.json();
        Set<String> ids = new LinkedHashSet<>();
        if (body.has("subscribeListRequestList") && body.get("subscribeListRequestList").isJsonArray()) {
            for (JsonElement u : body.getAsJsonArray("subscribeListRequestList")) {
                Store.User x = u.isJsonObject() ? user(str(u.getAsJsonObject(), "subscribeUserId")) : null;
                if (x != null && !x.mobile.equals(me)) {
                    ids.add(x.userId);
                }
            }
        }
        SUBSCRIPTIONS.put(me, Collections.synchronizedSet(ids));
        return ok(null);
    }

    /** The caller stops following the calendar of remove/{user id or login name}. */
    static Object removeSubscribe(StubServer.Request r) {
        String me = caller(r);
        Store.User x = user(r.path.substring("/api/meeting/subscribeList/remove/".length()));
        Set<String> ids = me == null ? null : SUBSCRIPTIONS.get(me);
        if (x == null || ids == null || !ids.remove(x.userId)) {
            return fail("404", "未订阅");
        }
        return ok(null);
    }

    /** The entry that holds the same room as e at an overlapping time, or null (touching ends do not clash). */
    public static Entry clash(Entry e) {
        if (e.meetingRoomId == null || e.meetingRoomId.isEmpty() || "-1".equals(e.meetingRoomId)) {
            return null;
        }
        for (Entry o : ENTRIES) {
            if (o != e && e.meetingRoomId.equals(o.meetingRoomId)
                    && o.startTime.compareTo(e.endTime) < 0 && e.startTime.compareTo(o.endTime) < 0) {
                return o;
            }
        }
        return null;
    }

    /** The schedule entries and meetings of the caller and of the people they follow between startTime and endTime, grouped by person. */
    static Object schedules(StubServer.Request r) {
        String me = caller(r);
        String from = seconds(r.param("startTime"));
        String to = seconds(r.param("endTime"));
        List<String> people = new ArrayList<>();
        if (me != null) {
            people.add(me);
            for (String id : SUBSCRIPTIONS.getOrDefault(me, Collections.emptySet())) {
                people.add(nameOf(id));
            }
        }
        Map<String, List<Map<String, Object>>> byUser = new LinkedHashMap<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if ((to != null && e.startTime.compareTo(to) > 0) || (from != null && e.endTime.compareTo(from) < 0)) {
                    continue;
                }
                for (String user : people) {
                    if (e.userNames.contains(user)) {
                        byUser.computeIfAbsent(user, k -> new ArrayList<>()).add(brief(e));
                    }
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : byUser.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("username", g.getKey());
            m.put("name", nick(g.getKey()));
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
                users.add(nameOf(u.getAsString()));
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

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    static Entry entry(String id) {
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (e.id.equals(id)) {
                    return e;
                }
            }
        }
        return null;
    }

    private static String nick(String idOrName) {
        Store.User u = user(idOrName);
        return u == null ? idOrName : u.nickName;
    }

    /** A meeting as the meeting tab's day list shows it (MyMeetingBean). */
    private static Map<String, Object> meetingRow(Entry e) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User host = user(e.hostUserId);
        m.put("meetingId", Integer.parseInt(e.id));
        m.put("name", e.name);
        m.put("startTime", e.startTime);
        m.put("endTime", e.endTime);
        m.put("hostName", host == null ? null : host.nickName);
        m.put("hostUserName", host == null ? null : host.mobile);
        m.put("createUserName", e.createUserName);
        m.put("meetingRoomName", e.meetingRoomName);
        m.put("roomAddress", e.roomAddress);
        m.put("circulateType", e.circulateType);
        m.put("onlineMeetingType", e.onlineMeetingType);
        m.put("type", 0);
        m.put("existMinutes", false);
        return m;
    }

    /** The meetings a user (username) takes part in on meetingDate ("yyyy-MM-dd"), earliest first. */
    static Object myMeetingsForDay(StubServer.Request r) {
        String user = nameOf(r.param("username"));
        String day = r.param("meetingDate");
        List<Entry> mine = new ArrayList<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (e.bizType == 2 && e.userNames.contains(user) && day != null
                        && e.startTime.substring(0, 10).compareTo(day) <= 0 && e.endTime.substring(0, 10).compareTo(day) >= 0) {
                    mine.add(e);
                }
            }
        }
        mine.sort(Comparator.comparing(e -> e.startTime));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Entry e : mine) {
            out.add(meetingRow(e));
        }
        return ok(out);
    }

    /** The days ("yyyy-MM-dd") of yearMonth ("yyyy-MM") on which the caller has a meeting. */
    static Object myMeetingDays(StubServer.Request r) {
        String user = caller(r);
        String month = r.param("yearMonth");
        Set<String> days = new java.util.TreeSet<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (e.bizType == 2 && e.userNames.contains(user) && month != null && e.startTime.startsWith(month)) {
                    days.add(e.startTime.substring(0, 10));
                }
            }
        }
        return ok(new ArrayList<>(days));
    }

    /**
     * The rooms matching the filters of the body (city, type, devices all of which a room must have) with their
     * bookings on the day "time" (yyyy-MM-dd); booking times in milliseconds.
     */
    static Object rooms(StubServer.Request r) {
        JsonObject body = r.json();
        String day = str(body, "time");
        String city = str(body, "city");
        String type = str(body, "type");
        String devices = str(body, "devices");
        List<Room> rooms = new ArrayList<>();
        synchronized (ROOMS) {
            for (Room room : ROOMS) {
                if ((city != null && !city.equals(room.city)) || (type != null && !type.equals(room.type))) {
                    continue;
                }
                boolean hasAll = true;
                if (devices != null) {
                    List<String> has = java.util.Arrays.asList(room.devices.split(","));
                    for (String d : devices.split(",")) {
                        hasAll &= d.trim().isEmpty() || has.contains(d.trim());
                    }
                }
                if (hasAll) {
                    rooms.add(room);
                }
            }
        }
        List<Map<String, Object>> bookings = new ArrayList<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (e.meetingRoomId == null || day == null
                        || e.startTime.substring(0, 10).compareTo(day) > 0 || e.endTime.substring(0, 10).compareTo(day) < 0) {
                    continue;
                }
                for (Room room : rooms) {
                    if (String.valueOf(room.id).equals(e.meetingRoomId)) {
                        Map<String, Object> b = new LinkedHashMap<>();
                        Store.User creator = user(e.createUserName);
                        b.put("id", Long.parseLong(e.id));
                        b.put("meetingRoomId", room.id);
                        b.put("name", e.name);
                        b.put("startTime", String.valueOf(millis(e.startTime)));
                        b.put("endTime", String.valueOf(millis(e.endTime)));
                        b.put("startTimeConfig", String.valueOf(millis(e.startTime)));
                        b.put("endTimeConfig", String.valueOf(millis(e.endTime)));
                        b.put("hostUserId", e.hostUserId);
                        b.put("createUserId", creator == null ? null : creator.userId);
                        b.put("createUserName", e.createUserName);
                        b.put("createName", creator == null ? e.createUserName : creator.nickName);
                        bookings.add(b);
                    }
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("meetingQueryRespList", bookings);
        out.put("meetingRoomList", rooms);
        return ok(out);
    }

    /** Ends a running meeting now (its host or creator only). */
    static Object endMeeting(StubServer.Request r) {
        Entry e = entry(String.valueOf(r.param("meetingId")));
        String me = caller(r);
        if (e == null || e.bizType != 2) {
            return fail("404", "会议不存在");
        }
        if (!owns(e, me)) {
            return fail("403", "只有主持人或创建人可以结束会议");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date());
        if (now.compareTo(e.startTime) < 0 || now.compareTo(e.endTime) >= 0) {
            return fail("400", "会议不在进行中");
        }
        e.endTime = now;
        return ok(null);
    }

    /** Cancels a meeting (its host or creator only): it leaves every list. */
    static Object deleteMeeting(StubServer.Request r) {
        Entry e = entry(String.valueOf(r.param("meetingId")));
        String me = caller(r);
        if (e == null || e.bizType != 2) {
            return fail("404", "会议不存在");
        }
        if (!owns(e, me)) {
            return fail("403", "只有主持人或创建人可以取消会议");
        }
        ENTRIES.remove(e);
        return ok(null);
    }

    private static boolean owns(Entry e, String me) {
        Store.User u = user(me);
        return me != null && (me.equals(e.createUserName) || (u != null && u.userId.equals(e.hostUserId)));
    }

    /** The meetings the caller created (getCreateMeeting), latest start first; times in milliseconds. */
    static Object createdMeetings(StubServer.Request r) {
        String me = caller(r);
        List<Entry> mine = new ArrayList<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (e.bizType == 2 && me != null && me.equals(e.createUserName)) {
                    mine.add(e);
                }
            }
        }
        mine.sort((a, b) -> b.startTime.compareTo(a.startTime));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Entry e : mine) {
            Map<String, Object> m = new LinkedHashMap<>();
            Store.User host = user(e.hostUserId);
            m.put("id", Integer.parseInt(e.id));
            m.put("name", e.name);
            m.put("bizType", 2);
            m.put("startTime", millis(e.startTime));
            m.put("endTime", millis(e.endTime));
            m.put("createUserName", e.createUserName);
            m.put("createName", nick(e.createUserName));
            m.put("hostUserId", e.hostUserId);
            m.put("hostUserName", host == null ? null : host.mobile);
            m.put("hostName", host == null ? null : host.nickName);
            m.put("meetingRoomName", e.meetingRoomName);
            m.put("meetingRoomId", num(e.meetingRoomId, 0));
            m.put("circulateType", e.circulateType);
            m.put("onlineMeetingType", e.onlineMeetingType);
            m.put("type", 0);
            out.add(m);
        }
        return ok(out);
    }

    /** Adds an entry as the back office would, with its details page (schedule/{id}). */
    public static Entry add(Entry e) {
        ENTRIES.add(e);
        routeDetails(e);
        return e;
    }

    /** Serves schedule/{id}: the entry's details while it exists. */
    static void routeDetails(Entry e) {
        String id = e.id;
        route("/api/meeting/schedule/" + id, r -> {
            Entry x = entry(id);
            if (x == null) {
                return fail("404", "日程不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", x.id);
            m.put("name", x.name);
            m.put("bizType", x.bizType);
            m.put("startTime", x.startTime);
            m.put("endTime", x.endTime);
            m.put("duration", x.duration);
            m.put("meetingRoomId", x.meetingRoomId);
            m.put("meetingRoomName", x.meetingRoomName);
            m.put("roomAddress", x.roomAddress);
            m.put("description", x.description);
            m.put("newDescription", x.description);
            m.put("remindType", x.remindType);
            List<Map<String, Object>> users = new ArrayList<>();
            for (String name : x.userNames) {
                Store.User u = user(name);
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("userId", u == null ? name : u.userId);
                b.put("userName", name);
                b.put("name", u == null ? name : u.nickName);
                users.add(b);
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("bizUserLists", users);
            resp.put("total", String.valueOf(users.size()));
            m.put("bizUserListResp", resp);
            return ok(m);
        });
    }

    /**
     * Gives an entry the name, time (start to end) and room that an edit form sends, with its address and reminders;
     * refuses, leaving it as it was, when a field is missing, the end is not after the start or the room is held by
     * another entry then (the entry itself does not clash with its own old time). Call holding ENTRIES.
     */
    private static Object retime(Entry e, JsonObject body, String end, int duration) {
        String name = str(body, "name");
        String start = seconds(str(body, "startTime"));
        if (name == null || name.isEmpty() || start == null || end == null) {
            return fail("400", "名称和时间必填");
        }
        if (end.compareTo(start) <= 0) {
            return fail("400", "结束时间须晚于开始时间");
        }
        Entry probe = new Entry();
        probe.startTime = start;
        probe.endTime = end;
        probe.meetingRoomId = str(body, "meetingRoomId");
        int at = ENTRIES.indexOf(e);
        ENTRIES.remove(at);
        Entry clash;
        try {
            clash = clash(probe);
        } finally {
            ENTRIES.add(at, e);
        }
        if (clash != null) {
            return fail("400", "会议室在该时段已被预定：" + clash.name);
        }
        e.name = name;
        e.startTime = start;
        e.endTime = end;
        e.duration = duration;
        e.meetingRoomId = probe.meetingRoomId;
        e.meetingRoomName = probe.meetingRoomId == null ? null : str(body, "meetingRoomName");
        e.roomAddress = str(body, "roomAddress");
        e.remindType = str(body, "remindType");
        return null;
    }

    /**
     * Changes a schedule entry (its creator only): name, start, end (or the start plus duration minutes), room (refused
     * on a clash, as when saving), address, reminders, description and participants (bizUserLists; the creator stays).
     */
    static Object updateSchedule(StubServer.Request r) {
        if (!"PUT".equals(r.method)) {
            return fail("405", "PUT only");
        }
        JsonObject body = r.json();
        Entry e = entry(str(body, "id"));
        String me = caller(r);
        if (e == null) {
            return fail("404", "日程不存在");
        }
        if (me == null || !me.equals(e.createUserName)) {
            return fail("403", "只有创建人可以修改日程");
        }
        String start = seconds(str(body, "startTime"));
        int duration = num(str(body, "duration"), 0);
        String end = seconds(str(body, "endTime"));
        if (duration > 0 && start != null) {
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(millis(start) + duration * 60000L));
        }
        synchronized (ENTRIES) {
            Object refused = retime(e, body, end, duration);
            if (refused != null) {
                return refused;
            }
            if (body.has("newDescription")) {
                e.description = str(body, "newDescription");
            }
            if (body.has("bizUserLists") && body.get("bizUserLists").isJsonArray()) {
                e.userNames.clear();
                e.userNames.add(e.createUserName);
                for (JsonElement u : body.getAsJsonArray("bizUserLists")) {
                    if (u.isJsonObject()) {
                        String n = nameOf(str(u.getAsJsonObject(), "userId"));
                        if (n != null && !n.isEmpty()) {
                            e.userNames.add(n);
                        }
                    }
                }
            }
        }
        return ok(null);
    }

    /** A meeting as a group's lists show it (Meetings). */
    private static Map<String, Object> groupRow(Entry e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("meetingId", e.id);
        m.put("name", e.name);
        m.put("startTime", e.startTime);
        m.put("endTime", e.endTime);
        m.put("roomAddress", e.roomAddress);
        m.put("timeScope", e.startTime.substring(5, 16) + "-" + e.endTime.substring(11, 16));
        return m;
    }

    private static List<Entry> groupEntries(String groupId) {
        List<Entry> out = new ArrayList<>();
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (e.bizType == 2 && groupId != null && groupId.equals(e.groupId)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date());
    }

    /** A group's meetings that have not ended, earliest first, under the day they start on (group/list). */
    static Object groupMeetings(StubServer.Request r) {
        List<Entry> all = groupEntries(r.param("groupId"));
        String now = now();
        all.removeIf(e -> e.endTime.compareTo(now) < 0);
        all.sort(Comparator.comparing(e -> e.startTime));
        Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
        for (Entry e : all) {
            byDay.computeIfAbsent(e.startTime.substring(0, 10), k -> new ArrayList<>()).add(groupRow(e));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> d : byDay.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", d.getKey());
            m.put("meetings", d.getValue());
            out.add(m);
        }
        return ok(out);
    }

    private static Object records(List<Entry> list, StubServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entry e : list) {
            rows.add(groupRow(e));
        }
        int size = Math.max(1, num(r.param("pageSize"), Integer.MAX_VALUE));
        int index = Math.max(1, num(r.param("pageIndex"), 1));
        long from = (long) (index - 1) * size;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", from >= rows.size() ? new ArrayList<>() : rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
        page.put("total", rows.size());
        return ok(page);
    }

    /** A group's ended meetings, latest first (group/history). */
    static Object groupHistory(StubServer.Request r) {
        List<Entry> all = groupEntries(r.param("groupId"));
        String now = now();
        all.removeIf(e -> e.endTime.compareTo(now) >= 0);
        all.sort((a, b) -> b.startTime.compareTo(a.startTime));
        return records(all, r);
    }

    /** A group's meetings whose name holds the text (any case), latest first (meeting/search). */
    static Object searchMeetings(StubServer.Request r) {
        String text = r.param("name") == null ? "" : r.param("name").toLowerCase(Locale.ROOT);
        List<Entry> all = groupEntries(r.param("groupId"));
        all.removeIf(e -> e.name == null || !e.name.toLowerCase(Locale.ROOT).contains(text));
        all.sort((a, b) -> b.startTime.compareTo(a.startTime));
        return records(all, r);
    }

    /**
     * A quick online meeting of a group, starting now for duration minutes, with the caller as host and the members
     * of otherJoin invited; answers its join address.
     */
    static Object fastMeeting(StubServer.Request r) {
        JsonObject body = r.json();
        String me = caller(r);
        if (me == null) {
            return fail("010101", "未登录");
        }
        String name = str(body, "name");
        int duration = num(str(body, "duration"), 0);
        if (name == null || name.isEmpty() || duration <= 0) {
            return fail("400", "主题和时长必填");
        }
        Entry e = new Entry();
        e.bizType = 2;
        e.id = String.valueOf(STORE.nextId());
        e.name = name;
        e.groupId = str(body, "groupId");
        e.duration = duration;
        long start = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        e.startTime = f.format(new java.util.Date(start));
        e.endTime = f.format(new java.util.Date(start + duration * 60000L));
        e.createUserName = me;
        e.hostUserId = user(me).userId;
        e.onlineMeetingType = 1;
        e.userNames.add(me);
        if (body.has("otherJoin") && body.get("otherJoin").isJsonArray()) {
            for (JsonElement u : body.getAsJsonArray("otherJoin")) {
                if (u.isJsonObject()) {
                    e.userNames.add(nameOf(str(u.getAsJsonObject(), "userId")));
                }
            }
        }
        e.joinUrl = "https://www.chatapp.example/meeting/join/" + e.id;
        add(e);
        return ok(Collections.singletonMap("joinUrl", e.joinUrl));
    }

    /** The signed-in address of an online meeting for a user (getSSORedirectUrl): only for a meeting that exists. */
    static Object ssoRedirect(StubServer.Request r) {
        JsonObject body = r.json();
        String joinUrl = str(body, "joinUrl");
        String userId = str(body, "userId");
        synchronized (ENTRIES) {
            for (Entry e : ENTRIES) {
                if (joinUrl != null && joinUrl.equals(e.joinUrl)) {
                    if (user(userId) == null) {
                        return fail("404", "用户不存在");
                    }
                    return ok(joinUrl + "?sso=" + userId);
                }
            }
        }
        return fail("404", "会议不存在");
    }

    /** The items of a dictionary (getByType): id, label, value. */
    static Object dict(String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        int id = 1;
        for (String[] item : DICTS.get(type)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", item.length > 2 ? Integer.parseInt(item[2]) : id);
            id++;
            m.put("label", item[0]);
            m.put("value", item[1]);
            out.add(m);
        }
        return ok(out);
    }

    /** A time as "yyyy-MM-dd HH:mm:ss" (from that form, without seconds, or with unpadded numbers), or null. */
    static String seconds(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        for (String p : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d H:m"}) {
            java.text.ParsePosition at = new java.text.ParsePosition(0);
            SimpleDateFormat in = new SimpleDateFormat(p, Locale.CHINA);
            in.setLenient(false);
            java.util.Date d = in.parse(t, at);
            if (d != null && at.getIndex() == t.length()) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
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
