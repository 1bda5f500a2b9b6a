package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;

/**
 * Base of the matchers: keeps the positions of the last match and whether it succeeded. A match
 * earlier in the text scores higher.
 */
public abstract class Matcher implements SearchableItem {
    /** Enough for any query typed in the box: one position per query character. */
    private static final int MAX_MATCHED_POSITIONS = 128;

    private static final int BASE_SCORE = 1000;

    protected MatchUtil.MatchResult matchResult;

    private boolean matched;

    private SearchStateListener listener;

    protected void initMatchSource(MatchUtil.MatchSource source) {
        // One result object for every match of this matcher; reset clears it between queries.
        this.matchResult = new MatchPositions(MAX_MATCHED_POSITIONS);
    }

    protected abstract boolean doMatch(String query);

    @Override
    public boolean matches(String query) {
        // The listener hears every query, matched or not.
        this.matched = doMatch(query);
        if (this.listener != null) {
            this.listener.onTextChanged(query, this.matched);
        }
        return this.matched;
    }

    public boolean isMatched() {
        return this.matched;
    }

    public MatchUtil.MatchResult getMatchResult() {
        return this.matchResult;
    }

    @Override
    public int getScore() {
        // No score without a match or without any matched position.
        if (!this.matched || this.matchResult.sizeOfMatchedPos() == 0) {
            return 0;
        }
        // The part of the first matched position is subtracted: a match starting in part 0 scores
        // 1000, one starting in part 3 scores 997.
        return BASE_SCORE - this.matchResult.getPartIndex(0);
    }

    @Override
    public boolean isSelected() {
        return this.matched;
    }

    @Override
    public void reset() {
        this.matched = false;
        this.matchResult.reset();
        // The tag is cleared too, so nothing from the last match stays attached.
        this.matchResult.setTag(null);
    }

    @Override
    public void setListener(SearchStateListener listener) {
        this.listener = listener;
    }
}
