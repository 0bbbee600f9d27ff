/*
 * Robolectric tests walk the Me settings screens against StubServer and check both sides of each
 * change. Before each test, MeEndpoints is reset and a fresh account is created, and its token and
 * UserBean are written into SpUtil as a login leaves them. Each helper starts a screen through
 * AppDriver, or takes the Intent the last tap started, and lets queued work settle so server calls
 * finish. Assertions then read the server side (MeEndpoints.SETTINGS, settings(user), the Store
 * user) next to the client side (SpUtil, the latest toast, result codes, whether a screen is
 * finishing). The server is started once for the whole class.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.login.LoginActivity;
import com.valsalio.didi.main.me.info.ChangeNicknameActivity;
import com.valsalio.didi.main.me.safeSet.ChangeLoginPhoneActivity;
import com.valsalio.didi.main.me.safeSet.GoogleAuthInfoActivity;
import com.valsalio.didi.main.me.safeSet.GoogleVerActivity;
import com.valsalio.didi.main.me.safeSet.InputGoogleVerCodeActivity;
import com.valsalio.didi.main.me.transactionPwd.FirstSetTransactionPwdActivity;
import com.valsalio.didi.main.me.transactionPwd.TransactionPwdActivity;
import com.valsalio.didi.main.me.set.LanguageSetActivity;
import com.valsalio.didi.main.me.set.SetActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's settings: security centre and login password, profile nickname and signature, general settings. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {
    /**
     * The password the account is created with; tests type it as the old password, and one rule
     * case also types it as the new one to get the same-as-old toast.
     */
    private static final String PASSWORD = "Start1234";

    /**
     * Replaced in every loggedIn run, so no test sees another test's account or token.
     */
    private Store.User user;
    private String token;

    /**
     * Static and run once per class, so the server keeps running across the tests while loggedIn
     * resets its Me data before each one.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** A user with an account on the server, logged in as LoginPresenter leaves it. */
    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        // The mobile is "139" plus eight digits: Math.random()*89999999 truncates to 0..89999998,
        // and adding 10000000 gives 10000000..99999998, so every run gets an 11-digit number and
        // accounts rarely collide.
        user = StubServer.STORE.addUser("139" + (10000000 + (int) (Math.random() * 89999999)), PASSWORD);
        user.nickName = "老王同学";
        token = UUID.randomUUID().toString();
        // Registering the token lets the server resolve every request that carries it to this
        // user, which is what SpUtil.setAccessToken below makes the app send.
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        // The stored UserBean mirrors the server user, with an empty signature.
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setNickName(user.nickName);
        bean.setPersonalSign("");
        SpUtil.writeUserBean(bean);
    }

    /**
     * Each call takes one Intent off the application's started-activity queue, so calls must
     * follow the taps that started them in order. The from argument only names the screen in the
     * failure message. The 1000 ms settle lets the new screen's loading calls come back.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull("a screen was opened from " + from.getClass().getSimpleName(), intent);
        Activity a = AppDriver.start(intent);
        AppDriver.settle(1000);
        return a;
    }

    /** Taps the list row that shows the text (the row, not its label, takes the tap, as on a device). */
    private static void tapRow(Activity a, String text) {
        // The text must sit inside a RecyclerView item: the climb stops only at the child whose
        // parent is the RecyclerView, which is the item view that holds the click listener.
        android.view.View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("a row shows " + text, v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        AppDriver.tap(v);
        AppDriver.settle(300);
    }

    /**
     * Depth-first, pre-order search with children in index order, so the first view whose whole
     * text equals the given text wins. Hidden views are not skipped, and null means no match
     * anywhere below v.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Sets the text directly, with no key events or focus change, which still fires the field's
     * text watchers.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x pads it
     * back to 32 lowercase hex digits. For example, a digest starting with byte 0x0a would
     * otherwise print only 31 digits, because the leading zero would be lost.
     */
    private static String md5(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new java.math.BigInteger(1, d));
    }

    /** Opens the security centre from the Me settings and then the change-login-password screen. */
    private static Activity openChangePassword() {
        // Starts MeSetActivity directly instead of going through the Me tab, so the password tests
        // depend only on the settings list and the security centre.
        Activity set = AppDriver.start(new Intent(AppDriver.app(), MeSetActivity.class));
        assertTrue(AppDriver.tap(set, "账号与安全"));
        Activity safe = next(set);
        assertTrue(AppDriver.tap(safe, "修改登录密码"));
        return next(safe);
    }

    @Test
    public void changeLoginPasswordThroughTheSecurityCentre() throws Exception {
        Activity a = openChangePassword();
        type(a, R.id.et_old_pwd, PASSWORD);
        type(a, R.id.et_new_pwd, "NewPass99");
        type(a, R.id.et_new_pwd2, "NewPass99");
        assertTrue(AppDriver.tap(a, "确定"));
        AppDriver.settle(2000);
        // The server record holds the MD5 hex of the new password, which shows the change request
        // reached MeEndpoints and was accepted.
        assertEquals(md5("NewPass99"), MeEndpoints.SETTINGS.get(user.userId).passwordMd5);
        // A successful change closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnythingIsSent() {
        Activity a = openChangePassword();
        // Each row holds old password, new password, confirmation and the expected toast. The rows
        // cover an empty old password, a new password with no upper-case letter, one with no
        // digit, a confirmation mismatch, and a new password equal to the old.
        String[][] cases = {
                {"", "NewPass99", "NewPass99", "请输入原密码"},
                {PASSWORD, "newpass99", "newpass99", "请输入6-32位字母和数字组合的密码"},
                {PASSWORD, "NewPass", "NewPass", "请输入6-32位字母和数字组合的密码"},
                {PASSWORD, "NewPass99", "NewPass98", "两次输入的密码不一致"},
                {PASSWORD, PASSWORD, PASSWORD, "新密码不能与原密码相同"},
        };
        // One screen serves all cases: the three fields are overwritten each time, and only the
        // latest toast is compared.
        for (String[] c : cases) {
            type(a, R.id.et_old_pwd, c[0]);
            type(a, R.id.et_new_pwd, c[1]);
            type(a, R.id.et_new_pwd2, c[2]);
            AppDriver.tap(a, "确定");
            AppDriver.settle(500);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // MeEndpoints.reset cleared the settings, and no request has made an entry for this user,
        // so a null entry shows that no rule case sent anything.
        assertNull("nothing reached the server", MeEndpoints.SETTINGS.get(user.userId));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() {
        Activity a = openChangePassword();
        type(a, R.id.et_old_pwd, "Wrong1234");
        type(a, R.id.et_new_pwd, "NewPass99");
        type(a, R.id.et_new_pwd2, "NewPass99");
        AppDriver.tap(a, "确定");
        AppDriver.settle(2000);
        // Here the entry exists, so the request did reach the server, but passwordMd5 stayed null
        // because the old password was refused. The screen stays open.
        assertNull(MeEndpoints.SETTINGS.get(user.userId).passwordMd5);
        assertFalse(a.isFinishing());
    }

    /**
     * The extra tells ChangeNicknameActivity whether it edits the nickname or the personal
     * signature.
     */
    private Activity editProfile(String what) {
        Intent intent = new Intent(AppDriver.app(), ChangeNicknameActivity.class)
                .putExtra(ChangeNicknameActivity.CHANGE_NICKNAME_KEY, what);
        Activity a = AppDriver.start(intent);
        AppDriver.settle(500);
        return a;
    }

    @Test
    public void editNicknameAndSignature() {
        Activity a = editProfile(ChangeNicknameActivity.CHANGE_NICKNAME_VALUE_NICKNAME);
        assertEquals("老王同学", ((EditText) a.findViewById(R.id.et_nickname_or_sign)).getText().toString());
        type(a, R.id.et_nickname_or_sign, "小李飞刀");
        assertTrue(AppDriver.tap(a, "完成"));
        AppDriver.settle(2000);
        // The nickname lands on the Store user itself, while the signature below lands in
        // MeEndpoints.SETTINGS; both are also written back into the stored UserBean.
        assertEquals("小李飞刀", user.nickName);
        assertEquals("小李飞刀", SpUtil.readUserBean().getNickName());
        // The screen reports which field changed through its result code: 400 after the nickname
        // here, 401 after the signature below.
        assertEquals(400, shadowOf(a).getResultCode());

        Activity s = editProfile(ChangeNicknameActivity.CHANGE_NICKNAME_VALUE_SIGN);
        type(s, R.id.et_nickname_or_sign, "今天也要加油");
        assertTrue(AppDriver.tap(s, "完成"));
        AppDriver.settle(2000);
        assertEquals("今天也要加油", MeEndpoints.SETTINGS.get(user.userId).personalSign);
        assertEquals("今天也要加油", SpUtil.readUserBean().getPersonalSign());
        assertEquals(401, shadowOf(s).getResultCode());
    }

    @Test
    public void nicknameMustBeNewNonEmptyAndThreeToEighteenBytes() {
        Activity a = editProfile(ChangeNicknameActivity.CHANGE_NICKNAME_VALUE_NICKNAME);
        // Whitespace only gets the empty-input toast, so the input is trimmed first. "ab" is 2
        // bytes, below 3. Seven CJK characters are 21 bytes at three bytes each, as in UTF-8,
        // which is above 18. The two length cases have no toast checked; the test only requires
        // that the screen stays open.
        String[][] cases = {{"  ", "输入内容不能为空"}, {"ab", null}, {"一二三四五六七", null}};
        for (String[] c : cases) {
            type(a, R.id.et_nickname_or_sign, c[0]);
            AppDriver.tap(a, "完成");
            AppDriver.settle(500);
            if (c[1] != null) {
                assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            }
            assertFalse(a.isFinishing());
        }
        // None of the refused inputs changed the server's nickname.
        assertEquals("老王同学", user.nickName);
        // Submitting the current nickname finishes the screen at once, with no settle, so no
        // server round trip is waited for.
        type(a, R.id.et_nickname_or_sign, "老王同学");
        AppDriver.tap(a, "完成");
        assertTrue("an unchanged nickname just closes the screen", a.isFinishing());
    }

    @Test
    public void switchTheLanguageFromTheGeneralSettings() throws ReflectiveOperationException {
        // The language is set to zh before the switch and restored in the finally block, because
        // SpUtil's file outlives the test and the other tests match Chinese labels.
        SpUtil.setAppLanguage("zh");
        try {
            switchToEnglish();
        } finally {
            SpUtil.setAppLanguage("zh");
        }
    }

    private static void switchToEnglish() throws ReflectiveOperationException {
        // as on a device once the app is in the foreground: ChatManager has bound the socket service (the switch
        // drops the news subscription of the old language through it)
        AppDriver.bindOwnServices();
        com.valsalio.didi.main.im.message.ChatManager.Instance().checkRemoteService();
        // Lets the bind complete before the settings screen opens.
        AppDriver.settle(500);
        Activity set = AppDriver.start(new Intent(AppDriver.app(), SetActivity.class));
        AppDriver.settle(500);
        // The language entry is tapped by its id rather than by its text.
        AppDriver.tap(set.findViewById(R.id.tv_language_set));
        Activity lang = next(set);
        assertTrue(lang instanceof LanguageSetActivity);
        // the languages come from the server's list
        java.util.List<String> texts = AppDriver.texts(lang.getWindow().getDecorView());
        // All three language names must be shown; the failure message lists every text found.
        assertTrue(texts.toString(), texts.contains("简体中文") && texts.contains("English") && texts.contains("日本語"));

        tapRow(lang, "English");
        // the choice is stored, and the app applies it (SpUtil.getAppLanguage())
        // (the file SpUtil keeps open since its first use: the app's statics outlive a test's Application)
        java.lang.reflect.Field open = SpUtil.class.getDeclaredField("sharedPreferences");
        // The field is static, so get(null) reads it without an instance.
        open.setAccessible(true);
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) open.get(null);
        // The switch finishes the screen asynchronously, so this polls in 250 ms steps at most 40
        // times, which is 10 s of settling, and stops early once the screen is finishing.
        for (int i = 0; i < 40 && !lang.isFinishing(); i++) {
            AppDriver.settle(250);
        }
        // The stored value is read under the key named by the app_language_pref_key string
        // resource.
        assertEquals("en", prefs.getString(AppDriver.app().getString(R.string.app_language_pref_key), null));
        // The application's own Resources configuration must now carry the English locale first,
        // not just the preference.
        assertEquals("en", AppDriver.app().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue("the language screen closes after the switch", lang.isFinishing());
    }

    /** The Me tab of the home screen, then its 设置. */
    private static Activity meSettings(Activity main) {
        assertTrue("Me tab", AppDriver.tap(main, "我的"));
        AppDriver.settle(1500);
        AppDriver.tap(main.findViewById(R.id.set));
        return next(main);
    }

    /** The security centre as a user reaches it: Me tab, 设置, 账号与安全. */
    private static Activity securityCentre() {
        // Unlike openChangePassword, this goes through MainActivity and the Me tab, as a user
        // would.
        Activity set = meSettings(AppDriver.start(new Intent(AppDriver.app(), MainActivity.class)));
        assertTrue(AppDriver.tap(set, "账号与安全"));
        return next(set);
    }

    @Test
    public void loggingOutLeavesTheAccountAndOpensTheLoginOnANewTask() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        Activity set = meSettings(main);
        assertTrue(AppDriver.tap(set, "通用设置"));
        Activity general = next(set);
        assertTrue(AppDriver.tap(general, "退出登录"));
        AppDriver.settle(2000);
        // Exactly one logout request reached the server for this user.
        assertEquals(1, MeEndpoints.settings(user).logouts);
        Intent login = AppDriver.started(LoginActivity.class);
        assertNotNull("the login screen opens", login);
        // Only the NEW_TASK and CLEAR_TASK bits are compared, after masking; the Intent may carry
        // other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Logout clears the user id and token to empty strings, not null.
        assertEquals("", SpUtil.getUserId());
        assertEquals("", SpUtil.getAccessToken());
        // The home screen itself is closed as well.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAllowAddingMeSwitchShowsWhatTheServerHolds() {
        // The server holds 1 before the screen opens, so a checked toggle shows that the general
        // settings read the value from the server and map 1 to checked.
        MeEndpoints.settings(user).friendApplyStatus = 1;
        Activity set = meSettings(AppDriver.start(new Intent(AppDriver.app(), MainActivity.class)));
        assertTrue(AppDriver.tap(set, "通用设置"));
        Activity general = next(set);
        AppDriver.settle(1000);
        assertTrue(((ToggleButton) general.findViewById(R.id.tb_allow_add_friend)).isChecked());
    }

    @Test
    public void theSecurityCentreChangesTheFundPasswordTheServerHolds() throws Exception {
        // With a fund password already on the server, the security centre opens
        // TransactionPwdActivity. The next test has none and gets FirstSetTransactionPwdActivity.
        MeEndpoints.settings(user).fundPasswordMd5 = md5("135790");
        Activity safe = securityCentre();
        assertTrue(AppDriver.tap(safe, "交易密码"));
        Activity pwd = next(safe);
        assertEquals(TransactionPwdActivity.class, pwd.getClass());
        assertTrue(AppDriver.texts(pwd.getWindow().getDecorView()).contains("修改交易密码"));
    }

    @Test
    public void theSecurityCentreSetsAFirstFundPassword() throws Exception {
        Activity safe = securityCentre();
        assertTrue(AppDriver.tap(safe, "交易密码"));
        Activity pwd = next(safe);
        assertEquals(FirstSetTransactionPwdActivity.class, pwd.getClass());
        type(pwd, R.id.et_pwd, "246810");
        type(pwd, R.id.et_again_pwd, "246810");
        assertTrue(AppDriver.tap(pwd, "确定"));
        AppDriver.settle(2000);
        // The server stores the MD5 hex of the six-digit fund password, and the screen closes.
        assertEquals(md5("246810"), MeEndpoints.settings(user).fundPasswordMd5);
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void theSecurityCentreOpensChangingTheLoginMobile() {
        Activity safe = securityCentre();
        assertTrue(AppDriver.tap(safe, "更换登录手机号"));
        assertEquals(ChangeLoginPhoneActivity.class, next(safe).getClass());
    }

    @Test
    public void bindTheGoogleAuthenticatorAndReadItsKeyInTheSecurityCentre() {
        Activity safe = securityCentre();
        // No authenticator is bound yet, so the tap shows a check that offers binding, and its 去绑定
        // button is tapped next.
        assertTrue(AppDriver.tap(safe, "谷歌验证器"));
        assertTrue("the safety check offers binding", AppDriver.tap(safe, "去绑定"));
        Intent bindIntent = AppDriver.started(GoogleVerActivity.class);
        Activity bind = AppDriver.start(bindIntent);
        AppDriver.settle(1500);
        String secret = ((android.widget.TextView) bind.findViewById(R.id.tv_google_qr_code)).getText().toString();
        // The secret shown on the binding screen is the one the server issued as pending, before
        // any code confirms it.
        assertEquals(secret, MeEndpoints.settings(user).googlePending);
        assertTrue(AppDriver.tap(bind, "下一步"));
        Intent codeIntent = AppDriver.started(InputGoogleVerCodeActivity.class);
        Activity code = AppDriver.start(codeIntent);
        // The code is computed from the secret at the current time, and typing alone sends it for
        // verification, with no button tap.
        type(code, R.id.et_pwd, MeEndpoints.googleCode(secret, System.currentTimeMillis()));
        AppDriver.settle(2000);
        // After a correct code the server holds the secret as the bound one.
        assertEquals(secret, MeEndpoints.settings(user).googleSecret);
        // the results travel back as on a device: the code screen to the binding screen to the security centre
        shadowOf(bind).receiveResult(codeIntent, shadowOf(code).getResultCode(), null);
        shadowOf(safe).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        AppDriver.settle(1500);

        // The authenticator is now bound, so the same entry asks for a code in a dialog instead of
        // offering binding.
        assertTrue(AppDriver.tap(safe, "谷歌验证器"));
        // The dialog's field lives in the dialog's window, not the activity's, so the View
        // overload of type is used.
        type(AppDriver.dialog().getWindow().getDecorView(), R.id.et_google_ver_code, MeEndpoints.googleCode(secret, System.currentTimeMillis()));
        assertTrue(AppDriver.tap(safe, "确认"));
        AppDriver.settle(1500);
        Activity info = AppDriver.start(AppDriver.started(GoogleAuthInfoActivity.class));
        assertEquals(secret, ((android.widget.TextView) info.findViewById(R.id.tv_key)).getText().toString());
        // The info screen shows the bound secret and, as the account name, the user's mobile.
        assertEquals(user.mobile, ((android.widget.TextView) info.findViewById(R.id.tv_acc_name)).getText().toString());
    }

    /**
     * Used for dialogs, whose views findViewById on the activity cannot reach.
     */
    private static void type(android.view.View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
