/*
 * Processes messages posted to the browser controller's handler. A what=103 message copies the
 * "url" entry of its data bundle to the clipboard and shows a short tip. Any other message code is
 * ignored.
 */
package com.baidu.searchbox.pad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.baidu.searchbox.search.SearchQueryUtils;

class ClipboardMessageHandler extends Handler {

    final BrowserController controller;

    ClipboardMessageHandler(BrowserController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                // The entry may be any object: its toString result is copied. A missing entry
                // skips both the copy and the tip.
                Object mUrlObject = msg.getData().get("url");
                if (mUrlObject != null) {
                    String selectedText = mUrlObject.toString();
                    String contentToCopy = selectedText;
                    if (selectedText.startsWith("search://") || selectedText.startsWith("addwidget://")) {
                        contentToCopy = SearchQueryUtils.getQueryFromSchemeUrl(selectedText);
                    }
                    ClipboardManager clipboard = (ClipboardManager) controller.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // When the clipboard service is unavailable, no tip is shown either.
                    if (clipboard != null) {
                        clipboard.setText(contentToCopy);
                        Toast.makeText(controller.activity, R.string.text_selection_ok_tip, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

}
