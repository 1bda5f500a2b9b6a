/*
 * Quick search source over the device's system settings screens. On a full load it asks the
 * package manager which activities answer each of a fixed set of settings actions and keeps those
 * with a label. It merges repeats into one SettingsAppItem per activity and attaches alias labels
 * from resources as children. Matching and scoring use each item's matched state, and a click
 * launches the activity with its action and sends a statistic. The header is a grid of quick
 * entries built once and reused; there is no footer.
 */
package com.baidu.searchbox.quicksearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.stats.StatisticSender;
import com.baidu.searchbox.ui.QuickEntryAdapter;
import com.baidu.searchbox.ui.T9EditText;
import com.baidu.searchbox.ui.T9EditText.InputMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsSearchAdapter extends SearchResultAdapter
        implements AdapterView.OnItemClickListener {
    private static final boolean DEBUG3 = SearchBox.DEBUG;

    /**
     * Cached header grid, inflated on the first request and returned again on every later one.
     */
    private View inflatedView = null;

    /**
     * Alias labels per settings action, filled once by loadAliases. loadSettingsItems reads it, so
     * it must be set before a load.
     */
    private HashMap<String, String[]> aliasMap;

    public SettingsSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int position, View view, RankedItem item, ViewGroup parent) {
        SettingsAppItem appItem = (SettingsAppItem) item;
        ActivityInfo activityInfo = appItem.activityInfo;
        PackageManager pm = appContext.getPackageManager();
        View iconView = view.findViewById(R.id.quicksearch_item_icon);
        ((ImageView) iconView).setImageDrawable(activityInfo.loadIcon(pm));

        View titleView = view.findViewById(R.id.quicksearch_item_text1);
        View activeTextView = (TextView) view.findViewById(R.id.quicksearch_item_text2);
        ((TextView) titleView).setText(appItem.getLabel());
        // The detail comes from whichever label matched. It is shown with highlight spans only
        // when marked highlighted; otherwise it is hidden but still given the plain text.
        HighlightedText hl = appItem.getDetail();
        String activeText = hl.text;
        int[][] spanIndices = hl.positions;
        if (hl.highlighted) {
            activeTextView.setVisibility(View.VISIBLE);
            highlight((TextView) activeTextView, activeText, spanIndices);
        } else {
            activeTextView.setVisibility(View.GONE);
            ((TextView) activeTextView).setText(activeText);
        }
    }

    @Override
    public View newItemView(int position, RankedItem item, ViewGroup parent) {
        // attachToRoot is false because the list attaches row views itself.
        return inflater.inflate(R.layout.quicksearch_app_item, parent, false);
    }

    @Override
    public View newHeaderView(Context context, ViewGroup parent) {
        if (inflatedView == null) {
            LayoutInflater inflate = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the GridView is built once and the same view is handed
            // back for each header request.
            inflatedView = inflate.inflate(R.layout.settings_quick_entry_view,
                    null);
            ((GridView) inflatedView).setAdapter(new QuickEntryAdapter(context));
        }
        return inflatedView;
    }

    @Override
    public View newFooterView(Context context, ViewGroup parent) {
        // With no footer, updateFooterVisibility has nothing to change for this source.
        return null;
    }

    @Override
    public String getHint() {
        return appContext.getResources().getString(R.string.quicksearch_setting_hint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem gives null while there are no results, and only a SettingsAppItem is launched;
        // the statistic is sent either way.
        Object obj = getItem(position);
        if (obj instanceof SettingsAppItem) {
            SettingsAppItem appItem = (SettingsAppItem) obj;

            launchActivity(appItem.action, appItem.activityInfo);

        }

        ArrayList<String> values = new ArrayList<String>();
        // Reads the query stored by applyQuery, so applyQuery must have run before any click. The
        // text is encoded and sent together with the input mode name.
        values.add(StatisticSender.encodeValue(query.getText()));
        values.add(query.getInputMode().name());
        StatisticSender.send(view.getContext(), "013010", values);
    }

    private void loadSettingsItems(PackageManager pm) {
        Intent i = new Intent();
        String[] actions = new String[] {
            Settings.ACTION_ACCESSIBILITY_SETTINGS,
            Settings.ACTION_ADD_ACCOUNT,
            Settings.ACTION_AIRPLANE_MODE_SETTINGS,
            Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
            Settings.ACTION_APPLICATION_SETTINGS,
            Settings.ACTION_BLUETOOTH_SETTINGS,
            Settings.ACTION_DATA_ROAMING_SETTINGS,
            Settings.ACTION_DATE_SETTINGS,
            Settings.ACTION_DEVICE_INFO_SETTINGS,
            Settings.ACTION_DISPLAY_SETTINGS,
            Settings.ACTION_INPUT_METHOD_SETTINGS,
            Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS,
            Settings.ACTION_INTERNAL_STORAGE_SETTINGS,
            Settings.ACTION_LOCALE_SETTINGS,
            Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS,
            Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS,
            Settings.ACTION_MEMORY_CARD_SETTINGS,
            Settings.ACTION_NETWORK_OPERATOR_SETTINGS,
            Settings.ACTION_PRIVACY_SETTINGS,
            Settings.ACTION_QUICK_LAUNCH_SETTINGS,
            Settings.ACTION_SECURITY_SETTINGS,
            Settings.ACTION_SOUND_SETTINGS,
            Settings.ACTION_SYNC_SETTINGS,
            Settings.ACTION_WIFI_IP_SETTINGS,
            Settings.ACTION_WIFI_SETTINGS,
            Settings.ACTION_WIRELESS_SETTINGS,
        };

        HashMap<String, SettingsAppItem> entryMap =
            new HashMap<String, SettingsAppItem>();

        for (String action : actions) {
            i.setAction(action);
            // A null list skips the action; otherwise each resolved activity is considered.
            List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
            if (list == null) {
                continue;
            }
            int count = list.size();
            for (int j = 0; j < count; j++) {
                // 只显示有label的Activity
                if (list.get(j).labelRes <= 0 &&
                        list.get(j).activityInfo.labelRes <= 0) {
                    continue;
                }
                ResolveInfo info = list.get(j);
                String key = describeActivity(info);
                SettingsAppItem item = entryMap.get(key);

                // 相同的Activity只创建一次，别名仍然追加
                if (item == null) {
                    // The item keeps the action that first found it, and a click later launches it
                    // with that action. Items enter allItems in the order they are found.
                    item = new SettingsAppItem(this, action,
                                info.activityInfo.loadLabel(pm).toString(),
                                info.activityInfo);

                    entryMap.put(key, item);
                    allItems.add(item);
                }

                // Actions without an entry in aliasMap add no children; each alias name becomes
                // its own SearchItem.
                String[] names = aliasMap.get(action);
                if (names != null) {
                    SearchItem[] seItems = new SearchItem[names.length];
                    for (int k = 0; k < seItems.length; k++) {
                        seItems[k] = new SearchItem(names[k]);
                    }

                    item.addChildren(seItems);
                }
            }
        }
    }

    /**
     * A null info launches nothing. FLAG_ACTIVITY_NEW_TASK is required because the launch goes
     * through the application context rather than an Activity. Any failure to start, such as a
     * missing activity, is caught and only logged in debug builds.
     */
    private void launchActivity(String action, ActivityInfo info) {
        if (info == null) {
            return;
        }
        ComponentName cName = new ComponentName(info.packageName, info.name);
        Intent intent = new Intent();
        intent.setComponent(cName);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            if (DEBUG3)
                Log.e("QuickSearchSource", "Exception: " + e.getMessage());
        }
    }

    /**
     * The key joins package, class name, label resource and icon with "|", so entries that differ
     * in any of these stay separate. An entry without activityInfo gets the fixed key "0|0".
     */
    private String describeActivity(ResolveInfo r) {
        return (r.activityInfo == null) ?
                "0|0" : (r.activityInfo.packageName + "|" + r.activityInfo.name
                + "|" + r.labelRes + "|" + r.icon);
    }

    /**
     * A null action or null names are ignored; a second call for the same action replaces the
     * earlier names.
     */
    private void putAlias(String action, String[] names) {
        if (action == null || names == null) {
            return;
        }
        if (aliasMap == null) {
            aliasMap = new HashMap<String, String[]>();
        }
        aliasMap.put(action, names);
    }

    private void loadAliases() {
        Resources res = appContext.getResources();
        putAlias(Settings.ACTION_WIFI_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_wifi));
        putAlias(Settings.ACTION_BLUETOOTH_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_bluetooth));
        putAlias(Settings.ACTION_WIRELESS_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_wireless));
        putAlias(Settings.ACTION_DATA_ROAMING_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_dataroaming));
        putAlias(Settings.ACTION_SOUND_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_sound));
        putAlias(Settings.ACTION_DISPLAY_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_display));
        putAlias(Settings.ACTION_INPUT_METHOD_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_inputmethod));
        putAlias(Settings.ACTION_SECURITY_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_security));
        putAlias(Settings.ACTION_INTERNAL_STORAGE_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_storage));
        putAlias(Settings.ACTION_APPLICATION_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_app));
        putAlias(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                res.getStringArray(R.array.quicksearch_settings_alias_location_source));
    }

    @Override
    public T9EditText.InputMode getDefaultInputMode() {
        // Used when no mode has been saved for this source.
        return InputMode.NORMAL;
    }

    @Override
    public String getPrefKey() {
        // Key under which this source's input mode is saved in the shared preferences file.
        return "QS_SETTING";
    }

    @Override
    public void onInputModeChanged(T9EditText.InputMode inputmode, boolean reload) {
        // The alias map is created and filled only on the first call; later calls reuse it.
        if (aliasMap == null) {
            aliasMap = new HashMap<String, String[]>();
            loadAliases();
        }
        // reload false means a full load: the loaded flag is cleared and allItems is rebuilt from
        // the package manager. reload true keeps the current items.
        if (!reload) {
            setInputModeLoaded(false);
            allItems.clear();
            // 加载各应用名，计算耗时
            long start = System.currentTimeMillis();
            loadSettingsItems(appContext.getPackageManager());
            if (DEBUG3)
                Log.d("QuickSearchSource",
                "加载所有应用花费时间:" + (System.currentTimeMillis() - start));
        }

        // The first switch into T9 after a load calls resetState once on every item, children
        // included, and the flag stops this from repeating. Example: (NORMAL, false) loads with
        // the flag off, then (T9, true) resets all items and sets the flag, and a further (T9,
        // true) does nothing.
        if (!isInputModeLoaded() && inputmode == InputMode.T9) {
            setInputModeLoaded(true);
            for (RankedItem item : allItems) {
                ((SettingsAppItem) item).resetState();
            }
        }
    }

    @Override
    public boolean matches(SearchQuery searchQuery, RankedItem searchableItem) {
        return ((SettingsAppItem) searchableItem).matchQuery(searchQuery);
    }

    @Override
    public boolean computeMeasure(SearchQuery searchQuery,
            RankedItem searchableItem) {
        boolean result = false;
        SettingsAppItem appItem = (SettingsAppItem) searchableItem;
        SearchableItem matcher = appItem.getItemState();

        // Only a matched state marked selected supplies a score; otherwise the item's score is
        // left as it was and false is returned.
        if (matcher != null && matcher.isSelected()) {
            appItem.setScore(matcher.getScore());
            result = true;
        }

        return result;
    }

}
