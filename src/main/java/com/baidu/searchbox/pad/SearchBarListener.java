/*
 * Adapts the search box's callbacks to SearchBoxPanel: mode changes, dismissal, started intents
 * and submits are forwarded, text changes swap the empty and filled input views, and collapse,
 * focus and click events are ignored.
 */
package com.baidu.searchbox.pad;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.browser.framework.SearchboxCallback;
import com.baidu.browser.framework.SugSuggestionController.SearchboxMode;

class SearchBarListener implements SearchboxCallback {
    final SearchBoxPanel panel;

    SearchBarListener(SearchBoxPanel searchBoxPanel) {
        this.panel = searchBoxPanel;
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onModeChanged(SearchboxMode mode) {
        this.panel.updateSearchboxMode(mode);
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onDismiss() {
        this.panel.dismiss();
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onCollapse() {
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onFocusChanged(boolean z) {
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onStartIntent(Intent intent) {
        this.panel.startIntent(intent);
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onViewClick(View v) {
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onTextChanged() {
        // Exactly one of the two views is visible after each change; GONE means the hidden one
        // takes no layout space. Null or zero-length text counts as empty here.
        if (TextUtils.isEmpty(this.panel.searchInput.getText())) {
            this.panel.emptyInputView.setVisibility(View.VISIBLE);
            this.panel.filledInputView.setVisibility(View.GONE);
            return;
        }
        // Any non-empty text, even a single space, shows the filled view.
        this.panel.emptyInputView.setVisibility(View.GONE);
        this.panel.filledInputView.setVisibility(View.VISIBLE);
    }

    @Override // com.baidu.browser.framework.SearchboxCallback
    public void onSubmit() {
        this.panel.submit();
    }
}
