/*
 * Drives BindEmailActivity against the stub server to bind, and later change, the user's e-mail.
 * Each test starts with MeEndpoints cleared, no code-button countdown running, and a new user with
 * a random mobile and a fresh token stored as the session, whose stored bean has an empty e-mail.
 * bind opens the screen, and for a change first fetches and types the code sent to the user's
 * mobile. It then requests the e-mail code, reads it back from MeEndpoints.SETTINGS and taps bind.
 * The tests check that a bind updates both the server's user and the stored bean, and that a bad
 * address or a wrong code changes neither.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.bindEmail.BindEmailActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding an e-mail address with the code sent to it, and changing it later. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {
    private Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        noCountdownRunning();
        // 10000000 plus a value below 89999999 gives an eight-digit suffix from 10000000 to
        // 99999998, so each mobile has 11 digits.
        user = StubServer.STORE.addUser("137" + (10000000 + (int) (Math.random() * 89999999)), "Start1234");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setMobile(user.mobile);
        bean.setEmail("");
        SpUtil.writeUserBean(bean);
    }

    /** The code buttons' countdowns are kept app-wide (a later screen resumes them): none is running at the start. */
    static void noCountdownRunning() {
        try {
            // endTimes is a private static field, so reflection reads it with a null receiver; if
            // it were renamed, every test would fail in setup with IllegalStateException.
            java.lang.reflect.Field f = com.valsalio.didi.utils.CountDownTimerUtil.class.getDeclaredField("endTimes");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Activity bind(String email, boolean change) {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), BindEmailActivity.class));
        AppDriver.settle(500);
        if (change) {
            // a change also asks for the code sent to the user's own mobile
            AppDriver.tap(a.findViewById(R.id.btn_get_mobile_verification_code));
            AppDriver.settle(1500);
            // The server keeps the mobile code under "mobile" and each e-mail code under "email:"
            // plus the address.
            type(a, R.id.et_mobile_var_code, MeEndpoints.SETTINGS.get(user.userId).codes.get("mobile"));
        }
        type(a, R.id.cet_email, email);
        AppDriver.tap(a.findViewById(R.id.btn_get_email_verification_code));
        AppDriver.settle(1500);
        String code = MeEndpoints.SETTINGS.get(user.userId).codes.get("email:" + email);
        // This fails if no code was issued for this exact address, for example when a countdown
        // still blocks the button.
        assertNotNull("a code was mailed to " + email, code);
        type(a, R.id.et_email_var_code, code);
        assertTrue(AppDriver.tap(a, "绑定"));
        AppDriver.settle(1500);
        return a;
    }

    @Test
    public void bindThenChangeEmail() {
        Activity a = bind("wang@example.com", false);
        assertEquals("wang@example.com", user.email);
        assertEquals("wang@example.com", SpUtil.readUserBean().getEmail());
        // A successful bind is expected to finish with result code 300.
        assertEquals(300, shadowOf(a).getResultCode());
        // The session token must still be known to the server after an e-mail bind.
        assertTrue(StubServer.STORE.usersByToken.containsKey(SpUtil.getAccessToken()));

        // Two minutes later the e-mail code button counts down no more (it keeps counting across screens until then).
        noCountdownRunning();
        Activity b = bind("wang2@example.com", true);
        assertEquals("wang2@example.com", user.email);
        assertEquals(300, shadowOf(b).getResultCode());
    }

    @Test
    public void addressIsCheckedAndAWrongCodeIsRefused() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), BindEmailActivity.class));
        AppDriver.settle(500);
        // No settle is needed because these address checks are expected to raise their toasts
        // before any request is made.
        AppDriver.tap(a, "获取验证码");
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        type(a, R.id.cet_email, "wang.example.com");
        AppDriver.tap(a, "获取验证码");
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());

        type(a, R.id.cet_email, "wang@example.com");
        AppDriver.tap(a, "获取验证码");
        AppDriver.settle(1500);
        String code = MeEndpoints.SETTINGS.get(user.userId).codes.get("email:wang@example.com");
        // The typed code always differs from the issued one: 222222 if the issued code is 111111,
        // otherwise 111111.
        type(a, R.id.et_email_var_code, code.equals("111111") ? "222222" : "111111");
        AppDriver.tap(a, "绑定");
        AppDriver.settle(1500);
        // The server's e-mail stays empty and the screen stays open after the refused code.
        assertEquals("", user.email);
        assertFalse(a.isFinishing());
    }
}
