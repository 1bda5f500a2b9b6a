package com.baidu.searchbox.ui;

import android.database.Cursor;
import android.support.v4.content.d;
import android.support.v4.content.f;

import android.util.Log;

/**
 * Shows loaded contact rows in the owning view.
 */
class ContactsLoaderCallback implements f<Cursor> {

  final ContactsQuickEntriesView view;

  ContactsLoaderCallback(ContactsQuickEntriesView view) {
    this.view = view;
  }

  @Override
  public void a(d<Cursor> loader, Cursor cursor) {
    if (ContactsQuickEntriesView.DEBUG) {
      Log.d("ContactsQuickEntriesView", "onLoadComplete()");
    }
    // The first load creates and attaches the adapter. Later loads pass the new cursor to the
    // existing adapter and refresh it.
    if (view.cursorProvider == null) {
      view.cursorProvider = new CallLogAdapter(view, view.getContext(), cursor, false);
      view.setAdapter(view.cursorProvider);
    } else {
      view.cursorProvider.a(cursor);
      view.cursorProvider.notifyDataSetChanged();
    }
  }
}
