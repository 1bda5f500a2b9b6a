package com.baidu.searchbox.pad;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.pad.data.ConfAllData$TopNavigation;
import com.google.gson.Gson;

import java.util.List;

/**
 * Gson takes the JSON keys from the field names by reflection, so renaming apad_top_navigation
 * changes the output.
 */
public class HomeController$TopNavatigionData implements NoProGuard {
    public List<ConfAllData$TopNavigation> apad_top_navigation;
    final HomeController homeController;
    
    public HomeController$TopNavatigionData(HomeController homeController) {
        this.homeController = homeController;
    }
    
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this); // serializes target to Json
    }
}
