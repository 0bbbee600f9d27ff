/*
 * Turns a list of card child elements into one rich-text TextView and adds it to this layout. An
 * element with an image key becomes a two-space run whose first character carries a 36px centered
 * placeholder icon span. An element with only text is appended as plain text. Images load
 * asynchronously through GlideUtils, either from a local file or after
 * MessageViewModel.downloadImage1 returns a path. When a load succeeds, the callback swaps the
 * placeholder span for the loaded bitmap in the same builder and pushes the builder back into the
 * TextView.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.OnCommonSuccess;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.cardmsg.ChildElementsBean;
import com.valsalio.didi.utils.FastBitmapDrawable;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GlideUtils;

import java.util.List;

public class CustomImgNoteLayout extends AutoLinearLayout {

    Context context;
    View myView = null;
    SpannableStringBuilder builder = null;

    public CustomImgNoteLayout(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public CustomImgNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public CustomImgNoteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
    }

    /**
     * bean must not be null, since it is iterated. Each call adds one more TextView; views from
     * earlier calls stay, because nothing here removes them.
     */
    public void addSpanImg(List<ChildElementsBean> bean, UiMessage uiMessage, MessageViewModel vm) {
        TextView resultText = new TextView(context);//textView용
        // The single-argument setTextSize is in sp, so the text scales with the user's font
        // setting.
        resultText.setTextSize(13);

        // The field is replaced on every call. The load callbacks use this call's own builder,
        // so a later call does not affect their placeholder lookups.
        final SpannableStringBuilder builder = this.builder = new SpannableStringBuilder();

        for (ChildElementsBean childElementsBean : bean) {
            String img_key = childElementsBean.getImg_key();
            String content = childElementsBean.getContent();
            // An image key takes precedence: an element that has both a key and content adds only
            // its image, and its content is dropped.
            if (!TextUtils.isEmpty(img_key)) {
                // Never attached to the layout; it serves only as the GlideUtils load target whose
                // callback hands back the bitmap.
                ImageView iv = new ImageView(context);
                ImageSpan iconSpan = new CenterVerticalImageSpan(context, R.mipmap.bg_card_small);
                //경계값설정(첫 인덱스0에서 끝인덱스(자기의 너비에 고정값을 넣음(보통은 drawable.getInstrinWidth 이미지 원본의 width값에 비례하게)
                final Drawable drawable = iconSpan.getDrawable();
                // Pixels, not dp; the loaded image reuses the same bounds, so swapping it in does
                // not change the line height.
                int dim = 36;
                drawable.setBounds(0, 0, dim, dim);
                //이미지(스페이스) 하나 추가
                SpannableString spannableString = new SpannableString("  ");
                ImageSpan placeholderSpan = new CenterVerticalImageSpan(drawable);
                spannableString.setSpan(placeholderSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                resultText.setText(spannableString, TextView.BufferType.SPANNABLE);
                builder.append(spannableString);


                String imgKey = childElementsBean.getImg_key();
                // Three sources: a cached local file, a download through the view model for keys
                // containing either listed substring, or no load at all.
                if (FileUtils.fileExists(imgKey)) {
                    GlideUtils.loadCard(iv, FileUtils.getLochPath(imgKey), new GlideUtils.OnBitmapLoadedListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            Drawable imgDrawable = new FastBitmapDrawable(bitmap);
                            // Positions are looked up when the load finishes, so text appended
                            // after the placeholder does not matter. A value of -1 means the span
                            // is no longer in this builder, and the swap is skipped.
                            int start = builder.getSpanStart(placeholderSpan);
                            int end = builder.getSpanEnd(placeholderSpan);
                            if (start != -1 && end != -1 && imgDrawable instanceof Drawable) {
                                imgDrawable.setBounds(0, 0, dim, dim);
                                builder.removeSpan(placeholderSpan);
                                // Same start and end as the removed placeholder, so only the
                                // picture changes and the text around it stays put.
                                builder.setSpan(new CenterVerticalImageSpan(imgDrawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                resultText.setText(builder, TextView.BufferType.SPANNABLE);
                                resultText.requestLayout();
                            }
                        }

                    });
                } else if (imgKey.contains("prvzhiyun-prd") || imgKey.contains("zhiyun-uat-private")) {
                    // The bitmap is loaded only after the download reports a local path; the
                    // replacement steps that follow match the local-file branch.
                    vm.downloadImage1(uiMessage, imgKey, new OnCommonSuccess() {
                        @Override
                        public void onSuccess(String imgLochPath) {
                            GlideUtils.loadCard(iv, imgLochPath, new GlideUtils.OnBitmapLoadedListener() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    Drawable imgDrawable = new FastBitmapDrawable(bitmap);
                                    int start = builder.getSpanStart(placeholderSpan);
                                    int end = builder.getSpanEnd(placeholderSpan);
                                    if (start != -1 && end != -1 && imgDrawable instanceof Drawable) {
                                        imgDrawable.setBounds(0, 0, dim, dim);
                                        builder.removeSpan(placeholderSpan);
                                        builder.setSpan(new CenterVerticalImageSpan(imgDrawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        resultText.setText(builder, TextView.BufferType.SPANNABLE);
                                        resultText.requestLayout();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // No callback is passed, so this element keeps the small card placeholder icon
                    // in the text.
                    GlideUtils.loadCard(iv, "", R.mipmap.bg_card_small);
                }

            } else if (!TextUtils.isEmpty(content)) {
                // Text elements are appended at once, in list order, after any earlier
                // placeholders.
                SpannableString spannableString = new SpannableString("" + content);
                builder.append(spannableString);
            }
        }


        resultText.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
        resultText.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
        // Shows the text with placeholders straight away; each finished image load sets the
        // builder again.
        resultText.setText(builder, TextView.BufferType.SPANNABLE);
        resultText.requestLayout();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        addView(resultText, params);
    }

}
