/*
 * Builds one shared Markwon renderer for markdown text and converts named font colors into hex
 * color codes. getInstance creates the renderer on its first call. The renderer turns soft line
 * breaks into new lines, links web addresses, emails and phone numbers, handles HTML through a
 * FontTagHandler, supports strikethrough, and draws links with LinkSpanNoUnderline. getColor and
 * markdownReplaceColor use the same name-to-hex table: the first for a single color name, the
 * second for font tags inside a whole string.
 */
package com.valsalio.didi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import org.commonmark.node.Link;

public class MarkWonSingletonUtil {
    /**
     * Null until the first getInstance call. After that, every later call returns this same
     * renderer.
     */
    private static Markwon instance; //声明一个 instance 对象
    /**
     * Public and static. setContext replaces it, and so does every getInstance call.
     */
    public static Context mContext;

    private MarkWonSingletonUtil() {
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 获取该实例（instance）的方法
     */
    public static Markwon getInstance(Context context) {
        // This is overwritten on every call, even when the renderer already exists. The renderer
        // keeps the Context from the call that built it.
        mContext = context;
        // Only the first call builds the renderer. Later calls skip all the plugin setup and reuse
        // the cached object.
        if (instance == null) {
//            markdown兼容换行\n
            instance = Markwon.builder(context)
                    .usePlugin(SoftBreakAddsNewLinePlugin.create())
//                   markdown识别http为超链接
                    .usePlugin(LinkifyPlugin.create())
//                   markdown识别邮箱和电话号码
                    .usePlugin(LinkifyPlugin.create(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS))
//                   markdown识别html中的font标签
                    .usePlugin(HtmlPlugin.create(plugin -> {
                        plugin.addHandler(new FontTagHandler());
                    }))
//                 markdown识别删除线
                    .usePlugin(StrikethroughPlugin.create())
                    .usePlugin(new AbstractMarkwonPlugin() {
                        @Override
                        public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                            // Replaces the span built for every commonmark Link node, so rendered
                            // links use LinkSpanNoUnderline instead of the default link span.
                            builder
                                    .setFactory(Link.class, new SpanFactory() {
                                        @Override
                                        public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
                                            // The span gets the configured theme, the link
                                            // destination read from the render props, and the
                                            // configured link resolver.
                                            return new LinkSpanNoUnderline(
                                                    configuration.theme(),
                                                    CoreProps.LINK_DESTINATION.require(props),
                                                    configuration.linkResolver());
                                        }
                                    });
                        }
                    })
                    .build();

            Markwon.builder(context);

        }
        return instance;
    }

    /**
     * Compares the name exactly with a fixed list of names, each with a hex color. A null, empty
     * or unknown name falls through to white. For example, "green" gives "#2FA383" and "purple"
     * gives "#FFFFFF".
     */
    public static String getColor(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (TextUtils.equals(result, "bland")) {
                return "#DF7334";
            } else if (TextUtils.equals(result, "green")) {
                return "#2FA383";

            } else if (!TextUtils.isEmpty(result) && TextUtils.equals(result, "orange")) {
                return "#E49518";

            } else if (!TextUtils.isEmpty(result) && TextUtils.equals(result, "red")) {
                return "#E4595B";

            } else if (!TextUtils.isEmpty(result) && TextUtils.equals(result, "blue")) {
                return "#1D7ED3";

            } else if (!TextUtils.isEmpty(result) && TextUtils.equals(result, "grey")) {
                return "#717171";

            } else if (!TextUtils.isEmpty(result) && TextUtils.equals(result, "white")) {
                return "#FFFFFF";
            }
        }
        return "#FFFFFF";
    }

    /**
     * 把markdown编辑器中的颜色改为现实色值
     *
     * @return 替换后的字符串
     */
    public static String markdownReplaceColor(String alertMessage) {
        //将颜色字符串按编辑器的格式替换为html可识别的色值
        alertMessage = alertMessage
                .replaceAll("<font color='bland'", "<font color='#DF7334'")
                .replaceAll("<font color='green'", "<font color='#2FA383'")
                .replaceAll("<font color='orange'", "<font color='#E49518'")
                .replaceAll("<font color='red'", "<font color='#E4595B'")
                .replaceAll("<font color='blue'", "<font color='#1D7ED3'")
                .replaceAll("<font color='grey'", "<font color='#717171'")
                .replaceAll("<font color='white'", "<font color='#FFFFFF'")
                .replaceAll("<font color='default'", "<font color='#DF7334'")
                .replaceAll("<font color=bland>", "<font color='#DF7334'>")
                .replaceAll("<font color=green>", "<font color='#2FA383'>")
                .replaceAll("<font color=orange>", "<font color='#E49518'>")
                .replaceAll("<font color=red>", "<font color='#E4595B'>")
                .replaceAll("<font color=blue>", "<font color='#1D7ED3'>")
                .replaceAll("<font color=grey>", "<font color='#717171'>")
                .replaceAll("<font color=white>", "<font color='#FFFFFF'>")
                .replaceAll("<font color=default>", "<font color='#DF7334'>");
        // Handles two tag forms. A quoted name only has its opening text swapped, so the rest of
        // the tag stays. An unquoted name is rewritten with quotes and a closing bracket. For
        // example, "<font color=red>hi" becomes "<font color='#E4595B'>hi". "default" maps to the
        // same hex value as "bland". The input must not be null.
        return alertMessage;
    }


}
