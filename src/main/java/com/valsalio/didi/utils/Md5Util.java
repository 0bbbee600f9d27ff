/*
 * Hashes the text's UTF-8 bytes with MD5, treating null as the empty string, and turns the 16-byte
 * digest into 32 hex characters.
 */
package com.valsalio.didi.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class Md5Util {

    public static String md5Decode(String content) {
        if (content == null) {
            content = "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // & 0xff makes the signed byte 0-255 and %02x pads it, so byte -1 gives "ff" and
                // 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
