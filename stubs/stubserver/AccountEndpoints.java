// Stand-in server's account endpoints (part of the backend stand-in): log in, the user's profile, password reset,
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

final class AccountEndpoints {

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register() {
        route("/api/user/mch/common/login/mobile", AccountEndpoints::login);
        route("/api/user/home/page/info", r -> {
            Store.User u = user(r);
            return u == null ? notLoggedIn() : ok(profile(u));
        });
        route("/api/user/mch/reset/password", r -> {
            Store.User u = user(r);
            if (u == null) {
                return notLoggedIn();
            }
            u.password = r.param("pwd");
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
        route("/api/redpacket/redpacket/time", r -> ok(String.valueOf(System.currentTimeMillis())));
    }

    private static Object login(StubServer.Request r) throws Exception {
        Store.User u = STORE.usersByMobile.get(r.param("mobile"));
        if (u == null) {
            return fail("010100", "账号不存在");
        }
        if (!md5(u.password).equals(r.param("password"))) {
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

    private static Map<String, Object> profile(Store.User u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", u.userId);
        p.put("userName", u.mobile);
        p.put("mobile", u.mobile);
        p.put("email", u.email);
        p.put("nickName", u.nickName);
        p.put("inviteCode", u.inviteCode);
        return p;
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
