// Stand-in server's endpoints for the task centre (part of the backend stand-in): the seven-day sign-in with the power
// each day of the streak earns, and the task lists (recommended, growth, daily) whose tasks are finished from the
// state the other endpoints keep (the referrer bound, the shares reported, the profile) or kept here (today's
// sign-in, the strategy pages read); the power earned goes to SmallEndpoints.POWER, the currency amounts to each
// user's balance here, all answered from the state kept here.
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class TaskEndpoints {

    /** The power each day of the streak earns, day 1 first; after day 7 the streak starts again. */
    public static final List<Integer> SIGN_REWARDS = Arrays.asList(5, 10, 15, 20, 25, 30, 50);
    /** The day each user last signed in, and the streak that day made. */
    public static final Map<String, LocalDate> LAST_SIGN = new ConcurrentHashMap<>();
    public static final Map<String, Integer> STREAK = new ConcurrentHashMap<>();
    /** The strategy pages read: user id + ":" + task code -> the day it was read. */
    public static final Map<String, LocalDate> STRATEGY_READ = new ConcurrentHashMap<>();
    /** The currency rewards earned by tasks: user id -> currency -> amount. */
    public static final Map<String, Map<String, BigDecimal>> BALANCES = new ConcurrentHashMap<>();

    /** A task: its code (TaskUtil's page code), name, power and currency reward, and whether it is daily. */
    static final class Task {
        final String code;
        final String name;
        final int power;
        final String amount;
        final String currency;

        Task(String code, String name, int power, String amount, String currency) {
            this.code = code;
            this.name = name;
            this.power = power;
            this.amount = amount;
            this.currency = currency;
        }
    }

    static final List<Task> GROWTH = Arrays.asList(
            new Task("1003", "绑定邀请人", SmallEndpoints.BIND_POWER, "0", "USDT"),
            new Task("3002", "绑定手机", 20, "0.00001", "BTC"),
            new Task("3004", "完善个人资料", 20, "0", "USDT"));
    static final List<Task> DAILY = Arrays.asList(
            new Task("7001", "每日签到", 0, "0", "USDT"),
            new Task("1008", "阅读社群攻略", 10, "0.5", "USDT"),
            new Task("107", "分享给好友", 10, "0", "USDT"));

    /** Whether [u] has finished task [t] (a daily task: today). */
    static boolean finished(Store.User u, Task t) {
        LocalDate today = LocalDate.now();
        switch (t.code) {
            case "7001":
                return today.equals(LAST_SIGN.get(u.userId));
            case "1008":
                return today.equals(STRATEGY_READ.get(u.userId + ":" + t.code));
            case "107":
                return SmallEndpoints.SHARES.contains(u.userId + ":" + t.code);
            case "1003":
                return SmallEndpoints.REFERRERS.containsKey(u.userId);
            case "3002":
                return u.mobile != null && !u.mobile.isEmpty();
            case "3004":
                return u.nickName != null && !u.nickName.isEmpty();
            default:
                return false;
        }
    }

    static Map<String, Object> row(Store.User u, Task t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", t.code);
        m.put("taskName", t.name);
        m.put("power", t.power);
        m.put("currency", t.currency);
        m.put("currencyIcon", "");
        m.put("amount", t.amount);
        m.put("finished", finished(u, t));
        return m;
    }

    static List<Map<String, Object>> rows(Store.User u, List<Task> tasks) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Task t : tasks) {
            out.add(row(u, t));
        }
        return out;
    }

    /** The streak [u] has now: the one of the last sign-in if that was today or yesterday, else 0. */
    static int streak(Store.User u) {
        LocalDate last = LAST_SIGN.get(u.userId);
        if (last == null || last.isBefore(LocalDate.now().minusDays(1))) {
            return 0;
        }
        return STREAK.getOrDefault(u.userId, 0);
    }

    public static BigDecimal balance(String userId, String currency) {
        return BALANCES.getOrDefault(userId, new ConcurrentHashMap<>()).getOrDefault(currency, BigDecimal.ZERO);
    }

    static void register() {
        route("/api/comm/sign/reward", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            return ok(SIGN_REWARDS);
        });
        route("/api/user/sign/info", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("signStatus", LocalDate.now().equals(LAST_SIGN.get(u.userId)));
            data.put("keepSign", String.valueOf(streak(u)));
            return ok(data);
        });
        // signing in once a day: the streak goes on from yesterday's (day 7 is followed by day 1), else starts at 1
        route("/api/user/sign/in", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            LocalDate today = LocalDate.now();
            if (today.equals(LAST_SIGN.get(u.userId))) {
                return fail("500", "今日已签到");
            }
            int day = streak(u) % SIGN_REWARDS.size() + 1;
            int power = SIGN_REWARDS.get(day - 1);
            LAST_SIGN.put(u.userId, today);
            STREAK.put(u.userId, day);
            SmallEndpoints.POWER.merge(u.userId, power, Integer::sum);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("keepSign", day);
            data.put("power", power);
            return ok(data);
        });
        route("/api/comm/task/growth/list", r -> {
            Store.User u = AccountEndpoints.user(r);
            return u == null ? AccountEndpoints.notLoggedIn() : ok(rows(u, GROWTH));
        });
        route("/api/comm/task/daily/list", r -> {
            Store.User u = AccountEndpoints.user(r);
            return u == null ? AccountEndpoints.notLoggedIn() : ok(rows(u, DAILY));
        });
        // the first unfinished task (growth tasks first); when all are done, the first growth task
        route("/api/comm/task/recommended/list", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            List<Task> all = new ArrayList<>(GROWTH);
            all.addAll(DAILY);
            Task pick = GROWTH.get(0);
            for (Task t : all) {
                if (!finished(u, t)) {
                    pick = t;
                    break;
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(row(u, pick));
            return ok(out);
        });
        // a strategy page read: once a day a task, paying its power and amount
        route("/api/comm/v2/task/view/strategy", r -> {
            Store.User u = AccountEndpoints.user(r);
            if (u == null) {
                return AccountEndpoints.notLoggedIn();
            }
            String code = String.valueOf(r.param("code"));
            Task task = null;
            for (Task t : DAILY) {
                if (t.code.equals(code) && t.code.equals("1008")) {
                    task = t;
                }
            }
            if (task == null) {
                return fail("500", "任务不存在");
            }
            if (finished(u, task)) {
                return fail("500", "任务已完成");
            }
            STRATEGY_READ.put(u.userId + ":" + code, LocalDate.now());
            SmallEndpoints.POWER.merge(u.userId, task.power, Integer::sum);
            BALANCES.computeIfAbsent(u.userId, k -> new ConcurrentHashMap<>())
                    .merge(task.currency, new BigDecimal(task.amount), BigDecimal::add);
            return ok(null);
        });
    }

    private TaskEndpoints() {
    }
}
