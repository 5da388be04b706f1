/*
 * Activity screen that collects planting and irrigation inputs for the selected station, then
 * either shows a computed schedule or saves the inputs as a named field. onCreate builds the rows
 * through setupList, and the action row or the save menu item calls getSchedule. getSchedule reads
 * the values back from the adapter, checks that they are present and have no error flags, and adds
 * the current or previous year to the planting date. It rejects future dates, then branches on the
 * shared saving flag in AppDelegate. Saving takes two passes: the first asks for a name in a
 * dialog, and its Save button sets saveField and calls getSchedule again. A static reference to
 * the live instance is set in onCreate and cleared in onDestroy.
 */
package org.valtebex.vegetable.view_controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetFields;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterDetail;
import org.valtebex.vegetable.list_setup.ListItemAction;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemInput;
import org.valtebex.vegetable.list_setup.ListItemSpinner;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.set.SetField;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.Messages;

public class DetailViewController extends ActionBarActivity {
    /**
     * Log tag used by the Log.d calls in getSchedule.
     */
    private static final String TAG = "DetailViewController";
    Context mContext;

    AppDelegate appDelegate = AppDelegate.getInstance();
    DateMethods dm = new DateMethods();
    /**
     * Holds the running instance while it exists; getDetailViewController returns null once
     * onDestroy has run.
     */
    private static DetailViewController detailViewController;

    /**
     * Replaced by every setupList call; holds the typed values and the isWrong0 to isWrong5 flags
     * that getSchedule reads.
     */
    ListAdapterDetail adapter;
    ListView listView;
    /**
     * Rows in display order; the click listener looks up the tapped row here by position.
     */
    ArrayList<Item> items = new ArrayList<>();
    /**
     * fieldName and saveField are set only by the name dialog; saveField true makes the next
     * getSchedule pass save instead of showing the result.
     */
    String fieldName = "";
    Boolean saveField = false;

