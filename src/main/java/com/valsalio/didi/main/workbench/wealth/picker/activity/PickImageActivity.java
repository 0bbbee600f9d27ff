package com.valsalio.didi.main.workbench.wealth.picker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valsalio.didi.R;
import com.valsalio.didi.main.workbench.wealth.picker.model.PhotoInfo;
import com.valsalio.didi.main.workbench.wealth.picker.model.PickerContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo (from = 2) or picks images from the album (from = 1) and returns them to the
 * caller. A camera shot comes back as "file_path" with "from_local" false; album picks come back
 * as PickerContract photos with "from_local" true.
 */
public class PickImageActivity extends Activity {

    public static final int FROM_ALBUM = 1;
    public static final int FROM_CAMERA = 2;

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_FILE_PATH = "file_path";
    private static final String EXTRA_MULTI_SELECT = "multi_select";
    private static final String EXTRA_MAX_COUNT = "multi_select_max_count";
    private static final String EXTRA_SUPPORT_ORIGINAL = "support_original";
    private static final String EXTRA_CROP = "crop";
    private static final String EXTRA_OUTPUT_X = "outputX";
    private static final String EXTRA_OUTPUT_Y = "outputY";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private int from;
    private String filePath;
    private boolean multiSelect;
    private int maxCount;

    public static void start(Activity activity, int requestCode, int from, String outPath) {
        start(activity, requestCode, from, outPath, false, 1, false, false, 0, 0);
    }

    /**
     * crop/outputX/outputY are passed on for callers that ask for a cropped image; the image is
     * returned uncropped.
     */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int selectMaxCount, boolean isSupportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_FILE_PATH, outPath);
        intent.putExtra(EXTRA_MULTI_SELECT, multiSelect);
        intent.putExtra(EXTRA_MAX_COUNT, selectMaxCount);
        intent.putExtra(EXTRA_SUPPORT_ORIGINAL, isSupportOriginal);
        intent.putExtra(EXTRA_CROP, crop);
        intent.putExtra(EXTRA_OUTPUT_X, outputX);
        intent.putExtra(EXTRA_OUTPUT_Y, outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        from = intent.getIntExtra(EXTRA_FROM, FROM_ALBUM);
        filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        multiSelect = intent.getBooleanExtra(EXTRA_MULTI_SELECT, false);
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, 1));
        if (savedInstanceState != null) {
            return;
        }
        if (from == FROM_CAMERA) {
            takePhoto();
        } else {
            pickFromAlbum();
        }
    }

    private void takePhoto() {
        if (TextUtils.isEmpty(filePath)) {
            fail();
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            fail();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        if (intent.resolveActivity(getPackageManager()) == null) {
            fail();
            return;
        }
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            File file = new File(filePath);
            if (!file.exists() || file.length() == 0) {
                fail();
                return;
            }
            Intent result = new Intent();
            result.putExtra("file_path", filePath);
            result.putExtra("from_local", false);
            setResult(RESULT_OK, result);
            finish();
        } else if (requestCode == REQUEST_ALBUM) {
            List<Uri> uris = new ArrayList<>();
            if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            List<PhotoInfo> photos = new ArrayList<>();
            for (Uri uri : uris) {
                File copy = copyToLocal(uri);
                if (copy != null) {
                    PhotoInfo info = new PhotoInfo();
                    info.setFilePath(copy.getAbsolutePath());
                    info.setAbsolutePath(copy.getAbsolutePath());
                    info.setSize(copy.length());
                    info.setChoose(true);
                    photos.add(info);
                }
            }
            if (photos.isEmpty()) {
                fail();
                return;
            }
            Intent result = PickerContract.makeDataIntent(photos);
            result.putExtra("from_local", true);
            result.putExtra("file_path", photos.get(0).getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Copies a picked content Uri into this app's cache, so callers get a plain file path.
     */
    private File copyToLocal(Uri uri) {
        File dir = new File(getCacheDir(), "picker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private void fail() {
        Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
