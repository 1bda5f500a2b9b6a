/*
 * Holds a contact row's child views and the position last bound to it; the row and its two action
 * icons share it as their tag.
 */
package com.baidu.searchbox.quicksearch;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
	final ContactSearchPage adapter;
	int position;
    ImageView icon1;
    ImageView icon2;
    ImageView icon3;
    TextView title;
    TextView pinyin;
    TextView description;

	ContactViewHolder(ContactSearchPage adapter) {
	    this.adapter = adapter;
	}
}
