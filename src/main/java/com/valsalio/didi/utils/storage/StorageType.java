/*
 * Each sub-folder path ends in a slash, so StorageUtil appends file names directly after it.
 */
package com.valsalio.didi.utils.storage;

/**
 * Sub-folders of the app storage root.
 */
public enum StorageType {
    TYPE_TEMP("temp/"),
    TYPE_THUMB_IMAGE("thumb/");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
