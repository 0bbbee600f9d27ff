// Stand-in server's endpoints for the "me" part (part of the backend stand-in): attendance clock-in and records. The
// state lives here: each company's attendance place (BD-09 point and radius) and Wi-Fi, its punch hours and special
// days, and each employee's punches, month confirmations, feedback and leave balances; and the account settings of
// the Me tab: nickname and signature, whether others may add the user as a friend, the login password (as the MD5 the
// app sends) and logging out, the fund password, the Google authenticator, and the languages the app offers; and each
// user's HR file (base info, work matrix, salary account, subordinates, the archive record and its select choices) with
// the Me tab's profile built from it.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.route;

public final class MeEndpoints {

    /** A company's attendance rules. */
    public static final class Rule {
        public double latitude = 39.915;
        public double longitude = 116.404;
        public double radiusMeters = 300;
        public String wifiName = "";
        public String wifiMac = "";
        public LocalTime punchFrom = LocalTime.of(0, 0);
        public LocalTime punchTo = LocalTime.of(23, 59, 59);
        /** Holidays, overtime and shift days on which special punching is allowed. */
        public final Set<LocalDate> specialDays = ConcurrentHashMap.newKeySet();
    }

    /** One punch. type 1 on duty, 2 off duty, 3 special; state as shown. */
    public static final class Punch {
        public String empNum;
        public LocalDate date;
        public String time;
        public String type;
        public String address;
        public String state;
        public int photoBytes;
    }

    public static final Map<String, Rule> RULES = new ConcurrentHashMap<>();
    public static final List<Punch> PUNCHES = new CopyOnWriteArrayList<>();
    /** empNum/year/month confirmed by the employee. */
    public static final Set<String> CONFIRMED = ConcurrentHashMap.newKeySet();
    public static final List<String[]> FEEDBACK = new CopyOnWriteArrayList<>();
    /** Leave balance per empNum: annual days, annual used, overtime days, overtime used. */
    public static final Map<String, double[]> LEAVE = new ConcurrentHashMap<>();
    /** Leave applications (OA flows) per empNum. */
    public static final Map<String, List<Map<String, Object>>> OA = new ConcurrentHashMap<>();
    /** Smile index of each employee's last punch photo, as the face service rated it. */
    public static final Map<String, String> SMILE = new ConcurrentHashMap<>();

    private static final String BASE = "/attendance/app/attendancePunch/";

    /** Account settings of one user, beside Store.User. */
    public static final class Settings {
        public String personalSign = "";
        public int friendApplyStatus = 1;
        /** MD5 of the login password once the user changed it here (null: Store.User.password holds it). */
        public String passwordMd5;
        public int logouts;
        /** MD5 of the fund (transaction) password, null until one is set. */
        public String fundPasswordMd5;
        /** Gender as set on the profile screen: 0 not chosen, 1 male, 2 female. */
        public int gender;
        /** The avatar's public URL once the user set one. */
        public String headImg;
        /** The last verification code sent to the user's own e-mail or mobile, by channel ("email", "mobile"). */
        public final Map<String, String> codes = new ConcurrentHashMap<>();
        /** Whether a mobile is bound (null: as the account was made, bound when it has one). */
        public Boolean mobileBound;
        /** The area code of the bound mobile. */
        public String areaCode = "";
        /** The Google authenticator's secret (base32) once bound, and the one last handed out to bind (google/refresh). */
        public String googleSecret;
        public String googlePending;
    }

    public static final Map<String, Settings> SETTINGS = new ConcurrentHashMap<>();
    /** The languages the app offers: code and name. */
    public static final List<String[]> LANGUAGES = new CopyOnWriteArrayList<>(java.util.Arrays.asList(
            new String[]{"zh-CN", "简体中文"}, new String[]{"en-US", "English"}, new String[]{"ja-JP", "日本語"}));

    /** A user's HR file as the personnel office keeps it: base info, the work matrix roles, salary account data. */
    public static final class Hr {
        public String jobNumber = "";
        public String companyName = "";
        public String departmentName = "";
        public String operatingPost = "";
        public String jobLevel = "";
        /** userId of the direct leader ("" none); subordinates are the users whose leaderId is this user. */
        public String leaderId = "";
        public String officeLocation = "";
        public String office = "";
        public String companyPhone = "";
        public String zipCode = "";
        /** Work matrix: role (attendance, administration, personnel, finance) to the userId holding it. */
        public final Map<String, String> roles = new ConcurrentHashMap<>();
        public String laborRelationText = "";
        public String salaryBank = "";
        public String bankNumber = "";
        public String accumulationFund = "";
    }

    public static final Map<String, Hr> HR = new ConcurrentHashMap<>();

    public static Hr hr(Store.User u) {
        return HR.computeIfAbsent(u.userId, k -> new Hr());
    }

