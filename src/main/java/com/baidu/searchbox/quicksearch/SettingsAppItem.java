/*
 * Search item for one settings screen that may also carry alias labels as children. matchQuery
 * tries the item's own label and then each child, and keeps the first that matches in matchedItem.
 * getLabel, getItemState and getDetail then answer from that matched entry, so the shown label,
 * state and detail come from whatever label matched.
 */
package com.baidu.searchbox.quicksearch;

import android.content.pm.ActivityInfo;

import com.baidu.searchbox.ui.T9EditText.InputMode;

import java.util.ArrayList;

class SettingsAppItem extends SearchItem {

    ActivityInfo activityInfo;
    private ArrayList<SearchItem> children;
    private SearchItem matchedItem = this;
    String action;
    final SettingsSearchAdapter owner;

    public SettingsAppItem(SettingsSearchAdapter owner,
            String action, String label, ActivityInfo info) {
        super(label);
        this.owner = owner;
        this.activityInfo = info;
        this.action = action;
    }

    @Override
    public String getLabel() {
        // A match on the item's own label gives the plain label; a child match appends the child's
        // label in parentheses, so label "A" matched through alias "B" shows "A(B)".
        if (matchedItem == this) {
            return super.getLabel();
        } else {
            return super.getLabel()+"(" + matchedItem.getLabel() + ")";
        }
    }

    /**
     * A null array is ignored. Children are appended in order, duplicates included, and the list
     * is created on first use.
     */
    public void addChildren(SearchItem[] items) {
        if (items == null) {
            return;
        }
        if (children == null) {
            children = new ArrayList<SearchItem>();
        }
        for (SearchItem item : items) {
            children.add(item);
        }
    }

    public boolean matchQuery(SearchQuery query) {
        String text = query.getText();
        SearchableItem matcher = null;
        // All-digit input in T9 mode is tested against the numeric state, and any other input
        // against the text state. The chosen state is set on the item before it is tested, and the
        // same rule applies to each child.
        if (query.isNumeric() && query.getInputMode() == InputMode.T9) {
            matcher = this.getNumericState();
        } else {
            matcher = this.getTextState();
        }
        this.setItemState(matcher);
        if (matcher.matches(text)) {
            matchedItem = this;
            return true;
        } else {
            if (children != null) {
                for (SearchItem searchItem : children) {
                    if (query.isNumeric() && query.getInputMode() == InputMode.T9) {
                        matcher = searchItem.getNumericState();
                    } else {
                        matcher = searchItem.getTextState();
                    }
                    searchItem.setItemState(matcher);
                    if (matcher.matches(text)) {
                        matchedItem = searchItem;
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public PinyinSearchItem getNumericState() {
        return super.getNumericState();
    }

    /**
     * Children are reset too, so the alias states are reset along with the item's own.
     */
    @Override
    public void resetState() {
        super.resetState();
        if (children != null) {
            for (SearchItem searchItem : children) {
                searchItem.resetState();
            }
        }
    }

    @Override
    public SearchableItem getItemState() {
        return (matchedItem == this) ?
                super.getItemState() : matchedItem.getItemState();
    }

    @Override
    public HighlightedText getDetail() {
        return (matchedItem == this)? super.getDetail() : matchedItem.getDetail();
    }

}
