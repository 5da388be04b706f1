/*
 * Shows a list of stations grouped under uppercase state headers, with a search box in the action
 * bar that filters the list by station name. On creation it sets up the bars, a footer that shows
 * a count, and a spinner. It then either builds the list from stations already held by AppDelegate
 * or starts a GetStations load; stationsLoaded and stationsLoadFailed then replace the spinner
 * with the list or with an error text. setAllItems and setItems each rebuild the items field and
 * the footer text, then call setupList, which installs a new adapter and a click handler. Tapping
 * a station stores it in AppDelegate and opens either the field picker or the detail screen.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetStations;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListItemSearchStation;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.DescriptionMethods;
import org.valtebex.vegetable.util.Messages;
import org.valtebex.vegetable.util.SavePreferences;

public class SelectStationMViewController extends AppCompatActivity {
	private static final String TAG = "SelectStationMViewContr";
	/**
	 * Set in configureView and cleared in dismissView; the click handler reads it through
	 * getActivityInstance to hide the keyboard.
	 */
	private static SelectStationMViewController activityInstance;
	Context mContext;
	ArrayAdapter adapter;
	AppDelegate appDelegate = AppDelegate.getInstance();
	SavePreferences savePreferences = new SavePreferences();
	ListView listView;
	TextView centerText;
	TextView footerLabel;
	View footerView;
	Menu mainMenu;
	MenuItem searchMenuItem;
	SearchView searchView;
	ProgressBar progress;
	/**
	 * Rows that getView and onItemClick index directly; each rebuild assigns a new list, and
	 * setupList binds a new adapter to it.
	 */
	ArrayList<Item> items = new ArrayList<>();
	Messages messageMethods;
	DescriptionMethods descriptionMethods;
	DateMethods dateMethods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_select_station_m);
		configureView();
	}

	/**
	 * mContext is assigned first because every later step resolves colors, strings and services
	 * through it.
	 */
	public void configureView() {
		mContext = this;
		activityInstance = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The light status bar flag and setStatusBarColor need API 23 and 21, so older devices
		// keep the default status bar.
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

		changeTitle(mContext.getString(R.string.stations));

		listView = (ListView) findViewById(R.id.list);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setVisibility(View.VISIBLE);
		centerText = (TextView) findViewById(R.id.center_text);

		// The footer is added here, before setupList makes any setAdapter call, and it stays for
		// the life of the list while its label text changes.
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		footerView = layoutInflater.inflate(R.layout.list_item_text_bottom,null,false);
		footerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.White));
		footerLabel = (TextView) footerView.findViewById(R.id.main_label);
		footerLabel.setTextSize(14);
		footerLabel.setTextColor(Color.GRAY);
		footerLabel.setTypeface(null, Typeface.NORMAL);
		listView.addFooterView(footerView);

		initializeData();
	}

	public void setupList() {
		// getView is overridden, so the layout id passed here is never inflated for rows. Each
		// call inflates a fresh row for the item's kind and ignores convertView for recycling. An
		// item that passes none of the three checks gets convertView back unchanged.
		adapter = new ArrayAdapter(mContext, R.layout.view_select_station_m, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				Item item = items.get(position);

				if (item.isSection()) {
					ListSection listItemSection = (ListSection) item;
					v = vi.inflate(R.layout.list_section, null);
					TextView sectionText = (TextView) v.findViewById(R.id.main_label);
					sectionText.setText(listItemSection.getTitle());
				}

				if (item.isItemSearchStation()) {
					ListItemSearchStation listItemSearchStation = (ListItemSearchStation) item;
					v = vi.inflate(R.layout.list_item_search_station, null);
					TextView text1 = (TextView) v.findViewById(R.id.main_label);
					TextView text2 = (TextView) v.findViewById(R.id.secondary_label);
					text2.setVisibility(View.GONE);
					text1.setText(listItemSearchStation.getTitle());

					// A null subtitle means the station has no fields, so the secondary label
					// stays hidden.
					if (listItemSearchStation.getSubtitle() != null) {
						text2.setText(listItemSearchStation.getSubtitle());
						text2.setVisibility(View.VISIBLE);
					}
				}

				if (item.isItemBlank()) {
					v = vi.inflate(R.layout.list_item_blank, null);
					// Making the blank row clickable lets it take the touch itself.
					v.setClickable(true);
				}

				return  v;
			}
		};

		// A built list replaces the spinner and any earlier error text.
		centerText.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is added after every row, so the positions of the item rows match
				// their indices in items, and a footer tap (position == items.size()) is ignored.
				if (position >= items.size()) return;
				Item item = items.get(position);

				// Only station rows react; section headers and blank rows fall through.
				if (item.isItemSearchStation()) {
					ListItemSearchStation listItemSearchStation = (ListItemSearchStation) item;
					appDelegate.setStationSelected(listItemSearchStation.getStation());

					// The subtitle is set only when a station has one or more fields. With 2
					// fields it reads "2 " plus the plural label, and the tap opens the field
					// picker. With no fields the tap goes straight to the detail screen.
					if (listItemSearchStation.getSubtitle() != null && listItemSearchStation.getSubtitle().length() > 0) {
						Intent selectFieldIntent;
						selectFieldIntent = new Intent(mContext, SelectFieldViewController.class);
						mContext.startActivity(selectFieldIntent);
						SelectStationMViewController.hideKeyboard(SelectStationMViewController.getActivityInstance());
					} else {
						Intent detailIntent = new Intent(mContext, DetailViewController.class);
						mContext.startActivity(detailIntent);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_station, menu);
		mainMenu = menu;

		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		searchMenuItem =  menu.findItem(R.id.action_search);

		// The search view is expanded at once so the search field shows as soon as the menu is
		// built.
		MenuItemCompat.expandActionView(searchMenuItem);

		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setQueryHint(mContext.getString(R.string.search_station));
		searchView.setIconifiedByDefault(true);
		searchView.setFocusable(false);
		searchView.setIconified(true);
		searchView.requestFocusFromTouch();
		searchView.clearFocus();

		// Text that is not blank after trimming filters by name. Blank text, such as "  ",
		// rebuilds the full grouped list through reloadData. Both callbacks return true so the
		// default search action is not run.
		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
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
		};

		searchView.setOnQueryTextListener(queryTextListener);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes the screen the same way as dismissView.
			case android.R.id.home:
				dismissView();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The footer count follows the station total: 0 shows the no-match text, 1 gives "1 " plus the
	 * singular label, 3 gives "3 " plus the plural label.
	 */
	public void setAllItems() {
		String label;

		if (appDelegate.getArrayStations().size() == 0) {
			label = mContext.getString(R.string.no_matches_were_found);
		} else if (appDelegate.getArrayStations().size() == 1) {
			label = appDelegate.getArrayStations().size() + " " + mContext.getString(R.string.station_listed);
		} else {
			label = appDelegate.getArrayStations().size() + " " + mContext.getString(R.string.stations_listed);
		}

		footerLabel.setText(label);

		if (adapter != null) {
			// Empties the old adapter's list before the items field is pointed at a new one.
			adapter.clear();
		}

		items = new ArrayList<>();
		String previousType = null;

		for (int i = 0; i < appDelegate.getArrayStations().size(); i++) {
			Station station;
			station = appDelegate.getArrayStations().get(i);

			// A header is added before the first station and whenever a station's type differs
			// from the one before it. The header shows the state name, but the grouping goes by
			// type, so the order of getArrayStations sets the grouping. Types A, A, B, A give
			// headers before the 1st, 3rd and 4th stations.
			if (previousType == null) {
				previousType = station.getType();
				items.add(new ListSection(station.getStateName().toUpperCase()));
			} else if (!previousType.equals(station.getType())) {
				previousType = station.getType();
				items.add(new ListSection(station.getStateName().toUpperCase()));
			}

			Boolean achou = false;
			int fieldCount = 0;
			String fieldString = null;

			// Counts the fields whose station matches this station's id by scanning all fields
			// once per station. fieldString stays null when the count is 0.
			for (int k = 0; k < appDelegate.getArrayFields().size(); k++) {
				Field field = appDelegate.getArrayFields().get(k);

				if (station.getStationId().equals(field.getStation())) {
					achou = true;
					fieldCount = fieldCount + 1;
				}
			}

			if (achou) {
				if (fieldCount == 1) {
					fieldString = fieldCount + " " + mContext.getString(R.string.field);
				} else if (fieldCount > 1) {
					fieldString = fieldCount + " " + mContext.getString(R.string.fields);
				}
			}

			items.add(new ListItemSearchStation(station.getName(), fieldString, station.getTag(), station));
		}

		setupList();
	}

	/**
	 * Matches are found by a case-insensitive substring test on the trimmed query against
	 * getOrderedStations, so "ri" matches "Rio". No section headers are added. itemsCount equals
	 * the number of rows added and drives the footer text.
	 */
	public void setItems(String search) {
		if (adapter != null) {
			adapter.clear();
		}

		items = new ArrayList<>();
		Integer itemsCount = 0;

		for (int i = 0; i < appDelegate.getOrderedStations().size(); i++) {
			Station station = appDelegate.getOrderedStations().get(i);

			if (station.getName().toLowerCase().contains(search.trim().toLowerCase())) {
				itemsCount = itemsCount + 1;
				Boolean achou = false;
				int fieldCount = 0;
				String fieldString = null;

				for (int k = 0; k < appDelegate.getArrayFields().size(); k++) {
					Field field = appDelegate.getArrayFields().get(k);

					if (station.getStationId().equals(field.getStation())) {
						achou = true;
						fieldCount = fieldCount + 1;
					}
				}

				if (achou) {
					if (fieldCount == 1) {
						fieldString = fieldCount + " " + mContext.getString(R.string.field);
					} else if (fieldCount > 1) {
						fieldString = fieldCount + " " + mContext.getString(R.string.fields);
					}
				}
				items.add(new ListItemSearchStation(station.getName(), fieldString, station.getTag(), station));
			}
		}

		String s;

		if (itemsCount == 0) {
			s = mContext.getString(R.string.no_matches_were_found);
		} else if (itemsCount == 1) {
			s = (itemsCount) + " " + mContext.getString(R.string.station_listed);
		} else {
			s = (itemsCount) + " " + mContext.getString(R.string.stations_listed);
		}

		footerLabel.setText(s);
		setupList();
	}

	public void initializeData() {
		// Stations already in AppDelegate are shown at once. Otherwise the spinner set in
		// configureView stays up while GetStations runs.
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
	 * Ends the loading state and builds the full list from the now-filled station data.
	 */
	public void stationsLoaded() {
		progress.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		reloadData();
	}

	/**
	 * On failure the list is not rebuilt; the center text shows a retry message instead.
	 */
	public void stationsLoadFailed() {
		progress.setVisibility(View.GONE);
		centerText.setText(mContext.getString(R.string.no_connection_try_again));
		centerText.setVisibility(View.VISIBLE);
	}

	public void reloadData() {
		setAllItems();
	}

	/**
	 * When nothing has focus, a new View is used so there is still a view to take a window token
	 * from.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard before finishing, then clears the static reference so getActivityInstance
	 * returns null afterwards.
	 */
	public void dismissView() {
		hideKeyboard(this);
		finish();
		activityInstance = null;
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then dismissView hides the keyboard and clears the
		// static reference.
		super.onBackPressed();
		this.dismissView();
	}

	public void changeTitle(String title) { this.getSupportActionBar().setTitle(title); }

	public void changeSubtitle(String subtitle) { this.getSupportActionBar().setSubtitle(subtitle); }

	public static SelectStationMViewController getActivityInstance() {
		return activityInstance;
	}

	/**
	 * Lets other code replace or clear the shared instance that configureView sets.
	 */
	public static void setActivityInstance(SelectStationMViewController activityInstance) {
		SelectStationMViewController.activityInstance = activityInstance;
	}
}
