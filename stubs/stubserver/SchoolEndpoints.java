// Stand-in server's endpoints for the older school screens (part of the backend stand-in): problem sets with their
// problems (exercises), exams with their papers, the exam clock per user, and the graded papers. A handed-in paper is
// graded here from the stored answers. The state lives here.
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
    }

    /** The seeded exams and problem sets, and no sittings. */
    public static synchronized void reset() {
        EXAMS.clear();
        ATTEMPTS.clear();
        PROBLEM_SETS.clear();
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
}
