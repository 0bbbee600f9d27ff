/*
 * Drives PostArticleActivity against the stub post endpoints. One test reaches the screen from the
 * main screen's posts tab, fills the title, source and summary, and writes a rich-text body with a
 * link. It also picks a visibility, publishes, and checks every field of the single stored post.
 * The other test publishes twice, first empty and then with everything but the body. It checks the
 * toast each time and that nothing reaches POSTS.
 */
package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.ListDataSave;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import jp.wasabeef.richeditor.RichEditor;
import stubserver.PostEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Publishing an article (PostArticleActivity): title, source, summary, the rich-text body and visibility reach the server. */
@RunWith(RobolectricTestRunner.class)
public class PostArticleTest {

    private Store.User me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        PostEndpoints.reset();
        // Signs in through AppDriver and clears the stored "article" draft, so no draft left by an
        // earlier test is carried into the screen.
        me = AppDriver.signInAs("13900000073");
        me.nickName = "阿九";
        ListDataSave.setObject(AppDriver.app(), "article", null);
    }

    private static Activity open() {
        Activity page = AppDriver.start(new Intent(AppDriver.app(), PostArticleActivity.class));
        AppDriver.settle(1500);
        return page;
    }

    /** As a user reaches it: the posts tab (观点), then its publish-article button. */
    private Activity openFromThePostsTab() {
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
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).toString(), AppDriver.tap(main, "观点"));
        AppDriver.settle(800);
        // The publish-article button is the view push_ inside the fragment tagged "tab5".
        AppDriver.tap(main.getSupportFragmentManager().findFragmentByTag("tab5").requireView().findViewById(R.id.push_));
        Intent next = AppDriver.started(PostArticleActivity.class);
        assertNotNull(next);
        Activity page = AppDriver.start(next);
        AppDriver.settle(1500);
        return page;
    }

    /**
     * Writes straight into an EditText found by id, the way typing would end.
     */
    private static void set(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void publish(Activity page) {
        // The wait before the tap keeps it apart from the taps that filled the form, and the wait
        // after lets the upload reach the stub server before POSTS is read.
        AppDriver.settle(1000);
        AppDriver.tap(page.findViewById(R.id.iv_title_right));
        AppDriver.settle(2000);
    }

    @Test
    public void publishesAnArticleWithALinkForSubscribersOnly() {
        Activity page = openFromThePostsTab();
        set(page, R.id.et_article_title, "季度总结");
        set(page, R.id.et_article_from, "市场部");
        set(page, R.id.et_article_content, "本季度回顾");
        // The summary counter follows its text: the summary has five characters, so it reads
        // "5/500".
        assertEquals("5/500", ((TextView) page.findViewById(R.id.tv_article_content_num)).getText().toString());
        RichEditor editor = page.findViewById(R.id.article_editor);
        editor.setText("销售额增长三成");
        // The cursor is moved to the end of the body, so the link added through the dialog follows
        // the text.
        editor.setSelection(editor.length());
        AppDriver.tap(page.findViewById(R.id.iv_article_link));
        AppDriver.settle(300);
        android.app.Dialog link = AppDriver.dialog();
        ((EditText) link.findViewById(R.id.et_add_link)).setText("https://report.example/q3");
        ((EditText) link.findViewById(R.id.et_add_link_name)).setText("报告");
        AppDriver.tap(link.findViewById(R.id.tv_commit));
        // Opening the visibility choice and picking its second entry sets the post's
        // limitsOfAuthority asserted below.
        AppDriver.tap(page.findViewById(R.id.ll_post_permission));
        AppDriver.tap(page.findViewById(R.id.ll_post_permission_02));

        publish(page);

        assertEquals(1, PostEndpoints.POSTS.size());
        PostEndpoints.Post post = PostEndpoints.POSTS.values().iterator().next();
        assertEquals(me.userId, post.userId);
        assertEquals(1, post.invitationType);
        assertEquals("季度总结", post.title);
        assertEquals("市场部", post.invitationSource);
        assertEquals("本季度回顾", post.content);
        assertEquals("6009-002", post.limitsOfAuthority);
        // The body goes up as the editor's HTML, where Html.toHtml writes each Chinese character as &#NNNNN;:
        // read it back as HTML to check its text and its link.
        Spanned body = Html.fromHtml(post.articleContent, Html.FROM_HTML_MODE_COMPACT);
        assertTrue(post.articleContent, body.toString().contains("销售额增长三成"));
        // The body must hold exactly one link, with the URL and the name typed into the link
        // dialog.
        URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
        assertEquals(post.articleContent, 1, links.length);
        assertEquals("https://report.example/q3", links[0].getURL());
        assertEquals("报告", body.subSequence(body.getSpanStart(links[0]), body.getSpanEnd(links[0])).toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theFieldsAreCheckedInOrderAndNothingIsSentUntilAllAreFilled() {
        Activity page = open();
        publish(page);
        // With every field empty, the title is the first one reported.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        set(page, R.id.et_article_title, "季度总结");
        set(page, R.id.et_article_from, "市场部");
        set(page, R.id.et_article_content, "本季度回顾");
        publish(page);
        // With title, source and summary filled but no body, the body is reported, and the server
        // still holds no post.
        assertEquals("请输入正文内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PostEndpoints.POSTS.size());
    }
}
