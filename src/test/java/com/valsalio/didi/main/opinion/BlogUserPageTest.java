package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

import stubserver.PostEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A user's post page (NewBlogUserDetailActivity): their posts, follow counts, following them, deleting one's own post. */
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
        PostEndpoints.reset();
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
        intent.putExtra("extra_user_id", u.userId);
        intent.putExtra("extra_user_img", "");
        intent.putExtra("extra_user_name", u.nickName);
        Activity page = AppDriver.start(intent);
        AppDriver.settle(2000);
        return page;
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
        assertTrue(texts.toString(), texts.contains("粉丝：0"));

        assertTrue(AppDriver.tap(page, "\\+ 关注"));
        AppDriver.settle(1500);
        assertTrue(PostEndpoints.FOLLOWS.get(me.userId).contains(other.userId));
        texts = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("粉丝：1"));
        assertTrue(texts.toString(), texts.contains("已关注"));

        // following opens the followers-only post on the next load
        AppDriver.tap(page, "已关注");
        AppDriver.settle(1500);
        assertFalse(PostEndpoints.FOLLOWS.get(me.userId).contains(other.userId));
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("粉丝：0"));
    }

    @Test
    public void ownPageDeletesOwnPost() {
        PostEndpoints.Post mine = PostEndpoints.addPost(me.userId, "要删掉的", PostEndpoints.PRIVATE);
        Activity page = open(me);
        assertEquals(View.GONE, page.findViewById(R.id.tv_user_follow).getVisibility());
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("要删掉的"));

        RecyclerView list = page.findViewById(R.id.user_blog_list);
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow);
        assertEquals(View.VISIBLE, delete.getVisibility());
        AppDriver.tap(delete);
        AppDriver.settle(2000);

        assertNull(PostEndpoints.POSTS.get(mine.id));
        List<String> texts = AppDriver.texts(page.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("要删掉的"));
        assertTrue(texts.toString(), texts.contains("还没有发布帖子"));
    }

    @Test
    public void likingAPostFromTheirPageCountsOnTheServer() {
        PostEndpoints.Post post = PostEndpoints.addPost(other.userId, "点个赞", PostEndpoints.PUBLIC);
        Activity page = open(other);
        RecyclerView list = page.findViewById(R.id.user_blog_list);
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_blog_like));
        AppDriver.settle(1500);
        assertTrue(post.likers.contains(me.userId));
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("1"));
    }
}
