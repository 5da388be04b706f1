/*
 * Shows the selected field's settings as an editable list, then saves or deletes that field.
 * setupList builds the rows and fills them from appDelegate.getFieldSelected(), and the adapter
 * keeps what the user types. On save, editField checks the inputs, adds a year to the planting
 * date and hands a new Field to EditField; on delete, a confirmation dialog hands the field id to
 * DeleteField. A static reference, set in onCreate and cleared in onDestroy, lets other code reach
 * the public callbacks (fieldEdited, fieldEditedFailed, fieldDeleted, connectionError) while the
 * screen is alive.
 */
package org.valtebex.vegetable.view_controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import org.valtebex.vegetable.delete.DeleteField;
import org.valtebex.vegetable.edit.EditField;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterEditField;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemInput;
import org.valtebex.vegetable.list_setup.ListItemInputText;
import org.valtebex.vegetable.list_setup.ListItemSpinner;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.Messages;

/**
 * Reads the field to edit from the shared AppDelegate instead of from the intent, so
 * appDelegate.getFieldSelected() must be set before this activity starts.
 */
public class EditFieldViewController extends ActionBarActivity {

    private static final String TAG = "EditFieldViewController"; // Logging identifier
    /**
     * Holds the latest created instance and is null after onDestroy, so anyone who reads it must
     * allow for null.
     */
    private static EditFieldViewController editFieldViewController;
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Used only in editField to decide whether the completed planting date belongs to last year or
     * lies in the future.
     */
    DateMethods dm = new DateMethods();
    ListView listView; // view for list of options
    ListAdapterEditField adapter; // adaptor for Edit Field view list
    Context mContext;
    /**
     * Rebuilt by setupList. The order of the entries fixes the order of rows the adapter shows.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.view_edit_field);

        mContext = this; // Get context for later use when launching intents, etc.
        editFieldViewController = this; // Keep a static reference so this instance can be reached from callbacks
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
        setTitle(getResources().getString(R.string.action_edit_field));

        // setupList UI elements
        listView = (ListView)findViewById(R.id.listview);

        // Must run after listView is looked up, because setupList ends by attaching the adapter to
        // it.
        setupList(); // Set up list
    }

    /**
     * Clears and refills items with thirteen rows: a blank row, the name, three section headers,
     * six inputs and two spinners. It then copies the selected field's stored values into a new
     * adapter. It reads getFieldSelected() repeatedly, so that field must not be null.
     */
    public void setupList() {

        // Get data for list items
        String[] options = {
                getResources().getString(R.string.tomato),
                getResources().getString(R.string.cabbage),
                getResources().getString(R.string.watermelon),
                getResources().getString(R.string.squash)};
        // The day spinner lists the disabled choice first, ahead of the seven weekdays, so it has
        // eight entries.
        String[] optionsDays = {
                getResources().getString(R.string.disabled),
                getResources().getString(R.string.sunday),
                getResources().getString(R.string.monday),
                getResources().getString(R.string.tuesday),
                getResources().getString(R.string.wednesday),
                getResources().getString(R.string.thursday),
                getResources().getString(R.string.friday),
                getResources().getString(R.string.saturday)
        };

        // If already items in list, clear them
        items.clear();

        // Add list items
        items.add(new ListItemBlank());
        items.add(new ListItemInputText("",getResources().getString(R.string.placeholder_field_name),0));
        items.add(new ListSection(getResources().getString(R.string.planting)));
        items.add(new ListItemInput(getResources().getString(R.string.between_row),"",getResources().getString(R.string.placeholder_btrow),0));
        items.add(new ListItemInput(getResources().getString(R.string.planting_date),"",getResources().getString(R.string.placeholder_pdate),1));
        items.add(new ListItemSpinner(getResources().getString(R.string.crop),options,1));
        items.add(new ListSection(getResources().getString(R.string.irrigation_system)));
        items.add(new ListItemInput(getResources().getString(R.string.rate),"",getResources().getString(R.string.placeholder_rate),2));
        items.add(new ListItemInput(getResources().getString(R.string.efficiency),"",getResources().getString(R.string.placeholder_ef),3));
        items.add(new ListItemInput(getResources().getString(R.string.maximum_duration),"",getResources().getString(R.string.placeholder_maxd),4));
        items.add(new ListItemInput(getResources().getString(R.string.minutes_to_pressurize),"",getResources().getString(R.string.placeholder_minpress),5));
        items.add(new ListSection(getResources().getString(R.string.schedule_updates_notification)));
        items.add(new ListItemSpinner(getResources().getString(R.string.day_of_week),optionsDays,2));

        // Set the list adapter with the items for the edit field list
        adapter = new ListAdapterEditField(mContext, items);

        // populate data in fields
        adapter.setName(appDelegate.getFieldSelected().getDescription());
        adapter.setPdate(appDelegate.getFieldSelected().getPdate());
        adapter.setBtrow(String.valueOf(appDelegate.getFieldSelected().getBtrow()));
        // The stored crop is one-based but the spinner text is zero-based. A stored crop of 1
        // becomes "0", which is the first option, and editField adds the 1 back when saving.
        adapter.setCrop(String.valueOf(appDelegate.getFieldSelected().getCrop() - 1));
        adapter.setPdate(appDelegate.getFieldSelected().getPdate());
        adapter.setDw(appDelegate.getFieldSelected().getDayOfTheWeek());
        adapter.setEfficiency(String.valueOf(appDelegate.getFieldSelected().getEf()));
        adapter.setRate(String.valueOf(appDelegate.getFieldSelected().getRate()));
        adapter.setMaxDuration(String.valueOf(appDelegate.getFieldSelected().getMaxDuration()));
        adapter.setMinPressurize(String.valueOf(appDelegate.getFieldSelected().getMinPressurize()));

        // The adapter is attached only after all values are set, so the first rows drawn already
        // show the stored data.
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        boolean isHandled;

        // Every branch sets isHandled; ids that are not matched go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up clicks
            case android.R.id.home:
                finish(); // close this activity, reveal parent
                isHandled = true;
                break;
            case R.id.action_save:
                editField();
                isHandled = true;
                break;
            case R.id.action_delete:
                deleteField();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    /**
     * Runs three checks in order: every text is non-empty (the day of week is not checked), none
     * of the adapter's six error flags is set, and the planting date is not in the future. Each
     * failed check shows its own message and saves nothing.
     */
    public void editField() {
        // get information from inputs
        String name = adapter.getName();
        String btrow = adapter.getBtrow();
        String pdate = adapter.getPdate();
        String crop = adapter.getCrop();
        String rate = adapter.getRate();
        String ef = adapter.getEfficiency();
        String maxDuration = adapter.getMaxDuration();
        String minPressurize = adapter.getMinPressurize();
        String dw = adapter.getDw();

        // check if the inputs are filled up
        if (name.length() > 0 && btrow.length() > 0 && pdate.length() > 0 && crop.length() > 0 && rate.length() > 0 && ef.length() > 0 && maxDuration.length() > 0
                && minPressurize.length() > 0) {

            // check if the inputs are fine
            if (!adapter.isWrong0() && !adapter.isWrong1() && !adapter.isWrong2() && !adapter.isWrong3() && !adapter.isWrong4() && !adapter.isWrong5()) {
                // get current date
                Date today = new Date();
                // Locale.US keeps the four-digit year in ASCII digits, so parseInt on the next
                // line can read it whatever the device language.
                SimpleDateFormat df = new SimpleDateFormat("yyyy", Locale.US);
                int year = Integer.parseInt(df.format(today));

                // Add year for planting date
                pdate = year + "/" + pdate;

                // Check if the planting date is last year, if it is last year replace "year" with "year-1"
                boolean pDateLastYear = false;

                // If the completed date cannot be parsed, pDateLastYear stays false and the
                // current year is kept.
                try {
                    pDateLastYear = dm.isPdateLastYear(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (pDateLastYear) {
                    int pyear = year - 1;
                    // String.replace swaps every occurrence of the current year's digits for the
                    // previous year's. For a current year Y the prefix becomes Y-1.
                    pdate = pdate.replace(Integer.toString(year), Integer.toString(pyear));
                }

                // check if the planting date is future
                Boolean pDateFuture = false;

                // A parse failure here leaves pDateFuture false, so the save still goes ahead.
                try {
                    pDateFuture = dm.isPdateFuture(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // only save if the planting date is not in the future
                if (!pDateFuture) {

                    // The field id and station are copied from the selected field, so they cannot
                    // be changed on this screen. The user comes from the current user, which must
                    // be non-null.
                    Field f = new Field();
                    f.setFieldId(appDelegate.getFieldSelected().getFieldId());
                    f.setDescription(name);
                    // parseInt throws NumberFormatException on non-digit text, so these numeric
                    // inputs depend on the adapter's checks above having rejected such text.
                    f.setBtrow(Integer.parseInt(btrow));
                    f.setPdate(pdate);
                    // Turns the zero-based spinner position back into the one-based stored crop.
                    // For example, position 2 is stored as 3.
                    f.setCrop(Integer.parseInt(crop) + 1);
                    f.setRate(Integer.parseInt(rate));
                    f.setEf(Integer.parseInt(ef));
                    f.setMaxDuration(Integer.parseInt(maxDuration));
                    f.setMinPressurize(Integer.parseInt(minPressurize));
                    f.setStation(appDelegate.getFieldSelected().getStation());
                    f.setUser(appDelegate.getCurrentUser().getUserId());
                    f.setDayOfTheWeek(String.valueOf(dw));

                    // Passes the Field's values one by one, in the order edit expects, with two
                    // empty strings in the middle of the list.
                    new EditField().edit(mContext, f.getDescription(), f.getPdate(), f.getCrop(),
                            f.getDayOfTheWeek(), f.getBtrow(), f.getRate(), f.getEf(),
                            f.getFieldId(), appDelegate.getCurrentUser().getUserId(), f.getStation(), "", "",
                            f.getMaxDuration(), f.getMinPressurize());
                }
                else {
                    Messages message = new Messages(mContext);
                    message.showMessage(mContext, message.getPdateIsFuture());
                }

            }
            else {
                Messages message = new Messages(mContext);
                message.showMessage(mContext, message.getInputErrors());
            }
        }
        else {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getEnterAllFields());
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed. The dialog only hands the selected
     * field's id to DeleteField.
     */
    public void deleteField() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(mContext.getResources().getString(R.string.are_you_sure_delete));
        alert.setPositiveButton(mContext.getResources().getString(R.string.delete_field), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                new DeleteField().delete(mContext,appDelegate.getFieldSelected().getFieldId());
            }
        });
        // The cancel listener does nothing, so the dialog just closes and the field stays.
        alert.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // nothing
            }
        });

        alert.setTitle(mContext.getResources().getString(R.string.warning));
        alert.setIcon(mContext.getResources().getDrawable(R.drawable.ic_launcher));
        alert.show();
    }

