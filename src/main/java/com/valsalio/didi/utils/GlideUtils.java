/*
 * Wraps Glide to load images into ImageViews, with each method choosing its own placeholder, error
 * drawable, scaling, rounding and caching, plus a few helpers that return bitmaps instead. Most
 * String-url loaders share one guard sequence: they skip empty urls or views without a context,
 * use the view's context on the main thread and the application context elsewhere (via
 * isMainThread), then send ".gif" urls through asGif and all others through a static request
 * inside a try block. The rounded Bitmap loaders attach loadTransform as a thumbnail, so a rounded
 * default image shows while the real one loads. getBitmap and returnBitMap block the calling
 * thread until a bitmap is ready, while the listener overload of loadCard hands the bitmap to a
 * callback instead of the view.
 */
package com.valsalio.didi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GlideUtils {

    /**
     * Corner radius in pixels for RoundedCorners, shared by loadTransform, both Bitmap loaders and
     * loadRounded; loadRadius takes its radius from the caller instead.
     */
    public static final int ROUND_RADIUS = 20;

    /**
     * Center-crops an avatar, with the image placeholder while loading and the avatar error
     * drawable on failure; dontAnimate skips the cross-fade, so the view switches images at once.
     */
    public static void loadHeader(ImageView img, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null url becomes the literal string "error", so the request still runs
            // with a non-empty model; when it fails to resolve, the error avatar is what ends up
            // in the view.
            url = "error";
        }
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_image_placeholder))
                .error(R.mipmap.ic_avatar_eror)
                .dontAnimate()
                .centerCrop()
                .into(img);
    }


    /**
     * The int is a resource id, not a url; the same default image serves as both placeholder and
     * error.
     */
    public static void load(ImageView img, int url) {
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_def_opinion))
                .error(R.mipmap.ic_def_opinion)
                .dontAnimate()
                .into(img);
    }

    /**
     * Builds a request for a resource drawable that is center-cropped and rounded by ROUND_RADIUS,
     * but does not start it; callers pass it to thumbnail(), so it loads alongside the main
     * request and shows until the main result replaces it.
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int placeholderId) {
        return Glide.with(context).load(placeholderId).apply(new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(ROUND_RADIUS)));
    }

    /**
     * Shows an in-memory bitmap center-cropped with rounded corners; the thumbnail gives the
     * default image the same rounding, so the shape does not jump when the real bitmap arrives.
     */
    public static void load(ImageView view, Bitmap url) {
        Glide.with(view.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ROUND_RADIUS))
                        .placeholder(R.mipmap.ic_def_opinion))
                .thumbnail(loadTransform(view.getContext(), R.mipmap.ic_def_opinion))
                .into(view);
    }
    /**
     * Same as the Bitmap overload of load, but with disk and memory caches off, so every call
     * transforms the given bitmap again instead of reusing a cached result.
     */
    public static void load1(ImageView view, Bitmap url) {
        Glide.with(view.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ROUND_RADIUS))
                        .placeholder(R.mipmap.ic_def_opinion).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .thumbnail(loadTransform(view.getContext(), R.mipmap.ic_def_opinion))
                .into(view);
    }

    /**
     * There is no empty-url guard here; with a null url and no fallback set, Glide shows the error
     * drawable, so icon_organ_defout still appears.
     */
    public static void loadOrgan(ImageView img, String url) {
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_organ_defout))
                .error(R.mipmap.icon_organ_defout)
                .dontAnimate()
                .into(img);
    }

    /**
     * An empty url returns before the view is touched, so a recycled view keeps whatever image it
     * already had.
     */
    public static void load(ImageView img, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (img.getContext() == null) {
            return;
        }
        Context context;
        // Off the main thread the application context is used, so the request is not bound to the
        // view's screen lifecycle; on the main thread the view's context lets Glide pause and
        // clear the request along with that screen.
        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        // Guards against a null from either context source before Glide is called.
        if (context == null) {
            return;
        }
        // Any exception thrown while building or starting the request is caught and dropped,
        // leaving the view as it was; a failed download later shows up as the error drawable, not
        // through this catch.
        try {
            // The suffix check is case-sensitive and includes any query string: "a.gif" takes the
            // animated path, but "a.GIF" or "a.gif?x=1" go through the static branch.
            if (url.endsWith(".gif")) {
                Glide.with(context).asGif().load(url)
                        .fitCenter()
                        .placeholder(R.mipmap.ic_def_opinion)
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            } else {

                // fitCenter scales the whole image to fit inside the view without cropping.
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_def_opinion))
                        .fitCenter()
                        .dontAnimate()
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Follows the same guards and context choice as load, but has no gif branch: every url is
     * center-cropped, with icon_boot_tx as both placeholder and error.
     */
    public static void loadBot(ImageView img, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (img.getContext() == null) {
            return;
        }
        Context context;
        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        if (context == null) {
            return;
        }
        try {

            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_boot_tx))
                    .centerCrop()
                    .dontAnimate()
                    .error(R.mipmap.icon_boot_tx)
                    .into(img);
        } catch (Exception e) {
        }


    }

    /**
     * Unlike load, an empty url does not return early: a request is still issued, so the caller's
     * placeholder replaces the previous image, shown first as the placeholder and then as the
     * error drawable.
     */
    public static void loadCard(ImageView img, String url, int placeholder) {
        if (img.getContext() == null) {
            return;
        }
        Context context;
        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        if (context == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                Glide
                        .with(context)
                        .load(url)
                        .dontAnimate()
                        .apply(new RequestOptions().placeholder(placeholder))
                        .fitCenter()
                        .error(placeholder)
                        .into(img);
                return;
            }
            // DiskCacheStrategy.DATA stores only the original downloaded bytes on disk, not
            // decoded frames, so later loads of the same gif decode again from the cached source.
            if (url.endsWith(".gif")) {
                Glide
                        .with(context)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .load(url)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(img);
            } else {
                // No fit or crop is requested here, so the static image is drawn according to the
                // view's own scale type.
                Glide
                        .with(context)
                        .load(url)
                        .dontAnimate()
                        .apply(new RequestOptions().placeholder(placeholder))
                        .error(placeholder)
                        .into(img);
            }
        } catch (Exception e) {
        }

    }
    /**
     * Identical to the placeholder overload of loadCard, except that the static branch
     * center-crops to fill the view.
     */
    public static void loadCard1(ImageView img, String url, int placeholder) {
        if (img.getContext() == null) {
            return;
        }
        Context context;
        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        if (context == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                Glide
                        .with(context)
                        .load(url)
                        .dontAnimate()
                        .apply(new RequestOptions().placeholder(placeholder))
                        .fitCenter()
                        .error(placeholder)
                        .into(img);
                return;
            }
            if (url.endsWith(".gif")) {
                Glide
                        .with(context)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .load(url)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(img);
            } else {
                Glide
                        .with(context)
                        .load(url)
                        .apply(new RequestOptions().placeholder(placeholder))
                        .centerCrop()
                        .dontAnimate()
                        .error(placeholder)
                        .into(img);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The view is used only to get a context; the loaded bitmap goes to listener and is never set
     * on img.
     */
    public static void loadCard(ImageView img, String url, final OnBitmapLoadedListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (img.getContext() == null) {
            return;
        }
        Context context;
        // Makes the same context choice as the other loaders, without the log lines.
        if (isMainThread()) {
            context = img.getContext();
        } else {
            context = MainApp.getContext();
        }
        if (context == null) {
            return;
        }
        // A no-argument SimpleTarget requests the image at its original size and draws nothing
        // itself, so the placeholder and error drawables are never shown anywhere; because only
        // onResourceReady is overridden, the listener hears nothing when a load fails.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.bg_card_small)
                        .error(R.mipmap.bg_card_small))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onBitmapLoaded(resource);
                        }
                    }
                });
    }

    /**
     * Unlike load, an empty url sets the default image directly, so a recycled view is reset
     * instead of keeping its old picture; the static branch applies no fit or crop.
     */
    public static void load1(ImageView img, String url) {

        if (TextUtils.isEmpty(url)) {
            img.setImageResource(R.mipmap.ic_def_opinion);
            return;
        }
        if (img.getContext() == null) {
            return;
        }
        Context context;

        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        if (context == null) {
            return;
        }
        try {
            if (url.endsWith(".gif")) {
                Glide.with(context).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .load(url)
                        .placeholder(R.mipmap.ic_def_opinion)
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            } else {
                Glide
                        .with(context)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_def_opinion))
                        .dontAnimate()
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            }
        } catch (Exception e) {
        }


    }
    /**
     * Same as load1 with a String url, except that an empty url returns early and keeps the old
     * image, and the static branch center-crops.
     */
    public static void load11(ImageView img, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (img.getContext() == null) {
            return;
        }
        Context context;

        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        if (context == null) {
            return;
        }
        try {
            if (url.endsWith(".gif")) {
                Glide.with(context).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .load(url)
                        .placeholder(R.mipmap.ic_def_opinion)
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            } else {
                Glide
                        .with(context)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_def_opinion)).dontAnimate()
                        .centerCrop()
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            }
        } catch (Exception e) {
        }


    }
    /**
     * Same flow as load, except that the gif branch requests no fitCenter.
     */
    public static void load2(ImageView img, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (img.getContext() == null) {
            return;
        }
        Context context;

        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        if (context == null) {
            return;
        }
        try {
            if (url.endsWith(".gif")) {
                Glide.with(context).asGif()
                        .load(url)
                        .placeholder(R.mipmap.ic_def_opinion)
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            } else {
                Glide
                        .with(context)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_def_opinion))
                        .fitCenter()
                        .dontAnimate()
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Compares the main looper with the current thread's looper; a thread without a looper gets
     * null from myLooper, so it counts as not the main thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * Loads into a custom target that sets the drawable itself, with fallback covering a null url
     * and error covering a failed load, both as the default image; the target gives no size, so
     * the image is decoded at its original size.
     */
    public static void load1(final ImageView imageView, String url, int position) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_def_opinion))
                .error(R.mipmap.ic_def_opinion)
                .fallback(R.mipmap.ic_def_opinion)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Sets the default image again from the view's own context, because this
                        // target does nothing with errorDrawable on its own.
                        imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.ic_def_opinion));

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }


    /**
     * No error drawable is set, so on failure Glide falls back to showing the placeholder.
     */
    public static void loadsrc(ImageView img, String url, int placeholder) {
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder))
                .into(img);
    }

    /**
     * The view's current drawable becomes the placeholder, so the old image stays on screen until
     * the new one is ready, and dontAnimate avoids a cross-fade between them.
     */
    public static void loadDontAnimate(String url, ImageView img) {
        Glide.with(img.getContext())
                .load(url)
                .placeholder(img.getDrawable())
                .dontAnimate()
                .into(img);
    }


    /**
     * The ObjectKey built from SpUtil.getHeadImgTag() becomes part of the cache key: changing the
     * tag makes the same url miss the cache and download again, while the same tag reuses the
     * cached image.
     */
    public static void loadMyHeadImg(String url, ImageView img) {
        Glide.with(img.getContext())
                .load(url)
                .placeholder(img.getDrawable())
                .signature(new ObjectKey(SpUtil.getHeadImgTag()))
                .dontAnimate()
                .into(img);
    }

    /**
     * override decodes to exactly the given pixel size after center cropping; for example, 300 by
     * 200 yields a 300x200 image whatever the view's size.
     */
    public static void loadFixedSize(final ImageView imageView, String path,
                                     int photoWidth, int photoHeight) {

        Glide.with(imageView.getContext())
                .load(path)
                .apply(new RequestOptions()
                        .centerCrop()
                        .override(photoWidth, photoHeight)
                        .placeholder(R.mipmap.ic_def_opinion))
                .into(imageView);
    }


    /**
     * Delegates to the three-argument loadCircle with icon_image_placeholder as the placeholder.
     */
    public static void loadCircle(ImageView img, String url) {
        loadCircle(img, url, R.mipmap.icon_image_placeholder);
    }
    public static void loadCirclenuNull(ImageView img, String url){
        // The view's context must be an Activity because it is cast; a finishing or destroyed
        // Activity skips the load, since Glide rejects requests for a destroyed Activity.
        if (isDestroy((Activity) img.getContext())) return;
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .circleCrop())
                .into(img);
    }

    /**
     * Requests no crop or circle transform, only the placeholder and an error image, behind the
     * same Activity cast and destroyed-Activity check.
     */
    public static void loadCircle(ImageView img, String url, int placeholder) {
        Log.d("11111-", "userHeadImg" + url);
        if (isDestroy((Activity) img.getContext())) return;
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder))
                .error(R.mipmap.icon_image_placeholder)
                .into(img);
    }

    /**
     * Circle-crops with default_avatar as the placeholder, with no Activity check.
     */
    public static void loadCircle2(ImageView img, String url) {
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.mipmap.default_avatar))
                .into(img);
    }

    /**
     * Rounds by ROUND_RADIUS, using resource id 0 both as the placeholder and for the thumbnail
     * request.
     */
    public static void loadRounded(ImageView img, String url) {
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ROUND_RADIUS))
                        .placeholder(0))
                .thumbnail(loadTransform(img.getContext(), 0))
                .into(img);
    }

    public static void load(ImageView img, String url, int placeholder) {
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder))
                .into(img);
    }

    /**
     * The radius is in pixels, and with both caches off, every call fetches and transforms the url
     * again.
     */
    public static void loadRadius(ImageView img, String url, int radius) {
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .transform(new CenterCrop(), new RoundedCorners(radius))
                        .placeholder(0))
                .thumbnail(loadTransform(img.getContext(), 0))
                .into(img);
    }

    public static void load(ImageView img, File file) {
        Glide.with(img.getContext())
                .load(file)
                .into(img);
    }

    /**
     * Cancels any pending load for img and releases the resource it held, so the view can be
     * reused.
     */
    public static void clear(Context context, ImageView img) {
        Glide.with(context)
                .clear(img);
    }

    /**
     * Blocks until Glide has decoded a 200x200 center-cropped bitmap; Glide requires get() to be
     * called off the main thread. Returns null for an empty path or when any exception occurs.
     */
    public static Bitmap getBitmap(String path, Context mContext) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return Glide.with(mContext)
                    .asBitmap()
                    .load(path)
                    .centerCrop()
                    .into(200, 200)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true for a null, finishing or destroyed Activity; isDestroyed only exists from API
     * 17, which is why the version check guards it.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    //根据图片url获取bitmap对象
    public static Bitmap returnBitMap(String url) throws MalformedURLException {
        // Opens and reads the connection on the calling thread, so on Android this must run off
        // the main thread. Returns null when an IOException occurs or when BitmapFactory cannot
        // decode the stream; a malformed url throws to the caller instead.
        URL myFileUrl = new URL(url);
        Bitmap bitmap = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Receives the bitmap from the listener overload of loadCard, and is called only when the load
     * succeeds.
     */
    public interface OnBitmapLoadedListener {

        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Returns the white image holder when SpUtil.getTheme() is true and the black one when it is
     * false.
     */
    public static int getOpinionImageHolder(){
        return SpUtil.getTheme() ? R.drawable.ic_white_image_holder : R.drawable.ic_black_image_holder;
    }

    /**
     * The gif branch sets an error image but no placeholder; for other urls the current drawable,
     * if there is one, is reused as the placeholder, so the frame already on screen stays until
     * the new one arrives.
     */
    public static void load_Video(ImageView img, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (img.getContext() == null) {
            return;
        }
        Context context;

        if (!isMainThread()) {
            Log.d("isMainThread()", "1");

            context = MainApp.getContext();
        } else {
            context = img.getContext();
            Log.d("isMainThread()", "2");
        }
        if (context == null) {
            return;
        }
        try {
            if (url.endsWith(".gif")) {
                Glide.with(context).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .load(url)
                        .error(R.mipmap.ic_def_opinion)
                        .into(img);
            } else {
                if (img.getDrawable() != null) {
                    Glide
                            .with(context)
                            .load(url)
                            .placeholder(img.getDrawable())
                            .dontAnimate()
                            .error(R.mipmap.ic_def_opinion)
                            .into(img);
                } else {
                    Glide
                            .with(context)
                            .load(url)
                            .dontAnimate()
                            .error(R.mipmap.ic_def_opinion)
                            .into(img);
                }

            }
        } catch (Exception e) {
        }

    }
}
