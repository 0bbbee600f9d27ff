// Stand-in for the LQR imagepicker library (not served): builds the Intent of the picker screen. The result
// Intent carries the picked images as an ArrayList<ImageItem> under EXTRA_RESULT_ITEMS.
package com.lqr.imagepicker;

import android.content.Context;
import android.content.Intent;

import com.lqr.imagepicker.ui.ImageGridActivity;

public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECT_LIMIT = "extra_select_limit";

    private int selectLimit = 1;

    private ImagePicker() {
    }

    public static ImagePicker picker() {
        return new ImagePicker();
    }

    /** The picker screen of this stand-in has no camera entry; every caller turns it off. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** Lets up to limit images be picked (at least one). */
    public ImagePicker enableMultiMode(int limit) {
        selectLimit = Math.max(1, limit);
        return this;
    }

    public Intent buildPickIntent(Context context) {
        return new Intent(context, ImageGridActivity.class).putExtra(EXTRA_SELECT_LIMIT, selectLimit);
    }
}
