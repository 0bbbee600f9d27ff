// Stand-in server's state (part of the backend stand-in): what the app's requests create and read, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    /** The app version the server offers (getVersion). */
    public volatile String appVersion = "7.1.0";
    /** Banners and adverts by type (banner/list). */
    public final Map<Integer, List<Map<String, Object>>> banners = new ConcurrentHashMap<>();

    /** An account: what registering and the account screens set, and what logging in checks. */
    public static final class User {
        public String userId;
        public String mobile;
        public String password;
        /** The password's MD5 when it was last set from an MD5 only (password reset by code); null otherwise */
        public String passwordMd5;
        public String nickName = "";
        public String email = "";
        public String inviteCode = "";
        /** "0" while the user must set a new password before going on (PhoneLoginInfo.isUpdatePassword) */
        public String isUpdatePassword = "1";
        public final List<Map<String, Object>> companies = new ArrayList<>();
    }

    public final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** Image codes by captcha key, and the last SMS code sent to each mobile number. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong(10000);

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Adds an account with one company, as the back office would. */
    public User addUser(String mobile, String password) {
        User u = new User();
        u.userId = String.valueOf(nextId());
        u.mobile = mobile;
        u.password = password;
        u.nickName = "user" + mobile.substring(Math.max(0, mobile.length() - 4));
        Map<String, Object> company = new java.util.LinkedHashMap<>();
        company.put("subCompanyId", "1");
        company.put("subCompanyName", "指云科技");
        company.put("userId", u.userId);
        company.put("userName", u.nickName);
        u.companies.add(company);
        usersByMobile.put(mobile, u);
        return u;
    }

    public List<Map<String, Object>> banners(int type) {
        return banners.computeIfAbsent(type, t -> new ArrayList<>());
    }
}
