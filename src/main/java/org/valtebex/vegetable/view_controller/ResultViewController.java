/*
 * Requests an irrigation schedule for each field queued in AppDelegate's schedule array and shows
 * the answers together. onCreate sets the header text to today's date and the date 14 days later,
 * clears the shared result array and starts one GetResults task per queued field. Each answer
 * reaches resultsLoaded, which collects it and builds the list only once the count matches the
 * number of queued fields. setupList writes a section for each result that has a schedule. The
 * static instance lets the callbacks be reached and is cleared in onDestroy.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetResults;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterResults;
import org.valtebex.vegetable.list_setup.ListItemText;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.model.Result;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.Messages;

public class ResultViewController extends ActionBarActivity
{
    private static final String TAG = "ResultViewController";
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no result screen exists.
     */
    private static ResultViewController resultViewController;
    Context mContext;
    ListView listView;
    ProgressBar progress;
    ListAdapterResults adapter;
    AppDelegate appDelegate = AppDelegate.getInstance();
    ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Results are appended in arrival order, and setupList labels result i with the description of
     * the i-th scheduled field.
     */
    ArrayList<Result> results = new ArrayList<Result>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_result);

        mContext = this;
        resultViewController = this;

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
        setTitle(mContext.getString(R.string.results));

        //set view objects
        progress = (ProgressBar)findViewById(R.id.progressBar);
        listView = (ListView)findViewById(R.id.listview);
        TextView topText = (TextView)findViewById(R.id.top_bar_text);

        DateMethods dm = new DateMethods();

        String currentDate = dm.getCurrentDateString();
        // The header spans 14 days: the current date string and the date getDatePlusDays computes
        // 14 days after it.
        String datePlusDays = dm.getDatePlusDays(currentDate, 14);

        // Joined as result_top_text, current date, a space, the "to" string, a space, then the
        // later date.
        topText.setText(mContext.getResources().getString(R.string.result_top_text) + currentDate + " " + mContext.getResources().getString(R.string.to) + " " + datePlusDays);

        // Clears the shared result array before any request starts.
        appDelegate.setArrayResults(new ArrayList<Result>());

        // Runs last so progress and listView are already found when the callbacks touch them.
        getResults();
    }

    public static ResultViewController getResultViewController() {
        return resultViewController;
    }

    public static void setResultViewController(ResultViewController resultViewController) {
        ResultViewController.resultViewController = resultViewController;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen no longer takes the results.
        setResultViewController(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.result, menu);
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

            //forecast button
            case R.id.action_forecast:
                // Sets the forecast-from-result flag in AppDelegate before ForecastViewController
                // starts.
                appDelegate.setForecastFromResult(true);
                Intent intent = new Intent(mContext, ForecastViewController.class);
                mContext.startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts one task per queued field, passing ten strings in a fixed order: btrow, pdate, crop,
     * rate, ef, station, user, fieldId, maxDuration, minPressurize. Appending "" turns each value
     * into text. Because execute takes a plain array, the positions matter. With an empty schedule
     * no task starts and the spinner stays visible.
     */
    public void getResults() {
        for (int i = 0; i < appDelegate.getArrayFieldsSchedule().size(); i++) {
            Field f = appDelegate.getArrayFieldsSchedule().get(i);

            new GetResults().execute(
                    f.getBtrow()     + "",
                    f.getPdate()     + "",
                    f.getCrop()      + "",
                    f.getRate()      + "",
                    f.getEf()        + "",
                    f.getStation()   + "",
                    f.getUser()      + "",
                    f.getFieldId()   + "",
                    f.getMaxDuration() + "",
                    f.getMinPressurize() + "");
        }
    }

    /**
     * Example: with three queued fields the list is built on the third arrival. A failed request
     * goes to resultsLoadingFailed and adds nothing, so the count then never reaches the total and
     * the list is not built.
     */
    public void resultsLoaded(Result result) {
        results.add(result);
        if (results.size() == appDelegate.getArrayFieldsSchedule().size()) {
            progress.setVisibility(View.GONE);
            setupList();
        }
    }

    /**
     * Hides the spinner and shows a connection error; results gathered so far stay unused.
     */
    public void resultsLoadingFailed(Result result) {
        progress.setVisibility(View.GONE);
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    /**
     * A result without a schedule is skipped entirely. A positive minPressurize, for example 5,
     * adds a line with "including", then 5, then the to-pressurize text. A harvested value of "Y"
     * suppresses the accumulated GDD line. If no result has a schedule, a connection error is
     * shown instead of a list.
     */
    public void setupList() {
        items.clear();

        for (int i = 0; i < results.size(); i++) {
            Result r = results.get(i);

            if (r.getSchedule() != null) {
                // The header comes from the scheduled field at the same index as the result, in
                // upper case.
                items.add(new ListSection(appDelegate.getArrayFieldsSchedule().get(i).getDescription().toUpperCase()));
                items.add(new ListItemText(r.getSchedule(), 0));
                if (r.getMinPressurize() > 0) {
                    items.add(new ListItemText(mContext.getResources().getString(R.string.including) + " " + r.getMinPressurize() + " " + mContext.getResources().getString(R.string.to_pressurize_system), 0));
                }
                if (!r.getHarvested().equals("Y")) {
                    items.add(new ListItemText(mContext.getResources().getString(R.string.accumulated_gdd) + " " + r.getGdd(), 0));
                }
            }
        }

        // An empty row list means no result had a schedule, which is reported as a connection
        // error.
        if (items.size() > 0) {
            adapter = new ListAdapterResults(mContext, items);
            listView.setAdapter(adapter);
        }
        else {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getConnectionError());
        }
    }
}
