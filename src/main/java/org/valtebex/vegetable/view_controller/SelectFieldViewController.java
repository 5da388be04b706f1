/*
 * Lists the fields from AppDelegate whose station matches the selected station, followed by a
 * "generate schedule" action row. Tapping the action queues every listed field into AppDelegate's
 * schedule array and opens ResultViewController. Tapping a single field queues only that field.
 * fieldsRegistered holds the listed fields in row order, which lets a tapped position be mapped
 * back to its field. The menu's input button opens DetailViewController, and fieldsLoaded rebuilds
 * the list.
 */
package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterSelectField;
import org.valtebex.vegetable.list_setup.ListItemAction;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemField;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Messages;

public class SelectFieldViewController extends ActionBarActivity
{
    private static final String TAG = "SelectFieldViewControll";
    /**
     * Set in onCreate and never cleared in this class.
     */
    private static SelectFieldViewController selectFieldViewController;
    Context mContext;
    ListAdapterSelectField adapter;
    ListView listView;
    AppDelegate appDelegate = AppDelegate.getInstance();
    ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Holds the listed fields in the same order as their rows; entry k appears at list position k
     * + 1 because the section header takes position 0.
     */
    ArrayList<Field> fieldsRegistered = new ArrayList<Field>();

    /**
     * Requires AppDelegate to hold a selected station: its name becomes the title and its id
     * filters the listed fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_field);

        mContext = this;
        selectFieldViewController = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //change status bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        //actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        //title
        setTitle(appDelegate.getStationSelected().getName());

        //set view objects
        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions beyond the row list before reading from it.
                if (position < items.size()) {
                    Item i = items.get(position);

                    if (i.isItemAction())
                        getSchedule();

                    // position - 1 skips the section header
                    if (i.isItemField()) {
                        getScheduleIndividual(position - 1);
                    }
                }
            }
        });


        // Builds the rows last, after the list view and its click listener are set up.
        setupList();
    }

    public static SelectFieldViewController getSelectFieldViewController() {
        return selectFieldViewController;
    }

    public static void setSelectFieldViewController(SelectFieldViewController selectFieldViewController) {
        SelectFieldViewController.selectFieldViewController = selectFieldViewController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.select_field, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //home button
            case android.R.id.home:
                finish();
                return true;

            //input button
            case R.id.action_input:
                // Opens DetailViewController; the list is rebuilt only when fieldsLoaded is
                // called.
                Intent intent = new Intent(mContext, DetailViewController.class);
                mContext.startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Example: shared fields with stations A, B, A and A selected give [header, field 0, field 2,
     * blank, action], with fieldsRegistered [f0, f2]. Tapping position 2 then selects f2. The last
     * argument to ListItemField is the field's index in the full shared array, not its row.
     */
    public void setupList() {
        items.clear();
        fieldsRegistered.clear();
        items.add(new ListSection(getResources().getString(R.string.registered_fields)));

        for (int j = 0; j < appDelegate.getArrayFields().size(); j++) {
            Field f = appDelegate.getArrayFields().get(j);

            if (f.getStation().equals(appDelegate.getStationSelected().getStationId())) {
                fieldsRegistered.add(f);

                items.add(new ListItemField(
                        f.getDescription(),
                        getResources().getString(R.string.planting_date) + " " + f.getPdate() + "   " + getResources().getString(R.string.crop) + " " + f.getCommodityName(),
                        getResources().getString(R.string.between_row) + " " + f.getBtrow() + "   " + getResources().getString(R.string.rate) + " " + f.getRate() + "   " + getResources().getString(R.string.efficiency) + " " + f.getEf(),
                        j));
            }
        }

        items.add(new ListItemBlank());
        items.add(new ListItemAction(getResources().getString(R.string.generate_schedule), 0));

        adapter = new ListAdapterSelectField(mContext, items);
        listView.setAdapter(adapter);
    }

    public void getSchedule() {
        // A fresh array is used, so fields queued earlier are never mixed in; every listed field
        // is then copied in order.
        appDelegate.setArrayFieldsSchedule(new ArrayList<Field>());

        for (int i = 0; i < fieldsRegistered.size(); i++) {
            Field f = fieldsRegistered.get(i);
            appDelegate.getArrayFieldsSchedule().add(f);
        }

        Intent intent = new Intent(mContext, ResultViewController.class);
        mContext.startActivity(intent);
    }

    public void getScheduleIndividual(int position) {
        // The caller has already subtracted the header row, so position indexes fieldsRegistered
        // directly.
        Field f = fieldsRegistered.get(position);
        appDelegate.setArrayFieldsSchedule(new ArrayList<Field>());
        appDelegate.getArrayFieldsSchedule().add(f);

        Intent intent = new Intent(mContext, ResultViewController.class);
        mContext.startActivity(intent);
    }

    /**
     * Rebuilds from the current shared field array, dropping the previous rows.
     */
    public void fieldsLoaded() {
        setupList();
    }

    /**
     * Shows a connection error and keeps the rows already shown.
     */
    public void fieldsLoadFailed() {

    Messages msg = new Messages(mContext);
    msg.showMessage(mContext, mContext.getString(R.string.connection_error));
    }
}
