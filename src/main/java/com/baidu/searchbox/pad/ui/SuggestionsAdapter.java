package com.baidu.searchbox.pad.ui;

/**
 * The suggestion list's adapter. So far it holds the kinds of list it shows; the adapter itself
 * comes with the suggestion panel's controller.
 */
public class SuggestionsAdapter {

	/**
	 * Constant order fixes the ordinals: HISTORY is 0 and NORMAL is 1.
	 */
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
}
