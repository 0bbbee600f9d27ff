/*
 * Renders a list of message-card columns as native Android views inside this LinearLayout and
 * routes taps on card text to a web page. setColumnStyle is the entry point: it builds a
 * full-width wrapper around a horizontal row, turns each "column" entry into a weighted vertical
 * column, and fills that column with text, divider, image, nested column-set and note views
 * according to each element's tag. The message given to setColumnStyle is stored in a field that
 * the shared clickListener later reads, so setColumnStyle must run before any tap is handled.
 * Image keys are loaded from a local file when one exists, or handed to the MessageViewModel to
 * download. previewMM opens a full-screen preview for a single image.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.help.OnCommonToken;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.media.MMPreviewActivity;
import com.valsalio.didi.main.im.media.MediaEntry;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.organizational.ScreenUtil;
import com.valsalio.didi.model.ChildColumnsBean;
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
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.UIUtils;

import io.noties.markwon.Markwon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomAutoColumnLayout extends LinearLayout {
    /**
     * Only the one-argument constructor assigns this field. When the view is inflated through the
     * other constructors it stays null until setColumnStyle fills it from
     * MarkWonSingletonUtil.getContext(). It is the context used for unit conversions, resources
     * and starting activities from clickListener.
     */
    public Context context;

    public CustomAutoColumnLayout(Context context) {
        super(context);
        // This is the only constructor that stores the context. The two constructors below leave
        // the field null and rely on setColumnStyle to fill it.
        this.context = context;
        initView(null);
    }

    public CustomAutoColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomAutoColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Assigned by setColumnStyle and read by clickListener on every tap. A tap on a view that was
     * built before this field was set would dereference null.
     */
    public UiMessage message;
    /**
     * One listener is shared by every text view this layout creates, so all of them open the same
     * card link from the stored message. The Android URL wins over the generic URL. The tokenType
     * of the card link then picks one of three paths: -1 opens the URL directly, 1 hands it to
     * BusinessTokenHelper.getOtherAppToken, and any other value fetches a token asynchronously
     * before opening the web view.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("dasdasdsad", "123213123");
            MessageResponse.MsgBodyBean msgBody1 = message.message.response.getMsgBody();
            // A card with no link object, or with a link that has both URLs empty, makes a tap do
            // nothing.
            if (msgBody1.getCardLink() == null) {
                return;
            }
            String url = msgBody1.getCardLink().getAndroidUrl();
            String url2 = msgBody1.getCardLink().getUrl();
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url2)) {
                return;
            }
            url = TextUtils.isEmpty(url) ? url2 : url;
            if (msgBody1.getCardLink().getTokenType() != -1) {
                if (msgBody1.getCardLink().getTokenType() == 1) {

                    if (!TextUtils.isEmpty(url)) {
                        String finalUrl = url;
                        BusinessTokenHelper.INSTANCE.getOtherAppToken(context, finalUrl, true);
                    }

                } else {
                    String finalUrl = url;
                    // The token request is asynchronous, so the activity starts from the callback.
                    // finalUrl is captured because the lambda-style inner class needs an
                    // effectively final copy of url.
                    BusinessTokenHelper.INSTANCE.getCommonToken(context, msgBody1.getCardLink().getTokenType(), new OnCommonToken() {
                        @Override
                        public void onSuccess(WorkItemTokenInfo data2) {

                            // When isUrl() is 0, the token is appended to the card URL as a query
                            // parameter. Its separator depends on whether the URL already has a
                            // query: "/a" becomes "/a?token=T", while "/a?b=1" becomes
                            // "/a?b=1&token=T". Any other value treats the token string itself as
                            // the full URL to open.
                            if (data2.isUrl() == 0) {
                                String u = finalUrl;
                                if (u.contains("?")) {
                                    u = u + "&token=" + data2.getToken();
                                } else {
                                    u = u + "?token=" + data2.getToken();
                                }
                                Intent intent = new Intent(context, MyWebViewActivity.class);
                                intent.putExtra("url", u);
                                intent.putExtra("fromWhere", 1);
                                intent.putExtra("topbar", msgBody1.getCardLink().getTopbar());
                                context.startActivity(intent);
                            } else {
                                String finalData = data2.getToken();
                                Intent intent = new Intent(context, MyWebViewActivity.class);
                                intent.putExtra("url", finalData);

                                intent.putExtra("fromWhere", 1);
                                intent.putExtra("topbar", msgBody1.getCardLink().getTopbar());
                                context.startActivity(intent);
                            }
                        }
                    });
                }

            } else {
                // The direct path with tokenType -1 sets no fromWhere extra. It takes topbar from
                // the message body, whereas the token paths take it from the card link.
                Intent intent = new Intent(context, MyWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("topbar", msgBody1.getTopbar());
                context.startActivity(intent);
            }
        }
    };

    /**
     * Each call appends one more wrapper to this layout and never clears the earlier ones, so a
     * view that is reused must be emptied by the caller first. backgroundStyle only affects the
     * left padding of the first text element. imageLayout is not read here. markwon renders every
     * markdown-styled text, and viewModel receives download requests for remote image keys.
     */
    public void setColumnStyle(List<ColumnsBean> columnsBeans, Markwon markwon, UiMessage message, MessageViewModel viewModel, FrameLayout imageLayout, String backgroundStyle) {
        if (context == null) {
            context = MarkWonSingletonUtil.getContext();
        }

        this.message = message;
        LinearLayout itemMainf = new LinearLayout(context);
        itemMainf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout itemMainLayout = new LinearLayout(context);
        itemMainLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dip2px(context, 0), 0, 0);
        // The row width is cached across cards through SpUtil. When no width is stored yet, the
        // estimate is screen width minus 115dp. On a 1080px-wide screen at density 3, that gives
        // 1080 − 345 = 735px.
        if (SpUtil.getCarWith() != 0) {
            layoutParams.width = SpUtil.getCarWith();
        } else {
            layoutParams.width = ScreenUtil.getScreenWidth(context) - dip2px(context, 115);
            // The posted runnable runs after layout and stores the wrapper's real measured width,
            // but only if no other card has stored one first. Later cards then skip the estimate.
            itemMainLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (SpUtil.getCarWith() == 0)
                        SpUtil.setCarWith(itemMainf.getWidth());
                }
            });
        }
        itemMainLayout.setLayoutParams(layoutParams);
        itemMainLayout.setVerticalGravity(Gravity.TOP);
        itemMainLayout.setGravity(Gravity.TOP);

        List<TextView> viewList = new ArrayList<>();
        // Entries with an empty tag or a tag other than "column" add nothing to the row.
        for (int i = 0; i < columnsBeans.size(); i++) {
            String tag = columnsBeans.get(i).getTag();

            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            if (TextUtils.equals(tag, "column")) {
                List<ColumnsBean.ElementsBean> elements = columnsBeans.get(i).getElements();
                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                // Each column gets zero width plus a weight, so the horizontal row divides its
                // width among columns by weight. With weights 1 and 2, the columns take one third
                // and two thirds of the width left after the 8dp spacers.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.weight = columnsBeans.get(i).getWeight();
                itemLayout.setVerticalGravity(Gravity.TOP);
                itemLayout.setGravity(Gravity.TOP);
                itemLayout.setLayoutParams(linearLayoutParams);
                // Elements are processed in list order and stacked vertically. A later element can
                // overwrite padding that an earlier one set on the row or the column, for example
                // an img element followed by a column_set element.
                for (int j = 0; j < elements.size(); j++) {
                    String tag_ = elements.get(j).getTag();
                    ColumnsBean.ElementsBean elementsBean = elements.get(j);
                    ElementsBean.ExtraBean extra = elementsBean.getExtra();
                    List<ElementsBean.FieldsBean> fields = elementsBean.getFields();
                    String extra_tag = "";
                    if (extra != null) {
                        extra_tag = extra.getTag();
                    }

                    if (TextUtils.isEmpty(tag_)) {
                        continue;
                    }
                    if (TextUtils.equals(tag_, "div") || TextUtils.equals(tag_, "markdown")) {
                        // A div or markdown element with neither a text object nor a content
                        // string produces no text view. It can still reach the fields and extra
                        // handling further down.
                        if (elements.get(j).getText() != null || elements.get(j).getContent() != null) {
                            // The text view is created from MarkWonSingletonUtil's context rather
                            // than the context field. Text is 13sp with 6dp of extra line spacing.
                            TextView contentTextView = new TextView(MarkWonSingletonUtil.getContext());
                            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentTextView.setLayoutParams(itemLayoutParams);
                            contentTextView.setTextSize(13);
                            contentTextView.setLineSpacing(UIUtils.dip2Px(6), 1.0f);
                            contentTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            // Padding is chosen by position. A lone element in a lone column gets
                            // 8/4/3/6dp (left/top/right/bottom). The first element gets a left
                            // inset of 0 on a "white" or "default" background and 8dp otherwise.
                            // The last element of several gets 0/3/3/8dp, and elements in the
                            // middle get 0/3/3/0dp.
                            if (columnsBeans.size() == 1 && elements.size() == 1) {//如果父布局和子布局都有一个的状态时
                                contentTextView.setPadding(DisplayUtils.dp2px(context, 8), DisplayUtils.dp2px(context, 4), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 6));
                            } else {
                                if (j == 0) {
                                    //白色底按钮左边无内边距
                                    if (StringUtil.isNotEmptyOrNull(backgroundStyle) && (backgroundStyle.equals("white") || backgroundStyle.equals("default"))) {
                                        contentTextView.setPadding(DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 4), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 6));

                                    } else {
                                        contentTextView.setPadding(DisplayUtils.dp2px(context, 8), DisplayUtils.dp2px(context, 4), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 6));

                                    }
                                } else {
                                    if (elements.size() - 1 == j) {
                                        contentTextView.setPadding(DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 8));
                                    } else {
                                        contentTextView.setPadding(DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 0));
                                    }
                                }
                            }

                            contentTextView.setTextColor(android.graphics.Color.BLACK);
                            if (elements.get(j).getText() != null || elements.get(j).getContent() != null) {
                                if (TextUtils.equals(tag_, "div")) {

                                    // A div prefers the nested text object's content and falls
                                    // back to the element's own content. Only text containing a
                                    // font-color tag or "**" goes through color replacement and
                                    // Markwon with clickable links. Anything else is set as plain
                                    // text.
                                    String content = elements.get(j).getText() != null ? elements.get(j).getText().getContent() : elements.get(j).getContent();
                                    if (content.contains("<font color") || content.contains("**")) {
                                        String coloredContent = MarkWonSingletonUtil.markdownReplaceColor(content);
                                        contentTextView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                        contentTextView.setLinksClickable(true);
                                        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                        markwon.setMarkdown(contentTextView, coloredContent);
                                    } else {
                                        contentTextView.setText(content);
                                    }
                                } else if (TextUtils.equals(tag_, "markdown")) {
                                    // A markdown element always reads getContent(), never the
                                    // nested text object. It is always rendered by Markwon, with
                                    // color replacement applied only when a font-color tag is
                                    // present.
                                    contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                    String content = elements.get(j).getContent();
                                    contentTextView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                    if (content.contains("<font color")) {
                                        String coloredContent = MarkWonSingletonUtil.markdownReplaceColor(content);
                                        markwon.setMarkdown(contentTextView, coloredContent);
                                    } else {
                                        markwon.setMarkdown(contentTextView, content);
                                    }
                                }
                                // Every rendered div or markdown view opens the card link through
                                // clickListener when tapped.
                                contentTextView.setOnClickListener(clickListener);
                            }

                            // When the element's extra is an image, the text view is built but not
                            // added. The CustomArticleLayout added below displays the element
                            // instead.
                            if (!TextUtils.equals(extra_tag, "img")) {
                                itemLayout.addView(contentTextView);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(tag_) && TextUtils.equals(tag_, "hr")) {
                        // A divider element becomes a CustomLineView with style flag true and 10dp
                        // of right padding.
                        CustomLineView customLineView = new CustomLineView(itemLayout.getContext());
                        customLineView.setStyle(true);
                        customLineView.setPadding(0, 0, dip2px(context, 10), 0);

                        WeakReference<CustomLineView> weakReference = new WeakReference<>(customLineView);
                        if (weakReference.get() != null) {
                            itemLayout.addView(weakReference.get());
                        }
                    } else if (!TextUtils.isEmpty(tag_) && TextUtils.equals(tag_, "img")) {
                        // An image element puts 6dp of padding around the whole row, not just
                        // around this column.
                        itemMainLayout.setPadding(DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6));
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(itemLp);
                        itemLayout.addView(imageView);
                        String image = elements.get(j).getImg_key();
                        // A key that FileUtils finds on disk is loaded from its local path. A key
                        // containing either of the two markers below is passed to
                        // viewModel.downloadImage with the message, and this ImageView is left
                        // unloaded here. Any other key loads an empty path, so only the
                        // bg_card_small placeholder shows.
                        if (FileUtils.fileExists(image)) {
                            GlideUtils.loadCard(imageView, FileUtils.getLochPath(image), R.mipmap.bg_card_small);
                        } else if (image.contains("prvzhiyun-prd") || image.contains("zhiyun-uat-private")) {
                            viewModel.downloadImage(message, image);

                        } else {
                            GlideUtils.loadCard(imageView, "", R.mipmap.bg_card_small);
                        }
                        // The tap listener is attached only when preview is enabled. It re-checks
                        // the flag when tapped, then opens previewMM with this element.
                        if (elementsBean.isPreview()) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (elementsBean.isPreview()) {
                                        previewMM(elementsBean);
                                    }
                                }
                            });
                        }
                        itemLayout.removeCallbacks(null);

                    } else if (!TextUtils.isEmpty(tag_) && TextUtils.equals(tag_, "column_set")) {
                        // A column_set element removes all row padding, including any 6dp set
                        // earlier by an image element in the same call.
                        itemMainLayout.setPadding(DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 0));
                        List<ColumnsBean.ElementsBean.ColumnsChildBean> columns = elements.get(j).getColumns();
                        // A column set with no child columns is skipped entirely, so neither its
                        // spacer nor its container is added.
                        if (columns.size() == 0) {
                            continue;
                        }
                        LinearLayout itemLayoutChild = new LinearLayout(context);
                        itemLayoutChild.setOrientation(LinearLayout.HORIZONTAL);
                        itemLayoutChild.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        itemLayoutChild.setGravity(Gravity.CENTER_VERTICAL);
                        String background_style = elements.get(j).getBackground_style();
                        if (!TextUtils.isEmpty(background_style)) {
                            // The nested row gets a rounded rectangle background with a radius of
                            // 15 pixels, not dp. Its fill color comes from one of seven named
                            // styles. An unrecognised non-empty style leaves the drawable with no
                            // color set.
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            gradientDrawable.setCornerRadius(15);
                            if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "bland")) {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_title_bland));
                            } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "green")) {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_title_green));
                            } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "orange")) {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_title_orange));
                            } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "red")) {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_title_red));
                            } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "blue")) {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_title_blue));
                            } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "grey")) {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_column_grey_bg));
                            } else if (!TextUtils.isEmpty(background_style) && TextUtils.equals(background_style, "white")) {
                                gradientDrawable.setColor(context.getResources().getColor(R.color.color_title_white_bg));
                            }
                            // GradientDrawable.setPadding is only available from Android Q, so
                            // older devices get the background without this 3/3/3/6dp inner
                            // padding.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                gradientDrawable.setPadding(dip2px(context, 3), dip2px(context, 3), dip2px(context, 3), dip2px(context, 6));
                            }
                            itemLayoutChild.setBackground(gradientDrawable);


                        }

                        for (int k = 0; k < columns.size(); k++) {
                            String tag_b = columns.get(k).getTag();
                            // The child column's weight is applied to each of its text views.
                            // Several text elements in one child column therefore each get the
                            // full column weight as siblings in the same horizontal row.
                            int weightb = columns.get(k).getWeight();

                            if (!TextUtils.isEmpty(tag_b) && TextUtils.equals(tag_b, "column")) {
                                List<ColumnsBean.ElementsBean.ColumnsChildBean.ElementsChildBean> elements1 = columns.get(k).getElements();
                                for (int m = 0; m < elements1.size(); m++) {
                                    String tag_c = elements1.get(m).getTag();
                                    if (!TextUtils.isEmpty(tag_c) && TextUtils.equals(tag_c, "markdown") || !TextUtils.isEmpty(tag_c) && TextUtils.equals(tag_c, "div")) {
                                        // On Android Q and later, a child column with exactly one
                                        // text element sets the nested row's padding. It uses
                                        // 3/0/3/6dp when the outer column holds more than one
                                        // element, and 3dp on every side otherwise. Each such
                                        // child column overwrites what the previous one set.
                                        if (elements1.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//如果嵌套多层两个主要按垂直方向显示时候
                                            if (elements.size() > 1) {
                                                if (elements1.size() > 1) {
                                                    itemLayoutChild.setPadding(dip2px(context, 3), dip2px(context, 3), dip2px(context, 3), dip2px(context, 3));
                                                } else {
                                                    itemLayoutChild.setPadding(dip2px(context, 3), dip2px(context, 0), dip2px(context, 3), dip2px(context, 6));
                                                }
                                            } else {
                                                itemLayoutChild.setPadding(dip2px(context, 3), dip2px(context, 3), dip2px(context, 3), dip2px(context, 3));
                                            }


                                        }
                                        TextView contentTextView = new TextView(MarkWonSingletonUtil.getContext());
                                        // The text view fills the row's height. Sibling texts of
                                        // unequal length therefore share one height, and the
                                        // background covers the tallest.
                                        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weightb);
                                        contentTextView.setLayoutParams(itemLayoutParams);
                                        String text_align = elements1.get(m).getText_align();//水平对齐方式

                                        // Only "center" centres the text. "left", an empty value
                                        // and every other value align left.
                                        if (!TextUtils.isEmpty(text_align) && TextUtils.equals(text_align, "left")) {//如果嵌套多层水平对齐方式为左
                                            contentTextView.setGravity(Gravity.LEFT);
                                        } else if (!TextUtils.isEmpty(text_align) && TextUtils.equals(text_align, "center")) {
                                            contentTextView.setGravity(Gravity.CENTER);
                                        } else {
                                            contentTextView.setGravity(Gravity.LEFT);
                                        }
                                        contentTextView.setTextSize(13);
                                        itemLayoutChild.addView(contentTextView);
                                        if (TextUtils.equals(tag_c, "div")) {
                                            String content = elements1.get(m).getContent();
                                            // A div whose own content is empty falls back to its
                                            // nested text object. That text is rendered as
                                            // markdown only when its tag is lark_md, which also
                                            // makes it tappable. Any other tag shows the text
                                            // plainly.
                                            if (TextUtils.isEmpty(content)) {


                                                String content1 = elements1.get(m).getText().getContent();
                                                if (TextUtils.equals(elements1.get(m).getText().getTag(), "lark_md")) {
                                                    if (content1.contains("<font color")) {
                                                        String coloredContent = MarkWonSingletonUtil.markdownReplaceColor(content1);
                                                        contentTextView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                        markwon.setMarkdown(contentTextView, coloredContent);
                                                    } else {
                                                        contentTextView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                        markwon.setMarkdown(contentTextView, content1);
                                                    }
                                                    contentTextView.setOnClickListener(clickListener);
                                                } else {
                                                    contentTextView.setText(content1);
                                                }
                                            } else {
                                                contentTextView.setText(content);
                                            }
                                        } else if (TextUtils.equals(tag_c, "markdown")) {
                                            String content = elements1.get(m).getContent();
                                            contentTextView.setClickable(false);
                                            contentTextView.setFocusable(false);
                                            contentTextView.setFocusableInTouchMode(false);
                                            contentTextView.setLinksClickable(true);
                                            // Because setOnClickListener marks the view clickable
                                            // again, taps still reach clickListener after the
                                            // three calls above. LinkMovementMethod still handles
                                            // taps that land on links.
                                            contentTextView.setOnClickListener(clickListener);
                                            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());


                                            if (content.contains("<font color")) {
                                                String coloredContent = MarkWonSingletonUtil.markdownReplaceColor(content);
                                                contentTextView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                markwon.setMarkdown(contentTextView, coloredContent);
                                            } else {
                                                contentTextView.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                markwon.setMarkdown(contentTextView, content);
                                            }

                                        } else if (!TextUtils.isEmpty(tag_c) && TextUtils.equals(tag_c, "column_set")) {
                                            LinearLayout itemMainLayout1 = new LinearLayout(context);
                                            itemMainLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            layoutParams.setMargins(0, dip2px(context, 0), dip2px(context, 10), 0);
                                            itemMainLayout1.setLayoutParams(layoutParams1);
                                            itemMainLayout1.setVerticalGravity(Gravity.LEFT);
                                            itemMainLayout1.setGravity(Gravity.CENTER_VERTICAL);
                                            List<ChildColumnsBean> columns1 = elements1.get(m).getColumns();
                                            for (ChildColumnsBean childColumnsBean : columns1) {
                                                int weight = childColumnsBean.getWeight();
                                                List<ChildColumnsBean.ElementsBean> elements2 = childColumnsBean.getElements();
                                                for (ChildColumnsBean.ElementsBean e : elements2) {
                                                    String elementsBeanTag = e.getTag();
                                                    if (TextUtils.isEmpty(elementsBeanTag)) {
                                                        continue;
                                                    }
                                                    if (TextUtils.equals(elementsBeanTag, "markdown") || TextUtils.equals(elementsBeanTag, "div")) {
                                                        TextView contentTextView1 = new TextView(MarkWonSingletonUtil.getContext());
                                                        LinearLayout.LayoutParams itemLayoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
                                                        contentTextView1.setLayoutParams(itemLayoutParams1);
                                                        contentTextView1.setTextSize(13);
                                                        contentTextView1.setTextColor(Color.BLACK);
                                                        if (TextUtils.equals(tag_c, "div")) {
                                                            contentTextView1.setText(e.getContent());
                                                        } else if (TextUtils.equals(tag_c, "markdown")) {
                                                            String content = MarkWonSingletonUtil.markdownReplaceColor(e.getContent());
                                                            contentTextView1.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                            markwon.setMarkdown(contentTextView1, content);
                                                        }
                                                        contentTextView1.setMovementMethod(LinkMovementMethod.getInstance());
                                                        contentTextView1.setLinksClickable(true);
                                                        contentTextView1.setOnClickListener(clickListener);
                                                        contentTextView1.setPadding(0, 0, dip2px(context, 10), 0);
                                                        itemMainLayout1.addView(contentTextView1);
                                                    }

                                                }
                                            }

                                            itemLayoutChild.addView(itemMainLayout1);
                                        }

                                        // Text views are collected only when the card has more
                                        // than one top-level entry.
                                        if (columnsBeans.size() > 1) {
                                            viewList.add(contentTextView);
                                        }
                                    } else if (!TextUtils.isEmpty(tag_c) && TextUtils.equals(tag_c, "column_set")) {
                                        // A nested column set becomes a horizontal, wrap-content
                                        // row with a 10dp right margin. Its child columns' text
                                        // elements are laid out side by side, each weighted by its
                                        // own child column's weight.
                                        LinearLayout itemMainLayout1 = new LinearLayout(context);
                                        itemMainLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        layoutParams1.setMargins(0, dip2px(context, 0), dip2px(context, 10), 0);
                                        itemMainLayout1.setLayoutParams(layoutParams1);
                                        itemMainLayout1.setVerticalGravity(Gravity.LEFT);
                                        itemMainLayout1.setGravity(Gravity.CENTER_VERTICAL);
                                        List<ChildColumnsBean> columns1 = elements1.get(m).getColumns();
                                        for (ChildColumnsBean childColumnsBean : columns1) {
                                            int weight = childColumnsBean.getWeight();
                                            List<ChildColumnsBean.ElementsBean> elements2 = childColumnsBean.getElements();
                                            for (ChildColumnsBean.ElementsBean e : elements2) {
                                                String elementsBeanTag = e.getTag();
                                                if (TextUtils.isEmpty(elementsBeanTag)) {
                                                    continue;
                                                }
                                                if (TextUtils.equals(elementsBeanTag, "markdown") || TextUtils.equals(elementsBeanTag, "div")) {
                                                    TextView contentTextView1 = new TextView(MarkWonSingletonUtil.getContext());
                                                    LinearLayout.LayoutParams itemLayoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
                                                    contentTextView1.setLayoutParams(itemLayoutParams1);
                                                    contentTextView1.setTextSize(13);
                                                    contentTextView1.setTextColor(Color.BLACK);
                                                    // Here the tag of each inner element decides the
                                                    // rendering. A div shows the text object's content
                                                    // when present and its own content otherwise. A
                                                    // markdown element always passes through color
                                                    // replacement before Markwon.
                                                    if (TextUtils.equals(elementsBeanTag, "div")) {
                                                        contentTextView1.setText(e.getText() != null ? e.getText().getContent() : e.getContent());
                                                    } else if (TextUtils.equals(elementsBeanTag, "markdown")) {
                                                        String content = MarkWonSingletonUtil.markdownReplaceColor(e.getContent());
                                                        contentTextView1.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                        markwon.setMarkdown(contentTextView1, content);
                                                    }
                                                    contentTextView1.setMovementMethod(LinkMovementMethod.getInstance());
                                                    contentTextView1.setLinksClickable(true);
                                                    contentTextView1.setOnClickListener(clickListener);
                                                    // Each inner text has 10dp of right padding to
                                                    // separate neighbouring entries, and each opens the
                                                    // card link on tap.
                                                    contentTextView1.setPadding(0, 0, dip2px(context, 10), 0);
                                                    itemMainLayout1.addView(contentTextView1);
                                                }

                                            }
                                        }

                                        itemLayoutChild.addView(itemMainLayout1);
                                    }
                                }
                            }

                        }


                        // This empty TextView, 8dp tall, acts as a vertical gap above the nested
                        // row. Its red text color has no visible effect because it holds no text.
                        TextView textView = new TextView(context);
                        textView.setTextColor(Color.RED);
                        textView.setHeight(DeviceUtil.dip2px(context, 8));
                        itemLayout.addView(textView);
                        itemLayout.addView(itemLayoutChild);


                    } else if (!TextUtils.isEmpty(tag_) && TextUtils.equals(tag_, "note")) {
                        // A note without sub-elements adds nothing. Otherwise CustomImgNoteLayout
                        // builds the note's inline images and text from those sub-elements, using
                        // the message and viewModel for any images it must fetch.
                        if (elementsBean.getElements() == null) {
                            continue;
                        }
                        CustomImgNoteLayout customLineView = new CustomImgNoteLayout(getContext());
                        customLineView.setOrientation(LinearLayout.HORIZONTAL);
                        customLineView.setPadding(0, dip2px(context, 10), dip2px(context, 10), 0);
                        customLineView.addSpanImg(elementsBean.getElements(), message, viewModel);

                        WeakReference<CustomImgNoteLayout> weakReference = new WeakReference<>(customLineView);
                        if (weakReference.get() != null) {
                            itemLayout.addView(weakReference.get());
                        }

                    }

                    // fields and extra are only handled for text elements
                    if (!TextUtils.equals(tag_, "div") && !TextUtils.equals(tag_, "markdown")) {
                        continue;
                    }
                    // Fields such as status or urgency markers render through CustomApproveLayout,
                    // which is also given this column. Adding them gives the whole column 12dp of
                    // left and 10dp of bottom padding, replacing any padding the column had
                    // before.
                    if (fields != null && fields.size() != 0) {//如果有加急或者状态
                        CustomApproveLayout approveLayout = new CustomApproveLayout(getContext());
                        approveLayout.setStyle(fields, markwon, itemLayout, message);
                        WeakReference<CustomApproveLayout> approveLayout1 = new WeakReference<>(approveLayout);
                        itemLayout.setPadding(DisplayUtils.dp2px(context, 12), 0, 0, DisplayUtils.dp2px(context, 10));//内边距
                        approveLayout.setPadding(0, DisplayUtils.dp2px(context, 12), 0, DisplayUtils.dp2px(context, 12));
                        if (approveLayout1.get() != null) {
                            itemLayout.addView(approveLayout1.get());
                        }
                    }

                    if (extra != null) {
                        // The article layout is inflated for every element that has an extra, but
                        // it is only configured and added when the extra's tag is "img". This
                        // pairs with the check above that withheld the text view in that case.
                        CustomArticleLayout customArticleLayout = (CustomArticleLayout) LayoutInflater.from(getContext()).inflate(R.layout.inflater_custom_article_layout, null);
                        customArticleLayout.setPadding(DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6));
                        String tag__ = extra.getTag();
                        if (!TextUtils.isEmpty(tag__) && TextUtils.equals(tag__, "img")) {

                            customArticleLayout.setExtraStyle1(elementsBean, markwon, message, viewModel);
                            WeakReference<CustomArticleLayout> weakReferenceExtra = new WeakReference<>(customArticleLayout);
                            if (weakReferenceExtra.get() != null) {
                                itemLayout.addView(weakReferenceExtra.get());
                            }
                        }

                    }
                }

                itemMainLayout.addView(itemLayout);
                // An 8dp-wide empty TextView separates neighbouring columns. The check uses the
                // index in the full list, so a column followed only by non-column entries still
                // gets a spacer after it.
                if (columnsBeans.size() != 0 && i != columnsBeans.size() - 1) {
                    TextView textView = new TextView(context);
                    textView.setWidth(DeviceUtil.dip2px(context, 8));
                    itemMainLayout.addView(textView);
                }
            }
        }

        // The wrapper is attached last, once the whole row has been built off-screen. That is also
        // when the width-caching runnable posted earlier can run.
        itemMainf.addView(itemMainLayout);
        this.addView(itemMainf);
        this.invalidate();
    }

    /**
     * Converts dp to pixels using the display density, rounding to the nearest pixel for positive
     * values. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every constructor calls this, but its body is empty, so attrs are never read.
     */
    private void initView(AttributeSet attrs) {
    }

    /**
     * 打开图片预览
     */
    protected void previewMM(ColumnsBean.ElementsBean elementsBean) {
        // A single entry is built from the element's image key. A local path is set only when
        // FileUtils finds the file. The thumbnail, original path and media URL are all the raw
        // key. The preview activity opens at index 0, the only entry.
        MediaEntry mediaEntry = new MediaEntry();
        String lochPath = "";
        String url = elementsBean.getImg_key();
        if (FileUtils.fileExists(elementsBean.getImg_key())) {
            lochPath = FileUtils.getLochPath(elementsBean.getImg_key());
            mediaEntry.setMediaLocalPath(lochPath);
        }
        List<MediaEntry> mediaEntries = new ArrayList<>();
        mediaEntry.setThumbnailUrl(url);
        mediaEntry.setLocalOriginalPath(url);
        mediaEntry.setMediaUrl(url);
        mediaEntries.add(mediaEntry);
        MMPreviewActivity.startActivityNew(context, mediaEntries, 0);
    }

}
