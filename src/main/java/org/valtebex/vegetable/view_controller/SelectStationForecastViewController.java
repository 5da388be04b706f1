/*
 * Screen that lets the user pick the station used for forecasts from a list that can be searched.
 * onCreate sets up the action bar, the list and a footer, then initializeData either builds the
 * list from stations already held in the AppDelegate singleton or starts a GetStations load.
 * stationsLoaded and stationsLoadFailed are public entry points that update the screen after a
 * load, and the static instance field lets other code reach the live activity. setAllItems and
 * setItems each rebuild the items list and the footer count, then call setupList to bind a new
 * adapter. Tapping a station stores it in the AppDelegate and in preferences, then closes the
 * screen.
 */
package org.valtebex.vegetable.view_controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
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
import android.util.Log;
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
import org.valtebex.vegetable.list_setup.ListAdapterSelectStationForecast;
import org.valtebex.vegetable.list_setup.ListItemSearchStation;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.SavePreferences;

@SuppressLint("NewApi")
public class SelectStationForecastViewController extends ActionBarActivity {
	
	/**
	 * Shared singleton holding the station and field arrays and the chosen forecast station; list
	 * building reads it and item clicks write to it.
	 */
	AppDelegate appDelegate = AppDelegate.getInstance();
    SavePreferences savePreferences = new SavePreferences();
    
    Menu mainMenu;
    ProgressBar progress;
    TextView centerText;
    MenuItem searchMenuItem;
    SearchView searchView;
    
    TextView footerLabel;
    View footerView; 
    
    /**
     * Rows in display order, mixing ListSection headers and ListItemSearchStation entries; it is
     * replaced with a new list on each rebuild, so the click listener reads the field rather than
     * a captured list.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    ListAdapterSelectStationForecast adapter;
    ListView listView;
    
    private static final String TAG = "SelectStationForecastVi";
    
    Context mContext;
    
    /**
     * Static handle to the live activity, set in onCreate and cleared to null in dismissView.
     */
    private static SelectStationForecastViewController selectStationViewController;
    
