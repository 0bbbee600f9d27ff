/*
 * Tests SendFullRedPacketActivity: reaching it from the groups page's add menu, paying a packet
 * through a confirm dialog and then a fund-password dialog, and refusing bad amounts or a wrong
 * password. logIn clears the full-site ids, resets the endpoints and signs in. It also marks the
 * stored UserBean as having a fund password, sets the server's hash for that password and gives
 * the user 50.00 USDT. After each attempt the tests read the server's balance and
 * RedPacketEndpoints.FULL_SITE, the ids of the full-site packets sent.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.contact.DiscussiongGroupListActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.Md5Util;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.MeEndpoints;
import stubserver.RedPacketEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: sending a full-site red packet, paid from the server's balance with the fund password. */
@RunWith(RobolectricTestRunner.class)
public class SendFullRedPacketTest {

    private Store.User me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        RedPacketEndpoints.FULL_SITE.clear();
        me = AppDriver.signInAs("13900000201");
        me.nickName = "发全站红包的人";
        UserBean bean = new UserBean();
        // The stored UserBean says a fund password exists, which matches the hash set on the
        // server next.
        bean.setExistFundPassWord(true);
        SpUtil.writeUserBean(bean);
        MeEndpoints.settings(me).fundPasswordMd5 = Md5Util.md5Decode("123456");
        GroupEndpoints.setBalance(me.userId, "USDT", new BigDecimal("50.00"));
    }

    private Activity screen() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), SendFullRedPacketActivity.class));
        AppDriver.settle(1500);
        return a;
    }

    @Test
    public void theGroupsPagesAddMenuOpensTheFullSitePacket() {
        // The UserBean written in logIn has no user id or name, so both are filled in before the
        // main screen launches.
        UserBean bean = SpUtil.readUserBean();
        bean.setUserId(me.userId);
        bean.setUserName(me.userId);
        SpUtil.writeUserBean(bean);
        Activity main = AppDriver.launchSynced();
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.tap(main.findViewById(R.id.llGroup));
        // Robolectric records a started activity without running it, so the groups list is started
        // from the intent the contacts page fired.
        Activity groups = AppDriver.start(AppDriver.started(DiscussiongGroupListActivity.class));
        AppDriver.settle(1000);
        AppDriver.tap(groups.findViewById(R.id.iv_title_right));
        AppDriver.settle(300);
        // The add menu is a PopupWindow, found as the app's latest one, and its full-site entry is
        // matched by text.
        AppDriver.tap(AppDriver.findText(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "全站红包"));
        assertNotNull(AppDriver.started(SendFullRedPacketActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aPacketPaidWithTheFundPasswordLeavesTheBalanceAndClosesTheScreen() {
        Activity a = screen();
        // The balance shown is the server's 50.00.
        assertEquals("50.00", ((TextView) a.findViewById(R.id.tv_balance_usdt)).getText().toString());
        type(a, R.id.et_input_usdt_total_amount, "25");
        type(a, R.id.et_packet_count, "5");
        AppDriver.tap(a.findViewById(R.id.tv_send_packet));
        AppDriver.settle(500);
        // The first dialog confirms the amount exactly as typed, 25, before the password dialog
        // appears.
        Dialog confirm = AppDriver.dialog();
        assertNotNull(confirm);
        assertEquals("25", ((TextView) confirm.findViewById(R.id.tvTransferAmount)).getText().toString());
        AppDriver.tap(confirm.findViewById(R.id.tv_commit));
        AppDriver.settle(500);
        Dialog pay = AppDriver.dialog();
        assertNotNull(pay);
        ((EditText) pay.findViewById(R.id.et_pay_password)).setText("123456");
        // No submit tap follows; the settle after typing the six-digit password is what lets the
        // payment complete.
        AppDriver.settle(1500);

        // 50.00 minus the 25 sent leaves 25.00.
        assertEquals(new BigDecimal("25.00"), GroupEndpoints.balance(me.userId, "USDT"));
        assertEquals(1, RedPacketEndpoints.FULL_SITE.size());
        GroupEndpoints.Packet p = GroupEndpoints.PACKETS.get(RedPacketEndpoints.FULL_SITE.get(0));
        assertEquals(5, p.count);
        // No greeting was typed, so the packet carries the screen's default greeting.
        assertEquals("恭喜发财，大吉大利", p.greetings);
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAmountOutsideMinimumAndBalanceOrTooManyPacketsIsRefusedBeforePaying() {
        Activity a = screen();
        // 10 USDT for 5 packets is refused: no confirm dialog opens.
        type(a, R.id.et_input_usdt_total_amount, "10");
        type(a, R.id.et_packet_count, "5");
        AppDriver.tap(a.findViewById(R.id.tv_send_packet));
        AppDriver.settle(300);
        assertEquals(null, AppDriver.dialog());
        // 2.5 USDT a packet at most ten a unit: 25 allows 250 packets, not 251
        type(a, R.id.et_input_usdt_total_amount, "25");
        type(a, R.id.et_packet_count, "251");
        AppDriver.tap(a.findViewById(R.id.tv_send_packet));
        AppDriver.settle(300);
        assertEquals(null, AppDriver.dialog());
        // Neither refusal reached the server: the balance is still 50.00 and no full-site id was
        // added.
        assertEquals(new BigDecimal("50.00"), GroupEndpoints.balance(me.userId, "USDT"));
        assertTrue(RedPacketEndpoints.FULL_SITE.isEmpty());
    }

    @Test
    public void aWrongFundPasswordPaysNothing() {
        Activity a = screen();
        type(a, R.id.et_input_usdt_total_amount, "20");
        type(a, R.id.et_packet_count, "3");
        AppDriver.tap(a.findViewById(R.id.tv_send_packet));
        AppDriver.settle(500);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.tv_commit));
        AppDriver.settle(500);
        ((EditText) AppDriver.dialog().findViewById(R.id.et_pay_password)).setText("654321");
        // With the wrong password 654321, the balance and FULL_SITE stay untouched and the screen
        // stays open.
        AppDriver.settle(1500);
        assertEquals(new BigDecimal("50.00"), GroupEndpoints.balance(me.userId, "USDT"));
        assertTrue(RedPacketEndpoints.FULL_SITE.isEmpty());
        assertTrue(!a.isFinishing());
    }
}
