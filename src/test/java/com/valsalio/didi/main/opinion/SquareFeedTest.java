/*
 * Drives the real screens under Robolectric against StubServer. Posts are seeded in PostEndpoints,
 * and BusinessCircleActivity or BlogSearchActivity is started and given time to load. Rows are
 * then found by their visible text, tapped, and checked both on screen and in the server's store.
 * The RecyclerView lays out only a few rows at a time, so row and texts scroll position by
 * position and settle after each step before reading. Activities a screen launches are caught with
 * getNextStartedActivity and, when needed, started by hand with AppDriver.start.
 */
package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.circle.BusinessCircleActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubserver.PostEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The posts feed as the business circle (opened from the Me tab) hosts it: the square page with its posts, liking and
 * following from a row, the following page, a post's detail with its comments, and the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFeedTest {

    /**
     * me is signed in for every test; other is the author whose posts me sees, likes and follows.
     */
    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // The same per-test session setup as the presenter tests: posts cleared, two users reused
        // by mobile, a fresh token for me.
        PostEndpoints.reset();
        me = user("13900000095", "阿十");
        other = user("13900000096", "小周");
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

    /**
     * The 2500 ms settle gives the circle's network replies time to arrive before any view is
     * read.
     */
    private static Activity openCircle() {
        Activity circle = AppDriver.start(new Intent(AppDriver.app(), BusinessCircleActivity.class));
        AppDriver.settle(2500);
        return circle;
    }

    /** The row of the list that shows the text, scrolling down to it as a user would (the window shows few rows). */
    private static View row(RecyclerView list, String text) {
        // n is the adapter's item count, or 0 without an adapter. The loop still runs once, so a
        // row already on screen is found even then. Each pass checks the attached children, then
        // scrolls to pos and settles; the next pass reads the rebound children. For example, with
        // 3 items the children are read three times, with scrolls to 0, 1 and 2 in between.
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int pos = 0; pos < Math.max(1, n); pos++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (AppDriver.texts(child).contains(text)) {
                    return child;
                }
            }
            if (pos < n) {
                list.scrollToPosition(pos);
                AppDriver.settle(150);
            }
        }
        // The message lists every text the list can show, which scrolls the list once more.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The texts of all the list's rows, scrolling through it. */
    private static List<String> texts(RecyclerView list) {
        // Starts from what is laid out now, then adds the texts at each scrolled position. Rows
        // seen in several passes are added more than once, which is harmless because callers only
        // use contains.
        List<String> out = new java.util.ArrayList<>(AppDriver.texts(list));
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int pos = 0; pos < n; pos++) {
            list.scrollToPosition(pos);
            AppDriver.settle(150);
            out.addAll(AppDriver.texts(list));
        }
        // Scrolling back to the top leaves later row lookups starting from position 0.
        list.scrollToPosition(0);
        AppDriver.settle(150);
        return out;
    }

    @Test
    public void squareShowsVisiblePostsAndLikesAndFollowsFromARow() {
        // me does not follow other yet, so only the public post should be on the square.
        PostEndpoints.Post post = PostEndpoints.addPost(other.userId, "广场上的第一条", PostEndpoints.PUBLIC);
        PostEndpoints.addPost(other.userId, "只给粉丝看的", PostEndpoints.FOLLOWERS);

        Activity circle = openCircle();
        RecyclerView square = circle.findViewById(R.id.square_list);
        List<String> texts = texts(square);
        assertTrue(texts.toString(), texts.contains("广场上的第一条"));
        assertFalse(texts.toString(), texts.contains("只给粉丝看的"));

        // A tap on the row's like icon should record me among the post's likers and show "1" in
        // that row's like count. The row is looked up again after the wait.
        AppDriver.tap(row(square, "广场上的第一条").findViewById(R.id.iv_blog_like));
        AppDriver.settle(1500);
        assertTrue(post.likers.contains(me.userId));
        assertEquals("1", ((android.widget.TextView) row(square, "广场上的第一条").findViewById(R.id.tv_blog_like)).getText().toString());

        // The follow icon in a row should add other to me's entry in FOLLOWS.
        AppDriver.tap(row(square, "广场上的第一条").findViewById(R.id.iv_follow));
        AppDriver.settle(1500);
        assertTrue(PostEndpoints.FOLLOWS.get(me.userId).contains(other.userId));

        // the following page lists the followed author's posts, the followers-only one included
        ViewPager pager = circle.findViewById(R.id.contentViewPager);
        // Page 1 of contentViewPager holds the following list. follow_list is looked up only after
        // switching and waiting, and the assertNotNull checks that it exists.
        pager.setCurrentItem(1);
        AppDriver.settle(2500);
        RecyclerView follow = circle.findViewById(R.id.follow_list);
        assertNotNull(follow);
        texts = texts(follow);
        assertTrue(texts.toString(), texts.contains("只给粉丝看的"));
        assertTrue(texts.toString(), texts.contains("广场上的第一条"));
    }

    @Test
    public void followingPageWithNobodyFollowedOffersTheSearch() {
        PostEndpoints.addPost(other.userId, "没关注看不到", PostEndpoints.PUBLIC);
        Activity circle = openCircle();
        // This time the following page is reached by tapping the tab's text, then waiting until it
        // is drawn and its data has loaded.
        assertTrue("the following page's tab", AppDriver.tap(circle, "关注"));
        AppDriver.settleDrawn(circle, 1000);
        AppDriver.settle(1500);
        RecyclerView follow = circle.findViewById(R.id.follow_list);
        List<String> texts = texts(follow);
        // With nobody followed, even a public post is absent. Tapping the "\\+ 关注" text must
        // succeed and start BlogSearchActivity.
        assertFalse(texts.toString(), texts.contains("没关注看不到"));
        assertTrue(texts.toString(), AppDriver.tap(circle, "\\+ 关注"));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(BlogSearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingAPostOpensItsDetailWithComments() {
        PostEndpoints.Post post = PostEndpoints.addPost(other.userId, "有评论的帖子", PostEndpoints.PUBLIC);
        // The comment is seeded straight into the store, so the detail has something to load.
        PostEndpoints.addComment(post, other.userId, "沙发是我的");

        Activity circle = openCircle();
        RecyclerView square = circle.findViewById(R.id.square_list);
        // Tapping the row's comment icon records a start of BlogDetailActivity. Robolectric
        // records started intents without launching them, so the intent is started by hand below.
        AppDriver.tap(row(square, "有评论的帖子").findViewById(R.id.iv_blog_comment));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = AppDriver.start(next);
        AppDriver.settle(2500);
        // The detail's comment_list shows the post's own text as well as the seeded comment.
        List<String> texts = texts((RecyclerView) detail.findViewById(R.id.comment_list));
        assertTrue(texts.toString(), texts.contains("有评论的帖子"));
        assertTrue(texts.toString(), texts.contains("沙发是我的"));
    }

    @Test
    public void searchFindsPostsByKeyword() {
        PostEndpoints.addPost(other.userId, "周末去爬山", PostEndpoints.PUBLIC);
        PostEndpoints.addPost(other.userId, "今天加班", PostEndpoints.PUBLIC);

        Activity search = AppDriver.start(new Intent(AppDriver.app(), BlogSearchActivity.class));
        AppDriver.settle(1000);
        ((ViewPager) search.findViewById(R.id.contentViewPager)).setCurrentItem(1);
        AppDriver.settle(500);
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText("爬山");
        // Sending IME_ACTION_SEARCH to the box stands in for the keyboard's search key. The whole
        // window's texts are then read, since results are not tied to one list here.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(2500);
        List<String> texts = AppDriver.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("周末去爬山"));
        assertFalse(texts.toString(), texts.contains("今天加班"));
    }

    @Test
    public void theSquareShowsTheServersBanners() {
        // A single banner with an image path and a title.
        java.util.Map<String, Object> banner = new java.util.LinkedHashMap<>();
        banner.put("imgPath", "https://file.chatapp.example/banner/spring.png");
        banner.put("title", "春季活动");
        // banners(6) is cleared before the one banner is added, so the expected count is exactly
        // 1.
        StubServer.STORE.banners(6).clear();
        StubServer.STORE.banners(6).add(banner);
        PostEndpoints.addPost(other.userId, "广场有新帖", PostEndpoints.PUBLIC);
        Activity circle = openCircle();
        // The banner view's first child is taken to be a ViewPager, and its adapter should hold
        // one page per banner.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) circle.findViewById(R.id.banner)).getChildAt(0);
        assertNotNull("the banner shows its pictures", pages.getAdapter());
        assertEquals(1, pages.getAdapter().getCount());
    }

    @Test
    public void followingFromALaterPostMarksEveryPostOfTheAuthor() {
        // Two posts by other, so following from one row can be checked against the other.
        PostEndpoints.addPost(other.userId, "先发的一条", PostEndpoints.PUBLIC);
        PostEndpoints.addPost(other.userId, "后发的一条", PostEndpoints.PUBLIC);
        Activity circle = openCircle();
        RecyclerView square = circle.findViewById(R.id.square_list);
        AppDriver.tap(row(square, "先发的一条").findViewById(R.id.iv_follow));
        AppDriver.settle(1500);
        // Both rows' follow icons must show ic_followed, checked by the drawable's source resource
        // id. The post's text serves as the failure message.
        for (String post : new String[]{"后发的一条", "先发的一条"}) {
            android.widget.ImageView icon = row(square, post).findViewById(R.id.iv_follow);
            assertEquals(post, R.mipmap.ic_followed, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
