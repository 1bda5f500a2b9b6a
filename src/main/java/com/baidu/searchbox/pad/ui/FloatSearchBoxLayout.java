/*
 * A floating search bar that, once inflated, binds its child views and mirrors the typed query and
 * a suggestion list into a SearchBoxStateInfo. Callers push state in through setStateInfo,
 * setInputText or showSuggestions, which write back through saveToState; refresh and restoreInput
 * read it back into the views. showSuggestions and refresh show the suggestion line only for two
 * or more candidates: the first one is put on a tappable line and the input box is cleared.
 * updateMode picks the search button's label from the current text, while applyTheme, setVoiceMode
 * and the statistic senders change visuals and reporting on their own. Child views are bound in
 * onFinishInflate, so the view-touching methods need inflation to have finished first.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.quicksearch.SearchStateListener;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.AppUtils;

public class FloatSearchBoxLayout extends RelativeLayout {

    static final boolean DEBUG = SearchBox.DEBUG;

    private EditText mInputBox = null;
    RelativeLayout mPanel = null;
    Context mContext = null;

    private SearchStateListener mListener;
    /**
     * Starts true, so updateMode reports SEARCH_APP until setEditable is called with false.
     */
    private boolean useAppSearch = true;
    /**
     * When false, refresh returns at once and showSuggestions ignores lists of two or more
     * entries.
     */
    private boolean suggestionsEnabled = true;
    private ImageView mClearButton = null;
    private ImageView mVoiceButton = null;
    private TextView mSearchButton = null;
    private View mCancelButton = null;
    private ImageView mLogo = null;
    /**
     * Picks which event id sendShowStat and sendHideStat report; unmapped values send nothing.
     */
    private int source;
    TextView suggestionView = null;

    /**
     * Private copy of the current candidates, written only through setSuggestions.
     */
    String[] suggestions = null;
    SearchBoxStateInfo mStateInfo;

    /**
     * Only recorded here; the search button reflects a mode only after setMode runs.
     */
    private FloatSearchboxMode mode = FloatSearchboxMode.SEARCH_CANCEL;

    PopupWindow mPopupWindow = null;

    /**
     * One listener instance, attached to the suggestion line in initViews.
     */
    private final View.OnClickListener clickListener = new SuggestionClickListener(this);

    private boolean mPending = false;

    public FloatSearchBoxLayout(Context context) {
        super(context);
        mContext = context;
        mStateInfo = new SearchBoxStateInfo(context);
    }

    public FloatSearchBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mStateInfo = new SearchBoxStateInfo(context);
    }

    public FloatSearchBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mStateInfo = new SearchBoxStateInfo(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the constructors cannot look them up and the
        // binding happens here.
        initViews(mContext);
    }

    private void initViews(Context context) {
        mInputBox = (EditText) findViewById(R.id.SearchTextInput);
        mClearButton = (ImageView) findViewById(R.id.float_clear_content);
        mVoiceButton = (ImageView) findViewById(R.id.float_voice_search);
        mSearchButton = (TextView) findViewById(R.id.float_btn_search);
        suggestionView = (TextView) findViewById(R.id.searchbox_voice_suggestion);
        mLogo = (ImageView) findViewById(R.id.float_logo);

        suggestionView.setEllipsize(TextUtils.TruncateAt.END);
        suggestionView.setSingleLine();
        suggestionView.setOnClickListener(clickListener);

        mCancelButton = findViewById(R.id.float_btn_cancel);

        mVoiceButton.setOnClickListener(new VoiceClickListener(this));
        mPanel = (RelativeLayout) findViewById(R.id.float_SearchPanel);
        // The input starts non-focusable so touches reach InputTouchListener instead of opening
        // the keyboard; setEditable turns focus back on.
        mInputBox.setFocusable(false);
        mInputBox.setFocusableInTouchMode(false);
        mInputBox.setOnTouchListener(new InputTouchListener(this));
    }

    private void setMode(FloatSearchboxMode mode) {
        this.mode = mode;
        // Re-enabled on every call, so only SEARCH_CANCEL leaves the button disabled; SEARCH_APP
        // and SEARCH_HIDE keep whatever text was set before.
        mSearchButton.setEnabled(true);
        switch (mode) {
            case SEARCH_APP:
                break;
            case SEARCH_GO:
                mSearchButton.setText(R.string.baidu_search);
                break;
            case SEARCH_CANCEL:
                mSearchButton.setEnabled(false);
                break;
            case SEARCH_HIDE:
                break;
            case SEARCH_VISIT:
                mSearchButton.setText(R.string.search_visit);
                break;
            case ABOUT_SETTINGS:
                mSearchButton.setText(R.string.about_head_about);
                break;
        }
    }

    private void setSuggestions(String[] hints) {
        if (hints == null) {
            suggestions = null;
            return;
        }
        // Copies element by element, so later writes to the caller's array do not change the
        // stored candidates.
        suggestions = new String[hints.length];
        for (int i = 0; i < suggestions.length; i++) {
            suggestions[i] = hints[i];
        }
    }

    private void restoreInput() {
        mInputBox.setText(mStateInfo.getDisplayQuery());
    }

    private void saveToState() {
        mStateInfo.setQuery(mInputBox.getText().toString());
        // Reuses the type already held in the state, so only the list itself is replaced.
        mStateInfo.setSuggestions(suggestions, mStateInfo.getSuggestionType());
    }

    public void onClose() {
    }

    public void setSource(int source) {
        this.source = source;
    }

    final void sendShowStat() {
        String statId = null;

        // Source 1, 2 and 3 each map to their own event; any other source leaves statId null and
        // the send below is skipped.
        switch (source) {
            case 1:
                statId = "010106";
                break;
            case 2:
                statId = "010208";
                break;
            case 3:
                statId = "010311";
                break;
            default:
                break;

        }
        if (!TextUtils.isEmpty(statId)) {
            StatisticSender statManager = StatisticSender.getInstance(mContext);
            statManager.send(statManager.createEvent(statId));
        }
    }

    final void sendHideStat() {
        String statId = null;

        // Source 2 has no hide event, so hiding from that source reports nothing.
        switch (source) {
            case 1:
                statId = "010107";
                break;
            case 3:
                statId = "010312";
                break;
            default:
                break;

        }
        if (!TextUtils.isEmpty(statId)) {
            StatisticSender statManager = StatisticSender.getInstance(mContext);
            statManager.send(statManager.createEvent(statId));
        }
    }

    public void applyTheme(int styleId, boolean searchBox) {
        // The night look applies only when searchBox is false; style 1 gets the day look, and
        // other combinations, such as style 2 with searchBox true, leave every view as it was.
        if ((2 == styleId) && (!searchBox)) {
            mVoiceButton.setImageResource(R.drawable.searchbox_voice_browser_selector_for_night);
            mPanel.setBackgroundResource(R.drawable.searchbox_inputbox_bg_night);
            mInputBox.setTextColor(mContext.getResources().getColor(R.color.night_mode_text_color));
            findViewById(R.id.float_MainRoot).setBackgroundResource(R.drawable.toolbar_background_for_night);
            suggestionView.setBackgroundResource(R.drawable.btn_voice_suggestion);
            mSearchButton.setBackgroundResource(R.drawable.pad_baidu_btn_selector_for_night);
            mSearchButton.setTextColor(mContext.getResources().getColor(R.color.localsearch_lookall_color_night));
            mCancelButton.setBackgroundResource(R.drawable.pad_cancel_btn_selector_for_night);
            mLogo.setImageResource(R.drawable.toolbar_searchbox_float_logo_for_night);
            ((ImageView) mCancelButton).setImageDrawable(getContext().getResources().getDrawable(R.drawable.browser_back_for_night));
        } else if (1 == styleId) {
            mVoiceButton.setImageResource(R.drawable.searchbox_voice_browser_selector);
            mPanel.setBackgroundResource(R.drawable.searchbox_inputbox_bg);
            mInputBox.setTextColor(mContext.getResources().getColor(R.color.searchbox_text));
            findViewById(R.id.float_MainRoot).setBackgroundResource(R.drawable.toolbar_background);
            suggestionView.setBackgroundResource(R.drawable.btn_voice_suggestion);
            mSearchButton.setBackgroundResource(R.drawable.pad_baidu_btn_selector);
            mSearchButton.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
            mCancelButton.setBackgroundResource(R.drawable.pad_cancel_btn_selector);
            mLogo.setImageResource(R.drawable.toolbar_searchbox_float_logo);
            ((ImageView) mCancelButton).setImageDrawable(getContext().getResources().getDrawable(R.drawable.browser_back));
        }
    }

    public void setListener(SearchStateListener listener) {
        mListener = listener;
    }

    public void setStateInfo(SearchBoxStateInfo searchboxStateInfo) {
        // Copies into the existing state object rather than keeping the caller's, then refresh
        // redraws the views from it.
        mStateInfo.copyFrom(searchboxStateInfo);
        refresh();
    }

    public void setInputText(String query) {
        // Clearing visible suggestions first also hides the line and refills the box from the
        // state, so the text set next is not overwritten afterwards.
        if (suggestionView.getVisibility() == View.VISIBLE) {
            showSuggestions((String[]) null);
        }
        AppUtils.setText(mInputBox, query);
        saveToState();
    }

    /**
     * Focus is enabled whatever the argument; the flag only changes what updateMode chooses.
     */
    public void setEditable(boolean useAppSearch) {
        this.useAppSearch = useAppSearch;
        mInputBox.setFocusable(true);
        mInputBox.setFocusableInTouchMode(true);
    }

    // Suggestions are only shown when there is more than one candidate.
    public void showSuggestions(String[] suggestions) {
        // A one-element list counts as no suggestions: it clears the stored list, hides the line
        // and saves.
        if ((suggestions == null) || (suggestions.length <= 1)) {
            setSuggestions((String[]) null);
            hideSuggestions();
            saveToState();
            return;
        }
        // With suggestions disabled, a list of two or more leaves the views and state untouched
        // and is not saved.
        if (this.suggestionsEnabled) {
            hidePopup();
            setSuggestions(suggestions);
            showFirstSuggestion();
            saveToState();
        }
    }

    public String getInputText() {
        // Saving first makes the returned query match the box text, and it also rewrites the
        // stored suggestions as a side effect.
        saveToState();
        return mStateInfo.getQuery();
    }

    public void setVoiceMode(boolean useVoiceMode) {
        if (useVoiceMode) {
            mSearchButton.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(View.VISIBLE);
            mVoiceButton.setVisibility(View.GONE);
            // Night mode is read from the app-wide setting here, not from the style passed to
            // applyTheme.
            if (WebViewKernelManager.isNightMode(SearchBox.getAppContext())) {
                mPanel.setBackgroundResource(R.drawable.searchbox_inputbox_bg_night);
            } else {
                mPanel.setBackgroundResource(R.drawable.sug_inputbox_bg);
            }
        } else {
            mSearchButton.setVisibility(View.GONE);
            mCancelButton.setVisibility(View.GONE);
            mVoiceButton.setVisibility(View.VISIBLE);
            if (WebViewKernelManager.isNightMode(SearchBox.getAppContext())) {
                mPanel.setBackgroundResource(R.drawable.searchbox_inputbox_bg_night);
            } else {
                mPanel.setBackgroundResource(R.drawable.searchbox_inputbox_bg);
            }
        }
    }

    public boolean changeInput(String input) {
        boolean changed = false;
        String ori = getInputText();
        // Example: box "abc" and input "abc" returns false and changes nothing; input "abd"
        // replaces the text through setInputText and returns true.
        if (TextUtils.equals(ori, input)) {
            changed = false;
        } else {
            changed = true;
            setInputText(input);
        }
        return changed;
    }

    public SearchBoxStateInfo getStateInfo() {
        return mStateInfo;
    }

    public void refresh() {
        if (!suggestionsEnabled) {
            return;
        }
        // Restores the input before the suggestions, because showFirstSuggestion then clears the
        // box and the first candidate replaces it.
        restoreInput();
        String[] hints = mStateInfo.getSuggestions();
        // A single hint is still stored but stays hidden, the same as a null list.
        if ((hints == null) || (hints.length <= 1)) {
            setSuggestions(hints);
            suggestionView.setVisibility(View.GONE);
            hidePopup();
        } else {
            setSuggestions(hints);
            showFirstSuggestion();
        }
        updateMode();
    }


    public void showClearButton() {
        if (mClearButton.getVisibility() != View.VISIBLE) {
            mClearButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideClearButton() {
        if (mClearButton.getVisibility() == View.VISIBLE) {
            mClearButton.setVisibility(View.GONE);
        }
    }

    public void updateMode() {
        // While app search is on, the text is not examined at all.
        if (useAppSearch) {
            setMode(FloatSearchboxMode.SEARCH_APP);
            return;
        }
        String url = mInputBox.getText().toString();
        // Each branch below overwrites this default, so this method never returns SEARCH_CANCEL.
        FloatSearchboxMode mode = FloatSearchboxMode.SEARCH_CANCEL;
        // Example: empty text gives SEARCH_GO, so the button reads as a search even with nothing
        // typed.
        if (TextUtils.isEmpty(url))
        {
            mode = FloatSearchboxMode.SEARCH_GO;
        }
        else
        {
            // The input is normalised and trimmed before matching, so surrounding spaces do not
            // stop the settings address from being recognised.
            url = AppUtils.fixUrl(url).trim();
            if (TextUtils.equals(url, "about://settings"))
            {
                // The settings page is only reachable in developer mode or debug builds.
                boolean developerMode = PreferenceManager.getDefaultSharedPreferences(
                        this.mContext).getBoolean("development_settings", false);
                // Either the preference flag or a debug build unlocks the settings label;
                // otherwise the text is treated as an ordinary search.
                if (developerMode || SearchBox.DEBUG) {
                    mode = FloatSearchboxMode.ABOUT_SETTINGS;
                } else {
                    mode = FloatSearchboxMode.SEARCH_GO;
                }
            }
            else
            {
                // Example: "hello" fails the URL test and gives SEARCH_GO; text that passes
                // AppUtils.isUrl gives SEARCH_VISIT.
                boolean isVisit = AppUtils.isUrl(url);
                if (isVisit)
                {
                    mode = FloatSearchboxMode.SEARCH_VISIT;
                }
                else
                {
                    mode = FloatSearchboxMode.SEARCH_GO;
                }
            }
        }
        setMode(mode);
    }

    public FloatSearchboxMode getMode() {
        return mode;
    }

    public void hidePopup() {
        // Safe to call before any popup exists; it dismisses only a window that is currently
        // showing.
        if ((mPopupWindow != null) && (mPopupWindow.isShowing())) {
            mPopupWindow.dismiss();
        }
    }


    public void showFirstSuggestion() {
        // The line is made visible even for a null or one-element list, in which case it keeps its
        // old text.
        suggestionView.setVisibility(View.VISIBLE);
        if ((suggestions != null) && (suggestions.length > 1)) {
            suggestionView.setText(suggestions[0]);
            // The first candidate becomes the stored query, so getInputText would now return the
            // box text, which is empty, after saving.
            mStateInfo.setQuery(suggestions[0]);
        }
        mInputBox.setText("");
    }

    public void hideSuggestions() {
        suggestionView.setVisibility(View.GONE);
        // Puts the state's display query back into the box, undoing the clear done by
        // showFirstSuggestion.
        mInputBox.setText(mStateInfo.getDisplayQuery());
    }

    /**
     * Chosen by updateMode and applied by setMode; SEARCH_HIDE is never selected by updateMode.
     */
    public enum FloatSearchboxMode {
        SEARCH_APP,
        SEARCH_GO,
        SEARCH_CANCEL,
        SEARCH_HIDE,
        SEARCH_VISIT,
        ABOUT_SETTINGS
    }

}
