package com.baidu.searchbox.bsearch;

import com.baidu.android.common.util.HanziToPinyin;

/**
 * Format the searchable text by:
 *     * Mark English words in Chinese Sentence
 */
public final class SearchTextFormatter
{
    /**
     * True if the text contains digit, english or hanzi chars.
     */
    public static boolean containsSearchable(String text) {
        boolean contains = false;

        if (text != null) {
            // Trimming first means whitespace-only text is not searchable.
            text = text.trim();
            int length = text.length();
            for (int i = 0; i < length; i++) {
                char ch = text.charAt(i);
                if (HanziToPinyin.isDigit(ch) || HanziToPinyin.isEnglishLetter(ch) || HanziToPinyin.isDefined(ch)) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    /**
     * True if the text contains hanzi chars.
     */
    public static boolean containsHanzi(String text) {
        boolean contains = false;

        if (text != null) {
            text = text.trim();
            int length = text.length();
            for (int i = 0; i < length; i++) {
                char ch = text.charAt(i);
                if (HanziToPinyin.isDefined(ch)) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    /**
     * True if all characters of the text are English letters.
     */
    public static boolean isAllEnglishLetters(String text) {
        // Null gives false, but empty or whitespace-only text gives true, because the loop never
        // runs.
        boolean isAll = false;

        if (text != null) {
            text = text.trim();
            int length = text.length();
            isAll = true;
            for (int i = 0; i < length; i++) {
                char ch = text.charAt(i);
                if (!HanziToPinyin.isEnglishLetter(ch)) {
                    isAll = false;
                    break;
                }
            }
        }

        return isAll;
    }

    private static final String STAR = "\u2605";
    private static final String BLOCK = "\u25A0";
    private static final String MARKER = STAR + BLOCK;

    /**
     * Reused across calls, so one instance must not be shared between threads.
     */
    private StringBuilder builder = new StringBuilder();
    private char[] buffer = new char[1024];

    /**
     * Add ability to mark English words in Chinese words like:
     *
     *     "你好World" => "你好★■World★■"
     *
     * Traverse the string and insert marker string when the char type changed from hanzi to english
     * or english to hanzi.
     */
    public String markEnglishWords(String text) {
        String marked = null;
        if (text != null) {
            char[] markers = MARKER.toCharArray();
            int markerCount = markers.length;
            int length = text.length();
            // At most one marker per character plus one trailing marker. For 7 characters and a
            // 2-char marker: 7 + 8 * 2 = 23.
            int capacity = length + (length + 1) * markerCount;
            if (capacity > buffer.length) {
                // The buffer only grows; shorter later texts reuse it.
                buffer = null;
                buffer = new char[capacity];
            }

            char[] chars = buffer;
            text.getChars(0, length, chars, 0);

            boolean englishFlag = false;
            for (int i = 0; i < length; i++) {
                boolean englishChar = HanziToPinyin.isEnglishLetter(chars[i]);
                if ((!englishFlag && englishChar) || (englishFlag && !englishChar)) {
                    englishFlag = !englishFlag;
                    // Shift the tail right to open a gap, write the marker, then step over it so
                    // the loop's i++ moves past the current character.
                    System.arraycopy(chars, i, chars, i + markerCount, length - i);
                    System.arraycopy(markers, 0, chars, i, markerCount);
                    i += markerCount;
                    length += markerCount;
                }
            }

            // An English run at the end is closed with a marker, like "World★■" in the example
            // above.
            if (englishFlag) {
                System.arraycopy(markers, 0, chars, length, markerCount);
                length += markerCount;
            }

            marked = String.valueOf(chars, 0, length);
        }

        return marked;
    }

    /**
     * Remove the marker where it touches an English letter, like:
     *
     *     "你好★■World★■" -> "你好World"
     */
    public String stripMarkers(String text) {
        String stripped = null;
        if (text != null) {
            StringBuilder builder = this.builder.replace(0, this.builder.length(), text);
            int length = MARKER.length();
            // end is the position of the marker found in the previous step
            int end = builder.length();
            // Scans backwards so deletions never shift markers still to be checked. end is the
            // start of the marker handled last, which bounds the neighbour check.
            for (int i = end; i >= 0; end = i) {
                i = builder.lastIndexOf(MARKER, i - length);
                if (i < 0)
                    break;
                int next = i + length;
                // Skips a match that overlaps the marker handled last.
                if (next > end)
                    continue;
                // A marker is kept when neither neighbour is an English letter, so "你★■好" is
                // unchanged.
                if ((i > 0 && HanziToPinyin.isEnglishLetter(builder.charAt(i - 1)))
                                || (next < end && HanziToPinyin.isEnglishLetter(builder.charAt(next)))) {
                    builder.delete(i, next);
                }
            }

            stripped = builder.toString();
        }

        return stripped;
    }
}
