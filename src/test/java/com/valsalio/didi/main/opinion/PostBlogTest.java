/*
 * Drives PostBlogActivity against the stub post endpoints. It covers publishing text with a
 * visibility and keeping and restoring the draft stored under "blog". It also covers sending a
 * picked tag and picking pictures through the album result. Pictures are then dragged onto the
 * delete area, deleted through their mark, and opened in the photo viewer. Screens are opened
 * either directly or through MainActivity's posts tab. Results are read from POSTS and from the
 * views the pictures fill.
 */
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
import static org.robolectric.Shadows.shadowOf;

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
        // The "blog" draft is cleared, so a draft left by an earlier test neither pre-fills the
        // form nor triggers the restore prompt.
        ListDataSave.setObject(AppDriver.app(), "blog", null);
    }

    private static Activity open() {
        Activity page = AppDriver.start(new Intent(AppDriver.app(), PostBlogActivity.class));
        AppDriver.settle(1500);
        return page;
    }

    private static void publish(Activity page) {
        AppDriver.settle(1000); // the publish button ignores taps that follow too closely
        AppDriver.tap(page.findViewById(R.id.iv_title_right));
        // The wait after the tap lets the post reach the stub server before POSTS is read.
        AppDriver.settle(2000);
    }

    @Test
    public void publishesATextPostForFollowersOnly() {
        Activity page = open();
        ((EditText) page.findViewById(R.id.post_content)).setText("今天签了一个大单");
        AppDriver.tap(page.findViewById(R.id.ll_post_permission));
        AppDriver.tap(page.findViewById(R.id.ll_post_permission_02));
        // Picking the second visibility entry changes the label before publishing, and the post
        // must carry PostEndpoints.FOLLOWERS.
        assertEquals("粉丝可见", ((TextView) page.findViewById(R.id.tv_post_permission)).getText().toString());

        publish(page);

        assertEquals(1, PostEndpoints.POSTS.size());
        PostEndpoints.Post post = PostEndpoints.POSTS.values().iterator().next();
        assertEquals(me.userId, post.userId);
        assertEquals("今天签了一个大单", post.content);
        assertEquals(PostEndpoints.FOLLOWERS, post.limitsOfAuthority);
        // With no picture picked, picUrls goes up as the empty list "[]".
        assertEquals("[]", post.picUrls);
        assertTrue(page.isFinishing());
        // the draft is emptied once the post is out
        AddOrUpdateInvitation draft = (AddOrUpdateInvitation) ListDataSave.getObject(AppDriver.app(), "blog");
        assertNotNull(draft);
        // The draft object stays stored, with its content emptied.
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
        AppDriver.tap(page.findViewById(R.id.ll_post_permission));
        AppDriver.tap(page.findViewById(R.id.ll_post_permission_02));
        // Leaving with back must store the text and visibility as a draft.
        page.onBackPressed();
        AppDriver.settle(500);

        Activity again = open();
        // Reopening offers the draft; the confirm button is matched by either of two texts joined
        // as a pattern.
        assertTrue(AppDriver.tap(again, "确定|确认"));
        AppDriver.settle(500);
        assertEquals("写到一半", ((EditText) again.findViewById(R.id.post_content)).getText().toString());
        publish(again);
        PostEndpoints.Post post = PostEndpoints.POSTS.values().iterator().next();
        assertEquals("写到一半", post.content);
        // The restored draft keeps both the text and the followers-only visibility when it is
        // published.
        assertEquals(PostEndpoints.FOLLOWERS, post.limitsOfAuthority);
    }

    /** The publish screen as a user opens it: the posts tab's 发布. */
    private static Activity fromPostsTab() {
        // MainActivity is started directly here, with no preferences written first, and the posts
        // tab's publish button must start PostBlogActivity.
        Activity main = AppDriver.start(new Intent(AppDriver.app(), com.valsalio.didi.main.MainActivity.class));
        assertTrue(AppDriver.tap(main, "观点"));
        AppDriver.settle(1500);
        assertTrue(AppDriver.tap(main, "发布"));
        Activity page = AppDriver.start(AppDriver.started(PostBlogActivity.class));
        AppDriver.settle(1500);
        return page;
    }

    @Test
    public void aTagPickedFromTheListGoesUpWithThePost() {
        // A tag is a map of id and labelContent in PostEndpoints.LABELS; picking it by its content
        // must send its id.
        java.util.Map<String, Object> tag = new java.util.LinkedHashMap<>();
        tag.put("id", "31");
        tag.put("labelContent", "职场");
        PostEndpoints.LABELS.add(tag);
        Activity page = fromPostsTab();
        ((EditText) page.findViewById(R.id.post_content)).setText("周一例会");
        AppDriver.tap(page.findViewById(R.id.ll_article_tag));
        AppDriver.settle(300);
        assertTrue("the tag list shows its tags", AppDriver.tap(page, "职场"));
        publish(page);
        // The picked tag's id arrives as invitationLabelIds, here the single id "31".
        assertEquals("31", PostEndpoints.POSTS.values().iterator().next().invitationLabelIds);
    }

    /** Picks pictures from the album as the picture button offers, and lets them upload. */
    private static androidx.recyclerview.widget.RecyclerView pick(Activity page, String... names) throws Exception {
        // Each name becomes a real 40 by 30 PNG in the cache directory, wrapped in a LocalMedia
        // whose path points at it.
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        for (String name : names) {
            java.io.File photo = new java.io.File(AppDriver.app().getCacheDir(), name);
            // try-with-resources closes each stream, so each file is complete before its path is
            // handed on.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
            m.setPath(photo.getPath());
            picked.add(m);
        }
        AppDriver.tap(page.findViewById(R.id.iv_post_photo));
        AppDriver.settle(300);
        // The album entry is found in the chooser dialog. Its parents are climbed until the parent
        // is the AdapterView, so the row handed to tapItem is the list item itself.
        android.view.View row = AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "从相册选择");
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        AppDriver.tapItem(row);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        // The album screen started for a result is answered with RESULT_OK and the picked media.
        // The three-second settle lets the pictures load and upload.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        AppDriver.settle(3000);
        // Returns the list the picked pictures fill, one child per picture.
        return page.findViewById(R.id.ImgList);
    }

    @Test
    public void deletingAPictureAfterDraggingAnEarlierOneAwayRemovesThatPicture() throws Exception {
        // Both storage permissions are granted on the application shadow before pick taps the
        // picture button.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity page = open();
        androidx.recyclerview.widget.RecyclerView pictures = pick(page, "one.png", "two.png", "three.png");
        assertEquals(3, pictures.getChildCount());
        // long-press the first picture and drag it onto the delete area that shows at the bottom
        android.view.View first = pictures.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // The press starts at the centre of the first picture, at time t.
        pictures.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // One second passes with the finger down, so the press becomes a long press and the delete
        // area shows.
        AppDriver.settle(1000);
        android.view.View area = page.findViewById(R.id.delete_area);
        // The screen is settled and drawn, so the delete area has its place on screen before it is
        // measured.
        AppDriver.settleDrawn(page, 300);
        int[] itemAt = new int[2];
        first.getLocationOnScreen(itemAt);
        int[] areaAt = new int[2];
        area.getLocationOnScreen(areaAt);
        // dy is the vertical distance from the picture's centre to the delete area's centre. For
        // example, with the picture centre at 200 and the area centre at 1500, dy is 1300 and each
        // of the five moves adds 260.
        float dy = areaAt[1] + area.getHeight() / 2f - (itemAt[1] + first.getHeight() / 2f);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                pictures.getRootView().getWidth(), pictures.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 1; i <= 5; i++) { // drawn as it moves, without letting time pass (the list would scroll on)
            // Move times run from t+1020 to t+1100 in 20 ms steps, after the press's second, while
            // x stays fixed.
            pictures.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000 + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
            pictures.getRootView().draw(frame);
        }
        // The finger lifts over the delete area's centre at t+1200.
        pictures.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1200, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        AppDriver.settleDrawn(page, 1000);
        // Dropping on the delete area removes the dragged picture, leaving two.
        assertEquals(2, pictures.getChildCount());
        // then tap the delete mark of the last picture
        AppDriver.tap(pictures.getChildAt(1).findViewById(R.id.img_edit_ll));
        AppDriver.settleDrawn(page, 1000);
        // The second delete leaves one picture.
        assertEquals(1, pictures.getChildCount());
    }

    @Test
    public void aPickedPictureShowsAndOpensTheViewer() throws Exception {
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity page = fromPostsTab();
        androidx.recyclerview.widget.RecyclerView pictures = pick(page, "sunset.png");
        assertEquals(1, pictures.getChildCount());
        // Tapping a shown picture must start PhotoViewActivity.
        AppDriver.tap(pictures.getChildAt(0));
        assertNotNull("the photo viewer opens", AppDriver.started(com.valsalio.didi.main.im.PhotoViewActivity.class));
    }
}
