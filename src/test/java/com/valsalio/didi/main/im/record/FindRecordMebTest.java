/*
 * Tests the member search of a group's record search against the local contact and chat endpoints.
 * Setup signs in as ME and creates a group of ME, Alice and Bob in the contact endpoints. It
 * mirrors the same membership into ChatEndpoints and clears stored snapshots. The test then sends
 * three group messages, waits until ME has acknowledged them and opens FindRecordMainActivity for
 * the group. From there it moves to the member list, filters it by typed names and opens the
 * chosen member's records. Alice and Bob are looked up or added once per mobile, so repeated
 * setups reuse the same users.
 */
package com.valsalio.didi.main.im.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.im.message.ChatManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.ChatEndpoints;
import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Searching a group chat's records by member, as the chat's record search opens it: the group's members are listed and
 * filtered by name as one types; tapping one lists what that member said in the group.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRecordMebTest {

    private static final String ME = "10001";
    /**
     * GROUP is static, but every setup reassigns it from the id the contact endpoints return for
     * the newly created group.
     */
    private static long GROUP;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        ChatManager.Instance().setCurrentTargetId(0);
        AppDriver.signIn(ME);
        // the group and its members as the first-data sync brings them to the phone
        ContactEndpointsAccess.reset();
        Store.User me = new Store.User();
        me.userId = ME;
        alice = member("13900010003", "Alice");
        bob = member("13900010004", "Bob");
        // Creates the group with ME, Alice and Bob as its members. The id comes back as a string
        // and is parsed into GROUP.
        GROUP = Long.parseLong(ContactEndpointsAccess.group("群", 1, me, alice, bob));
        // ChatEndpoints keeps its own member set per group. It is given the same three ids, 10001
        // being ME.
        ChatEndpoints.GROUP_MEMBERS.put(GROUP, new HashSet<>(Arrays.asList(10001L, Long.parseLong(alice.userId), Long.parseLong(bob.userId))));
        // the phone's read snapshots, which the record lists join (none here)
        LitePal.deleteAll(com.valsalio.didi.db.SnapshotBD.class);
    }

    /**
     * alice and bob are assigned in each setup and used by the test for their user ids.
     */
    private Store.User alice;
    private Store.User bob;

    /**
     * Returns the store's user for this mobile if one exists and otherwise adds one, then sets its
     * nickname. Repeated setups therefore keep one user per mobile, and the name is always the one
     * given.
     */
    private static Store.User member(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    @Test
    public void pickAMemberAndSeeWhatTheySaidInTheGroup() {
        AppDriver.launchSynced();
        // two members talk in the group; the phone receives and stores it over the socket
        long a = Long.parseLong(alice.userId);
        long b = Long.parseLong(bob.userId);
        // Alice says one thing and Bob says two, which gives the later filter a member with
        // exactly two messages. Each id carries nanoTime so it is distinct.
        ChatEndpoints.send("r-a-" + System.nanoTime(), 2, GROUP, 999, a, 1, "{}", "{\"text\":\"hello from alice\"}", "{\"fromName\":\"Alice\"}");
        ChatEndpoints.send("r-b1-" + System.nanoTime(), 2, GROUP, 999, b, 1, "{}", "{\"text\":\"bob here\"}", "{\"fromName\":\"Bob\"}");
        ChatEndpoints.send("r-b2-" + System.nanoTime(), 2, GROUP, 999, b, 1, "{}", "{\"text\":\"bob again\"}", "{\"fromName\":\"Bob\"}");
        // Waits, up to 40 times at 250 ms, until ME has acknowledged at least three messages, so
        // all three are stored before the search opens.
        for (int i = 0; i < 40 && ChatEndpoints.ACKED.getOrDefault(Long.parseLong(ME), java.util.Set.of()).size() < 3; i++) {
            AppDriver.settle(250);
        }

        Intent open = new Intent(AppDriver.app(), FindRecordMainActivity.class);
        open.putExtra("targetId", String.valueOf(GROUP));
        // type 1 opens the search for a group. tv_kuaijie1 then leads to the member search.
        open.putExtra("type", 1);
        Activity find = AppDriver.start(open);
        AppDriver.tap(find.findViewById(R.id.tv_kuaijie1));
        Intent toMembers = AppDriver.started(FindRecordMebActivity.class);
        assertNotNull(toMembers);
        Activity members = AppDriver.start(toMembers);
        ListView list = members.findViewById(R.id.listview);
        // The member list loads asynchronously. The poll waits for all three members: Alice, Bob
        // and ME.
        for (int i = 0; i < 20 && list.getAdapter().getCount() < 3; i++) {
            AppDriver.settle(250);
        }
        assertEquals(3, list.getAdapter().getCount()); // Alice, Bob and me

        ((EditText) members.findViewById(R.id.search_edit)).setText("BO");
        // "BO" matching only Bob shows that the name filter ignores case. While there is a match,
        // the empty hint stays hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, members.findViewById(R.id.search_hint).getVisibility());
        ((EditText) members.findViewById(R.id.search_edit)).setText("carol");
        // "carol" matches nobody, so the list is empty and the hint is shown.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, members.findViewById(R.id.search_hint).getVisibility());
        ((EditText) members.findViewById(R.id.search_edit)).setText("bob");
        AppDriver.settle(200);
        // With the filter set to "bob", the only row is Bob's, so tapping child 0 opens his
        // records.
        AppDriver.tap(list.getChildAt(0));
        Intent toRecords = AppDriver.started(FindRecordMebDetailActivity.class);
        assertNotNull(toRecords);
        Activity records = AppDriver.start(toRecords);
        RecyclerView said = records.findViewById(R.id.msg_recyclerView);
        for (int i = 0; i < 20 && (said.getAdapter() == null || said.getAdapter().getItemCount() < 2); i++) {
            AppDriver.settle(250);
        }
        // Exactly two items must be listed, Bob's two lines, and Alice's text must not appear
        // among them.
        assertEquals(2, said.getAdapter().getItemCount());
        java.util.List<String> texts = AppDriver.texts(said);
        assertTrue(String.valueOf(texts), texts.contains("bob here") && texts.contains("bob again") && !texts.contains("hello from alice"));
    }
}
