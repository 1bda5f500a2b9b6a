/*
 * Adapts loaded contacts to the quick-search result list. Contacts are reloaded on input-mode
 * changes, tested per query by matches, ranked by computeMeasure, and split into one row per
 * matched part by addExtraMatches. newItemView wires listeners through a shared ContactViewHolder
 * tag, and bindView refreshes the holder's position. Scroll, resume and stop events drive the
 * avatar loader, and a footer whose children add the typed number to contacts shows once a search
 * ends.
 */
package com.baidu.searchbox.quicksearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.ContactsQuickEntriesView;
import com.baidu.searchbox.ui.T9EditText.InputMode;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchPage extends SearchResultAdapter {

    /**
     * Each listener is created once per page and shared by all rows; it finds its row through the
     * holder tag.
     */
    private View.OnClickListener rowClickListener = new ContactRowClickListener(this);
    private View.OnClickListener iconTwoClickListener = new ContactIconTwoClickListener(this);
    private View.OnClickListener iconThreeClickListener = new ContactIconThreeClickListener(this);

    public ContactSearchPage(Context context) {
        super(context);
    }

    private void loadItems() {
    	List<ContactEntry> contactEntries = new ArrayList<ContactEntry>();

    	// Reloads every contact and replaces allItems, which discards match state from earlier
    	// queries.
    	ContactUtils.loadEntries(appContext, contactEntries);

    	allItems.clear();
    	for(ContactEntry entry : contactEntries) {
    		ContactSearchItem item = new ContactSearchItem(this, entry);
    		allItems.add(item);
    	}
    }

    @Override
    public void addExtraMatches(SearchQuery query, List<RankedItem> items) {
        // size is fixed before the loop, so wrappers appended during it are not visited.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ContactSearchItem item = (ContactSearchItem) items.get(i);
            PlainStringMatcher[] parts = item.getParts();
            if (parts.length == 1) {
                continue;
            }
            // wrapper all matched part(s)
            if (item.getItemState().isSelected()) {// bind whole.
                // part[0] bind to item itself
                // part[1~n] bind to new item

                for (int k = 1; k < parts.length; k++) {
                    ContactSearchItemWrapper newItem = new ContactSearchItemWrapper(this, item, k);
                    items.add(newItem);
                }
                continue;
            } else { // bind by part.
                // Otherwise only matched parts get rows: the first matched part replaces the
                // original at index i, and later ones are appended. With parts 0 and 2 matched out
                // of 3, index i becomes the part-0 wrapper and one part-2 wrapper is added. With
                // no part matched, the original stays.
                boolean itemBinded = false;
                for (int k = 0; k < parts.length; k++) {
                    if (!parts[k].isMatched()) {
                        continue;
                    }
                    if (itemBinded) {// new item
                        ContactSearchItemWrapper newItem = new ContactSearchItemWrapper(this, item, k);
                        items.add(newItem);
                    } else {// origin item bind to this part.
                        ContactSearchItemWrapper wrapper = new ContactSearchItemWrapper(this, item, k);
                        items.set(i, wrapper);
                        itemBinded = true;
                    }
                }
            }
        }
    }

    @Override
    public View newItemView(final int position, RankedItem item, ViewGroup parent) {
        View view = inflater.inflate(R.layout.contact_item, parent, false);
        ContactViewHolder holder = new ContactViewHolder(this);
        holder.icon1 = (ImageView) view.findViewById(R.id.item_icon1);
        holder.icon2 = (ImageView) view.findViewById(R.id.item_icon2);
        holder.icon3 = (ImageView) view.findViewById(R.id.item_icon3);
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.pinyin = (TextView) view.findViewById(R.id.item_pinyin);
        holder.description = (TextView) view.findViewById(R.id.item_description);
        // Tagging the row and both icons with the same holder lets each listener recover the row's
        // position from whichever view was tapped.
        view.setTag(R.id.view_tag_key, holder);
        holder.icon2.setTag(R.id.view_tag_key, holder);
        holder.icon3.setTag(R.id.view_tag_key, holder);

        /***********bind event**************/
        view.setOnClickListener(rowClickListener);
        holder.icon2.setOnClickListener(iconTwoClickListener);
        holder.icon3.setOnClickListener(iconThreeClickListener);

        return view;
    }

    @Override
    public void bindView(int position, View view, RankedItem item, ViewGroup parent) {
        ContactSearchItem contactSearchItem = (ContactSearchItem) item;
        ContactViewHolder holder = (ContactViewHolder) view.getTag(R.id.view_tag_key);
        // The position is stored on every bind because recycled views change rows, and the click
        // listeners read it.
        holder.position = position;
        AvatarLoader.getInstance(appContext).showPhoto(holder.icon1, contactSearchItem.getEntry().photoId);
        holder.title.setText(contactSearchItem.getText());
        HighlightedText detail = contactSearchItem.getDetail();
        String pinyin = detail.text;
        int[][] positions = detail.positions;
        // The pinyin line is visible only when the detail carries highlighted positions.
        if (detail.highlighted) {
            holder.pinyin.setVisibility(View.VISIBLE);
            highlight(holder.pinyin, pinyin, positions);
        } else {
            holder.pinyin.setVisibility(View.GONE);
            holder.pinyin.setText(pinyin);
        }

        // The description shows the first part, with the matched range marked when that part
        // matched.
        if (contactSearchItem.getFirstPart().isMatched()) {
            HighlightedText num = contactSearchItem.getHighlight();
            highlight(holder.description, num.text, num.positions);
        } else {
            holder.description.setText(contactSearchItem.getFirstPart().getQuery());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Avatars load only while the list is idle; any other scroll state pauses them.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                AvatarLoader.getInstance(appContext).resume();
                break;
            default:
                AvatarLoader.getInstance(appContext).pause();
        }
    }

    @Override
    public String getHint() {
    	return appContext.getResources().getString(R.string.quicksearch_contact_hint);
    }

	@Override
	public View newHeaderView(Context context, ViewGroup parent) {
		return new ContactsQuickEntriesView(context);
	}
	@Override
	public InputMode getDefaultInputMode() {
		return InputMode.T9;
	}

	@Override
	public View newFooterView(Context context, ViewGroup parent) {
		View view = inflater.inflate(R.layout.special_search_contact_page, parent, false);

		if (view instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup)view;
			int cnt = parentView.getChildCount();
			ContactNoResultClickListener listener = new ContactNoResultClickListener(this);
			for(int i = 0; i < cnt; i++) {
				parentView.getChildAt(i).setOnClickListener(listener);
			}
		}

		return view;
	}

	@Override
	public void onInputModeChanged(InputMode mode, boolean immediately) {
		// A non-immediate change reloads the contacts and marks the mode as not loaded.
		if(!immediately) {
			setInputModeLoaded(false);

			loadItems();
		}

		// On the first T9 pass after a load, every item's state is reset once, and the flag stops
		// this from repeating until the next reload.
		if(isInputModeLoaded() == false && mode == InputMode.T9) {
			setInputModeLoaded(true);

			for(RankedItem item : allItems) {
				ContactSearchItem contactItem = (ContactSearchItem)item;
				contactItem.resetState();
			}
		}
	}

	@Override
	public String getPrefKey() {
		return "QS_CONTACT";
	}

	@Override
	protected void updateFooterVisibility(SearchQuery query, boolean isSearching) {
		super.updateFooterVisibility(query, isSearching);

		if(isSearching) {
			AvatarLoader.getInstance(appContext).giveup();
		}

		if(footerView != null) {
			// The footer is visible only when searching has finished and the query matches the
			// pattern.
			int visibility = (isSearching == false && query.matchesPattern()) ? View.VISIBLE : View.GONE;

			footerView.setVisibility(visibility);
		}
	}

	@Override
	public boolean matches(SearchQuery query, RankedItem rankedItem) {
		ContactSearchItem item = (ContactSearchItem)rankedItem;
		final String q = query.getText();

		SearchableItem indexItem = null;
		// Digit queries in T9 mode match through the numeric state, and all other queries through
		// the text state. The choice is stored on the item for compareWith and computeMeasure.
		if(query.isNumeric() && query.getInputMode() == InputMode.T9) {
			indexItem = item.getNumericState();
		} else {
			indexItem = item.getTextState();
		}

		item.setItemState(indexItem);
		boolean result = indexItem.matches(q);
		// trigger part matches
		for (SearchableItem matcher : item.getParts()) {
			if(!query.isNumeric()) {
				matcher.reset();
			} else {
		        if (matcher.matches(q) || result) {
		        	result = true;
		        }
			}
		}

		return result;
	}

	@Override
	public boolean computeMeasure(SearchQuery query, RankedItem rankedItem) {
		ContactSearchItem item = (ContactSearchItem)rankedItem;
        // Rank is the highest score among the selected entries of these two. For example, scores
        // 40 and 70 with only the first part selected give 70, and nothing selected gives 0.
        SearchableItem[] states = { item.getItemState(), item.getFirstPart() };
        int result = 0;
        for (int i = 0; i < states.length; i++) {
            SearchableItem state = states[i];
            if (state == null) {
                continue;
            }
            if (!state.isSelected()) {
                continue;
            }
            result = Math.max(result, state.getScore());
        }
        item.setRank(result);
		return true;
	}

	@Override
	public void clearViews() {
		// The header's cursor is closed before the base class clears the views.
		if(headerView instanceof ContactsQuickEntriesView) {
			((ContactsQuickEntriesView)headerView).closeCursor();
		}
		super.clearViews();
	}

	@Override
	public void onStop() {
		AvatarLoader.getInstance(appContext).stop();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The call log in the header is reloaded each time the page resumes.
		if(headerView != null && headerView instanceof ContactsQuickEntriesView) {
			((ContactsQuickEntriesView) headerView).loadCallLog();
		}
		AvatarLoader.getInstance(appContext).resume();
	}
}
