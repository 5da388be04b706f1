/*
 * Shows a portrait screen with the current conditions, an hourly strip and a five-day table for
 * the station that AppDelegate marks as the forecast target. Loading runs as a chain.
 * getCurrentWeather starts a GetCurrentWeather task, currentWeatherLoaded then starts GetForecast,
 * forecastLoaded starts GetHourlyForecast, and hourlyForecastLoaded builds the list through
 * setupList. Each failure callback hides the spinner and shows a connection message instead.
 * AppDelegate's forecastFromResult flag picks which of two stored stations every request uses. The
 * gettingData flag keeps the refresh item from starting a second chain, and a static field exposes
 * the current instance to other code.
 */
package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetCurrentWeather;
import org.valtebex.vegetable.get.GetForecast;
import org.valtebex.vegetable.get.GetHourlyForecast;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterForecast;
import org.valtebex.vegetable.list_setup.ListItemCurrentConditions;
import org.valtebex.vegetable.list_setup.ListItemForecast;
import org.valtebex.vegetable.list_setup.ListItemHourlyForecast;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.list_setup.ListSectionForecast;
import org.valtebex.vegetable.model.CurrentWeather;
import org.valtebex.vegetable.model.Forecast;
import org.valtebex.vegetable.model.HourlyForecast;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Messages;

public class ForecastViewController extends ActionBarActivity {

    private static final String TAG = ForecastViewController.class.getSimpleName();
    private static ForecastViewController forecastViewController;

