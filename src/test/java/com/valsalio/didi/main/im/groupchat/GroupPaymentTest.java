/*
 * Drives the group-management screens under Robolectric against the stub server, and checks two
 * paid actions on a group. A package upgrade takes the USDT balance and raises the group's
 * capacity, but only with the right fund password. A capacity-expansion order is placed and passed
 * to payment, but is never marked paid. Each test seeds a group, its capacity and a balance
 * through the stub endpoint classes, opens GroupChatManageActivity through fromManagement, taps
 * rows and fills the password dialog, then reads the stub's state back. logIn must run first: it
 * resets the stubs, signs the owner in under a fresh token and makes both the profile and the
 * server agree that a fund password exists.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.im.ConfirmOrderActivity;
import com.valsalio.didi.main.im.GoUpGroupActivity;
import com.valsalio.didi.main.me.transactionPwd.FirstSetTransactionPwdActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.Md5Util;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.MeEndpoints;
import stubserver.PaymentEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 30 and 31, from group management: upgrade a group's package paid from the balance with the fund password;
 * expand a group's capacity, whose order goes to the outside payment service (a stand-in that leaves it unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPaymentTest {

    /**
     * Owner of the groups each test creates in this user's name; looked up or created again in
     * logIn before every test.
     */
    private Store.User me;
    /**
     * Second member, so each test group has the owner plus one other user.
     */
    private Store.User other;

    @BeforeClass
    public static void server() {
        // The server starts once for the class; the per-test state it holds is reset in logIn
        // instead.
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // The stubs are reset before any user is set up, so groups, capacities, balances or orders
        // left by an earlier test in this class can't leak in.
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        PaymentEndpoints.reset();
        me = user("13900000301", "群主丙");
        other = user("13900000302", "成员丁");
        AppDriver.signIn(me.userId);
        // A fresh random token is mapped to this user in the stub's token table and stored as the
        // app's access token, so the app's requests are answered as this user.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        // The local profile must claim a fund password, or the upgrade asks the user to set one
        // first, as withoutAFundPasswordTheUpgradeAsksToSetOneFirst shows.
        UserBean bean = SpUtil.readUserBean();
        bean.setExistFundPassWord(true);
        SpUtil.writeUserBean(bean);
        // The server keeps only the MD5 of the password, so enterPassword("123456") matches it and
        // any other text does not.
        MeEndpoints.settings(me).fundPasswordMd5 = Md5Util.md5Decode("123456");
    }

    /**
     * Reuses a user already in the store under that mobile, so repeated setups add no duplicates;
     * the nickname is reassigned on every call.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** Group management of a group the user owns, with one of its rows tapped; returns the screen it opens. */
    private Activity fromManagement(String groupId, int row) {
        AppDriver.launchSynced();
        UserBean bean = SpUtil.readUserBean(); // the app's start reloads the profile, which does not tell of the fund password yet
        bean.setExistFundPassWord(true);
        SpUtil.writeUserBean(bean);
        // Type 1 is the status these tests pass when the signed-in user owns the group, as
        // GroupPermissionTest does for its owner case.
        Activity manage = AppDriver.start(new Intent(AppDriver.app(), GroupChatManageActivity.class)
                .putExtra("groupId", groupId).putExtra("type", 1));
        // Lets the screen's startup work finish before the row is tapped.
        AppDriver.settle(1000);
        AppDriver.tap(manage.findViewById(row));
        // Returns the screen the tapped row started, not the management screen.
        return AppDriver.follow(manage);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void enterPassword(String password) {
        // No confirm button is tapped after the text is set, yet the tests assert the payment's
        // effect right after this settle, so entering the text is what sends it.
        Dialog pay = AppDriver.dialog();
        assertNotNull(pay);
        ((EditText) pay.findViewById(R.id.et_pay_password)).setText(password);
        AppDriver.settle(1500);
    }

    @Test
    public void theOwnerUpgradesAGroupPaidFromTheBalance() {
        // A type-1 group owned by the signed-in user with one other member, starting at a capacity
        // of 300.
        String groupId = ContactEndpointsAccess.group("小群", 1, me, other);
        PaymentEndpoints.CAPACITY.put(groupId, 300);
        GroupEndpoints.setBalance(me.userId, "USDT", new BigDecimal("80"));
        Activity a = fromManagement(groupId, R.id.ll_group_chat_setting_upgrade);
        assertTrue(a instanceof UpgradeGroupActivity);
        // The upgrade offers a 1000-member package priced at 50.0; with 80 in the balance, paying
        // leaves 30.
        assertEquals("1000", text(a, R.id.tv_group_num));
        assertEquals("50.0", text(a, R.id.tv_cash_money));

        // Commit first checks the balance and only then opens the password dialog.
        AppDriver.tap(a.findViewById(R.id.tv_commit));
        AppDriver.settle(500);
        enterPassword("123456");

        assertEquals(1000, PaymentEndpoints.capacity(groupId));
        // 80 - 50 = 30. compareTo is used because BigDecimal.equals also compares scale, so 30 and
        // 30.0 would not be equal.
        assertEquals(0, new BigDecimal("30").compareTo(GroupEndpoints.balance(me.userId, "USDT")));
        // The screen finishes only after a successful payment; in the wrong-password case it stays
        // open.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aShortBalanceOrAWrongPasswordLeavesTheGroupAsItWas() {
        String groupId = ContactEndpointsAccess.group("小群", 1, me, other);
        PaymentEndpoints.CAPACITY.put(groupId, 300);
        // 20 is below the 50.0 price, so commit shows the not-enough dialog instead of the
        // password dialog.
        GroupEndpoints.setBalance(me.userId, "USDT", new BigDecimal("20"));
        Activity a = fromManagement(groupId, R.id.ll_group_chat_setting_upgrade);
        AppDriver.tap(a.findViewById(R.id.tv_commit));
        AppDriver.settle(500);
        Dialog notEnough = AppDriver.dialog();
        assertNotNull(notEnough);
        assertTrue(AppDriver.texts(notEnough.getWindow().getDecorView()).contains(a.getString(R.string.account_blance_not_enough)));
        // Closed before the retry so it is not left open over the screens that follow.
        notEnough.dismiss();

        // Topped up to 80 and entered again through management, so the second half tests the
        // password on its own.
        GroupEndpoints.setBalance(me.userId, "USDT", new BigDecimal("80"));
        a = fromManagement(groupId, R.id.ll_group_chat_setting_upgrade);
        AppDriver.tap(a.findViewById(R.id.tv_commit));
        AppDriver.settle(500);
        // Wrong password: capacity stays at 300, the balance stays at 80 and the screen does not
        // finish.
        enterPassword("654321");
        assertEquals(300, PaymentEndpoints.capacity(groupId));
        assertEquals(0, new BigDecimal("80").compareTo(GroupEndpoints.balance(me.userId, "USDT")));
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutAFundPasswordTheUpgradeAsksToSetOneFirst() {
        String groupId = ContactEndpointsAccess.group("小群", 1, me, other);
        PaymentEndpoints.CAPACITY.put(groupId, 300);
        // With the server's hash cleared, the profile reload in launchSynced reports no fund
        // password. fromManagement is not used here because it would set the local flag back to
        // true.
        MeEndpoints.settings(me).fundPasswordMd5 = null;
        AppDriver.launchSynced();
        Activity manage = AppDriver.start(new Intent(AppDriver.app(), GroupChatManageActivity.class)
                .putExtra("groupId", groupId).putExtra("type", 1));
        AppDriver.settle(1000);
        AppDriver.tap(manage.findViewById(R.id.ll_group_chat_setting_upgrade));
        Activity a = AppDriver.follow(manage);
        AppDriver.tap(a.findViewById(R.id.tv_commit));
        AppDriver.settle(500);
        // The prompt must have a set-now button, and tapping it must start the first-time password
        // screen.
        assertTrue(AppDriver.tap(a, a.getString(R.string.set_now)));
        assertNotNull(AppDriver.started(FirstSetTransactionPwdActivity.class));
    }

    @Test
    public void anExpansionOrderIsHandedToThePaymentServiceAndStaysUnpaid() {
        // No capacity is seeded, so the group starts at the stub's default of 500, checked at the
        // end. The screen offers 600 at 5.00.
        String groupId = ContactEndpointsAccess.group("大群", 1, me, other);
        Activity a = fromManagement(groupId, R.id.go_up_group);
        assertTrue(a instanceof GoUpGroupActivity);
        assertEquals("5.00", text(a, R.id.unitPrice));
        assertEquals("600", text(a, R.id.groupCapacity));

        AppDriver.tap(a.findViewById(R.id.go_up));
        Activity order = AppDriver.follow(a);
        assertTrue(order instanceof ConfirmOrderActivity);
        // One purchase of 100 members, 600 - 500, costs the 5.00 total.
        assertEquals("100", text(order, R.id.purchaseCapacity));
        assertEquals("5.00", text(order, R.id.total));
        assertEquals("USDT", text(order, R.id.currencyType));
        // The order is placed on the server as soon as the confirm screen opens, before any coin
        // is chosen, so payCoin is still null.
        assertEquals(1, PaymentEndpoints.ORDERS.size());
        PaymentEndpoints.Order placed = PaymentEndpoints.ORDERS.values().iterator().next();
        assertNull(placed.payCoin);

        // Submit opens a confirm dialog, and its commit opens the password dialog.
        AppDriver.tap(order.findViewById(R.id.submit));
        AppDriver.settle(1000);
        Dialog confirm = AppDriver.dialog();
        assertNotNull(confirm);
        AppDriver.tap(confirm.findViewById(R.id.tv_commit));
        AppDriver.settle(500);
        enterPassword("123456");

        // After the password the order carries its coin and has been passed to the payment
        // service. It is still unpaid, so capacity stays 500 and the order screen stays open.
        assertEquals("USDT", placed.payCoin);
        assertTrue(PaymentEndpoints.HANDED_TO_PAYMENT.contains(placed.orderId));
        assertFalse(placed.paid);
        assertEquals(500, PaymentEndpoints.capacity(groupId));
        assertFalse(order.isFinishing());
    }

    @Test
    public void onlyTheOwnerOrAnAdminMayExpandAndOnlyUpTo2000() {
        // Here the other user owns the group and the signed-in user is a plain member; the screen
        // is opened directly with the extras management would pass.
        String groupId = ContactEndpointsAccess.group("大群", 1, other, me);
        Activity a = AppDriver.start(new Intent(AppDriver.app(), GoUpGroupActivity.class)
                .putExtra("groupId", groupId).putExtra("maxPeople", 500).putExtra("people", "2").putExtra("groupName", "大群"));
        AppDriver.settle(1000);
        AppDriver.tap(a.findViewById(R.id.go_up));
        // For a user who is neither owner nor admin, the tap leaves follow on GoUpGroupActivity
        // and places no order.
        assertTrue(AppDriver.follow(a) instanceof GoUpGroupActivity);
        assertTrue(PaymentEndpoints.ORDERS.isEmpty());

        String mine = ContactEndpointsAccess.group("满群", 1, me, other);
        // At 1950 another 100-member step would reach 2050, past the 2000 cap, so even the owner
        // is refused.
        PaymentEndpoints.CAPACITY.put(mine, 1950);
        a = AppDriver.start(new Intent(AppDriver.app(), GoUpGroupActivity.class)
                .putExtra("groupId", mine).putExtra("maxPeople", 1950).putExtra("people", "2").putExtra("groupName", "满群"));
        AppDriver.settle(1000);
        AppDriver.tap(a.findViewById(R.id.go_up));
        assertTrue(AppDriver.follow(a) instanceof GoUpGroupActivity);
        assertTrue(PaymentEndpoints.ORDERS.isEmpty());
    }
}
