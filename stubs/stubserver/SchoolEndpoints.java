// Stand-in server's endpoints for the older school screens (part of the backend stand-in): problem sets with their
// problems (exercises), exams with their papers, the exam clock per user, and the graded papers. A handed-in paper is
// graded here from the stored answers. Also the new school's exams (/sxtapi/examData/info/*): my exams, an exam's
// brief, its sittings with the answers saved as they are given, handing in, and the graded sittings. The state lives here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.route;

public final class SchoolEndpoints {

    /** A question: topicType 1 single choice, 2 multiple choice, 3 fill-in, 4 short answer; options joined by "_++_". */
    public static final class Topic {
        public String topicsId;
        public String name;
        public String topicType;
        public String topicOptions = "";
        public int topicScore;
        public String answer;
        public String analysis = "";
    }

    /** An exam and its paper. status "1" open, "2" closed. duration in minutes. */
    public static final class Exam {
        public String examId;
        public String name;
        public String examinationPaperId;
        public int duration;
        public int passScore;
        public int passCredit;
        public String description = "";
        public String status = "1";
        public final List<Topic> topics = new ArrayList<>();

        int score() {
            int s = 0;
            for (Topic t : topics) {
                s += t.topicScore;
            }
            return s;
        }
    }

    /** One user's sitting of one exam: when the clock started, and the graded paper once handed in. */
    public static final class Attempt {
        public long startMillis;
        public boolean submitted;
        public final Map<String, String> myAnswers = new LinkedHashMap<>();
        public final Map<String, Integer> myScores = new LinkedHashMap<>();
        public int myScore;
        /** Whether a graded paper exists (it stays while a retake runs). */
        public boolean graded;
    }

    /** A problem set for practice, with its problems (answers shown to the learner). */
    public static final class ProblemSet {
        public String id;
        public String name;
        public final List<Topic> topics = new ArrayList<>();
    }

    public static final Map<String, Exam> EXAMS = new LinkedHashMap<>();
    /** Sittings by user + "/" + examId. */
    public static final Map<String, Attempt> ATTEMPTS = new LinkedHashMap<>();
    public static final Map<String, ProblemSet> PROBLEM_SETS = new LinkedHashMap<>();

    /** Seconds allowed after the clock ran out for a paper handed in automatically to still count. */
    static final int GRACE_SECONDS = 60;

    private SchoolEndpoints() {
    }

    static void register() {
        reset();
        route("/sxt/exam/withoutFilterService/examlist.html", r -> examList(r.param("userId")));
        route("/sxt/exam/withoutFilterService/examinationpaper.html", r -> paper(r.param("examId")));
        route("/sxt/exam/withoutFilterService/countdown.html", r -> countdown(r.param("userId"), r.param("examId")));
        route("/sxt/exam/withoutFilterService/submitText.html", r -> {
            Map<String, String> f = MeEndpoints.multipart(r);
            return submit(f.get("userId"), f.get("examId"), f.get("answers"));
        });
        route("/sxt/exam/withoutFilterService/alreadyexam.html", r -> graded(r.param("userId"), r.param("examId")));
        route("/sys/problemSets/withoutFilterService/problemSets.html", r -> problemSets());
        route("/sys/topic/withoutFilterService/topics.html", r -> problems(r.param("prombleSetsId")));
        route("/sxtapi/examData/info/findExamDataByMe", r -> newSchool(r, SchoolEndpoints::myExams));
        route("/sxtapi/examData/info/findExamDataBrief", r -> newSchool(r, SchoolEndpoints::brief));
        route("/sxtapi/examData/info/execExamData", r -> newSchool(r, SchoolEndpoints::sit));
        route("/sxtapi/examData/info/subExamDataQuestion", r -> newSchool(r, SchoolEndpoints::saveAnswer));
        route("/sxtapi/examData/info/updateRunExamTime", r -> newSchool(r, SchoolEndpoints::stillSitting));
        route("/sxtapi/examData/info/subExamData", r -> newSchool(r, SchoolEndpoints::handIn));
        route("/sxtapi/examData/info/findExamDataBatch", r -> newSchool(r, SchoolEndpoints::mySittings));
        route("/sxtapi/examData/info/findExamDataBatchDetail", r -> newSchool(r, SchoolEndpoints::gradedSitting));
    }

