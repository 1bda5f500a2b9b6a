/*
 * Search box view holding a text input, clear button, logo and a voice-suggestion label, wired up
 * in onFinishInflate. A SearchBoxStateInfo keeps the query and suggestion list. setText,
 * getSearchText and the suggestion updates write the input's text back into it, while refresh and
 * setStateInfo push it back onto the views. When more than one suggestion exists, the first is
 * shown in the label and the input is cleared; with one or none, the label is hidden. applyTheme
 * swaps colours and drawables between the day and night sets.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Context;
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
import com.baidu.searchbox.pad.browser.framework.tab.TabController;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.AppUtils;

public class BdSearchBox extends RelativeLayout {
    static final boolean DEBUG = SearchBox.DEBUG;
    EditText searchInput = null;
    TextView voiceSuggestion = null;
    TabController tabController;
    /**
     * Created in every constructor and never replaced; setStateInfo copies into it, so
     * getStateInfo always returns this same object.
     */
    SearchBoxStateInfo stateInfo = null;
    String[] suggestions = null;
    PopupWindow popup = null;
    Context context  = null;
    private boolean inputEnabled = true;
    private boolean suggestionEnabled = true;
    private ImageView clearButton = null;
    private ImageView logoView = null;
    private int displayMode;
    private final OnClickListener suggestionClickListener = new VoiceSuggestionClickListener(BdSearchBox.this);
    
    public BdSearchBox(Context context) {
        super(context);
        this.context = context;
        stateInfo = new SearchBoxStateInfo(context);
    }
    public BdSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        stateInfo = new SearchBoxStateInfo(context);
    }
    public BdSearchBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        stateInfo = new SearchBoxStateInfo(context);
    }
    
    /**
     * The child views exist only after inflation, so setText, refresh, applyTheme and the other
     * view methods need onFinishInflate to have run first.
     */
    private void initViews(Context context) {
        searchInput = (EditText) findViewById(R.id.SearchTextInput);
        clearButton = (ImageView)findViewById(R.id.float_clear_content);
        voiceSuggestion = (TextView) findViewById(R.id.searchbox_voice_suggestion);
        logoView = (ImageView)findViewById(R.id.float_logo);
        voiceSuggestion.setEllipsize(TextUtils.TruncateAt.END);
        voiceSuggestion.setSingleLine();
        voiceSuggestion.setOnClickListener(suggestionClickListener);
        
        // The input starts unfocusable, in and out of touch mode, until setInputEnabled(true)
        // restores focus.
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setOnTouchListener(new SearchInputTouchListener(this));
        clearButton.setOnClickListener(new ClearButtonClickListener(this));
        searchInput.setOnClickListener(new SearchInputClickListener(this));
        searchInput.setOnFocusChangeListener(new SearchInputFocusListener(this));
    }

    private void updateSuggestions(String[] suggestions) {
        // Two or more suggestions are needed; a single one is treated like none and clears. With
        // suggestions disabled, a valid list changes nothing, not even the stored state.
        if (suggestions != null && suggestions.length > 1) {
            if (this.suggestionEnabled) {
                hidePopup();
                copySuggestions(suggestions);
                showSuggestion();
                syncStateInfo();
            }
        } else {
            copySuggestions((String[]) null);
            hideSuggestion();
            syncStateInfo();
        }
    }

    /**
     * Copies into a fresh array so later changes to the caller's array do not reach this view;
     * null clears the field.
     */
    private void copySuggestions(String[] suggestions) {
        if (suggestions == null) {
            this.suggestions = null;
        } else {
            this.suggestions = new String[suggestions.length];
            for (int i = 0; i < suggestions.length; i++) {
                this.suggestions[i] = suggestions[i];
            }
        }
    }
    
    private void restoreSearchText(){
        searchInput.setText(stateInfo.getDisplayQuery());
    }

    /**
     * The query is always taken from the input's current text, and the suggestions are stored
     * again under their existing type.
     */
    private void syncStateInfo() {
        stateInfo.setQuery(searchInput.getText().toString());
        stateInfo.setSuggestions(suggestions, stateInfo.getSuggestionType());
    }

    final void reportStatistics(){
        StatisticSender ss = StatisticSender.getInstance(getContext());
        // Sends one event with a fixed id through the shared StatisticSender.
        ss.send(ss.createEvent("010203"));
    }
    
    public String getSearchText(){
        // Syncing first makes the result the live input text rather than a stale stored query.
        syncStateInfo();
        return stateInfo.getQuery();
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }
    
    public void applyTheme(int theme,boolean isNightModeOn) {
        // Theme 2 applies the night resources only when night mode is on. Theme 1 applies the day
        // set, and any other case changes nothing.
        if (2 == theme && isNightModeOn) {
            searchInput.setTextColor(context.getResources().getColor(R.color.searchbox_text_night));
            findViewById(R.id.search_box_bar).setBackgroundResource(R.drawable.searchbox_inputbox_bg_night);
            voiceSuggestion.setBackgroundResource(R.drawable.btn_voice_suggestion_night);
            voiceSuggestion.setTextColor(context.getResources().getColor(R.color.white));
            logoView.setImageResource(R.drawable.toolbar_searchbox_float_logo_for_night);
        } else if (1 == theme){
            searchInput.setTextColor(context.getResources().getColor(R.color.searchbox_text));
            findViewById(R.id.search_box_bar).setBackgroundResource(R.drawable.searchbox_inputbox_bg);
            voiceSuggestion.setBackgroundResource(R.drawable.btn_voice_suggestion);
            voiceSuggestion.setTextColor(context.getResources().getColor(R.color.black));
            logoView.setImageResource(R.drawable.toolbar_searchbox_float_logo);
        }
    }

    public void setTabController(TabController tabController) {
        this.tabController = tabController;
    }
    
    public void setStateInfo(SearchBoxStateInfo stateInfo) {
        // Field values are copied in, then refresh redraws the views from them.
        this.stateInfo.copyFrom(stateInfo);
        refresh();
    }

    public void setText(String text) {
        // A visible suggestion label is cleared first through the empty-list path, which hides it
        // and restores the display query before the new text replaces it.
        if (voiceSuggestion.getVisibility() == View.VISIBLE) {
            updateSuggestions((String[]) null);
        }
        AppUtils.setText(searchInput, text);
        syncStateInfo();
    }

    public void setInputEnabled(boolean b) {
        this.inputEnabled = b;
        searchInput.setFocusable(b);
        searchInput.setFocusableInTouchMode(b);
    }

    public SearchBoxStateInfo getStateInfo() {
        return this.stateInfo;
    }
    
    /**
     * @return true if text changed
     */
    public boolean updateTextIfChanged(String text) {
        // TextUtils.equals treats two nulls as equal, so setting the same text again returns false
        // without touching the views.
        if (!TextUtils.equals(getSearchText(), text)) {
            setText(text);
            return true;
        }

        return false;
    }

    public void refresh() {
        // When suggestions are disabled, the whole refresh is skipped, including the TabController
        // notice.
        if (this.suggestionEnabled) {
            restoreSearchText();
            String[] suggestions = stateInfo.getSuggestions();
            if (suggestions != null && suggestions.length > 1) {
                copySuggestions(suggestions);
                showSuggestion();
            } else {
                // A one-element or null list is still copied, keeping the field in step with the
                // state, but the label and popup are hidden.
                copySuggestions(suggestions);
                voiceSuggestion.setVisibility(View.GONE);
                hidePopup();
            }
            if(tabController !=null){
                tabController.onSearchBoxRefreshed();
            }
        }
    }
    
    public void showClearButton(){
        if(clearButton.getVisibility() != View.VISIBLE){
            clearButton.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideClearButton(){
        if(clearButton.getVisibility() == View.VISIBLE){
            clearButton.setVisibility(View.GONE);
        }
    }

    public void hidePopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * The label is made visible whatever the list holds, but its text and the stored query change
     * only with two or more entries; the input is always cleared.
     */
    public void showSuggestion() {
        voiceSuggestion.setVisibility(View.VISIBLE);
        if (suggestions != null && suggestions.length > 1) {
            voiceSuggestion.setText(suggestions[0]);
            stateInfo.setQuery(suggestions[0]);
        }
        searchInput.setText("");
    }
    
    public void hideSuggestion(){
        voiceSuggestion.setVisibility(View.GONE);
        // Puts the stored display query back into the input the label had replaced.
        searchInput.setText(stateInfo.getDisplayQuery());
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(context);
    }
}
