/*
 * Adapter for the recent-apps grid. Each tile shows the icon and label loaded from the item's
 * ResolveInfo through the AppSource's package manager. The tile carries the item as its tag, plus
 * click and touch listeners that launch the app and shade the icon.
 */
package com.baidu.searchbox.quicksearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

import java.util.List;

class RecentAppsAdapter extends ArrayAdapter<RecentAppItem> {
    final AppSource activity;
    public RecentAppsAdapter(AppSource activity, Context context, int resource, int textViewResourceId
            , List<RecentAppItem> objects) {
        super(context, resource, textViewResourceId, objects);

        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Recycled views are reused; new ones are inflated without a parent.
        if (null == view) {
            view = activity.inflater.inflate(R.layout.native_app_source_empty_view_item, null);
        }

        RecentAppItem item = getItem(position);

        // When the item is null, the view is returned without rebinding.
        if (item != null) {
            ImageView icon = (ImageView)view.findViewById(R.id.recent_app_icon);
            icon.setImageDrawable(item.resolveInfo.loadIcon(activity.packageManager));

            TextView name = (TextView)view.findViewById(R.id.recent_app_name);
            name.setText(item.resolveInfo.loadLabel(activity.packageManager));

            // The loaded label is handed to the click listener for the statistics event.
            String text = name.getText().toString();

            // New listeners are set on every bind, and the tag always matches the item now shown.
            view.setTag(item);
            view.setOnClickListener(new RecentAppClickListener(this, text));
            view.setOnTouchListener(new RecentAppTouchListener(this));
        }

        return view;
    }
}
