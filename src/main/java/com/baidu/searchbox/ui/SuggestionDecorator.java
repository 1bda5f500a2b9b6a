package com.baidu.searchbox.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

/**
 * Shows a suggestion's text with the part the user has not typed yet in bold: when the text begins
 * with the query (ignoring case), what follows it is bold; otherwise the text is plain.
 */
public class SuggestionDecorator {
    public CharSequence decorate(String text, String query) {
        // Plain when the query is at least as long as the text: nothing is left to bold. Example:
        // text "weather", query "WEA" bolds "ther".
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query) || query.length() >= text.length()
                || !text.regionMatches(true, 0, query, 0, query.length())) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Exclusive at both ends, so text typed at either edge is not made bold.
        span.setSpan(new StyleSpan(Typeface.BOLD), query.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
