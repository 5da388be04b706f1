/*
 * Collects the data for a new field through a list-based form and hands it to SetField to be
 * saved. setupList builds the form rows, and the adapter keeps what the user types into them. The
 * save menu item runs addField, which rejects empty or flagged input, dates the planting day into
 * the current or previous year, refuses future dates, and only then builds a Field. The static
 * instance is set in onCreate and is cleared by the home button, by fieldSet and by onDestroy, so
 * outside code reaching it gets null once the screen closes.
 */
package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.valtebex.vegetable.MainActivity;
import org.valtebex.vegetable.R;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterAddField;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemInput;
import org.valtebex.vegetable.list_setup.ListItemInputText;
import org.valtebex.vegetable.list_setup.ListItemSpinner;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.set.SetField;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.Messages;

public class AddFieldViewController extends ActionBarActivity {

    private static final String TAG = AddFieldViewController.class.getSimpleName();

    Context mContext;

    ListView listView;
    ListAdapterAddField adapter;

    //Get the instance of AppDelegate
    AppDelegate appDelegate = AppDelegate.getInstance();
    //Get the instance of DateMethods
    DateMethods dm = new DateMethods();

    /**
     * The form rows in display order, shared with the adapter; setupList clears the list and
     * refills it.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    // Static instance, set in onCreate and cleared when the activity is closed
    private static AddFieldViewController addFieldViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_add_field);

        mContext = this;

        // Other code reaches this screen through getAddFieldViewController. The home button,
        // fieldSet and onDestroy set it back to null.
        addFieldViewController = this;

        //Set the rotation of the Screen--only portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow()
                    .setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Set up your ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        //Set actionBar title
        setTitle(getResources().getString(R.string.action_new_field));

        listView = (ListView) findViewById(R.id.listview);

        setupList();
    }

    public void setupList(){

        // Spinner positions follow this array's order, and addField stores position plus one as
        // the crop id, so reordering it changes which crop id each entry saves.
        String[] options = {getResources().getString(R.string.tomato), getResources().getString(R.string.cabbage), getResources().getString(R.string.watermelon), getResources().getString(R.string.squash)};
        // Position 0 is the disabled entry, and the weekdays follow it from position 1.
        String[] optionsDays =  {getResources().getString(R.string.disabled), getResources().getString(R.string.sunday), getResources().getString(R.string.monday), getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday), getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
        // The last parameter of each item is a tag that ListAdapterAddField uses to identify it

        items.clear();

        // The blank row leads the list, and the sections group the inputs. Input tags run 0 to 5
        // and spinner tags run 1 to 2, and the adapter reads each value back by its tag.
        items.add(new ListItemBlank());
        items.add(new ListItemInputText("", getResources().getString(R.string.placeholder_field_name), 0));
        items.add(new ListSection(getResources().getString(R.string.planting)));
        items.add(new ListItemInput(getResources().getString(R.string.between_row), "", getResources().getString(R.string.placeholder_btrow), 0));
        items.add(new ListItemInput(getResources().getString(R.string.planting_date), "", getResources().getString(R.string.placeholder_pdate), 1));
        items.add(new ListItemSpinner(getResources().getString(R.string.crop), options, 1));
        items.add(new ListSection(getResources().getString(R.string.irrigation_system)));
        items.add(new ListItemInput(getResources().getString(R.string.rate), "", getResources().getString(R.string.placeholder_rate), 2));
        items.add(new ListItemInput(getResources().getString(R.string.efficiency), "", getResources().getString(R.string.placeholder_ef), 3));
        items.add(new ListItemInput(getResources().getString(R.string.maximum_duration), "", getResources().getString(R.string.placeholder_maxd), 4));
        items.add(new ListItemInput(getResources().getString(R.string.minutes_to_pressurize), "", getResources().getString(R.string.placeholder_minpress), 5));
        items.add(new ListSection(getResources().getString(R.string.schedule_updates_notification)));
        items.add(new ListItemSpinner(getResources().getString(R.string.day_of_week), optionsDays, 2));

        // A fresh adapter is built on every call, so any text typed before a rebuild is lost.
        adapter = new ListAdapterAddField(mContext, items);
        listView.setAdapter(adapter);
    }

    //Initialize the Toolbar object
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        // Returning true makes the inflated save item visible.
        return true;
    }

    // for define action for menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Close this activity and return to the main parent activity
                finish();
                // Clearing at once means getAddFieldViewController returns null even before
                // onDestroy runs.
                setAddFieldViewController(null);
                return true;
            case R.id.action_save:

                addField();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Called from the save menu item

    public void addField(){

        // The adapter getters return the current text of each row; the emptiness check below calls
        // length() on each one.
        String name = adapter.getName();
        String btrow = adapter.getBtrow();
        String pdate = adapter.getPdate();
        String crop = adapter.getCrop();
        String rate = adapter.getRate();
        String ef = adapter.getEfficiency();
        String maxDuration = adapter.getMaxDuration();
        String minPressurize = adapter.getMinPressurize();
        // The weekday choice is not part of the emptiness check below, so a save can go ahead
        // whatever it holds.
        String dw = adapter.getDw();

        // Check if any fields is empty
        if (name.length() > 0 && btrow.length() > 0 && pdate.length() > 0 && crop.length() > 0 && rate.length() > 0 && ef.length() > 0 && maxDuration.length() > 0 && minPressurize.length() > 0){
            // Every isWrong flag must be false; any raised flag shows the input-error message and
            // saves nothing.
            if (adapter.isWrong0() == false && adapter.isWrong1() == false && adapter.isWrong2() == false && adapter.isWrong3() == false && adapter.isWrong4() == false && adapter.isWrong5() == false){
                Date currentDate = new Date();
                // Locale.US keeps the formatted year in ASCII digits, so parseInt can read it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
                int currentYear = Integer.parseInt(sdf.format(currentDate));
                // Prefix the current year to the planting date
                pdate = currentYear + "/" + pdate;
                // is a pdate last year? Return true or false
                Boolean pDateLastYear = false;
                try {
                    // If parsing fails the flag stays false and the date keeps the current year.
                    pDateLastYear = dm.isPdateLastYear(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // it is a pdate last year, set the current year to last year
                if (pDateLastYear){
                    int pyear = currentYear - 1;
                    // The year text is swapped for the previous year, so a date the helper places
                    // in last year is stored with that year.
                    pdate = pdate.replace(Integer.toString(currentYear), Integer.toString(pyear));
                }
                // is pdate > current time?
                Boolean pDateFuture = false;
                try {
                    // A parse failure leaves the flag false, which lets the date through as not in
                    // the future.
                    pDateFuture = dm.isPdateFuture(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only planting dates that are not in the future are accepted
                if (pDateFuture == false){
                    Field f = new Field();
                    f.setFieldId(0);
                    f.setDescription(name);
                    // Integer.parseInt throws NumberFormatException on text that is not a whole
                    // number.
                    f.setBtrow(Integer.parseInt(btrow));
                    f.setPdate(pdate);
                    // The spinner position is zero-based, the crop id is not
                    f.setCrop(Integer.parseInt(crop) + 1);
                    f.setRate(Integer.parseInt(rate));
                    f.setEf(Integer.parseInt(ef));
                    f.setMaxDuration(Integer.parseInt(maxDuration));
                    f.setMinPressurize(Integer.parseInt(minPressurize));
                    // This needs a selected station and a current user in AppDelegate;
                    // getStationId is called on the selected station here and again for the save
                    // call.
                    f.setStation(appDelegate.getStationSelected().getStationId());
                    f.setUser(appDelegate.getCurrentUser().getUserId());
                    f.setDayOfTheWeek(String.valueOf(dw));

                    // Save the new field
                    SetField sf = new SetField();
                    // Values go to SetField one by one, including the station name and an empty
                    // string argument.
                    sf.set(mContext, f.getDescription(), f.getPdate(), f.getCrop(), f.getDayOfTheWeek(), f.getBtrow(), f.getRate(), f.getEf(), appDelegate.getCurrentUser().getUserId(), appDelegate.getStationSelected().getStationId(), "", appDelegate.getStationSelected().getName(), f.getMaxDuration(), f.getMinPressurize());

                }else{
                    Messages message = new Messages(mContext);

                    message.showMessage(mContext, message.getPdateIsFuture());
                }

            }else{
                Messages message = new Messages(mContext);
                message.showMessage(mContext, message.getInputErrors());
            }
        }else{
            Messages message = new Messages(mContext);

            message.showMessage(mContext, message.getEnterAllFields());
        }
    }

    /**
     * Refreshes the main screen's field list through MainActivity's static instance, then closes
     * this screen and clears its own instance.
     */
    public void fieldSet(){
        // Get the static instance so as to call the activity method
        MainActivity.getMainActivity().getFields();
        finish();
        setAddFieldViewController(null);
    }

    /**
     * Only a message is shown, so the screen stays open with the user's input still in place.
     */
    public void fieldSetFailed(){
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    /*
     Hide the keyboard when a touch ends outside the focused text field.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Focus is read before the event is dispatched, so the check applies to the text field
        // that was focused when the touch arrived.
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the coordinates used by getLeft and getTop. For
            // example, with a view at screen x 100 and left 20, a touch at raw x 90 gives x = 10,
            // which is below left and so counts as outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only the end of a touch that lands outside the field's bounds hides the keyboard.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

            }
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen no longer answers field saves.
        setAddFieldViewController(null);
    }

    /**
     * Null before onCreate and after the screen is closed or destroyed.
     */
    public static AddFieldViewController getAddFieldViewController() {
        return addFieldViewController;
    }

    public static void setAddFieldViewController(AddFieldViewController addFieldViewController) {
        // Passing null detaches the screen, as the home button, fieldSet and onDestroy do.
        AddFieldViewController.addFieldViewController = addFieldViewController;
    }
}
