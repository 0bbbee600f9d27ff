package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.model.AddOrUpdateInvitation;
import com.valsalio.didi.utils.ListDataSave;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubserver.PostEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Publishing a text post (PostBlogActivity): content and visibility reach the server; the unsent draft is kept. */
@RunWith(RobolectricTestRunner.class)
public class PostBlogTest {

    private Store.User me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        PostEndpoints.reset();
        me = AppDriver.signInAs("13900000071");
        me.nickName = "阿七";
        ListDataSave.setObject(AppDriver.app(), "blog", null);
    }

    private static Activity open() {
        Activity page = AppDriver.start(new Intent(AppDriver.app(), PostBlogActivity.class));
        AppDriver.settle(1500);
        return page;
    }

    private static void publish(Activity page) {
        AppDriver.settle(1000); // the publish button ignores taps that follow too closely
        page.findViewById(R.id.iv_title_right).performClick();
        AppDriver.settle(2000);
    }

    @Test
    public void publishesATextPostForFollowersOnly() {
        Activity page = open();
        ((EditText) page.findViewById(R.id.post_content)).setText("今天签了一个大单");
        page.findViewById(R.id.ll_post_permission).performClick();
        page.findViewById(R.id.ll_post_permission_02).performClick();
        assertEquals("粉丝可见", ((TextView) page.findViewById(R.id.tv_post_permission)).getText().toString());

        publish(page);

        assertEquals(1, PostEndpoints.POSTS.size());
        PostEndpoints.Post post = PostEndpoints.POSTS.values().iterator().next();
        assertEquals(me.userId, post.userId);
        assertEquals("今天签了一个大单", post.content);
        assertEquals(PostEndpoints.FOLLOWERS, post.limitsOfAuthority);
        assertEquals("[]", post.picUrls);
        assertTrue(page.isFinishing());
        // the draft is emptied once the post is out
        AddOrUpdateInvitation draft = (AddOrUpdateInvitation) ListDataSave.getObject(AppDriver.app(), "blog");
        assertNotNull(draft);
        assertEquals(null, draft.getContent());
    }

    @Test
    public void emptyTextIsNotSent() {
        Activity page = open();
        ((EditText) page.findViewById(R.id.post_content)).setText("   ");
        publish(page);
        assertEquals(0, PostEndpoints.POSTS.size());
        assertEquals("请输入你的观点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingKeepsADraftThatCanBeRestored() {
        Activity page = open();
        ((EditText) page.findViewById(R.id.post_content)).setText("写到一半");
        page.findViewById(R.id.ll_post_permission).performClick();
        page.findViewById(R.id.ll_post_permission_02).performClick();
        page.onBackPressed();
        AppDriver.settle(500);

        Activity again = open();
        assertTrue(AppDriver.tap(again, "确定|确认"));
        AppDriver.settle(500);
        assertEquals("写到一半", ((EditText) again.findViewById(R.id.post_content)).getText().toString());
        publish(again);
        PostEndpoints.Post post = PostEndpoints.POSTS.values().iterator().next();
        assertEquals("写到一半", post.content);
        assertEquals(PostEndpoints.FOLLOWERS, post.limitsOfAuthority);
    }
}
