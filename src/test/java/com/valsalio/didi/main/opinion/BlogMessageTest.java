/*
 * Checks the posts message centre's dots against the stub server. The test seeds a comment and the
 * signed-in user's comment and like notifications, opens BlogMessageActivity and reads each dot's
 * visibility. Tapping the comment entry must start MyCommentListActivity and hide that dot at
 * once. Refreshing that list is what reaches the server. A second BlogMessageActivity then shows
 * no comment dot while the like dot stays.
 */
package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.PostEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The posts message centre: a dot on each entry with something new, cleared once its list was looked at. */
@RunWith(RobolectricTestRunner.class)
public class BlogMessageTest {
    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static Store.User user(String name) {
        Store.User u = StubServer.STORE.addUser("134" + (10000000 + (int) (Math.random() * 89999999)), "secret123");
        u.nickName = name;
        // PostEndpoints keeps its own author entry per user id; it gets the same nickname as the
        // store user.
        PostEndpoints.author(u.userId).nickName = name;
        return u;
    }

    @Before
    public void logIn() {
        PostEndpoints.reset();
        me = user("阿九");
        other = user("小吴");
        // A random token is mapped to me in the store and saved through SpUtil along with my user
        // id, so the app's requests are made as me.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
    }

    private static Activity open() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), BlogMessageActivity.class));
        // The settle after start lets the screen load its state from the stub server before any
        // dot is read.
        AppDriver.settle(1500);
        return a;
    }

    @Test
    public void newCommentsAndLikesShowDotsUntilTheirListIsSeen() {
        PostEndpoints.Post post = PostEndpoints.addPost(me.userId, "新品发布", PostEndpoints.PUBLIC);
        PostEndpoints.addComment(post, other.userId, "支持");
        // Only comment and like notifications are made; with none for a share, the share dot must
        // stay GONE.
        PostEndpoints.notify(me.userId, other.userId, "comment");
        PostEndpoints.notify(me.userId, other.userId, "like");

        Activity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_comment_dot).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_like_dot).getVisibility());
        assertEquals("nothing shared", View.GONE, a.findViewById(R.id.iv_share_dot).getVisibility());

        AppDriver.tap(a.findViewById(R.id.ll_comment));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MyCommentListActivity.class.getName(), next.getComponent().getClassName());
        // The comment dot is already GONE right after the tap, before the list screen has even
        // been started.
        assertEquals(View.GONE, a.findViewById(R.id.iv_comment_dot).getVisibility());
        Activity comments = AppDriver.start(next);
        AppDriver.settle(1000);
        // pulled down (SmartRefreshLayout's autoRefresh animation does not run under Robolectric)
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) comments)
                .onRefresh(comments.findViewById(R.id.refresh_layout));
        // The settle after onRefresh lets the list's request reach the stub server; the check on a
        // fresh screen below depends on it.
        AppDriver.settle(1500);
        // The list is finished before reopening, so the next BlogMessageActivity reads its dots
        // anew from the server.
        comments.finish();

        // the server now knows the comments were seen; the like is still new
        Activity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.iv_comment_dot).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_like_dot).getVisibility());
    }
}
