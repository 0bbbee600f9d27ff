/*
 * Exercises both password-recovery flows against StubServer.STORE. The codes the server issues are
 * read directly from STORE.smsCodes, and image captchas from STORE.captchas, so a case can type
 * either the right code or a guaranteed wrong one. The older flow opens ForgetPwdActivity directly
 * and ends by starting InputNewPwdActivity. The newer flow starts from LoginActivity's forget
 * link, sets the password on one screen, and proves it by logging in with it.
 */
package com.valsalio.didi.main.forgetPwd;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.login.LoginActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password (the e-mail / mobile code screen, then the new password) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static Activity forgetScreen() {
        return AppDriver.start(new Intent(AppDriver.app(), ForgetPwdActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clears the stored user id so the login screen starts signed out. It then fills in
     * credentials, taps iv_ysxy and the login button, and returns whatever activity login starts,
     * so the caller checks its class.
     */
    private static Activity logIn(String mobile, String password) {
        SpUtil.setUserId("");
        SpUtil.setIsNeedReSetPwd("1");
        Activity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        type(login, R.id.et_email, mobile);
        type(login, R.id.et_pwd, password);
        AppDriver.tap(login.findViewById(R.id.iv_ysxy));
        AppDriver.tap(login.findViewById(R.id.btn_login_or_register));
        return AppDriver.follow(login);
    }

    @Test
    public void mobileCodeUsesTheServersAreaCodeAndAWrongCodeIsRefused() {
        // Registers the mobile with an old password, so the server knows it when a code is
        // requested.
        StubServer.STORE.addUser("13800000022", "Oldpass22");
        Activity forget = forgetScreen();
        // Gives the area-code list time to load before its default is read.
        AppDriver.settle(1000);
        // the first area of the server's list is the default
        assertEquals("+86", ((TextView) forget.findViewById(R.id.tv_area_code)).getText().toString());
        AppDriver.tap(forget.findViewById(R.id.tv_mobile_ver));
        assertTrue(forget.findViewById(R.id.rl_mobile).isShown());
        assertFalse(forget.findViewById(R.id.rl_email).isShown());

        type(forget, R.id.cet_mobile, "13800000022");
        AppDriver.tap(forget.findViewById(R.id.btn_get_mobile_ver_code));
        // Lets the send-code request reach the server, which stores the code under the mobile
        // number.
        AppDriver.settle(1500);
        String code = StubServer.STORE.smsCodes.get("13800000022");
        // Builds a code that never matches: 222222 if the real code is 111111, otherwise 111111.
        type(forget, R.id.et_mobile_var_code, code.equals("111111") ? "222222" : "111111");
        AppDriver.tap(forget.findViewById(R.id.btn_next2));
        AppDriver.settle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // the code is cleared, so next waits for a new one
        assertEquals("", ((EditText) forget.findViewById(R.id.et_mobile_var_code)).getText().toString());
        assertFalse(forget.findViewById(R.id.btn_next2).isEnabled());
        // After the refusal no screen has been started.
        assertNull(shadowOf(forget).getNextStartedActivity());

        type(forget, R.id.et_mobile_var_code, code);
        AppDriver.tap(forget.findViewById(R.id.btn_next2));
        // follow returns the activity that the tap started.
        Activity input = AppDriver.follow(forget);
        assertEquals(InputNewPwdActivity.class, input.getClass());
        // The mobile number travels on as the "phoneOrEmail" extra.
        assertEquals("13800000022", input.getIntent().getStringExtra("phoneOrEmail"));
    }

    @Test
    public void emailIsCheckedBeforeAnyCodeIsSent() {
        Activity forget = forgetScreen();
        // With the e-mail field empty, the tap only shows tip_please_email.
        AppDriver.tap(forget.findViewById(R.id.btn_get_email_ver_code));
        assertEquals(forget.getString(R.string.tip_please_email), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.cet_email, "not-an-address");
        AppDriver.tap(forget.findViewById(R.id.btn_get_email_ver_code));
        AppDriver.settle(500);
        assertEquals(forget.getString(R.string.tip_please_email_format), ShadowToast.getTextOfLatestToast());
        // A malformed address never gets a code stored on the server.
        assertNull(StubServer.STORE.smsCodes.get("not-an-address"));
    }

    /** The newer flow, opened from the login screen: image code, SMS code and the new password on one screen. */
    @Test
    public void smsCodeFromLoginScreenSetsNewPassword() {
        StubServer.STORE.addUser("13800000023", "Oldpass23");
        SpUtil.setUserId("");
        StubServer.STORE.captchas.clear();
        Activity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        AppDriver.tap(login.findViewById(R.id.forget_pwd));
        Activity forget = AppDriver.follow(login);
        assertEquals(ForgetPwdNewActivity.class, forget.getClass());

        type(forget, R.id.et_email, "13800000023");
        type(forget, R.id.et_pwd, "Newpass23");
        type(forget, R.id.et_pwd1, "Newpass23");
        type(forget, R.id.et_image_code, StubServer.STORE.captchas.values().iterator().next());
        AppDriver.tap(forget.findViewById(R.id.btn_get_verification_code));
        AppDriver.settle(1500);
        // The SMS code is read from the server once the request above has been handled.
        type(forget, R.id.et_email_ver_code, StubServer.STORE.smsCodes.get("13800000023"));
        AppDriver.tap(forget.findViewById(R.id.btn_forget));
        AppDriver.settle(1500);
        assertEquals("提交成功，返回重新登录", ShadowToast.getTextOfLatestToast());
        // The screen finishes itself after a successful submit.
        assertTrue(forget.isFinishing());
        // Logging in with the new password reaches MainActivity, which shows the server changed
        // it.
        assertEquals(MainActivity.class, logIn("13800000023", "Newpass23").getClass());
    }
}