    static Store.User byId(String userId) {
        for (Store.User u : StubServer.STORE.usersByMobile.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** A colleague as the HR file lists one (Administration); null when there is no such user. */
    static Map<String, Object> colleague(String userId) {
        Store.User u = userId == null || userId.isEmpty() ? null : byId(userId);
        if (u == null) {
            return null;
        }
        Hr h = hr(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("nickName", u.nickName);
        m.put("headImg", settings(u).headImg == null ? "" : settings(u).headImg);
        m.put("companyName", h.companyName);
        m.put("departmentName", h.departmentName);
        m.put("operatingPost", h.operatingPost);
        return m;
    }

    static List<Store.User> subordinates(Store.User leader) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : StubServer.STORE.usersByMobile.values()) {
            Hr h = HR.get(u.userId);
            if (h != null && leader.userId.equals(h.leaderId)) {
                out.add(u);
            }
        }
        out.sort((a, b) -> a.userId.compareTo(b.userId));
        return out;
    }

    /** The Me tab's profile (home/page/info): the account, what the user set on the profile screen and the HR post. */
    static Map<String, Object> profile(Store.User u) {
        Settings st = settings(u);
        Hr h = hr(u);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", u.userId);
        p.put("userName", u.mobile);
        p.put("mobile", u.mobile);
        p.put("email", u.email);
        p.put("nickName", u.nickName);
        p.put("inviteCode", u.inviteCode);
        p.put("gender", st.gender);
        p.put("personalSign", st.personalSign);
        p.put("headImg", st.headImg == null ? "" : st.headImg);
        p.put("companyName", h.companyName);
        p.put("operatingPost", h.operatingPost);
        p.put("existFundPassWord", st.fundPasswordMd5 != null);
        p.put("friendApplyStatus", st.friendApplyStatus);
        p.put("googleAuthStatus", st.googleSecret == null ? 0 : 1);
        return p;
    }

    static void registerHrFile() {
        route("/api/user/home/page/info", r -> {
            Store.User u = AccountEndpoints.user(r);
            return u == null ? AccountEndpoints.notLoggedIn() : StubServer.ok(profile(u));
        });
        route("/api/user/setting/base/info", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Hr h = hr(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickName", u.nickName);
            m.put("gender", settings(u).gender);
            m.put("companyName", h.companyName);
            m.put("departmentName", h.departmentName);
            m.put("operatingPost", h.operatingPost);
            m.put("jobLevel", h.jobLevel);
            Store.User leader = h.leaderId.isEmpty() ? null : byId(h.leaderId);
            m.put("leaderId", leader == null ? "" : leader.userId);
            m.put("leaderName", leader == null ? "" : leader.nickName);
            m.put("subordinatesNumber", subordinates(u).size());
            m.put("officeLocation", h.officeLocation);
            m.put("office", h.office);
            m.put("companyPhone", h.companyPhone);
            m.put("zipCode", h.zipCode);
            m.put("mobile", u.mobile);
            m.put("email", u.email);
            return StubServer.ok(m);
        });
        route("/api/user/setting/matrix/user", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Hr h = hr(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("leader", colleague(h.leaderId));
            for (String role : new String[]{"attendance", "administration", "personnel", "finance"}) {
                m.put(role, colleague(h.roles.get(role)));
            }
            // nobody in the user's matrix: the answer holds no data
            return StubServer.ok(m.values().stream().allMatch(java.util.Objects::isNull) ? null : m);
        });
        route("/api/user/setting/leader/subordinates", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.User s : subordinates(u)) {
                out.add(colleague(s.userId));
            }
            return StubServer.ok(out);
        });
        route("/api/user/setting/salary/info", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Hr h = hr(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("laborRelationText", h.laborRelationText);
            m.put("salaryBank", h.salaryBank);
            m.put("bankNumber", h.bankNumber);
            m.put("accumulationFund", h.accumulationFund);
            return StubServer.ok(m);
        });
        // The year's payslips of the user's job number, from the payroll (WorkbenchEndpoints.SALARIES), by month.
        route("/api/salary/hr/wage/web/list", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String year = r.param("year") == null ? "" : r.param("year");
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (WorkbenchEndpoints.SALARIES) {
                Map<String, Map<String, Object>> months = WorkbenchEndpoints.SALARIES.get(hr(u).jobNumber);
                if (months != null) {
                    for (Map.Entry<String, Map<String, Object>> e : new java.util.TreeMap<>(months).entrySet()) {
                        if (e.getKey().startsWith(year + "-")) {
                            out.add(e.getValue());
                        }
                    }
                }
            }
            return StubServer.ok(out);
        });
        route("/api/user/setting/select/items", r -> {
            if (AccountEndpoints.user(r) == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, List<String[]>> e : SELECT_ITEMS.entrySet()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                int i = 0;
                for (String[] item : e.getValue()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", ++i);
                    row.put("selectValue", item[0]);
                    row.put("selectName", item[1]);
                    row.put("isDefault", i == 1 ? "1" : "0");
                    row.put("listOrder", String.valueOf(i));
                    rows.add(row);
                }
                m.put(e.getKey(), rows);
            }
            return StubServer.ok(m);
        });
        route("/api/user/setting/archival/info", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, Object> m = new LinkedHashMap<>(archive(u));
            for (String field : SELECT_ITEMS.keySet()) {
                m.put(field + "Text", selectName(field, (String) m.get(field)));
            }
            return StubServer.ok(m);
        });
        // Changes the fields the employee may edit; a select field takes only one of its choices.
        route("/api/user/setting/archival/update", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, String> changes = new LinkedHashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : r.json().entrySet()) {
                String key = e.getKey();
                String value = e.getValue().isJsonNull() ? "" : e.getValue().getAsString().trim();
                if (!ARCHIVE_EDITABLE.contains(key)) {
                    return StubServer.fail("010801", "该项不可修改");
                }
                if (SELECT_ITEMS.containsKey(key) && selectName(key, value).isEmpty()) {
                    return StubServer.fail("010802", "选项不存在");
                }
                if (key.equals("emergencyContactPhone") && !value.matches("\\+?[0-9-]{5,20}")) {
                    return StubServer.fail("010803", "电话号码格式不正确");
                }
                changes.put(key, value);
            }
            if (changes.isEmpty()) {
                return StubServer.fail("010804", "没有要修改的内容");
            }
            archive(u).putAll(changes);
            return StubServer.ok(null);
        });
    }

    /** Each user's archive record (the personal part of the HR file), by the field names the app reads. */
    public static final Map<String, Map<String, String>> ARCHIVE = new ConcurrentHashMap<>();
    /** The choices of the archive's select fields: field to {value, name}. */
    public static final Map<String, List<String[]>> SELECT_ITEMS = new LinkedHashMap<>();
    static {
        SELECT_ITEMS.put("politicalStatus", java.util.Arrays.asList(new String[]{"1", "群众"}, new String[]{"2", "共青团员"},
                new String[]{"3", "中共党员"}, new String[]{"4", "民主党派"}));
        SELECT_ITEMS.put("maritalStatus", java.util.Arrays.asList(new String[]{"1", "未婚"}, new String[]{"2", "已婚"},
                new String[]{"3", "离异"}, new String[]{"4", "丧偶"}));
        SELECT_ITEMS.put("giveBirtStatus", java.util.Arrays.asList(new String[]{"1", "未育"}, new String[]{"2", "已育"}));
    }
    /** The archive fields the employee may change from the app. */
    public static final Set<String> ARCHIVE_EDITABLE = Set.of("emergencyContact", "emergencyContactPhone",
            "currentResidence", "politicalStatus", "maritalStatus");

    /** A user's archive record; a new one has the first choice of each select field. */
    public static Map<String, String> archive(Store.User u) {
        return ARCHIVE.computeIfAbsent(u.userId, k -> {
            Map<String, String> a = new ConcurrentHashMap<>();
            for (String field : SELECT_ITEMS.keySet()) {
                a.put(field, SELECT_ITEMS.get(field).get(0)[0]);
            }
            return a;
        });
    }

    static String selectName(String field, String value) {
        for (String[] item : SELECT_ITEMS.get(field)) {
            if (item[0].equals(value)) {
                return item[1];
            }
        }
        return "";
    }

    public static Settings settings(Store.User u) {
        return SETTINGS.computeIfAbsent(u.userId, k -> new Settings());
    }

    private MeEndpoints() {
    }

    public static Rule rule(String companyId) {
        return RULES.computeIfAbsent(companyId == null ? "" : companyId, c -> new Rule());
    }

    public static void reset() {
        RULES.clear();
        PUNCHES.clear();
        CONFIRMED.clear();
        FEEDBACK.clear();
        LEAVE.clear();
        OA.clear();
        SMILE.clear();
        SETTINGS.clear();
        HR.clear();
        ARCHIVE.clear();
        IDENTITY.clear();
        KEY_BACKUPS.clear();
        IMAGES.clear();
    }

    static Map<String, Object> answer(boolean ok, Object data, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("responseCode", ok ? "1" : "0");
        m.put("info", info == null ? "" : info);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** Distance in metres between two points (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static List<Punch> punches(String empNum, LocalDate day) {
        List<Punch> out = new ArrayList<>();
        for (Punch p : PUNCHES) {
            if (p.empNum.equals(empNum) && p.date.equals(day)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The text fields of a multipart/form-data body, and the size of its file parts under "#file". */
    static Map<String, String> multipart(StubServer.Request r) {
        Map<String, String> out = new LinkedHashMap<>();
        String type = r.header("content-type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int files = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                files += value.length();
            } else {
                out.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        out.put("#file", String.valueOf(files));
        return out;
    }

    static Object save(StubServer.Request r, boolean special) {
        Map<String, String> f = multipart(r);
        String emp = f.get("empNum");
        if (emp == null || emp.isEmpty()) {
            return answer(false, null, "缺少员工编号");
        }
        if (Integer.parseInt(f.get("#file")) == 0) {
            return answer(false, null, "请拍照打卡");
        }
        Rule rule = rule(f.get("companyId"));
        LocalDate today = LocalDate.now();
        if (special && !rule.specialDays.contains(today)) {
            return answer(false, null, "今天不能异常打卡");
        }
        if (!special) {
            double lat = num(f.get("addressY"));
            double lng = num(f.get("addressX"));
            if (Double.isNaN(lat) || distance(lat, lng, rule.latitude, rule.longitude) > rule.radiusMeters && rule.wifiName.isEmpty()) {
                return answer(false, null, "不在考勤范围内");
            }
        }
        Punch p = new Punch();
        p.empNum = emp;
        p.date = today;
        p.time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        p.type = special ? "3" : (punches(emp, today).isEmpty() ? "1" : "2");
        p.address = f.get("address") == null ? "" : f.get("address");
        p.state = "正常";
        p.photoBytes = Integer.parseInt(f.get("#file"));
        PUNCHES.add(p);
        int month = 0;
        for (Punch q : PUNCHES) {
            if (q.empNum.equals(emp) && YearMonth.from(q.date).equals(YearMonth.from(today))) {
                month++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("realName", emp);
        data.put("smileIndex", SMILE.getOrDefault(emp, ""));
        data.put("pictureUrl", "");
        data.put("incentives", "本月第" + month + "次打卡");
        return answer(true, data, "");
    }

    public static void register() {
        registerAccountSettings();
        registerHrFile();
        registerIdentityAndKeys();
        route(BASE + "judgePunchTime", r -> {
            Rule rule = rule(r.param("companyId"));
            LocalTime now = LocalTime.now();
            boolean inTime = !now.isBefore(rule.punchFrom) && !now.isAfter(rule.punchTo);
            YearMonth last = YearMonth.now().minusMonths(1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("judgePunchTime", inTime);
            data.put("judgeConfirm", hasPunches(r.param("empNum"), last)
                    && !CONFIRMED.contains(r.param("empNum") + "/" + last.getYear() + "/" + last.getMonthValue()));
            if (!inTime) {
                data.put("logText", "打卡时间为" + rule.punchFrom + "-" + rule.punchTo);
            }
            return answer(true, data, "");
        });
        route(BASE + "judgeSpecialPunch", r -> rule(r.param("companyId")).specialDays.contains(LocalDate.now())
                ? answer(true, null, "") : answer(false, null, "今天不是节假日、加班日或轮班日"));
        route(BASE + "judgeAddressAndWifi", r -> {
            Rule rule = rule(r.param("companyId"));
            double lat = num(r.param("addressY"));
            double lng = num(r.param("addressX"));
            boolean place = !Double.isNaN(lat) && !Double.isNaN(lng) && distance(lat, lng, rule.latitude, rule.longitude) <= rule.radiusMeters;
            boolean wifi = !rule.wifiName.isEmpty() && rule.wifiName.equals(r.param("wifiName"))
                    && rule.wifiMac.equalsIgnoreCase(r.param("macAddress") == null ? "" : r.param("macAddress"));
            return answer(true, java.util.Collections.singletonMap("result", place || wifi), "");
        });
        route(BASE + "saveNormalAttendance", r -> save(r, false));
        route(BASE + "saveSpecialAttendance", r -> save(r, true));
        route(BASE + "queryPunchInfo", r -> {
            LocalDate day = LocalDate.of(Integer.parseInt(r.param("year")), Integer.parseInt(r.param("month")), Integer.parseInt(r.param("day")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Punch p : punches(r.param("empNum"), day)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", p.type);
                m.put("punchAddress", p.address);
                m.put("punchTime", p.time);
                m.put("state", p.state);
                out.add(m);
            }
            return answer(true, out, "");
        });
        route(BASE + "queryMonthStatistics", r -> {
            String emp = r.param("empNum");
            YearMonth ym = YearMonth.of(Integer.parseInt(r.param("reportYear")), Integer.parseInt(r.param("reportMonth")));
            int normal = 0;
            int late = 0;
            List<Map<String, Object>> days = new ArrayList<>();
            for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                List<Punch> ps = punches(emp, ym.atDay(d));
                String state = "-";
                if (!ps.isEmpty()) {
                    state = "0";
                    normal++;
                    for (Punch p : ps) {
                        if (p.state.contains("迟到") || p.state.contains("早退")) {
                            state = "6";
                        }
                    }
                    if ("6".equals(state)) {
                        late++;
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("reportDay", String.valueOf(d));
                m.put("state", state);
                days.add(m);
            }
            boolean confirmed = CONFIRMED.contains(emp + "/" + ym.getYear() + "/" + ym.getMonthValue());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appNormalDay", String.valueOf(normal));
            data.put("appLateEarlyCount", String.valueOf(late));
            data.put("appDayOut", "0");
            data.put("appAffairLeave", "0");
            data.put("appPaidLeave", "0");
            data.put("appSickLeave", "0");
            data.put("appAbsenteeism", "0");
            data.put("judgeConfirm", normal > 0 && !confirmed && ym.isBefore(YearMonth.now().plusMonths(1)));
            data.put("judgePointConfirm", normal > 0 && !confirmed);
            data.put("statisticsDay", days);
            return answer(true, data, "");
        });
        route(BASE + "saveIsConfirm", r -> {
            String key = r.param("empNum") + "/" + r.param("year") + "/" + r.param("month");
            if (!hasPunches(r.param("empNum"), YearMonth.of(Integer.parseInt(r.param("year")), Integer.parseInt(r.param("month"))))) {
                return answer(false, null, "本月没有考勤记录");
            }
            return CONFIRMED.add(key) ? answer(true, null, "") : answer(false, null, "本月已确认");
        });
        route(BASE + "saveFeedback", r -> {
            String text = r.param("feedback");
            if (text == null || text.trim().isEmpty()) {
                return answer(false, null, "请填写异常情况");
            }
            FEEDBACK.add(new String[]{r.param("empNum"), r.param("companyId"), text});
            return answer(true, null, "");
        });
        route(BASE + "getVacationInfo", r -> leave(r.param("empNum"), true));
        route(BASE + "getDayOffInfo", r -> leave(r.param("empNum"), false));
    }

    static void registerAccountSettings() {
        route("/api/user/set/nickname", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String name = r.param("nickName") == null ? "" : r.param("nickName").trim();
            int bytes = name.getBytes(StandardCharsets.UTF_8).length;
            if (bytes < 3 || bytes > 18) {
                return StubServer.fail("010301", "昵称长度不符合要求");
            }
            u.nickName = name;
            return StubServer.ok(null);
        });
        route("/api/user/set/personal_sign", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String sign = r.param("personalSign") == null ? "" : r.param("personalSign");
            if (sign.length() > 50) {
                return StubServer.fail("010302", "个性签名不能超过50个字");
            }
            settings(u).personalSign = sign;
            return StubServer.ok(null);
        });
        route("/api/user/set/userFriendApplyStatus", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            if (!u.userId.equals(r.param("userId"))) {
                return StubServer.fail("010303", "无权修改");
            }
            settings(u).friendApplyStatus = "1".equals(r.param("friendApplyStatus")) ? 1 : 0;
            return StubServer.ok(null);
        });
        route("/api/user/mch/update/password", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Settings st = settings(u);
            String current = st.passwordMd5 != null ? st.passwordMd5 : AccountEndpoints.md5(u.password);
            String old = r.param("oldPassword");
            String neu = r.param("newPassword");
            if (old == null || !old.equalsIgnoreCase(current)) {
                return StubServer.fail("010304", "原密码错误");
            }
            if (neu == null || !neu.matches("[0-9a-fA-F]{32}")) {
                return StubServer.fail("010305", "新密码格式错误");
            }
            st.passwordMd5 = neu.toLowerCase(java.util.Locale.ROOT);
            return StubServer.ok(null);
        });
        route("/api/user/set/gender", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String g = r.param("gender");
            if (!"1".equals(g) && !"2".equals(g)) {
                return StubServer.fail("010311", "性别参数错误");
            }
            settings(u).gender = Integer.parseInt(g);
            return StubServer.ok(freshToken(u));
        });
        route("/api/user/set/icon", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String icon = r.param("icon");
            if (icon == null || !icon.matches("(?i)https?://\\S+")) {
                return StubServer.fail("010312", "头像地址错误");
            }
            settings(u).headImg = icon;
            return StubServer.ok(freshToken(u));
        });
        route("/api/user/logout/APP", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            settings(u).logouts++;
            StubServer.STORE.usersByToken.remove(r.header("authorization"));
            return StubServer.ok(null);
        });
        // The first fund password, set once without a code (registering, or before a first payment).
        route("/api/user/fundpwd/set/first", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Settings st = settings(u);
            if (st.fundPasswordMd5 != null) {
                return StubServer.fail("010317", "已设置交易密码");
            }
            String pwd = r.param("password");
            if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) {
                return StubServer.fail("010307", "交易密码格式错误");
            }
            st.fundPasswordMd5 = pwd.toLowerCase(java.util.Locale.ROOT);
            return StubServer.ok(null);
        });
        // Google authenticator: a new secret to bind, binding it with a code it makes, and reading it back with one.
        route("/api/user/google/refresh", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            StringBuilder secret = new StringBuilder();
            java.security.SecureRandom random = new java.security.SecureRandom();
            for (int i = 0; i < 16; i++) {
                secret.append(BASE32.charAt(random.nextInt(32)));
            }
            settings(u).googlePending = secret.toString();
            return StubServer.ok(google(u, secret.toString()));
        });
        route("/api/user/google/bind", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Settings st = settings(u);
            if (st.googlePending == null || !googleCodeMatches(st.googlePending, r.param("googleValidCode"))) {
                return StubServer.fail("010306", "验证码错误");
            }
            st.googleSecret = st.googlePending;
            st.googlePending = null;
            return StubServer.ok(null);
        });
        route("/api/user/google/info", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Settings st = settings(u);
            if (st.googleSecret == null || !googleCodeMatches(st.googleSecret, r.param("googleValidCode"))) {
                return StubServer.fail("010306", "验证码错误");
            }
            return StubServer.ok(google(u, st.googleSecret));
        });
        route("/api/user/send/code/email/self", r -> sendOwnCode(r, "email"));
        route("/api/user/send/code/mobile/self", r -> sendOwnCode(r, "mobile"));
        route("/api/user/fundpwd/set", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Settings st = settings(u);
            String type = r.param("validCodeType") == null ? "" : r.param("validCodeType");
            String code = st.codes.get(type);
            if (code == null || !code.equals(r.param("validCode"))) {
                return StubServer.fail("010306", "验证码错误");
            }
            String pwd = r.param("password");
            if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) {
                return StubServer.fail("010307", "交易密码格式错误");
            }
            st.codes.remove(type);
            st.fundPasswordMd5 = pwd.toLowerCase(java.util.Locale.ROOT);
            return StubServer.ok(null);
        });
        // The same path sends the codes of registering and password reset (AccountEndpoints, registered before this
        // one): without a login it answers as there, keeping the code by address; a logged-in user's code for the
        // address to bind is kept with the user too.
        route("/api/user/send/email", r -> {
            Store.User u = AccountEndpoints.user(r);
            String email = r.param("email");
            if (u == null) {
                if (email == null || email.isEmpty()) {
                    return StubServer.fail("400", "账号不能为空");
                }
                // The code is only stored under the address in the SMS code map. No e-mail is
                // sent, unlike a real registration or reset mail.
                StubServer.STORE.smsCodes.put(email, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
                return StubServer.ok(true);
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.fail("010308", "邮箱格式不正确");
            }
            for (Store.User other : StubServer.STORE.usersByMobile.values()) {
                if (other != u && email.equalsIgnoreCase(other.email)) {
                    return StubServer.fail("010309", "该邮箱已被绑定");
                }
            }
            // The code is stored twice: with the user, keyed by the address, and in the SMS code
            // map. No mail goes out, unlike a real bind mail.
            String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
            settings(u).codes.put("email:" + email.toLowerCase(java.util.Locale.ROOT), code);
            StubServer.STORE.smsCodes.put(email, code);
            return StubServer.ok(true);
        });
        route("/api/user/email/bind/first", r -> bindEmail(r, true));
        // Changing the login mobile: the SMS code sent to the new number (verification/code, behind the image captcha).
        route("/api/user/mch/update/mobile", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String mobile = r.param("newMobile") == null ? "" : r.param("newMobile").trim();
            String code = StubServer.STORE.smsCodes.get(mobile);
            if (mobile.isEmpty() || code == null || !code.equals(r.param("validCode"))) {
                return StubServer.fail("010306", "验证码错误");
            }
            Store.User other = StubServer.STORE.usersByMobile.get(mobile);
            if (other != null && other != u) {
                return StubServer.fail("010315", "该手机号已被绑定");
            }
            StubServer.STORE.smsCodes.remove(mobile);
            StubServer.STORE.usersByMobile.remove(u.mobile, u);
            u.mobile = mobile;
            StubServer.STORE.usersByMobile.put(mobile, u);
            return StubServer.ok(null);
        });
        route("/api/user/mobile/bind/first", r -> bindMobile(r, true));
        route("/api/user/mobile/rebind", r -> bindMobile(r, false));
        route("/api/user/email/rebind", r -> bindEmail(r, false));
        route("/api/base/manyLanguage/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] l : LANGUAGES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("languageCode", l[0]);
                m.put("languageName", l[1]);
                out.add(m);
            }
            return StubServer.ok(out);
        });
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** A Google secret as the app reads it (GoogleSecretBean): the key, its otpauth link and the account's name. */
    static Map<String, Object> google(Store.User u, String secret) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("secretKey", secret);
        m.put("qrUrl", "otpauth://totp/" + u.mobile + "?secret=" + secret);
        m.put("userName", u.mobile);
        return m;
    }

    /** The 6-digit time-based code (RFC 6238: HMAC-SHA1, 30 s steps) that an authenticator shows for the secret now. */
    public static String googleCode(String secret, long millis) {
        try {
            byte[] key = new byte[secret.length() * 5 / 8];
            long buffer = 0;
            int bits = 0;
            int n = 0;
            for (char c : secret.toCharArray()) {
                buffer = buffer << 5 | BASE32.indexOf(c);
                bits += 5;
                if (bits >= 8) {
                    key[n++] = (byte) (buffer >> (bits - 8));
                    bits -= 8;
                }
            }
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(millis / 30000).array());
            int o = h[h.length - 1] & 0xf;
            int code = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1000000;
            return String.format("%06d", code);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the code is the secret's, allowing one step either way for the phone's clock. */
    static boolean googleCodeMatches(String secret, String code) {
        long now = System.currentTimeMillis();
        for (int step = -1; step <= 1; step++) {
            if (googleCode(secret, now + step * 30000L).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds (first) or changes the user's e-mail once the code sent to that address is given (a change also needs the
     * code sent to the user's own mobile, if one is bound); answers a new token.
     */
    static Object bindEmail(StubServer.Request r, boolean first) {
        Store.User u = AccountEndpoints.user(r);
        if (u == null) {
            return AccountEndpoints.notLoggedIn();
        }
        boolean bound = u.email != null && !u.email.isEmpty();
        if (first == bound) {
            return StubServer.fail("010310", first ? "已绑定邮箱" : "尚未绑定邮箱");
        }
        String email = r.param("email") == null ? "" : r.param("email");
        String code = settings(u).codes.get("email:" + email.toLowerCase(java.util.Locale.ROOT));
        if (code == null || !code.equals(r.param("emailValidCode"))) {
            return StubServer.fail("010306", "验证码错误");
        }
        String mobileCode = settings(u).codes.get("mobile");
        if (!first && u.mobile != null && !u.mobile.isEmpty() && (mobileCode == null || !mobileCode.equals(r.param("mobileValidCode")))) {
            return StubServer.fail("010306", "验证码错误");
        }
        settings(u).codes.remove("email:" + email.toLowerCase(java.util.Locale.ROOT));
        u.email = email;
        String token = java.util.UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, u);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("accessToken", token);
        t.put("userId", u.userId);
        return StubServer.ok(t);
    }

    /**
     * Binds (first) or changes the user's mobile once the SMS code sent to the new number (send/code/mobile) and the
     * code sent to the user's own e-mail (send/code/email/self, if one is bound) are given; the number then logs the
     * user in. Answers a new token.
     */
    static Object bindMobile(StubServer.Request r, boolean first) {
        Store.User u = AccountEndpoints.user(r);
        if (u == null) {
            return AccountEndpoints.notLoggedIn();
        }
        Settings st = settings(u);
        boolean bound = st.mobileBound != null ? st.mobileBound : u.mobile != null && !u.mobile.isEmpty();
        if (first == bound) {
            return StubServer.fail("010313", first ? "已绑定手机" : "尚未绑定手机");
        }
        String mobile = r.param("mobile") == null ? "" : r.param("mobile").trim();
        if (!mobile.matches("\\d{5,15}")) {
            return StubServer.fail("010314", "手机号格式不正确");
        }
        String code = StubServer.STORE.smsCodes.get(mobile);
        if (code == null || !code.equals(r.param("mobileValidCode"))) {
            return StubServer.fail("010306", "验证码错误");
        }
        String emailCode = st.codes.get("email");
        if (u.email != null && !u.email.isEmpty() && (emailCode == null || !emailCode.equals(r.param("emailValidCode")))) {
            return StubServer.fail("010306", "验证码错误");
        }
        Store.User other = StubServer.STORE.usersByMobile.get(mobile);
        if (other != null && other != u) {
            return StubServer.fail("010315", "该手机号已被绑定");
        }
        StubServer.STORE.smsCodes.remove(mobile);
        if (u.mobile != null) {
            StubServer.STORE.usersByMobile.remove(u.mobile, u);
        }
        u.mobile = mobile;
        StubServer.STORE.usersByMobile.put(mobile, u);
        st.mobileBound = true;
        st.areaCode = r.param("areaCode") == null ? "" : r.param("areaCode");
        return StubServer.ok(freshToken(u));
    }

    /** A new access token for the user, as the profile setters answer it (LoginBean). */
    static Map<String, Object> freshToken(Store.User u) {
        String token = java.util.UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, u);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("accessToken", token);
        t.put("userId", u.userId);
        return t;
    }

    /** Sends a 6-digit code to the user's own bound e-mail or mobile; false when nothing is bound there. */
    static Object sendOwnCode(StubServer.Request r, String channel) {
        Store.User u = AccountEndpoints.user(r);
        if (u == null) {
            return AccountEndpoints.notLoggedIn();
        }
        String target = "email".equals(channel) ? u.email : u.mobile;
        if (target == null || target.isEmpty()) {
            return StubServer.ok(false);
        }
        // This stub only stores the six-digit code in the user's settings, where fundpwd/set and
        // the bind calls later compare it. Unlike a real send, nothing is delivered to the bound
        // e-mail or mobile.
        settings(u).codes.put(channel, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
        return StubServer.ok(true);
    }

    static boolean hasPunches(String emp, YearMonth ym) {
        for (Punch p : PUNCHES) {
            if (p.empNum.equals(emp) && YearMonth.from(p.date).equals(ym)) {
                return true;
            }
        }
        return false;
    }

    static Object leave(String emp, boolean annual) {
        double[] l = LEAVE.getOrDefault(emp == null ? "" : emp, new double[4]);
        Map<String, Object> holiday = new LinkedHashMap<>();
        double all = annual ? l[0] : l[2];
        double used = annual ? l[1] : l[3];
        holiday.put(annual ? "annualDaysCount" : "overtimeDaysCount", fmt(all));
        holiday.put(annual ? "annualDaysUsed" : "overtimeDaysUsed", fmt(used));
        holiday.put("remainDay", fmt(all - used));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("holidayInfo", holiday);
        data.put("oaInfo", OA.getOrDefault(emp == null ? "" : emp, new ArrayList<>()));
        return answer(true, data, "");
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- identity verification in three steps, the uploaded document photos, and the RSA private-key backup ----

    /** A user's identity verification: the level passed, the status of the step under way and what it carries. */
    public static final class Identity {
        /** Levels passed, 0..3. */
        public int authLevel;
        /** Of the step last submitted: 0 none yet, 1 under review, 3 rejected, -1 passed (as the app reads them). */
        public int status;
        public String opinion = "";
        public String certName = "";
        public String certNo = "";
        public int certType = -1;
        public String countryCode = "";
        /** The document photos of each step (server paths of the uploaded images). */
        public final List<String> photos = new CopyOnWriteArrayList<>();
    }

    /** A private key backed up under its 6-digit password, with the key pair's version. */
    public static final class KeyBackup {
        public String rsaPrivate;
        public String password;
        public String appVersion;
    }

    public static final Map<String, Identity> IDENTITY = new ConcurrentHashMap<>();
    public static final Map<String, KeyBackup> KEY_BACKUPS = new ConcurrentHashMap<>();
    /** Images uploaded through base/upload/image: server path -> size in bytes. */
    public static final Map<String, Integer> IMAGES = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicLong IMAGE_IDS = new java.util.concurrent.atomic.AtomicLong();

    public static Identity identity(String userId) {
        return IDENTITY.computeIfAbsent(userId, k -> new Identity());
    }

    /** The back office's review of the step under review: passing raises the level, rejecting keeps it. */
    public static void review(String userId, boolean pass, String opinion) {
        Identity id = identity(userId);
        if (id.status != 1) {
            return;
        }
        if (pass) {
            id.authLevel++;
            id.status = -1;
            id.opinion = "";
        } else {
            id.status = 3;
            id.opinion = opinion == null ? "" : opinion;
        }
    }

    private static Object submitStep(Store.User u, int level, Map<String, String> form, String... photoKeys) {
        Identity id = identity(u.userId);
        if (id.status == 1) {
            return StubServer.fail("010401", "认证资料审核中");
        }
        if (id.authLevel != level - 1) {
            return StubServer.fail("010402", id.authLevel >= level ? "该级认证已完成" : "请先完成上一级认证");
        }
        List<String> photos = new ArrayList<>();
        for (String k : photoKeys) {
            String path = form.get(k);
            if (path == null || !IMAGES.containsKey(path)) {
                return StubServer.fail("010403", "证件照片未上传");
            }
            photos.add(path);
        }
        String type = form.get("certType");
        if (type == null || !type.matches("[0-2]")) {
            return StubServer.fail("010404", "证件类型错误");
        }
        if (level == 1) {
            String name = form.get("certName") == null ? "" : form.get("certName").trim();
            String no = form.get("certNo") == null ? "" : form.get("certNo").trim();
            if (name.isEmpty() || no.length() < 6) {
                return StubServer.fail("010405", "姓名或证件号码不正确");
            }
            id.certName = name;
            id.certNo = no;
            id.countryCode = form.get("countryCode") == null ? "" : form.get("countryCode");
        }
        id.certType = Integer.parseInt(type);
        id.photos.addAll(photos);
        id.status = 1;
        id.opinion = "";
        return StubServer.ok(null);
    }

    static void registerIdentityAndKeys() {
        route("/api/base/upload/image", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            // Only the byte count of the file parts is kept. Unlike an upload service, this stub
            // stores none of the image data.
            int size = Integer.parseInt(multipart(r).getOrDefault("#file", "0"));
            if (size == 0) {
                return StubServer.fail("010406", "图片为空");
            }
            // The returned path names no stored file. It is just a key into IMAGES, which the
            // identity steps check before accepting a photo.
            String path = "https://file.chatapp.example/image/" + u.userId + "/" + IMAGE_IDS.incrementAndGet() + ".jpg";
            IMAGES.put(path, size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("path", path);
            return StubServer.ok(data);
        });
        route("/api/user/identity/details", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Identity id = identity(u.userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authLevel", id.authLevel);
            data.put("status", id.status);
            data.put("opinion", id.opinion);
            data.put("certName", id.certName);
            data.put("certNo", id.certNo);
            return StubServer.ok(data);
        });
        route("/api/user/identity/auth/step1", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, String> form = new LinkedHashMap<>();
            for (String k : new String[]{"certType", "certName", "certNo", "front", "back", "countryCode"}) {
                form.put(k, r.param(k));
            }
            return submitStep(u, 1, form, "front", "back");
        });
        route("/api/user/identity/auth/step2", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, String> form = new LinkedHashMap<>();
            for (String k : new String[]{"certType", "holdIdentity", "holdDate"}) {
                form.put(k, r.param(k));
            }
            return submitStep(u, 2, form, "holdIdentity", "holdDate");
        });
        route("/api/user/rsa/checkRsaPrivate", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            return StubServer.ok(KEY_BACKUPS.containsKey(u.userId));
        });
        route("/api/user/rsa/addPrivate", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String key = r.param("rsaPrivate");
            String pwd = r.param("rsaPassword");
            if (!u.userId.equals(r.param("loginUserId"))) {
                return StubServer.fail("010407", "无权操作");
            }
            if (key == null || key.isEmpty()) {
                return StubServer.fail("010408", "私钥不能为空");
            }
            if (pwd == null || !pwd.matches("\\d{6}")) {
                return StubServer.fail("010409", "请输入6位数字密码");
            }
            KeyBackup b = new KeyBackup();
            b.rsaPrivate = key;
            b.password = pwd;
            b.appVersion = r.param("appVersion");
            KEY_BACKUPS.put(u.userId, b);
            return StubServer.ok(null);
        });
        route("/api/user/rsa/getRsaPrivate", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            KeyBackup b = KEY_BACKUPS.get(u.userId);
            if (b == null || !u.userId.equals(r.param("loginUserId"))) {
                return StubServer.fail("010410", "云端没有备份的私钥");
            }
            if (!b.password.equals(r.param("rsaPassword"))) {
                return StubServer.fail("010411", "密码错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rsaPrivate", b.rsaPrivate);
            data.put("appVersion", b.appVersion);
            return StubServer.ok(data);
        });
    }
}
