/*
 * Robolectric tests drive the fund-password screen against the in-process stub server. Each test
 * starts with a fresh logged-in user and cleared code-button countdowns, then requests an SMS
 * code. The code is read back from the stub's per-user settings and typed into the form. The
 * assertions check the MD5 of the password stored by the stub, the profile flag in local storage,
 * the toasts for refused input, and the screen's result code and finishing state.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.transactionPwd.TransactionPwdActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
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

/** Setting the fund (transaction) password, confirmed by a code sent to the bound mobile. */
@RunWith(RobolectricTestRunner.class)
public class FundPasswordTest {
    /**
     * The stub-store user created for each test; its userId keys every lookup in
     * MeEndpoints.SETTINGS.
     */
    private Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        // Runs before the user is created, since the null fund-password checks below rely on no
        // earlier test's state surviving.
        MeEndpoints.reset();
        noCountdownRunning();
        // A random 11-digit mobile starting 138 keeps users apart across tests: Math.random() is
        // below 1, so the suffix runs from 10000000 to 99999998; for example, 0.5 gives 44999999 +
        // 10000000, which is 13854999999.
        user = StubServer.STORE.addUser("138" + (10000000 + (int) (Math.random() * 89999999)), "Start1234");
        String token = UUID.randomUUID().toString();
        // Registering the token with the store and also saving it locally is what ties the app's
        // requests to this user.
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setNickName(user.nickName);
        bean.setMobile(user.mobile);
        bean.setEmail("");
        SpUtil.writeUserBean(bean);
    }

    /** The code buttons' countdowns are kept app-wide (a later screen resumes them): none is running at the start. */
    static void noCountdownRunning() {
        try {
            // endTimes is static, so get(null) reads it; clearing the map keeps a countdown
            // started by an earlier test from carrying into this one.
            java.lang.reflect.Field f = com.valsalio.didi.utils.CountDownTimerUtil.class.getDeclaredField("endTimes");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field fails setup at once rather than letting tests run with stale
            // countdowns.
            throw new IllegalStateException(e);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the screen and asks for a code by SMS; returns the code as the phone received it. */
    private Activity openAndGetCode() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), TransactionPwdActivity.class));
        AppDriver.settle(500);
        assertTrue(AppDriver.texts(a.getWindow().getDecorView()).contains(user.mobile));
        // The tap's boolean result is asserted, so a missing code button stops the test here.
        assertTrue(AppDriver.tap(a, "获取验证码"));
        // The wait lets the code request reach the stub, which records the code it sent.
        AppDriver.settle(1500);
        return a;
    }

    private String sentCode() {
        // Reads the code the stub recorded for the mobile channel in place of an SMS.
        String code = MeEndpoints.SETTINGS.get(user.userId).codes.get("mobile");
        assertNotNull("a code was sent to the mobile", code);
        return code;
    }

    @Test
    public void setFundPasswordWithTheSmsCode() throws Exception {
        Activity a = openAndGetCode();
        type(a, R.id.et_var_code, sentCode());
        type(a, R.id.et_pwd, "135790");
        type(a, R.id.et_again_pwd, "135790");
        assertTrue(AppDriver.tap(a, "确定"));
        AppDriver.settle(2000);
        // The stub keeps only an MD5 of the password, so the same digest is computed here for the
        // comparison.
        byte[] d = MessageDigest.getInstance("MD5").digest("135790".getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x restores leading zeros the BigInteger
        // would drop, giving exactly 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, d)), MeEndpoints.SETTINGS.get(user.userId).fundPasswordMd5);
        assertTrue(SpUtil.readUserBean().getExistFundPassWord());
        // After saving, the screen hands 102 back to its caller and closes.
        assertEquals(102, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeAndPasswordAreCheckedBeforeSending() {
        Activity a = openAndGetCode();
        String code = sentCode();
        // Each row holds code, password, confirmation and expected toast, and breaks one rule: a
        // 3-digit code, a 4-digit password, then 135790 against 135791.
        String[][] cases = {
                {"123", "135790", "135790", "请输入6位验证码"},
                {code, "1357", "1357", "请输入6位数字密码"},
                {code, "135790", "135791", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            type(a, R.id.et_var_code, c[0]);
            type(a, R.id.et_pwd, c[1]);
            type(a, R.id.et_again_pwd, c[2]);
            AppDriver.tap(a, "确定");
            AppDriver.settle(500);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the three cases reached the stub, so no password was stored.
        assertNull(MeEndpoints.SETTINGS.get(user.userId).fundPasswordMd5);
    }

    @Test
    public void aWrongCodeIsRefusedAndAnUnboundEmailCannotBeChosen() {
        Activity a = openAndGetCode();
        String code = sentCode();
        // Picks a 6-digit code that always differs from the one sent, so the refusal comes from
        // the stub's check, not from the length rule.
        type(a, R.id.et_var_code, code.equals("111111") ? "222222" : "111111");
        type(a, R.id.et_pwd, "135790");
        type(a, R.id.et_again_pwd, "135790");
        AppDriver.tap(a, "确定");
        AppDriver.settle(2000);
        assertNull(MeEndpoints.SETTINGS.get(user.userId).fundPasswordMd5);
        // A refused code stores nothing and the screen stays open.
        assertFalse(a.isFinishing());

        // The user has no email bound, so choosing email verification yields a toast instead.
        assertTrue(AppDriver.tap(a, "邮箱验证"));
        AppDriver.settle(300);
        assertEquals("请先绑定邮箱", ShadowToast.getTextOfLatestToast());
    }
}
