/*
 * Speed logger with logger id 0 whose addExtras attaches the formatted page url, city code,
 * network type and WebView kernel version to the message. eventNames is a public list of event
 * names that this class itself never reads.
 */
package com.baidu.searchbox.util.speed;

import android.content.Context;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.location.LbsLocation;
import com.baidu.searchbox.location.LocationManager;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.util.ConfigStore;

public final class BrowserSpeedLogger extends BaseSpeedLogger {
    public static String[] eventNames = {"BdFrameView_init_start", "create_bdwindow_start", "load_url", "page_start", "page_finish", "BdFrameView_init_end", "create_bdwindow_end", "click_hot_spot", "click_search", "click_search_box", "sug_init_start", "sug_init_end", "complete_progress"};

    public BrowserSpeedLogger(Context context, String logKey) {
        super(context, logKey, 0);
    }

    @Override
    public String getTag() {
        return "BrowserSpeedLogger";
    }

    @Override
    public void addExtras(String pageUrl) {
        // The location may be null; the city code then stays "", which putExtra drops, so no "cc"
        // key is written.
        LbsLocation mbdGpsLocation = LocationManager.getInstance(SearchBox.getAppContext()).getLocation();
        String currentCityCode = "";
        String netType = ConfigStore.getInstance(SearchBox.getAppContext()).getNetworkType();
        if (mbdGpsLocation != null) {
            String currentCityName = mbdGpsLocation.cityName;
            currentCityCode = mbdGpsLocation.cityCode;
        }
        putExtra("url", ConfigStore.formatUrl(pageUrl));
        putExtra("cc", currentCityCode);
        putExtra("net", netType);
        // The kernel version is used only when the kernel is enabled; otherwise the value is ""
        // and putExtra skips "bker".
        putExtra("bker", WebViewKernelManager.isKernelEnabled(SearchBox.getAppContext()) ? WebViewKernelManager.getKernelVersion(SearchBox.getAppContext()) : "");
    }
}
