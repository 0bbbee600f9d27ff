/*
 * Drives the media preview and the in-app camera under Robolectric. The preview tests work in four
 * steps: MMPreviewActivity's static starters queue an Intent on a plain host Activity, the test
 * pulls that Intent from the host's shadow, AppDriver starts it, and the test reads the pager and
 * its index label. The camera tests build TakePhotoActivity directly and catch the capture Intent
 * it asks a result for. They then feed a result back through the shadow and check the result code
 * and extras the activity finishes with. The server is started once for the class, before any test
 * runs.
 */
package com.valsalio.didi.main.im.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media preview that chats, posts and profiles open, and the in-app camera that posts and chats shoot with. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /** Starts the stand-in server first: it readies the JDK's TLS before any image load uses it. */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }


    /**
     * Builds a type-0 entry for url whose thumbnail is url with "?thumb" appended, so p0.jpg gets
     * p0.jpg?thumb and every entry has its own pair of addresses.
     */
    private static MediaEntry image(String url) {
        MediaEntry e = new MediaEntry();
        e.setType(0);
        e.setMediaUrl(url);
        e.setThumbnailUrl(url + "?thumb");
        return e;
    }

    @Test
    public void previewOpensAtTheTappedEntryAndPagesThroughAll() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<MediaEntry> entries = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            entries.add(image("https://img.example/p" + i + ".jpg"));
        }
        // The start position is zero-based. Passing 1 with three entries should put the pager on
        // the second page, and the label shows index plus one over the count, "2/3".
        MMPreviewActivity.startActivityNew(host, entries, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MMPreviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity preview = AppDriver.start(intent);
        // Settling lets the pager adapter and the first label update, which are posted rather than
        // applied at once, take effect before they are read.
        AppDriver.settle(300);
        ViewPager pager = preview.findViewById(R.id.vp_mm_preview);
        TextView index = preview.findViewById(R.id.tv_mm_preview_index);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        // Paging with smooth scroll off switches synchronously, so the label is read straight
        // away. Index 2 of 3 reads "3/3".
        pager.setCurrentItem(2, false);
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void aGroupAvatarPastTheEndShowsTheLastEntry() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<MediaEntry> one = new ArrayList<>();
        MediaEntry avatar = new MediaEntry();
        avatar.setThumbnailUrl(MMPreviewActivity.GROUP_AVATAR);
        one.add(avatar);
        // A single entry with a start position of 1 is past the end. The screen is expected to
        // fall back to index 0, the last entry, and stay open rather than finish.
        MMPreviewActivity.startActivity(host, one, 1, 2, "g1");
        Activity preview = AppDriver.start(shadowOf(host).getNextStartedActivity());
        assertEquals(0, ((ViewPager) preview.findViewById(R.id.vp_mm_preview)).getCurrentItem());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void cameraInPhotoModeReturnsTheSavedPhoto() {
        // MODE_CAPTURE selects photo mode. setup() runs the lifecycle, so the capture request is
        // already queued when the next line reads it.
        Intent start = new Intent(AppDriver.app(), TakePhotoActivity.class).putExtra("mode", TakePhotoActivity.MODE_CAPTURE);
        Activity camera = Robolectric.buildActivity(TakePhotoActivity.class, start).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // A bare bitmap in the "data" extra is the form an ACTION_IMAGE_CAPTURE result takes when
        // no output file was given. The activity has to write it out itself and return the path.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        File saved = new File(result.getStringExtra("path"));
        // Requiring both a regular file and a non-zero length means an empty file left by a failed
        // write still fails the test.
        assertTrue(saved.isFile() && saved.length() > 0);
        assertTrue(result.getBooleanExtra("take_photo", false));
    }

    @Test
    public void cameraLetsTheUserChooseAVideoAndCancelsWhenNothingWasShot() {
        // No mode extra is given here. The test has to tap the label it matches before a video
        // capture request appears, and AppDriver.tap reports whether it found that view.
        Activity camera = Robolectric.buildActivity(TakePhotoActivity.class,
                new Intent(AppDriver.app(), TakePhotoActivity.class)).setup().get();
        assertTrue(AppDriver.tap(camera, "录像"));
        ShadowActivity.IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, asked.intent.getAction());
        // A cancelled result with no data means nothing was shot. The camera must then finish with
        // RESULT_CANCELED instead of returning a path.
        shadowOf(camera).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }
}
