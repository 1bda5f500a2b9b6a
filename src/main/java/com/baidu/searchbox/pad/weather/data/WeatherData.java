/*
 * Holds the forecast for one city: its identity fields plus a list of items that are sorted by
 * date the first time they are read. getItem and getTopItems sort the list once on first access
 * and then serve it in that order. addItem skips an item only when that same object is already
 * present.
 */
package com.baidu.searchbox.pad.weather.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherData {

    /**
     * Type 1 marks the primary city, as checked by isPrimary.
     */
    private int type = 0;
    private String parentCity;
    private String city;
    private String detailUrl;
    /**
     * Set on the first sort so that later reads do not sort again.
     */
    private boolean sorted = false;
    private List<WeatherItem> items = new ArrayList<WeatherItem>();

    public WeatherData(String city, String parentCity, int type) {
        this.city = city;
        this.parentCity = parentCity;
        this.type = type;
    }

    public boolean isPrimary() {
        return type == 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getParentCity() {
        return parentCity;
    }

    public void setParentCity(String parentCity) {
        this.parentCity = parentCity;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public WeatherItem getFirstItem() {
        return getItem(0);
    }

    public WeatherItem getItem(int i) {
        // An out-of-range index returns null without sorting, so an empty list yields null from
        // getFirstItem.
        if (i >= 0 && i < items.size()) {
            sortItems();
            return items.get(i);
        }
        return null;
    }

    public List<WeatherItem> getTopItems(int max) {
        sortItems();
        // Returns a subList view backed by the internal list when max is smaller than the size,
        // and otherwise returns the list itself; for example, max 3 with 5 items gives items 0 to
        // 2.
        return max < items.size() ? items.subList(0, max) : items;
    }

    public void addItem(WeatherItem item) {
        // WeatherItem does not override equals, so this check compares object identity, and two
        // items with equal fields are both kept.
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    private void sortItems() {
        if (!sorted) {
            sorted = true;
            Collections.sort(items);
        }
    }

}
