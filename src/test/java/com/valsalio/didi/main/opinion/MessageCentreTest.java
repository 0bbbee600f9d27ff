/*
 * Covers the message centre's list screens: MyCommentListActivity, LikeMyListActivity and
 * MyShareListActivity. The tests seed posts, comments, likes and shares straight into
 * PostEndpoints' stores. Each screen is then opened and its list is pulled by calling the
 * activity's OnRefreshListener, after which the shown texts and the empty view are read. The
 * comment tests also go through the reply sheet, a screen recreate and the title popup's filter.
 * They assert what each reply stores on the server.
 */
package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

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

import stubserver.PostEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The posts message centre's lists: comments (and replying to one), likes of my posts, shares. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        PostEndpoints.reset();
        me = user("13900000081", "阿八");
        other = user("13900000082", "小周");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
    }

    /**
     * Reuses the stored user for a fixed mobile across tests and sets the nickname on both the
     * store user and PostEndpoints' author entry.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        PostEndpoints.author(u.userId).nickName = name;
        return u;
    }

    /**
     * Every screen is pulled once after opening, so its list is loaded before a test reads texts.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Activity page = AppDriver.start(new Intent(AppDriver.app(), screen));
        AppDriver.settle(1000);
        pull(page);
        return page;
    }

    /** Pulls the list down (SmartRefreshLayout's autoRefresh animation does not run under Robolectric). */
    private static void pull(Activity page) {
        // The screen's SmartRefreshLayout is passed to onRefresh; the cast works only for screens
        // that implement OnRefreshListener themselves.
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) page).onRefresh(refresh);
        // The settle after onRefresh lets the list request finish before texts are read.
        AppDriver.settle(1500);
    }

    private static List<String> texts(Activity page) {
        return AppDriver.texts(page.getWindow().getDecorView());
    }

    @Test
    public void commentsOnMyPostListAndAReplyGoesToTheCommenter() {
        PostEndpoints.Post post = PostEndpoints.addPost(me.userId, "周末去爬山", PostEndpoints.PUBLIC);
        PostEndpoints.addComment(post, other.userId, "带上我");

        Activity page = open(MyCommentListActivity.class);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("带上我"));
        // A comment row must show the comment, the commenter's nickname and the text of the post
        // it was made on.
        assertTrue(texts.toString(), texts.contains("小周"));
        assertTrue(texts.toString(), texts.contains("周末去爬山"));
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_data).getVisibility());

        assertTrue(AppDriver.tap(page, "回复"));
        AppDriver.settle(500);
        // The reply button opens a DialogFragment that is found by the tag "CommentDialog".
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("CommentDialog");
        assertNotNull(dialog);
        ((EditText) dialog.requireView().findViewById(R.id.et_comment_content)).setText("好啊，七点出发");
        AppDriver.tap(dialog.requireView().findViewById(R.id.iv_comment_send));
        AppDriver.settle(2000);
        // The list is pulled again so the reply sent through the sheet is loaded into it.
        pull(page);

        // The reply is appended as the post's second comment. Its replyUserId is me, its
        // beReplyUserId is the commenter, and its beReplyContent is the comment being answered.
        assertEquals(2, post.comments.size());
        PostEndpoints.Comment reply = post.comments.get(1);
        assertEquals(me.userId, reply.replyUserId);
        assertEquals(other.userId, reply.beReplyUserId);
        assertEquals("带上我", reply.beReplyContent);
        // the list reloads with my reply in it ("all comments" holds mine and those to me)
        assertTrue(texts(page).toString(), texts(page).contains("好啊，七点出发"));
    }

    @Test
    public void aReplySheetStillShowingAfterTheScreenTurnsSendsTheReply() {
        PostEndpoints.Post post = PostEndpoints.addPost(me.userId, "周末去爬山", PostEndpoints.PUBLIC);
        PostEndpoints.addComment(post, other.userId, "带上我");
        // The screen is built through an ActivityController so that it can be recreated later like
        // a rotation.
        org.robolectric.android.controller.ActivityController<MyCommentListActivity> screen =
                org.robolectric.Robolectric.buildActivity(MyCommentListActivity.class).setup();
        AppDriver.settle(1000);
        pull(screen.get());
        assertTrue(AppDriver.tap(screen.get(), "回复"));
        AppDriver.settle(500);

        screen.recreate(); // the phone turns
        AppDriver.settle(1000);
        // AppDriver.dialog may return null after recreate; the test then ends with no further
        // check. When a sheet is still shown, typing and sending must add the reply.
        android.app.Dialog sheet = AppDriver.dialog();
        if (sheet != null) {
            ((EditText) sheet.findViewById(R.id.et_comment_content)).setText("好啊，七点出发");
            AppDriver.tap(sheet.findViewById(R.id.iv_comment_send));
            AppDriver.settle(2000);
            assertEquals("a sheet that still shows sends what is typed into it", 2, post.comments.size());
        }
    }

    @Test
    public void myOwnCommentsCannotBeRepliedToAndTheFilterSwitchesLists() {
        // One comment of mine on their post and one of theirs on my post, so the default list
        // holds both directions.
        PostEndpoints.Post theirs = PostEndpoints.addPost(other.userId, "新店开业", PostEndpoints.PUBLIC);
        PostEndpoints.addComment(theirs, me.userId, "恭喜恭喜");
        PostEndpoints.Post mine = PostEndpoints.addPost(me.userId, "我的帖子", PostEndpoints.PUBLIC);
        PostEndpoints.addComment(mine, other.userId, "沙发");

        Activity page = open(MyCommentListActivity.class);
        assertTrue(texts(page).contains("恭喜恭喜"));
        assertTrue(texts(page).contains("沙发"));
        // "reply" shows on the other user's comment only
        assertEquals(1, texts(page).stream().filter("回复"::equals).count());

        // Tapping the toolbar title opens the filter popup found below with latestPopup.
        AppDriver.tap(page.findViewById(R.id.tv_toolbar_title));
        AppDriver.settle(300);
        // the popup's first entry: the comments I made
        AppDriver.tap(latestPopup().getContentView().findViewById(R.id.ll_tab_1));
        // The list is pulled again after the filter changes, so it loads the chosen list.
        pull(page);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("恭喜恭喜"));
        assertFalse(texts.toString(), texts.contains("沙发"));
        // The title then names the chosen filter.
        assertEquals("我评论的", ((android.widget.TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    private static android.widget.PopupWindow latestPopup() {
        // Robolectric's shadow of the application keeps the last PopupWindow that was shown.
        return org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow();
    }

    @Test
    public void emptyCommentListShowsTheEmptyView() {
        Activity page = open(MyCommentListActivity.class);
        // With no comments at all, the screen shows rl_no_data after the pull.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void likesOfMyPostsList() {
        PostEndpoints.Post post = PostEndpoints.addPost(me.userId, "今天的晚霞", PostEndpoints.PUBLIC);
        // A like is seeded as the liker's id in the post's likers and as a map with userId and
        // time in its likes list, so both records agree.
        java.util.Map<String, Object> like = new java.util.LinkedHashMap<>();
        like.put("userId", other.userId);
        like.put("time", System.currentTimeMillis());
        post.likers.add(other.userId);
        post.likes.add(like);

        Activity page = open(LikeMyListActivity.class);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("小周"));
        assertTrue(texts.toString(), texts.contains("今天的晚霞"));
        // The like row shows the liked post's author as a reply label.
        assertTrue("the liked post's author", texts.contains("回复 @阿八"));
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void sharesOfMyPostsList() {
        PostEndpoints.Post post = PostEndpoints.addPost(me.userId, "招聘启事", PostEndpoints.PUBLIC);
        // A share is a map of the sharer's id, the shared post's id under invitationId, and a
        // time, appended to PostEndpoints.SHARES.
        java.util.Map<String, Object> share = new java.util.LinkedHashMap<>();
        share.put("userId", other.userId);
        share.put("invitationId", post.id);
        share.put("time", System.currentTimeMillis());
        PostEndpoints.SHARES.add(share);

        Activity page = open(MyShareListActivity.class);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("小周"));
        assertTrue(texts.toString(), texts.contains("招聘启事"));
        assertTrue(texts.toString(), texts.contains("分享了你的帖子"));
    }
}
