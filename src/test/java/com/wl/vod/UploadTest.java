/*
 * Runs IUGCPublish, taken from OSSUGCPubClient.Companion.getOSSUGCPubFactory, against the local
 * server that AppDriver starts once for the class. Outcomes are checked through the
 * UploadEndpoints maps of stored media records and bucket objects. Every call is asynchronous: a
 * test installs the matching listener with setListener, makes the call (asserting 0 where it
 * checks the return value), then polls await until the listener has stored its result in an
 * AtomicReference. Test files hold seeded random bytes, so the same size and seed always give
 * identical content, which the deduplication test relies on.
 */
package com.wl.vod;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.http.OSSUGCPubClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import stubserver.UploadEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The upload SDK (UGCPublishFactory -> IUGCPublish) against the stand-in backend and object store. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Starts the server once for all tests in the class, not once per test.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Polls until the supplier returns non-null, at most 150 times with a 200 ms settle between
     * polls (about 30 s in all). It returns null on timeout, which callers catch with
     * assertNotNull or an immediate dereference.
     */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 150 && value.get() == null; i++) {
            AppDriver.settle(200);
        }
        return value.get();
    }

    /**
     * Writes size bytes from a Random seeded with seed into the app's cache dir. Equal size and
     * seed produce equal bytes, whatever the name.
     */
    private static File file(String name, int size, long seed) throws Exception {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        File f = new File(AppDriver.app().getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Publishes as public (0) and unencrypted.
     */
    private static UGCPublishTypeDef.MediaPublishResult publish(IUGCPublish publish, File f) throws Exception {
        return publish(publish, f, 0, false);
    }

    /** Publishes the file as private (1) or public (0), or encrypted when cipher; waits for the result. */
    private static UGCPublishTypeDef.MediaPublishResult publish(IUGCPublish publish, File f, int isPrivate, boolean cipher) throws Exception {
        // The listener stores its result here, and await reads it from the test thread.
        AtomicReference<UGCPublishTypeDef.MediaPublishResult> done = new AtomicReference<>();
        publish.setListener(new UGCPublishTypeDef.IMediaPublishListener() {
            @Override
            public void onMediaPublishProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onMediaPublishComplete(UGCPublishTypeDef.MediaPublishResult result) {
                done.set(result);
            }
        });
        UGCPublishTypeDef.MediaPublishParam param = new UGCPublishTypeDef.MediaPublishParam();
        param.mediaPath = f.getAbsolutePath();
        // With cipher set, the boolean overload is used and isPrivate is ignored; otherwise the
        // int overload carries the privacy flag. Either way, 0 means the publish was accepted; the
        // outcome arrives later through the listener.
        assertEquals(0, cipher ? publish.publishMedia(param, "token-1", true) : publish.publishMedia(param, "token-1", isPrivate));
        return await(done::get);
    }

    /** Listens for the video publish's result. */
    private static AtomicReference<UGCPublishTypeDef.PublishResult> videoResult(IUGCPublish publish) {
        // Installs the listener and returns its holder before any publish starts, so a result
        // cannot arrive before anyone is listening.
        AtomicReference<UGCPublishTypeDef.PublishResult> done = new AtomicReference<>();
        publish.setListener(new UGCPublishTypeDef.IVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onPublishComplete(UGCPublishTypeDef.PublishResult result) {
                done.set(result);
            }
        });
        return done;
    }

    @Test
    public void fileUploadedAndDownloadedByteForByte() throws Exception {
        File f = file("report.pdf", 300_000, 1);
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        UGCPublishTypeDef.MediaPublishResult result = publish(publish, f);
        assertNotNull("upload finished", result);
        assertEquals(result.descMsg, 0, result.retCode);
        // A public, unencrypted upload comes back under MINOR_PROXY.
        assertTrue(result.mediaURL, result.mediaURL.startsWith(UploadEndpoints.MINOR_PROXY + "/"));

        // The folder is passed with a trailing slash at the download call, unlike the download
        // into plain further down.
        File dir = new File(AppDriver.app().getCacheDir(), "dl");
        dir.mkdirs();
        AtomicReference<UGCPublishTypeDef.IFileDownLoadResult> loaded = new AtomicReference<>();
        publish.setListener(new UGCPublishTypeDef.IFileDownLoadListener() {
            @Override
            public void onDownLoadProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onDownLoadComplete(UGCPublishTypeDef.IFileDownLoadResult r) {
                loaded.set(r);
            }
        });
        // A return of 0 means the download was accepted; the file itself arrives through the
        // listener.
        assertEquals(0, publish.OssFileDownLoad(result.mediaURL, dir.getAbsolutePath() + "/"));
        UGCPublishTypeDef.IFileDownLoadResult r = await(loaded::get);
        assertNotNull("download finished", r);
        assertEquals(r.descMsg, 0, r.retCode);
        // The downloaded file must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(r.loadfile).toPath()));
    }

    @Test
    public void anEncryptedUploadAfterAPrivateOneIsOnThePublicHost() throws Exception {
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        // Private (1) and unencrypted, so the result is expected under PRIVATE_PROXY.
        UGCPublishTypeDef.MediaPublishResult kept = publish(publish, file("private.bin", 4000, 3), 1, false);
        assertEquals(kept.descMsg, 0, kept.retCode);
        assertTrue(kept.mediaURL, kept.mediaURL.startsWith(UploadEndpoints.PRIVATE_PROXY + "/"));
        // Encrypted and not private right after the private upload. The MINOR_PROXY check proves
        // that the earlier private setting does not carry over.
        UGCPublishTypeDef.MediaPublishResult sealed = publish(publish, file("sealed.bin", 4000, 4), 0, true);
        assertEquals(sealed.descMsg, 0, sealed.retCode);
        assertTrue(sealed.mediaURL, sealed.mediaURL.startsWith(UploadEndpoints.MINOR_PROXY + "/"));
        // Strips the proxy prefix and its slash, so MINOR_PROXY + "/k" yields the object key k.
        String key = sealed.mediaURL.substring(UploadEndpoints.MINOR_PROXY.length() + 1);
        // The encrypted object was actually stored in MINOR_BUCKET under that key.
        assertTrue(key, UploadEndpoints.OBJECTS.get(UploadEndpoints.MINOR_BUCKET).containsKey(key));
    }

    @Test
    public void sameContentIsNotUploadedTwice() throws Exception {
        // Both files use size 5000 and seed 7, so they are identical in content while differing in
        // name.
        File first = file("a.bin", 5000, 7);
        File second = file("b.bin", 5000, 7);
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        UGCPublishTypeDef.MediaPublishResult one = publish(publish, first);
        assertEquals(0, one.retCode);
        // Waits until the server marks the first upload's record as status 1. The ternary turns
        // false into null, so await keeps polling until that happens.
        await(() -> UploadEndpoints.MEDIA.get(one.mediaId).status == 1 ? true : null);   // the app marks its upload done after answering
        int records = UploadEndpoints.MEDIA.size();
        // Empties the bucket, so any second upload would show up as a new object.
        UploadEndpoints.OBJECTS.get(UploadEndpoints.MINOR_BUCKET).clear();
        UGCPublishTypeDef.MediaPublishResult two = publish(publish, second);
        assertEquals(0, two.retCode);
        // The second file resolves to the first file's media record, with no new record and no new
        // object.
        assertEquals(one.mediaId, two.mediaId);
        assertEquals(records, UploadEndpoints.MEDIA.size());
        assertTrue("no second upload", UploadEndpoints.OBJECTS.get(UploadEndpoints.MINOR_BUCKET).isEmpty());
    }

    @Test
    public void anImageIsServedAtTheSizeAskedFor() throws Exception {
        File f = new File(AppDriver.app().getCacheDir(), "photo.png");
        // A 400×200 PNG, giving an image with a 2:1 aspect ratio.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        UGCPublishTypeDef.MediaPublishResult result = publish(publish, f);
        assertEquals(result.descMsg, 0, result.retCode);
        AtomicReference<java.awt.image.BufferedImage> shown = new AtomicReference<>();
        publish.setListener(new UGCPublishTypeDef.IStreamDownLoadListener() {
            @Override
            public void onDownLoadProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onDownLoadComplete(UGCPublishTypeDef.IStreamDownLoadResult r) {
                try {
                    // Decodes the returned stream inside the listener, wrapping any decode failure
                    // in an unchecked exception.
                    shown.set(javax.imageio.ImageIO.read(r.instream));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Asking for width 100 keeps the 2:1 ratio, so the 400×200 image comes back as 100×50.
        publish.OssFileDownLoad(result.mediaURL, "w_100", "");   // the image download: resize and quality
        assertNotNull("image loaded", await(shown::get));
        assertEquals(100, shown.get().getWidth());
        assertEquals(50, shown.get().getHeight());
    }

    @Test
    public void anEncryptedSmallJpgKeepsTheNameOfItsFullSizeResolution() throws Exception {
        File f = new File(AppDriver.app().getCacheDir(), "small.jpg");
        // The same 400×200 size as the PNG test, but in JPEG.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        AtomicReference<UGCPublishTypeDef.ImagePublishResult> done = new AtomicReference<>();
        publish.setListener(new UGCPublishTypeDef.IImagePublishListener() {
            @Override
            public void onImagePublishProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onImagePublishComplete(UGCPublishTypeDef.ImagePublishResult result) {
                done.set(result);
            }
        });
        UGCPublishTypeDef.ImagePublishParam param = new UGCPublishTypeDef.ImagePublishParam();   // the default sizes: high (full size), medium, low, LD
        param.imagePath = f.getAbsolutePath();
        assertEquals(0, publish.publishImage(param, "token-1", true));
        UGCPublishTypeDef.ImagePublishResult result = await(done::get);
        assertNotNull("upload finished", result);
        assertEquals(result.descMsg, 0, result.retCode);
        // The first result is named high.
        assertEquals("high", result.images[0].name);
    }

    @Test
    public void anHttpDownloadToAFolderGivenWithoutSlashIsAtTheReportedPath() throws Exception {
        byte[] data = Files.readAllBytes(file("notes.bin", 3000, 11).toPath());
        // Places the object directly into BUCKET under files/notes.bin, creating the bucket's map
        // if it is missing, so the download needs no prior upload.
        UploadEndpoints.OBJECTS.computeIfAbsent(UploadEndpoints.BUCKET, b -> new java.util.concurrent.ConcurrentHashMap<>()).put("files/notes.bin", data);
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        AtomicReference<UGCPublishTypeDef.IFileDownLoadResult> loaded = new AtomicReference<>();
        publish.setListener(new UGCPublishTypeDef.IFileDownLoadListener() {
            @Override
            public void onDownLoadProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onDownLoadComplete(UGCPublishTypeDef.IFileDownLoadResult r) {
                loaded.set(r);
            }
        });
        File dir = new File(AppDriver.app().getCacheDir(), "plain");
        // The folder is passed without a trailing slash. The returned loadfile must still point at
        // the written file.
        assertEquals(0, publish.OssFileDownLoad(UploadEndpoints.PROXY + "/files/notes.bin", dir.getAbsolutePath()));
        UGCPublishTypeDef.IFileDownLoadResult r = await(loaded::get);
        assertNotNull("download finished", r);
        assertEquals(data.length, r.retCode);   // the http download answers the file's length
        assertArrayEquals(data, Files.readAllBytes(new File(r.loadfile).toPath()));
    }

    @Test
    public void anEncryptedVideoPublishedAgainAnswersItsMediaIdAndKeepsTheCover() throws Exception {
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        publish(publish, file("first.bin", 100, 12));   // the storage settings are in: a publish records its video at once
        AtomicReference<UGCPublishTypeDef.PublishResult> done = videoResult(publish);
        UGCPublishTypeDef.VideoPublishParam param = new UGCPublishTypeDef.VideoPublishParam();
        param.videoPath = file("clip.mp4", 20_000, 13).getAbsolutePath();
        param.coverPath = file("cover.jpg", 2_000, 14).getAbsolutePath();
        // The first encrypted publish of this video with a cover.
        assertEquals(0, publish.publishVideo(param, "token-1", true));
        assertTrue("the caller's cover is kept", new File(param.coverPath).exists());
        // The same parameters are published a second time.
        assertEquals(0, publish.publishVideo(param, "token-1", true));   // now answered from the local record
        UGCPublishTypeDef.PublishResult again = await(done::get);
        assertEquals(again.descMsg, 0, again.retCode);
        // The video URL ends with the media id followed by .mp4.
        assertTrue(again.videoURL, again.videoURL.endsWith("/" + again.mediaId + ".mp4"));
    }

    @Test
    public void aVideoWithoutAKeyFrameTellsItsListenerThatItFailed() throws Exception {
        File f = file("broken.mp4", 200_000, 11);   // no frame can be taken from it for the cover
        IUGCPublish publish = OSSUGCPubClient.Companion.getOSSUGCPubFactory();
        AtomicReference<UGCPublishTypeDef.PublishResult> done = videoResult(publish);
        UGCPublishTypeDef.VideoPublishParam param = new UGCPublishTypeDef.VideoPublishParam();
        param.videoPath = f.getAbsolutePath();
        // The int overload with 0. The call is still accepted (returns 0); the failure is reported
        // only through the listener.
        assertEquals(0, publish.publishVideo(param, "token-1", 0));
        UGCPublishTypeDef.PublishResult result = await(done::get);
        assertNotNull("the listener heard of the failed upload", result);
        // A failure is signalled by a negative retCode, with descMsg shown if the assertion fails.
        assertTrue(result.descMsg, result.retCode < 0);
    }
}
