package com.valsalio.didi.main.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.model.RedPacketRecord;
import com.valsalio.didi.model.RedPacketStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 and 19: a red packet's details after it was opened, and my red-packet records, from the server's packets. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRecordTest {

    private Store.User me;
    private Store.User sender;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        sender = user("13900000191", "发红包的人");
        me = user("13900000192", "小明");
        other = user("13900000193", "小红");
        logInAs(me);
        GroupEndpoints.setBalance(sender.userId, "USDT", new BigDecimal("10.00"));
        GroupEndpoints.setBalance(me.userId, "USDT", new BigDecimal("3.00"));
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

    /**
     * Maps a fresh random token to the user in STORE and stores it with the user id in SpUtil, so
     * later requests act as that user.
     */
    private static void logInAs(Store.User u) {
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, u);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(u.userId);
    }

    /**
     * Adds a 1.25 receipt for the user directly to the packet's receipts list; no balance is
     * changed and no request is made.
     */
    private static void grab(Store.User who, GroupEndpoints.Packet p) {
        GroupEndpoints.Receipt r = new GroupEndpoints.Receipt();
        r.userId = who.userId;
        r.amount = new BigDecimal("1.25");
        r.time = System.currentTimeMillis();
        p.receipts.add(r);
    }

    /**
     * extra_user_id carries the sender's invite code, which the screen shows as "ID:" plus that
     * code; single selects the one-to-one layout.
     */
    private Activity details(GroupEndpoints.Packet p, boolean single) {
        RedPacketStatus status = new RedPacketStatus();
        status.setRedPacketId(p.id);
        // The status is taken from GroupEndpoints.status for me, so it reflects every receipt
        // added before this call.
        status.setRedPacketStatus(GroupEndpoints.status(p, me.userId));
        Activity a = AppDriver.start(new Intent(AppDriver.app(), OpenedRedPacketActivity.class)
                .putExtra("extra_money_id", p.id)
                .putExtra("extra_receive_single_packet", single)
                .putExtra("extra_red_status", status)
                .putExtra("extra_user_id", sender.inviteCode));
        // The 1 s settle lets the screen load the packet's grabs before the caller reads its
        // views.
        AppDriver.settle(1000);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailsShowMyShareAndEveryGrabOfThePacket() {
        // 5.00 USDT split into 3 packets; after two 1.25 grabs the summary reads 2 of 3 taken out
        // of 5.00 USDT.
        GroupEndpoints.Packet p = GroupEndpoints.send(sender.userId, "LUCKY", "USDT", new BigDecimal("5.00"), 3, "恭喜发财", null, 3_600_000);
        grab(me, p);
        grab(other, p);
        Activity a = details(p, false);

        assertEquals("发红包的人的红包", text(a, R.id.textView11));
        assertEquals("恭喜发财", text(a, R.id.textView17));
        assertEquals("1.25", text(a, R.id.textView16));
        assertEquals("USDT", text(a, R.id.textView15));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView16).getVisibility());
        assertEquals("已领取2/3个，共5.00USDT", text(a, R.id.textView18));
        assertEquals("ID:" + sender.inviteCode, text(a, R.id.tvUserCode));
        RecyclerView grabs = a.findViewById(R.id.recyclerView);
        List<RedPacketRecord.ReceivceBOsBean> rows = ((BaseQuickAdapter<RedPacketRecord.ReceivceBOsBean, ?>) grabs.getAdapter()).getData();
        assertEquals(2, rows.size());
        // Rows are expected in the order the receipts were added: me first, then the other user.
        assertEquals("小明", rows.get(0).getReceiveUserName());
        assertEquals("小红", rows.get(1).getReceiveUserName());
        assertTrue(AppDriver.texts(grabs).contains("1.25USDT"));
    }

    @Test
    public void aFinishedPacketIGotNothingFromHidesTheAmountAndAOneToOnePacketHidesTheSummary() {
        // A one-packet lucky packet already taken by the other user gives me nothing, so my amount
        // and currency are INVISIBLE, keeping their space, while the summary stays visible.
        GroupEndpoints.Packet gone = GroupEndpoints.send(sender.userId, "LUCKY", "USDT", new BigDecimal("1.25"), 1, "只有一个", null, 3_600_000);
        grab(other, gone);
        Activity a = details(gone, false);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.textView16).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.textView15).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView18).getVisibility());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // An EXCLUSIVE packet sent to me and opened with single set to true shows my 1.25, and the
        // summary is GONE.
        GroupEndpoints.Packet single = GroupEndpoints.send(sender.userId, "EXCLUSIVE", "USDT", new BigDecimal("1.25"), 1, "给你的", me.userId, 3_600_000);
        grab(me, single);
        Activity b = details(single, true);
        assertEquals("1.25", text(b, R.id.textView16));
        assertEquals(View.GONE, b.findViewById(R.id.textView18).getVisibility());
    }

    @Test
    public void theRecordsMenuOpensMyRecordsWithPacketsGrabbedAndSent() {
        GroupEndpoints.Packet got = GroupEndpoints.send(sender.userId, "LUCKY", "USDT", new BigDecimal("5.00"), 3, "收到的", null, 3_600_000);
        grab(me, got);
        GroupEndpoints.Packet notMine = GroupEndpoints.send(sender.userId, "LUCKY", "USDT", new BigDecimal("2.00"), 2, "别人的", null, 3_600_000);
        grab(other, notMine);
        // Sending 2.00 out of my 3.00 leaves 1.00, which shows that send charges the sender's
        // balance.
        GroupEndpoints.Packet sent = GroupEndpoints.send(me.userId, "EXCLUSIVE", "USDT", new BigDecimal("2.00"), 1, "我发的", sender.userId, 3_600_000);
        assertNotNull(sent);
        assertEquals(new BigDecimal("1.00"), GroupEndpoints.balance(me.userId, "USDT"));

        Activity a = details(got, false);
        // onOptionsItemSelected returns true when the details screen handles the
        // menu_conversation_info item, which starts the records screen.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_conversation_info)));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyRedPacketRecordActivity.class.getName(), next.getComponent().getClassName());

        Activity records = AppDriver.start(next);
        AppDriver.settle(1000);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> shown = AppDriver.texts(list);
        assertTrue(shown.toString(), shown.contains("-2.00USDT"));
        assertTrue(shown.toString(), shown.contains("+1.25USDT"));
        assertFalse(shown.toString(), shown.contains("+2.00USDT"));
    }
}
