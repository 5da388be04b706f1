/*
 * Shows a searchable list of stations so the user can pick one, then opens AddFieldViewController
 * for it. On create it either uses the stations already held in the shared AppDelegate or starts a
 * GetStations load; stationsLoaded and stationsLoadFailed then update the screen. setAllItems
 * builds the full list with section headers, and setItems builds a filtered list from the search
 * text. Both rebuild items, set the footer count text and call setupList, which puts a new adapter
 * on the list. A static reference to the live instance is set in onCreate and cleared when the
 * screen closes through a selection or dismissView.
 */
package org.valtebex.vegetable.view_controller;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetStations;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterSelectStation;
import org.valtebex.vegetable.list_setup.ListItemSearchStation;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.DescriptionMethods;
import org.valtebex.vegetable.util.Messages;
import org.valtebex.vegetable.util.SavePreferences;

public class SelectStationViewController extends ActionBarActivity {

    private static final String TAG = "SelectStationViewContro";

    Context mContext;

    /**
     * Set in onCreate and reset to null in dismissView and after a station is picked, so between
     * those points the static getter returns the visible screen.
     */
    private static SelectStationViewController selectStationViewController;

    ListView listView;
    AppDelegate appDelegate = AppDelegate.getInstance();
    ListAdapterSelectStation adapter;
    ProgressBar progress;
    TextView centerText, footerLabel;
    View footerView;
    /**
     * Replaced by a new list on every rebuild; the click listener reads rows from this list by
     * position, so it must hold the same rows the current adapter shows.
     */
    ArrayList<Item> items = new ArrayList<>();

    DescriptionMethods descriptionMethods;
    DateMethods dateMethods;
    Messages messageMethods;

    SavePreferences savePreferences = new SavePreferences();

    Menu mainMenu;

