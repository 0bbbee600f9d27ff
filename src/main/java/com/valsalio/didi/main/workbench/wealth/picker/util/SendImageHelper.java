package com.valsalio.didi.main.workbench.wealth.picker.util;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads the image chosen on the camera preview screen and hands the file to the caller.
 */
public class SendImageHelper {

    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    /**
     * The preview screen returns the scaled image ("ImageFilePath") and the original
     * ("OrigImageFilePath"); "is_original" picks the original when it still exists.
     */
    public static void sendImageAfterPreviewPhotoActivityResult(Intent data, Callback callback) {
        if (data == null || callback == null) {
            return;
        }
        boolean isOrig = data.getBooleanExtra("is_original", false);
        String origPath = data.getStringExtra("OrigImageFilePath");
        String path = data.getStringExtra("ImageFilePath");
        if (isOrig && !TextUtils.isEmpty(origPath) && new File(origPath).exists()) {
            callback.sendImage(new File(origPath), true);
        } else if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                callback.sendImage(file, false);
            }
        }
    }
}
