package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Locale;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetFields;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterFields;
import org.valtebex.vegetable.list_setup.ListItemAction;
import org.valtebex.vegetable.list_setup.ListItemField;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Messages;

/**
 * Lists the user's fields grouped by station, with one "generate schedule" row per station that
 * has at least one field. Other screens reach this instance through a static reference.
 */
public class FieldsViewController extends ActionBarActivity {

    private static final String TAG = "FieldsViewController"; // Logging identifier
    private static FieldsViewController fieldsViewController;
    AppDelegate appDelegate = AppDelegate.getInstance();
    ListView listView; // view for list of options
    ListAdapterFields adapter; // adaptor for fields view list
    Context mContext;
    ArrayList<Item> items = new ArrayList<Item>();
    ProgressBar progress;

    // Loading and network state values
    boolean gettingData;
    boolean hasWifi = false;
    boolean hasMobileData = false;

    // fieldsRegistered keeps the fields grouped per station
    ArrayList<ArrayList<Field>> fieldsRegistered = new ArrayList<ArrayList<Field>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.view_fields);

        mContext = this; // Get context for later use when launching intents, etc.
        fieldsViewController = this; // So this instance can be called by static instance member from other views
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // force portrait mode

        // if it is Android Marshmallow or later change status bar color
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            this.getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Set up the action bar.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.White)));
        // Set title manually
        setTitle(mContext.getString(R.string.action_fields));

        // progress bar
        progress = (ProgressBar) findViewById(R.id.progressBar);

        // setupList UI elements
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < items.size()) {

                    Item i = items.get(position);
                    // if field, go to EditFieldViewController
                    if(i.isItemField() == true) {
                        // The row id, not its position, indexes getArrayFields. Field rows
                        // therefore need ids that are positions in that array, and action rows
                        // need ids that equal their section index.
                        appDelegate.setFieldSelected(appDelegate.getArrayFields().get((int)id));
                        // Launch Edit Field view
                        Intent intent = new Intent(mContext, EditFieldViewController.class);
                        mContext.startActivity(intent);
                    }
                    // if Generate Schedule, get the schedule
                    if(i.isItemAction() == true) {
                        // get all the fields for the schedule
                        getSchedule(id);
                    }
                }
            }
        });

        // Cached fields are shown without a network call. With no cached fields the list is
        // fetched. With no user the account screen opens instead.
        if (appDelegate.getCurrentUser() != null) {
            if (appDelegate.getArrayFields().size() > 0) {
                progress.setVisibility(View.GONE);
                setupList();
            }
            else {
                // get fields
                getFields();
            }
        } else {
            // No user objects exist, need to load manage account view
            manageAccount();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.field, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        boolean isHandled;

        switch (item.getItemId()) {
            // Respond to the action bar's Up clicks
            case android.R.id.home:
                finish(); // close this activity, reveal parent
                isHandled = true;
                break;
            // Respond to the action bar's Add clicks
            case R.id.action_add_field:
                Intent intent = new Intent(mContext, SelectStationViewController.class);
                mContext.startActivity(intent);
                isHandled = true;
                break;
            case R.id.action_refresh:
                // see if we have a connection, get all data if we can
                haveNetworkConnection();
                // show no net connection and hide progress if we detect that we cant connect
                if ((hasWifi == false) && (hasMobileData == false)) {
                    progress.setVisibility(View.GONE);
                    connectionError();
                }
                else {
                    // gettingData stops a second refresh while one is running. It is set in
                    // getFields and cleared only in setupList or connectionError.
                    if(gettingData == false) {
                        getFields();
                    }
                }
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    public void getFields() {

        // Both the items and the adapter are emptied before the async task starts. The list stays
        // blank until it is rebuilt.
        gettingData = true;

        items.clear();

        if(adapter != null) {
            // Clear the fields list in Fields View
            adapter.clear();
        }

        // Show progress bar
        progress.setVisibility(View.VISIBLE);

        // Create new instance of the task for each and every field data load
        new GetFields().execute(appDelegate.getCurrentUser().getUserId() + "");
    }

    public void fieldsLoaded() {

        // Hide progress bar
        progress.setVisibility(View.GONE);

        setupList();
    }

    /************************************************************************************************************************************
     Called when there is no user account data available.
     ************************************************************************************************************************************/
    public void manageAccount() {
        finish(); // Close the instance of this controller
        Intent intent = new Intent(mContext, ManageAccountViewController.class);
        mContext.startActivity(intent);
    }

    /**
     * Each call builds a new adapter from scratch, so repeated loads never append to an old list.
     */
    public void setupList() {

        // If already fields in list, clear them
        if(items.size() > 0) {
            items.clear();
            // Clear the fields list, so we dont get duplicates
            adapter.clear();
        }

        gettingData = false;

        // index of the schedule section
        Integer section = 0;

        fieldsRegistered = new ArrayList<ArrayList<Field>>();

        // Stations drive the outer loop, so groups follow station order and fields within a group
        // follow getArrayFields order. A station with no fields gets no header, no action row and
        // no section index.
        for (int i = 0; i < appDelegate.getArrayStations().size(); i++) {
            // get the station
            Station s = appDelegate.getArrayStations().get(i);
            boolean newStation = true;

            ArrayList<Field> fields = new ArrayList<Field>();

            for (int j = 0; j < appDelegate.getArrayFields().size(); j++) {
                Field f = appDelegate.getArrayFields().get(j);
                // check if it has the same station
                if (f.getStation().equals(s.getStationId())) {
                    if (newStation) {
                        items.add(new ListSection(s.getName().toUpperCase(Locale.US)));
                        newStation = false;
                    }
                    fields.add(f);
                    items.add(new ListItemField(f.getDescription(),
                            getResources().getString(R.string.planting_date) + " " + f.getPdate() + "   " +
                                    getResources().getString(R.string.crop) + " " + f.getCommodityName(),
                            getResources().getString(R.string.between_row) + " " + f.getBtrow() + "   " +
                                    getResources().getString(R.string.rate) + " " + f.getRate() + "   " +
                                    getResources().getString(R.string.efficiency) + " " + f.getEf(), f.getTag()));
                }
            }
            if (fields.size() > 0) {
                fieldsRegistered.add(fields);
                // get the schedule option
                items.add(new ListItemAction(getResources().getString(R.string.generate_schedule), section));
                // The section number advances only for stations that have fields, which keeps
                // section k aligned with fieldsRegistered.get(k). For stations A with 2 fields, B
                // with 0 and C with 1, the rows are header A, two fields, action 0, header C, one
                // field, action 1.
                section = section + 1;
            }
        }

        // Set the list adapter with the items for the fields list
        adapter = new ListAdapterFields(mContext, items);

        listView.setAdapter(adapter);
    }

    /**
     * Copies the chosen station's fields into a new schedule list, then opens the results view.
     * get(0) always has an element because only non-empty groups are registered.
     */
    public void getSchedule(long section) {
        // fill the list of fields
        ArrayList<Field> fieldsR = fieldsRegistered.get((int)section);

        appDelegate.setArrayFieldsSchedule(new ArrayList<Field>());
        for (int i = 0; i < fieldsR.size(); i++) {
            Field f = fieldsR.get(i);
            appDelegate.getArrayFieldsSchedule().add(f);
        }

        // get the station information
        for (int i = 0; i < appDelegate.getArrayStations().size(); i++) {
            Station s = appDelegate.getArrayStations().get(i);
            // The loop does not break, so if several stations match, the last one wins. The
            // comparison uses intValue because == on two Integer objects would compare references.
            if (s.getStationId().intValue() == fieldsR.get(0).getStation().intValue()) {
                appDelegate.setStationSelected(s);
            }
        }

        Intent intent = new Intent(mContext, ResultViewController.class);
        mContext.startActivity(intent);
    }

    /************************************************************************************************************************************
     Returns false if user can neither wifi nor mobile data
     ************************************************************************************************************************************/
    private boolean haveNetworkConnection() {

        // Default to no connection
        hasWifi = false;
        hasMobileData = false;
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    hasWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    hasMobileData = true;
                }
            }
        }
        if ((hasWifi == false) && (hasMobileData == false)) {
            return false; // neither, fail
        }
        else {
            return true; // have one or both
        }
    }

    /**
     * Also resets gettingData, so a failed load does not block later refreshes.
     */
    public void connectionError() {

        // Reset
        gettingData = false;

        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    public void fieldDeleted() {
        // This field was deleted, reload list
        getFields();
    }

    /************************************************************************************************************************************
     Closes this view controller and removes any class references to it
     ************************************************************************************************************************************/
    public void dismissView() {
        Log.d(TAG, "dismissView called.");
        finish(); // close this view
        // After this, getFieldsViewController() returns null until another instance is created.
        setFieldsViewController(null); // clear class reference
    }

    @Override
    protected void onResume() {

        haveNetworkConnection(); // update boolean var

        // if we have a connection see if we need to reload all fields
        if ((hasWifi == true) || (hasMobileData == true)) {
            // The flag is cleared before loading, so a requested reload runs once rather than on
            // every resume. Without a connection, the error message is shown again on every
            // resume.
            if (appDelegate.isReloadData()) {
                appDelegate.setReloadData(false);
                // reload the fields
                getFields();
            }
        }
        else {
            progress.setVisibility(View.GONE);
            connectionError();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen is no longer held.
        setFieldsViewController(null);
    }

    public static FieldsViewController getFieldsViewController() {
        return fieldsViewController;
    }

    public static void setFieldsViewController(FieldsViewController vc) {
        fieldsViewController = vc;
    }


}
