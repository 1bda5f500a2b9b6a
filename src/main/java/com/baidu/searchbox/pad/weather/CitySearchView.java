/*
 * Search panel for choosing a weather city, with an input box, back and clear buttons, a result
 * list, and a grid of top cities shown whenever results are hidden. Text changes reach
 * updateQuery, which waits 150 ms through QueryHandler before asking the callback to search. The
 * callback later hands a cursor to showResults, which accepts it only if it still matches
 * queryText. The view is also the touch listener for itself, its list, its back button and each
 * result row, and hides the soft keyboard on every press.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.weather.data.WeatherData;

public class CitySearchView extends LinearLayout implements View.OnTouchListener {
    private TopCityView topCityView;

    private CityResultsAdapter adapter;
    private ListView resultList;
    private View emptyView;

    private ImageView backButton;
    private ImageView clearButton;

    EditText searchInput;
    /**
     * Last text accepted by updateQuery; it starts empty, so an initial empty change is ignored.
     * CityResultsAdapter.isEmpty also reads it.
     */
    String queryText = "";

    private final Handler handler = new QueryHandler(this);

    WeatherCallback callback;

    public CitySearchView(Context context, WeatherCallback callback) {
        super(context);
        this.callback = callback;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.weather_city_view, this);
        this.setVisibility(GONE);
        setOnTouchListener(this);

        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setOnTouchListener(this);
        backButton.setOnClickListener(new BackClickListener(this));

        clearButton = (ImageView) this.findViewById(R.id.clear_content);
        clearButton.setOnClickListener(new ClearClickListener(this));

        searchInput = (EditText) this.findViewById(R.id.searchTextInput);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnClickListener(new SearchClickListener(this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        topCityView = (TopCityView) this.findViewById(R.id.top_city_view_container);
        topCityView.setCallback(callback);

        adapter = new CityResultsAdapter(this, getContext());
        emptyView = this.findViewById(android.R.id.empty);
        resultList = (ListView) this.findViewById(android.R.id.list);
        resultList.setEmptyView(emptyView);
        resultList.setAdapter(adapter);
        // The list stays hidden until showResults gets a non-null cursor for the current query, so
        // the top-city grid shows first.
        resultList.setVisibility(GONE);
        resultList.setOnTouchListener(this);
    }

    void updateQuery(String queryText) {
        // Repeated text neither restarts the timer nor clears results.
        if (queryText.equals(this.queryText)) {
            return;
        }

        this.queryText = queryText;
        Log.d("info", "mQueryString " + this.queryText);

        int visibility = TextUtils.isEmpty(queryText) ? GONE : VISIBLE;
        clearButton.setVisibility(visibility);

        if (TextUtils.isEmpty(queryText)) {
            // Hide the saved results, if the query has become empty
            adapter.changeCursor((Cursor) null);
            setResultsVisible(false);
        } else {
            // Start a new query timer.
            handler.removeMessages(QueryHandler.QUERY_MESSAGE);

            // Any pending query was removed just above, so only the latest text fires, 150 ms
            // after the last change. For example, three letters typed 100 ms apart send one query.
            Message msg = handler.obtainMessage(QueryHandler.QUERY_MESSAGE);
            msg.obj = queryText;
            handler.sendMessageDelayed(msg, 150);
        }
    }

    private void setResultsVisible(boolean visible) {
        resultList.setVisibility(visible ? VISIBLE : GONE);
        // The result list and the top-city grid are always shown one at a time.
        topCityView.setVisibility(!visible ? VISIBLE : GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any window token of this panel works here; the list's token is used.
        imm.hideSoftInputFromWindow(resultList.getWindowToken(), 0);
    }

    public void clearSearch() {
        emptyView.setVisibility(GONE);
        searchInput.setText("");
    }

    public void showResults(Cursor cursor, String queryString) {
        // A reply for an outdated query is dropped. A cursor for "be" arriving after the text
        // became "bei" is closed and never shown.
        if (TextUtils.equals(queryString, queryText)) {
            // A null cursor keeps the top-city grid on screen.
            setResultsVisible(cursor != null);
            // changeCursor closes the previously attached cursor, so the adapter owns each
            // accepted cursor from here on.
            adapter.changeCursor(cursor);
            // show all data from top results.
            resultList.setSelection(0);

        } else {
            // Close the cursor if we dont use since we dont attach the cursor it to adapter.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setCurrentCity(WeatherData weatherData) {
        if (weatherData != null) {
            // Only a primary location highlights its own tile; otherwise the empty name selects
            // the first tile.
            topCityView.selectCity(weatherData.isPrimary() ? weatherData.getCity() : "");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        // Returning false leaves the event to the touched view, so clicks and scrolling still
        // work.
        return false;
    }
}
