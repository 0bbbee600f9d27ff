/*
 * Builds the rows of a card message at runtime and appends them to this vertical container: a text
 * or field-list column on the left and an image or button column on the right, split by layout
 * weights. Each builder call creates one new horizontal row and adds it, so repeated calls stack
 * rows rather than replacing them. Images come from a local file when one exists for the key;
 * otherwise the message view model is asked to download them. setExtraStyle and setExtraStyle1
 * store the message and attach clickListener to the markdown text. On a tap, clickListener reads
 * that message's card link, may fetch a token, and opens the link in MyWebViewActivity.
 */
package com.valsalio.didi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.help.OnCommonSuccess;
import com.valsalio.didi.help.OnCommonToken;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.adapter.CustomArticleAdapter;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.ColumnsBean;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.valsalio.didi.model.work.WorkItemTokenInfo;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.DisplayUtils;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.MarkWonSingletonUtil;
import com.google.android.flexbox.FlexboxLayoutManager;

import io.noties.markwon.Markwon;

import java.util.List;

public class CustomArticleLayout extends LinearLayout {
    /**
     * Set only by the one-argument constructor; the other constructors leave it null, so every
     * builder method first falls back to MarkWonSingletonUtil.getContext() before creating child
     * views.
     */
    Context context;
    /**
     * The message whose card was last built by setExtraStyle or setExtraStyle1; clickListener
     * reads its body when the markdown text is tapped, so one of those methods must run before any
     * click.
     */
    UiMessage message;

    /**
     * The only constructor that records the context; initView has an empty body, so nothing else
     * is prepared here.
     */
    public CustomArticleLayout(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    /**
     * Inflation constructors pass attrs to initView, which ignores them; the context field stays
     * null until a builder method fills it.
     */
    public CustomArticleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomArticleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Builds one row: a weighted markdown column when the text content is non-empty, and a 65 dp
     * image on the right when an image key is present. getText() and getExtra() are dereferenced
     * unconditionally, so both must be non-null. Calling this twice on the same view adds two
     * rows.
     */
    @SuppressLint("WrongConstant")
    public void setExtraStyle(ElementsBean extraBean, Markwon mMarkwon, UiMessage message, MessageViewModel messageViewModel) {
        if (context == null) {
            context = MarkWonSingletonUtil.getContext();
        }
        this.message = message;
        LinearLayout mainListLayout = new LinearLayout(context);
        mainListLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setMargins(0, dip2px(context, 0), 0, 0);
        mainListLayout.setLayoutParams(item);
        final LinearLayout itemtext = new LinearLayout(context);
        itemtext.setOrientation(LinearLayout.VERTICAL);
        itemtext.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.2f));
        itemtext.setVerticalGravity(Gravity.CENTER_VERTICAL);


        final String markdown = extraBean.getText().getContent();
        if (!TextUtils.isEmpty(markdown)) {
            // The TextView is created with the singleton context, while the link color below is
            // resolved through this.context.
            final TextView textView = new TextView(MarkWonSingletonUtil.getContext());
            itemtext.removeCallbacks(null);
            // the container width is only known after layout
            itemtext.post(new Runnable() {
                @Override
                public void run() {
                    int width = itemtext.getWidth();

                    // The text becomes 6 px narrower than its container; a 600 px container gives
                    // a 594 px text width. Until this posted task runs, the text measures with
                    // wrap-content.
                    textView.setWidth(width - 6);
                }
            });
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Extra line spacing of 20 dp is added only on API 28 and above; older devices keep
            // the default spacing.
            if (Build.VERSION.SDK_INT >= 28) {
                textView.setLineSpacing(DeviceUtil.dip2px(context, 20), 0);
            }
            textView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
            // The markdown passes through markdownReplaceColor first, and Markwon then renders the
            // result into the view.
            mMarkwon.setMarkdown(textView, MarkWonSingletonUtil.markdownReplaceColor(markdown));
            // Tapping the text runs clickListener, which depends on the message stored at the top
            // of this method.
            textView.setOnClickListener(clickListener);
            LinearLayout.LayoutParams textItem = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textItem.weight = 1;
            textItem.setMargins(0, 0, 0, 0);
            // 51 is Gravity.TOP | Gravity.LEFT (48 | 3); raw gravity numbers like this are why the
            // method suppresses the WrongConstant lint.
            textItem.gravity = 51;
            textView.setLayoutParams(textItem);
            // Right padding of 20 raw pixels, not dp, separates the text from the image column.
            itemtext.setPadding(0, 0, 20, 0);
            itemtext.addView(textView);

            // When the markdown is empty, the text column is never added, so the row holds only
            // the image, if there is one.
            mainListLayout.addView(itemtext);
        }
        // No layout params are set on this column, so the horizontal row gives it wrap-content
        // size. The weighted text column then fills whatever width remains.
        LinearLayout textViewExcel = new LinearLayout(context);
        textViewExcel.setGravity(Gravity.RIGHT | Gravity.TOP);
        textViewExcel.setOrientation(LinearLayout.HORIZONTAL);

