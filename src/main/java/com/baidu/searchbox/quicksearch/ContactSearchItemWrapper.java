/*
 * Presents one extra part of a contact as its own result row. It shares the leader's text, entry,
 * states and rank, but its first part is the leader's part at partIndex. The constructor sets
 * readOnly, and while it is set the setters for state, parts, match source and strategy throw;
 * setRank and setText go to the leader instead. ContactSearchPage.addExtraMatches creates these
 * for contacts with several parts.
 */
package com.baidu.searchbox.quicksearch;

import java.util.List;

class ContactSearchItemWrapper extends ContactSearchItem {
    final ContactSearchItem leader;
    boolean readOnly;
    final int partIndex;
	final ContactSearchPage owner;

    /**
     * super(adapter) builds an item with no entry or parts, so all such data comes from the
     * leader.
     */
    public ContactSearchItemWrapper(ContactSearchPage adapter, ContactSearchItem leader, int partIndex) {
        super(adapter);
        this.owner = adapter;
        this.leader = leader;
        this.partIndex = partIndex;
        readOnly = true;
    }

    private void checkWritable() {
        if (readOnly) {
            throw new UnsupportedOperationException("wrapper can not be supported the operation!!");
        }
    }

    public int compareWith(RankedItem anotherItem) {
        return super.compareWith(anotherItem);
    }

    public int compareTo(RankedItem t) {
        return compareWith(t);
    }

    public String getText() {
        return leader.getText();
    }

    public HighlightedText getDetail() {
        return leader.getDetail();
    }

    public ContactEntry getEntry() {
        return leader.getEntry();
    }

    public PlainStringMatcher[] getParts() {
        return leader.getParts();
    }

    public PlainStringMatcher getFirstPart() {
        // This reads the leader's field directly, so a wrapper with partIndex 2 sorts and
        // highlights by the leader's third part.
        return leader.parts[partIndex];
    }

	/**
	 * The highlight is built in this wrapper's own cache from getFirstPart, so it reflects the
	 * part at partIndex rather than the leader's first part.
	 */
	public HighlightedText getHighlight() {
		return super.getHighlight();
	}


    public SearchableItem getItemState() {
        return leader.getItemState();
    }

    public PinyinMatcher getTextState() {
        return leader.getTextState();
    }

	@Override
	public void resetState() {
		checkWritable();
		super.resetState();
	}

	public PinyinSearchItem getNumericState() {
        return leader.getNumericState();
    }

    public int getRank() {
        return leader.getRank();
    }

    public void setItemState(SearchableItem state) {
        checkWritable();
        super.setItemState(state);
    }

    @Override
    public void setMatchSource(PinyinSearchItem matchSource) {
        checkWritable();
        super.setMatchSource(matchSource);
    }

    public void setParts(List<String> parts) {
        checkWritable();
        super.setParts(parts);
    }

    public void setRank(int rank) {
        leader.setRank(rank);
    }

    @Override
    public void setStrategy(PinyinMatcher strategy) {
        checkWritable();
        super.setStrategy(strategy);
    }

    public void setText(String name, boolean forced) {
        leader.setText(name, forced);
    }

}
