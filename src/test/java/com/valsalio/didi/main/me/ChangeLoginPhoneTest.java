/*
 * Tests ChangeLoginPhoneActivity, which needs an image captcha answer before it requests an SMS
 * code for the new login number. Each test starts with MeEndpoints cleared and a new user with a
 * random 133 number and a fresh session token. open waits for the captcha image, and captchaShown
 * reads its answer from StubServer.STORE.captchas using the key the screen holds through
 * getCarp(). The tests check that a full change moves the user to the new number in usersByMobile.
 * They also check that a malformed number, a wrong captcha and a wrong SMS code are each stopped.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.safeSet.ChangeLoginPhoneActivity;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Changing the login mobile: image captcha, SMS code to the new number, then the new number logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLoginPhoneTest {
    private Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static String mobile() {
        return "133" + (10000000 + (int) (Math.random() * 89999999));
    }

    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        user = StubServer.STORE.addUser(mobile(), "Start1234");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setMobile(user.mobile);
        SpUtil.writeUserBean(bean);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Activity open() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), ChangeLoginPhoneActivity.class));
        AppDriver.settle(1500);
        // A non-null drawable shows that the captcha image was loaded before the test types
        // anything.
        assertNotNull("the image code is shown", ((ImageView) a.findViewById(R.id.bt_image_code)).getDrawable());
        return a;
    }

    private static String captchaShown(Activity a) {
        // The key is read from the screen on each call because a wrong answer loads a new captcha,
        // and an earlier key would give an outdated answer.
        String key = ((ChangeLoginPhoneActivity) a).getCarp().getCaptchaKey();
        return StubServer.STORE.captchas.get(key);
    }

    @Test
    public void changeTheLoginMobile() {
        String old = user.mobile;
        String neu = mobile();
        Activity a = open();
        type(a, R.id.et_phone, neu);
        type(a, R.id.et_image_code, captchaShown(a));
        AppDriver.tap(a.findViewById(R.id.btn_get_mobile_verification_code));
        AppDriver.settle(1500);
        String sms = StubServer.STORE.smsCodes.get(neu);
        assertNotNull("an SMS code went to the new number", sms);

        type(a, R.id.et_mobile_var_code, sms);
        AppDriver.tap(a.findViewById(R.id.btn_tijiao));
        AppDriver.settle(2000);
        assertEquals(neu, user.mobile);
        assertSame(user, StubServer.STORE.usersByMobile.get(neu));
        // The old number is dropped from usersByMobile, so it can no longer be used to find the
        // account.
        assertFalse(StubServer.STORE.usersByMobile.containsKey(old));
        assertTrue(a.isFinishing());
    }

    @Test
    public void numberAndCodesAreCheckedBeforeAndByTheServer() {
        String neu = mobile();
        Activity a = open();
        // Dropping the leading "1" leaves ten digits; the check is expected to raise its toast
        // locally, so a short settle is enough.
        type(a, R.id.et_phone, neu.substring(1));
        AppDriver.tap(a.findViewById(R.id.btn_get_mobile_verification_code));
        AppDriver.settle(300);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_phone, neu);
        String firstKey = ((ChangeLoginPhoneActivity) a).getCarp().getCaptchaKey();
        String right = captchaShown(a);
        // The typed answer always differs from the real one: 1111 if the real answer is 0000,
        // otherwise 0000.
        type(a, R.id.et_image_code, right.equals("0000") ? "1111" : "0000");
        AppDriver.tap(a.findViewById(R.id.btn_get_mobile_verification_code));
        AppDriver.settle(1500);
        assertNull("no SMS behind a wrong image code", StubServer.STORE.smsCodes.get(neu));
        // A refused captcha is expected to load a new image with a new key.
        assertNotEquals("a new image code is loaded", firstKey, ((ChangeLoginPhoneActivity) a).getCarp().getCaptchaKey());

        // The answer is read again here because the captcha changed after the wrong try.
        type(a, R.id.et_image_code, captchaShown(a));
        AppDriver.tap(a.findViewById(R.id.btn_get_mobile_verification_code));
        AppDriver.settle(1500);
        String sms = StubServer.STORE.smsCodes.get(neu);
        // The typed SMS code always differs from the issued one: 654321 if the issued code is
        // 123456, otherwise 123456.
        type(a, R.id.et_mobile_var_code, sms.equals("123456") ? "654321" : "123456");
        AppDriver.tap(a.findViewById(R.id.btn_tijiao));
        AppDriver.settle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The mobile is unchanged and the screen stays open after the server refuses the code.
        assertNotEquals(neu, user.mobile);
        assertFalse(a.isFinishing());
    }
}
