/*
 * Fills a new array of the requested size from one shared SecureRandom; a negative size throws.
 */
package com.wl.vod.database;

import java.security.SecureRandom;

public class Util {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** size random bytes from a SecureRandom. */
    public static byte[] getSecretBytes(int size) {
        byte[] secret = new byte[size];
        RANDOM.nextBytes(secret);
        return secret;
    }
}
