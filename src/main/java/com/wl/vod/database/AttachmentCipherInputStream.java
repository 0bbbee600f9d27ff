package com.wl.vod.database;

import com.wl.vod.common.AttachmentCipherFun;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file written by AttachmentCipherFun and gives back its plain bytes.
 */
public class AttachmentCipherInputStream {

    /**
     * Checks digest and MAC, decrypts, and cuts the result to plainLength bytes.
     */
    public static InputStream createForAttachment(File file, long plainLength, byte[] key, byte[] digest) throws IOException {
        byte[] encrypted;
        try (InputStream in = new FileInputStream(file)) {
            encrypted = AttachmentCipherFun.readInputStreamFully(in);
        }
        byte[] plain;
        try {
            plain = AttachmentCipherFun.decryptData(encrypted, key, digest);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        int len = plainLength >= 0 && plainLength < plain.length ? (int) plainLength : plain.length;
        return new ByteArrayInputStream(plain, 0, len);
    }
}
