/*
 * Walks a group chat's red-packet flow. The chat's more board opens SendRedPacketActivity, a lucky
 * packet is typed and paid through a fund-password dialog, its message is posted to the group, and
 * another member opens it in RedPacketOpenActivity. logIn resets the contact, group and chat
 * endpoints, makes two users and signs in as the sender. It also stores a UserBean with a fund
 * password, sets the server's hash for it, funds 30.00 USDT and creates a group holding both
 * users. Other tests check that out-of-range amounts are refused, that the paying-account picker
 * works, and that the payment dialog and the picker survive recreation.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.RedPacketRecord;
import com.valsalio.didi.model.RedPacketStatus;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.Md5Util;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.UUID;

import stubserver.ChatEndpoints;
import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22/23: a lucky red packet sent in a group chat from the chat's "more" board, paid with the fund password; another member grabs it. */
@RunWith(RobolectricTestRunner.class)
public class SendGroupRedPacketTest {

    private Store.User me;
    private Store.User other;
    private String groupId;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        ChatEndpoints.reset();
        me = user("13900000241", "发红包的人");
        other = user("13900000242", "抢红包的人");
        login(me);
        UserBean bean = new UserBean();
        bean.setUserId(me.userId);
        bean.setNickName(me.nickName);
        bean.setExistFundPassWord(true);
        SpUtil.writeUserBean(bean);
        MeEndpoints.settings(me).fundPasswordMd5 = Md5Util.md5Decode("123456");
        GroupEndpoints.setBalance(me.userId, "USDT", new BigDecimal("30.00"));
        // groupId is kept as a string; the chat intent and the message's conversation parse it to
        // a long.
        groupId = ContactEndpointsAccess.group("红包群", 1, me, other);
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        u.inviteCode = "C" + mobile.substring(7);
        return u;
    }

    private static void login(Store.User u) {
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, u);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(u.userId);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, children taken in
     * index order; returns null when nothing under v matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The group chat, its "more" board opened and the red-packet entry tapped: the sending screen. */
    private Activity sendingScreen() {
        // The intent from sendingIntent is only recorded by Robolectric, so it is started here.
        Activity a = AppDriver.start(sendingIntent());
        AppDriver.settle(1500);
        return a;
    }

    private Intent sendingIntent() {
        Intent open = ConversationActivity.buildConversationIntent(AppDriver.app(), Conversation.ConversationType.Group, "红包群",
                Long.parseLong(groupId), "");
        Activity chat = AppDriver.start(open);
        AppDriver.settle(800);
        // extImageView opens the more board; its red-packet entry is then found by its title
        // string inside the pager.
        AppDriver.tap(chat.findViewById(R.id.extImageView));
        AppDriver.settle(500);
        View title = withText(chat.findViewById(R.id.conversationExtViewPager), chat.getString(R.string.red_packet));
        assertNotNull("red-packet entry on the board", title);
        // The tap goes to the title's parent, the entry itself, rather than the title text.
        AppDriver.tap(((View) title.getParent()));
        AppDriver.settle(300);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SendRedPacketActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The sending screen with one packet of 5 typed and sent: the payment dialog is shown. */
    private ActivityController<SendRedPacketActivity> payingFive() {
        // Built with an ActivityController instead of AppDriver.start so the caller can call
        // recreate; setup takes the screen through create, start and resume.
        ActivityController<SendRedPacketActivity> screen = Robolectric.buildActivity(SendRedPacketActivity.class, sendingIntent()).setup();
        AppDriver.settle(1500);
        Activity a = screen.get();
        // One packet of 5 USDT, well within the 30.00 balance.
        type(a, R.id.et_packet_count, "1");
        type(a, R.id.et_input_total_amount, "5");
        AppDriver.tap(a.findViewById(R.id.btn_send_packet));
        AppDriver.settle(1000);
        return screen;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aLuckyPacketIsPaidPostedToTheGroupAndGrabbedByAnotherMember() {
        Activity a = sendingScreen();
        assertEquals("USDT", ((TextView) a.findViewById(R.id.tv_currency_type)).getText().toString());
        assertEquals("30.00", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
        // 2 packets for 10 in total; once paid, 30.00 minus 10 leaves 20.00.
        type(a, R.id.et_packet_count, "2");
        type(a, R.id.et_input_total_amount, "10");
        type(a, R.id.et_greeting, "新年快乐");
        AppDriver.tap(a.findViewById(R.id.btn_send_packet));
        AppDriver.settle(1000);
        Dialog pay = AppDriver.dialog();
        assertNotNull(pay);
        ((EditText) pay.findViewById(R.id.et_pay_password)).setText("123456");
        // No submit tap; the settle after the six-digit password lets payment and posting finish.
        AppDriver.settle(2000);

        assertEquals(new BigDecimal("20.00"), GroupEndpoints.balance(me.userId, "USDT"));
        assertEquals(1, GroupEndpoints.PACKETS.size());
        GroupEndpoints.Packet p = GroupEndpoints.PACKETS.values().iterator().next();
        assertEquals("LUCKY", p.type);
        assertEquals(2, p.count);
        assertEquals("新年快乐", p.greetings);
        // The newest message in ChatEndpoints.MESSAGES is the packet message: type 7, targeted at
        // the group, carrying the new packet's money id.
        JsonObject posted = ChatEndpoints.MESSAGES.get(ChatEndpoints.MESSAGES.size() - 1);
        assertEquals(7, posted.get("msgType").getAsInt());
        assertEquals(Long.parseLong(groupId), posted.get("targetId").getAsLong());
        assertEquals(p.id, posted.getAsJsonObject("msgBody").get("moneyId").getAsString());
        assertTrue(a.isFinishing());

        // the other member opens the packet from the group's red-packet message
        login(other);
        RedPacketStatus status = new RedPacketStatus();
        status.setRedPacketId(p.id);
        // The status is what the server reports for the other member before any grab.
        status.setRedPacketStatus(GroupEndpoints.status(p, other.userId));
        // The record and message give RedPacketOpenActivity the packet id, the sender and the
        // posted greeting, as the group message would.
        RedPacketRecord record = new RedPacketRecord();
        record.setRedPacketId(p.id);
        record.setSendUserId(me.userId);
        record.setSendUserImg("");
        MessageResponse response = new MessageResponse();
        MessageResponse.MsgBodyBean body = new MessageResponse.MsgBodyBean();
        body.setRemark(posted.getAsJsonObject("msgBody").get("remark").getAsString());
        body.setMoneyId(p.id);
        response.setMsgBody(body);
        MessageResponse.RefMsgBodyBean ref = new MessageResponse.RefMsgBodyBean();
        ref.setFromName(me.nickName);
        ref.setInviteCode(me.inviteCode);
        response.setRefMsgBody(ref);
        Message message = new Message();
        message.messageId = posted.get("msgId").getAsLong();
        message.conversation = new Conversation(Conversation.ConversationType.Group, groupId, Long.parseLong(groupId), "红包群");
        message.response = response;
        Activity open = AppDriver.start(new Intent(AppDriver.app(), RedPacketOpenActivity.class)
                .putExtra(MainActivity.KEY_MESSAGE, message)
                .putExtra("extra_red_status", status)
                .putExtra("receive_red_record", record));
        AppDriver.settle(300);
        assertEquals("新年快乐", ((TextView) open.findViewById(R.id.textView14)).getText().toString());
        // Tapping layoutOpen grabs: exactly one receipt, for the other member, whose USDT balance
        // must equal that receipt's amount.
        AppDriver.tap(open.findViewById(R.id.layoutOpen));
        AppDriver.settle(1500);
        assertEquals(1, p.receipts.size());
        assertEquals(other.userId, p.receipts.get(0).userId);
        assertEquals(p.receipts.get(0).amount, GroupEndpoints.balance(other.userId, "USDT"));
    }

    @Test
    public void aShareBelowTheCoinsMinimumOrAboveTheBalanceIsRefusedBeforePaying() {
        Activity a = sendingScreen();
        type(a, R.id.et_packet_count, "2");
        // 0.01 shared by 2 packets is 0.005 each, which is refused with no payment dialog.
        type(a, R.id.et_input_total_amount, "0.01");
        AppDriver.tap(a.findViewById(R.id.btn_send_packet));
        AppDriver.settle(300);
        assertEquals(null, AppDriver.dialog());
        // 31 is more than the 30.00 balance, which is also refused before paying.
        type(a, R.id.et_input_total_amount, "31");
        AppDriver.tap(a.findViewById(R.id.btn_send_packet));
        AppDriver.settle(300);
        assertEquals(null, AppDriver.dialog());
        assertTrue(GroupEndpoints.PACKETS.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void thePayingAccountIsPickedInThePaymentDialog() {
        Activity a = sendingScreen();
        type(a, R.id.et_packet_count, "1");
        type(a, R.id.et_input_total_amount, "5");
        AppDriver.tap(a.findViewById(R.id.btn_send_packet));
        AppDriver.settle(1000);
        Dialog pay = AppDriver.dialog();
        TextView account = pay.findViewById(R.id.tv_pay_account);
        // The payment dialog starts with the fund account chosen.
        assertEquals("资金账户 >", account.getText().toString());
        AppDriver.tap(account);
        AppDriver.settle(1000);
        Dialog accounts = AppDriver.dialog();
        // The picker is a separate dialog, not the payment dialog.
        assertTrue(accounts != pay);
        // The fund-account row is matched by a pattern: the account name followed by text in
        // parentheses. Choosing it closes the picker and keeps the same label.
        assertTrue(AppDriver.tap(a, "资金账户\\(.*\\)"));
        assertFalse(accounts.isShowing());
        assertEquals("资金账户 >", account.getText().toString());
    }

    @Test
    public void theAccountPickerIsStillShownWhenTheScreenIsRecreated() {
        ActivityController<SendRedPacketActivity> screen = payingFive();
        // The picker is opened before recreate so the test can check that it comes back.
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.tv_pay_account));
        AppDriver.settle(1000);
        screen.recreate(); // the phone turns
        AppDriver.settle(1000);
        // imageView5 belongs to the account picker; after recreation it must be found in the
        // dialog AppDriver.dialog returns and be on screen.
        View picker = AppDriver.dialog().findViewById(R.id.imageView5);
        assertTrue("the account picker is shown again", picker != null && picker.isShown());
    }

    @Test
    public void thePaymentDialogKeepsItsAmountAndAccountWhenTheScreenIsRecreated() {
        ActivityController<SendRedPacketActivity> screen = payingFive();
        screen.recreate(); // the phone turns
        AppDriver.settle(1000);
        Dialog pay = AppDriver.dialog();
        // After recreation the payment dialog still shows the amount 5 typed in payingFive and the
        // fund-account label.
        assertEquals("5", ((TextView) pay.findViewById(R.id.tv_currency_amount)).getText().toString());
        assertEquals("资金账户 >", ((TextView) pay.findViewById(R.id.tv_pay_account)).getText().toString());
        // The close button must still close the recreated dialog.
        AppDriver.tap(pay.findViewById(R.id.iv_close));
        AppDriver.settle(300);
        assertFalse("the close button closes it", pay.isShowing());
    }

    @Test
    public void aWrongFundPasswordPaysNothingAndTheScreenStays() {
        Activity a = sendingScreen();
        type(a, R.id.et_packet_count, "1");
        type(a, R.id.et_input_total_amount, "5");
        AppDriver.tap(a.findViewById(R.id.btn_send_packet));
        AppDriver.settle(1000);
        ((EditText) AppDriver.dialog().findViewById(R.id.et_pay_password)).setText("654321");
        // A wrong password leaves the balance at 30.00, makes no packet, and keeps the screen
        // open.
        AppDriver.settle(1500);
        assertEquals(new BigDecimal("30.00"), GroupEndpoints.balance(me.userId, "USDT"));
        assertTrue(GroupEndpoints.PACKETS.isEmpty());
        assertFalse(a.isFinishing());
    }
}
