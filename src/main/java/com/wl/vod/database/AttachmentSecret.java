package com.wl.vod.database;

/**
 * The device's attachment secret, made once by AttachmentSecretProvider.
 */
public class AttachmentSecret {

    private final byte[] modernKey;

    public AttachmentSecret(byte[] modernKey) {
        this.modernKey = modernKey;
    }

    public byte[] getModernKey() {
        return modernKey;
    }
}