	public SelectStationForecastViewController() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.view_select_station);
	        mContext = this;
	        // Published before data loading starts, so other code can reach this instance through
	        // getSelectStationViewController.
	        selectStationViewController = this;
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        
	        // Light status bar with dark icons on API 23+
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
            changeTitle(getResources().getString(R.string.select_station));
		    
		    listView = (ListView)findViewById(R.id.list);
		    progress = (ProgressBar) findViewById(R.id.progressBar);
		    // The spinner stays visible until initializeData finds stations in memory or
		    // stationsLoaded or stationsLoadFailed hides it.
		    progress.setVisibility(View.VISIBLE);
		    centerText = (TextView) findViewById(R.id.center_text);
		    
		    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Footer is inflated without a parent; setAllItems and setItems write the station
		    // count text into its label.
		    footerView = inflater.inflate(R.layout.list_item_text_bottom, null, false);
		    footerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_50));
		    footerLabel = (TextView) footerView.findViewById(R.id.main_label);
		    footerLabel.setTextSize(14);
		    footerLabel.setTextColor(Color.GRAY);
		    footerLabel.setTypeface(null, Typeface.NORMAL);
		    // The footer is attached before setupList sets any adapter, the order ListView
		    // required on older platform versions.
		    listView.addFooterView(footerView);
		    
		    initializeData();
	}
	
	public void setupList(){
		// Each rebuild creates a fresh adapter over the current items and rebinds it with a new
		// click listener.
		adapter = new ListAdapterSelectStationForecast(mContext, items);
		listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer counts as a list position after all rows, so tapping it gives
                // position == items.size() (for example 5 with five rows) and is ignored here.
                if(position < items.size()){
        	    	Item i = items.get(position);
        	    	// Section headers are not selectable; only station rows change the selection.
        	    	if(i.isItemSearchStation()){
        	    		ListItemSearchStation listItemSearchStation = (ListItemSearchStation)i;
                        appDelegate.setStationForecast(listItemSearchStation.getStation());
                        // The id is read back from the delegate and saved as an integer under the
                        // key "station_forecast".
                        savePreferences.SavePreferencesInteger("station_forecast", appDelegate.getStationForecast().getStationId(), mContext);
                        Log.d("STATION ID", appDelegate.getStationForecast().getStationId() + " ID");
        	    		dismissView();
        	    	}
                }
    	    }

			});
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.select_station, menu);
        
        mainMenu = menu;
        
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        // The search action is expanded, then set iconified and cleared of focus, so the field
        // does not start out focused.
        MenuItemCompat.expandActionView(searchMenuItem);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(mContext.getString(R.string.search_station));
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.requestFocusFromTouch();
        searchView.clearFocus();
        
        // Submit and text change behave the same: text that is empty after trimming restores the
        // full sectioned list, and anything else filters through setItems on every keystroke.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
            	if(s.trim().length() > 0){
            		setItems(s);
                } else {
                	reloadData();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
            	if(s.trim().length() > 0){
            		setItems(s);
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
    	// The Up button closes the screen through dismissView, the same path a selection takes;
    	// other items go to the superclass.
    	boolean handled = false;
    	
        switch(item.getItemId()){
        	case android.R.id.home:
                handled = true; 
                dismissView();
                break;
        
       default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        
        return handled;
    }
    
    public void setAllItems(){ 
    	String desc = null;
    	// Footer wording depends on the count: 0 gives the no-matches message, 1 the singular
    	// form, and for example 3 gives "3" plus the plural string.
    	if(appDelegate.getArrayStations().size() == 0){
	    	 desc = mContext.getString(R.string.no_matches_were_found);
	    } else if(appDelegate.getArrayStations().size() == 1) {
	    	 desc = appDelegate.getArrayStations().size() + " " + mContext.getString(R.string.station_listed);
	    	 
	    } else {
	    	 desc = appDelegate.getArrayStations().size() + " " + mContext.getString(R.string.stations_listed);
	    }

    	footerLabel.setText(desc);
    	
    	// The old adapter is cleared before items is replaced and setupList binds a new one.
    	if(adapter != null){
    		adapter.clear();
    	}
        items = new ArrayList<Item>();

        String type = null;
        String name;
        Integer tag = null;
        for(int i = 0; i < appDelegate.getArrayStations().size(); i++){
		     Station station = appDelegate.getArrayStations().get(i);
		     name = station.getName();
		     // A section header is inserted for the first station and whenever a station's type
		     // differs from the previous one's; its text is that station's state name in upper
		     // case. Types A, A, B give a header, two rows, a header and a row; if types are not
		     // grouped, a header appears again.
		     if(type == null){
		    	 type = station.getType();
		    	 items.add(new ListSection(station.getStateName().toUpperCase()));
		     } else {
		    	 if(!type.equals(station.getType())){
		    	 	type = station.getType();
		    	 	items.add(new ListSection(station.getStateName().toUpperCase()));
		    	 }
		     }
		     tag = station.getTag();
		     
		     // Counts fields linked to this station by comparing station ids; achou is true
		     // exactly when fieldCount is above zero.
		     Boolean achou = false;
		     int fieldCount = 0;
		     for(int k = 0; k < appDelegate.getArrayFields().size(); k++){
			 	Field field = appDelegate.getArrayFields().get(k);
			 	if(station.getStationId().intValue() == field.getStation().intValue()){
			 		fieldCount++;
			 		achou = true;
			 	}
		     }  
		     String count = null;
		     // count stays null when no field matches; one match gives the singular string, for
		     // example "1" plus field, and more give the plural.
		     if(achou){
		    	 if(fieldCount == 1){
		    		 count = fieldCount + " " + mContext.getString(R.string.field);
		    	 } else if(fieldCount > 1){
		    		 count = fieldCount + " " + mContext.getString(R.string.fields);
		    	 }
		     }
		     
		     items.add(new ListItemSearchStation(name, count, tag, station));
		     
		 }
    	setupList();
    }
    
    /**
     * Filters getOrderedStations by a case-insensitive substring match on the trimmed query and
     * adds no section headers; the footer shows how many stations matched.
     */
    public void setItems(String search){
    	if(adapter != null){
    		adapter.clear();
    	}
        items = new ArrayList<Item>();

        String nome = null;
        Integer tag = null;
        // Only station rows are added here, so itemsCount ends equal to items.size().
        Integer itemsCount = 0;
    	for(int i = 0; i < appDelegate.getOrderedStations().size(); i++){
		     Station station = appDelegate.getOrderedStations().get(i);
		     nome = station.getName();
		     tag = station.getTag();

		     // A query of " lake " is trimmed and lowercased to "lake", so a station named "Salt
		     // Lake" matches.
		     if(nome.toLowerCase().contains(search.trim().toLowerCase())){
		    	 itemsCount++;
		    	 Boolean achou = false;
			     int fieldCount = 0;
			     for(int k = 0; k < appDelegate.getArrayFields().size(); k++){
				 	Field field = appDelegate.getArrayFields().get(k);
				 	if(station.getStationId().intValue() == field.getStation().intValue()){
				 		fieldCount++;
				 		achou = true;
				 	}
			     }  
			     String count = null;
			     if(achou){
			    	 if(fieldCount == 1){
			    		 count = fieldCount + " " + mContext.getString(R.string.field);
			    	 } else if(fieldCount > 1){
			    		 count = fieldCount + " " + mContext.getString(R.string.fields);
			    	 }
			     }

		    	 items.add(new ListItemSearchStation(nome, count, tag, station));
		     }   
    	}

    	String desc = null;
    	if(itemsCount == 0){
    	 	desc = mContext.getString(R.string.no_matches_were_found);
    	} else if(itemsCount == 1){
    		desc = itemsCount + " " + mContext.getString(R.string.station_listed);
    	 
		} else {
		 	desc = itemsCount + " " + mContext.getString(R.string.stations_listed);
		}
    	
    	footerLabel.setText(desc);
		
		setupList();
    }
    
    /**
     * If stations are already in memory the list is built at once; otherwise a load is started and
     * the spinner keeps showing.
     */
    public void initializeData() {
    	if(appDelegate.getArrayStations() != null && appDelegate.getArrayStations().size() > 0){
    		progress.setVisibility(View.GONE);
    		centerText.setVisibility(View.GONE);
		    reloadData();
    	} else {
    		GetStations getStations = new GetStations();
    		getStations.get(mContext);
    	}
    }
    public void stationsLoaded(){
    	progress.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		// After a successful load this rebuilds the full sectioned list, which drops any search
		// filter.
		reloadData();
    }

	/**
	 * On failure the spinner is hidden and the retry message is shown in the center; the list is
	 * left as it was.
	 */
	public void stationsLoadFailed(){
    	progress.setVisibility(View.GONE);
		centerText.setText(mContext.getString(R.string.no_connection_try_again));
		centerText.setVisibility(View.VISIBLE);
	}
    
    public void reloadData() {
    	setAllItems();
    }
    
    public static void hideKeyboard(Activity activity) {
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    //Find the currently focused view, so we can grab the correct window token from it.
	    View view = activity.getCurrentFocus();
	    //If no view currently has focus, create a new one, just so we can grab a window token from it
	    if (view == null) {
	        view = new View(activity);
	    }
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
    
    /**
     * Hides the keyboard, closes the activity without a transition animation and clears the static
     * handle.
     */
    public void dismissView(){
    	hideKeyboard(this);	
		overridePendingTransition(0, 0);
		finish();
		setSelectStationViewController(null);
    }

	@Override
	public void onBackPressed() {
		// The superclass finishes the activity by default; dismissView still runs so the keyboard
		// is hidden and the static handle is cleared.
		super.onBackPressed();
		dismissView();
	}
	
	public void changeTitle(String text){
		getSupportActionBar().setTitle(text);
	}
	
	public void changeSubtitle(String text){
		getSupportActionBar().setSubtitle(text);
	}

	/**
	 * Returns null when no screen has been created or after dismissView has run.
	 */
	public static SelectStationForecastViewController getSelectStationViewController() {
		return selectStationViewController;
	}

	public static void setSelectStationViewController(SelectStationForecastViewController selectStationViewController) {
		SelectStationForecastViewController.selectStationViewController = selectStationViewController;
	}
}
