/*
 * Drives the search box suggestion list. The constructor wires a SuggestionEngine, a
 * SuggestionsAdapter, the SwipeListView, a text watcher and an editor action listener together,
 * and the class keeps the current and previous query as shared state. Engine results come back
 * through AdapterListener, and scheduleRefresh debounces refreshRunnable on the handler.
 * updateSearchMode classifies the current query and stores the result, and handleSearchAction acts
 * on that stored mode. Suggestion clicks branch on source name and web suggestion type to open a
 * URL, dial, launch, search or record. release closes the engine, after which engine-dependent
 * paths do nothing.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.util.Log;
import android.widget.PopupWindow;
import com.baidu.android.ext.widget.SwipeListView;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.ClickableSuggestion;
import com.baidu.searchbox.database.ExtendedSuggestion;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.developer.AboutSettingsActivity;
import com.baidu.searchbox.pad.IntentFactory;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.stats.ProtocolExecutor;
import com.baidu.searchbox.pad.ui.SuggestionListener;
import com.baidu.searchbox.pad.ui.SuggestionsAdapter;
import com.baidu.searchbox.search.StatsHelper;
import com.baidu.searchbox.search.SuggestionEngine;
import com.baidu.searchbox.search.sources.LocalSearchManager;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.ui.SuggestionActionListener;
import com.baidu.searchbox.ui.SuggestionListBuilder;
import com.baidu.searchbox.util.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SugSuggestionController {

    private static final boolean DEBUG = SearchBox.DEBUG;

    /**
     * Never null: setQuery turns a null query into "".
     */
    String currentQuery = "";
    /**
     * Holds the query that setQuery replaced most recently.
     */
    String previousQuery = "";
    SuggestionsAdapter suggestionsAdapter;
    private SuggestionListener suggestionListener = new SuggestionListenerImpl(this);
    private PopupWindow popupWindow;
    private View.OnClickListener actionListener;
    private View menuAnchor;
    /**
     * Written only by updateSearchMode and read by handleSearchAction. Its starting value makes
     * the search action a no-op until a query has been classified.
     */
    private SearchboxMode searchMode = SearchboxMode.SEARCH_DISABLE;
    /**
     * Set to true by loadSuggestions in private mode and never reset here.
     */
    boolean historyShown = false;
    Activity activity;
    SearchboxCallback callback;
    EditText searchBox;
    private SwipeListView suggestionList;
    /**
     * Runs the debounced refresh and the delayed search and visit runnables.
     */
    public Handler handler = new SuggestionHandler(this);
    /**
     * Passed to every intent built here. setBrowserMode does not change it.
     */
    int browserMode;
    String sourceTag;
    SuggestionEngine searchEngine;
    private AdapterListener adapterListener;
    HistoryControl historyControl;

    private View.OnClickListener clickListener = new ItemClickListener(this);

    private final Runnable refreshRunnable = new RefreshRunnable(this);

    private final TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    private SuggestionActionListener suggestionCallback = new SuggestionActionHandler(this);

    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

    Runnable controllerRunnable = new ControllerRunnable(this);

    public SugSuggestionController(Activity activity, EditText box, SwipeListView suggestionList, int mode, View anchor,
            SearchboxCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.searchBox = box;
        this.suggestionList = suggestionList;
        this.browserMode = mode;
        this.menuAnchor = anchor;

        menuAnchor.setOnClickListener(new MenuAnchorClickListener(this));

        // The engine is created before the adapter, because the adapter's first updateData takes
        // the engine's current suggestions.
        searchEngine = new SuggestionEngine(this.activity);
        sourceTag = "MAIN";
        suggestionsAdapter = new SuggestionsAdapter(this.activity, (LayoutInflater) this.activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE));
        suggestionsAdapter.setListBuilder(new SuggestionListBuilder());
        suggestionsAdapter.updateData(searchEngine.getSuggestions(), SuggestionsAdapter.SuggestionType.NORMAL,
                currentQuery);

        actionListener = new ActionClickListener(this);

        suggestionsAdapter.setActionListener(suggestionCallback);
        suggestionsAdapter.setClickListener(clickListener);
        suggestionsAdapter.setActionClickListener(actionListener);

        adapterListener = new AdapterListener(this);

        // From here on, engine results reach the adapter through adapterListener.
        searchEngine.setListener(adapterListener);

        this.suggestionList.setSwipeAdapter(suggestionsAdapter);
        this.suggestionList.setItemsCanFocus(true);
        this.suggestionList.setDivider(null);
        this.suggestionList.setOnScrollListener(scrollListener);

        historyControl = HistoryControl.getInstance();
        // Only a non-empty query starts an engine query and schedules a list refresh.
        if (!TextUtils.isEmpty(this.currentQuery)) {
            LocalSearchManager.setSearchMode(0);
            this.searchEngine.prepare();
            searchEngine.startQuery();
            scheduleRefresh();
        }

        suggestionsAdapter.setSuggestionListener(suggestionListener);

        //addTextChangedListener
        this.searchBox.addTextChangedListener(new QueryTextWatcher(this));
        this.searchBox.setOnEditorActionListener(editorActionListener);

    }

    private void showMenu(final View v) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(R.layout.search_popup_menu, null);
        // The true argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(menu, LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.menu_background));
        popupWindow.setAnimationStyle(R.style.toolbar_menu);

        TextView more = (TextView) menu.findViewById(R.id.more_settings);
        TextView privacySetting = (TextView) menu.findViewById(R.id.local_search_setting);
        CheckBox privacy = (CheckBox) menu.findViewById(R.id.search_privacy_mode_setting);
        View switchLayout = menu.findViewById(R.id.private_switch_layout);
        more.setOnClickListener(new MoreSettingsClickListener(this));
        privacySetting.setOnClickListener(new LocalSearchSettingClickListener(this));
        switchLayout.setOnClickListener(new PrivacyModeClickListener(this, privacy));
        if (PrivateModeStore.isPrivateMode(activity)) {
            privacy.setChecked(true);
        } else {
            privacy.setChecked(false);
        }
        View view = popupWindow.getContentView();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        //hide the keyboard
        AppUtils.hideKeyboard(activity, v);

        int shadow_height = activity.getResources().getDimensionPixelSize(R.dimen.shadow_height);
        int popupWindow_edge_left = activity.getResources().getDimensionPixelSize(R.dimen.search_popupwindow_edge_left);

        // The popup is first shown at a fixed corner and then moved below once its size and the
        // anchor's position are known.
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 1, 1);

        if (popupWindow.isShowing()) {
            // Measuring with WRAP_CONTENT gives the menu's natural height, used to choose between
            // placing it above or below the anchor.
            popupWindow.getContentView().measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final int screenheight = activity.getWindowManager().getDefaultDisplay().getHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int max = popupWindow.getContentView().getMeasuredHeight();
            int max_height = location[1] - max - v.getHeight() - shadow_height;
            // The menu goes above the anchor when the room below, screen height minus anchor top
            // minus twice the anchor height, is less than the menu's height. Example: screen 800,
            // anchor top 700, anchor height 50 and menu 200 leave 0 of room, so y = 700 - 200 - 50
            // - shadow.
            if (screenheight - location[1] - v.getHeight() * 2 < popupWindow.getContentView().getMeasuredHeight()) {
                // Passing MATCH_PARENT (-1) as width and height to PopupWindow.update keeps the
                // current size, so only the position changes.
                popupWindow.update(popupWindow_edge_left, max_height, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            } else {
                popupWindow.update(popupWindow_edge_left, location[1] + v.getHeight() + shadow_height, LayoutParams
                        .MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Flags only the first suggestion whose source is "web" and then stops. A null list is
     * ignored.
     */
    private void markWebSuggestion(final List<Suggestion> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Suggestion suggestion = list.get(i);
                if (suggestion.getSourceName().equals("web")) {
                    suggestion.setClickLongestChoose(true);
                    break;
                }
            }
        }
    }

    final void updateSuggestions(final String query) {
        if (DEBUG) {
            Log.d("SugSuggestionController", "updateSuggestions : " + query);
        }
        if (null != searchEngine) {
            searchEngine.query(query);
        }
    }

    final void scheduleRefresh() {
        // Removing before posting collapses calls that come within 100 ms into a single run, 100
        // ms after the last call.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.postDelayed(this.refreshRunnable, 100L);
    }

    final String getQuery() {
        return this.currentQuery;
    }

    /**
     * Sends nothing for an empty query. Otherwise it sends the source tag, the encoded query and
     * the milliseconds since StatsHelper.startTime.
     */
    final void reportSuggestionClick() {
        String query = getQuery();
        if (!TextUtils.isEmpty(query)) {
            List<String> statsList = new ArrayList<String>();
            statsList.add(this.sourceTag);
            statsList.add(StatisticSender.encode(query));
            statsList.add((new StringBuilder()).append(
                    System.currentTimeMillis() - StatsHelper.startTime)
                    .toString());
            StatisticSender.sendStatistic(SearchBox.getAppContext(),
                    "010202", statsList);
        }
    }

    /**
     * Acts on the mode stored by the last updateSearchMode call. For the go and visit modes, the
     * query is removed from the adapter at once, while the actual navigation runs 100 ms later on
     * the handler.
     */
    protected void handleSearchAction() {
        switch (this.searchMode) {
            case SEARCH_GO:
                AppUtils.hideKeyboard(activity, searchBox);
                this.handler.postDelayed(new SearchGoRunnable(this), 100L);
                suggestionsAdapter.removeQuery(currentQuery);
                break;
            case SEARCH_VISIT:
                AppUtils.hideKeyboard(activity, searchBox);
                this.handler.postDelayed(new SearchVisitRunnable(this), 100L);
                suggestionsAdapter.removeQuery(currentQuery);
                break;
            // These modes do nothing here.
            case SEARCH_APP:
            case SEARCH_HIDE:
            case SEARCH_DISABLE:
                break;
            case ABOUT_SETTINGS:
                Intent settings = new Intent();
                settings.setClass(this.activity, AboutSettingsActivity.class);
                this.activity.startActivity(settings);
                break;
        }
    }

    /**
     * A null suggestion is ignored. Any other suggestion first triggers
     * callback.onSuggestionClick, even when a later branch returns early or does nothing, for
     * example when the source name is null or the engine has been released.
     */
    private void handleSuggestionClick(final Suggestion suggestion) {
        if (suggestion != null) {
            this.callback.onSuggestionClick();
            String sourceName = suggestion.getSourceName();
            if ((sourceName != null)
                    && (sourceName.equals("web"))) {
                if (searchEngine != null) {
                    // Types 1002 and 1003 open the URL-decoded "item_click" extra. A missing or
                    // empty extra ends the click after the stats record. The cast throws
                    // ClassCastException if the object is not an ExtendedSuggestion.
                    if ((1002 == suggestion.getWebSuggestionType() || 1003 == suggestion.getWebSuggestionType())) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            StatsHelper.recordClick(suggestion.getUserQuery(), SearchBox.getAppContext());
                        }
                        String url= ((ExtendedSuggestion) suggestion).getExtra("item_click");
                        if (url == null || url.length() == 0) {
                            return;
                        }
                        url = URLDecoder.decode(url);
                        Intent i = IntentFactory.createUrlIntent(browserMode, url, url);

                        this.callback.startIntent(i);
                    } else if (1015 == suggestion.getWebSuggestionType()) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            StatsHelper.recordClick(suggestion.getUserQuery(), SearchBox.getAppContext());
                        }
                        String phone = ((ExtendedSuggestion) suggestion).getExtra("phone_number");
                        if (AppUtils.isPhoneNumber(phone)) {
                            Uri number = Uri.parse("tel:" + phone);
                            Intent dial = new Intent(Intent.ACTION_CALL, number);
                            AppUtils.startActivitySafely(activity, dial);
                        }
                    } else if (10000 <= suggestion.getWebSuggestionType() && 19999 >= suggestion.getWebSuggestionType()) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            StatsHelper.recordClick(suggestion.getUserQuery(), SearchBox.getAppContext());
                        }
                        ((ClickableSuggestion)suggestion).launch(this.activity);
                    } else {
                        if (searchEngine != null) {
                            // Any other web type searches the user query. An empty query returns
                            // before the click is reported.
                            String url = suggestion.getUserQuery();
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            Intent i = IntentFactory.createIntent(browserMode, url, "app_mainbox_txt");
                            this.callback.startIntent(i);
                        }
                        reportSuggestionClick();
                    }
                }
            } else if (sourceName != null && !sourceName.equals("web")) {
                AppUtils.hideKeyboard(activity, searchBox);
                openSuggestion(this.activity, suggestion);
            }
        }
    }

    /**
     * Changes only the adapter's night mode. Values other than 1 and 2 throw.
     */
    public void setBrowserMode(final int browserMode) {
        switch (browserMode) {
            case 1: // BROWSE_MODE_NORMAL
                this.suggestionsAdapter.setNightMode(false);
                break;
            case 2: // BROWSE_MODE_NIGHT:
                this.suggestionsAdapter.setNightMode(true);
                break;
            default:
                throw new IllegalArgumentException("Wrong browser mode");
        }
    }

    protected void openSuggestion(final Context context, final Suggestion suggestion) {
        // Skips recording once the activity is finishing.
        if (!this.activity.isFinishing()) {
            StatsHelper.recordSuggestion(context, suggestion, browserMode);
        }
    }

    public void reportActorIntent(final Intent i) {
        String logTag = null;
        // A missing actor extra reads as -1. Only actors 0 and 1 map to an event, and any other
        // actor sends nothing.
        int actor = i.getIntExtra("extra_key_actor", -1);
        switch (actor) {
            case 0:
                logTag = "011204";
                break;
            case 1:
                logTag = "013104";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(logTag)) {
            StatisticSender stats = StatisticSender.getInstance(SearchBox
                .getAppContext());
            stats.send(stats.createEvent(logTag));
            StatisticSender.sendStatistic(SearchBox.getAppContext(),
                    "020101", this.sourceTag);
        }

    }

    public void showSource(String source) {
        // The adapter receives the controller's sourceTag.
        this.suggestionsAdapter.setSource(this.sourceTag);
    }

    /**
     * In private mode, the adapter is first switched to the HISTORY type with null data. The query
     * task is then queued on ProtocolExecutor in every case.
     */
    public void loadSuggestions(String query, String source) {
        if (PrivateModeStore.isPrivateMode(SearchBox.getAppContext())) {
            if (!this.historyShown) {
                this.historyShown = true;
            }
            suggestionsAdapter.updateData(null,
                    SuggestionsAdapter.SuggestionType.HISTORY, this.currentQuery);
        }
        ProtocolExecutor.getInstance().execute(
                new QueryTask(this, query, source));
    }

    /**
     * After this, updateSuggestions and the web click branch see a null engine and skip their
     * engine work. Calling it twice is harmless.
     */
    public void release() {
        if (null != this.searchEngine) {
            this.searchEngine.close();
            this.searchEngine = null;
        }
    }

    /**
     * Moves the current query into previousQuery before storing the new one. Going from empty to
     * non-empty calls removeQuery with the previous, empty value.
     */
    protected void setQuery(final String query) {
        final String current = query != null ? query : "";
        this.previousQuery = this.currentQuery;
        this.currentQuery = current;
        if (TextUtils.isEmpty(this.previousQuery) && !TextUtils.isEmpty(this.currentQuery)) {
            suggestionsAdapter.removeQuery(this.previousQuery);
        }
        if (null != this.suggestionsAdapter) {
            this.suggestionsAdapter.applyQuery(current);
        }
    }

    public void updateSearchMode() {
        callback.onModeUpdateStart();

        String url = currentQuery;
        SearchboxMode detectedMode = SearchboxMode.SEARCH_DISABLE;
        if (!TextUtils.isEmpty(url)) {
            url = AppUtils.normalizeUrl(url).trim();
            if (TextUtils.equals(url, "about://settings")) {
                if (!PreferenceManager.getDefaultSharedPreferences(SearchBox
                        .getAppContext()).getBoolean(
                        "development_settings", false)
                        && !SearchBox.DEBUG) {
                    detectedMode = SearchboxMode.SEARCH_GO;
                } else {
                    detectedMode = SearchboxMode.ABOUT_SETTINGS;
                }
            } else if (AppUtils.isUrl(url)) {
                detectedMode = SearchboxMode.SEARCH_VISIT;
            } else {
                detectedMode = SearchboxMode.SEARCH_GO;
            }
        }

        searchMode = detectedMode;
        callback.setMode(searchMode);
    }

    /**
     * updateSearchMode produces only SEARCH_DISABLE, SEARCH_GO, SEARCH_VISIT and ABOUT_SETTINGS.
     */
    public enum SearchboxMode {
        SEARCH_APP, SEARCH_GO, SEARCH_DISABLE, SEARCH_HIDE, SEARCH_VISIT, ABOUT_SETTINGS
    }
}
