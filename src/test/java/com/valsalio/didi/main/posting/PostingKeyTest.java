/*
 * Opens PostingKeyActivity as one fixed test user and checks two outcomes that depend on
 * SmallEndpoints' signing record. A signed user gets the qm_yd1 panel, with QR and barcode images
 * drawn from newly issued codes. An unsigned user gets the qm_yd panel, whose button starts
 * MyWebViewActivity with a signing URL that carries the user id. The @Before step reuses or
 * creates the user, clears its signing and coupon records, and stores a fresh token and user bean
 * in SpUtil, so the screen's requests are made as that user.
 */
package com.valsalio.didi.main.posting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookkeeping: the signed user's payment codes and coupons; an unsigned user is sent to the signing page. */
@RunWith(RobolectricTestRunner.class)
public class PostingKeyTest {

    private Store.User me;

    private Activity screen;

    /** The screen's code-refresh timer outlives the test unless stopped, as leaving the screen stops it. */
    @After
    public void leave() {
        // Null when a test failed before opening the screen; only the timer is cancelled here,
        // since each test finishes its own activity.
        if (screen != null) {
            ((PostingKeyActivity) screen).getTimer().cancel();
        }
    }

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Reused if an earlier test in this run already added this mobile, so addUser runs only
        // the first time.
        me = StubServer.STORE.usersByMobile.get("13900000931");
        if (me == null) {
            me = StubServer.STORE.addUser("13900000931", "secret123");
        }
        // With both records removed, unsigned and coupon-less is the default; the signed test adds
        // them back itself.
        SmallEndpoints.SIGNING.remove(me.userId);
        SmallEndpoints.COUPONS.remove(me.userId);
        // A random token per test, mapped to the user in the store, so tokens left by earlier
        // tests play no part.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setUserId(me.userId);
        SpUtil.writeUserBean(bean);
    }

    @Test
    public void signedUserSeesFreshCodesAndCoupons() {
        SmallEndpoints.sign(me.userId);
        SmallEndpoints.COUPONS.put(me.userId, 3);
        // Counted before opening, so the later size check proves the screen requested new codes
        // and did not just find old ones.
        int before = SmallEndpoints.CODES.size();
        Activity a = screen = AppDriver.start(new Intent(AppDriver.app(), PostingKeyActivity.class));
        AppDriver.settle(2500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.qm_yd1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.qm_yd).getVisibility());
        // More codes than before means the screen asked for at least one while opening.
        assertTrue(SmallEndpoints.CODES.size() > before);
        assertNotNull(((ImageView) a.findViewById(R.id.post_ewm)).getDrawable());
        assertNotNull(((ImageView) a.findViewById(R.id.post_txm)).getDrawable());
        // With three coupons on record, count_zw is expected hidden.
        assertEquals(View.GONE, a.findViewById(R.id.count_zw).getVisibility());
        a.finish();
    }

    @Test
    public void unsignedUserIsSentToTheSigningPage() {
        // No sign() call here, so the signing record removed in @Before stays absent and the
        // unsigned panel shows.
        Activity a = screen = AppDriver.start(new Intent(AppDriver.app(), PostingKeyActivity.class));
        AppDriver.settle(1500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.qm_yd).getVisibility());
        AppDriver.tap(a.findViewById(R.id.btn_put_sing));
        AppDriver.settle(1500);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The url extra must end with the user's id as the userId query parameter.
        assertEquals("https://www.bookkeeping.example/sign?userId=" + me.userId, next.getStringExtra("url"));
        a.finish();
    }
}
