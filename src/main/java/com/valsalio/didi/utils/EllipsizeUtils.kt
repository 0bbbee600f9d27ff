package com.valsalio.didi.utils

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import java.util.Locale

/**
 * Shows a search hit in a one-line TextView: when the keyword lies beyond the first [LEAD] characters the text is cut
 * to start a few characters before it, behind an ellipsis, so the hit stays visible; the keyword is coloured
 * (KeyWordUtil) when asked.
 */
object EllipsizeUtils {
    /** Characters kept in front of the keyword when the text is cut. */
    private const val LEAD = 8

    @JvmStatic
    fun ellipsizeByKeyword(textView: TextView, content: String?, keyword: String?, highlight: Boolean) {
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.text = cut(content ?: "", keyword, highlight)
    }

    /** The same for rows of the global search, whose text may run over two lines. */
    @JvmStatic
    fun ellipsizeByKeyword1(textView: TextView, content: String?, keyword: String?, highlight: Boolean) {
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.text = cut(content ?: "", keyword, highlight)
    }

    private fun cut(content: String, keyword: String?, highlight: Boolean): CharSequence {
        var text = content
        if (!TextUtils.isEmpty(keyword)) {
            val at = content.lowercase(Locale.ROOT).indexOf(keyword!!.lowercase(Locale.ROOT))
            if (at > LEAD) {
                text = "…" + content.substring(at - LEAD)
            }
        }
        return if (highlight) SpannableStringBuilder(KeyWordUtil.matcherSearchKeyWord(text, keyword)) else text
    }
}
