/*
 * Checks the contacts tab and the friends list it opens. @Before builds a local friend store in
 * two rounds. The first round befriends one user and syncs. Then the server is reset and two other
 * friends are added on the server only. The first test syncs again, follows the tab's header row
 * to FriendsListActivity, and checks which friends appear in pinyin order. It then types into the
 * search box to check filtering and the no-result hint. tapRow clicks a header label the way a
 * finger would, by reaching the nearest clickable ancestor.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.contact.friends.FriendsListActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ChatEndpoints;
import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the contacts tab of the main screen opens the friends list, which lists the stored friends by their
 * pinyin name (not deleted, departed or blocked ones) and filters them as the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

    /**
     * Fixed id used as the signed-in user in SpUtil and as the Store.User passed to befriend; the
     * access token is built from it.
     */
    private static final String ME = "10081";

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        // Preference flags set before any launch, so the main activity starts under the same
        // first-start and login state in each test.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId(ME);
        SpUtil.setAccessToken("token-" + ME);
        UserBean user = new UserBean();
        user.setUserId(ME);
        user.setUserName(ME);
        user.setNickName("Member " + ME);
        SpUtil.writeUserBean(user);
        // the friends as the first-data sync brings them; one who has left since is kept marked as such
        Store.User me = new Store.User();
        me.userId = ME;
        ContactEndpointsAccess.reset();
        ContactEndpointsAccess.befriend(me, friend("13900010084", "Gone"));
        // This sync stores the first friend locally; the reset on the next line removes that
        // friendship on the server only, so the local copy outlives it.
        AppDriver.launchSynced();
        ContactEndpointsAccess.reset();
        // These two friends exist only on the server until a test syncs again.
        ContactEndpointsAccess.befriend(me, friend("13900010082", "Zhou Yu"));
        ContactEndpointsAccess.befriend(me, friend("13900010083", "An Na"));
    }

    private static Store.User friend(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** Clicks the nearest clickable view holding the visible text, as a touch on the text reaches it. */
    private static boolean tapRow(View v, String text) {
        // Hidden views and everything under them are skipped, so text in a collapsed part cannot
        // be tapped.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Climbs from the text view through its parents to the first clickable one; the loop
            // ends when a parent is not a View, as at the window's root.
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) {
                    AppDriver.tap(c);
                    AppDriver.settle(300);
                    return true;
                }
            }
            // The text matched but nothing above it takes clicks; returning false here continues
            // the search in the remaining subtrees.
            return false;
        }
        if (v instanceof ViewGroup) {
            // Depth-first over the children; the first visible matching text that leads to a click
            // wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapRow(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theContactsTabOpensTheFriendsListWhichFilters() {
        // A second sync brings the two server-only friends into the local store.
        Activity main = AppDriver.launchSynced();
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        // the label sits in the header row that takes the touch, as a finger on it would
        assertTrue(tapRow(main.getWindow().getDecorView(), "我的好友"));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(FriendsListActivity.class.getName(), next.getComponent().getClassName());

        Activity list = AppDriver.start(next);
        AppDriver.settle(1000);
        ListView lv = list.findViewById(R.id.listview);
        List<String> t = AppDriver.texts(lv);
        // Exactly two rows: the friend who left is still stored locally but is not listed.
        assertEquals(t.toString(), 2, lv.getAdapter().getCount());
        // The names are expected in alphabetical order, with An Na before Zhou Yu.
        assertTrue(t.toString(), t.indexOf("An Na") >= 0 && t.indexOf("An Na") < t.indexOf("Zhou Yu"));
        assertTrue(t.toString(), !t.contains("Gone"));

        ((EditText) list.findViewById(R.id.tv_msg_search)).setText("zhou");
        AppDriver.settle(200);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(AppDriver.texts(lv).contains("Zhou Yu"));
        ((EditText) list.findViewById(R.id.tv_msg_search)).setText("nobody");
        AppDriver.settle(200);
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.search_hint).getVisibility());
    }

    @Test
    public void theHeaderRowsSayWhatTheyOpen() {
        // Launched without a sync: the header rows do not depend on friend data.
        Activity main = AppDriver.launch();
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        // the A-Z sample list is no entry of the header
        assertTrue(!AppDriver.texts(main.getWindow().getDecorView()).contains("按字母排序"));
        assertTrue(tapRow(main.getWindow().getDecorView(), "我的联系人"));
        // The header row labelled 我的联系人 also leads to FriendsListActivity.
        assertEquals(FriendsListActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
