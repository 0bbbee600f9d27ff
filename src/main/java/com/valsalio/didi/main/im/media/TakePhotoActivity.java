package com.valsalio.didi.main.im.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valsalio.didi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The in-app camera: takes a photo or records a video with the device's camera app and hands back the file as
 * RESULT_OK with the extras "path" (absolute path of the saved file) and "take_photo" (true for a photo, false for a
 * video). The "mode" extra says what may be shot: {@link #MODE_CAPTURE} only photos (the camera opens at once),
 * {@link #MODE_RECORD} only videos, {@link #MODE_BOTH} (the default) lets the user choose. Nothing shot: RESULT_CANCELED.
 */
public class TakePhotoActivity extends AppCompatActivity {
    public static final int MODE_CAPTURE = 257;
    public static final int MODE_RECORD = 258;
    public static final int MODE_BOTH = 259;
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra("mode", MODE_BOTH);
        if (savedInstanceState != null && (mode == MODE_CAPTURE || mode == MODE_RECORD)) {
            return;
        }
        if (mode == MODE_CAPTURE) {
            takePhoto();
        } else if (mode == MODE_RECORD) {
            record();
        } else {
            LinearLayout box = new LinearLayout(this);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            Button photo = new Button(this);
            photo.setText(R.string.input_panel_take);
            photo.setOnClickListener(v -> takePhoto());
            Button video = new Button(this);
            video.setText(R.string.me2_record_video);
            video.setOnClickListener(v -> record());
            box.addView(photo);
            box.addView(video);
            setContentView(box);
        }
    }

    private void takePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
    }

    private void record() {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                file = requestCode == REQUEST_PHOTO ? savePhoto(data) : saveVideo(data.getData());
            } catch (IOException e) {
                file = null;
            }
        }
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath())
                    .putExtra("take_photo", requestCode == REQUEST_PHOTO));
        }
        finish();
    }

    private File target(String ext) {
        File dir = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "camera");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ext);
    }

    /** The camera app's picture (the "data" bitmap it answers with) as a JPEG file; null when it gave none. */
    private File savePhoto(Intent data) throws IOException {
        Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            return data.getData() == null ? null : copy(data.getData(), ".jpg");
        }
        File file = target(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private File saveVideo(@Nullable Uri uri) throws IOException {
        return uri == null ? null : copy(uri, ".mp4");
    }

    private File copy(Uri uri, String ext) throws IOException {
        File file = target(ext);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
