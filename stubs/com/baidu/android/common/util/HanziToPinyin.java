// Stand-in for the maker's common library class com.baidu.android.common.util.HanziToPinyin: splits
// a text into Latin runs and single Chinese characters with their pinyin, through the platform's
// ICU "Han-Latin" transliterator (one reading per character, so no token is polyphonic here).
package com.baidu.android.common.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
    private static HanziToPinyin instance;

    private final Transliterator toPinyin;

    /** One piece of a text: a Latin run (type 1), a character with pinyin (type 2), or another (3). */
    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public String source;
        public String target;
        public int type;
        public boolean isPolyphonic;
        public String[] polyphonicPinyins;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        Transliterator t = null;
        try {
            t = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        } catch (RuntimeException e) {
            // No transliteration data: Chinese characters stay unknown tokens.
        }
        this.toPinyin = t;
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isEnglishLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** True for a Chinese character that has a reading. */
    public static boolean isDefined(char c) {
        return getInstance().pinyinOf(c) != null;
    }

    private String pinyinOf(char c) {
        if (toPinyin == null || Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        String py = toPinyin.transliterate(String.valueOf(c)).trim();
        if (py.isEmpty() || !isEnglishLetter(py.charAt(0))) {
            return null;
        }
        return py;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isEnglishLetter(c) || isDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            String py = pinyinOf(c);
            if (py != null) {
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), py));
            } else {
                tokens.add(new Token(Token.UNKNOWN, String.valueOf(c), String.valueOf(c)));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