    /** The seeded exams and problem sets, and no sittings. */
    public static synchronized void reset() {
        EXAMS.clear();
        ATTEMPTS.clear();
        PROBLEM_SETS.clear();
        NEW_EXAMS.clear();
        SITTINGS.clear();
        Exam e = new Exam();
        e.examId = "ex1";
        e.name = "安全生产知识考试";
        e.examinationPaperId = "paper1";
        e.duration = 30;
        e.passScore = 60;
        e.passCredit = 2;
        e.description = "本次考试共4题，满分100分，60分及格。";
        e.topics.add(topic("t1", "发现火情时首先应当？", "1", "拨打119_++_继续工作_++_离开现场不报告", 30, "A", "发现火情应立即报警。"));
        e.topics.add(topic("t2", "以下属于个人防护用品的是？", "2", "安全帽_++_办公椅_++_防护手套_++_显示器", 30, "AC", "安全帽和防护手套用于个人防护。"));
        e.topics.add(topic("t3", "灭火器压力表指针应在____区。", "3", "", 20, "绿色", "绿色区表示压力正常。"));
        e.topics.add(topic("t4", "简述安全出口的要求。", "4", "", 20, "保持畅通", "安全出口必须保持畅通。"));
        EXAMS.put(e.examId, e);

        ProblemSet p = new ProblemSet();
        p.id = "ps1";
        p.name = "消防安全练习";
        p.topics.add(topic("p1", "干粉灭火器适用于哪类火灾？", "1", "电器火灾_++_金属火灾", 0, "A", "干粉灭火器可扑救电器火灾。"));
        p.topics.add(topic("p2", "火警电话是____。", "3", "", 0, "119", "我国火警电话为119。"));
        PROBLEM_SETS.put(p.id, p);
    }

    static Topic topic(String id, String name, String type, String options, int score, String answer, String analysis) {
        Topic t = new Topic();
        t.topicsId = id;
        t.name = name;
        t.topicType = type;
        t.topicOptions = options;
        t.topicScore = score;
        t.answer = answer;
        t.analysis = analysis;
        return t;
    }

    static JsonObject reply(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", "成功");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : StubServer.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject refuse(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("info", info);
        return o;
    }

    static synchronized Object examList(String user) {
        JsonArray list = new JsonArray();
        for (Exam e : EXAMS.values()) {
            Attempt a = ATTEMPTS.get(user + "/" + e.examId);
            JsonObject o = new JsonObject();
            o.addProperty("examId", e.examId);
            o.addProperty("name", e.name);
            o.addProperty("score", e.score());
            o.addProperty("duration", e.duration);
            o.addProperty("status", e.status);
            boolean graded = a != null && a.graded;
            o.addProperty("finished", graded ? "1" : "0");
            o.addProperty("myScore", graded ? String.valueOf(a.myScore) : "");
            o.addProperty("flag", retake(e, a) ? "0" : "1");
            list.add(o);
        }
        return reply(list);
    }

    /** A failed paper of an exam still open may be taken again. */
    static boolean retake(Exam e, Attempt a) {
        return a != null && a.graded && a.myScore < e.passScore && "1".equals(e.status);
    }

    static synchronized Object paper(String examId) {
        Exam e = EXAMS.get(examId);
        if (e == null) {
            return refuse("考试不存在");
        }
        JsonObject o = head(e);
        o.addProperty("examinationPaperStatus", e.status);
        StringBuilder types = new StringBuilder();
        JsonArray topics = new JsonArray();
        for (Topic t : e.topics) {
            String label = typeName(t.topicType);
            if (types.indexOf(label) < 0) {
                types.append(types.length() == 0 ? "" : "、").append(label);
            }
            JsonObject q = topicJson(t);
            // The paper a candidate sees carries no answers.
            q.addProperty("answer", "");
            q.addProperty("analysis", "");
            topics.add(q);
        }
        o.addProperty("topicType", types.toString());
        o.add("topicsList", topics);
        return reply(o);
    }

