/*
 * Backs the search box's drop-down list. setSuggestions replaces the rows and tells the adapter
 * listener the new count and type, while setQuery and setEditMode only redraw. Positions below
 * items.size() are suggestion rows; a HISTORY list adds one footer position at the end, so
 * getCount is items.size() + 1. The buttons in rows and footer report to the SearchListener as
 * delete, clear-history and show-menu requests.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.database.AppSuggestion;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.SearchListener;
import com.baidu.searchbox.ui.SuggestionDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box's suggestion list. Each row shows a suggestion (its tag is the SuggestionItem):
 * a click on it goes to the suggestion click listener, a long press to the long-click listener. The HISTORY list (for an empty query) ends with a footer holding the
 * clear-history and menu buttons; in edit mode its rows show a delete button.
 */
public class SuggestionsAdapter extends BaseAdapter {

    public enum SuggestionType {
		/**
		 * 输入框为空时的历史记录
		 */
		HISTORY,
		/**
		 * 正常时的sug建议项
		 */
		NORMAL
	}

    /**
     * Two view types stop the list from handing a footer view back as a row or a row as the
     * footer; getViewTypeCount must return 2 to match them.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private final LayoutInflater inflater;
    private final List<SuggestionItem> items = new ArrayList<SuggestionItem>();
    private SuggestionType type = SuggestionType.NORMAL;
    private String query = "";
    private String searchSource;
    private boolean editMode;
    private SuggestionDecorator decorator;
    private SearchListener searchListener;
    private View.OnClickListener clickListener;
    private View.OnClickListener longClickListener;
    private SuggestionsAdapterListener adapterListener;

    public SuggestionsAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setDecorator(SuggestionDecorator decorator) {
        this.decorator = decorator;
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void setSuggestionClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setSuggestionLongClickListener(View.OnClickListener listener) {
        this.longClickListener = listener;
    }

    public void setAdapterListener(SuggestionsAdapterListener listener) {
        this.adapterListener = listener;
    }

    /** The search source (csrc) of the box the list serves. */
    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    /** In edit mode the history rows show their delete buttons. */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    /** The typed query, whose untyped rest the decorator marks in each row. */
    public void setQuery(String query) {
        // Null is stored as the empty string, so commitQuery's equals check and the decorator are
        // never given null.
        this.query = query == null ? "" : query;
        notifyDataSetChanged();
    }

    /**
     * The list shown for the query is done with (its query is searched, or typing has left it): the
     * edit mode of its history ends.
     */
    public void commitQuery(String query) {
        // Ends edit mode only when the committed query is the one shown now; committing "ab" while
        // "abc" is shown leaves the delete buttons visible.
        if (this.query.equals(query == null ? "" : query)) {
            setEditMode(false);
        }
    }

    /** Shows the suggestions (none for null) as a list of that type for the query. */
    public void setSuggestions(List<? extends SuggestionItem> suggestions, SuggestionType type, String query) {
        this.items.clear();
        if (suggestions != null) {
            this.items.addAll(suggestions);
        }
        this.type = type;
        this.query = query == null ? "" : query;
        notifyDataSetChanged();
        // The listener gets the item count without the footer, so an empty HISTORY list reports 0
        // even though getCount returns 1.
        if (adapterListener != null) {
            adapterListener.onSuggestionsChanged(this.items.size(), type);
        }
    }

    private boolean hasFooter() {
        return type == SuggestionType.HISTORY;
    }

    @Override
    public int getCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no item, so it returns null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return getFooterView(convertView, parent);
        }
        // Recycled rows are reused as they are, so every field below is set on each call,
        // including visibilities and listeners, to clear whatever the previous item left.
        View row = convertView != null ? convertView
                : inflater.inflate(R.layout.sug_suggestion_item, parent, false);
        final SuggestionItem item = items.get(position);
        // Only a Suggestion flagged as history gets the history icon and, in edit mode, the delete
        // button; any other SuggestionItem takes its text from getText instead of getText1.
        boolean history = item instanceof Suggestion && ((Suggestion) item).isHistory();
        String text = item instanceof Suggestion ? ((Suggestion) item).getText1() : item.getText();
        TextView textView = (TextView) row.findViewById(R.id.sug_item_text);
        textView.setText(decorator != null ? decorator.decorate(text, query) : text);
        textView.setSelected(item.isMarked());
        TextView description = (TextView) row.findViewById(R.id.sug_item_description);
        // Only an AppSuggestion carries a description; for any other item the description view is
        // hidden.
        String desc = item instanceof AppSuggestion ? ((AppSuggestion) item).getDescription() : null;
        description.setText(desc);
        description.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.sug_item_history_icon).setVisibility(history ? View.VISIBLE : View.GONE);

        // The tag lets the one shared click listener find which item the clicked row shows.
        row.setTag(item);
        row.setOnClickListener(clickListener);
        // A new wrapper is made on each bind and reads longClickListener only when pressed, so a
        // later setter call also reaches rows already shown; with no listener it returns false and
        // the press is not consumed.
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.onClick(v);
                return true;
            }
        });
        View delete = row.findViewById(R.id.sug_item_delete);
        delete.setVisibility(editMode && history ? View.VISIBLE : View.GONE);
        // The handler captures this row's item, and a rebind replaces the handler, so a recycled
        // row deletes only the item it shows now.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onDeleteHistory(item);
                }
            }
        });
        return row;
    }

    private View getFooterView(View convertView, ViewGroup parent) {
        View footer = convertView != null ? convertView
                : inflater.inflate(R.layout.sug_history_footer, parent, false);
        View clear = footer.findViewById(R.id.sug_clear_history);
        // The clear button is hidden when the history list is empty, which leaves only the menu
        // button in the footer.
        clear.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onClearHistory();
                }
            }
        });
        footer.findViewById(R.id.sug_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onShowMenu(v);
                }
            }
        });
        return footer;
    }
}
