/*
 * ImageView that acts as a two-state check box. setChecked stores the state and shows the matching
 * image, and each constructor calls it once, so the box starts unchecked with the default
 * unselected drawable. checkedResId and uncheckedResId replace the defaults when non-zero, but
 * both start at 0 and nothing in this class changes them.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.searchbox.pad.R;

public class DownloadCheckBox extends ImageView {
    private boolean checked;
    private int checkedResId = 0;
    private int uncheckedResId = 0;

    public DownloadCheckBox(Context context) {
        super(context);
        updateImage();
    }

    public DownloadCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        updateImage();
    }

    public DownloadCheckBox(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        updateImage();
    }

    private void updateImage() {
        setChecked(this.checked);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean z) {
        this.checked = z;
        if (this.checked) {
            // Resource id 0 means no override, so the built-in drawable is used instead.
            if (this.checkedResId != 0) {
                setImageResource(this.checkedResId);
            } else {
                setImageResource(R.drawable.download_item_checkbox_selected);
            }
        } else if (this.uncheckedResId != 0) {
            setImageResource(this.uncheckedResId);
        } else {
            setImageResource(R.drawable.download_item_checkbox_unselected);
        }
    }
}
