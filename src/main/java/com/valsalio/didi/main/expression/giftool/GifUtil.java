/*
 * Decodes a GIF with Glide's StandardGifDecoder, then scales each frame on the calling thread and
 * submits it to FRAME_POOL. There frame() maps the pixels onto a fixed colour cube and LZW-codes
 * them through Lzw. resize then writes a GIF89a header with a looping extension and appends the
 * frame blocks in their original order, waiting on each Future in turn. The two async entry points
 * both run resize on POOL and differ only in which thread gets the callback. An exception deletes
 * dst and reports failure.
 */
package com.valsalio.didi.main.expression.giftool;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shrinks an animated GIF for use as a sticker: every frame is scaled so the longer side is at most {@link #MAX_SIDE}
 * pixels (frames are scaled and encoded on several threads), keeping each frame's delay; a GIF that is already small
 * enough is copied as it is.
 */
public class GifUtil {

    private static final String TAG = "GifUtil";
    public static final int MAX_SIDE = 240;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * Frames go to a separate pool, so a resize job on POOL that waits for its frames never holds
     * the threads those frames need. Both pools have at least two threads, or more on machines
     * with more processors.
     */
    private static final ExecutorService FRAME_POOL = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * Used only by the first async method, to post its callback to the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shrinks src into dst in the background; the callback runs on the main thread. */
    public static void resizeGifWithMultiThreadsAsync(final String src, final String dst, final IResizeGifCallback callback) {
        // The result is computed on the pool and then posted. onSuccess receives dst and onFailed
        // receives src.
        POOL.execute(() -> {
            final boolean ok = resize(src, dst);
            MAIN.post(() -> {
                if (ok) {
                    callback.onSuccess(dst);
                } else {
                    callback.onFailed(src);
                }
            });
        });
    }

    /** As {@link #resizeGifWithMultiThreadsAsync}, for callers off the main thread: the callback runs on the worker. */
    public static void resizeGifWithMultiThreadsAsync1(final String src, final String dst, final IResizeGifCallback callback) {
        POOL.execute(() -> {
            if (resize(src, dst)) {
                callback.onSuccess(dst);
            } else {
                callback.onFailed(src);
            }
        });
    }

    /**
     * Blocks the calling thread and returns true only when dst holds a complete file.
     */
    static boolean resize(String src, String dst) {
        try {
            byte[] data = Files.readAllBytes(new File(src).toPath());
            StandardGifDecoder decoder = new StandardGifDecoder(new Bitmaps());
            // The header parser reads the canvas size and the frame list. setData then prepares
            // the decoder to walk those frames.
            decoder.setData(new GifHeaderParser().setData(data).parseHeader(), data);
            int frames = decoder.getFrameCount();
            // No frames, or any decoder status other than OK, means the data cannot be used, and
            // dst is left untouched.
            if (frames <= 0 || decoder.getStatus() != GifDecoder.STATUS_OK) {
                return false;
            }
            int w = decoder.getWidth();
            int h = decoder.getHeight();
            // A GIF of 200x150 is copied byte for byte, so it keeps its own palette and timing.
            if (Math.max(w, h) <= MAX_SIDE) {
                Files.write(new File(dst).toPath(), data);
                return true;
            }
            // For 480x320 the scale is 0.5, which gives 240x160. The longer side always becomes
            // MAX_SIDE, and the shorter side keeps the ratio but is never below 1 pixel.
            float scale = MAX_SIDE / (float) Math.max(w, h);
            final int nw = Math.max(1, Math.round(w * scale));
            final int nh = Math.max(1, Math.round(h * scale));
            // Futures are held by frame index, so the output order stays fixed even when workers
            // finish out of order.
            @SuppressWarnings("unchecked")
            Future<byte[]>[] parts = new Future[frames];
            for (int i = 0; i < frames; i++) {
                // advance moves the decoder to the next frame, and getNextFrame then renders it.
                // Each frame needs both calls in this order.
                decoder.advance();
                final Bitmap frame = decoder.getNextFrame();
                // A missing frame returns before dst is ever opened.
                if (frame == null) {
                    return false;
                }
                // The bitmap is filtered while scaling, and only the scaled bitmap and its delay
                // are captured by the task.
                final Bitmap scaled = Bitmap.createScaledBitmap(frame, nw, nh, true);
                // getDelay returns milliseconds, which frame() converts to the GIF's hundredths of
                // a second.
                final int delay = decoder.getDelay(i);
                parts[i] = FRAME_POOL.submit(() -> frame(scaled, delay));
            }
            // The output opens only after every frame is submitted. try-with-resources closes it
            // even when a part fails.
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(dst))) {
                out.write("GIF89a".getBytes("US-ASCII"));
                // Logical screen width and height, written little-endian.
                short16(out, nw);
                short16(out, nh);
                // The background colour index and the pixel aspect byte are zero as well.
                out.write(new byte[]{0, 0, 0}); // no global colour table
                // Extension introducer, application label 0xff, and a block size of 11 covering
                // the identifier that follows.
                out.write(new byte[]{0x21, (byte) 0xff, 11});
                out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                // Sub-block length 3, sub-block id 1, a little-endian loop count of 0, then the
                // terminator.
                out.write(new byte[]{3, 1, 0, 0, 0}); // loop for ever
                for (Future<byte[]> part : parts) {
                    // get waits for that frame to finish. A failure inside frame() is rethrown as
                    // ExecutionException and handled by the catch below.
                    out.write(part.get());
                }
                // 0x3b is the GIF trailer that ends the file.
                out.write(0x3b);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "resize " + src, e);
            // Removes any partial output so that no half-written file is left at dst.
            new File(dst).delete();
            return false;
        }
    }

    /** One frame: its delay, and its pixels in a 6x7x6 colour cube, LZW-coded. */
    private static byte[] frame(Bitmap bmp, int delayMs) throws IOException {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] idx = new byte[px.length];
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            // Red and blue get 6 levels and green gets 7, packed as r*42+g*6+b so indices run
            // 0..251. Alpha is dropped. For example, white (255,255,255) gives 5*42+6*6+5 = 251.
            idx[i] = (byte) ((r * 6 / 256) * 42 + (g * 7 / 256) * 6 + (b * 6 / 256));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 0x21 0xf9 opens the extension, 4 is its size, and 0x04 sets disposal method 1.
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0x04}); // graphic control: keep the frame, no transparency
        // The delay is in hundredths of a second with a floor of 2. For example, 100 ms gives 10,
        // while 0 ms or 10 ms gives 2.
        short16(out, Math.max(2, delayMs / 10));
        // Transparent index 0, which goes unused because its flag is clear, followed by the block
        // terminator.
        out.write(new byte[]{0, 0});
        // Image descriptor placed at the origin and covering the whole scaled canvas.
        out.write(0x2c);
        short16(out, 0);
        short16(out, 0);
        short16(out, w);
        short16(out, h);
        // 0x87 sets the local table flag and size field 7, meaning 2^(7+1) entries, with no
        // interlace.
        out.write(0x87); // local colour table of 256 entries
        for (int i = 0; i < 256; i++) {
            // Entries 0..251 reverse the index packing into levels spread over 0..255, so entry
            // 251 gives 255,255,255. The four spare entries are black.
            if (i < 252) {
                out.write((i / 42) * 255 / 5);
                out.write(((i / 6) % 7) * 255 / 6);
                out.write((i % 6) * 255 / 5);
            } else {
                out.write(new byte[]{0, 0, 0});
            }
        }
        // LZW minimum code size 8, matching the 8-bit colour indices.
        out.write(8);
        new Lzw(out).encode(idx);
        // A zero-length sub-block ends the image data.
        out.write(0);
        return out.toByteArray();
    }

    /**
     * Writes the low 16 bits little-endian, as GIF fields require. Higher bits are dropped.
     */
    private static void short16(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    /** GIF's variable-length LZW with 8-bit roots, written in sub-blocks of at most 255 bytes. */
    private static final class Lzw {
        /**
         * Codes 256 and 257 are reserved for clear and end of information. New codes start at 258
         * and stop at 4096, the 12-bit ceiling.
         */
        private static final int CLEAR = 256, EOI = 257, MAX_CODES = 4096;
        private final OutputStream out;
        private final byte[] block = new byte[255];
        /**
         * bits and bitCount hold pending output LSB first. nBits is the current code width, and
         * maxCode is the largest code that width can hold.
         */
        private int blockLen, bits, bitCount, nBits = 9, maxCode = 511, next = 258;
        /**
         * Set just before a clear code is emitted. The clear code is written at the old width, and
         * the width then drops back to 9.
         */
        private boolean clearing;

        Lzw(OutputStream out) {
            this.out = out;
        }

        void encode(byte[] idx) throws IOException {
            Map<Integer, Integer> dict = new HashMap<>();
            output(CLEAR);
            // Frames are at least 1x1, so idx always has a first element.
            int prefix = idx[0] & 0xff;
            for (int i = 1; i < idx.length; i++) {
                int k = idx[i] & 0xff;
                // The key packs the current string's code with the next byte. Codes stay below
                // 4096, so the shift cannot overflow an int.
                int key = (prefix << 8) | k;
                Integer code = dict.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                output(prefix);
                prefix = k;
                // Once the table is full, a clear code is emitted and the dictionary starts over.
                // The pair just seen is not added.
                if (next < MAX_CODES) {
                    dict.put(key, next++);
                } else {
                    dict.clear();
                    clearing = true;
                    output(CLEAR);
                    next = 258;
                }
            }
            // The last pending string is written, then the end-of-information code.
            output(prefix);
            output(EOI);
            // Leftover bits fewer than 8 are padded with zeros into one final byte.
            if (bitCount > 0) {
                put(bits & 0xff);
            }
            flushBlock();
        }

        private void output(int code) throws IOException {
            // Each code is packed above any bits still pending, least significant bit first.
            bits |= code << bitCount;
            bitCount += nBits;
            while (bitCount >= 8) {
                put(bits & 0xff);
                bits >>>= 8;
                bitCount -= 8;
            }
            // The width grows after writing a code once next has passed maxCode; for example, when
            // next reaches 512 the following codes use 10 bits. At 12 bits maxCode becomes 4096,
            // and next never exceeds 4096, so the width stops at 12.
            if (next > maxCode || clearing) {
                if (clearing) {
                    nBits = 9;
                    maxCode = 511;
                    clearing = false;
                } else {
                    nBits++;
                    maxCode = nBits == 12 ? MAX_CODES : (1 << nBits) - 1;
                }
            }
        }

        private void put(int b) throws IOException {
            block[blockLen++] = (byte) b;
            // A full 255-byte sub-block is written out at once with its length prefix.
            if (blockLen == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            // An empty block is skipped, because a zero-length sub-block here would end the image
            // data early.
            if (blockLen > 0) {
                out.write(blockLen);
                out.write(block, 0, blockLen);
                blockLen = 0;
            }
        }
    }

    /** Plain bitmaps and arrays for the decoder. */
    private static final class Bitmaps implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            // Buffers are allocated fresh on each request. The release methods do nothing, leaving
            // them to the garbage collector.
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
