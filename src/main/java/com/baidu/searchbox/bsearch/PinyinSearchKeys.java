/*
 * Builds pinyin search keys for a text by splitting it into HanziToPinyin tokens. getPinyinKeys
 * returns two joined strings, the full-spelling variants and the first-letter variants.
 * Non-polyphonic tokens are appended in order, while polyphonic ones are held back together with
 * their insert offsets. Every combination of their readings is then generated, up to a cap, and
 * each combination is inserted into the base text to form one key.
 */
package com.baidu.searchbox.bsearch;

import com.baidu.android.common.util.HanziToPinyin;
import com.baidu.android.common.util.HanziToPinyin.Token;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * Create full pinyin and initial-letter search keys for searchable text.
 */
public final class PinyinSearchKeys
{
    /**
     * Placed between the variants of one joined key; join removes the copy after the last variant.
     */
    private static final String PINYIN_KEY_SEPARATOR = "^$\\";

    /**
     * Caps how many reading combinations a single text can produce.
     */
    private static final int MAX_PINYIN_KEYS = 30;

    /**
     * Type 1 and type 2 tokens give the first character of their target; any other type adds
     * nothing.
     */
    private static String getPinyinText(Token token) {
        String text = "";

        switch (token.type)
        {
            case 1:
                text = firstChar(token.target);
                break;

            case 2:
                text = firstChar(token.target);
                break;
        }

        return text;
    }

    /**
     * Type 1 tokens keep their source text and type 2 tokens use their target; other types add
     * nothing.
     */
    private static String getSourceText(Token token) {
        String text = "";

        switch (token.type)
        {
            case 1:
                text = token.source;
                break;

            case 2:
                text = token.target;
                break;
        }

        return text;
    }

    private static String firstChar(String target) {
        // Needs a target of at least one character, as substring(0, 1) throws otherwise.
        return target.substring(0, 1);
    }

    /**
     * Get all pinyin/abbreviation keys for the given searchable text.
     */
    public static String[] getPinyinKeys(String text) {
        ArrayList<Token> tokens = HanziToPinyin.getInstance().get(text);
        // Element 0 holds the full-spelling variants and element 1 the initial-letter variants.
        return new String[] {
                        join(buildPinyinVariants(tokens, true)),
                        join(buildPinyinVariants(tokens, false)),
        };
    }

    private static String join(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value).append(PINYIN_KEY_SEPARATOR);
        }
        // Drops the trailing separator, so ["a","b"] becomes "a", the separator, then "b".
        builder.delete(builder.length() - PINYIN_KEY_SEPARATOR.length(), builder.length());
        return builder.toString();
    }

    private static String[] buildPinyinVariants(ArrayList<Token> tokens, boolean fullSpelling) {
        StringBuilder builder = new StringBuilder();

        ArrayList<Token> polyphonicTokens = null;
        ArrayList<Integer> polyphonicIndexes = null;

        for (int i = 0, tokenCount = tokens.size(); i < tokenCount; i++) {
            Token token = tokens.get(i);
            if (token.isPolyphonic) {
                // Sizing hint: no more than the remaining tokens can be polyphonic.
                int polyphonicCount = tokenCount - i;
                if (polyphonicTokens == null) {
                    polyphonicTokens = new ArrayList<Token>(polyphonicCount);
                    polyphonicIndexes = new ArrayList<Integer>(polyphonicCount);
                }
                polyphonicTokens.add(token);
                // The offset is the builder length at this point, so the reading later lands
                // between the surrounding non-polyphonic texts.
                polyphonicIndexes.add(builder.length());
            } else {
                if (fullSpelling) {
                    builder.append(getSourceText(token));
                } else {
                    builder.append(getPinyinText(token));
                }
            }
        }

        if (polyphonicTokens != null) {
            String text = builder.toString();
            int polyphonicTokenCount = polyphonicTokens.size();

            // Append the first pinyin target for each polyphonic token.
            LinkedList<String[]> g1 = new LinkedList<String[]>();
            {
                // The seed combination uses each polyphonic token's target, cut to its first
                // letter in initial mode.
                String[] target = new String[polyphonicTokenCount];
                for (int i = 0; i < polyphonicTokenCount; i++) {
                    Token token = polyphonicTokens.get(i);
                    target[i] = fullSpelling ? token.target : firstChar(token.target);
                }
                g1.add(target);
            }

            // Permute all pinyins and polyphonics.
            LinkedList<String[]> finalPolyphonicPinyins;
            {
                // g0 holds the combinations built so far and g1 collects the new ones; the two
                // lists swap after each token.
                LinkedList<String[]> g2 = new LinkedList<String[]>();
                LinkedList<String[]> g0 = g1;
                g1 = g2;

                outer: {
                    for (int i = 0; i < polyphonicTokenCount; i++) {
                        // Find all polyphonic pinyins which groupIndex is i and check for each
                        // found pinyin, use it as the target, each target become an new one.
                        Token next = polyphonicTokens.get(i);
                        String[] polyphonicPinyins = fullSpelling ? next.polyphonicPinyins
                                        : removeDuplicates(next.polyphonicPinyins);
                        g1.clear();
                        for (String polyphonicPinyin : polyphonicPinyins) {
                            for (String[] pinyins : g0) {
                                pinyins = pinyins.clone();
                                // Each copy changes only slot i. With readings {a,b} and {c,d},
                                // the seed gives [a,_],[b,_] and then [a,c],[b,c],[a,d],[b,d].
                                pinyins[i] = polyphonicPinyin;
                                g1.addLast(pinyins);
                                // At 30 the labeled block exits with g1 holding the partly filled
                                // list for token i. That list becomes the result, and later tokens
                                // keep their seed target.
                                if (g1.size() >= MAX_PINYIN_KEYS) {
                                    // Limit the pinyin keys.
                                    break outer;
                                }
                            }
                        }

                        LinkedList<String[]> g = g1;
                        g1 = g0;
                        g0 = g;
                    }

                    // Every token was permuted: the latest list is g0.
                    g1 = g0;
                }

                finalPolyphonicPinyins = g1;
            }

            String[] keys = new String[finalPolyphonicPinyins.size()];

            int keyIndex = 0;
            for (String[] pinyins : finalPolyphonicPinyins) {
                builder.replace(0, builder.length(), text);
                // Inserting from the last offset backwards keeps the earlier offsets valid, since
                // each insertion only shifts the text after it.
                for (int i = polyphonicTokenCount - 1; i >= 0; i--) {
                    builder.insert(polyphonicIndexes.get(i), pinyins[i]);
                }
                // Trim and toLowerCase it.
                keys[keyIndex++] = builder.toString().trim().toLowerCase();
            }

            return keys;
        } else {
            return new String[] {
                builder.toString().trim().toLowerCase()
            };
        }
    }

    private static String[] removeDuplicates(String[] pinyins) {
        // LinkedHashSet keeps first-seen order, so readings zhang, chang and zhong reduce to z
        // then c.
        LinkedHashSet<String> pinyinSet = new LinkedHashSet<String>(pinyins.length);
        for (int i = 0; i < pinyins.length; i++) {
            String pinyin = pinyins[i];
            pinyinSet.add(firstChar(pinyin));
        }

        String[] nodupPinyins = new String[pinyinSet.size()];
        int i = 0;
        for (String pinyin : pinyinSet) {
            nodupPinyins[i++] = pinyin;
        }

        return nodupPinyins;
    }
}
