/*
 * A thin wrapper over the platform AlertDialog. Builder forwards each setting to an
 * AlertDialog.Builder, and create wraps the built dialog, whose only exposed action is show. The
 * constructor is package-private, so outside this package a dialog comes only from Builder.create.
 */
package com.baidu.barcode.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The barcode screens' confirm dialog, a platform AlertDialog. */
public class SearchboxAlertDialog {
    private final AlertDialog dialog;

    SearchboxAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        /**
         * Each setter returns this builder so that calls can be chained; the ids are string
         * resources.
         */
        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /**
         * Each call builds a new platform dialog from the settings given so far.
         */
        public SearchboxAlertDialog create() {
            return new SearchboxAlertDialog(builder.create());
        }
    }
}
