/*
 * Robolectric tests for the read-status detail of a group message and for the title of a group
 * chat. Each test builds a four-member group on the in-process server and sends a text as the
 * signed-in user. It then opens MsgReadStatusDetailActivity with the parsed Message, either
 * directly through open or by tapping the row's read count. logIn re-registers the four users
 * before every test and deletes kept snapshots, so each test starts with none on the phone. The
 * helpers poll with AppDriver.settle because fragments, server calls and database writes finish
 * later than the calls that start them.
 */
package com.valsalio.didi.main.im.redStatus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.db.SnapshotBD;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.ChatEndpoints;
import stubserver.ContactEndpointsAccess;
import stubserver.RedPacketEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: who has read a group message. The message's read-count tap opens the detail screen with the message (as
 * the group message holders do); the members it went to come from the server's snapshot taken when it was sent.
 * A group chat opened from the conversation list is titled with the group's name and size once the phone has it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadStatusTest {

    /**
     * The signed-in user and the three other members that every test's group is built from; logIn
     * sets them again before each test.
     */
    private Store.User me;
    private Store.User a;
    private Store.User b;
    private Store.User c;

    /**
     * Starts the server once for the class; per-test state is reset in logIn instead.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ChatEndpoints.reset();
        ContactEndpointsAccess.reset();
        me = user("13900000401", "Wang");
        a = user("13900000402", "Bai");
        b = user("13900000403", "Zhao");
        c = user("13900000404", "Li");
        // A fresh token per test is mapped to me on the server and stored on the phone, so the
        // app's requests are answered as me.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean(); // as the login stores it
        bean.setUserId(me.userId);
        bean.setUserName(me.userId);
        bean.setNickName(me.nickName);
        SpUtil.writeUserBean(bean);
        // Deleting kept snapshots means a test that waits for one to appear locally cannot be
        // satisfied by a row an earlier test left.
        LitePal.deleteAll(SnapshotBD.class);
    }

    /**
     * Looks the user up by mobile first and adds one only when absent, so repeated calls in one
     * JVM reuse the same user; the nickname is set every time because it is what the detail lists
     * show.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** A text I sent to the group, as the server stored it, with the members who have read it so far. */
    private Message sent(String groupId, Store.User... readers) {
        // Takes the JSON the server stored rather than building a message locally, so the Message
        // carries the server-assigned ids, including the snapshot id the detail screen reads.
        JsonObject stored = ChatEndpoints.send("r-" + System.nanoTime(), 2, Long.parseLong(groupId), 1,
                Long.parseLong(me.userId), 1, "{}", "{\"text\":\"明天开会\"}", "{\"fromName\":\"Wang\"}");
        MessageResponse r = new Gson().fromJson(stored, MessageResponse.class);
        ArrayList<String> read = new ArrayList<>();
        for (Store.User u : readers) {
            read.add(u.userId);
        }
        // The read list is set only on this parsed copy, so the readers passed here affect what
        // the detail screen is given and not what the server stored.
        r.setReadList(read);
        return Message.parseData(r);
    }

    private static Activity open(Message m) {
        // what NormalMessageContentViewHolder.onReadStatus starts
        Activity detail = AppDriver.start(new Intent().setClassName(AppDriver.app(),
                "com.valsalio.didi.main.im.redStatus.MsgReadStatusDetailActivity").putExtra("message", m));
        // 1500 ms lets the screen load the snapshot and build its tabs and pages before the caller
        // reads them.
        AppDriver.settle(1500);
        return detail;
    }

    /**
     * The tab label is the TextView set as the tab's custom view; tab 0 counts readers and tab 1
     * non-readers.
     */
    private static String tab(Activity detail, int i) {
        TabLayout tabs = detail.findViewById(R.id.tab_center_add);
        return ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString();
    }

    /** The names a page of the pager lists (page 0: read, 1: unread). */
    private static List<String> names(Activity detail, int page) {
        // Up to 20 tries of 200 ms (about 4 s) for the pager fragment of that type to exist and
        // have a view.
        for (int i = 0; i < 20; i++) {
            for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
                if (f instanceof ReadStatusFragemnt && ((ReadStatusFragemnt) f).getType() == page && f.getView() != null) {
                    ListView list = f.getView().findViewById(R.id.listview);
                    List<String> out = new ArrayList<>();
                    // Each row is built through the adapter's getView instead of reading laid-out
                    // children, so rows outside the visible area are listed too.
                    for (int row = 0; row < list.getAdapter().getCount(); row++) {
                        out.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_user_name)).getText().toString());
                    }
                    return out;
                }
            }
            AppDriver.settle(200);
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * With b as the only reader of a four-member group, tab 0 shows 1 read, and tab 1 shows 4 − 1
     * reader − me = 2 unread, namely a and c.
     */
    @Test
    public void theDetailListsWhoHasReadAndWhoHasNotFromTheSnapshotTakenWhenSent() {
        String groupId = ContactEndpointsAccess.group("读群", 1, me, a, b, c);
        Message m = sent(groupId, b);
        assertNotNull(m.response.getSnapshotId());
        Activity detail = open(m);

        assertEquals("明天开会", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1人已读", tab(detail, 0));
        assertEquals("2人未读", tab(detail, 1));
        assertEquals(List.of("Zhao"), names(detail, 0));
        // unread: everyone but the readers and me, by their sort name
        assertEquals(List.of("Bai", "Li"), names(detail, 1));
        // the snapshot is kept on the phone
        SnapshotBD kept = new MessageDBDao().loadSnapshotById(m.response.getSnapshotId());
        // The snapshot is stored asynchronously, so this polls up to 20 × 100 ms before asserting
        // it is there.
        for (int i = 0; i < 20 && kept == null; i++) {
            AppDriver.settle(100);
            kept = new MessageDBDao().loadSnapshotById(m.response.getSnapshotId());
        }
        assertNotNull(kept);
        // The kept snapshot counts all four members, me included, although me is left out of the
        // unread list.
        assertEquals(4, kept.getMembersNumber());
    }

    @Test
    public void aKeptSnapshotIsReadWithoutTheServerAndAReceiptMovesAMemberToRead() {
        String groupId = ContactEndpointsAccess.group("读群", 1, me, a, b, c);
        Message m = sent(groupId);
        // The first open fetches the snapshot and stores it locally; the second open below must
        // then build both lists from that local copy.
        open(m).finish();
        String id = m.response.getSnapshotId();
        for (int i = 0; i < 20 && new MessageDBDao().loadSnapshotById(id) == null; i++) {
            AppDriver.settle(100);
        }
        RedPacketEndpoints.SNAPSHOTS.remove(id); // the server no longer has it

        Activity detail = open(m);
        // No readers: 0 read, and 3 unread, the members other than me.
        assertEquals("0人已读", tab(detail, 0));
        assertEquals("3人未读", tab(detail, 1));
        assertEquals(List.of("Bai", "Li", "Zhao"), names(detail, 1));

        // a read receipt for this message (event 808, as MessageDbHelper posts it)
        MessageResponse receipt = new MessageResponse();
        receipt.setTargetId(m.response.getTargetId());
        receipt.setMsgId(m.response.getMsgId());
        // The receipt is matched to the shown message by targetId and msgId; its read list moves a
        // from unread to read, giving 1 and 2.
        receipt.setReadList(new ArrayList<>(List.of(a.userId)));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.valsalio.didi.model.EventBusBean(808, receipt));
        AppDriver.settle(500);
        assertEquals("1人已读", tab(detail, 0));
        assertEquals("2人未读", tab(detail, 1));
        assertEquals(List.of("Bai"), names(detail, 0));
        assertEquals(List.of("Li", "Zhao"), names(detail, 1));
    }

    /** The group's chat as a member opens it from the conversation list, once another member has written in it. */
    private Activity openGroupChat(String groupId, String text) {
        ChatManager.Instance().setCurrentTargetId(0);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        Activity main = AppDriver.launchOnline();
        // Member a writes after launch, so the conversation list gets a row for the group whose
        // preview is this text; openChat finds and taps that row by the text.
        ChatEndpoints.send("r-" + System.nanoTime(), 2, Long.parseLong(groupId), 1, Long.parseLong(a.userId), 1, "{}",
                "{\"text\":\"" + text + "\"}", "{\"fromName\":\"Bai\"}");
        return AppDriver.openChat(main, text);
    }

    @Test
    public void aGroupChatOpenedFromTheListIsTitledWithTheGroupsNameAndSize() {
        String groupId = ContactEndpointsAccess.group("周会群", 1, me, a, b, c);
        Activity chat = openGroupChat(groupId, "大家好");
        TextView title = chat.findViewById(R.id.tv_title);
        // The title changes once the group's details reach the phone, so this polls up to 40 × 250
        // ms (10 s) for the name followed by the member count 4.
        for (int i = 0; i < 40 && !"周会群(4)".equals(title.getText().toString()); i++) {
            AppDriver.settle(250);
        }
        assertEquals("周会群(4)", title.getText().toString());
    }

    @Test
    public void aTextSentInAGroupChatShowsWhoHasReadItFromItsReadCount() {
        String groupId = ContactEndpointsAccess.group("读群", 1, me, a, b, c);
        Activity chat = openGroupChat(groupId, "今天开会吗");
        AppDriver.say(chat, "明天开会");
        android.view.ViewGroup list = chat.findViewById(R.id.msgRecyclerView);
        View row = AppDriver.findText(list, "明天开会");
        // Climbs from the text view to the recycler's direct child, the whole message row, so the
        // count view is looked up in that row only.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        View count = row.findViewById(R.id.count_view);
        // The count view may still be hidden right after sending, so this waits up to 20 × 250 ms
        // for it to show.
        for (int i = 0; i < 20 && count.getVisibility() != View.VISIBLE; i++) {
            AppDriver.settle(250);
        }
        // Clears earlier recorded starts so started() finds the intent this tap causes.
        org.robolectric.Shadows.shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(count);
        AppDriver.settle(300);
        Intent toDetail = AppDriver.started(MsgReadStatusDetailActivity.class);
        assertNotNull(toDetail);
        assertNotNull("the message shown has no snapshot", ((Message) toDetail.getParcelableExtra("message")).response.getSnapshotId());
        Activity detail = AppDriver.start(toDetail);
        AppDriver.settle(1500);
        // The message just sent has no readers yet: 0 read and 3 unread.
        assertEquals("0人已读", tab(detail, 0));
        assertEquals("3人未读", tab(detail, 1));
    }
}
