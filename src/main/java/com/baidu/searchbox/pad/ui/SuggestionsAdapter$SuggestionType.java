package com.baidu.searchbox.pad.ui;

/**
 * Constant order fixes the ordinals: HISTORY is 0 and NORMAL is 1.
 */
public enum SuggestionsAdapter$SuggestionType {
		/**
		 * 输入框为空时的历史记录
		 */
		HISTORY,
		/**
		 * 正常时的sug建议项
		 */
		NORMAL
	}
