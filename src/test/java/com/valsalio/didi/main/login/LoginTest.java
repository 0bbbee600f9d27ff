/*
 * Drives LoginActivity and the app's launch under Robolectric against StubServer, using one
 * account added once for the class. loginScreen clears the user id, fills in the mobile and
 * password, optionally ticks the consent box and taps the login button. Tests then check where
 * AppDriver.follow lands, the latest toast and the stored user id. The version tests set the
 * server's appVersion and release notes, launch the app, poll for a dialog and restore both values
 * in finally, so later tests see 7.1.0 again.
 */
package com.valsalio.didi.main.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in from the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
        // Added once per class and kept in the store across tests, so every test logs in with this
        // account.
        StubServer.STORE.addUser("13800000001", "secret123");
    }

    private static Activity loginScreen(String mobile, String password, boolean consent) {
        // Clears the user id, so each attempt starts signed out and the tests can check whether
        // login set it.
        SpUtil.setUserId("");
        SpUtil.setIsNeedReSetPwd("1");
        Activity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_email)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        if (consent) {
            AppDriver.tap(login.findViewById(R.id.iv_ysxy));
        }
        AppDriver.tap(login.findViewById(R.id.btn_login_or_register));
        return login;
    }

    @Test
    public void logInReachesMain() {
        Activity login = loginScreen("13800000001", "secret123", true);
        Activity main = AppDriver.follow(login);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(StubServer.STORE.usersByMobile.get("13800000001").userId, SpUtil.getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = loginScreen("13800000001", "wrong", true);
        // follow returns the login screen itself, meaning a wrong password starts no new screen.
        assertEquals(login, AppDriver.follow(login));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.getUserId());
    }

    @Test
    public void incompleteFormIsRefusedBeforeAnyRequest() {
        // Three refusals in one test: an empty mobile, a mobile of only 7 digits, and a correct
        // account without consent. Each shows its own toast and the user id stays empty.
        loginScreen("", "secret123", true);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        loginScreen("1380000", "secret123", true);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        loginScreen("13800000001", "secret123", false);
        assertEquals("请先勾选同意用户隐私协议！", ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtil.getUserId().isEmpty());
    }

    @Test
    public void aNewerVersionIsOfferedWithItsNotes() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId("");
        StubServer.STORE.appVersion = "7.2.0";
        stubserver.BaseEndpoints.releaseNotes = "修复了已知问题";
        try {
            Activity login = AppDriver.launch();
            assertEquals(LoginActivity.class, login.getClass());
            // Polls up to 40 times, settling 250 each time, for the update dialog; if none
            // appears, dialog() stays null and the read below fails.
            for (int i = 0; i < 40 && AppDriver.dialog() == null; i++) {
                AppDriver.settle(250);
            }
            assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("修复了已知问题"));
        } finally {
            StubServer.STORE.appVersion = "7.1.0";
            stubserver.BaseEndpoints.releaseNotes = "";
        }
    }

    @Test
    public void aMajorReleaseWithFewerVersionPartsIsOffered() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId("");
        StubServer.STORE.appVersion = "8.0"; // the app is 7.1.0
        stubserver.BaseEndpoints.releaseNotes = "全新版本";
        try {
            Activity login = AppDriver.launch();
            assertEquals(LoginActivity.class, login.getClass());
            for (int i = 0; i < 40 && AppDriver.dialog() == null; i++) {
                AppDriver.settle(250);
            }
            assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("全新版本"));
        } finally {
            StubServer.STORE.appVersion = "7.1.0";
            stubserver.BaseEndpoints.releaseNotes = "";
        }
    }
}
