/*
 * Drives the forced password-reset flow end to end against the stub server: an account flagged for
 * reset logs in through LoginActivity, lands on ResetPwdActivity and submits a new password
 * through the screen's data binding. mustReset creates the flagged account. logIn clears the
 * stored user id, sets the reset preference and fills and submits the login form. submit fills
 * both password fields and taps the button. One test checks that a good password returns to login,
 * is stored on the server and then logs in to MainActivity. The other checks that local validation
 * stops bad input and leaves the server's record untouched.
 */
package com.valsalio.didi.main.login;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.databinding.ActivityResetPwdLayoutBinding;
import com.valsalio.didi.databinding.ActivityResetPwdLayoutBindingImpl;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The forced password reset: a user whose password must be changed is sent to ResetPwdActivity after logging in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {

    /**
     * The server starts once for the class, so the store is shared; each test uses its own mobile
     * number so its account does not clash with the other test's.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** A stand-in account that must set a new password before going on. */
    private static Store.User mustReset(String mobile, String password) {
        Store.User u = StubServer.STORE.addUser(mobile, password);
        // The second test asserts this flag is still "0" after its refused submits, which shows
        // none of them reached the server.
        u.isUpdatePassword = "0";
        return u;
    }

    private static Activity logIn(String mobile, String password) {
        // Each login starts with no stored user id, so the empty id checked after the reset and
        // the account's id checked after the final login both come from the app, not from an
        // earlier test.
        SpUtil.setUserId("");
        SpUtil.setIsNeedReSetPwd("1");
        Activity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_email)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // iv_ysxy is tapped before the login button, so the login is submitted with that control
        // toggled.
        AppDriver.tap(login.findViewById(R.id.iv_ysxy));
        AppDriver.tap(login.findViewById(R.id.btn_login_or_register));
        return AppDriver.follow(login);
    }

    /** The binding that DataBindingUtil attached to the screen's root view. */
    private static ActivityResetPwdLayoutBinding binding(Activity reset) {
        // The layout set as content view is the first child of android.R.id.content, and
        // getBinding returns that root's binding; the first test asserts it is non-null and of the
        // generated Impl class.
        return DataBindingUtil.getBinding(((ViewGroup) reset.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static Activity submit(Activity reset, String pwd, String again) {
        ActivityResetPwdLayoutBinding b = binding(reset);
        b.etPwd.setText(pwd);
        b.etPwd2.setText(again);
        AppDriver.tap(b.post);
        // The tests compare the result with the reset activity itself when a submit is expected
        // not to navigate away.
        return AppDriver.follow(reset);
    }

    @Test
    public void newPasswordIsSetThenLogsIn() {
        Store.User u = mustReset("13800000011", "Oldpass11");
        Activity reset = logIn("13800000011", "Oldpass11");
        assertEquals(ResetPwdActivity.class, reset.getClass());
        // The screen is bound through the app's DataBinderMapperImpl.
        ActivityResetPwdLayoutBinding b = binding(reset);
        assertNotNull(b);
        assertEquals(ActivityResetPwdLayoutBindingImpl.class, b.getClass());

        Activity login = submit(reset, "Newpass22", "Newpass22");
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("密码已更新，请重新登录", ShadowToast.getTextOfLatestToast());
        // u.password is the store's own user object, so this shows the server applied the change,
        // not just the screen.
        assertEquals("Newpass22", u.password);
        assertEquals("", SpUtil.getUserId());

        // logIn sets the same reset preference again, yet this login is expected to reach
        // MainActivity, so the account must no longer route to the reset screen.
        assertEquals(MainActivity.class, logIn("13800000011", "Newpass22").getClass());
        assertEquals(u.userId, SpUtil.getUserId());
    }

    @Test
    public void weakOrMismatchedPasswordIsRefusedBeforeAnyRequest() {
        Store.User u = mustReset("13800000012", "Oldpass11");
        Activity reset = logIn("13800000012", "Oldpass11");
        assertEquals(ResetPwdActivity.class, reset.getClass());

        // Each refused submit is expected to return the same activity, and the latest toast shows
        // which check rejected the input.
        assertEquals(reset, submit(reset, "short1A", "short1A"));
        assertEquals("请输入6-32位字母和数字组合的密码", ShadowToast.getTextOfLatestToast());
        assertEquals(reset, submit(reset, "alllower123", "alllower123"));
        assertEquals("请输入6-32位字母和数字组合的密码", ShadowToast.getTextOfLatestToast());
        // The two entries differ only in the last digit, so only the match check can reject them.
        assertEquals(reset, submit(reset, "Newpass22", "Newpass23"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("Oldpass11", u.password);
        assertTrue("0".equals(u.isUpdatePassword));
    }
}
