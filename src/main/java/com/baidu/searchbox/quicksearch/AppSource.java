/*
 * Quick-search source over the activities the launcher shows. onInputModeChanged fills allItems
 * with one ActivityAppItem per launcher activity. matches picks each item's numeric (T9 digits) or
 * text matcher and stores it on the item, and computeMeasure later reads that stored matcher to
 * give the item its score. bindView fills a row from its item. Once the header view has been
 * inflated, each onResume starts an AppSourceHolder thread that gathers the recent apps. A click
 * on a row launches that activity in a new task.
 */
package com.baidu.searchbox.quicksearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.T9EditText;
import com.baidu.searchbox.ui.T9EditText.InputMode;

import java.util.List;

/**
 * Searches the installed apps (the launcher's activities) by label. With no text the header shows
 * the recently used apps.
 */
public class AppSource extends SearchResultAdapter implements AdapterView.OnItemClickListener {
    private static final boolean DEBUG = SearchBox.DEBUG;

    final PackageManager packageManager;
    final Context context;
    View rootView;
    List<RecentAppItem> recentApps;
    RecentAppsAdapter recentAppsAdapter;

    public AppSource(Context context) {
        super(context);
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public void bindView(int position, View view, RankedItem item, ViewGroup parent) {
        ActivityAppItem appItem = (ActivityAppItem) item;
        ((ImageView) view.findViewById(R.id.quicksearch_item_icon))
                .setImageDrawable(appItem.activityInfo.loadIcon(packageManager));
        ((TextView) view.findViewById(R.id.quicksearch_item_text1)).setText(appItem.getLabel());
        TextView infoView = (TextView) view.findViewById(R.id.quicksearch_item_text2);
        HighlightedText info = appItem.getDetail();
        // With highlight positions, the detail line is shown with them marked. Otherwise the line
        // is hidden, but its text is still set, so a recycled row does not keep the detail of an
        // earlier item.
        if (info.highlighted) {
            infoView.setVisibility(View.VISIBLE);
            highlight(infoView, info.text, info.positions);
        } else {
            infoView.setVisibility(View.GONE);
            infoView.setText(info.text);
        }
    }

    @Override
    public View newItemView(int position, RankedItem item, ViewGroup parent) {
        return inflater.inflate(R.layout.quicksearch_app_item, parent, false);
    }

    @Override
    public View newHeaderView(Context context, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.native_app_source_empty_view, parent, false);
        return rootView;
    }

    @Override
    public View newFooterView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // rootView is set only by newHeaderView, so recent apps load only once the header exists.
        // The scan runs on its own thread because it queries the activity manager and the package
        // manager.
        if (rootView != null) {
            new Thread(new AppSourceHolder(this), "QuickSearch_RecentApps").start();
        }
    }

    @Override
    public void onInputModeChanged(InputMode inputmode, boolean reload) {
        // A non-reload call rebuilds allItems from a fresh launcher query. It also clears the
        // loaded flag, so the T9 reset below runs again for the new items.
        if (!reload) {
            setInputModeLoaded(false);
            allItems.clear();
            Intent launcher = new Intent(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
                allItems.add(new ActivityAppItem(this,
                        info.activityInfo.loadLabel(packageManager).toString(), info.activityInfo));
            }
        }
        // As for settings: the first T9 search after a load starts every item afresh.
        if (!isInputModeLoaded() && inputmode == InputMode.T9) {
            // The flag is set first, so later switches to T9 without a new load leave the items'
            // state alone.
            setInputModeLoaded(true);
            for (RankedItem item : allItems) {
                ((SearchItem) item).resetState();
            }
        }
    }

    @Override
    public T9EditText.InputMode getDefaultInputMode() {
        return InputMode.NORMAL;
    }

    @Override
    public String getPrefKey() {
        return "QS_APP";
    }

    @Override
    public String getHint() {
        return appContext.getResources().getString(R.string.quicksearch_app_hint);
    }

    @Override
    public boolean matches(SearchQuery searchQuery, RankedItem searchableItem) {
        SearchItem item = (SearchItem) searchableItem;
        // Digits typed in T9 mode go to the numeric state. Anything else, including digits typed
        // in normal mode, goes to the text state. Storing the chosen matcher on the item lets
        // computeMeasure score it without choosing again.
        SearchableItem matcher = (searchQuery.isNumeric() && searchQuery.getInputMode() == InputMode.T9)
                ? item.getNumericState() : item.getTextState();
        item.setItemState(matcher);
        return matcher.matches(searchQuery.getText());
    }

    @Override
    public boolean computeMeasure(SearchQuery searchQuery, RankedItem searchableItem) {
        SearchItem item = (SearchItem) searchableItem;
        SearchableItem matcher = item.getItemState();
        // Only an item whose stored matcher is marked selected gets a score and returns true. A
        // null matcher returns false.
        if (matcher != null && matcher.isSelected()) {
            item.setScore(matcher.getScore());
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = getItem(position);
        // Positions that do not hold an ActivityAppItem are ignored.
        if (!(obj instanceof ActivityAppItem)) {
            return;
        }
        ActivityInfo info = ((ActivityAppItem) obj).activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(info.packageName, info.name));
        // context need not be an Activity, and startActivity from a non-Activity context needs
        // this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (DEBUG) Log.e("NativeAppSource", "launch failed: " + e.getMessage());
        }
    }
}