    MenuItem searchMenuItem;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_select_station);
        mContext = this;
        selectStationViewController = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The light status bar flag exists only from Android M, so the white bar and its dark
        // icons are set together there and older versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        messageMethods = new Messages(mContext);

        changeTitle(mContext.getString(R.string.select_station));

        listView = (ListView)findViewById(R.id.list);
        progress = (ProgressBar)findViewById(R.id.progressBar);
        // Stays visible while stations load; setupList, stationsLoaded and stationsLoadFailed hide
        // it.
        progress.setVisibility(View.VISIBLE);
        centerText = (TextView)findViewById(R.id.center_text);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView =  inflater.inflate(R.layout.list_item_text_bottom, null, false);
        footerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_50));

        footerLabel = (TextView) footerView.findViewById(R.id.main_label);
        footerLabel.setTextSize(14);
        footerLabel.setTextColor(Color.GRAY );
        footerLabel.setTypeface(null, Typeface.NORMAL);

        // Add footer to list view
        listView.addFooterView(footerView);

        initializeData();
    }

    // Listeners
    public void setupList() {
        // A new adapter is built over the current items on each rebuild instead of updating the
        // old one in place.
        adapter = new ListAdapterSelectStation(mContext, items);

        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row comes after the item rows, so its position equals items.size():
                // with 5 rows, a tap on the footer gives position 5 and is ignored.
                if (position < items.size()) {
                    Item i = items.get(position);

                    // Section header rows are not search station items, so tapping them does
                    // nothing.
                    if (i.isItemSearchStation()) {
                        ListItemSearchStation listItemSearchStation = (ListItemSearchStation)i;

                        // The chosen station goes into the shared AppDelegate before
                        // AddFieldViewController starts, and this screen then closes and clears
                        // its static reference.
                        appDelegate.setStationSelected(listItemSearchStation.getStation());

                        Intent intent = new Intent(mContext, AddFieldViewController.class);
                        mContext.startActivity(intent);

                        finish();
                        setSelectStationViewController(null);

                    }
                }
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.select_station, menu);

        mainMenu = menu;

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search item is expanded and its SearchView is then set to iconified with focus
        // cleared, so the screen opens without focus in the query field.
        searchMenuItem = menu.findItem(R.id.action_search);

        MenuItemCompat.expandActionView(searchMenuItem);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(mContext.getString(R.string.search_station));
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.requestFocusFromTouch();
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A query that is empty or only spaces, such as "  ", trims to length 0 and
                // restores the full grouped list; anything else filters by name.
                if (newText.trim().length() > 0) {
                    setItems(newText);
                } else {
                    reloadData();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.trim().length() > 0) {
                    setItems(query);
                } else {
                    reloadData();
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle the Home/Up button
                dismissView();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the unfiltered list from getArrayStations, so it is also what reloadData shows when
     * the search text is cleared.
     */
    public void setAllItems() {
        String text;

        // Footer text by station count: 0 shows the no-matches string, 1 gives "1 " plus the
        // singular string, 7 gives "7 " plus the plural string.
        if (appDelegate.getArrayStations().size() == 0) {
            text = mContext.getString(R.string.no_matches_were_found);
        } else if (appDelegate.getArrayStations().size() == 1) {
            text = appDelegate.getArrayStations().size() + " " + mContext.getString(R.string.station_listed);
        } else {
            text = appDelegate.getArrayStations().size() + " " + mContext.getString(R.string.stations_listed);
        }

        footerLabel.setText(text);

        if (adapter != null) {
            adapter.clear();
        }

        items = new ArrayList<>();

        String previousType = null;

        for (int i = 0; i < appDelegate.getArrayStations().size(); i++) {
            Station station = appDelegate.getArrayStations().get(i);

            // A header is added before the first station and again each time the type differs from
            // the previous station's: types A, A, B give header, row, row, header, row. Headers
            // show the state name in upper case, while grouping follows the type.
            if (previousType == null) {
                previousType = station.getType();
                items.add(new ListSection(station.getStateName().toUpperCase()));
            } else {
                if (!previousType.equals(station.getType())) {
                    previousType = station.getType();
                    items.add(new ListSection(station.getStateName().toUpperCase()));
                }
            }

            Boolean achou = false;
            int fieldCount = 0;
            Field field;
            String fieldString = null;

            // Counts every field whose station equals this station's id by scanning all fields
            // once per station.
            for (int k = 0; k < appDelegate.getArrayFields().size(); k++) {
                field = appDelegate.getArrayFields().get(k);

                if (station.getStationId().equals(field.getStation())) {
                    achou = true;
                    fieldCount++;
                }
            }

            // fieldString stays null when no field matches, so a station with no fields gets no
            // count text; 1 gives "1 " plus the singular string and 3 gives "3 " plus the plural
            // string.
            if (achou) {
                if (fieldCount == 1) {
                    fieldString = fieldCount + " " + mContext.getString(R.string.field);
                } else if (fieldCount > 1) {
                    fieldString = fieldCount + " " + mContext.getString(R.string.fields);
                }
            }

            // Add new item
            items.add(new ListItemSearchStation(station.getName(), fieldString, station.getTag(), station));
        }

        // Display items
        setupList();
    }

    /**
     * Filters getOrderedStations, not getArrayStations, by a case-insensitive substring match on
     * the name, so "ab" matches "Cabo". The result has no section headers.
     */
    public void setItems(String search) {
        int i, k;
        Station station;
        Field field;

        if (adapter != null) {
            adapter.clear();
        }

        items = new ArrayList<>();
        // itemsCount always equals the number of rows added, since every match adds exactly one row.
        Integer itemsCount = 0;

        for (i = 0; i < appDelegate.getOrderedStations().size(); i++) {
            station = appDelegate.getOrderedStations().get(i);

            // name
            if (station.getName().toLowerCase().contains(search.trim().toLowerCase())) {
                itemsCount++;

                Boolean achou = false;
                int fieldCount = 0;
                String fieldString = null;

                // Same per-station field count as in setAllItems: null text for none, singular for
                // one, plural for more.
                for (k = 0; k < appDelegate.getArrayFields().size(); k++) {
                    field = appDelegate.getArrayFields().get(k);

                    if (station.getStationId().equals(field.getStation())) {
                        achou = true;
                        fieldCount++;
                    }
                }

                if (achou) {
                    if (fieldCount == 1) {
                        fieldString = fieldCount + " " + mContext.getString(R.string.field);
                    } else if (fieldCount > 1) {
                        fieldString = fieldCount + " " + mContext.getString(R.string.fields);
                    }
                }

                // Add new item
                items.add(new ListItemSearchStation(station.getName(), fieldString, station.getTag(), station));
            }
        }

        String text;

        if (itemsCount == 0) {
            text = mContext.getString(R.string.no_matches_were_found);
        } else if (itemsCount == 1) {
            text = itemsCount + " " + mContext.getString(R.string.station_listed);
        } else {
            text = itemsCount + " " + mContext.getString(R.string.stations_listed);
        }

        footerLabel.setText(text);

        // Display items
        setupList();
    }

    /**
     * Cached stations are shown at once; if the list is null or empty, a GetStations load is
     * started and the spinner stays up until a callback hides it.
     */
    public void initializeData() {
        if (appDelegate.getArrayStations() != null && appDelegate.getArrayStations().size() > 0) {
            progress.setVisibility(View.GONE);
            centerText.setVisibility(View.GONE);

            reloadData();
        } else {
            GetStations getStations = new GetStations();
            getStations.get(mContext);
        }
    }

    /**
     * Hides the spinner and shows the full list from the stations now in AppDelegate.
     */
    public void stationsLoaded() {
        progress.setVisibility(View.GONE);
        centerText.setVisibility(View.GONE);

        reloadData();
    }

    /**
     * Leaves the list as it was and shows a retry message in the center text.
     */
    public void stationsLoadFailed() {
        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(R.string.no_connection_try_again));
        centerText.setVisibility(View.VISIBLE);
    }

    public void reloadData() {
        setAllItems();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard before closing, then clears the static reference so it no longer points
     * at a finished screen.
     */
    public void dismissView() {
        hideKeyboard(this);

        finish();
        setSelectStationViewController(null);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then dismissView hides the keyboard and clears the
        // static reference.
        super.onBackPressed();

        dismissView();
    }

    public void changeTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void changeSubtitle(String subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }

    public static SelectStationViewController getSelectStationViewController() {
        return selectStationViewController;
    }

    public static void setSelectStationViewController(SelectStationViewController selectStationViewController) {
        SelectStationViewController.selectStationViewController = selectStationViewController;
    }

}
