/*
 * Drives WebHookListActivity for a group's bots under Robolectric, asserting on the Bot objects
 * that GroupEndpoints holds. Before each test the endpoints are reset, the admin and the bot
 * author are created, me is signed in and a fresh token is mapped. Each test then builds its own
 * group and bots, calls launchSynced, and opens the screen with open(authStatus). Two lists are
 * read through rowNames: hook_own_list holds the bots offered for adding, and hook_list holds the
 * bots already in the group. Actions go through the row buttons, the dialog's action list via
 * pick, and confirm().
 */
package com.valsalio.didi.main.im.webhook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 36: a group's bots, as the group settings' bot row opens them: add a published bot, remove one. */
@RunWith(RobolectricTestRunner.class)
public class WebHookListTest {

    private Store.User me;
    private Store.User other;
    /**
     * Null until a test creates its group; open() must run after it is set, or the Intent carries
     * a null groupId.
     */
    private String groupId;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000361", "群管理");
        other = user("13900000362", "机器人作者");
        // The token is mapped and written after signIn, so requests made by the screen act as me.
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /**
     * authStatus is passed straight into the Intent; the tests use 1 where me created the group
     * first and 3 where other did. The longer settle lets both lists load.
     */
    private Activity open(int authStatus) {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), WebHookListActivity.class)
                .putExtra("groupId", groupId).putExtra("groupType", 1).putExtra("authStatus", authStatus));
        AppDriver.settle(1500);
        return a;
    }

    /**
     * Reads tv_name only from children already attached, not from every adapter item, so a row the
     * list has not bound is missing from the result.
     */
    private static List<String> rowNames(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Picks the row of the dialog's action list that shows the text, as a tap on that row does. */
    private static void pick(View root, String text) {
        // Measures and lays out the dialog's list so its rows are bound before they are searched;
        // throws AssertionError when no row contains the text.
        ListView list = findList(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                AppDriver.tap(list.getChildAt(i));
                AppDriver.settle(300);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when there is
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Settles until the confirm dialog is showing, taps its tv_sure, then settles longer so the
     * request and the list reload finish.
     */
    private void confirm() {
        AppDriver.settle(300);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.tv_sure));
        AppDriver.settle(1500);
    }

    @Test
    public void theOwnerAddsAPublishedBotToTheGroup() {
        groupId = ContactEndpointsAccess.group("研发群", 1, me, other);
        // Three bots: one by other with botPublish set to 0, one by other left as addBot made it,
        // and one of mine with no flag set. Only the first and third are expected on offer.
        GroupEndpoints.Bot published = GroupEndpoints.addBot(other.userId, "天气机器人");
        published.botPublish = 0;
        GroupEndpoints.addBot(other.userId, "未发布的机器人");
        GroupEndpoints.Bot mine = GroupEndpoints.addBot(me.userId, "我的机器人");
        AppDriver.launchSynced();
        Activity a = open(1);
        // With authStatus 1 the add control confirm_text is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.confirm_text).getVisibility());
        RecyclerView offered = a.findViewById(R.id.hook_own_list);
        assertEquals(List.of("天气机器人", "我的机器人"), rowNames(offered));

        // Row 0 is the published bot; its add button is tapped and the dialog is then confirmed.
        AppDriver.tap(offered.getChildAt(0).findViewById(R.id.btn_jxz));
        confirm();
        // Adding records the group on the bot and me as its inviter for that group, and drops the
        // bot from the offered list; my own bot stays out of the group.
        assertTrue(published.groupIds.contains(groupId));
        assertEquals(me.userId, published.inviters.get(groupId));
        assertEquals(List.of("我的机器人"), rowNames(a.findViewById(R.id.hook_own_list)));
        assertFalse(mine.groupIds.contains(groupId));
    }

    @Test
    public void theOwnerRemovesABotThatSomeoneElseAdded() {
        groupId = ContactEndpointsAccess.group("研发群", 1, me, other);
        GroupEndpoints.Bot bot = GroupEndpoints.addBot(other.userId, "日报机器人");
        // The bot is placed in the group directly with other as inviter, so this test covers me
        // removing a bot that someone else added.
        bot.groupIds.add(groupId);
        bot.inviters.put(groupId, other.userId);
        AppDriver.launchSynced();
        Activity a = open(1);
        RecyclerView inGroup = a.findViewById(R.id.hook_list);
        assertEquals(List.of("日报机器人"), rowNames(inGroup));

        // img_right opens a dialog whose action list pick searches for the removal entry, and
        // confirm() then accepts it.
        AppDriver.tap(inGroup.getChildAt(0).findViewById(R.id.img_right));
        AppDriver.settle(300);
        pick(AppDriver.dialog().getWindow().getDecorView(), "移出本群");
        confirm();
        assertFalse(bot.groupIds.contains(groupId));
    }

    @Test
    public void aMutedOrOrdinaryMemberMayNotAddBots() {
        // Here other is listed first and me second, and the screen is opened with authStatus 3.
        groupId = ContactEndpointsAccess.group("研发群", 1, other, me);
        GroupEndpoints.Bot published = GroupEndpoints.addBot(other.userId, "天气机器人");
        published.botPublish = 0;
        AppDriver.launchSynced();
        Activity a = open(3);
        assertEquals(View.GONE, a.findViewById(R.id.confirm_text).getVisibility());
        RecyclerView offered = a.findViewById(R.id.hook_own_list);
        rowNames(offered);
        // The offered row still exists, but its add button is hidden.
        assertEquals(View.GONE, offered.getChildAt(0).findViewById(R.id.btn_jxz).getVisibility());
        // the server refuses too, whatever a screen offers
        ((WebHookListActivity) a).botAdd(published.id);
        AppDriver.settle(1500);
        assertFalse(published.groupIds.contains(groupId));
    }
}
