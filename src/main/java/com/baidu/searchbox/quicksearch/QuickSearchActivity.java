/*
 * Quick-search screen for three modules (contacts, apps, settings), chosen by the intent action.
 * Typing is handled on the UI thread, while searching runs on a HandlerThread through
 * queryHandler. Results come back through uiHandler and are applied to the current
 * SearchResultAdapter, which also serves as the result list's adapter. switchSource replaces that
 * adapter and hands the old one to the query thread to close. resetSearch drops pending queries
 * and results whenever the module or the launch changes. onDestroy queues the close and the thread
 * exit in order, so the old source is closed before the query thread stops.
 */
package com.baidu.searchbox.quicksearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import android.util.Log;
import android.widget.PopupWindow;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.ui.T9EditText;

public class QuickSearchActivity extends BaseActivity {
    static final boolean DEBUG = SearchBox.DEBUG;

    private FrameLayout emptyView;
    private ListView resultList;
    T9EditText inputBox;
    private ImageView inputMethodButton;
    View clearButton;

    private HandlerThread queryThread;
    /**
     * The current module's adapter; switchSource replaces it, and listeners and handlers in this
     * package read it directly.
     */
    SearchResultAdapter source;
    /**
     * Created on the first showInputMenu call and reused after that.
     */
    PopupWindow inputMenu;

    //标志，区别不同的模块（联系人、应用、设置）
    private String action;

    //运行在查询线程上的Handler
    Handler queryHandler;

    //运行在UI线程上的Handler
    Handler uiHandler;

    private Runnable focusRunnable;

    /**
     * One listener serves both popup entries.
     */
    private View.OnClickListener clickListener = new InputTypeMenuListener(this);
    /**
     * Attached to the result list and to any empty header that is an AbsListView, so scrolling
     * either one hides the input panel.
     */
    private AbsListView.OnScrollListener scrollListener = new ResultScrollListener(this);

    /**
     * Sends one event per known module action; any other action sends nothing.
     */
    private void logSearchStats(Intent intent) {
        String action = intent.getAction();

        if (TextUtils.equals(action, "com.baidu.searchbox.pad.action.QUICKSEARCH_CONTACT")) {
            StatisticSender.sendEvent(getApplicationContext(), "012406");
        } else if (TextUtils.equals(action, "com.baidu.searchbox.pad.action.QUICKSEARCH_APP")) {
            StatisticSender.sendEvent(getApplicationContext(), "012407");
        } else if (TextUtils.equals(action, "com.baidu.searchbox.pad.action.QUICKSEARCH_SETTING")) {
            StatisticSender.sendEvent(getApplicationContext(), "012408");
        }
    }

    void showInputMenu(View anchor) {
        inputBox.hideInputPanel();

        View menuView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.quicksearch_softinput_menu, null);

