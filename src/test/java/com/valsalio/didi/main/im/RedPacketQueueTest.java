/*
 * Checks that the main screen takes queued full-site red packets out of FullRedHistoryTable one at
 * a time when EventBus events arrive, and that a full-site packet another user sends reaches the
 * signed-in user's main screen as a broadcast screen. Before each test, logIn signs in, empties
 * the table and unregisters main screens left by earlier tests, so only one MainActivity is
 * subscribed; closeMain unregisters this test's screen afterwards. Packets are queued by writing
 * rows into the table and events are posted to the default EventBus. nextBroadcast drains the main
 * screen's started intents until a RedPacketBoardcastActivity intent appears or five seconds pass.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.content.Intent;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.db.FullRedHistoryTable;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.Md5Util;
import com.valsalio.didi.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import stubserver.GroupEndpoints;
import stubserver.MeEndpoints;
import stubserver.RedPacketEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events 201/202: the main screen broadcasts the next full-site red packet still waiting in the queue. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketQueueTest {

    @BeforeClass
    public static void server() {
        // The server is started once for the whole class; each test then signs in against it.
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        Store.User me = AppDriver.signInAs("13900000251");
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        com.valsalio.didi.model.UserBean bean = new com.valsalio.didi.model.UserBean(); // as the login stores it
        bean.setUserId(me.userId);
        bean.setUserName(me.userId);
        SpUtil.writeUserBean(bean);
        // The table is emptied so rows left by an earlier test cannot be broadcast first and shift
        // the message ids the tests expect.
        FullRedHistoryTable.getInstance(AppDriver.app()).deleteMessages();
        // This must run before a test starts its own main screen, because it unregisters every
        // MainActivity subscriber, a fresh one included.
        endEarlierMainScreens();
    }

    /** This test's main screen: a test never destroys its activities, so its subscription is ended here. */
    private Activity main;

    @After
    public void closeMain() {
        // main stays null when a test fails before starting it, and the isRegistered check skips a
        // screen that is no longer subscribed.
        if (main != null && EventBus.getDefault().isRegistered(main)) {
            EventBus.getDefault().unregister(main);
        }
    }

    /**
     * Main screens that earlier tests started are never destroyed under Robolectric, so they stay subscribed to the
     * app-wide EventBus and would each take a packet from the queue before this test's main screen: only one main
     * screen lives at a time, as on a device, where onDestroy unregisters it.
     */
    @SuppressWarnings("unchecked")
    private static void endEarlierMainScreens() {
        try {
            // EventBus offers no public list of its subscribers, so its private typesBySubscriber
            // map is read by reflection; if the field cannot be read, setup fails with the
            // IllegalStateException below.
            Field f = EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            // The keys are copied into a new list first, because unregister removes entries from
            // the same map and would otherwise change it while it is iterated.
            for (Object subscriber : new ArrayList<>(((Map<Object, ?>) f.get(EventBus.getDefault())).keySet())) {
                if (subscriber instanceof MainActivity) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes one type-7 message row into FullRedHistoryTable, the queue the main screen reads
     * from; the money id is "m" plus msgId, so msgId 7001 gives m7001 and each queued packet is
     * distinct.
     */
    private static void queue(long msgId, String remark) {
        MessageResponse r = new MessageResponse();
        r.setReqId("full-" + msgId + "-" + UUID.randomUUID()); // a req id the table has not seen: it keeps a deleted row deleted
        r.setMsgId(msgId);
        r.setMsgType(7);
        r.setTargetId(1);
        r.setFromId(99);
        r.setTimestamp(System.currentTimeMillis());
        r.setMessageStatus(MessageStatus.Sent);
        MessageResponse.MsgBodyBean body = new MessageResponse.MsgBodyBean();
        body.setMoneyId("m" + msgId);
        body.setRemark(remark);
        r.setMsgBody(body);
        MessageResponse.RefMsgBodyBean ref = new MessageResponse.RefMsgBodyBean();
        ref.setFromName("发红包的人");
        ref.setFromIcon("");
        ref.setInviteCode("C1");
        r.setRefMsgBody(ref);
        FullRedHistoryTable.getInstance(AppDriver.app()).updateHistory(r);
    }

    @Test
    public void eachClosedPacketBringsTheNextWaitingOneAndAnEmptyQueueNothing() {
        // The screen is kept in the field so closeMain can unregister it.
        main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        AppDriver.settle(500);
        // The empty loop drains every intent the main screen started while settling, so the first
        // intent nextBroadcast sees comes from the events posted below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        // Queued in the order 7001 then 7002, after the screen has settled; the assertions expect
        // the earlier row to be taken first.
        queue(7001, "第一个");
        queue(7002, "第二个");

        // The delay-click event takes one packet: 7001 is broadcast, and one row, 7002, stays in
        // the table.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.UPDATE_FULL_RED_PACKET_DELAY_CLICK));
        Intent first = nextBroadcast(main);
        assertNotNull(first);
        assertEquals(RedPacketBoardcastActivity.class.getName(), first.getComponent().getClassName());
        Message shown = first.getParcelableExtra(MainActivity.KEY_MESSAGE);
        assertEquals(7001, shown.messageId);
        assertEquals(1, FullRedHistoryTable.getInstance(AppDriver.app()).getRedPacketList().size());

        // The plain click event also takes the next waiting packet, here 7002, which leaves the
        // table empty.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.UPDATE_FULL_RED_PACKET_CLICK));
        Intent second = nextBroadcast(main);
        assertNotNull(second);
        assertEquals(7002, ((Message) second.getParcelableExtra(MainActivity.KEY_MESSAGE)).messageId);
        assertTrue(FullRedHistoryTable.getInstance(AppDriver.app()).getRedPacketList().isEmpty());

        // With the queue empty the same event starts no broadcast, so nextBroadcast waits out its
        // full 5 s and returns null.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.UPDATE_FULL_RED_PACKET_DELAY_CLICK));
        assertNull(nextBroadcast(main));
    }

    @Test
    public void aFullSitePacketAnotherUserSendsIsBroadcastOnMyMainScreen() throws Exception {
        // The sender is reused if an earlier test already added this mobile to STORE; addUser is
        // called only when the lookup misses.
        Store.User sender = StubServer.STORE.usersByMobile.get("13900000252");
        if (sender == null) {
            sender = StubServer.STORE.addUser("13900000252", "secret123");
        }
        sender.nickName = "发红包的人";
        // A fund password hash and a 50.00 USDT balance let the sender pay the 20 USDT send below
        // with the same password.
        MeEndpoints.settings(sender).fundPasswordMd5 = Md5Util.md5Decode("123456");
        GroupEndpoints.setBalance(sender.userId, "USDT", new BigDecimal("50.00"));
        // The access token is read before AppDriver.signIn and written back after it, so that call
        // cannot leave a different token in SpUtil.
        String token = SpUtil.getAccessToken();
        AppDriver.signIn(SpUtil.getUserId());
        SpUtil.setAccessToken(token);
        main = AppDriver.launchSynced();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        // the sender's app sends the packet to the whole site
        assertEquals(200, AppDriver.postAs(sender, "https://www.appserver.example/api/redpacket/redpacket/sendFullSiteRedPacket", "application/json",
                "{\"password\":\"" + Md5Util.md5Decode("123456") + "\",\"sendCount\":5,\"greetings\":\"新年好\",\"delayTime\":0,"
                        + "\"currencies\":[{\"currencyType\":\"USDT\",\"receiveAmount\":20}]}"));

        // No row was queued in this test, so the only source for a broadcast is the send above.
        Intent broadcast = nextBroadcast(main);
        assertNotNull(broadcast);
        Message shown = broadcast.getParcelableExtra(MainActivity.KEY_MESSAGE);
        assertEquals("新年好", shown.response.getMsgBody().getRemark());
        // The shown money id must equal the newest entry in RedPacketEndpoints.FULL_SITE.
        assertEquals(RedPacketEndpoints.FULL_SITE.get(RedPacketEndpoints.FULL_SITE.size() - 1), shown.response.getMsgBody().getMoneyId());
    }

    /** The next broadcast screen that the main screen starts, skipping others it opens by itself; null after 5 s. */
    private static Intent nextBroadcast(Activity main) {
        // Polls in 250 ms settles for up to 5 s of wall-clock time; each pass drains all started
        // intents and drops those for other screens, so they are used up and not seen again.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            AppDriver.settle(250);
            Intent next;
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                if (RedPacketBoardcastActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
        }
        return null;
    }
}
