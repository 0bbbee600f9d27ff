package com.valsalio.didi.main.im.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.valsalio.didi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of chat, post and profile media: pages through the entries (type 0 image, 1 video) from the
 * given position, with a "n/total" counter; a tap on an image closes it, a tap on a video plays or pauses it.
 * An entry shows its local file when it still exists, else its full-size URL, else its thumbnail. The
 * {@link #FROM_BASE64} form shows a thumbnail that carries the image itself as Base64 (QR codes of HR notices);
 * the group form carries whether the viewer may edit the group avatar and the group's id.
 */
public class MMPreviewActivity extends AppCompatActivity {
    public static final String EXTRA_ENTRIES = "mediaEntries";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_EDIT = "isEdit";
    public static final String EXTRA_GROUP_ID = "groupId";
    /** Thumbnail URL meaning "the group has no avatar: show the default one". */
    public static final String GROUP_AVATAR = "group_avatar";
    public static final int FROM_BASE64 = 3;

    private List<MediaEntry> entries = new ArrayList<>();
    private int from;
    private TextView counter;

    public static void startActivity(Context context, List<MediaEntry> entries, int position) {
        startActivity(context, entries, position, 0);
    }

    /** Newer callers' form; the same preview. */
    public static void startActivityNew(Context context, List<MediaEntry> entries, int position) {
        startActivity(context, entries, position, 0);
    }

    public static void startActivity(Context context, List<MediaEntry> entries, int position, int from) {
        context.startActivity(intent(context, entries, position).putExtra(EXTRA_FROM, from));
    }

    /** A group's avatar: {@code isEdit} 0 for ordinary members, 2 for owner and managers. */
    public static void startActivity(Context context, List<MediaEntry> entries, int position, int isEdit, String groupId) {
        context.startActivity(intent(context, entries, position).putExtra(EXTRA_EDIT, isEdit).putExtra(EXTRA_GROUP_ID, groupId));
    }

    private static Intent intent(Context context, List<MediaEntry> entries, int position) {
        if (entries == null || entries.isEmpty()) {
            throw new IllegalArgumentException("nothing to preview");
        }
        Intent intent = new Intent(context, MMPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ENTRIES, new ArrayList<>(entries));
        // A position past the end (a group's single avatar is passed as 1) shows the last entry.
        intent.putExtra(EXTRA_POSITION, Math.max(0, Math.min(position, entries.size() - 1)));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<MediaEntry> list = getIntent().getParcelableArrayListExtra(EXTRA_ENTRIES);
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        entries = list;
        from = getIntent().getIntExtra(EXTRA_FROM, 0);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.vp_mm_preview);
        pager.setAdapter(new Pages());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        counter = new TextView(this);
        counter.setId(R.id.tv_mm_preview_index);
        counter.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
        root.addView(counter, lp);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int p) {
                showIndex(p);
            }
        });
        pager.setCurrentItem(Math.min(position, entries.size() - 1), false);
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int p) {
        counter.setText(entries.size() > 1 ? (p + 1) + "/" + entries.size() : "");
    }

    /** What an entry shows: its local file while it exists, else its full-size URL, else its thumbnail. */
    static String source(MediaEntry e) {
        for (String local : new String[]{e.getMediaLocalPath(), e.getLocalOriginalPath()}) {
            if (!TextUtils.isEmpty(local) && new File(local).exists()) {
                return local;
            }
        }
        return !TextUtils.isEmpty(e.getMediaUrl()) ? e.getMediaUrl() : e.getThumbnailUrl();
    }

    private View page(MediaEntry e) {
        String src = source(e);
        if (e.getType() == 1 && !TextUtils.isEmpty(src)) {
            FrameLayout box = new FrameLayout(this);
            VideoView video = new VideoView(this);
            video.setVideoURI(src.startsWith("/") ? Uri.fromFile(new File(src)) : Uri.parse(src));
            box.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            box.setOnClickListener(v -> {
                if (video.isPlaying()) {
                    video.pause();
                } else {
                    video.start();
                }
            });
            return box;
        }
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (from == FROM_BASE64) {
            try {
                byte[] bytes = Base64.decode(src, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                image.setImageBitmap(bitmap);
            } catch (IllegalArgumentException notBase64) {
                image.setImageResource(R.mipmap.ic_launcher);
            }
        } else if (GROUP_AVATAR.equals(src)) {
            image.setImageResource(R.drawable.p5b_group_text_avatar);
        } else {
            Glide.with(this).load(src != null && src.startsWith("/") ? new File(src) : src).into(image);
        }
        image.setOnClickListener(v -> finish());
        return image;
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = page(entries.get(position));
            v.setTag(position);
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
