/*
 * Drives the two screens of a full-site red packet straight from intents:
 * RedPacketBoardcastActivity with a delay time ahead of server time, and RedPacketRainActivity
 * with a delay of zero. logIn resets the contact and group endpoints, makes or reuses a sender and
 * a receiver, signs the receiver in with a fresh token and gives the sender 10.00 USDT. Each test
 * sends a 5.00 USDT packet split five ways through GroupEndpoints.send and wraps its id and
 * greeting in a Message built by message. It then checks which screen starts next and that the
 * current one finishes.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.RedPacketRecord;
import com.valsalio.didi.model.RedPacketStatus;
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
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the full-site red packet's broadcast counts down into the rain, and tapping the rain opens the packet. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {

    private Store.User me;
    private Store.User sender;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        sender = user("13900000211", "发红包的人");
        me = user("13900000212", "小明");
        // A random token mapped to me in STORE.usersByToken, together with my user id in SpUtil,
        // makes the app's requests run as me without a login screen.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        // The sender's balance has to cover the 5.00 USDT that each test sends.
        GroupEndpoints.setBalance(sender.userId, "USDT", new BigDecimal("10.00"));
    }

    /**
     * Reuses the STORE user for the mobile if one exists; the invite code is "C" plus the mobile
     * from index 7, so 13900000211 gives C0211.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        u.inviteCode = "C" + mobile.substring(7);
        return u;
    }

    /** The full-site packet's message as the socket delivers it. */
    private Message message(GroupEndpoints.Packet p, long delayTime) {
        MessageResponse response = new MessageResponse();
        MessageResponse.MsgBodyBean body = new MessageResponse.MsgBodyBean();
        body.setRemark(p.greetings);
        body.setMoneyId(p.id);
        // delayTime travels as a string; the first test passes server time plus 8000, the second
        // passes 0.
        body.setDelayTime(String.valueOf(delayTime));
        response.setMsgBody(body);
        MessageResponse.RefMsgBodyBean ref = new MessageResponse.RefMsgBodyBean();
        ref.setFromName(sender.nickName);
        ref.setFromIcon("");
        ref.setInviteCode(sender.inviteCode);
        response.setRefMsgBody(ref);
        Message message = new Message();
        // A fixed message id is enough, because each test starts only one screen with this
        // message.
        message.messageId = 9101;
        message.conversation = new Conversation(Conversation.ConversationType.Single, sender.userId, Long.parseLong(sender.userId), sender.nickName);
        message.response = response;
        return message;
    }

    @Test
    public void theBroadcastCountsDownIntoTheRain() {
        GroupEndpoints.Packet p = GroupEndpoints.send(sender.userId, "LUCKY", "USDT", new BigDecimal("5.00"), 5, "全站红包雨", null, 3_600_000);
        // The delay time lies 8 s past server time, so after the first 200 ms settle the countdown
        // is still running and no screen has started yet.
        Activity board = AppDriver.start(new Intent(AppDriver.app(), RedPacketBoardcastActivity.class)
                .putExtra(MainActivity.KEY_MESSAGE, message(p, MainApp.getInstance().getServerTime() + 8000)));
        assertEquals("全站红包雨", ((TextView) board.findViewById(R.id.tv_remark)).getText().toString());
        AppDriver.settle(200);
        assertNull(shadowOf(board).getNextStartedActivity());
        // This settle brings the elapsed time to 3.2 s, by which point the broadcast screen is
        // expected to have started RedPacketRainActivity and to be finishing.
        AppDriver.settle(3000);
        Intent rain = shadowOf(board).getNextStartedActivity();
        assertNotNull(rain);
        assertEquals(RedPacketRainActivity.class.getName(), rain.getComponent().getClassName());
        assertTrue(board.isFinishing());
    }

    @Test
    public void tappingTheRainOpensThePacketWithItsStatusAndRecord() {
        GroupEndpoints.Packet p = GroupEndpoints.send(sender.userId, "LUCKY", "USDT", new BigDecimal("5.00"), 5, "全站红包雨", null, 3_600_000);
        Activity rain = AppDriver.start(new Intent(AppDriver.app(), RedPacketRainActivity.class)
                .putExtra(MainActivity.KEY_MESSAGE, message(p, 0)));
        // The rain screen is tapped only after it has settled for 600 ms.
        AppDriver.settle(600);
        AppDriver.tap(rain.findViewById(R.id.iv_red_rain));
        AppDriver.settle(1500);

        Intent open = shadowOf(rain).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(RedPacketOpenActivity.class.getName(), open.getComponent().getClassName());
        // The open screen gets two extras: a status, expected to be isOK, and the packet's record,
        // which carries its id and its count of 5.
        RedPacketStatus status = open.getParcelableExtra("extra_red_status");
        assertEquals("isOK", status.getRedPacketStatus());
        RedPacketRecord record = open.getParcelableExtra("receive_red_record");
        assertEquals(p.id, record.getRedPacketId());
        assertEquals(5, record.getSendCount());
        assertTrue(rain.isFinishing());
        // opening the rain only looks: nothing was grabbed yet
        assertTrue(p.receipts.isEmpty());
    }
}
