package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Image of a chat message (picture, sticker, file or video cover). While the message uploads it
 * darkens the part not yet sent (showShadow) and writes the percentage over the image
 * (setProgressVisible); a GIF is loaded as an animation that plays only when asked to.
 */
public class BubbleImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowShadow = false;
    private boolean mShowText = false;
    private int percent = 0;
    private boolean gif = false;

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    /** Loads the GIF at path; it plays at once when autoPlay, else stays on its first frame until startGif. */
    public void loadGif(String path, final boolean autoPlay) {
        gif = true;
        Glide.with(getContext()).asGif().load(new File(path))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!autoPlay) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    resource.stop();
                                }
                            });
                        }
                        return false;
                    }
                })
                .into(this);
    }

    public void startGif() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }

    public void stopGif() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }

    public boolean isGifRunning() {
        Drawable drawable = getDrawable();
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    /** Whether the part not yet uploaded is darkened. */
    public void showShadow(boolean b) {
        mShowShadow = b;
        postInvalidate();
    }

    /** Upload progress, 0 to 100. */
    public void setPercent(int i) {
        percent = Math.max(0, Math.min(100, i));
        postInvalidate();
    }

    public int getPercent() {
        return percent;
    }

    /** Whether the percentage text is drawn. */
    public void setProgressVisible(boolean b) {
        mShowText = b;
        postInvalidate();
    }

    public boolean isProgressVisible() {
        return mShowText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowShadow) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#70000000"));
            // Darkens from the top down to the part already sent.
            canvas.drawRect(new RectF(0, getHeight() * percent / 100f, getWidth(), getHeight()), mPaint);
        }
        if (mShowText) {
            String text = percent + "%";
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(30f);
            float textWidth = mPaint.measureText(text);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, (getWidth() - textWidth) / 2f, baseline, mPaint);
        }
    }
}
