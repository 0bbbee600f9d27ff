/*
 * Walks through registration from the login screen. The register link opens RegisterActivity. The
 * image code is read from the store's captcha map. Requesting the SMS code makes the store hold a
 * code for the mobile. Registering adds the user, and a second login screen then logs in to
 * MainActivity. Another test enters a wrong image code and checks that no SMS code is stored and
 * that a toast reports the error. The last test opens the user agreement from the register screen
 * and checks the prefix of the URL loaded in the dialog's web view.
 */
package com.valsalio.didi.main.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Registering with the image code and the SMS code, from the login screen, then logging in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The image code the screen shows, read off the server as a person reads it off the picture. */
    private static String shownImageCode() {
        // This assumes the store holds exactly one captcha, which is why each test clears the map
        // before the register screen requests one; with an empty map, next() throws
        // NoSuchElementException.
        return StubServer.STORE.captchas.values().iterator().next();
    }

    @Test
    public void registeredAccountCanLogIn() {
        // Clears any user id left by earlier tests before the login screen opens.
        SpUtil.setUserId("");
        // Emptied so that the only captcha present is the one the register screen asks for.
        StubServer.STORE.captchas.clear();
        Activity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        AppDriver.tap(login.findViewById(R.id.tv_register));
        Activity register = AppDriver.follow(login);
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.et_email, "13900000002");
        type(register, R.id.et_image_code, shownImageCode());
        AppDriver.tap(register.findViewById(R.id.btn_get_verification_code1));
        AppDriver.settle(1500);
        // The store keys sent SMS codes by mobile; null here means no code was issued for this
        // number.
        String sms = StubServer.STORE.smsCodes.get("13900000002");
        assertNotNull("an SMS code was sent", sms);
        type(register, R.id.et_var_code, sms);
        type(register, R.id.et_pwd_register, "newpass1");
        // Ticks the agreement box before registering; the login below ticks it again on its own
        // screen.
        AppDriver.tap(register.findViewById(R.id.iv_ysxy));
        AppDriver.tap(register.findViewById(R.id.btn_register));
        AppDriver.settle(1500);
        assertTrue(StubServer.STORE.usersByMobile.containsKey("13900000002"));
        // Accepts the dialog shown after registering; the label is given as three alternatives,
        // any of which may be on the button.
        assertTrue(AppDriver.tap(register, "确定|确认|同意"));

        // A fresh login screen, so its fields hold nothing from the first one.
        Activity again = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        type(again, R.id.et_email, "13900000002");
        type(again, R.id.et_pwd, "newpass1");
        AppDriver.tap(again.findViewById(R.id.iv_ysxy));
        AppDriver.tap(again.findViewById(R.id.btn_login_or_register));
        assertEquals(MainActivity.class, AppDriver.follow(again).getClass());
    }

    @Test
    public void wrongImageCodeSendsNoSms() {
        StubServer.STORE.captchas.clear();
        Activity register = AppDriver.start(new Intent(AppDriver.app(), RegisterActivity.class));
        AppDriver.settle(1000);
        type(register, R.id.et_email, "13900000003");
        // A fixed code unrelated to the captcha the store issued for this screen.
        type(register, R.id.et_image_code, "0000x");
        AppDriver.tap(register.findViewById(R.id.btn_get_verification_code1));
        AppDriver.settle(1500);
        // The wrong image code must stop the request before any SMS code is stored for this
        // mobile.
        assertFalse(StubServer.STORE.smsCodes.containsKey("13900000003"));
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUserAgreementOpensOnTheSite() {
        // Set so that launch() arrives at LoginActivity with no user id, which the next assert
        // checks.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId("");
        Activity login = AppDriver.launch();
        assertEquals(LoginActivity.class, login.getClass());
        AppDriver.tap(login.findViewById(R.id.tv_register));
        Activity register = AppDriver.follow(login);
        AppDriver.tap(register.findViewById(R.id.tv_agreement));
        AppDriver.settle(300);
        // The agreement opens in a dialog, and the last URL its web view loaded is read through
        // Robolectric's WebView shadow.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) AppDriver.dialog().findViewById(R.id.webview_agreement)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.chatapp.example/#/staticpage/userpact?"));
    }
}
