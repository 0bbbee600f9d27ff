package com.valsalio.didi.main.workbench.wealth.picker.model;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How the image picker hands its result back: the picked photos travel in the result Intent.
 */
public class PickerContract {
    public static final String EXTRA_PHOTO_LIST = "photo_list";

    public static Intent makeDataIntent(List<PhotoInfo> photos) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHOTO_LIST, new ArrayList<>(photos));
        return intent;
    }

    /**
     * The picked photos, or null when the Intent carries none.
     */
    @SuppressWarnings("unchecked")
    public static List<PhotoInfo> getPhotos(Intent intent) {
        if (intent == null) {
            return null;
        }
        Serializable photos = intent.getSerializableExtra(EXTRA_PHOTO_LIST);
        return photos instanceof List ? (List<PhotoInfo>) photos : null;
    }
}