        // The popup is built only once, from the view inflated on the first call; later calls keep
        // that first content view.
        if (inputMenu == null) {
            inputMenu = new PopupWindow(menuView
                    , LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT
                    , true);
            inputMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_background));
            inputMenu.setAnimationStyle(R.style.quicksearch_menu);
        }

        View contentView = inputMenu.getContentView();
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);


        int offsetx = getResources().getDimensionPixelOffset(R.dimen.quicksearch_menu_offsetx);
        int offsety = getResources().getDimensionPixelOffset(R.dimen.quicksearch_menu_offsety);

        //弹出菜单相对于输入法按钮的坐标
        int[] location = new int[2];
        // location[1] is the anchor's top within the window, so the popup's y becomes offsety +
        // top + height, e.g. 4 + 100 + 48 = 152, just under the button. offsetx is measured from
        // the right edge.
        anchor.getLocationInWindow(location);
        //在输入法按钮下方弹出菜单
        inputMenu.showAtLocation(anchor, Gravity.TOP|Gravity.RIGHT, offsetx, offsety + location[1] + anchor.getHeight());

        // Listeners are attached again on every show.
        contentView.findViewById(R.id.quicksearch_menu_inputtype_system).setOnClickListener(clickListener);

        contentView.findViewById(R.id.quicksearch_menu_inputtype_t9).setOnClickListener(clickListener);
    }

    private void switchSource(String action) {
        // The old source is cancelled at once on the UI thread; only its closing runs on the query
        // thread.
        if (source != null) {
            source.cancel();
            //交给查询线程关闭旧的数据源
            queryHandler.obtainMessage(3, source).sendToTarget();
            source = null;
        }

        // Any action other than the three known ones falls back to contacts, and this.action is
        // rewritten so that onSaveInstanceState stores the contact action.
        this.action = action;

        if (TextUtils.equals(this.action, "com.baidu.searchbox.pad.action.QUICKSEARCH_CONTACT")) {
            source = new ContactSearchPage(this);
        } else if (TextUtils.equals(this.action, "com.baidu.searchbox.pad.action.QUICKSEARCH_APP")) {
            source = new AppSource(this);
        } else if (TextUtils.equals(this.action, "com.baidu.searchbox.pad.action.QUICKSEARCH_SETTING")) {
            source = new SettingsSearchAdapter(this);
        } else {
            //默认为联系人
            source = new ContactSearchPage(this);
            this.action = "com.baidu.searchbox.pad.action.QUICKSEARCH_CONTACT";
        }

        if (source == null) {
            finish();
        } else {
            // The empty view is rebuilt for each source, so headers and footers from the previous
            // module are dropped.
            emptyView.removeAllViews();

            // The header is shown whenever the list is empty; the footer is added hidden.
            View emptyHeader = source.createEmptyHeader(this, emptyView);

            if (emptyHeader != null) {
                emptyHeader.setVisibility(View.VISIBLE);
                emptyView.addView(emptyHeader);

                // A header that can scroll gets the same scroll listener as the result list.
                if (emptyHeader instanceof AbsListView) {
                    ((AbsListView) emptyHeader).setOnScrollListener(scrollListener);
                }
            }

            View emptyFooter = source.createEmptyFooter(this, emptyView);

            if (emptyFooter != null) {
                emptyFooter.setVisibility(View.GONE);
                emptyView.addView(emptyFooter);
            }

            resultList.setAdapter(source);
            resultList.setEmptyView(emptyView);

            // The click listener is cleared when the new source does not handle clicks, so the
            // previous source's handler is not left attached.
            if (source instanceof AdapterView.OnItemClickListener) {
                resultList.setOnItemClickListener((AdapterView.OnItemClickListener)source);
            } else {
                resultList.setOnItemClickListener(null);
            }

            // Input mode and hint come from the new source, so each module starts in its own mode.
            inputBox.setInputMode(source.getInputMode());
            String hint = source.getHint();
            inputBox.setHint(hint);
        }
    }

    private void initHandlers() {
        // The search handler runs on the query thread's looper; the result handler runs on the
        // main looper.
        queryHandler = new SearchHandler(this, queryThread.getLooper());

        uiHandler = new ResultHandler(this);
    }

    private void resetSearch() {
        // Drops queued searches (0) and message 2 on the query side, and queued results (1) on the
        // UI side, so nothing from earlier input gets applied.
        queryHandler.removeMessages(2);
        queryHandler.removeMessages(0);

        uiHandler.removeMessages(1);

        // Text is set only when there is some, so an already empty box gets no text change.
        if (!TextUtils.isEmpty(inputBox.getText())) {
            inputBox.setText("");
        }

        if (inputMenu != null && inputMenu.isShowing()) {
            inputMenu.dismiss();
        }

    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DEBUG) Log.i("QuickSearchActivity", "on create, saved state:" + savedInstanceState);

        setContentView(R.layout.quicksearch);

        resultList = (ListView)findViewById(R.id.quicksearch_result_list);
        emptyView = (FrameLayout)findViewById(R.id.quicksearch_empty_view);

        //启动查询线程
        queryThread = new HandlerThread("QuickSearch_Query_Thread", android.os.Process.THREAD_PRIORITY_DEFAULT);
        queryThread.start();

        // Must come after queryThread.start(), because HandlerThread.getLooper returns null for a
        // thread that has not started.
        initHandlers();

        inputBox = (T9EditText)findViewById(R.id.quicksearch_inputbox);
        inputBox.setOnTouchListener(new InputBoxTouchListener(this));

        inputBox.addTextChangedListener(new InputTextWatcher(this));
        EditorActionListener editorListener = new EditorActionListener(this);
        inputBox.setOnEditorActionListener(editorListener);

        clearButton = findViewById(R.id.quicksearch_clear_content);
        clearButton.setOnClickListener(new ClearClickListener(this));

        resultList.setOnScrollListener(scrollListener);

        inputMethodButton = (ImageView)findViewById(R.id.quicksearch_inputmethod_button);
        inputMethodButton.setOnClickListener(new QuickSearchClickListener(this));

        // Posted on the UI handler each time the window gains focus.
        focusRunnable = new SourceStopTask(this);
        /**
         * 如果需要在屏幕变化后保持某个状态，那么在savedInstanceState中将其保存，
         * 恢复时恢复相应状态
         */
        String action = null;
        // A saved action takes priority over the intent's action, so a recreated activity stays on
        // the same module.
        if (savedInstanceState != null) {
            action = savedInstanceState.getString("QuickSearch_Action_key");
        }
        switchSource(action == null ? getIntent().getAction() : action);
        // Runs after switchSource so that clearing the text targets the new source.
        resetSearch();

        logSearchStats(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (source != null) {
            source.cancel();
            // Message 3 is queued before message 4, so the query thread closes the source before
            // it quits.
            queryHandler.obtainMessage(3, source).sendToTarget();
            source = null;
        }

        //让查询线程退出
        queryHandler.obtainMessage(4, queryThread).sendToTarget();
        // Both references are dropped; the thread object itself travels in message 4.
        queryThread = null;
        queryHandler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            // The first Back is consumed when hideInputPanel returns true; otherwise the key falls
            // through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && inputBox.hideInputPanel()) {
                result = true;
                break;
            }
            // fall through

        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();

        // A different action switches the module. setIntent keeps getIntent in step with the
        // latest launch.
        if (!TextUtils.equals(action, this.action)) {
            setIntent(intent);
            switchSource(action);
            resetSearch();

            logSearchStats(intent);

            if (DEBUG) Log.i("QuickSearchActivity", "onNewIntent");
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            resetSearch();

            logSearchStats(intent);
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Message 1 is sent before any pending searches are dropped and a fresh search for the
        // current text and mode is queued.
        queryHandler.obtainMessage(1).sendToTarget();
        queryHandler.removeMessages(0);

        // The query pairs the text with the current input mode, which ResultHandler compares
        // against when the result arrives.
        SearchQuery query = new SearchQuery(inputBox.getEditableText().toString(), inputBox.getInputMode());
        queryHandler.obtainMessage(0, query).sendToTarget();

        source.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("QuickSearch_Action_key", action);
        /**  需要保存的状态在这里添加，状态需要在onCreate的savedInstanceState参数中处理  */
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (source != null) {
            source.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The task is posted instead of run directly, so it runs after the focus change has
        // finished.
        if (hasFocus) {
            uiHandler.post(focusRunnable);
        }
    }
}
