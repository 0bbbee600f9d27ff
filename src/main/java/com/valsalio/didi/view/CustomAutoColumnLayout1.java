/*
 * Builds a card body from a list of column descriptors. The result is a horizontal row in which
 * each entry tagged "column" becomes a vertical, weighted sub-column holding text, image or nested
 * column-set views. Text is shown either as plain text or through Markwon, with color markup first
 * rewritten by MarkWonSingletonUtil.markdownReplaceColor. Markdown views get a touch listener that
 * looks up the link under the finger. Images come from a local file through GlideUtils, or are
 * requested through the MessageViewModel for the given UiMessage, and are made square once the
 * column has been measured. Nested column sets become horizontal rows with an optional rounded
 * colored background and can hold one more level of columns.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.ChildColumnsBean;
import com.valsalio.didi.model.ColumnsBean;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.DisplayUtils;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.MarkWonSingletonUtil;

import io.noties.markwon.Markwon;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical LinearLayout (the default orientation, since initView sets none) that receives one
 * finished row per call to setColumnStyle.
 */
public class CustomAutoColumnLayout1 extends LinearLayout {

    /**
     * Context used to create child views and read resources; only the one-argument constructor
     * assigns it, and setColumnStyle fills it from MarkWonSingletonUtil when it is still null.
     */
    public Context context;

    /**
     * Programmatic constructor; it is the only one that stores the context in the field.
     */
    public CustomAutoColumnLayout1(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    /**
     * Inflation constructor; the field stays null here until setColumnStyle supplies a context.
     */
    public CustomAutoColumnLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomAutoColumnLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
    }

