/*
 * Drives NewBlogUserDetailActivity against the stub post and contact endpoints. Each test seeds
 * posts, follows or friend requests for two users, with "me" signed in through a store token. It
 * then opens the page either directly with intent extras or the way a user reaches it from the
 * posts tab. It asserts both the visible texts and the stub server's state: applies, friendships,
 * FOLLOWS, POSTS and likers. The local LitePal friend table and the next started activity are
 * checked as well.
 */
package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.PostEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A user's post page (NewBlogUserDetailActivity): their posts, follow counts, following and adding them, deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class BlogUserPageTest {

    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Both endpoint groups are reset before every test, while the store's users are kept and
        // reused through user().
        PostEndpoints.reset();
        ContactEndpointsAccess.reset();
        me = user("13900000093", "阿九");
        other = user("13900000094", "小林");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    private static Activity open(Store.User u) {
        Intent intent = new Intent(AppDriver.app(), NewBlogUserDetailActivity.class);
        // The page is started with only these three extras: the user id, an empty picture string
        // and the nickname.
        intent.putExtra("extra_user_id", u.userId);
        intent.putExtra("extra_user_img", "");
        intent.putExtra("extra_user_name", u.nickName);
        Activity page = AppDriver.start(intent);
        // Two seconds of settling let the posts and follow counts load before tests read texts.
        AppDriver.settle(2000);
        return page;
    }

    /** As a user reaches it: the posts tab (观点), then the author's picture on their post. */
    private Activity openFromThePostsTab(String post) {
        // The flags and the stored UserBean are written before AppDriver.launch, so they are in
        // place when the main screen starts.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        UserBean user = new UserBean();
        user.setUserId(me.userId);
        user.setNickName(me.nickName);
        SpUtil.writeUserBean(user);
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) AppDriver.launch();
        assertTrue(AppDriver.tap(main, "观点"));
        AppDriver.settle(2500);
        // The post text is searched for only inside the square_list of the fragment tagged "tab5".
        View row = AppDriver.findText(main.getSupportFragmentManager().findFragmentByTag("tab5").requireView().findViewById(R.id.square_list), post);
        // findText returns the text's own view; climbing parents until one holds ci_user_header
        // reaches the row, whose author picture is then tapped.
        while (row.findViewById(R.id.ci_user_header) == null) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row.findViewById(R.id.ci_user_header));
        // AppDriver.started returns the intent for the named screen, and the assertion fails the
        // test if tapping the picture started none.
        Intent next = AppDriver.started(NewBlogUserDetailActivity.class);
        assertNotNull(next);
        Activity page = AppDriver.start(next);
        AppDriver.settle(2000);
        return page;
    }

    @Test
    public void addingTheAuthorWhoAskedMeMakesUsFriendsAndOpensTheChat() {
        PostEndpoints.addPost(other.userId, "小林想认识你", PostEndpoints.PUBLIC);
        // The other user has already asked me, so my tap on the add button must complete a
        // friendship rather than send a new request.
        ContactEndpointsAccess.request(other, me, "我是小林");
        Activity page = openFromThePostsTab("小林想认识你");
        assertTrue(AppDriver.tap(page, "添加好友"));
        AppDriver.settle(2000);
        assertTrue(ContactEndpointsAccess.areFriends(me, other));
        // Besides the server, the friend must be written into the local ContactFriendsDB table
        // with their nickname.
        assertEquals("小林", LitePal.where("friendId = ?", other.userId).findFirst(ContactFriendsDB.class).getFriendNickName());
        Intent chat = AppDriver.started(ConversationActivity.class);
        assertNotNull(chat);
        // After the chat opens, the user page must be finishing.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStrangerIsAskedAndAFriendIsChattedWith() {
        Activity page = open(other);
        assertTrue(AppDriver.tap(page, "添加好友"));
        AppDriver.settle(1500);
        // With no request from them, my tap is stored as one apply on their side carrying my user
        // id, and no friendship is made.
        List<java.util.Map<String, Object>> asked = ContactEndpointsAccess.applies(other);
        assertEquals(1, asked.size());
        assertEquals(me.userId, asked.get(0).get("userId"));
        assertFalse(ContactEndpointsAccess.areFriends(me, other));

        // Once the server holds us as friends, a freshly opened page offers the message button,
        // which starts ConversationActivity.
        ContactEndpointsAccess.befriend(me, other);
        page = open(other);
        assertTrue(AppDriver.tap(page, "发消息"));
        assertNotNull(AppDriver.started(ConversationActivity.class));
    }

    @Test
    public void showsTheirPostsAndFollowingThemCounts() {
        PostEndpoints.addPost(other.userId, "小林的第一条", PostEndpoints.PUBLIC);
        PostEndpoints.addPost(other.userId, "只给粉丝看", PostEndpoints.FOLLOWERS);
        PostEndpoints.addPost(me.userId, "我的帖子", PostEndpoints.PUBLIC);

        Activity page = open(other);
        List<String> texts = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小林的第一条"));
        assertFalse(texts.toString(), texts.contains("只给粉丝看"));
        assertFalse(texts.toString(), texts.contains("我的帖子"));
        // With no follower yet the count reads 0; following must raise it to 1 and change the
        // button text.
        assertTrue(texts.toString(), texts.contains("粉丝：0"));

        // The plus is escaped because the text is given as a pattern; another test passes an
        // alternation the same way.
        assertTrue(AppDriver.tap(page, "\\+ 关注"));
        AppDriver.settle(1500);
        // FOLLOWS is keyed by the follower's id and holds the ids they follow.
        assertTrue(PostEndpoints.FOLLOWS.get(me.userId).contains(other.userId));
        texts = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("粉丝：1"));
        assertTrue(texts.toString(), texts.contains("已关注"));

        // following opens the followers-only post on the next load
        AppDriver.tap(page, "已关注");
        AppDriver.settle(1500);
        // Tapping the followed button again unfollows, and the count drops back to 0.
        assertFalse(PostEndpoints.FOLLOWS.get(me.userId).contains(other.userId));
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("粉丝：0"));
    }

    @Test
    public void ownPageDeletesOwnPost() {
        PostEndpoints.Post mine = PostEndpoints.addPost(me.userId, "要删掉的", PostEndpoints.PRIVATE);
        Activity page = open(me);
        // On my own page the follow and add-friend buttons are GONE.
        assertEquals(View.GONE, page.findViewById(R.id.tv_user_follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_user_friend).getVisibility());
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("要删掉的"));

        RecyclerView list = page.findViewById(R.id.user_blog_list);
        // On my own post the item's iv_follow view is shown and acts as its delete button.
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow);
        assertEquals(View.VISIBLE, delete.getVisibility());
        AppDriver.tap(delete);
        AppDriver.settle(2000);

        assertNull(PostEndpoints.POSTS.get(mine.id));
        List<String> texts = AppDriver.texts(page.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("要删掉的"));
        // With the only post gone, the page shows its empty-list text.
        assertTrue(texts.toString(), texts.contains("还没有发布帖子"));
    }

    @Test
    public void likingAPostFromTheirPageCountsOnTheServer() {
        PostEndpoints.Post post = PostEndpoints.addPost(other.userId, "点个赞", PostEndpoints.PUBLIC);
        Activity page = open(other);
        RecyclerView list = page.findViewById(R.id.user_blog_list);
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_blog_like));
        AppDriver.settle(1500);
        // The like is checked on the server's likers set, and a "1" must appear somewhere on the
        // page.
        assertTrue(post.likers.contains(me.userId));
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("1"));
    }
}
