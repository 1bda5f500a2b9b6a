/*
 * Matches a query as a contiguous substring of a fixed text. The matched positions are recorded in
 * matchResult, and the score is lowered by the number of recorded positions.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;

public class PlainStringMatcher extends Matcher {

    private PlainMatchSource source;
    private String query;

    public PlainStringMatcher(String str) {
        source = new PlainMatchSource(str);
        this.query = str;

        initMatchSource(source);
    }

    @Override
    protected boolean doMatch(String query) {
        matchResult.reset();

        // The last failed query is kept as the tag, and any query extending it is rejected without
        // searching.
        if (matchResult.getTag() != null && query.startsWith((String) matchResult.getTag())) {
            return false;
        }

        String text = source.getText();

        int pos = text.indexOf(query);

        if (pos < 0) {
            matchResult.setTag(query);
            return false;
        }

        // One entry is added per query character at the first occurrence. For example, "tac" in
        // "contacts" gives pos 3 with offsets 0, 1 and 2.
        matchResult.addMatchedPos(pos, 1, 0);

        int length = query.length();
        for (int i = 1; i < length; i++) {
            matchResult.addMatchedPos(pos, 1, i);
        }

        return true;
    }

    @Override
    public int getScore() {
        return super.getScore() - matchResult.sizeOfMatchedPos();
    }

    /**
     * Returns the string given to the constructor, which is also the text being searched.
     */
    public String getQuery() {
        return query;
    }

    @Override
    public MatchUtil.MatchSource getMatchSource() {
        return source;
    }

}
