/*
 * Exercises the post presenters directly, with no activity. Each test attaches a recording Screen
 * as the view, calls a presenter method, and waits with AppDriver.settle for the asynchronous
 * reply. It then asserts on what Screen captured or on PostEndpoints' store. The server starts
 * once per class. logIn resets posts and signs in "me" with a fresh token before every test. The
 * two users live on in StubServer.STORE and are found again by mobile number.
 */
package com.valsalio.didi.main.opinion;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.main.opinion.contract.BlogDetailContract;
import com.valsalio.didi.main.opinion.contract.FollowContract;
import com.valsalio.didi.main.opinion.presenter.BlogDetailPresenter;
import com.valsalio.didi.main.opinion.presenter.FollowPresenter;
import com.valsalio.didi.main.opinion.presenter.SquarePresenter;
import com.valsalio.didi.model.BannerBean;
import com.valsalio.didi.model.CommentList;
import com.valsalio.didi.model.SquareList;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.PostEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the posts jobs rest on, through the posts presenters against the stand-in server: who sees which post,
 * liking, following, sharing, commenting and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {

    /**
     * me is the signed-in user whose session the presenters use; other writes most of the posts,
     * so visibility and follow rules apply between the two.
     */
    private Store.User me;
    private Store.User other;

    /**
     * Started once for the whole class; the state each test depends on is reset in logIn instead.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Every test seeds its own posts and expects to start from an empty set.
        PostEndpoints.reset();
        me = user("13900000091", "阿九");
        other = user("13900000092", "小林");
        // The same random token is mapped to me in usersByToken and saved as the app's access
        // token, which ties the app's session to me on the server. A new token each test means no
        // earlier session is reused.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
    }

    /**
     * STORE outlives each test, so a user is created only when its mobile is not yet registered.
     * The nickname is set again each time so name assertions hold whichever test ran first.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** Records what the presenters hand back. */
    static class Screen implements FollowContract.View, BlogDetailContract.View {
        /**
         * Each callback overwrites its field with the latest answer, and fields start as null or
         * 0. A caller that clears a field before a request can therefore tell a fresh answer from
         * none. errors counts failed feed loads but no test asserts it.
         */
        SquareList list;
        SquareList followList;
        CommentList comments;
        SquareList.RowsBean detail;
        Object liked;
        Boolean deleted;
        int errors;

        @Override public void onSquareList(int pageNo, SquareList data) { list = data; }
        @Override public void onErrorSquareList() { errors++; }
        @Override public void onLikeResult(Object data) { liked = data; }
        @Override public void onPushFollow(Object data) { }
        @Override public void onPushShare(Object data) { }
        @Override public void onTranslateText(String data) { }
        @Override public void onShowBanner(ArrayList<BannerBean> data) { }
        @Override public void onErrorShowBanner() { }
        @Override public void onFollowList(int pageNo, SquareList data) { followList = data; }
        @Override public void onPushComment(String content, Object data) { }
        @Override public void onBlogDetail(SquareList.RowsBean data) { detail = data; }
        @Override public void onAllComment(int pageNumber, CommentList data) { comments = data; }
        /**
         * Only the success flag is kept; the id is ignored. Keeping it as a Boolean lets null mean
         * "no answer yet", apart from false.
         */
        @Override public void delEnd(boolean isSuccess, String id) { deleted = isSuccess; }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
    }

    /**
     * Flattens rows to their text in server order, so a list comparison checks both which posts
     * appear and their order.
     */
    private static List<String> contents(SquareList list) {
        List<String> out = new ArrayList<>();
        for (SquareList.RowsBean r : list.getRows()) {
            out.add(r.getContent());
        }
        return out;
    }

    /**
     * Uses a new presenter and clears screen.list first. If no page-1 answer arrives within the
     * 800 ms wait, the assertNotNull fails instead of a stale list being returned.
     */
    private static SquareList feed(Screen screen) {
        SquarePresenter<Screen> p = new SquarePresenter<>();
        p.attachView(screen);
        screen.list = null;
        p.getSquareList(1);
        AppDriver.settle(800);
        assertNotNull("feed answered", screen.list);
        return screen.list;
    }

    @Test
    public void feedShowsPostsByVisibilityNewestFirst() {
        // Four posts, added oldest first. me sees its own private post and other's public one, but
        // not other's followers-only or private posts. Newest first puts "我的私密帖子", added last, at
        // the top.
        PostEndpoints.addPost(other.userId, "公开的帖子", PostEndpoints.PUBLIC);
        PostEndpoints.addPost(other.userId, "粉丝可见", PostEndpoints.FOLLOWERS);
        PostEndpoints.addPost(other.userId, "仅自己可见", PostEndpoints.PRIVATE);
        PostEndpoints.addPost(me.userId, "我的私密帖子", PostEndpoints.PRIVATE);
        Screen screen = new Screen();

        assertEquals(java.util.Arrays.asList("我的私密帖子", "公开的帖子"), contents(feed(screen)));

        SquarePresenter<Screen> p = new SquarePresenter<>();
        p.attachView(screen);
        // Once me follows other, the followers-only post joins the feed in the middle and other's
        // private post stays hidden. That middle row reports isFocus 1 and other's nickname.
        p.pushFollow("1", other.userId);
        AppDriver.settle(800);
        SquareList after = feed(screen);
        assertEquals(java.util.Arrays.asList("我的私密帖子", "粉丝可见", "公开的帖子"), contents(after));
        assertEquals(1, after.getRows().get(1).getIsFocus());
        assertEquals("小林", after.getRows().get(1).getUserNickName());
    }

    @Test
    public void likeTogglesAndShareCounts() {
        PostEndpoints.Post post = PostEndpoints.addPost(other.userId, "点赞我", PostEndpoints.PUBLIC);
        Screen screen = new Screen();
        SquarePresenter<Screen> p = new SquarePresenter<>();
        p.attachView(screen);

        // Like and share are sent together with a single wait; each counter then reads 1.
        p.putLike(post.id);
        p.pushShare(post.id);
        AppDriver.settle(800);
        SquareList.RowsBean row = feed(screen).getRows().get(0);
        assertEquals(1, row.getLikeStatus());
        assertEquals(1, row.getNumberOfPoints());
        assertEquals(1, row.getSharedTimes());

        // A second like from the same user toggles it off: status and count both return to 0. The
        // share count is not checked again.
        p.putLike(post.id);
        AppDriver.settle(800);
        row = feed(screen).getRows().get(0);
        assertEquals(0, row.getLikeStatus());
        assertEquals(0, row.getNumberOfPoints());
    }

    @Test
    public void followingFeedHoldsOnlyFollowedAuthors() {
        PostEndpoints.addPost(other.userId, "关注的人发的", PostEndpoints.PUBLIC);
        PostEndpoints.addPost(me.userId, "我自己发的", PostEndpoints.PUBLIC);
        Screen screen = new Screen();
        FollowPresenter p = new FollowPresenter();
        p.attachView(screen);

        // Before any follow, the following feed has zero rows even though both posts are public.
        p.getFollowList(1);
        AppDriver.settle(800);
        assertEquals(0, screen.followList.getTotalRow());

        p.pushFollow("1", other.userId);
        AppDriver.settle(800);
        // After following other, only other's post is listed; me's own public post never appears
        // here.
        p.getFollowList(1);
        AppDriver.settle(800);
        assertEquals(java.util.Arrays.asList("关注的人发的"), contents(screen.followList));
    }

    @Test
    public void commentsShowOnDetailNewestFirst() {
        PostEndpoints.Post post = PostEndpoints.addPost(other.userId, "求评论", PostEndpoints.PUBLIC);
        Screen screen = new Screen();
        BlogDetailPresenter p = new BlogDetailPresenter();
        p.attachView(screen);

        // The first comment is top-level, with null reply fields. The second replies to other and
        // quotes the first comment.
        p.pushComment(post.id, "第一条", "", null, null, null, null);
        AppDriver.settle(600);
        p.pushComment(post.id, "第二条", "", other.userId, "小林", "", "第一条");
        AppDriver.settle(600);
        // Both requests go out before one shared wait, so their replies may arrive in either
        // order.
        p.getAllComment(post.id, 1);
        p.getBlogDetail(post.id, "");
        AppDriver.settle(800);

        // Comments come back newest first. Row 0 is "第二条" and names its reply target 小林; row 1
        // names its writer 阿九, me's nickname. The detail counts both comments in commentTimes and
        // in its reply list.
        assertEquals(2, screen.comments.getTotalRow());
        assertEquals("第二条", screen.comments.getRows().get(0).getReplyComment());
        assertEquals("小林", screen.comments.getRows().get(0).getBeReplyName());
        assertEquals("阿九", screen.comments.getRows().get(1).getReplyName());
        assertEquals(2, screen.detail.getCommentTimes());
        assertEquals(2, screen.detail.getReplyList().size());
    }

    @Test
    public void onlyTheAuthorDeletesAPost() {
        PostEndpoints.Post theirs = PostEndpoints.addPost(other.userId, "别人的", PostEndpoints.PUBLIC);
        PostEndpoints.Post mine = PostEndpoints.addPost(me.userId, "我的", PostEndpoints.PUBLIC);
        Screen screen = new Screen();
        BlogDetailPresenter p = new BlogDetailPresenter();
        p.attachView(screen);

        // Deleting other's post reports false and leaves it in POSTS. Deleting me's own post
        // reports true and removes it.
        p.delInvitation(theirs.id);
        AppDriver.settle(800);
        assertEquals(Boolean.FALSE, screen.deleted);
        assertTrue(PostEndpoints.POSTS.containsKey(theirs.id));

        p.delInvitation(mine.id);
        AppDriver.settle(800);
        assertEquals(Boolean.TRUE, screen.deleted);
        assertNull(PostEndpoints.POSTS.get(mine.id));
    }
}
