// Stand-in server's endpoints for the "me" part (part of the backend stand-in): attendance clock-in and records. The
// state lives here: each company's attendance place (BD-09 point and radius) and Wi-Fi, its punch hours and special
// days, and each employee's punches, month confirmations, feedback and leave balances.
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
}
