/*
 * Stand-in for the maker's UI library's CheckBoxPreference (com.baidu.android.ext.widget.preference):
 * a row with a check box that a click flips before the change listener is told. The state is not
 * stored by the preference: its owner keeps it.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.baidu.searchbox.pad.R;

public class CheckBoxPreference extends Preference {
    private boolean checked;

    public CheckBoxPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkbox = view.findViewById(android.R.id.checkbox);
        if (checkbox instanceof Checkable) {
            ((Checkable) checkbox).setChecked(this.checked);
        }
    }

    @Override
    protected void onClick() {
        setChecked(!this.checked);
        super.onClick();
    }
}