    /**
     * Builds one row from columns and appends it: entries tagged "column" become weighted vertical
     * sub-columns, and all other entries are skipped. Markwon renders markdown text, while
     * viewModel and uiMessage are used only to request downloads of images that are not cached
     * locally.
     */
    public void setColumnStyle(List<ColumnsBean> columns, Markwon markwon, UiMessage uiMessage, MessageViewModel viewModel) {
        // Captured once so the padding choice for text views can tell a single-column card from a
        // multi-column one.
        int columnsSize = columns.size();
        // Collects markdown views created inside nested column sets, but only when the top level
        // has more than one entry.
        List<TextView> list = new ArrayList<>();
        // The inflation constructors leave context null, so it must be filled here before any view
        // is created or any resource is read.
        if (context == null) {
            context = MarkWonSingletonUtil.getContext();
        }

        // Outer horizontal row; every column container and every spacer between columns is added
        // to it in order.
        LinearLayout fatherLayout = new LinearLayout(context);
        fatherLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams fatherLayoutLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fatherLayoutLayoutParams.setMargins(0, dip2px(context, 0), 0, 0);
        fatherLayout.setLayoutParams(fatherLayoutLayoutParams);
        fatherLayout.setVerticalGravity(Gravity.TOP);
        fatherLayout.setGravity(Gravity.TOP);
        // Index-based loop because the index is also needed to decide whether a spacer follows
        // this column.
        for (int i = 0; i < columns.size(); i++) {
            String tag = columns.get(i).getTag();
            // Only "column" entries are rendered; an entry with any other tag or an empty tag adds
            // nothing to the row.
            if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "column")) {
                List<ColumnsBean.ElementsBean> elements = columns.get(i).getElements();

                LinearLayout childeneLayout = new LinearLayout(context);
                childeneLayout.setOrientation(LinearLayout.VERTICAL);
                // Zero width plus the column's weight splits the row's free width by weight. For
                // example, weights 1 and 3 give the first column a quarter and the second three
                // quarters of the width left after the 8dp spacer.
                LinearLayout.LayoutParams childeneLayoutLayoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, columns.get(i).getWeight());
                childeneLayoutLayoutParams.setMargins(0, dip2px(context, 0), 0, 0);
                childeneLayout.setLayoutParams(childeneLayoutLayoutParams);
                childeneLayout.setVerticalGravity(Gravity.TOP);
                childeneLayout.setGravity(Gravity.TOP);
                // Each element becomes one child of this vertical column, in list order; elements
                // with an empty tag or an unknown tag are skipped.
                for (int j = 0; j < elements.size(); j++) {
                    String tag1 = elements.get(j).getTag();
                    if (!TextUtils.isEmpty(tag1)) {
                        // Both text kinds share the same view setup (13sp, black, vertically
                        // centered) and differ only in how the text is filled in.
                        if (TextUtils.equals(tag1, "div") || TextUtils.equals(tag1, "markdown")) {
                            TextView div = new TextView(MarkWonSingletonUtil.getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            div.setLayoutParams(layoutParams);
                            div.setTextSize(13);
                            div.setGravity(Gravity.CENTER_VERTICAL);
                            // A card made of one column with one element gets roomier padding (8,
                            // 6, 3, 8 dp). Any other layout gets tighter padding (3, 3, 3, 0 dp)
                            // so stacked items sit close together.
                            if (columnsSize == 1 && elements.size() == 1) {
                                div.setPadding(DisplayUtils.dp2px(context, 8), DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 8));
                            } else {
                                div.setPadding(DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 0));
                            }
                            div.setTextColor(Color.BLACK);

                            // A "div" holds its text under getText().getContent(), while a
                            // "markdown" element holds it directly under getContent().
                            if (TextUtils.equals(tag1, "div")) {
                                String content = elements.get(j).getText().getContent();
                                // Only content with font-color markup or bold markers goes through
                                // the color rewrite and Markwon; anything else is set as plain
                                // text with no link handling.
                                if (content.contains("<font color") || content.contains("**")) {
                                    String content1 = MarkWonSingletonUtil.markdownReplaceColor(content);
                                    div.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                    div.setLinksClickable(true);
                                    // Hit-tests each down and up touch against link spans. It
                                    // returns true when a link is under the finger, which consumes
                                    // the touch before the TextView sees it, and returns false
                                    // otherwise so normal TextView handling continues.
                                    div.setOnTouchListener(new OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            TextView textView = (TextView) v;
                                            // The cast needs Spannable text; with a movement
                                            // method set, the TextView stores its text in
                                            // spannable form.
                                            Spannable spannable = (Spannable) textView.getText();
                                            int action = event.getAction();
                                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                                                int x = (int) event.getX();
                                                int y = (int) event.getY();
                                                // Converts view coordinates to text-layout
                                                // coordinates by removing the padding. For example,
                                                // a touch at x=40 with 12px total left padding lands
                                                // at x=28 in the layout.
                                                x -= textView.getTotalPaddingLeft();
                                                y -= textView.getTotalPaddingTop();

                                                // Adding the scroll offset keeps the hit test right
                                                // when the text has been scrolled inside the view.
                                                x += textView.getScrollX();
                                                y += textView.getScrollY();
                                                Layout layout = textView.getLayout();
                                                // Finds the line at that height, then the character
                                                // offset nearest the horizontal position within that
                                                // line.
                                                int line = layout.getLineForVertical(y);
                                                int off = layout.getOffsetForHorizontal(line, x);

                                                // A zero-length range at the offset returns every
                                                // URLSpan that covers that character.
                                                URLSpan[] link = spannable.getSpans(off, off, URLSpan.class);
                                                if (link.length != 0) {
                                                    String url = link[0].getURL();
                                                    Toast.makeText(MarkWonSingletonUtil.getContext(), "哈哈就是我URL", Toast.LENGTH_SHORT).show();
                                                    return true;
                                                }
                                            }
                                            // Reached for moves, cancels and touches that miss
                                            // every link, so the TextView handles them itself.
                                            return false;
                                        }
                                    });
                                    // Without a movement method, the link spans produced by
                                    // Markwon would not react to touches.
                                    div.setMovementMethod(LinkMovementMethod.getInstance());
                                    // Markwon parses the rewritten content and sets the rendered,
                                    // span-styled text on the view.
                                    markwon.setMarkdown(div, content1);
                                } else {
                                    // Plain content: no link color, no movement method and no
                                    // touch listener are attached.
                                    div.setText(elements.get(j).getText().getContent());
                                }
                            } else if (TextUtils.equals(tag1, "markdown")) {
                                // Markdown views are kept from taking focus or clicks themselves,
                                // so only the link spans react to touch.
                                div.setClickable(false);
                                div.setFocusable(false);
                                div.setFocusableInTouchMode(false);
                                div.setLinksClickable(true);
                                // Same link hit test as the div listener: padding is removed,
                                // scroll is added, then the line and offset are resolved to a
                                // URLSpan, and the touch is consumed only when one is found.
                                div.setOnTouchListener(new OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        TextView innerTextView = (TextView) v;
                                        Spannable spannable = (Spannable) innerTextView.getText();

                                        int action = event.getAction();

                                        if (action == MotionEvent.ACTION_UP ||
                                                action == MotionEvent.ACTION_DOWN) {
                                            int x = (int) event.getX();
                                            int y = (int) event.getY();

                                            x -= innerTextView.getTotalPaddingLeft();
                                            y -= innerTextView.getTotalPaddingTop();

                                            x += innerTextView.getScrollX();
                                            y += innerTextView.getScrollY();

                                            Layout layout = innerTextView.getLayout();
                                            int line = layout.getLineForVertical(y);
                                            int off = layout.getOffsetForHorizontal(line, x);

                                            URLSpan[] link = spannable.getSpans(off, off, URLSpan.class);
                                            if (link.length != 0) {
                                                String url = link[0].getURL();
                                                Toast.makeText(MarkWonSingletonUtil.getContext(), "哈哈就是我URL", Toast.LENGTH_SHORT).show();
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                });
                                // The focus and click flags are set again after the movement
                                // method is attached.
                                div.setMovementMethod(LinkMovementMethod.getInstance());
                                div.setClickable(false);
                                div.setLongClickable(false);
                                div.setFocusable(false);
                                div.setFocusableInTouchMode(false);
                                // Markdown elements read their text from getContent() directly,
                                // not from a nested text object.
                                String content = elements.get(j).getContent();
                                div.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));

                                // Unlike the div branch, markdown always goes through Markwon, and
                                // the color rewrite runs only when font-color markup is present.
                                if (content.contains("<font color")) {
                                    String contentString = MarkWonSingletonUtil.markdownReplaceColor(content);
                                    markwon.setMarkdown(div, contentString);
                                } else {
                                    markwon.setMarkdown(div, content);
                                }
                            }
                            // Both text kinds end up as the next child of this column.
                            childeneLayout.addView(div);
                        } else if (TextUtils.equals(tag1, "img")) {
                            // Sets the padding of the whole outer row, not just this column. If a
                            // later element in the same card is a column set, it resets the
                            // padding to zero, so the element processed last decides.
                            fatherLayout.setPadding(DisplayUtils.dp2px(context, 6),
                                    DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6), DisplayUtils.dp2px(context, 6));
                            // Centered scale type keeps the image at its own size inside the view
                            // until the post-layout resize below.
                            ImageView imageview = new ImageView(context);
                            imageview.setScaleType(ImageView.ScaleType.CENTER);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            imageview.setLayoutParams(layoutParams);
                            // Added before loading starts, so the image keeps its position in the
                            // column whatever source it comes from.
                            childeneLayout.addView(imageview);
                            String imgKey = elements.get(j).getImg_key();

                            // A file already on disk for this key is loaded straight from its
                            // local path, with the card placeholder shown while it loads.
                            if (FileUtils.fileExists(imgKey)) {
                                GlideUtils.loadCard(imageview, FileUtils.getLochPath(imgKey), R.mipmap.bg_card_small);
                            } else if (imgKey.contains("prvzhiyun-prd") || imgKey.contains("zhiyun-uat-private")) {
                                viewModel.downloadImage(uiMessage, imgKey);
                            } else {
                                // Any other key loads an empty path, which leaves only the card
                                // placeholder on screen.
                                GlideUtils.loadCard(imageview, "", R.mipmap.bg_card_small);
                            }
                            childeneLayout.removeCallbacks(null);
                            LinearLayout finalChildeneLayout = childeneLayout;
                            // Posted so it runs after the column has been laid out and has a real
                            // width.
                            childeneLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    int width = finalChildeneLayout.getWidth();
                                    // A column that still has no width, for example one not yet
                                    // attached, keeps the image at wrap_content.
                                    if (width == 0) {
                                        return;
                                    }
                                    // square image as wide as its column
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                                    imageview.setLayoutParams(layoutParams);
                                }
                            });
                        } else if (TextUtils.equals(tag1, "column_set")) {
                            // Clears the outer row padding; see the image branch for how the two
                            // settings interact.
                            fatherLayout.setPadding(DisplayUtils.dp2px(context, 0),
                                    DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 0));

                            List<ColumnsBean.ElementsBean.ColumnsChildBean> columnsChild = elements.get(j).getColumns();
                            // An empty nested column list adds nothing, not even the spacer.
                            if (columnsChild.size() != 0) {
                                LinearLayout childLayout = new LinearLayout(context);
                                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                                // Horizontal row for the nested columns; its children share its
                                // width by their weights.
                                LinearLayout.LayoutParams childLayoutLayoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                childLayout.setLayoutParams(childLayoutLayoutParams);
                                childLayout.setGravity(Gravity.CENTER_VERTICAL);

                                // Background is drawn only when a style name is given; otherwise
                                // the nested row stays transparent.
                                String backgroundStyle = elements.get(j).getBackground_style();
                                GradientDrawable drawable = null;
                                if (!TextUtils.isEmpty(backgroundStyle)) {
                                    drawable = new GradientDrawable();
                                    //设置圆角边框的形状
                                    drawable.setShape(GradientDrawable.RECTANGLE);
                                    // setCornerRadius takes pixels, so the rounding is 15px
                                    // whatever the screen density.
                                    drawable.setCornerRadius(15.0f);

                                    // Maps the style name to a color resource; a name that matches
                                    // none of these leaves the drawable with no fill color.
                                    if (!TextUtils.isEmpty(backgroundStyle) && TextUtils.equals(backgroundStyle, "bland")) {
                                        drawable.setColor(context.getResources().getColor(R.color.color_title_bland));
                                    } else if (!TextUtils.isEmpty(backgroundStyle) && TextUtils.equals(backgroundStyle, "green")) {
                                        drawable.setColor(context.getResources().getColor(R.color.color_title_green));
                                    } else if (!TextUtils.isEmpty(backgroundStyle) && TextUtils.equals(backgroundStyle, "orange")) {
                                        drawable.setColor(context.getResources().getColor(R.color.color_title_orange));
                                    } else if (!TextUtils.isEmpty(backgroundStyle) && TextUtils.equals(backgroundStyle, "red")) {
                                        drawable.setColor(context.getResources().getColor(R.color.color_title_red));
                                    } else if (!TextUtils.isEmpty(backgroundStyle) && TextUtils.equals(backgroundStyle, "blue")) {
                                        drawable.setColor(context.getResources().getColor(R.color.color_title_blue));
                                    } else if (!TextUtils.isEmpty(backgroundStyle) && TextUtils.equals(backgroundStyle, "grey")) {
                                        drawable.setColor(context.getResources().getColor(R.color.color_column_grey_bg));
                                    } else if (!TextUtils.isEmpty(backgroundStyle) && TextUtils.equals(backgroundStyle, "white")) {
                                        drawable.setColor(context.getResources().getColor(R.color.color_title_white));
                                    }
                                    // GradientDrawable.setPadding exists only from API 29, so
                                    // older devices get no padding from the background.
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        drawable.setPadding(dip2px(context, 3), dip2px(context, 3), dip2px(context, 3), dip2px(context, 3));
                                    }
                                    childLayout.setBackground(drawable);
                                }

                                // Each nested child tagged "column" passes its weight down to
                                // every markdown view it creates.
                                for (ColumnsBean.ElementsBean.ColumnsChildBean columnsChildBean : columnsChild) {
                                    String childTag = columnsChildBean.getTag();
                                    // Read before the tag check, so child columns with other tags
                                    // still have their weight read but produce nothing.
                                    int weight = columnsChildBean.getWeight();
                                    if (!TextUtils.isEmpty(childTag) && TextUtils.equals(childTag, "column")) {
                                        List<ColumnsBean.ElementsBean.ColumnsChildBean.ElementsChildBean> elementsChildBeans = columnsChildBean.getElements();
                                        // Elements are matched by tag: "markdown" becomes a
                                        // weighted text view, "column_set" becomes one more nested
                                        // row, and all other tags are skipped.
                                        for (ColumnsBean.ElementsBean.ColumnsChildBean.ElementsChildBean elementsChildBean : elementsChildBeans) {
                                            String tag2 = elementsChildBean.getTag();
                                            if (!TextUtils.isEmpty(tag2) && TextUtils.equals(tag2, "markdown")) {
                                                // Zero width plus the parent column's weight, so two
                                                // child columns with weights 1 and 1 each take half
                                                // of the nested row.
                                                TextView div = new TextView(MarkWonSingletonUtil.getContext());
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                        0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
                                                div.setLayoutParams(layoutParams);
                                                // Only an explicit "left" aligns left; an empty
                                                // value or any other value centers the text.
                                                String textAlign = elementsChildBean.getText_align();
                                                if (!TextUtils.isEmpty(textAlign) && TextUtils.equals(textAlign, "left")) {
                                                    div.setGravity(Gravity.LEFT);
                                                } else {
                                                    div.setGravity(Gravity.CENTER);
                                                }
                                                div.setPadding(DisplayUtils.dp2px(context, 0),
                                                        DisplayUtils.dp2px(context, 0), DisplayUtils.dp2px(context, 2), DisplayUtils.dp2px(context, 0));
                                                div.setTextSize(13);
                                                div.setTextColor(Color.BLACK);
                                                if (TextUtils.equals(tag2, "div")) {
                                                    div.setText(elementsChildBean.getContent());
                                                } else if (TextUtils.equals(tag2, "markdown")) {
                                                    String content = elementsChildBean.getContent();
                                                    div.setClickable(false);
                                                    div.setFocusable(false);
                                                    div.setFocusableInTouchMode(false);
                                                    div.setLinksClickable(true);
                                                    // Same link hit test as the top-level text views,
                                                    // attached to each nested markdown view.
                                                    div.setOnTouchListener(new OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                            TextView innerTextView = (TextView) v;
                                                            Spannable spannable = (Spannable) innerTextView.getText();

                                                            int action = event.getAction();

                                                            if (action == MotionEvent.ACTION_UP ||
                                                                    action == MotionEvent.ACTION_DOWN) {
                                                                int x = (int) event.getX();
                                                                int y = (int) event.getY();

                                                                x -= innerTextView.getTotalPaddingLeft();
                                                                y -= innerTextView.getTotalPaddingTop();

                                                                x += innerTextView.getScrollX();
                                                                y += innerTextView.getScrollY();

                                                                Layout layout = innerTextView.getLayout();
                                                                int line = layout.getLineForVertical(y);
                                                                int off = layout.getOffsetForHorizontal(line, x);

                                                                URLSpan[] link = spannable.getSpans(off, off, URLSpan.class);
                                                                if (link.length != 0) {
                                                                    String url = link[0].getURL();
                                                                    Toast.makeText(MarkWonSingletonUtil.getContext(), "哈哈就是我URL", Toast.LENGTH_SHORT).show();
                                                                    return true;
                                                                }
                                                            }
                                                            return false;
                                                        }
                                                    });
                                                    div.setMovementMethod(LinkMovementMethod.getInstance());
                                                    // The link color and movement method apply in both
                                                    // cases; only the color rewrite depends on
                                                    // font-color markup.
                                                    if (content.contains("<font color")) {
                                                        String contentString = MarkWonSingletonUtil.markdownReplaceColor(content);
                                                        div.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                        markwon.setMarkdown(div, contentString);
                                                    } else {
                                                        div.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                        markwon.setMarkdown(div, content);
                                                    }
                                                }
                                                childLayout.addView(div);
                                                // Nested markdown views are recorded only when the
                                                // card has more than one top-level entry.
                                                if (columns.size() > 1) {
                                                    list.add(div);
                                                }
                                            } else if (!TextUtils.isEmpty(tag2) && TextUtils.equals(tag2, "column_set")) {
                                                // Third level: a horizontal row that holds the
                                                // markdown views of one nested column set.
                                                LinearLayout childLayout1 = new LinearLayout(context);
                                                childLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                                LinearLayout.LayoutParams childLayoutLayoutParams1 = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                fatherLayoutLayoutParams.setMargins(0, dip2px(context, 0), 0, 0);
                                                childLayout1.setLayoutParams(childLayoutLayoutParams1);
                                                childLayout1.setVerticalGravity(Gravity.LEFT);
                                                childLayout1.setGravity(Gravity.CENTER_VERTICAL);

                                                // Each third-level column's weight applies to every
                                                // markdown element it contains.
                                                List<ChildColumnsBean> childColumnsBeans = elementsChildBean.getColumns();
                                                for (ChildColumnsBean columnsBean : childColumnsBeans) {
                                                    int weight1 = columnsBean.getWeight();
                                                    List<ChildColumnsBean.ElementsBean> childColumnElements = columnsBean.getElements();
                                                    for (ChildColumnsBean.ElementsBean elementsBean : childColumnElements) {
                                                        String tag3 = elementsBean.getTag();
                                                        // Only markdown elements are rendered at this level;
                                                        // all other tags are skipped.
                                                        if (!TextUtils.isEmpty(tag3) && TextUtils.equals(tag3, "markdown")) {
                                                            TextView div = new TextView(MarkWonSingletonUtil.getContext());
                                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, weight1);
                                                            div.setLayoutParams(layoutParams);

                                                            div.setTextSize(13);
                                                            div.setTextColor(Color.BLACK);
                                                            if (TextUtils.equals(tag3, "div")) {
                                                                div.setText(elementsBean.getContent());
                                                            } else if (TextUtils.equals(tag3, "markdown")) {
                                                                // At this depth the color rewrite always runs, with
                                                                // no check for font-color markup first.
                                                                String contentString = MarkWonSingletonUtil.markdownReplaceColor(elementsBean.getContent());
                                                                div.setLinkTextColor(context.getResources().getColor(R.color.color_2d97f8));
                                                                markwon.setMarkdown(div, contentString);
                                                            }
                                                            // The movement method is set after the markdown
                                                            // text, so the text is already spannable when the
                                                            // listener casts it.
                                                            div.setMovementMethod(LinkMovementMethod.getInstance());
                                                            div.setLinksClickable(true);
                                                            childLayout1.addView(div);
                                                            // Same link hit test as the other text views, added
                                                            // after the view is already in its row.
                                                            div.setOnTouchListener(new OnTouchListener() {

                                                                @Override
                                                                public boolean onTouch(View v, MotionEvent event) {
                                                                    TextView textView = (TextView) v;
                                                                    Spannable spannable = (Spannable) textView.getText();
                                                                    int action = event.getAction();
                                                                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                                                                        int x = (int) event.getX();
                                                                        int y = (int) event.getY();
                                                                        x -= textView.getTotalPaddingLeft();
                                                                        y -= textView.getTotalPaddingTop();

                                                                        x += textView.getScrollX();
                                                                        y += textView.getScrollY();
                                                                        Layout layout = textView.getLayout();
                                                                        int line = layout.getLineForVertical(y);
                                                                        int off = layout.getOffsetForHorizontal(line, x);

                                                                        URLSpan[] link = spannable.getSpans(off, off, URLSpan.class);
                                                                        if (link.length != 0) {
                                                                            String url = link[0].getURL();
                                                                            Toast.makeText(MarkWonSingletonUtil.getContext(), "哈哈就是我URL", Toast.LENGTH_SHORT).show();
                                                                            return true;
                                                                        }

                                                                    }
                                                                    return false;
                                                                }
                                                            });

                                                        }

                                                    }

                                                }
                                                // The third-level row is added inside the nested row
                                                // as one more child, after any markdown views placed
                                                // before it.
                                                childLayout.addView(childLayout1);
                                            }
                                        }
                                    }

                                    if (list.size() != 0) {
                                        columnsChild.size();
                                    }

                                }

                                // An 8dp-tall empty text view acts as a vertical gap above each
                                // nested row inside the column.
                                if (elements.size() != 0 && columnsChild.size() != 0) {
                                    TextView textView = new TextView(context);
                                    textView.setHeight(DeviceUtil.dip2px(context, 8));
                                    childeneLayout.addView(textView);
                                }

                                // The nested row goes below the gap, as the last child added for
                                // this element.
                                childeneLayout.addView(childLayout);
                            }
                        }
                    }
                }

                // The finished column is added to the outer row even if none of its elements
                // produced a view.
                fatherLayout.addView(childeneLayout);
                // An 8dp-wide empty text view separates columns, with none after the last index.
                // For example, three columns give column, gap, column, gap, column.
                if (columns.size() != 0 && i != columns.size() - 1) {
                    TextView textView = new TextView(context);
                    textView.setWidth(DeviceUtil.dip2px(context, 8));
                    fatherLayout.addView(textView);
                }

            }
        }

        // Each call appends a new row to this layout; rows from earlier calls are not removed.
        addView(fatherLayout);
    }


    /**
     * Converts density-independent pixels to whole pixels using the context's display density.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.0, so the result is 5.
        return (int) (dipValue * scale + 0.5f);
    }
}
