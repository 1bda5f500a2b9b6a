/*
 * Represents one contact in the quick-search results, holding its entry, one PlainStringMatcher
 * per entry part and a cached highlight of the first part. compareWith orders items by rank, then
 * by whether the item state is selected, then by first-part match, then by detail text.
 * getHighlight rebuilds its cache only after setText marks it dirty. ContactSearchPage builds
 * these from loaded entries and matches queries against both the item state and each part.
 */
package com.baidu.searchbox.quicksearch;

import com.baidu.android.common.quicksearch.MatchUtil;

import java.util.List;

class ContactSearchItem extends SearchItem {
	final ContactSearchPage owner;
    PlainStringMatcher[] parts;
    private ContactEntry entry;
    private HighlightedText highlightCache;

    /**
     * Used by the wrapper subclass, which has no entry or parts of its own and forwards those to
     * its leader.
     */
    protected ContactSearchItem(ContactSearchPage adapter) {
        super("");
        this.owner = adapter;
        highlightCache = new HighlightedText();
    }

	public ContactSearchItem(ContactSearchPage owner, ContactEntry entry) {
		super(entry.name);
		this.owner = owner;
		this.entry = entry;
		setParts(entry.parts);
    highlightCache = new HighlightedText(); 
	}

    @Override
    public void setText(String text, boolean forced) {
        super.setText(text, forced);
        // A text change invalidates the cached highlight, so the next getHighlight call recomputes
        // it.
        highlightCache.dirty= true;
    }

	public ContactEntry getEntry() {
		return entry;
	}

    public void setParts(List<String> parts) {
        // getFirstPart reads index 0, so an entry needs at least one part.
        this.parts = new PlainStringMatcher[parts.size()];
        for (int i = this.parts.length - 1; i >= 0; i--) {
            this.parts[i] = new PlainStringMatcher(parts.get(i));
        }
    }

	public PlainStringMatcher getFirstPart() {
		return parts[0];
	}

    public PlainStringMatcher[] getParts() {
        return parts;
    }

    public int compareWith(RankedItem anotherItem) {
        if (!(anotherItem instanceof ContactSearchItem)) {
            return super.compareWith(anotherItem);
        }
        int delta;
        // 1. sort descending by rank.
        ContactSearchItem another = (ContactSearchItem) anotherItem;
        // Higher rank comes first. With this rank 5 and the other 3, delta is 3 - 5 = -2, which
        // places this item ahead.
        delta = another.getRank() - getRank();
        if (delta != 0) {
            return delta;
        }
        // 2. sort by selected one first
        SearchableItem w = getItemState();
        SearchableItem a = another.getItemState();
        // This is true only when exactly one of the two states is selected, and the selected one
        // sorts first.
        boolean selected = w.isSelected() != a.isSelected();
        if (selected) {
            if (w.isSelected()) {
                return -1;
            } else { // a selected
                return 1;
            }
        }
        // 3. sort global matched item by local matcher
    	PlainStringMatcher thisParts = getFirstPart();
    	PlainStringMatcher anotherParts = another.getFirstPart();
        // A matched first part sorts before an unmatched one. When both parts match, their part
        // strings are compared lexically.
        boolean matches = thisParts.isMatched() || anotherParts.isMatched();
        if (matches) {
            if (thisParts.isMatched() && anotherParts.isMatched()) {
                delta = thisParts.getQuery().compareTo(anotherParts.getQuery());
                if (delta != 0) {
                    return delta;
                }
            } else {
                if (thisParts.isMatched()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }

        // 4. sort by name
        HighlightedText fullname = getDetail();
        HighlightedText anotherFullname = ((SearchItem) anotherItem).getDetail();

		// The final tie-break compares detail text ignoring case; for a wrapper this is its
		// leader's detail.
		return fullname.text.compareToIgnoreCase(anotherFullname.text);
    }

    @Override
    public int compareTo(RankedItem t) {
        return compareWith(t);
    }

    public HighlightedText getHighlight() {
    	if (!highlightCache.dirty) {
    	    return highlightCache;
    	}

    	PlainStringMatcher firstPart = getFirstPart();
        int[][] position;
		if (firstPart.isMatched()) {
        	MatchUtil.MatchResult result = firstPart.getMatchResult();
            // The highlight is a single start/end pair. A match starting at part index 2 with 3
            // matched positions gives {2, 5}.
            position = new int[1][2];
            position[0][0] = result.getPartIndex(0);
            position[0][1] = position[0][0] + result.sizeOfMatchedPos();
        } else {
            // With no match the range array is empty, so the text is shown unhighlighted.
            position = new int[0][2];
        }

		highlightCache.text = firstPart.getQuery();
        highlightCache.positions = position;
        highlightCache.dirty = false;

        return highlightCache;
    }
}
