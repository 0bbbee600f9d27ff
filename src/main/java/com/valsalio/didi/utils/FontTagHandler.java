package com.valsalio.didi.utils;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.tag.SimpleTagHandler;

/**
 * Renders the markdown editor's {@code <font color='...'>} tags (after MarkWonSingletonUtil.markdownReplaceColor turned
 * the editor's colour names into hex values) as coloured text. A missing or unreadable colour leaves the text as is.
 */
public class FontTagHandler extends SimpleTagHandler {

    @Nullable
    @Override
    public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps, @NonNull HtmlTag tag) {
        String color = tag.attributes().get("color");
        if (color == null || color.trim().isEmpty()) {
            return null;
        }
        try {
            return new ForegroundColorSpan(Color.parseColor(color.trim()));
        } catch (IllegalArgumentException unknownColor) {
            return null;
        }
    }

    @NonNull
    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("font");
    }
}
