// Stand-in for the maker's common library class com.baidu.android.common.quicksearch
// .DialingPadPinyinHelper: turns letters into the dialing-pad digits that carry them.
package com.baidu.android.common.quicksearch;

public final class DialingPadPinyinHelper {
    private static final String KEYS = "22233344455566677778889999";

    private DialingPadPinyinHelper() {
    }

    /** "Wang" gives "9264"; characters other than letters stay as they are. */
    public static String convert(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toLowerCase(text.charAt(i));
            sb.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : c);
        }
        return sb.toString();
    }
}