        // These weighted params are set on imgPic, but addView with iconItem below replaces them.
        final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);
        textViewExcel.setVerticalGravity(Gravity.TOP);
        String imgKey = extraBean.getExtra().getImg_key();
        ImageView imgPic = new ImageView(context);
        imgPic.setLayoutParams(imageLayoutParams);
        imgPic.setScaleType(ImageView.ScaleType.CENTER);
        // The local file is tried first. If it is missing, the view model downloads the image and
        // the callback loads the returned url, with bg_card_small as the placeholder.
        if (!TextUtils.isEmpty(imgKey)) {
            if (FileUtils.fileExists(imgKey)) {
                GlideUtils.loadCard(imgPic, FileUtils.getLochPath(imgKey), R.mipmap.bg_card_small);
            } else {
                messageViewModel.downloadImage1(message, imgKey, new OnCommonSuccess() {
                    @Override
                    public void onSuccess(String url) {
                        GlideUtils.loadCard(imgPic,url, R.mipmap.bg_card_small);
                    }
                });
            }
            // The image is a fixed 65 dp square with a 5 dp left gap; at density 2.0 that is 130
            // px and 10 px.
            LinearLayout.LayoutParams iconItem = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 65), DisplayUtils.dp2px(context, 65));
            iconItem.leftMargin = dip2px(context, 5);
            // 53 is Gravity.TOP | Gravity.RIGHT (48 | 5), which pins the image to the top right of
            // its column.
            iconItem.gravity = 53;
            textViewExcel.addView(imgPic, iconItem);

            // Without an image key, the image column is not added at all.
            mainListLayout.addView(textViewExcel);

            imgPic.removeCallbacks(null);
        }

        this.addView(mainListLayout);
    }

    /**
     * Builds a row whose left column lists extraBean's fields through a CustomArticleAdapter in a
     * flexbox RecyclerView, and whose right column shows the image for the extra's key. The view
     * parameter is not read. Unlike setExtraStyle, this method neither stores message nor attaches
     * clickListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setShortExtraStyle(ElementsBean extraBean, Markwon mMarkwon, View view, UiMessage message,  MessageViewModel messageViewModel) {
        if (context == null) {
            context = MarkWonSingletonUtil.getContext();
        }
        LinearLayout mainListLayout = new LinearLayout(context);
        mainListLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setMargins(0, dip2px(context, 0), 0, 0);
        mainListLayout.setLayoutParams(item);

        List<ElementsBean.FieldsBean> fieldsBeans = extraBean.getFields();

        LinearLayout itemtext = new LinearLayout(context);
        itemtext.setOrientation(LinearLayout.VERTICAL);
        itemtext.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.2f));
        itemtext.setVerticalGravity(Gravity.CENTER_VERTICAL);

        RecyclerView articleRecyclerView = new RecyclerView(context);
        articleRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        articleRecyclerView.setLayoutManager(layoutManager);


        CustomArticleAdapter adapter = new CustomArticleAdapter(mMarkwon, fieldsBeans);
        // A view that has not been through layout reports width 0. The width is forwarded only
        // when it is non-zero and the adapter does not have one yet.
        int itemWidth = itemtext.getWidth();
        if (itemWidth != 0 && adapter.getmWidth() == 0) {
            adapter.setWidth(itemWidth);
        }
        articleRecyclerView.setAdapter(adapter);

        itemtext.addView(articleRecyclerView);

        mainListLayout.addView(itemtext);

        LinearLayout textViewExcel = new LinearLayout(context);
        textViewExcel.setGravity(Gravity.RIGHT | Gravity.TOP);
        textViewExcel.setOrientation(LinearLayout.HORIZONTAL);

        // Weights 2.2 and 0.8 split the row; on a 1000 px row the fields column gets about 733 px
        // and the image column about 267 px.
        LinearLayout.LayoutParams items = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);
        textViewExcel.setLayoutParams(items);
        textViewExcel.setVerticalGravity(Gravity.TOP);
        textViewExcel.setBackgroundColor(Color.parseColor("#ff0000"));


        String imgKey = extraBean.getExtra().getImg_key();
        ImageView imgPic = new ImageView(context);
        imgPic.setScaleType(ImageView.ScaleType.CENTER);
        if (!TextUtils.isEmpty(imgKey)) {
            if (FileUtils.fileExists(imgKey)) {
                GlideUtils.loadCard(imgPic, FileUtils.getLochPath(imgKey), R.mipmap.bg_card_small);
            } else {
                // Only the message and key are passed, not imgPic, so this method loads nothing
                // into the view after a download.
                messageViewModel.downloadImage(message, imgKey);
            }
            LinearLayout.LayoutParams iconItem = new LinearLayout.LayoutParams(dip2px(context, ViewGroup.LayoutParams.WRAP_CONTENT), dip2px(context, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconItem.leftMargin = dip2px(context, 5);
            iconItem.gravity = 53;
            // iconItem is set here and passed again to addView; the posted task below replaces it
            // once the column has a width.
            imgPic.setLayoutParams(iconItem);
            textViewExcel.addView(imgPic, iconItem);

            mainListLayout.addView(textViewExcel);

            // After layout, the image becomes a square as wide as its column, so a 267 px column
            // gives a 267 by 267 px image. These new params drop the 5 dp margin and the top-right
            // gravity.
            textViewExcel.post(new Runnable() {
                @Override
                public void run() {
                    int width = textViewExcel.getWidth();
                    imgPic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                }
            });

        }
        this.addView(mainListLayout);
    }

    /**
     * Builds the same row as setShortExtraStyle but reads fields and extra from a
     * ColumnsBean.ElementsBean. Its fields are still ElementsBean.FieldsBean, so the same adapter
     * renders them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setShortExtraStyle1(ColumnsBean.ElementsBean extraBean, Markwon mMarkwon, View view, UiMessage message,  MessageViewModel messageViewModel) {
        if (context == null) {
            context = MarkWonSingletonUtil.getContext();
        }
        LinearLayout mainListLayout = new LinearLayout(context);
        mainListLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setMargins(0, dip2px(context, 0), 0, 0);
        mainListLayout.setLayoutParams(item);

        List<ElementsBean.FieldsBean> fieldsBeans = extraBean.getFields();

        LinearLayout itemtext = new LinearLayout(context);
        itemtext.setOrientation(LinearLayout.VERTICAL);
        itemtext.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.2f));
        itemtext.setVerticalGravity(Gravity.CENTER_VERTICAL);

        RecyclerView articleRecyclerView = new RecyclerView(context);
        articleRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        articleRecyclerView.setLayoutManager(layoutManager);


        CustomArticleAdapter adapter = new CustomArticleAdapter(mMarkwon, fieldsBeans);
        // As in setShortExtraStyle, the container has not been laid out yet, so the adapter width
        // is forwarded only if a non-zero width is reported.
        int itemWidth = itemtext.getWidth();
        if (itemWidth != 0 && adapter.getmWidth() == 0) {
            adapter.setWidth(itemWidth);
        }
        articleRecyclerView.setAdapter(adapter);

        itemtext.addView(articleRecyclerView);

        mainListLayout.addView(itemtext);

        LinearLayout textViewExcel = new LinearLayout(context);
        textViewExcel.setGravity(Gravity.RIGHT | Gravity.TOP);
        textViewExcel.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams items = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);
        textViewExcel.setLayoutParams(items);
        textViewExcel.setVerticalGravity(Gravity.TOP);
        textViewExcel.setBackgroundColor(Color.parseColor("#ff0000"));


        String imgKey = extraBean.getExtra().getImg_key();
        ImageView imgPic = new ImageView(context);
        imgPic.setScaleType(ImageView.ScaleType.CENTER);
        if (!TextUtils.isEmpty(imgKey)) {
            if (FileUtils.fileExists(imgKey)) {
                GlideUtils.loadCard(imgPic, FileUtils.getLochPath(imgKey), R.mipmap.bg_card_small);
            } else {
                // Only the message and key are passed; imgPic is not loaded here after the
                // download.
                messageViewModel.downloadImage(message, imgKey);
            }
            LinearLayout.LayoutParams iconItem = new LinearLayout.LayoutParams(dip2px(context, ViewGroup.LayoutParams.WRAP_CONTENT), dip2px(context, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconItem.leftMargin = dip2px(context, 5);
            iconItem.gravity = 53;
            imgPic.setLayoutParams(iconItem);
            textViewExcel.addView(imgPic, iconItem);

            mainListLayout.addView(textViewExcel);

            // The image is made square with the column's measured width once layout has run.
            textViewExcel.post(new Runnable() {
                @Override
                public void run() {
                    int width = textViewExcel.getWidth();
                    imgPic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                }
            });

        }
        this.addView(mainListLayout);
    }


    /**
     * Builds a row with optional markdown text on the left and a CustomButtonLayout on the right,
     * weighted 1.6 to 1.2, about 57% and 43% of the width. The text column is skipped when the tag
     * is "button", and the button column is skipped when the content is empty.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setButtonStyle(ElementsBean.ExtraBean extraBean, Markwon mMarkwon) {
        if (context == null) {
            context = MarkWonSingletonUtil.getContext();
        }
        LinearLayout mainListLayout = new LinearLayout(context);
        mainListLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setMargins(0, dip2px(context, 0), 0, 0);
        mainListLayout.setLayoutParams(item);

        LinearLayout itemtext = new LinearLayout(context);
        itemtext.setOrientation(LinearLayout.VERTICAL);
        itemtext.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.6f));
        itemtext.setVerticalGravity(Gravity.CENTER_VERTICAL);


        final String markdown = extraBean.getText().getContent();
        // With a "button" tag, the content stays out of the text column and appears only as the
        // button label below.
        if (!TextUtils.isEmpty(markdown) && !TextUtils.equals(extraBean.getTag(), "button")) {
            TextView textView = new TextView(MarkWonSingletonUtil.getContext());
            // The width is set after layout as in setExtraStyle; this variant adds no extra line
            // spacing and no click listener to the text.
            itemtext.post(new Runnable() {
                @Override
                public void run() {
                    textView.setWidth(itemtext.getWidth() - 6);
                }
            });
            textView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mMarkwon.setMarkdown(textView, MarkWonSingletonUtil.markdownReplaceColor(markdown));
            LinearLayout.LayoutParams textItem = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textItem.weight = 1;
            textItem.setMargins(0, 0, 0, 0);
            textItem.gravity = 51;
            textView.setLayoutParams(textItem);
            itemtext.setPadding(0, 0, 20, 0);
            itemtext.addView(textView);

            mainListLayout.addView(itemtext);
        }
        LinearLayout textViewExcel = new LinearLayout(context);
        textViewExcel.setGravity(Gravity.RIGHT | Gravity.TOP);
        textViewExcel.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f);
        textViewExcel.setLayoutParams(imageLayoutParams);
        textViewExcel.setVerticalGravity(Gravity.TOP);
        // setStyle receives the extra's type and the same text content that feeds the markdown
        // column.
        CustomButtonLayout customButtonLayout = new CustomButtonLayout(context);
        if (!TextUtils.isEmpty(extraBean.getText().getContent())) {
            customButtonLayout.setStyle(extraBean.getType(), extraBean.getText().getContent());
            textViewExcel.addView(customButtonLayout);
            mainListLayout.addView(textViewExcel);
        }

        // The listener is attached even when the button was not added to the row.
        customButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extraBean.getUrl();
            }
        });
        this.addView(mainListLayout);
    }

    /**
     * Every constructor calls this, but its body is empty, so XML attributes have no effect on the
     * layout.
     */
    private void initView(AttributeSet attrs) {
    }

    /**
     * Variant of setExtraStyle for ColumnsBean.ElementsBean. The text column is built the same way
     * and message is stored for clickListener, but the image column is a fixed 64 dp square and
     * downloads are limited by the key's content.
     */
    @SuppressLint("WrongConstant")
    public void setExtraStyle1(ColumnsBean.ElementsBean extraBean, Markwon mMarkwon, UiMessage message,  MessageViewModel messageViewModel) {
        if (context == null) {
            context = MarkWonSingletonUtil.getContext();
        }
        this.message = message;
        LinearLayout mainListLayout = new LinearLayout(context);
        mainListLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setMargins(0, dip2px(context, 0), 0, 0);
        mainListLayout.setLayoutParams(item);
        final LinearLayout itemtext = new LinearLayout(context);
        itemtext.setOrientation(LinearLayout.VERTICAL);
        itemtext.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.2f));
        itemtext.setVerticalGravity(Gravity.CENTER_VERTICAL);


        final String markdown = extraBean.getText().getContent();
        if (!TextUtils.isEmpty(markdown)) {
            final TextView textView = new TextView(MarkWonSingletonUtil.getContext());
            itemtext.removeCallbacks(null);
            // the container width is only known after layout
            itemtext.post(new Runnable() {
                @Override
                public void run() {
                    int width = itemtext.getWidth();

                    textView.setWidth(width - 6);
                }
            });
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (Build.VERSION.SDK_INT >= 28) {
                textView.setLineSpacing(DeviceUtil.dip2px(context, 20), 0);
            }
            textView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
            mMarkwon.setMarkdown(textView, MarkWonSingletonUtil.markdownReplaceColor(markdown));
            textView.setOnClickListener(clickListener);
            LinearLayout.LayoutParams textItem = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textItem.weight = 1;
            textItem.setMargins(0, 0, 0, 0);
            textItem.gravity = 51;
            textView.setLayoutParams(textItem);
            itemtext.setPadding(0, 0, 20, 0);
            itemtext.addView(textView);

            mainListLayout.addView(itemtext);
        }
        LinearLayout textViewExcel = new LinearLayout(context);
        textViewExcel.setGravity(Gravity.RIGHT | Gravity.TOP);
        textViewExcel.setOrientation(LinearLayout.HORIZONTAL);

        // The same params object is set on both the column and imgPic; when a key exists, iconItem
        // replaces both further down.
        final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 64), DisplayUtils.dp2px(context, 64));
        textViewExcel.setLayoutParams(imageLayoutParams);
        textViewExcel.setVerticalGravity(Gravity.TOP);
        String imgKey = extraBean.getExtra().getImg_key();
        ImageView imgPic = new ImageView(context);
        imgPic.setLayoutParams(imageLayoutParams);
        imgPic.setScaleType(ImageView.ScaleType.CENTER);
        if (!TextUtils.isEmpty(imgKey)) {
            if (FileUtils.fileExists(imgKey)) {
                // This method uses loadCard1 rather than loadCard for both the local and the
                // placeholder case.
                GlideUtils.loadCard1(imgPic, FileUtils.getLochPath(imgKey), R.mipmap.bg_card_small);
            } else {
                // only keys from the private buckets are downloaded, others show the placeholder
                if (imgKey.contains("prvzhiyun-prd") || imgKey.contains("zhiyun-uat-private")) {
                    messageViewModel.downloadImage(message, imgKey);
                } else {

                    GlideUtils.loadCard1(imgPic, "", R.mipmap.bg_card_small);
                }
            }
            // Unlike setExtraStyle, there is no left margin here; at density 3.0 the square is 192
            // px.
            LinearLayout.LayoutParams iconItem = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 64), DisplayUtils.dp2px(context, 64));
            iconItem.gravity = 53;
            textViewExcel.setLayoutParams(iconItem);
            textViewExcel.addView(imgPic, iconItem);

            // With no image key the column is not added, and the weighted text column then spreads
            // across the whole row.
            mainListLayout.addView(textViewExcel);

        }

        this.addView(mainListLayout);
    }

    /**
     * Opens the card link of the stored message's body. The Android url wins over the generic url.
     * If the body has no card link, or both urls are empty, the tap does nothing.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageResponse.MsgBodyBean extraBean = message.message.response.getMsgBody();
            if (extraBean.getCardLink() == null) {
                return;
            }
            String url = extraBean.getCardLink().getAndroidUrl();
            String url1 = extraBean.getCardLink().getUrl();
            if (TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(url1)) {
                    return;
                }
                url = url1;
            }
            // Token type -1 opens the url as it is. Type 1 hands the url to getOtherAppToken. Any
            // other type fetches a token first and opens the page from its callback.
            if (extraBean.getCardLink().getTokenType() != -1) {

                if (extraBean.getCardLink().getTokenType() == 1) {
                    if (!TextUtils.isEmpty(url)) {
                        BusinessTokenHelper.INSTANCE.getOtherAppToken(getContext(), url, true);
                    }
                    return;
                }
                // url is reassigned above, so the anonymous callback needs this final copy to
                // capture it.
                String finalUrl = url;
                BusinessTokenHelper.INSTANCE.getCommonToken(getContext(), extraBean.getCardLink().getTokenType(), new OnCommonToken() {
                    @Override
                    public void onSuccess(WorkItemTokenInfo token) {
                        // When isUrl() is 0, the token is appended as a query parameter: page?a=1
                        // becomes page?a=1&token=T, and page becomes page?token=T. Otherwise the
                        // token value itself is opened as the url.
                        if (token.isUrl() == 0) {
                            String url = finalUrl;
                            if (url.contains("?")) {
                                url += "&token=" + token.getToken();
                            } else {
                                url += "?token=" + token.getToken();
                            }
                            Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", url);
                            // On token paths the topbar extra comes from the card link, but on the
                            // -1 path it comes from the message body.
                            intent.putExtra("topbar", extraBean.getCardLink().getTopbar());
                            getContext().startActivity(intent);
                        } else {
                            String tokenUrl = token.getToken();

                            Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", tokenUrl);
                            intent.putExtra("topbar", extraBean.getCardLink().getTopbar());
                            getContext().startActivity(intent);

                        }
                    }
                });
                return;

            } else {
                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("topbar", extraBean.getTopbar());
                getContext().startActivity(intent);
            }
        }
    };

    /**
     * Converts dp to px with the display density, adding 0.5 so the cast rounds positive values to
     * the nearest pixel: 65 dp at density 2.625 gives 170.625 + 0.5 = 171.125, or 171 px.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
