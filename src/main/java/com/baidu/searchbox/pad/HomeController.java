package com.baidu.searchbox.pad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.android.ext.widget.menu.MenuItem;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.daodatabase.BaiduMsgDaoManager;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.net.ServerSwitch;
import com.baidu.searchbox.pad.data.ConfAllData;
import com.baidu.searchbox.pad.data.HomeListAdapter;
import com.baidu.searchbox.pad.data.HomeVideoData;
import com.baidu.searchbox.pad.data.HotWordData;
import com.baidu.searchbox.pad.protocol.request.ConfAllRequest;
import com.baidu.searchbox.pad.protocol.request.HomeVideoRequest;
import com.baidu.searchbox.pad.protocol.request.HotWordRequest;
import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.pad.ui.HomeListView;
import com.baidu.searchbox.pad.ui.HomeMenuView;
import com.baidu.searchbox.pad.ui.HotWordView;
import com.baidu.searchbox.pad.weather.WeatherController;
import com.baidu.searchbox.pad.weather.WeatherHomeView;
import com.baidu.webkit.sdk.BWebView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home panel: a search header with logo and hot words over a list of videos, three tabs (the
 * list, an info page from the top navigation, the personal center) and a menu. Its content comes
 * from the conf, hot word and video requests, loaded when the panel first starts and again on
 * reloadContent (the host handler's message 0).
 */
public class HomeController extends BaseController {
    /** A tab switch locks further switches until message 1 arrives this many ms later. */
    private static final long SWITCH_LOCK_TIME = 300;
    private static final long SWITCH_DURATION = 200;
    /** The video type of the home square. */
    private static final int VIDEO_TYPE = 1;

    Context context;
    HomeListView listView;
    /** The list's header: logo, search box and hot words. */
    View headerView;
    /** The search bar shown above the list once the header has scrolled away. */
    View floatingHeader;
    int headerOffset;
    private HomeListAdapter listAdapter;
    private HomeScrollListener scrollListener;
    private HotWordView hotWordView;
    View errorView;
    /** Covers the tabs while one tab replaces another. */
    View transitionView;
    View textTipView;
    boolean showTextTip;
    /** Set while a tab switch runs; ResetFlagCallback clears it. */
    boolean locked = false;
    /** The tab the user clicked last, counted from 1; 0 before any click. */
    int clickedTab = 0;
    private int currentTab = 0;
    private View[] tabContents;
    private TextView[] tabTitles;
    private Handler lockHandler;
    InfoPage infoPage;
    private String infoUrl;
    PersonalCenter personalCenter;
    PersonalCenterEntry personalCenterEntry;
    View personalCenterView;
    private View personalCenterTip;
    private View personalCenterRedDot;
    private HomeMenuView menuView;
    private ConfAllRequest confRequest;
    private HotWordRequest hotWordRequest;
    private HomeVideoRequest videoRequest;
    /** The last video page shown. */
    private int videoPage = 0;
    /** When the content shown expires, in seconds since 1970; 0 while none is shown. */
    private long expiredTime = 0;
    private DownloadStateObserver downloadObserver;
    private PersonalCenterObserver messageObserver;

    @Override
    public void initView(View view) {
        super.initView(view);
        this.context = this.activity;
        HomeClickListener clickListener = new HomeClickListener(this);

        this.listView = (HomeListView) view.findViewById(R.id.list);
        this.headerView = View.inflate(this.activity, R.layout.pad_home_header, null);
        this.listView.addHeader(this.headerView);
        this.hotWordView = (HotWordView) this.headerView.findViewById(R.id.view_topboard);
        this.listView.setTopBoardView(this.hotWordView);
        this.floatingHeader = view.findViewById(R.id.home_floating_header);
        this.headerOffset = this.activity.getResources().getDimensionPixelSize(R.dimen.home_header_offset);
        for (View header : new View[] {this.headerView, this.floatingHeader}) {
            header.findViewById(R.id.home_header_searchbox).setOnClickListener(clickListener);
            header.findViewById(R.id.home_header_searchbtn).setOnClickListener(clickListener);
            header.findViewById(R.id.float_voice_search).setOnClickListener(clickListener);
        }
        this.headerView.findViewById(R.id.sao_entrance).setOnClickListener(clickListener);
        ((ViewSwitcher) this.headerView.findViewById(R.id.home_logo)).setFactory(new LogoViewFactory(this));
        ViewSwitcher background = (ViewSwitcher) this.headerView.findViewById(R.id.home_header_bg);
        background.setFactory(new CenterCropViewFactory(this));
        ((ImageView) background.getCurrentView()).setImageResource(R.drawable.home_header_bg);

        this.listAdapter = new HomeListAdapter(this.activity);
        setColumns(this.activity.getResources().getConfiguration());
        this.listView.setAdapter(this.listAdapter);
        this.scrollListener = new HomeScrollListener(this);
        this.listView.setListener(this.scrollListener);

        this.errorView = view.findViewById(R.id.view_error);
        this.errorView.setOnClickListener(clickListener);
        this.transitionView = view.findViewById(R.id.home_transition);
        this.textTipView = view.findViewById(R.id.home_text_tip);

        this.tabTitles = new TextView[] {(TextView) view.findViewById(R.id.tab_first),
                (TextView) view.findViewById(R.id.tab_second), (TextView) view.findViewById(R.id.tab_third)};
        this.tabTitles[0].setOnClickListener(new FirstTabClickListener(this));
        this.tabTitles[1].setOnClickListener(new SecondTabClickListener(this));
        this.tabTitles[2].setOnClickListener(new ThirdTabClickListener(this));
        this.tabTitles[0].setSelected(true);
        // The info page and the personal center are built on their first switch.
        this.tabContents = new View[] {this.listView, view.findViewById(R.id.home_info_page), null};
        this.personalCenterTip = view.findViewById(R.id.personal_center_tip);
        this.personalCenterRedDot = view.findViewById(R.id.personal_center_red_dot);
        this.lockHandler = new Handler(new ResetFlagCallback(this));

        view.findViewById(R.id.home_menu_button).setOnClickListener(new HomeMenuClickListener(this));
        this.menuView = (HomeMenuView) view.findViewById(R.id.home_menu);
        List<MenuItem> items = new ArrayList<MenuItem>();
        HomeMenuItemListener itemListener = new HomeMenuItemListener(this);
        items.add(new MenuItem(R.id.home_menu_bookmark, this.activity.getText(R.string.bookmark_history_title), null));
        items.add(new MenuItem(R.id.home_menu_refresh, this.activity.getText(R.string.home_menu_refresh), null));
        items.add(new MenuItem(R.id.home_menu_exit, this.activity.getText(R.string.home_menu_exit), null));
        for (MenuItem item : items) {
            item.setOnItemClickListener(itemListener);
        }
        this.menuView.setItems(items);
        initWeather();
    }

    @Override
    public void onStart() {
        // The tabs keep the top navigation of the last conf until a new one arrives.
        String navigation = PadConfig.getString("apad_top_navigation", null);
        if (navigation != null) {
            try {
                applyTopNavigation(new Gson().fromJson(navigation, TopNavatigionData.class).apad_top_navigation);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        this.showTextTip = PadConfig.getBoolean("home_text_tip", true);
        this.textTipView.post(new TipVisibilityRunnable(this));
        if (PadConfig.getBoolean("personal_center_new", false)) {
            showPersonalCenterTip(true);
        }

        SearchBoxDownloadControl downloadControl = SearchBoxDownloadControl.getInstance(this.activity);
        this.downloadObserver = new DownloadStateObserver(this, downloadControl);
        downloadControl.getCompletedNews().getObservable().addObserver(this.downloadObserver);
        BaiduMsgDaoManager msgManager = BaiduMsgDaoManager.getInstance(this.activity);
        this.messageObserver = new PersonalCenterObserver(this, msgManager);
        msgManager.getObservable().addObserver(this.messageObserver);

        reloadContent();
    }

    /** Expired content is fetched anew through the host handler (message 0). */
    @Override
    public void onResume() {
        this.weatherController.refreshWeather();
        if (this.expiredTime > 0 && System.currentTimeMillis() / 1000 > this.expiredTime) {
            this.expiredTime = 0;
            this.scrollListener.requestRefresh();
        }
    }

    /**
     * Fetches the conf, the hot words and the first video page anew. Before the first show there
     * are no views to fill: onStart fetches then.
     */
    public void reloadContent() {
        if (this.contentView == null) {
            return;
        }
        this.confRequest = new ConfAllRequest(new ConfLoadCallback(this));
        this.confRequest.load();
        this.hotWordRequest = new HotWordRequest(new HotWordLoadCallback(this), true);
        this.hotWordRequest.load();
        loadVideos(1);
    }

    /** Fetches the video page after the last one shown. */
    void loadMoreVideos() {
        loadVideos(this.videoPage + 1);
    }

    private void loadVideos(int page) {
        this.videoRequest = new HomeVideoRequest(new VideoLoadCallback(this, page), VIDEO_TYPE, page, true);
        this.videoRequest.load();
    }

    void onConfLoaded(ConfAllData data) {
        if (data != null && data.data != null && data.data.server_switch != null) {
            ServerSwitch.save(this.context, data.data.server_switch);
        }
        if (data == null || data.data == null || data.data.apad_top_navigation == null) {
            return;
        }
        TopNavatigionData navigation = new TopNavatigionData(this);
        navigation.apad_top_navigation = data.data.apad_top_navigation;
        PadConfig.putString("apad_top_navigation", navigation.toJson());
        applyTopNavigation(navigation.apad_top_navigation);
    }

    /** Titles the tabs in the navigation's order; the second entry's page is the info page. */
    private void applyTopNavigation(List<ConfAllData.TopNavigation> navigation) {
        if (navigation == null) {
            return;
        }
        Collections.sort(navigation, new TopNavigationComparator(this));
        for (int i = 0; i < navigation.size() && i < this.tabTitles.length; i++) {
            if (!TextUtils.isEmpty(navigation.get(i).title)) {
                this.tabTitles[i].setText(navigation.get(i).title);
            }
        }
        if (navigation.size() > 1) {
            String url = navigation.get(1).url;
            if (this.infoPage != null && !TextUtils.isEmpty(url) && !url.equals(this.infoUrl)) {
                this.infoPage.loadUrl(url);
            }
            this.infoUrl = url;
        }
    }

    void onHotWordsLoaded(HotWordData data) {
        if (data != null && !data.isEmpty()) {
            this.hotWordView.setWords(data.getWordList(), new SearchItemListener(this));
            this.expiredTime = data.getExpiredTime();
        }
    }

    void onVideosLoaded(HomeVideoData data, int page) {
        if (data == null || data.isEmpty()) {
            onVideosFailed(page);
            return;
        }
        this.videoPage = page;
        // The first page replaces the list, later pages append to it.
        this.listAdapter.addData(data, VIDEO_TYPE, page == 1);
        this.listAdapter.showData(true);
        this.listView.completeLoadMore();
        hideErrorView();
    }

    /** A failed first page shows the error view over an empty list; a later page, the footer's error. */
    void onVideosFailed(int page) {
        if (page > 1) {
            this.listView.showLoadError();
        } else if (this.videoPage == 0) {
            this.errorView.setVisibility(View.VISIBLE);
        }
    }

    void hideErrorView() {
        this.errorView.setVisibility(View.GONE);
    }

    /** Shows tab index (from 0) in place of the current one, unless a switch is still running. */
    void switchTab(int index) {
        if (this.locked || index == this.currentTab) {
            return;
        }
        this.locked = true;
        this.lockHandler.sendEmptyMessageDelayed(1, SWITCH_LOCK_TIME);
        View from = this.tabContents[this.currentTab];
        View to = this.tabContents[index];
        for (int i = 0; i < this.tabTitles.length; i++) {
            this.tabTitles[i].setSelected(i == index);
        }
        this.currentTab = index;
        if (index == 2) {
            // The personal center is on screen: its news are seen.
            PadConfig.putBoolean("personal_center_new", false);
            hidePersonalCenterTip();
            hidePersonalCenterRedDot();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.transitionView, "alpha", 0f, 1f);
        animator.setDuration(SWITCH_DURATION);
        animator.addListener(new SwitchAnimationListener(this, from, to));
        animator.start();
    }

    void initInfoPage() {
        this.infoPage = new InfoPage(this.activity, (ViewGroup) this.tabContents[1]);
        this.infoPage.setWebViewClient(new HomeWebViewClient(this));
        if (!TextUtils.isEmpty(this.infoUrl)) {
            this.infoPage.loadUrl(this.infoUrl);
        }
    }

    /** Links of the info page open in the browser panel. */
    boolean handleUrlLoading(BWebView view, String url) {
        this.mainController.handleIntent(IntentFactory.createViewIntent(3, url, null));
        return true;
    }

    void initPersonalCenter() {
        this.personalCenterView = ((ViewStub) this.contentView.findViewById(R.id.personal_center_stub)).inflate();
        this.tabContents[2] = this.personalCenterView;
        this.personalCenter = new PersonalCenter(this.personalCenterView);
        this.personalCenterView.findViewById(R.id.personal_download_entry)
                .setOnClickListener(new PersonalDownloadClickListener(this.activity));
        this.personalCenterEntry = new PersonalCenterEntry(this.personalCenterView.findViewById(R.id.personal_message_entry));
        this.personalCenterView.findViewById(R.id.personal_message_entry).setOnClickListener(new HomeClickListener(this));
    }

    void showPersonalCenterTip(boolean shown) {
        this.personalCenterTip.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    void hidePersonalCenterTip() {
        this.personalCenterTip.setVisibility(View.GONE);
    }

    void showPersonalCenterRedDot(boolean shown) {
        this.personalCenterRedDot.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    void hidePersonalCenterRedDot() {
        this.personalCenterRedDot.setVisibility(View.GONE);
    }

    /** Opens or closes the menu; the tip pointing at the menu goes once the menu was opened. */
    void onMenuButtonClick(View v) {
        boolean open = this.menuView.getVisibility() != View.VISIBLE;
        this.menuView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open && this.showTextTip) {
            this.showTextTip = false;
            PadConfig.putBoolean("home_text_tip", false);
            this.textTipView.post(new TipVisibilityRunnable(this));
        }
    }

    void onMenuItemClick(MenuItem item) {
        this.menuView.setVisibility(View.GONE);
        if (item.getItemId() == R.id.home_menu_refresh) {
            reloadContent();
        } else if (item.getItemId() == R.id.home_menu_bookmark) {
            this.mainController.openBookmarkHistory();
        } else if (item.getItemId() == R.id.home_menu_exit) {
            this.mainController.finishActivity();
        }
    }

    /** Four columns of videos in landscape, two in portrait. */
    private void setColumns(Configuration config) {
        this.listAdapter.setColumn(config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? HomeListAdapter.COLUMN_COUNT_LANDSCAPE : HomeListAdapter.COLUMN_COUNT_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setColumns(newConfig);
        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        if (this.menuView.getVisibility() == View.VISIBLE) {
            this.menuView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        this.confRequest.cancel();
        this.hotWordRequest.cancel();
        this.videoRequest.cancel();
        SearchBoxDownloadControl.getInstance(this.activity).getCompletedNews().getObservable()
                .deleteObserver(this.downloadObserver);
        BaiduMsgDaoManager.getInstance(this.activity).getObservable().deleteObserver(this.messageObserver);
        if (this.infoPage != null) {
            this.infoPage.destroy();
        }
    }

    /**
     * Gson takes the JSON keys from the field names by reflection, so renaming apad_top_navigation
     * changes the output.
     */
    public static class TopNavatigionData implements NoProGuard {
        public List<ConfAllData.TopNavigation> apad_top_navigation;
        // transient: Gson must not walk the controller (and its activity) into the JSON.
        final transient HomeController homeController;

        public TopNavatigionData(HomeController homeController) {
            this.homeController = homeController;
        }

        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this); // serializes target to Json
        }
    }

    /** The weather in the header; picking "more detail" for a city searches its weather. */
    WeatherController weatherController;

    private void initWeather() {
        this.weatherController = new WeatherController(this.activity,
                (WeatherHomeView) this.headerView.findViewById(R.id.home_weather));
        this.weatherController.setCityListener(new WeatherTextListener(this));
        this.weatherController.refreshWeather();
    }
}
