/*
 * Checks the scan-to-login confirmation for an external app against the stub server. One user and
 * token are registered once for the class, and before each test they are written back into the
 * app's stored session. scan passes a code's uuid and text to HttpHelper.qr_code from a bare
 * Activity and follows wherever the app goes. AccountEndpoints.newQrLogin registers a pending
 * login whose app name shows on the confirmation screen. QR_LOGINS records who confirmed it and
 * what was scanned.
 */
package com.valsalio.didi.main.loginqr;

import android.app.Activity;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.helper.HttpHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming a third-party app's QR login: the scanned code opens the confirmation, which tells the server. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    private static Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
        user = StubServer.STORE.addUser("13800000031", "Secret31");
        // Mapping this token to the user lets requests that carry it act as this account.
        StubServer.STORE.usersByToken.put("qr-test-token", user);
    }

    @Before
    public void loggedIn() {
        // The class-level setup only registers the token on the server; the app's stored session
        // must also hold it and the matching user id before every test.
        SpUtil.setAccessToken("qr-test-token");
        SpUtil.setUserId(user.userId);
    }

    /** Scans the app's code (zy-action=zy-scan-login) from a screen and follows to where the app goes. */
    private static Activity scan(String uuid, String text) {
        // A plain Activity is the starting screen, so the last test can tell that nothing opened
        // because follow still returns an instance of Activity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HttpHelper.qr_code(from, uuid, text);
        return AppDriver.follow(from);
    }

    @Test
    public void confirmingLogsTheAppIn() {
        String uuid = AccountEndpoints.newQrLogin("oa-1", "指云OA");
        // This test scans a full URL, while the cancel test scans only the query string; both are
        // expected to open the confirmation.
        String text = "https://open.chatapp.example/login?zy-action=zy-scan-login&zy-uuid=" + uuid;
        Activity confirm = scan(uuid, text);
        assertEquals(ThreeQrLoginActivity.class, confirm.getClass());
        assertEquals("指云OA应用申请使用", ((TextView) confirm.findViewById(R.id.tv_sqx)).getText().toString());

        AppDriver.tap(confirm.findViewById(R.id.btn_qr_sure));
        // The wait gives the confirm request time to reach the stub server before its record is
        // read.
        AppDriver.settle(1500);
        assertEquals(user.userId, AccountEndpoints.QR_LOGINS.get(uuid).confirmedBy);
        // qrContent is expected to hold the whole scanned text, URL included, not just the uuid.
        assertEquals(text, AccountEndpoints.QR_LOGINS.get(uuid).qrContent);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void cancellingTellsTheServerNothing() {
        String uuid = AccountEndpoints.newQrLogin("oa-2", "考勤");
        Activity confirm = scan(uuid, "zy-action=zy-scan-login&zy-uuid=" + uuid);
        AppDriver.tap(confirm.findViewById(R.id.btn_qr_cancenl));
        AppDriver.settle(500);
        assertTrue(confirm.isFinishing());
        assertNull(AccountEndpoints.QR_LOGINS.get(uuid).confirmedBy);
    }

    @Test
    public void anUnknownCodeOpensNothing() {
        Activity from = scan("no-such-uuid", "zy-action=zy-scan-login&zy-uuid=no-such-uuid");
        assertEquals(Activity.class, from.getClass());
        // A null next activity confirms that an unknown uuid starts no screen at all.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
