/*
 * Stores up to a fixed number of match positions. Each one packs a part index, a token index and a
 * position into one int, and the getters unpack it. count is the index of the last stored entry,
 * so -1 means empty, and reset rewinds it without clearing the array.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil.MatchResult;

public class MatchPositions implements MatchResult {

    private int count = -1;

    private Object tag;

    private int[] positions;

    public MatchPositions(int maxCount) {
        this.count = -1;
        positions = new int[maxCount];
    }

    @Override
    public boolean addMatchedPos(int partIndex, int tokenIndex, int pos) {
        boolean added = false;
        count++;
        if (count >= positions.length) {
            added = false;
            count--;
        } else {
            // Example: part 2, token 3, pos 5 gives 131072 + 768 + 5 = 131845, which the getters
            // turn back into 2, 3 and 5; token and pos decode correctly only while each stays
            // within 0 to 255.
            positions[count] = (partIndex << 16) + (tokenIndex << 8) + pos;
            added = true;
        }
        return added;
    }

    @Override
    public int getPartIndex(int index) {
        return positions[index] >>> 16;
    }

    @Override
    public int getPosIndex(int index) {
        return positions[index] & 0xFF;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getTokenIndex(int index) {
        return (positions[index] >>> 8) & 0xFF;
    }

    @Override
    public MatchResult reset() {
        count = -1;
        return this;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public int sizeOfMatchedPos() {
        return count + 1;
    }

}