    /**
     * Shared singleton that holds the stations, the forecast-from-result flag and the weather data
     * that setupList reads.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    ProgressBar progress;
    ListView listView;
    /**
     * Rows handed to the adapter. They are cleared at the start of each load and rebuilt by
     * setupList, so the list only ever holds one load's rows.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Null until the first setupList, which then replaces it with a new adapter on each call.
     */
    ListAdapterForecast adapter;
    /**
     * Footer text under the list, which setupList sets either to the data source line or to the
     * no-connection line.
     */
    TextView footerLabel;
    /**
     * True from getCurrentWeather until setupList or connectionError ends the chain. Only the
     * refresh item checks it.
     */
    boolean gettingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_forecast);

        mContext = this;

        // Holds the most recently created instance, reachable through getForecastViewController.
        // It is overwritten whenever a new instance is created, and cleared in onDestroy.
        forecastViewController = this;

        // Portrait is locked, so rotation does not recreate the activity and rerun the load in
        // onResume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //SET THE ACTION BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // From API 23 the status bar is drawn white with dark icons, matching the white action
            // bar set below. Older versions keep their default bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        // Up is shown without the home icon, and pressing it arrives as android.R.id.home in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext,R.color.White)));
        this.setTitle(mContext.getString(R.string.action_forecast));

        //SET THE LOADING INDICATOR
        progress = (ProgressBar) findViewById(R.id.progressBar);
        //SET THE LISTVIEW
        listView = (ListView) findViewById(R.id.listview);

        //SET THE FOOTER
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the ListView supplies the layout parameters when it takes
        // the view as a footer.
        View footerView = inflater.inflate(R.layout.list_item_text_bottom, null, false);
        footerLabel = (TextView) footerView.findViewById(R.id.main_label);
        footerLabel.setTextSize(14);
        footerLabel.setTextColor(Color.GRAY);
        footerLabel.setTypeface(null, Typeface.NORMAL);
        // The footer belongs to the ListView, not the adapter. It therefore survives each new
        // adapter that setupList installs, and it still shows when items is empty.
        listView.addFooterView(footerView);
    }

    /**
     * Returns the instance stored by onCreate. It is null before any instance has been created and
     * after onDestroy has run.
     */
    public static ForecastViewController getForecastViewController() {
        return forecastViewController;
    }

    /**
     * Used by onDestroy to clear the shared reference, though any caller can overwrite it.
     */
    public static void setForecastViewController(ForecastViewController forecastViewController) {
        ForecastViewController.forecastViewController = forecastViewController;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.forecast, menu);
        // In result mode the switch item is removed, so this screen offers no way to open
        // SelectStationForecastViewController.
        if (appDelegate.isForecastFromResult()) {
            menu.removeItem(R.id.action_switch);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean v = true;

        switch (item.getItemId()) {
            case R.id.action_switch:
                Intent intent = new Intent(mContext, SelectStationForecastViewController.class);
                mContext.startActivity(intent);
                break;
            case R.id.action_refresh:
                // Ignored while a chain is running, so repeated taps do not start parallel loads.
                if (!gettingData) {
                    getCurrentWeather();
                }
                break;

            // Up clears result mode before closing, so a later opening follows the stored forecast
            // station unless something sets the flag again.
            case android.R.id.home:
                appDelegate.setForecastFromResult(false);
                finish();
                break;
            default:
                v = super.onOptionsItemSelected(item);
                break;
        }

        return v;
    }

    public void getCurrentWeather() {

        // The old rows are blanked and the spinner shown before any request. The list stays hidden
        // until setupList makes it visible again.
        gettingData = true;
        items.clear();
        listView.setVisibility(View.INVISIBLE);
        if (adapter != null) {
            adapter.clear();
        }
        progress.setVisibility(View.VISIBLE);
        // The station is picked by mode. Coordinates become strings by concatenation with an empty
        // string, so a latitude of 40.5 is passed as "40.5". With no station the chain is skipped
        // and setupList runs at once. That shows only the no-connection footer, unless AppDelegate
        // still holds data from an earlier load.
        if (appDelegate.isForecastFromResult()) {
            if (appDelegate.getStationForecastResult() != null) {
                new GetCurrentWeather().execute("" + appDelegate.getStationForecastResult().getLatitude(), "" + appDelegate.getStationForecastResult().getLongitude());
            } else {
                setupList();
            }
        } else {
            if (appDelegate.getStationForecast() != null) {
                new GetCurrentWeather().execute("" + appDelegate.getStationForecast().getLatitude(), "" + appDelegate.getStationForecast().getLongitude());
            } else {
                setupList();
            }
        }
    }

    /**
     * In this file it is reached only through currentWeatherLoaded. By then getCurrentWeather has
     * found the chosen station non-null, which is why the station is not checked again here.
     */
    public void getForecast() {

        if (appDelegate.isForecastFromResult()) {
            new GetForecast().execute("" + appDelegate.getStationForecastResult().getLatitude(), "" + appDelegate.getStationForecastResult().getLongitude());
        } else {
            new GetForecast().execute("" + appDelegate.getStationForecast().getLatitude(), "" + appDelegate.getStationForecast().getLongitude());
        }
    }

    /**
     * Last request of the chain, started from forecastLoaded with the same station choice as the
     * two requests before it.
     */
    public void getHourlyForecast() {

        if (appDelegate.isForecastFromResult()) {
            new GetHourlyForecast().execute("" + appDelegate.getStationForecastResult().getLatitude(), "" + appDelegate.getStationForecastResult().getLongitude());
        } else {
            new GetHourlyForecast().execute("" + appDelegate.getStationForecast().getLatitude(), "" + appDelegate.getStationForecast().getLongitude());
        }
    }

    /**
     * Success of the first request moves the chain on to the daily forecast; the list is not built
     * yet.
     */
    public void currentWeatherLoaded() {
        getForecast();
    }

    /**
     * A failure at this or any later step stops the chain. The list stays hidden with its rows
     * cleared, and no further request is made.
     */
    public void currentWeatherLoadingFailed() {
        progress.setVisibility(View.GONE);
        connectionError();
    }

    public void forecastLoaded() {
        getHourlyForecast();
    }

    public void forecastLoadingdFailed() {
        progress.setVisibility(View.GONE);
        connectionError();
    }

    /**
     * Only the end of the full chain builds the list, so a load that stops partway never reaches
     * setupList.
     */
    public void hourlyForecastLoaded() {
        progress.setVisibility(View.GONE);
        setupList();
    }

    public void hourlyForecastLoadingdFailed() {
        progress.setVisibility(View.GONE);
        connectionError();
    }

    /**
     * Builds items anew from what AppDelegate holds, so a second chain started by a resume while
     * one was loading does not repeat the rows. A new adapter is built each time rather than
     * reusing the old one.
     */
    public void setupList() {

        // Set when any of the three sections is added, and decides which footer text shows.
        boolean connection = false;

        // Clearing the flag here re-enables refresh even when this method runs without any
        // request, as when no station was set.
        gettingData = false;
        items.clear();


        progress.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        //CURRENT CONDITIONS
        CurrentWeather c;
        // Each section is added only when its data exists, so a missing current reading just drops
        // the first two rows.
        if (appDelegate.getCurrentWeather() != null) {
            connection = true;
            c = appDelegate.getCurrentWeather();
            items.add(new ListSection(getResources().getString(R.string.current_conditions)));
            // The int casts drop any fraction, so a temperature of 72.9 shows as 72 before the
            // unit string. Wind speed keeps its full value.
            items.add(new ListItemCurrentConditions((int) c.getTemp() + getResources().getString(R.string.f), c.getConditions() + "", (int) c.getRelHumidity() + " " + getResources().getString(R.string.per), c.getWindSpeed() + " " + getResources().getString(R.string.mph), 0));
        }

            //HOURLY DATA
            if(appDelegate.getArrayHourlyForecast().size()>0) {

                connection = true;

                items.add(new ListSection(getResources().getString(R.string.next_hours)));

                // A nonempty hourly list is read at indexes 0 to 17, so it must hold at least
                // eighteen entries.
                HourlyForecast fh1 = appDelegate.getArrayHourlyForecast().get(0);
                HourlyForecast fh2 = appDelegate.getArrayHourlyForecast().get(1);
                HourlyForecast fh3 = appDelegate.getArrayHourlyForecast().get(2);
                HourlyForecast fh4 = appDelegate.getArrayHourlyForecast().get(3);
                HourlyForecast fh5 = appDelegate.getArrayHourlyForecast().get(4);
                HourlyForecast fh6 = appDelegate.getArrayHourlyForecast().get(5);
                HourlyForecast fh7 = appDelegate.getArrayHourlyForecast().get(6);
                HourlyForecast fh8 = appDelegate.getArrayHourlyForecast().get(7);
                HourlyForecast fh9 = appDelegate.getArrayHourlyForecast().get(8);
                HourlyForecast fh10 = appDelegate.getArrayHourlyForecast().get(9);
                HourlyForecast fh11 = appDelegate.getArrayHourlyForecast().get(10);
                HourlyForecast fh12 = appDelegate.getArrayHourlyForecast().get(11);
                HourlyForecast fh13 = appDelegate.getArrayHourlyForecast().get(12);
                HourlyForecast fh14 = appDelegate.getArrayHourlyForecast().get(13);
                HourlyForecast fh15 = appDelegate.getArrayHourlyForecast().get(14);
                HourlyForecast fh16 = appDelegate.getArrayHourlyForecast().get(15);
                HourlyForecast fh17 = appDelegate.getArrayHourlyForecast().get(16);
                HourlyForecast fh18 = appDelegate.getArrayHourlyForecast().get(17);

                // Arguments go as eighteen times, then eighteen temperatures with the unit string,
                // then eighteen rain chances with the percent string, all in that order.
                items.add(new ListItemHourlyForecast(fh1.getTime(), fh2.getTime(), fh3.getTime(), fh4.getTime(), fh5.getTime(), fh6.getTime(),
                        fh7.getTime(), fh8.getTime(), fh9.getTime(), fh10.getTime(), fh11.getTime(), fh12.getTime(),
                        fh13.getTime(), fh14.getTime(), fh15.getTime(), fh16.getTime(), fh17.getTime(), fh18.getTime(),
                        fh1.getTemp() + getResources().getString(R.string.f), fh2.getTemp() + getResources().getString(R.string.f), fh3.getTemp() + getResources().getString(R.string.f),
                        fh4.getTemp() + getResources().getString(R.string.f), fh5.getTemp() + getResources().getString(R.string.f), fh6.getTemp() + getResources().getString(R.string.f),
                        fh7.getTemp() + getResources().getString(R.string.f), fh8.getTemp() + getResources().getString(R.string.f), fh9.getTemp() + getResources().getString(R.string.f),
                        fh10.getTemp() + getResources().getString(R.string.f), fh11.getTemp() + getResources().getString(R.string.f), fh12.getTemp() + getResources().getString(R.string.f),
                        fh13.getTemp() + getResources().getString(R.string.f), fh14.getTemp() + getResources().getString(R.string.f), fh15.getTemp() + getResources().getString(R.string.f),
                        fh16.getTemp() + getResources().getString(R.string.f), fh17.getTemp() + getResources().getString(R.string.f), fh18.getTemp() + getResources().getString(R.string.f),
                        fh1.getRainProb() + getResources().getString(R.string.per), fh2.getRainProb() + getResources().getString(R.string.per), fh3.getRainProb() + getResources().getString(R.string.per),
                        fh4.getRainProb() + getResources().getString(R.string.per), fh5.getRainProb() + getResources().getString(R.string.per), fh6.getRainProb() + getResources().getString(R.string.per),
                        fh7.getRainProb() + getResources().getString(R.string.per), fh8.getRainProb() + getResources().getString(R.string.per), fh9.getRainProb() + getResources().getString(R.string.per),
                        fh10.getRainProb() + getResources().getString(R.string.per), fh11.getRainProb() + getResources().getString(R.string.per), fh12.getRainProb() + getResources().getString(R.string.per),
                        fh13.getRainProb() + getResources().getString(R.string.per), fh14.getRainProb() + getResources().getString(R.string.per), fh15.getRainProb() + getResources().getString(R.string.per),
                        fh16.getRainProb() + getResources().getString(R.string.per), fh17.getRainProb() + getResources().getString(R.string.per), fh18.getRainProb() + getResources().getString(R.string.per)));

            }

            //FORECAST DATA
            if(appDelegate.getArrayForecast().size()>0) {

                connection = true;

                // A nonempty daily list is read at indexes 0 to 4, so it must hold at least five
                // days.
                Forecast f1 = appDelegate.getArrayForecast().get(0);
                Forecast f2 = appDelegate.getArrayForecast().get(1);
                Forecast f3 = appDelegate.getArrayForecast().get(2);
                Forecast f4 = appDelegate.getArrayForecast().get(3);
                Forecast f5 = appDelegate.getArrayForecast().get(4);

                items.add(new ListSection(getResources().getString(R.string.next_days)));
                // Header row with a label or unit string for each of six columns, plus the
                // matching icons for date, max, min, cloud, rain and wind.
                items.add(new ListSectionForecast(getResources().getString(R.string.day), getResources().getString(R.string.f), getResources().getString(R.string.f), getResources().getString(R.string.rh), getResources().getString(R.string.per), getResources().getString(R.string.mph), R.drawable.date, R.drawable.max, R.drawable.min, R.drawable.cloud, R.drawable.rain, R.drawable.wind));
                // For each day the values go date, max, min, humidity and rain amount, each cast
                // to float. The five wind speeds come last, after all five days.
                items.add(new ListItemForecast(f1.getDate(),
                        (float) f1.getTempMax(), (float) f1.getTempMin(), (float) f1.getRelHumidity(), (float) f1.getRainAmount(),
                        f2.getDate(), (float) f2.getTempMax(), (float) f2.getTempMin(), (float) f2.getRelHumidity(), (float) f2.getRainAmount(),
                        f3.getDate(), (float) f3.getTempMax(), (float) f3.getTempMin(), (float) f3.getRelHumidity(), (float) f3.getRainAmount(),
                        f4.getDate(), (float) f4.getTempMax(), (float) f4.getTempMin(), (float) f4.getRelHumidity(), (float) f4.getRainAmount(),
                        f5.getDate(), (float) f5.getTempMax(), (float) f5.getTempMin(), (float) f5.getRelHumidity(), (float) f5.getRainAmount(), (float) f1.getWindSpeed(), (float) f2.getWindSpeed(),
                        (float) f3.getWindSpeed(), (float) f4.getWindSpeed(), (float) f5.getWindSpeed()));

            }

        // For example, with current weather stored but both lists empty, connection is true, and
        // the source text shows under the two current-condition rows.
        if(connection){
            footerLabel.setText(getResources().getString(R.string.data_from_nws));
        }else{
            footerLabel.setText(getResources().getString(R.string.no_connection));
        }
        // A new adapter over the same items list replaces any earlier one; the old adapter was
        // already cleared in getCurrentWeather.
        adapter = new ListAdapterForecast(mContext, items);
        listView.setAdapter(adapter);
    }

    public void connectionError() {
        // Resetting the flag lets the refresh item start a new chain after a failure.
        gettingData = false;
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    @Override
    public void onBackPressed() {
        // Back leaves the result mode too, as Up does.
        appDelegate.setForecastFromResult(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen no longer takes the forecast callbacks.
        setForecastViewController(null);
    }

    @Override
    protected void onResume() {

        // Each resume refreshes the header and starts a full reload, including the first resume
        // right after onCreate, so onCreate itself loads nothing.
        TextView topText = (TextView) findViewById(R.id.top_bar_text);
        if (appDelegate.isForecastFromResult()) {
            // In result mode the selected station is copied into the result slot on every resume,
            // so returning to this screen picks up a new selection before the reload uses it.
            appDelegate.setStationForecastResult(appDelegate.getStationSelected());
            topText.setText(appDelegate.getStationForecastResult().getName());
        } else {
            if (appDelegate.getStationForecast() != null) {
                topText.setText(appDelegate.getStationForecast().getName());
            }
        }
        // Unlike the refresh item, this call does not check gettingData before starting a chain.
        getCurrentWeather();

        super.onResume();
    }
}
