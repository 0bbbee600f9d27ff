/*
 * Exercises CreateVoteActivity under Robolectric against the group endpoints, checking which votes
 * reach GroupEndpoints.VOTES. Before each test the contact and group endpoints are reset, the
 * creator gets a fresh token mapped in the StubServer store and written to SpUtil together with
 * the user id, and a two-member group is created. open() starts the screen for that group.
 * options() lays out the option list so its rows exist, then types into them; the tests tap submit
 * and settle so the request can complete before asserting. The chat test reaches the same screen
 * through the group chat's extension board instead of an explicit Intent.
 */
package com.valsalio.didi.main.im.vote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: creating a group vote, as the chat's vote plugin (VoteExt) opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateVoteTest {

    /**
     * All three fields are set afresh in logIn before every test; groupId is what
     * ContactEndpointsAccess.group returned, and open() passes it as the "groupId" extra.
     */
    private Store.User me;
    private String groupId;
    private String token;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000121", "发起人");
        Store.User other = user("13900000122", "同事");
        // A new random token each test, mapped to me in usersByToken, so requests carrying it act
        // as me.
        token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        groupId = ContactEndpointsAccess.group("项目群", 1, other, me);
    }

    /**
     * Reuses the stored user for a mobile when one exists, because the store outlives a test, and
     * adds one otherwise; the nick name is overwritten on every call.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    private Activity open() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), CreateVoteActivity.class).putExtra("groupId", groupId));
        // Settles so the screen's startup work runs before a test touches its views.
        AppDriver.settle(500);
        return a;
    }

    /** Types into the option rows in order. */
    private static void options(Activity a, String... texts) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Measures the list at 480 wide and up to 2000 tall, then lays it out so the adapter binds
        // rows as children; without this getChildAt(i) returns null. More texts than bound rows
        // would dereference null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) list.getChildAt(i).findViewById(R.id.tv_vote_content)).setText(texts[i]);
        }
    }

    @Test
    public void aMultipleChoiceVoteIsCreatedWithItsFilledOptions() {
        Activity a = open();
        ((EditText) a.findViewById(R.id.tv_create_name)).setText("团建去哪里");
        // Adds a third option row, so the three texts below each land in their own row.
        AppDriver.tap(a.findViewById(R.id.ll_add_vote));
        AppDriver.settle(300);
        // The empty middle row must be dropped: the vote is expected to have 2 options in the
        // order given, not 3.
        options(a, "爬山", "", "露营");
        AppDriver.tap(a.findViewById(R.id.iv_vote_dx));
        AppDriver.tap(a.findViewById(R.id.btn_put_vote));
        AppDriver.settle(1500);

        // Exactly one vote is stored. Its theme, option count, filled options and creator are read
        // back, and a successful submit finishes the screen.
        assertEquals(1, GroupEndpoints.VOTES.size());
        GroupEndpoints.Vote v = GroupEndpoints.VOTES.values().iterator().next();
        assertEquals("团建去哪里", v.votingTheme);
        assertEquals(2, v.options);
        assertEquals(List.of("爬山", "露营"), v.optionList);
        assertEquals(me.userId, v.createdBy);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aVoteMadeFromTheGroupChatShowsInTheChat() {
        GroupEndpoints.info(groupId).admins.add(me.userId); // only the owner and admins start votes
        // The token is written again after signIn, so that later requests use the one mapped to me
        // in logIn.
        AppDriver.signIn(me.userId);
        SpUtil.setAccessToken(token);
        Activity chat = AppDriver.groupChat("项目群");
        AppDriver.tap(chat.findViewById(R.id.extImageView));
        View board = chat.findViewById(R.id.conversationExtViewPager);
        // Polls up to 40 times, settling 250 each time, until the board shows the vote entry; if
        // it never appears, findText returns null and the tap below gets null.
        for (int i = 0; i < 40 && AppDriver.findText(board, "投票") == null; i++) {
            AppDriver.settle(250);
        }
        AppDriver.tap(AppDriver.findText(board, "投票"));
        // The tap only records an Intent; AppDriver.started picks the one for CreateVoteActivity,
        // and start runs it.
        Activity a = AppDriver.start(AppDriver.started(CreateVoteActivity.class));
        AppDriver.settle(500);
        ((EditText) a.findViewById(R.id.tv_create_name)).setText("周五聚餐吃什么");
        options(a, "火锅", "烧烤");
        AppDriver.tap(a.findViewById(R.id.btn_put_vote));
        View list = chat.findViewById(R.id.msgRecyclerView);
        // The same bounded polling, this time waiting for the new vote's theme to show in the
        // chat's message list.
        for (int i = 0; i < 40 && AppDriver.findText(list, "周五聚餐吃什么") == null; i++) {
            AppDriver.settle(250);
        }
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("周五聚餐吃什么"));
    }

    @Test
    public void aVoteNeedsAThemeAndTwoFilledOptions() {
        Activity a = open();
        // The first submit has no theme and only one filled option; the second adds a theme but
        // still has one option. Both must be refused: no vote is stored and the screen stays open.
        options(a, "只有一个", "");
        AppDriver.tap(a.findViewById(R.id.btn_put_vote));
        AppDriver.settle(500);
        ((EditText) a.findViewById(R.id.tv_create_name)).setText("主题");
        AppDriver.tap(a.findViewById(R.id.btn_put_vote));
        AppDriver.settle(1000);
        assertTrue(GroupEndpoints.VOTES.isEmpty());
        assertFalse(a.isFinishing());
    }
}
