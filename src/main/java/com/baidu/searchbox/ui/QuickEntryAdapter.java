/*
 * Supplies the grid of settings shortcuts. Labels come from the settings_quick_entries string
 * array, and each icon comes from QUICK_ENTRY_ICONS at the same index. getView attaches a
 * QuickEntryClickListener that carries the row position, and that position chooses the settings
 * screen to open.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuickEntryAdapter extends BaseAdapter {
  /**
   * The order must match the string array and QuickEntryClickListener's switch. getView indexes
   * this list by position, so a string array longer than these eight items throws there.
   */
  private static final List<Integer> QUICK_ENTRY_ICONS = Collections.unmodifiableList(Arrays.asList(
      R.drawable.quick_entry_wifi, // WIFI
      R.drawable.quick_entry_mobile, // 移动数据
      R.drawable.quick_entry_brightness, // 亮度
      R.drawable.quick_entry_wallpaper, // 墙纸
      R.drawable.quick_entry_voice, // 声音
      R.drawable.quick_entry_position, // 定位
      R.drawable.quick_entry_flight, // 飞行模式
      R.drawable.quick_entry_more)); // 更多

  static final String TAG = QuickEntryAdapter.class.getSimpleName();

  private String[] entries = null;
  private LayoutInflater inflater = null;

  Context context = null;

  public QuickEntryAdapter(Context ctx) {
    this.context = ctx;
    entries = this.context.getResources().getStringArray(R.array.settings_quick_entries);
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    // A null array yields zero items.
    return entries == null ? 0 : entries.length;
  }

  @Override
  public Object getItem(int position) {
    // No item objects or ids are provided, so consumers work from positions alone.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.settings_quick_entry_item, parent, false);
    }
    TextView view = (TextView) convertView.findViewById(R.id.entry);
    view.setText(entries[position]);
    // set drawable
    view.setCompoundDrawablesWithIntrinsicBounds(
        0, 
        QUICK_ENTRY_ICONS.get(position),
        0, 
        0);
    // A fresh listener on every call binds the current position, so a recycled view never keeps an
    // old one.
    convertView.setOnClickListener(new QuickEntryClickListener(this, position));
    return convertView;
  }

}
