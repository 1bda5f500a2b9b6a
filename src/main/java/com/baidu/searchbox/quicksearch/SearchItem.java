package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;
import com.baidu.android.common.util.HanziToPinyin;

import java.util.ArrayList;

/**
 * A searchable name. Typed text is matched by the default matcher (the name itself or its pinyin),
 * dial-pad digits by the T9 matcher (the pinyin's keys); the active matcher is the one the last
 * query used. Items sort by score, then rank, both descending, then by name.
 */
public class SearchItem implements RankedItem {
    private String label;
    private String text;
    private int rank;
    private int score;

    private HanziToPinyin.Token[] tokens;
    private PinyinMatcher defaultMatcher;
    private PinyinSearchItem t9Matcher;
    private SearchableItem activeMatcher;

    public SearchItem(String label) {
        // A null label is stored as empty, so getLabel and compareWith never see null.
        this.label = label == null ? "" : label;
        this.text = this.label;
    }

    public String getLabel() {
        return this.label;
    }

    public String getText() {
        return this.text;
    }

    /** A new text (or any text when forced) drops the matchers built for the old one. */
    public void setText(String text, boolean forced) {
        // A null text becomes empty. Dropping tokens and matchers makes them rebuild lazily from
        // the new text.
        if (forced || !this.text.equals(text)) {
            this.text = text == null ? "" : text;
            this.tokens = null;
            this.defaultMatcher = null;
            this.t9Matcher = null;
            this.activeMatcher = null;
        }
    }

    private HanziToPinyin.Token[] getTokens() {
        if (this.tokens == null) {
            // Built once per text. Match positions index parts by their place in this array.
            ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().get(this.text);
            this.tokens = list.toArray(new HanziToPinyin.Token[list.size()]);
        }
        return this.tokens;
    }

    public PinyinMatcher getTextState() {
        if (this.defaultMatcher == null) {
            this.defaultMatcher = new PinyinMatcher(this.text);
        }
        return this.defaultMatcher;
    }

    public PinyinSearchItem getNumericState() {
        if (this.t9Matcher == null) {
            this.t9Matcher = new PinyinSearchItem(this.text, null);
        }
        return this.t9Matcher;
    }

    /** The matcher for dial-pad digits, e.g. one sharing another item's match result. */
    public void setMatchSource(PinyinSearchItem matcher) {
        // Replaced by the next setText that changes the text, or by any forced one.
        this.t9Matcher = matcher;
    }

    /** The matcher for typed text. */
    public void setStrategy(PinyinMatcher matcher) {
        this.defaultMatcher = matcher;
    }

    public void setItemState(SearchableItem matcher) {
        this.activeMatcher = matcher;
    }

    public SearchableItem getItemState() {
        return this.activeMatcher;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /** Forgets every match, e.g. after the input mode changed. */
    public void resetState() {
        if (this.defaultMatcher != null) {
            this.defaultMatcher.reset();
        }
        if (this.t9Matcher != null) {
            this.t9Matcher.reset();
        }
        this.activeMatcher = null;
        this.score = 0;
    }

    /** The active matcher when it matched, else null. */
    private Matcher matchedMatcher() {
        // Null before any query, after a failed one, or when the active matcher is not a Matcher.
        if (this.activeMatcher instanceof Matcher && ((Matcher) this.activeMatcher).isMatched()) {
            return (Matcher) this.activeMatcher;
        }
        return null;
    }

    /**
     * The reading a match position used: the default matcher's token 0 is the text itself and
     * token k its k-th reading; the T9 matcher's token k is the k-th reading.
     */
    private String readingOf(Matcher matcher, int part, int token) {
        HanziToPinyin.Token t = getTokens()[part];
        // Default token indices are one ahead: default token 0 gives the source text, default
        // token 2 and T9 token 1 both give the second reading.
        int reading = matcher == this.defaultMatcher ? token - 1 : token;
        if (reading < 0) {
            return t.source;
        }
        // A part with one reading gives its target for any token index from 0 up.
        return t.isPolyphonic ? t.polyphonicPinyins[reading] : t.target;
    }

    /**
     * The name's readings, one per part, with the matched letters marked; highlighted when the
     * match went through a reading rather than the name's own characters.
     */
    public HighlightedText getDetail() {
        HanziToPinyin.Token[] parts = getTokens();
        Matcher matcher = matchedMatcher();
        String[] readings = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Parts the match did not touch show their first reading.
            readings[i] = parts[i].target;
        }
        boolean throughReading = false;
        MatchUtil.MatchResult r = matcher == null ? null : matcher.getMatchResult();
        int count = r == null ? 0 : r.sizeOfMatchedPos();
        for (int i = 0; i < count; i++) {
            String reading = readingOf(matcher, r.getPartIndex(i), r.getTokenIndex(i));
            readings[r.getPartIndex(i)] = reading;
            // A part matched on its own characters does not make the line highlighted.
            if (!reading.equals(parts[r.getPartIndex(i)].source)) {
                throughReading = true;
            }
        }
        int[] offsets = new int[parts.length];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Where part i starts in the joined text: "zhang" and "san" join as "zhang san", with
            // offsets 0 and 6.
            offsets[i] = sb.length();
            sb.append(readings[i]);
        }
        HighlightedText info = new HighlightedText();
        info.text = sb.toString();
        info.positions = new int[count][];
        for (int i = 0; i < count; i++) {
            // Each matched position marks one character. In that example, part 1 at position 2
            // gives {8, 9}.
            int start = offsets[r.getPartIndex(i)] + r.getPosIndex(i);
            info.positions[i] = new int[] {start, start + 1};
        }
        info.highlighted = throughReading;
        // Built fresh from the current match, so nothing to rebuild.
        info.dirty = false;
        return info;
    }

    public int compareWith(RankedItem another) {
        if (another instanceof SearchItem) {
            SearchItem item = (SearchItem) another;
            // Higher score first, then higher rank, then label ignoring case.
            if (item.score != this.score) {
                return item.score - this.score;
            }
            if (item.rank != this.rank) {
                return item.rank - this.rank;
            }
            return this.getLabel().compareToIgnoreCase(item.getLabel());
        }
        // Against other kinds of item, only rank counts, higher first.
        return another.getRank() - getRank();
    }

    @Override
    public int compareTo(RankedItem another) {
        return compareWith(another);
    }
}
