/*
 * Checks that GIFUtil.parse shrinks a large GIF and leaves a small one alone, and that it rejects
 * a file that is not a GIF; parse answers through a callback with a success flag and the path of a
 * result file. Each case writes a two-colour GIF with ImageIO, calls parse, and pumps the app's
 * loop with AppDriver.settle until the callback fires. A large output is read back with Glide's
 * StandardGifDecoder to check its size and the colours on each side. A small one is compared byte
 * for byte.
 */
package com.valsalio.didi.main.expression;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.valsalio.didi.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Custom stickers are shrunk before upload: at most 240 px on the longer side, the picture kept. */
@RunWith(RobolectricTestRunner.class)
public class GifShrinkTest {

    /** A GIF of w x h: left half red, right half blue. */
    private static File gif(int w, int h) throws Exception {
        // TYPE_INT_RGB has no alpha channel, so every pixel reads back fully opaque.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // With w = 480, w / 2 is 240, so columns 0..239 are red and columns 240..479 are
                // blue.
                img.setRGB(x, y, x < w / 2 ? 0xff0000 : 0x0000ff);
            }
        }
        File f = File.createTempFile("sticker", ".gif");
        // ImageIO.write returns false when no writer handles "gif"; asserting here stops that from
        // showing up later as a parse failure.
        assertTrue(ImageIO.write(img, "gif", f));
        return f;
    }

    /** Runs GIFUtil.parse and waits for its answer on the main thread. */
    private static Object[] parse(String path) {
        // The callback may run on a later turn of the loop, so the answer is kept in an
        // AtomicReference that the loop below polls.
        AtomicReference<Object[]> result = new AtomicReference<>();
        new GIFUtil().parse(path, (ok, out) -> {
            result.set(new Object[]{ok, out});
            // The callback is a Kotlin function type returning Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // Allows at most 50 settles of 100 ms each, and stops as soon as the callback has stored
        // an answer.
        for (int i = 0; i < 50 && result.get() == null; i++) {
            AppDriver.settle(100);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    private static StandardGifDecoder decode(byte[] data) {
        // The provider hands out fresh bitmaps and arrays and ignores release, which is enough to
        // decode a frame in a test.
        StandardGifDecoder d = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            public Bitmap obtain(int w, int h, Bitmap.Config c) { return Bitmap.createBitmap(w, h, c); }
            public void release(Bitmap b) { }
            public byte[] obtainByteArray(int n) { return new byte[n]; }
            public void release(byte[] b) { }
            public int[] obtainIntArray(int n) { return new int[n]; }
            public void release(int[] a) { }
        });
        // The header is parsed from the same bytes given to setData; getWidth and getHeight then
        // come from that header.
        d.setData(new GifHeaderParser().setData(data).parseHeader(), data);
        return d;
    }

    @Test
    public void largeStickerIsShrunkKeepingThePicture() throws Exception {
        Object[] r = parse(gif(480, 320).getPath());
        assertEquals(true, r[0]);
        StandardGifDecoder d = decode(Files.readAllBytes(new File((String) r[1]).toPath()));
        // 480x320 scaled so its longer side is 240 gives a factor of 0.5, hence 240x160.
        assertEquals(240, d.getWidth());
        assertEquals(160, d.getHeight());
        // advance moves to the first frame before getNextFrame renders it, and the status is
        // checked after rendering.
        d.advance();
        Bitmap f = d.getNextFrame();
        assertEquals(GifDecoder.STATUS_OK, d.getStatus());
        // On the 240-wide frame, x = 20 lies deep in the left half and x = 220 deep in the right
        // half, away from the blended seam. Colours are ARGB with full alpha.
        assertEquals(0xffff0000, f.getPixel(20, 80));
        assertEquals(0xff0000ff, f.getPixel(220, 80));
    }

    @Test
    public void smallStickerIsKeptAsItIs() throws Exception {
        File src = gif(120, 90);
        Object[] r = parse(src.getPath());
        assertEquals(true, r[0]);
        // 120x90 is already within 240, so the output must be byte-identical to the input.
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File((String) r[1]).toPath()));
    }

    @Test
    public void notAGifFails() throws Exception {
        File f = File.createTempFile("sticker", ".gif");
        Files.write(f.toPath(), "not a picture".getBytes("UTF-8"));
        Object[] r = parse(f.getPath());
        assertFalse((Boolean) r[0]);
        // On failure the callback gives false and an empty path.
        assertEquals("", r[1]);
    }
}
