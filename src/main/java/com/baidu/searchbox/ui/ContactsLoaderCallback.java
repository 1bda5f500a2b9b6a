/*
 * Receives each finished cursor load for the contacts view. The first result creates a
 * CallLogAdapter around the cursor and attaches it to the view, and later results swap the new
 * cursor into that same adapter.
 */
package com.baidu.searchbox.ui;

import android.database.Cursor;
import android.content.Loader;

import android.util.Log;

class ContactsLoaderCallback implements Loader.OnLoadCompleteListener<Cursor> {

  final ContactsQuickEntriesView view;

  ContactsLoaderCallback(ContactsQuickEntriesView view) {
    this.view = view;
  }

  @Override
  public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
    if (ContactsQuickEntriesView.DEBUG) {
      Log.d("ContactsQuickEntriesView", "onLoadComplete()");
    }
    if (view.cursorProvider == null) {
      view.cursorProvider = new CallLogAdapter(view, view.getContext(), cursor, false);
      view.setAdapter(view.cursorProvider);
    } else {
      // CursorAdapter.changeCursor closes the previous cursor, so nothing may keep using it after
      // this call.
      view.cursorProvider.changeCursor(cursor);
      view.cursorProvider.notifyDataSetChanged();
    }
  }
}
