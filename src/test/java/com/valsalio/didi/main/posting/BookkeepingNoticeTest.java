package com.valsalio.didi.main.posting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ChatEndpoints;
import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A merchant charges the bookkeeping code shown on the screen the contacts tab's add menu opens; the payment notice
 * (fromType 12000) comes over the chat socket, and the screen reports the payment that the stand-in never settles.
 */
@RunWith(RobolectricTestRunner.class)
public class BookkeepingNoticeTest {

    private Store.User me;
    private Activity screen;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // the socket tests' member (the app's socket outlives a test, subscribed as this user)
        me = new Store.User();
        me.userId = "10001";
        me.mobile = "13900010001";
        ChatEndpoints.reset();
        ChatManager.Instance().setCurrentTargetId(0);
        SmallEndpoints.sign(me.userId);
        SmallEndpoints.COUPONS.remove(me.userId);
        StubServer.STORE.usersByToken.put("token-" + me.userId, me);
        AppDriver.signIn(me.userId);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The screen's code-refresh timer outlives the test unless stopped, as leaving the screen stops it. */
    @After
    public void leave() {
        if (screen != null) {
            ((PostingKeyActivity) screen).getTimer().cancel();
            screen.finish();
        }
        StubServer.STORE.usersByToken.remove("token-" + me.userId, me);
        SmallEndpoints.SIGNING.remove(me.userId);
    }

    /** The first shown view with the id (the hidden tabs hold views with the same ids). */
    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int codesOfMine() {
        int n = 0;
        for (Map<String, String> c : SmallEndpoints.CODES) {
            if (me.userId.equals(c.get("userId"))) {
                n++;
            }
        }
        return n;
    }

    private String newestBarCode() {
        String bar = null;
        for (Map<String, String> c : SmallEndpoints.CODES) {
            if (me.userId.equals(c.get("userId"))) {
                bar = c.get("barCode");
            }
        }
        return bar;
    }

    @Test
    public void aChargedCodeIsReportedAsNotPaidAndTheCodesAreRenewed() {
        SpUtil.writeBillCode(null);
        Activity main = AppDriver.launchOnline();
        assertEquals(MainActivity.class, main.getClass());
        // the home screen asks whether the add menu offers the code
        for (int i = 0; i < 40 && SpUtil.readBillCode() == null; i++) {
            AppDriver.settle(100);
        }
        assertEquals(1, SpUtil.readBillCode().getShow());

        // contacts tab -> add -> 记账码
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        View add = shown(main.getWindow().getDecorView(), R.id.add);
        assertNotNull(add);
        AppDriver.tap(add);
        AppDriver.settle(300);
        AppDriver.tap(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_tab_51));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(PostingKeyActivity.class.getName(), next.getComponent().getClassName());
        screen = AppDriver.start(next);
        // the codes the screen asks for on opening, until no more come
        int seen = -1;
        for (int i = 0, still = 0; i < 60 && (codesOfMine() == 0 || still < 4); i++) {
            int n = codesOfMine();
            still = n == seen ? still + 1 : 0;
            seen = n;
            AppDriver.settle(250);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qm_yd1).getVisibility());
        int issued = codesOfMine();
        assertTrue(issued > 0);

        List<Long> notices = SmallEndpoints.charge(newestBarCode(), "12.50");
        for (int i = 0; i < 40 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.settle(250);
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // the failed payment brings fresh codes; no success screen opens
        for (int i = 0; i < 40 && codesOfMine() == issued; i++) {
            AppDriver.settle(250);
        }
        assertTrue(codesOfMine() > issued);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // the app acknowledged both notices, so the server does not deliver them again
        for (int i = 0; i < 20 && !ChatEndpoints.ACKED.getOrDefault(Long.parseLong(me.userId), Set.of()).containsAll(notices); i++) {
            AppDriver.settle(250);
        }
        assertTrue(ChatEndpoints.ACKED.getOrDefault(Long.parseLong(me.userId), Set.of()).containsAll(notices));
    }
}