    static JsonObject head(Exam e) {
        JsonObject o = new JsonObject();
        o.addProperty("name", e.name);
        o.addProperty("score", e.score());
        o.addProperty("duration", e.duration);
        o.addProperty("passCredit", e.passCredit);
        o.addProperty("passScore", e.passScore);
        o.addProperty("description", e.description);
        o.addProperty("examinationPaperId", e.examinationPaperId);
        return o;
    }

    static String typeName(String type) {
        switch (type) {
            case "1": return "单选题";
            case "2": return "多选题";
            case "3": return "填空题";
            default: return "简答题";
        }
    }

    static JsonObject topicJson(Topic t) {
        JsonObject q = new JsonObject();
        q.addProperty("topicsId", t.topicsId);
        q.addProperty("name", t.name);
        q.addProperty("topicType", t.topicType);
        q.addProperty("topicOptions", t.topicOptions);
        q.addProperty("topicScore", String.valueOf(t.topicScore));
        q.addProperty("answer", t.answer);
        q.addProperty("analysis", t.analysis);
        return q;
    }

    /** Seconds left of the user's sitting; the first call (or the first after a handed-in paper) starts the clock. */
    static synchronized Object countdown(String user, String examId) {
        Exam e = EXAMS.get(examId);
        if (e == null) {
            return refuse("考试不存在");
        }
        JsonObject o = new JsonObject();
        if (!"1".equals(e.status)) {
            o.addProperty("countdown", "0");
            return reply(o);
        }
        String key = user + "/" + examId;
        Attempt a = ATTEMPTS.get(key);
        if (a == null) {
            a = new Attempt();
            ATTEMPTS.put(key, a);
        }
        if (a.startMillis == 0 || a.submitted) {
            a.startMillis = System.currentTimeMillis();
            a.submitted = false;
        }
        o.addProperty("countdown", String.valueOf(secondsLeft(e, a)));
        return reply(o);
    }

    static long secondsLeft(Exam e, Attempt a) {
        long left = e.duration * 60L - (System.currentTimeMillis() - a.startMillis) / 1000;
        return Math.max(0, left);
    }

    /** Grades a handed-in paper against the stored answers. answers is a JSON array of {topicsId, answer}. */
    static synchronized Object submit(String user, String examId, String answers) {
        Exam e = EXAMS.get(examId);
        if (e == null) {
            return refuse("考试不存在");
        }
        Attempt a = ATTEMPTS.get(user + "/" + examId);
        if (a == null || a.startMillis == 0 || a.submitted) {
            return refuse("考试未开始");
        }
        long elapsed = (System.currentTimeMillis() - a.startMillis) / 1000;
        if (elapsed > e.duration * 60L + GRACE_SECONDS) {
            return refuse("考试已结束，交卷无效");
        }
        Map<String, String> given = new LinkedHashMap<>();
        if (answers != null && !answers.isEmpty()) {
            for (JsonElement el : JsonParser.parseString(answers).getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                given.put(o.get("topicsId").getAsString(), o.has("answer") ? o.get("answer").getAsString() : "");
            }
        }
        a.myAnswers.clear();
        a.myScores.clear();
        int total = 0;
        for (Topic t : e.topics) {
            String mine = given.getOrDefault(t.topicsId, "");
            int score = grade(t, mine);
            a.myAnswers.put(t.topicsId, mine);
            a.myScores.put(t.topicsId, score);
            total += score;
        }
        a.myScore = total;
        a.submitted = true;
        a.graded = true;
        JsonObject o = new JsonObject();
        o.addProperty("myScore", String.valueOf(total));
        o.addProperty("status", e.status);
        o.addProperty("flag", retake(e, a) ? "0" : "1");
        return reply(o);
    }

    /**
     * Choice questions score in full only on exactly the right letters (in any order); fill-in and short answers
     * score in full when they match the answer, ignoring case and surrounding space; anything else scores 0.
     */
    static int grade(Topic t, String mine) {
        String given = mine == null ? "" : mine.trim();
        if (given.isEmpty()) {
            return 0;
        }
        if ("1".equals(t.topicType) || "2".equals(t.topicType)) {
            return sorted(given).equals(sorted(t.answer)) ? t.topicScore : 0;
        }
        return given.toLowerCase(Locale.ROOT).equals(t.answer.trim().toLowerCase(Locale.ROOT)) ? t.topicScore : 0;
    }

