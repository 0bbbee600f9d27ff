// Stand-in server's account endpoints (part of the backend stand-in): log in, password reset,
// image and SMS codes, registering, the account number and nickname, and the company list, over Store's accounts.
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stubserver.StubServer.STORE;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class AccountEndpoints {

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register() {
        route("/api/user/mch/common/login/mobile", AccountEndpoints::login);
        route("/api/user/mch/reset/password", r -> {
            Store.User u = user(r);
            if (u == null) {
                return notLoggedIn();
            }
            u.password = r.param("pwd");
            u.passwordMd5 = null;
            u.isUpdatePassword = "1";
            return ok(null);
        });
        route("/api/user/captcha", r -> {
            String key = UUID.randomUUID().toString();
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            STORE.captchas.put(key, code);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("captchaKey", key);
            out.put("captchaImg", image(code));
            return ok(out);
        });
        route("/api/user/verification/code", r -> {
            String mobile = r.param("mobile");
            if (!checkCaptcha(r.param("captchaKey"), r.param("captchaCode"))) {
                return fail("01010100", "图形验证码错误");
            }
            STORE.smsCodes.put(mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
            return ok(null);
        });
        route("/api/user/mch/common/mobile/enroll", r -> {
            String mobile = r.param("loginName");
            // the app sends the SMS code as captchaKey
            if (r.param("captchaKey") == null || !r.param("captchaKey").equals(STORE.smsCodes.get(mobile))) {
                return fail("01010101", "短信验证码错误");
            }
            if (STORE.usersByMobile.containsKey(mobile)) {
                return fail("01010102", "该手机号已注册");
            }
            STORE.smsCodes.remove(mobile);
            STORE.addUser(mobile, r.param("password"));
            return ok(null);
        });
        route("/api/user/tlCode/queryTlCode", r -> {
            List<Map<String, Object>> codes = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("ltCode", String.valueOf(STORE.nextId() * 7 + 1000000));
                codes.add(c);
            }
            return ok(codes);
        });
        route("/api/user/tlCode/setTlCodeAndNickname", r -> {
            Store.User u = user(r);
            if (u == null) {
                return notLoggedIn();
            }
            u.inviteCode = r.param("ltCode");
            u.nickName = r.param("nickname");
            return ok(token(u));
        });
        route("/api/user/mch/select/company", r -> {
            Store.User u = user(r);
            return u == null ? notLoggedIn() : ok(u.companies);
        });
        // forgot password: codes sent to the e-mail or mobile of an account, checked, then the new password set
        route("/api/base/country/list", r -> ok(COUNTRIES));
        route("/api/user/mobile/countryList", r -> {
            String q = r.param("countryName") == null ? "" : r.param("countryName");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : COUNTRIES) {
                if (String.valueOf(c.get("name")).contains(q) || String.valueOf(c.get("areaCode")).contains(q)) {
                    out.add(c);
                }
            }
            return ok(out);
        });
        route("/api/user/send/email", r -> sendCode(r.param("email")));
        route("/api/user/send/code/mobile", r -> sendCode(r.param("mobile")));
        route("/api/user/check/validcode", r -> {
            String code = STORE.smsCodes.get(String.valueOf(r.param("userName")));
            return code != null && code.equals(r.param("validCode")) ? ok(true) : fail("01010101", "验证码错误");
        });
        route("/api/user/pwd/reset", r -> {
            String account = String.valueOf(r.param("userName"));
            String code = STORE.smsCodes.get(account);
            if (code == null || !code.equals(r.param("validCode"))) {
                return fail("01010101", "验证码错误");
            }
            Store.User u = byAccount(account);
            if (u == null) {
                return fail("010100", "账号不存在");
            }
            STORE.smsCodes.remove(account);
            u.password = null;
            u.passwordMd5 = r.param("password");
            return ok(null);
        });
        route("/api/user/common/verification/code", r -> {
            if (!checkCaptcha(r.param("captchaKey"), r.param("captchaCode"))) {
                return fail("01010100", "图形验证码错误");
            }
            return sendCode(r.param("mobile"));
        });
        route("/api/user/mch/common/forget/password", r -> {
            String account = String.valueOf(r.param("account"));
            String code = STORE.smsCodes.get(account);
            if (code == null || !code.equals(r.param("verificationCode"))) {
                return fail("01010101", "短信验证码错误");
            }
            Store.User u = STORE.usersByMobile.get(account);
            if (u == null) {
                return fail("010100", "账号不存在");
            }
            STORE.smsCodes.remove(account);
            u.password = r.param("pwd");
            u.passwordMd5 = null;
            return ok(null);
        });
        // QR login of a third-party app: the app's page shows a code (newQrLogin), the user scans and confirms it
        route("/third/login/scan/qr_code", r -> {
            QrLogin q = QR_LOGINS.get(String.valueOf(r.param("uuid")));
            if (q == null) {
                return fail("404", "二维码已失效");
            }
            if ("GET".equals(r.method)) {
                Map<String, Object> app = new LinkedHashMap<>();
                app.put("appId", q.appId);
                app.put("appName", q.appName);
                app.put("appLogo", q.appLogo);
                List<Map<String, Object>> out = new ArrayList<>();
                out.add(app);
                return ok(out);
            }
            Store.User u = user(r);
            if (u == null) {
                return notLoggedIn();
            }
            if (!q.appId.equals(r.param("appId"))) {
                return fail("400", "应用不匹配");
            }
            q.confirmedBy = u.userId;
            q.qrContent = r.param("qrContent");
            return ok(true);
        });
        route("/api/redpacket/redpacket/time", r -> ok(String.valueOf(System.currentTimeMillis())));
    }

    /** A third-party app's pending QR login, and the user who confirmed it. */
    public static final class QrLogin {
        public String appId;
        public String appName;
        public String appLogo = "";
        public volatile String confirmedBy;
        public volatile String qrContent;
    }

    /** Pending QR logins by the uuid their code carries. */
    public static final Map<String, QrLogin> QR_LOGINS = new java.util.concurrent.ConcurrentHashMap<>();

    /** A third-party app asks for a login code; the uuid is what its QR code carries (zy-uuid=). */
    public static String newQrLogin(String appId, String appName) {
        QrLogin q = new QrLogin();
        q.appId = appId;
        q.appName = appName;
        String uuid = UUID.randomUUID().toString().replace("-", "");
        QR_LOGINS.put(uuid, q);
        return uuid;
    }

    private static final List<Map<String, Object>> COUNTRIES = new ArrayList<>();

    static {
        String[][] c = {{"中国", "+86", "CN"}, {"中国香港", "+852", "HK"}, {"新加坡", "+65", "SG"}, {"美国", "+1", "US"}};
        for (String[] e : c) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", e[0]);
            m.put("areaCode", e[1]);
            m.put("code", e[2]);
            COUNTRIES.add(m);
        }
    }

    /** Sends a new code to an e-mail address or mobile number (kept as the last code for it). */
    private static Object sendCode(String account) {
        if (account == null || account.isEmpty()) {
            return fail("400", "账号不能为空");
        }
        STORE.smsCodes.put(account, String.valueOf(100000 + RANDOM.nextInt(900000)));
        return ok(true);
    }

    /** The account whose mobile number or e-mail address this is. */
    private static Store.User byAccount(String account) {
        Store.User u = STORE.usersByMobile.get(account);
        if (u != null) {
            return u;
        }
        for (Store.User x : STORE.usersByMobile.values()) {
            if (account.equalsIgnoreCase(x.email)) {
                return x;
            }
        }
        return null;
    }

    private static Object login(StubServer.Request r) throws Exception {
        Store.User u = STORE.usersByMobile.get(r.param("mobile"));
        if (u == null) {
            return fail("010100", "账号不存在");
        }
        if (!(u.passwordMd5 != null ? u.passwordMd5 : md5(u.password)).equals(r.param("password"))) {
            return fail("010103", "密码错误");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("code", UUID.randomUUID().toString());
        info.put("superiorCompanyId", "1");
        info.put("isUpdatePassword", u.isUpdatePassword);
        info.put("globalUserId", u.userId);
        info.put("companies", u.companies);
        info.put("subAccountToken", token(u));
        return ok(info);
    }

    /** A new access token for the user (LoginBean). */
    private static Map<String, Object> token(Store.User u) {
        String token = UUID.randomUUID().toString();
        STORE.usersByToken.put(token, u);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("accessToken", token);
        t.put("userId", u.userId);
        t.put("userName", u.mobile);
        t.put("nickName", u.nickName);
        t.put("isUpdatePassword", u.isUpdatePassword);
        t.put("superiorCompanyId", "1");
        return t;
    }

    /** The user whose token the request carries (the app sends it as Authorization). */
    static Store.User user(StubServer.Request r) {
        String token = r.header("authorization");
        return token == null ? null : STORE.usersByToken.get(token);
    }

    static Object notLoggedIn() {
        return fail("010101", "登录已过期，请重新登录");
    }

    private static boolean checkCaptcha(String key, String code) {
        return key != null && code != null && code.equalsIgnoreCase(STORE.captchas.remove(key));
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The image code drawn as a PNG, base64 encoded, as the register screen shows it. */
    private static String image(String code) throws Exception {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE3F2FD));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x0D47A1));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 18, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
