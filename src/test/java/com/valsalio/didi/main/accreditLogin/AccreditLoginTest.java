/*
 * Drives the third-party authorisation screen under Robolectric against a server started once per
 * class. Each test logs a fixed account in with a fresh random token and a user bean written to
 * preferences. It then empties the client and grant tables and registers one client with its
 * callback. One test authorises and checks that a grant was recorded and that the activity returns
 * the callback carrying the code. The other opens from a page outside the callback and expects no
 * grant, the server's message as a toast, and the screen left open.
 */
package com.valsalio.didi.main.accreditLogin;

import android.app.Activity;
import android.content.Intent;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Authorising a third-party application: its name is fetched, and authorising hands its page a code for this user. */
@RunWith(RobolectricTestRunner.class)
public class AccreditLoginTest {

    /**
     * The store's account for the fixed mobile; it is reused across tests because the store keeps
     * accounts between them.
     */
    private Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        // Looked up before adding so the same mobile is never added to the store twice.
        user = StubServer.STORE.usersByMobile.get("13900000882");
        if (user == null) {
            user = StubServer.STORE.addUser("13900000882", "secret123");
        }
        // A new token is mapped to this user each time, so the server knows the app's requests as
        // this user whatever token an earlier test left in preferences.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setAccessToken(token);
        UserBean me = new UserBean();
        me.setUserId(user.userId);
        me.setNickName("授权人");
        SpUtil.writeUserBean(me);
        // Emptying both tables makes the first test's grant count exactly the grants made by its
        // own tap.
        SmallEndpoints.CLIENTS.clear();
        SmallEndpoints.GRANTS.clear();
        // The first test's referer begins with this callback and the second test's does not; that
        // difference is the only thing separating the two outcomes.
        SmallEndpoints.addClient("demo-app", "星桥商城", "", "https://shop.example/callback");
    }

    private static Activity open(String referer) {
        Intent i = new Intent(AppDriver.app(), AccreditLoginActivity.class)
                .putExtra("refererUrl", referer)
                .putExtra("clientId", "demo-app");
        Activity a = AppDriver.start(i);
        // Gives the client-name request time to answer before any text is read.
        AppDriver.settle(1500);
        return a;
    }

    @Test
    public void authorisingHandsTheApplicationACode() {
        Activity a = open("https://shop.example/callback/login");
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("星桥商城 申请使用您的账号信息"));
        assertTrue(texts.toString(), texts.contains("授权人"));

        assertTrue(AppDriver.tap(a, "确认授权"));
        AppDriver.settle(2000);
        assertEquals(1, SmallEndpoints.GRANTS.size());
        Map.Entry<String, Map<String, String>> grant = SmallEndpoints.GRANTS.entrySet().iterator().next();
        assertEquals(user.userId, grant.getValue().get("userId"));
        assertEquals("demo-app", grant.getValue().get("clientId"));
        // This is the activity result code the screen sets, read from its shadow, not an HTTP
        // status.
        assertEquals(200, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertNotNull(result);
        // The URL is the registered callback plus "?code=" and the key of the only grant, so the
        // referer's extra "/login" path does not appear in it.
        assertEquals("https://shop.example/callback?code=" + grant.getKey(), result.getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownPageIsRefusedWithTheServersMessage() {
        Activity a = open("https://elsewhere.example/page");
        assertTrue(AppDriver.tap(a, "确认授权"));
        AppDriver.settle(2000);
        assertTrue(SmallEndpoints.GRANTS.isEmpty());
        assertEquals("未注册的应用地址", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the activity open rather than finishing it.
        assertFalse(a.isFinishing());
    }
}