    /**
     * Asks the fields list screen to reload before closing this screen. getFieldsViewController()
     * returns whatever instance is currently registered.
     */
    public void fieldEdited() {
        // Get fresh list of fields
        FieldsViewController fieldsViewController = FieldsViewController.getFieldsViewController();
        fieldsViewController.getFields();
        finish(); // close this view
    }

    /**
     * Shows the connection error message and leaves the screen open, so the user's edits are kept
     * for another try.
     */
    public void fieldEditedFailed() {
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    /**
     * Reloads the fields held by MainActivity, then reads the static reference again and finishes
     * that activity only if it is non-null, then closes this screen.
     */
    public void fieldDeleted() {
        MainActivity mainActivity = MainActivity.getMainActivity();
        mainActivity.getFields();
        mainActivity = MainActivity.getMainActivity();
        if (mainActivity != null) {
            mainActivity.finish();
        }
        finish();
    }

    public void connectionError() {
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    /**
     * Hides the soft keyboard when a touch ends outside the text input that had focus. The touch
     * itself is always delivered first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before dispatch, so the check below is about the input that was focused
        // when the touch began.
        View view = getCurrentFocus();
        // The event is delivered normally and its result is returned unchanged, whatever the
        // keyboard logic does.
        boolean ret = super.dispatchTouchEvent(event);

        // hide the keyboard when touching outside of the focused text input
        if (view instanceof EditText) {
            // Focus is read again after dispatch, because the touch may have moved focus to
            // another view.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the screen coordinate into the coordinate space of the view's parent, so it
            // can be compared with getLeft and getRight. For example, with the view at screen x
            // 100 and left 20, a raw x of 90 gives 10, which is less than 20, so the touch is
            // outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // Only ACTION_UP counts, so the keyboard hides once per tap and not during a drag.
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen no longer answers edits and deletions.
        setEditFieldViewController(null);
    }

    /**
     * Returns null once onDestroy has run, or before any instance has been created.
     */
    public static EditFieldViewController getEditFieldViewController() {
        return editFieldViewController;
    }

    /**
     * The static reference is overwritten on every onCreate and cleared in onDestroy.
     */
    public static void setEditFieldViewController(EditFieldViewController vc) {
        editFieldViewController = vc;
    }

}
