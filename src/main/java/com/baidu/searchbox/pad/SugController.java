/*
 * Runs the tablet search-suggestion screen: it binds the input box, suggestion list and buttons,
 * feeds queries to a suggestion source and adapter, and turns clicks into launch intents. initView
 * calls bindViews and then loads suggestions. handleArguments plays the enter animation, reads the
 * launch intent, loads suggestions again and records two timing snapshots around that work. Most
 * launches go through launchWithTimeInfo, which attaches the click source and timing data before
 * handing the intent to mainController. bindViews must run before handleIntent, loadSuggestions or
 * updateSearchboxMode, because they use the adapter and views it creates.
 */
package com.baidu.searchbox.pad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.ext.widget.SwipeListView;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.ActionSuggestion;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.database.ServerSuggestion;
import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.developer.AboutSettingsActivity;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.pad.thread.ThreadPools;
import com.baidu.searchbox.pad.ui.SugRelativeLayout;
import com.baidu.searchbox.pad.ui.SuggestionsAdapter;
import com.baidu.searchbox.pad.ui.SuggestionsAdapterListener;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.suggest.SuggestionUtils;
import com.baidu.searchbox.suggest.cache.SuggestionCache;
import com.baidu.searchbox.ui.SearchListener;
import com.baidu.searchbox.ui.SuggestionDecorator;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.speed.LaunchSpeedLogger;
import com.baidu.searchbox.util.speed.LaunchSpeedLoggerHolder;
import com.baidu.searchbox.util.speed.SpeedRecord;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SugController extends BaseController {

    /**
     * Read once when the class loads; it gates the timing and logging calls in handleIntent and
     * handleArguments.
     */
    private static final boolean debugMode = SearchBox.DEBUG;

    private SugRelativeLayout rootLayout;

    /**
     * Starts as "" rather than null, and setCurrentQuery maps null to "", so values stored through
     * that method are never null.
     */
    String currentQuery = "";
    /**
     * Holds the query from before the last setCurrentQuery call; it is used only to detect a
     * change from empty to non-empty.
     */
    String previousQuery = "";

    PopupWindow menuPopup;
    private Button baiduSearchButton;
    private ImageView voiceSearchButton;
    ImageView clearButton;
    private View searchInputArea;
    EditText searchInput;
    SwipeListView suggestionList;
    private View quitButton;

    com.baidu.searchbox.suggest.SuggestionSource dataSource;
    SuggestionsAdapter suggestionsAdapter;
    private SugDataListener dataSourceListener;
    private View.OnClickListener suggestionLongClickListener;
    private Animation privateTipAnimation;
    HistoryControl historyControl;
    /**
     * Read by onSearchButtonClick to pick its action; only setSearchboxMode changes it in this
     * class.
     */
    private SearchboxMode searchboxMode = SearchboxMode.SEARCH_DISABLE;
    /**
     * Set only when the intent carries a non-empty "click_searchbox" extra; when set, it becomes
     * the first entry of the launch time info.
     */
    private String clickSource = null;

    /**
     * Both stay null until handleArguments runs; launchWithTimeInfo skips any that are still null.
     */
    private String timeInfoFirst = null;
    private String timeInfoSecond = null;
    /**
     * Comes from the "extra_key_actor" intent extra (default 4) and is passed to IntentFactory and
     * to SuggestionUtils.launchSuggestion.
     */
    int actor;
    String searchCsrc;

    /**
     * Visibility values kept in fields and used by setSearchboxMode when it shows or hides the
     * search button.
     */
    private int goneVisibility = View.GONE;
    private int visibleVisibility = View.VISIBLE;

    /**
     * loadSuggestions sets this to true on the first private-mode load and never clears it.
     */
    boolean historyShown = false;
    Runnable pendingRunnable = null;
    /**
     * scheduleShowSuggestions and onSearchButtonClick post delayed work onto this handler.
     */
    Handler handler = new SugHandler(this);

    private View.OnClickListener suggestionClickListener = new SuggestionClickListener(this);

    private final TextView.OnEditorActionListener editorActionListener =
            new SearchEditorActionListener(this);

    /**
     * One shared instance, so removeCallbacks in scheduleShowSuggestions can cancel the copy
     * posted earlier.
     */
    private final Runnable showSuggestionsTask = new ShowSuggestionsTask(this);

    Runnable pendingTask = new DeferredTask(this);

    private SearchListener searchListener = new SugSearchListener(this);

    /**
     * Dispatches a tapped suggestion. For "web" items, it acts only while dataSource is non-null
     * (release sets it to null). It commits the current query and then branches on the click type.
     * 1002 and 1003 open the decoded "item_click" URL, 1015 dials, 10000 to 19999 run the item as
     * an ActionSuggestion, and any other value searches the item text. Items from other sources
     * hide the keyboard and go to onSuggestionItemClick. Null items and items with a null source
     * type are ignored.
     */
    void handleSuggestionClick(SuggestionItem item) {
        if (item != null) {
            if ((item.getSourceType() != null) && (item.getSourceType().equals("web"))) {
                if (dataSource != null) {
                    // The commit happens before any branch, so the query is committed even when
                    // the branch below ends up launching nothing.
                    suggestionsAdapter.commitQuery(currentQuery);
                    if ((1002 == item.getClickType()) ||
                        (1003 == item.getClickType())) {
                        if (!TextUtils.isEmpty(item.getText())) {
                            SuggestionUtils.addToHistory(item.getText(), SearchBox.getAppContext());
                        }
                        // Assumes that web items with these click types are ServerSuggestion
                        // instances; any other subclass throws ClassCastException here.
                        ServerSuggestion swan = (ServerSuggestion) item;
                        // The single-argument URLDecoder.decode uses the platform default charset.
                        // An empty decoded string skips the launch.
                        String uri = URLDecoder.decode(swan
                                .getExtra("item_click"));
                        if (uri != null && uri.length() != 0) {
                            launchWithTimeInfo(IntentFactory.createUrlIntent(actor, uri, uri));
                        }
                    } else if (1015 == item.getClickType()) { // phone call
                        if (!TextUtils.isEmpty(item.getText())) {
                            SuggestionUtils.addToHistory(item.getText(), SearchBox.getAppContext());
                        }
                        ServerSuggestion phone = (ServerSuggestion) item;
                        String phoneNumber = phone
                                .getExtra("phone_number");
                        // ACTION_CALL is started only when AppUtils.isPhoneNumber accepts the
                        // extra; otherwise the tap only records history.
                        if (AppUtils
                                .isPhoneNumber(phoneNumber)) {
                            Uri uri = Uri.parse("tel:" + phoneNumber);
                            Intent intent = new Intent(
                                    Intent.ACTION_CALL, uri);
                            AppUtils.startActivitySafely(
                                    activity, intent);
                        }
                    } else if (10000 <= item
                            .getClickType()
                            && 19999 >= item
                            .getClickType()) {
                        if (!TextUtils.isEmpty(item.getText())) {
                            SuggestionUtils.addToHistory(item.getText(), SearchBox.getAppContext());
                        }
                        ((ActionSuggestion) item)
                                .perform(activity);
                    } else {
                        // Default case: searches the suggestion text with the current actor and
                        // search source.
                        launchWithTimeInfo(IntentFactory.createSearchIntent(actor,
                                item.getText(), searchCsrc));
                    }

                }
            } else if (item.getSourceType() != null
                    && !item.getSourceType().equals("web")) {
                AppUtils
                        .hideKeyboard(activity, searchInput);
                onSuggestionItemClick(activity, item);
            }
        }
    }

    private AbsListView.OnScrollListener scrollListener = new SugScrollListener(this);

    /**
     * Closes the search.
     */
    final void exitSearch() {
        mainController.restorePrevious();
    }

    private void startEnterAnimation() {
        // Focus is requested before the animations start, so the input already owns focus while it
        // slides in.
        searchInput.requestFocus();
        Animation searchInputAnimation = AnimationUtils.loadAnimation(
                SearchBox.getAppContext(), R.anim.pad_show_sug_intputview);
        // INVISIBLE keeps the list's layout space. Nothing in this method makes the list visible
        // again.
        suggestionList.setVisibility(View.INVISIBLE);

        searchInputAnimation
                .setAnimationListener(new InputAnimationListener(this));
        Animation bgAnimation = AnimationUtils.loadAnimation(
                SearchBox.getAppContext(), R.anim.pad_show_sug_bgview);
        rootLayout.startAnimation(bgAnimation);
        searchInputArea.startAnimation(searchInputAnimation);
    }

    private void reset() {
    }

    /**
     * Does nothing for an empty query. Otherwise it sends search source, encoded query and elapsed
     * milliseconds, in that order. Example: with searchStartTime 1000 and current time 3500, the
     * third parameter is "2500".
     */
    final void reportSearchDuration() {
        String query = getQuery();
        if (!TextUtils.isEmpty(query)) {
            List<String> params = new ArrayList<String>();
            params.add(searchCsrc);
            params.add(StatisticSender.encode(query));
            params.add("" + (System.currentTimeMillis() - SuggestionUtils.searchStartTime));
            StatisticSender.onEvent(SearchBox.getAppContext(),
                    "010202", params);
        }
    }

    final String getQuery() {
        return currentQuery;
    }

    /**
     * The button is re-enabled first, so only SEARCH_DISABLE leaves it disabled; that mode still
     * shows it, with the search label.
     */
    private void setSearchboxMode(SearchboxMode mode) {
        searchboxMode = mode;
        baiduSearchButton.setEnabled(true);
        switch (mode) {
            case SEARCH_GO:
                baiduSearchButton.setVisibility(visibleVisibility);
                baiduSearchButton.setText(R.string.baidu_search);
                break;
            case SEARCH_VISIT:
                baiduSearchButton.setVisibility(visibleVisibility);
                baiduSearchButton.setText(R.string.search_visit);
                break;
            case ABOUT_SETTINGS:
                baiduSearchButton.setVisibility(visibleVisibility);
                baiduSearchButton
                        .setText(R.string.about_head_about);
                break;
            case SEARCH_APP:
                baiduSearchButton.setVisibility(goneVisibility);
                break;
            case SEARCH_DISABLE:
                baiduSearchButton.setText(R.string.baidu_search);
                baiduSearchButton.setVisibility(visibleVisibility);
                baiduSearchButton.setEnabled(false);
                break;
            case SEARCH_HIDE:
                baiduSearchButton.setVisibility(goneVisibility);
                break;
            default:
                break;
        }
    }

    /**
     * Normalizes null to "" and shifts the old value into previousQuery. Example: going from "" to
     * "a" commits "" to the adapter; going from "a" to "ab" commits nothing. The adapter always
     * receives the new query.
     */
    void setCurrentQuery(String query) {
        if (query == null) {
            query = "";
        }
        previousQuery = currentQuery;
        currentQuery = query;
        if (TextUtils.isEmpty(previousQuery)
                && !TextUtils.isEmpty(currentQuery)) {
            suggestionsAdapter.commitQuery(previousQuery);
        }
        suggestionsAdapter.setQuery(query);
    }

    /**
     * In private mode, the adapter first receives a null HISTORY list. Loading then runs on the
     * shared thread pool in every mode, so its results arrive off the UI thread.
     */
    void loadSuggestions(String query, String mode) {
        if (PrivateModeStore.isPrivateMode(SearchBox.getAppContext())) {
            if (!historyShown) {
                historyShown = true;
            }
            suggestionsAdapter.setSuggestions(null,
                    SuggestionsAdapter.SuggestionType.HISTORY,
                    currentQuery);
        }
        LoadSuggestionsTask runnable = new LoadSuggestionsTask(
                this, query, mode);
        ThreadPools.getExecutor().execute(runnable);
    }

    /**
     * Marks only the first item whose source type is "web" and then stops; a null list is ignored.
     */
    void markWebSuggestion(List<SuggestionItem> items) {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                SuggestionItem item = items.get(i);
                if (item.getSourceType().equals("web")) {
                    item.setMarked(true);
                    break;
                }
            }
        }
    }

    /**
     * Wires the screen. It finds views and sets click listeners, builds the suggestion source and
     * adapter, seeds the adapter with the source's current suggestions, and attaches listeners
     * before the adapter goes onto the list. The text watcher and editor action listener are
     * attached last.
     */
    private void bindViews(View view) {
        if (view instanceof SugRelativeLayout) {
            rootLayout = (SugRelativeLayout) view;
        }
        rootLayout.setTouchOutsideListener(new SugLayoutListener(this));
        searchInputArea = view
                .findViewById(R.id.sug_search_input_area);
        searchInput = (EditText) view
                .findViewById(R.id.sug_search_text_input);
        suggestionList = (SwipeListView) view
                .findViewById(R.id.search_suggestion_list);

        voiceSearchButton = (ImageView) view.findViewById(R.id.sug_float_voice_search);
        voiceSearchButton.setOnClickListener(new VoiceSearchClickListener(this));
        baiduSearchButton = (Button) view
                .findViewById(R.id.sug_baidu_search);
        baiduSearchButton.setOnClickListener(new SearchButtonClickListener(this));
        clearButton = (ImageView) view.findViewById(R.id.float_clear_content);
        clearButton.setOnClickListener(new ClearClickListener(this));
        quitButton = view.findViewById(R.id.sug_quit_search);
        quitButton.setOnClickListener(new QuitClickListener(this));
        dataSource = new com.baidu.searchbox.suggest.SuggestionSource(activity);
        // Default source tag; handleIntent may later replace it from the intent.
        searchCsrc = "MAIN";
        suggestionsAdapter = new SuggestionsAdapter(activity,
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        suggestionsAdapter.setDecorator(new SuggestionDecorator());
        suggestionsAdapter.setSuggestions(dataSource.getSuggestions(), SuggestionsAdapter.SuggestionType.NORMAL,
                currentQuery);
        suggestionLongClickListener = new SuggestionLongClickListener(this);

        suggestionsAdapter.setSearchListener(searchListener);
        suggestionsAdapter.setSuggestionClickListener(suggestionClickListener);
        suggestionsAdapter.setSuggestionLongClickListener(suggestionLongClickListener);
        suggestionsAdapter.setEditMode(false);
        dataSourceListener = new SugDataListener(this);
        dataSource.setListener(dataSourceListener);
        suggestionList.setListAdapter(suggestionsAdapter);
        suggestionList.setItemsCanFocus(true);
        suggestionList.setDivider(null);
        suggestionList.setOnScrollListener(scrollListener);
        historyControl = HistoryControl.getInstance();

        // Runs only when a query already exists at bind time. The cache is invalidated and the
        // source reset and reloaded, then showing is scheduled. On a first bind currentQuery is
        // "", so this is skipped.
        if (!TextUtils.isEmpty(currentQuery)) {
            SuggestionCache.invalidate(0);
            dataSource.reset();
            dataSource.reload();
            scheduleShowSuggestions();
        }

        suggestionsAdapter.setAdapterListener(adapterListener);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Becomes a no-op once release has cleared dataSource.
     */
    void updateModelQuery(String query) {
        if (dataSource != null) {
            dataSource.setQuery(query);
        }
    }

    /**
     * Builds a new focusable popup on every call. It is first shown at (1, 1) from the top right,
     * then measured and moved next to the anchor view v. If the space below v (display height
     * minus v's top minus twice v's height) is smaller than the popup, it goes above v. Example:
     * display 800, top 700 and height 50 give 0 of space, so a 200-pixel popup with shadow 4 gets
     * y = 700 − 200 − 50 − 4 = 446.
     */
    void showPopupMenu(View v) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(R.layout.search_popup_menu, null);
        menuPopup = new PopupWindow(menu,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        menuPopup
                .setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.menu_background));
        menuPopup.setAnimationStyle(R.style.toolbar_menu);
        TextView moreSettings = (TextView) menu
                .findViewById(R.id.more_settings);
        TextView localSearchSetting = (TextView) menu
                .findViewById(R.id.local_search_setting);
        final CheckBox privateCheckBox = (CheckBox) menu
                .findViewById(R.id.search_privacy_mode_setting);
        View privateMode = menu.findViewById(R.id.private_switch_layout);

        moreSettings.setOnClickListener(new MoreSettingsClickListener(this));
        localSearchSetting.setOnClickListener(new LocalSearchSettingClickListener(this));
        privateMode.setOnClickListener(new PrivateSwitchClickListener(this,
                privateCheckBox));
        // The checkbox is re-synced with the stored private-mode flag every time the menu opens.
        if (PrivateModeStore.isPrivateMode(activity)) {
            privateCheckBox.setChecked(true);
        } else {
            privateCheckBox.setChecked(false);
        }

        View contentView = menuPopup.getContentView();
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        AppUtils.hideKeyboard(activity, v);

        int shadow = activity.getResources().getDimensionPixelSize(
                R.dimen.shadow_height);
        int paddingRight = activity.getResources().getDimensionPixelSize(
                R.dimen.search_popupwindow_edge_left);

        menuPopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
                1, 1);
        // Repositioning needs the popup attached; if showAtLocation did not show it, the popup
        // stays at its first position.
        if (menuPopup.isShowing()) {
            menuPopup.getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = activity.getWindowManager().getDefaultDisplay()
                    .getHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int popupHeight = menuPopup.getContentView().getMeasuredHeight();
            int startPos = location[1] - popupHeight - v.getHeight() - shadow;
            if (height - location[1] - v.getHeight() * 2 < menuPopup.getContentView().getMeasuredHeight()) {
                menuPopup.update(paddingRight, startPos, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            } else {
                menuPopup.update(paddingRight, shadow + location[1] + v.getHeight(),
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Reads actor (default 4) and search source (default "MAIN") and passes the source to the
     * adapter. Only the BAIDU_SEARCH action supplies a query, from "extra_key_query", and logs
     * event 010224. For ASSIST, GLOBAL_SEARCH or any other action the query stays null, so the
     * input text is left as it was.
     */
    private void handleIntent(Intent intent) {
        if (debugMode) {
            DebugLog.startTiming();
        }
        // This local shadows the field; the field is assigned on the next line.
        int actor = intent.getIntExtra("extra_key_actor", 4);
        this.actor = actor;
        searchCsrc = intent.getStringExtra("extra_key_search_csrc");
        if (TextUtils.isEmpty(searchCsrc)) {
            searchCsrc = "MAIN";
        }
        suggestionsAdapter.setSearchSource(searchCsrc);
        final String action = intent.getAction();
        if (debugMode) {
            Log.d("SugFragment", action + "");
        }
        String query = null;
        if (Intent.ACTION_ASSIST.equals(action)
                || "android.search.action.GLOBAL_SEARCH".equals(action)) {
        } else if ("com.baidu.searchbox.pad.action.BAIDU_SEARCH".equals(action)) {
            query = intent.getStringExtra("extra_key_query");
            StatisticSender.onEvent(SearchBox.getAppContext(),
                    "010224");
        }

        // set keyword.
        if (!TextUtils.isEmpty(query)) {
            searchInput.setText(query);
        }

        reportActorStats(intent);
        if (debugMode) {
            DebugLog.stopTiming();
        }
    }

    /**
     * Reads actor again with default -1, so a missing extra sends nothing. Actor 0 and 1 each map
     * to a launcher event, and both also log 020101 with searchCsrc. handleIntent sets searchCsrc
     * before calling this method.
     */
    private void reportActorStats(Intent intent) {
        int actor = intent.getIntExtra(
                "extra_key_actor", -1);
        String launcherType = null;
        switch (actor) {
            case 0:
                launcherType = "011204";
                break;
            case 1:
                launcherType = "013104";
                break;
        }
        if (!TextUtils.isEmpty(launcherType)) {
            StatisticSender statsHandler = StatisticSender
                    .getInstance(SearchBox.getAppContext());
            statsHandler.send(statsHandler
                    .createEvent(launcherType));
            StatisticSender.onEvent(
                    SearchBox.getAppContext(),
                    "020101",
                    Arrays.asList(searchCsrc));
        }
    }

    /**
     * Loads a fresh animation on each call, makes the private-mode tip inside contentView visible
     * and animates it. The tip view goes to the animation listener.
     */
    final void showPrivateModeTip() {
        privateTipAnimation = AnimationUtils.loadAnimation(
                activity, R.anim.open_private_mode_show);
        View tipLayout = contentView
                .findViewById(R.id.private_mode_tip_layout);
        privateTipAnimation
                .setAnimationListener(new PrivateTipAnimationListener(this,
                        tipLayout));
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.startAnimation(privateTipAnimation);
    }

    /**
     * Debounces showing. Each call cancels the pending post and reposts 100 ms later; calls at 0
     * ms and 60 ms run the task once, at 160 ms.
     */
    final void scheduleShowSuggestions() {
        handler.removeCallbacks(showSuggestionsTask);
        handler.postDelayed(showSuggestionsTask, 100);
    }

    private SuggestionsAdapterListener adapterListener = new SugAdapterListener(this);

    /**
     * Launches nothing once the activity is finishing.
     */
    protected void onSuggestionItemClick(Context context, SuggestionItem item) {
        if (!activity.isFinishing()) {
            SuggestionUtils.launchSuggestion(context, item, actor);
        }
    }

    @Override
    public void initView(View view) {
        // The base class runs first, then bindViews, which must finish before loadSuggestions uses
        // the adapter and input.
        super.initView(view);
        bindViews(view);
        loadSuggestions(searchInput.getText().toString(),
                "all");
    }

    @Override
    protected void clearInput() {
        // reset has an empty body, so clearing only empties the input text.
        reset();
        searchInput.setText("");
    }

    @Override
    protected void handleArguments(Intent intent) {
        super.handleArguments(intent);
        if (debugMode) {
            DebugLog.startTiming();
        }
        // Only a non-empty extra overwrites clickSource, so a value from an earlier call survives
        // when the new intent lacks it.
        if (intent != null) {
            String searchbox = intent.getStringExtra("click_searchbox");
            if (!TextUtils.isEmpty(searchbox)) {
                clickSource = searchbox;
            }
        }

        // The first time stamp is taken before the enter animation and intent handling. The second
        // is taken after them, so the pair brackets that work. Both are later attached by
        // launchWithTimeInfo().
        timeInfoFirst = new SpeedRecord(10).toJson().toString();

        // The animation starts before handleIntent, so any query from the intent is typed into an
        // input that is already animating in.
        startEnterAnimation();

        if (intent != null) {
            handleIntent(intent);
        }
        // Loads with whatever text handleIntent may have put in the input, falling back to the
        // existing text.
        loadSuggestions(searchInput.getText().toString(),
                "all");
        timeInfoSecond = new SpeedRecord(11).toJson().toString();
    }

    /**
     * Clearing dataSource makes the web-click branch and updateModelQuery skip their work; a
     * second call does nothing.
     */
    @Override
    public void release() {
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
    }

    /**
     * Collects click source, first timestamp and second timestamp, in that order, skipping nulls,
     * and records speed point 42 when a logger exists. If anything was collected, a new
     * SpeedRecord(8) snapshot is appended and the list goes into the intent as
     * "time_info_from_home". Example: two timestamps and no click source give an array of 3. With
     * nothing collected, the intent is passed on unchanged.
     */
    public void launchWithTimeInfo(Intent intent) {
        ArrayList<String> info = new ArrayList<String>();

        if (clickSource != null) {
            info.add(clickSource);
        }
        if (timeInfoFirst != null) {
            info.add(timeInfoFirst);
        }
        if (timeInfoSecond != null) {
            info.add(timeInfoSecond);
        }

        if (LaunchSpeedLoggerHolder.hasInstance()) {
            LaunchSpeedLogger recorder = LaunchSpeedLoggerHolder
                    .getInstance(SearchBox.getAppContext());
            if (recorder != null) {
                recorder.recordTime(42);
            }
        }

        // info is never null here, so the size check alone decides whether extras are added.
        if (info != null && info.size() > 0) {
            SpeedRecord timeInfo = new SpeedRecord(8);
            info.add(timeInfo.toJson().toString());
            String[] infoTimes = new String[info.size()];
            info.toArray(infoTimes);

            Bundle timeInfo2Bundle = new Bundle();
            timeInfo2Bundle.putStringArray(
                    "time_info_from_home", infoTimes);
            intent.putExtras(timeInfo2Bundle);
        }
        mainController.handleIntent(intent);
    }

    /**
     * Always consumes Back by leaving the search.
     */
    @Override
    public boolean onBackPressed() {
        exitSearch();
        return true;
    }

    /**
     * SEARCH_GO and SEARCH_VISIT hide the keyboard and post their task 100 ms later, but commit
     * the query right away, before that task runs. ABOUT_SETTINGS opens the settings activity. Any
     * other mode does nothing.
     */
    protected void onSearchButtonClick() {
        switch (searchboxMode) {
            case SEARCH_GO:
                AppUtils.hideKeyboard(
                        activity, searchInput);
                handler.postDelayed(
                        new SearchGoTask(this),
                        100);
                suggestionsAdapter
                        .commitQuery(currentQuery);
                break;
            case SEARCH_VISIT:
                AppUtils
                        .hideKeyboard(activity, searchInput);
                handler.postDelayed(
                        new SearchVisitTask(this),
                        100);
                suggestionsAdapter
                        .commitQuery(currentQuery);
                break;
            case ABOUT_SETTINGS:
                Intent intent = new Intent();
                intent.setClass(activity, AboutSettingsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    public void updateSearchboxMode() {
        if (TextUtils.isEmpty(searchInput.getText())) {
            voiceSearchButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            voiceSearchButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }

        String query = currentQuery;
        SearchboxMode mode = SearchboxMode.SEARCH_DISABLE;
        if (TextUtils.isEmpty(query)) {
            mode = SearchboxMode.SEARCH_DISABLE;
        } else {
            String s = AppUtils.normalizeUrl(query)
                    .trim();
            if (TextUtils.equals(s, "about://settings")) {
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(SearchBox
                                .getAppContext());
                if (prefs.getBoolean("development_settings", false)
                        || SearchBox.DEBUG) {
                    mode = SearchboxMode.ABOUT_SETTINGS;
                } else {
                    mode = SearchboxMode.SEARCH_GO;
                }
            } else if (AppUtils.isUrl(s)) {
                mode = SearchboxMode.SEARCH_VISIT;
            } else {
                mode = SearchboxMode.SEARCH_GO;
            }
        }
        setSearchboxMode(mode);
    }

    /**
     * updateSearchboxMode never selects SEARCH_APP or SEARCH_HIDE; setSearchboxMode maps every
     * value to a visibility, label and enabled state of the search button.
     */
    public enum SearchboxMode {
        /**
         * SearchBox hides the search button.
         */
        SEARCH_APP,

        /**
         * SearchBox currentQuery is a keyword,the button is going to search.
         */
        SEARCH_GO,

        /**
         * SearchBox currentQuery is empty, the search button is disabled.
         */
        SEARCH_DISABLE,

        /**
         * SearchBox hidden the search button.
         */
        SEARCH_HIDE,

        /**
         * SearchBox currentQuery is a website,the button is going to load a url.
         */
        SEARCH_VISIT,

        /**
         * The button opens the about settings.
         */
        ABOUT_SETTINGS;
    }

}
