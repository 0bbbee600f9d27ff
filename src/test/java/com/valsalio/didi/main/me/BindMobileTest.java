/*
 * Tests replacing the bound mobile in BindMobileActivity against the stub server. Each test starts
 * with MeEndpoints cleared and a new user with a random 135 number, an e-mail and a fresh token
 * stored as the session. openWithCodeSentTo waits for the area code, confirms the user with the
 * code sent to their e-mail, enters the new number and requests an SMS code for it. The tests then
 * bind with that code and check the server's maps, the stored bean and the session token. A wrong
 * code, or a number another account already holds, is expected to leave the mobile unchanged and
 * the screen open.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.bindMobile.BindMobileActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bound mobile: SMS code to the new number, then the number logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {
    private Store.User user;
    private String token;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static String mobile() {
        // The suffix is always eight digits, from 10000000 to 99999998, so each number has 11
        // digits.
        return "135" + (10000000 + (int) (Math.random() * 89999999));
    }

    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        user = StubServer.STORE.addUser(mobile(), "Start1234");
        // The user needs an e-mail because this flow first confirms the user with a code sent
        // there.
        user.email = "me" + user.userId + "@mail.example";
        token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setUserName(user.mobile);
        bean.setMobile(user.mobile);
        // The area code in the bean is empty, so the area code shown on screen has to come from
        // the loaded country list.
        bean.setAreaCode("");
        SpUtil.writeUserBean(bean);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Activity openWithCodeSentTo(String newMobile) {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), BindMobileActivity.class));
        AppDriver.settle(1500);
        assertFalse("the area code comes from the country list", ((TextView) a.findViewById(R.id.tv_area_code)).getText().toString().isEmpty());
        // This button sends the code to the user's current e-mail, which the server stores under
        // the plain key "email".
        AppDriver.tap(a.findViewById(R.id.btn_get_email_verification_code));
        AppDriver.settle(1500);
        assertNotNull("a code went to the user's own e-mail", MeEndpoints.SETTINGS.get(user.userId).codes.get("email"));
        type(a, R.id.et_var_email_code, MeEndpoints.SETTINGS.get(user.userId).codes.get("email"));
        type(a, R.id.cet_mobile, newMobile);
        AppDriver.tap(a.findViewById(R.id.btn_get_mobile_verification_code));
        AppDriver.settle(1500);
        // SMS codes live in the store's smsCodes map keyed by number, not in MeEndpoints.SETTINGS.
        assertNotNull("an SMS code went to the new number", StubServer.STORE.smsCodes.get(newMobile));
        return a;
    }

    @Test
    public void changeTheMobileWithTheSmsCode() {
        String old = user.mobile;
        String neu = mobile();
        Activity a = openWithCodeSentTo(neu);
        type(a, R.id.et_mobile_var_code, StubServer.STORE.smsCodes.get(neu));
        // The bind button is expected to be enabled only once the number and a six-digit code are
        // filled in.
        assertTrue("six digits and a number enable the button", a.findViewById(R.id.btn_bind).isEnabled());
        AppDriver.tap(a.findViewById(R.id.btn_bind));
        AppDriver.settle(2000);

        assertEquals(neu, user.mobile);
        assertSame(user, StubServer.STORE.usersByMobile.get(neu));
        assertFalse("the old number no longer logs in", StubServer.STORE.usersByMobile.containsKey(old));
        assertEquals(neu, SpUtil.readUserBean().getMobile());
        // Changing the mobile is expected to issue a new session token that still maps to the same
        // user.
        assertNotEquals(token, SpUtil.getAccessToken());
        assertSame(user, StubServer.STORE.usersByToken.get(SpUtil.getAccessToken()));
        assertEquals(300, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aWrongCodeOrATakenNumberIsRefused() {
        String old = user.mobile;
        String neu = mobile();
        Activity a = openWithCodeSentTo(neu);
        String right = StubServer.STORE.smsCodes.get(neu);
        // The typed code always differs from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(a, R.id.et_mobile_var_code, right.equals("111111") ? "222222" : "111111");
        AppDriver.tap(a.findViewById(R.id.btn_bind));
        AppDriver.settle(2000);
        assertEquals(old, user.mobile);
        // After a failed bind the code field is expected to be empty again.
        assertEquals("a failed bind clears the code", "", ((EditText) a.findViewById(R.id.et_mobile_var_code)).getText().toString());
        assertFalse(a.isFinishing());

        // The SMS code is still sent to a number another account holds (openWithCodeSentTo asserts
        // it), but the bind itself must be refused.
        Store.User other = StubServer.STORE.addUser(mobile(), "Other1234");
        Activity b = openWithCodeSentTo(other.mobile);
        type(b, R.id.et_mobile_var_code, StubServer.STORE.smsCodes.get(other.mobile));
        AppDriver.tap(b.findViewById(R.id.btn_bind));
        AppDriver.settle(2000);
        assertEquals(old, user.mobile);
        // The number stays mapped to the other account.
        assertSame(other, StubServer.STORE.usersByMobile.get(other.mobile));
        assertFalse(b.isFinishing());
    }
}