    /**
     * Cached copies of the input values, carried from the old adapter into the new one when
     * setupList rebuilds the rows.
     */
    String betweenRowValue;
    String plantingDate;
    String cropSelected;
    String rateValue;
    String efficiencyValue;
    String maxDurationValue;
    String minPressurizeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_detail);

        mContext = this;
        detailViewController = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // fix status bar color for android 6.0+
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests dark status bar icons, so they stay visible on the white status bar set on
            // the next line.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);                  // show back button
        actionBar.setDisplayShowHomeEnabled(false);                 // hide app icon
        actionBar.setDisplayShowTitleEnabled(true);                 // show Title
        actionBar.setDisplayUseLogoEnabled(false);                  // hide app icon/logo
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));  // set actionbar background

        // Needs a station already selected in AppDelegate, because its name becomes the screen
        // title.
        setTitle(appDelegate.getStationSelected().getName());

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position bound check; only rows whose isItemAction is true start getSchedule,
                // and all other rows are ignored.
                if(position < items.size()){
                    Item i = items.get(position);
                    if(i.isItemAction()){
                        getSchedule();
                    }
                }
            }
        });

        setupList();
    }

    /**
     * Before dropping the old adapter, each non-blank value it holds is copied into the cached
     * fields. A blank or null value keeps the earlier cache, so a cleared entry does not wipe a
     * value typed before. The same values are pushed into the new adapter after the rows are
     * rebuilt.
     */
    public void setupList(){

        // Crop choices in spinner order; getSchedule parses the crop value as an integer and adds
        // one, so "0" is sent as crop 1.
        String[] options = {
                getResources().getString(R.string.tomato),
                getResources().getString(R.string.cabbage),
                getResources().getString(R.string.watermelon),
                getResources().getString(R.string.squash)
        };

        if(adapter != null) {
            if (adapter.getBtrow() != null && !adapter.getBtrow().trim().isEmpty()) {
                betweenRowValue = adapter.getBtrow();
            }
            if (adapter.getPdate() != null && !adapter.getPdate().trim().isEmpty()) {
                plantingDate = adapter.getPdate();
            }

            if (adapter.getCrop() != null && !adapter.getCrop().trim().isEmpty()) {
                cropSelected = adapter.getCrop();
            }

            if (adapter.getRate() != null && !adapter.getRate().trim().isEmpty()) {
                rateValue = adapter.getRate();
            }

            if (adapter.getEfficiency() != null && !adapter.getEfficiency().trim().isEmpty()) {
                efficiencyValue = adapter.getEfficiency();
            }

            if (adapter.getMaxDuration() != null && !adapter.getMaxDuration().trim().isEmpty()) {
                maxDurationValue = adapter.getMaxDuration();
            }

            if (adapter.getMinPressurize() != null && !adapter.getMinPressurize().trim().isEmpty()) {
                minPressurizeValue = adapter.getMinPressurize();
            }
        }

        items.clear();
        items.add(new ListSection(getResources().getString(R.string.planting)));
        // The trailing numbers 0 to 5 give each input row its own index; the spinner and the
        // action row use their own 0.
        items.add(new ListItemInput(
                getResources().getString(R.string.between_row),
                betweenRowValue,
                getResources().getString(R.string.placeholder_btrow),
                0));
        items.add(new ListItemInput(
                getResources().getString(R.string.planting_date),
                plantingDate,
                getResources().getString(R.string.placeholder_pdate),
                1));
        items.add(new ListItemSpinner(
                getResources().getString(R.string.crop),
                options,
                0));

        items.add(new ListSection(getResources().getString(R.string.irrigation_system)));
        items.add(new ListItemInput(
                getResources().getString(R.string.rate),
                rateValue,
                getResources().getString(R.string.placeholder_rate),
                2));
        items.add(new ListItemInput(
                getResources().getString(R.string.efficiency),
                efficiencyValue,
                getResources().getString(R.string.placeholder_ef),
                3));
        items.add(new ListItemInput(
                getResources().getString(R.string.maximum_duration),
                maxDurationValue,
                getResources().getString(R.string.placeholder_maxd),
                4));
        items.add(new ListItemInput(
                getResources().getString(R.string.minutes_to_pressurize),
                minPressurizeValue,
                getResources().getString(R.string.placeholder_minpress),
                5));

        // Blank spacer row between the inputs and the action row.
        items.add(new ListItemBlank());

        // The one action row; tapping it runs getSchedule through the listener set in onCreate.
        items.add(new ListItemAction(
                getResources().getString(R.string.generate_schedule), 0));

        adapter = new ListAdapterDetail(mContext, items);
        // Only non-blank cached values are set, so any field never filled keeps the new adapter's
        // own default.
        if(adapter != null) {
            if (betweenRowValue != null && !betweenRowValue.trim().isEmpty()) {
                adapter.setBtrow(betweenRowValue);
            }
            if (plantingDate != null && !plantingDate.trim().isEmpty()) {
                adapter.setPdate(plantingDate);
            }
            if (cropSelected != null && !cropSelected.trim().isEmpty()) {
                adapter.setCrop(cropSelected);
            }
            if (rateValue != null && !rateValue.trim().isEmpty()) {
                adapter.setRate(rateValue);
            }
            if (efficiencyValue != null && !efficiencyValue.trim().isEmpty()) {
                adapter.setEfficiency(efficiencyValue);
            }
            if (maxDurationValue != null && !maxDurationValue.trim().isEmpty()) {
                adapter.setMaxDuration(maxDurationValue);
            }
            if (minPressurizeValue != null && !minPressurizeValue.trim().isEmpty()) {
                adapter.setMinPressurize(minPressurizeValue);
            }
        }

        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; any other item takes whatever the superclass
        // returns.
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen.
                finish();
                break;

            case R.id.action_save:
                // Raising the flag before getSchedule sends a valid input set down the save-prompt
                // branch instead of the result branch.
                appDelegate.setSavingFieldInfo(true);
                getSchedule();
                break;

            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    // read schedule fields, then either save the field or present the schedule
    public void getSchedule(){
        // pdate and pd1 both start as the typed planting date; below, pdate gets the year in front
        // and pd1 gets it at the end.
        String btrow = adapter.getBtrow();
        String pdate = adapter.getPdate();
        String pd1 = adapter.getPdate();
        String crop = adapter.getCrop();
        String rate = adapter.getRate();
        String ef = adapter.getEfficiency();
        String maxDuration = adapter.getMaxDuration();
        String minPressurize = adapter.getMinPressurize();

        // Between-row, planting date, crop, rate, efficiency, maximum duration and minutes to
        // pressurize must be non-empty before anything else is checked.
        if(btrow.length() > 0 && pdate.length() > 0 && crop.length() > 0 && rate.length() > 0 && ef.length() > 0 && maxDuration.length() > 0 && minPressurize.length() > 0) {
            // All six error flags kept by the adapter must be clear.
            if (!adapter.isWrong0() && !adapter.isWrong1() && !adapter.isWrong2() && !adapter.isWrong3() && !adapter.isWrong4() && !adapter.isWrong5()) {
                // check planting date for current year or last year cases, start with current year
                Date today = new Date();
                // With typed value D and current year Y, pdate becomes "Y/D" and pd1 becomes
                // "D/Y".
                SimpleDateFormat df = new SimpleDateFormat("yyyy", Locale.US);
                int year = Integer.parseInt(df.format(today));
                pdate = year + "/" + pdate;
                pd1 = pd1 + "/" + year;

                // check if planting date belongs to last year
                boolean pDateLastYear = false;
                try {
                    // A ParseException leaves the flag false, so the date keeps the current year.
                    pDateLastYear = dm.isPdateLastYear(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (pDateLastYear) {                        // then subtract year from pdate year
                    int pyear = year - 1;
                    // Moves pdate and pd1 back one year, so Y becomes Y-1.
                    pdate = pdate.replace(Integer.toString(year), Integer.toString(pyear));
                    pd1 = pd1.replace(Integer.toString(year), Integer.toString(pyear));
                }

                Boolean pDateFuture = false;
                try {
                    // A ParseException leaves pDateFuture false, so the date is accepted as not in
                    // the future.
                    pDateFuture = dm.isPdateFuture(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // if planting date is not in the future, continue with it.
                if (!pDateFuture) {

                    // check if allowed to save field data
                    Log.d(TAG, "getSavingFieldInfo: " + appDelegate.getSavingFieldInfo().toString());
                    // The flag is true only after the save menu item or presentsSaveFieldAlert;
                    // the dialog's second pass arrives with it false.
                    if (appDelegate.getSavingFieldInfo()) {
                        // present alert to save field info
                        if(appDelegate.getCurrentUser() != null && appDelegate.getCurrentUser().getUserId() != null && appDelegate.getCurrentUser().getUserId() != 0){
                            Log.d(TAG, "user email: " + appDelegate.getCurrentUser().getEmail());
                            Log.d(TAG, "userId: " + appDelegate.getCurrentUser().getUserId().toString());

                            // place flag back to false for next case
                            appDelegate.setSavingFieldInfo(false);

                            // present alert to get field Description (name)
                            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                            alert.setTitle(mContext.getString(R.string.action_new_field));
                            final EditText input = new EditText(mContext);
                            input.setHint(mContext.getResources().getString(R.string.type_field_name));
                            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                            // Converts 16 dp and 12 dp to pixels; at density 2.0 the sides get 32
                            // px and the top and bottom 24 px.
                            float dp = mContext.getResources().getDisplayMetrics().density;
                            int leftPadding;
                            int rightPadding;
                            int topPadding;
                            int bottomPadding;
                            leftPadding = rightPadding = (int) (16 * dp);
                            topPadding = bottomPadding = (int) (12 * dp);
                            input.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                            input.setLines(1);
                            alert.setView(input);
                            alert.setPositiveButton(mContext.getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Taken exactly as typed, so an empty name is passed on as
                                    // well.
                                    fieldName = input.getText().toString();
                                    saveField = true;
                                    // Second pass: the inputs are read from the adapter and
                                    // checked again before SetField runs.
                                    getSchedule();
                                }
                            });
                            alert.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // With saveField false and the saving flag already cleared,
                                    // the next getSchedule shows the result instead of saving.
                                    saveField = false;
                                }
                            });

                            alert.show();
                        }
                        else {

                            // The saving flag is not cleared here, so after returning from the
                            // account screen the next getSchedule shows the save prompt again; the
                            // came-from flag is reset in onDestroy.
                            appDelegate.setCameFromDetailField(true);

                            // present account screen for user to register or log in
                            Intent manageAccountIntent = new Intent(mContext, ManageAccountViewController.class);
                            mContext.startActivity(manageAccountIntent);
                            Log.d(TAG, "called manageAccountIntent");

                        }
                    }
                    else {
                        Log.d(TAG, "saveField: " + saveField.toString());
                        // saveField is true only after the dialog's Save button, and it is cleared
                        // at once so the save happens one time.
                        if (saveField) {
                            // user allowed to save field information
                            saveField = false;
                            // Saves pd1 (year last), the crop index plus one, and the numeric
                            // inputs parsed with Integer.parseInt, which throws
                            // NumberFormatException on text that is not an integer.
                            new SetField().set(mContext, fieldName, pd1, Integer.parseInt(crop) + 1, getString(R.string.disabled), Integer.parseInt(btrow), Integer.parseInt(rate), Integer.parseInt(ef), appDelegate.getCurrentUser().getUserId()
                                    , appDelegate.getStationSelected().getStationId(), "(null)", appDelegate.getStationSelected().getName(), Integer.parseInt(maxDuration),  Integer.parseInt(minPressurize));
                        } else {
                            // present result to user
                            Field f = new Field();
                            f.setFieldId(0);
                            f.setDescription(getResources().getString(R.string.field_name));
                            f.setBtrow(Integer.parseInt(btrow));
                            f.setPdate(pdate);
                            f.setCrop(Integer.parseInt(crop) + 1);
                            f.setRate(Integer.parseInt(rate));
                            f.setEf(Integer.parseInt(ef));
                            f.setMaxDuration(Integer.parseInt(maxDuration));
                            f.setMinPressurize(Integer.parseInt(minPressurize));
                            f.setDayOfTheWeek(getResources().getString(R.string.none));

                            f.setStation(appDelegate.getStationSelected().getStationId());
                            f.setUser(0);

                            // Replaces the shared schedule list with just this field before
                            // ResultViewController is opened.
                            appDelegate.setArrayFieldsSchedule(new ArrayList<Field>());
                            appDelegate.getArrayFieldsSchedule().add(f);

                            Intent intent = new Intent(mContext, ResultViewController.class);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    // tell user planting date cannot be in the future
                    Messages message = new Messages(mContext);
                    message.showMessage(mContext, message.getPdateIsFuture());
                }
            }
            else{
                // tell user fields have errors
                Messages message = new Messages(mContext);
                message.showMessage(mContext, message.getInputErrors());
            }
        }
        else{
            // tell user fields are missing
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getEnterAllFields());
        }

    }

    /**
     * Waits 1200 ms on the calling thread's looper, then raises the saving flag and runs
     * getSchedule, which starts the name prompt when the inputs are valid and a user is logged in.
     */
    public void presentsSaveFieldAlert(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appDelegate.setSavingFieldInfo(true);
                getSchedule();
            }
        }, 1200);
    }

    /**
     * Rebuilds the rows; setupList keeps the values already typed.
     */
    public void fieldsLoaded(){
        setupList();
    }

    /**
     * Shows the connection error through the static Messages.showMessage; the Messages instance
     * created on the line before is never used.
     */
    public void fieldsLoadFailed(){
        new Messages(mContext);
        Messages.showMessage(mContext, mContext.getString(R.string.connection_error));
    }

    /**
     * Confirms the save, then starts GetFields with the current user id turned into a string, so a
     * user must still be set.
     */
    public void fieldSet(){
        Messages message = new Messages(mContext);
        message.showMessageWithTitleAndMessage(mContext, mContext.getString(R.string.success),
                mContext.getString(R.string.to_manage_fields_access_menu));

        new GetFields().execute("" + appDelegate.getCurrentUser().getUserId());
    }

    /**
     * Same connection error message as fieldsLoadFailed, shown when saving fails.
     */
    public void fieldSetFailed(){
        new Messages(mContext);
        Messages.showMessage(mContext, mContext.getString(R.string.connection_error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set before opening the account screen, so it does not outlive this
        // screen.
        appDelegate.setCameFromDetailField(false);
        // A closed screen no longer answers field saves.
        setDetailViewController(null);
    }

    // Getter and Setter of the detailViewController
    public static DetailViewController getDetailViewController() {
        // Returns null before onCreate and after onDestroy, so callers must check for null.
        return detailViewController;
    }

    public static void setDetailViewController(DetailViewController detailViewController) {
        DetailViewController.detailViewController = detailViewController;
    }
}
