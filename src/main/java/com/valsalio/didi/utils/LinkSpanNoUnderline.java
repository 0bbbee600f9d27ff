package com.valsalio.didi.utils;

import android.text.TextPaint;

import androidx.annotation.NonNull;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LinkSpan;

/** A markdown link drawn in the theme's link colour but without the underline (MarkWonSingletonUtil). */
public class LinkSpanNoUnderline extends LinkSpan {

    public LinkSpanNoUnderline(@NonNull MarkwonTheme theme, @NonNull String link, @NonNull LinkResolver resolver) {
        super(theme, link, resolver);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