    static String sorted(String letters) {
        char[] c = letters.toUpperCase(Locale.ROOT).toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    static synchronized Object graded(String user, String examId) {
        Exam e = EXAMS.get(examId);
        if (e == null) {
            return refuse("考试不存在");
        }
        Attempt a = ATTEMPTS.get(user + "/" + examId);
        if (a == null || !a.graded) {
            return refuse("尚未交卷");
        }
        JsonObject o = head(e);
        o.addProperty("myScore", String.valueOf(a.myScore));
        o.addProperty("getcredit", String.valueOf(a.myScore >= e.passScore ? e.passCredit : 0));
        JsonArray topics = new JsonArray();
        for (Topic t : e.topics) {
            JsonObject q = topicJson(t);
            q.addProperty("myAnswer", a.myAnswers.getOrDefault(t.topicsId, ""));
            q.addProperty("myScore", String.valueOf(a.myScores.getOrDefault(t.topicsId, 0)));
            q.addProperty("answerType", "0");
            topics.add(q);
        }
        o.add("topicsList", topics);
        return reply(o);
    }

    static synchronized Object problemSets() {
        JsonArray list = new JsonArray();
        for (ProblemSet p : PROBLEM_SETS.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("name", p.name);
            o.addProperty("topicCount", p.topics.size());
            list.add(o);
        }
        return reply(list);
    }

    static synchronized Object problems(String id) {
        ProblemSet p = id == null ? null : PROBLEM_SETS.get(id);
        if (p == null) {
            return refuse("习题不存在");
        }
        JsonArray list = new JsonArray();
        for (Topic t : p.topics) {
            list.add(topicJson(t));
        }
        JsonObject o = new JsonObject();
        o.add("topicsList", list);
        return reply(o);
    }

    // ---- the new school's exams ----

    /**
     * A question of a new-school exam: questionType 1 single choice, 2 multiple choice, 3 true or false, 4 fill-in,
     * 5 question and answer. options are {o, t} (a choice's letter and text; a blank's number and ""); result is the
     * answer in the same shape (the right letters; each blank's text; the keywords an answer is scored by).
     */
    public static final class Question {
        public String id;
        public String type;
        public String name;
        public double score;
        public final List<String[]> options = new ArrayList<>();
        public final List<String[]> result = new ArrayList<>();
        public String analysis = "";
    }

    /**
     * A new-school exam: open from beginTime to endTime ("yyyy-MM-dd HH:mm:ss"), limitMinutes to a sitting (0: none),
     * sittings allowed (1 by default, n, or -1 without limit), whether scores are shown and when graded sittings may be
     * looked at ("1" always, "2" once the exam has ended, "0" never).
     */
    public static final class NewExam {
        public String id;
        public String name;
        public String beginTime;
        public String endTime;
        public int limitMinutes;
        public double passScore;
        public double excellentScore;
        public int sittings = 1;
        public boolean showScore = true;
        public String showSheet = "1";
        public boolean compulsory = true;
        public String credit = "";
        public String explain = "";
        public final List<Question> questions = new ArrayList<>();

        double total() {
            double t = 0;
            for (Question q : questions) {
                t += q.score;
            }
            return t;
        }
    }

    /** One sitting of a user: its id, when it began and must end, the answers saved (with when) and, handed in, the scores. */
    public static final class Sitting {
        public int id;
        public String examId;
        public String user;
        public long begin;
        public long end;
        public long lastSeen;
        public Long handedIn;
        public final Map<String, String> answers = new LinkedHashMap<>();
        public final Map<String, Long> answeredAt = new LinkedHashMap<>();
        public final Map<String, Double> scores = new LinkedHashMap<>();
        public double score;
    }

    public static final Map<String, NewExam> NEW_EXAMS = new LinkedHashMap<>();
    public static final List<Sitting> SITTINGS = new ArrayList<>();

    interface SchoolCall {
        Object answer(String user, JsonObject body) throws Exception;
    }

    /** The user of a school session (the app token that asked for its business token), or a refusal. */
    static synchronized Object newSchool(StubServer.Request r, SchoolCall call) throws Exception {
        String auth = r.header("authorization");
        String business = auth == null ? null : WorkbenchEndpoints.SCHOOL_SESSIONS.get(auth);
        if (business == null) {
            return StubServer.fail("401", "登录已失效");
        }
        return call.answer(WorkbenchEndpoints.BUSINESS_TOKEN_OWNERS.getOrDefault(business, business), r.json());
    }

    static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long time(String text) throws Exception {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
    }

    static String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(millis));
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 10) / 10.0);
    }

    /** "1" not begun, "2" running, "3" ended. */
    static String execStatus(NewExam e) throws Exception {
        long now = System.currentTimeMillis();
        return now < time(e.beginTime) ? "1" : now <= time(e.endTime) ? "2" : "3";
    }

    static boolean sheetShown(NewExam e) throws Exception {
        return !"0".equals(e.showSheet) && (!"2".equals(e.showSheet) || "3".equals(execStatus(e)));
    }

    /** The user's sittings of an exam, in order; one whose time has run out is handed in as it stood. */
    static List<Sitting> sittings(String user, NewExam e) {
        List<Sitting> out = new ArrayList<>();
        for (Sitting s : SITTINGS) {
            if (s.user.equals(user) && s.examId.equals(e.id)) {
                if (s.handedIn == null && System.currentTimeMillis() > s.end) {
                    grade(e, s, s.end);
                }
                out.add(s);
            }
        }
        return out;
    }

    static Sitting running(List<Sitting> sittings) {
        for (Sitting s : sittings) {
            if (s.handedIn == null) {
                return s;
            }
        }
        return null;
    }

    static int handedIn(List<Sitting> sittings) {
        return (int) sittings.stream().filter(s -> s.handedIn != null).count();
    }

    static boolean mayRetake(NewExam e, List<Sitting> sittings) {
        return e.sittings < 0 || handedIn(sittings) < e.sittings;
    }

    static Sitting best(List<Sitting> sittings) {
        Sitting best = null;
        for (Sitting s : sittings) {
            if (s.handedIn != null && (best == null || s.score > best.score)) {
                best = s;
            }
        }
        return best;
    }

    static void grade(NewExam e, Sitting s, long at) {
        s.score = 0;
        for (Question q : e.questions) {
            double got = grade(q, s.answers.get(q.id));
            s.scores.put(q.id, got);
            s.score += got;
        }
        s.handedIn = at;
    }

    /** Choices score in full on exactly the right letters; blanks on every blank right (case and space aside); an answer by the share of its keywords it holds. */
    static double grade(Question q, String answer) {
        if (answer == null || answer.trim().isEmpty()) {
            return 0;
        }
        if ("1".equals(q.type) || "2".equals(q.type) || "3".equals(q.type)) {
            java.util.Set<String> given = new java.util.TreeSet<>(java.util.Arrays.asList(answer.split(",")));
            java.util.Set<String> right = new java.util.TreeSet<>();
            for (String[] r : q.result) {
                right.add(r[0]);
            }
            return given.equals(right) ? q.score : 0;
        }
        Map<String, String> blanks = new LinkedHashMap<>();
        for (JsonElement o : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("option")) {
            JsonObject b = o.getAsJsonObject();
            blanks.put(b.get("o").getAsString(), b.has("t") && !b.get("t").isJsonNull() ? b.get("t").getAsString().trim() : "");
        }
        int hit = 0;
        for (String[] r : q.result) {
            String given = "4".equals(q.type) ? blanks.getOrDefault(r[0], "") : String.join(" ", blanks.values());
            hit += "4".equals(q.type) ? (given.equalsIgnoreCase(r[1].trim()) ? 1 : 0) : (given.toLowerCase(Locale.ROOT).contains(r[1].toLowerCase(Locale.ROOT)) ? 1 : 0);
        }
        if ("4".equals(q.type)) {
            return hit == q.result.size() ? q.score : 0;
        }
        return q.result.isEmpty() ? 0 : Math.round(q.score * hit / q.result.size() * 10) / 10.0;
    }

    static JsonObject options(Question q, boolean withResult) {
        JsonObject o = new JsonObject();
        o.add("option", pairs(q.options));
        if (withResult) {
            o.add("result", pairs(q.result));
        }
        return o;
    }

    static JsonArray pairs(List<String[]> list) {
        JsonArray a = new JsonArray();
        for (String[] p : list) {
            JsonObject x = new JsonObject();
            x.addProperty("o", p[0]);
            x.addProperty("t", p[1]);
            a.add(x);
        }
        return a;
    }

    /** The exam's own fields as the lists and the sittings screen read them. */
    static Map<String, Object> examFields(NewExam e) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("examName", e.name);
        m.put("examSumScore", num(e.total()));
        m.put("examAdoptScore", num(e.passScore));
        m.put("examAdoptExcellentScore", num(e.excellentScore));
        m.put("examSetUp", e.limitMinutes > 0 ? "1" : "2");
        m.put("examSetTime", e.limitMinutes);
        m.put("examRepeatSetUp", e.sittings == 1 ? "0" : "1");
        m.put("examRepeatSetCheck", e.sittings < 0 ? "2" : "1");
        m.put("examRepeatSetUpFrequency", Math.max(0, e.sittings));
        m.put("examIsShowExam", e.showScore ? "1" : "0");
        m.put("examIsShowDetails", "0".equals(e.showSheet) ? "2" : "1");
        m.put("examIsShowCheck", "2".equals(e.showSheet) ? "2" : "1");
        m.put("examExecStatus", execStatus(e));
        m.put("examExecuteType", e.compulsory ? "1" : "2");
        m.put("examIsMajor", e.compulsory ? "1" : "2");
        m.put("examSource", "1");
        return m;
    }

    /**
     * My exams, filtered by examExecStatus ("" all) and name, a page at a time (params.pageNum, params.pageSize). Each
     * has its state for me: 1 may start, 2 sitting, 3 may sit again, 4 done; 5/6 as 2/3 and 7 as 4 with the graded
     * sittings to look at; after the exam 9 never sat, 8 sat, 10 sat with graded sittings to look at.
     */
    static Object myExams(String user, JsonObject body) throws Exception {
        String status = str(body, "examExecStatus") == null ? "" : str(body, "examExecStatus");
        String name = str(body, "examName") == null ? "" : str(body, "examName");
        JsonObject params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
        int page = params.has("pageNum") ? params.get("pageNum").getAsInt() : 1;
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 30;
        List<Map<String, Object>> hits = new ArrayList<>();
        for (NewExam e : NEW_EXAMS.values()) {
            if ((!status.isEmpty() && !status.equals(execStatus(e))) || !e.name.contains(name)) {
                continue;
            }
            List<Sitting> mine = sittings(user, e);
            boolean sheet = sheetShown(e) && handedIn(mine) > 0;
            int state;
            if ("3".equals(execStatus(e))) {
                state = mine.isEmpty() ? 9 : sheet ? 10 : 8;
            } else if (running(mine) != null) {
                state = sheet ? 5 : 2;
            } else if (mine.isEmpty()) {
                state = 1;
            } else if (mayRetake(e, mine)) {
                state = sheet ? 6 : 3;
            } else {
                state = sheet ? 7 : 4;
            }
            Sitting best = best(mine);
            Map<String, Object> m = examFields(e);
            m.put("startTime", e.beginTime);
            m.put("endTime", e.endTime);
            m.put("status", state);
            m.put("alreadyCount", String.valueOf(handedIn(mine)));
            m.put("examResultExaminationSocreMax", best == null ? "" : num(best.score));
            m.put("examResultStatus", best == null ? 2 : best.score >= e.passScore ? 0 : 1);
            hits.add(m);
        }
        int from = Math.min(hits.size(), Math.max(0, (page - 1) * size));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totle", String.valueOf(hits.size()));
        out.put("datas", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))));
        return StubServer.ok(out);
    }

    /** Why the user may not sit the exam now, or null. */
    static String refusal(NewExam e, List<Sitting> mine) throws Exception {
        if (e == null) {
            return "考试不存在";
        }
        if ("1".equals(execStatus(e))) {
            return "考试尚未开始";
        }
        if ("3".equals(execStatus(e))) {
            return "考试已结束";
        }
        return running(mine) == null && !mayRetake(e, mine) ? "考试次数已用完" : null;
    }

    static Object brief(String user, JsonObject body) throws Exception {
        NewExam e = NEW_EXAMS.get(str(body, "id"));
        List<Sitting> mine = e == null ? new ArrayList<>() : sittings(user, e);
        String no = refusal(e, mine);
        if (no != null) {
            return StubServer.fail("500", no);
        }
        Map<String, Object> m = examFields(e);
        m.put("beginTime", e.beginTime);
        m.put("endTime", e.endTime);
        m.put("examExplain", e.explain);
        m.put("examCredit", e.credit);
        m.put("examIsCredit", e.credit.isEmpty() ? "0" : "1");
        m.put("execCount", handedIn(mine));
        String[] counts = {"singleCount", "doubleCount", "judgeCount", "fileCount", "qaaCount"};
        for (int t = 0; t < counts.length; t++) {
            String type = String.valueOf(t + 1);
            m.put(counts[t], e.questions.stream().filter(q -> q.type.equals(type)).count());
        }
        m.put("isExecExam", running(mine) == null ? 0 : 1);
        return StubServer.ok(m);
    }

    static Map<String, Object> sittingFields(NewExam e, Sitting s) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", String.valueOf(s.id));
        b.put("examDataId", e.id);
        b.put("examResultUserId", s.user);
        b.put("examResultExaminationBeginTime", time(s.begin));
        b.put("examResultExaminationEndTime", time(s.handedIn == null ? s.end : s.handedIn));
        b.put("examResultExaminationEndTimeLong", s.end);
        if (s.handedIn != null) {
            b.put("examResultExaminationDuration", String.valueOf(s.handedIn - s.begin));
            b.put("examResultExaminationSocre", num(s.score));
            b.put("examResultStatus", s.score >= e.passScore ? 0 : 1);
        }
        return b;
    }

    static Map<String, Object> questionFields(NewExam e, Sitting s, Question q, int order) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id + "-" + q.id);
        m.put("questionDataId", q.id);
        m.put("examResultBatchId", String.valueOf(s.id));
        m.put("examDataId", e.id);
        m.put("questionType", q.type);
        m.put("questionName", q.name);
        m.put("questionSocre", num(q.score));
        m.put("soft", order);
        m.put("examResultBatchDetailsOption", s.answers.get(q.id));
        return m;
    }

    /** Starts a sitting, or goes on with the one running: the sitting and its questions with the answers saved. */
    static Object sit(String user, JsonObject body) throws Exception {
        NewExam e = NEW_EXAMS.get(str(body, "id"));
        List<Sitting> mine = e == null ? new ArrayList<>() : sittings(user, e);
        String no = refusal(e, mine);
        if (no != null) {
            return StubServer.fail("500", no);
        }
        Sitting s = running(mine);
        if (s == null) {
            s = new Sitting();
            s.id = SITTINGS.size() + 1;
            s.examId = e.id;
            s.user = user;
            s.begin = System.currentTimeMillis();
            s.end = e.limitMinutes > 0 ? Math.min(time(e.endTime), s.begin + e.limitMinutes * 60_000L) : time(e.endTime);
            SITTINGS.add(s);
        }
        s.lastSeen = System.currentTimeMillis();
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Question q : e.questions) {
            Map<String, Object> m = questionFields(e, s, q, questions.size() + 1);
            m.put("questionOption", options(q, false).toString());
            m.put("updateTimeLong", s.answeredAt.getOrDefault(q.id, 0L));
            questions.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("examResultBatch", sittingFields(e, s));
        out.put("datas", questions);
        return StubServer.ok(out);
    }

    /** The running sitting and question a saved answer's id ("sitting-question") names, or null. */
    static Sitting runningOf(String user, String sittingId) {
        for (Sitting s : SITTINGS) {
            if (String.valueOf(s.id).equals(sittingId) && s.user.equals(user)) {
                sittings(user, NEW_EXAMS.get(s.examId));
                return s.handedIn == null ? s : null;
            }
        }
        return null;
    }

    static Object saveAnswer(String user, JsonObject body) {
        String id = str(body, "id") == null ? "" : str(body, "id");
        Sitting s = runningOf(user, id.contains("-") ? id.substring(0, id.indexOf('-')) : "");
        if (s == null) {
            return StubServer.fail("500", "考试已结束");
        }
        String question = id.substring(id.indexOf('-') + 1);
        s.answers.put(question, str(body, "examResultBatchDetailsOption"));
        s.answeredAt.put(question, System.currentTimeMillis());
        s.lastSeen = System.currentTimeMillis();
        return StubServer.ok(null);
    }

    static Object stillSitting(String user, JsonObject body) {
        Sitting s = runningOf(user, str(body, "id"));
        if (s == null) {
            return StubServer.fail("500", "考试已结束");
        }
        s.lastSeen = System.currentTimeMillis();
        return StubServer.ok(null);
    }

    static Object handIn(String user, JsonObject body) {
        Sitting s = runningOf(user, str(body, "id"));
        if (s == null) {
            return StubServer.fail("500", "考试已结束");
        }
        NewExam e = NEW_EXAMS.get(s.examId);
        grade(e, s, System.currentTimeMillis());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("examDataName", e.name);
        m.put("isShow", e.showScore);
        m.put("examResultBatchId", s.id);
        m.put("subTime", time(s.handedIn));
        return StubServer.ok(m);
    }

    /** My handed-in sittings of an exam, with my best score and the exam's fields. */
    static Object mySittings(String user, JsonObject body) throws Exception {
        NewExam e = NEW_EXAMS.get(str(body, "examDataId"));
        if (e == null) {
            return StubServer.fail("500", "考试不存在");
        }
        List<Sitting> mine = sittings(user, e);
        List<Map<String, Object>> done = new ArrayList<>();
        for (Sitting s : mine) {
            if (s.handedIn != null) {
                done.add(sittingFields(e, s));
            }
        }
        Sitting best = best(mine);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("examResultExaminationSocreMax", best == null ? "" : num(best.score));
        Map<String, Object> exam = examFields(e);
        exam.put("examTimingBegin", e.beginTime);
        exam.put("examTimingEnd", e.endTime);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("datas", done);
        out.put("examResult", result);
        out.put("examData", exam);
        return StubServer.ok(out);
    }

    /** A graded sitting of mine, question by question, while the exam lets it be looked at. */
    static Object gradedSitting(String user, JsonObject body) throws Exception {
        String id = str(body, "examResultBatchId");
        for (Sitting s : SITTINGS) {
            if (String.valueOf(s.id).equals(id) && s.user.equals(user) && s.handedIn != null) {
                NewExam e = NEW_EXAMS.get(s.examId);
                if (!sheetShown(e)) {
                    return StubServer.fail("500", "不允许查看答卷");
                }
                List<Map<String, Object>> questions = new ArrayList<>();
                for (Question q : e.questions) {
                    Map<String, Object> m = questionFields(e, s, q, questions.size() + 1);
                    boolean choice = "1".equals(q.type) || "2".equals(q.type) || "3".equals(q.type);
                    List<String> letters = new ArrayList<>();
                    q.result.forEach(r -> letters.add(r[0]));
                    m.put("questionOption", options(q, false).toString());
                    m.put("questionResult", choice ? String.join(",", letters) : options(q, true).toString());
                    double got = s.scores.getOrDefault(q.id, 0.0);
                    m.put("examResultBatchDetailsSocreDouble", num(got));
                    m.put("examResultBatchDetailsStatus", got >= q.score ? "0" : "1");
                    m.put("questionAnalysis", q.analysis);
                    questions.add(m);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("examResultBatch", sittingFields(e, s));
                out.put("datas", questions);
                return StubServer.ok(out);
            }
        }
        return StubServer.fail("500", "没有这次考试");
    }
}
