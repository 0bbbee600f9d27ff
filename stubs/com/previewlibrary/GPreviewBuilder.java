// Stand-in for the GPreview image preview library (not served): start() opens a full-window dialog
// that pages through the images (loaded with Glide) from the chosen index, with dots or "n/m"
// below. Items are image URLs: Strings, or beans with a getUrl() method (the library's
// IThumbViewInfo contract). Back closes it; with setSingleFling(true) a tap does too.
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final List<String> urls = new ArrayList<>();
    private int currentIndex;
    private boolean singleFling;
    private boolean fullscreen;
    private IndicatorType type = IndicatorType.Dot;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<?> data) {
        urls.clear();
        if (data != null) {
            for (Object item : data) {
                urls.add(urlOf(item));
            }
        }
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        currentIndex = index;
        return this;
    }

    /** True: a single tap on the image closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    /** True: the preview covers the status bar too. */
    public GPreviewBuilder setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    /** Drag-to-close is not offered by the stand-in, so this has no effect. */
    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    /**
     * The preview is a Dialog laid over the calling activity, unlike the GPreview library, which
     * starts its own preview activity, so here it closes with the caller and lives outside the
     * caller's back stack.
     */
    public void start() {
        if (urls.isEmpty() || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, fullscreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a plain ImageView with FIT_CENTER, so there is no pinch zoom as in
                // the library's photo view; a single tap only closes the preview when singleFling
                // is set.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (singleFling) {
                    image.setOnClickListener(v -> dialog.dismiss());
                }
                Glide.with(image).load(urls.get(position)).into(image);
                container.addView(image, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final Indicator indicator = type == IndicatorType.Number ? new NumberIndicator() : new DotIndicator();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(24);
        root.addView(indicator.view(), lp);

        int start = Math.max(0, Math.min(currentIndex, urls.size() - 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
            }
        });
        pager.setCurrentItem(start, false);
        indicator.select(start);

        dialog.setContentView(root);
        dialog.show();
    }

    private interface Indicator {
        View view();

        void select(int position);
    }

    private final class DotIndicator implements Indicator {
        private final LinearLayout row = new LinearLayout(activity);

        DotIndicator() {
            if (urls.size() < 2) {
                return;
            }
            for (int i = 0; i < urls.size(); i++) {
                View dot = new View(activity);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                dot.setBackground(circle);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
                lp.leftMargin = dp(4);
                lp.rightMargin = dp(4);
                row.addView(dot, lp);
            }
        }

        @Override
        public View view() {
            return row;
        }

        @Override
        public void select(int position) {
            for (int i = 0; i < row.getChildCount(); i++) {
                ((GradientDrawable) row.getChildAt(i).getBackground())
                        .setColor(i == position ? Color.WHITE : Color.GRAY);
            }
        }
    }

    private final class NumberIndicator implements Indicator {
        private final TextView text = new TextView(activity);

        NumberIndicator() {
            text.setTextColor(Color.WHITE);
            text.setTextSize(16);
        }

        @Override
        public View view() {
            return text;
        }

        @Override
        public void select(int position) {
            text.setText((position + 1) + "/" + urls.size());
        }
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    private static String urlOf(Object item) {
        if (item == null || item instanceof String) {
            return (String) item;
        }
        try {
            Object url = item.getClass().getMethod("getUrl").invoke(item);
            return url != null ? url.toString() : null;
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }
}
