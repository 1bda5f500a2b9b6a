/*
 * Binds history entries to recycled row views. Listeners go on only when a row is inflated, and
 * the position tag is rewritten on every bind. Because every row shares the same two listeners,
 * the tag is what tells them which entry a row shows.
 */
package com.baidu.barcode.history;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.barcode.utils.ResUtils;

import java.util.List;

/**
 * The history list's rows: each shows a scan's text and time, carries its position as a tag keyed
 * by the row layout's id, and passes clicks and long clicks to the history view's listeners.
 */
public class HistoryListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Raw list; every element is cast to BarcodeInfo, so any other element type throws
     * ClassCastException on bind.
     */
    private final List list;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final int layoutId;

    public HistoryListAdapter(Context context, List list, View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        // Looked up by name once; the same id serves as the layout to inflate and as the tag key.
        this.layoutId = ResUtils.getLayoutResId(context, "barcode_history_list_item");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the database _id rather than the position, so ids stay stable when rows shift.
        return ((BarcodeInfo) list.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled convertView already carries both listeners, so they are set only here.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutId, parent, false);
            row.setOnClickListener(clickListener);
            row.setOnLongClickListener(longClickListener);
        }
        BarcodeInfo info = (BarcodeInfo) list.get(position);
        ((TextView) row.findViewById(ResUtils.getIdResId(context, "history_item_text"))).setText(info.getText());
        ((TextView) row.findViewById(ResUtils.getIdResId(context, "history_item_time")))
                .setText(DateFormat.getDateFormat(context).format(info.getTime()));
        // Must be reset on each bind because convertView may have shown another position; keying
        // by a resource id is what setTag(int, Object) requires.
        row.setTag(layoutId, position);
        return row;
    }
}
